package maksim.kolosov.fishersnotepad;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import maksim.kolosov.fishersnotepad.databases.DatabaseMaster;
import maksim.kolosov.fishersnotepad.databases.DatabaseModification;

/**
 * Splash screen. It shows a random picture and runs the startup work in the background:
 * notification channels, the database update and optional zipping of the old backup. It then opens
 * MainActivity and finishes.
 */
public class LoadingAppActivity extends AppCompatActivity
{

    public static final String CHANNEL_ID = "TrackServiceChannel";
    public static final String CHANNEL_2_ID = "DriveBackupServiceChannel";

    private static final String SPLASHES_FOLDER = "splashes_portrait";

    private AssetManager mAssets;

    private boolean mWriteExternalStoragePermissionGranted;

    private long mAppDataSize;

    // Global variable for async task
    private boolean mMonitorArchivationProgress;

    // Old directory to check and zip
    private String mOldBackupDirectory;

    ImageView imageView103;
    TextView textView80;
    LinearLayout LLarchivationProgress;
    TextView textView81;

    ProgressBar progressBar;

    AsyncTaskLoadApp task1;

    private Timer Timer1;

    private Context mContext;

    private MyBackgroundTask MyBackgroundTask1;

    @Override
    protected void onCreate (Bundle savedInstanceState) {

        super.onCreate (savedInstanceState);

        setContentView (R.layout.activity_loading_app);

        findViews();

        setTitle(getString(R.string.loading_application));

        mContext = getApplicationContext();

        // Default values
        mWriteExternalStoragePermissionGranted = false;
        mMonitorArchivationProgress = false;
        // Starts at 1, not 0, because the timer divides by this value and may run before the
        // background task has measured the data folder.
        mAppDataSize = 1;
        mOldBackupDirectory = "";

        // Start timer
        Timer1 = new Timer();
        MyBackgroundTask1 = new MyBackgroundTask();

        // The Timer will call method "run" every 1000 milliseconds
        Timer1.schedule(MyBackgroundTask1, 1000, 1000);

        setSplashPicture();

        // The archive notice appears only when write permission is already granted. The same flag,
        // captured when AsyncTaskLoadApp is constructed, gates the zipping.
        if (ContextCompat.checkSelfPermission (mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            // App already has permission
            mWriteExternalStoragePermissionGranted = true;

            // We need to detect if old version of the app backup isn't found && ask user to wait
            // because zipping archive will take some time that might confuse the user
            showBackupArchiveIsGoingLabelIfRequired();
        }


        // Async task
        new AsyncTaskLoadApp().execute();

    } // onCreate (...)

    @Override
    protected void onDestroy() {

        super.onDestroy();

        if (Timer1 != null) {
            Timer1.cancel();
        }
    }

    // Find all views on this activity
    private void findViews() {

        imageView103 = (ImageView) findViewById(R.id.imageView103);
        textView80 = (TextView) findViewById(R.id.textView80);
        LLarchivationProgress = (LinearLayout) findViewById(R.id.LLarchivationProgress);
        textView81 = (TextView) findViewById(R.id.textView81);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    /**
     * super is not called, so Back does nothing. The activity closes only through finish() in
     * onPostExecute.
     */
    @Override
    public void onBackPressed() {

        // Back button is disabled while the app is loading

    }

    // Create notification channels (required only for Android 8.0+)
    private void createNotificationChannels() {

        // NotificationChannel exists only on API 26 and later. Older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Notification channel #1
            NotificationChannel serviceChannel = new NotificationChannel(CHANNEL_ID, "Track Service Channel", NotificationManager.IMPORTANCE_DEFAULT);

            NotificationManager manager = getSystemService(NotificationManager.class);

            try {

                // Exceptions are swallowed so that a failure on the first channel does not stop
                // the second channel or the loading.
                manager.createNotificationChannel(serviceChannel);

            } catch (Exception ignored) {

            }

            // Notification channel #2
            NotificationChannel serviceChannel2 = new NotificationChannel(CHANNEL_2_ID, "Drive Backup Service Channel", NotificationManager.IMPORTANCE_DEFAULT);

            try {

                manager.createNotificationChannel(serviceChannel2);

            } catch (Exception ignored) {

            }

        }
    }

    private void setSplashPicture() {

        // Display random picture
        mAssets = getAssets();
        try {
            String[] pathes = mAssets.list(SPLASHES_FOLDER);

            Random random = new Random();
            // Picks one file uniformly from assets/splashes_portrait. On IOException the image
            // view is left as laid out.
            int randomNumber = random.nextInt(pathes.length);

            Bitmap bitmap;
            String splashPath = IOfunctions.PathCombine(SPLASHES_FOLDER, pathes[randomNumber]);
            try (InputStream splashStream = mAssets.open(splashPath)) {
                bitmap = BitmapFactory.decodeStream(splashStream);
            }
            imageView103.setImageBitmap(bitmap);
        } catch (IOException ignored) {

        }

    }

    // If user has "Блокнот рыбака" app archived backup, we need to track
    // archive creation to show user alert sign
    private void showBackupArchiveIsGoingLabelIfRequired() {

        String externalStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
        String oldTopDirectory = IOfunctions.PathCombine(externalStorageDirectory,"Блокнот Рыбака");
        oldTopDirectory = IOfunctions.PathCombine(oldTopDirectory,"maksim.kolosov.fishersnotepad");

        // Stored even when the folder is absent. The background task checks FolderExists again
        // before zipping.
        mOldBackupDirectory = oldTopDirectory;

        if (IOfunctions.FolderExists(oldTopDirectory)) {

            // Old directory exists but is it empty?

            int numberOfFolders = IOfunctions.NumberOfFoldersInFolder(oldTopDirectory);

            if (numberOfFolders > 0) {

                // Check if there is a backup folder
                String backupZip = IOfunctions.PathCombine(externalStorageDirectory, "Fishersnotepad_backup");

                // The notice appears only when the old folder has subfolders and no
                // Fishersnotepad_backup folder exists yet.
                if (IOfunctions.FolderExists(backupZip) == false) {

                    // Show tips that it may take a while and it would be archived to /sdcard/Fishersnotepad_backup folder
                    textView80.setVisibility(View.VISIBLE);
                    LLarchivationProgress.setVisibility(View.VISIBLE);
                    textView81.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);

                }

            }
        }

    }

