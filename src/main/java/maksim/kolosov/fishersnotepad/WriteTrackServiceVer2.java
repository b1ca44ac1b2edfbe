/*
 * Records a GPS track as a foreground service. On start it shows a notification, asks the GPS
 * provider for a fix every five seconds and creates a marker file, and on destroy it stops the
 * updates and deletes that marker. onCreate resolves every path once and takes the track folder
 * name from a text file in the operating-tracks folder, so that file must hold the name before the
 * service is created. Each accepted fix is rounded and appended, one value per line, to a separate
 * file per quantity, so line N of the always-written files describes the same fix.
 */
package maksim.kolosov.fishersnotepad;

import android.Manifest;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Служба, записывающая трек
 */
public class WriteTrackServiceVer2 extends Service{
    /**
     * Channel id given to the notification builder in onStartCommand; on Android 8 and later a
     * channel with this id has to exist for the notification to show.
     */
    public static final String CHANNEL_ID = "TrackServiceChannel";

    /**
     * Fine location permission, checked both before requesting GPS updates and before removing
     * them.
     */
    public static final String PERMISSION_STRING = Manifest.permission.ACCESS_FINE_LOCATION;

    Context context = this; // сам себя
    /**
     * Last fix delivered to the listener; it is read only inside onLocationChanged, right after
     * being set.
     */
    private Location currentLocation = null;
    private LocationManager locManager;
    private LocationListener listener;
    //Переменные с адресами файлов
    String OperatingTracksDirectory;
    String TempFilesDirectory;
    String ProgramFilesDirectory;
    /**
     * Marker file that exists from onStartCommand until onDestroy, so its presence means a track
     * is being recorded.
     */
    String TrackIsWritingFile;
    /**
     * Text file whose contents name the subfolder of Tracks that receives this recording.
     */
    String WritingTrackNameFile;
    String TrackDir;
    /**
     * One file per recorded quantity inside TrackDir; each accepted fix appends one line to each
     * of them.
     */
    String LatFile;
    String LonFile;
    String TimeFile;
    String AccuracyFile;
    String HeightFile;
    String SpeedFile;
    String BearingFile;
    String HeightAccuracyFile;
    String SpeedAccuracyFile;
    String BearingAccuracyFile;
    //Каждый раз при создании службы переменные обнуляются
    @Override
    public void onCreate() {
        super.onCreate();
        //Получаем пути к необходимым файлам и папкам
        ProgramFilesDirectory = getExternalFilesDir(null).getPath();
        // Each folder is created if it is missing, and the returned string is then used as that
        // folder's path.
        String tracksDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory,"Tracks");
        TempFilesDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory,"TempFiles");
        OperatingTracksDirectory = IOfunctions.CreateFolderIfNotExistsString(TempFilesDirectory,"OperatingTracks");
        TrackIsWritingFile = IOfunctions.PathCombine(OperatingTracksDirectory,"WritingTrack.txt");
        WritingTrackNameFile = IOfunctions.PathCombine(OperatingTracksDirectory,"TrackName.txt");
        // The track name is read only here, so changing TrackName.txt while the service runs has
        // no effect until the service is created again.
        TrackDir = IOfunctions.PathCombine(tracksDirectory,
                IOfunctions.TryReadStringFromFileHundredTimesString(WritingTrackNameFile));
        LatFile = IOfunctions.PathCombine(TrackDir,"Latitude.txt");
        LonFile = IOfunctions.PathCombine(TrackDir,"Longitude.txt");
        TimeFile = IOfunctions.PathCombine(TrackDir,"Time.txt");
        AccuracyFile = IOfunctions.PathCombine(TrackDir,"Accuracy.txt");
        HeightFile = IOfunctions.PathCombine(TrackDir,"Height.txt");
        SpeedFile = IOfunctions.PathCombine(TrackDir,"Speed.txt");
        BearingFile = IOfunctions.PathCombine(TrackDir,"Bearing.txt");
        HeightAccuracyFile = IOfunctions.PathCombine(TrackDir,"HeightAccuracy.txt");
        SpeedAccuracyFile = IOfunctions.PathCombine(TrackDir,"SpeedAccuracy.txt");
        BearingAccuracyFile = IOfunctions.PathCombine(TrackDir,"BearingAccuracy.txt");

        // The listener is built here but registered only in onStartCommand, after the permission
        // check.
        listener = new LocationListener(){
            @Override
            public void onLocationChanged(Location location) {
                currentLocation = location;


                double latD = currentLocation.getLatitude();
                // Coordinates are rounded to six decimals (about 0.1 m) away from zero: 55.1234561
                // becomes 55.123457 and -37.0000001 becomes -37.000001.
                BigDecimal latBD = new BigDecimal(latD).setScale(6, RoundingMode.UP);
                latD = latBD.doubleValue();
                double lonD = currentLocation.getLongitude();
                BigDecimal lonBD = new BigDecimal(lonD).setScale(6, RoundingMode.UP);
                lonD = lonBD.doubleValue();
                long timeL = currentLocation.getTime();
                float accuracyF = currentLocation.getAccuracy();
                // Float.toString gives the short decimal form, so the rounding sees 12.34 rather
                // than the float's binary expansion; setScale(1, UP) then turns 12.34 into 12.4.
                BigDecimal accuracyBD = new BigDecimal(Float.toString(accuracyF)).setScale(1, RoundingMode.UP);
                accuracyF = accuracyBD.floatValue();


                double heightD = currentLocation.getAltitude();
                // Altitude in metres and bearing in degrees are rounded up to whole numbers away
                // from zero, so 143.2 becomes 144.
                BigDecimal heightBD = new BigDecimal(heightD).setScale(0, RoundingMode.UP);
                heightD = heightBD.doubleValue();
                float speedF = currentLocation.getSpeed();   //в метрах в секунду
                BigDecimal speedBD = new BigDecimal(Float.toString(speedF)).setScale(1, RoundingMode.UP);
                speedF = speedBD.floatValue();
                float bearingF = currentLocation.getBearing();
                BigDecimal bearingBD = new BigDecimal(bearingF).setScale(0, RoundingMode.UP);
                bearingF = bearingBD.floatValue();
                // Only fixes whose rounded-up accuracy is at most 22 m are stored: 21.95 becomes
                // 22.0 and passes, while 22.01 becomes 22.1 and is dropped. A dropped fix writes
                // to no file, which keeps the files aligned line by line.
                if(accuracyF<=22) {
                    IOfunctions.TryWriteStringToFileHundredTimes(String.valueOf(latD),LatFile,true);
                    IOfunctions.TryWriteStringToFileHundredTimes(String.valueOf(lonD),LonFile,true);
                    IOfunctions.TryWriteStringToFileHundredTimes(String.valueOf(accuracyF),AccuracyFile,true);
                    IOfunctions.TryWriteStringToFileHundredTimes(String.valueOf(timeL),TimeFile,true);
                    IOfunctions.TryWriteStringToFileHundredTimes(String.valueOf(heightD),HeightFile,true);
                    IOfunctions.TryWriteStringToFileHundredTimes(String.valueOf(speedF),SpeedFile,true);
                    IOfunctions.TryWriteStringToFileHundredTimes(String.valueOf(bearingF),BearingFile,true);
                    // The three accuracy getters exist only from API 26, so on older devices these
                    // three files receive no lines.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        float heightAccuracyF = currentLocation.getVerticalAccuracyMeters();
                        BigDecimal heightAccuracyBD = new BigDecimal(heightAccuracyF).setScale(0, RoundingMode.UP);
                        heightAccuracyF = heightAccuracyBD.floatValue();
                        IOfunctions.TryWriteStringToFileHundredTimes(String.valueOf(heightAccuracyF),HeightAccuracyFile,true);
                        float speedAccuracyF = currentLocation.getSpeedAccuracyMetersPerSecond();
                        BigDecimal speedAccuracyBD = new BigDecimal(speedAccuracyF).setScale(1, RoundingMode.UP);
                        speedAccuracyF = speedAccuracyBD.floatValue();
                        IOfunctions.TryWriteStringToFileHundredTimes(String.valueOf(speedAccuracyF),SpeedAccuracyFile,true);
                        float bearingAccuracyF= currentLocation.getBearingAccuracyDegrees();
                        BigDecimal bearingAccuracyBD = new BigDecimal(bearingAccuracyF).setScale(1, RoundingMode.UP);
                        bearingAccuracyF = bearingAccuracyBD.floatValue();
                        IOfunctions.TryWriteStringToFileHundredTimes(String.valueOf(bearingAccuracyF),BearingAccuracyFile,true);
                    }
                }
            }
            @Override
            public void onProviderDisabled(String provider) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Tapping the notification opens MainActivity.
        Intent notificationIntent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                0, notificationIntent, 0);
        Notification notification = new NotificationCompat.Builder(context,CHANNEL_ID)
                .setContentTitle("Запись трека")
                .setSmallIcon(R.drawable.ic_fiber_manual_record_red_24dp)
                .setContentIntent(pendingIntent)
                .build();
        // The service becomes a foreground service at once, with a visible notification, before
        // any location work starts.
        startForeground(1, notification);
        //Определяет состояние разрешения (PERMISSION_GRANTED (разрешение предоставлено) или PERMISSION_DENIED (разрешение отозвано))
        int permissionCheck = ContextCompat.checkSelfPermission(context, PERMISSION_STRING);
        locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Without the permission no updates are requested, yet the service keeps running and the
        // marker file is still created.
        if (permissionCheck == PackageManager.PERMISSION_GRANTED){
            // GPS provider only, with at least 5000 ms between updates and no minimum distance, so
            // fixes keep arriving even while standing still.
            locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 0, listener);
        }
        //Создаём файл, показывающий, что в данный момент записывается трек
        if(!IOfunctions.FileExists(TrackIsWritingFile)){
            // The marker holds "1" and is written only when absent, so repeated start commands
            // leave it as it is.
            IOfunctions.TryWriteStringToFileHundredTimes("1",TrackIsWritingFile);
        }
        // Чтобы служба была перезапущена
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // listener is set in onCreate but locManager only in onStartCommand, so either may be null
        // if the service is destroyed early.
        if (locManager!= null && listener != null) {
            //Определяет состояние разрешения (PERMISSION_GRANTED (разрешение предоставлено) или PERMISSION_DENIED (разрешение отозвано))
            int permissionCheck = ContextCompat.checkSelfPermission(context, PERMISSION_STRING);
            // removeUpdates is called only while the permission is still granted; the references
            // are cleared either way.
            if (permissionCheck == PackageManager.PERMISSION_GRANTED){
                locManager.removeUpdates(listener);
            }
            locManager = null;
            listener = null;
        }
        // Removing the marker shows that recording has ended, even when no updates were ever
        // requested.
        IOfunctions.DeleteFileIfExists(TrackIsWritingFile);
    }
}
