/*
 * Maps the app's on-device storage into named directories and turns folder contents into lists of
 * domain objects and photo-album entries. The constructor resolves the app-specific external files
 * folder and creates every directory field's folder, so each getter afterwards just returns a
 * stored path. List methods read child folder names from those directories and sort them. They
 * then either wrap each name in a Trophy, Basin, Fish or NibbleInterval, or, for the four lure
 * kinds, first flatten a nested folder tree into one shared temporary folder. Small text files
 * inside each folder hold per-item data such as photo paths, turn values, comments and the last
 * weather request coordinates.
 */
package maksim.kolosov.fishersnotepad.databases;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import maksim.kolosov.fishersnotepad.AlbumItem;
import maksim.kolosov.fishersnotepad.Basin;
import maksim.kolosov.fishersnotepad.DateFunctions;
import maksim.kolosov.fishersnotepad.Fish;
import maksim.kolosov.fishersnotepad.Functions;
import maksim.kolosov.fishersnotepad.IOfunctions;
import maksim.kolosov.fishersnotepad.MassivesFunctions;
import maksim.kolosov.fishersnotepad.NibbleInterval;
import maksim.kolosov.fishersnotepad.R;
import maksim.kolosov.fishersnotepad.TextFunctions;
import maksim.kolosov.fishersnotepad.Trophy;

/**
 * Holds only a Context and path strings; every list or read method goes to the file system on each
 * call, so results reflect the folders at call time and nothing is cached between calls.
 */
public class DatabaseMaster {

    /**
     * Used to build Trophy, Basin, Fish and NibbleInterval objects and to fetch localized strings
     * for album descriptions.
     */
    private Context mContext;
    /**
     * Root of the app-specific external files area; every directory below except the pictures one
     * is created beneath it, directly or through a parent such as Weather, TempFiles or Settings.
     */
    private String mProgramFilesDirectory;
    /**
     * Taken straight from getExternalFilesDir("Pictures") rather than through IOfunctions, so it
     * is not nested under the program files root.
     */
    private String mPicturesDirectory;
    private String mDatabasesDirectory;

    /**
     * Record folders: each child folder is one record, and its name is what the list methods pass
     * to the record's constructor or show as the record's name.
     */
    private String mBasinsDirectory;
    private String mFishesDirectory;
    private String mTrophiesDirectory;
    private String mTacklesDirectory;
    private String mBaitsDirectory;
    private String mGroundbaitsDirectory;
    private String mSnapsDirectory;
    private String mNotesDirectory;

    private String mFishingsDirectory;
    private String mWeatherDirectory;
    private String mLatestRequestCoordinatesDirectory;
    private String mMapsDirectory;
    private String mSitesDirectory;
    private String mTransportDirectory;
    private String mVideoDirectory;
    private String mTracksDirectory;

    /**
     * Scratch folders under TempFiles; methods such as the lure flattening and the folder-name
     * check wipe and refill them, so their contents only mean something right after such a call.
     */
    private String mTempFilesDirectory;
    private String mFoldersNamesCheckDirectory;
    private String mFullListOfLuresDirectory;
    private String mSearchFishingsDirectory;
    private String mRateApplicationDirectory;
    private String mUpdatesViewDirectory;
    private String mTempFilesMainActivityDirectory;
    private String mOperatingTracksDirectory;

    /**
     * Settings root and its fishing-settings child; the child path is built from the returned
     * parent path.
     */
    private String mSettingsDirectory;
    private String mFishingSettingsDirectory;

