/*
 * Lets the user back up the app's data folder into one zip file on external storage and restore it
 * from that zip. Tapping a panel asks for confirmation, then an AsyncTask zips or unzips on a
 * background thread. Meanwhile a Timer ticking once a second estimates percent progress on the UI
 * thread by comparing file and folder sizes. The tasks and the timer share the activity's fields.
 * The "is going" flags block new operations and the back button, and mMonitorProgress turns
 * polling on only after the size used as the divisor has been measured. The restore panel is shown
 * only while the backup zip exists, and the zip's modification time is shown as the latest backup
 * date.
 */
package maksim.kolosov.fishersnotepad;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import maksim.kolosov.fishersnotepad.databases.DatabaseMaster;
import maksim.kolosov.fishersnotepad.databases.DatabaseModification;

public class DataBackupActivity extends AppCompatActivity {

    /**
     * Kept so the anonymous listeners, the dialogs and the tasks can reach the activity for
     * strings and Toasts.
     */
    private final Context mContext = this;
    AlertDialog.Builder adb;

    // Permission Request
    private final int permissionWriteExternalStorage = 1;


    /**
     * The application directory is the parent of the database's program files directory and is
     * both what gets zipped and where a restore unzips to. The backup folder and zip path live
     * under external storage.
     */
    private String mApplicationDirectory;
    private String mBackupDirectory;
    private String mBackupFilePath;

    /**
     * The running flags and progress values are changed in the tasks' onPreExecute and
     * onPostExecute on the UI thread. The click handlers, backPress and the timer read them to
     * decide what is allowed and shown.
     */
    private boolean mDataBackupIsGoing;
    private int mDataBackupProgress;
    private boolean mDataRestoreIsGoing;
    private int mDataRestoreProgress;
    private boolean mDataRestoreFailed;

    /**
     * Divisors for the progress percentages. The data folder size is the backup divisor and the
     * zip size is the restore divisor. Each is measured in doInBackground just before
     * mMonitorProgress is set.
     */
    private long mAppDataSize;
    private long mBackupSize;


    //Layout Views
    LinearLayout LLdataBackup;
    LinearLayout LLdataRestore;
    LinearLayout LLbackupProgress;
    LinearLayout LLrestoreProgress;
    TextView textView300;
    TextView textView402;
    TextView textView403;
    ProgressBar progressBar2;
    TextView textView404;
    TextView textView405;
    TextView textView406;
    ProgressBar progressBar3;


