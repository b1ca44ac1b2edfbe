/*
 * Lets the user sign in with a Google account and then start or cancel a Google Drive backup or
 * restore, which runs in DriveBackupService while this screen only shows its state. onCreate
 * starts sign-in, and onActivityResult hands a successful result to handleSignInIntent. That
 * method builds the Drive client, puts the account into the service intent and starts the task
 * that looks up the last backup date and the local data size. A Handler runnable polls
 * OperatingDriveBackupDatabaseMaster for the backup and restore flags and the progress, and
 * redraws through updateUI when something changes. Each click action first checks sign-in, network
 * and whether a job is running.
 */
package maksim.kolosov.fishersnotepad.activities;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;

import java.lang.ref.WeakReference;
import java.util.Collections;

import maksim.kolosov.fishersnotepad.DriveServiceHelper;
import maksim.kolosov.fishersnotepad.IOfunctions;
import maksim.kolosov.fishersnotepad.R;
import maksim.kolosov.fishersnotepad.databases.DatabaseMaster;
import maksim.kolosov.fishersnotepad.databases.OperatingDriveBackupDatabaseMaster;
import maksim.kolosov.fishersnotepad.services.DriveBackupService;
import maksim.kolosov.fishersnotepad.utils.NetworkUtil;

public class DriveBackupActivity extends AppCompatActivity{

    /**
     * Used here only to get the local program files directory whose size is shown before a backup.
     */
    DatabaseMaster mDatabaseMaster;
    Context mContext;
    /**
     * Created in requestSignIn and used again for sign-out. The sign-out click needs isSignedIn,
     * which is set only after sign-in has succeeded.
     */
    GoogleSignInClient mGoogleSignInClient;
    /**
     * Stays null until sign-in succeeds. The look-up task reads it in onPreExecute, so that task
     * is started only after handleSignInIntent has set it.
     */
    DriveServiceHelper mDriveServiceHelper;
    /**
     * Matched in onActivityResult to pick out the sign-in result.
     */
    static final int sSignInRequestCode = 1;
    /**
     * Extra key under which the signed-in Account is passed to the service.
     */
    static final String sAccount = "Account";
    /**
     * Extra key telling the service which job to run: true for backup, false for restore.
     */
    static final String sBackupOrRestore = "BackupOrRestore";
    boolean isSignedIn;
    /**
     * Set by the look-up task when a non-empty backup date came back, and required by the restore
     * click.
     */
    boolean isDriveBackupFound;
    /**
     * Local copies of the flags in the store, refreshed by the poll. While either is true, back,
     * home, backup, restore and sign-out are all blocked.
     */
    boolean isBackupGoing;
    boolean isRestoreGoing;
    /**
     * Empty until the look-up task finishes, and the backup click needs it non-empty, so a backup
     * can't start before the size is known for the confirmation dialog.
     */
    String mDataSizeString;
    /**
     * An empty string means no backup is known, and updateUI then hides the restore row.
     */
    String mDriveBackupDateString;
    /**
     * One intent is reused for every start and for stopService; its extras are overwritten on each
     * start.
     */
    Intent mBackupServiceIntent;
    Account mAccount;
    OperatingDriveBackupDatabaseMaster mOperatingDriveBackupDatabaseMaster;
    /**
     * A single progress value from the store, shown as a percentage on whichever progress row is
     * visible.
     */
    int mProgress;
    /**
     * Kept so onDestroy can remove the self-reposting poll.
     */
    Handler mUiHandler;


