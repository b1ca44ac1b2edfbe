/*
 * Loads and stores one trophy record as a set of small text files, one file per field, in a folder
 * of its own under the app's external files area. The constructor reads every file at once through
 * readData, which also derives the display texts: length and weight with units, a localized date
 * and a combined name. These texts are computed only there. Setters change fields in memory, and
 * save writes them back, deleting the file of any field set to null. One shared file in the
 * trophies folder holds the id of the current trophy; setAsCurrentTrophy writes it and
 * isCurrentTrophy compares against it. All file access goes through IOfunctions.
 */
package maksim.kolosov.fishersnotepad;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class Trophy {
    private String mId;
    private String mFish;
    private String mPhotoPath;
    /**
     * Path of the reduced photo copy in the app's pictures folder, named "R350_" plus the original
     * file name; null when no existing photo is recorded.
     */
    private String mPhotoPathR350;
    private String mLength;
    /**
     * Length followed by a space and the R.string.cm_all_lowercase text; null when no length is
     * stored.
     */
    private String mLengthText;
    private String mWeight;
    private String mWeightText;
    /**
     * Length and weight texts combined for display; null when both are missing.
     */
    private String mLengthWeightText;
    private String mDateText;

    private String mTurnPhoto;

    private String mBasin;
    private String mPlace;

    private String mTackle;

    private String[] mBaits;
    private String[] mGroundbaits;
    private String[] mSnaps;

    /**
     * Fish name, followed by the length/weight text when there is one; null when the fish is
     * missing.
     */
    private String mName;

    /**
     * Used for string resources, the display locale and the external files directories.
     */
    private Context mContext;

    /**
     * Reads from disk at once, so the id must name the trophy's folder; if that folder does not
     * exist, every field stays null.
     */
    public Trophy(Context context, String id) {
        this.mContext = context;
        this.mId = id;

        readData();
    }

    public String getId() {
        return mId;
    }

    public String getFish()
    {
        return mFish;
    }

    /**
     * Setters change memory only; derived texts such as mName and mLengthText are not recomputed
     * until a new Trophy is built.
     */
    public void setFish(String fish)
    {
        this.mFish = fish;
    }

    public String getPhotoPath() { return mPhotoPath; }

    public void setPhotoPath(String photoPath) {
        this.mPhotoPath = photoPath;
    }

    public String getLength()
    {
        return mLength;
    }

    public String getLengthText() {
        return mLengthText;
    }

    public void setLength(String length)
    {
        this.mLength = length;
    }

    public String getWeight()
    {
        return mWeight;
    }

    public String getWeightText() {
        return mWeightText;
    }

    public void setWeight(String weight)
    {
        this.mWeight = weight;
    }

    public String getLengthWeightText() {
        return mLengthWeightText;
    }

    public String getDateText() {
        return mDateText;
    }

    public String getPhotoPathR350() {
        return mPhotoPathR350;
    }

    public String getTurnPhoto() {
        return mTurnPhoto;
    }

    public void setTurnPhoto(String turnPhoto) {
        this.mTurnPhoto = turnPhoto;
    }

    public String getBasin() {
        return mBasin;
    }

    public void setBasin(String basin) {
        this.mBasin = basin;
    }

    public String getPlace() {
        return mPlace;
    }

    public void setPlace(String place) {
        this.mPlace = place;
    }

    public String getTackle() {
        return mTackle;
    }

    public void setTackle(String tackle) {
        this.mTackle = tackle;
    }

    public String[] getBaits() {
        return mBaits;
    }

    public void setBaits(String[] baits) {
        this.mBaits = baits;
    }

    public String[] getGroundbaits() {
        return mGroundbaits;
    }

    public void setGroundbaits(String[] groundbaits) {
        this.mGroundbaits = groundbaits;
    }

    public String[] getSnaps() {
        return mSnaps;
    }

    public void setSnaps(String[] snaps) {
        this.mSnaps = snaps;
    }

    public String getName() {
        return mName;
    }

    /**
     * Fills each field from its file, or sets it to null when the file is absent. When the whole
     * trophy folder is absent nothing is read, and all fields, including mDateText and mName, keep
     * their default null.
     */
    private void readData() {
        String trophyDirectory = getTrophyDirectory();

        if (IOfunctions.FolderExists(trophyDirectory)) {
            String fishFilePath = getFishFilePath();
            if (IOfunctions.FileExists(fishFilePath)) {
                this.mFish = IOfunctions.TryReadStringFromFileHundredTimesString(fishFilePath);
            } else {
                this.mFish = null;
            }

            String photoPathFilePath = getPhotoPathFilePath();
            if (IOfunctions.FileExists(photoPathFilePath)) {
                this.mPhotoPath = IOfunctions.TryReadStringFromFileHundredTimesString(photoPathFilePath);

                // The recorded photo counts only if the file it names still exists; otherwise both
                // photo paths are cleared.
                if (IOfunctions.FileExists(this.mPhotoPath)) {
                    // For example, a photo at .../IMG_1.jpg maps to <pictures dir>/R350_IMG_1.jpg;
                    // whether that reduced file exists is not checked here.
                    String photoNameR350 = "R350_" + new File(this.mPhotoPath).getName();

                    String photoDirectoryPath = getPicturesDirectory();
                    mPhotoPathR350 = IOfunctions.PathCombine(photoDirectoryPath, photoNameR350);
                } else {
                    this.mPhotoPath = null;
                    mPhotoPathR350 = null;
                }
            } else {
                this.mPhotoPath = null;
                mPhotoPathR350 = null;
            }

            String lengthFilePath = getLengthFilePath();
            if (IOfunctions.FileExists(lengthFilePath)) {
                this.mLength = IOfunctions.TryReadStringFromFileHundredTimesString(lengthFilePath);
            } else {
                this.mLength = null;
            }
            if (this.mLength != null) {
                this.mLengthText = this.mLength + " " + mContext.getString(R.string.cm_all_lowercase);
            } else {
                this.mLengthText = null;
            }

            String weightFilePath = getWeightFilePath();
            if (IOfunctions.FileExists(weightFilePath)) {
                this.mWeight = IOfunctions.TryReadStringFromFileHundredTimesString(weightFilePath);
            } else {
                this.mWeight = null;
            }
            if (this.mWeight != null) {
                // Weight gets a space and the R.string.gr_all_lowercase text, in the same way as
                // length.
                this.mWeightText = this.mWeight + " " + mContext.getString(R.string.gr_all_lowercase);
            } else {
                this.mWeightText = null;
            }

            // Both texts present gives "length, weight", one present gives that one alone, and
            // none gives null.
            if (this.mLengthText != null && this.mWeightText == null) {
                mLengthWeightText = this.mLengthText;
            } else if (this.mLengthText == null && this.mWeightText != null) {
                mLengthWeightText = this.mWeightText;
            } else if (this.mLengthText != null && this.mWeightText != null) {
                mLengthWeightText = this.mLengthText + ", " + this.mWeightText;
            } else {
                mLengthWeightText = null;
            }

            String dateFilePath = getDateFilePath();
            int year, month, day;
            if (IOfunctions.FileExists(dateFilePath)) {
                // Date.txt holds day, month and year as its first three entries, each parsed with
                // Integer.valueOf, which throws NumberFormatException on a non-numeric entry.
                String[] date = IOfunctions.TryReadMassivFromFileHundredTimesStringM(dateFilePath);
                day = Integer.valueOf(date[0]);
                month = Integer.valueOf(date[1]);
                year = Integer.valueOf(date[2]);
            } else {
                // A missing date falls back to 1 January 1970, and a missing time falls back to
                // 00:00.
                day = 1;
                month = 1;
                year = 1970;
            }

            String timeFilePath = getTimeFilePath();
            int hour, minute;
            if (IOfunctions.FileExists(timeFilePath)) {
                String[] time = IOfunctions.TryReadMassivFromFileHundredTimesStringM(timeFilePath);
                hour = Integer.valueOf(time[0]);
                minute = Integer.valueOf(time[1]);
            } else {
                hour = 0;
                minute = 0;
            }

            // GregorianCalendar months start at 0, hence month - 1: a stored 5 becomes index 4,
            // which is May.
            GregorianCalendar gctrDate = new GregorianCalendar(year, month - 1, day, hour, minute, 0);
            long timeInMillis = gctrDate.getTimeInMillis();
            Date dateToShow = new Date(timeInMillis);

            SimpleDateFormat sdf;
            // From API 24 the first locale in the configuration's list is used; older versions use
            // the single locale field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The pattern gives a two-digit day, the full month name in that locale and a
                // four-digit year.
                sdf = new SimpleDateFormat("dd MMMM yyyy", mContext.getResources().getConfiguration().getLocales().get(0));
            } else {
                sdf = new SimpleDateFormat("dd MMMM yyyy", mContext.getResources().getConfiguration().locale);
            }
            this.mDateText = sdf.format(dateToShow);

            String turnPhotoFilePath = getTurnPhotoFilePath();
            if (IOfunctions.FileExists(turnPhotoFilePath)) {
                this.mTurnPhoto = IOfunctions.TryReadStringFromFileHundredTimesString(turnPhotoFilePath);
            } else {
                this.mTurnPhoto = null;
            }

            String basinFilePath = getBasinFilePath();
            if (IOfunctions.FileExists(basinFilePath)) {
                this.mBasin = IOfunctions.TryReadStringFromFileHundredTimesString(basinFilePath);
            } else {
                this.mBasin = null;
            }

            String placeFilePath = getPlaceFilePath();
            if (IOfunctions.FileExists(placeFilePath)) {
                this.mPlace = IOfunctions.TryReadStringFromFileHundredTimesString(placeFilePath);
            } else {
                this.mPlace = null;
            }

            String tackleFilePath = getTackleFilePath();
            if (IOfunctions.FileExists(tackleFilePath)) {
                this.mTackle = IOfunctions.TryReadStringFromFileHundredTimesString(tackleFilePath);
            } else {
                this.mTackle = null;
            }

            // Baits, groundbaits and snaps are read as string arrays with ReadMassivFromFile,
            // unlike the single-string fields above.
            String baitsFilePath = getBaitsFilePath();
            if (IOfunctions.FileExists(baitsFilePath)) {
                this.mBaits = IOfunctions.ReadMassivFromFile(baitsFilePath);
            } else {
                this.mBaits = null;
            }

            String groundbaitsFilePath = getGroundbaitsFilePath();
            if (IOfunctions.FileExists(groundbaitsFilePath)) {
                this.mGroundbaits = IOfunctions.ReadMassivFromFile(groundbaitsFilePath);
            } else {
                this.mGroundbaits = null;
            }

            String snapsFilePath = getSnapsFilePath();
            if (IOfunctions.FileExists(snapsFilePath)) {
                this.mSnaps = IOfunctions.ReadMassivFromFile(snapsFilePath);
            } else {
                this.mSnaps = null;
            }

            // The name is built only when a fish is known: fish "Pike" with length/weight text T
            // gives "Pike, T", and without it just "Pike".
            if (this.mFish != null) {
                this.mName = this.mFish;
                if (this.mLengthWeightText != null) {
                    this.mName = this.mName + ", " + this.mLengthWeightText;
                }
            } else {
                this.mName = null;
            }
        }
    }

    /**
     * Creates the trophy folder if needed, then for each editable field writes its file, or
     * deletes the file when the field is null so that a later read gives back null. Date, time and
     * the derived texts are not written by this method.
     */
    public void save() {
        String trophyDirectory = getTrophyDirectory();
        IOfunctions.CreateFolderIfNotExistsString(trophyDirectory);

        String fishFilePath = getFishFilePath();
        if (this.mFish != null) {
            IOfunctions.TryWriteStringToFileHundredTimes(this.mFish, fishFilePath);
        } else {
            IOfunctions.DeleteFileIfExists(fishFilePath);
        }

        String photoPathFilePath = getPhotoPathFilePath();
        if (this.mPhotoPath != null) {
            IOfunctions.TryWriteStringToFileHundredTimes(this.mPhotoPath, photoPathFilePath);
        } else {
            IOfunctions.DeleteFileIfExists(photoPathFilePath);
        }

        String lengthFilePath = getLengthFilePath();
        if (this.mLength != null) {
            IOfunctions.TryWriteStringToFileHundredTimes(this.mLength, lengthFilePath);
        } else {
            IOfunctions.DeleteFileIfExists(lengthFilePath);
        }

        String weightFilePath = getWeightFilePath();
        if (this.mWeight != null) {
            IOfunctions.TryWriteStringToFileHundredTimes(this.mWeight, weightFilePath);
        } else {
            IOfunctions.DeleteFileIfExists(weightFilePath);
        }

        String turnPhotoFilePath = getTurnPhotoFilePath();
        if (this.mTurnPhoto != null) {
            IOfunctions.TryWriteStringToFileHundredTimes(this.mTurnPhoto, turnPhotoFilePath);
        } else {
            IOfunctions.DeleteFileIfExists(turnPhotoFilePath);
        }

        String basinFilePath = getBasinFilePath();
        if (this.mBasin != null) {
            IOfunctions.TryWriteStringToFileHundredTimes(this.mBasin, basinFilePath);
        } else {
            IOfunctions.DeleteFileIfExists(basinFilePath);
        }

        String placeFilePath = getPlaceFilePath();
        if (this.mPlace != null) {
            IOfunctions.TryWriteStringToFileHundredTimes(this.mPlace, placeFilePath);
        } else {
            IOfunctions.DeleteFileIfExists(placeFilePath);
        }

        String tackleFilePath = getTackleFilePath();
        if (this.mTackle != null) {
            IOfunctions.TryWriteStringToFileHundredTimes(this.mTackle, tackleFilePath);
        } else {
            IOfunctions.DeleteFileIfExists(tackleFilePath);
        }

        // Array fields are written with WriteMassivToFile, matching the ReadMassivFromFile calls
        // in readData.
        String baitsFilePath = getBaitsFilePath();
        if (this.mBaits != null) {
            IOfunctions.WriteMassivToFile(this.mBaits, baitsFilePath);
        } else {
            IOfunctions.DeleteFileIfExists(baitsFilePath);
        }

        String groundbaitsFilePath = getGroundbaitsFilePath();
        if (this.mGroundbaits != null) {
            IOfunctions.WriteMassivToFile(this.mGroundbaits, groundbaitsFilePath);
        } else {
            IOfunctions.DeleteFileIfExists(groundbaitsFilePath);
        }

        String snapsFilePath = getSnapsFilePath();
        if (this.mSnaps != null) {
            IOfunctions.WriteMassivToFile(this.mSnaps, snapsFilePath);
        } else {
            IOfunctions.DeleteFileIfExists(snapsFilePath);
        }
    }

    /**
     * Overwrites the single shared CurrentTrophy.txt, so marking this trophy replaces any earlier
     * choice.
     */
    public void setAsCurrentTrophy() {
        String currentTrophyFilePath = this.getCurrentTrophyFilePath();
        IOfunctions.TryWriteStringToFileHundredTimes(this.mId, currentTrophyFilePath);
    }

    /**
     * True only when that file exists and its content equals this id; the file holds one id, so at
     * most one id can match it.
     */
    public boolean isCurrentTrophy() {
        String currentTrophyFilePath = this.getCurrentTrophyFilePath();

        if (IOfunctions.FileExists(currentTrophyFilePath)) {
            String currentTrophyId = IOfunctions.TryReadStringFromFileHundredTimesString(currentTrophyFilePath);
            if (this.mId.equals(currentTrophyId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The app's external Pictures directory, where reduced photo copies are looked up.
     */
    private String getPicturesDirectory() {
        return mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
    }

    /**
     * Creates the Trophies folder under the app's external files root when it is missing; the
     * returned path is the parent of every trophy folder and of CurrentTrophy.txt.
     */
    private String getTrophiesDirectory() {
        String trophiesDirectory = mContext.getExternalFilesDir(null).getPath();
        trophiesDirectory = IOfunctions.CreateFolderIfNotExistsString(trophiesDirectory, "Trophies");

        return trophiesDirectory;
    }

    private String getCurrentTrophyFilePath() {
        String trophiesDirectory = getTrophiesDirectory();

        return IOfunctions.PathCombine(trophiesDirectory, "CurrentTrophy.txt");
    }

    /**
     * Each trophy lives in a folder named after its id.
     */
    private String getTrophyDirectory() {
        String trophiesDirectory = getTrophiesDirectory();

        return IOfunctions.PathCombine(trophiesDirectory, mId);
    }

    /**
     * Each path helper rebuilds the folder path on every call, through getTrophiesDirectory, which
     * may create the Trophies folder.
     */
    private String getFishFilePath() {
        String trophyDirectory = getTrophyDirectory();

        return IOfunctions.PathCombine(trophyDirectory, "Fish.txt");
    }

    private String getPhotoPathFilePath() {
        String trophyDirectory = getTrophyDirectory();

        return IOfunctions.PathCombine(trophyDirectory, "Photo.txt");
    }

    private String getLengthFilePath() {
        String trophyDirectory = getTrophyDirectory();

        return IOfunctions.PathCombine(trophyDirectory, "Length.txt");
    }

    private String getWeightFilePath() {
        String trophyDirectory = getTrophyDirectory();

        return IOfunctions.PathCombine(trophyDirectory, "Weight.txt");
    }

    public String getDateFilePath() {
        String trophyDirectory = getTrophyDirectory();

        return IOfunctions.PathCombine(trophyDirectory, "Date.txt");
    }

    private String getTimeFilePath() {
        String trophyDirectory = getTrophyDirectory();

        return IOfunctions.PathCombine(trophyDirectory, "Time.txt");
    }

    private String getTurnPhotoFilePath() {
        String trophyDirectory = getTrophyDirectory();

        return IOfunctions.PathCombine(trophyDirectory, "TurnPhoto.txt");
    }

    private String getBasinFilePath() {
        String trophyDirectory = getTrophyDirectory();

        return IOfunctions.PathCombine(trophyDirectory, "Basin.txt");
    }

    private String getPlaceFilePath() {
        String trophyDirectory = getTrophyDirectory();

        return IOfunctions.PathCombine(trophyDirectory, "Place.txt");
    }

    private String getTackleFilePath() {
        String trophyDirectory = getTrophyDirectory();

        return IOfunctions.PathCombine(trophyDirectory, "Tackle.txt");
    }

    /**
     * File names here are singular (Bait.txt, Groundbait.txt, Snap.txt), and renaming them would
     * leave data already on disk unread.
     */
    private String getBaitsFilePath() {
        String trophyDirectory = getTrophyDirectory();

        return IOfunctions.PathCombine(trophyDirectory, "Bait.txt");
    }

    private String getGroundbaitsFilePath() {
        String trophyDirectory = getTrophyDirectory();

        return IOfunctions.PathCombine(trophyDirectory, "Groundbait.txt");
    }

    private String getSnapsFilePath() {
        String trophyDirectory = getTrophyDirectory();

        return IOfunctions.PathCombine(trophyDirectory, "Snap.txt");
    }
}
