/*
 * Models one bite period within a fishing trip, kept on disk as a folder of text files named by
 * mId inside the fishing's NibbleIntervals folder. The three-argument constructor loads an
 * existing folder through readData. The two-argument constructor seeds a new interval from the
 * fishing's own date and time files, or from the clock. save writes every field back, deleting the
 * file of any optional field that is null, and merges the chosen items into the fishing-level
 * lists. Every path is rebuilt from mFishing and mId on each call, so both must be set before any
 * file access.
 */
package maksim.kolosov.fishersnotepad;

import android.content.Context;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import maksim.kolosov.fishersnotepad.databases.DatabaseMaster;

public class NibbleInterval {
    private Context mContext;
    private String mId;
    private String mFishing;
    private String mBasin;
    /**
     * Date arrays are indexed day, month (1-based), year, as the formatting methods below read
     * them.
     */
    private String[] mStartDateMassiv;
    private String[] mEndDateMassiv;
    /**
     * Time arrays are indexed hour, minute.
     */
    private String[] mStartTimeMassiv;
    private String[] mEndTimeMassiv;
    /**
     * The optional lists and mNibble stay null when nothing is chosen; save turns null into
     * deleting the matching file.
     */
    private String[] mFishes;
    private String[] mPlaces;
    private String[] mTackles;
    private String[] mBaits;
    private String[] mGroundbaits;
    private String[] mSnaps;
    private String mNibble;

    /**
     * Builds an interval that is not yet on disk, so isSaved stays false until save creates its
     * folder. The id comes from DatabaseMaster.uniqueMillisId, given the folder that holds the
     * fishing's other intervals.
     */
    public NibbleInterval(Context context, String fishing) {
        mContext = context;
        mFishing = fishing;
        // mFishing has to be assigned first, because retrieveBasin and every path getter build on
        // getFishingDirectory.
        mBasin = retrieveBasin();
        mId = new DatabaseMaster(mContext).uniqueMillisId(getNibbleIntervalsDirectory());


        //start and end date are taken from the fishing's date
        mStartDateMassiv = IOfunctions.ReadMassivFromFile(getFishingDateFilePath());
        // Both dates come from the fishing's Date.txt, so a new interval starts and ends on the
        // fishing day, unless the default one-hour end passes midnight. A different end date has
        // to be set through setEndDateMassiv.
        mEndDateMassiv = IOfunctions.ReadMassivFromFile(getFishingDateFilePath());

        // The fishing's times are used only when both time files exist; if just one exists, both
        // times fall back to the clock.
        if (IOfunctions.FileExists(getFishingStartTimeFilePath()) && IOfunctions.FileExists(getFishingEndTimeFilePath())) {
            mStartTimeMassiv = IOfunctions.ReadMassivFromFile(getFishingStartTimeFilePath());
            mEndTimeMassiv = IOfunctions.ReadMassivFromFile(getFishingEndTimeFilePath());
        } else {//start now, end one hour later
            Calendar now = Calendar.getInstance();
            // The start day is kept so a one-hour end that crosses midnight can be detected.
            // Example: at 23:30 the end becomes 00:30 of the next day, the day numbers differ, and
            // the end date moves one day past the fishing's date.
            int startDay = now.get(Calendar.DAY_OF_MONTH);
            mStartTimeMassiv = DateFunctions.ConvertFromCalendarToMassivTime(now, false);
            now.add(Calendar.HOUR_OF_DAY, 1);
            mEndTimeMassiv = DateFunctions.ConvertFromCalendarToMassivTime(now, false);
            if (now.get(Calendar.DAY_OF_MONTH) != startDay) {
                Calendar endDate = Calendar.getInstance();
                // The extra day is added to the fishing's date read above, not to today's date, so
                // the end date stays tied to the fishing.
                endDate.setTimeInMillis(DateFunctions.ConvertFromMassivDateToLongDate(mEndDateMassiv));
                endDate.add(Calendar.DAY_OF_MONTH, 1);
                mEndDateMassiv = DateFunctions.ConvertFromCalendarToMassivDate(endDate);
            }
        }
    }

