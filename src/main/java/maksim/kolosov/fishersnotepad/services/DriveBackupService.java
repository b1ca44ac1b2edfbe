/*
 * Runs a backup of the app's text folders, pictures and videos to Google Drive, or a restore from
 * it, as a foreground service driven by a string-keyed state machine. onStartCommand builds a
 * Drive client for the account passed in the intent and reads the mode. It prepares the working
 * folder and a zero progress value through OperatingDriveBackupDatabaseMaster, then calls
 * performBackupToDrive or performRestoreFromDrive. Each call runs the step named in mNextStep as
 * one DriveServiceHelper task; on success the callback stores any result in a field, sets the next
 * step and calls the same method again. In most steps a failure or a missing network waits 15
 * seconds and repeats the step, and each step first checks the going-flag and stops the service
 * when it is off.
 */
package maksim.kolosov.fishersnotepad.services;

import android.accounts.Account;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;

import java.util.Collections;
import java.util.List;

import maksim.kolosov.fishersnotepad.DriveServiceHelper;
import maksim.kolosov.fishersnotepad.IOfunctions;
import maksim.kolosov.fishersnotepad.MassivesFunctions;
import maksim.kolosov.fishersnotepad.R;
import maksim.kolosov.fishersnotepad.databases.DatabaseMaster;
import maksim.kolosov.fishersnotepad.databases.OperatingDriveBackupDatabaseMaster;
import maksim.kolosov.fishersnotepad.utils.NetworkUtil;

/**
 * All run state lives in instance fields because each step ends in a callback and the next step
 * reads what the previous one stored; both flows share the folder ID, index and progress fields.
 */
public class DriveBackupService extends Service {
    /**
     * Channel ID given to NotificationCompat.Builder for the foreground notification that
     * onStartCommand posts with ID 2.
     */
    public static final String CHANNEL_2_ID = "DriveBackupServiceChannel";
    /**
     * Intent extra keys read in onStartCommand: sAccount carries the android.accounts.Account used
     * for the Drive credential, and sBackupOrRestore carries a boolean where true selects backup
     * and false selects restore.
     */
    static final String
            sAccount = "Account",
            sBackupOrRestore = "BackupOrRestore";
    /**
     * Set in onStartCommand around the authorised Drive client; every step issues its remote and
     * local work through it, including the retry delays and the final pause.
     */
    DriveServiceHelper mDriveServiceHelper;
    /**
     * Set to the service itself in onCreate and used as the Context for the credential, the
     * notification, the helper and every network check.
     */
    Context mContext;
    /**
     * Listings of the Drive Pictures_backup and Video_backup folders, filled by the "Get Drive ...
     * list" steps; backup passes them to the upload calls, and restore walks them by index to
     * download each file.
     */
    List<com.google.api.services.drive.model.File> mDrivePictures, mDriveVideoFiles;
    /**
     * The local picture and video file names are read once in onCreate; mTextBackupFoldersNames
     * comes from retrieveTextBackupFoldersNames and is filtered only in backup mode.
     */
    String[] mPicturesFilesNames, mVideoFilesNames, mTextBackupFoldersNames;
    /**
     * Drive folder IDs returned by the create-if-not-exists steps, plus the name of the step to
     * run next. A later step reads these IDs, so the step that stores an ID must run first;
     * mNextStep must match a case label exactly, character for character.
     */
    String
            mFishersnotepadBackupFolderId,
            mTextBackupFolderId,
            mVideoBackupFolderId,
            mPicturesBackupFolderId,
            mNextStep;
    /**
     * Cursors into the text folder list, the picture list and the video list, zeroed in onCreate
     * and advanced by one after each finished item; mProgress holds the last percentage computed.
     */
    int
            mCurrentIndexOfPicture,
            mCurrentIndexOfTextBackupFolder,
            mCurrentIndexOfVideoFile,
            mProgress;
    /**
     * Byte totals for backup progress: the size calculation step sets mWholeBackupSize once, and
     * mAccumulativeSize grows by each finished item's local size.
     */
    long
            mWholeBackupSize,
            mAccumulativeSize;
    /**
     * True for backup, false for restore; the intent default is true, so a missing extra means
     * backup.
     */
    boolean
            mBackupOrRestore;
    /**
     * mDatabaseMaster supplies the local directory paths; mOperatingDriveBackupDatabaseMaster
     * handles the working folder, the going-flags and the progress text file.
     */
    DatabaseMaster mDatabaseMaster;
    OperatingDriveBackupDatabaseMaster mOperatingDriveBackupDatabaseMaster;

