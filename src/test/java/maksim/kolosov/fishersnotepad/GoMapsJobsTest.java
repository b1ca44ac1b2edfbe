/*
 * Robolectric tests that drive the map screen the way the maps list and the tracks list open it.
 * Each test lays out map folders under the app's external files directory, opens the screen
 * through `open`, and then acts on it with taps, long presses, dialog answers or a simulated
 * location fix. The checks then read the map's markers, polylines and camera, the panel texts and
 * the files the screen wrote. The shared steps come from `MapsKit`. The file helpers `fix`,
 * `tapMarker` and `text` here stack further steps on top of them.
 */
package maksim.kolosov.fishersnotepad;

import static maksim.kolosov.fishersnotepad.MapsKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.Spinner;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The jobs of one map (GoMapsActivity), as MapsActivity and TracksActivity open it. */
@RunWith(RobolectricTestRunner.class)
public class GoMapsJobsTest {

    /**
     * Starts the screen with the two extras it reads: the map folder name and a track id, which
     * may be empty or null. It runs create, start and resume, then drains the main looper so that
     * work posted while starting has run before any check.
     */
    static GoMapsActivity open(String map, String trackId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoMapsActivity.class)
                .putExtra("Selected Map", map).putExtra("Track Id", trackId);
        // `setup()` carries the activity through to the resumed state, so the map fragment is
        // attached by the time `map` asks for it.
        GoMapsActivity activity = Robolectric.buildActivity(GoMapsActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Two stored points become two markers, and the three lines of the track files become one
     * polyline of three points.
     */
    @Test
    public void showsThePointsAndTheTrack() throws Exception {
        point("Озеро", "Мыс", "46.5", "142.5");
        point("Озеро", "Залив", "46.6", "142.7");
        // Each coordinate of the track is one line, and the n-th lines of Latitude.txt and
        // Longitude.txt make the n-th vertex.
        write("Tracks/2024_05_01_060000/Latitude.txt", "46.51", "46.52", "46.53");
        write("Tracks/2024_05_01_060000/Longitude.txt", "142.51", "142.52", "142.53");

        GoogleMap map = map(open("Озеро", "2024_05_01_060000"));

        // Only the two points of Maps/Озеро become markers; the track adds a polyline and no
        // marker.
        assertEquals(2, map.getMarkers().size());
        PolylineOptions track = map.getPolylines().get(0);
        assertEquals(3, track.getPoints().size());
        assertEquals(Color.GREEN, track.getColor());
        // 46.52 is the middle of the three track latitudes, and with a tolerance of 0.01 the
        // camera must end up on the track.
        assertEquals(46.52, map.getCameraPosition().target.latitude, 0.01);
    }

    /**
     * A point name is checked before anything is written: a rejected name shows a toast and
     * creates no folder, and a second long press with a valid name stores the point.
     */
    @Test
    public void aLongPressAddsAPointAndItsNameIsChecked() throws Exception {
        file("Maps/Озеро").mkdirs();
        GoMapsActivity activity = open("Озеро", "");
        GoogleMap map = map(activity);
        View view = mapView(activity);
        // The centre pixel is projected to a LatLng before the press, so the stored latitude can
        // be compared with exactly the place that was pressed.
        Point centre = new Point(view.getWidth() / 2, view.getHeight() / 2);
        LatLng target = map.getProjection().fromScreenLocation(centre);

        longPress(view, centre.x, centre.y);
        // The first answer is refused; the toast checked below is the one this answer raised.
        answer("это я");
        assertEquals("В названии метки использованы запрещённые символы", ShadowToast.getTextOfLatestToast());
        longPress(view, centre.x, centre.y);
        answer("Камень");

        // The new point is saved as Points/<name>/Latitude.txt under the map folder, holding the
        // projected latitude to within 1e-6.
        assertEquals(target.latitude, Double.parseDouble(read("Maps/Озеро/Points/Камень/Latitude.txt")), 1e-6);
        assertFalse(file("Maps/Озеро/Points/это я").exists());
        Marker marker = map.getMarkers().get(0);
        assertEquals("Камень", marker.getTitle());
        // After being added, the new marker opens its info window, and the panel under the map
        // takes its title.
        assertTrue(marker.isInfoWindowShown());
        assertEquals("Камень", ((TextView) activity.findViewById(R.id.textView85)).getText().toString());
    }

    /** The system grants the location permission the screen asked for, then the device has a fix. */
    static void fix(GoMapsActivity activity, double lat, double lon, float speed) {
        String fine = Manifest.permission.ACCESS_FINE_LOCATION;
        // The permission is granted in the shadow application as well as reported to the activity,
        // so that the screen can then enable its own location layer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(fine);
        // Request code 1 and a single granted result are handed straight to the activity's
        // callback, as if the system dialog had been answered.
        activity.onRequestPermissionsResult(1, new String[]{fine}, new int[]{PackageManager.PERMISSION_GRANTED});
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5);
        location.setSpeed(speed);
        // A current timestamp makes the fix a fresh one. `setSpeed` is in metres per second, and
        // the driving-time checks depend on it.
        location.setTime(System.currentTimeMillis());
        // The shadow LocationManager delivers the fix to the registered listeners. The idle that
        // follows lets the screen redraw its coordinate line and panel.
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(location);
        idle();
    }