    /**
     * Every directory field is filled here, so any getter is valid right after construction;
     * children take their parent's returned path, which is why Weather, TempFiles and Settings are
     * resolved before their subfolders.
     */
    public DatabaseMaster(Context context) {

        mContext = context;

        mProgramFilesDirectory = mContext.getExternalFilesDir(null).getPath();
        mPicturesDirectory = mContext.getExternalFilesDir("Pictures").getPath();

        mDatabasesDirectory = IOfunctions.CreateFolderIfNotExistsString(mProgramFilesDirectory, "Databases");
        mBasinsDirectory = IOfunctions.CreateFolderIfNotExistsString(mProgramFilesDirectory, "Basins");
        mFishesDirectory = IOfunctions.CreateFolderIfNotExistsString(mProgramFilesDirectory, "Fishes");
        mTrophiesDirectory = IOfunctions.CreateFolderIfNotExistsString(mProgramFilesDirectory, "Trophies");
        mTacklesDirectory = IOfunctions.CreateFolderIfNotExistsString(mProgramFilesDirectory, "Tackles");
        mBaitsDirectory = IOfunctions.CreateFolderIfNotExistsString(mProgramFilesDirectory, "Baits");
        mGroundbaitsDirectory = IOfunctions.CreateFolderIfNotExistsString(mProgramFilesDirectory, "Groundbaits");
        mSnapsDirectory = IOfunctions.CreateFolderIfNotExistsString(mProgramFilesDirectory, "Snaps");
        mNotesDirectory = IOfunctions.CreateFolderIfNotExistsString(mProgramFilesDirectory, "Notes");

        mFishingsDirectory = IOfunctions.CreateFolderIfNotExistsString(mProgramFilesDirectory, "Fishings");
        mWeatherDirectory = IOfunctions.CreateFolderIfNotExistsString(mProgramFilesDirectory, "Weather");
        mLatestRequestCoordinatesDirectory = IOfunctions.CreateFolderIfNotExistsString(mWeatherDirectory, "LatestRequestCoordinates");
        mMapsDirectory = IOfunctions.CreateFolderIfNotExistsString(mProgramFilesDirectory, "Maps");
        mSitesDirectory = IOfunctions.CreateFolderIfNotExistsString(mProgramFilesDirectory, "Sites");
        mTransportDirectory = IOfunctions.CreateFolderIfNotExistsString(mProgramFilesDirectory, "Transport");
        mVideoDirectory = IOfunctions.CreateFolderIfNotExistsString(mProgramFilesDirectory, "Video");
        mTracksDirectory = IOfunctions.CreateFolderIfNotExistsString(mProgramFilesDirectory, "Tracks");

        mTempFilesDirectory = IOfunctions.CreateFolderIfNotExistsString(mProgramFilesDirectory, "TempFiles");
        mFoldersNamesCheckDirectory = IOfunctions.CreateFolderIfNotExistsString(mTempFilesDirectory, "CheckFoldersNames");
        mFullListOfLuresDirectory = IOfunctions.CreateFolderIfNotExistsString(mTempFilesDirectory, "FullListOfLures");
        mSearchFishingsDirectory = IOfunctions.CreateFolderIfNotExistsString(mTempFilesDirectory, "SearchFishings");
        mRateApplicationDirectory = IOfunctions.CreateFolderIfNotExistsString(mTempFilesDirectory, "RatingApplication");
        mUpdatesViewDirectory = IOfunctions.CreateFolderIfNotExistsString(mTempFilesDirectory, "ViewListOfUpgrades");
        mTempFilesMainActivityDirectory = IOfunctions.CreateFolderIfNotExistsString(mTempFilesDirectory, "MainActivity");
        mOperatingTracksDirectory = IOfunctions.CreateFolderIfNotExistsString(mTempFilesDirectory, "OperatingTracks");

        mSettingsDirectory = IOfunctions.CreateFolderIfNotExistsString(mProgramFilesDirectory, "Settings");
        mFishingSettingsDirectory = IOfunctions.CreateFolderIfNotExistsString(mSettingsDirectory, "FishingSettings");

    }

    /**
     * The getters below return the paths fixed in the constructor and never recompute or recreate
     * the folders.
     */
    public String getProgramFilesDirectory() {
        return mProgramFilesDirectory;
    }

    public String getPicturesDirectory() {
        return mPicturesDirectory;
    }

    public String getDatabasesDirectory() {
        return mDatabasesDirectory;
    }

    public String getBasinsDirectory() {
        return mBasinsDirectory;
    }

    public String getFishesDirectory() {
        return mFishesDirectory;
    }

    public String getTrophiesDirectory() {
        return mTrophiesDirectory;
    }

    public String getTempFilesDirectory() {
        return mTempFilesDirectory;
    }

    public String getFoldersNamesCheckDirectory() {
        return mFoldersNamesCheckDirectory;
    }

    public String getFullListOfLuresDirectory() {
        return mFullListOfLuresDirectory;
    }

    public String getRateApplicationDirectory() {
        return mRateApplicationDirectory;
    }

    public String getSearchFishingsDirectory() {
        return mSearchFishingsDirectory;
    }

    public String getUpdatesViewDirectory() {
        return mUpdatesViewDirectory;
    }

    public String getTempFilesMainActivityDirectory() {
        return mTempFilesMainActivityDirectory;
    }

    public String getOperatingTracksDirectory() {
        return mOperatingTracksDirectory;
    }

    public String getTacklesDirectory() {
        return mTacklesDirectory;
    }

    public String getBaitsDirectory() {
        return mBaitsDirectory;
    }

    public String getGroundbaitsDirectory() {
        return mGroundbaitsDirectory;
    }

    public String getSnapsDirectory() {
        return mSnapsDirectory;
    }

    public String getNotesDirectory() {
        return mNotesDirectory;
    }

    public String getWeatherDirectory() {
        return mWeatherDirectory;
    }

    public String getLatestRequestCoordinatesDirectory() {
        return mLatestRequestCoordinatesDirectory;
    }

    public String getFishingsDirectory() {
        return mFishingsDirectory;
    }

    public String getMapsDirectory() {
        return mMapsDirectory;
    }

    public String getSitesDirectory() {
        return mSitesDirectory;
    }

    public String getSettingsDirectory() {
        return mSettingsDirectory;
    }

    public String getFishingSettingsDirectory() {
        return mFishingSettingsDirectory;
    }

    public String getTransportDirectory() {
        return mTransportDirectory;
    }

    public String getVideoDirectory() {
        return mVideoDirectory;
    }

    public String getTracksDirectory() {
        return mTracksDirectory;
    }