    /**
     * Prepares the state that does not depend on the intent: the database helpers, zeroed counters
     * and the local picture and video names. onCreate runs once per instance before the first
     * onStartCommand, so these name lists reflect the folders at that moment and are not read
     * again.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        mContext = this;

        //создание объектов работы с Базами Данных
        mDatabaseMaster = new DatabaseMaster(this);
        mOperatingDriveBackupDatabaseMaster = new OperatingDriveBackupDatabaseMaster(mContext);

        //414141 шаг 0
        mCurrentIndexOfTextBackupFolder = 0;
        mProgress = 0;
        mAccumulativeSize = 0;

        //составление массива имён файлов Предметных фотографий
        String[] picturesFilesNames = IOfunctions.ListOfFilesInFolder(mDatabaseMaster.getPicturesDirectory());
        mPicturesFilesNames = picturesFilesNames;

        //414141 шаг 0
        mCurrentIndexOfPicture = 0;

        //составление массива имён файлов Предметных видео
        String[] videoFilesNames = IOfunctions.ListOfFilesInFolder(mDatabaseMaster.getVideoDirectory());
        mVideoFilesNames = videoFilesNames;

        //414141 шаг 0
        mCurrentIndexOfVideoFile = 0;

    }//onCreate()

    /**
     * Configures the Drive client for the passed account, enters the foreground, builds the text
     * folder list and prepares the working folder, then starts the first step of the chosen flow.
     * The rest of the run continues in task callbacks after this method returns.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart after the process was killed delivers no intent, so the account and
        // mode are unknown and the service stops.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        //получение credential для использования Google Drive REST API
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(
                mContext, Collections.singleton(DriveScopes.DRIVE_FILE));
        Account account = intent.getParcelableExtra(sAccount);
        // The default here is true, so an intent without this extra starts a backup.
        mBackupOrRestore = intent.getBooleanExtra(sBackupOrRestore, true);
        credential.setSelectedAccount(account);
        // The root URL is taken from the system property fishersnotepad.drive.rootUrl when it is
        // set, otherwise Drive's default endpoint is used.
        Drive googleDriveService = new Drive.Builder(
                AndroidHttp.newCompatibleTransport(),
                new GsonFactory(),
                credential)
                .setApplicationName("Fishing Drive Database")
                .setRootUrl(System.getProperty("fishersnotepad.drive.rootUrl", Drive.DEFAULT_ROOT_URL))
                .build();

        //создание объекта драйва
        DriveServiceHelper driveServiceHelper = new DriveServiceHelper(mContext, googleDriveService);
        mDriveServiceHelper = driveServiceHelper;

        //создание переменных для запуска на foreground
        String text;
        if (!mBackupOrRestore) {
            text = "Идёт восстановление данных";
        }
        else {
            text = "Идёт резервное копирование";
        }
        int icon;
        if (!mBackupOrRestore) {
            icon = R.drawable.ic_cloud_download_black_24dp;
        }
        else {
            icon = R.drawable.ic_cloud_upload_black_24dp;
        }

        //запуск на foreground
        startForeground(2, new NotificationCompat.Builder(mContext, CHANNEL_2_ID)
                .setContentTitle(text)
                .setSmallIcon(icon)
                .build());

        //414141 шаг 0
        //составление списка имён папок Текстового Резервного Копирования
        retrieveTextBackupFoldersNames();

        //414141 шаг 1
        mNextStep = "Create folder Fishersnotepad_backup if not exists";

        //414141 Запуск непосредственного копирования
        if (mBackupOrRestore) {
            //создание доп. ресурсов внутри папки OperatingDriveBackup
            mOperatingDriveBackupDatabaseMaster.cleanInsideOperatingDriveBackupFolder();
            mOperatingDriveBackupDatabaseMaster.createBackupIsGoingTxtFileIfNotExists();
            mOperatingDriveBackupDatabaseMaster.updateProgressTxtFile(0);

            //запуск непосредственного резервного копирования
            performBackupToDrive();
        }
        else {
            //создание доп. ресурсов внутри папки OperatingDriveBackup
            mOperatingDriveBackupDatabaseMaster.cleanInsideOperatingDriveBackupFolder();
            mOperatingDriveBackupDatabaseMaster.createRestoreIsGoingTxtFileIfNotExists();
            mOperatingDriveBackupDatabaseMaster.updateProgressTxtFile(0);

            //запуск непосредственного восстановления
            performRestoreFromDrive();
        }

        //Если сервис будет принудительно уничтожен системой по нонсенсу аля нехватка памяти
        // (иными словами, если ну очень необходимо),
        // то после того, как ресурсы системы освободятся, сервис перезапустится.
        return START_STICKY;

    }//onStartCommand()

    /**
     * Runs after any step calls stopSelf; the working folder is cleared again here, whichever flow
     * ended and at whichever step.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        //414141 удаление ненужных данных из папки OperatingDriveBackup
        mOperatingDriveBackupDatabaseMaster.cleanInsideOperatingDriveBackupFolder();

    }//onDestroy()

    /**
     * The service is only started, never bound, so binding gets no interface.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs one backup step per call, chosen by mNextStep. Order: root folder, delete
     * Backup_done.txt on Drive, create and empty Text_backup, total the local size, zip and upload
     * each text folder, then Pictures_backup and Video_backup are each pruned, listed and filled
     * file by file, then Backup_done.txt is written and the service stops after a 4 second pause.
     */
    private void performBackupToDrive() {

        // The switch compares strings with equals; a value with no matching case does nothing, and
        // the service then stays in the foreground with no task running.
        switch (mNextStep) {

            //414141 шаг 1
            case "Create folder Fishersnotepad_backup if not exists":
                // Every case begins with this check, so a cancelled backup is noticed at the next
                // step boundary, not in the middle of a running upload.
                if (mOperatingDriveBackupDatabaseMaster.isBackupGoing()) {
                    // Without a network the step is not tried; it waits 15 seconds and runs again
                    // with the same mNextStep, and failures retry the same way with no retry
                    // limit.
                    if (NetworkUtil.isNetworkConnected(mContext)) {
                        //определение ID нужной папки
                        mDriveServiceHelper.createFishersnotepadBackupFolderIfNotExistsTask()
                                .addOnSuccessListener(fishersnotepadBackupFolderId -> {
                                    // This ID is the parent of Text_backup, Pictures_backup and
                                    // Video_backup created later, so this step has to succeed
                                    // before any of them.
                                    mFishersnotepadBackupFolderId = fishersnotepadBackupFolderId;

                                    //following
                                    mNextStep = "Delete file Backup_done.txt if exists";
                                    // Called from inside the success callback, so the next step
                                    // starts only after this step's task has completed.
                                    performBackupToDrive();

                                })
                                .addOnFailureListener(nle -> {
                                    //возврат в текущий метод
                                    sleepTaskAndReturnToPerformBackupToDrive();
                                });
                    }
                    else {
                        //возврат в текущий метод
                        sleepTaskAndReturnToPerformBackupToDrive();
                    }
                }
                else {
                    // stopSelf leads to onDestroy, which clears the working folder.
                    stopSelf();
                }
                break;

            //414141 шаг 2
            case "Delete file Backup_done.txt if exists":
                // The delete here and updateDriveBackupDoneTxtFileTask in the last upload step
                // bracket all uploads, so Backup_done.txt is written again only once every earlier
                // step has succeeded.
                if (mOperatingDriveBackupDatabaseMaster.isBackupGoing()) {
                    if (NetworkUtil.isNetworkConnected(mContext)) {
                        mDriveServiceHelper.deleteDriveBackupDoneTxtFileIfExistsTask()
                                .addOnSuccessListener(responce -> {
                                    //following
                                    mNextStep = "Create folder Text_backup if not exists";
                                    performBackupToDrive();

                                })
                                .addOnFailureListener(nle -> {
                                    //возврат в текущий метод
                                    sleepTaskAndReturnToPerformBackupToDrive();
                                });
                    }
                    else {
                        //возврат в текущий метод
                        sleepTaskAndReturnToPerformBackupToDrive();
                    }
                }
                else {
                    stopSelf();
                }
                break;

            //414141 шаг 3a
            case "Create folder Text_backup if not exists":
                // Text_backup is created under the root folder ID stored in step 1.
                if (mOperatingDriveBackupDatabaseMaster.isBackupGoing()) {
                    if (NetworkUtil.isNetworkConnected(mContext)) {
                        //создание текстовой резервной папки
                        mDriveServiceHelper.createFolderIfNotExistsTask("Text_backup",
                                mFishersnotepadBackupFolderId)
                                .addOnSuccessListener(textBackupFolderId -> {
                                    mTextBackupFolderId = textBackupFolderId;

                                    //following
                                    mNextStep = "Clean inside folder Text_backup";
                                    performBackupToDrive();

                                })
                                .addOnFailureListener(nle -> {
                                    //возврат в текущий метод
                                    sleepTaskAndReturnToPerformBackupToDrive();
                                });
                    }
                    else {
                        //возврат в текущий метод
                        sleepTaskAndReturnToPerformBackupToDrive();
                    }
                }
                else {
                    stopSelf();
                }
                break;

            //414141 шаг 3b
            case "Clean inside folder Text_backup":
                if (mOperatingDriveBackupDatabaseMaster.isBackupGoing()) {
                    // Text_backup is emptied before any archive is uploaded, so the text part is
                    // replaced as a whole on each backup, while pictures and videos are pruned and
                    // uploaded one file at a time in later steps.
                    if (NetworkUtil.isNetworkConnected(mContext)) {
                        //очистка текстовой резервной папки
                        mDriveServiceHelper.deleteAllFilesAndFoldersInsideFolderTask(
                                mTextBackupFolderId)
                                .addOnSuccessListener(response -> {
                                    //following
                                    mNextStep = "Calculate local whole backup size";
                                    performBackupToDrive();

                                })
                                .addOnFailureListener(nle -> {
                                    //возврат в текущий метод
                                    sleepTaskAndReturnToPerformBackupToDrive();
                                });
                    }
                    else {
                        //возврат в текущий метод
                        sleepTaskAndReturnToPerformBackupToDrive();
                    }
                }
                else {
                    stopSelf();
                }
                break;

            //414141 шаг 3c
            case "Calculate local whole backup size":
                // No network check here: the task receives only the program files and temp
                // directory paths. A failure still waits 15 seconds and repeats.
                if (mOperatingDriveBackupDatabaseMaster.isBackupGoing()) {
                    //получение путей к папкам
                    String programFilesDirectory = mDatabaseMaster.getProgramFilesDirectory();
                    String pathTempFolder = mDatabaseMaster.getTempFilesDirectory();

                    //подсчёт локального размера резервного копирования
                    mDriveServiceHelper.calculateLocalWholeBackupSizeTask(programFilesDirectory,
                            pathTempFolder)
                            .addOnSuccessListener(wholeBackupSize -> {
                                // Divisor for every backup percentage below; it is set before any
                                // upload and is not changed afterwards.
                                mWholeBackupSize = wholeBackupSize;

                                //following
                                mNextStep = "Create text archives and upload them to folder Text_backup";
                                performBackupToDrive();

                            })
                            .addOnFailureListener(nle -> {
                                //возврат в текущий метод
                                sleepTaskAndReturnToPerformBackupToDrive();
                            });
                }
                else {
                    stopSelf();
                }
                break;

            //414141 шаг 3d
            case "Create text archives and upload them to folder Text_backup":
                if (mOperatingDriveBackupDatabaseMaster.isBackupGoing()) {
                    // The network is checked before the list length here, so even an empty text
                    // list waits for a connection before moving on, unlike the picture and video
                    // loops.
                    if (NetworkUtil.isNetworkConnected(mContext)) {
                        // The list can be empty in backup mode, because
                        // retrieveTextBackupFoldersNames drops missing and empty folders; the step
                        // then jumps straight to the picture steps.
                        if (mTextBackupFoldersNames.length > 0) {
                            // The index is in range here: it starts at 0, and this step is
                            // selected again only while the index is below the length.
                            String textBackupFolderName = mTextBackupFoldersNames[
                                    mCurrentIndexOfTextBackupFolder];

                            String pathProgramFilesDirectory = mDatabaseMaster.
                                    getProgramFilesDirectory();
                            String pathFolder = IOfunctions.PathCombine(
                                    pathProgramFilesDirectory, textBackupFolderName);

                            // Each folder becomes one archive named after it, for example Notes
                            // gives Notes.zip, built inside the working folder and uploaded into
                            // Text_backup.
                            String archiveName = textBackupFolderName + ".zip";

                            String pathOperatingDriveBackupDirectory = mOperatingDriveBackupDatabaseMaster.
                                    getOperatingDriveBackupDirectory();
                            String pathZipFile = IOfunctions.PathCombine(
                                    pathOperatingDriveBackupDirectory, archiveName);

                            //создание архива и закачка
                            mDriveServiceHelper.createZipArchiveAndUploadItToDriveTask(
                                    pathFolder, archiveName, pathZipFile, mTextBackupFolderId)
                                    .addOnSuccessListener(response -> {
                                        //414141 следующая итерация
                                        mCurrentIndexOfTextBackupFolder += 1;

                                        //414141 процент прогресса вычисление
                                        long accumulativeSizePlus = IOfunctions.FolderSize(
                                                pathFolder);
                                        // Progress adds the source folder's size as measured after
                                        // the upload, not the size of the zip file.
                                        mAccumulativeSize += accumulativeSizePlus;
                                        // Example: 25,000,000 of 100,000,000 bytes gives
                                        // 25,000,000 * 100.0 / 100,000,000 = 25.0, cast to 25. The
                                        // product is taken in float, so the long does not
                                        // overflow; with a total of 0 the division yields Infinity
                                        // or NaN, which the int cast turns into Integer.MAX_VALUE
                                        // or 0.
                                        float fprogress = ( mAccumulativeSize * 100.0F ) / (float)mWholeBackupSize;
                                        // The cast truncates toward zero, so 99.9 is written as
                                        // 99; 100 is written for certain only in the final step.
                                        int progress = (int)fprogress;
                                        mProgress = progress;
                                        //414141 запись в файл значения mProgress
                                        mOperatingDriveBackupDatabaseMaster.updateProgressTxtFile(progress);

                                        //following
                                        if (mCurrentIndexOfTextBackupFolder <
                                                mTextBackupFoldersNames.length) {
                                            // The loop re-enters this same step while the index is
                                            // in range; with 3 folders, indices 0, 1 and 2 are
                                            // uploaded, and at index 3 the flow moves to the
                                            // pictures.
                                            mNextStep = "Create text archives and upload them to folder Text_backup";
                                        }
                                        else {
                                            mNextStep = "Create folder Pictures_backup if not exists";
                                        }
                                        performBackupToDrive();

                                    })
                                    .addOnFailureListener(fle -> {
                                        //возврат в текущий метод
                                        sleepTaskAndReturnToPerformBackupToDrive();
                                    });
                        }
                        else {
                            //414141 следующий шаг
                            mNextStep = "Create folder Pictures_backup if not exists";

                            //запуск непосредственного резервного копирования
                            performBackupToDrive();
                        }
                    }
                    else {
                        //возврат в текущий метод
                        sleepTaskAndReturnToPerformBackupToDrive();
                    }
                }
                else {
                    stopSelf();
                }
                break;

            //414141 шаг 4
            case "Create folder Pictures_backup if not exists":
                // Same create-if-missing call as for Text_backup, again under the root folder ID.
                if (mOperatingDriveBackupDatabaseMaster.isBackupGoing()) {
                    if (NetworkUtil.isNetworkConnected(mContext)) {
                        //создание папки Pictures_backup
                        mDriveServiceHelper.createFolderIfNotExistsTask("Pictures_backup",
                                mFishersnotepadBackupFolderId)
                                .addOnSuccessListener(picturesBackupFolderId -> {
                                    mPicturesBackupFolderId = picturesBackupFolderId;

                                    //following
                                    mNextStep = "Delete useless pictures on drive";
                                    performBackupToDrive();

                                })
                                .addOnFailureListener(nle -> {
                                    //возврат в текущий метод
                                    sleepTaskAndReturnToPerformBackupToDrive();
                                });
                    }
                    else {
                        //возврат в текущий метод
                        sleepTaskAndReturnToPerformBackupToDrive();
                    }
                }
                else {
                    stopSelf();
                }
                break;

            //414141 шаг 5
            case "Delete useless pictures on drive":
                if (mOperatingDriveBackupDatabaseMaster.isBackupGoing()) {
                    // The local picture names from onCreate are passed with the folder ID; the
                    // Drive listing is taken only after this step, so it shows what remains after
                    // the pruning.
                    if (NetworkUtil.isNetworkConnected(mContext)) {
                        //удаление ненужных картинок с Диска
                        mDriveServiceHelper.deleteUselessPicturesOnDriveTask(mPicturesFilesNames,
                                mPicturesBackupFolderId)
                                .addOnSuccessListener(response -> {
                                    //following
                                    mNextStep = "Get Drive pictures list";
                                    performBackupToDrive();

                                })
                                .addOnFailureListener(nle -> {
                                    //возврат в текущий метод
                                    sleepTaskAndReturnToPerformBackupToDrive();
                                });
                    }
                    else {
                        //возврат в текущий метод
                        sleepTaskAndReturnToPerformBackupToDrive();
                    }
                }
                else {
                    stopSelf();
                }
                break;

            //414141 шаг 6
            case "Get Drive pictures list":
                if (mOperatingDriveBackupDatabaseMaster.isBackupGoing()) {
                    if (NetworkUtil.isNetworkConnected(mContext)) {
                        //определение списка картинок на Диске
                        mDriveServiceHelper.getDriveFilesAndFoldersTask(mPicturesBackupFolderId)
                                .addOnSuccessListener(drivePictures -> {
                                    // Kept for every upload call in the next step, so each call
                                    // can compare the local name against what is already in the
                                    // folder.
                                    mDrivePictures = drivePictures;

                                    //following
                                    mNextStep = "Upload pictures to drive";
                                    performBackupToDrive();

                                })
                                .addOnFailureListener(nle -> {
                                    //возврат в текущий метод
                                    sleepTaskAndReturnToPerformBackupToDrive();
                                });
                    }
                    else {
                        //возврат в текущий метод
                        sleepTaskAndReturnToPerformBackupToDrive();
                    }
                }
                else {
                    stopSelf();
                }
                break;

            //414141 шаг 7
            case "Upload pictures to drive":
                if (mOperatingDriveBackupDatabaseMaster.isBackupGoing()) {
                    // The loop runs over the local names from onCreate; an empty pictures folder
                    // goes straight to the video steps without needing a network.
                    if (mPicturesFilesNames.length > 0) {
                        // The name and path are built before the network check, and the callback
                        // reuses pathPictureFile to read the size it adds to progress.
                        String pictureFileName = mPicturesFilesNames[mCurrentIndexOfPicture];
                        String pathPicturesDirectory = mDatabaseMaster.getPicturesDirectory();
                        String pathPictureFile = IOfunctions.PathCombine(pathPicturesDirectory,
                                pictureFileName);
                        // The network is checked only when there is a file to send, so an empty
                        // list can move on offline.
                        if (NetworkUtil.isNetworkConnected(mContext)) {
                            //закачка Предметной фотографии в Резервное хранилище
                            mDriveServiceHelper.uploadPictureToDriveIfNotExistsTask(pictureFileName,
                                    pathPictureFile, mPicturesBackupFolderId, mDrivePictures)
                                    .addOnSuccessListener(response -> {
                                        //414141 следующая итерация
                                        mCurrentIndexOfPicture += 1;

                                        //414141 размер закачанного файла прибавка
                                        long lengthOfFile = IOfunctions.FileSize(pathPictureFile);
                                        // The local file size is added after each successful call,
                                        // so the byte count moves on by each listed file.
                                        mAccumulativeSize += lengthOfFile;

                                        //414141 процент прогресса вычисление
                                        float fprogress = ( mAccumulativeSize * 100.0F ) / (float)mWholeBackupSize;
                                        int progress = (int)fprogress;
                                        mProgress = progress;
                                        //414141 запись в файл значения mProgress
                                        mOperatingDriveBackupDatabaseMaster.updateProgressTxtFile(progress);

                                        //following
                                        if (mCurrentIndexOfPicture < mPicturesFilesNames.length) {
                                            // Stays on this step until every name is done; for
                                            // example 2 pictures are sent as indices 0 and 1, and
                                            // index 2 moves to the video folder.
                                            mNextStep = "Upload pictures to drive";
                                        }
                                        else {
                                            mNextStep = "Create folder Video_backup if not exists";
                                        }
                                        performBackupToDrive();

                                    })
                                    .addOnFailureListener(nle -> {
                                        //возврат в текущий метод
                                        sleepTaskAndReturnToPerformBackupToDrive();
                                    });
                        }
                        else {
                            //возврат в текущий метод
                            sleepTaskAndReturnToPerformBackupToDrive();
                        }
                    }
                    else {
                        //415401 следующий шаг
                        mNextStep = "Create folder Video_backup if not exists";

                        //запуск непосредственного резервного копирования
                        performBackupToDrive();
                    }
                }
                else {
                    stopSelf();
                }
                break;

            //414141 шаг 8
            case "Create folder Video_backup if not exists":
                // Video_backup is created under the root folder ID, as the other two folders are.
                if (mOperatingDriveBackupDatabaseMaster.isBackupGoing()) {
                    if (NetworkUtil.isNetworkConnected(mContext)) {
                        //создание папки Video_backup
                        mDriveServiceHelper.createFolderIfNotExistsTask("Video_backup",
                                mFishersnotepadBackupFolderId)
                                .addOnSuccessListener(videoBackupFolderId -> {
                                    mVideoBackupFolderId = videoBackupFolderId;

                                    //following
                                    mNextStep = "Delete useless video files on drive";
                                    performBackupToDrive();

                                })
                                .addOnFailureListener(nle -> {
                                    //возврат в текущий метод
                                    sleepTaskAndReturnToPerformBackupToDrive();
                                });
                    }
                    else {
                        //возврат в текущий метод
                        sleepTaskAndReturnToPerformBackupToDrive();
                    }
                }
                else {
                    stopSelf();
                }
                break;

            //414141 шаг 9
            case "Delete useless video files on drive":
                if (mOperatingDriveBackupDatabaseMaster.isBackupGoing()) {
                    // Same pruning as for pictures, using the local video names from onCreate and
                    // the Video_backup folder ID.
                    if (NetworkUtil.isNetworkConnected(mContext)) {
                        //удаление ненужных видео с Диска
                        mDriveServiceHelper.deleteUselessVideoFilesOnDriveTask(mVideoFilesNames,
                                mVideoBackupFolderId)
                                .addOnSuccessListener(response -> {
                                    //following
                                    mNextStep = "Get Drive video files list";
                                    performBackupToDrive();

                                })
                                .addOnFailureListener(nle -> {
                                    //возврат в текущий метод
                                    sleepTaskAndReturnToPerformBackupToDrive();
                                });
                    }
                    else {
                        //возврат в текущий метод
                        sleepTaskAndReturnToPerformBackupToDrive();
                    }
                }
                else {
                    stopSelf();
                }
                break;

            //414141 шаг 10
            case "Get Drive video files list":
                if (mOperatingDriveBackupDatabaseMaster.isBackupGoing()) {
                    if (NetworkUtil.isNetworkConnected(mContext)) {
                        //определение списка видео на Диске
                        mDriveServiceHelper.getDriveFilesAndFoldersTask(mVideoBackupFolderId)
                                .addOnSuccessListener(driveVideoFiles -> {
                                    // Kept for every video upload call in the next step, as the
                                    // picture listing is.
                                    mDriveVideoFiles = driveVideoFiles;

                                    //following
                                    mNextStep = "Upload video files to drive";
                                    performBackupToDrive();
                                })
                                .addOnFailureListener(nle -> {
                                    //возврат в текущий метод
                                    sleepTaskAndReturnToPerformBackupToDrive();
                                });
                    }
                    else {
                        //возврат в текущий метод
                        sleepTaskAndReturnToPerformBackupToDrive();
                    }
                }
                else {
                    stopSelf();
                }
                break;

            //414141 шаг 11
            case "Upload video files to drive":
                if (mOperatingDriveBackupDatabaseMaster.isBackupGoing()) {
                    // Same loop as for pictures, over mVideoFilesNames with mDriveVideoFiles; an
                    // empty list goes straight to writing Backup_done.txt.
                    if (mVideoFilesNames.length > 0) {
                        String videoFileName = mVideoFilesNames[mCurrentIndexOfVideoFile];
                        String videoDirectory = mDatabaseMaster.getVideoDirectory();
                        String pathVideoFile = IOfunctions.PathCombine(videoDirectory,
                                videoFileName);
                        if (NetworkUtil.isNetworkConnected(mContext)) {
                            //закачка видео в Резервное хранилище
                            mDriveServiceHelper.uploadVideoFilesToDriveIfNotExistsTask(
                                    videoFileName, pathVideoFile, mVideoBackupFolderId,
                                    mDriveVideoFiles)
                                    .addOnSuccessListener(responce -> {
                                        //414141 следующая итерация
                                        mCurrentIndexOfVideoFile += 1;

                                        //414141 размер закачанного файла прибавка
                                        long lengthOfFile = IOfunctions.FileSize(pathVideoFile);
                                        // Videos add their local file size to the same running
                                        // total, so pictures and videos share one byte scale with
                                        // the text archives.
                                        mAccumulativeSize += lengthOfFile;

                                        //414141 процент прогресса вычисление
                                        float fprogress = ( mAccumulativeSize * 100.0F ) / (float)mWholeBackupSize;
                                        int progress = (int)fprogress;
                                        mProgress = progress;
                                        //414141 запись в файл значения mProgress
                                        mOperatingDriveBackupDatabaseMaster.updateProgressTxtFile(progress);

                                        //following
                                        if (mCurrentIndexOfVideoFile < mVideoFilesNames.length) {
                                            // After the last video the flow goes to writing
                                            // Backup_done.txt, which ends the upload part.
                                            mNextStep = "Upload video files to drive";
                                        }
                                        else {
                                            mNextStep = "Update file Backup_done.txt";
                                        }
                                        performBackupToDrive();

                                    })
                                    .addOnFailureListener(nle -> {
                                        //возврат в текущий метод
                                        sleepTaskAndReturnToPerformBackupToDrive();
                                    });
                        }
                        else {
                            //возврат в текущий метод
                            sleepTaskAndReturnToPerformBackupToDrive();
                        }
                    }
                    else {
                        //415401 следующий шаг
                        mNextStep = "Update file Backup_done.txt";

                        //запуск непосредственного резервного копирования
                        performBackupToDrive();
                    }
                }
                else {
                    stopSelf();
                }
                break;

            //414141 шаг 12
            case "Update file Backup_done.txt":
                if (mOperatingDriveBackupDatabaseMaster.isBackupGoing()) {
                    if (NetworkUtil.isNetworkConnected(mContext)) {
                        //обновление файла Backup_done.txt на Диске
                        mDriveServiceHelper.updateDriveBackupDoneTxtFileTask()
                                .addOnSuccessListener(response -> {
                                    // Set to 100 here because the byte-based value may stop short
                                    // through truncation or when the sizes differ from the earlier
                                    // total.
                                    mProgress = 100;

                                    //414141 процент прогресса принудительная запись в файл
                                    mOperatingDriveBackupDatabaseMaster.updateProgressTxtFile(100);

                                    //following
                                    mNextStep = "Stop service after some delay";
                                    performBackupToDrive();

                                })
                                .addOnFailureListener(nle -> {
                                    //возврат в текущий метод
                                    sleepTaskAndReturnToPerformBackupToDrive();
                                });
                    }
                    else {
                        //возврат в текущий метод
                        sleepTaskAndReturnToPerformBackupToDrive();
                    }
                }
                else {
                    stopSelf();
                }
                break;

            //414141 шаг 13
            case "Stop service after some delay":
                if (mOperatingDriveBackupDatabaseMaster.isBackupGoing()) {
                    // Waits 4000 ms and then stops on either outcome of the sleep task; onDestroy
                    // then clears the working folder.
                    mDriveServiceHelper.sleepTask(4000)
                            .addOnSuccessListener(response -> {//следующий шаг

                                //414141 шаг 14
                                stopSelf();

                            })
                            .addOnFailureListener(aVoid -> {
                                //414141 шаг 14
                                stopSelf();
                            });
                }
                else {
                    stopSelf();
                }
                break;

        }//switch

    }//performBackupToDrive()

