/*
 * Builds one summary of how a given fish was caught within a day range of one month, by scanning
 * every stored fishing folder and then every trophy record, all inside the constructor. For each
 * fishing whose Date.txt falls in the range, the DatabaseMaster nibble intervals that list the
 * fish feed the nibble average and the fishing counters. Only intervals with one of three
 * particular nibble labels feed the basins, gear, weather ranges and photo lists. Matching
 * trophies add more basins, places, gear and photos. A final pass turns the collected arrays into
 * comma lists and unit-suffixed ranges, picks a cover photo and a small gallery, and computes the
 * average. The getters only return these results, and compareByNibble orders items by that
 * average.
 */
package maksim.kolosov.fishersnotepad;

import android.content.Context;

import java.util.Comparator;
import java.util.List;
import java.util.Random;

import maksim.kolosov.fishersnotepad.databases.DatabaseMaster;

/**
 * Immutable after construction: every field below is filled once by gatherInformation, called from
 * the constructor, so no getter needs any later call to be valid.
 */
public class CalendarItem {

    /**
     * Used to build the DatabaseMaster and the Fish fallback and to read the unit strings from
     * resources.
     */
    private Context mContext;

    /**
     * Month and inclusive day bounds compared against the day and month read from each Date.txt.
     * Day must satisfy mStartDay <= day <= mEndDay.
     */
    private int mMonth;
    private int mStartDay;
    private int mEndDay;
    /**
     * Fish name looked up in each interval's fish list with ItemExistsInMassiv and compared with
     * equals against each trophy's fish.
     */
    private String mFish;

    /**
     * Each Massiv array gathers distinct values during the scan, and its String twin is the comma
     * list built from it at the end. The String stays "" when its array is empty.
     */
    private String[] mBestBasinsMassiv;
    private String mBestBasinsString;
    private String[] mBestPlacesMassiv;
    private String mBestPlacesString;
    /**
     * Cover photo: a random trophy photo when there is one, otherwise a random photo of the fish
     * itself passed through GetPathToR350Picture, otherwise "".
     */
    private String mFishPhotoPathR350;
    private String[] mBestTacklesMassiv;
    private String mBestTacklesString;
    private String[] mBestBaitsMassiv;
    private String mBestBaitsString;
    private String[] mBestGroundbaitsMassiv;
    private String mBestGroundbaitsString;
    private String[] mBestSnapsMassiv;
    private String mBestSnapsString;
    private String[] mBestWeatherEventsMassiv;
    private String mBestWeatherEventsString;

    /**
     * The range string doubles as a "first value seen" flag: while it is empty, the next reading
     * sets both min and max. Min and max mean nothing until it is non-empty.
     */
    private String mTemperatureRange;
    private int mMinTemperature;
    private int mMaxTemperature;

    private String mPressureRange;
    /**
     * Distinct entries from each PressureChange.txt. They are merged into mPressureRange only when
     * there are one or two of them.
     */
    private String[] mPressureChangeMassiv;
    private int mMinPressure;
    private int mMaxPressure;

    /**
     * The speed range first, then a comma, a line break and the distinct wind directions, if any.
     */
    private String mWindRange;
    private int mMinWind;
    private int mMaxWind;
    private String[] mWindDirectionMassiv;

    private String mHumidityRange;
    private int mMinHumidity;
    private int mMaxHumidity;

    /**
     * Gallery paths picked by selectThreeFishingsAndTrophiesPhotoPaths. The cover photo is
     * excluded because it is removed from the trophy list before that call.
     */
    private String[] mFishingsAndTrophiesPhotoPathsR350;
    /**
     * Counts each trophy of this fish dated inside the range. Trophies with no matching folder are
     * counted too.
     */
    private int mNumberOfTrophies;
    /**
     * Mean nibble score over all matching intervals. It stays 0 when no fishing matched.
     */
    private float mAverageNibble;
    /**
     * Fishing folders with at least one matching interval carrying one of the three particular
     * nibble labels. Each folder counts at most once.
     */
    private int mNumberOfSuccessfulFishings;
    /**
     * Fishing folders with at least one interval that lists the fish and has a non-null nibble,
     * whatever its level. Each folder counts at most once.
     */
    private int mNumberOfFishings;

    /**
     * All file and database reading happens here, on the calling thread, before the object is
     * returned.
     */
    public CalendarItem(Context context, int month, int startDay, int endDay, String fish) {
        mContext = context;
        mMonth = month;
        mStartDay = startDay;
        mEndDay = endDay;
        mFish = fish;
        gatherInformation();
    }