    /**
     * Builds one Trophy per folder in the trophies directory, newest-looking names first: the
     * names are sorted ascending as strings and then reversed.
     */
    public List<Trophy> getTrophiesList() {

        String[] massiv = IOfunctions.ListOfFoldersInFolder(mTrophiesDirectory);
        int Length = massiv.length;

        List<Trophy> resList = new ArrayList<>();
        if (Length > 0) {

            // Example: folders "100", "300", "200" sort to "100", "200", "300" and reverse to
            // "300", "200", "100"; the sort is by string, so "9" would come before "10" after
            // reversing only when names differ in length.
            Arrays.sort(massiv);
            String[] massiv2 = MassivesFunctions.ReverseMassiv(massiv);

            for (int i = 0; i < Length; i++) {
                resList.add(new Trophy(mContext, massiv2[i]));
            }

        }
        return resList;

    }

    /**
     * Builds one Basin per folder, in ascending string order of folder names; an empty or missing
     * list of folders gives an empty list.
     */
    public List<Basin> getBasinsList() {

        String[] massiv = IOfunctions.ListOfFoldersInFolder(mBasinsDirectory);
        int Length = massiv.length;

        List<Basin> resList = new ArrayList<>();
        if (Length > 0) {

            Arrays.sort(massiv);

            for (int i = 0; i < Length; i++) {
                resList.add(new Basin(mContext, massiv[i]));
            }

        }
        return resList;

    }

    /**
     * Same as the basin list but for fish folders, ascending by folder name.
     */
    public List<Fish> getFishesList() {

        String[] massiv = IOfunctions.ListOfFoldersInFolder(mFishesDirectory);
        int Length = massiv.length;

        List<Fish> resList = new ArrayList<>();
        if (Length > 0) {

            Arrays.sort(massiv);

            for (int i = 0; i < Length; i++) {
                resList.add(new Fish(mContext, massiv[i]));
            }

        }
        return resList;

    }

    /**
     * Returns the raw folder names without sorting, in whatever order ListOfFoldersInFolder gives
     * them.
     */
    public String[] getFishesNames() {
        return IOfunctions.ListOfFoldersInFolder(mFishesDirectory);
    }

    /**
     * Place names are the subfolders of Maps/<mapName>/Points; an unknown map or a map without a
     * Points folder yields an empty array, never null.
     */
    public String[] getPlacesNames(String mapName) {

        String[] massiv = new String[0];

        String mapDirectory = IOfunctions.PathCombine(getMapsDirectory(), mapName);

        if (IOfunctions.FolderExists(mapDirectory)) {

            String pointsDirectory = IOfunctions.PathCombine(mapDirectory, "Points");

            if (IOfunctions.FolderExists(pointsDirectory)) {
                massiv = IOfunctions.ListOfFoldersInFolder(pointsDirectory);
            }

        }

        return massiv;

    }

    /**
     * The four lure-name getters share mFullListOfLuresDirectory; each call wipes it and rebuilds
     * it from one lure kind, so the folder's contents only match the most recent call.
     */
    public String[] getTacklesNames() {
        return GetExtendedListOfLures(mTacklesDirectory, mFullListOfLuresDirectory, "", true);
    }

    public String[] getBaitsNames() {
        return GetExtendedListOfLures(mBaitsDirectory, mFullListOfLuresDirectory, "", true);
    }

    public String[] getGroundbaitsNames() {
        return GetExtendedListOfLures(mGroundbaitsDirectory, mFullListOfLuresDirectory, "", true);
    }

    public String[] getSnapsNames() {
        return GetExtendedListOfLures(mSnapsDirectory, mFullListOfLuresDirectory, "", true);
    }