    /**
     * Runs one restore step per call. Order: root folder, Text_backup, download and unpack each
     * text archive, clear the local pictures folder, list and download every picture in
     * Pictures_backup, the same for videos, then performLocalDatabaseModificationTask and a stop
     * after 4 seconds. Progress uses fixed bands instead of bytes: text 0 to 10, pictures 10 to
     * 70, videos 70 to 100.
     */
    private void performRestoreFromDrive() {

        switch (mNextStep) {

            //414141 шаг 1
            case "Create folder Fishersnotepad_backup if not exists":
                // Checked at the start of every case; once the restore flag is off the service
                // stops at the next step boundary.
                if (mOperatingDriveBackupDatabaseMaster.isRestoreGoing()) {
                    if (NetworkUtil.isNetworkConnected(mContext)) {
                        //определение ID нужной папки
                        mDriveServiceHelper.createFishersnotepadBackupFolderIfNotExistsTask()
                                .addOnSuccessListener(fishersnotepadBackupFolderId -> {
                                    // Restore also calls the create-if-missing tasks, so the
                                    // listing steps later always have a folder ID to query.
                                    mFishersnotepadBackupFolderId = fishersnotepadBackupFolderId;

                                    //following
                                    mNextStep = "Create folder Text_backup if not exists";
                                    performRestoreFromDrive();

                                })
                                .addOnFailureListener(nle -> {
                                    //возврат в текущий метод
                                    sleepTaskAndReturnToPerformRestoreFromDrive();
                                });
                    }
                    else {
                        //возврат в текущий метод
                        sleepTaskAndReturnToPerformRestoreFromDrive();
                    }
                }
                else {
                    stopSelf();
                }
                break;

            //414141 шаг 2a
            case "Create folder Text_backup if not exists":
                if (mOperatingDriveBackupDatabaseMaster.isRestoreGoing()) {
                    if (NetworkUtil.isNetworkConnected(mContext)) {
                        //создание текстовой резервной папки
                        mDriveServiceHelper.createFolderIfNotExistsTask("Text_backup",
                                mFishersnotepadBackupFolderId)
                                .addOnSuccessListener(textBackupFolderId -> {
                                    mTextBackupFolderId = textBackupFolderId;

                                    //following
                                    mNextStep = "Download and unpack text archives";
                                    performRestoreFromDrive();

                                })
                                .addOnFailureListener(nle -> {
                                    //возврат в текущий метод
                                    sleepTaskAndReturnToPerformRestoreFromDrive();
                                });
                    }
                    else {
                        //возврат в текущий метод
                        sleepTaskAndReturnToPerformRestoreFromDrive();
                    }
                }
                else {
                    stopSelf();
                }
                break;

            //414141 шаг 2b
            case "Download and unpack text archives":
                if (mOperatingDriveBackupDatabaseMaster.isRestoreGoing()) {
                    if (NetworkUtil.isNetworkConnected(mContext)) {
                        // There is no empty-list check here: in restore mode the list is never
                        // filtered, so it holds all 16 folder names and each archive is requested
                        // in turn.
                        String textBackupFolderName = mTextBackupFoldersNames[
                                mCurrentIndexOfTextBackupFolder];

                        String pathProgramFilesDirectory = mDatabaseMaster.
                                getProgramFilesDirectory();
                        String pathFolder = IOfunctions.PathCombine(
                                pathProgramFilesDirectory, textBackupFolderName);

                        // The paths are built exactly as in the backup step, so the archive name
                        // and target folder match what backup produced for the same folder name.
                        String archiveName = textBackupFolderName + ".zip";

                        String pathOperatingDriveBackupDirectory = mOperatingDriveBackupDatabaseMaster.
                                getOperatingDriveBackupDirectory();
                        // In the callback the progress is (index * 10) / 16 in integer arithmetic:
                        // after 8 archives it is 80 / 16 = 5, and after all 16 it is 10, where the
                        // picture band starts.
                        String pathZipFile = IOfunctions.PathCombine(
                                pathOperatingDriveBackupDirectory, archiveName);

                        //закачка  архива и разархиваривание
                        mDriveServiceHelper.downloadAndUnPackTextArchiveTask(
                                pathFolder, archiveName, pathZipFile, mTextBackupFolderId)
                                .addOnSuccessListener(response -> {
                                    //414141 следующая итерация
                                    mCurrentIndexOfTextBackupFolder += 1;

                                    //414141 процент прогресса вычисление
                                    mProgress = ((mCurrentIndexOfTextBackupFolder * 10) /
                                            mTextBackupFoldersNames.length);

                                    //414141 процент прогресса record in file
                                    mOperatingDriveBackupDatabaseMaster.updateProgressTxtFile(mProgress);

                                    //following
                                    if (mCurrentIndexOfTextBackupFolder <
                                            mTextBackupFoldersNames.length) {
                                        mNextStep = "Download and unpack text archives";
                                    }
                                    else {
                                        mNextStep = "Clean inside local folder Pictures";
                                    }
                                    performRestoreFromDrive();

                                })
                                .addOnFailureListener(fle -> {
                                    //возврат в текущий метод
                                    sleepTaskAndReturnToPerformRestoreFromDrive();
                                });
                    }
                    else {
                        //возврат в текущий метод
                        sleepTaskAndReturnToPerformRestoreFromDrive();
                    }
                }
                else {
                    stopSelf();
                }
                break;

            //414141 шаг 3
            case "Clean inside local folder Pictures":
                // A local step with no network check; 10 is written first, the start of the
                // picture band. The local pictures folder is cleared before the Drive listing is
                // fetched.
                if (mOperatingDriveBackupDatabaseMaster.isRestoreGoing()) {
                    //414141 установка процента прогресса и запись в файл
                    mOperatingDriveBackupDatabaseMaster.updateProgressTxtFile(10);

                    //очистка локальной папки фотографий
                    mDriveServiceHelper.cleanInsideLocalFolderTask(
                            mDatabaseMaster.getPicturesDirectory())
                            .addOnSuccessListener(response -> {
                                //following
                                mNextStep = "Create folder Pictures_backup if not exists";
                                performRestoreFromDrive();

                            })
                            .addOnFailureListener(nle -> {
                                //возврат в текущий метод
                                sleepTaskAndReturnToPerformRestoreFromDrive();
                            });
                }
                else {
                    stopSelf();
                }
                break;

            //414141 шаг 4
            case "Create folder Pictures_backup if not exists":
                if (mOperatingDriveBackupDatabaseMaster.isRestoreGoing()) {
                    if (NetworkUtil.isNetworkConnected(mContext)) {
                        //создание папки Pictures_backup
                        mDriveServiceHelper.createFolderIfNotExistsTask("Pictures_backup",
                                mFishersnotepadBackupFolderId)
                                .addOnSuccessListener(picturesBackupFolderId -> {
                                    // This ID is the folder whose listing the next step fetches.
                                    mPicturesBackupFolderId = picturesBackupFolderId;

                                    //following
                                    mNextStep = "Get Drive pictures list";
                                    performRestoreFromDrive();

                                })
                                .addOnFailureListener(nle -> {
                                    //возврат в текущий метод
                                    sleepTaskAndReturnToPerformRestoreFromDrive();
                                });
                    }
                    else {
                        //возврат в текущий метод
                        sleepTaskAndReturnToPerformRestoreFromDrive();
                    }
                }
                else {
                    stopSelf();
                }
                break;

            //414141 шаг 5
            case "Get Drive pictures list":
                if (mOperatingDriveBackupDatabaseMaster.isRestoreGoing()) {
                    if (NetworkUtil.isNetworkConnected(mContext)) {
                        //определение списка картинок на Диске
                        mDriveServiceHelper.getDriveFilesAndFoldersTask(mPicturesBackupFolderId)
                                .addOnSuccessListener(drivePictures -> {
                                    mDrivePictures = drivePictures;

                                    //following
                                    mNextStep = "Download pictures from drive";
                                    performRestoreFromDrive();

                                })
                                .addOnFailureListener(nle -> {
                                    //возврат в текущий метод
                                    sleepTaskAndReturnToPerformRestoreFromDrive();
                                });
                    }
                    else {
                        //возврат в текущий метод
                        sleepTaskAndReturnToPerformRestoreFromDrive();
                    }
                }
                else {
                    stopSelf();
                }
                break;

            //414141 шаг 6
            case "Download pictures from drive":
                if (mOperatingDriveBackupDatabaseMaster.isRestoreGoing()) {
                    // Here the loop runs over the Drive listing, not the local names from
                    // onCreate, so each name comes from the Drive file metadata.
                    if (mDrivePictures.size() > 0) {
                        // The index starts at 0 from onCreate. After each download the progress is
                        // (index * 60) / size + 10; for example 3 of 4 pictures gives 180 / 4 + 10
                        // = 55, and all 4 give 70.
                        File file = mDrivePictures.get(mCurrentIndexOfPicture);
                        String fileId = file.getId();

                        String pictureFileName = file.getName();
                        String pathPicturesDirectory = mDatabaseMaster.getPicturesDirectory();
                        // pathInsideFolder returns null for a null name and for any name that
                        // resolves outside the pictures directory, for example one containing ../.
                        String pathPictureFile = pathInsideFolder(pathPicturesDirectory,
                                pictureFileName);

                        // A skip advances the index but writes no progress, and it calls this
                        // method directly, without a task or a network check.
                        if (pathPictureFile == null) {
                            //файл с именем вне папки пропускается
                            mCurrentIndexOfPicture += 1;
                            if (mCurrentIndexOfPicture < mDrivePictures.size()) {
                                mNextStep = "Download pictures from drive";
                            }
                            else {
                                mNextStep = "Clean inside local folder Video";
                            }
                            performRestoreFromDrive();
                        }
                        else if (NetworkUtil.isNetworkConnected(mContext)) {
                            //закачка Предметной фотографии из Резервного хранилища
                            mDriveServiceHelper.downloadFileTask(fileId, pathPictureFile)
                                    .addOnSuccessListener(response -> {
                                        //414141 следующая итерация
                                        mCurrentIndexOfPicture += 1;

                                        //414141 процент прогресса вычисление
                                        mProgress = ((mCurrentIndexOfPicture * 60) /
                                                mDrivePictures.size()) + 10;

                                        //414141 значение mProgress record in file
                                        mOperatingDriveBackupDatabaseMaster.updateProgressTxtFile(mProgress);

                                        //following
                                        if (mCurrentIndexOfPicture < mDrivePictures.size()) {
                                            mNextStep = "Download pictures from drive";
                                        }
                                        else {
                                            // After the last picture the flow clears the local
                                            // video folder before downloading videos.
                                            mNextStep = "Clean inside local folder Video";
                                        }
                                        performRestoreFromDrive();

                                    })
                                    .addOnFailureListener(nle -> {
                                        //возврат в текущий метод
                                        sleepTaskAndReturnToPerformRestoreFromDrive();
                                    });
                        }
                        else {
                            //возврат в текущий метод
                            sleepTaskAndReturnToPerformRestoreFromDrive();
                        }
                    }
                    else {
                        //415401 следующий шаг
                        mNextStep = "Clean inside local folder Video";

                        //запуск непосредственного восстановления
                        performRestoreFromDrive();
                    }
                }
                else {
                    stopSelf();
                }
                break;

            //414141 шаг 7
            case "Clean inside local folder Video":
                // 70 is written before clearing, the start of the video band; like the picture
                // clearing, this step needs no network.
                if (mOperatingDriveBackupDatabaseMaster.isRestoreGoing()) {
                    //414141 установка процента прогресса и запись в файл
                    mOperatingDriveBackupDatabaseMaster.updateProgressTxtFile(70);

                    //очистка локальной папки видео
                    mDriveServiceHelper.cleanInsideLocalFolderTask(
                            mDatabaseMaster.getVideoDirectory())
                            .addOnSuccessListener(response -> {
                                //following
                                mNextStep = "Create folder Video_backup if not exists";
                                performRestoreFromDrive();

                            })
                            .addOnFailureListener(nle -> {
                                //возврат в текущий метод
                                sleepTaskAndReturnToPerformRestoreFromDrive();
                            });
                }
                else {
                    stopSelf();
                }
                break;

            //414141 шаг 8
            case "Create folder Video_backup if not exists":
                if (mOperatingDriveBackupDatabaseMaster.isRestoreGoing()) {
                    if (NetworkUtil.isNetworkConnected(mContext)) {
                        //создание папки Video_backup
                        mDriveServiceHelper.createFolderIfNotExistsTask("Video_backup",
                                mFishersnotepadBackupFolderId)
                                .addOnSuccessListener(videoBackupFolderId -> {
                                    // This ID is the folder whose listing the next step fetches.
                                    mVideoBackupFolderId = videoBackupFolderId;

                                    //following
                                    mNextStep = "Get Drive video files list";
                                    performRestoreFromDrive();

                                })
                                .addOnFailureListener(nle -> {
                                    //возврат в текущий метод
                                    sleepTaskAndReturnToPerformRestoreFromDrive();
                                });
                    }
                    else {
                        //возврат в текущий метод
                        sleepTaskAndReturnToPerformRestoreFromDrive();
                    }
                }
                else {
                    stopSelf();
                }
                break;

            //414141 шаг 9
            case "Get Drive video files list":
                if (mOperatingDriveBackupDatabaseMaster.isRestoreGoing()) {
                    if (NetworkUtil.isNetworkConnected(mContext)) {
                        //определение списка видео на Диске
                        mDriveServiceHelper.getDriveFilesAndFoldersTask(mVideoBackupFolderId)
                                .addOnSuccessListener(driveVideoFiles -> {
                                    mDriveVideoFiles = driveVideoFiles;

                                    //following
                                    mNextStep = "Download video files from drive";
                                    performRestoreFromDrive();
                                })
                                .addOnFailureListener(nle -> {
                                    //возврат в текущий метод
                                    sleepTaskAndReturnToPerformRestoreFromDrive();
                                });
                    }
                    else {
                        //возврат в текущий метод
                        sleepTaskAndReturnToPerformRestoreFromDrive();
                    }
                }
                else {
                    stopSelf();
                }
                break;

            //414141 шаг 10
            case "Download video files from drive":
                if (mOperatingDriveBackupDatabaseMaster.isRestoreGoing()) {
                    // An empty Drive video list goes straight to the database step, and the
                    // network is checked only for a real download.
                    if (mDriveVideoFiles.size() > 0) {
                        // After each download the progress is (index * 30) / size + 70; for
                        // example 1 of 3 gives 30 / 3 + 70 = 80, and all 3 give 100.
                        File file = mDriveVideoFiles.get(mCurrentIndexOfVideoFile);
                        String fileId = file.getId();

                        String videoFileName = file.getName();
                        String videoDirectory = mDatabaseMaster.getVideoDirectory();
                        String pathVideoFile = pathInsideFolder(videoDirectory,
                                videoFileName);

                        // Same skip rule as for pictures: the index advances with no progress
                        // written and no network needed.
                        if (pathVideoFile == null) {
                            //файл с именем вне папки пропускается
                            mCurrentIndexOfVideoFile += 1;
                            if (mCurrentIndexOfVideoFile < mDriveVideoFiles.size()) {
                                mNextStep = "Download video files from drive";
                            }
                            else {
                                mNextStep = "Perform local database modification";
                            }
                            performRestoreFromDrive();
                        }
                        else if (NetworkUtil.isNetworkConnected(mContext)) {
                            //закачка видео из Резервного хранилища
                            mDriveServiceHelper.downloadFileTask(fileId, pathVideoFile)
                                    .addOnSuccessListener(response -> {
                                        //414141 следующая итерация
                                        mCurrentIndexOfVideoFile += 1;

                                        //414141 процент прогресса вычисление
                                        mProgress = ((mCurrentIndexOfVideoFile * 30) /
                                                mDriveVideoFiles.size()) + 70;

                                        //414141 значение mProgress record in file
                                        mOperatingDriveBackupDatabaseMaster.updateProgressTxtFile(mProgress);

                                        //following
                                        if (mCurrentIndexOfVideoFile < mDriveVideoFiles.size()) {
                                            mNextStep = "Download video files from drive";
                                        }
                                        else {
                                            mNextStep = "Perform local database modification";
                                        }
                                        performRestoreFromDrive();

                                    })
                                    .addOnFailureListener(nle -> {
                                        //возврат в текущий метод
                                        sleepTaskAndReturnToPerformRestoreFromDrive();
                                    });
                        }
                        else {
                            //возврат в текущий метод
                            sleepTaskAndReturnToPerformRestoreFromDrive();
                        }
                    }
                    else {
                        //414401 следующий шаг
                        mNextStep = "Perform local database modification";

                        //запуск непосредственного восстановления
                        performRestoreFromDrive();
                    }
                }
                else {
                    stopSelf();
                }
                break;

            //414141 шаг 11
            case "Perform local database modification":
                if (mOperatingDriveBackupDatabaseMaster.isRestoreGoing()) {
                    // Unlike the local clearing steps, this step waits for a network before it
                    // starts its task.
                    if (NetworkUtil.isNetworkConnected(mContext)) {
                        mDriveServiceHelper.performLocalDatabaseModificationTask()
                                .addOnSuccessListener(response -> {//следующий шаг

                                    //414141 шаг 12
                                    mNextStep = "Stop service after some delay";
                                    performRestoreFromDrive();

                                })
                                .addOnFailureListener(nle -> {
                                    //возврат в текущий метод
                                    sleepTaskAndReturnToPerformRestoreFromDrive();
                                });
                    }
                    else {
                        //возврат в текущий метод
                        sleepTaskAndReturnToPerformRestoreFromDrive();
                    }
                }
                else {
                    stopSelf();
                }
                break;

            //414141 шаг 12
            case "Stop service after some delay":
                // 100 is written here because the band arithmetic can stop below 100, for example
                // at 70 when there are no videos or every video is skipped.
                if (mOperatingDriveBackupDatabaseMaster.isRestoreGoing()) {
                    //414141 процент прогресса принудительная запись в файл
                    mOperatingDriveBackupDatabaseMaster.updateProgressTxtFile(100);

                    // Waits 4000 ms and then stops on either outcome, as at the end of backup.
                    mDriveServiceHelper.sleepTask(4000)
                            .addOnSuccessListener(response -> {//следующий шаг

                                //414141 шаг 13
                                stopSelf();

                            })
                            .addOnFailureListener(aVoid -> {
                                //414141 шаг 13
                                stopSelf();
                            });
                }
                else {
                    stopSelf();
                }
                break;

        }//switch

    }//performRestoreFromDrive()

