/*
 * Tests DriveBackupActivity and DriveBackupService against a local DriveServer that holds Drive
 * items by id and parent. setUp starts the server, makes AsyncTasks run inline and switches to
 * UTC. It also writes a 1.5 kb note so every test has data. Tests open the screen, answer its
 * sign-in request, start a job from a row through the confirmation dialog, and build the service
 * from the intent the screen started. waitFor then polls, because the job works on other threads
 * and on the main looper. The screen and the service share job state through
 * OperatingDriveBackupDatabaseMaster: the backup-going marker and the progress value.
 */
package maksim.kolosov.fishersnotepad;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import maksim.kolosov.fishersnotepad.activities.DriveBackupActivity;
import maksim.kolosov.fishersnotepad.databases.DatabaseMaster;
import maksim.kolosov.fishersnotepad.databases.OperatingDriveBackupDatabaseMaster;
import maksim.kolosov.fishersnotepad.services.DriveBackupService;
import stubs.DriveServer;

/** The backup screen's jobs against the Drive stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DriveBackupJobsTest {

    private Application app;
    private DriveServer drive;
    private DatabaseMaster db;
    /**
     * Writes and reads the same backup-going marker and progress value the service and the screen
     * use. Tests use it to fake a job in progress or to poll for the end.
     */
    private OperatingDriveBackupDatabaseMaster jobs;
    private DriveBackupActivity screen;
    /**
     * The default time zone saved in setUp and put back in tearDown, because setUp changes it for
     * the whole JVM.
     */
    private TimeZone zone;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        drive = DriveServer.start();
        // The look-up AsyncTask runs where it is started, so its faults reach the test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        zone = TimeZone.getDefault();
        // UTC makes the Drive time 07:08:09Z appear as 07:08 in the date text.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        db = new DatabaseMaster(app);
        jobs = new OperatingDriveBackupDatabaseMaster(app);
        // 1536 single-byte UTF-8 characters make 1536 bytes, which the confirmation message shows
        // as 1.5 kb.
        write(db.getProgramFilesDirectory() + "/Notes/1/NoteText.txt", "x".repeat(1536)); // 1.5 kb
    }

    @After
    public void tearDown() throws IOException {
        // The server is stopped after each test so the next setUp can start a new one.
        drive.stop();
        TimeZone.setDefault(zone);
    }

    @Test
    public void openingSignsInAndShowsLatestBackupDateAndDataSize() throws IOException {
        DriveServer.Item folder = drive.add("root", "Fishersnotepad_backup", null);
        // An empty Backup_done.txt with a created time gives the date the screen shows as the
        // latest backup.
        drive.add(folder.id, "Backup_done.txt", new byte[0]).createdTime = "2024-05-06T07:08:09.000Z";
        jobs.createBackupIsGoingTxtFileIfNotExists(); // a backup at 5% when the screen opens
        jobs.updateProgressTxtFile(5);
        open();
        // idleFor advances the main-looper clock 3 s, so delayed checks of the job state run and
        // show the cancel button.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.button).getVisibility());
        jobs.deleteBackupIsGoingTxtFile(); // the job ends before sign-in is answered
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));

        signIn();
        assertEquals("user@example.com", text(R.id.textView30));
        // The created time 2024-05-06T07:08:09Z is formatted in UTC as day, month name, year and
        // hours:minutes.
        assertEquals("Дата и время резервной копии: 06 May 2024   07:08", text(R.id.textView78));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.LLdriveRestore).getVisibility());
        screen.findViewById(R.id.LLdriveBackup).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        String message = ((TextView) confirm.findViewById(android.R.id.message)).getText().toString();
        // The message is also passed as the failure text, so a mismatch prints what the dialog
        // actually said.
        assertTrue(message, message.contains("будет загружено до 1.5 kb данных"));
    }

    @Test
    public void cancelledSignInClosesTheScreen() {
        jobs.createBackupIsGoingTxtFileIfNotExists();
        open();
        // The screen's sign-in request is answered with a cancel instead of an account.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
        jobs.deleteBackupIsGoingTxtFile(); // a job ending later starts no look-up on the closed screen
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void backupZipsTextFoldersSyncsPicturesAndVideosByNameAndShowsProgress() throws Exception {
        write(db.getProgramFilesDirectory() + "/Basins/Lake/Description.txt", "deep");
        write(db.getPicturesDirectory() + "/a.jpg", "picture a");
        write(db.getPicturesDirectory() + "/b.jpg", "picture b");
        write(db.getVideoDirectory() + "/v.mp4", "video");
        DriveServer.Item folder = drive.add("root", "Fishersnotepad_backup", null);
        DriveServer.Item pictures = drive.add(folder.id, "Pictures_backup", null);
        DriveServer.Item kept = drive.add(pictures.id, "a.jpg", "picture a".getBytes());
        drive.add(pictures.id, "gone.jpg", "deleted on the phone".getBytes());
        open();
        signIn();

        ServiceController<DriveBackupService> service = startJob(R.id.LLdriveBackup);
        // The backup runs in the service, so the test polls until it reaches its last step.
        waitFor(this::backupDone);
        // The 3 s let the screen read progress 100 and update its label and bar.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("100%", text(R.id.textView75));
        assertEquals(100, ((ProgressBar) screen.findViewById(R.id.progressBar5)).getProgress());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.LLdriveBackupProgress).getVisibility());

        // Each top-level text folder becomes its own zip in Text_backup, so Notes and Basins give
        // two archives.
        assertEquals(Set.of("Notes.zip", "Basins.zip"), names(drive.find(folder.id, "Text_backup").id));
        byte[] notes = drive.content(drive.find(drive.find(folder.id, "Text_backup").id, "Notes.zip"));
        // Entry names are relative to the zipped folder, so the note is stored as 1/NoteText.txt.
        assertEquals("x".repeat(1536), unzip(notes, "1/NoteText.txt"));
        assertEquals(Set.of("a.jpg", "b.jpg"), names(pictures.id));
        // The same id shows that a.jpg, already on Drive under the same name, was kept and not
        // uploaded again. gone.jpg, missing on the phone, was removed.
        assertEquals(kept.id, drive.find(pictures.id, "a.jpg").id);
        assertArrayEquals("picture b".getBytes(), drive.content(drive.find(pictures.id, "b.jpg")));
        DriveServer.Item video = drive.find(drive.find(folder.id, "Video_backup").id, "v.mp4");
        assertArrayEquals("video".getBytes(), drive.content(video));
        assertEquals("video/mp4", video.mimeType);
        assertNotNull(drive.find(folder.id, "Backup_done.txt"));

        // Destroying the service ends the job; the screen then hides the progress row and shows a
        // new backup date.
        service.destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, screen.findViewById(R.id.LLdriveBackupProgress).getVisibility());
        assertTrue(text(R.id.textView78).startsWith("Дата и время резервной копии: "));
    }

    @Test
    public void restoreBringsBackWhatWasBackedUp() throws Exception {
        String notes = db.getProgramFilesDirectory() + "/Notes";
        write(db.getPicturesDirectory() + "/a.jpg", "picture a");
        // A full backup is made and its service destroyed before the local data changes.
        run(true).destroy();
        // After the backup, note 1 is changed and note 2 is added. a.jpg is deleted and c.jpg is
        // added. The restore must undo all four.
        write(notes + "/1/NoteText.txt", "changed");
        write(notes + "/2/NoteText.txt", "new");
        Files.delete(Paths.get(db.getPicturesDirectory(), "a.jpg"));
        write(db.getPicturesDirectory() + "/c.jpg", "picture c");
        open();
        signIn();
        startJob(R.id.LLdriveRestore);
        waitFor(() -> jobs.retrieveProgress() == 100); // written after the last step (with no videos)
        assertEquals("x".repeat(1536), read(notes + "/1/NoteText.txt"));
        // The restore removes the note folder that did not exist at backup time.
        assertFalse(Files.exists(Paths.get(notes, "2")));
        assertEquals("picture a", read(db.getPicturesDirectory() + "/a.jpg"));
        // The restore also deletes the picture that was never backed up.
        assertFalse(Files.exists(Paths.get(db.getPicturesDirectory(), "c.jpg")));
    }

    @Test
    public void aListingLostDuringRestoreIsTriedAgainAndLosesNothing() throws Exception {
        String note = db.getProgramFilesDirectory() + "/Notes/1/NoteText.txt";
        run(true).destroy();
        write(note, "changed");
        // failNext(1) is armed before the restore starts. The restore must still reach progress
        // 100 with the backed-up note text.
        drive.failNext(1);
        run(false);
        waitFor(() -> jobs.retrieveProgress() == 100);
        assertEquals("x".repeat(1536), read(note));
    }

    /** Runs a backup (until done) or starts a restore, as the screen starts them. */
    private ServiceController<DriveBackupService> run(boolean backup) throws InterruptedException {
        // "BackupOrRestore" true starts a backup and false a restore; the account is the one
        // signIn() reports.
        Intent job = new Intent(app, DriveBackupService.class)
                .putExtra("Account", new android.accounts.Account("user@example.com", "com.google")).putExtra("BackupOrRestore", backup);
        // startCommand(0, 1) delivers the intent with no flags and start id 1, as a first start.
        ServiceController<DriveBackupService> service = Robolectric.buildService(DriveBackupService.class, job).create().startCommand(0, 1);
        // Only a backup is awaited here; callers poll a restore themselves.
        if (backup) waitFor(this::backupDone);
        return service;
    }

    @Test
    public void aStickyRestartWithoutItsIntentStopsTheService() {
        ServiceController<DriveBackupService> service = Robolectric.buildService(DriveBackupService.class).create();
        // A null intent gives the service no account and no job. The test expects it to stop
        // itself.
        service.get().onStartCommand(null, 0, 1); // as the system restarts a killed sticky service
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void cancellingARunningBackupStopsItAndSignOutClosesTheScreen() throws Exception {
        open();
        signIn();
        ServiceController<DriveBackupService> service = startJob(R.id.LLdriveBackup);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.button).getVisibility());
        screen.findViewById(R.id.button).performClick();
        // Confirming the cancel clears the marker and stops the service. The service then stops
        // itself once its thread notices.
        confirm();
        assertFalse(jobs.isBackupGoing());
        assertEquals(DriveBackupService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        DriveServer.Item folder = drive.find("root", "Fishersnotepad_backup");
        // The folder may not exist yet when the job is stopped early, so a missing folder counts
        // the same as a missing Backup_done.txt.
        assertNull(folder == null ? null : drive.find(folder.id, "Backup_done.txt"));

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // This view signs out, and the screen then finishes.
        screen.findViewById(R.id.textView107).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        jobs.createBackupIsGoingTxtFileIfNotExists(); // a job run later from a new screen
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        jobs.deleteBackupIsGoingTxtFile(); // ends without a look-up on this closed one
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Opens the screen as MainActivity's backup menu item does. */
    private void open() {
        // setup() runs the activity through create, start and resume. During that, the screen
        // starts the sign-in request that signIn() answers.
        screen = Robolectric.buildActivity(DriveBackupActivity.class, new Intent(app, DriveBackupActivity.class)).setup().get();
    }

    private void signIn() {
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The result carries only the account name, which the screen then shows.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_NAME, "user@example.com"));
        shadowOf(getMainLooper()).idle();
    }

    /** Taps the job's row, confirms, and runs the service the screen started. */
    private ServiceController<DriveBackupService> startJob(int row) {
        screen.findViewById(row).performClick();
        confirm();
        // Robolectric records the service the screen started but does not run it. The test builds
        // that service from the recorded intent.
        Intent started = shadowOf(app).getNextStartedService();
        return Robolectric.buildService(DriveBackupService.class, started).create().startCommand(0, 1);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Backup_done.txt, the backup's last step, is on Drive; progress 100 is written right after it. */
    private boolean backupDone() {
        DriveServer.Item folder = drive.find("root", "Fishersnotepad_backup");
        // Backup_done.txt appears before progress 100 is written, so both are checked before the
        // backup counts as done.
        return folder != null && drive.find(folder.id, "Backup_done.txt") != null && jobs.retrieveProgress() == 100;
    }

    /** Runs the main looper (where the job's steps continue) until done, for at most 20 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 2000 rounds of 10 ms is about 20 s. Each round runs the tasks the job's threads
        // posted to the main looper.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked again after the loop, so a timeout fails the test instead of passing on.
        assertTrue(done.getAsBoolean());
    }

    private Set<String> names(String parentId) {
        Set<String> names = new HashSet<>();
        // A set ignores the order in which the server lists children.
        for (DriveServer.Item i : drive.children(parentId)) names.add(i.name);
        return names;
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String unzip(byte[] zip, String entry) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            // Entries are read one at a time until the name matches. The method returns null when
            // no entry has that name.
            for (ZipEntry e; (e = in.getNextEntry()) != null; )
                if (e.getName().equals(entry)) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        return null;
    }

    private static void write(String path, String text) throws IOException {
        Path p = Paths.get(path);
        // Parent folders are made first. Files.write replaces any earlier content of the file.
        Files.createDirectories(p.getParent());
        Files.write(p, text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }
}