    /**
     * Flattens a nested lure tree into one level of folders under DirectoryToPut, naming each by
     * its path joined with spaces, and returns the sorted flat names. Example: OriginalDirectory
     * holding "Spinner" with subfolder "Blue" yields flat folders "Spinner" and "Spinner Blue".
     * Two different paths that join to the same text, such as a top folder "Spinner Blue", map to
     * the same flat folder.
     */
    private static String[] GetExtendedListOfLures(String OriginalDirectory, String DirectoryToPut, String SubdirectoryName,
                                                   boolean EditDirectoryToPut) {

        // Only the outermost call clears the target; the recursive calls pass false so that every
        // level adds to the same flat folder instead of erasing what earlier levels wrote.
        if (EditDirectoryToPut) {
            IOfunctions.DeleteAllFoldersInsideFolder(DirectoryToPut);
        }

        String[] massiv = IOfunctions.ListOfFoldersInFolder(OriginalDirectory);
        int Length = massiv.length;

        if (Length > 0) {

            // Соизмеряем имена папок с иерархией.
            String[] massiv2 = new String[Length];
            // At the top level the prefix is empty and names pass unchanged; deeper levels prepend
            // the parent's flat name plus a space.
            for (int i = 0; i < Length; i++) {
                if (SubdirectoryName.equals("")) {
                    massiv2[i] = massiv[i];
                } else {
                    massiv2[i] = SubdirectoryName + massiv[i];
                }
            }

            // Создаём папки в "DirectoryToPut" и заполняем их информацией. Задействуем рекурсию.
            for (int i = 0; i < Length; i++) {

                // Each flat folder gets a "1.txt" holding "1", so it is not left empty even when
                // the source folder has none of the copied files.
                String adress2 = IOfunctions.CreateFolderIfNotExistsString(DirectoryToPut, massiv2[i]);
                IOfunctions.TryWriteStringToFileHundredTimes("1", IOfunctions.PathCombine(adress2, "1.txt"));

                String adress3 = IOfunctions.PathCombine(OriginalDirectory, massiv[i]);

                // The trailing space becomes the separator between this name and its children's
                // names in the next recursion level.
                String Subdirectory2 = massiv2[i] + " ";

                String s = IOfunctions.PathCombine(adress3, "Photo.txt");
                if (IOfunctions.FileExists(s)) {

                    String s2 = IOfunctions.PathCombine(adress2, "Photo.txt");
                    // A failed copy is dropped silently; the flat folder still exists, only
                    // without that file.
                    try {
                        IOfunctions.CopyFileUsingChannel(s, s2);
                    } catch (IOException ignored) {
                    }

                }
                s = IOfunctions.PathCombine(adress3, "TurnPhoto.txt");
                if (IOfunctions.FileExists(s)) {

                    String s2 = IOfunctions.PathCombine(adress2, "TurnPhoto.txt");
                    try {
                        IOfunctions.CopyFileUsingChannel(s, s2);
                    } catch (IOException ignored) {
                    }

                }
                s = IOfunctions.PathCombine(adress3, "Description.txt");
                if (IOfunctions.FileExists(s)) {

                    String s2 = IOfunctions.PathCombine(adress2, "Description.txt");
                    try {
                        IOfunctions.CopyFileUsingChannel(s, s2);
                    } catch (IOException ignored) {
                    }

                }

                // Descends into the source subfolder with the extended prefix; its return value is
                // discarded, and only the outermost call's list reaches the callers.
                GetExtendedListOfLures(adress3, DirectoryToPut, Subdirectory2, false);

            }

        }

        // Возвращаем список папок.
        String[] resmassiv = IOfunctions.ListOfFoldersInFolder(DirectoryToPut);
        // Sorting is skipped for zero or one name, where order cannot change.
        if (resmassiv.length > 1) {
            Arrays.sort(resmassiv);
        }
        return resmassiv;

    }