    /**
     * Builds the fixed list of 16 text folder names under the program files directory, indices 0
     * to 15 as marked. In backup mode it drops names whose folder is missing or has size 0; in
     * restore mode all 16 remain, so each archive is requested from Drive.
     */
    private void retrieveTextBackupFoldersNames() {
        // Each MassivesFunctions call returns the array to use next, and the code reassigns it
        // every time, so the result of each call must be kept.
        String[] array = MassivesFunctions.ClearMassiv();

        array = MassivesFunctions.AddItemToEndOfMassiv(
                array,
                "Databases");//0

        array = MassivesFunctions.AddItemToEndOfMassiv(
                array,
                "Weather");//1

        array = MassivesFunctions.AddItemToEndOfMassiv(
                array,
                "Trophies");//2

        array = MassivesFunctions.AddItemToEndOfMassiv(
                array,
                "Notes");//3

        array = MassivesFunctions.AddItemToEndOfMassiv(
                array,
                "Tackles");//4

        array = MassivesFunctions.AddItemToEndOfMassiv(
                array,
                "Transport");//5

        array = MassivesFunctions.AddItemToEndOfMassiv(
                array,
                "Tracks");//6

        array = MassivesFunctions.AddItemToEndOfMassiv(
                array,
                "Baits");//7

        array = MassivesFunctions.AddItemToEndOfMassiv(
                array,
                "Sites");//8

        array = MassivesFunctions.AddItemToEndOfMassiv(
                array,
                "Basins");//9

        array = MassivesFunctions.AddItemToEndOfMassiv(
                array,
                "Groundbaits");//10

        array = MassivesFunctions.AddItemToEndOfMassiv(
                array,
                "Snaps");//11

        array = MassivesFunctions.AddItemToEndOfMassiv(
                array,
                "Maps");//12

        array = MassivesFunctions.AddItemToEndOfMassiv(
                array,
                "Settings");//13

        array = MassivesFunctions.AddItemToEndOfMassiv(
                array,
                "Fishes");//14

        array = MassivesFunctions.AddItemToEndOfMassiv(
                array,
                "Fishings");//15

        // Assigned before filtering; the loop below then replaces this field after each deletion.
        mTextBackupFoldersNames = array;


        // Walks from the last index down, so deleting entry i does not shift entries not yet
        // visited; removing index 14, for example, leaves indices 0 to 13 unchanged for the later
        // iterations.
        if (mBackupOrRestore) {//backup
            //444441 все непустые исходные папки
            for (int i = (mTextBackupFoldersNames.length-1); i >= 0; i--) {
                String folderName = mTextBackupFoldersNames[i];
                String pathProgramFilesDirectory = mDatabaseMaster.getProgramFilesDirectory();
                String pathFolder = IOfunctions.PathCombine(pathProgramFilesDirectory, folderName);
                //444441 удаление из списка выбора папок
                if (IOfunctions.FolderExists(pathFolder)) {
                    // A folder of size 0 is dropped, just as a missing folder is in the else
                    // branch, so only folders with content are zipped.
                    long folderSize = IOfunctions.FolderSize(pathFolder);
                    if (folderSize == 0) {//444441 пустая папка удаляется из списка
                        mTextBackupFoldersNames = MassivesFunctions.DeleteItemFromMassiv(
                                i, mTextBackupFoldersNames);
                    }
                }
                else {//444441 несуществующая папка удаляется из списка
                    mTextBackupFoldersNames = MassivesFunctions.DeleteItemFromMassiv(
                            i, mTextBackupFoldersNames);
                }
            }

        }

    }//retrieveTextBackupFoldersNames()

