/*
 * Robolectric end-to-end tests for the app's start and its main menu, each run on the real
 * activities. The loading screen must migrate old folders, create the notification channels and
 * hand over to the main menu. The tests also cover the menu tiles and the navigation dialog, the
 * overflow menu, the settings pages, the sunrise calculator and the video list. The static helpers
 * idle the main looper for a fixed slice of time after each click or press, so posted work has run
 * before anything is checked. Started activities are read one at a time from the application's
 * queue through `next`.
 */
package maksim.kolosov.fishersnotepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import maksim.kolosov.fishersnotepad.activities.DriveBackupActivity;
import maksim.kolosov.fishersnotepad.activities.UsefulAppsActivity;
import maksim.kolosov.fishersnotepad.activities.VideoVer2Activity;
import maksim.kolosov.fishersnotepad.databases.DatabaseMaster;
import maksim.kolosov.fishersnotepad.databases.VideoDatabaseMaster;
import maksim.kolosov.fishersnotepad.models.VideoItem;

/** The jobs of the start, the main menu and its screens, each from the screen a user opens. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * All started activities and services are read from this application's shadow, and every file
     * path in the tests is built from its external files directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final String ext = app.getExternalFilesDir(null).getPath();

    /**
     * Advances the main looper by 100 ms of clock time, which also runs tasks posted with a delay
     * of up to 100 ms, not only those ready at once.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * `performClick` returns false when the view has no click listener, so the assertion fails the
     * test on a dead view before it idles.
     */
    static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Handles both AndroidX and framework alert dialogs. The framework branch is also taken by
     * `DatePickerDialog`, which extends `android.app.AlertDialog`.
     */
    static void press(android.app.Dialog dialog, int button) {
        View b = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(button)
                : ((android.app.AlertDialog) dialog).getButton(button);
        click(b);
    }

    /**
     * Each call takes the next intent off the queue of started activities, so two calls in a row
     * return two different starts, and the call returns null once the queue is empty.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Takes the next started intent and checks its target class and its "Lure Type" extra. A null
     * `lureType` requires the extra to be absent. The simple class name is the failure message
     * when nothing was started.
     */
    private void assertOpened(Class<?> screen, String lureType) {
        Intent intent = next();
        assertNotNull(screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(lureType, intent.getStringExtra("Lure Type"));
    }

    // The main menu after its version file says the history was seen
    private MainActivity startMain() {
        // The version file is written before the activity is created, so `MainActivity` reads it
        // during `setup`.
        IOfunctions.WriteStringToFile("128", new DatabaseMaster(app).getUpdatesViewDirectory() + "/ApplicationVersionNumber.txt");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles once so work posted during creation has run before the caller looks for started
        // activities.
        idle();
        return main;
    }

    /**
     * Polls up to 300 times. Each round advances the looper by 100 ms and sleeps 100 ms of real
     * time, so the wait ends after roughly 30 seconds of wall clock and then returns null. The
     * real sleep adds wall-clock time between checks, which looper idling alone does not.
     */
    static Intent waitForStartedActivity(Application app) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) return intent;
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void startMigratesThenOpensMainMenuAndWhatsNewOnFirstRun() throws Exception {
        File oldWeather = new File(ext, "Погода/Координаты последнего запроса");
        // A folder under the old Russian name, with a latitude file, must be moved by the loading
        // screen to `Weather/LatestRequestCoordinates/Latitude.txt`, and the old folder must then
        // be gone.
        assertTrue(oldWeather.mkdirs());
        IOfunctions.WriteStringToFile("46.64", new File(oldWeather, "Широта.txt").getPath());

        LoadingAppActivity loading = Robolectric.buildActivity(LoadingAppActivity.class).setup().get();
        assertNotNull(((ImageView) loading.findViewById(R.id.imageView103)).getDrawable());

        // The loading screen must start `MainActivity` and finish itself. It must also have
        // created `Fishings` and both notification channels by then.
        Intent main = waitForStartedActivity(app);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(loading.isFinishing());
        assertEquals("46.64", IOfunctions.ReadStringFromFile(ext + "/Weather/LatestRequestCoordinates/Latitude.txt"));
        assertFalse(new File(ext, "Погода").exists());
        assertTrue(new File(ext, "Fishings").isDirectory());
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertNotNull(nm.getNotificationChannel(LoadingAppActivity.CHANNEL_ID));
        assertNotNull(nm.getNotificationChannel(LoadingAppActivity.CHANNEL_2_ID));

        // The main menu is built from the very intent the loading screen sent. On this first run
        // it must open the update history once, and a pause followed by a resume must not open it
        // again.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        assertOpened(UpdateHistoryVer2Activity.class, null);
        controller.pause().resume();
        assertNull(next());
    }

    @Test
    public void eachTileAndNavigationItemOpensItsScreen() {
        MainActivity main = startMain();
        // Each row holds the tile id on the main screen, the matching item id in the navigation
        // dialog, the screen that both must open and the expected "Lure Type" extra (null where no
        // extra is expected).
        Object[][] screens = {
                {R.id.LLfishings, R.id.LLfishingsDialog, FishingsVer2Activity.class, null},
                {R.id.LLrivers, R.id.LLriversDialog, BasinsActivity.class, null},
                {R.id.LLfishes, R.id.LLfishesDialog, FishesVer2Activity.class, null},
                {R.id.LLsnasti, R.id.LLsnastiDialog, LuresActivity.class, "Tackles"},
                {R.id.LLprimanki, R.id.LLprimankiDialog, LuresActivity.class, "Baits"},
                {R.id.LLprikormki, R.id.LLprikormkiDialog, LuresActivity.class, "Groundbaits"},
                {R.id.LLosnastki, R.id.LLosnastkiDialog, LuresActivity.class, "Snaps"},
                {R.id.LLnotes, R.id.LLnotesDialog, NotesActivity.class, null},
                {R.id.LLmaps, R.id.LLmapsDialog, MapsActivity.class, null},
                {R.id.LLappinfo, R.id.LLtropheysDialog, TropheysActivity.class, null},
                {R.id.LLweather, R.id.LLweatherDialog, WeatherActivity.class, null},
                {R.id.LLphoto, R.id.LLphotoDialog, AlbumActivity.class, null},
                {R.id.LLsites, R.id.LLsitesDialog, SitesActivity.class, null},
                {R.id.LLsunrises, R.id.LLsunrisesDialog, SunrisesVer2Activity.class, null},
                {R.id.LLmoondays, R.id.LLmoondaysDialog, MoonDaysActivity.class, null},
                {R.id.LLtransport, R.id.LLtransportDialog, TransportActivity.class, null},
                {R.id.LLvideo, R.id.LLvideoDialog, VideoVer2Activity.class, null},
                {R.id.LLtracks, R.id.LLtracksDialog, TracksActivity.class, null},
                {R.id.LLcalendar, R.id.LLcalendarDialog, CalendarActivity.class, null}};
        // For every row, the tile is clicked first. A fresh navigation dialog is then opened and
        // its item clicked, and both paths must start the same screen with the same extra.
        for (Object[] screen : screens) {
            click(main.findViewById((int) screen[0]));
            assertOpened((Class<?>) screen[2], (String) screen[3]);
            new NavigationDialog(main).open();
            click(latestDialog().findViewById((int) screen[1]));
            assertOpened((Class<?>) screen[2], (String) screen[3]);
        }

        // Statistics: refused below 20 fishings, from the menu and from the dialog alike
        for (int i = 1; i <= 19; i++) new File(ext, "Fishings/2021_05_" + (10 + i)).mkdirs();
        // 19 fishing folders exist, made by the loop above with days 11 to 29, so statistics are
        // refused with a toast, both from the tile and from the dialog.
        click(main.findViewById(R.id.LLstatistics));
        assertNull(next());
        assertEquals("Для построения статистики у Вас должно быть хотя бы 20 рыбалок", ShadowToast.getTextOfLatestToast());
        new NavigationDialog(main).open();
        click(latestDialog().findViewById(R.id.LLstatisticsDialog));
        assertNull(next());
        // One more folder brings the count to 20, and both paths must now open statistics.
        new File(ext, "Fishings/2021_06_01").mkdirs();
        click(main.findViewById(R.id.LLstatistics));
        assertOpened(StatisticsActivity.class, null);
        new NavigationDialog(main).open();
        click(latestDialog().findViewById(R.id.LLstatisticsDialog));
        assertOpened(StatisticsActivity.class, null);

        // Compass: refused without its sensors; the dialog does not check them
        click(main.findViewById(R.id.LLcompass));
        assertNull(next());
        assertEquals("К сожалению, на данном устройстве не обнаружены акселерометр и магнитный датчик", ShadowToast.getTextOfLatestToast());
        new NavigationDialog(main).open();
        click(latestDialog().findViewById(R.id.LLcompassDialog));
        assertOpened(CompassActivity.class, null);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Once an accelerometer and a magnetic field sensor are registered, the same tile must
        // open the compass.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        click(main.findViewById(R.id.LLcompass));
        assertOpened(CompassActivity.class, null);
    }

    @Test
    public void recordingBarShowsWhileTrackRecordsAndStopsTheRecorder() {
        // The value "1" in `WritingTrack.txt` is what the main screen must treat as a recording in
        // progress, so the bar is visible on start.
        String flag = new DatabaseMaster(app).getOperatingTracksDirectory() + "/WritingTrack.txt";
        IOfunctions.WriteStringToFile("1", flag);
        MainActivity main = startMain();
        View bar = main.findViewById(R.id.LLwriteTrackMain);
        assertEquals(View.VISIBLE, bar.getVisibility());

        // Confirming the stop dialog must stop `WriteTrackServiceVer2`, delete the flag file and
        // hide the bar.
        click(main.findViewById(R.id.imageView55));
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);

        assertEquals(WriteTrackServiceVer2.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(new File(flag).exists());
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void menuItemsAndAboutDialog() {
        MainActivity main = startMain();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the backup item must show the toast and start nothing. Restoring
        // the saved network info lets it open `DriveBackupActivity`.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(main).clickMenuItem(R.id.menu_item_backup);
        assertNull(next());
        assertEquals("Нет подключения к Интернету!", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        shadowOf(main).clickMenuItem(R.id.menu_item_backup);
        assertOpened(DriveBackupActivity.class, null);
        shadowOf(main).clickMenuItem(R.id.menu_item_settings);
        assertOpened(SettingsOptionsActivity.class, null);
        shadowOf(main).clickMenuItem(R.id.menu_item_useful_apps);
        assertOpened(UsefulAppsActivity.class, null);

        // The about dialog is opened three times, once for each button. The positive button shares
        // a Play Store link.
        shadowOf(main).clickMenuItem(R.id.menu_item_app_info);
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent share = next();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details?id="));

        shadowOf(main).clickMenuItem(R.id.menu_item_app_info);
        // The negative button must open a `market:` link and record a rating date whose file holds
        // exactly 3 entries.
        press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        Intent rate = next();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market", rate.getData().getScheme());
        assertEquals(3, IOfunctions.ReadMassivFromFile(new DatabaseMaster(app).getRateApplicationDirectory() + "/RatingDate.txt").length);

        shadowOf(main).clickMenuItem(R.id.menu_item_app_info);
        // The neutral button must open the update history.
        press(latestDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertOpened(UpdateHistoryVer2Activity.class, null);
    }

    @Test
    public void settingsChooseCharacteristicsAndRanges() {
        SettingsOptionsActivity options = Robolectric.buildActivity(SettingsOptionsActivity.class).setup().get();
        // Each of the two text rows on the options page opens its own settings screen.
        click(options.findViewById(R.id.textView143));
        assertOpened(SettingsActivity.class, null);
        click(options.findViewById(R.id.textView144));
        assertOpened(SettingsTempsPresActivity.class, null);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = settings.findViewById(R.id.ListViewFishingCharacteristics);
        // A click on row 1 must remove "Date" from the stored characteristics, leaving 30 entries
        // that start with "Fishing name". A second click must put "Date" back at index 1.
        list.performItemClick(null, 1, 1);
        List<String> used = Arrays.asList(IOfunctions.ReadMassivFromFile(ext + "/Settings/FishingSettings/FishingCharacteristics.txt"));
        assertEquals(30, used.size());
        assertEquals("Fishing name", used.get(0));
        assertFalse(used.contains("Date"));
        list.performItemClick(null, 1, 1);
        assertEquals("Date", IOfunctions.ReadMassivFromFile(ext + "/Settings/FishingSettings/FishingCharacteristics.txt")[1]);

        // Wind speed: the minimum's dialog lies on top, the maximum's under it
        SettingsTempsPresActivity ranges = Robolectric.buildActivity(SettingsTempsPresActivity.class).setup().get();
        click(ranges.findViewById(R.id.textView151));
        // One click shows two dialogs at once. The newest, last in the shown list, is the minimum;
        // the one before it is the maximum.
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        AlertDialog min = (AlertDialog) shown.get(shown.size() - 1);
        AlertDialog max = (AlertDialog) shown.get(shown.size() - 2);
        // The list position chosen equals the stored value here: position 5 stores "5" and
        // position 20 stores "20", and the label then reads "от 5 до 20 м/с".
        min.getListView().performItemClick(null, 5, 5);
        press(min, DialogInterface.BUTTON_POSITIVE);
        max.getListView().performItemClick(null, 20, 20);
        press(max, DialogInterface.BUTTON_POSITIVE);
        assertEquals("5", IOfunctions.ReadStringFromFile(ext + "/Settings/FishingSettings/MinWindSpeed.txt"));
        assertEquals("20", IOfunctions.ReadStringFromFile(ext + "/Settings/FishingSettings/MaxWindSpeed.txt"));
        assertEquals("от 5 до 20 м/с", ((TextView) ranges.findViewById(R.id.textView151)).getText().toString());
    }

    @Test
    @Config(qualifiers = "ldpi")
    public void picturesGridsOpenOnALowDensityScreen() {
        for (Class<? extends Activity> screen : Arrays.asList(UsefulAppsActivity.class, AlbumActivity.class, TrophiesListActivity.class)) {
            assertFalse(Robolectric.buildActivity(screen).setup().get().isFinishing());
        }
    }

    @Test
    public void usefulAppsCardOpensStoreLinkOrSaysNoNetwork() {
        UsefulAppsActivity apps = Robolectric.buildActivity(UsefulAppsActivity.class).setup().get();
        idle();
        RecyclerView cards = apps.findViewById(R.id.usefulAppsRecyclerView);
        // The list must hold 10 cards. A width above zero proves that the first card has been laid
        // out, so it can be clicked.
        assertEquals(10, cards.getAdapter().getItemCount());
        View card = cards.getChildAt(0).findViewById(R.id.myOtherAppCardView);
        assertTrue(card.getWidth() > 0);
        click(card);
        Intent store = next();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Once the network is cleared, the same card must start nothing and must show the toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(card);
        assertNull(next());
        assertEquals("Не удалось открыть страницу из-за отсутствия Интернета", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whatsNewListsVersionsApartFromUpdates() {
        UpdateHistoryVer2Activity history = Robolectric.buildActivity(UpdateHistoryVer2Activity.class).setup().get();
        idle();
        RecyclerView list = history.findViewById(R.id.updateHistoryRecyclerView);
        // The four rows cover three kinds. Row 0 is a version heading with its update text hidden.
        // Row 1 is an annotation, with no version text and no leading ">". Row 2 is a plain
        // update, with its annotation hidden.
        assertEquals(4, list.getAdapter().getItemCount());
        View version = list.getChildAt(0);
        View annotated = list.getChildAt(1);
        View plain = list.getChildAt(2);
        assertEquals("Блокнот Рыбака 1.41.5.0", ((TextView) version.findViewById(R.id.updateHistoryVersionTextView)).getText().toString());
        assertEquals(View.GONE, version.findViewById(R.id.updateHistoryUpdateTextView).getVisibility());
        assertEquals(View.GONE, annotated.findViewById(R.id.updateHistoryVersionTextView).getVisibility());
        assertEquals(View.VISIBLE, annotated.findViewById(R.id.updateHistoryAnnotationTextView).getVisibility());
        assertFalse(((TextView) annotated.findViewById(R.id.updateHistoryAnnotationTextView)).getText().toString().startsWith(">"));
        assertEquals(View.GONE, plain.findViewById(R.id.updateHistoryAnnotationTextView).getVisibility());
    }

    @Test
    public void sunrisesForATypedPointAndAChosenDate() {
        SunrisesVer2Activity sunrises = Robolectric.buildActivity(SunrisesVer2Activity.class).setup().get();
        TextView result = sunrises.findViewById(R.id.sunrisesResultTextView);
        // Before any place is chosen, the place label shows the `sunrises_no_place` string.
        assertEquals(app.getString(R.string.sunrises_no_place), ((TextView) sunrises.findViewById(R.id.sunrisesPlaceTextView)).getText().toString());

        click(sunrises.findViewById(R.id.sunrisesPlaceTextView));
        AlertDialog coordinates = latestDialog();
        ((EditText) coordinates.findViewById(R.id.sunrisesLatitudeEditText)).setText("55.7558");
        ((EditText) coordinates.findViewById(R.id.sunrisesLongitudeEditText)).setText("37.6173");
        // The typed latitude must be saved as the latest weather request latitude, so other
        // screens share this point.
        press(coordinates, DialogInterface.BUTTON_POSITIVE);
        assertEquals("55.7558", new DatabaseMaster(app).readLatestWeatherRequestLatitude());

        click(sunrises.findViewById(R.id.sunrisesDateTextView));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // `DatePicker` counts months from zero, so month index 5 is June. The solstice date is
        // confirmed here, and that fires the calculation.
        date.updateDate(2021, 5, 21);
        press(date, DialogInterface.BUTTON_POSITIVE);

        // Moscow on the summer solstice, in Moscow time (UTC+3 from the longitude):
        // the almanac gives 03:45 and 21:19
        String text = result.getText().toString();
        assertTrue(text, text.contains("UTC+3"));
        assertTrue(text, text.contains("Восход: 03:45"));
        assertTrue(text, text.contains("Заход: 21:19"));
        assertTrue(text, text.contains("Продолжительность дня: 17 ч 33 мин"));
    }

    @Test
    public void videoTakenListedDescribedSortedPlayedDeleted() throws Exception {
        VideoDatabaseMaster videos = new VideoDatabaseMaster(app);
        // Two earlier videos
        VideoItem older = new VideoItem(0);
        older.setVideoFileName("VIDEO_2021_05_01_100000.mp4");
        older.setDate(new Date(1619863200000L));
        VideoItem newer = new VideoItem(2);
        newer.setVideoFileName("VIDEO_2020_01_01_100000.mp4");
        newer.setDate(new Date(1622541600000L));
        IOfunctions.WriteStringToFile("x", videos.getVideoFilePath(older.getVideoFileName()));
        IOfunctions.WriteStringToFile("x", videos.getVideoFilePath(newer.getVideoFileName()));
        // Each file gets a fake media duration of 1000 ms, so the screen can read a length for
        // every item.
        for (VideoItem v : Arrays.asList(older, newer))
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(new File(videos.getVideoFilePath(v.getVideoFileName())))), new ShadowMediaPlayer.MediaInfo(1000, 0));
        videos.saveVideoItems(Arrays.asList(older, newer));

        VideoVer2Activity screen = Robolectric.buildActivity(VideoVer2Activity.class).setup().get();
        idle();
        RecyclerView list = screen.findViewById(R.id.videoRecyclerView);

        // Take one with the camera
        shadowOf(screen).clickMenuItem(R.id.menu_item_take_video);
        // Taking a video must start a capture for a result. Its output must be a `FileProvider`
        // URI whose last path segment is the name of the file in the video directory.
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("maksim.kolosov.fishersnotepad.fileprovider", output.getAuthority());
        File taken = new File(videos.getVideoDirectory(), output.getLastPathSegment());
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) { out.write("video".getBytes()); }
        // The captured video is given 83400 ms, which is 83 seconds, so its properties must
        // contain "1:23, ".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(taken)), new ShadowMediaPlayer.MediaInfo(83400, 0));
        shadowOf(screen).receiveResult(capture, android.app.Activity.RESULT_OK, null);
        idle();
        // The new item must come first in the stored list, with id 1, and the list now holds 3
        // items.
        assertEquals(3, videos.loadVideoItems().size());
        assertEquals(taken.getName(), videos.loadVideoItems().get(0).getVideoFileName());
        assertEquals(1, videos.loadVideoItems().get(0).getId());
        View row = list.getChildAt(0);
        assertEquals(taken.getName(), ((TextView) row.findViewById(R.id.videoNameTextView)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.videoPropertiesTextView)).getText().toString().contains("1:23, "));

        // Describe it
        click(row.findViewById(R.id.videoEditDescriptionTextView));
        AlertDialog describe = latestDialog();
        ((EditText) describe.findViewById(R.id.input_text)).setText("Щука\nу коряги");
        press(describe, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Щука", "у коряги"), videos.loadVideoItems().get(0).getVideoDescription());
        assertEquals("Щука\nу коряги", ((TextView) list.getChildAt(0).findViewById(R.id.videoDescriptionTextView)).getText().toString());

        // Sort
        shadowOf(screen).clickMenuItem(R.id.menu_item_sort_videos_by_name);
        idle();
        assertEquals(newer.getVideoFileName(), ((TextView) list.getChildAt(0).findViewById(R.id.videoNameTextView)).getText().toString());
        shadowOf(screen).clickMenuItem(R.id.menu_item_sort_videos_by_id);
        idle();
        assertEquals(older.getVideoFileName(), ((TextView) list.getChildAt(0).findViewById(R.id.videoNameTextView)).getText().toString());

        // Play, then delete the first row (the older one)
        click(list.getChildAt(0));
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        click(list.getChildAt(0).findViewById(R.id.videoDeleteTextView));
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(videos.getVideoFilePath(older.getVideoFileName())).exists());
        assertEquals(2, videos.loadVideoItems().size());
        assertEquals(2, list.getAdapter().getItemCount());

        // A cancelled capture leaves no file
        shadowOf(screen).clickMenuItem(R.id.menu_item_take_video);
        capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File cancelled = new File(videos.getVideoDirectory(), output.getLastPathSegment());
        // Opening and closing the output stream creates an empty file, so the test can check that
        // a cancelled result deletes it and adds nothing to the list.
        app.getContentResolver().openOutputStream(output).close();
        assertTrue(cancelled.exists());
        shadowOf(screen).receiveResult(capture, android.app.Activity.RESULT_CANCELED, null);
        assertFalse(cancelled.exists());
        assertEquals(2, videos.loadVideoItems().size());
    }

    @Test
    public void aVideoTakenWhileTheScreenWasMadeAnewIsListed() throws Exception {
        // The helper from `FishingJobsTest` is called before the screen is built in this test.
        FishingJobsTest.forgetFileProviderRoots();
        ActivityController<VideoVer2Activity> screen = Robolectric.buildActivity(VideoVer2Activity.class).setup();
        shadowOf(screen.get()).clickMenuItem(R.id.menu_item_take_video);
        Uri output = shadowOf(screen.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) { out.write("video".getBytes()); }
        // Pausing, stopping, saving the state into a bundle and destroying the screen mirrors the
        // system recreating it while the camera is in front. The new instance is created from that
        // bundle.
        screen.pause().stop();   // the camera is in front, and the system makes the screen anew
        Bundle saved = new Bundle();
        screen.saveInstanceState(saved).destroy();
        screen = Robolectric.buildActivity(VideoVer2Activity.class).create(saved).start();
        // The result is delivered with request code 1 to the recreated screen only. The assertion
        // requires that screen to list the file chosen before it was recreated.
        shadowOf(screen.get()).callOnActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(output.getLastPathSegment(), new VideoDatabaseMaster(app).loadVideoItems().get(0).getVideoFileName());
    }
}
