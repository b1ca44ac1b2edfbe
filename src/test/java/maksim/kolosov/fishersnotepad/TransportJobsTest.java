/*
 * Tests of the three transport screens: the list of transports, the runs of one transport and a
 * single run, each working on files under Transport/<name>/Runs/<run>. open() starts a screen with
 * the "Selected Transport" and "Selected Run" extras, and menu(), click() and time() each idle the
 * looper after acting, so file writes and list refreshes are done before the asserts. The tests
 * add a transport and a run through their forms, edit a run's fields and day boxes, duplicate a
 * run, and delete a run or a whole transport.
 */
package maksim.kolosov.fishersnotepad;

import static maksim.kolosov.fishersnotepad.MapsKit.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Transport (TransportActivity), its runs (TransportRunsActivity) and one run (TransportRunActivity). */
@RunWith(RobolectricTestRunner.class)
public class TransportJobsTest {

    /**
     * The folder name the app forms from type "Автобус" and route "12", as addsATransport checks.
     */
    static final String BUS = "Автобус 12";
    /**
     * The name of the run's folder under Runs.
     */
    static final String RUN = "2024_01_01_080000";

    static void menu(Activity activity, String title) {
        RoboMenuItem item = new RoboMenuItem();
        item.setTitle(title);
        // The menu item is matched by its title alone.
        activity.onOptionsItemSelected(item);
        idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void time(int hour, int minute) {
        // This only works when the newest dialog is the time picker that the last click opened.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        press(picker, DialogInterface.BUTTON_POSITIVE);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String[] lines(String path) {
        // Reads a file as an array with one entry per line, e.g. the list of days.
        return IOfunctions.ReadMassivFromFile(file(path).getPath());
    }

    /**
     * run may be null for the runs screen, which needs only the transport.
     */
    static <T extends Activity> T open(Class<T> screen, String run) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("Selected Transport", BUS).putExtra("Selected Run", run);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static void aRun() throws Exception {
        String dir = "Transport/" + BUS + "/Runs/" + RUN + "/";
        write(dir + "DeparturePoint.txt", "Корсаков");
        write(dir + "DepartureTime.txt", "07:05");
        write(dir + "ArrivalPoint.txt", "Южно-Сахалинск");
        write(dir + "ArrivalTime.txt", "08:30");
        // The sample run goes Monday and Tuesday only, which the edit and duplicate tests start
        // from.
        write(dir + "DaysOfWeek.txt", "Monday", "Tuesday");
    }

    @Test
    public void addsATransport() {
        TransportActivity activity = Robolectric.setupActivity(TransportActivity.class);
        menu(activity, "Добавить транспорт");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.LLaddNewTransport).getVisibility());

        click(activity, R.id.textView174);
        choose("Автобус");
        click(activity, R.id.textView176);
        answer("12");
        // This last tap saves the form, after the type is chosen and the route number entered.
        click(activity, R.id.textView177);