    /**
     * Taps each marker with this title at its own screen pixel, which the map projection gives, so
     * the screen sees a real marker click and not a direct call.
     */
    static void tapMarker(GoMapsActivity activity, GoogleMap map, String title) {
        for (Marker marker : map.getMarkers()) {
            if (marker.getTitle().equals(title)) {
                Point p = map.getProjection().toScreenLocation(marker.getPosition());
                tap(mapView(activity), p.x, p.y);
            }
        }
    }

    /**
     * Reads the current text of a TextView on the screen by its view id.
     */
    static String text(GoMapsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A long press on a marker and a drag to the lower right move it. Moving down the screen is
     * moving south, so its latitude drops below 46.4, and both coordinate files take the new
     * position.
     */
    @Test
    public void draggingAPointMovesIt() throws Exception {
        point("Озеро", "Мыс", "46.5", "142.5");
        GoMapsActivity activity = open("Озеро", "");
        GoogleMap map = map(activity);
        Marker marker = map.getMarkers().get(0);
        Point p = map.getProjection().toScreenLocation(marker.getPosition());

        // The finger goes down on the marker and is held past the long-press timeout. It then
        // moves by (60, 30) and (120, 60) pixels before it lifts.
        longPress(mapView(activity), p.x, p.y, p.x + 60, p.y + 30, p.x + 120, p.y + 60);

        assertTrue(marker.getPosition().latitude < 46.4);
        assertEquals(marker.getPosition().latitude, Double.parseDouble(read("Maps/Озеро/Points/Мыс/Latitude.txt")), 1e-6);
        assertEquals(marker.getPosition().longitude, Double.parseDouble(read("Maps/Озеро/Points/Мыс/Longitude.txt")), 1e-6);
    }

    /**
     * A fix 0.01° north of the point shows my coordinates in the top line, then tapping the marker
     * opens the panel with the point's name, its stored coordinates and the distance and times
     * from the fix.
     */
    @Test
    public void theMarkerPanelShowsTheStoredCoordinatesAndTheWayFromMe() throws Exception {
        point("Озеро", "Мыс", "46.5", "142.5");
        GoMapsActivity activity = open("Озеро", "");
        GoogleMap map = map(activity);
        // The fix also turns on the map's own location layer, which the next line checks.
        fix(activity, 46.51, 142.5, 0);
        assertTrue(map.isMyLocationEnabled());
        assertTrue(text(activity, R.id.textView39).startsWith("46.51 с. ш., 142.5 в. д."));

        tapMarker(activity, map, "Мыс");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.LLunderMap).getVisibility());
        assertEquals("Мыс", text(activity, R.id.textView85));
        assertEquals("46.5 с. ш., 142.5 в. д.", text(activity, R.id.textView86));
        // 0.01° of latitude is about 1.11 km, and the panel shows it as 1.2 km, with a walking
        // time and, at zero speed, a driving time as well.
        assertEquals("от меня 1.2 км,\nидти 20 минут, ехать 2 минуты", text(activity, R.id.textView87));
        // A tap near the corner of the map hits no marker and closes the panel.
        tap(mapView(activity), 5, 5);
        assertEquals(View.GONE, activity.findViewById(R.id.LLunderMap).getVisibility());
    }

    /**
     * 1° of latitude is about 111 km. At 20 m/s (72 km/h) that is about 1.5 hours, so the panel
     * shows only a driving time of about 2 hours and no walking time.
     */
    @Test
    public void aFarPointGivesOnlyTheDrivingTimeAtTheCurrentSpeed() throws Exception {
        point("Озеро", "Исток", "47.5", "142.5");
        GoMapsActivity activity = open("Озеро", "");
        GoogleMap map = map(activity);
        fix(activity, 46.5, 142.5, 20);

        tapMarker(activity, map, "Исток");

        assertEquals("от меня 111 км,\nехать около 2 часов", text(activity, R.id.textView87));
    }

    /**
     * Clicking the panel opens its action list. Renaming moves the point's folder under the new
     * name and keeps its files. Deleting removes the folder and the marker and hides the panel.
     */
    @Test
    public void aPointIsRenamedAndDeletedFromItsPanel() throws Exception {
        point("Озеро", "Мыс", "46.5", "142.5");
        point("Озеро", "Залив", "46.6", "142.7");
        GoMapsActivity activity = open("Озеро", "");
        GoogleMap map = map(activity);
        tapMarker(activity, map, "Мыс");

        // The panel keeps the point chosen by the earlier marker tap, so its actions work on that
        // point.
        activity.findViewById(R.id.LLunderMap).performClick();
        choose("Изменить название метки");
        answer("Коряга");
        assertEquals("46.5", read("Maps/Озеро/Points/Коряга/Latitude.txt"));
        assertFalse(file("Maps/Озеро/Points/Мыс").exists());
        assertEquals("Коряга", text(activity, R.id.textView85));

        activity.findViewById(R.id.LLunderMap).performClick();
        choose("Удалить метку");
        assertFalse(file("Maps/Озеро/Points/Коряга").exists());
        assertEquals(1, map.getMarkers().size());
        assertEquals("Залив", map.getMarkers().get(0).getTitle());
        assertEquals(View.GONE, activity.findViewById(R.id.LLunderMap).getVisibility());
    }

    /**
     * The spinner's second entry is the satellite type. It is saved in MapType.txt, applied to the
     * map and restored at the next open, and the zoom button's text turns white over that
     * background.
     */
    @Test
    public void theMapTypeIsChosenAndKept() throws Exception {
        file("Maps/Озеро").mkdirs();
        GoMapsActivity activity = open("Озеро", "");
        GoogleMap map = map(activity);

        ((Spinner) activity.findViewById(R.id.spinner3)).setSelection(1);
        idle();
        assertEquals("Satellite", read("Maps/Озеро/MapType.txt"));
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.textView309)).getCurrentTextColor());

        // A second activity on the same map folder reads MapType.txt at start, which is what shows
        // that the type is kept.
        GoMapsActivity again = open("Озеро", "");
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map(again).getMapType());
        assertEquals(1, ((Spinner) again.findViewById(R.id.spinner3)).getSelectedItemPosition());
    }

    /**
     * The toggle hides the coordinate line and switches its own label. A fresh open of the same
     * map still has the line hidden, and showing it again leaves no HideCoordinates.txt in the map
     * folder.
     */
    @Test
    public void myCoordinatesAreHiddenAndShown() throws Exception {
        file("Maps/Озеро").mkdirs();
        GoMapsActivity activity = open("Озеро", "");
        TextView toggle = activity.findViewById(R.id.textView43);

        // The first click hides the line; the second click, further down, brings it back.
        toggle.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.textView39).getVisibility());
        assertEquals("показать", toggle.getText().toString());
        assertEquals(View.GONE, open("Озеро", "").findViewById(R.id.textView39).getVisibility());

        toggle.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textView39).getVisibility());
        assertFalse(file("Maps/Озеро/HideCoordinates.txt").exists());
    }

    /**
     * The map opens at zoom 2. One click on each "in" button adds one zoom step or 10° of tilt,
     * and one click on each "out" button takes it back. The new zoom is written to
     * CurrentZoom.txt.
     */
    @Test
    public void theButtonsZoomAndTilt() throws Exception {
        point("Озеро", "Мыс", "46.5", "142.5");
        GoMapsActivity activity = open("Озеро", "");
        GoogleMap map = map(activity);

        // The idle after each click lets the camera change land before it is read.
        activity.findViewById(R.id.textView309).performClick();
        idle();
        assertEquals(3, map.getCameraPosition().zoom, 0);
        assertEquals("3.0", read("Maps/Озеро/CurrentZoom.txt"));
        activity.findViewById(R.id.textView314).performClick();
        idle();
        assertEquals(10, map.getCameraPosition().tilt, 0);
        activity.findViewById(R.id.textView310).performClick();
        activity.findViewById(R.id.textView315).performClick();
        idle();
        assertEquals(2, map.getCameraPosition().zoom, 0);
        assertEquals(0, map.getCameraPosition().tilt, 0);
    }

    /**
     * In the list of the map's points, the positive button alone shows the item that is
     * preselected, and choosing "Залив" moves the camera onto it and leaves only its info window
     * open.
     */
    @Test
    public void thePointsListShowsTheChosenPoint() throws Exception {
        point("Озеро", "Мыс", "46.5", "142.5");
        point("Озеро", "Залив", "46.6", "142.7");
        GoMapsActivity activity = open("Озеро", "");
        GoogleMap map = map(activity);

        // The preselected first point is shown without a tap.
        activity.findViewById(R.id.textView44).performClick();
        choose("Список меток карты");
        // The list dialog is read before it is pressed, because the order of its items is not
        // fixed here.
        AlertDialog points = dialog();
        String first = points.getListView().getAdapter().getItem(0).toString();
        press(points, DialogInterface.BUTTON_POSITIVE);
        assertEquals(first, text(activity, R.id.textView85));

        // The menu is opened again, because the first pick closed the list.
        activity.findViewById(R.id.textView44).performClick();
        choose("Список меток карты");
        choose("Залив");

        assertEquals("Залив", text(activity, R.id.textView85));
        assertEquals(46.6, map.getCameraPosition().target.latitude, 1e-6);
        for (Marker marker : map.getMarkers()) {
            assertEquals(marker.getTitle().equals("Залив"), marker.isInfoWindowShown());
        }
    }

    /**
     * Renaming the map moves its folder, with its points, and restarts the screen on the new name.
     * Deleting asks for confirmation, then removes the folder and finishes the screen.
     */
    @Test
    public void theMapIsRenamedAndDeleted() throws Exception {
        point("Озеро", "Мыс", "46.5", "142.5");
        GoMapsActivity activity = open("Озеро", "");
        activity.findViewById(R.id.textView44).performClick();
        choose("Изменить название карты");
        answer("Большое озеро");

        // The screen finishes itself after the rename and starts a new one that carries the new
        // name in "Selected Map".
        assertTrue(activity.isFinishing());
        assertEquals("46.5", read("Maps/Большое озеро/Points/Мыс/Latitude.txt"));
        assertFalse(file("Maps/Озеро").exists());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("Большое озеро", next.getStringExtra("Selected Map"));

        // Opening with a null track id must work as well as with an empty one.
        GoMapsActivity renamed = open("Большое озеро", null);
        renamed.findViewById(R.id.textView44).performClick();
        choose("Удалить карту");
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(renamed.isFinishing());
        assertFalse(file("Maps/Большое озеро").exists());
    }

    /**
     * Both share actions start an ACTION_SEND intent whose text is a maps link ending in
     * "loc:<lat>,<lon>". One carries the last fix, and the other carries the chosen point's stored
     * coordinates.
     */
    @Test
    public void myCoordinatesAndAPointsAreShared() throws Exception {
        point("Озеро", "Мыс", "46.5", "142.5");
        GoMapsActivity activity = open("Озеро", "");
        GoogleMap map = map(activity);
        // Without a fix there are no coordinates of my own to share, so the fix must come first.
        fix(activity, 46.51, 142.5, 0);

        activity.findViewById(R.id.textView44).performClick();
        choose("Поделиться своими координатами");
        Intent mine = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mine.getAction());
        assertEquals("https://maps.google.com/maps?q=loc:46.51,142.5", mine.getStringExtra(Intent.EXTRA_TEXT));

        tapMarker(activity, map, "Мыс");
        activity.findViewById(R.id.LLunderMap).performClick();
        choose("Поделиться координатами метки");
        Intent its = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://maps.google.com/maps?q=loc:46.5,142.5", its.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * A settlement name is looked up off the main thread. The results are listed as "country,
     * region, name", and choosing one centres the camera on it at zoom 13.
     */
    @Test
    public void aSettlementIsFoundAndShown() throws Exception {
        file("Maps/Озеро").mkdirs();
        GoMapsActivity activity = open("Озеро", "");
        GoogleMap map = map(activity);

        activity.findViewById(R.id.textView44).performClick();
        choose("Поиск населённых пунктов");
        answer("Никольское");
        // `idle` alone would not wait for the background work, so `settle` gives it real time and
        // then pushes its result through the main looper.
        settle();
        ListView found = dialog().getListView();
        assertEquals(3, found.getAdapter().getCount());
        assertEquals("Россия, Вологодская область, Никольское", found.getAdapter().getItem(1).toString());
        choose("Россия, Вологодская область, Никольское");
        idle();

        // The camera is expected on the chosen settlement's latitude, 59.533333, to within 1e-6.
        assertEquals(59.533333, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(13, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void theSearchIsRefusedOffline() throws Exception {
        file("Maps/Озеро").mkdirs();
        GoMapsActivity activity = open("Озеро", "");
        // With no active network, choosing the search shows the no-connection toast and opens no
        // input dialog.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        activity.findViewById(R.id.textView44).performClick();
        choose("Поиск населённых пунктов");

        assertEquals(activity.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
    }

    /**
     * One zoom-in step and a pan change the camera. A fresh open of the same map then starts at
     * the same target and zoom, so the camera is saved when the screen is left.
     */
    @Test
    public void theCameraIsKeptAcrossOpens() throws Exception {
        file("Maps/Пруд").mkdirs();
        GoMapsActivity activity = open("Пруд", "");
        GoogleMap map = map(activity);
        activity.findViewById(R.id.textView309).performClick();
        idle();
        View view = mapView(activity);
        // The pan starts at the middle of the map and jumps 200 px right and 100 px up in a single
        // move.
        swipe(view, view.getWidth() / 2f, view.getHeight() / 2f, 200, -100);
        LatLng seen = map.getCameraPosition().target;

        // The first activity is still alive, and the second one reads whatever it saved.
        GoogleMap again = map(open("Пруд", ""));

        assertEquals(seen.latitude, again.getCameraPosition().target.latitude, 1e-5);
        assertEquals(seen.longitude, again.getCameraPosition().target.longitude, 1e-5);
        assertEquals(3, again.getCameraPosition().zoom, 0);
    }
}