    /**
     * Collects photo entries for one album kind selected by listName; any listName not matched by
     * a case returns an empty list. Each entry carries the photo path, its derived R350 path, a
     * turn value and a description text.
     */
    public List<AlbumItem> getPhotoAlbumItemsList(String listName) {

        List<AlbumItem> resList = new ArrayList<>();

        switch (listName) {

            // Lure kinds read from the flattened copy rather than the original tree, so photos in
            // nested lure folders appear under their space-joined flat names.
            case "Tackles": {

                // Cведения об элементах корневой папки.
                String[] massiv = Functions.GetExtendedListOfLures(mTacklesDirectory, mFullListOfLuresDirectory,
                        "", true);
                int Length = massiv.length;

                if (Length > 0) {

                    // Sorted then reversed, so flat folders are visited in descending string order
                    // and their photos are added in that order.
                    Arrays.sort(massiv);
                    String[] massiv2 = MassivesFunctions.ReverseMassiv(massiv);

                    for (String s : massiv2) {

                        String adress2 = IOfunctions.PathCombine(mFullListOfLuresDirectory, s);

                        // A folder without Photo.txt contributes nothing; otherwise each line of
                        // Photo.txt is one photo path.
                        String s2 = IOfunctions.PathCombine(adress2, "Photo.txt");
                        if (IOfunctions.FileExists(s2)) {

                            // Сведения об элементах.
                            String[] photos = IOfunctions.TryReadMassivFromFileHundredTimesStringM(s2);
                            int photosCount = photos.length;
                            if (photosCount > 0) {

                                // Turns default to "0" and are overridden by TurnPhoto.txt line by
                                // line. Example: 3 photos and a TurnPhoto.txt of "90", "180" give
                                // turns "90", "180", "0"; extra turn lines beyond the photo count
                                // are ignored.
                                String[] turns = new String[photosCount];
                                for (int i = 0; i < photosCount; i++) {
                                    turns[i] = "0";
                                }

                                s2 = IOfunctions.PathCombine(adress2, "TurnPhoto.txt");
                                if (IOfunctions.FileExists(s2)) {

                                    String[] turns2 = IOfunctions.TryReadMassivFromFileHundredTimesStringM(s2);
                                    int Length3 = turns2.length;

                                    for (int i = 0; i < photosCount; i++) {
                                        if (Length3 > i) {
                                            turns[i] = turns2[i];
                                        }
                                    }

                                }

                                for (int i = 0; i < photosCount; i++) {

                                    String path = photos[i];
                                    String pathR350 = Functions.GetPathToR350Picture(path);
                                    // Description is the localized tackle label followed by the
                                    // flat folder name in double quotes.
                                    String description = mContext.getString(R.string.tackle) + " \"" + s + "\"";
                                    resList.add(new AlbumItem(listName, path, pathR350, turns[i], description));

                                }

                            }

                        }

                    }

                }
                break;
            }

            // Same steps as the Tackles case over the baits tree, with the bait label in the
            // description.
            case "Baits": {

                // Cведения об элементах корневой папки.
                String[] massiv = Functions.GetExtendedListOfLures(mBaitsDirectory, mFullListOfLuresDirectory,
                        "", true);
                int Length = massiv.length;

                if (Length > 0) {

                    Arrays.sort(massiv);
                    String[] massiv2 = MassivesFunctions.ReverseMassiv(massiv);

                    for (String s : massiv2) {

                        String adress2 = IOfunctions.PathCombine(mFullListOfLuresDirectory, s);

                        String s2 = IOfunctions.PathCombine(adress2, "Photo.txt");
                        if (IOfunctions.FileExists(s2)) {

                            // Сведения об элементах.
                            String[] photos = IOfunctions.TryReadMassivFromFileHundredTimesStringM(s2);
                            int photosCount = photos.length;
                            if (photosCount > 0) {

                                String[] turns = new String[photosCount];
                                for (int i = 0; i < photosCount; i++) {
                                    turns[i] = "0";
                                }

                                s2 = IOfunctions.PathCombine(adress2, "TurnPhoto.txt");
                                if (IOfunctions.FileExists(s2)) {

                                    String[] turns2 = IOfunctions.TryReadMassivFromFileHundredTimesStringM(s2);
                                    int turns2Len = turns2.length;

                                    for (int i = 0; i < photosCount; i++) {
                                        if (turns2Len > i) {
                                            turns[i] = turns2[i];
                                        }
                                    }

                                }

                                for (int i = 0; i < photosCount; i++) {

                                    String path = photos[i];
                                    String pathR350 = Functions.GetPathToR350Picture(path);
                                    String description = mContext.getString(R.string.bait) + " \"" + s + "\"";
                                    resList.add(new AlbumItem(listName, path, pathR350, turns[i], description));

                                }

                            }

                        }

                    }

                }
                break;
            }

            // Same steps as the Tackles case over the groundbaits tree, with the groundbait label.
            case "Groundbaits": {

                // Cведения об элементах корневой папки.
                String[] massiv = Functions.GetExtendedListOfLures(mGroundbaitsDirectory, mFullListOfLuresDirectory,
                        "", true);
                int Length = massiv.length;

                if (Length > 0) {

                    Arrays.sort(massiv);
                    String[] massiv2 = MassivesFunctions.ReverseMassiv(massiv);

                    for (String s : massiv2) {

                        String adress2 = IOfunctions.PathCombine(mFullListOfLuresDirectory, s);

                        String s2 = IOfunctions.PathCombine(adress2, "Photo.txt");
                        if (IOfunctions.FileExists(s2)) {

                            // Сведения об элементах.
                            String[] photos = IOfunctions.TryReadMassivFromFileHundredTimesStringM(s2);
                            int photosCount = photos.length;
                            if (photosCount > 0) {

                                String[] turns = new String[photosCount];
                                for (int i = 0; i < photosCount; i++) {
                                    turns[i] = "0";
                                }

                                s2 = IOfunctions.PathCombine(adress2, "TurnPhoto.txt");
                                if (IOfunctions.FileExists(s2)) {

                                    String[] turns2 = IOfunctions.TryReadMassivFromFileHundredTimesStringM(s2);
                                    int turns2Len = turns2.length;

                                    for (int i = 0; i < photosCount; i++) {
                                        if (turns2Len > i) {
                                            turns[i] = turns2[i];
                                        }
                                    }

                                }

                                for (int i = 0; i < photosCount; i++) {

                                    String path = photos[i];
                                    String pathR350 = Functions.GetPathToR350Picture(path);
                                    String description = mContext.getString(R.string.ground_bait)
                                            + " \"" + s + "\"";
                                    resList.add(new AlbumItem(listName, path, pathR350, turns[i], description));

                                }

                            }

                        }

                    }

                }
                break;
            }

            // Same steps as the Tackles case over the snaps tree, with the snap label.
            case "Snaps": {

                // Cведения об элементах корневой папки.
                String[] massiv = Functions.GetExtendedListOfLures(mSnapsDirectory, mFullListOfLuresDirectory,
                        "", true);
                int Length = massiv.length;

                if (Length > 0) {

                    Arrays.sort(massiv);
                    String[] massiv2 = MassivesFunctions.ReverseMassiv(massiv);

                    for (String s : massiv2) {

                        String adress2 = IOfunctions.PathCombine(mFullListOfLuresDirectory, s);

                        String s2 = IOfunctions.PathCombine(adress2, "Photo.txt");
                        if (IOfunctions.FileExists(s2)) {

                            // Сведения об элементах.
                            String[] photos = IOfunctions.TryReadMassivFromFileHundredTimesStringM(s2);
                            int photosCount = photos.length;
                            if (photosCount > 0) {

                                String[] turns = new String[photosCount];
                                for (int i = 0; i < photosCount; i++) {
                                    turns[i] = "0";
                                }

                                s2 = IOfunctions.PathCombine(adress2, "TurnPhoto.txt");
                                if (IOfunctions.FileExists(s2)) {

                                    String[] turns2 = IOfunctions.TryReadMassivFromFileHundredTimesStringM(s2);
                                    int turns2Len = turns2.length;

                                    for (int i = 0; i < photosCount; i++) {
                                        if (turns2Len > i) {
                                            turns[i] = turns2[i];
                                        }
                                    }

                                }

                                for (int i = 0; i < photosCount; i++) {

                                    String path = photos[i];
                                    String pathR350 = Functions.GetPathToR350Picture(path);
                                    String description = mContext.getString(R.string.snap) + " \"" + s + "\"";
                                    resList.add(new AlbumItem(listName, path, pathR350, turns[i], description));

                                }

                            }

                        }

                    }

                }
                break;
            }

            // Notes are read from their own folders directly, without flattening, in descending
            // folder-name order.
            case "Notes": {

                // Cведения об элементах корневой папки.
                String[] massiv = IOfunctions.ListOfFoldersInFolder(mNotesDirectory);
                int Length = massiv.length;

                if (Length > 0) {

                    Arrays.sort(massiv);
                    String[] massiv2 = MassivesFunctions.ReverseMassiv(massiv);

                    for (String s : massiv2) {

                        String adress2 = IOfunctions.PathCombine(mNotesDirectory, s);

                        String s2 = IOfunctions.PathCombine(adress2, "Photo.txt");
                        if (IOfunctions.FileExists(s2)) {

                            // Сведения об элементах.
                            String[] photos = IOfunctions.TryReadMassivFromFileHundredTimesStringM(s2);
                            int photosCount = photos.length;
                            if (photosCount > 0) {

                                String[] turns = new String[photosCount];
                                for (int i = 0; i < photosCount; i++) {
                                    turns[i] = "0";
                                }

                                s2 = IOfunctions.PathCombine(adress2, "TurnPhoto.txt");
                                if (IOfunctions.FileExists(s2)) {

                                    String[] turns2 = IOfunctions.TryReadMassivFromFileHundredTimesStringM(s2);
                                    int turns2Len = turns2.length;

                                    for (int i = 0; i < photosCount; i++) {
                                        if (turns2Len > i) {
                                            turns[i] = turns2[i];
                                        }
                                    }

                                }

                                for (int i = 0; i < photosCount; i++) {

                                    String path = photos[i];
                                    String pathR350 = Functions.GetPathToR350Picture(path);
                                    // Note photos get an empty description.
                                    resList.add(new AlbumItem(listName, path, pathR350, turns[i], ""));

                                }

                            }

                        }

                    }

                }
                break;
            }

            // Fishing photos carry a description built from the fishing's date and an optional
            // per-photo comment.
            case "Fishings": {

                // Cведения об элементах корневой папки.
                String[] massiv = IOfunctions.ListOfFoldersInFolder(mFishingsDirectory);

                if (massiv.length > 0) {

                    Arrays.sort(massiv);
                    String[] massiv2 = MassivesFunctions.ReverseMassiv(massiv);

                    for (String s : massiv2) {

                        String fishingDirectory = IOfunctions.PathCombine(mFishingsDirectory, s);

                        String photosDirectory = IOfunctions.PathCombine(fishingDirectory, "Photo.txt");
                        if (IOfunctions.FileExists(photosDirectory)) {

                            // The date is read and converted once per fishing and shared by all
                            // its photos.
                            String[] dateMassiv = IOfunctions.TryReadMassivFromFileHundredTimesStringM(IOfunctions.PathCombine(fishingDirectory, "Date.txt"));
                            String dateString = DateFunctions.ConvertFromMassivDateToTextDate(dateMassiv, mContext);

                            // Сведения об элементах.
                            String[] photos = IOfunctions.TryReadMassivFromFileHundredTimesStringM(photosDirectory);
                            int photosCount = photos.length;
                            if (photosCount > 0) {

                                String[] turns = new String[photosCount];
                                for (int i = 0; i < photosCount; i++) {
                                    turns[i] = "0";
                                }

                                String fishingsTurnsDirectory = IOfunctions.PathCombine(fishingDirectory, "TurnPhoto.txt");
                                if (IOfunctions.FileExists(fishingsTurnsDirectory)) {

                                    String[] turns2 = IOfunctions.TryReadMassivFromFileHundredTimesStringM(fishingsTurnsDirectory);
                                    int turns2Len = turns2.length;

                                    for (int i = 0; i < photosCount; i++) {
                                        if (turns2Len > i) {
                                            turns[i] = turns2[i];
                                        }
                                    }

                                }

                                // Comments follow the same padding rule as turns: missing lines
                                // stay empty and extra lines are ignored.
                                String[] comments = new String[photosCount];
                                for (int i = 0; i < photosCount; i++) {
                                    comments[i] = "";
                                }

                                String fishingsCommentsDirectory = IOfunctions.PathCombine(fishingDirectory, "PhotoComments.txt");
                                if (IOfunctions.FileExists(fishingsCommentsDirectory)) {

                                    String[] comments2 = IOfunctions.TryReadMassivFromFileHundredTimesStringM(fishingsCommentsDirectory);
                                    int comments2Len = comments2.length;

                                    for (int i = 0; i < photosCount; i++) {
                                        if (comments2Len > i) {
                                            comments[i] = comments2[i];
                                        }
                                    }

                                }

                                for (int i = 0; i < photosCount; i++) {

                                    String description = mContext.getString(R.string.photo_from_fishing) + " "
                                            + dateString;

                                    // A comment is appended only when non-empty, so photos without
                                    // one end with the date text alone.
                                    if (comments[i].length() > 0) {
                                        description += (" " + comments[i]);
                                    }

                                    String path = photos[i];
                                    String pathR350 = Functions.GetPathToR350Picture(path);
                                    resList.add(new AlbumItem(listName, path, pathR350, turns[i], description));

                                }

                            }

                        }

                    }

                }
                break;
            }

            // Trophies come in getTrophiesList order, one photo each.
            case "Trophies": {

                List<Trophy> trophiesList = getTrophiesList();

                if (trophiesList.size() > 0) {

                    for (Trophy t : trophiesList) {

                        String path = t.getPhotoPath();
                        String pathR350 = t.getPhotoPathR350();
                        // A trophy is skipped unless both its photo and its R350 copy are known
                        // and exist on disk, so the album never lists an entry whose picture
                        // cannot be shown.
                        if (path == null || pathR350 == null || !IOfunctions.FileExists(path) ||
                                !IOfunctions.FileExists(pathR350)) {
                            continue;
                        }

                        String turn = t.getTurnPhoto();
                        if (turn == null) {
                            turn = "0";
                        }

                        String description = "";
                        String fishName = t.getFish();

                        // The description is built only from the parts that are present: fish
                        // name, then a space and the length/weight text.
                        if (fishName != null) {
                            description += fishName;
                        }

                        String lengthWeightString = t.getLengthWeightText();

                        if (lengthWeightString != null) {
                            description += (" " + lengthWeightString);
                        }

                        resList.add(new AlbumItem(listName, path, pathR350, turn, description));

                    }

                }

                break;
            }

            // Basins come in ascending name order, and every photo path of a basin becomes its own
            // entry.
            case "Basins": {

                List<Basin> basinsList = getBasinsList();

                if (basinsList.size() > 0) {

                    for (Basin t : basinsList) {

                        String[] pathMass = t.getPhotoPaths();

                        if (pathMass != null) {

                            for (String path: pathMass) {

                                String pathR350 = Functions.GetPathToR350Picture(path);
                                // Each photo is kept only if both it and its R350 copy exist.
                                if (path == null || pathR350 == null || !IOfunctions.FileExists(path) ||
                                        !IOfunctions.FileExists(pathR350)) {
                                    continue;
                                }

                                // The turn value comes from the Basin, not from the individual
                                // path, so one value is used for all of that basin's photos.
                                String turn = t.getTurnPhoto();
                                if (turn == null) {
                                    turn = "0";
                                }

                                String description = mContext.getString(R.string.basin) + " \"" + t.getName() + "\"";

                                resList.add(new AlbumItem(listName, path, pathR350, turn, description));

                            }

                        }

                    }

                }

                break;
            }

            // Fishes follow the same scheme as basins: ascending name order, one entry per
            // existing photo with its R350 copy.
            case "Fishes": {

                List<Fish> fishesList = getFishesList();

                if (fishesList.size() > 0) {

                    for (Fish t : fishesList) {

                        String[] pathMass = t.getPhotoPaths();

                        if (pathMass != null) {

                            for (String path: pathMass) {

                                String pathR350 = Functions.GetPathToR350Picture(path);
                                if (!IOfunctions.FileExists(path) ||
                                        !IOfunctions.FileExists(pathR350)) {
                                    continue;
                                }

                                String turn = t.getTurnPhoto();
                                if (turn == null) {
                                    turn = "0";
                                }

                                String description = mContext.getString(R.string.fish) + " \"" + t.getName() + "\"";

                                resList.add(new AlbumItem(listName, path, pathR350, turn, description));

                            }

                        }

                    }

                }

                break;
            }
        }

        // Unknown listName values fall through the switch and return the empty list.
        return resList;

    }

