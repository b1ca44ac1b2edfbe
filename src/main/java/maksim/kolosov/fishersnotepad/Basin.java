/*
 * Holds one basin's description, photo list and turn-photo value, stored as text files in a folder
 * named after the basin. The constructor loads whatever files exist. The setters change only
 * memory, and save() writes the current state back. The folder is <external files
 * dir>/Basins/<name>, and each field has its own file: Description.txt, Photo.txt or
 * TurnPhoto.txt.
 */
package maksim.kolosov.fishersnotepad;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Basin {

    private Context mContext;

    private String mName, mDescription, mPhotoPath, mPhotoPathR350, mTurnPhoto;
    private String[] mPhotoPaths;

    /**
     * Reading happens at once, so creating a Basin with the name of a stored basin picks up its
     * saved data.
     */
    public Basin (Context context, String name) {
        this.mContext = context;
        this.mName = name;
        readData();
    }

    /*************
    * Getters and setters
    */

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getPhotoPath() {
        return mPhotoPath;
    }

    public void setPhotoPath(String photoPath) {
        mPhotoPath = photoPath;
    }

    public String getPhotoPathR350() {
        return mPhotoPathR350;
    }

    public String getTurnPhoto() {
        return mTurnPhoto;
    }

    public void setTurnPhoto(String turnPhoto) {
        mTurnPhoto = turnPhoto;
    }

    public String[] getPhotoPaths() {
        return mPhotoPaths;
    }

    public void setPhotoPaths(String[] фotoPaths) {
        mPhotoPaths = фotoPaths;
    }

    /**
     * Setters
     */

    public void setDescription(String description) {
        mDescription = description;
    }

    /**
     * IO operations
     */

    private void readData() {
        // If the basin folder doesn't exist, nothing is read and every field keeps its default of
        // null.
        String basinPath = getBasinDirectory();

        if (IOfunctions.FolderExists(basinPath)) {
            if (IOfunctions.FileExists(getDescriptionFilePath())) {
                mDescription = MassivesFunctions.ConvertStringMassivToString(IOfunctions.TryReadMassivFromFileHundredTimesStringM(getDescriptionFilePath()));
            } else {
                mDescription = null;
            }

            if (IOfunctions.FileExists(getPhotoPathFilePath())) {
                mPhotoPaths = IOfunctions.ReadMassivFromFile(getPhotoPathFilePath());
                // The first listed path becomes the main photo. mPhotoPaths keeps the whole list
                // even when that first file is missing and the photo fields below are cleared.
                mPhotoPath = mPhotoPaths[0];
                if (IOfunctions.FileExists(mPhotoPath)) {

                    String exportPhotoFileName = new File(mPhotoPath).getName();
                    // The R350_ path is built in the app's pictures directory, not in the photo's
                    // own folder. The resize tasks write R350_ files beside the photo, so the two
                    // paths agree only when the photo lives in that directory.
                    mPhotoPathR350 = IOfunctions.PathCombine(getPicturesDirectory(), "R350_" + exportPhotoFileName);
                } else {
                    mPhotoPath = null;
                    mPhotoPathR350 = null;
                }
            } else {
                mPhotoPaths = null;
                mPhotoPath = null;
                mPhotoPathR350 = null;
            }

            if (IOfunctions.FileExists(getTurnPhotoFilePath())) {
                mTurnPhoto = IOfunctions.TryReadStringFromFileHundredTimesString(getTurnPhotoFilePath());
            } else {
                mTurnPhoto = null;
            }

        }

    }

    /**
     * Each non-null field is written and each null field has its file deleted, so setting a field
     * to null and saving removes it from disk.
     */
    public void save() {

        // The folder is created first so that the writes below have a place to go.
        IOfunctions.CreateFolderIfNotExistsString(getBasinDirectory());

        if (mDescription != null) {
            IOfunctions.TryWriteStringToFileHundredTimes(mDescription, getDescriptionFilePath());
        } else {
            IOfunctions.DeleteFileIfExists(getDescriptionFilePath());
        }

        if (mPhotoPaths != null) {
            IOfunctions.WriteMassivToFile(mPhotoPaths, getPhotoPathFilePath());
        } else {
            IOfunctions.DeleteFileIfExists(getPhotoPathFilePath());
        }

        if (mTurnPhoto != null) {
            IOfunctions.TryWriteStringToFileHundredTimes(mTurnPhoto, getTurnPhotoFilePath());
        } else {
            IOfunctions.DeleteFileIfExists(getTurnPhotoFilePath());
        }

    }

    /**
     * Helper methods
     */

    private String getPicturesDirectory() {
        File picturesDirectory = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return picturesDirectory.getPath();
    }

    /**
     * The basin name is appended as a folder name, which is why BasinsActivity checks it with
     * folderNameIsAcceptable before creating a basin.
     */
    private String getBasinsDirectory() {
        File externalDirectory = mContext.getExternalFilesDir(null);
        String externalDirectoryPath = externalDirectory.getPath();
        return IOfunctions.CreateFolderIfNotExistsString(externalDirectoryPath, "Basins");
    }

    private String getBasinDirectory() {
        return IOfunctions.PathCombine(getBasinsDirectory(), mName);
    }

    private String getDescriptionFilePath() {
        return IOfunctions.PathCombine(getBasinDirectory(), "Description.txt");
    }

    private String getPhotoPathFilePath() {
        return IOfunctions.PathCombine(getBasinDirectory(), "Photo.txt");
    }

    private String getTurnPhotoFilePath() {
        return IOfunctions.PathCombine(getBasinDirectory(), "TurnPhoto.txt");
    }
}
