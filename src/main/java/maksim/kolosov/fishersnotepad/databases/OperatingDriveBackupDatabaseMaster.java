/*
 * Keeps a working folder under the temp files directory and uses marker files inside it to record
 * whether a backup or a restore is in progress and how far it has got. The constructor creates the
 * folder if needed and fixes the three file paths. Callers then create a marker when an operation
 * starts, poll it with isBackupGoing or isRestoreGoing, and delete it when done. Progress is
 * stored as decimal text and read back as 0 when its file is absent. All of this state lives on
 * disk, so instances that resolve the same temp directory see the same flags.
 */
package maksim.kolosov.fishersnotepad.databases;

import android.content.Context;

import maksim.kolosov.fishersnotepad.IOfunctions;

public class OperatingDriveBackupDatabaseMaster extends DatabaseMaster {

    private String mOperatingDriveBackupDirectory;
    private String mBackupIsGoingTxtFilePath;
    private String mRestoreIsGoingTxtFilePath;
    private String mProgressTxtFilePath;

    public OperatingDriveBackupDatabaseMaster(Context context) {
        super(context);
        mOperatingDriveBackupDirectory = IOfunctions.CreateFolderIfNotExistsString(getTempFilesDirectory(), "OperatingDriveBackup");
        mBackupIsGoingTxtFilePath = IOfunctions.PathCombine(mOperatingDriveBackupDirectory, "BackupIsGoing.txt");
        mRestoreIsGoingTxtFilePath = IOfunctions.PathCombine(mOperatingDriveBackupDirectory, "RestoreIsGoing.txt");
        mProgressTxtFilePath = IOfunctions.PathCombine(mOperatingDriveBackupDirectory, "Progress.txt");
    }

    public String getOperatingDriveBackupDirectory() {
        return mOperatingDriveBackupDirectory;
    }

    /**
     * Empties the folder but keeps the folder itself, and because the marker and progress files
     * live inside it, this also clears both flags and the stored progress.
     */
    public void cleanInsideOperatingDriveBackupFolder() {
        IOfunctions.DeleteAllFilesInsideFolder(mOperatingDriveBackupDirectory);
        IOfunctions.DeleteAllFoldersInsideFolder(mOperatingDriveBackupDirectory);
    }

    public void createBackupIsGoingTxtFileIfNotExists() {
        // Only the file's presence is ever checked, so the written text is never read back.
        IOfunctions.WriteStringToFile("1", mBackupIsGoingTxtFilePath);
    }

    public boolean isBackupGoing() {
        return IOfunctions.FileExists(mBackupIsGoingTxtFilePath);
    }

    public void deleteBackupIsGoingTxtFile() {
        IOfunctions.DeleteFileIfExists(mBackupIsGoingTxtFilePath);
    }

    public void createRestoreIsGoingTxtFileIfNotExists() {
        IOfunctions.WriteStringToFile("1", mRestoreIsGoingTxtFilePath);
    }

    public boolean isRestoreGoing() {
        return IOfunctions.FileExists(mRestoreIsGoingTxtFilePath);
    }

    public void deleteRestoreIsGoingTxtFile() {
        IOfunctions.DeleteFileIfExists(mRestoreIsGoingTxtFilePath);
    }

    public void updateProgressTxtFile(int newProgress) {
        IOfunctions.WriteStringToFile(String.valueOf(newProgress), mProgressTxtFilePath);
    }

    public int retrieveProgress() {
        if (IOfunctions.FileExists(mProgressTxtFilePath)) {
            // The file holds the text written by updateProgressTxtFile, and text that is not a
            // plain integer makes Integer.valueOf throw NumberFormatException.
            return Integer.valueOf(IOfunctions.ReadStringFromFile(mProgressTxtFilePath));
        }
        return 0;
    }

    public void deleteProgressTxtFile() {
        IOfunctions.DeleteFileIfExists(mProgressTxtFilePath);
    }
}