    /**
     * Tests whether a name can be used as a folder by creating it in a scratch folder and deleting
     * it again; the scratch folder is emptied first so an earlier leftover cannot make mkdir
     * report false.
     */
    public boolean folderNameIsAcceptable(String folderName) {

        boolean res = true;

        // Предварительная проверка.
        IOfunctions.DeleteAllFoldersInsideFolder(mFoldersNamesCheckDirectory);
        // Empty names, names with a slash and names with ';' are rejected before touching the
        // disk.
        if (folderName.length() == 0 || TextFunctions.StringContainsSlash(folderName) ||
                TextFunctions.StringContainsSymbol(folderName, ";")) {
            res = false;
        } else {

            File newFolder = new File(mFoldersNamesCheckDirectory, folderName);
            // mkdir returns false if the platform refuses the name, which is the real test for
            // characters the checks above do not cover.
            res = newFolder.mkdir();

            // The probe folder is removed only when it was created; the return of delete is
            // ignored.
            if (res) {
                //noinspection ResultOfMethodCallIgnored
                newFolder.delete();
            }

        }

        return res;

    }

    /**
     * Returns the stored latitude text, or null when none has been written or it was cleared.
     */
    public String readLatestWeatherRequestLatitude() {

        String res = null;
        String latitudeAddress = IOfunctions.PathCombine(mLatestRequestCoordinatesDirectory, "Latitude.txt");

        if (IOfunctions.FileExists(latitudeAddress)) {
            res = IOfunctions.ReadStringFromFile(latitudeAddress);
        }

        return res;

    }

