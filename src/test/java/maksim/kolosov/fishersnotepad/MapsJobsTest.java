/*
 * Robolectric tests for the maps list screen, the screen that adds a point by typed coordinates,
 * and the ruler between two points. Each test builds folders under the app's external files
 * directory with `MapsKit`, starts one screen and acts on its views, menu items or dialogs. It
 * then checks the folders written, the rows shown and the intent the screen starts next. `cell`
 * reads a list row by binding it from the adapter, and `inputCoordinates`, `type` and `hemisphere`
 * are the steps shared by the two coordinate tests.
 */
package maksim.kolosov.fishersnotepad;

import static maksim.kolosov.fishersnotepad.MapsKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** The maps list (MapsActivity), adding a point by coordinates and the ruler. */
@RunWith(RobolectricTestRunner.class)
public class MapsJobsTest {

    /**
     * Binds row `row` from the list's adapter into a new view, with no view to reuse, and returns
     * the text of one child, so a row can be read even when it is not laid out.
     */
    static String cell(ListView list, int row, int id) {
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheMapsAndOpensOne() throws Exception {
        point("Озеро", "Мыс", "46.5", "142.5");
        point("Озеро", "Залив", "46.6", "142.7");
        file("Maps/Пруд").mkdirs();
        // A Basins folder with the same name as a map is what makes the first row read "карта
        // водоёма"; "Пруд" has no such folder and shows an empty label.
        file("Basins/Озеро").mkdirs();
        MapsActivity activity = Robolectric.setupActivity(MapsActivity.class);
        ListView list = activity.findViewById(R.id.listView6);

        assertEquals("Озеро", cell(list, 0, R.id.textView464));
        assertEquals("Поставлено меток: 2", cell(list, 0, R.id.textView465));
        assertEquals("карта водоёма", cell(list, 0, R.id.textView466));
        // The rows are numbered from 1 with a trailing dot, so row 1 is labelled "2.".
        assertEquals("2.", cell(list, 1, R.id.textView463));
        assertEquals("Поставлено меток: 0", cell(list, 1, R.id.textView465));
        assertEquals("", cell(list, 1, R.id.textView466));

        // A click on position 1 opens "Пруд" on the map screen with an empty "Track Id".
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoMapsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Пруд", open.getStringExtra("Selected Map"));
        assertEquals("", open.getStringExtra("Track Id"));
    }

    /**
     * The create icon is shown only while the name field holds text. Creating makes the folder,
     * adds the row and hides the icon again, and the same name a second time is refused with a
     * toast.
     */
    @Test
    public void createsAMapInline() {
        MapsActivity activity = Robolectric.setupActivity(MapsActivity.class);
        EditText name = activity.findViewById(R.id.editTextNewMap);
        View create = activity.findViewById(R.id.createMapImage);

        name.setText("Река");
        assertEquals(View.VISIBLE, create.getVisibility());
        create.performClick();
        assertTrue(file("Maps/Река").isDirectory());
        assertEquals(1, ((ListView) activity.findViewById(R.id.listView6)).getAdapter().getCount());
        assertEquals(View.GONE, create.getVisibility());

        // The text is typed again so the icon can be pressed a second time, now with a name that
        // already exists.
        name.setText("Река");
        create.performClick();
        assertEquals("Такая карта уже есть в списке", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The add-map menu item asks for a name in an input dialog. "Плёс;2" is refused with a toast,
     * while "Плёс" creates the folder and opens the map screen on it.
     */
    @Test
    public void createsAMapFromTheMenuAndOpensIt() {
        MapsActivity activity = Robolectric.setupActivity(MapsActivity.class);
        // The fake item carries only a title.
        RoboMenuItem add = new RoboMenuItem();
        add.setTitle("Добавить карту");

        activity.onOptionsItemSelected(add);
        answer("Плёс;2");
        assertEquals("В названии карты использованы запрещённые символы", ShadowToast.getTextOfLatestToast());
        activity.onOptionsItemSelected(add);
        answer("Плёс");

        assertTrue(file("Maps/Плёс").isDirectory());
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoMapsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Плёс", open.getStringExtra("Selected Map"));
    }

    /**
     * Starts the coordinate screen for the map "Озеро" and returns its controller, so that a test
     * can recreate or destroy the activity.
     */
    static ActivityController<InputCoordinatesActivity> inputCoordinates() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputCoordinatesActivity.class)
                .putExtra("Selected Map", "Озеро");
        return Robolectric.buildActivity(InputCoordinatesActivity.class, intent).setup();
    }

    /**
     * Sets the text of an EditText on the coordinate screen.
     */
    static void type(InputCoordinatesActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Selects position 1 of a hemisphere spinner. The tests then expect a negative coordinate, and
     * the idle lets the spinner's selection listener run.
     */
    static void hemisphere(InputCoordinatesActivity activity, int spinner) {
        ((Spinner) activity.findViewById(spinner)).setSelection(1);
        idle();
    }

    /**
     * The latitude is typed with a comma and saved as "-33.75": the comma is read as a decimal
     * point and the other hemisphere makes it negative. The longitude stays as typed, and the
     * screen finishes.
     */
    @Test
    public void addsAPointInDecimalDegreesSouthAndBackToTheMap() {
        ActivityController<InputCoordinatesActivity> controller = inputCoordinates();
        controller.recreate();   // the screen is turned: it stays, and no map opens over it
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        InputCoordinatesActivity activity = controller.get();
        type(activity, R.id.editText4, "Буй");
        type(activity, R.id.editText2, "33,75");
        type(activity, R.id.editText3, "151.2");
        hemisphere(activity, R.id.spinner5);

        activity.findViewById(R.id.imageView82).performClick();

        assertEquals("-33.75", read("Maps/Озеро/Points/Буй/Latitude.txt"));
        assertEquals("151.2", read("Maps/Озеро/Points/Буй/Longitude.txt"));
        assertTrue(activity.isFinishing());
        // The intent back to the map screen is read only after the controller has gone through
        // pause, stop and destroy.
        controller.pause().stop().destroy();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoMapsActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("Озеро", back.getStringExtra("Selected Map"));
    }

    /**
     * Degrees, minutes and seconds are turned into decimal degrees. 46°30'36" is 46 + 30/60 +
     * 36/3600 = 46.51, and 142°15'0" in the other hemisphere is -142.25.
     */
    @Test
    public void addsAPointInDegreesMinutesSecondsWest() {
        InputCoordinatesActivity activity = inputCoordinates().get();
        type(activity, R.id.editText11, "Знак");
        type(activity, R.id.editText5, "46");
        type(activity, R.id.editText6, "30");
        type(activity, R.id.editText7, "36");
        type(activity, R.id.editText8, "142");
        type(activity, R.id.editText9, "15");
        type(activity, R.id.editText10, "0");
        // Only the longitude spinner is switched, so the latitude stays positive.
        hemisphere(activity, R.id.spinner8);

        activity.findViewById(R.id.imageView83).performClick();

        assertEquals(46.51, Double.parseDouble(read("Maps/Озеро/Points/Знак/Latitude.txt")), 1e-6);
        assertEquals("-142.25", read("Maps/Озеро/Points/Знак/Longitude.txt"));
        assertTrue(activity.isFinishing());
    }

    /**
     * The ruler shows the distance between the two points chosen in its spinners. When it resumes
     * it reloads the points, and if only one is left both spinners fall back to it.
     */
    @Test
    public void theRulerMeasuresBetweenTwoPoints() throws Exception {
        point("Озеро", "Мыс", "46.5", "142.5");
        point("Озеро", "Залив", "46.51", "142.5");
        point("Озеро", "Исток", "47.5", "142.5");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LineikaActivity.class)
                .putExtra("Selected Map", "Озеро");
        ActivityController<LineikaActivity> ruler = Robolectric.buildActivity(LineikaActivity.class, intent).setup();
        LineikaActivity activity = ruler.get();
        idle();
        Spinner first = activity.findViewById(R.id.spinner);
        Spinner second = activity.findViewById(R.id.spinner2);
        TextView distance = activity.findViewById(R.id.textView36);

        first.setSelection(indexOf(first, "Мыс"));
        second.setSelection(indexOf(second, "Залив"));
        idle();
        // 0.01° of latitude, about 1.11 km, is shown as "1.2 км", and the full degree to "Исток"
        // as "111 км".
        assertEquals("Расстояние между точками: 1.2 км", distance.getText().toString());
        second.setSelection(indexOf(second, "Исток"));
        idle();
        assertEquals("Расстояние между точками: 111 км", distance.getText().toString());

        // Back from the map with only one point left, both spinners hold it.
        IOfunctions.DeleteFolderIfExists(file("Maps/Озеро/Points/Залив").getPath());
        IOfunctions.DeleteFolderIfExists(file("Maps/Озеро/Points/Исток").getPath());
        // Two of the three point folders are deleted behind the screen's back, and a pause and
        // resume stand in for coming back from the map, so the lists are read again.
        ruler.pause().resume();
        idle();
        assertEquals("Мыс", first.getSelectedItem());
        assertEquals("Мыс", second.getSelectedItem());
    }

    /**
     * Returns the position of the entry equal to `item`, or fails the test with an AssertionError
     * that names it when there is no such entry.
     */
    static int indexOf(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) return i;
        }
        throw new AssertionError(item);
    }
}
