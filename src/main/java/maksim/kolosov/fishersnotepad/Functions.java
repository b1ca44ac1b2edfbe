/*
 * Static helpers for a fishing-notes app that stores each record as a folder of small text files.
 * The distance helpers compare a place's coordinates with another place, a device Location or two
 * LatLng values. They read those coordinates from the place folder's Longitude.txt and
 * Latitude.txt and return either whole metres or a text with a Russian unit suffix. Other helpers
 * translate bite-strength and record-field labels between stored Russian text, fixed English text,
 * numbers and the current locale's string resources. Still others derive and delete "R350_"
 * companion pictures, hand pictures and videos to other apps, copy a picture into DCIM/Camera, and
 * flatten a nested lure folder tree into one prefixed list. The class has no fields, so calls need
 * no particular order, and all file work goes through IOfunctions.
 */
package maksim.kolosov.fishersnotepad;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;

/**
 * Only static methods and no fields, so each result depends only on the arguments, the file system
 * and the Context passed in.
 */
public class Functions {

    /**
     * Returns display text for the arc distance between two places whose folders each hold
     * Longitude.txt and Latitude.txt in decimal degrees. Both points become unit vectors, and the
     * straight-line chord between them becomes an arc on a sphere of dRadius metres. The arc is
     * rounded up and formatted in three bands: metres, tenths of a kilometre or whole kilometres.
     * Text that Double.valueOf cannot parse raises NumberFormatException, which is not caught
     * here.
     */
    public static String FineDistanceBetweenTwoPoints(String firstPlaceFolderPath, String secondPlaceFolderPath) {
        // Both folders must contain both files; whatever IOfunctions returns for them must parse
        // as a double on the lines below.
        String lonA = IOfunctions.TryReadStringFromFileHundredTimesString(IOfunctions.PathCombine(firstPlaceFolderPath, "Longitude.txt"));
        String latA = IOfunctions.TryReadStringFromFileHundredTimesString(IOfunctions.PathCombine(firstPlaceFolderPath, "Latitude.txt"));
        String lonB = IOfunctions.TryReadStringFromFileHundredTimesString(IOfunctions.PathCombine(secondPlaceFolderPath, "Longitude.txt"));
        String latB = IOfunctions.TryReadStringFromFileHundredTimesString(IOfunctions.PathCombine(secondPlaceFolderPath, "Latitude.txt"));

        // Double.valueOf is locale independent, so the files must use a dot as the decimal
        // separator: "55.75" parses, while "55,75" throws.
        double dLongitude1 = Double.valueOf(lonA);
        double dLatitude1 = Double.valueOf(latA);
        double dLongitude2 = Double.valueOf(lonB);
        double dLatitude2 = Double.valueOf(latB);

        // Radius in metres; every distance below is in metres until the kilometre bands divide by
        // 1000.
        double dRadius = 6356863;
        // Truncated pi used for the degree-to-radian conversion, which multiplies by pi and
        // divides by 180.
        double decimalPi = 3.14159265;

        // Point A as a unit vector: x = cos(lat)·cos(lon), y = cos(lat)·sin(lon), z = sin(lat).
        // Coordinates are not range-checked, so values beyond ±90 or ±180 still pass through the
        // trig functions.
        double dLatitudeC = Math.cos(dLatitude1 * decimalPi / 180);
        double dLongitudeC = Math.cos(dLongitude1 * decimalPi / 180);
        double dLatitudeS = Math.sin(dLatitude1 * decimalPi / 180);
        double dLongitudeS = Math.sin(dLongitude1 * decimalPi / 180);
        double dAx = dLatitudeC * dLongitudeC;
        double dAy = dLatitudeC * dLongitudeS;
        double dAz = dLatitudeS;

        // The trig variables are reused for point B, so point A's vector components must be taken
        // before these lines overwrite them.
        dLatitudeC = Math.cos(dLatitude2 * decimalPi / 180);
        dLongitudeC = Math.cos(dLongitude2 * decimalPi / 180);
        dLatitudeS = Math.sin(dLatitude2 * decimalPi / 180);
        dLongitudeS = Math.sin(dLongitude2 * decimalPi / 180);
        double dBx = dLatitudeC * dLongitudeC;
        double dBy = dLatitudeC * dLongitudeS;
        double dBz = dLatitudeS;

        // Chord between the two points on a unit sphere converted to arc length
        double dDistance = 2 * dRadius * Math.asin(Math.sqrt((dAx - dBx) * (dAx - dBx) + (dAy - dBy) * (dAy - dBy) + (dAz - dBz) * (dAz - dBz)) / 2);

        // new BigDecimal(double) keeps the exact binary value, and scale 0 with RoundingMode.UP
        // lifts any fraction to the next whole metre, so 0.2 m becomes 1 m and only identical
        // vectors give 0. Worked example: two equator points one degree of longitude apart give a
        // chord of about 0.017453 and an arc of about 110948.2 m, which rounds up to 110949.
        BigDecimal preciseDistance = new BigDecimal(dDistance);
        preciseDistance = preciseDistance.setScale(0, RoundingMode.UP);
        dDistance = preciseDistance.doubleValue();
        // The cast loses nothing, because the longest possible arc on this sphere, about 19.97
        // million metres, has no fraction left after rounding and fits easily in a long.
        long iDistance = (long)dDistance;
        String sDistance = "";
        String sFinalDistance = "";

        // Band boundaries are tested after rounding up. Under 1000 m the text is whole metres with
        // " м", e.g. 500.1 m becomes 501 and then "501 м".
        if (iDistance < 1000){
            sDistance = String.valueOf(iDistance);
            sFinalDistance = sDistance + " м";
        }
        else if (iDistance >= 1000 && iDistance < 10000) {
            // From 1000 to 9999 m the metres are divided by 1000 and rounded up to one decimal,
            // e.g. 1234.2 m → 1235 → 1.235 → 1.3, giving "1.3 км". A raw 999.4 m first rounds to
            // 1000 and so lands here as "1.0 км".
            double dKmDistance = dDistance / 1000.0;
            preciseDistance = new BigDecimal(dKmDistance);
            // UP discards nothing without raising the last kept digit, so a quotient stored as
            // 1.2349999… or 1.2350001… gives 1.3 either way.
            preciseDistance = preciseDistance.setScale(1, RoundingMode.UP);
            dKmDistance = preciseDistance.doubleValue();
            double dDistanceKM = dKmDistance;
            // Double.toString prints at least one decimal for values in this band, so a whole
            // result shows as, e.g., "2.0 км".
            sFinalDistance = String.valueOf(dDistanceKM) + " км";
        }else {
            // From 10000 m up the kilometres are rounded up to a whole number, e.g. 110949 m →
            // 110.949 → 111, giving "111 км". A raw 9999.5 m rounds to 10000 first and therefore
            // shows as "10 км", not "10.0 км".
            double dKmDistance = dDistance / 1000.0;
            preciseDistance = new BigDecimal(dKmDistance);
            preciseDistance = preciseDistance.setScale(0, RoundingMode.UP);
            dKmDistance = preciseDistance.doubleValue();
            long iDistanceKM = (long)dKmDistance;
            sFinalDistance = String.valueOf(iDistanceKM) + " км";
        }

        return sFinalDistance;
    }