    /**
     * Passing null clears the stored value by deleting the file, so the matching read then returns
     * null.
     */
    public void writeLatestWeatherRequestLatitude(String latitudeString) {

        String latitudeAddress = IOfunctions.PathCombine(mLatestRequestCoordinatesDirectory, "Latitude.txt");
        if (latitudeString != null) {
            IOfunctions.WriteStringToFile(latitudeString, latitudeAddress);
        } else {
            IOfunctions.DeleteFileIfExists(latitudeAddress);
        }


    }

    /**
     * Returns the stored longitude text, or null when the file is absent.
     */
    public String readLatestWeatherRequestLongitude() {

        String res = null;
        String longitudeAddress = IOfunctions.PathCombine(mLatestRequestCoordinatesDirectory,
                "Longitude.txt");

        if (IOfunctions.FileExists(longitudeAddress)) {
            res = IOfunctions.ReadStringFromFile(longitudeAddress);
        }

        return res;

    }

    /**
     * Null deletes the file, so a later read gives null; any other string overwrites it.
     */
    public void writeLatestWeatherRequestLongitude(String longitudeString) {

        String longitudeAddress = IOfunctions.PathCombine(mLatestRequestCoordinatesDirectory,
                "Longitude.txt");
        if (longitudeString != null) {
            IOfunctions.WriteStringToFile(longitudeString, longitudeAddress);
        } else {
            IOfunctions.DeleteFileIfExists(longitudeAddress);
        }

    }

