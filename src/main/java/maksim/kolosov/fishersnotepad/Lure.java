/*
 * Holds one lure's name, type and folder, plus a description, photo path and turn-photo value that
 * callers fill through setters. It also builds the paths of the text files in the lure's folder
 * where those three values are kept.
 */
package maksim.kolosov.fishersnotepad;

import android.content.Context;

import java.io.File;

public class Lure {

    /**
     * Context used only to locate the app's external Pictures folder.
     */
    private Context mContext;

    private String mName;
    private String mDescription;
    private String mLureType;
    private String mPhotoPath;
    private String mPhotoPathR350;

    /**
     * Base folder for the Description.txt, Photo.txt and TurnPhoto.txt paths built below.
     */
    private String mLureDirectory;

    private String mTurnPhoto;

    /**
     * Only the name, type and folder are set here; the description, photo path and turn photo stay
     * null until their setters are called.
     */
    public Lure (Context context, String lureName, String lureType, String lureDirectory) {

        mContext = context;

        mName = lureName;

        mLureType = lureType;

        mLureDirectory = lureDirectory;

    }

    public String getName() {
        return mName;
    }

    public String getLureType() {
        return mLureType;
    }

    public String getLureDirectory() {
        return mLureDirectory;
    }

    public String getPhotoPathR350() {
        return mPhotoPathR350;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getPhotoPath() {
        return mPhotoPath;
    }

    public void setPhotoPath(String photoPath) {
        mPhotoPath = photoPath;
    }

    public String getTurnPhoto() {
        return mTurnPhoto;
    }

    public void setTurnPhoto(String turnPhoto) {
        mTurnPhoto = turnPhoto;
    }

    /**
     * Path of the app-specific external "Pictures" folder for the stored context.
     */
    private String getPicturesDirectory() {
        File external1 = mContext.getExternalFilesDir("Pictures");
        return external1.getPath();
    }

    String getDescriptionFilePath() {
        return IOfunctions.PathCombine(mLureDirectory, "Description.txt");
    }

    String getPhotoPathFilePath() {
        return IOfunctions.PathCombine(mLureDirectory, "Photo.txt");
    }

    String getTurnPhotoFilePath() {
        return IOfunctions.PathCombine(mLureDirectory, "TurnPhoto.txt");
    }

}