        assertEquals("Автобус", read("Transport/" + BUS + "/TypeOfTransport.txt"));
        assertEquals("12", read("Transport/" + BUS + "/RouteNumber.txt"));
        assertTrue(file("Transport/" + BUS + "/Runs").isDirectory());
        // The add-mode marker file is gone once saving has finished.
        assertFalse(file("Transport/AddNewTransportMode.txt").exists());
        assertEquals(View.GONE, activity.findViewById(R.id.LLaddNewTransport).getVisibility());
        ListView list = activity.findViewById(R.id.ListViewTransport);
        assertEquals(BUS, MapsJobsTest.cell(list, 0, R.id.textView10));
        // A transport that has no runs yet shows this text in place of a timetable.
        assertEquals("Рейсы не указаны", MapsJobsTest.cell(list, 0, R.id.textView));
    }

    @Test
    public void addsARun() {
        file("Transport/" + BUS + "/Runs").mkdirs();
        TransportRunsActivity activity = open(TransportRunsActivity.class, null);
        menu(activity, "Добавить рейс");

        click(activity, R.id.textView180);
        answer("Корсаков");
        click(activity, R.id.textView183);
        time(7, 5);
        click(activity, R.id.textView185);
        answer("Южно-Сахалинск");
        click(activity, R.id.textView187);
        time(8, 30);
        // These five boxes stand for Monday to Friday, as the saved file shows, and the list then
        // shows them as "будние дни".
        for (int day : new int[]{R.id.checkBox2, R.id.checkBox3, R.id.checkBox4, R.id.checkBox5, R.id.checkBox7}) {
            ((CheckBox) activity.findViewById(day)).setChecked(true);
        }
        click(activity, R.id.textView189);

        // The run's folder name is made by the app, so the test takes the only entry under Runs.
        String run = file("Transport/" + BUS + "/Runs").list()[0];
        assertEquals("07:05", read("Transport/" + BUS + "/Runs/" + run + "/DepartureTime.txt"));
        assertArrayEquals(new String[]{"Monday", "Tuesday", "Wednesday", "Thursday", "Friday"},
                lines("Transport/" + BUS + "/Runs/" + run + "/DaysOfWeek.txt"));
        ListView list = activity.findViewById(R.id.ListViewTransportRuns);
        assertEquals("Корсаков - Южно-Сахалинск", MapsJobsTest.cell(list, 0, R.id.textView10));
        assertEquals("будние дни\nотправление: 07:05     прибытие: 08:30", MapsJobsTest.cell(list, 0, R.id.textView));
        assertEquals(View.GONE, activity.findViewById(R.id.LLaddNewTransportRun).getVisibility());
    }

    @Test
    public void editsARunsPointsTimesAndDays() throws Exception {
        aRun();
        TransportRunActivity activity = open(TransportRunActivity.class, RUN);
        assertEquals("Корсаков", text(activity, R.id.textView191));

        click(activity, R.id.textView191);
        answer("Невельск");
        click(activity, R.id.textView197);
        // Every edit on this screen is written at once, so the files are checked without any save
        // tap.
        time(9, 15);
        ((CheckBox) activity.findViewById(R.id.checkBox10)).setChecked(false);
        ((CheckBox) activity.findViewById(R.id.checkBox15)).setChecked(true);

        String dir = "Transport/" + BUS + "/Runs/" + RUN + "/";
        assertEquals("Невельск", read(dir + "DeparturePoint.txt"));
        assertEquals("09:15", read(dir + "ArrivalTime.txt"));
        assertEquals("09:15", text(activity, R.id.textView197));
        assertArrayEquals(new String[]{"Tuesday", "Saturday"}, lines(dir + "DaysOfWeek.txt"));

        ((CheckBox) activity.findViewById(R.id.checkBox11)).setChecked(false);
        ((CheckBox) activity.findViewById(R.id.checkBox15)).setChecked(false);
        // With every box unticked, the days file holds no entries at all.
        assertArrayEquals(new String[0], lines(dir + "DaysOfWeek.txt"));
    }

    @Test
    public void duplicatesARunAndOpensTheCopy() throws Exception {
        aRun();
        TransportRunActivity activity = open(TransportRunActivity.class, RUN);

        // The duplicate action closes this screen and opens the copy under a new run name.
        click(activity, R.id.textView204);

        assertTrue(activity.isFinishing());
        String copy = shadowOf(activity).getNextStartedActivity().getStringExtra("Selected Run");
        assertFalse(RUN.equals(copy));
        String dir = "Transport/" + BUS + "/Runs/" + copy + "/";
        assertEquals("Южно-Сахалинск", read(dir + "ArrivalPoint.txt"));
        assertArrayEquals(new String[]{"Monday", "Tuesday"}, lines(dir + "DaysOfWeek.txt"));
    }

    @Test
    public void deletesARun() throws Exception {
        aRun();
        TransportRunActivity activity = open(TransportRunActivity.class, RUN);

        menu(activity, "Удалить");
        // Deleting after the confirmation removes only this run's folder, so Runs stays behind.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);

        assertTrue(activity.isFinishing());
        assertFalse(file("Transport/" + BUS + "/Runs/" + RUN).exists());
        assertTrue(file("Transport/" + BUS + "/Runs").isDirectory());
    }

    @Test
    public void deletesTheTransport() throws Exception {
        aRun();
        TransportRunsActivity activity = open(TransportRunsActivity.class, null);

        // On the runs screen the same menu title deletes the whole transport folder instead of one
        // run.
        menu(activity, "Удалить");
        press(dialog(), DialogInterface.BUTTON_POSITIVE);

        assertTrue(activity.isFinishing());
        assertFalse(file("Transport/" + BUS).exists());
    }
}
