/*
 * Shared steps for the Robolectric map tests. They drain the main looper, set up and read the
 * files under the app's external files directory, answer the latest dialog, reach the `GoogleMap`
 * inside the map screen's fragment and dispatch raw touch gestures to its view. Each step that
 * changes the UI ends by draining the main looper, so the test reads state only after the posted
 * work has run. `answer`, `choose` and `press` all act on whichever dialog was shown last.
 */
package maksim.kolosov.fishersnotepad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** Small steps shared by the tests of maps, tracks, transport and compass. */
class MapsKit {

    /**
     * Runs every task that is due now on the paused main looper, without moving its clock forward.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets AsyncTasks finish on their threads and their results reach the main looper. */
    static void settle() throws InterruptedException {
        // Ten rounds of 50 ms of real sleep for the worker threads, each followed by 300 ms of
        // looper time. That is about half a second of wall time and three seconds of looper time,
        // enough for results and any delayed posts to arrive.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    /**
     * Resolves a relative path under the app's external files directory, the same root the screens
     * read and write.
     */
    static File file(String path) {
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), path);
    }

    static void write(String path, String... lines) throws IOException {
        File f = file(path);
        // The parent folders are created first, so a single call can lay out a whole nested path
        // such as Maps/<map>/Points/<name>.
        f.getParentFile().mkdirs();
        // The lines are joined with "\n", and a final newline is added, then written as UTF-8. So
        // `write(p, "46.5")` stores "46.5\n".
        Files.write(f.toPath(), (String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
    }

    static String read(String path) {
        // Reads through the app's own IOfunctions helper, so values are read back exactly as the
        // screens read them.
        return IOfunctions.ReadStringFromFile(file(path).getPath());
    }

    /**
     * Lays out a point the way the screens store it: one folder per point name, holding
     * Latitude.txt and Longitude.txt with one value each.
     */
    static void point(String map, String name, String lat, String lon) throws IOException {
        write("Maps/" + map + "/Points/" + name + "/Latitude.txt", lat);
        write("Maps/" + map + "/Points/" + name + "/Longitude.txt", lon);
    }

    /**
     * Casts the most recent dialog to the AppCompat AlertDialog, so it fails if the latest dialog
     * is of another kind.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types the text into the open input dialog and presses its positive button. */
    static void answer(String text) {
        // The dialog must have an EditText with the id input_text.
        AlertDialog d = dialog();
        ((EditText) d.findViewById(R.id.input_text)).setText(text);
        press(d, DialogInterface.BUTTON_POSITIVE);
    }

    /** Picks the item with this text in the open list dialog, then presses its positive button. */
    static void choose(String item) {
        // Every item whose text matches is clicked. If none matches, only the positive button is
        // pressed.
        AlertDialog d = dialog();
        ListView list = d.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i).toString())) {
                list.performItemClick(null, i, i);
            }
        }
        // Pressing positive after the pick lets the same step cover lists that act at once and
        // lists that wait for confirmation.
        press(d, DialogInterface.BUTTON_POSITIVE);
    }

    static void press(Dialog d, int button) {
        // Both the AppCompat and the platform AlertDialog are handled, because the screens build
        // both kinds.
        if (d instanceof AlertDialog) ((AlertDialog) d).getButton(button).performClick();
        else ((android.app.AlertDialog) d).getButton(button).performClick();
        idle();
    }

    /**
     * Asks the fragment for its map and drains the looper so that the callback has run. The
     * one-element array lets the lambda hand the map back out.
     */
    static GoogleMap map(GoMapsActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        mapFragment(activity).getMapAsync(m -> map[0] = m);
        idle();
        return map[0];
    }

    /**
     * The fragment's root view, which gesture helpers send touch events to.
     */
    static View mapView(GoMapsActivity activity) {
        return mapFragment(activity).getView();
    }

    /**
     * Finds the SupportMapFragment by the id mapFragment in the screen's fragment manager.
     */
    private static SupportMapFragment mapFragment(GoMapsActivity activity) {
        return (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mapFragment);
    }

    /** A finger held at (x, y) past the long-press timeout, moved through the points given, then lifted. */
    static void longPress(View view, float x, float y, float... moveTo) {
        // Every event uses the same time as both down time and event time, and only the looper
        // clock marks the hold.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // One second of looper time passes while the finger is down, which is past the long-press
        // timeout, so the view sees a long press before any move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // `moveTo` is read as (x, y) pairs. An odd last value is ignored, and the lift happens at
        // the last pair, or at the start if there are none.
        for (int i = 0; i + 1 < moveTo.length; i += 2) {
            x = moveTo[i];
            y = moveTo[i + 1];
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A finger put down at (x, y), moved by (dx, dy) at once, then lifted: the map pans. */
    static void swipe(View view, float x, float y, float dx, float dy) {
        // The move is a single jump by (dx, dy), and the lift happens at the end point.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    /**
     * Down and up are sent at the same point with no time between them, so the event counts as a
     * tap, not a long press or a drag.
     */
    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