    /**
     * Same calculation, rounding and bands as the folder-to-folder overload, with point B taken
     * from a Location. The Location's doubles are turned into text and parsed back, and that round
     * trip returns the same double values. Both overloads therefore give the same string for the
     * same coordinates.
     */
    public static String FineDistanceBetweenTwoPoints(String firstPlaceFolderPath, Location location) {
        String lonA = IOfunctions.TryReadStringFromFileHundredTimesString(IOfunctions.PathCombine(firstPlaceFolderPath, "Longitude.txt"));
        String latA = IOfunctions.TryReadStringFromFileHundredTimesString(IOfunctions.PathCombine(firstPlaceFolderPath, "Latitude.txt"));
        String lonB = String.valueOf(location.getLongitude());
        String latB = String.valueOf(location.getLatitude());

        // Only the place's files can fail to parse here; a malformed Longitude.txt or Latitude.txt
        // throws NumberFormatException to the caller.
        double dLongitude1 = Double.valueOf(lonA);
        double dLatitude1 = Double.valueOf(latA);
        double dLongitude2 = Double.valueOf(lonB);
        double dLatitude2 = Double.valueOf(latB);

        double dRadius = 6356863;
        double decimalPi = 3.14159265;

        double dLatitudeC = Math.cos(dLatitude1 * decimalPi / 180);
        double dLongitudeC = Math.cos(dLongitude1 * decimalPi / 180);
        double dLatitudeS = Math.sin(dLatitude1 * decimalPi / 180);
        double dLongitudeS = Math.sin(dLongitude1 * decimalPi / 180);
        double dAx = dLatitudeC * dLongitudeC;
        double dAy = dLatitudeC * dLongitudeS;
        double dAz = dLatitudeS;

        dLatitudeC = Math.cos(dLatitude2 * decimalPi / 180);
        dLongitudeC = Math.cos(dLongitude2 * decimalPi / 180);
        dLatitudeS = Math.sin(dLatitude2 * decimalPi / 180);
        dLongitudeS = Math.sin(dLongitude2 * decimalPi / 180);
        double dBx = dLatitudeC * dLongitudeC;
        double dBy = dLatitudeC * dLongitudeS;
        double dBz = dLatitudeS;

        // Chord between the two points on a unit sphere converted to arc length
        double dDistance = 2 * dRadius * Math.asin(Math.sqrt((dAx - dBx) * (dAx - dBx) + (dAy - dBy) * (dAy - dBy) + (dAz - dBz) * (dAz - dBz)) / 2);

        // This rounding must stay identical to the folder overload; otherwise a list that shows
        // both kinds of distance would disagree for the same points.
        BigDecimal preciseDistance = new BigDecimal(dDistance);
        preciseDistance = preciseDistance.setScale(0, RoundingMode.UP);
        dDistance = preciseDistance.doubleValue();
        long iDistance = (long)dDistance;
        String sDistance = "";
        String sFinalDistance = "";

        // Thresholds 1000 and 10000 compare the already rounded metres, so 999.4 m falls into the
        // kilometre band just as in the other overload.
        if (iDistance < 1000){
            sDistance = String.valueOf(iDistance);
            sFinalDistance = sDistance + " м";
        }
        else if (iDistance >= 1000 && iDistance < 10000){
            double dKmDistance = dDistance / 1000.0;
            preciseDistance = new BigDecimal(dKmDistance);
            preciseDistance = preciseDistance.setScale(1, RoundingMode.UP);
            dKmDistance = preciseDistance.doubleValue();
            double dDistanceKM = dKmDistance;
            sFinalDistance = String.valueOf(dDistanceKM) + " км";
        }else{
            double dKmDistance = dDistance / 1000.0;
            preciseDistance = new BigDecimal(dKmDistance);
            preciseDistance = preciseDistance.setScale(0, RoundingMode.UP);
            dKmDistance = preciseDistance.doubleValue();
            long iDistanceKM = (long)dKmDistance;
            sFinalDistance = String.valueOf(iDistanceKM) + " км";
        }

        return sFinalDistance;
    }

    /**
     * Returns the rounded-up distance in whole metres from a stored place to a Location, with no
     * unit text. This lets callers compare or sort distances numerically instead of parsing the
     * display strings. The one-degree equator example gives 110949.
     */
    public static long FineDistanceBetweenTwoPointsInMeters(String placeFolderPath, Location location) {

        String lonA = IOfunctions.TryReadStringFromFileHundredTimesString(IOfunctions.PathCombine(placeFolderPath, "Longitude.txt"));
        String latA = IOfunctions.TryReadStringFromFileHundredTimesString(IOfunctions.PathCombine(placeFolderPath, "Latitude.txt"));
        String lonB = String.valueOf(location.getLongitude());
        String latB = String.valueOf(location.getLatitude());

        // The place's text must be dot-decimal numbers; the Location side goes through
        // String.valueOf and back without change.
        double dLongitude1 = Double.valueOf(lonA);
        double dLatitude1 = Double.valueOf(latA);
        double dLongitude2 = Double.valueOf(lonB);
        double dLatitude2 = Double.valueOf(latB);

        double dRadius = 6356863;
        double decimalPi = 3.14159265;

        double dLatitudeC = Math.cos(dLatitude1 * decimalPi / 180);
        double dLongitudeC = Math.cos(dLongitude1 * decimalPi / 180);
        double dLatitudeS = Math.sin(dLatitude1 * decimalPi / 180);
        double dLongitudeS = Math.sin(dLongitude1 * decimalPi / 180);
        double dAx = dLatitudeC * dLongitudeC;
        double dAy = dLatitudeC * dLongitudeS;
        double dAz = dLatitudeS;

        dLatitudeC = Math.cos(dLatitude2 * decimalPi / 180);
        dLongitudeC = Math.cos(dLongitude2 * decimalPi / 180);
        dLatitudeS = Math.sin(dLatitude2 * decimalPi / 180);
        dLongitudeS = Math.sin(dLongitude2 * decimalPi / 180);
        double dBx = dLatitudeC * dLongitudeC;
        double dBy = dLatitudeC * dLongitudeS;
        double dBz = dLatitudeS;

        // Chord between the two points on a unit sphere converted to arc length
        double dDistance = 2 * dRadius * Math.asin(Math.sqrt((dAx - dBx) * (dAx - dBx) + (dAy - dBy) * (dAy - dBy) + (dAz - dBz) * (dAz - dBz)) / 2);

        // The result is never negative, because asin of a non-negative value is non-negative; it
        // is 0 only when both unit vectors are exactly equal.
        BigDecimal preciseDistance = new BigDecimal(dDistance);
        preciseDistance = preciseDistance.setScale(0, RoundingMode.UP);
        dDistance = preciseDistance.doubleValue();
        long iDistance = (long)dDistance;

        return iDistance;
    }

    /**
     * Same metre result computed from two LatLng values read straight from their latitude and
     * longitude fields. No files are read and nothing is parsed, so malformed text cannot occur on
     * this path.
     */
    public static long FineDistanceBetweenTwoPointsInMeters(LatLng firstPointLonLat, LatLng secondPointLonLat) {

        double dLongitude1 = firstPointLonLat.longitude;
        double dLatitude1 = firstPointLonLat.latitude;
        double dLongitude2 = secondPointLonLat.longitude;
        double dLatitude2 = secondPointLonLat.latitude;

        // Radius and pi match the other three distance methods. They must change together, or the
        // same two points will give different distances on different screens.
        double dRadius = 6356863;
        double decimalPi = 3.14159265;

        // Vector construction and the chord-to-arc step are the same as in the overloads above, so
        // the equator example again yields 110949.
        double dLatitudeC = Math.cos(dLatitude1 * decimalPi / 180);
        double dLongitudeC = Math.cos(dLongitude1 * decimalPi / 180);
        double dLatitudeS = Math.sin(dLatitude1 * decimalPi / 180);
        double dLongitudeS = Math.sin(dLongitude1 * decimalPi / 180);
        double dAx = dLatitudeC * dLongitudeC;
        double dAy = dLatitudeC * dLongitudeS;
        double dAz = dLatitudeS;

        dLatitudeC = Math.cos(dLatitude2 * decimalPi / 180);
        dLongitudeC = Math.cos(dLongitude2 * decimalPi / 180);
        dLatitudeS = Math.sin(dLatitude2 * decimalPi / 180);
        dLongitudeS = Math.sin(dLongitude2 * decimalPi / 180);
        double dBx = dLatitudeC * dLongitudeC;
        double dBy = dLatitudeC * dLongitudeS;
        double dBz = dLatitudeS;

        // Chord between the two points on a unit sphere converted to arc length
        double dDistance = 2 * dRadius * Math.asin(Math.sqrt((dAx - dBx) * (dAx - dBx) + (dAy - dBy) * (dAy - dBy) + (dAz - dBz) * (dAz - dBz)) / 2);

        BigDecimal preciseDistance = new BigDecimal(dDistance);
        preciseDistance = preciseDistance.setScale(0, RoundingMode.UP);
        dDistance = preciseDistance.doubleValue();
        long iDistance = (long)dDistance;

        return iDistance;
    }