    /**
     * Returns the joined path only when, after canonicalisation, it lies strictly inside folder;
     * otherwise it returns null. Canonical paths resolve .. segments and symbolic links, so
     * ../x.jpg resolves to the parent directory and fails the prefix test. A name that resolves to
     * the folder itself, such as ".", also gives null, and so does an IOException while the path
     * is resolved.
     */
    private static String pathInsideFolder(String folder, String fileName) {
        if (fileName == null) {
            return null;
        }
        String path = IOfunctions.PathCombine(folder, fileName);
        try {
            String base = new java.io.File(folder).getCanonicalPath();
            String target = new java.io.File(path).getCanonicalPath();
            // A separator is added to the base before startsWith, so a sibling such as /data/pics2
            // does not pass as inside /data/pics; a base that already ends with a separator, such
            // as the root, is used as it is.
            if (target.startsWith(base.endsWith(java.io.File.separator)
                    ? base : base + java.io.File.separator)) {
                return path;
            }
        }
        catch (java.io.IOException e) {
            return null;
        }
        return null;
    }

    /**
     * Waits 15 * 1000 = 15000 ms through the helper and then re-enters the backup switch on either
     * outcome; the failed step left mNextStep unchanged, so that same step is tried again.
     */
    private void sleepTaskAndReturnToPerformBackupToDrive() {
        mDriveServiceHelper.sleepTask(15 * 1000)
                .addOnSuccessListener(aVoid -> performBackupToDrive())
                .addOnFailureListener(aVoid -> performBackupToDrive());

    }//sleepTaskAndReturnToPerformBackupToDrive()

    /**
     * The restore counterpart: after the same 15000 ms pause, the step still held in mNextStep
     * runs again, whether the sleep task succeeded or failed.
     */
    private void sleepTaskAndReturnToPerformRestoreFromDrive() {
        mDriveServiceHelper.sleepTask(15 * 1000)
                .addOnSuccessListener(aVoid -> performRestoreFromDrive())
                .addOnFailureListener(aVoid -> performRestoreFromDrive());

    }//sleepTaskAndReturnToPerformRestoreFromDrive()

}