    /**
     * Stays false until a divisor is ready, so timer ticks before that point change nothing.
     */
    private boolean mMonitorProgress;
    private Timer Timer1;
    private MyBackgroundTask MyBackgroundTask1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_backup);

        //Locate the views in activity_data_backup.xml
        findViews();

        this.setTitle(getString(R.string.backup));

        mDataBackupIsGoing = false;
        mDataRestoreIsGoing = false;

        mMonitorProgress = false;
        mDataBackupProgress = 0;
        mDataRestoreProgress = 0;
        Timer1 = new Timer();
        MyBackgroundTask1 = new MyBackgroundTask();
        // First tick after one second, then every second for the life of the activity until
        // onDestroy cancels it.
        Timer1.schedule(MyBackgroundTask1, 1000, 1000);

        // Must run before the UI updates below, because updateDataRestoreUI decides whether to
        // show the restore panel from mBackupFilePath.
        initializeDirectoriesAndPaths();


        updateDataBackupUI();
        updateDataRestoreUI();

        setViewsListeners();

        //Show Home button
        try{
            // getSupportActionBar can return null when the theme has no action bar. The catch
            // leaves the screen without a home button in that case.
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException npe) {
        }

    }

    @Override
    public void onBackPressed() {
        // Routed through backPress, so leaving is ignored while a backup or restore is running.
        backPress();
    }

    @Override
    protected void onDestroy() {
        // Stops the periodic ticks so they don't keep posting UI updates after the activity is
        // destroyed.
        Timer1.cancel();
        super.onDestroy();
    }

    //Handle ActionBar item clicks
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button is blocked the same way as the back key, and the event is still passed
        // on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            backPress();
        }
        return super.onOptionsItemSelected(item);
    }

    private void findViews() {
        LLdataBackup = findViewById(R.id.LLdataBackup);
        LLdataRestore = findViewById(R.id.LLdataRestore);
        LLbackupProgress = findViewById(R.id.LLbackupProgress);
        LLrestoreProgress = findViewById(R.id.LLrestoreProgress);
        textView300 = findViewById(R.id.textView300);
        textView402 = findViewById(R.id.textView402);
        textView403 = findViewById(R.id.textView403);
        progressBar2 = findViewById(R.id.progressBar2);
        textView404 = findViewById(R.id.textView404);
        textView405 = findViewById(R.id.textView405);
        textView406 = findViewById(R.id.textView406);
        progressBar3 = findViewById(R.id.progressBar3);
    }

    private void setViewsListeners() {
        LLdataBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Taps are ignored while either operation runs, so two tasks never work on the
                // same files at once. The dialog is not cancelable, so only its buttons close it.
                if (!mDataBackupIsGoing && !mDataRestoreIsGoing) {
                    adb = new AlertDialog.Builder(mContext);
                    adb.setTitle(mContext.getString(R.string.app_name));
                    adb.setIcon(R.mipmap.labelpng1_3);
                    adb.setMessage(mContext.getString(R.string.launch_data_backup_question));
                    adb.setPositiveButton(mContext.getString(R.string.yes), new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A fresh task is created on each confirmation, because an AsyncTask
                            // instance can be executed only once.
                            new AsyncTaskBackupData(mContext).execute();
                        }
                    });
                    adb.setNegativeButton(mContext.getString(R.string.not_now), new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    adb.setCancelable(false);
                    adb.show();
                }
            }
        });

        LLdataRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!mDataBackupIsGoing && !mDataRestoreIsGoing) {
                    adb = new AlertDialog.Builder(mContext);
                    adb.setTitle(mContext.getString(R.string.app_name));
                    adb.setIcon(R.mipmap.labelpng1_3);
                    adb.setMessage(mContext.getString(R.string.launch_restoring_data_from_backup_question));
                    adb.setPositiveButton(mContext.getString(R.string.yes), new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new AsyncTaskRestoreData(mContext).execute();
                        }
                    });
                    adb.setNegativeButton(mContext.getString(R.string.not_now), new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    adb.setCancelable(false);
                    adb.show();
                }
            }
        });

    }


    /**
     * While a backup runs, this shows the progress row with the current percent. Otherwise it
     * resets the text and bar to zero and hides the row.
     */
    private void updateDataBackupUI() {
        if (mDataBackupIsGoing) {
            textView300.setText(mContext.getString(R.string.creating_data_backup_is_going_three_dots));
            LLbackupProgress.setVisibility(View.VISIBLE);
            String progress = String.valueOf(mDataBackupProgress) + "%";
            textView403.setText(progress);
            progressBar2.setProgress(mDataBackupProgress);
        } else {
            textView300.setText(mContext.getString(R.string.data_backup));
            textView403.setText("0%");
            progressBar2.setProgress(0);
            LLbackupProgress.setVisibility(View.GONE);
        }
    }


    /**
     * If the path is null or no zip exists there, the restore panel is hidden and the label keeps
     * only its caption with no date. Otherwise the panel is shown, the restore progress row
     * follows mDataRestoreIsGoing, and the label gets the zip's last-modified time in short
     * format.
     */
    private void updateDataRestoreUI() {
        if (mBackupFilePath != null) {
            if (IOfunctions.FileExists(mBackupFilePath)) {
                if (mDataRestoreIsGoing) {
                    textView404.setText(mContext.getString(R.string.restore_data_from_backup_is_going_three_dots));
                    LLrestoreProgress.setVisibility(View.VISIBLE);
                    String progress = String.valueOf(mDataRestoreProgress) + "%";
                    textView406.setText(progress);
                    progressBar3.setProgress(mDataRestoreProgress);
                } else {
                    textView404.setText(mContext.getString(R.string.restore_data_from_backup));
                    textView406.setText("0%");
                    progressBar3.setProgress(0);
                    LLrestoreProgress.setVisibility(View.GONE);
                }
                LLdataRestore.setVisibility(View.VISIBLE);
                File file = new File(mBackupFilePath);
                long fileLastModifiedDate = file.lastModified();
                String lastBackupDate = DateFunctions.DateTimeInShortFormat(fileLastModifiedDate, mContext);
                lastBackupDate = mContext.getString(R.string.date_and_time_of_latest_data_backup_colon) + " " + lastBackupDate;
                textView405.setText(lastBackupDate);

            } else {
                textView405.setText(mContext.getString(R.string.date_and_time_of_latest_data_backup_colon));
                LLdataRestore.setVisibility(View.GONE);
            }

        } else {
            textView405.setText(mContext.getString(R.string.date_and_time_of_latest_data_backup_colon));
            LLdataRestore.setVisibility(View.GONE);
        }
    }


    private void initializeDirectoriesAndPaths() {
        // All needed directories
        DatabaseMaster databaseMaster = new DatabaseMaster(mContext);
        String dbPath = databaseMaster.getProgramFilesDirectory();
        mApplicationDirectory = IOfunctions.GetParentDirectoryPath(dbPath);
        mBackupDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The returned path replaces mBackupDirectory and is the base for the zip path on the next
        // line.
        mBackupDirectory = IOfunctions.CreateFolderIfNotExistsString(mBackupDirectory, "Fishersnotepad_backup");
        mBackupFilePath = IOfunctions.PathCombine(mBackupDirectory, "Fishersnotepad_backup.zip");
    }


    private void backPress() {
        if (!mDataBackupIsGoing && !mDataRestoreIsGoing) {
            finish();
        }
    }


    /**
     * Runs on the Timer's own thread, so all work is posted to the UI thread, where the views and
     * the shared fields are touched.
     */
    class MyBackgroundTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (mMonitorProgress) {

                        if (mDataBackupIsGoing) {

                            if (IOfunctions.FileExists(mBackupFilePath)) {
                                long currentSize = IOfunctions.FileSize(mBackupFilePath);
                                // The multiply happens before the divide, in long, to keep integer
                                // precision. For example, 500,000 bytes written of 2,000,000 bytes
                                // of data gives 50,000,000 / 2,000,000 = 25%. The clamp keeps a
                                // zip larger than the measured data at 100.
                                mDataBackupProgress = (int) ((currentSize * 100) / mAppDataSize);
                                if (mDataBackupProgress > 100) mDataBackupProgress = 100;
                            } else {
                                mDataBackupProgress = 0;
                            }
                            updateDataBackupUI();
                        }

                        if (mDataRestoreIsGoing) {

                            // Compares the growing extracted folder with the compressed zip size.
                            // For example, a 1,000,000-byte zip with 1,500,000 bytes extracted
                            // gives 150, clamped to 100.
                            long currentSize = IOfunctions.FolderSize(mApplicationDirectory);
                            mDataRestoreProgress = (int) ((currentSize * 100) / mBackupSize);
                            if (mDataRestoreProgress > 100) mDataRestoreProgress = 100;
                            // Also refreshes the latest-backup date label.
                            updateDataRestoreUI();
                        }

                    }

                }
            });
        }
    }



    // AsyncTask Restoring Data From Backup
    private class AsyncTaskRestoreData extends AsyncTask<Void, Void, Void> {

        private Context context;

        private AsyncTaskRestoreData(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set on the UI thread before the background work starts, so taps and back presses are
            // blocked from this point on. Clearing the failed flag keeps an earlier failure from
            // showing a Toast for this run.
            mDataRestoreIsGoing = true;
            mDataRestoreFailed = false;
            mDataRestoreProgress = 0;
            updateDataRestoreUI();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The archive is read through before anything is deleted, so one that can't be read
            // or extracted leaves the data as it is.
            try {
                ZipFile zipFile = new ZipFile(mBackupFilePath);
                try {
                    byte[] buffer = new byte[1024];
                    for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements(); ) {
                        InputStream is = zipFile.getInputStream(entries.nextElement());
                        try {
                            // The bytes are thrown away. Only reading each entry to its end
                            // matters, so that read errors surface as an IOException here.
                            while (is.read(buffer) >= 0) {
                            }
                        } finally {
                            // Each stream and the archive are closed in finally blocks, even when
                            // a read throws.
                            is.close();
                        }
                    }
                } finally {
                    zipFile.close();
                }
            } catch (IOException ioe) {
                // onPostExecute reads this flag to show the failure Toast. The early return skips
                // deleting the folders.
                mDataRestoreFailed = true;
                return null;
            }

            // Delete All Folders Inside Application Folder
            IOfunctions.DeleteAllFoldersInsideFolder(mApplicationDirectory);

            // Measured before monitoring starts so the first tick divides by this zip's size.
            mBackupSize = IOfunctions.FileSize(mBackupFilePath);
            mMonitorProgress = true;
            try {
                // A failure here only sets the flag. The task still goes on to the database step
                // below.
                ZipFunctions.unzipToFolder(mBackupFilePath, mApplicationDirectory);
            } catch (IOException ioe) {
                mDataRestoreFailed = true;
            }

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }

            // Do modifications of Data Base
            DatabaseModification databaseModification = new DatabaseModification(mContext);
            // Runs whether or not extraction succeeded.
            databaseModification.performModification();

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Clears the shared state on the UI thread, which stops the timer's polling and
            // unblocks the buttons and back navigation.
            mDataRestoreIsGoing = false;
            mMonitorProgress = false;
            mDataRestoreProgress = 0;
            updateDataRestoreUI();
            if (mDataRestoreFailed) {
                Toast.makeText(mContext, mContext.getString(R.string.restore_data_from_backup_failed), Toast.LENGTH_LONG).show();
            }

        }
    }




    // AsyncTask Backup Application's Data
    private class AsyncTaskBackupData extends AsyncTask<Void, Void, Void> {

        private Context context;

        private AsyncTaskBackupData(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set on the UI thread before doInBackground, so the click handlers and backPress see
            // the backup as running.
            mDataBackupIsGoing = true;
            mDataBackupProgress = 0;
            updateDataBackupUI();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Any earlier backup is kept as a ".old" copy so it can be put back if zipping fails.
            // A stale ".old" is deleted first so the rename has a free target. On success the copy
            // is deleted. On IOException the partial zip is removed and the copy is renamed back
            // to the zip path.
            File previousBackup = new File(mBackupFilePath + ".old");
            previousBackup.delete();
            new File(mBackupFilePath).renameTo(previousBackup);
            // Clears the zip path in case the rename did not move the file, so the size polling
            // measures only the new archive.
            IOfunctions.DeleteFileIfExists(mBackupFilePath);
            // Measured before mMonitorProgress is set so the timer never divides by a size from an
            // earlier run.
            mAppDataSize = IOfunctions.FolderSize(mApplicationDirectory);
            mMonitorProgress = true;
            try {
                ZipFunctions.zipFilesAndFoldersFromFolder(mApplicationDirectory, mBackupFilePath);
                previousBackup.delete();
            } catch (IOException ioe) {
                IOfunctions.DeleteFileIfExists(mBackupFilePath);
                previousBackup.renameTo(new File(mBackupFilePath));
            }

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            mDataBackupIsGoing = false;
            mMonitorProgress = false;
            mDataBackupProgress = 0;
            updateDataBackupUI();
            // A new zip may now exist, so the restore panel and its date are refreshed too.
            updateDataRestoreUI();

        }
    }



}
