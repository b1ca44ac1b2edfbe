/*
 * Tests of the track list screen and of the service that records a track, all working on files
 * under the app's storage through the MapsKit helpers. A track being recorded is shown by the
 * WritingTrack.txt and TrackName.txt files under TempFiles/OperatingTracks, which the menu action
 * creates and recording() fakes. The other tests put a track folder under Tracks, open the list,
 * select row 0 and tap one of its action icons: stop, info, map, rename or delete. The recorder
 * test feeds GPS fixes to the shadow LocationManager and reads the stored Latitude, Accuracy and
 * Time files back.
 */
package maksim.kolosov.fishersnotepad;

import static maksim.kolosov.fishersnotepad.MapsKit.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Tracks (TracksActivity) and their recorder (WriteTrackServiceVer2). */
@RunWith(RobolectricTestRunner.class)
public class TracksJobsTest {

    /**
     * A timestamp-shaped name used as the track's folder under Tracks.
     */
    static final String ID = "2024_05_01_060000";

    static TracksActivity tracks() {
        // Idling after setup lets the list load before rows are looked up.
        TracksActivity activity = Robolectric.setupActivity(TracksActivity.class);
        idle();
        return activity;
    }

    static void select(TracksActivity activity, int row) {
        RecyclerView list = activity.findViewById(R.id.tracks_recycler_view);
        // Selecting a row is needed before the action icons refer to a track.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
    }

    static String status(TracksActivity activity) {
        return ((TextView) activity.findViewById(R.id.textView375)).getText().toString();
    }

    static void recording(String id) throws Exception {
        // These two files, together with the folder, are the recording state that the stop icon
        // and the status line go by.
        write("TempFiles/OperatingTracks/WritingTrack.txt", "1");
        write("TempFiles/OperatingTracks/TrackName.txt", id);
        file("Tracks/" + id).mkdirs();
    }

    static void fix(LocationManager manager, double lat, float accuracy, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(142.5);
        location.setAccuracy(accuracy);
        location.setTime(time);
        // The clock moves six seconds ahead of each fix, and the fix is then stamped with the
        // clock's new elapsed time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(location);
        idle();
    }