    /**
     * Runs in three stages. First, fishing folders and their nibble intervals. Second, trophies.
     * Third, turning the gathered arrays into display strings, photos and the average. The second
     * and third stages read arrays filled by the first, so their order matters.
     */
    private void gatherInformation() {
        mBestBasinsMassiv = MassivesFunctions.ClearMassiv();
        mBestBasinsString = "";
        mBestPlacesMassiv = MassivesFunctions.ClearMassiv();
        mBestPlacesString = "";
        // Kept as parallel arrays: each place is appended together with its basin, so index i of
        // places always pairs with index i of basins when labels are built at the end.
        String[] places = MassivesFunctions.ClearMassiv();
        String[] basins = MassivesFunctions.ClearMassiv();
        // Trophy photo paths. The cover photo is drawn from here and removed, and the rest go to
        // the gallery.
        String[] fishingsAndTrophiesPhotosPaths = MassivesFunctions.ClearMassiv();
        mFishPhotoPathR350 = "";
        mBestTacklesMassiv = MassivesFunctions.ClearMassiv();
        mBestTacklesString = "";
        mBestBaitsMassiv = MassivesFunctions.ClearMassiv();
        mBestBaitsString = "";
        mBestGroundbaitsMassiv = MassivesFunctions.ClearMassiv();
        mBestGroundbaitsString = "";
        mBestSnapsMassiv = MassivesFunctions.ClearMassiv();
        mBestSnapsString = "";
        mBestWeatherEventsMassiv = MassivesFunctions.ClearMassiv();
        mBestWeatherEventsString = "";
        mNumberOfTrophies = 0;
        mNumberOfFishings = 0;
        mNumberOfSuccessfulFishings = 0;
        // Sum of the nibble scores of every matching interval, divided by their number at the end.
        float sum = 0;
        int numberOfIntervals = 0;
        mAverageNibble = 0;
        mTemperatureRange = "";
        mPressureRange = "";
        mPressureChangeMassiv = MassivesFunctions.ClearMassiv();
        mWindRange = "";
        mWindDirectionMassiv = MassivesFunctions.ClearMassiv();
        mHumidityRange = "";
        mFishingsAndTrophiesPhotoPathsR350 = MassivesFunctions.ClearMassiv();
        // Fishing photos are split by interval: single-fish intervals go to the first list,
        // intervals listing several fishes go to the multi-fish list. The gallery prefers the
        // first list.
        String[] fishingsPhotosPaths = MassivesFunctions.ClearMassiv();
        String[] fishingsPhotosPathsMultiFish = MassivesFunctions.ClearMassiv();

        // One DatabaseMaster serves both the folder directory and interval lookup and, later, the
        // trophy list.
        DatabaseMaster mDatabaseMaster = new DatabaseMaster(mContext);
        String fishingsDirectory = mDatabaseMaster.getFishingsDirectory();
        // Each subfolder of the fishings directory is one fishing. Its folder name is also the key
        // passed to getNibbleIntervalsList.
        String[] fishingsDates = IOfunctions.ListOfFoldersInFolder(fishingsDirectory);
        if (fishingsDates.length > 0) {
            for (int j = 0; j < fishingsDates.length; j++) {
                String _fishingsDir = IOfunctions.PathCombine(fishingsDirectory, fishingsDates[j]);
                // Per-folder flags, reset for each folder so that a folder with several matching
                // intervals still adds only 1 to each counter below.
                boolean _successfulFishing = false;
                boolean _isFishing = false;
                String dateFilePath = IOfunctions.PathCombine(_fishingsDir, "Date.txt");
                if (IOfunctions.FileExists(dateFilePath)) {
                    // Date.txt holds the day in its first entry and the month in its second. A
                    // non-numeric entry makes Integer.valueOf throw, and nothing here catches it.
                    String[] date = IOfunctions.ReadMassivFromFile(dateFilePath);
                    int day = Integer.valueOf(date[0]);
                    int month = Integer.valueOf(date[1]);
                    // Example: with month 5 and days 1..10, a folder dated 7, 5 matches, while 11,
                    // 5 or 7, 6 do not.
                    if (month == mMonth && day >= mStartDay && day <= mEndDay) {
                        List<NibbleInterval> nibbleIntervalsList = mDatabaseMaster.getNibbleIntervalsList(fishingsDates[j]);
                        if (nibbleIntervalsList.size() > 0) {
                            for (NibbleInterval nibbleInterval: nibbleIntervalsList) {
                                String nibble = nibbleInterval.getNibble();
                                String[] fishes = nibbleInterval.getFishes();
                                // Intervals missing either the fish list or the nibble are ignored
                                // entirely. They affect neither the average nor the counters.
                                if (fishes != null && nibble != null) {
                                    if (MassivesFunctions.ItemExistsInMassiv(mFish, fishes)) {
                                        sum += Functions.ConvertFromRussianTextKlevToFloatKlev(nibble);
                                        numberOfIntervals++;
                                        // Only intervals with one of these three nibble labels
                                        // mark the fishing successful and feed the best-conditions
                                        // data. Other labels still count toward the average and
                                        // the fishing total.
                                        if (nibble.equals("\u041e\u0442\u043b\u0438\u0447\u043d\u044b\u0439")
                                                || nibble.equals("\u0425\u043e\u0440\u043e\u0448\u0438\u0439")
                                                || nibble.equals("\u0421\u0440\u0435\u0434\u043d\u0438\u0439")) {
                                            _successfulFishing = true;

                                            // Basin and places come from the same folder. Places
                                            // are recorded only when Basin.txt exists, so each
                                            // place always has a basin to pair with.
                                            String basinFilePath = IOfunctions.PathCombine(_fishingsDir, "Basin.txt");
                                            if (IOfunctions.FileExists(basinFilePath)) {
                                                String _basin = IOfunctions.ReadStringFromFile(basinFilePath);
                                                if (!MassivesFunctions.ItemExistsInMassiv(_basin, mBestBasinsMassiv)) {
                                                    mBestBasinsMassiv = MassivesFunctions.AddItemToEndOfMassiv(mBestBasinsMassiv, _basin);
                                                }
                                                String[] _places = nibbleInterval.getPlaces();
                                                if (_places != null) {
                                                    for (int kp = 0; kp < _places.length; kp++) {
                                                        String _place = _places[kp];
                                                        // Places are appended with duplicates. They are
                                                        // de-duplicated only after the basin suffix is added
                                                        // at the end.
                                                        places = MassivesFunctions.AddItemToEndOfMassiv(places, _place);
                                                        basins = MassivesFunctions.AddItemToEndOfMassiv(basins, _basin);
                                                    }
                                                }
                                            }
                                            // Tackles, baits, groundbaits and snaps each keep
                                            // first-seen order, adding a value only if it is not
                                            // already in the array.
                                            String[] _tackles = nibbleInterval.getTackles();
                                            if (_tackles != null) {
                                                for (int kp = 0; kp < _tackles.length; kp++) {
                                                    String _tackle = _tackles[kp];
                                                    if (!MassivesFunctions.ItemExistsInMassiv(_tackle, mBestTacklesMassiv)) {
                                                        mBestTacklesMassiv = MassivesFunctions.AddItemToEndOfMassiv(mBestTacklesMassiv, _tackle);
                                                    }
                                                }
                                            }
                                            String[] _baits = nibbleInterval.getBaits();
                                            if (_baits != null) {
                                                for (int kp = 0; kp < _baits.length; kp++) {
                                                    String _bait = _baits[kp];
                                                    if (!MassivesFunctions.ItemExistsInMassiv(_bait, mBestBaitsMassiv)) {
                                                        mBestBaitsMassiv = MassivesFunctions.AddItemToEndOfMassiv(mBestBaitsMassiv, _bait);
                                                    }
                                                }
                                            }
                                            String[] _groundbaits = nibbleInterval.getGroundbaits();
                                            if (_groundbaits != null) {
                                                for (int kp = 0; kp < _groundbaits.length; kp++) {
                                                    String _groundbait = _groundbaits[kp];
                                                    if (!MassivesFunctions.ItemExistsInMassiv(_groundbait, mBestGroundbaitsMassiv)) {
                                                        mBestGroundbaitsMassiv = MassivesFunctions.AddItemToEndOfMassiv(mBestGroundbaitsMassiv, _groundbait);
                                                    }
                                                }
                                            }
                                            String[] _snaps = nibbleInterval.getSnaps();
                                            if (_snaps != null) {
                                                for (int kp = 0; kp < _snaps.length; kp++) {
                                                    String _snap = _snaps[kp];
                                                    if (!MassivesFunctions.ItemExistsInMassiv(_snap, mBestSnapsMassiv)) {
                                                        mBestSnapsMassiv = MassivesFunctions.AddItemToEndOfMassiv(mBestSnapsMassiv, _snap);
                                                    }
                                                }
                                            }

                                            // Weather.txt lists several events per fishing. Every
                                            // event not already present is kept.
                                            String weatherFilePath = IOfunctions.PathCombine(_fishingsDir, "Weather.txt");
                                            if (IOfunctions.FileExists(weatherFilePath)) {
                                                String[] _weatherEvents = IOfunctions.ReadMassivFromFile(weatherFilePath);
                                                for (int k = 0; k < _weatherEvents.length; k++) {
                                                    if (!MassivesFunctions.ItemExistsInMassiv(_weatherEvents[k], mBestWeatherEventsMassiv)) {
                                                        mBestWeatherEventsMassiv = MassivesFunctions.AddItemToEndOfMassiv(mBestWeatherEventsMassiv, _weatherEvents[k]);
                                                    }
                                                }
                                            }

                                            // Each folder may give a lower reading in file 1 and
                                            // an upper reading in file 2. File 1 can only lower
                                            // the minimum, file 2 can only raise the maximum, and
                                            // the first reading from either one sets both.
                                            String airTemper1filePath = IOfunctions.PathCombine(_fishingsDir, "AirTemperature1.txt");
                                            String airTemper2filePath = IOfunctions.PathCombine(_fishingsDir, "AirTemperature2.txt");
                                            if (IOfunctions.FileExists(airTemper1filePath)) {
                                                // A missing or non-numeric value makes
                                                // Integer.valueOf throw. The catch simply skips that
                                                // reading and leaves the range as it was.
                                                try {
                                                    int temperature1 = Integer.valueOf(IOfunctions.ReadStringFromFile(airTemper1filePath));

                                                    if (mTemperatureRange.length() > 0) {
                                                        if (temperature1 < mMinTemperature) {
                                                            mMinTemperature = temperature1;
                                                        }
                                                    } else {
                                                        mMinTemperature = temperature1;
                                                        mMaxTemperature = temperature1;
                                                    }
                                                    // Positive bounds get a leading plus. Example: min 5
                                                    // and max 12 give "+5 ... +12". Min -3 and max 12
                                                    // give "-3 ... +12". Min -8 and max -2 give "-8 ...
                                                    // -2".
                                                    if (mMaxTemperature > 0) {
                                                        mTemperatureRange = String.valueOf(mMinTemperature) + " ... +" + String.valueOf(mMaxTemperature);
                                                    } else {
                                                        mTemperatureRange = String.valueOf(mMinTemperature) + " ... " + String.valueOf(mMaxTemperature);
                                                    }
                                                    // The plus for the minimum is prepended after the
                                                    // string is built, since the minimum starts it.
                                                    if (mMinTemperature > 0) {
                                                        mTemperatureRange = "+" + mTemperatureRange;
                                                    }
                                                } catch (Exception e) {
                                                    // do nothing
                                                }
                                            }
                                            if (IOfunctions.FileExists(airTemper2filePath)) {
                                                try {
                                                    int temperature2 = Integer.valueOf(IOfunctions.ReadStringFromFile(airTemper2filePath));

                                                    // Worked case: folder A has 5 and 12, so the range
                                                    // goes from "+5 ... +5" to "+5 ... +12". Folder B
                                                    // then has file 1 at -3, which gives "-3 ... +12".
                                                    if (mTemperatureRange.length() > 0) {
                                                        if (temperature2 > mMaxTemperature) {
                                                            mMaxTemperature = temperature2;
                                                        }
                                                    } else {
                                                        mMinTemperature = temperature2;
                                                        mMaxTemperature = temperature2;
                                                    }
                                                    if (mMaxTemperature > 0) {
                                                        mTemperatureRange = String.valueOf(mMinTemperature) + " ... +" + String.valueOf(mMaxTemperature);
                                                    } else {
                                                        mTemperatureRange = String.valueOf(mMinTemperature) + " ... " + String.valueOf(mMaxTemperature);
                                                    }
                                                    if (mMinTemperature > 0) {
                                                        mTemperatureRange = "+" + mTemperatureRange;
                                                    }
                                                } catch (Exception e) {
                                                    // do nothing
                                                }
                                            }

                                            String press1filePath = IOfunctions.PathCombine(_fishingsDir, "AtmosphericPressure1.txt");
                                            String press2filePath = IOfunctions.PathCombine(_fishingsDir, "AtmosphericPressure2.txt");
                                            String pressChangefilePath = IOfunctions.PathCombine(_fishingsDir, "PressureChange.txt");
                                            // Pressure, wind and humidity follow the temperature
                                            // rule (file 1 lowers the minimum, file 2 raises the
                                            // maximum, the first reading sets both) but never add
                                            // sign prefixes.
                                            if (IOfunctions.FileExists(press1filePath)) {
                                                try {
                                                    int pressure1 = Integer.valueOf(IOfunctions.ReadStringFromFile(press1filePath));
                                                    if (mPressureRange.length() > 0) {
                                                        if (pressure1 < mMinPressure) {
                                                            mMinPressure = pressure1;
                                                        }
                                                    } else {
                                                        mMinPressure = pressure1;
                                                        mMaxPressure = pressure1;
                                                    }
                                                    // Rebuilt after every reading, so the string always
                                                    // reflects the current min and max. The unit is
                                                    // appended only once, after the scan.
                                                    mPressureRange = String.valueOf(mMinPressure) + " ... " + String.valueOf(mMaxPressure);
                                                } catch (Exception e) {
                                                    // do nothing
                                                }
                                            }
                                            if (IOfunctions.FileExists(press2filePath)) {
                                                try {
                                                    int pressure2 = Integer.valueOf(IOfunctions.ReadStringFromFile(press2filePath));

                                                    if (mPressureRange.length() > 0) {
                                                        if (pressure2 > mMaxPressure) {
                                                            mMaxPressure = pressure2;
                                                        }
                                                    } else {
                                                        mMinPressure = pressure2;
                                                        mMaxPressure = pressure2;
                                                    }
                                                    mPressureRange = String.valueOf(mMinPressure) + " ... " + String.valueOf(mMaxPressure);
                                                } catch (Exception e) {
                                                    // do nothing
                                                }
                                            }

                                            // Distinct pressure-change entries are collected here.
                                            // They are merged into mPressureRange at the end only
                                            // when there are one or two of them.
                                            if (IOfunctions.FileExists(pressChangefilePath)) {
                                                String[] pressChange = IOfunctions.ReadMassivFromFile(pressChangefilePath);
                                                for (int k = 0; k < pressChange.length; k++) {
                                                    if (!MassivesFunctions.ItemExistsInMassiv(pressChange[k], mPressureChangeMassiv)) {
                                                        mPressureChangeMassiv = MassivesFunctions.AddItemToEndOfMassiv(mPressureChangeMassiv, pressChange[k]);
                                                    }
                                                }
                                            }

                                            String windSpeed1filePath = IOfunctions.PathCombine(_fishingsDir, "WindSpeed1.txt");
                                            String windSpeed2filePath = IOfunctions.PathCombine(_fishingsDir, "WindSpeed2.txt");
                                            String windDirectionfilePath = IOfunctions.PathCombine(_fishingsDir, "WindDirection.txt");
                                            if (IOfunctions.FileExists(windSpeed1filePath)) {
                                                try {
                                                    int windSpeed1 = Integer.valueOf(IOfunctions.ReadStringFromFile(windSpeed1filePath));
                                                    if (mWindRange.length() > 0) {
                                                        if (windSpeed1 < mMinWind) {
                                                            mMinWind = windSpeed1;
                                                        }
                                                    } else {
                                                        mMinWind = windSpeed1;
                                                        mMaxWind = windSpeed1;
                                                    }
                                                    mWindRange = String.valueOf(mMinWind) + " ... " + String.valueOf(mMaxWind);
                                                } catch (Exception e) {
                                                    // do nothing
                                                }
                                            }
                                            if (IOfunctions.FileExists(windSpeed2filePath)) {
                                                try {
                                                    int windSpeed2 = Integer.valueOf(IOfunctions.ReadStringFromFile(windSpeed2filePath));

                                                    if (mWindRange.length() > 0) {
                                                        if (windSpeed2 > mMaxWind) {
                                                            mMaxWind = windSpeed2;
                                                        }
                                                    } else {
                                                        mMinWind = windSpeed2;
                                                        mMaxWind = windSpeed2;
                                                    }
                                                    mWindRange = String.valueOf(mMinWind) + " ... " + String.valueOf(mMaxWind);
                                                } catch (Exception e) {
                                                    // do nothing
                                                }
                                            }
                                            // Distinct wind directions are collected across all
                                            // successful fishings. They are appended after the
                                            // wind speed range at the end.
                                            if (IOfunctions.FileExists(windDirectionfilePath)) {
                                                String[] windDirection = IOfunctions.ReadMassivFromFile(windDirectionfilePath);
                                                for (int k = 0; k < windDirection.length; k++) {
                                                    if (!MassivesFunctions.ItemExistsInMassiv(windDirection[k], mWindDirectionMassiv)) {
                                                        mWindDirectionMassiv = MassivesFunctions.AddItemToEndOfMassiv(mWindDirectionMassiv, windDirection[k]);
                                                    }
                                                }
                                            }

                                            String humidity1filePath = IOfunctions.PathCombine(_fishingsDir, "AirHumidity1.txt");
                                            String humidity2filePath = IOfunctions.PathCombine(_fishingsDir, "AirHumidity2.txt");
                                            if (IOfunctions.FileExists(humidity1filePath)) {
                                                try {
                                                    int humidity1 = Integer.valueOf(IOfunctions.ReadStringFromFile(humidity1filePath));

                                                    if (mHumidityRange.length() > 0) {
                                                        if (humidity1 < mMinHumidity) {
                                                            mMinHumidity = humidity1;
                                                        }
                                                    } else {
                                                        mMinHumidity = humidity1;
                                                        mMaxHumidity = humidity1;
                                                    }
                                                    mHumidityRange = String.valueOf(mMinHumidity) + " ... " + String.valueOf(mMaxHumidity);
                                                } catch (Exception e) {
                                                    // do nothing
                                                }
                                            }
                                            if (IOfunctions.FileExists(humidity2filePath)) {
                                                try {
                                                    int humidity2 = Integer.valueOf(IOfunctions.ReadStringFromFile(humidity2filePath));

                                                    if (mHumidityRange.length() > 0) {
                                                        if (humidity2 > mMaxHumidity) {
                                                            mMaxHumidity = humidity2;
                                                        }
                                                    } else {
                                                        mMinHumidity = humidity2;
                                                        mMaxHumidity = humidity2;
                                                    }
                                                    mHumidityRange = String.valueOf(mMinHumidity) + " ... " + String.valueOf(mMaxHumidity);
                                                } catch (Exception e) {
                                                    // do nothing
                                                }
                                            }

                                            // Each listed photo path is turned into its R350 path
                                            // first. De-duplication then works on that converted
                                            // path.
                                            String _photosFilePath = IOfunctions.PathCombine(_fishingsDir, "Photo.txt");
                                            if (IOfunctions.FileExists(_photosFilePath)) {
                                                String[] _fishingsPhotosPaths = IOfunctions.ReadMassivFromFile(_photosFilePath);
                                                for (int k = 0; k < _fishingsPhotosPaths.length; k++) {
                                                    String _photoR350path = Functions.GetPathToR350Picture(_fishingsPhotosPaths[k]);
                                                    // fishes is the current interval's list. So the same
                                                    // folder's photos can land in the single-fish list
                                                    // for one interval and the multi-fish list for
                                                    // another.
                                                    if (fishes.length > 1) {
                                                        if (!MassivesFunctions.ItemExistsInMassiv(_photoR350path, fishingsPhotosPathsMultiFish)) {
                                                            fishingsPhotosPathsMultiFish = MassivesFunctions.AddItemToEndOfMassiv(fishingsPhotosPathsMultiFish, _photoR350path);
                                                        }
                                                    } else {
                                                        if (!MassivesFunctions.ItemExistsInMassiv(_photoR350path, fishingsPhotosPaths)) {
                                                            fishingsPhotosPaths = MassivesFunctions.AddItemToEndOfMassiv(fishingsPhotosPaths, _photoR350path);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Set for any interval that lists the fish with a non-null
                                        // nibble, whether or not its label was one of the three.
                                        _isFishing = true;
                                    }
                                }
                            }
                        }
                    }
                }
                // Counted after all intervals of the folder are seen, so one folder adds at most 1
                // to each counter.
                if (_isFishing) {
                    mNumberOfFishings++;
                }
                if (_successfulFishing) {
                    mNumberOfSuccessfulFishings++;
                }
            }
        }

        // Trophies are filtered independently of fishing folders, by their own date file, using
        // the same month and inclusive day test.
        List<Trophy> trophiesList = mDatabaseMaster.getTrophiesList();
        if (trophiesList.size() > 0) {
            for (Trophy trophy: trophiesList) {
                String dateFilePath = trophy.getDateFilePath();
                if (IOfunctions.FileExists(dateFilePath)) {
                    String[] date = IOfunctions.ReadMassivFromFile(dateFilePath);
                    int day = Integer.valueOf(date[0]);
                    int month = Integer.valueOf(date[1]);
                    if (month == mMonth && day >= mStartDay && day <= mEndDay) {
                        String _fish = trophy.getFish();
                        if (_fish != null) {
                            // The fish must match exactly with equals, unlike intervals, which
                            // match by membership in a list.
                            if (_fish.equals(mFish)) {
                                mNumberOfTrophies++;
                                // Trophy basins join the same distinct basin list as successful
                                // fishings. Its place is paired with its basin only when both are
                                // non-null, keeping places and basins in step.
                                String _basin = trophy.getBasin();
                                if (_basin != null) {
                                    if (!MassivesFunctions.ItemExistsInMassiv(_basin, mBestBasinsMassiv)) {
                                        mBestBasinsMassiv = MassivesFunctions.AddItemToEndOfMassiv(mBestBasinsMassiv, _basin);
                                    }
                                    String _place = trophy.getPlace();
                                    if (_place != null) {
                                        places = MassivesFunctions.AddItemToEndOfMassiv(places, _place);
                                        basins = MassivesFunctions.AddItemToEndOfMassiv(basins, _basin);
                                    }
                                }
                                // Only trophy photos can become the cover photo. Fishing photos go
                                // only to the gallery.
                                String _fishPhotoPathR350 = trophy.getPhotoPathR350();
                                if (_fishPhotoPathR350 != null) {
                                    if (!MassivesFunctions.ItemExistsInMassiv(_fishPhotoPathR350, fishingsAndTrophiesPhotosPaths)) {
                                        fishingsAndTrophiesPhotosPaths = MassivesFunctions.AddItemToEndOfMassiv(fishingsAndTrophiesPhotosPaths, _fishPhotoPathR350);
                                    }
                                }
                                // A trophy carries one tackle, but possibly several baits,
                                // groundbaits and snaps.
                                String _tackle = trophy.getTackle();
                                if (_tackle != null) {
                                    if (!MassivesFunctions.ItemExistsInMassiv(_tackle, mBestTacklesMassiv)) {
                                        mBestTacklesMassiv = MassivesFunctions.AddItemToEndOfMassiv(mBestTacklesMassiv, _tackle);
                                    }
                                }
                                String[] _baits = trophy.getBaits();
                                if (_baits != null) {
                                    for (int i = 0; i < _baits.length; i++) {
                                        String _bait = _baits[i];
                                        if (!MassivesFunctions.ItemExistsInMassiv(_bait, mBestBaitsMassiv)) {
                                            mBestBaitsMassiv = MassivesFunctions.AddItemToEndOfMassiv(mBestBaitsMassiv, _bait);
                                        }
                                    }
                                }
                                String[] _groundbaits = trophy.getGroundbaits();
                                if (_groundbaits != null) {
                                    for (int i = 0; i < _groundbaits.length; i++) {
                                        String _groundbait = _groundbaits[i];
                                        if (!MassivesFunctions.ItemExistsInMassiv(_groundbait, mBestGroundbaitsMassiv)) {
                                            mBestGroundbaitsMassiv = MassivesFunctions.AddItemToEndOfMassiv(mBestGroundbaitsMassiv, _groundbait);
                                        }
                                    }
                                }
                                String[] _snaps = trophy.getSnaps();
                                if (_snaps != null) {
                                    for (int i = 0; i < _snaps.length; i++) {
                                        String _snap = _snaps[i];
                                        if (!MassivesFunctions.ItemExistsInMassiv(_snap, mBestSnapsMassiv)) {
                                            mBestSnapsMassiv = MassivesFunctions.AddItemToEndOfMassiv(mBestSnapsMassiv, _snap);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Built only after both scans, so basins from fishings and from trophies appear in one
        // list.
        if (mBestBasinsMassiv.length > 0) {
            mBestBasinsString = MassivesFunctions.ConvertFromMassivToCommaList(mBestBasinsMassiv);
        }
        // The basin count is known only now. So labels are built here rather than during the scan,
        // and the basin suffix depends on the final total.
        if (places.length > 0 && mBestBasinsMassiv.length > 0) {
            for (int i = 0; i < places.length; i++) {
                String _place = places[i];
                String _basin = basins[i];
                // With one basin the suffix adds nothing. With two or more, "Pier" from basin
                // "Lake" becomes "Pier (Lake)", so the same place name in two basins stays as two
                // entries.
                if (mBestBasinsMassiv.length > 1) {
                    _place += " (" + _basin + ")";
                }
                // De-duplication runs on the suffixed label. A place that repeats in one basin
                // collapses to a single entry.
                if (!MassivesFunctions.ItemExistsInMassiv(_place, mBestPlacesMassiv)) {
                    mBestPlacesMassiv = MassivesFunctions.AddItemToEndOfMassiv(mBestPlacesMassiv, _place);
                }
            }
        }
        if (mBestPlacesMassiv.length > 0) {
            mBestPlacesString = MassivesFunctions.ConvertFromMassivToCommaList(mBestPlacesMassiv);
        }
        // The cover photo is taken out of the trophy list, so the gallery chosen below cannot show
        // it again.
        if (fishingsAndTrophiesPhotosPaths.length > 0) {
            Random rand = new Random();
            int randomNum = rand.nextInt(fishingsAndTrophiesPhotosPaths.length);
            mFishPhotoPathR350 = fishingsAndTrophiesPhotosPaths[randomNum];
            fishingsAndTrophiesPhotosPaths = MassivesFunctions.DeleteItemFromMassiv(randomNum, fishingsAndTrophiesPhotosPaths);
        } else {
            // With no trophy photo, a random photo of the fish itself is used, converted to its
            // R350 path. Null photo paths leave the cover as "".
            Fish fish = new Fish(mContext, mFish);
            String[] _photos = fish.getPhotoPaths();
            if (_photos != null) {
                Random rand = new Random();
                mFishPhotoPathR350 = Functions.GetPathToR350Picture(_photos[rand.nextInt(_photos.length)]);
            } else {
                mFishPhotoPathR350 = "";
            }
        }

        if (mBestTacklesMassiv.length > 0) {
            mBestTacklesString = MassivesFunctions.ConvertFromMassivToCommaList(mBestTacklesMassiv);
        }
        if (mBestBaitsMassiv.length > 0) {
            mBestBaitsString = MassivesFunctions.ConvertFromMassivToCommaList(mBestBaitsMassiv);
        }
        if (mBestGroundbaitsMassiv.length > 0) {
            mBestGroundbaitsString = MassivesFunctions.ConvertFromMassivToCommaList(mBestGroundbaitsMassiv);
        }
        if (mBestSnapsMassiv.length > 0) {
            mBestSnapsString = MassivesFunctions.ConvertFromMassivToCommaList(mBestSnapsMassiv);
        }
        if (mBestWeatherEventsMassiv.length > 0) {
            mBestWeatherEventsString = MassivesFunctions.ConvertFromMassivToCommaList(mBestWeatherEventsMassiv);
        }
        // Units are appended once, only to non-empty ranges, so a range with no readings stays "".
        if (mTemperatureRange.length() > 0)
            mTemperatureRange += " " + mContext.getString(R.string.celsium_degrees_short);
        if (mPressureRange.length() > 0)
            mPressureRange += " " + mContext.getString(R.string.mm_hg);
        // Entries are rewritten and merged only when there are one or two distinct entries. With
        // none, or three or more, the pressure text holds only the value range.
        if (mPressureChangeMassiv.length > 0 && mPressureChangeMassiv.length < 3) {
            for (int i = 0; i < mPressureChangeMassiv.length; i++) {
                // Two fixed entries are each replaced by another fixed string, in place in
                // mPressureChangeMassiv. Other entries are kept as they are.
                if (mPressureChangeMassiv[i].equals("\u043f\u0430\u0434\u0430\u043b\u043e")) {
                    mPressureChangeMassiv[i] = "\u043f\u0430\u0434\u0430\u044e\u0449\u0435\u0435";
                }
                if (mPressureChangeMassiv[i].equals("\u0440\u043e\u0441\u043b\u043e")) {
                    mPressureChangeMassiv[i] = "\u0440\u0430\u0441\u0442\u0443\u0449\u0435\u0435";
                }
            }
            // The line break separates the value range from the change list. When no pressure
            // value was read, the change list stands alone.
            if (mPressureRange.length() > 0) {
                mPressureRange += ",\n";
            }
            mPressureRange += MassivesFunctions.ConvertFromMassivToCommaList(mPressureChangeMassiv);
        }
        if (mWindRange.length() > 0)
            mWindRange += " " + mContext.getString(R.string.meters_per_sec_short_lowercase);
        // Wind directions are appended even when no speed was read. In that case the text is just
        // the direction list.
        if (mWindDirectionMassiv.length > 0) {
            if (mWindRange.length() > 0) {
                mWindRange += ",\n";
            }
            mWindRange += MassivesFunctions.ConvertFromMassivToCommaList(mWindDirectionMassiv);
        }
        if (mHumidityRange.length() > 0)
            mHumidityRange += " %";

        // The gallery is picked only if some photo remains. Otherwise
        // mFishingsAndTrophiesPhotoPathsR350 keeps its empty array.
        if (fishingsAndTrophiesPhotosPaths.length > 0 || fishingsPhotosPaths.length > 0 || fishingsPhotosPathsMultiFish.length > 0) {
            mFishingsAndTrophiesPhotoPathsR350 = selectThreeFishingsAndTrophiesPhotoPaths(fishingsPhotosPaths, fishingsAndTrophiesPhotosPaths, fishingsPhotosPathsMultiFish);
        }

        // The guard avoids dividing by zero: a counted fishing has at least one matching interval.
        // One folder with two matching intervals scoring 4 and 3 gives 3.5.
        if (mNumberOfFishings > 0) {
            mAverageNibble = sum / (float)numberOfIntervals;
        }
    }

    public int getMonth() {
        return mMonth;
    }

    public String getFish() {
        return mFish;
    }

    /**
     * "" when neither trophies nor the fish itself gave a photo.
     */
    public String getFishPhotoPathR350() {
        return mFishPhotoPathR350;
    }

    /**
     * The String getters return "" when nothing was collected for that item, never null.
     */
    public String getBestBasinsString() {
        return mBestBasinsString;
    }

    public String getBestPlacesString() {
        return mBestPlacesString;
    }

    public String getBestTacklesString() {
        return mBestTacklesString;
    }

    public String getBestBaitsString() {
        return mBestBaitsString;
    }

    public String getBestGroundbaitsString() {
        return mBestGroundbaitsString;
    }

    public String getBestSnapsString() {
        return mBestSnapsString;
    }

    public String getBestWeatherEventsString() {
        return mBestWeatherEventsString;
    }

    /**
     * For example "+5 ... +12" followed by a space and the Celsius unit string from resources.
     */
    public String getTemperatureRange() {
        return mTemperatureRange;
    }

    /**
     * Value range with the unit, then a comma, a line break and one or two change entries, or
     * either part alone.
     */
    public String getPressureRange() {
        return mPressureRange;
    }

    public String getWindRange() {
        return mWindRange;
    }

    public String getHumidityRange() {
        return mHumidityRange;
    }

    /**
     * Empty array when no photos were found. Otherwise holds up to three or more paths, depending
     * on the branch taken in selectThreeFishingsAndTrophiesPhotoPaths.
     */
    public String[] getFishingsAndTrophiesPhotoPathsR350() {
        return mFishingsAndTrophiesPhotoPathsR350;
    }

    /**
     * 0 when no fishing matched. Otherwise the interval-weighted mean set at the end of
     * gatherInformation.
     */
    public float getAverageNibble() {
        return mAverageNibble;
    }

    public int getNumberOfTrophies() {
        return mNumberOfTrophies;
    }

    public int getNumberOfSuccessfulFishings() {
        return mNumberOfSuccessfulFishings;
    }

    /**
     * Always at least mNumberOfSuccessfulFishings, since every folder that is counted as
     * successful also sets the fishing flag.
     */
    public int getNumberOfFishings() {
        return mNumberOfFishings;
    }

    /**
     * Gives the shared comparator. Passing it to a sort puts items with the lowest average nibble
     * first.
     */
    public static Comparator<CalendarItem> getCompareByNibble() {
        return compareByNibble;
    }

    /**
     * Stateless and shared by every caller.
     */
    public static final Comparator<CalendarItem> compareByNibble = new Comparator<CalendarItem>() {

        @Override
        public int compare(CalendarItem calendarItem1, CalendarItem calendarItem2) {
            // Scales by 100 and truncates before subtracting, so only two decimals count. 3.456
            // and 3.45 both give 345 and compare equal, while 3.5 against 3.45 gives 350 - 345 =
            // 5.
            return (int) (calendarItem1.getAverageNibble() * 100) - (int) (calendarItem2.getAverageNibble() * 100);
        }

    };

    /**
     * Chooses the gallery from three sources: single-fish fishing photos, trophy photos and
     * multi-fish fishing photos. The branch depends on how many single-fish photos there are, and
     * the result is returned as the new array.
     */
    private String[] selectThreeFishingsAndTrophiesPhotoPaths(String[] _photosFishings, String[] _photosTrophies, String[] _photosFishingsMultiFish) {
        // More than three single-fish photos: three of them are drawn at random and the other
        // lists are not used.
        if (_photosFishings.length > 3) {
            _photosFishings = selectThreeRandomPhotoPaths(_photosFishings);
        } else if (_photosFishings.length == 1) {
            if (_photosTrophies.length > 1) {
                _photosFishings = selectThreeRandomPhotoPaths(_photosTrophies);
            } else if (_photosFishingsMultiFish.length > 0) {
                String[] _selectedPhotos = selectTwoRandomPhotoPaths(_photosFishingsMultiFish);
                _photosFishings = MassivesFunctions.AddItemsToEndOfMassiv(_photosFishings, _selectedPhotos);
            }
        } else {
            if (_photosTrophies.length > 0) {
                String[] _selectedPhotos = selectThreeRandomPhotoPaths(_photosTrophies);
                _photosFishings = MassivesFunctions.AddItemsToEndOfMassiv(_photosFishings, _selectedPhotos);
            } else if (_photosFishingsMultiFish.length > 0) {
                String[] _selectedPhotos = selectThreeRandomPhotoPaths(_photosFishingsMultiFish);
                _photosFishings = MassivesFunctions.AddItemsToEndOfMassiv(_photosFishings, _selectedPhotos);
            }
        }
        // With no source providing anything, the single-fish array comes back unchanged.
        return _photosFishings;
    }

    /**
     * Two or fewer paths are returned as given. Otherwise two distinct entries are drawn, each one
     * removed before the next draw so it cannot repeat.
     */
    private String[] selectTwoRandomPhotoPaths(String[] _photosPaths) {
        if (_photosPaths.length > 2) {
            String[] _selectedPaths = MassivesFunctions.ClearMassiv();
            Random rand = new Random();
            int randomNum = rand.nextInt(_photosPaths.length);
            _selectedPaths = MassivesFunctions.AddItemToEndOfMassiv(_selectedPaths, _photosPaths[randomNum]);
            // Deleting the picked index shrinks the array. The next nextInt bound is one smaller,
            // so the second pick is always a different entry.
            _photosPaths = MassivesFunctions.DeleteItemFromMassiv(randomNum, _photosPaths);
            Random rand1 = new Random();
            int randomNum1 = rand1.nextInt(_photosPaths.length);
            _selectedPaths = MassivesFunctions.AddItemToEndOfMassiv(_selectedPaths, _photosPaths[randomNum1]);
            _photosPaths = MassivesFunctions.DeleteItemFromMassiv(randomNum1, _photosPaths);
            return _selectedPaths;
        } else {
            return _photosPaths;
        }
    }

    /**
     * Returns one random path, or "" for an empty array, where nextInt would otherwise throw on a
     * bound of zero.
     */
    private String selectRandomPhotoPath(String[] _photosPaths) {
        if (_photosPaths.length > 0) {
            Random rand = new Random();
            return _photosPaths[rand.nextInt(_photosPaths.length)];
        } else {
            return "";
        }
    }

    /**
     * Three or fewer paths are returned as given. Otherwise three distinct entries are drawn in
     * random order.
     */
    private String[] selectThreeRandomPhotoPaths(String[] _photosPaths) {
        if (_photosPaths.length > 3) {
            String[] _selectedPaths = MassivesFunctions.ClearMassiv();
            Random rand = new Random();
            int randomNum = rand.nextInt(_photosPaths.length);
            _selectedPaths = MassivesFunctions.AddItemToEndOfMassiv(_selectedPaths, _photosPaths[randomNum]);
            // Each pick removes its entry. With five paths the bounds go 5, 4, 3, so the three
            // picks are always distinct.
            _photosPaths = MassivesFunctions.DeleteItemFromMassiv(randomNum, _photosPaths);
            Random rand1 = new Random();
            int randomNum1 = rand1.nextInt(_photosPaths.length);
            _selectedPaths = MassivesFunctions.AddItemToEndOfMassiv(_selectedPaths, _photosPaths[randomNum1]);
            _photosPaths = MassivesFunctions.DeleteItemFromMassiv(randomNum1, _photosPaths);
            Random rand2 = new Random();
            int randomNum2 = rand2.nextInt(_photosPaths.length);
            _selectedPaths = MassivesFunctions.AddItemToEndOfMassiv(_selectedPaths, _photosPaths[randomNum2]);
            _photosPaths = MassivesFunctions.DeleteItemFromMassiv(randomNum2, _photosPaths);
            return _selectedPaths;
        } else {
            // Small arrays come back whole, so the caller may get zero to three paths.
            return _photosPaths;
        }
    }

}