    //views
    LinearLayout mLLdriveBackup, mLLdriveBackupProgress, mLLdriveRestore, mLLdriveRestoreProgress, mLLaccountInfo;
    TextView mTextView54, mTextView78, mTextView75, mTextView79, mTextView30, mTextView107;
    Button mCancelButton;
    ProgressBar mProgressBar5, mProgressBar6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_backup);
        setTitle("Резервное копирование");

        // Views must be looked up before listeners are attached and before the first poll can call
        // updateUI.
        findViewsByIds();

        mContext = DriveBackupActivity.this;

        mDatabaseMaster = new DatabaseMaster(this);
        mOperatingDriveBackupDatabaseMaster = new OperatingDriveBackupDatabaseMaster(mContext);
        isSignedIn = false;
        isDriveBackupFound = false;
        mDataSizeString = "";
        mDriveBackupDateString = "";
        mBackupServiceIntent = new Intent(mContext, DriveBackupService.class);
        // The flags start at their stored values so a job that is already running is known.
        // mProgress starts at 0, so the first poll redraws only if a flag flipped or the stored
        // progress is not 0.
        isBackupGoing = mOperatingDriveBackupDatabaseMaster.isBackupGoing();
        isRestoreGoing = mOperatingDriveBackupDatabaseMaster.isRestoreGoing();
        mProgress = 0;

        // Opens the account picker; the result comes back in onActivityResult.
        requestSignIn();

        setViewsListeners();

        //handler for update UI
        final Handler handler = new Handler();
        mUiHandler = handler;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A closed screen stops polling, so a job ending later starts no look-up for it.
                if (isFinishing()) return;

                // The previous values are kept both to detect a change and to restore the old
                // state if reading fails.
                boolean wasBackupGoing = isBackupGoing;
                boolean wasRestoreGoing = isRestoreGoing;
                int hadProgress = mProgress;

                boolean isReadingSuccessful = true;

                try{
                    isBackupGoing = mOperatingDriveBackupDatabaseMaster.isBackupGoing();
                    isRestoreGoing = mOperatingDriveBackupDatabaseMaster.isRestoreGoing();
                    mProgress = mOperatingDriveBackupDatabaseMaster.retrieveProgress();
                }
                catch (Exception e){
                    // Any exception during the reads counts as a failed poll, and the earlier
                    // values are put back below.
                    isReadingSuccessful = false;
                }

                if (isReadingSuccessful) {

                    if (isBackupGoing != wasBackupGoing || isRestoreGoing != wasRestoreGoing || mProgress != hadProgress) { //something changed
                        // When a backup or restore has just ended, the backup date and data size
                        // are looked up again once signed in (before that there is no Drive
                        // client; sign-in starts the look-up), because either may have changed;
                        // that task calls updateUI itself.
                        if (wasBackupGoing && !isBackupGoing && isSignedIn) {
                            // Starting a new look-up lets the restore row and date appear after a
                            // first backup, and lets the size reflect data changed by a restore.
                            new AsyncTaskCheckAndDisplayLastBackupDateAndDetermineDataSize(DriveBackupActivity.this).execute();
                        } else if (wasRestoreGoing && !isRestoreGoing && isSignedIn) {
                            new AsyncTaskCheckAndDisplayLastBackupDateAndDetermineDataSize(DriveBackupActivity.this).execute();
                        } else
                            updateUI();
                    }


                }
                else {
                    // Putting the old values back means the next successful read is compared
                    // against the last known good state and not against partly updated fields.
                    isBackupGoing = wasBackupGoing;
                    isRestoreGoing = wasRestoreGoing;
                    mProgress = hadProgress;
                }

                // The runnable reposts itself, so the state is polled every 3 s after the first
                // immediate run, until the screen closes.
                handler.postDelayed(this, 3000); //delay 3000 ms = 3 s
            }
        });

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Shows the up arrow, which onOptionsItemSelected handles as android.R.id.home.
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }

    @Override
    protected void onDestroy() {
        // Removing every callback ends the poll chain, so it never runs against a destroyed
        // activity.
        if (mUiHandler != null) mUiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while a job runs, so the user has to cancel it first.
        if (!isBackupGoing && !isRestoreGoing)
            super.onBackPressed();
    }

    private void findViewsByIds(){
        mLLdriveBackup = (LinearLayout) findViewById(R.id.LLdriveBackup);
        mLLdriveBackupProgress = (LinearLayout) findViewById(R.id.LLdriveBackupProgress);
        mLLdriveRestore = (LinearLayout) findViewById(R.id.LLdriveRestore);
        mLLdriveRestoreProgress = (LinearLayout) findViewById(R.id.LLdriveRestoreProgress);
        mTextView54 = (TextView) findViewById(R.id.textView54);
        mTextView78 = (TextView) findViewById(R.id.textView78);
        mTextView75 = (TextView) findViewById(R.id.textView75);
        mTextView79 = (TextView) findViewById(R.id.textView79);
        mProgressBar5 = (ProgressBar) findViewById(R.id.progressBar5);
        mProgressBar6 = (ProgressBar) findViewById(R.id.progressBar6);
        mCancelButton = (Button) findViewById(R.id.button);
        mLLaccountInfo = (LinearLayout) findViewById(R.id.LLaccountInfo);
        mTextView30 = (TextView) findViewById(R.id.textView30);
        mTextView107 = (TextView) findViewById(R.id.textView107);
    }

    private void setViewsListeners(){
        //mLLdriveBackup
        mLLdriveBackup.setOnClickListener(v -> {
            // All conditions have to hold; otherwise the click is silently ignored.
            if (isSignedIn && !mDataSizeString.isEmpty() && NetworkUtil.isNetworkConnected(mContext) &&
                    !isBackupGoing && !isRestoreGoing) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

                alertDialogBuilder.setTitle("Резервное копирование");
                alertDialogBuilder.setIcon(R.mipmap.labelpng1_3);

                alertDialogBuilder
                        .setMessage("При резервном копировании на Google Drive будет загружено до " + mDataSizeString +
                                " данных приложения Блокнот Рыбака.Соответствующий объём Вашего интернет-трафика будет израсходован!\n" +
                                "Запустить резервное копирование на Google Drive?")
                        .setPositiveButton("Да", (dialog, which) -> {
                            dialog.dismiss();
                            // true selects a backup in the service; the account extra was already
                            // added at sign-in.
                            mBackupServiceIntent.putExtra(sBackupOrRestore, true);
                            startService(mBackupServiceIntent);
                            // The fields still say no job is running, so the progress row appears
                            // only when the poll reads a changed flag from the store.
                            updateUI();
                        })
                        .setNegativeButton("Не сейчас", (dialog, which) -> dialog.cancel());
                alertDialogBuilder.setCancelable(false);
                AlertDialog alert = alertDialogBuilder.create();
                alert.show();
            }
        });


        //mLLdriveRestore
        mLLdriveRestore.setOnClickListener(v -> {
            // Restore also needs a backup found by the look-up task.
            if (isSignedIn && isDriveBackupFound && NetworkUtil.isNetworkConnected(mContext) &&
                    !isBackupGoing && !isRestoreGoing) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

                alertDialogBuilder.setTitle("Восстановление из резервной копии");
                alertDialogBuilder.setIcon(R.mipmap.labelpng1_3);

                alertDialogBuilder
                        .setMessage("При восстановлении из резервной копии все данные приложения Блокнот Рыбака, " +
                                "сохранённые на устройстве, будут удалены (кроме локальной резервной копии, если она есть), а на устройство будут загружены данные " +
                                "приложения Блокнот Рыбака, сохранённые на Google Drive. Соответствующий объём Вашего интернет-трафика будет израсходован!\n" +
                                "Запустить восстановление из резервной копии на Google Drive?")
                        .setPositiveButton("Да", (dialog, which) -> {
                            dialog.dismiss();
                            // false selects a restore in the service.
                            mBackupServiceIntent.putExtra(sBackupOrRestore, false);
                            startService(mBackupServiceIntent);
                            updateUI();
                        })
                        .setNegativeButton("Не сейчас", (dialog, which) -> dialog.cancel());
                alertDialogBuilder.setCancelable(false);
                AlertDialog alert = alertDialogBuilder.create();
                alert.show();
            }
        });

        //mTextView107 sign out
        mTextView107.setOnClickListener(v -> {
            if (isSignedIn && NetworkUtil.isNetworkConnected(mContext) &&
                    !isBackupGoing && !isRestoreGoing) {
                // When sign-out succeeds the screen closes, so opening it again asks for an
                // account again; on failure only a toast is shown.
                mGoogleSignInClient.signOut().addOnSuccessListener(aVoid -> finish()).addOnFailureListener(e -> Toast.makeText(mContext, "Произошла ошибка", Toast.LENGTH_SHORT).show());
            }
        });

        //cancel button
        mCancelButton.setOnClickListener(v -> {
            if (isBackupGoing || isRestoreGoing) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                alertDialogBuilder.setTitle(getString(R.string.app_name));
                alertDialogBuilder.setIcon(R.mipmap.labelpng1_3);
                alertDialogBuilder
                        .setMessage(isRestoreGoing ? "Отменить восстановление данных?" : "Отменить резервное копирование?")
                        .setPositiveButton("Да", (dialog, which) -> {

                            // Both flag files are deleted whichever job runs, then the service is
                            // stopped. The next poll reads both flags as false and, if signed in,
                            // starts a new look-up.
                            mOperatingDriveBackupDatabaseMaster.deleteBackupIsGoingTxtFile();
                            mOperatingDriveBackupDatabaseMaster.deleteRestoreIsGoingTxtFile();
                            stopService(mBackupServiceIntent);
                        })
                        .setNegativeButton("Нет", (dialog, which) -> dialog.dismiss());
                alertDialogBuilder.setCancelable(false);
                AlertDialog alert = alertDialogBuilder.create();
                alert.show();
            }
        });
    }

    private void updateUI(){

        // The restore row is shown only when a backup date is known.
        if (!mDriveBackupDateString.isEmpty())
            mLLdriveRestore.setVisibility(View.VISIBLE);
        else mLLdriveRestore.setVisibility(View.GONE);


        //mTextView30 and mLLaccountInfo
        if (isSignedIn) {
            mLLaccountInfo.setVisibility(View.VISIBLE);
            if (mAccount != null) {
                mTextView30.setText(mAccount.name);
            } else mTextView30.setText("");
            // The sign-out link is hidden while a job runs, matching the guard on its click.
            if (!isBackupGoing && !isRestoreGoing) mTextView107.setVisibility(View.VISIBLE);
            else mTextView107.setVisibility(View.GONE);
        } else {
            mTextView30.setText("");
            mLLaccountInfo.setVisibility(View.GONE);
        }

        if (isBackupGoing) {
            mLLdriveBackupProgress.setVisibility(View.VISIBLE);
            // With a stored progress of 40, this shows "40%" and sets the bar to 40.
            mTextView75.setText(mProgress + "%");
            mProgressBar5.setProgress(mProgress);
            mTextView54.setText("Идёт резервное копирование данных на Google Drive...");
        } else {
            // Resetting to 0 when no backup runs keeps the next backup from showing an old
            // percentage.
            mTextView75.setText("0%");
            mProgressBar5.setProgress(0);
            mLLdriveBackupProgress.setVisibility(View.GONE);
            mTextView54.setText("Резервная копия данных создаётся на Вашем Google Drive в папке Fishersnotepad_backup");
        }

        if (isRestoreGoing) {
            mLLdriveRestoreProgress.setVisibility(View.VISIBLE);
            mTextView79.setText(mProgress + "%");
            mProgressBar6.setProgress(mProgress);
            mTextView78.setText("Идёт восстановление данных из резервной копии на Google Drive...");
        } else {
            // Same reset for the restore row. When idle, the backup date replaces the progress
            // caption, and it stays empty if none was found.
            mTextView79.setText("0%");
            mProgressBar6.setProgress(0);
            mLLdriveRestoreProgress.setVisibility(View.GONE);
            mTextView78.setText(mDriveBackupDateString.isEmpty() ? "" : ("Дата и время резервной копии: " + mDriveBackupDateString));
        }

        // Cancel is offered only while a job runs, matching the guard in its click listener.
        if (isBackupGoing || isRestoreGoing) {
            mCancelButton.setVisibility(View.VISIBLE);
        } else mCancelButton.setVisibility(View.GONE);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Like back, home closes the screen only when no job is running.
                if (!isBackupGoing && !isRestoreGoing)
                    finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        if (requestCode == sSignInRequestCode) {
            // If the user cancels sign-in or it fails, the screen closes, since every action here
            // needs an account.
            if (resultCode == RESULT_OK) {
                handleSignInIntent(resultData);
            } else
                finish();
        }
    }

    private void requestSignIn() {
        // Asks for the email and the Drive file scope; the credential built after sign-in uses the
        // same scope.
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"))
                        .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, signInOptions);
        // The result is delivered to onActivityResult under sSignInRequestCode.
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), sSignInRequestCode);
    }

    private void handleSignInIntent(Intent sighInIntent) {
        GoogleSignIn.getSignedInAccountFromIntent(sighInIntent)
                .addOnSuccessListener(googleSignInAccount -> {
                    GoogleAccountCredential credential =
                            GoogleAccountCredential.usingOAuth2(mContext, Collections.singleton("https://www.googleapis.com/auth/drive.file"));
                    // The account is kept so updateUI can show its name and the service intent can
                    // carry it.
                    mAccount = googleSignInAccount.getAccount();
                    credential.setSelectedAccount(mAccount);
                    Drive googleDriveService =
                            new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential)
                                    .setApplicationName("Fishing Drive Database")
                                    .setRootUrl(System.getProperty("fishersnotepad.drive.rootUrl", Drive.DEFAULT_ROOT_URL))
                                    .build();
                    mDriveServiceHelper = new DriveServiceHelper(mContext, googleDriveService);
                    // The account is put on the intent now, so every later startService passes it
                    // to the service.
                    mBackupServiceIntent.putExtra(sAccount, mAccount);
                    // Only from here on do the click guards allow any action.
                    isSignedIn = true;
                    Toast.makeText(mContext, "Вход в Google Drive успешно выполнен", Toast.LENGTH_SHORT).show();
                    // Started only now, because the task needs the Drive helper created above.
                    new AsyncTaskCheckAndDisplayLastBackupDateAndDetermineDataSize(DriveBackupActivity.this).execute();

                })
                .addOnFailureListener(exception -> Toast.makeText(mContext, "Ошибка входа в Google Drive", Toast.LENGTH_SHORT).show());
    }


    //Implementation of AsyncTasks

    private static class AsyncTaskCheckAndDisplayLastBackupDateAndDetermineDataSize extends AsyncTask<Void, Void, Void> {

        /**
         * A weak reference keeps the task from holding on to a closed activity, and each UI
         * callback checks it for null or finishing.
         */
        private WeakReference<DriveBackupActivity> mActivityWeakReference;
        /**
         * A please-wait dialog that can't be cancelled, shown in onPreExecute and dismissed in
         * onPostExecute, so it blocks the screen while the look-up runs.
         */
        AlertDialog alertDialog;

        /**
         * These values are copied on the UI thread in onPreExecute, so doInBackground reads no
         * activity fields.
         */
        DriveServiceHelper driveServiceHelper;
        String driveBackupDate;
        String appDataDirectory;
        String appDataSize;

        private AsyncTaskCheckAndDisplayLastBackupDateAndDetermineDataSize(DriveBackupActivity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DriveBackupActivity activity = mActivityWeakReference.get();
            if (activity != null && !activity.isFinishing()) {
                activity.mTextView78.setText("Поиск резервной копии на Google Drive ...");
                driveServiceHelper = activity.mDriveServiceHelper;
                driveBackupDate = "";
                // The directory whose total size is measured in the background.
                appDataDirectory = activity.mDatabaseMaster.getProgramFilesDirectory();

                LayoutInflater inflaterAlertDialog = LayoutInflater.from(activity);
                View subView = inflaterAlertDialog.inflate(R.layout.dialog_please_wait, null);
                AlertDialog.Builder alertDialogBuilderInner = new AlertDialog.Builder(activity);
                alertDialogBuilderInner.setView(subView);
                alertDialogBuilderInner.setCancelable(false);
                alertDialog = alertDialogBuilderInner.create();
                alertDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // This runs off the main thread. An empty result means no backup was found, and
            // onPostExecute relies on that.
            driveBackupDate = driveServiceHelper.getDriveBackupDate();
            // Turns the local app data directory into a size string for the backup confirmation
            // dialog.
            appDataSize = IOfunctions.FolderSizeString(appDataDirectory);
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            DriveBackupActivity activity = mActivityWeakReference.get();
            if (activity != null && !activity.isFinishing()) {
                alertDialog.dismiss();
                // An empty date clears the found flag, which blocks restore again if a backup
                // disappeared.
                if (!driveBackupDate.isEmpty()) {
                    activity.isDriveBackupFound = true;
                } else activity.isDriveBackupFound = false;
                activity.mDriveBackupDateString = driveBackupDate;
                // A non-empty size string lets the backup click pass its guard; updateUI then
                // shows the restore row and date from these values.
                activity.mDataSizeString = appDataSize;
                activity.updateUI();
            }
        }
    }

}