    @Test
    public void recordingStartsFromTheMenuAndKeepsTheFixesOf22MetresOrBetter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TracksActivity activity = tracks();
        RoboMenuItem record = new RoboMenuItem();
        record.setTitle("Запись трека");
        // The menu item is matched by its title alone, since RoboMenuItem carries no id here.
        activity.onOptionsItemSelected(record);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);

        // The track name is made when recording starts, so the test reads it back from the marker
        // file.
        String id = read("TempFiles/OperatingTracks/TrackName.txt");
        assertTrue(file("TempFiles/OperatingTracks/WritingTrack.txt").exists());
        assertTrue(file("Tracks/" + id).isDirectory());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WriteTrackServiceVer2.class.getName(), started.getComponent().getClassName());
        assertEquals(activity.getString(R.string.track_record_is_going), status(activity));

        // The service is built from the very intent the activity started, then started with flags
        // 0 and start id 1.
        Robolectric.buildService(WriteTrackServiceVer2.class, started).create().startCommand(0, 1);
        LocationManager manager = app.getSystemService(LocationManager.class);
        fix(manager, 46.5, 22f, 1000);
        // At 22.05 m this fix is just over the limit and is dropped, while the 22 m fix before it
        // is kept.
        fix(manager, 46.6, 22.05f, 7000);
        fix(manager, 46.75, 4f, 13000);
        fix(manager, 46.8, 3.2f, 19000);

        assertArrayEquals(new String[]{"46.5", "46.75", "46.8"}, IOfunctions.ReadMassivFromFile(file("Tracks/" + id + "/Latitude.txt").getPath()));
        // Accuracy is stored as a float string, so 22 is written "22.0".
        assertArrayEquals(new String[]{"22.0", "4.0", "3.2"}, IOfunctions.ReadMassivFromFile(file("Tracks/" + id + "/Accuracy.txt").getPath()));
        assertArrayEquals(new String[]{"1000", "13000", "19000"}, IOfunctions.ReadMassivFromFile(file("Tracks/" + id + "/Time.txt").getPath()));
    }

    @Test
    public void recordingStopsFromTheList() throws Exception {
        recording(ID);
        TracksActivity activity = tracks();
        select(activity, 0);
        // The stop icon is visible because the selected track is the one being recorded.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView97).getVisibility());

        activity.findViewById(R.id.imageView97).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);

        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(WriteTrackServiceVer2.class.getName(), stopped.getComponent().getClassName());
        // After stopping, the marker file is gone and the status line shows the track as recorded.
        assertFalse(file("TempFiles/OperatingTracks/WritingTrack.txt").exists());
        assertEquals(activity.getString(R.string.track_is_recorded), status(activity));
    }

    @Test
    public void theInfoGivesStartFinishLengthAndAverageSpeed() throws Exception {
        long start = 1714543200000L;
        write("Tracks/" + ID + "/Latitude.txt", "46.5", "46.51018", "46.52036");
        write("Tracks/" + ID + "/Longitude.txt", "142.5", "142.5", "142.5");
        // Fixes ten minutes apart give a track lasting 20 minutes from start to end.
        write("Tracks/" + ID + "/Time.txt", "" + start, "" + (start + 600000), "" + (start + 1200000));
        write("Tracks/" + ID + "/Speed.txt", "1.0", "0.0", "1.0");
        TracksActivity activity = tracks();
        select(activity, 0);

        activity.findViewById(R.id.imageView99).performClick();

        String info = ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
        assertEquals("Начало трека: " + DateFunctions.DateTimeInFormatDDdotMMdotYYYYspaceHHdotMM(start)
                + "\nКонец трека: " + DateFunctions.DateTimeInFormatDDdotMMdotYYYYspaceHHdotMM(start + 1200000)
                + "\nДлина трека: 1.13 км\nСредняя скорость: 3.4 км/ч", info);
    }

    @Test
    public void aTrackOpensOnAMap() throws Exception {
        file("Tracks/" + ID).mkdirs();
        TracksActivity activity = tracks();
        select(activity, 0);

        // With no map folder present, opening on a map makes "Карта 1" and starts the map screen
        // with it and the track id.
        activity.findViewById(R.id.imageView98).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoMapsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Карта 1", open.getStringExtra("Selected Map"));
        assertEquals(ID, open.getStringExtra("Track Id"));
        assertTrue(file("Maps/Карта 1").isDirectory());

        file("Maps/Пруд").mkdirs();
        activity.findViewById(R.id.imageView98).performClick();
        // Once a second map exists, a chooser appears and the map picked there is passed in the
        // extra.
        choose("Пруд");
        assertEquals("Пруд", shadowOf(activity).getNextStartedActivity().getStringExtra("Selected Map"));
    }

    @Test
    public void aTrackIsRenamed() throws Exception {
        file("Tracks/" + ID).mkdirs();
        TracksActivity activity = tracks();
        select(activity, 0);
        ((EditText) activity.findViewById(R.id.editText12)).setText("Утренний");

        activity.findViewById(R.id.imageView102).performClick();
        // The new name is saved to Name.txt and also shown in the row at once.
        idle();

        assertEquals("Утренний", read("Tracks/" + ID + "/Name.txt"));
        RecyclerView list = activity.findViewById(R.id.tracks_recycler_view);
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textView376);
        assertEquals("Утренний", name.getText().toString());
    }

    @Test
    public void aTrackIsDeletedWithItsFishingsLink() throws Exception {
        file("Tracks/" + ID).mkdirs();
        // The track and the fishing point at each other: Fishing.txt names the fishing, and the
        // fishing's Track.txt names the track.
        write("Tracks/" + ID + "/Fishing.txt", "Рыбалка");
        write("Fishings/Рыбалка/Track.txt", ID);
        write("Fishings/Рыбалка/Date.txt", "1", "5", "2024");
        TracksActivity activity = tracks();
        select(activity, 0);

        activity.findViewById(R.id.imageView100).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);

        assertFalse(file("Tracks/" + ID).exists());
        // Deleting drops the fishing's link file but keeps the fishing folder itself.
        assertFalse(file("Fishings/Рыбалка/Track.txt").exists());
        assertTrue(file("Fishings/Рыбалка").isDirectory());
        assertEquals(activity.getString(R.string.track_was_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.tracks_recycler_view)).getAdapter().getItemCount());
    }
}
