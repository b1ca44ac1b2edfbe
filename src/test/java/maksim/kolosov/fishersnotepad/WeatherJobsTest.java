/*
 * Robolectric tests that drive WeatherActivity and MoonDaysActivity through their views, with a
 * WeatherServer started for each test in setUp and the location permissions granted before any
 * activity is built. Files written under the app's external files folder before a screen opens
 * decide where its camera starts and what the export merges into. The helpers open the weather
 * screen and capture its GoogleMap, simulate a long press just south of the camera centre, and
 * poll with waitFor. waitFor sleeps and idles the main looper so background threads and timers can
 * finish. tearDown stops the server and resets the default time zone that one test changes.
 */
package maksim.kolosov.fishersnotepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import stubs.ShadowCanvasSurfaceView;
import stubs.WeatherServer;

/** The weather and moon-day jobs, against the stand-in server in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class WeatherJobsTest {

    /**
     * Created fresh in setUp and stopped in tearDown, so no state carries from one test to the
     * next.
     */
    private WeatherServer server;
    /**
     * Root for the Weather/LatestRequestCoordinates and Fishings/<date> folders that tests seed
     * and then read back.
     */
    private File files;
    /**
     * Both fields are replaced on every open(), so after a second open() they refer to the newest
     * activity.
     */
    private SupportMapFragment fragment;
    private GoogleMap map;
    /**
     * The LatLng under the simulated long press, set by openNearAnivaAndLongPress.
     */
    private LatLng pressed;

    @Before
    public void setUp() throws Exception {
        server = WeatherServer.startAndPointJvmAtIt();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        files = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
    }

    @After
    public void tearDown() {
        server.stop();
        // A null argument restores the JVM's original default zone, which undoes the zone set in
        // the forecast test.
        TimeZone.setDefault(null);
    }

    @Test
    public void longPressListsNearestStationsWithMarkersAndKeepsThePoint() throws Exception {
        WeatherActivity a = openNearAnivaAndLongPress();
        // A null convertView makes the adapter inflate a fresh row that the test can read.
        View row = a.listView.getAdapter().getView(0, null, a.listView);
        assertEquals("1.", text(row, R.id.textView1w));
        assertEquals("Aniva", text(row, R.id.textView2w));
        assertEquals("Ветер: ЮВ, 6 м/с     Влажность: 78 %\nДавление: 751 мм. рт. ст.", text(row, R.id.textView3w));
        assertEquals("Небольшой дождь, +14", text(row, R.id.textView4w));
        assertEquals("меньше минуты назад", text(row, R.id.textView5w));
        assertEquals(R.mipmap.light_rain, imageOf(row, R.id.imageView11w));
        List<String> titles = new ArrayList<>();
        for (Marker m : map.getMarkers()) titles.add(m.getTitle());
        // Markers appear in the same order as the list rows, so Aniva, row 0, is also the first
        // marker.
        assertEquals(Arrays.asList("Aniva", "Korsakov", "Yuzhno-Sakhalinsk", "Nevelsk", "Kholmsk"), titles);
        assertEquals(46.7136, map.getMarkers().get(0).getPosition().latitude, 1e-9);

        // The point is copied first because open() replaces the fragment and map fields.
        LatLng point = pressed;
        open();
        assertEquals(point.latitude, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(point.longitude, map.getCameraPosition().target.longitude, 1e-6);
        assertEquals(9f, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void tappedStationShowsForecastAndBackReturnsToCurrentWeather() throws Exception {
        // A device zone that keeps summer time today
        TimeZone zone = TimeZone.getTimeZone("Europe/Berlin");
        // Berlin is used in its summer half and Sydney otherwise, since Sydney's summer falls in
        // Berlin's winter.
        TimeZone.setDefault(zone.inDaylightTime(new Date()) ? zone : TimeZone.getTimeZone("Australia/Sydney"));
        WeatherActivity a = openNearAnivaAndLongPress();
        // Clicking row 0 asks for Aniva's forecast, and the heading in textView6 changes once the
        // forecast arrives.
        a.listView.performItemClick(a.listView.getAdapter().getView(0, null, a.listView), 0, 0);
        waitFor(() -> a.textView6.getText().toString().equals("Прогноз для метеостанции Aniva:"));
        ListAdapter forecast = a.listView1.getAdapter();
        assertEquals(WeatherServer.FORECAST_STEPS, forecast.getCount());
        assertEquals(View.GONE, a.listView.getVisibility());
        int[] pressures = new int[forecast.getCount()];
        View[] rows = new View[forecast.getCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = forecast.getView(i, null, a.listView1);
            // A label such as "751 мм" becomes 751.
            pressures[i] = Integer.parseInt(text(rows[i], R.id.textView385).replace(" мм", ""));
        }
        // The first line holds a weekday word and day.month, and the second line holds
        // hour:minute.
        assertTrue(text(rows[0], R.id.textView381).matches("\\S+, \\d\\d\\.\\d\\d\n\\d\\d:\\d\\d"));
        // Steps fall on UTC hours divisible by 3, and Aniva's longitude gives UTC+10
        assertEquals(1, Integer.parseInt(text(rows[0], R.id.textView381).split("\n")[1].substring(0, 2)) % 3);
        assertEquals(R.mipmap.light_rain, imageOf(rows[0], R.id.imageView104));
        assertTrue(text(rows[0], R.id.textView383).matches("[+-]?\\d+"));
        assertTrue(text(rows[0], R.id.textView389).matches("С|СВ|В|ЮВ|Ю|ЮЗ|З|СЗ"));
        assertTrue(text(rows[0], R.id.textView390).matches("\\d+ м/с"));
        assertTrue(text(rows[0], R.id.textView387).matches("\\d+ %"));
        // The trend of a step compares the pressures of its neighbours: 2 mm or more up or down.
        for (int i = 0; i < rows.length; i++) {
            // The first and last steps lack a neighbour on one side, so they expect the white
            // rectangle. For example, neighbours 750 and 753 give a diff of 3 and an up arrow,
            // neighbours 750 and 752 give 2, still up, and neighbours 750 and 751 give 1, the
            // green line.
            int diff = i == 0 || i == rows.length - 1 ? 0 : pressures[i + 1] - pressures[i - 1];
            int expected = i == 0 || i == rows.length - 1 ? R.mipmap.white_rectangle
                    : diff >= 2 ? R.mipmap.arrow_increase_red : diff <= -2 ? R.mipmap.arrow_decrease_red
                    : R.mipmap.horizontal_green_line;
            assertEquals("step " + i, expected, imageOf(rows[i], R.id.imageView105));
        }

        // Back while a forecast is shown must keep the activity open and only return to the
        // station list.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(View.GONE, a.listView1.getVisibility());
        assertEquals(View.GONE, a.textView6.getVisibility());
        assertEquals(View.VISIBLE, a.listView.getVisibility());
    }

    @Test
    public void moonDayNowIsShownAndOpensTheCalculator() throws Exception {
        WeatherActivity a = open();
        // textView55 becomes visible only after the lunar day has been fetched, so the test polls
        // for it.
        waitFor(() -> a.textView55.getVisibility() == View.VISIBLE);
        assertEquals("Лунный день сейчас: " + moonDayNow() + "-й.   Узнать о других датах", a.textView55.getText().toString());
        a.textView55.performClick();
        // Robolectric records the started intent rather than launching the activity, so the test
        // reads the target class from it.
        assertEquals(MoonDaysActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exportPutsStationZeroIntoTodaysFishing() throws Exception {
        // Today's fishing folder is named with yyyy_MM_dd in the default zone.
        File fishing = new File(files, "Fishings/" + new SimpleDateFormat("yyyy_MM_dd").format(new Date()));
        write(fishing, "Weather.txt", "Пасмурно\n");
        write(fishing, "AirTemperature1.txt", "20\n");
        // AirTemperature1 and AirTemperature2 hold a low and a high, which the export widens:
        // 20..22 merged with the station's 14 becomes 14..22.
        write(fishing, "AirTemperature2.txt", "22\n");
        write(fishing, "AirHumidity1.txt", "50\n");
        write(fishing, "AtmosphericPressure2.txt", "760\n");
        long day = moonDayNow();
        // Today's lunar day is 30 unless this picks 1, so the stored day always differs from
        // today's and the merged pair has two distinct ends.
        int other = day == 30 ? 1 : 30;
        write(fishing, "MoonDay.txt", other + "\n");
        WeatherActivity a = openNearAnivaAndLongPress();
        // The export button needs both the station list and the lunar day to be ready.
        waitFor(() -> a.textView112.getVisibility() == View.VISIBLE && a.textView55.getVisibility() == View.VISIBLE);

        a.textView112.performClick();
        assertEquals("Погодные данные метеостанции Aniva и день Лунного месяца внесены в сегодняшнюю рыбалку",
                ShadowToast.getTextOfLatestToast());
        // The station's description is appended below the description already present.
        assertEquals("Пасмурно\nНебольшой дождь\n", read(fishing, "Weather.txt"));
        assertEquals("ЮВ\n", read(fishing, "WindDirection.txt"));
        // When no file exists yet, both ends of the range take the station's single value, 6.
        assertEquals("6\n6\n", read(fishing, "WindSpeed1.txt") + read(fishing, "WindSpeed2.txt"));
        assertEquals("14\n22\n", read(fishing, "AirTemperature1.txt") + read(fishing, "AirTemperature2.txt"));
        // Only the high end 760 existed, and the station's 751 fills the low end.
        assertEquals("751\n760\n", read(fishing, "AtmosphericPressure1.txt") + read(fishing, "AtmosphericPressure2.txt"));
        assertEquals("50\n78\n", read(fishing, "AirHumidity1.txt") + read(fishing, "AirHumidity2.txt"));
        assertEquals(Math.min(day, other) + "\n" + Math.max(day, other) + "\n", read(fishing, "MoonDay.txt"));

        // The folder holds only files, so one level of deletes empties it before the folder itself
        // is removed.
        for (File f : fishing.listFiles()) f.delete();
        fishing.delete();
        a.textView112.performClick();
        assertEquals("Сначала создайте сегодняшнюю рыбалку", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchedSettlementIsShownOnTheMap() throws Exception {
        WeatherActivity a = open();
        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        // The first menu item opens the text-input dialog cast on the next line.
        a.onOptionsItemSelected(menu.getItem(0));
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_text)).setText("Южно-Сахалинск");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for a second, list-style dialog holding the matches for the typed name.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Россия, Сахалинская область, Южно-Сахалинск", choice.getListView().getAdapter().getItem(0));
        // Confirming picks the listed match, whose coordinates follow.
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(46.959155, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(142.738023, map.getCameraPosition().target.longitude, 1e-6);
        // The search result is shown at zoom 13, closer than the zoom 9 used for Aniva.
        assertEquals(13f, map.getCameraPosition().zoom, 0);
        // The chosen place becomes the saved last request, the same file that
        // openNearAnivaAndLongPress seeds.
        assertEquals(46.959155, Double.parseDouble(read(new File(files, "Weather/LatestRequestCoordinates"), "Latitude.txt")), 1e-6);
    }

    @Test
    @Config(qualifiers = "xhdpi", shadows = ShadowCanvasSurfaceView.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void calculatorGivesTheLunarDayOfTheChosenTimeAndDrawsItsPhase() throws Exception {
        // The xhdpi density, native graphics and the canvas shadow together let the test read real
        // pixels from the drawn moon.
        MoonDaysActivity m = Robolectric.buildActivity(MoonDaysActivity.class).setup().get();
        m.textView102.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 0 is January.
        date.updateDate(2024, 0, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        m.textView104.performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(18, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After the date (textView102) and the time (textView104) are set, textView105 starts the
        // calculation.
        m.textView105.performClick();

        ShadowCanvasSurfaceView surface = Shadow.extract(m.surfaceView);
        // The test waits until a frame exists and the activity's running flag is off, so the text
        // and drawing are final.
        waitFor(() -> surface.frame() != null && !m.running);
        // The expected start and end times are built at UTC+3 and formatted like the activity's
        // text.
        DateTimeZone moscow = DateTimeZone.forOffsetHours(3);
        assertEquals("Лунный день:   10-й"
                + "\n\nНачало Лунного дня:   " + new DateTime(2024, 1, 20, 7, 53, moscow).toString("dd MMMM YYYY   HH:mm")
                + "\n\nКонец Лунного дня:   " + new DateTime(2024, 1, 21, 7, 30, moscow).toString("dd MMMM YYYY   HH:mm"),
                m.textView106.getText().toString());
        // Day 10, waxing gibbous: the right half and most of the left half lit, the left rim dark.
        Bitmap frame = surface.frame();
        // For example, a 1000 by 800 frame gives x = 500, y = 400 and r = 350, so the samples fall
        // at x = 675, 413 and 185 on the centre row.
        int x = frame.getWidth() / 2, y = frame.getHeight() / 2, r = Math.min(x, y) - 50;
        assertEquals(Color.YELLOW, frame.getPixel(x + r / 2, y));
        assertEquals(Color.YELLOW, frame.getPixel(x - r / 4, y));
        assertEquals(Color.BLUE, frame.getPixel(x - r * 9 / 10, y));
    }

    // ---- helpers ----

    /** Opens the weather screen as the app does (no extras) and takes its map once it is ready. */
    private WeatherActivity open() {
        // setup() runs create, start and resume, so the map fragment exists by the time it is
        // looked up.
        WeatherActivity a = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        fragment = (SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.mapW);
        // idle() right after runs queued main-looper work, so the map is normally set before
        // open() returns.
        fragment.getMapAsync(m -> map = m);
        idle();
        return a;
    }

    /** The last request was at Aniva (zoom 9): open there, long-press 30 px below the centre, wait for the list. */
    private WeatherActivity openNearAnivaAndLongPress() throws Exception {
        // Seeding these files before open() makes the activity start its camera at Aniva at zoom
        // 9.
        File last = new File(files, "Weather/LatestRequestCoordinates");
        write(last, "Latitude.txt", "46.7136\n");
        write(last, "Longitude.txt", "142.5264\n");
        write(last, "Zoom.txt", "9.0\n");
        WeatherActivity a = open();
        Point p = map.getProjection().toScreenLocation(map.getCameraPosition().target);
        // Thirty pixels down the screen is a point slightly south of the centre, so it differs
        // from the seeded coordinates.
        p.y += 30;
        pressed = map.getProjection().fromScreenLocation(p);
        View v = fragment.getView();
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        // Holding for a second on the looper clock, longer than the system long-press timeout,
        // turns the touch into a long press rather than a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, p.x, p.y, 0));
        // This heading appears once the five nearest stations have been listed.
        waitFor(() -> a.textView.getText().toString().equals("5 ближайших метеостанций:"));
        // The long press must have replaced the seeded latitude with the pressed one.
        assertEquals(pressed.latitude, Double.parseDouble(read(last, "Latitude.txt")), 1e-6);
        return a;
    }

    /** The lunar day the weather screen asks for now: the device's wall clock taken as UTC+3. */
    private static long moonDayNow() {
        long now = System.currentTimeMillis();
        // Adding the zone offset gives the device wall clock as if it were UTC, and subtracting 3
        // h reads that clock at UTC+3. For example, 12:00 on a UTC+10 device is 02:00 UTC, which
        // gives 09:00 UTC, and that is 12:00 at UTC+3.
        return WeatherServer.moonDay((now + TimeZone.getDefault().getOffset(now)) / 1000 - 3 * 3600)[0];
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's threads and 1-second timer run, idling the main looper, until done (at most 10 s). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 500 polls of 20 ms give at most about 10 s.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // Fails the test if the condition still does not hold when the time runs out.
        assertTrue(done.getAsBoolean());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int imageOf(View parent, int id) {
        // Returns the resource id the drawable was loaded from, so rows are compared against
        // R.mipmap ids.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void write(File folder, String name, String text) throws Exception {
        // Missing parent folders are created, and Files.write replaces any existing file with the
        // new text.
        folder.mkdirs();
        Files.write(new File(folder, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File folder, String name) throws Exception {
        return new String(Files.readAllBytes(new File(folder, name).toPath()), StandardCharsets.UTF_8);
    }
}