    /**
     * Maps a stored Russian bite-strength label to a score. The label that
     * ConvertFromRussianKlevToLocalizedKlev shows as R.string.excellent gets 5, and the very_weak
     * one gets 1. Any other text, including the no-bite label written by
     * ConvertFromLocalizedKlevToRussianKlev, yields 0. A null argument throws NullPointerException
     * because equals is called on it.
     */
    public static int ConvertFromTextKlevToIntKlev(String sKlev){
        int iKlev = 0;

        if (sKlev.equals("Отличный")){
            iKlev = 5;
        }else if (sKlev.equals("Хороший")){
            iKlev = 4;
        }else if (sKlev.equals("Средний")){
            iKlev = 3;
        } else if (sKlev.equals("Слабый")){
            iKlev = 2;
        } else if (sKlev.equals("Очень слабый")){
            iKlev = 1;
        }

        return iKlev;
    }

    /**
     * Same five labels and scores as ConvertFromTextKlevToIntKlev. Matching is exact and
     * case-sensitive, so a label with a trailing space or other casing gives 0.
     */
    public static int ConvertFromRussianTextKlevToIntKlev(String sKlev){
        int iKlev = 0;

        if (sKlev.equals("Отличный")){
            iKlev = 5;
        }else if (sKlev.equals("Хороший")){
            iKlev = 4;
        }else if (sKlev.equals("Средний")){
            iKlev = 3;
        } else if (sKlev.equals("Слабый")){
            iKlev = 2;
        } else if (sKlev.equals("Очень слабый")){
            iKlev = 1;
        }

        return iKlev;
    }

    /**
     * Float form of the same mapping: the excellent label gives 5.0f, the very_weak label 1.0f,
     * and anything unmatched 0.0f.
     */
    public static float ConvertFromRussianTextKlevToFloatKlev(String sKlev){
        float fKlev = 0;

        if (sKlev.equals("Отличный")){
            fKlev = 5;
        }else if (sKlev.equals("Хороший")){
            fKlev = 4;
        }else if (sKlev.equals("Средний")){
            fKlev = 3;
        } else if (sKlev.equals("Слабый")){
            fKlev = 2;
        } else if (sKlev.equals("Очень слабый")){
            fKlev = 1;
        }

        return fKlev;
    }

    /**
     * Turns a stored Russian bite label into the matching resource text of the current locale.
     * Starting from R.string.no_nibble makes every unmatched label, including the no-bite one,
     * display as no bite.
     */
    public static String ConvertFromRussianKlevToLocalizedKlev(String sRussianKlev, Context context) {
        String sKlev = context.getString(R.string.no_nibble);

        if (sRussianKlev.equals("Отличный")){
            sKlev = context.getString(R.string.excellent);
        } else if (sRussianKlev.equals("Хороший")){
            sKlev = context.getString(R.string.good);
        } else if (sRussianKlev.equals("Средний")){
            sKlev = context.getString(R.string.medium);
        } else if (sRussianKlev.equals("Слабый")){
            sKlev = context.getString(R.string.weak);
        } else if (sRussianKlev.equals("Очень слабый")){
            sKlev = context.getString(R.string.very_weak);
        }

        return sKlev;
    }

    /**
     * Inverse of ConvertFromRussianKlevToLocalizedKlev, and it compares the shown text with the
     * current locale's resource strings. Unmatched text returns the no-bite Russian label, which
     * the forward method maps back to R.string.no_nibble, so a round trip keeps the no-bite state.
     * Text shown under one locale and converted under another may no longer match and then falls
     * back to no-bite. If two resources share the same text, the earlier branch wins.
     */
    public static String ConvertFromLocalizedKlevToRussianKlev(String sKlev, Context context) {
        String sRussianKlev = "Нет клёва";

        if (sKlev.equals(context.getString(R.string.excellent))){
            sRussianKlev = "Отличный";
        } else if (sKlev.equals(context.getString(R.string.good))){
            sRussianKlev = "Хороший";
        } else if (sKlev.equals(context.getString(R.string.medium))){
            sRussianKlev = "Средний";
        } else if (sKlev.equals(context.getString(R.string.weak))){
            sRussianKlev = "Слабый";
        } else if (sKlev.equals(context.getString(R.string.very_weak))){
            sRussianKlev = "Очень слабый";
        }

        return sRussianKlev;
    }

    /**
     * Derives the path of the companion picture next to a lure or bait picture by prefixing its
     * file name with "R350_", e.g. /x/Photos/lure.jpg gives /x/Photos/R350_lure.jpg. The file's
     * existence is not checked. An empty or null input, or any exception while splitting the path,
     * leaves the result as an empty string.
     */
    public static String GetPathToR350Picture(String PathToLureOrBait){
        String PathToR35Picture = "";

        try {
            if (!PathToLureOrBait.equals("")) {
                File LureFile = new File(PathToLureOrBait);
                String LureOrBaitFileName = LureFile.getName();
                String PathToFolderPhoto = LureFile.getParent();

                String R35LureOrBaitFileName = "R350_" + LureOrBaitFileName;
                PathToR35Picture = IOfunctions.PathCombine(PathToFolderPhoto, R35LureOrBaitFileName);
            }
        } catch (Exception ex) { }

        return PathToR35Picture;
    }