    /**
     * Reopens a stored interval by id; the basin is read again from the fishing's files rather
     * than from the interval folder.
     */
    public NibbleInterval(Context context, String fishing, String id) {
        mContext = context;
        mFishing = fishing;
        mId = id;
        mBasin = retrieveBasin();
        readData();
    }

    private void readData() {
        // When the folder is missing, every field except mId, mFishing and mBasin keeps its Java
        // default of null.
        if (IOfunctions.FolderExists(getNibbleIntervalDirectory())) {
            // A missing date or time file leaves that field untouched, while each optional list is
            // set to null, the same state save uses to delete its file.
            if (IOfunctions.FileExists(getStartDateFilePath()))
                mStartDateMassiv = IOfunctions.ReadMassivFromFile(getStartDateFilePath());
            if (IOfunctions.FileExists(getEndDateFilePath()))
                mEndDateMassiv = IOfunctions.ReadMassivFromFile(getEndDateFilePath());
            if (IOfunctions.FileExists(getStartTimeFilePath()))
                mStartTimeMassiv = IOfunctions.ReadMassivFromFile(getStartTimeFilePath());
            if (IOfunctions.FileExists(getEndTimeFilePath()))
                mEndTimeMassiv = IOfunctions.ReadMassivFromFile(getEndTimeFilePath());
            if (IOfunctions.FileExists(getFishesFilePath()))
                mFishes = IOfunctions.ReadMassivFromFile(getFishesFilePath());
            else
                mFishes = null;
            if (IOfunctions.FileExists(getPlacesFilePath()))
                mPlaces = IOfunctions.ReadMassivFromFile(getPlacesFilePath());
            else
                mPlaces = null;
            if (IOfunctions.FileExists(getTacklesFilePath()))
                mTackles = IOfunctions.ReadMassivFromFile(getTacklesFilePath());
            else
                mTackles = null;
            if (IOfunctions.FileExists(getBaitsFilePath()))
                mBaits = IOfunctions.ReadMassivFromFile(getBaitsFilePath());
            else
                mBaits = null;
            if (IOfunctions.FileExists(getGroundbaitsFilePath()))
                mGroundbaits = IOfunctions.ReadMassivFromFile(getGroundbaitsFilePath());
            else
                mGroundbaits = null;
            if (IOfunctions.FileExists(getSnapsFilePath()))
                mSnaps = IOfunctions.ReadMassivFromFile(getSnapsFilePath());
            else
                mSnaps = null;
            if (IOfunctions.FileExists(getNibbleFilePath()))
                mNibble = IOfunctions.ReadStringFromFile(getNibbleFilePath());
            else
                mNibble = null;
        }
    }

    /**
     * The folder is created before any write, because every file path below points inside it. The
     * dates and times are written without a null check.
     */
    public void save() {
        DatabaseMaster db = new DatabaseMaster(mContext);

        IOfunctions.CreateFolderIfNotExistsString(getNibbleIntervalDirectory());

        IOfunctions.WriteMassivToFile(mStartDateMassiv, getStartDateFilePath());
        IOfunctions.WriteMassivToFile(mEndDateMassiv, getEndDateFilePath());
        IOfunctions.WriteMassivToFile(mStartTimeMassiv, getStartTimeFilePath());
        IOfunctions.WriteMassivToFile(mEndTimeMassiv, getEndTimeFilePath());
        if (mFishes != null) {
            IOfunctions.WriteMassivToFile(mFishes, getFishesFilePath());

            // After writing its own copy, each list is also merged into the fishing-wide file,
            // filtered by the names DatabaseMaster returns for that category.
            addMassivDataToFile(mFishes, getFishingFishFilePath(), db.getFishesNames());
        } else {
            IOfunctions.DeleteFileIfExists(getFishesFilePath());
        }
        if (mPlaces != null) {
            IOfunctions.WriteMassivToFile(mPlaces, getPlacesFilePath());

            // Places are filtered against the place names of this interval's basin, so a place
            // outside that basin never reaches the fishing's Places.txt.
            addMassivDataToFile(mPlaces, getFishingPlacesFilePath(), db.getPlacesNames(mBasin));
        } else {
            IOfunctions.DeleteFileIfExists(getPlacesFilePath());
        }
        if (mTackles != null) {
            IOfunctions.WriteMassivToFile(mTackles, getTacklesFilePath());

            addMassivDataToFile(mTackles, getFishingTacklesFilePath(), db.getTacklesNames());
        } else {
            IOfunctions.DeleteFileIfExists(getTacklesFilePath());
        }
        if (mBaits != null) {
            IOfunctions.WriteMassivToFile(mBaits, getBaitsFilePath());

            addMassivDataToFile(mBaits, getFishingBaitsFilePath(), db.getBaitsNames());
        } else {
            IOfunctions.DeleteFileIfExists(getBaitsFilePath());
        }
        if (mGroundbaits != null) {
            IOfunctions.WriteMassivToFile(mGroundbaits, getGroundbaitsFilePath());

            addMassivDataToFile(mGroundbaits, getFishingGroundbaitsFilePath(), db.getGroundbaitsNames());
        } else {
            IOfunctions.DeleteFileIfExists(getGroundbaitsFilePath());
        }
        if (mSnaps != null) {
            IOfunctions.WriteMassivToFile(mSnaps, getSnapsFilePath());

            addMassivDataToFile(mSnaps, getFishingSnapsFilePath(), db.getSnapsNames());
        } else {
            IOfunctions.DeleteFileIfExists(getSnapsFilePath());
        }
        // The nibble text is a single string, written with WriteStringToFile rather than as an
        // array.
        if (mNibble != null) {
            IOfunctions.WriteStringToFile(mNibble, getNibbleFilePath());
        } else {
            IOfunctions.DeleteFileIfExists(getNibbleFilePath());
        }
    }