    public class AsyncTaskLoadApp extends AsyncTask<Void, Void, Void>
    {

        private boolean modifyBackup;

        public AsyncTaskLoadApp() {

            super();

            // Copied at construction, on the UI thread in onCreate, after the permission check has
            // set the flag.
            modifyBackup = mWriteExternalStoragePermissionGranted;

        }

        // After completing execution of given task, control will return here.
        @Override
        protected void onPostExecute(Void result)
        {

            super.onPostExecute(result);

            // Forced to 100% because the timer estimate may stop short of it, or no archiving ran
            // at all.
            textView81.setText("100%");
            progressBar.setProgress(100);

            // Finally, let's open Main Activity
            Intent intent = new Intent (mContext, MainActivity.class);
            startActivity (intent);
            finish();

        }

        // Runs on a separate thread, so it doesn't block the UI
        @Override
        protected Void doInBackground(Void... params)
        {

            // Sleep to let the LoadingAppActivity to be loaded
            try {

                Thread.sleep(500);

            } catch (InterruptedException ignored) {

            }

            // Create notification channels
            createNotificationChannels();

            try {

                Thread.sleep(500);

            } catch (InterruptedException ignored) {

            }

            // Creating or updating database
            try {

                // A NullPointerException from the update or the zipping skips the remaining steps,
                // but MainActivity still opens.
                DatabaseModification databaseModification = new DatabaseModification(mContext);
                databaseModification.performModification();

                try {

                    Thread.sleep(500);

                } catch (InterruptedException ignored) {

                }

                // Move and zip the old backup folder
                if (modifyBackup && IOfunctions.FolderExists(mOldBackupDirectory)) {

                    // For monitoring archive created
                    String directoryToMonitor = new DatabaseMaster(mContext).getProgramFilesDirectory();

                    // The parent of the program files directory is measured. Its total size is the
                    // denominator for the progress.
                    directoryToMonitor = IOfunctions.GetParentDirectoryPath (directoryToMonitor);

                    // Size of directory - data directory
                    mAppDataSize = IOfunctions.FolderSize(directoryToMonitor);

                    // Start monitoring of archivation!
                    mMonitorArchivationProgress = true;

                    databaseModification.moveAndZipBackup();

                }

            } catch (NullPointerException ignored) {

            }

            // Cleared on every path, so the timer stops updating before onPostExecute shows 100%.
            mMonitorArchivationProgress = false;

            return null;
        }

    } // class AsyncTaskLoadApp extends AsyncTask<Void, Void, Void>

    // Shows archivation progress once a second
    class MyBackgroundTask extends TimerTask {
        public void run() {

            // TimerTask runs on the Timer's own thread, so view updates are posted to the UI
            // thread.
            LoadingAppActivity.this.runOnUiThread(new Runnable() {

                public void run() {

                    if (mMonitorArchivationProgress) {

                        String directoryToMonitor = IOfunctions.PathCombine(Environment.getExternalStorageDirectory().getAbsolutePath(),"Fishersnotepad_backup");
                        if (IOfunctions.FolderExists(directoryToMonitor)) {
                            String zipToMonitor = IOfunctions.PathCombine(directoryToMonitor, "Fishersnotepad_backup.zip");
                            if (IOfunctions.FileExists(zipToMonitor)) {

                                long fileSize = IOfunctions.FileSize(zipToMonitor);
                                // Zip size as a percentage of data size, computed in long. A 30 MB
                                // zip of 120 MB of data gives 25%. The cap keeps the bar within
                                // range if the zip outgrows the measured size.
                                int progress = (int) ( fileSize * 100 / mAppDataSize );

                                if (progress > 100) {
                                    progress = 100;
                                }

                                String progressText = String.valueOf(progress) + "%";

                                textView81.setText(progressText);

                                // Set progress
                                progressBar.setProgress(progress);

                            }
                        }
                    }
                }
            });
        }
    }


} // public class LoadingAppActivity extends AppCompatActivity
