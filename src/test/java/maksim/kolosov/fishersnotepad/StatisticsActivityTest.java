/*
 * Tests of the statistics screen's bar charts, run on fishing folders written under the app's
 * external files directory in the layout the app reads them from. fishing(), put() and folders()
 * lay out that data before the screen opens. open() sends AsyncTask work to a paused executor,
 * idles the looper so the SurfaceView gets a size, and only then runs the queued drawing. pick()
 * works an axis or filter dialog and redraws, and bars() flattens the chart's public arrays into
 * one string to compare. The tests cover the summer-month sums, every horizontal axis, how the
 * filters and the vertical axis narrow the bars, and the pixel colours of a drawn frame.
 */
package maksim.kolosov.fishersnotepad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import stubs.ShadowCanvasSurfaceView;

/**
 * Native graphics mode makes the chart's drawing land in a real Bitmap, so the pixel test can read
 * colours back with getPixel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatisticsActivityTest {
    /**
     * Only the tests that draw use this qualifier, together with the ShadowCanvasSurfaceView
     * shadow, and bar() derives its column geometry from this frame width.
     */
    static final String PHONE = "w360dp-h640dp-xxhdpi"; // 1080 px wide

    /** Writes a fishing as the app does: Date.txt {dd, MM, yyyy}, Basin.txt and one nibble interval. */
    static void fishing(String id, String month, String basin, String nibble) {
        Application app = RuntimeEnvironment.getApplication();
        // The fishing id is the folder name; calling mkdirs on NibbleIntervals/1 also creates the
        // fishing folder, so the writes below have a parent.
        File f = new File(app.getExternalFilesDir(null), "Fishings/" + id);
        new File(f, "NibbleIntervals/1").mkdirs();
        // Day and year are fixed at 15 and 2024, so only the month decides which month bar a
        // fishing joins.
        IOfunctions.WriteMassivToFile(new String[]{"15", month, "2024"}, new File(f, "Date.txt").getPath());
        IOfunctions.WriteStringToFile(basin, new File(f, "Basin.txt").getPath());
        // The nibble words score as the tests' sums show: Отличный 5, Хороший 4, Средний 3, Слабый
        // 2.
        IOfunctions.WriteStringToFile(nibble, new File(f, "NibbleIntervals/1/Nibble.txt").getPath());
    }

    @Test
    public void summerMonthsCountFishingsAndAverageTheirNibble() {
        fishing("a", "06", "Ока", "Отличный");
        fishing("b", "06", "Ока", "Средний");
        fishing("c", "07", "Волга", "Слабый");
        // A January fishing lies outside the May to October bars below, so it shows up in no count
        // and no average.
        fishing("d", "01", "Волга", "Отличный");
        // 11 points over 5 fishings average 2.2 exactly, which rounding up leaves as it is
        for (String id : new String[]{"e", "f", "g", "h"}) fishing(id, "08", "Ока", "Слабый");
        // August sums 2 + 2 + 2 + 2 + 3 = 11 over 5 fishings, giving 2.2.
        fishing("i", "08", "Ока", "Средний");
        // Opened without open(), so only the computed arrays are checked and nothing has to be
        // drawn.
        StatisticsActivity activity = Robolectric.setupActivity(StatisticsActivity.class);

        assertArrayEquals(new String[]{"Май", "Июнь", "Июль", "Август", "Сентябрь", "Октябрь"}, activity.barNames);
        // June holds a and b, scoring (5 + 3) / 2 = 4; July holds c alone with 2.
        assertArrayEquals(new int[]{0, 2, 1, 5, 0, 0}, activity.barSampling);
        assertArrayEquals(new float[]{0, 4, 2, 2.2f, 0, 0}, activity.barValues, 0.001f);
    }

    @Test
    public void basinFilterOpensWhenTheAxisIsTheShortWavesLabel() {
        // One basin folder exists, so the basin list the filter shows is not empty.
        new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Basins/Ока").mkdirs();
        StatisticsActivity activity = Robolectric.setupActivity(StatisticsActivity.class);
        // The waves label is set straight into the field, trailing space included, as it appears
        // among the axis names.
        activity.xName = "волны ";
        activity.findViewById(R.id.textView46).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        // Opening the filter leaves the chosen horizontal axis as it was.
        assertEquals("волны ", activity.xName);
    }

    /** Writes a file of a fishing, one item a line, as IOfunctions does. */
    static void put(String fishing, String file, String... lines) {
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Fishings/" + fishing + "/" + file);
        // Parents are made here, so nested files such as NibbleIntervals/2/Nibble.txt can be
        // written without fishing().
        f.getParentFile().mkdirs();
        IOfunctions.WriteMassivToFile(lines, f.getPath());
    }

    static void folders(String catalogue, String... names) {
        // A name holding a slash makes a nested folder, such as a tackle inside a tackle.
        for (String name : names) new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), catalogue + "/" + name).mkdirs();
    }

    /** The charts wait for the screen's surface, then draw on it; runAll() draws each one at once. */
    PausedExecutorService drawing = new PausedExecutorService();

    /** Opens the screen as the app does, on a phone whose SurfaceView has a surface (stubs). */
    StatisticsActivity open() {
        // AsyncTasks now queue on the paused executor, so no chart is drawn until drawing.runAll()
        // is called.
        ShadowPausedAsyncTask.overrideExecutor(drawing);
        StatisticsActivity activity = Robolectric.setupActivity(StatisticsActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // laid out: the surface is valid
        // A zero width would mean the surface was never laid out, and the frame geometry in bar()
        // would not hold.
        assertTrue(activity.surfaceView3.getWidth() > 0);
        drawing.runAll();
        return activity;
    }

    /** Taps label, ticks the items in the dialog it opens, then presses the button. */
    void pick(View label, int button, String... items) {
        label.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lays the list out, ticking what the filter holds
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // Items are matched by their string value, and each match is clicked once, so naming an
        // item that is already ticked unticks it; the July steps in the filter test rely on this.
        for (String item : items)
            for (int i = 0; i < list.getCount(); i++)
                if (item.equals(String.valueOf(list.getItemAtPosition(i)))) list.performItemClick(null, i, i);
        dialog.getButton(button).performClick();
        // Idling lets the dialog's button handler finish before the redraw it queued is run.
        shadowOf(Looper.getMainLooper()).idle();
        drawing.runAll();
    }

    /** The bars: their number, then "name=fishings/value" for each bar that has any. */
    static String bars(StatisticsActivity a) {
        // The count comes first, so a chart whose bars are all empty still yields a string, such
        // as "7".
        StringBuilder s = new StringBuilder().append(a.barNames.length);
        // A bar is skipped only when both its fishing count and its value are zero, and values
        // print as Java floats, as in "3.0".
        for (int i = 0; i < a.barNames.length; i++)
            if (a.barSampling[i] > 0 || a.barValues[i] != 0) s.append(", ").append(a.barNames[i]).append('=').append(a.barSampling[i]).append('/').append(a.barValues[i]);
        return s.toString();
    }

    @Test
    @Config(qualifiers = PHONE, shadows = ShadowCanvasSurfaceView.class)
    public void everyHorizontalAxisBuildsItsBarsFromTheFishings() {
        String[] catalogues = {"Basins", "Fishes", "Tackles", "Baits", "Groundbaits", "Snaps"};
        for (int c = 0; c < 6; c++)
            for (int i = 1; i <= 9; i++) folders(catalogues[c], "BFTPGS".charAt(c) + "" + i); // B1…B9, F1…F9, …
        folders("Tackles", "T6/X"); // a nested tackle, listed as "T6 X"
        fishing("a", "06", "B7", "Отличный"); // score 5
        fishing("b", "12", "B1", "Хороший");
        // A second interval makes b average (4 + 2) / 2 = 3, while a scores 5.
        put("b", "NibbleIntervals/2/Nibble.txt", "Слабый"); // (4 + 2) / 2: score 3
        // F9 is in both fishings, so its bar counts 2 and averages (5 + 3) / 2 = 4.
        put("a", "Fish.txt", "F9");                   put("b", "Fish.txt", "F9", "F1");
        put("a", "Tackles.txt", "T6 X");              put("a", "Snaps.txt", "S7");
        put("a", "Baits.txt", "P7");                  put("b", "Baits.txt", "P7");
        put("b", "Groundbaits.txt", "G7");
        put("a", "Weather.txt", "Ясно", "Дождь", "Снег"); put("b", "Weather.txt", "Ясно", "Туман");
        put("a", "WindDirection.txt", "ЮВ");          put("b", "WindDirection.txt", "С");
        // a's wind ran from 3 to 12 and so lands in the 0 - 5, 6 - 10 and 11 - 15 bars; b gives
        // only 30, which falls in >25.
        put("a", "WindSpeed1.txt", "3");              put("a", "WindSpeed2.txt", "12");    put("b", "WindSpeed2.txt", "30");
        put("a", "WaterCondition.txt", "Мутная", "Высокий уровень воды"); put("b", "WaterCondition.txt", "Светлая");
        put("a", "Tides.txt", "Отлив");
        put("a", "MoonDay.txt", "1", "15");           put("b", "MoonDay.txt", "15");
        // a spans 770 down to 745, filling each bar from 741 - 745 up to 766 - 770; b's lone 735
        // falls in <741.
        put("a", "AtmosphericPressure1.txt", "770");  put("a", "AtmosphericPressure2.txt", "745"); put("b", "AtmosphericPressure1.txt", "735");
        put("a", "PressureChange.txt", "падало");     put("b", "PressureChange.txt", "росло", "падало");
        // from -8 to +3: both charts of air temperature count it
        put("a", "AirTemperature1.txt", "-8");        put("a", "AirTemperature2.txt", "3"); put("b", "AirTemperature1.txt", "-40");
        put("a", "AirHumidity1.txt", "45");           put("a", "AirHumidity2.txt", "65");  put("b", "AirHumidity2.txt", "95");
        // b's water from 3 to 30 fills all six bars at 3.0, and a's 12 joins it in +11 - +15,
        // giving (5 + 3) / 2 = 4.
        put("a", "WaterTemperature1.txt", "12");      put("b", "WaterTemperature1.txt", "3"); put("b", "WaterTemperature2.txt", "30");
        put("a", "Flow.txt", "Слабое обратное");
        put("a", "Waves.txt", "Средние");             put("b", "Waves.txt", "Нет");
        // The data is all written before the screen opens, so every axis below is built from the
        // same fishings.
        StatisticsActivity activity = open();

        // Each row pairs an axis label, exactly as the dialog lists it, with the bars() string
        // expected after choosing it.
        String[][] axes = {
                {"зимние месяцы", "6, Декабрь=1/3.0"},
                {"водоёмы (1 - 6)", "6, B1=1/3.0"},
                {"водоёмы (7 - 9)", "3, B7=1/5.0"},
                {"рыбы (1 - 8)", "8, F1=1/3.0"},
                {"рыбы (9 - 9)", "1, F9=2/4.0"},
                {"снасти (7 - 10)", "4, T6 X=1/5.0"},
                {"приманки (7 - 9)", "3, P7=2/4.0"},
                {"прикормки (7 - 9)", "3, G7=1/3.0"},
                {"оснастки (7 - 9)", "3, S7=1/5.0"},
                {"состояния неба", "7, Ясно=2/4.0, Туман=1/3.0"},
                {"летние осадки", "4, Дождь=1/5.0"},
                {"зимние осадки", "5, Снег=1/5.0"},
                {"направления ветра", "8, ЮВ=1/5.0, С=1/3.0"},
                {"скорость ветра", "6, 0 - 5=1/5.0, 6 - 10=1/5.0, 11 - 15=1/5.0, >25=1/3.0"},
                {"состояния воды", "3, Мутная=1/5.0, Светлая=1/3.0"},
                {"уровни воды", "3, Высокий уровень воды=1/5.0"},
                {"приливы, отливы", "3, Отлив=1/5.0"},
                {"дни лунного месяца", "30, 1=1/5.0, 15=2/4.0"},
                {"лунные фазы", "8, Новолуние=1/5.0, Полнолуние=2/4.0"},
                {"атмосферное давление", "8, <741=1/3.0, 741 - 745=1/5.0, 746 - 750=1/5.0, 751 - 755=1/5.0, 756 - 760=1/5.0, 761 - 765=1/5.0, 766 - 770=1/5.0"},
                {"изменение атмосферного давления", "3, росло=1/3.0, падало=2/4.0"},
                {"температура воздуха (-)", "8, <-35=1/3.0, -10 - -6=1/5.0, -5 - -1=1/5.0"},
                {"температура воздуха (+)", "8, 0 - +5=1/5.0"},
                {"влажность воздуха", "8, 41 - 50=1/5.0, 51 - 60=1/5.0, 61 - 70=1/5.0, 91 - 100=1/3.0"},
                {"температура воды", "6, 0 - +5=1/3.0, +6 - +10=1/3.0, +11 - +15=2/4.0, +16 - +20=1/3.0, +21 - +25=1/3.0, >+25=1/3.0"},
                {"течение", "7, Слабое обратное=1/5.0"},
                {"волны ", "4, Средние=1/5.0, Нет=1/3.0"}};
        for (String[] axis : axes) {
            pick(activity.textView53, DialogInterface.BUTTON_POSITIVE, axis[0]);
            // The axis label is the failure message, so a mismatch names the axis that broke.
            assertEquals(axis[0], axis[1], bars(activity));
        }
    }

    @Test
    @Config(qualifiers = PHONE, shadows = ShadowCanvasSurfaceView.class)
    public void verticalAxisAndFiltersNarrowTheBars() {
        folders("Basins", "Ока", "Волга");
        folders("Fishes", "Щука", "Окунь");
        fishing("a", "06", "Ока", "Отличный");
        put("a", "NibbleIntervals/1/Fishes.txt", "Щука");
        // Fishing a scores 5 on its pike interval and 2 on its perch interval, averaging 3.5,
        // which rounds up to 4.
        put("a", "NibbleIntervals/2/Nibble.txt", "Слабый");
        put("a", "NibbleIntervals/2/Fishes.txt", "Окунь");
        put("a", "Fish.txt", "Щука", "Окунь");
        fishing("b", "07", "Волга", "Средний");
        put("b", "Fish.txt", "Окунь");
        fishing("c", "06", "Ока", "Хороший");
        put("c", "NibbleIntervals/1/Fishes.txt", "Окунь");
        put("c", "Fish.txt", "Окунь");
        // All three fishings share one flow value, so every change below shows on the single bar
        // Нет.
        for (String f : new String[]{"a", "b", "c"}) put(f, "Flow.txt", "Нет");
        StatisticsActivity activity = open();
        int ok = DialogInterface.BUTTON_POSITIVE;

        pick(activity.textView53, ok, "течение");
        assertEquals("7, Нет=3/3.7", bars(activity)); // (4 + 3 + 4) / 3, a scoring (5 + 2) / 2 rounded up
        pick(activity.textView287, ok, "количество рыбалок");
        // On the count scale the bar's value becomes its fishing count, 3.
        assertEquals("7, Нет=3/3.0", bars(activity));
        assertEquals(5, activity.verticalScaleRange, 0);
        pick(activity.textView46, ok, "Ока");
        assertEquals("Ока", activity.textView46.getText().toString());
        // The basin filter keeps a and c from Ока and drops b from Волга.
        assertEquals("7, Нет=2/2.0", bars(activity));
        pick(activity.textView48, ok, "Щука", "Окунь"); // all ticked means all
        assertEquals(activity.getString(R.string.all_fishes_all_lowercase), activity.textView48.getText().toString());
        pick(activity.textView287, ok, "оценка клёва от 0 до 5");
        // With every fish allowed, a scores 4 and c scores 4, so the average is 4.0.
        assertEquals("7, Нет=2/4.0", bars(activity));
        pick(activity.textView48, ok, "Окунь"); // only a's perch interval scores: (2 + 4) / 2
        assertEquals("7, Нет=2/3.0", bars(activity));
        pick(activity.textView50, ok, activity.getString(R.string.july));
        // Only b is from July and it is filtered out by basin, so the seven bars are all empty.
        assertEquals("7", bars(activity));
        pick(activity.textView50, ok, activity.getString(R.string.july)); // untick: none ticked means all
        assertEquals(activity.getString(R.string.all_months_all_lowercase), activity.textView50.getText().toString());
        assertEquals("7, Нет=2/3.0", bars(activity));

        pick(activity.textView53, ok, "водоёмы (1 - 2)"); // the axis clears its own filter
        assertEquals(activity.getString(R.string.all_basins_all_lowercase), activity.textView46.getText().toString());
        // While basins are the horizontal axis, tapping their filter shows a toast instead of a
        // dialog.
        activity.textView46.performClick();
        assertEquals("Фильтр водоёмов недоступен, когда по горизонтали водоёмы", ShadowToast.getTextOfLatestToast());
        pick(activity.textView53, ok, "рыбы (1 - 2)");
        activity.textView48.performClick();
        assertEquals("Фильтр рыб недоступен, когда по горизонтали рыбы", ShadowToast.getTextOfLatestToast());
        pick(activity.textView53, ok, "зимние месяцы");
        activity.textView50.performClick();
        assertEquals("Фильтр месяцев недоступен, когда по горизонтали месяцы", ShadowToast.getTextOfLatestToast());
    }

    /** Colour of bar i of n at the given fraction of the chart's height (margins 100, 50, 20, 170 px). */
    static int bar(Bitmap frame, int i, int n, float height) {
        // With a 1080 px frame and six bars, the bar width is (1080 - 120 - 70) / 6 = 148 in
        // integer division.
        int width = (frame.getWidth() - 120 - 10 * (n + 1)) / n, bottom = frame.getHeight() - 170;
        // The sample is taken at the bar's centre, e.g. x = 100 + 20 + 148 + 74 = 342 for i = 1,
        // and at the given fraction up from the bottom margin.
        return frame.getPixel(100 + (i + 1) * 10 + i * width + width / 2, (int) (bottom - height * (bottom - 50)));
    }

    @Test
    @Config(qualifiers = PHONE, shadows = ShadowCanvasSurfaceView.class)
    public void chartDrawsEachBarToItsHeightBlueFromEightFishings() {
        // Eight June fishings all scoring 5 give June a full-height bar, drawn blue.
        for (int i = 0; i < 8; i++) fishing("j" + i, "06", "Ока", "Отличный");
        // July's bar comes from a single fishing scoring 2, which the assertions below expect in
        // grey.
        fishing("k", "07", "Ока", "Слабый");
        ShadowCanvasSurfaceView surface = Shadow.extract(open().surfaceView3);

        Bitmap frame = surface.frame();
        assertEquals(Color.WHITE, bar(frame, 0, 6, 0.05f)); // May: no bar
        assertEquals(Color.BLUE, bar(frame, 1, 6, 0.95f));  // June: 5 of 5
        assertEquals(Color.GRAY, bar(frame, 2, 6, 0.35f));  // July: 2 of 5, from one fishing
        // July's bar stops at 2 of 5, that is 0.4 of the height, so sampling at 0.45 lands above
        // it on the white background.
        assertEquals(Color.WHITE, bar(frame, 2, 6, 0.45f));
    }
}