    /**
     * Removes the whole interval folder; the fishing-level lists that save merged into are left as
     * they are.
     */
    public void delete() {
        IOfunctions.DeleteFolderIfExists(getNibbleIntervalDirectory());
    }

    /**
     * Built anew on each call from DatabaseMaster's fishings directory and the fishing name.
     */
    private String getFishingDirectory() {
        return IOfunctions.PathCombine(new DatabaseMaster(mContext).getFishingsDirectory(), mFishing);
    }

    private String getFishingDateFilePath() {
        return IOfunctions.PathCombine(getFishingDirectory(), "Date.txt");
    }

    /**
     * Time1.txt and Time2.txt hold the fishing's start and end times; they are read only when a
     * new interval is built.
     */
    private String getFishingStartTimeFilePath() {
        return IOfunctions.PathCombine(getFishingDirectory(), "Time1.txt");
    }

    private String getFishingEndTimeFilePath() {
        return IOfunctions.PathCombine(getFishingDirectory(), "Time2.txt");
    }

    private String getFishingFishFilePath() {
        return IOfunctions.PathCombine(getFishingDirectory(), "Fish.txt");
    }

    private String getFishingPlacesFilePath() {
        return IOfunctions.PathCombine(getFishingDirectory(), "Places.txt");
    }

    private String getFishingTacklesFilePath() {
        return IOfunctions.PathCombine(getFishingDirectory(), "Tackles.txt");
    }

    private String getFishingBaitsFilePath() {
        return IOfunctions.PathCombine(getFishingDirectory(), "Baits.txt");
    }

    private String getFishingGroundbaitsFilePath() {
        return IOfunctions.PathCombine(getFishingDirectory(), "Groundbaits.txt");
    }

    private String getFishingSnapsFilePath() {
        return IOfunctions.PathCombine(getFishingDirectory(), "Snaps.txt");
    }

    /**
     * Yields null when the fishing has no Basin.txt; that null is then passed to getPlacesNames in
     * save.
     */
    private String retrieveBasin() {
        String filePath = IOfunctions.PathCombine(getFishingDirectory(), "Basin.txt");
        return (IOfunctions.FileExists(filePath)) ? IOfunctions.ReadStringFromFile(filePath) : null;
    }

