/*
 * Shows one saved map on a GoogleMap and lets the user manage its named points. Each point is
 * stored as a folder under the map's Points directory, holding Latitude.txt and Longitude.txt.
 * onCreate builds the paths from the map name and optional track id in the intent, restores zoom,
 * bearing and tilt from files, asks for location permission and requests the map. onMapReady then
 * wires the map listeners, loads the markers, draws the track polyline and places the camera.
 * onResume binds the map-type spinner, the coordinate toggle and the zoom and tilt buttons.
 * selectedMarkerName drives the panel under the map through displayMarkerInfo, and buffer holds
 * the current choice of whichever single-choice dialog is open.
 */
package maksim.kolosov.fishersnotepad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import static maksim.kolosov.fishersnotepad.Functions.FineDistanceBetweenTwoPoints;
import static maksim.kolosov.fishersnotepad.Functions.FineDistanceBetweenTwoPointsInMeters;
import static maksim.kolosov.fishersnotepad.IOfunctions.CreateFolderIfNotExistsString;
import static maksim.kolosov.fishersnotepad.IOfunctions.DeleteFileIfExists;
import static maksim.kolosov.fishersnotepad.IOfunctions.DeleteFolderIfExists;
import static maksim.kolosov.fishersnotepad.IOfunctions.FileExists;
import static maksim.kolosov.fishersnotepad.IOfunctions.FolderExists;
import static maksim.kolosov.fishersnotepad.IOfunctions.FolderNameIsAccepted;
import static maksim.kolosov.fishersnotepad.IOfunctions.ListOfFoldersInFolder;
import static maksim.kolosov.fishersnotepad.IOfunctions.NumberOfFoldersInFolder;
import static maksim.kolosov.fishersnotepad.IOfunctions.PathCombine;
import static maksim.kolosov.fishersnotepad.IOfunctions.ReadStringFromFile;
import static maksim.kolosov.fishersnotepad.IOfunctions.RenameFolder;
import static maksim.kolosov.fishersnotepad.IOfunctions.TryReadMassivFromFileHundredTimesStringM;
import static maksim.kolosov.fishersnotepad.IOfunctions.TryReadStringFromFileHundredTimesString;
import static maksim.kolosov.fishersnotepad.IOfunctions.TryWriteStringToFileHundredTimes;
import static maksim.kolosov.fishersnotepad.MassivesFunctions.GetMaxElemDouble;
import static maksim.kolosov.fishersnotepad.MassivesFunctions.GetMinElemDouble;
import static maksim.kolosov.fishersnotepad.TextFunctions.StringContainsSlash;
import static maksim.kolosov.fishersnotepad.TextFunctions.StringContainsSymbol;

/**
 * Implements OnMapReadyCallback so that getMapAsync in onCreate hands the ready map back to
 * onMapReady, where mMap is first assigned.
 */
public class GoMapsActivity extends FragmentActivity implements OnMapReadyCallback {

///****************************************************************************************************************
    String ProgramFilesDirectory; String TempFilesDirectory; String FoldersNamesCheckDirectory;
    /**
     * Every path field is a plain string filled in onCreate by PathCombine or
     * CreateFolderIfNotExistsString. The files they name hold one text value each, except the
     * track files, which are read as arrays.
     */
    String OperatingTracksDirectory; String TrackIsWritingFile; String WritingTrackNameFile;
    String MapsDirectory;
    String MapDirectory; String PointsDirectory; String MapTypeFile; String HideCoordinatesFile;
    String TracksDirectory; String CurrentBearingFile; String CurrentLongitudeFile;
    String CurrentLatitudeFile; String CurrentZoomFile; String CurrentTiltFile;

    /**
     * A shared builder that each dialog method replaces with a new AlertDialog.Builder before
     * configuring it, so settings from one dialog never carry into the next.
     */
    AlertDialog.Builder adb;

///****************************************************************************************************************
    final String SELECTED_MAP = "Selected Map";
    /**
     * textView39 shows the live location, textView42 the map name, textView43 the show/hide toggle
     * label and textView44 opens the options menu. textView85 to textView87 fill the
     * selected-marker panel.
     */
    TextView textView39, textView42, textView43, textView44, textView85, textView86, textView87;
    TextView textView41;
    /**
     * Camera state used to build every CameraPosition in this activity. onCreate overwrites these
     * defaults from the Current*.txt files, and the camera-move listener rewrites them from the
     * live camera.
     */
    float myZoom = 14, myTilt = 0, myBearing = 0;
    /**
     * mapWidth and mapHeight are the display's pixel size, used by newLatLngBounds in onMapReady.
     * listenToCameraMove gates the camera-move listener's file writes and is switched on only at
     * the end of onMapReady's setup.
     */
    Spinner spinner3; int mapWidth, mapHeight; boolean listenToCameraMove = false; ArrayAdapter<String> adapter;
    LinearLayout LLunderMap;
    FrameLayout FrameLayoutMap;

///****************************************************************************************************************
    Context appContext;
    /**
     * mContext is the activity itself and is used for dialogs and string lookups. appContext is
     * the application context and is used for toasts.
     */
    Context mContext;
    /**
     * Holds the progress dialog that AsyncTaskFindAddresses shows before the geocoder lookup and
     * dismisses after it.
     */
    AlertDialog mAlertDialog;
    /**
     * Written on the background thread by doInBackground and read on the UI thread by
     * onPostExecute and the address dialog. It is null when the lookup threw.
     */
    List<Address> mFoundAddresses;

    private Geocoder geocoder;
    /**
     * manager stays null until location updates are requested, and onDestroy checks for that.
     * currentLocation is the last fix delivered to locListener.
     */
    LocationManager manager; Location currentLocation;
    /**
     * myLocationDetermined becomes true with the first fix and false when the provider is
     * disabled; the distance text and own-coordinate sharing depend on it. currentSpeedInMetersSec
     * is set by printLocation and feeds the driving estimate.
     */
    boolean myLocationDetermined = false; double currentSpeedInMetersSec = 0;
    /**
     * The on-map controls: 309 zooms in, 310 zooms out, 314 raises the tilt and 315 lowers it. The
     * map-type handler recolours them to stay readable over imagery.
     */
    TextView textView309, textView310, textView314, textView315;

///****************************************************************************************************************
    int locationRequestCode = 1;
    /**
     * Selection holder shared by the single-choice dialogs. The options and points dialogs store
     * the item text; the address dialog stores the item index as a string. An empty string means
     * there is nothing to act on.
     */
    String buffer = "";
    /**
     * An empty selectedMarkerName means no marker is selected, which hides the panel under the
     * map. mapType holds one of the English keys read from MapType.txt in onResume.
     */
    String mapName; String selectedMarkerName = ""; String mapType; final String TRACK_ID = "Track Id";
    /**
     * trackId is "" when the intent carries no track. trackIsWritten is set in onCreate only from
     * the existence of TrackIsWritingFile and is never cleared here.
     */
    String trackId = ""; boolean trackIsWritten = false;

///****************************************************************************************************************
    // Google Map
    private GoogleMap mMap;

///****************************************************************************************************************
    private LocationListener locListener = new LocationListener() {

        // Each fix is stored, printed and used to refresh the marker panel's distance. When a
        // track is being written, the whole track is read back from its files and drawn as one
        // more green polyline through every stored point.
        @Override
        public void onLocationChanged(Location location) {

            currentLocation = location;
            printLocation(currentLocation, textView39);
            myLocationDetermined = true;
            displayMarkerInfo();

            // дорисовываем записываемый трек
            if (!trackId.equals("") && trackIsWritten) {
                // The track lives in Tracks/<trackId>. Only Latitude.txt is checked for existence.
                // The two arrays are paired by index, and the latitude array's length sets the
                // point count.
                String selectedTrackDirectory = PathCombine(TracksDirectory, trackId);
                if (FolderExists(selectedTrackDirectory)) {
                    String sourceLat = PathCombine(selectedTrackDirectory, "Latitude.txt");
                    String sourceLon = PathCombine(selectedTrackDirectory, "Longitude.txt");
                    if (FileExists(sourceLat)) {
                        String[] latArrayString = TryReadMassivFromFileHundredTimesStringM(sourceLat);
                        String[] lonArrayString = TryReadMassivFromFileHundredTimesStringM(sourceLon);
                        // For example, latitudes {"46.1","46.2"} and longitudes {"142.1","142.2"}
                        // give two LatLng points, (46.1,142.1) and (46.2,142.2), joined by one
                        // segment.
                        LatLng[] points = new LatLng[latArrayString.length];
                        for (int i = 0; i < latArrayString.length; i++) {
                            points[i] = new LatLng(Double.valueOf(latArrayString[i]), Double.valueOf(lonArrayString[i]));
                        }
                        // geodesic(true) draws each segment along the great circle rather than as
                        // a straight screen line; the width is 5 pixels.
                        mMap.addPolyline(new PolylineOptions()
                                .add(points)
                                .width(5)
                                .color(Color.GREEN)
                                .geodesic(true));
                    }
                }
            }

        }

        // Shows the "location unavailable" text and clears the fix flag, so displayMarkerInfo
        // blanks the distance line until a new fix arrives.
        @Override
        public void onProviderDisabled(String provider) {
            printLocation(null, textView39);
            myLocationDetermined = false;
            displayMarkerInfo();
        }

        // Nothing happens here; the display recovers when onLocationChanged delivers the next fix.
        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

///****************************************************************************************************************

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is examined because the request in onCreate asks for a single
        // permission. An empty result array is ignored.
        if (requestCode == locationRequestCode && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // The permission is checked again before setMyLocationEnabled and
                // requestLocationUpdates, both of which need the fine-location grant at the moment
                // they are called.
                if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {

                    // The location layer and updates are switched on here when the map already
                    // exists. Otherwise onMapReady does it once the map is ready.
                    if (mMap != null) {

                        mMap.setMyLocationEnabled(true);
                        manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        // The passive provider with a zero interval and zero distance delivers
                        // every fix that other requesters obtain, without this activity starting a
                        // location source of its own.
                        manager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, locListener);

                    }

                }

            } else {
                // разрешение не предоставлено
                textView39.setText("Местоположение недоступно");
            }

        }
    }

