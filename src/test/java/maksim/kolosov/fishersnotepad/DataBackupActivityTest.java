/*
 * Tests the local backup of the app's Fishings folder to Fishersnotepad_backup.zip in external
 * storage, and the restore from that zip. A PausedExecutorService holds the AsyncTask background
 * work until the test calls runAll(), so the screen can be checked between starting a job and
 * finishing it. confirm() taps a row, accepts its dialog and runs the main-looper work that
 * follows. StatisticsActivityTest.fishing() makes the record folders; the assertions show record
 * "a" as Fishings/a holding Basin.txt.
 */
package maksim.kolosov.fishersnotepad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DataBackupActivityTest {

    /** Taps a row and answers yes. */
    static void confirm(View row) {
        // The click opens the confirmation dialog; the latest dialog's positive button accepts it.
        row.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the accepted dialog posted to the main thread, such as starting the
        // task.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backsUpTheAppFolderToTheZipAndRestoresItFromThere() {
        StatisticsActivityTest.fishing("a", "06", "Ока", "Отличный");
        File fishings = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Fishings");
        // The executor must be swapped in before the activity is set up, so every task the screen
        // starts waits here.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        DataBackupActivity activity = Robolectric.setupActivity(DataBackupActivity.class);
        // No zip exists yet in a fresh test, so the restore row stays hidden.
        assertEquals(View.GONE, activity.LLdataRestore.getVisibility());

        confirm(activity.LLdataBackup);
        // The background work has not run yet, so only the in-progress label is set.
        assertEquals(activity.getString(R.string.creating_data_backup_is_going_three_dots), activity.textView300.getText().toString());
        background.runAll();
        // Called on the test thread after the background work finished, one tick reports the
        // finished state as 100%.
        activity.new MyBackgroundTask().run(); // a tick of the progress timer before the job ends
        assertEquals("100%", activity.textView403.getText().toString());
        // Idling delivers the task's result to the main thread, which hides the progress row and
        // shows restore.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.LLbackupProgress.getVisibility());
        File zip = new File(Environment.getExternalStorageDirectory(), "Fishersnotepad_backup/Fishersnotepad_backup.zip");
        assertEquals(View.VISIBLE, activity.LLdataRestore.getVisibility());
        // The shown date is the zip file's last-modified time, formatted with DateFunctions.
        assertEquals(activity.getString(R.string.date_and_time_of_latest_data_backup_colon) + " "
                + DateFunctions.DateTimeInShortFormat(zip.lastModified(), activity), activity.textView405.getText().toString());

        // The changes come after the backup: a new record b is added and a/Basin.txt is deleted. A
        // correct restore must remove b and bring the file back.
        StatisticsActivityTest.fishing("b", "07", "Волга", "Слабый");
        new File(fishings, "a/Basin.txt").delete();
        confirm(activity.LLdataRestore);
        assertEquals(View.VISIBLE, activity.LLrestoreProgress.getVisibility());
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.LLrestoreProgress.getVisibility());
        // Only "a" is left, so the restore replaces the folder rather than merging into it.
        assertArrayEquals(new String[]{"a"}, fishings.list());
        assertEquals("Ока", IOfunctions.ReadStringFromFile(new File(fishings, "a/Basin.txt").getPath()));
    }

    @Test
    public void aBackupThatCantBeReadLeavesTheDataAndSaysSo() {
        StatisticsActivityTest.fishing("a", "06", "Ока", "Отличный");
        File fishings = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Fishings");
        File zip = new File(Environment.getExternalStorageDirectory(), "Fishersnotepad_backup/Fishersnotepad_backup.zip");
        zip.getParentFile().mkdirs();
        // Plain text written at the zip's path leaves a backup file that exists but is not an
        // archive.
        IOfunctions.WriteStringToFile("не архив", zip.getPath());
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        DataBackupActivity activity = Robolectric.setupActivity(DataBackupActivity.class);

        // The restore row can be tapped here because a backup file is present when the screen
        // opens.
        confirm(activity.LLdataRestore);
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        // The failed restore left record a unchanged and reported the failure in a toast.
        assertArrayEquals(new String[]{"a"}, fishings.list());
        assertEquals("Ока", IOfunctions.ReadStringFromFile(new File(fishings, "a/Basin.txt").getPath()));
        assertEquals(activity.getString(R.string.restore_data_from_backup_failed), ShadowToast.getTextOfLatestToast());
    }
}