    /**
     * Deletes the "R350_" companion of the given picture, not the picture itself, using the same
     * naming rule as GetPathToR350Picture; the two must change together. Empty or null paths and
     * any exception are ignored without notice.
     */
    public static void DeleteR35PictureIfExists(String PathToPicture){
        try {
            if (!PathToPicture.equals("")) {
                File PictureFile = new File(PathToPicture);
                String Fn = PictureFile.getName();
                String PPLOB = PictureFile.getParent();
                String AfterR35 = "R350_";
                String NewFn = AfterR35 + Fn;
                String PhotoPath = IOfunctions.PathCombine(PPLOB, NewFn);

                IOfunctions.DeleteFileIfExists(PhotoPath);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Returns a two-element range as text, starting from the defaults iDF and iDF2. Each bound is
     * read from the file at its path when that file exists, and the default stays when the text
     * does not parse as an int. The parsed pair replaces the defaults only when the second value
     * is greater than the first. With defaults 0 and 100, files holding 10 and 50 give
     * {"10","50"}, but files holding 50 and 10 give {"0","100"}.
     */
    public static String[] GetDigitFactorRangeStringM(String FolderPath, String Gear, int iDF, int iDF2){

        // Filled with the defaults before any reading, so this is the result whenever the check at
        // the end fails.
        String[] DRString = new String[] {String.valueOf(iDF), String.valueOf(iDF2)};

        boolean DFExists = IOfunctions.FileExists(FolderPath);
        // The two existence checks are independent, so one bound can come from its file while the
        // other keeps its default.
        boolean DF2Exists = IOfunctions.FileExists(Gear);

        String sDF = String.valueOf(iDF);
        String sDF2 = String.valueOf(iDF2);
        if (DFExists){
            sDF = IOfunctions.TryReadStringFromFileHundredTimesString(FolderPath);
        }
        if (DF2Exists){
            sDF2 = IOfunctions.TryReadStringFromFileHundredTimesString(Gear);
        }

        try{
            // Integer.valueOf does not trim or accept decimals, so file text such as "10 " or
            // "10.5" keeps the default.
            iDF = Integer.valueOf(sDF);
        }catch (Exception ex){}

        try{
            iDF2 = Integer.valueOf(sDF2);
        }catch (Exception ex){}

        // Equal values also fail this test: files holding 20 and 20 still return the defaults.
        if (iDF2 > iDF){
            DRString[0] = String.valueOf(iDF);
            DRString[1] = String.valueOf(iDF2);
        }

        return DRString;
    }

    public static void OpenPictureInOtherApplication(Context context, String PictureFilePath) {
        try {
            File imgFile = new File(PictureFilePath);
            Uri imgUri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imgUri = FileProvider.getUriForFile(context, "maksim.kolosov.fishersnotepad.fileprovider", imgFile);
            } else {
                // Below N a plain file URI carries the raw path, so the receiving app needs its
                // own access to that location.
                imgUri = Uri.parse("file://" + imgFile.getPath());
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(imgUri, "image/*");
            // The grant flags let the receiving app use the content URI without holding storage
            // permission itself.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            context.startActivity(intent);
        }catch (Exception ex){
            Toast.makeText(context, ex.toString(), Toast.LENGTH_LONG).show();
        }
    }

    public static void OpenVideoInOtherApplication(Context context, String VideoFilePath) {
        try {
            File videoFile = new File(VideoFilePath);
            Uri videoUri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                videoUri = FileProvider.getUriForFile(context, "maksim.kolosov.fishersnotepad.fileprovider", videoFile);
            } else {
                videoUri = Uri.parse("file://" + videoFile.getPath());
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(videoUri, "video/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            context.startActivity(intent);
        }catch (Exception ex){
            Toast.makeText(context, ex.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies a picture into DCIM/Camera on the external storage root under its original file name
     * and returns the destination path. An empty string comes back when the source is missing,
     * when that folder does not exist (it is not created) or when the copy throws. Each of these
     * cases shows its own short toast in Russian. An existing file of the same name is not
     * overwritten, yet its path is returned and the success toast is still shown.
     */
    public static String CopyPictureToDcimCamera(Context context, String SourcePicturePath){

        String GalleryPirturePath = "";

        if (IOfunctions.FileExists(SourcePicturePath)) {
            // The destination folder must already exist; only its presence is checked before the
            // copy.
            String PictureDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
            if (IOfunctions.FolderExists(PictureDirectory)) {
                File PictureFile = new File(SourcePicturePath);
                String Fn = PictureFile.getName();
                GalleryPirturePath = IOfunctions.PathCombine(PictureDirectory, Fn);
                try {
                    // Skips the copy when the name is already taken, keeping the file that is
                    // there.
                    if (!IOfunctions.FileExists(GalleryPirturePath)) {
                        IOfunctions.CopyPicture(SourcePicturePath, GalleryPirturePath);
                    }
                } catch (Exception ex) {
                    // The early return replaces the path already assigned above with an empty
                    // string, so a failed copy never yields a destination path.
                    Toast.makeText(context, "Не удалось скопировать файл", Toast.LENGTH_SHORT).show();
                    return "";
                }

                try {
                    // Reached both after a real copy and after a copy skipped because the name
                    // existed.
                    Toast.makeText(context, "Файл успешно скопирован", Toast.LENGTH_SHORT).show();
                } catch (Exception exx) {
                    Toast.makeText(context, "Не удалось скопировать файл", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(context, "Не найдена папка DCIM/Camera", Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(context, "Файл не найден", Toast.LENGTH_SHORT).show();
        }

        return GalleryPirturePath;
    }

    /**
     * Flattens a tree of lure folders into one level under the target folder and returns the
     * target's folder names, sorted. Each source subfolder gets a target folder named with the
     * accumulated prefix plus its own name. That folder receives a 1.txt file holding "1" and
     * copies of Photo.txt, TurnPhoto.txt and Description.txt when they exist. The subfolder's own
     * subfolders are then handled recursively with that name and a space as the new prefix.
     * Example: Spinners/Gold in the source yields target folders "Spinners" and "Spinners Gold".
     */
    public static String[] GetExtendedListOfLures(String SourceFolderLuresPath,
                                            String ExtendedListTargetFolderLuresPath,
                                            String NamePrefix,
                                            boolean isFirstRun){

        // Only the outermost call clears the target; recursive calls pass false so that folders
        // created earlier in the same run survive.
        if (isFirstRun == true){
            IOfunctions.DeleteAllFoldersInsideFolder(ExtendedListTargetFolderLuresPath);
        }

        String[] arSourceListFolderNames = IOfunctions.ListOfFoldersInFolder(SourceFolderLuresPath);

        int iSourceListFolderNamesLength = arSourceListFolderNames.length;

        // A source without subfolders skips straight to listing the target, which is how the
        // recursion stops at leaf folders.
        if (iSourceListFolderNamesLength > 0) {

            // All target names are built before any folder is created; with an empty prefix at the
            // top level the source names are used unchanged.
            String[] arExtendedListFolderNames = new String[iSourceListFolderNamesLength];
            for (int j = 0; j < iSourceListFolderNamesLength; j++){

                if (NamePrefix.equals("")) {
                    arExtendedListFolderNames[j] = arSourceListFolderNames[j];
                }else{
                    arExtendedListFolderNames[j] = NamePrefix + arSourceListFolderNames[j];
                }
            }

            for (int i = 0; i < iSourceListFolderNamesLength; i++){

                String NewFolder = IOfunctions.CreateFolderIfNotExistsString(ExtendedListTargetFolderLuresPath, arExtendedListFolderNames[i]);
                // Each flattened folder gets its 1.txt file before any data files are copied into
                // it.
                String MarkFilePath = IOfunctions.PathCombine(NewFolder, "1.txt");
                IOfunctions.TryWriteStringToFileHundredTimes("1", MarkFilePath);

                String OldFolderPath = IOfunctions.PathCombine(SourceFolderLuresPath, arSourceListFolderNames[i]);
                // The trailing space separates levels in the generated names, e.g. "Spinners"
                // becomes the prefix "Spinners " for its children.
                String LowerNamePrefix = arExtendedListFolderNames[i] + " ";

                String OldPhotoFilePath = IOfunctions.PathCombine(OldFolderPath, "Photo.txt");
                // Copy failures here and below are swallowed, so a folder can lack a file its
                // source had while the remaining copies and the recursion still run.
                if (IOfunctions.FileExists(OldPhotoFilePath)) {
                    String NewPhotoFilePath = IOfunctions.PathCombine(NewFolder, "Photo.txt");
                    try {
                        IOfunctions.CopyFileUsingChannel(OldPhotoFilePath, NewPhotoFilePath);
                    } catch (IOException e) {
                    }
                }

                String OldTurnPhotoPath = IOfunctions.PathCombine(OldFolderPath, "TurnPhoto.txt");
                if (IOfunctions.FileExists(OldTurnPhotoPath)){
                    String NewTurnPhotoPath = IOfunctions.PathCombine(NewFolder, "TurnPhoto.txt");
                    try {
                        IOfunctions.CopyFileUsingChannel(OldTurnPhotoPath, NewTurnPhotoPath);
                    } catch (IOException e) {}
                }

                String OldDescriptionPath = IOfunctions.PathCombine(OldFolderPath, "Description.txt");
                if (IOfunctions.FileExists(OldDescriptionPath)){
                    String NewDescriptionPath = IOfunctions.PathCombine(NewFolder, "Description.txt");
                    try {
                        IOfunctions.CopyFileUsingChannel(OldDescriptionPath, NewDescriptionPath);
                    } catch (IOException e) {}
                }

                // The return value is ignored, because the listing at the end of the outermost
                // call picks up every folder made by the nested calls.
                GetExtendedListOfLures(OldFolderPath, ExtendedListTargetFolderLuresPath, LowerNamePrefix, false);
            }
        }

        // Every call, nested ones included, lists and sorts the whole target, but only the
        // outermost call's list reaches the caller. Arrays.sort compares UTF-16 code units, so the
        // order is case-sensitive and a name comes before its longer children, e.g. "Spinners"
        // before "Spinners Gold".
        String[] arNewListFolderNames = IOfunctions.ListOfFoldersInFolder(ExtendedListTargetFolderLuresPath);

        if (arNewListFolderNames.length > 1){
            Arrays.sort(arNewListFolderNames);
        }

        return arNewListFolderNames;
    }

    /**
     * Translates one stored Russian record-field label into the current locale's resource text. A
     * label not in the table returns an empty string rather than the input, and a null label
     * throws NullPointerException.
     */
    public static String ConvertFromRussianFishingCharacteristicToLocalizedFishingCharacteristic(String sRussianFishingCharacteristic, Context context){

        String sLocalizedFishingCharacteristic = "";
        if (sRussianFishingCharacteristic.equals("Название рыбалки")){
            sLocalizedFishingCharacteristic = context.getString(R.string.fishing_name);
        } else if (sRussianFishingCharacteristic.equals("Дата")){
            sLocalizedFishingCharacteristic = context.getString(R.string.date);
        } else if (sRussianFishingCharacteristic.equals("Время")){
            sLocalizedFishingCharacteristic = context.getString(R.string.time);
        }else if (sRussianFishingCharacteristic.equals("Компания")){
            sLocalizedFishingCharacteristic = context.getString(R.string.company);
        }else if (sRussianFishingCharacteristic.equals("Водоём")){
            sLocalizedFishingCharacteristic = context.getString(R.string.basin);
        }else if (sRussianFishingCharacteristic.equals("Места")){
            sLocalizedFishingCharacteristic = context.getString(R.string.places);
        }else if (sRussianFishingCharacteristic.equals("Рыба")){
            sLocalizedFishingCharacteristic = context.getString(R.string.fish);
        }else if (sRussianFishingCharacteristic.equals("Трофеи")){
            sLocalizedFishingCharacteristic = context.getString(R.string.trophies);
        }else if (sRussianFishingCharacteristic.equals("Клёв")){
            sLocalizedFishingCharacteristic = context.getString(R.string.nibble);
        }else if (sRussianFishingCharacteristic.equals("Время клёва")){
            sLocalizedFishingCharacteristic = context.getString(R.string.time_of_nibble);
        }else if (sRussianFishingCharacteristic.equals("Улов")){
            sLocalizedFishingCharacteristic = context.getString(R.string.catch_word);
        }else if (sRussianFishingCharacteristic.equals("Снасти")){
            sLocalizedFishingCharacteristic = context.getString(R.string.tackles);
        }else if (sRussianFishingCharacteristic.equals("Приманки")){
            sLocalizedFishingCharacteristic = context.getString(R.string.baits);
        }else if (sRussianFishingCharacteristic.equals("Прикормки")){
            sLocalizedFishingCharacteristic = context.getString(R.string.ground_baits);
        }else if (sRussianFishingCharacteristic.equals("Оснастки")){
            sLocalizedFishingCharacteristic = context.getString(R.string.snaps);
        }else if (sRussianFishingCharacteristic.equals("Погода")){
            sLocalizedFishingCharacteristic = context.getString(R.string.weather);
        }else if (sRussianFishingCharacteristic.equals("Направления ветра")){
            sLocalizedFishingCharacteristic = context.getString(R.string.wind_directions);
        }else if (sRussianFishingCharacteristic.equals("Скорость ветра")){
            sLocalizedFishingCharacteristic = context.getString(R.string.wind_speed);
        }else if (sRussianFishingCharacteristic.equals("Атмосферное давление")){
            sLocalizedFishingCharacteristic = context.getString(R.string.atmosphere_pressure);
        }else if (sRussianFishingCharacteristic.equals("Температура воздуха")){
            sLocalizedFishingCharacteristic = context.getString(R.string.air_temperature);
        }else if (sRussianFishingCharacteristic.equals("Влажность воздуха")){
            sLocalizedFishingCharacteristic = context.getString(R.string.air_humidity);
        }else if (sRussianFishingCharacteristic.equals("Состояние воды")){
            sLocalizedFishingCharacteristic = context.getString(R.string.condition_of_water);
        }else if (sRussianFishingCharacteristic.equals("Уровень воды относительно ординара")){
            sLocalizedFishingCharacteristic = context.getString(R.string.water_level_relative_to_the_ordinary);
        }else if (sRussianFishingCharacteristic.equals("Температура воды")){
            sLocalizedFishingCharacteristic = context.getString(R.string.water_temperature);
        }else if (sRussianFishingCharacteristic.equals("Течение")){
            sLocalizedFishingCharacteristic = context.getString(R.string.flow);
        }else if (sRussianFishingCharacteristic.equals("Приливы, отливы")){
            sLocalizedFishingCharacteristic = context.getString(R.string.tides);
        }else if (sRussianFishingCharacteristic.equals("Волны")){
            sLocalizedFishingCharacteristic = context.getString(R.string.waves);
        }else if (sRussianFishingCharacteristic.equals("Дистанция")){
            sLocalizedFishingCharacteristic = context.getString(R.string.distance);
        }else if (sRussianFishingCharacteristic.equals("Глубина")){
            sLocalizedFishingCharacteristic = context.getString(R.string.depth);
        }else if (sRussianFishingCharacteristic.equals("Толщина льда")){
            sLocalizedFishingCharacteristic = context.getString(R.string.ice_thickness);
        }else if (sRussianFishingCharacteristic.equals("День (дни) лунного месяца")){
            sLocalizedFishingCharacteristic = context.getString(R.string.day_days_of_moon_month);
        }else if (sRussianFishingCharacteristic.equals("Дополнительно")){
            sLocalizedFishingCharacteristic = context.getString(R.string.additionally);
        }

        return sLocalizedFishingCharacteristic;
    }

    /**
     * Array form of ConvertFromRussianFishingCharacteristicToLocalizedFishingCharacteristic with
     * the same table. The result variable refers to the caller's array, so the input is
     * overwritten in place and that same array is returned. Callers that still need the Russian
     * labels must pass a copy. Unknown elements become empty strings, and a null element throws
     * after earlier elements have already been replaced.
     */
    public static String[] ConvertFromRussianFishingCharacteristicsToLocalizedFishingCharacteristics(String[] RussianFishingCharacteristics, Context context){

        int k = RussianFishingCharacteristics.length;

        // This assignment shares the array reference; it does not copy the array.
        String[] LocalizedFishingCharacteristics = RussianFishingCharacteristics;

        for (int i = 0; i < k; i++) {

            String sLocalizedFishingCharacteristic = "";
            // Same label table as the single-value method above; a label added there must be added
            // here too, or it will come out empty in lists.
            if (LocalizedFishingCharacteristics[i].equals("Название рыбалки")){
                sLocalizedFishingCharacteristic = context.getString(R.string.fishing_name);
            } else if (LocalizedFishingCharacteristics[i].equals("Дата")){
                sLocalizedFishingCharacteristic = context.getString(R.string.date);
            } else if (LocalizedFishingCharacteristics[i].equals("Время")){
                sLocalizedFishingCharacteristic = context.getString(R.string.time);
            }else if (LocalizedFishingCharacteristics[i].equals("Компания")){
                sLocalizedFishingCharacteristic = context.getString(R.string.company);
            }else if (LocalizedFishingCharacteristics[i].equals("Водоём")){
                sLocalizedFishingCharacteristic = context.getString(R.string.basin);
            }else if (LocalizedFishingCharacteristics[i].equals("Места")){
                sLocalizedFishingCharacteristic = context.getString(R.string.places);
            }else if (LocalizedFishingCharacteristics[i].equals("Рыба")){
                sLocalizedFishingCharacteristic = context.getString(R.string.fish);
            }else if (LocalizedFishingCharacteristics[i].equals("Трофеи")){
                sLocalizedFishingCharacteristic = context.getString(R.string.trophies);
            }else if (LocalizedFishingCharacteristics[i].equals("Клёв")){
                sLocalizedFishingCharacteristic = context.getString(R.string.nibble);
            }else if (LocalizedFishingCharacteristics[i].equals("Время клёва")){
                sLocalizedFishingCharacteristic = context.getString(R.string.time_of_nibble);
            }else if (LocalizedFishingCharacteristics[i].equals("Улов")){
                sLocalizedFishingCharacteristic = context.getString(R.string.catch_word);
            }else if (LocalizedFishingCharacteristics[i].equals("Снасти")){
                sLocalizedFishingCharacteristic = context.getString(R.string.tackles);
            }else if (LocalizedFishingCharacteristics[i].equals("Приманки")){
                sLocalizedFishingCharacteristic = context.getString(R.string.baits);
            }else if (LocalizedFishingCharacteristics[i].equals("Прикормки")){
                sLocalizedFishingCharacteristic = context.getString(R.string.ground_baits);
            }else if (LocalizedFishingCharacteristics[i].equals("Оснастки")){
                sLocalizedFishingCharacteristic = context.getString(R.string.snaps);
            }else if (LocalizedFishingCharacteristics[i].equals("Погода")){
                sLocalizedFishingCharacteristic = context.getString(R.string.weather);
            }else if (LocalizedFishingCharacteristics[i].equals("Направления ветра")){
                sLocalizedFishingCharacteristic = context.getString(R.string.wind_directions);
            }else if (LocalizedFishingCharacteristics[i].equals("Скорость ветра")){
                sLocalizedFishingCharacteristic = context.getString(R.string.wind_speed);
            }else if (LocalizedFishingCharacteristics[i].equals("Атмосферное давление")){
                sLocalizedFishingCharacteristic = context.getString(R.string.atmosphere_pressure);
            }else if (LocalizedFishingCharacteristics[i].equals("Температура воздуха")){
                sLocalizedFishingCharacteristic = context.getString(R.string.air_temperature);
            }else if (LocalizedFishingCharacteristics[i].equals("Влажность воздуха")){
                sLocalizedFishingCharacteristic = context.getString(R.string.air_humidity);
            }else if (LocalizedFishingCharacteristics[i].equals("Состояние воды")){
                sLocalizedFishingCharacteristic = context.getString(R.string.condition_of_water);
            }else if (LocalizedFishingCharacteristics[i].equals("Уровень воды относительно ординара")){
                sLocalizedFishingCharacteristic = context.getString(R.string.water_level_relative_to_the_ordinary);
            }else if (LocalizedFishingCharacteristics[i].equals("Температура воды")){
                sLocalizedFishingCharacteristic = context.getString(R.string.water_temperature);
            }else if (LocalizedFishingCharacteristics[i].equals("Течение")){
                sLocalizedFishingCharacteristic = context.getString(R.string.flow);
            }else if (LocalizedFishingCharacteristics[i].equals("Приливы, отливы")){
                sLocalizedFishingCharacteristic = context.getString(R.string.tides);
            }else if (LocalizedFishingCharacteristics[i].equals("Волны")){
                sLocalizedFishingCharacteristic = context.getString(R.string.waves);
            }else if (LocalizedFishingCharacteristics[i].equals("Дистанция")){
                sLocalizedFishingCharacteristic = context.getString(R.string.distance);
            }else if (LocalizedFishingCharacteristics[i].equals("Глубина")){
                sLocalizedFishingCharacteristic = context.getString(R.string.depth);
            }else if (LocalizedFishingCharacteristics[i].equals("Толщина льда")){
                sLocalizedFishingCharacteristic = context.getString(R.string.ice_thickness);
            }else if (LocalizedFishingCharacteristics[i].equals("День (дни) лунного месяца")){
                sLocalizedFishingCharacteristic = context.getString(R.string.day_days_of_moon_month);
            }else if (LocalizedFishingCharacteristics[i].equals("Дополнительно")){
                sLocalizedFishingCharacteristic = context.getString(R.string.additionally);
            }

            // Writing back into the shared array is fine inside the loop, because each index is
            // read before it is replaced.
            LocalizedFishingCharacteristics[i] = sLocalizedFishingCharacteristic;
        }

        return LocalizedFishingCharacteristics;
    }

    /**
     * Translates a stored Russian field label into fixed English text that does not depend on the
     * device locale. These English strings are exactly the keys accepted by
     * ConvertFromEnglishFishingCharacteristicToLocalizedFishingCharacteristic. Unknown labels give
     * an empty string.
     */
    public static String ConvertFromRussianFishingCharacteristicToEnglishFishingCharacteristic(String sRussianFishingCharacteristic, Context context){

        String sLocalizedFishingCharacteristic = "";
        if (sRussianFishingCharacteristic.equals("Название рыбалки")){
            sLocalizedFishingCharacteristic = "Fishing name";
        } else if (sRussianFishingCharacteristic.equals("Дата")){
            sLocalizedFishingCharacteristic = "Date";
        } else if (sRussianFishingCharacteristic.equals("Время")){
            sLocalizedFishingCharacteristic = "Time";
        }else if (sRussianFishingCharacteristic.equals("Компания")){
            sLocalizedFishingCharacteristic = "Company";
        }else if (sRussianFishingCharacteristic.equals("Водоём")){
            sLocalizedFishingCharacteristic = "Basin";
        }else if (sRussianFishingCharacteristic.equals("Места")){
            sLocalizedFishingCharacteristic = "Places";
        }else if (sRussianFishingCharacteristic.equals("Рыба")){
            sLocalizedFishingCharacteristic = "Fish";
        }else if (sRussianFishingCharacteristic.equals("Трофеи")){
            sLocalizedFishingCharacteristic = "Trophies";
        }else if (sRussianFishingCharacteristic.equals("Клёв")){
            sLocalizedFishingCharacteristic = "Nibble";
        }else if (sRussianFishingCharacteristic.equals("Время клёва")){
            sLocalizedFishingCharacteristic = "Time of nibble";
        }else if (sRussianFishingCharacteristic.equals("Улов")){
            sLocalizedFishingCharacteristic = "Catch";
        }else if (sRussianFishingCharacteristic.equals("Снасти")){
            sLocalizedFishingCharacteristic = "Tackles";
        }else if (sRussianFishingCharacteristic.equals("Приманки")){
            sLocalizedFishingCharacteristic = "Baits";
        }else if (sRussianFishingCharacteristic.equals("Прикормки")){
            sLocalizedFishingCharacteristic = "Ground baits";
        }else if (sRussianFishingCharacteristic.equals("Оснастки")){
            sLocalizedFishingCharacteristic = "Snaps";
        }else if (sRussianFishingCharacteristic.equals("Погода")){
            sLocalizedFishingCharacteristic = "Weather";
        }else if (sRussianFishingCharacteristic.equals("Направления ветра")){
            sLocalizedFishingCharacteristic = "Wind directions";
        }else if (sRussianFishingCharacteristic.equals("Скорость ветра")){
            sLocalizedFishingCharacteristic = "Wind speed";
        }else if (sRussianFishingCharacteristic.equals("Атмосферное давление")){
            sLocalizedFishingCharacteristic = "Atmosphere pressure";
        }else if (sRussianFishingCharacteristic.equals("Температура воздуха")){
            sLocalizedFishingCharacteristic = "Air temperature";
        }else if (sRussianFishingCharacteristic.equals("Влажность воздуха")){
            sLocalizedFishingCharacteristic = "Air humidity";
        }else if (sRussianFishingCharacteristic.equals("Состояние воды")){
            sLocalizedFishingCharacteristic = "Condition of water";
        }else if (sRussianFishingCharacteristic.equals("Уровень воды относительно ординара")){
            sLocalizedFishingCharacteristic = "Water level relative to the ordinary";
        }else if (sRussianFishingCharacteristic.equals("Температура воды")){
            sLocalizedFishingCharacteristic = "Water temperature";
        }else if (sRussianFishingCharacteristic.equals("Течение")){
            sLocalizedFishingCharacteristic = "Flow";
        }else if (sRussianFishingCharacteristic.equals("Приливы, отливы")){
            sLocalizedFishingCharacteristic = "Tides";
        }else if (sRussianFishingCharacteristic.equals("Волны")){
            sLocalizedFishingCharacteristic = "Waves";
        }else if (sRussianFishingCharacteristic.equals("Дистанция")){
            sLocalizedFishingCharacteristic = "Distance";
        }else if (sRussianFishingCharacteristic.equals("Глубина")){
            sLocalizedFishingCharacteristic = "Depth";
        }else if (sRussianFishingCharacteristic.equals("Толщина льда")){
            sLocalizedFishingCharacteristic = "Ice thickness";
        }else if (sRussianFishingCharacteristic.equals("День (дни) лунного месяца")){
            sLocalizedFishingCharacteristic = "Day (days) of moon month";
        }else if (sRussianFishingCharacteristic.equals("Дополнительно")){
            sLocalizedFishingCharacteristic = "Additionally";
        }

        return sLocalizedFishingCharacteristic;
    }

    /**
     * Array form of the English translation. It overwrites and returns the caller's array in the
     * same way as the localized array version, and unknown labels become empty strings.
     */
    public static String[] ConvertFromRussianFishingCharacteristicsToEnglishFishingCharacteristics(String[] RussianFishingCharacteristics, Context context){

        int k = RussianFishingCharacteristics.length;

        String[] LocalizedFishingCharacteristics = RussianFishingCharacteristics;

        for (int i = 0; i < k; i++) {

            String sLocalizedFishingCharacteristic = "";
            // The English texts here must stay identical to those in the single-value method and
            // in the English-to-localized table, or a later lookup will return an empty string.
            if (LocalizedFishingCharacteristics[i].equals("Название рыбалки")){
                sLocalizedFishingCharacteristic = "Fishing name";
            } else if (LocalizedFishingCharacteristics[i].equals("Дата")){
                sLocalizedFishingCharacteristic = "Date";
            } else if (LocalizedFishingCharacteristics[i].equals("Время")){
                sLocalizedFishingCharacteristic = "Time";
            }else if (LocalizedFishingCharacteristics[i].equals("Компания")){
                sLocalizedFishingCharacteristic = "Company";
            }else if (LocalizedFishingCharacteristics[i].equals("Водоём")){
                sLocalizedFishingCharacteristic = "Basin";
            }else if (LocalizedFishingCharacteristics[i].equals("Места")){
                sLocalizedFishingCharacteristic = "Places";
            }else if (LocalizedFishingCharacteristics[i].equals("Рыба")){
                sLocalizedFishingCharacteristic = "Fish";
            }else if (LocalizedFishingCharacteristics[i].equals("Трофеи")){
                sLocalizedFishingCharacteristic = "Trophies";
            }else if (LocalizedFishingCharacteristics[i].equals("Клёв")){
                sLocalizedFishingCharacteristic = "Nibble";
            }else if (LocalizedFishingCharacteristics[i].equals("Время клёва")){
                sLocalizedFishingCharacteristic = "Time of nibble";
            }else if (LocalizedFishingCharacteristics[i].equals("Улов")){
                sLocalizedFishingCharacteristic = "Catch";
            }else if (LocalizedFishingCharacteristics[i].equals("Снасти")){
                sLocalizedFishingCharacteristic = "Tackles";
            }else if (LocalizedFishingCharacteristics[i].equals("Приманки")){
                sLocalizedFishingCharacteristic = "Baits";
            }else if (LocalizedFishingCharacteristics[i].equals("Прикормки")){
                sLocalizedFishingCharacteristic = "Ground baits";
            }else if (LocalizedFishingCharacteristics[i].equals("Оснастки")){
                sLocalizedFishingCharacteristic = "Snaps";
            }else if (LocalizedFishingCharacteristics[i].equals("Погода")){
                sLocalizedFishingCharacteristic = "Weather";
            }else if (LocalizedFishingCharacteristics[i].equals("Направления ветра")){
                sLocalizedFishingCharacteristic = "Wind directions";
            }else if (LocalizedFishingCharacteristics[i].equals("Скорость ветра")){
                sLocalizedFishingCharacteristic = "Wind speed";
            }else if (LocalizedFishingCharacteristics[i].equals("Атмосферное давление")){
                sLocalizedFishingCharacteristic = "Atmosphere pressure";
            }else if (LocalizedFishingCharacteristics[i].equals("Температура воздуха")){
                sLocalizedFishingCharacteristic = "Air temperature";
            }else if (LocalizedFishingCharacteristics[i].equals("Влажность воздуха")){
                sLocalizedFishingCharacteristic = "Air humidity";
            }else if (LocalizedFishingCharacteristics[i].equals("Состояние воды")){
                sLocalizedFishingCharacteristic = "Condition of water";
            }else if (LocalizedFishingCharacteristics[i].equals("Уровень воды относительно ординара")){
                sLocalizedFishingCharacteristic = "Water level relative to the ordinary";
            }else if (LocalizedFishingCharacteristics[i].equals("Температура воды")){
                sLocalizedFishingCharacteristic = "Water temperature";
            }else if (LocalizedFishingCharacteristics[i].equals("Течение")){
                sLocalizedFishingCharacteristic = "Flow";
            }else if (LocalizedFishingCharacteristics[i].equals("Приливы, отливы")){
                sLocalizedFishingCharacteristic = "Tides";
            }else if (LocalizedFishingCharacteristics[i].equals("Волны")){
                sLocalizedFishingCharacteristic = "Waves";
            }else if (LocalizedFishingCharacteristics[i].equals("Дистанция")){
                sLocalizedFishingCharacteristic = "Distance";
            }else if (LocalizedFishingCharacteristics[i].equals("Глубина")){
                sLocalizedFishingCharacteristic = "Depth";
            }else if (LocalizedFishingCharacteristics[i].equals("Толщина льда")){
                sLocalizedFishingCharacteristic = "Ice thickness";
            }else if (LocalizedFishingCharacteristics[i].equals("День (дни) лунного месяца")){
                sLocalizedFishingCharacteristic = "Day (days) of moon month";
            }else if (LocalizedFishingCharacteristics[i].equals("Дополнительно")){
                sLocalizedFishingCharacteristic = "Additionally";
            }

            LocalizedFishingCharacteristics[i] = sLocalizedFishingCharacteristic;
        }

        return LocalizedFishingCharacteristics;
    }

    /**
     * Translates a fixed English field label into the current locale's resource text. Each English
     * key leads to the same resource id as its Russian counterpart in
     * ConvertFromRussianFishingCharacteristicToLocalizedFishingCharacteristic. Converting Russian
     * to English and then to localized text therefore gives the same result as converting Russian
     * directly. Matching is exact and case-sensitive, and anything else yields an empty string.
     */
    public static String ConvertFromEnglishFishingCharacteristicToLocalizedFishingCharacteristic(String sEnglishFishingCharacteristic, Context context){

        String sLocalizedFishingCharacteristic = "";
        if (sEnglishFishingCharacteristic.equals("Fishing name")){
            sLocalizedFishingCharacteristic = context.getString(R.string.fishing_name);
        } else if (sEnglishFishingCharacteristic.equals("Date")){
            sLocalizedFishingCharacteristic = context.getString(R.string.date);
        } else if (sEnglishFishingCharacteristic.equals("Time")){
            sLocalizedFishingCharacteristic = context.getString(R.string.time);
        }else if (sEnglishFishingCharacteristic.equals("Company")){
            sLocalizedFishingCharacteristic = context.getString(R.string.company);
        }else if (sEnglishFishingCharacteristic.equals("Basin")){
            sLocalizedFishingCharacteristic = context.getString(R.string.basin);
        }else if (sEnglishFishingCharacteristic.equals("Places")){
            sLocalizedFishingCharacteristic = context.getString(R.string.places);
        }else if (sEnglishFishingCharacteristic.equals("Fish")){
            sLocalizedFishingCharacteristic = context.getString(R.string.fish);
        }else if (sEnglishFishingCharacteristic.equals("Trophies")){
            sLocalizedFishingCharacteristic = context.getString(R.string.trophies);
        }else if (sEnglishFishingCharacteristic.equals("Nibble")){
            sLocalizedFishingCharacteristic = context.getString(R.string.nibble);
        }else if (sEnglishFishingCharacteristic.equals("Time of nibble")){
            sLocalizedFishingCharacteristic = context.getString(R.string.time_of_nibble);
        }else if (sEnglishFishingCharacteristic.equals("Catch")){
            sLocalizedFishingCharacteristic = context.getString(R.string.catch_word);
        }else if (sEnglishFishingCharacteristic.equals("Tackles")){
            sLocalizedFishingCharacteristic = context.getString(R.string.tackles);
        }else if (sEnglishFishingCharacteristic.equals("Baits")){
            sLocalizedFishingCharacteristic = context.getString(R.string.baits);
        }else if (sEnglishFishingCharacteristic.equals("Ground baits")){
            sLocalizedFishingCharacteristic = context.getString(R.string.ground_baits);
        }else if (sEnglishFishingCharacteristic.equals("Snaps")){
            sLocalizedFishingCharacteristic = context.getString(R.string.snaps);
        }else if (sEnglishFishingCharacteristic.equals("Weather")){
            sLocalizedFishingCharacteristic = context.getString(R.string.weather);
        }else if (sEnglishFishingCharacteristic.equals("Wind directions")){
            sLocalizedFishingCharacteristic = context.getString(R.string.wind_directions);
        }else if (sEnglishFishingCharacteristic.equals("Wind speed")){
            sLocalizedFishingCharacteristic = context.getString(R.string.wind_speed);
        }else if (sEnglishFishingCharacteristic.equals("Atmosphere pressure")){
            sLocalizedFishingCharacteristic = context.getString(R.string.atmosphere_pressure);
        }else if (sEnglishFishingCharacteristic.equals("Air temperature")){
            sLocalizedFishingCharacteristic = context.getString(R.string.air_temperature);
        }else if (sEnglishFishingCharacteristic.equals("Air humidity")){
            sLocalizedFishingCharacteristic = context.getString(R.string.air_humidity);
        }else if (sEnglishFishingCharacteristic.equals("Condition of water")){
            sLocalizedFishingCharacteristic = context.getString(R.string.condition_of_water);
        }else if (sEnglishFishingCharacteristic.equals("Water level relative to the ordinary")){
            sLocalizedFishingCharacteristic = context.getString(R.string.water_level_relative_to_the_ordinary);
        }else if (sEnglishFishingCharacteristic.equals("Water temperature")){
            sLocalizedFishingCharacteristic = context.getString(R.string.water_temperature);
        }else if (sEnglishFishingCharacteristic.equals("Flow")){
            sLocalizedFishingCharacteristic = context.getString(R.string.flow);
        }else if (sEnglishFishingCharacteristic.equals("Tides")){
            sLocalizedFishingCharacteristic = context.getString(R.string.tides);
        }else if (sEnglishFishingCharacteristic.equals("Waves")){
            sLocalizedFishingCharacteristic = context.getString(R.string.waves);
        }else if (sEnglishFishingCharacteristic.equals("Distance")){
            sLocalizedFishingCharacteristic = context.getString(R.string.distance);
        }else if (sEnglishFishingCharacteristic.equals("Depth")){
            sLocalizedFishingCharacteristic = context.getString(R.string.depth);
        }else if (sEnglishFishingCharacteristic.equals("Ice thickness")){
            sLocalizedFishingCharacteristic = context.getString(R.string.ice_thickness);
        }else if (sEnglishFishingCharacteristic.equals("Day (days) of moon month")){
            sLocalizedFishingCharacteristic = context.getString(R.string.day_days_of_moon_month);
        }else if (sEnglishFishingCharacteristic.equals("Additionally")){
            sLocalizedFishingCharacteristic = context.getString(R.string.additionally);
        }

        return sLocalizedFishingCharacteristic;
    }

    /**
     * Array form of the English-to-localized translation. Like the other array versions, it
     * overwrites and returns the caller's array, and unknown entries become empty strings.
     */
    public static String[] ConvertFromEnglishFishingCharacteristicsToLocalizedFishingCharacteristics(String[] EnglishFishingCharacteristics, Context context){

        int k = EnglishFishingCharacteristics.length;

        String[] LocalizedFishingCharacteristics = EnglishFishingCharacteristics;

        for (int i = 0; i < k; i++) {

            String sLocalizedFishingCharacteristic = "";
            // Keys must match the single-value English table above exactly; a key missing here
            // turns that field into an empty string only in list displays.
            if (LocalizedFishingCharacteristics[i].equals("Fishing name")){
                sLocalizedFishingCharacteristic = context.getString(R.string.fishing_name);
            } else if (LocalizedFishingCharacteristics[i].equals("Date")){
                sLocalizedFishingCharacteristic = context.getString(R.string.date);
            } else if (LocalizedFishingCharacteristics[i].equals("Time")){
                sLocalizedFishingCharacteristic = context.getString(R.string.time);
            }else if (LocalizedFishingCharacteristics[i].equals("Company")){
                sLocalizedFishingCharacteristic = context.getString(R.string.company);
            }else if (LocalizedFishingCharacteristics[i].equals("Basin")){
                sLocalizedFishingCharacteristic = context.getString(R.string.basin);
            }else if (LocalizedFishingCharacteristics[i].equals("Places")){
                sLocalizedFishingCharacteristic = context.getString(R.string.places);
            }else if (LocalizedFishingCharacteristics[i].equals("Fish")){
                sLocalizedFishingCharacteristic = context.getString(R.string.fish);
            }else if (LocalizedFishingCharacteristics[i].equals("Trophies")){
                sLocalizedFishingCharacteristic = context.getString(R.string.trophies);
            }else if (LocalizedFishingCharacteristics[i].equals("Nibble")){
                sLocalizedFishingCharacteristic = context.getString(R.string.nibble);
            }else if (LocalizedFishingCharacteristics[i].equals("Time of nibble")){
                sLocalizedFishingCharacteristic = context.getString(R.string.time_of_nibble);
            }else if (LocalizedFishingCharacteristics[i].equals("Catch")){
                sLocalizedFishingCharacteristic = context.getString(R.string.catch_word);
            }else if (LocalizedFishingCharacteristics[i].equals("Tackles")){
                sLocalizedFishingCharacteristic = context.getString(R.string.tackles);
            }else if (LocalizedFishingCharacteristics[i].equals("Baits")){
                sLocalizedFishingCharacteristic = context.getString(R.string.baits);
            }else if (LocalizedFishingCharacteristics[i].equals("Ground baits")){
                sLocalizedFishingCharacteristic = context.getString(R.string.ground_baits);
            }else if (LocalizedFishingCharacteristics[i].equals("Snaps")){
                sLocalizedFishingCharacteristic = context.getString(R.string.snaps);
            }else if (LocalizedFishingCharacteristics[i].equals("Weather")){
                sLocalizedFishingCharacteristic = context.getString(R.string.weather);
            }else if (LocalizedFishingCharacteristics[i].equals("Wind directions")){
                sLocalizedFishingCharacteristic = context.getString(R.string.wind_directions);
            }else if (LocalizedFishingCharacteristics[i].equals("Wind speed")){
                sLocalizedFishingCharacteristic = context.getString(R.string.wind_speed);
            }else if (LocalizedFishingCharacteristics[i].equals("Atmosphere pressure")){
                sLocalizedFishingCharacteristic = context.getString(R.string.atmosphere_pressure);
            }else if (LocalizedFishingCharacteristics[i].equals("Air temperature")){
                sLocalizedFishingCharacteristic = context.getString(R.string.air_temperature);
            }else if (LocalizedFishingCharacteristics[i].equals("Air humidity")){
                sLocalizedFishingCharacteristic = context.getString(R.string.air_humidity);
            }else if (LocalizedFishingCharacteristics[i].equals("Condition of water")){
                sLocalizedFishingCharacteristic = context.getString(R.string.condition_of_water);
            }else if (LocalizedFishingCharacteristics[i].equals("Water level relative to the ordinary")){
                sLocalizedFishingCharacteristic = context.getString(R.string.water_level_relative_to_the_ordinary);
            }else if (LocalizedFishingCharacteristics[i].equals("Water temperature")){
                sLocalizedFishingCharacteristic = context.getString(R.string.water_temperature);
            }else if (LocalizedFishingCharacteristics[i].equals("Flow")){
                sLocalizedFishingCharacteristic = context.getString(R.string.flow);
            }else if (LocalizedFishingCharacteristics[i].equals("Tides")){
                sLocalizedFishingCharacteristic = context.getString(R.string.tides);
            }else if (LocalizedFishingCharacteristics[i].equals("Waves")){
                sLocalizedFishingCharacteristic = context.getString(R.string.waves);
            }else if (LocalizedFishingCharacteristics[i].equals("Distance")){
                sLocalizedFishingCharacteristic = context.getString(R.string.distance);
            }else if (LocalizedFishingCharacteristics[i].equals("Depth")){
                sLocalizedFishingCharacteristic = context.getString(R.string.depth);
            }else if (LocalizedFishingCharacteristics[i].equals("Ice thickness")){
                sLocalizedFishingCharacteristic = context.getString(R.string.ice_thickness);
            }else if (LocalizedFishingCharacteristics[i].equals("Day (days) of moon month")){
                sLocalizedFishingCharacteristic = context.getString(R.string.day_days_of_moon_month);
            }else if (LocalizedFishingCharacteristics[i].equals("Additionally")){
                sLocalizedFishingCharacteristic = context.getString(R.string.additionally);
            }

            LocalizedFishingCharacteristics[i] = sLocalizedFishingCharacteristic;
        }

        return LocalizedFishingCharacteristics;
    }
}