    /**
     * Merges an interval's chosen items into a fishing-level list, in the order of the global
     * names list. An item that is not in global is dropped, even if the fishing file already holds
     * it. Example: global [A,B,C], fishing file [C], local [A] gives [A,C]. With no fishing file,
     * global [A,B,C] and local [B,D] give [B].
     */
    private void addMassivDataToFile(String[] local, String fishingFilePath, String[] global) {
        // A null or empty local or global list skips the merge, and the fishing file is left
        // unchanged.
        if (local != null && global != null) {
            if (local.length > 0 && global.length > 0) {
                String[] data = new String[0];
                //if list of data for fishing doesn't exists, then add all data from existing local data
                if (IOfunctions.FileExists(fishingFilePath)) {
                    //should add from existing to what user has chosen
                    String[] fisher = IOfunctions.ReadMassivFromFile(fishingFilePath);
                    for (String x1 : global)
                        if (MassivesFunctions.ItemExistsInMassiv(x1, fisher) || MassivesFunctions.ItemExistsInMassiv(x1, local))
                            data = MassivesFunctions.AddItemToEndOfMassiv(data, x1);
                    // An empty result is not written, so an existing fishing file keeps its old
                    // contents instead of being emptied.
                    if (data.length > 0)
                        IOfunctions.WriteMassivToFile(data, fishingFilePath);
                }
                else {
                    for (String x1 : global)
                        if (MassivesFunctions.ItemExistsInMassiv(x1, local))
                            data = MassivesFunctions.AddItemToEndOfMassiv(data, x1);
                    if (data.length > 0)
                        IOfunctions.WriteMassivToFile(data, fishingFilePath);
                }
            }
        }
    }

    /**
     * Only checks for the interval folder, not for any file inside it.
     */
    public boolean isSaved() {

        return IOfunctions.FolderExists(getNibbleIntervalDirectory());
    }

    /**
     * Every interval path passes through this call, which is given the fishing directory and the
     * folder name "NibbleIntervals".
     */
    private String getNibbleIntervalsDirectory() {
        return IOfunctions.CreateFolderIfNotExistsString(getFishingDirectory(), "NibbleIntervals");
    }

    /**
     * One subfolder per interval, named by its id.
     */
    private String getNibbleIntervalDirectory() {
        return IOfunctions.PathCombine(getNibbleIntervalsDirectory(), mId);
    }

    private String getStartDateFilePath() {
        return IOfunctions.PathCombine(getNibbleIntervalDirectory(), "StartDate.txt");
    }

    private String getEndDateFilePath() {
        return IOfunctions.PathCombine(getNibbleIntervalDirectory(), "EndDate.txt");
    }

    private String getStartTimeFilePath() {
        return IOfunctions.PathCombine(getNibbleIntervalDirectory(), "StartTime.txt");
    }

    private String getEndTimeFilePath() {
        return IOfunctions.PathCombine(getNibbleIntervalDirectory(), "EndTime.txt");
    }

    private String getFishesFilePath() {
        return IOfunctions.PathCombine(getNibbleIntervalDirectory(), "Fishes.txt");
    }

    private String getPlacesFilePath() {
        return IOfunctions.PathCombine(getNibbleIntervalDirectory(), "Places.txt");
    }

    private String getTacklesFilePath() {
        return IOfunctions.PathCombine(getNibbleIntervalDirectory(), "Tackles.txt");
    }

    private String getBaitsFilePath() {
        return IOfunctions.PathCombine(getNibbleIntervalDirectory(), "Baits.txt");
    }

    private String getGroundbaitsFilePath() {
        return IOfunctions.PathCombine(getNibbleIntervalDirectory(), "Groundbaits.txt");
    }

    private String getSnapsFilePath() {
        return IOfunctions.PathCombine(getNibbleIntervalDirectory(), "Snaps.txt");
    }

    private String getNibbleFilePath() {
        return IOfunctions.PathCombine(getNibbleIntervalDirectory(), "Nibble.txt");
    }