    /**
     * Returns the stored zoom text, or null when the file is absent.
     */
    public String readLatestWeatherRequestZoom() {

        String res = null;
        String zoomAddress = IOfunctions.PathCombine(mLatestRequestCoordinatesDirectory, "Zoom.txt");

        if (IOfunctions.FileExists(zoomAddress)) {
            res = IOfunctions.ReadStringFromFile(zoomAddress);
        }

        return res;

    }

    /**
     * Same rule as the coordinates: null deletes the file, anything else is written.
     */
    public void writeLatestWeatherRequestZoom(String zoomString) {

        String zoomAddress = IOfunctions.PathCombine(mLatestRequestCoordinatesDirectory, "Zoom.txt");
        if (zoomString != null) {
            IOfunctions.WriteStringToFile(zoomString, zoomAddress);
        } else {
            IOfunctions.DeleteFileIfExists(zoomAddress);
        }

    }

    /**
     * Builds one NibbleInterval per subfolder of Fishings/<correspondingFishing>/NibbleIntervals,
     * in ascending string order; a missing folder gives an empty list.
     */
    public List<NibbleInterval> getNibbleIntervalsList(String correspondingFishing) {

        List<NibbleInterval> resList = new ArrayList<>();

        String nibbleIntervalsDirectory = IOfunctions.PathCombine(IOfunctions.PathCombine(getFishingsDirectory(),
                correspondingFishing), "NibbleIntervals");

        if (IOfunctions.FolderExists(nibbleIntervalsDirectory)) {

            String[] intervalsList = IOfunctions.ListOfFoldersInFolder(nibbleIntervalsDirectory);
            int Length = intervalsList.length;

            if (Length > 0) {

                Arrays.sort(intervalsList);

                for (int i = 0; i < Length; i++) {
                    resList.add(new NibbleInterval(mContext, correspondingFishing, intervalsList[i]));
                }

            }

        }

        return resList;

    }

    /**
     * Returns the current time in milliseconds as text, moved forward past any existing folder of
     * that name in directory. Example: at time 1000 with folders "1000" and "1001" present, it
     * returns "1002".
     */
    public String uniqueMillisId(String directory) {

        long startingMillis = Calendar.getInstance().getTimeInMillis();
        String res = String.valueOf(startingMillis);
        String s = IOfunctions.PathCombine(directory, res);

        // The folder is not created here, so a caller must create it before the next call;
        // otherwise two calls in the same millisecond return the same id.
        if (IOfunctions.FolderExists(s)) {

            while (IOfunctions.FolderExists(s)) {
                startingMillis++;
                res = String.valueOf(startingMillis);
                s = IOfunctions.PathCombine(directory, res);
            }

        }

        return res;

    }

}