///****************************************************************************************************************

    private class AsyncTaskFindAddresses extends AsyncTask<Void, Void, Void> {
        /**
         * The place name typed by the user, passed unchanged to the geocoder.
         */
        private String mSearchString;

        private AsyncTaskFindAddresses(String searchString) {
            this.mSearchString = searchString;
        }

        /**
         * Runs on the UI thread before the lookup. It shows a non-cancellable progress dialog and
         * keeps it in mAlertDialog so onPostExecute can dismiss it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            adb = new AlertDialog.Builder(mContext);
            adb.setTitle(mContext.getString(R.string.app_name));
            adb.setMessage(mContext.getString(R.string.search_of_settlements_is_going_three_dots));
            adb.setCancelable(false);
            mAlertDialog = adb.create();
            mAlertDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Asks for at most 5 results. On any exception the field is set to null, so
                // onPostExecute reports that nothing was found.
                // AsyncTask makes this write visible to onPostExecute on the UI thread.
                mFoundAddresses = geocoder.getFromLocationName(mSearchString, 5);
            } catch (Exception e) {
                mFoundAddresses = null;
            }

            // The result travels through mFoundAddresses rather than through the return value, so
            // Void is returned.
            return null;
        }

        /**
         * No progress is published by doInBackground, so this adds nothing to the base behaviour.
         */
        @Override
        protected void onProgressUpdate(Void... params) {
            super.onProgressUpdate(params);

        }

        /**
         * Runs on the UI thread once the lookup ends. It closes the progress dialog and then
         * either offers the found places or reports that nothing was found.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            mAlertDialog.dismiss();

            // A failed lookup (null) and an empty list both lead to the same "nothing was found"
            // toast; only a non-empty list opens the choice dialog.
            if (mFoundAddresses != null) {
                if (mFoundAddresses.size() > 0) {
                    setSingleChoiceFoundAddresses();
                } else {
                    Toast.makeText(appContext, mContext.getString(R.string.nothing_was_found), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(appContext, mContext.getString(R.string.nothing_was_found), Toast.LENGTH_LONG).show();
            }
        }
    }

///****************************************************************************************************************
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Every listener below and the later setup in this method use this reference.
        mMap = googleMap;

///****************************************************************************************************************
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

            // Tapping empty map clears the selection, which makes displayMarkerInfo blank the
            // fields and hide the panel under the map.
            @Override
            public void onMapClick(final LatLng latLng2) {

                selectedMarkerName = "";
                displayMarkerInfo();

            }
        });

///****************************************************************************************************************
        mMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {

            // A long press opens the naming dialog, which creates a point folder at the pressed
            // position once a valid name is saved.
            @Override
            public void onMapLongClick(final LatLng latLng2) {

                setInputTextNewPoint("Название новой точки:", latLng2);

            }
        });

///****************************************************************************************************************
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            // A marker's title is its point folder's name, so the title alone identifies the files
            // that displayMarkerInfo reads.
            @Override
            public boolean onMarkerClick(final Marker marker) {
                selectedMarkerName = marker.getTitle();
                displayMarkerInfo();
                // Returning false keeps the map's default tap behaviour, which centres on the
                // marker and opens its info window.
                return false;
            }
        });

///****************************************************************************************************************
        mMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {

            @Override
            public void onMarkerDragStart(Marker marker) {
            }

            @Override
            public void onMarkerDrag(Marker marker) {
            }

            // After a drag the marker's new position overwrites its point files, rounded to six
            // decimals, and the panel is refreshed to show the stored values.
            @Override
            public void onMarkerDragEnd(Marker marker) {

                String markerName = marker.getTitle();
                Double latitude = marker.getPosition().latitude;
                // new BigDecimal(double) takes the exact binary value, and RoundingMode.UP rounds
                // away from zero. For example, 46.1234561 becomes 46.123457 and -142.1234561
                // becomes -142.123457.
                Double latitudeBig = new BigDecimal(latitude).setScale(6, RoundingMode.UP).doubleValue();
                Double longitude = marker.getPosition().longitude;
                Double longitudeBig = new BigDecimal(longitude).setScale(6, RoundingMode.UP).doubleValue();

                String latitudeString = String.valueOf(latitudeBig);
                String longitudeString = String.valueOf(longitudeBig);

                // The path is built from the title, so a marker and its folder must keep the same
                // name.
                String selectedPointDirectory = PathCombine(PointsDirectory, markerName);
                String LatitudeFile = PathCombine(selectedPointDirectory, "Latitude.txt");
                String LongitudeFile = PathCombine(selectedPointDirectory, "Longitude.txt");

                IOfunctions.TryWriteStringToFileHundredTimes(latitudeString, LatitudeFile);
                IOfunctions.TryWriteStringToFileHundredTimes(longitudeString, LongitudeFile);

                // Обновить инфу
                displayMarkerInfo();

            }
        });

///****************************************************************************************************************
        mMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {


            @Override
            public void onCameraMove() {

                // Once setup has finished, each camera move writes the target, zoom, bearing and
                // tilt to the map's Current*.txt files, so the next opening of this map restores
                // the same view.
                if (listenToCameraMove) {

                    double latitude = mMap.getCameraPosition().target.latitude;
                    latitude = new BigDecimal(latitude).setScale(6, RoundingMode.UP).doubleValue();
                    String latitudeString = String.valueOf(latitude);
                    IOfunctions.TryWriteStringToFileHundredTimes(latitudeString, CurrentLatitudeFile);

                    double longitude = mMap.getCameraPosition().target.longitude;
                    longitude = new BigDecimal(longitude).setScale(6, RoundingMode.UP).doubleValue();
                    String longitudeString = String.valueOf(longitude);
                    IOfunctions.TryWriteStringToFileHundredTimes(longitudeString, CurrentLongitudeFile);

                    // The fields are refreshed too, so the zoom and tilt buttons step from where
                    // the camera actually is rather than from the last button press.
                    myZoom = mMap.getCameraPosition().zoom;
                    String myZoom2 = String.valueOf(myZoom);
                    IOfunctions.TryWriteStringToFileHundredTimes(myZoom2, CurrentZoomFile);

                    myBearing = mMap.getCameraPosition().bearing;
                    String myBearing2 = String.valueOf(myBearing);
                    IOfunctions.TryWriteStringToFileHundredTimes(myBearing2, CurrentBearingFile);

                    myTilt = mMap.getCameraPosition().tilt;
                    String myTilt2 = String.valueOf(myTilt);
                    IOfunctions.TryWriteStringToFileHundredTimes(myTilt2, CurrentTiltFile);

                }

            }

        });

///****************************************************************************************************************
        // Тип карты из сохранённых настроек
        try {

            // mapType is assigned in onResume. A string matching no case leaves the map's default
            // type, and a null mapType throws a NullPointerException that the empty catch
            // swallows.
            switch (mapType) {

                case "Normal":
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    break;

                case "Satellite":
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    break;

                case "Terrain":
                    mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    break;

                case "Hybrid":
                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    break;

                case "None":
                    mMap.setMapType(GoogleMap.MAP_TYPE_NONE);
                    break;

            }

        } catch (Exception e) {

        }

///*************************** ПЕРЕМЕННЫЕ В ЦИКЛЕ ПРОСТО КАКИЕ ТО *****************************************
        double PointLat = 0;
        double PointLon = 0;

        // Scratch variables reused by both loops below. bounds stays null when there are no points
        // and no track.
        String selectedPointDirectory; String LatitudeFile; String LongitudeFile;
        LatLngBounds bounds = null; String [] myPointsMassive;
        // One-element arrays used as holders for the text just read from a point's files.
        String []PointsLatitudeText = {""}; String []PointsLongitudeText = {""};

///****************************************************************************************************************
        int PointsNumber = NumberOfFoldersInFolder(PointsDirectory);

        // With no point folders, this block is skipped: no markers are added and bounds stays
        // null.
        if (PointsNumber > 0) {

            // The folder names are used both as file locations and as marker titles.
            myPointsMassive = ListOfFoldersInFolder(PointsDirectory);

            // Sized by the folder count; the list is expected to hold at least that many names.
            LatLng[] points = new LatLng[PointsNumber];

            // Цикл сбора координат меток
            for (int i = 0; i < PointsNumber; i++) {

                selectedPointDirectory = PathCombine(PointsDirectory, myPointsMassive[i]);
                LatitudeFile = PathCombine(selectedPointDirectory, "Latitude.txt");
                LongitudeFile = PathCombine(selectedPointDirectory, "Longitude.txt");
                PointsLatitudeText[0] = TryReadStringFromFileHundredTimesString(LatitudeFile);
                PointsLongitudeText[0] = TryReadStringFromFileHundredTimesString(LongitudeFile);

                PointLat = Double.valueOf(PointsLatitudeText[0]);
                PointLon = Double.valueOf(PointsLongitudeText[0]);

                LatLng point = new LatLng(PointLat, PointLon);
                points[i] = point;

            }

            // The bounds grow to cover every point. They are used below only when more than one
            // point or track point exists.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            for (LatLng point : points) {
                builder.include(point);
            }
            bounds = builder.build();

            // Цикл добавления маркеров
            for (int i = 0; i < PointsNumber; i++) {

                selectedPointDirectory = PathCombine(PointsDirectory, myPointsMassive[i]);
                LatitudeFile = PathCombine(selectedPointDirectory, "Latitude.txt");
                LongitudeFile = PathCombine(selectedPointDirectory, "Longitude.txt");
                PointsLatitudeText[0] = TryReadStringFromFileHundredTimesString(LatitudeFile);
                PointsLongitudeText[0] = TryReadStringFromFileHundredTimesString(LongitudeFile);

                PointLat = Double.valueOf(PointsLatitudeText[0]);
                PointLon = Double.valueOf(PointsLongitudeText[0]);

                LatLng position = new LatLng(PointLat,PointLon);

                // Markers are draggable so the drag listener can rewrite their stored coordinates.
                // This second pass reads each point's files again instead of reusing the points
                // array.
                mMap.addMarker(new MarkerOptions()
                        .position(position)
                        .title(myPointsMassive[i])
                        .draggable(true));

            }

        }

///****************************************************************************************************************
        int trackPointsNumber = 0;
        // When a track id is given, the track's bounds replace the points' bounds, so the camera
        // fit below frames the track rather than the markers.
        if (! trackId.equals("")) {
            String selectedTrackDirectory = PathCombine(TracksDirectory, trackId);
            if (FolderExists(selectedTrackDirectory)) {
                // Latitude.txt и Longitude.txt
                String sourceLat = PathCombine(selectedTrackDirectory, "Latitude.txt");
                String sourceLon = PathCombine(selectedTrackDirectory, "Longitude.txt");
                if (FileExists(sourceLat)) {
                    // создаём массив строк
                    String[] latArrayString = TryReadMassivFromFileHundredTimesStringM(sourceLat);
                    String[] lonArrayString = TryReadMassivFromFileHundredTimesStringM(sourceLon);
                    // создаём массив Latitude и Longitude
                    LatLng[] points = new LatLng[latArrayString.length];
                    // Recorded so the zoom-to-fit step below can decide whether the track has
                    // enough points to frame.
                    trackPointsNumber = points.length;
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    // заполняем массив значениями
                    // масштабирование по текущему треку
                    for (int i = 0; i < latArrayString.length; i++) {
                        points[i] = new LatLng(Double.valueOf(latArrayString[i]), Double.valueOf(lonArrayString[i]));
                        builder.include(points[i]);
                    }
                    // Bounds cover every track point; for example, two points give a rectangle
                    // with those two points at opposite corners.
                    bounds = builder.build();
                    // рисуем линию
                    mMap.addPolyline(new PolylineOptions()
                            .add(points)
                            .width(5)
                            .color(Color.GREEN)
                            .geodesic(true));
                }
            }
        }

///****************************************************************************************************************
        // Перейти к центральной точке карты
        CameraUpdate center = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                .target(CentralPointOfMap())
                .zoom(myZoom)
                .bearing(myBearing)
                .tilt(myTilt)
                .build());

        // The camera first goes to the restored centre with the saved zoom, bearing and tilt. If
        // the fit below runs, its animation follows and replaces this one.
        mMap.animateCamera(center);

///****************************************************************************************************************
        // zoom to markers
        int workingNumberOfPoints;
        // A track uses its own point count and a plain map uses its marker count. For example, a
        // three-point track is framed, while a map with a single marker keeps the restored zoom.
        if (trackId.equals("")) {
            workingNumberOfPoints = PointsNumber;
        } else {
            workingNumberOfPoints = trackPointsNumber;
        }
        // A fit needs at least two points; a single point's bounds have no extent, so the restored
        // camera is kept instead.
        if (workingNumberOfPoints > 1) {
            int padding = 100; // offset from edges of the map in pixels
            CameraUpdate cu;
            // The explicit width and height let the fit be computed before the map view has been
            // measured. The sizes are the full display's pixels, minus 100 pixels of padding on
            // each edge.
            cu = CameraUpdateFactory.newLatLngBounds(bounds, mapWidth, mapHeight, padding);
            mMap.animateCamera(cu);
        }

///****************************************************************************************************************
        if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // Covers the case where permission was granted earlier. After a fresh grant,
            // onRequestPermissionsResult does the same thing if the map already exists.
            mMap.setMyLocationEnabled(true);
            manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            manager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, locListener);
        }

        // From here on, camera moves are saved to the Current*.txt files.
        listenToCameraMove = true;

        // The hint about adding points with a long press appears only when no track is shown.
        if (trackId.equals("")) {
            // message
            Toast.makeText(getApplicationContext(), "Ставьте метки на карте длительным нажатием", Toast.LENGTH_LONG).show();
        }

    }

///********************************************************************************************************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_maps);

///********************************************************************************************************************
        mContext = this;
        // The application context outlives the activity and is used for the toasts.
        appContext = getApplicationContext();
        // Built with the activity context; AsyncTaskFindAddresses uses it for place-name lookups.
        geocoder = new Geocoder(mContext);

///********************************************************************************************************************
        // PRESETS
        ProgramFilesDirectory = getExternalFilesDir(null).getPath();
        // Each CreateFolderIfNotExistsString call returns the path of the folder, creating it
        // first when it is absent.
        TempFilesDirectory = CreateFolderIfNotExistsString(ProgramFilesDirectory, "TempFiles");
        // FolderNameIsAccepted uses this scratch folder to validate every name the user types for
        // points and maps.
        FoldersNamesCheckDirectory = CreateFolderIfNotExistsString(TempFilesDirectory, "CheckFoldersNames");

        // Each saved map is a subfolder of Maps named after the map.
        MapsDirectory = CreateFolderIfNotExistsString(ProgramFilesDirectory, "Maps");

        // Track folders live outside the map folders, so deleting a map does not remove tracks.
        TracksDirectory = CreateFolderIfNotExistsString(ProgramFilesDirectory, "Tracks");
        OperatingTracksDirectory = CreateFolderIfNotExistsString(TempFilesDirectory, "OperatingTracks");
        // The existence of WritingTrack.txt is what marks a track as being recorded; its content
        // is not read here.
        TrackIsWritingFile = PathCombine(OperatingTracksDirectory, "WritingTrack.txt");
        WritingTrackNameFile = PathCombine(OperatingTracksDirectory, "TrackName.txt");

//****************************************************************************************************************
        // параметры из вызывающей активити
        Intent intent = getIntent();
        // The map name from the calling screen; every per-map path below is built from it.
        mapName = intent.getStringExtra(SELECTED_MAP);
        // An absent extra becomes "", because the rest of the class tests trackId with equals("").
        trackId = intent.getStringExtra(TRACK_ID);
        if (trackId == null) {
            trackId = "";
        }
        //******************************************************
        listenToCameraMove = false;

        // Per-map layout: MapType.txt, HideCoordinates.txt, the Points folder and five
        // Current*.txt files that hold the last camera state.
        MapDirectory = PathCombine(MapsDirectory, mapName);
        MapTypeFile = PathCombine(MapDirectory, "MapType.txt");
        HideCoordinatesFile = PathCombine(MapDirectory, "HideCoordinates.txt");
        // Created on first open, so the listing and counting calls always find the folder.
        PointsDirectory = CreateFolderIfNotExistsString(MapDirectory, "Points");
        CurrentLatitudeFile = PathCombine(MapDirectory, "CurrentLatitude.txt");
        CurrentLongitudeFile = PathCombine(MapDirectory, "CurrentLongitude.txt");
        CurrentZoomFile = PathCombine(MapDirectory, "CurrentZoom.txt");
        CurrentBearingFile = PathCombine(MapDirectory, "CurrentBearing.txt");
        CurrentTiltFile = PathCombine(MapDirectory, "CurrentTilt.txt");

        // A missing or unparsable zoom falls back to 2, which is also the lowest value the
        // zoom-out button steps down to.
        if (FileExists(CurrentZoomFile)) {
            String myZoomText = TryReadStringFromFileHundredTimesString(CurrentZoomFile);
            try{
                myZoom = Float.valueOf(myZoomText);
            } catch (Exception e) {
                myZoom = 2;
            }
        } else {
            myZoom = 2;
        }

        // A missing or unparsable bearing means north up, 0 degrees.
        if (FileExists(CurrentBearingFile)) {
            String myBearingText = TryReadStringFromFileHundredTimesString(CurrentBearingFile);
            try{
                myBearing = Float.valueOf(myBearingText);
            } catch (Exception e) {
                myBearing = 0;
            }
        } else {
            myBearing = 0;
        }

        // A missing or unparsable tilt means a flat, top-down view.
        if (FileExists(CurrentTiltFile)) {
            String myTiltText = TryReadStringFromFileHundredTimesString(CurrentTiltFile);
            try{
                myTilt = Float.valueOf(myTiltText);
            } catch (Exception e) {
                myTilt = 0;
            }
        } else {
            myTilt = 0;
        }

        // Only existence is checked; trackIsWritten makes locListener redraw the track on each
        // fix.
        if (FileExists(TrackIsWritingFile)) {
            trackIsWritten = true;
        }

///********************************************************************************************************************
        textView39 = (TextView) findViewById(R.id.textView39);
        textView41 = (TextView) findViewById(R.id.textView41);
        textView42 = (TextView) findViewById(R.id.textView42);
        textView43 = (TextView) findViewById(R.id.textView43);
        textView44 = (TextView) findViewById(R.id.textView44);

        textView85 = (TextView) findViewById(R.id.textView85);
        textView86 = (TextView) findViewById(R.id.textView86);
        textView87 = (TextView) findViewById(R.id.textView87);

        spinner3 = (Spinner) findViewById(R.id.spinner3);
        LLunderMap = (LinearLayout) findViewById(R.id.LLunderMap);

        FrameLayoutMap = (FrameLayout) findViewById(R.id.FrameLayoutMap);
        textView309 = (TextView) findViewById(R.id.textView309);
        textView310 = (TextView) findViewById(R.id.textView310);
        textView314 = (TextView) findViewById(R.id.textView314);
        textView315 = (TextView) findViewById(R.id.textView315);

        // The header shows the map's folder name as given in the intent.
        textView42.setText(mapName);

        // Фрагмент карты и размеры экрана
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapFragment);
        // The map arrives later on the main thread through onMapReady; until then mMap is null.
        mapFragment.getMapAsync(this);  //Обратный вызов GoogleMap

        // The whole display's size is stored, not the fragment's, and is used for the bounds fit
        // in onMapReady.
        mapWidth = mapFragment.getResources().getDisplayMetrics().widthPixels;
        mapHeight = mapFragment.getResources().getDisplayMetrics().heightPixels;

        //*****************************************
        ActivityCompat.requestPermissions(this,
                new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                locationRequestCode);
    }

///********************************************************************************************************************
    @Override
    protected void onResume() {
        super.onResume();

///****************************************************************************************************************
        // тип карты
        if (FileExists(MapTypeFile)) {
            // The file holds one of the English keys written by the spinner handler. Without the
            // file, "Normal" is used.
            mapType = TryReadStringFromFileHundredTimesString(MapTypeFile);
        } else {
            mapType = "Normal";
        }
        // The position of each key matches both the spinner entries and the switch cases below.
        // For example, position 1 stores "Satellite" and selects MAP_TYPE_SATELLITE.
        String[] mapTypes = {"Normal", "Satellite", "Terrain", "Hybrid", "None"};
        // The entries are localised labels, so the file always stores the key from mapTypes, never
        // the displayed text.
        adapter = new ArrayAdapter<>(this,
                R.layout.spinner_item_1,
                new String[]{
                        getString(R.string.map_type_normal),
                        getString(R.string.map_type_satellite),
                        getString(R.string.map_type_terrain),
                        getString(R.string.map_type_hybrid),
                        getString(R.string.map_type_none)
                });
        spinner3.setAdapter(adapter);

        // выделяем элемент
        switch (mapType) {

            // An unknown key selects position 0, the normal map.
            case "Normal":
                spinner3.setSelection(0);
                break;

            case "Satellite":
                spinner3.setSelection(1);
                break;

            case "Terrain":
                spinner3.setSelection(2);
                break;

            case "Hybrid":
                spinner3.setSelection(3);
                break;

            case "None":
                spinner3.setSelection(4);
                break;

            default:
                spinner3.setSelection(0);
                break;

        }
        // устанавливаем обработчик нажатия
        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Saves the chosen key, applies the map type and recolours the zoom and tilt labels:
            // white over satellite and hybrid imagery, dark primary colour otherwise.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                try {

                    // The key is written before any mMap call. If mMap is still null, the choice
                    // is already saved and the resulting exception is swallowed by the empty
                    // catch.
                    TryWriteStringToFileHundredTimes(mapTypes[position], MapTypeFile);

                    switch (position) {
                        case 0:
                            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                            textView309.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                            textView310.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                            textView314.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                            textView315.setTextColor(getResources().getColor(R.color.colorPrimaryDark));

                            break;
                        case 1:
                            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

                            textView309.setTextColor(Color.WHITE);
                            textView310.setTextColor(Color.WHITE);
                            textView314.setTextColor(Color.WHITE);
                            textView315.setTextColor(Color.WHITE);

                            break;
                        case 2:
                            mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);

                            textView309.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                            textView310.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                            textView314.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                            textView315.setTextColor(getResources().getColor(R.color.colorPrimaryDark));

                            break;
                        case 3:
                            mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

                            textView309.setTextColor(Color.WHITE);
                            textView310.setTextColor(Color.WHITE);
                            textView314.setTextColor(Color.WHITE);
                            textView315.setTextColor(Color.WHITE);

                            break;
                        case 4:
                            mMap.setMapType(GoogleMap.MAP_TYPE_NONE);

                            textView309.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                            textView310.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                            textView314.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                            textView315.setTextColor(getResources().getColor(R.color.colorPrimaryDark));

                            break;
                    }

                } catch (Exception e) {

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // ничего не выбрано
            }
        });

///****************************************************************************************************************
        if (FileExists(HideCoordinatesFile)) {

            // The presence of HideCoordinates.txt means the live-location text is hidden; its
            // content is irrelevant.
            textView39.setVisibility(View.GONE);
            textView43.setText("показать");

        } else {

            textView39.setVisibility(View.VISIBLE);
            textView43.setText("свернуть");

        }

        // The current label text decides the action. Hiding writes the marker file and showing
        // deletes it, so the state is kept across openings.
        textView43.setOnClickListener(v -> {

            CharSequence textShowHideString = textView43.getText();

            // The label holds either the "collapse" or the "show" text set here or in the block
            // above, so comparing against one of them is enough.
            if (textShowHideString.equals("свернуть")) {
                // свернуть координаты
                textView39.setVisibility(View.GONE);
                textView43.setText("показать");
                // Any content would do; only the file's existence is tested.
                TryWriteStringToFileHundredTimes("1", HideCoordinatesFile);

            } else {
                // показать координаты
                textView39.setVisibility(View.VISIBLE);
                textView43.setText("свернуть");
                DeleteFileIfExists(HideCoordinatesFile);

            }

        });

///****************************************************************************************************************
        textView44.setOnClickListener(new View.OnClickListener() {

            // Menu items are dispatched by their exact text, so each string here must match a case
            // label in setSingleChoiceOptions.
            @Override
            public void onClick(View v) {

                String[] choiceItems = new String[]{"Список меток карты", "Изменить название карты",
                        "Удалить карту", "Линейка", "Поделиться своими координатами", "Добавить метку вводом координат",
                        "Поиск населённых пунктов"};
                setSingleChoiceOptions("Опции:", choiceItems);

            }
        });

///********************************************************************************************************************
        LLunderMap.setOnClickListener(v -> {

            // Acts on selectedMarkerName; the panel holding this click handler is visible only
            // while a marker is selected.
            String[] choiceItems = new String[]{"Поделиться координатами метки", "Изменить название метки", "Удалить метку"};
            setSingleChoiceOptions("Что сделать с меткой \"" + selectedMarkerName + "\"?", choiceItems);

        });

///********************************************************************************************************************
        textView309.setOnClickListener(v -> {

            // Steps the zoom up by one while it is below 23. For example, 14 becomes 15, and a
            // fractional camera zoom of 22.5 still steps to 23.5. The new zoom is saved and the
            // camera stays on the stored centre from CentralPointOfMap.
            if (myZoom < 23) {
                myZoom = myZoom + 1;
                IOfunctions.TryWriteStringToFileHundredTimes(String.valueOf(myZoom), CurrentZoomFile);

                CameraUpdate center2 = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                        .target(CentralPointOfMap())
                        .zoom(myZoom)
                        .bearing(myBearing)
                        .tilt(myTilt)
                        .build());
                mMap.animateCamera(center2);
            }

        });

///********************************************************************************************************************
        textView310.setOnClickListener(v -> {

            // Steps the zoom down by one while it is above 2. For example, 2.5 becomes 1.5, and 2
            // stays 2.
            if (myZoom > 2) {
                myZoom = myZoom - 1;
                IOfunctions.TryWriteStringToFileHundredTimes(String.valueOf(myZoom), CurrentZoomFile);

                CameraUpdate center2 = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                        .target(CentralPointOfMap())
                        .zoom(myZoom)
                        .bearing(myBearing)
                        .tilt(myTilt)
                        .build());
                mMap.animateCamera(center2);
            }

        });

///********************************************************************************************************************
        textView314.setOnClickListener(v -> {

            // Adds 10 degrees without an upper check. The value is not written here; the
            // camera-move listener saves and refreshes myTilt from the camera as the animation
            // runs.
            myTilt = myTilt + 10;

            CameraUpdate center2 = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                    .target(CentralPointOfMap())
                    .zoom(myZoom)
                    .bearing(myBearing)
                    .tilt(myTilt)
                    .build());
            mMap.animateCamera(center2);

        });

///********************************************************************************************************************
        textView315.setOnClickListener(v -> {

            // The 10-degree lower limit keeps the tilt from going negative. For example, 25
            // becomes 15, while 5 stays 5.
            if (myTilt >= 10) {
                myTilt = myTilt - 10;

                CameraUpdate center2 = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                        .target(CentralPointOfMap())
                        .zoom(myZoom)
                        .bearing(myBearing)
                        .tilt(myTilt)
                        .build());
                mMap.animateCamera(center2);
            }

        });

///****************************************************************************************************************

    }

///********************************************************************************************************************

    @Override
    protected void onDestroy() {
        // manager is set only once location updates are requested, so the listener is removed only
        // when it was registered.
        if (manager != null) {
            manager.removeUpdates(locListener);
        }
        super.onDestroy();
    }

///********************************************************************************************************************

    private void setInputTextNewPoint(String questionQuery, LatLng latLng2) {

        // The long-pressed position is rounded up to six decimals, the same precision used by
        // marker drags, and captured as final strings for the save handler.
        Double latNew = latLng2.latitude;
        Double latNewBig = new BigDecimal(latNew).setScale(6, RoundingMode.UP).doubleValue();

        Double lonNew = latLng2.longitude;
        Double lonNewBig = new BigDecimal(lonNew).setScale(6, RoundingMode.UP).doubleValue();

        final String latitude = String.valueOf(latNewBig);
        final String longitude = String.valueOf(lonNewBig);

        // окно ввода названия
        @SuppressLint("InflateParams") View promptsView = LayoutInflater.from(this).inflate(R.layout.dialog_input_text, null);

        // The dialog's layout supplies the prompt text view and the input field.
        adb = new AlertDialog.Builder(this);

        // set dialog message
        adb.setView(promptsView);

        // Вставляем вопрос
        TextView promptText = promptsView.findViewById(R.id.textView20);
        promptText.setText(questionQuery);

        final EditText userInput = (EditText) promptsView
                .findViewById(R.id.input_text);

        // set dialog message
        adb.setCancelable(false)
                .setPositiveButton("Сохранить", new DialogInterface.OnClickListener() {
                    // A name is saved only if it is non-empty, contains no slash or semicolon,
                    // passes FolderNameIsAccepted, is not the reserved "это я" and is not already
                    // a point folder. Each failure shows a toast and discards the input.
                    public void onClick(DialogInterface dialog, final int id) {
                        String name = userInput.getText().toString();

                        if (!name.equals("")) {

                            if (! (StringContainsSlash(name) || StringContainsSymbol(name, ";")) )  {

                                // "это я" is reserved: the marker-reloading loops elsewhere in
                                // this class skip a folder with that name.
                                if (FolderNameIsAccepted(name, FoldersNamesCheckDirectory) &&
                                        !name.equals("это я")) {

                                    // Checking for an existing folder first keeps an existing
                                    // point's coordinates from being overwritten.
                                    if (! FolderExists(PointsDirectory, name)) {

                                        // The folder name becomes the marker title, so the drag,
                                        // rename and delete handlers find the files from the title
                                        // alone.
                                        String selectedPointDirectory = CreateFolderIfNotExistsString(PointsDirectory, name);
                                        String LongitudeFile = PathCombine(selectedPointDirectory, "Longitude.txt");
                                        String LatitudeFile = PathCombine(selectedPointDirectory, "Latitude.txt");

                                        TryWriteStringToFileHundredTimes(longitude, LongitudeFile);
                                        TryWriteStringToFileHundredTimes(latitude, LatitudeFile);

                                        Toast.makeText(getApplicationContext(), "Новая метка сохранена", Toast.LENGTH_LONG).show();

                                        // The marker is placed at the rounded values, so its
                                        // position matches the stored text exactly.
                                        LatLng position2 = new LatLng(latNewBig, lonNewBig);
                                        Marker mMarker = mMap.addMarker(new MarkerOptions()
                                                .position(position2)
                                                .title(name)
                                                .draggable(true));
                                        // Opening the info window and selecting the new point
                                        // makes the panel show it at once, as a marker tap would.
                                        mMarker.showInfoWindow();

                                        selectedMarkerName = name;
                                        displayMarkerInfo();

                                    } else {
                                        Toast.makeText(getApplicationContext(), "Такая метка уже есть в списке", Toast.LENGTH_LONG).show();

                                    }

                                } else {
                                    Toast.makeText(getApplicationContext(), "В названии метки использованы запрещённые символы", Toast.LENGTH_LONG).show();

                                }

                            } else {
                                Toast.makeText(getApplicationContext(), "В названии метки использованы запрещённые символы", Toast.LENGTH_LONG).show();

                            }

                        } else {
                            Toast.makeText(getApplicationContext(), "Название метки не введено", Toast.LENGTH_LONG).show();

                        }

                    }
                })
                .setNegativeButton("Отмена",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = adb.create();

        // show it
        alertDialog.show();

    }

///********************************************************************************************************************
    private void setSingleChoiceOptions(String QuestionQuery, String[] choiceItems) {

        // объект, который определяет какой пункт в диалоге выбран
        buffer = choiceItems[0];

        // buffer was preset to the first item because the list opens with index 0 checked, so
        // pressing the button without touching the list runs the first option.
        adb = new AlertDialog.Builder(this);
        // заголовок диалога
        adb.setTitle(QuestionQuery);

        // положительная кнопка выполняет выбранный пункт
        adb.setPositiveButton("Выбрать", new DialogInterface.OnClickListener() {
            // Dispatches on the selected item's text, so the label strings built by the callers
            // and these case labels must match character for character.
            public void onClick(DialogInterface dialog, int which) {

                if (!buffer.equals("")) {

                    // buffer is reset before dispatching so a stale choice does not carry into
                    // the next dialog that shares the field, while a dialog opened below keeps
                    // its own preselected choice.
                    String choice = buffer;
                    buffer = "";

                    switch (choice) {

///****************************************************************************************************************
                        case "В главное окно приложения":
                            // Starts the app's launch activity with FLAG_ACTIVITY_CLEAR_TOP.
                            Context context = getBaseContext();
                            Intent mStartActivity = context.getPackageManager()
                                    .getLaunchIntentForPackage(context.getPackageName());
                            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(mStartActivity);
                            break;

///****************************************************************************************************************
                        case "Список меток карты":

                            // The point list opens only when at least one point folder exists;
                            // otherwise a toast says none are saved.
                            int NumberOfPointsNumber = NumberOfFoldersInFolder(PointsDirectory);

                            if (NumberOfPointsNumber > 0) {

                                String [] myPointsMassive = ListOfFoldersInFolder(PointsDirectory);

                                setSingleChoiceMapPoints("Выберите метку по названию", myPointsMassive);

                            } else {
                                Toast.makeText(getApplicationContext(), "Не сохранено ни одной метки для этой карты", Toast.LENGTH_LONG).show();

                            }

                            break;

///****************************************************************************************************************
                        case "Изменить название карты":
                            setMapNameDialog();
                            break;

///****************************************************************************************************************
                        case "Изменить название метки":
                            setNewPointNameDialog();
                            break;

///****************************************************************************************************************
                        case "Удалить карту":
                            DeleteMapDialog();
                            break;

///****************************************************************************************************************
                        case "Линейка":

                            // Если количество точек не меньше двух
                            if (ListOfFoldersInFolder(PointsDirectory).length > 1) {

                                // The ruler screen receives only the map name; the check above
                                // ensures it has at least two point folders to measure between.
                                Intent intent = new Intent(getApplicationContext(), LineikaActivity.class);
                                intent.putExtra(SELECTED_MAP, mapName);
                                startActivity(intent);

                            } else {

                                Toast.makeText(getApplicationContext(), "На карте должно быть не менее двух точек, чтобы использовать линейку", Toast.LENGTH_LONG).show();

                            }
                            break;

///****************************************************************************************************************
                        case "Удалить метку": {

                            // Удалить выделенную метку
                            String selectedPointDirectory2 = PathCombine(PointsDirectory, selectedMarkerName);
                            // The selected point's folder is deleted. The map is then cleared,
                            // removing every marker and polyline, and the markers are rebuilt from
                            // the folders that remain.
                            DeleteFolderIfExists(selectedPointDirectory2);

                            mMap.clear();

                            String [] myPointsMassive5;
                            int PointsNumber = NumberOfFoldersInFolder(PointsDirectory);

                            String [] PointsLatitudeText = {""};
                            String [] PointsLongitudeText = {""};

                            if (PointsNumber > 0) {
                                myPointsMassive5 = ListOfFoldersInFolder(PointsDirectory);
                            } else {
                                // With no folders left, an empty array makes the loop below run
                                // zero times.
                                myPointsMassive5 = new String[0];
                            }

                            double PointLat;
                            double PointLon;
                            String selectedPointDirectory;
                            String LatitudeFile2;
                            String LongitudeFile2;
                            // Цикл добавления маркеров
                            for (int i = 0; i < PointsNumber; i++) {

                                selectedPointDirectory = PathCombine(PointsDirectory, myPointsMassive5[i]);
                                LatitudeFile2 = PathCombine(selectedPointDirectory, "Latitude.txt");
                                LongitudeFile2 = PathCombine(selectedPointDirectory, "Longitude.txt");
                                PointsLatitudeText[0] = TryReadStringFromFileHundredTimesString(LatitudeFile2);
                                PointsLongitudeText[0] = TryReadStringFromFileHundredTimesString(LongitudeFile2);

                                // Files are read for every folder, but only names other than the
                                // reserved "это я" become markers.
                                if (!myPointsMassive5[i].equals("это я")) {

                                    PointLat = Double.valueOf(PointsLatitudeText[0]);
                                    PointLon = Double.valueOf(PointsLongitudeText[0]);

                                    LatLng position = new LatLng(PointLat, PointLon);

                                    mMap.addMarker(new MarkerOptions()
                                            .position(position)
                                            .title(myPointsMassive5[i])
                                            .draggable(true));

                                }

                            } //end for

                            // The toast uses the deleted name before the selection is cleared
                            // below.
                            Toast.makeText(getApplicationContext(), "Метка \"" + selectedMarkerName +
                                    "\" удалена", Toast.LENGTH_SHORT).show();

                            selectedMarkerName = "";
                            displayMarkerInfo();

                            break;
                        }

///****************************************************************************************************************
                        case "Поделиться своими координатами": {

                            // Sharing needs a fix, which exists only after onLocationChanged has
                            // run and the provider has not been disabled since.
                            if (myLocationDetermined) {

                                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                                sharingIntent.setType("text/*");

                                // The shared text is a map-query URL with the current fix rounded
                                // up to six decimals, latitude first.
                                String uri = "https://maps.google.com/maps?q=loc:" +
                                        String.valueOf(new BigDecimal(currentLocation.getLatitude()).setScale(6, RoundingMode.UP).doubleValue()) + "," +
                                        String.valueOf(new BigDecimal(currentLocation.getLongitude()).setScale(6, RoundingMode.UP).doubleValue());

                                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, uri);
                                startActivity(sharingIntent);

                            } else {

                                Toast.makeText(getApplicationContext(), "Координаты ещё не определены", Toast.LENGTH_LONG).show();

                            }

                            break;
                        }

///****************************************************************************************************************
                        case "Добавить метку вводом координат":

                            Intent intent3 = new Intent(getApplicationContext(), InputCoordinatesActivity.class);
                            intent3.putExtra(SELECTED_MAP, mapName);
                            startActivity(intent3);

                            // This activity finishes right after starting the coordinate-input
                            // screen, so it is not left underneath that screen.
                            GoMapsActivity.this.finish();

                            break;

///****************************************************************************************************************
                        case "Поделиться координатами метки": {

                            // Shares the selected point's stored coordinates as a map-query URL.
                            // The strings are used exactly as written by this class, already
                            // rounded to six decimals.
                            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                            sharingIntent.setType("text/*");

                            String selectedMarkerLatitude = "";
                            String selectedMarkerLongitude = "";

                            String selectedPointDirectory3 =
                                    PathCombine(PointsDirectory, selectedMarkerName);

                            // If the folder is missing, both coordinates stay empty and the URL
                            // carries just the separating comma.
                            if (FolderExists(selectedPointDirectory3)) {

                                String LatitudeFile33 = PathCombine(selectedPointDirectory3, "Latitude.txt");
                                String LongitudeFile33 = PathCombine(selectedPointDirectory3, "Longitude.txt");

                                selectedMarkerLongitude = TryReadStringFromFileHundredTimesString(LongitudeFile33);
                                selectedMarkerLatitude = TryReadStringFromFileHundredTimesString(LatitudeFile33);

                            }

                            String uri = "https://maps.google.com/maps?q=loc:" + selectedMarkerLatitude + "," + selectedMarkerLongitude;

                            //***********************************************************************
                            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, uri);
                            startActivity(sharingIntent);

                            break;
                        }

///****************************************************************************************************************
                        case "Поиск населённых пунктов":

                            // The geocoder lookup needs a network connection, so the search dialog
                            // opens only when one is active.
                            if (networkConnected()) {

                                setInputTextSearchAddress();

                            } else {

                                Toast.makeText(appContext, mContext.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
                            }

                            break;

///****************************************************************************************************************
                    }

                } else {
                    // An empty buffer means nothing to run, so the dialog simply closes.
                    dialog.cancel();

                }

            }
        });

        // кнопка отмены
        adb.setNeutralButton("Отмена", new DialogInterface.OnClickListener() {
            // Clearing buffer on cancel keeps the choice from being picked up by a later dialog.
            public void onClick(DialogInterface dialog, int which) {

                buffer = "";

                dialog.cancel();

            }
        });

        // добавляем переключатель
        adb.setSingleChoiceItems(choiceItems, 0, new DialogInterface.OnClickListener() {
            // Each tap on a list item replaces buffer with that item's text.
            public void onClick(DialogInterface dialog, int item) {

                buffer = choiceItems[item];

            }
        });

        // Back press and outside taps do not close the dialog, so it ends only through its two
        // buttons, each of which handles buffer.
        adb.setCancelable(false);

        // создаем диалог
        AlertDialog dialog3 = adb.create();

        // отображаем
        dialog3.show();

    }

///********************************************************************************************************************
    private void setSingleChoiceMapPoints(String QuestionQuery, String [] choiceItems) {

        // объект, который определяет какой пункт в диалоге выбран
        buffer = choiceItems[0];

        // buffer was preset to the first point name to match the initially checked item, as in
        // setSingleChoiceOptions.
        adb = new AlertDialog.Builder(this);
        // заголовок диалога
        adb.setTitle(QuestionQuery);

        // положительная кнопка показывает выбранную метку
        adb.setPositiveButton("Показать", new DialogInterface.OnClickListener() {
            // Rebuilds all markers, opens the info window of the chosen one, selects it and moves
            // the camera onto it while keeping the current zoom, bearing and tilt.
            public void onClick(DialogInterface dialog, int which) {

                if (!buffer.equals("")) {

                    // clear removes every marker and polyline, so the loop below redraws all point
                    // markers.
                    mMap.clear();

                    String [] myPointsMassive5;
                    int PointsNumber = NumberOfFoldersInFolder(PointsDirectory);

                    String [] PointsLatitudeText = {""};
                    String [] PointsLongitudeText = {""};

                    if (PointsNumber > 0) {
                        myPointsMassive5 = ListOfFoldersInFolder(PointsDirectory);
                    } else {
                        myPointsMassive5 = new String[0];
                    }

///*************************** ПЕРЕМЕННЫЕ В ЦИКЛЕ ПРОСТО КАКИЕ ТО *****************************************
                    double PointLat = 0;
                    double PointLon = 0;
                    String selectedPointDirectory;
                    String LatitudeFile2;
                    String LongitudeFile2;
                    // Цикл добавления маркеров
                    for (int i = 0; i < PointsNumber; i++) {

                        selectedPointDirectory = PathCombine(PointsDirectory, myPointsMassive5[i]);
                        LatitudeFile2 = PathCombine(selectedPointDirectory, "Latitude.txt");
                        LongitudeFile2 = PathCombine(selectedPointDirectory, "Longitude.txt");
                        PointsLatitudeText[0] = TryReadStringFromFileHundredTimesString(LatitudeFile2);
                        PointsLongitudeText[0] = TryReadStringFromFileHundredTimesString(LongitudeFile2);

                        if (!myPointsMassive5[i].equals("это я")) {

                            PointLat = Double.valueOf(PointsLatitudeText[0]);
                            PointLon = Double.valueOf(PointsLongitudeText[0]);

                            LatLng position = new LatLng(PointLat, PointLon);

                            Marker mMarker = mMap.addMarker(new MarkerOptions()
                                    .position(position)
                                    .title(myPointsMassive5[i])
                                    .draggable(true));

                            // подпись у выбранной метки
                            String currentPosition = buffer;
                            // The marker whose folder name equals the chosen item gets its info
                            // window opened.
                            if (myPointsMassive5[i].equals(currentPosition)) {
                                mMarker.showInfoWindow();
                            }

                        }

                    }

                    // Selecting the point makes PointOfMap below read the chosen point's
                    // coordinates.
                    selectedMarkerName = buffer;
                    displayMarkerInfo();

                    //******************************************

                    LatLng LL = PointOfMap();

                    // PointOfMap returns null when the point files cannot be read or parsed; the
                    // camera then stays where it is.
                    if (LL != null) {

                        CameraUpdate center = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                                .target(LL)
                                .zoom(myZoom)
                                .bearing(myBearing)
                                .tilt(myTilt)
                                .build());

                        mMap.animateCamera(center);

                    }

                } else {
                    dialog.cancel();

                }

                // Reset after either branch, so the next dialog starts without a leftover choice.
                buffer = "";

            }
        });

        // кнопка отмены
        adb.setNeutralButton("Отмена", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                buffer = "";

                dialog.cancel();

            }
        });

        // добавляем переключатель
        adb.setSingleChoiceItems(choiceItems, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                buffer = choiceItems[item];

            }
        });

        adb.setCancelable(false);

        // создаем диалог
        AlertDialog dialog22 = adb.create();

        // отображаем
        dialog22.show();

    }

///********************************************************************************************************************
    private void setMapNameDialog() {

            // Переименовываем карту
            @SuppressLint("InflateParams") View promptsView2 = LayoutInflater.from(this).inflate(R.layout.dialog_input_text, null);

        // The same input layout as the point dialogs is used, here prefilled with the current map
        // name.
        adb = new AlertDialog.Builder(this);

            // set dialog message
            adb.setView(promptsView2);

            // Вставляем вопрос
            TextView promptText2 = promptsView2.findViewById(R.id.textView20);
            promptText2.setText("Введите название карты:");

            final EditText userInput2 = (EditText) promptsView2.findViewById(R.id.input_text);
            userInput2.setText(mapName);
            userInput2.setHint("Название карты");

            // set dialog message
            adb.setCancelable(false)
                    .setPositiveButton("Сохранить", new DialogInterface.OnClickListener() {
                        // The rules match the point naming rules, except that no name is reserved
                        // and the uniqueness check looks in Maps rather than Points.
                        public void onClick(DialogInterface dialog, final int id) {
                    String newName = userInput2.getText().toString();

                    if (!newName.equals("")) {

                        if (! (StringContainsSlash(newName) || StringContainsSymbol(newName, ";")) )  {

                            if (FolderNameIsAccepted(newName, FoldersNamesCheckDirectory)) {

                                if (! FolderExists(MapsDirectory, newName)) {

                                    // This instance is finished before the folder is renamed, and
                                    // a new instance is started with newName, which builds all its
                                    // paths from the renamed folder.
                                    GoMapsActivity.this.onPause();
                                    GoMapsActivity.this.finish();

                                    // *********************************************
                                    // Не удалить, а переименовать выделенную карту

                                    String OldMapDirectory = PathCombine(MapsDirectory, mapName);
                                    String NewMapDirectory = PathCombine(MapsDirectory, newName);

                                    // The whole map folder moves: its points, map type and saved
                                    // camera state keep working under the new name.
                                    RenameFolder(OldMapDirectory, NewMapDirectory);

                                    // Окно приложения GoMaps
                                    Intent intent2 = new Intent(getApplicationContext(), GoMapsActivity.class);
                                    intent2.putExtra(SELECTED_MAP, newName);
                                    startActivity(intent2);

                                } else {
                                    Toast.makeText(getApplicationContext(), "Такая карта уже есть в списке", Toast.LENGTH_LONG).show();
                                }

                            } else {
                                Toast.makeText(getApplicationContext(), "В названии карты использованы запрещённые символы", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), "В названии карты использованы запрещённые символы", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "Название карты не введено", Toast.LENGTH_LONG).show();
                    }

                        }
                    })
                    .setNegativeButton("Отмена",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        }
                    });

            // create alert dialog
            AlertDialog alertDialog2 = adb.create();

            // show it
            alertDialog2.show();

    }

///********************************************************************************************************************
    private void DeleteMapDialog() {

            // A confirmation dialog; only the "yes" button deletes anything.
            adb = new AlertDialog.Builder(this);
            // заголовок диалога
            adb.setTitle("Удаление карты");

                            adb.setIcon(R.mipmap.exclamation_mark);

            adb.setMessage("ПРЕДУПРЕЖДЕНИЕ !!! Вы уверены, что хотите удалить карту \"" + mapName +  "\"?");
            adb.setPositiveButton("Да", new DialogInterface.OnClickListener() {
                // Finishes the activity and deletes the whole map folder, including its points and
                // saved camera state. Tracks live under the separate Tracks folder and are not
                // touched.
                public void onClick(DialogInterface dialog, int which) {

                    // back to storage activity
                    GoMapsActivity.this.finish();

                    // удалить выделенную карту
                    DeleteFolderIfExists(MapDirectory);

                    // message
                    Toast.makeText(getApplicationContext(), "Карта удалена", Toast.LENGTH_SHORT).show();

                }
            });

            adb.setNegativeButton("Нет", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            // Unlike the other dialogs, this one can be dismissed by back or an outside tap, which
            // amounts to answering no.
            adb.setCancelable(true);

            // создаем диалог
            AlertDialog dialog8 = adb.create();

            // отображаем
            dialog8.show();

    }

///********************************************************************************************************************
    private void setNewPointNameDialog() {

            @SuppressLint("InflateParams") View promptsView3 = LayoutInflater.from(this).inflate(R.layout.dialog_input_text, null);

        adb = new AlertDialog.Builder(this);

            // set dialog message
            adb.setView(promptsView3);

            // Вставляем вопрос
            TextView promptText3 = promptsView3.findViewById(R.id.textView20);
            promptText3.setText("Введите название метки:");

            final EditText userInput3 = (EditText) promptsView3.findViewById(R.id.input_text);
            // Prefilled with the selected marker's name, which is also its folder name.
            userInput3.setText(selectedMarkerName);
            userInput3.setHint("Название метки");

            // set dialog message
            adb.setCancelable(false)
                    .setPositiveButton("Сохранить", new DialogInterface.OnClickListener() {
                        // Uses the same validation as a new point. After any outcome the handler
                        // calls onResume directly, which rebuilds the spinner adapter and rebinds
                        // the click handlers.
                        public void onClick(DialogInterface dialog, final int id) {
                    String newName = userInput3.getText().toString();

                    if (!newName.equals("")) {

                        if (! (StringContainsSlash(newName) || StringContainsSymbol(newName, ";")) )  {

                            if (FolderNameIsAccepted(newName, FoldersNamesCheckDirectory) &&
                                    !newName.equals("это я")) {

                                // The uniqueness check keeps the rename from landing on an
                                // existing point's folder.
                                if (! FolderExists(PointsDirectory, newName)) {

                                    // переименовать папку метки
                                    String SourceFolder = PathCombine(PointsDirectory, selectedMarkerName);
                                    String NewFolder = PathCombine(PointsDirectory, newName);
                                    // The folder rename changes the name the markers are keyed by,
                                    // so the map is cleared and every marker is rebuilt with
                                    // titles taken from the folder names.
                                    RenameFolder(SourceFolder, NewFolder);

                                    //**********************************************************************************
                                    mMap.clear();

                                    String [] myPointsMassive5;
                                    int PointsNumber = NumberOfFoldersInFolder(PointsDirectory);

                                    String [] PointsLatitudeText = {""};
                                    String [] PointsLongitudeText = {""};

                                    if (PointsNumber > 0) {
                                        myPointsMassive5 = ListOfFoldersInFolder(PointsDirectory);
                                    } else {
                                        myPointsMassive5 = new String[0];
                                    }

///*************************** ПЕРЕМЕННЫЕ В ЦИКЛЕ ПРОСТО КАКИЕ ТО *****************************************
                                    double PointLat = 0;
                                    double PointLon = 0;
                                    String selectedPointDirectory;
                                    String LatitudeFile2;
                                    String LongitudeFile2;
                                    // Цикл добавления маркеров
                                    for (int i = 0; i < PointsNumber; i++) {

                                        selectedPointDirectory = PathCombine(PointsDirectory, myPointsMassive5[i]);
                                        LatitudeFile2 = PathCombine(selectedPointDirectory, "Latitude.txt");
                                        LongitudeFile2 = PathCombine(selectedPointDirectory, "Longitude.txt");
                                        PointsLatitudeText[0] = TryReadStringFromFileHundredTimesString(LatitudeFile2);
                                        PointsLongitudeText[0] = TryReadStringFromFileHundredTimesString(LongitudeFile2);

                                        if (!myPointsMassive5[i].equals("это я")) {

                                            PointLat = Double.valueOf(PointsLatitudeText[0]);
                                            PointLon = Double.valueOf(PointsLongitudeText[0]);

                                            LatLng position = new LatLng(PointLat, PointLon);

                                            Marker mMarker = mMap.addMarker(new MarkerOptions()
                                                    .position(position)
                                                    .title(myPointsMassive5[i])
                                                    .draggable(true));

                                            // подпись у переименованной метки
                                            String currentPosition = newName;
                                            // The renamed point's marker gets its info window
                                            // opened.
                                            if (myPointsMassive5[i].equals(currentPosition)) {
                                                mMarker.showInfoWindow();
                                            }

                                        }

                                    }

                                    //******************************************

                                    Toast.makeText(getApplicationContext(), "Метка \"" + selectedMarkerName + "\" переименована в \"" + newName + "\"", Toast.LENGTH_LONG).show();

                                    // The toast above still shows the old name; only now does the
                                    // selection follow the new folder name.
                                    selectedMarkerName = newName;
                                    displayMarkerInfo();

                                } else {
                                    Toast.makeText(getApplicationContext(), "Такая точка уже есть в списке", Toast.LENGTH_LONG).show();
                                }

                            } else {
                                Toast.makeText(getApplicationContext(), "В названии точки использованы запрещённые символы", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), "В названии точки использованы запрещённые символы", Toast.LENGTH_LONG).show();
                        }

                    } else {

                        Toast.makeText(getApplicationContext(), "Название точки не введено", Toast.LENGTH_LONG).show();

                    }

                                //*********************** ЗАГРУЗИТЬ ИЗМЕНЕНИЯ *********************************
                                onResume();

                        }
                    })
                    .setNegativeButton("Отмена",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                                }
                            });

            // create alert dialog
            AlertDialog alertDialog3 = adb.create();

            // show it
            alertDialog3.show();

    }

///********************************************************************************************************************
    private LatLng PointOfMap() {

        // Returns the selected point's stored position, or null when it cannot be read.
        LatLng LL = null;

        // Inside the try block, any read or parse exception is printed and leaves LL null, so the
        // caller can skip the camera move.
        if (FolderExists(PointsDirectory)) {

            try {

                    String selectedPointDirectory = PathCombine(PointsDirectory, selectedMarkerName);

                    String LatitudeFile = PathCombine(selectedPointDirectory, "Latitude.txt");
                    double PointLat = Double.valueOf(ReadStringFromFile(LatitudeFile));

                    String LongitudeFile = PathCombine(selectedPointDirectory, "Longitude.txt");
                    double PointLon = Double.valueOf(ReadStringFromFile(LongitudeFile));

                    LL = new LatLng(PointLat, PointLon);

            } catch(Exception e) {

                e.printStackTrace();

            }

        }

        return LL;

    }

///********************************************************************************************************************
    private LatLng CentralPointOfMap() {

        // A fixed starting coordinate, used only when there is neither a saved camera centre nor
        // any point folder.
        LatLng LL = new LatLng(46.643209, 142.780585);

        // Priority: the saved camera centre first, then the centre of the points' bounding box,
        // then the fixed default above.
        if (FileExists(CurrentLatitudeFile) && FileExists(CurrentLongitudeFile)) {

            String myLatitudeText = TryReadStringFromFileHundredTimesString(CurrentLatitudeFile);
            String myLongitudeText = TryReadStringFromFileHundredTimesString(CurrentLongitudeFile);

            LL = new LatLng(Double.valueOf(myLatitudeText), Double.valueOf(myLongitudeText));

        } else if (FolderExists(PointsDirectory)) {

///*************************** ПЕРЕМЕННЫЕ В ЦИКЛЕ ПРОСТО КАКИЕ ТО *****************************************
            int PointsNumber = NumberOfFoldersInFolder(PointsDirectory);

            // With zero point folders the default coordinate is returned.
            if (PointsNumber > 0) {
                String [] myPointsMassive = ListOfFoldersInFolder(PointsDirectory);

                Double [] mLongitudeKoefficients = new Double[PointsNumber];
                Double [] mLatitudeKoefficients = new Double[PointsNumber];

            // Цикл чтения координат меток
                for (int i = 0; i < PointsNumber; i++) {

                String selectedPointDirectory = PathCombine(PointsDirectory, myPointsMassive[i]);

                String LatitudeFile = PathCombine(selectedPointDirectory, "Latitude.txt");
                String LatitudeText = TryReadStringFromFileHundredTimesString(LatitudeFile);
                mLatitudeKoefficients[i] = Double.valueOf(LatitudeText);

                String LongitudeFile = PathCombine(selectedPointDirectory, "Longitude.txt");
                String LongitudeText = TryReadStringFromFileHundredTimesString(LongitudeFile);
                mLongitudeKoefficients[i] = Double.valueOf(LongitudeText);

                } //end for

                // A single point is itself the centre.
                if (PointsNumber == 1) {
                    LL = new LatLng(mLatitudeKoefficients[0], mLongitudeKoefficients[0]);
                } else {
                    // Central point of map
                    Double LatMIN = GetMinElemDouble(mLatitudeKoefficients);
                    Double LatMAX = GetMaxElemDouble(mLatitudeKoefficients);
                    // This is the midpoint of the extremes, not the mean. For example, latitudes
                    // 46.0, 46.2 and 47.0 give (46.0 + 47.0) / 2 = 46.5.
                    Double LatCentralPoint = (LatMIN + LatMAX) / 2;

                    Double LonMIN = GetMinElemDouble(mLongitudeKoefficients);
                    Double LonMAX = GetMaxElemDouble(mLongitudeKoefficients);
                    Double LonCentralPoint = (LonMIN + LonMAX) / 2;

                    LL = new LatLng(LatCentralPoint, LonCentralPoint);

                }

            }

        }

        return LL;

    }

///****************************************************************************************************************
        private void printLocation(Location location, TextView textViewLocation)
        {

            // Fills the given text view with the fix's coordinates, accuracy, local time and,
            // while moving, speed and compass direction. A null location gives the "unavailable"
            // text.
            if (location != null) {

                String longitudeBig;
                String latitudeBig;
                String accuracyBig;
                double speedBig;
                String altitudeBig;

                Double longitude = location.getLongitude();
                // Coordinates are rounded away from zero to six decimals, the same precision used
                // for stored points.
                longitudeBig = String.valueOf(new BigDecimal(longitude).setScale(6, RoundingMode.UP).doubleValue());

                Double latitude = location.getLatitude();
                latitudeBig = String.valueOf(new BigDecimal(latitude).setScale(6, RoundingMode.UP).doubleValue());

                Double accuracy = (double) location.getAccuracy();
                // Accuracy is shown in metres, rounded up to one decimal.
                accuracyBig = String.valueOf(new BigDecimal(accuracy).setScale(1, RoundingMode.UP).doubleValue());

                double speed = location.getSpeed();
                // Speed is rounded up to 0.1 m/s and kept for the driving estimate in
                // HowMuchTimeApproximatelyToGo.
                speedBig = new BigDecimal(speed).setScale(1, RoundingMode.UP).doubleValue();
                currentSpeedInMetersSec = speedBig;

                // Converted to km/h from the already rounded value. For example, 2.04 m/s becomes
                // 2.1, then 2.1 × 3.6 = 7.56, which is shown as 7.6 km/h.
                double speed2 = speedBig * 3.6;
                speedBig = new BigDecimal(speed2).setScale(1, RoundingMode.UP).doubleValue();

                double altitude = location.getAltitude();
                altitudeBig = String.valueOf(new BigDecimal(altitude).setScale(0, RoundingMode.UP).doubleValue());

                long time = location.getTime();
                // SimpleDateFormat uses the device's default locale and time zone, matching the
                // zone name shown next to the time.
                SimpleDateFormat simpleDateFormat =
                        new SimpleDateFormat("dd.MM.yyyy   HH:mm:ss");
                String timeText = simpleDateFormat.format(new Date(time));

                SimpleDateFormat simpleDateFormat2 =
                        new SimpleDateFormat("HH:mm:ss");
                String timeText2 = simpleDateFormat2.format(new Date(time));

                double bearing = location.getBearing();
                // The bearing is rounded up to whole degrees and its fraction cut off as text. For
                // example, 123.4 becomes 124.0, then "124", which falls in the 124–147 sector.
                Double bearingDouble = new BigDecimal(bearing).setScale(0, RoundingMode.UP).doubleValue();
                String bearingString = EntirePartOfStringDigit(String.valueOf(bearingDouble));
                bearingString = ConvertDigitWindDirectionToTextWindDirection(bearingString);

                // The short name of the device's default time zone, without daylight-saving
                // naming.
                String localTimeZoneName = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);


                // Portrait keeps speed and direction on a third line; landscape puts speed beside
                // the accuracy and direction beside the time.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    //The code for portrait mode

                    textViewLocation.setText(latitudeBig + " с. ш., " + longitudeBig + " в. д.");
                    textViewLocation.append("    Точность: " + accuracyBig + " м" +
                            "\nВремя (" + localTimeZoneName + "): " + timeText);

                    // Speed and direction are added only while the rounded speed is above zero, so
                    // a standing device shows just position, accuracy and time.
                    if (speedBig > 0) {
                        textViewLocation.append("\nСкорость: " + speedBig + " км/ч" + "     Направление: " + bearingString);
                    }

                } else {
                    //The code for landscape mode

                    textViewLocation.setText(latitudeBig + " с. ш., " + longitudeBig + " в. д.");
                    textViewLocation.append("    Точность: " + accuracyBig + " м");
                    if (speedBig > 0) {
                        textViewLocation.append("    Скорость: " + speedBig + " км/ч");
                    }
                    textViewLocation.append("\nВремя (" + localTimeZoneName + "): " + timeText);

                    if (speedBig > 0) {
                        textViewLocation.append("    Направление: " + bearingString);
                    }

                }

            } else {

                textViewLocation.setText("Местоположение недоступно");

            }

        }

///****************************************************************************************************************
        private void displayMarkerInfo() {

            // A selected marker shows its name, stored coordinates and, with a fix, distance and
            // travel time. No selection clears the fields and hides the panel.
            if (!selectedMarkerName.equals("")) {

                textView85.setText(selectedMarkerName);

                String selectedPointDirectory = PathCombine(PointsDirectory, selectedMarkerName);

                // If the folder is gone, the name stays but the coordinate and distance lines are
                // blank, and the panel remains visible.
                if (FolderExists(selectedPointDirectory)) {

                    String LongitudeFile = PathCombine(selectedPointDirectory, "Longitude.txt");
                    String longitudeBig = TryReadStringFromFileHundredTimesString(LongitudeFile);

                    String LatitudeFile = PathCombine(selectedPointDirectory, "Latitude.txt");
                    String latitudeBig = TryReadStringFromFileHundredTimesString(LatitudeFile);

                    // Shows the stored text exactly as written, latitude first.
                    textView86.setText(latitudeBig + " с. ш., " + longitudeBig + " в. д.");

                    if (myLocationDetermined) {

                        // The distance helpers take the point's folder path and the current fix;
                        // the metre value also feeds the travel-time estimate.
                        String distance = "от меня " + FineDistanceBetweenTwoPoints(selectedPointDirectory, currentLocation);
                        textView87.setText(distance);

                        // The estimate is appended on a new line only when it is not empty.
                        String time = HowMuchTimeApproximatelyToGo(FineDistanceBetweenTwoPointsInMeters(selectedPointDirectory, currentLocation));
                        if (! time.equals("")) {
                            textView87.append(",\n" + time);
                        }

                    } else {

                        textView87.setText("");

                    }

                } else {

                    textView86.setText("");
                    textView87.setText("");

                }

                LLunderMap.setVisibility(View.VISIBLE);

            } else {

                textView85.setText("");
                textView86.setText("");
                textView87.setText("");

                LLunderMap.setVisibility(View.GONE);

            }

        }

///****************************************************************************************************************

private String ConvertDigitWindDirectionToTextWindDirection(String wind) {

    // Maps a bearing in degrees to one of 16 compass sectors about 22.5 degrees wide, with
    // boundaries rounded to whole degrees. North wraps around, covering 349 to 360 and 0 to 11.
    Double windDirection = Double.valueOf(wind);
    // The input is rounded up to whole degrees once more, so it is compared as an integer value.
    Double windDirectionBig = new BigDecimal(windDirection).setScale(0, RoundingMode.UP).doubleValue();

    // For example, 200 lies in the 192–214 range, and 5 and 355 both give north.
    if (windDirectionBig >= 349 || windDirectionBig < 12) {
        wind = "С"; // Север
    } else if (windDirectionBig >= 12 && windDirectionBig < 34) {
        wind = "ССВ";
    } else if (windDirectionBig >= 34 && windDirectionBig < 57) {
        wind = "СВ";
    } else if (windDirectionBig >= 57 && windDirectionBig < 79) {
        wind = "ВСВ";
    } else if (windDirectionBig >= 79 && windDirectionBig < 102) {
        wind = "В";  // Восток
    } else if (windDirectionBig >= 102 && windDirectionBig < 124) {
        wind = "ВЮВ";
    } else if (windDirectionBig >= 124 && windDirectionBig < 147) {
        wind = "ЮВ";
    } else if (windDirectionBig >= 147 && windDirectionBig < 169) {
        wind = "ЮЮВ";
    } else if (windDirectionBig >= 169 && windDirectionBig < 192) {
        wind = "Ю";  // Юг
    } else if (windDirectionBig >= 192 && windDirectionBig < 214) {
        wind = "ЮЮЗ";
    } else if (windDirectionBig >= 214 && windDirectionBig < 237) {
        wind = "ЮЗ";
    } else if (windDirectionBig >= 237 && windDirectionBig < 259) {
        wind = "ЗЮЗ";
    } else if (windDirectionBig >= 259 && windDirectionBig < 282) {
        wind = "З";  // Запад
    } else if (windDirectionBig >= 282 && windDirectionBig < 304) {
        wind = "ЗСЗ";
    } else if (windDirectionBig >= 304 && windDirectionBig < 327) {
        wind = "СЗ";
    } else if (windDirectionBig >= 327 && windDirectionBig < 349) {
        wind = "ССЗ";
    } else {
        // Reached only when no range matches, as with NaN, for which every comparison is false.
        wind = "?";
    }

    return wind;

}

    //***********************************************************************************************************************************************
    private String EntirePartOfStringDigit(String currentNumber_10_String) {

        // Cuts a number string at its last dot. For example, "124.0" gives "124". A string without
        // a dot, or an empty one, is returned unchanged.
        int position = 0;
        Boolean found = false;

        // количество символов в строке
        int charsCount = currentNumber_10_String.length();

        if (charsCount > 0) {
            // ищем последнюю точку в строке
            for (int i = 0; i < charsCount; i++) {
                // Every dot updates position, so the final value is the last dot's index.
                if (currentNumber_10_String.substring(i, i+1).equals(".")) {
                    position = i;
                    found = true;
                }
            }

            // отбрасываем дробную часть числа
            if (found) {
                currentNumber_10_String = currentNumber_10_String.substring(0, position);
            }

        }

        return currentNumber_10_String;

    }

    //***********************************************************************************************************************************************
    private String HowMuchTimeApproximatelyToGo(long metersToGo) {

        // Builds a rough walking and driving time for a straight-line distance in metres and joins
        // both with a comma.
        String timeText;
        String walkingText; String drivingText;

        // Walking assumes 60 metres per minute, rounded up. For example, 700 m gives 11.67, so 12
        // minutes.
        double distance = metersToGo;

        // ***************
        // Walking: время в минутах при 60 м/мин
        int walkingTimeInt = (int) new BigDecimal(distance / 60.0).setScale(0, RoundingMode.UP).doubleValue();
        String walkingTimeText = String.valueOf(walkingTimeInt);

        // Short times are spelled out exactly; longer ones snap to five-minute buckets. For
        // example, 12 minutes falls in the 11–12 bucket labelled 10 minutes.
        if (walkingTimeInt < 1) {
            walkingText = "идти меньше минуты";
        } else if (walkingTimeInt == 1) {
            walkingText = "идти минуту";
        } else if (walkingTimeInt == 2) {
            walkingText = "идти 2 минуты";
        } else if (walkingTimeInt == 3) {
            walkingText = "идти 3 минуты";
        } else if (walkingTimeInt == 4) {
            walkingText = "идти 4 минуты";
        } else if (walkingTimeInt > 4 && walkingTimeInt < 11) {
            walkingText = "идти " + walkingTimeText + " минут";
        } else if (walkingTimeInt < 13) {
            walkingText = "идти 10 минут";
        } else if (walkingTimeInt >= 13 && walkingTimeInt <= 17) {
            walkingText = "идти 15 минут";
        } else if (walkingTimeInt >= 18 && walkingTimeInt <= 22) {
            walkingText = "идти 20 минут";
        } else if (walkingTimeInt >= 23 && walkingTimeInt <= 27) {
            walkingText = "идти 25 минут";
        } else if (walkingTimeInt >= 28 && walkingTimeInt <= 32) {
            walkingText = "идти 30 минут";
        } else if (walkingTimeInt >= 33 && walkingTimeInt <= 37) {
            walkingText = "идти 35 минут";
        } else if (walkingTimeInt >= 38 && walkingTimeInt <= 42) {
            walkingText = "идти 40 минут";
        } else if (walkingTimeInt >= 43 && walkingTimeInt <= 47) {
            walkingText = "идти 45 минут";
        } else if (walkingTimeInt >= 48 && walkingTimeInt <= 60) {
            // Beyond 80 walking minutes the walking text is empty, and only the driving text is
            // returned.
            walkingText = "идти около часа";
        } else if (walkingTimeInt >= 61 && walkingTimeInt <= 80) {
            walkingText = "идти больше часа";
        } else {
            walkingText = "";
        }

        //***************************************************************************************************
        // Driving: текущая скорость, если больше 11 м/с, иначе 667 м/мин; путь длиннее прямой в 1.2 раза
        double averageSpeed; // m/min
        // A current speed above 11 m/s, about 40 km/h, is used as the driving pace; otherwise 667
        // metres per minute is assumed.
        if (currentSpeedInMetersSec > 11) {
            averageSpeed = currentSpeedInMetersSec * 60;
        } else {
            averageSpeed = 667;
        }

        // The straight-line distance is stretched by 1.2 to allow for roads. For example, 10000 m
        // gives 12000 / 667 = 17.99 minutes, rounded up to 18, which is labelled 20 minutes.
        double drivingTime = distance * 1.2 / averageSpeed; // minutes
        double drivingTimeBig = new BigDecimal(drivingTime).setScale(0, RoundingMode.UP).doubleValue();
        // Hours are used only for the longest bucket. For example, 300000 m gives 539.7 minutes,
        // and 539.7 / 60 = 8.995 rounds up to 9 hours.
        double drivingHoursBig = new BigDecimal(drivingTime / 60).setScale(0, RoundingMode.UP).doubleValue();

        int DrivingTimeInt = (int) drivingTimeBig;
        String drivingTimeText = String.valueOf(DrivingTimeInt);
        String drivingHoursText = String.valueOf((int) drivingHoursBig);

        // Short drives are spelled out exactly; then the text snaps to five-minute, then
        // twenty-minute buckets, ending with whole hours from 221 minutes up.
        if (DrivingTimeInt < 1) {
            drivingText = "ехать меньше минуты";
        } else if (DrivingTimeInt == 1) {
            drivingText = "ехать минуту";
        } else if (DrivingTimeInt == 2) {
            drivingText = "ехать 2 минуты";
        } else if (DrivingTimeInt == 3) {
            drivingText = "ехать 3 минуты";
        } else if (DrivingTimeInt == 4) {
            drivingText = "ехать 4 минуты";
        } else if (DrivingTimeInt > 4 && DrivingTimeInt < 11) {
            drivingText = "ехать " + drivingTimeText + " минут";
        } else if (DrivingTimeInt < 13) {
            drivingText = "ехать 10 минут";
        } else if (DrivingTimeInt >= 13 && DrivingTimeInt <= 17) {
            drivingText = "ехать 15 минут";
        } else if (DrivingTimeInt >= 18 && DrivingTimeInt <= 22) {
            drivingText = "ехать 20 минут";
        } else if (DrivingTimeInt >= 23 && DrivingTimeInt <= 27) {
            drivingText = "ехать 25 минут";
        } else if (DrivingTimeInt >= 28 && DrivingTimeInt <= 32) {
            drivingText = "ехать 30 минут";
        } else if (DrivingTimeInt >= 33 && DrivingTimeInt <= 37) {
            drivingText = "ехать 35 минут";
        } else if (DrivingTimeInt >= 38 && DrivingTimeInt <= 42) {
            drivingText = "ехать 40 минут";
        } else if (DrivingTimeInt >= 43 && DrivingTimeInt <= 47) {
            drivingText = "ехать 45 минут";
        } else if (DrivingTimeInt >= 48 && DrivingTimeInt <= 60) {
            drivingText = "ехать около часа";
        } else if (DrivingTimeInt >= 61 && DrivingTimeInt <= 80) {
            drivingText = "ехать больше часа";
        } else if (DrivingTimeInt >= 81 && DrivingTimeInt <= 100) {
            drivingText = "ехать полтора часа";
        } else if (DrivingTimeInt >= 101 && DrivingTimeInt <= 120) {
            drivingText = "ехать около 2 часов";
        } else if (DrivingTimeInt >= 121 && DrivingTimeInt <= 140) {
            drivingText = "ехать больше 2 часов";
        } else if (DrivingTimeInt >= 141 && DrivingTimeInt <= 160) {
            drivingText = "ехать 2 с половиной часа";
        } else if (DrivingTimeInt >= 161 && DrivingTimeInt <= 180) {
            drivingText = "ехать около 3 часов";
        } else if (DrivingTimeInt >= 181 && DrivingTimeInt <= 200) {
            drivingText = "ехать больше 3 часов";
        } else if (DrivingTimeInt >= 181 && DrivingTimeInt <= 200) {
            drivingText = "ехать больше 3 часов";
        } else if (DrivingTimeInt >= 201 && DrivingTimeInt <= 220) {
            drivingText = "ехать 3 с половиной часа";
        } else if (DrivingTimeInt >= 221) {
            drivingText = "ехать около " + drivingHoursText + " часов";
        } else {
            drivingText = "";
        }

        // Текст ИТОГО
        timeText = walkingText;
        // With empty walking text the driving text stands alone. For example, 700 m gives a
        // 12-minute walk and 840 / 667 = 1.26, so a 2-minute drive, joined with a comma.
        if (walkingText.equals("")) {
            timeText = walkingText + drivingText;
        } else if (!drivingText.equals("")) {
            timeText = walkingText + ", " + drivingText;
        }


        return timeText;

    }

///****************************************************************************************************************
    // network available
    private boolean networkConnected() {
        // Returns true only when an active network exists and reports itself connected.
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // disconnected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        Boolean networkState = (networkInfo != null && networkInfo.isConnected());
        return  networkState;
    }

///****************************************************************************************************************
private void setInputTextSearchAddress() {

    // окно ввода названия населённого пункта
    @SuppressLint("InflateParams") View promptsView = LayoutInflater.from(mContext).inflate(R.layout.dialog_input_text, null);

    // Collects a place name for the geocoder search; the hint comes from a string resource.
    adb = new AlertDialog.Builder(this);

    // set dialog message
    adb.setView(promptsView);

    // Вставляем вопрос
    TextView promptText = promptsView.findViewById(R.id.textView20);
    promptText.setText(mContext.getString(R.string.enter_the_name_of_the_settlement));

    final EditText userInput = (EditText) promptsView
            .findViewById(R.id.input_text);
    userInput.setText("");
    userInput.setHint(mContext.getString(R.string.sakhalin_region_korsakov));

    // set dialog message
    adb.setCancelable(false)
            .setPositiveButton(mContext.getString(R.string.search_verb), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, final int id) {

                    String i = userInput.getText().toString();

                    // An empty name reopens this same dialog instead of searching.
                    if (!i.equals("")) {

                        // The lookup runs off the UI thread; its results come back through
                        // mFoundAddresses and onPostExecute.
                        new AsyncTaskFindAddresses(i).execute();

                    } else {

                        setInputTextSearchAddress();

                    }

                }
            })
            .setNegativeButton(mContext.getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

    // create alert dialog
    AlertDialog alertDialog = adb.create();

    // show it
    alertDialog.show();

}

///****************************************************************************************************************
private String getAddressDescription(Address addressPlacemark) {
    // Joins the non-null parts from country down to locality with ", ". When the country is
    // missing, the text starts with a separator, for example ", Region, Town".
    String Txt = "";

    try {

        // Any exception leaves whatever text was built so far.
        if(addressPlacemark.getCountryName() != null)
            Txt += addressPlacemark.getCountryName();

        if(addressPlacemark.getAdminArea() != null)
            Txt += ", " + addressPlacemark.getAdminArea();

        if(addressPlacemark.getSubAdminArea() != null)
            Txt += ", " + addressPlacemark.getSubAdminArea();

        if(addressPlacemark.getLocality() != null)
            Txt += ", " + addressPlacemark.getLocality();

    } catch (Exception e) {

    }

    return Txt;

}

///****************************************************************************************************************
private void setSingleChoiceFoundAddresses() {

    // объект, который определяет какой пункт в диалоге выбран
    buffer = "0";

    // buffer holds the chosen index as a string, preset to "0" to match the initially checked
    // item.
    adb = new AlertDialog.Builder(mContext);
    // заголовок диалога
    adb.setTitle(mContext.getString(R.string.show_on_map));

    // One description per found address, in the geocoder's order, so a list index is also an index
    // into mFoundAddresses.
    String AddressesDescription[] = new String[mFoundAddresses.size()];

    for (int i = 0; i < mFoundAddresses.size(); i++) {
        AddressesDescription[i] = getAddressDescription(mFoundAddresses.get(i));
    }

    // положительная кнопка показывает выбранный адрес
    adb.setPositiveButton(mContext.getString(R.string.select), new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {

            if (!buffer.equals("")) {
                // The index comes from the list built from the same mFoundAddresses, so it is in
                // range.
                int i = Integer.valueOf(buffer);
                showAddressOnMap(mFoundAddresses.get(i));
            }

            buffer = "";

            dialog.dismiss();

        }
    });

    // кнопка отмены
    adb.setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {

            buffer = "";

            dialog.dismiss();

        }
    });

    // добавляем переключатель
    adb.setSingleChoiceItems(AddressesDescription, 0, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int item) {
            // Stores the tapped position as a string, which the select button parses back with
            // Integer.valueOf.
            buffer = String.valueOf(item);

        }
    });

    // Only the two buttons close the dialog, and both clear buffer.
    adb.setCancelable(false);

    // создаем диалог
    AlertDialog dialog2 = adb.create();

    // отображаем
    dialog2.show();

}

///*****************************************************************************************************************
private void showAddressOnMap(Address addressPlacemark) {

    // Places without coordinates produce a toast instead of a camera move.
    if (addressPlacemark.hasLatitude() && addressPlacemark.hasLongitude()) {
        LatLng LL = new LatLng(addressPlacemark.getLatitude(), addressPlacemark.getLongitude());

        // Zoom 13 with the default bearing and tilt of 0. The camera-move listener then saves this
        // view as the map's stored state.
        CameraUpdate center = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                .target(LL)
                .zoom(13F)
                .build());

        mMap.animateCamera(center);

    } else {
        Toast.makeText(appContext, appContext.getString(R.string.coordinates_not_found),
                Toast.LENGTH_LONG).show();
    }

}

///*****************************************************************************************************************
}