    /**
     * The month is lowered by one because Calendar months count from 0: a stored month "07"
     * becomes Calendar month 6. Throws if the start date or time array is null or holds text that
     * is not a number.
     */
    public String getStartDateTimeString() {
        int year = Integer.valueOf(mStartDateMassiv[2]);
        int month = Integer.valueOf(mStartDateMassiv[1]) - 1;
        int day = Integer.valueOf(mStartDateMassiv[0]);
        int hour = Integer.valueOf(mStartTimeMassiv[0]);
        int minute = Integer.valueOf(mStartTimeMassiv[1]);
        Calendar date = new GregorianCalendar(year, month, day, hour, minute, 0);

        Date d = new Date(date.getTimeInMillis());
        SimpleDateFormat sdf;
        // On Android N and later the first locale of the configuration's list is used; older
        // versions read the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The pattern prints a two-digit day, the full month name in that locale, the year,
            // three spaces, then the 24-hour time.
            sdf = new SimpleDateFormat("dd MMMM yyyy   HH:mm", mContext.getResources().getConfiguration().getLocales().get(0));
        } else {
            sdf = new SimpleDateFormat("dd MMMM yyyy   HH:mm", mContext.getResources().getConfiguration().locale);
        }
        String dateStr = sdf.format(d);
        return dateStr;
    }

    /**
     * Same as the start formatter, but built from the end date and end time arrays.
     */
    public String getEndDateTimeString() {
        int year = Integer.valueOf(mEndDateMassiv[2]);
        int month = Integer.valueOf(mEndDateMassiv[1]) - 1;
        int day = Integer.valueOf(mEndDateMassiv[0]);
        int hour = Integer.valueOf(mEndTimeMassiv[0]);
        int minute = Integer.valueOf(mEndTimeMassiv[1]);
        Calendar date = new GregorianCalendar(year, month, day, hour, minute, 0);

        Date d = new Date(date.getTimeInMillis());
        SimpleDateFormat sdf;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sdf = new SimpleDateFormat("dd MMMM yyyy   HH:mm", mContext.getResources().getConfiguration().getLocales().get(0));
        } else {
            sdf = new SimpleDateFormat("dd MMMM yyyy   HH:mm", mContext.getResources().getConfiguration().locale);
        }
        String dateStr = sdf.format(d);
        return dateStr;
    }

    /**
     * Joins the stored strings exactly as they are, with no padding: ["9","5"] and ["10","05"]
     * give "9:5 - 10:05".
     */
    public String getStartTimeEndTimeString() {
        return mStartTimeMassiv[0] + ":" + mStartTimeMassiv[1] + " - " + mEndTimeMassiv[0] + ":" + mEndTimeMassiv[1];
    }

    public String getId() {
        return mId;
    }
    public String getFishing() {
        return mFishing;
    }

    public String getBasin() {
        return mBasin;
    }

    /**
     * Getters hand back the stored array itself, so a caller that edits it changes what save will
     * write.
     */
    public String[] getStartDateMassiv() {
        return mStartDateMassiv;
    }

    /**
     * Setters only replace the in-memory value; nothing reaches disk until save.
     */
    public void setStartDateMassiv(String[] startDateMassiv) {
        this.mStartDateMassiv = startDateMassiv;
    }

    public String[] getEndDateMassiv() {
        return mEndDateMassiv;
    }

    public void setEndDateMassiv(String[] endDateMassiv) {
        this.mEndDateMassiv = endDateMassiv;
    }

    public String[] getStartTimeMassiv() {
        return mStartTimeMassiv;
    }

    public void setStartTimeMassiv(String[] startTimeMassiv) {
        this.mStartTimeMassiv = startTimeMassiv;
    }

    public String[] getEndTimeMassiv() {
        return mEndTimeMassiv;
    }

    public void setEndTimeMassiv(String[] endTimeMassiv) {
        this.mEndTimeMassiv = endTimeMassiv;
    }

    /**
     * Changes the basin only in memory; save uses it to filter places and never writes it to
     * Basin.txt.
     */
    public void setBasin(String basin) {
        this.mBasin = basin;
    }

    public String[] getFishes() {
        return mFishes;
    }

    /**
     * Passing null makes save delete Fishes.txt and skip the merge into the fishing's fish list.
     */
    public void setFishes(String[] fishes) {
        this.mFishes = fishes;
    }

    public String[] getPlaces() {
        return mPlaces;
    }

    public void setPlaces(String[] places) {
        this.mPlaces = places;
    }

    public String[] getTackles() {
        return mTackles;
    }

    public void setTackles(String[] tackles) {
        this.mTackles = tackles;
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

    public String getNibble() {
        return mNibble;
    }

    /**
     * Passing null makes save delete Nibble.txt.
     */
    public void setNibble(String nibble) {
        this.mNibble = nibble;
    }
}
