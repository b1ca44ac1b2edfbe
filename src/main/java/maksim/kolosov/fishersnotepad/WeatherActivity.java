/*
 * Shows current weather for stations near a long-pressed map point, a forecast for a tapped
 * station and the current moon day, and copies the first station's values into today's fishing
 * folder. Map long presses and list taps start plain threads that fetch JSON and then raise
 * waitingForJSONdata. A one-second timer on the UI thread polls that flag and, depending on
 * forecastDisplayed, draws either the station list or the forecast list. When a network is up at
 * startup, the moon-day page is fetched into doc and then parsed on timer ticks while the station
 * view is shown. The camera position persists in three text files and is restored once the map is
 * ready. Address search runs the geocoder in an AsyncTask and only moves the camera.
 */
package maksim.kolosov.fishersnotepad;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Activity that is also the map callback: getMapAsync in onCreate hands the map to onMapReady.
 * Until then mMap is null and neither the long-press nor the camera listener exists, so no station
 * request can start before the map is ready.
 */
public class WeatherActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Paths under the app's external files folder, built in onCreate. Each of the three
     * LatestRequest files holds one number as text. They are written on every long press and every
     * camera move, and read back in onMapReady to reopen the last view.
     */
    String ProgramFilesDirectory, WeatherDirectory, FishingsDirectory, LatestRequestLatLngDirectory,
            LatestRequestLatitudeFile, LatestRequestLongitudeFile, LatestRequestZoomFile;
    /**
     * Static so the static fetch helpers can read it. Each onCreate overwrites it with the
     * resource value before any fetch thread is started, so every instance shares the same key.
     */
    static String apiKey;

    private GoogleMap mMap;

    Context appContext;

    Context mContext;

    AlertDialog.Builder adb;

    AlertDialog mAlertDialog;

    /**
     * Index of the address picked in the search-result dialog, kept as text. It is "0" when the
     * dialog opens, matching the preselected first item, and "" after either button is pressed.
     */
    String buffer;

    private Geocoder geocoder;

    /**
     * Assigned by the geocoder on the AsyncTask's worker thread and read on the UI thread in
     * onPostExecute and in the choice dialog. A lookup that throws does not assign it.
     */
    List<Address> mFoundAddresses;

    /**
     * Gate for saving the camera position on each move. Only onMapReady sets it true, after it has
     * started the first camera animation; onCreate resets it to false.
     */
    boolean listenToCameraMove = false;

    /**
     * Latest parsed API answers: currentJSON holds the station search, forecastJSON the forecast
     * for one station. Each is null while its request is pending or after that request failed.
     */
    JSONObject currentJSON, forecastJSON;

    /**
     * A fetch thread sets waitingForJSONdata only after it has stored a non-null result, and the
     * timer clears it only after drawing. forecastDisplayed chooses which result the timer draws.
     * It also makes Back and Up return to the station list instead of leaving the activity.
     */
    Boolean waitingForJSONdata = false, forecastDisplayed = false;

    TextView textView, textView6, textView112, textView55;

    /**
     * Station names in the order of the last drawn result. A list tap uses its row position as an
     * index here, and the export toast names stations[0].
     */
    String[] stations;

    LinearLayout hLin1, hLin2;

    SimpleAdapter sAdapter;

    /**
     * Rows for whichever SimpleAdapter was built last. Each map's keys are ATTRIBUTE constants,
     * and its values are bound to the view ids listed at the same position in the matching to
     * array.
     */
    ArrayList<Map<String, Object>> data;

    /**
     * Keys binding a station row's values to the views of w_list_item_2. The from and to arrays in
     * DisplayWeatherInfo pair these keys with view ids by position, so both arrays must keep the
     * same order.
     */
    final String ATTRIBUTE_STATION_NUMBER = "STATION_NUMBER";
    final String ATTRIBUTE_STATION_NAME = "STATION_NAME";
    final String ATTRIBUTE_STATION_DATA = "STATION_DATA";
    final String ATTRIBUTE_STATION_DATA_1 = "STATION_DATA_1";
    final String ATTRIBUTE_STATION_DATA_2 = "STATION_DATA_2";
    final String ATTRIBUTE_STATION_IMAGE = "STATION_IMAGE";

    /**
     * Keys for forecast rows of w_list_item_4. IMAGE and PRESSURE_CHANGE carry drawable ids; the
     * other keys carry display text.
     */
    final String ATTRIBUTE_FORECAST_TIME = "ATTRIBUTE_FORECAST_TIME";
    final String ATTRIBUTE_FORECAST_IMAGE = "ATTRIBUTE_FORECAST_IMAGE";
    final String ATTRIBUTE_FORECAST_TEMPERATURE = "ATTRIBUTE_FORECAST_TEMPERATURE";
    final String ATTRIBUTE_FORECAST_PRESSURE = "ATTRIBUTE_FORECAST_PRESSURE";
    final String ATTRIBUTE_FORECAST_PRESSURE_CHANGE = "ATTRIBUTE_FORECAST_PRESSURE_CHANGE";
    final String ATTRIBUTE_FORECAST_WIND_DIRECTION = "ATTRIBUTE_FORECAST_WIND_DIRECTION";
    final String ATTRIBUTE_FORECAST_WIND_FORCE = "ATTRIBUTE_FORECAST_WIND_FORCE";
    final String ATTRIBUTE_FORECAST_HUMIDITY = "ATTRIBUTE_FORECAST_HUMIDITY";

    ListView listView, listView1;

    /**
     * Name of the tapped station, shown in the forecast heading once the forecast arrives.
     */
    String selectedStation;

    /**
     * Moon-day page fetched at startup. It stays null if there was no network or the fetch threw,
     * and then the timer never tries to parse it.
     */
    Document doc;

    String htmlText;

    /**
     * Values of the first station of the last result, reset to "" on each long press and filled by
     * DisplayWeatherInfo; moonDayForExport is set by DisplayMoonDayInfo instead. An empty string
     * means that factor is skipped on export.
     */
    String weatherDescriptionForExport = "", temperatureForExport = "", windDirectionForExport = "",
            pressureForExport = "", humidityForExport = "", windSpeedForExport = "", moonDayForExport = "";

    /**
     * Coordinates of the first station as text. The forecast uses them to estimate the local time
     * offset and to decide day or night for every forecast point.
     */
    String currentNearestStationLatitude, currentNearestStationLongitude;

    /**
     * Polls once a second for finished fetches and for the moon-day page. It is cancelled in
     * onDestroy.
     */
    private Timer Timer1;
    private MyTimerTask MyTimerTask1;

    /**
     * Number of the latest long-press request; only that request may set currentJSON.
     */
    private int currentRequestId = 0;

    /**
     * Sets up paths, views and listeners, then starts three independent jobs: the map load, the
     * moon-day fetch and the polling timer. The timer may tick before the map is ready. That
     * causes no drawing, because only a long press on the map can lead to waitingForJSONdata being
     * set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);

        setTitle(getString(R.string.weather));

        buffer = "";

        apiKey = getString(R.string.openweathermap_key);

        mContext = this;
        appContext = getApplicationContext();
        geocoder = new Geocoder(mContext);

        listenToCameraMove = false;

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapW);
        mapFragment.getMapAsync(this);


        // getExternalFilesDir(null) is the app's own external storage folder. Each created folder
        // path feeds the next call, so the LatestRequestCoordinates folder is created inside the
        // Weather folder.
        ProgramFilesDirectory = getExternalFilesDir(null).getPath();
        WeatherDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, "Weather");
        FishingsDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, "Fishings");
        LatestRequestLatLngDirectory = IOfunctions.CreateFolderIfNotExistsString(WeatherDirectory, "LatestRequestCoordinates");
        LatestRequestLatitudeFile = IOfunctions.PathCombine(LatestRequestLatLngDirectory, "Latitude.txt");
        LatestRequestLongitudeFile = IOfunctions.PathCombine(LatestRequestLatLngDirectory, "Longitude.txt");
        LatestRequestZoomFile = IOfunctions.PathCombine(LatestRequestLatLngDirectory, "Zoom.txt");

        textView = (TextView) findViewById(R.id.textViewW);
        textView6 = (TextView) findViewById(R.id.textView6w);
        textView55 = (TextView) findViewById(R.id.textView55w);
        textView112 = (TextView) findViewById(R.id.textView112);

        listView = (ListView) findViewById(R.id.listViewW);
        listView1 = (ListView) findViewById(R.id.listView1w);

        hLin1 = (LinearLayout) findViewById(R.id.hLin1w);
        hLin2 = (LinearLayout) findViewById(R.id.hLin2w);

        // The moon-day fetch is attempted only when a network is up at start. Otherwise doc stays
        // null for the life of the activity, and the moon-day line is never shown.
        if (NetworkConnected())
        {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try
                    {
                        DateTimeZone TimeZoneOffsetNow;
                        TimeZoneOffsetNow = DateTimeZone.forOffsetHours(3);
                        DateTime currentDateTime;
                        // The device's current wall-clock fields are rebuilt at a fixed +3 hour
                        // offset and turned into Unix seconds. For example, if the device clock
                        // reads 15:00, the instant sent is 15:00 at +03:00, which is 12:00 UTC,
                        // whatever the device's own zone is.
                        currentDateTime = DateTime.now(DateTimeZone.forOffsetMillis(TimeZone.getDefault().getOffset(DateTime.now().getMillis())));
                        String date = String.valueOf(new DateTime(currentDateTime.getYear(), currentDateTime.getMonthOfYear(),
                                currentDateTime.getDayOfMonth(), currentDateTime.getHourOfDay(), currentDateTime.getMinuteOfHour(),
                                currentDateTime.getSecondOfMinute(), TimeZoneOffsetNow).getMillis() / 1000);
                        String url = "http://moon-today.com/api/index.php?get=moonday&time=" + date;
                        // Jsoup parses the reply as HTML. DisplayMoonDayInfo later searches the
                        // document's text form for the moonday key. An IOException is swallowed
                        // and leaves doc null.
                        doc = Jsoup.connect(url).get();
                    } catch (IOException e)
                    {
                    }
                }
            };
            thread.start();
        }

        // The timer starts after 200 ms and repeats every 1000 ms. Its task only posts work to the
        // UI thread, so the drawing and the shared flags are handled there.
        Timer1 = new Timer();
        MyTimerTask1 = new MyTimerTask();
        Timer1.schedule(MyTimerTask1, 200, 1000);

        // Asks for both location permissions, with request code 0, if either one is missing. The
        // map and weather code below run the same way whatever the answer is.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.ACCESS_FINE_LOCATION , android.Manifest.permission.ACCESS_COARSE_LOCATION }, 0 );
        }

        // The moon-day line opens MoonDaysActivity. The line is shown only after the page has been
        // parsed.
        textView55.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MoonDaysActivity.class);
                startActivity(intent);
            }
        });

        // The export line is made visible by the timer only after station data has been drawn and
        // today's fishing folder exists.
        textView112.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExportWeatherDataToFishing();
            }
        });

        // getSupportActionBar returns null when the theme has no action bar, so this setup assumes
        // one. The Up button is then handled under android.R.id.home in onOptionsItemSelected.
        ActionBar a = getSupportActionBar();
        a.setHomeButtonEnabled(true);
        a.setDisplayHomeAsUpEnabled(true);

    }

    /**
     * From the forecast, Back first returns to the station list, so a second press is needed to
     * close the activity.
     */
    @Override
    public void onBackPressed() {
        if (forecastDisplayed)
        {
            GoBackFromForecastToCurrentWeather();
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Cancelling the timer here stops its task from posting UI work for an activity that is being
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        Timer1.cancel();
        super.onDestroy();
    }

    /**
     * The item is added without an id, so onOptionsItemSelected recognises it by its title
     * "Search". Renaming the title means changing the case label there too.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add("Search");
        item.setIcon(android.R.drawable.ic_menu_search);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up mirrors Back: it leaves the forecast if one is shown, or else finishes the activity.
        // The search item opens the address prompt only when a network is up.
        switch (item.getItemId())
        {
            case android.R.id.home:
                if (forecastDisplayed)
                {
                    GoBackFromForecastToCurrentWeather();
                }
                else
                {
                    finish();
                }
                break;
            default:
                switch (item.getTitle().toString())
                {
                    case "Search":
                        if (NetworkConnected())
                        {
                            setInputTextSearchAddress();
                        }
                        else
                        {
                            Toast.makeText(appContext, mContext.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
                        }
                        break;
                }
                break;
        }

        // The superclass call runs for every item, after the local handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Restores the last saved view. It then installs the long-press listener, which starts a
     * station search, and the camera listener, which saves the view.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;

        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

        // Both the latitude and the longitude file must exist to restore. Any parse failure is
        // swallowed. It then skips both the camera move and the setting of listenToCameraMove, so
        // camera moves are not saved for the rest of this activity's life.
        if (IOfunctions.FileExists(LatestRequestLatitudeFile) && IOfunctions.FileExists(LatestRequestLongitudeFile))
        {
            Double latitude, longitude;
            float zoom;

            try
            {

                latitude = Double.valueOf(IOfunctions.TryReadStringFromFileHundredTimesString(LatestRequestLatitudeFile));
                longitude = Double.valueOf(IOfunctions.TryReadStringFromFileHundredTimesString(LatestRequestLongitudeFile));

                // Zoom falls back to 9 when only the zoom file is missing.
                zoom = (IOfunctions.FileExists(LatestRequestZoomFile)) ? Float.valueOf(IOfunctions.TryReadStringFromFileHundredTimesString(LatestRequestZoomFile)) : 9.0f;

                LatLng myCoordinates = new LatLng(latitude, longitude);
                CameraPosition cameraPosition = new CameraPosition.Builder().target(myCoordinates).zoom(zoom).build();
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                listenToCameraMove = true;

            } catch (Exception se)
            {

            }
        }
        else
        {
            // When there is no saved position, the camera goes to a fixed point at zoom 2, which
            // shows a wide area.
            LatLng myCoordinates = new LatLng(61.5, 117.5);
            CameraPosition cameraPosition = new CameraPosition.Builder().target(myCoordinates).zoom(2.0f).build();
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            listenToCameraMove = true;
        }

        mMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                // A long press clears the markers and the old export values, saves the point and
                // the zoom, and fetches stations near the point on a new thread. Offline it only
                // shows a toast and leaves the current list as it is.
                if (NetworkConnected())
                {
                    // The export line is hidden until the new result has been drawn. This stops
                    // values from being exported while they are being reset.
                    textView112.setVisibility(View.GONE);

                    mMap.clear();

                    weatherDescriptionForExport = "";
                    temperatureForExport = "";
                    windDirectionForExport = "";
                    pressureForExport = "";
                    humidityForExport = "";
                    windSpeedForExport = "";

                    // BigDecimal(double) keeps the double's exact binary value. Scale 6 with
                    // RoundingMode.UP rounds away from zero. For example, 55.1234561 becomes
                    // 55.123457 and -37.1234561 becomes -37.123457.
                    Double latitude = latLng.latitude;
                    BigDecimal bigDecimalLatitude = new BigDecimal(latitude);
                    bigDecimalLatitude = bigDecimalLatitude.setScale(6, RoundingMode.UP);
                    latitude = bigDecimalLatitude.doubleValue();

                    Double longitude = latLng.longitude;
                    BigDecimal bigDecimalLongitude = new BigDecimal(longitude);
                    bigDecimalLongitude = bigDecimalLongitude.setScale(6, RoundingMode.UP);
                    longitude = bigDecimalLongitude.doubleValue();

                    String latitudeString = String.valueOf(latitude);
                    String longitudeString = String.valueOf(longitude);

                    // The same strings go into the files and into the request URL, so onMapReady
                    // later reopens exactly the point that was requested.
                    IOfunctions.TryWriteStringToFileHundredTimes(String.valueOf(latitudeString), LatestRequestLatitudeFile);
                    IOfunctions.TryWriteStringToFileHundredTimes(String.valueOf(longitudeString), LatestRequestLongitudeFile);
                    IOfunctions.TryWriteStringToFileHundredTimes(String.valueOf(mMap.getCameraPosition().zoom), LatestRequestZoomFile);

                    // Inside the lock, the new id makes any thread still running for an earlier
                    // press drop its result. Clearing currentJSON keeps the timer from drawing the
                    // old answer while this one loads.
                    final int requestId;
                    synchronized (WeatherActivity.this)
                    {
                        requestId = ++currentRequestId;
                        currentJSON = null;
                    }
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            // The network call runs outside the lock, so a slow reply does not
                            // make the UI thread wait on the monitor during the next long press.
                            JSONObject json = getJSONByCoordinates(latitudeString, longitudeString);
                            synchronized (WeatherActivity.this)
                            {
                                // Only the latest long press may set the result.
                                if (requestId != currentRequestId)
                                {
                                    return;
                                }
                                // A null result, from a failed fetch or an API error code, is
                                // stored but does not raise the flag. In that case nothing is
                                // drawn and the status text keeps the loading message.
                                currentJSON = json;
                                if (json != null)
                                {
                                    waitingForJSONdata = true;
                                }
                            }
                        }
                    };
                    thread.start();

                    // Shows the loading message until the timer replaces it with the station-count
                    // heading after drawing.
                    textView.setText("Загрузка данных ...");
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Для загрузки погодных данных необходимо подключение к интернету!", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Once enabled, saves the camera target and the zoom on every move, with the same
        // six-digit rounding as the long press. A later onMapReady then reopens the last viewed
        // place even if no new request was made.
        mMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                if (listenToCameraMove)
                {
                    Double latitude, longitude;

                    latitude = mMap.getCameraPosition().target.latitude;
                    BigDecimal bigDecimalLatitude = new BigDecimal(latitude);
                    bigDecimalLatitude = bigDecimalLatitude.setScale(6, RoundingMode.UP);
                    latitude = bigDecimalLatitude.doubleValue();

                    IOfunctions.TryWriteStringToFileHundredTimes(String.valueOf(latitude), LatestRequestLatitudeFile);

                    longitude = mMap.getCameraPosition().target.longitude;
                    BigDecimal bigDecimalLongitude = new BigDecimal(longitude);
                    bigDecimalLongitude = bigDecimalLongitude.setScale(6, RoundingMode.UP);
                    longitude = bigDecimalLongitude.doubleValue();

                    IOfunctions.TryWriteStringToFileHundredTimes(String.valueOf(longitude), LatestRequestLongitudeFile);

                    IOfunctions.TryWriteStringToFileHundredTimes(String.valueOf(mMap.getCameraPosition().zoom), LatestRequestZoomFile);
                }
            }
        });

    }

    /**
     * Runs on the UI thread from the timer once currentJSON is set. It reads the list array and
     * fills parallel per-station arrays with display text, keeping the first station's values for
     * export. It then builds the adapter rows, adds one marker per station and sets the row tap
     * that opens a forecast. Any exception that escapes the inner catches ends in a single error
     * toast, and whatever was already set on screen stays.
     */
    private void DisplayWeatherInfo() {
        try
        {
            JSONArray json = currentJSON.getJSONArray("list");

            int jsonSize = json.length();

            String weatherData = "";

            // An empty list still installs an empty adapter, so the previous stations disappear.
            if (jsonSize <= 0)
            {
                Toast.makeText(this, "Не найдено ни одной метеостанции", Toast.LENGTH_LONG).show();

                textView.setText("Нет данных");
                textView112.setVisibility(View.GONE);

                data = new ArrayList<>(0);

                String[] from = {ATTRIBUTE_STATION_NUMBER, ATTRIBUTE_STATION_NAME, ATTRIBUTE_STATION_DATA, ATTRIBUTE_STATION_DATA_1, ATTRIBUTE_STATION_DATA_2, ATTRIBUTE_STATION_IMAGE};
                int[] to = {R.id.textView1w, R.id.textView2w, R.id.textView3w, R.id.textView4w, R.id.textView5w, R.id.imageView11w};

                sAdapter = new SimpleAdapter(appContext, data, R.layout.w_list_item_2, from, to);

                listView.setAdapter(sAdapter);

            }
            else
            {
                // The heading uses three Russian plural forms: one for 1 station, one for 2 to 4
                // stations and one for 5 or more. For example, 3 gives "3 ближайшие метеостанции:"
                // and 7 gives "7 ближайших метеостанций:".
                if (jsonSize == 1)
                {
                    weatherData = "Ближайшая метеостанция:";
                }
                else if (jsonSize > 1 && jsonSize < 5)
                {
                    weatherData = String.valueOf(jsonSize) + " ближайшие метеостанции:";
                }
                else
                {
                    weatherData = String.valueOf(jsonSize) + " ближайших метеостанций:";
                }

                textView.setText(weatherData);

                // Parallel arrays indexed by the station's position in list. Entries that are
                // never assigned stay null, which shows in the row text built later.
                stations = new String[jsonSize];
                String[] Latitudes = new String[jsonSize];
                String[] Longitudes = new String[jsonSize];

                String[] Temperatures = new String[jsonSize];
                String[] AtmosphericPressures = new String[jsonSize];
                String[] Humidities = new String[jsonSize];

                String[] Dates = new String[jsonSize];
                String[] WindSpeed = new String[jsonSize];
                String[] WindDirections = new String[jsonSize];
                String[] AllClouds = new String[jsonSize];
                String[] MainWeathers = new String[jsonSize];
                String[] Descriptions = new String[jsonSize];
                String[] DaysNights = new String[jsonSize];

                JSONObject jsonObj;
                JSONObject jsonObjCoord;
                JSONObject jsonObjMain;
                JSONObject jsonObjWind;
                JSONObject jsonObjClouds;
                JSONObject jsonObjWeather;

                Double ExportDouble;

                for (int i = 0 ; i < jsonSize; i++)
                {
                    jsonObj = (JSONObject) json.get(i);

                    // This default holds until the dt parse succeeds. "Unknown" matches neither
                    // Day nor Night, so the four icons that depend on the time of day fall back to
                    // 0.
                    DaysNights[i] = "Unknown";

                    // Get name:
                    stations[i] = jsonObj.get("name").toString();

                    // Each key sits in its own try block, so a missing key blanks only that field.
                    // For index 0 the nearest-station coordinates are stored only after both lat
                    // and lon have been read.
                    try
                    {
                        jsonObjCoord = jsonObj.getJSONObject("coord");

                        try
                        {
                            Latitudes[i] = jsonObjCoord.get("lat").toString();
                        }
                        catch (Exception e)
                        {
                            Latitudes[i] = "";
                        }

                        try
                        {
                            Longitudes[i] = jsonObjCoord.get("lon").toString();
                            if (i == 0)
                            {
                                currentNearestStationLatitude = Latitudes[i];
                                currentNearestStationLongitude = Longitudes[i];
                            }
                        }
                        catch (Exception e)
                        {
                            Longitudes[i] = "";
                        }
                    }
                    catch (Exception e)
                    {

                    }

                    try
                    {
                        jsonObjMain = jsonObj.getJSONObject("main");

                        try
                        {
                            // Converts Kelvin to Celsius, rounds away from zero to a whole degree
                            // and keeps the integer text. For example, 280.0 K gives 6.85, then
                            // 7.0, then "7", shown as "+7". 270.0 K gives -3.15, then -4.0, then
                            // "-4". Zero gets no sign.
                            ExportDouble = Double.valueOf(jsonObjMain.get("temp").toString()) - 273.15;
                            BigDecimal bigDecimal = new BigDecimal(ExportDouble);
                            bigDecimal = bigDecimal.setScale(0, RoundingMode.UP);
                            ExportDouble = bigDecimal.doubleValue();
                            Temperatures[i] = EntirePartOfStringDigit(String.valueOf(ExportDouble));
                            if (i == 0)
                            {
                                // The export copy is taken before the plus sign is added, so it
                                // stays a plain integer that passes the parse check.
                                if (TextFunctions.TryParseFromStringToInt(Temperatures[i]))
                                {
                                    temperatureForExport = Temperatures[i];
                                }
                                else
                                {
                                    temperatureForExport = "";
                                }
                            }
                            if (ExportDouble > 0)
                            {
                                Temperatures[i] = "+" + Temperatures[i];
                            }
                        }
                        catch (Exception e)
                        {
                            Temperatures[i] = "";
                        }

                        try
                        {
                            // Hectopascals divided by 1.3332 give millimetres of mercury, and 6 is
                            // subtracted before rounding away from zero. For example, 1013 gives
                            // about 759.83; minus 6 that is 753.83, which rounds to 754 and is
                            // shown as "754 мм. рт. ст.".
                            ExportDouble = Double.valueOf(jsonObjMain.get("pressure").toString()) / 1.3332 - 6;
                            BigDecimal bigDecimal = new BigDecimal(ExportDouble);
                            bigDecimal = bigDecimal.setScale(0, RoundingMode.UP);
                            ExportDouble = bigDecimal.doubleValue();
                            AtmosphericPressures[i] = EntirePartOfStringDigit(String.valueOf(ExportDouble)) + " мм. рт. ст.";
                            if (i == 0)
                            {
                                String ExportString = EntirePartOfStringDigit(String.valueOf(ExportDouble));
                                if (TextFunctions.TryParseFromStringToInt(ExportString))
                                {
                                    pressureForExport = ExportString;
                                }
                                else
                                {
                                    pressureForExport = "";
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            AtmosphericPressures[i] = "";
                        }

                        try
                        {
                            // Humidity is shown with a percent sign. The export copy is the raw
                            // value, kept only if it parses as an int.
                            Humidities[i] = jsonObjMain.get("humidity").toString() + " " + "%";
                            if (i == 0)
                            {
                                String ExportString = jsonObjMain.get("humidity").toString();
                                if (TextFunctions.TryParseFromStringToInt(ExportString))
                                {
                                    humidityForExport = ExportString;
                                }
                                else
                                {
                                    humidityForExport = "";
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            Humidities[i] = "";
                        }
                    }
                    catch (Exception e)
                    {

                    }

                    try
                    {
                        // dt is in seconds. Appending "000" as text turns it into milliseconds
                        // without arithmetic. The same time drives both the age text and the
                        // day-or-night choice at this station's coordinates.
                        long time = Long.valueOf(jsonObj.get("dt").toString() + "000");
                        Dates[i] = ActualityOfWeatherData(time);
                        DaysNights[i] = ApproximatelyDetermineIsItDayOrNight(time, Latitudes[i], Longitudes[i]);
                    }
                    catch (Exception e)
                    {
                        Dates[i] = "";
                    }

                    try
                    {
                        jsonObjWind = jsonObj.getJSONObject("wind");

                        // Get Wind speed information:
                        try
                        {
                            // Wind speed is rounded away from zero, so 3.2 m/s becomes 4. The
                            // export copy is taken before the unit is appended and is not checked
                            // as an int here. ExportDigitWeatherFactorToFishing swallows any parse
                            // failure later.
                            ExportDouble = Double.valueOf(jsonObjWind.get("speed").toString());
                            BigDecimal bigDecimal = new BigDecimal(ExportDouble);
                            bigDecimal = bigDecimal.setScale(0, RoundingMode.UP);
                            ExportDouble = bigDecimal.doubleValue();
                            WindSpeed[i] = EntirePartOfStringDigit(String.valueOf(ExportDouble));
                            if (i == 0)
                            {
                                windSpeedForExport = WindSpeed[i];
                            }
                            WindSpeed[i] = WindSpeed[i] + " м/с";
                        }
                        catch (Exception e)
                        {
                            WindSpeed[i] = "";
                        }

                        // If "deg" is missing, the inner catch leaves WindDirections[i] null
                        // rather than "", and the row text later cuts that out.
                        try
                        {
                            // Get Wind direction information:
                            WindDirections[i] = ConvertDigitWindDirectionToTextWindDirection(jsonObjWind.get("deg").toString());
                            if (i == 0)
                            {
                                windDirectionForExport = WindDirections[i];
                            }
                        }
                        catch (Exception e)
                        {

                        }
                    }
                    catch (Exception e)
                    {
                        // Only a missing wind object reaches this catch. It blanks the direction,
                        // while WindSpeed[i] stays null.
                        WindDirections[i] = "";
                    }

                    try
                    {
                        jsonObjClouds = jsonObj.getJSONObject("clouds");

                        // Get Clouds information:
                        AllClouds[i] = jsonObjClouds.get("all").toString() + " " + "%";
                    }
                    catch (Exception e)
                    {
                        AllClouds[i] = "";
                    }

                    try
                    {
                        // Only the first element of the weather array is used.
                        jsonObjWeather = (JSONObject) jsonObj.getJSONArray("weather").get(0);

                        try
                        {
                            // Get Main weather information:
                            MainWeathers[i] = jsonObjWeather.get("main").toString();
                        }
                        catch (Exception e)
                        {
                            MainWeathers[i] = "";
                        }

                        try
                        {
                            // Get Description of weather information:
                            Descriptions[i] = jsonObjWeather.get("description").toString();
                            // The description is translated first, so the icon table below and the
                            // export mapping both match Russian text. The export copy is then
                            // narrowed by AdjustWeatherDescriptionForExport and may become "".
                            Descriptions[i] = TranslateWeatherDescriptionFromEnglishToRussian(Descriptions[i]);
                            if (i == 0)
                            {
                                weatherDescriptionForExport = Descriptions[i];
                                weatherDescriptionForExport = AdjustWeatherDescriptionForExport(Descriptions[i]);
                            }
                        }
                        catch (Exception e)
                        {

                        }
                    }
                    catch (Exception e)
                    {
                        Descriptions[i] = "";
                    }

                }

                // Row numbers are shown as "1.", "2." and so on, following the order of the API
                // list.
                String[] SerialNumbers = new String[jsonSize];
                for (int i = 0; i < jsonSize; i++)
                {
                    SerialNumbers[i] = String.valueOf(i + 1) + ".";
                }

                String[] ListOfStationData = new String[jsonSize];
                for (int i = 0; i < jsonSize; i++)
                {
                    // A direction left null prints as "null", which gives text like "Ветер: null,
                    // 4 м/с". Removing " null," once turns that into "Ветер: 4 м/с".
                    ListOfStationData[i] = "Ветер: " + WindDirections[i] + ", " + WindSpeed[i] +
                            "     " + "Влажность: " + Humidities[i] +
                            "\n" + "Давление: " + AtmosphericPressures[i];
                    ListOfStationData[i] = TextFunctions.CutPartOfTextOnce(ListOfStationData[i], " null,");
                }

                String[] ListOfStationData_1 = new String[jsonSize];
                for (int i = 0; i < jsonSize; i++)
                {
                    ListOfStationData_1[i] = Descriptions[i] + ", " + Temperatures[i];
                }

                String[] ListOfStationData_2 = new String[jsonSize];
                for (int i = 0; i < jsonSize; i++)
                {
                    ListOfStationData_2[i] = Dates[i];
                }

                // Chooses an icon per row from the Russian description. The four cloud-cover
                // levels need Day or Night; the other known descriptions each have one icon.
                // Anything else, including descriptions left in English and fog, gets 0, which
                // sets no image resource.
                int[] ImageList = new int[jsonSize];
                for (int i = 0; i < jsonSize; i++)
                {
                    if (Descriptions[i].equals("Ясная погода"))
                    {
                        if (DaysNights[i].equals("Day"))
                        {
                            ImageList[i] = R.mipmap.sun2;
                        }
                        else if (DaysNights[i].equals("Night"))
                        {
                            ImageList[i] = R.mipmap.moon;
                        }
                        else
                        {
                            ImageList[i] = 0;
                        }
                    }
                    else if (Descriptions[i].equals("Малооблачно"))
                    {
                        if (DaysNights[i].equals("Day"))
                        {
                            ImageList[i] = R.mipmap.few_clouds_day;
                        }
                        else if (DaysNights[i].equals("Night"))
                        {
                            ImageList[i] = R.mipmap.few_clouds_night;
                        }
                        else
                        {
                            ImageList[i] = 0;
                        }
                    }
                    else if (Descriptions[i].equals("Переменная облачность"))
                    {
                        if (DaysNights[i].equals("Day"))
                        {
                            ImageList[i] = R.mipmap.scattered_clouds_day;
                        }
                        else if (DaysNights[i].equals("Night"))
                        {
                            ImageList[i] = R.mipmap.scattered_clouds_night;
                        }
                        else
                        {
                            ImageList[i] = 0;
                        }
                    }
                    else if (Descriptions[i].equals("Облачно, с прояснениями"))
                    {
                        if (DaysNights[i].equals("Day"))
                        {
                            ImageList[i] = R.mipmap.broken_clouds_day;
                        }
                        else if (DaysNights[i].equals("Night"))
                        {
                            ImageList[i] = R.mipmap.broken_clouds_night;
                        }
                        else
                        {
                            ImageList[i] = 0;
                        }
                    }
                    else if (Descriptions[i].equals("Пасмурно") || Descriptions[i].equals("Небольшая морось") || Descriptions[i].equals("Морось") || Descriptions[i].equals("Приближается ливень") || Descriptions[i].equals("Приближается гроза"))
                    {
                        ImageList[i] = R.mipmap.gray_cloud;
                    }
                    else if (Descriptions[i].equals("Небольшой дождь") || Descriptions[i].equals("Лёгкий моросящий дождь"))
                    {
                        ImageList[i] = R.mipmap.light_rain;
                    }
                    else if (Descriptions[i].equals("Дождь"))
                    {
                        ImageList[i] = R.mipmap.rain;
                    }
                    else if (Descriptions[i].equals("Гроза"))
                    {
                        ImageList[i] = R.mipmap.thunderstorm;
                    }
                    else if (Descriptions[i].equals("Сильный дождь, гроза"))
                    {
                        ImageList[i] = R.mipmap.thunderstorm_with_strong_rain;
                    }
                    else if (Descriptions[i].equals("Дождь, гроза"))
                    {
                        ImageList[i] = R.mipmap.thunderstorm_with_rain;
                    }
                    else if (Descriptions[i].equals("Сильный дождь") || Descriptions[i].equals("Ливень"))
                    {
                        ImageList[i] = R.mipmap.heavy_rain;
                    }
                    else if (Descriptions[i].equals("Небольшой дождь со снегом"))
                    {
                        ImageList[i] = R.mipmap.light_rain_with_snow;
                    }
                    else if (Descriptions[i].equals("Небольшой снег") || Descriptions[i].equals("Небольшой ливневый снег"))
                    {
                        ImageList[i] = R.mipmap.light_snow;
                    }
                    else if (Descriptions[i].equals("Снег") || Descriptions[i].equals("Ливневый снег"))
                    {
                        ImageList[i] = R.mipmap.snow;
                    }
                    else if (Descriptions[i].equals("Сильный ливневый снег"))
                    {
                        ImageList[i] = R.mipmap.heavy_snow;
                    }
                    else
                    {
                        ImageList[i] = 0;
                    }
                }

                // Each row map joins the parallel arrays at one index under the station keys. The
                // from and to arrays below bind those keys to views by position.
                data = new ArrayList<>(jsonSize);
                Map<String, Object> m;
                for (int i = 0; i < jsonSize; i++)
                {
                    m = new HashMap<String, Object>();
                    m.put(ATTRIBUTE_STATION_NUMBER, SerialNumbers[i]);
                    m.put(ATTRIBUTE_STATION_NAME, stations[i]);
                    m.put(ATTRIBUTE_STATION_DATA, ListOfStationData[i]);
                    m.put(ATTRIBUTE_STATION_DATA_1, ListOfStationData_1[i]);
                    m.put(ATTRIBUTE_STATION_DATA_2, ListOfStationData_2[i]);
                    m.put(ATTRIBUTE_STATION_IMAGE, ImageList[i]);
                    data.add(m);
                }

                String[] from = {ATTRIBUTE_STATION_NUMBER, ATTRIBUTE_STATION_NAME, ATTRIBUTE_STATION_DATA, ATTRIBUTE_STATION_DATA_1, ATTRIBUTE_STATION_DATA_2, ATTRIBUTE_STATION_IMAGE};
                int[] to = {R.id.textView1w, R.id.textView2w, R.id.textView3w, R.id.textView4w, R.id.textView5w, R.id.imageView11w};

                sAdapter = new SimpleAdapter(this, data, R.layout.w_list_item_2, from, to);

                listView.setAdapter(sAdapter);

                // One marker per station, titled with the station name. The previous set was
                // removed by mMap.clear() on the long press.
                for (int i = 0; i < jsonSize; i++)
                {
                    LatLng latLng = new LatLng(Double.valueOf(Latitudes[i]), Double.valueOf(Longitudes[i]));
                    String title = stations[i];
                    mMap.addMarker(new MarkerOptions().position(latLng).title(title).draggable(false));
                }
            }

            // A tap is ignored while waitingForJSONdata is true, so a forecast cannot start while
            // a station result is still undrawn. forecastDisplayed is set before the thread
            // starts, so the timer sends the next result to the forecast view.
            AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    if (NetworkConnected())
                    {
                        if (!waitingForJSONdata)
                        {
                            selectedStation = stations[position];
                            forecastDisplayed = true;
                            // Cleared so the timer cannot draw the previous forecast before the
                            // new one arrives.
                            forecastJSON = null;
                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    // The forecast is requested by the station's name, not by its
                                    // coordinates.
                                    JSONObject json = getJSONByStationName(stations[position]);
                                    forecastJSON = json;
                                    if (json != null)
                                    {
                                        waitingForJSONdata = true;
                                    }
                                }
                            };
                            thread.start();

                            // Hides the station views and the moon-day line.
                            // GoBackFromForecastToCurrentWeather shows the first three again, and
                            // the timer restores the moon-day line.
                            hLin1.setVisibility(View.GONE);
                            hLin2.setVisibility(View.GONE);
                            listView.setVisibility(View.GONE);
                            textView55.setVisibility(View.GONE);

                            textView6.setText("Загрузка прогноза ...");
                            textView6.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), "Для загрузки прогноза необходимо подключение к интернету!", Toast.LENGTH_LONG).show();
                    }

                }
            };

            listView.setOnItemClickListener(itemListener);

        }
        catch (Exception e)
        {
            Toast.makeText(this, "Ошибка отображения данных", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the forecast list from forecastJSON in the same way DisplayWeatherInfo builds station
     * rows, but with no export values or markers, and adds a pressure-trend arrow per point. Times
     * and day or night for every point use the first station's saved coordinates.
     */
    private void DisplayWeatherForecastInfo() {
        try
        {
            JSONArray json = forecastJSON.getJSONArray("list");

            int jsonSize = json.length();

            if (jsonSize <= 0)
            {
                Toast.makeText(this, "Не найдено ни одного прогноза", Toast.LENGTH_LONG).show();

                textView6.setText("Нет данных");

                data = new ArrayList<>(0);

                String[] from = {ATTRIBUTE_FORECAST_TIME, ATTRIBUTE_FORECAST_IMAGE, ATTRIBUTE_FORECAST_TEMPERATURE,
                        ATTRIBUTE_FORECAST_PRESSURE, ATTRIBUTE_FORECAST_PRESSURE_CHANGE,
                        ATTRIBUTE_FORECAST_WIND_DIRECTION, ATTRIBUTE_FORECAST_WIND_FORCE,
                        ATTRIBUTE_FORECAST_HUMIDITY};
                int[] to = {R.id.textView381, R.id.imageView104, R.id.textView383, R.id.textView385,
                        R.id.imageView105, R.id.textView389, R.id.textView390, R.id.textView387};

                sAdapter = new SimpleAdapter(appContext, data, R.layout.w_list_item_4, from, to);

                listView1.setAdapter(sAdapter);

            }
            else
            {
                textView6.setText("Прогноз для метеостанции " + selectedStation + ":");

                String[] ForecastTimes = new String[jsonSize];
                String[] stationsTemperatures = new String[jsonSize];
                String[] stationsPressures = new String[jsonSize];
                int[] stationsPressuresInt = new int[jsonSize];
                String[] stationsHumidities = new String[jsonSize];
                String[] stationsWindDirections = new String[jsonSize];
                String[] stationsWindForces = new String[jsonSize];
                String[] stationsMainWeatherData = new String[jsonSize];
                String[] stationsDescriptionsWeatherData = new String[jsonSize];
                String[] stationsDataAboutClouds = new String[jsonSize];
                String[] DaysNights = new String[jsonSize];

                JSONObject jsonObj;
                JSONObject jsonObjMain;
                JSONObject jsonObjWind;
                JSONObject jsonObjClouds;
                JSONObject jsonObjWeather;

                Double ExportDouble;

                for (int i = 0 ; i < jsonSize; i++) {
                    jsonObj = (JSONObject) json.get(i);

                    DaysNights[i] = "Unknown";

                    try
                    {
                        jsonObjMain = jsonObj.getJSONObject("main");

                        try
                        {
                            ExportDouble = Double.valueOf(jsonObjMain.get("temp").toString()) - 273.15;
                            BigDecimal bigDecimal = new BigDecimal(ExportDouble);
                            bigDecimal = bigDecimal.setScale(0, RoundingMode.UP);
                            ExportDouble = bigDecimal.doubleValue();
                            stationsTemperatures[i] = EntirePartOfStringDigit(String.valueOf(ExportDouble));
                            if (ExportDouble > 0)
                            {
                                stationsTemperatures[i] = "+" + stationsTemperatures[i];
                            }
                        }
                        catch (Exception e)
                        {
                            stationsTemperatures[i] = "";
                        }

                        try
                        {
                            ExportDouble = Double.valueOf(jsonObjMain.get("pressure").toString()) / 1.3332 - 6;
                            BigDecimal bigDecimal = new BigDecimal(ExportDouble);
                            bigDecimal = bigDecimal.setScale(0, RoundingMode.UP);
                            ExportDouble = bigDecimal.doubleValue();
                            // The rounded pressure is also kept as an int for the trend. A point
                            // whose pressure failed to parse keeps 0 there.
                            stationsPressuresInt[i] = (int) ExportDouble.doubleValue();
                            stationsPressures[i] = EntirePartOfStringDigit(String.valueOf(ExportDouble)) + " " + getString(R.string.mm_lowercase);
                        }
                        catch (Exception e)
                        {
                            stationsPressures[i] = "";
                        }

                        try
                        {
                            stationsHumidities[i] = jsonObjMain.get("humidity").toString() + " " + "%";
                        }
                        catch (Exception e)
                        {
                            stationsHumidities[i] = "";
                        }
                    }
                    catch (Exception e)
                    {

                    }

                    try
                    {
                        long time = Long.valueOf(jsonObj.get("dt").toString() + "000");
                        // DateFunctions estimates the offset in hours from the first station's
                        // longitude. The shown times are therefore that estimated local time, not
                        // the device's time.
                        ForecastTimes[i] = DateFunctions.DateTimeInFormatForWeatherForecastInTwoStrings(time, DateFunctions.ApproximateCalculationOfTimezoneOffsetInHoursByGeographicLongitude(currentNearestStationLongitude), this);
                        DaysNights[i] = ApproximatelyDetermineIsItDayOrNight(time, currentNearestStationLatitude, currentNearestStationLongitude);
                    }
                    catch (Exception e)
                    {
                        ForecastTimes[i] = "";
                    }

                    try
                    {
                        jsonObjWind = jsonObj.getJSONObject("wind");

                        try
                        {
                            ExportDouble = Double.valueOf(jsonObjWind.get("speed").toString());
                            BigDecimal bigDecimal = new BigDecimal(ExportDouble);
                            bigDecimal = bigDecimal.setScale(0, RoundingMode.UP);
                            ExportDouble = bigDecimal.doubleValue();
                            stationsWindForces[i] = EntirePartOfStringDigit(String.valueOf(ExportDouble)) + " " + getString(R.string.meters_per_sec_short_lowercase);
                        }
                        catch (Exception e)
                        {
                            stationsWindForces[i] = "";
                        }

                        try
                        {
                            // Get Wind direction information:
                            stationsWindDirections[i] = ConvertDigitWindDirectionToTextWindDirection(jsonObjWind.get("deg").toString());
                        }
                        catch (Exception e)
                        {

                        }
                    }
                    catch (Exception e)
                    {
                        stationsWindDirections[i] = "";
                    }

                    try
                    {
                        jsonObjClouds = jsonObj.getJSONObject("clouds");

                        stationsDataAboutClouds[i] = jsonObjClouds.get("all").toString() + " " + "%";
                    }
                    catch (Exception e)
                    {
                        stationsDataAboutClouds[i] = "";
                    }

                    try
                    {
                        jsonObjWeather = (JSONObject) jsonObj.getJSONArray("weather").get(0);

                        try
                        {
                            // Get Main weather information:
                            stationsMainWeatherData[i] = jsonObjWeather.get("main").toString();
                        }
                        catch (Exception e)
                        {
                            stationsMainWeatherData[i] = "";
                        }

                        try
                        {
                            // Get Description of weatherData information:
                            stationsDescriptionsWeatherData[i] = jsonObjWeather.get("description").toString();
                            stationsDescriptionsWeatherData[i] = TranslateWeatherDescriptionFromEnglishToRussian(stationsDescriptionsWeatherData[i]);
                        }
                        catch (Exception e)
                        {

                        }
                    }
                    catch (Exception e)
                    {
                        stationsDescriptionsWeatherData[i] = "";
                    }

                }

                // Pressure trend from the neighbouring forecast points; the first and last points get no trend
                int[] ListOfStationPressureChanges = new int[jsonSize];
                for (int i = 0; i < jsonSize; i++)
                {
                    if (i > 0 && i < jsonSize - 1)
                    {
                        // Compares the next point with the previous one, so each change spans two
                        // steps. For example, pressures 752, 753, 755 give a difference of 3 for
                        // the middle point, which shows the increase arrow. Pressures 752, 753,
                        // 753 give 1, which shows the green line.
                        int diff = stationsPressuresInt[i + 1] - stationsPressuresInt[i - 1];
                        if (diff >= 2)
                        {
                            ListOfStationPressureChanges[i] = R.mipmap.arrow_increase_red;
                        }
                        else if (diff <= -2)
                        {
                            ListOfStationPressureChanges[i] = R.mipmap.arrow_decrease_red;
                        }
                        else
                        {
                            ListOfStationPressureChanges[i] = R.mipmap.horizontal_green_line;
                        }
                    }
                    else
                    {
                        ListOfStationPressureChanges[i] = R.mipmap.white_rectangle;
                    }
                }

                String[] ListOfStationData = new String[jsonSize];
                for (int i = 0; i < jsonSize; i++)
                {
                    ListOfStationData[i] = "Ветер: " + stationsWindDirections[i] + ", " + stationsWindForces[i] +
                            "     " + "Влажность: " + stationsHumidities[i] +
                            "\n" + "Давление: " + stationsPressures[i];
                }

                String[] ListOfStationData_1 = new String[jsonSize];
                for (int i = 0; i < jsonSize; i++)
                {
                    ListOfStationData_1[i] = stationsDescriptionsWeatherData[i] + ", " + stationsTemperatures[i];
                }

                String[] ListOfStationData_2 = new String[jsonSize];
                for (int i = 0; i < jsonSize; i++)
                {
                    ListOfStationData_2[i] = ForecastTimes[i];
                }

                int[] ImageList = new int[jsonSize];
                for (int i = 0; i < jsonSize; i++)
                {
                    if (stationsDescriptionsWeatherData[i].equals("Ясная погода"))
                    {
                        if (DaysNights[i].equals("Day"))
                        {
                            ImageList[i] = R.mipmap.sun2;
                        }
                        else if (DaysNights[i].equals("Night"))
                        {
                            ImageList[i] = R.mipmap.moon;
                        }
                        else
                        {
                            ImageList[i] = 0;
                        }
                    }
                    else if (stationsDescriptionsWeatherData[i].equals("Малооблачно"))
                    {
                        if (DaysNights[i].equals("Day"))
                        {
                            ImageList[i] = R.mipmap.few_clouds_day;
                        }
                        else if (DaysNights[i].equals("Night"))
                        {
                            ImageList[i] = R.mipmap.few_clouds_night;
                        }
                        else
                        {
                            ImageList[i] = 0;
                        }
                    }
                    else if (stationsDescriptionsWeatherData[i].equals("Переменная облачность"))
                    {
                        if (DaysNights[i].equals("Day"))
                        {
                            ImageList[i] = R.mipmap.scattered_clouds_day;
                        }
                        else if (DaysNights[i].equals("Night"))
                        {
                            ImageList[i] = R.mipmap.scattered_clouds_night;
                        }
                        else
                        {
                            ImageList[i] = 0;
                        }
                    }
                    else if (stationsDescriptionsWeatherData[i].equals("Облачно, с прояснениями"))
                    {
                        if (DaysNights[i].equals("Day"))
                        {
                            ImageList[i] = R.mipmap.broken_clouds_day;
                        }
                        else if (DaysNights[i].equals("Night"))
                        {
                            ImageList[i] = R.mipmap.broken_clouds_night;
                        }
                        else
                        {
                            ImageList[i] = 0;
                        }
                    }
                    else if (stationsDescriptionsWeatherData[i].equals("Пасмурно") || stationsDescriptionsWeatherData[i].equals("Небольшая морось") || stationsDescriptionsWeatherData[i].equals("Морось") || stationsDescriptionsWeatherData[i].equals("Приближается ливень") || stationsDescriptionsWeatherData[i].equals("Приближается гроза"))
                    {
                        ImageList[i] = R.mipmap.gray_cloud;
                    }
                    else if (stationsDescriptionsWeatherData[i].equals("Небольшой дождь") || stationsDescriptionsWeatherData[i].equals("Лёгкий моросящий дождь"))
                    {
                        ImageList[i] = R.mipmap.light_rain;
                    }
                    else if (stationsDescriptionsWeatherData[i].equals("Дождь"))
                    {
                        ImageList[i] = R.mipmap.rain;
                    }
                    else if (stationsDescriptionsWeatherData[i].equals("Гроза"))
                    {
                        ImageList[i] = R.mipmap.thunderstorm;
                    }
                    else if (stationsDescriptionsWeatherData[i].equals("Сильный дождь, гроза"))
                    {
                        ImageList[i] = R.mipmap.thunderstorm_with_strong_rain;
                    }
                    else if (stationsDescriptionsWeatherData[i].equals("Дождь, гроза"))
                    {
                        ImageList[i] = R.mipmap.thunderstorm_with_rain;
                    }
                    else if (stationsDescriptionsWeatherData[i].equals("Сильный дождь") || stationsDescriptionsWeatherData[i].equals("Ливень"))
                    {
                        ImageList[i] = R.mipmap.heavy_rain;
                    }
                    else if (stationsDescriptionsWeatherData[i].equals("Небольшой дождь со снегом"))
                    {
                        ImageList[i] = R.mipmap.light_rain_with_snow;
                    }
                    else if (stationsDescriptionsWeatherData[i].equals("Небольшой снег") || stationsDescriptionsWeatherData[i].equals("Небольшой ливневый снег"))
                    {
                        ImageList[i] = R.mipmap.light_snow;
                    }
                    else if (stationsDescriptionsWeatherData[i].equals("Снег") || stationsDescriptionsWeatherData[i].equals("Ливневый снег"))
                    {
                        ImageList[i] = R.mipmap.snow;
                    }
                    else if (stationsDescriptionsWeatherData[i].equals("Сильный ливневый снег"))
                    {
                        ImageList[i] = R.mipmap.heavy_snow;
                    }
                    else
                    {
                        ImageList[i] = 0;
                    }
                }

                data = new ArrayList<>(jsonSize);
                Map<String, Object> m;
                for (int i = 0; i < jsonSize; i++)
                {
                    m = new HashMap<String, Object>();
                    m.put(ATTRIBUTE_FORECAST_TIME, ListOfStationData_2[i]);
                    m.put(ATTRIBUTE_FORECAST_IMAGE, ImageList[i]);
                    m.put(ATTRIBUTE_FORECAST_TEMPERATURE, stationsTemperatures[i]);
                    m.put(ATTRIBUTE_FORECAST_PRESSURE, stationsPressures[i]);
                    m.put(ATTRIBUTE_FORECAST_PRESSURE_CHANGE, ListOfStationPressureChanges[i]);
                    m.put(ATTRIBUTE_FORECAST_WIND_DIRECTION, stationsWindDirections[i]);
                    m.put(ATTRIBUTE_FORECAST_WIND_FORCE, stationsWindForces[i]);
                    m.put(ATTRIBUTE_FORECAST_HUMIDITY, stationsHumidities[i]);
                    data.add(m);
                }

                String[] from = {ATTRIBUTE_FORECAST_TIME, ATTRIBUTE_FORECAST_IMAGE, ATTRIBUTE_FORECAST_TEMPERATURE, ATTRIBUTE_FORECAST_PRESSURE, ATTRIBUTE_FORECAST_PRESSURE_CHANGE, ATTRIBUTE_FORECAST_WIND_DIRECTION, ATTRIBUTE_FORECAST_WIND_FORCE, ATTRIBUTE_FORECAST_HUMIDITY};
                int[] to = {R.id.textView381, R.id.imageView104, R.id.textView383, R.id.textView385, R.id.imageView105, R.id.textView389, R.id.textView390, R.id.textView387};

                sAdapter = new SimpleAdapter(this, data, R.layout.w_list_item_4, from, to);

                listView1.setAdapter(sAdapter);
            }

            // The list is shown in both branches, including when it is empty.
            listView1.setVisibility(View.VISIBLE);

            AdapterView.OnItemClickListener itemListener1 = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                }
            };

            listView1.setOnItemClickListener(itemListener1);

        }
        catch (Exception e)
        {
            Toast.makeText(this, "Ошибка отображения данных", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called on every timer tick while doc is set and the station view is shown, so it parses the
     * whole page again each second. If the key is missing, or the value has no trailing comma, it
     * clears moonDayForExport and returns without touching textView55.
     */
    private void DisplayMoonDayInfo() {
            htmlText = doc.toString();


            String nextChar = "";
            String stringSpecial_1 = "";
            int indexOfStrStart1 = 0;
            boolean keyFound = false;
            // Find the "moonday" key, then read the value after it up to the next comma
            if (htmlText.length() > 8)
            {
                // A 7-character window slides along the text until it equals "moonday". The bound
                // stops the scan 8 characters before the end. After a match, the index sits one
                // past the key's first character.
                while (!nextChar.equals("moonday"))
                {
                    if (indexOfStrStart1 < htmlText.length() - 8)
                    {
                        nextChar = htmlText.substring(indexOfStrStart1, indexOfStrStart1 + 7);
                    } else
                    {
                        break;
                    }
                    indexOfStrStart1++;
                }
                keyFound = nextChar.equals("moonday");
            }

            // The index is already one past the key's start, so adding 8 lands 9 past it. That
            // skips the 7 key characters and the 2 that follow, so for text like "moonday":12,
            // reading starts at "1".
            indexOfStrStart1 += 8;
            if (!keyFound || indexOfStrStart1 >= htmlText.length())
            {
                moonDayForExport = "";
                return;
            }
            // Collects characters up to the next comma. Reaching the end of the text first counts
            // as having no value.
            nextChar = htmlText.substring(indexOfStrStart1, indexOfStrStart1 + 1);
            while (!nextChar.equals(","))
            {
                stringSpecial_1 = stringSpecial_1 + nextChar;
                indexOfStrStart1++;
                if (indexOfStrStart1 >= htmlText.length())
                {
                    moonDayForExport = "";
                    return;
                }
                nextChar = htmlText.substring(indexOfStrStart1, indexOfStrStart1 + 1);
            }

            // The line is filled and shown before the range check, so a value outside 1 to 30 is
            // still displayed.
            textView55.setText("Лунный день сейчас: " + stringSpecial_1 + "-й." + "   Узнать о других датах");
            textView55.setVisibility(View.VISIBLE);


            boolean rightValue = false;
            int dayNumber = 0;
            try
            {
                // Only 1 to 30 counts as a valid moon day for export. Text that does not parse as
                // an int leaves the export value empty.
                dayNumber = Integer.valueOf(stringSpecial_1);
                if (dayNumber > 0 && dayNumber < 31)
                {
                    rightValue = true;
                }
            }
            catch (Exception e)
            {
                rightValue = false;
            }


            if (rightValue)
            {
                moonDayForExport = stringSpecial_1;
            }
            else
            {
                moonDayForExport = "";
            }
    }

    /**
     * Searches for stations around the point. Any exception while building the URL or fetching
     * gives null.
     */
    public static JSONObject getJSONByCoordinates(String latitude, String longitude) {
        try {
            // Static so it can run from a plain thread, and it reads apiKey set in onCreate.
            return getJSON(new URL("http://api.openweathermap.org/data/2.5/find?lat=" + latitude + "&lon=" + longitude + "&APPID=" + apiKey));
        }catch(Exception e) {
            return null;
        }
    }

    /**
     * Gets a forecast by place name. URLEncoder uses form encoding, so a name like San Jose
     * becomes San+Jose. A null result leaves forecastJSON null, and the forecast view keeps its
     * loading text.
     */
    public static JSONObject getJSONByStationName(String StationName) {
        try {
            return getJSON(new URL("http://api.openweathermap.org/data/2.5/forecast?q=" + URLEncoder.encode(StationName, "UTF-8") + "&APPID=" + apiKey));
        }catch(Exception e) {
            return null;
        }
    }

    // Reads the answer of one API request. Any exception, such as no network or unparsable JSON,
    // returns null.
    private static JSONObject getJSON(URL url) {
        try {
            // getInputStream throws for an HTTP error status such as 404. The outer catch then
            // returns null.
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            StringBuffer json = new StringBuffer(1024);
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                String tmp="";
                while((tmp=in.readLine())!=null) {
                    // Lines are joined with newlines; the JSON parser ignores that whitespace.
                    json.append(tmp).append("\n");
                }
            } finally {
                // Runs whether reading succeeded or threw, so the connection is released on both
                // paths.
                connection.disconnect();
            }

            JSONObject data = new JSONObject(json.toString());

            // A "cod" other than 200 means an API error. Returning null keeps waitingForJSONdata
            // false in both callers, so nothing is drawn. getInt also accepts "cod" sent as a
            // numeric string.
            if(data.getInt("cod") != 200) {
                return null;
            }

            return data;
        }catch(Exception e) {
            return null;
        }
    }

    /**
     * Rounds away from zero to a whole degree, then maps the value to one of eight 45-degree
     * sectors, with north spanning from 338 up to 23. The letters are Russian: С north, В east, Ю
     * south, З west. For example, 22.3 rounds to 23 and gives "СВ", and 350 gives "С". Non-numeric
     * input throws to the caller.
     */
    private String ConvertDigitWindDirectionToTextWindDirection(String WindDirectionString)
    {
        Double ExportDouble = Double.valueOf(WindDirectionString);
        BigDecimal bigDecimal = new BigDecimal(ExportDouble);
        bigDecimal = bigDecimal.setScale(0, RoundingMode.UP);
        ExportDouble = bigDecimal.doubleValue();

        String WindDirectionResult = "?";
        if (ExportDouble >= 338 || ExportDouble < 23)
        {
            WindDirectionResult = "С";
        }
        else if (ExportDouble >= 23 && ExportDouble < 68)
        {
            WindDirectionResult = "СВ";
        }
        else if (ExportDouble >= 68 && ExportDouble < 113)
        {
            WindDirectionResult = "В";
        }
        else if (ExportDouble >= 113 && ExportDouble < 158)
        {
            WindDirectionResult = "ЮВ";
        }
        else if (ExportDouble >= 158 && ExportDouble < 203)
        {
            WindDirectionResult = "Ю";
        }
        else if (ExportDouble >= 203 && ExportDouble < 248)
        {
            WindDirectionResult = "ЮЗ";
        }
        else if (ExportDouble >= 248 && ExportDouble < 293)
        {
            WindDirectionResult = "З";
        }
        else if (ExportDouble >= 293 && ExportDouble < 338)
        {
            WindDirectionResult = "СЗ";
        }
        return WindDirectionResult;
    }

    /**
     * Maps the API's English description to the Russian text used for display, icons and export.
     * Several inputs share one output: "rain", "moderate rain" and "light intensity shower rain"
     * all give "Дождь". Unlisted descriptions come back unchanged in English and then match no
     * icon and no export value.
     */
    private String TranslateWeatherDescriptionFromEnglishToRussian(String Description)
    {
        switch (Description)
        {
            case "clear sky":
            case "sky is clear":
            case "Sky is Clear":
                Description = "Ясная погода";
                break;
            case "few clouds":
                Description = "Малооблачно";
                break;
            case "scattered clouds":
                Description = "Переменная облачность";
                break;
            case "broken clouds":
                Description = "Облачно, с прояснениями";
                break;
            case "shower rain":
                Description = "Ливень";
                break;
            case "overcast clouds":
                Description = "Пасмурно";
                break;
            case "proximity shower rain":
                Description = "Приближается ливень";
                break;
            case "proximity thunderstorm":
                Description = "Приближается гроза";
                break;
            case "drizzle":
                Description = "Морось";
                break;
            case "light intensity drizzle":
                Description = "Небольшая морось";
                break;
            case "light intensity drizzle rain":
                Description = "Лёгкий моросящий дождь";
                break;
            case "rain":
                Description = "Дождь";
                break;
            case "light rain":
                Description = "Небольшой дождь";
                break;
            case "light intensity shower rain":
                Description = "Дождь";
                break;
            case "thunderstorm":
                Description = "Гроза";
                break;
            case "moderate rain":
                Description = "Дождь";
                break;
            case "heavy intensity rain":
                Description = "Сильный дождь";
                break;
            case "thunderstorm with rain":
                Description = "Дождь, гроза";
                break;
            case "thunderstorm with light rain":
                Description = "Дождь, гроза";
                break;
            case "thunderstorm with heavy rain":
                Description = "Сильный дождь, гроза";
                break;
            case "light shower sleet":
                Description = "Небольшой дождь со снегом";
                break;
            case "light shower snow":
                Description = "Небольшой ливневый снег";
                break;
            case "light snow":
                Description = "Небольшой снег";
                break;
            case "snow":
                Description = "Снег";
                break;
            case "shower snow":
                Description = "Ливневый снег";
                break;
            case "heavy shower snow":
                Description = "Сильный ливневый снег";
                break;
            case "mist":
            case "haze":
                Description = "Лёгкий туман";
                break;
            case "dust":
            case "fog":
                Description = "Туман";
                break;
            case "smoke":
                Description = "Дымка";
                break;
            default:
                break;
        }
        return Description;
    }

    /**
     * Narrows a translated description to the phrase stored in the fishing record. For example,
     * all three heavy-rain forms become "Ливень". Descriptions mapped to "", such as thunderstorm
     * or haze ("Дымка"), are not exported, because the export writes only non-empty values.
     */
    private String AdjustWeatherDescriptionForExport(String WeatherDescription)
    {
        String WeatherDescriptionForImport;
        switch (WeatherDescription)
        {
            case "Ясная погода":
                WeatherDescriptionForImport = "Ясно, солнечно";
                break;
            case "Пасмурно":
                WeatherDescriptionForImport = "Пасмурно";
                break;
            case "Сильный дождь, гроза":
            case "Ливень":
            case "Сильный дождь":
                WeatherDescriptionForImport = "Ливень";
                break;
            case "Дождь, гроза":
            case "Дождь":
                WeatherDescriptionForImport = "Дождь";
                break;
            case "Небольшой дождь":
            case "Лёгкий моросящий дождь":
                WeatherDescriptionForImport = "Небольшой дождь";
                break;
            case "Небольшой дождь со снегом":
                WeatherDescriptionForImport = "Снег с дождём";
                break;
            case "Небольшой ливневый снег":
            case "Небольшой снег":
                WeatherDescriptionForImport = "Небольшой снег";
                break;
            case "Морось":
            case "Небольшая морось":
                WeatherDescriptionForImport = "Морось";
                break;
            case "Снег":
            case "Ливневый снег":
            case "Сильный ливневый снег":
                WeatherDescriptionForImport = "Снег";
                break;
            case "Приближается гроза":
                WeatherDescriptionForImport = "";
                break;
            case "Приближается ливень":
                WeatherDescriptionForImport = "";
                break;
            case "Гроза":
                WeatherDescriptionForImport = "";
                break;
            case "Туман":
            case "Лёгкий туман":
                WeatherDescriptionForImport = "Туман";
                break;
            case "Малооблачно":
                WeatherDescriptionForImport = "Малооблачно";
                break;
            case "Переменная облачность":
                WeatherDescriptionForImport = "Переменная облачность";
                break;
            case "Облачно, с прояснениями":
                WeatherDescriptionForImport = "Облачно, с прояснениями";
                break;
            default:
                WeatherDescriptionForImport = "";
                break;
        }
        return WeatherDescriptionForImport;
    }

    /**
     * Turns an observation time into a Russian age phrase using buckets. Under a minute has its
     * own text. Exact minutes from 1 to 7 use the right plural ending. Longer ages get rounded
     * labels of 10, 15, 20, 30 and 40 minutes, and 45 minutes or more gives "час назад". For
     * example, 30 minutes falls in 25 to 34 and gives "полчаса назад". A time in the future gives
     * a negative difference and so the under-a-minute text.
     */
    private String ActualityOfWeatherData(long SourceTime)
    {
        int TimeDiff = (int) (Calendar.getInstance().getTimeInMillis() - SourceTime) / 1000;
        if (TimeDiff < 60)
        {
            return "меньше минуты назад";
        }
        else
        {
            TimeDiff = TimeDiff / 60;
            if (TimeDiff >= 45)
            {
                return "час назад";
            }
            else if (TimeDiff >= 35 && TimeDiff < 45)
            {
                return "40 минут назад";
            }
            else if (TimeDiff >= 25 && TimeDiff < 35)
            {
                return "полчаса назад";
            }
            else if (TimeDiff >= 18 && TimeDiff < 25)
            {
                return "20 минут назад";
            }
            else if (TimeDiff >= 13 && TimeDiff < 18)
            {
                return "15 минут назад";
            }
            else if (TimeDiff >= 8 && TimeDiff < 13)
            {
                return "10 минут назад";
            }
            else if (TimeDiff == 7 || TimeDiff == 6 || TimeDiff == 5)
            {
                return String.valueOf(TimeDiff) + " минут назад";
            }
            else if (TimeDiff == 4 || TimeDiff == 3 || TimeDiff == 2)
            {
                return String.valueOf(TimeDiff) + " минуты назад";
            }
            else if (TimeDiff == 1)
            {
                return "минута назад";
            }
        }
        return "";
    }

    // Rough day/night estimate: sunrise and sunset hours are shifted linearly from the solstices
    private String ApproximatelyDetermineIsItDayOrNight(long SourceTime, String SourceLat, String SourceLon)
    {
        String ResultDayNight = "";

        int OffsetHours = DateFunctions.ApproximateCalculationOfTimezoneOffsetInHoursByGeographicLongitude(SourceLon);

        // Calendar fields below are read at the offset estimated from longitude, not in the device
        // zone. UTC adds no daylight saving to that offset.
        TimeZone tz = TimeZone.getTimeZone("UTC");
        tz.setRawOffset(OffsetHours * 60 * 60 * 1000);

        Calendar c = Calendar.getInstance(tz);
        c.setTimeInMillis(SourceTime);

        int curYear = c.get(Calendar.YEAR);
        int curMonth = c.get(Calendar.MONTH) + 1;
        int curDay = c.get(Calendar.DAY_OF_MONTH);
        String[] date1 = new String[] {String.valueOf(curDay), String.valueOf(curMonth), String.valueOf(curYear)};

        int hour = c.get(Calendar.HOUR_OF_DAY);

        // Hours 10 to 16 always count as day and hours 22 to 4 always as night. Only hours 5 to 9
        // and 17 to 21 use the seasonal threshold L.
        if (hour > 9 && hour < 17)
        {
            ResultDayNight = "Day";
        }
        else if (hour < 5 || hour > 21)
        {
            ResultDayNight = "Night";
        }
        else
        {
            if (hour > 4 && hour < 10)
            {
                // Morning counts as day once the hour reaches the sunrise threshold L. In the
                // north, L is 4.5 at the June solstice and moves by 0.0273224 hours a day, so 183
                // days shift it by 5 hours, to 9.5 at the December solstice. The south mirrors
                // this. Example for the north: if 163 days are counted since June 21, L is about
                // 4.5 + 4.45 = 8.95, so hour 8 is night and hour 9 is day.
                Double L = 4.5d;
                Double H = (double)hour;

                // compareTo compares instants. gcs and gcs1 are built in the device's default zone
                // at the same hour as c.
                GregorianCalendar gcs = new GregorianCalendar(curYear, Calendar.JUNE, 21, hour, 0, 0);
                String[] date21Jun = new String[] {String.valueOf(21), String.valueOf(6), String.valueOf(curYear)};

                GregorianCalendar gcs1 = new GregorianCalendar(curYear, Calendar.DECEMBER, 21, hour, 0, 0);
                String[] date21Dec = new String[] {String.valueOf(21), String.valueOf(12), String.valueOf(curYear)};

                // Before June 21 the days are counted from the date up to the solstice. Between
                // the solstices they are counted from June 21 to the date, and after December 21
                // from that solstice to the date.
                if (c.compareTo(gcs) < 0)
                {
                    double Diff = (double)DateFunctions.NumberOfDaysFromFirstDateTillSecondDateIncludingFirstDate(date1, date21Jun);
                    if (Double.valueOf(SourceLat) >= 0)
                    {
                        L = L + Diff * 0.0273224;
                    }
                    else
                    {
                        L = 9.5d - Diff * 0.0273224;
                    }
                }
                else if (c.compareTo(gcs) >= 0 && c.compareTo(gcs1) < 0)
                {
                    double Diff = (double)DateFunctions.NumberOfDaysFromFirstDateTillSecondDateIncludingFirstDate(date21Jun, date1);
                    if (Double.valueOf(SourceLat) >= 0)
                    {
                        L = L + Diff * 0.0273224;
                    }
                    else
                    {
                        L = 9.5d - Diff * 0.0273224;
                    }
                }
                else if (c.compareTo(gcs1) >= 0)
                {
                    double Diff = (double)DateFunctions.NumberOfDaysFromFirstDateTillSecondDateIncludingFirstDate(date21Dec, date1);
                    if (Double.valueOf(SourceLat) >= 0)
                    {
                        L = 9.5d - Diff * 0.0273224;
                    }
                    else
                    {
                        L = L + Diff * 0.0273224;
                    }
                }

                if (H >= L)
                {
                    ResultDayNight = "Day";
                }
                else
                {
                    ResultDayNight = "Night";
                }

            }
            else if (hour > 16 && hour < 22)
            {
                // Evening counts as day while the hour is below the sunset threshold L. In the
                // north, L is 21.5 at the June solstice and falls by the same daily step to 16.5
                // at the December solstice. Example for the north: if 100 days are counted since
                // June 21, L is about 21.5 - 2.73 = 18.77, so hour 18 is day and hour 19 is night.
                Double L = 21.5d;
                Double H = (double)hour;

                GregorianCalendar gcs = new GregorianCalendar(curYear, Calendar.JUNE, 21, hour, 0, 0);
                String[] date21Jun = new String[] {String.valueOf(21), String.valueOf(6), String.valueOf(curYear)};

                GregorianCalendar gcs1 = new GregorianCalendar(curYear, Calendar.DECEMBER, 21, hour, 0, 0);
                String[] date21Dec = new String[] {String.valueOf(21), String.valueOf(12), String.valueOf(curYear)};

                if (c.compareTo(gcs) < 0)
                {
                    double Diff = (double)DateFunctions.NumberOfDaysFromFirstDateTillSecondDateIncludingFirstDate(date1, date21Jun);
                    if (Double.valueOf(SourceLat) >= 0)
                    {
                        L = L - Diff * 0.0273224;
                    }
                    else
                    {
                        L = 16.5d + Diff * 0.0273224;
                    }
                }
                else if (c.compareTo(gcs) >= 0 && c.compareTo(gcs1) < 0)
                {
                    double Diff = (double)DateFunctions.NumberOfDaysFromFirstDateTillSecondDateIncludingFirstDate(date21Jun, date1);
                    if (Double.valueOf(SourceLat) >= 0)
                    {
                        L = L - Diff * 0.0273224;
                    }
                    else
                    {
                        L = 16.5d + Diff * 0.0273224;
                    }
                }
                else if (c.compareTo(gcs1) >= 0)
                {
                    double Diff = (double)DateFunctions.NumberOfDaysFromFirstDateTillSecondDateIncludingFirstDate(date21Dec, date1);
                    if (Double.valueOf(SourceLat) >= 0)
                    {
                        L = 16.5d + Diff * 0.0273224;
                    }
                    else
                    {
                        L = L - Diff * 0.0273224;
                    }
                }

                if (H < L)
                {
                    ResultDayNight = "Day";
                }
                else
                {
                    ResultDayNight = "Night";
                }
            }
            else
            {
                ResultDayNight = "Unknown";
            }
        }

        return ResultDayNight;
    }

    /**
     * Returns the text before the last '.', or the whole string when there is no dot. It is used
     * on String.valueOf of a rounded double. For example, "754.0" gives "754", "-4.0" gives "-4"
     * and "" gives "".
     */
    private String EntirePartOfStringDigit(String OriginalString)
    {
        String ResultString = "";
        int i = 0;
        int size = OriginalString.length();
        int LastIndexOfPoint = 0;
        Boolean PointExists = false;
        if (size > 0)
        {
            while (i < size)
            {
                String Simv = OriginalString.substring(i, i + 1);
                if (Simv.equals("."))
                {
                    LastIndexOfPoint = i;
                    PointExists = true;
                }
                i++;
            }
            if (PointExists == true)
            {
                ResultString = OriginalString.substring(0, LastIndexOfPoint);
            }
            else
            {
                ResultString = OriginalString;
            }
        }

        return ResultString;
    }

    /**
     * Copies the first station's values, and the moon day, into the newest fishing folder, but
     * only if that folder's name carries today's date. Text factors are added once each, while
     * numeric ones update a pair of minimum and maximum files. The toast names stations[0].
     */
    private void ExportWeatherDataToFishing()
    {
        // Names are sorted in ascending text order and then reversed, so the first element is the
        // greatest name. With the date at the start of each name, that is the newest fishing.
        String[] AllFolders = IOfunctions.ListOfFoldersInFolder(FishingsDirectory);
        Arrays.sort(AllFolders);
        String[] ExportMassiv = MassivesFunctions.ReverseMassiv(AllFolders);
        if (ExportMassiv.length > 0)
        {
            String LatestFolderName = ExportMassiv[0];
            String LatestFolderFullName = IOfunctions.PathCombine(FishingsDirectory, LatestFolderName);
            Calendar SystemDateTimeNow = Calendar.getInstance();
            String[] DateNow = DateFunctions.ConvertFromCalendarToMassivDate(SystemDateTimeNow);
            // Characters 0 to 3 must match the year, 5 to 6 the month and 8 to 9 the day from
            // ConvertFromCalendarToMassivDate. The folder name therefore needs at least ten
            // characters.
            if (DateNow[0].equals(LatestFolderName.substring(8, 10)) && DateNow[1].equals(LatestFolderName.substring(5, 7)) && DateNow[2].equals(LatestFolderName.substring(0, 4)))
            {
                Boolean DataSuccessfullyExported = false;

                String WeatherDescriptionFileName = IOfunctions.PathCombine(LatestFolderFullName, "Weather.txt");
                // A description is written as the first line of a new file. Later it is written
                // with the true flag only if the file does not already hold it, so a repeated
                // export does not duplicate it.
                if (!weatherDescriptionForExport.equals(""))
                {
                    if (IOfunctions.FileExists(WeatherDescriptionFileName))
                    {
                        String[] WeatherDescriptionMassiv = IOfunctions.TryReadMassivFromFileHundredTimesStringM(WeatherDescriptionFileName);
                        if (MassivesFunctions.ItemExistsInMassiv(weatherDescriptionForExport, WeatherDescriptionMassiv) == false)
                        {
                            IOfunctions.TryWriteStringToFileHundredTimes(weatherDescriptionForExport, WeatherDescriptionFileName, true);
                        }
                    }
                    else
                    {
                        IOfunctions.TryWriteStringToFileHundredTimes(weatherDescriptionForExport, WeatherDescriptionFileName);
                    }
                }

                String WindDirectionFileName = IOfunctions.PathCombine(LatestFolderFullName, "WindDirection.txt");
                if (!windDirectionForExport.equals(""))
                {
                    if (IOfunctions.FileExists(WindDirectionFileName))
                    {
                        String[] WindDirectionMassiv = IOfunctions.TryReadMassivFromFileHundredTimesStringM(WindDirectionFileName);
                        if (MassivesFunctions.ItemExistsInMassiv(windDirectionForExport, WindDirectionMassiv) == false)
                        {
                            IOfunctions.TryWriteStringToFileHundredTimes(windDirectionForExport, WindDirectionFileName, true);
                        }
                    }
                    else
                    {
                        IOfunctions.TryWriteStringToFileHundredTimes(windDirectionForExport, WindDirectionFileName);
                    }
                }

                String WindSpeedFileName1 = IOfunctions.PathCombine(LatestFolderFullName, "WindSpeed1.txt");
                String WindSpeedFileName2 = IOfunctions.PathCombine(LatestFolderFullName, "WindSpeed2.txt");
                if (!windSpeedForExport.equals(""))
                {
                    ExportDigitWeatherFactorToFishing(windSpeedForExport, WindSpeedFileName1, WindSpeedFileName2);
                }

                String TemperatureFileName1 = IOfunctions.PathCombine(LatestFolderFullName, "AirTemperature1.txt");
                String TemperatureFileName2 = IOfunctions.PathCombine(LatestFolderFullName, "AirTemperature2.txt");
                if (!temperatureForExport.equals(""))
                {
                    ExportDigitWeatherFactorToFishing(temperatureForExport, TemperatureFileName1, TemperatureFileName2);
                }

                String PressureFileName1 = IOfunctions.PathCombine(LatestFolderFullName, "AtmosphericPressure1.txt");
                String PressureFileName2 = IOfunctions.PathCombine(LatestFolderFullName, "AtmosphericPressure2.txt");
                if (!pressureForExport.equals(""))
                {
                    ExportDigitWeatherFactorToFishing(pressureForExport, PressureFileName1, PressureFileName2);
                }

                String HumidityFileName1 = IOfunctions.PathCombine(LatestFolderFullName, "AirHumidity1.txt");
                String HumidityFileName2 = IOfunctions.PathCombine(LatestFolderFullName, "AirHumidity2.txt");
                if (!humidityForExport.equals(""))
                {
                    ExportDigitWeatherFactorToFishing(humidityForExport, HumidityFileName1, HumidityFileName2);
                }

                if (moonDayForExport.length() > 0)
                {
                    String MoonDayFileName = IOfunctions.PathCombine(LatestFolderFullName, "MoonDay.txt");
                    if (IOfunctions.FileExists(MoonDayFileName))
                    {
                        String[] MoonDayMassiv = IOfunctions.TryReadMassivFromFileHundredTimesStringM(MoonDayFileName);
                        if (MassivesFunctions.ItemExistsInMassiv(moonDayForExport, MoonDayMassiv) == false)
                        {
                            // The list 1 to 30 serves only as the sort order: after the new day is
                            // added, the stored days are copied out in that order. For example, a
                            // file with 3 and 17 plus a new 9 is rewritten as 3, 9, 17.
                            String[] MoonDays = new String[30];
                            int i = 0;
                            while (i < MoonDays.length)
                            {
                                MoonDays[i] = String.valueOf(i + 1);
                                i++;
                            }
                            MoonDayMassiv = MassivesFunctions.AddItemToEndOfMassiv(MoonDayMassiv, moonDayForExport);
                            // Keep the stored moon days sorted in ascending order
                            String[] MoonDayMassiv1 = new String[] {};
                            i = 0;
                            while (i < MoonDays.length)
                            {
                                if (MassivesFunctions.ItemExistsInMassiv(MoonDays[i], MoonDayMassiv) == true)
                                {
                                    MoonDayMassiv1 = MassivesFunctions.AddItemToEndOfMassiv(MoonDayMassiv1, MoonDays[i]);
                                }
                                i++;
                            }
                            if (MoonDayMassiv1.length > 0)
                            {
                                IOfunctions.TryWriteMassivToFileHundredTimes(MoonDayMassiv1, MoonDayFileName);
                            }
                        }
                    }
                    else
                    {
                        IOfunctions.TryWriteStringToFileHundredTimes(moonDayForExport, MoonDayFileName);
                    }
                    // Set whenever a moon day was available, even if it was already stored. It
                    // only selects the longer toast text.
                    DataSuccessfullyExported = true;
                }

                String MessageSuccessfullyExportedContent = "Погодные данные метеостанции " + stations[0] + " внесены в сегодняшнюю рыбалку";
                if (DataSuccessfullyExported)
                {
                    MessageSuccessfullyExportedContent = "Погодные данные метеостанции " + stations[0] + " и день Лунного месяца внесены в сегодняшнюю рыбалку";
                }
                Toast.makeText(this, MessageSuccessfullyExportedContent, Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(this, "Сначала создайте сегодняшнюю рыбалку", Toast.LENGTH_LONG).show();
            }
        }
        else
        {
            Toast.makeText(this, "Сначала создайте сегодняшнюю рыбалку", Toast.LENGTH_LONG).show();
        }
    }

    // File 1 keeps the minimum value of the day, file 2 the maximum
    private void ExportDigitWeatherFactorToFishing(String FactorInString, String TextFileName1, String TextFileName2)
    {
        try
        {
            // Values are parsed as int. Any parse failure, in the new value or a stored one, is
            // swallowed and nothing more is written. For example, if only file 1 exists holding 5,
            // a new 3 leaves file 1 with 3 and file 2 with 5, while a new 8 writes 8 to file 2.
            int FactorInInt = Integer.valueOf(FactorInString);
            // When both files exist, a value between the stored minimum and maximum, or equal to
            // either, changes nothing.
            if (IOfunctions.FileExists(TextFileName1) && IOfunctions.FileExists(TextFileName2))
            {
                int Number = Integer.valueOf(IOfunctions.TryReadStringFromFileHundredTimesString(TextFileName1));
                int Number1 = Integer.valueOf(IOfunctions.TryReadStringFromFileHundredTimesString(TextFileName2));
                if (FactorInInt < Number)
                {
                    IOfunctions.TryWriteStringToFileHundredTimes(FactorInString, TextFileName1);
                }
                else if (FactorInInt > Number1)
                {
                    IOfunctions.TryWriteStringToFileHundredTimes(FactorInString, TextFileName2);
                }
            }
            else if (IOfunctions.FileExists(TextFileName1) && !IOfunctions.FileExists(TextFileName2))
            {
                String Number = IOfunctions.TryReadStringFromFileHundredTimesString(TextFileName1);
                int Number1 = Integer.valueOf(Number);
                if (FactorInInt < Number1)
                {
                    IOfunctions.TryWriteStringToFileHundredTimes(FactorInString, TextFileName1);
                    IOfunctions.TryWriteStringToFileHundredTimes(Number, TextFileName2);
                }
                else
                {
                    IOfunctions.TryWriteStringToFileHundredTimes(FactorInString, TextFileName2);
                }
            }
            else if (!IOfunctions.FileExists(TextFileName1) && IOfunctions.FileExists(TextFileName2))
            {
                String Number = IOfunctions.TryReadStringFromFileHundredTimesString(TextFileName2);
                int Number1 = Integer.valueOf(Number);
                if (FactorInInt > Number1)
                {
                    IOfunctions.TryWriteStringToFileHundredTimes(FactorInString, TextFileName2);
                    IOfunctions.TryWriteStringToFileHundredTimes(Number, TextFileName1);
                }
                else
                {
                    IOfunctions.TryWriteStringToFileHundredTimes(FactorInString, TextFileName1);
                }

            }
            else
            {
                // With neither file present, the first value is both the minimum and the maximum.
                IOfunctions.TryWriteStringToFileHundredTimes(FactorInString, TextFileName1);
                IOfunctions.TryWriteStringToFileHundredTimes(FactorInString, TextFileName2);
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Checks only the active network. A null active network counts as offline.
     */
    private boolean NetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        return isConnected;
    }

    /**
     * Timer-thread task that only posts work to the UI thread, so views and shared fields are read
     * there. Station results are drawn only while forecastDisplayed is false, and forecast results
     * only while it is true. Because the flag is cleared only after drawing, a result meant for
     * the other view waits.
     */
    class MyTimerTask extends TimerTask {
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (waitingForJSONdata == true)
                    {
                        if (forecastDisplayed == true)
                        {
                            if (forecastJSON != null)
                            {
                                DisplayWeatherForecastInfo();
                                waitingForJSONdata = false;
                            }
                        }
                        else
                        {
                            if (currentJSON != null)
                            {
                                DisplayWeatherInfo();
                                // The export line appears only after a station result has been
                                // drawn and today's fishing folder exists.
                                if (TodayFishingExists())
                                {
                                    textView112.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    textView112.setVisibility(View.GONE);
                                }
                                waitingForJSONdata = false;
                            }
                        }
                    }

                    // Runs on every tick while the station view is shown. This is also what shows
                    // the moon-day line again after returning from a forecast.
                    if (doc != null && forecastDisplayed == false)
                    {
                        DisplayMoonDayInfo();
                    }
                }
            });

        }
    }

    /**
     * Uses the same newest-folder and date test as ExportWeatherDataToFishing. With no folders it
     * returns false.
     */
    private boolean TodayFishingExists()
    {
        boolean TodayFishingExists = false;
        String[] AllFolders = IOfunctions.ListOfFoldersInFolder(FishingsDirectory);
        Arrays.sort(AllFolders);
        String[] ExportMassiv = MassivesFunctions.ReverseMassiv(AllFolders);
        if (ExportMassiv.length > 0)
        {
            String LatestFolderName = ExportMassiv[0];
            Calendar SystemDateTimeNow = Calendar.getInstance();
            String[] DateNow = DateFunctions.ConvertFromCalendarToMassivDate(SystemDateTimeNow);
            if (DateNow[0].equals(LatestFolderName.substring(8, 10)) && DateNow[1].equals(LatestFolderName.substring(5, 7)) && DateNow[2].equals(LatestFolderName.substring(0, 4)))
            {
                TodayFishingExists = true;
            }
        }
        return TodayFishingExists;
    }

    /**
     * Restores the station view. The moon-day line is not shown here but by DisplayMoonDayInfo on
     * the next timer tick. Clearing forecastDisplayed also routes the next fetched result to the
     * station list.
     */
    private void GoBackFromForecastToCurrentWeather()
    {
        textView6.setText("");
        textView6.setVisibility(View.GONE);
        listView1.setVisibility(View.GONE);
        hLin1.setVisibility(View.VISIBLE);
        hLin2.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        forecastDisplayed = false;
    }

    /**
     * An empty entry reopens the same dialog; otherwise the text goes to the geocoder in
     * AsyncTaskFindAddresses. setCancelable(false) means only the two buttons close the dialog.
     */
    private void setInputTextSearchAddress()
    {
        LayoutInflater li = LayoutInflater.from(mContext);
        View promptsView = li.inflate(R.layout.dialog_input_text, null);

        adb = new AlertDialog.Builder(this);

        adb.setView(promptsView);

        TextView textView = (TextView) promptsView.findViewById(R.id.textView20);
        textView.setText(mContext.getString(R.string.enter_the_name_of_the_settlement));
        EditText input_text = (EditText) promptsView.findViewById(R.id.input_text);
        input_text.setText("");
        input_text.setHint(mContext.getString(R.string.sakhalin_region_korsakov));

        adb.setCancelable(false)
                .setPositiveButton(mContext.getString(R.string.search_verb),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String nm = input_text.getText().toString();
                                if (!nm.equals(""))
                                {
                                    AsyncTaskFindAddresses asyncTask = new AsyncTaskFindAddresses(nm);
                                    asyncTask.execute();
                                }
                                else
                                {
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

        AlertDialog alertDialog = adb.create();
        alertDialog.show();
    }


    /**
     * onPreExecute and onPostExecute run on the UI thread and bracket the lookup with a
     * non-cancelable progress dialog. doInBackground runs the geocoder off the UI thread and asks
     * for at most 5 matches.
     */
    private class AsyncTaskFindAddresses extends AsyncTask<Void, Void, Void> {

        private String mSearchString;

        private AsyncTaskFindAddresses(String mSearchString) {
            this.mSearchString = mSearchString;
        }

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
                // Any exception, such as no network or no geocoder service, is swallowed, and this
                // call then leaves mFoundAddresses as it was.
                mFoundAddresses = geocoder.getFromLocationName(mSearchString, 5);
            }catch(Exception e){}
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void res) {
            super.onPostExecute(res);

            mAlertDialog.dismiss();

            // Both a null and an empty result end in the same "nothing found" toast.
            if (mFoundAddresses != null)
            {
                if (mFoundAddresses.size() > 0)
                {
                    setSingleChoiceFoundAddresses();
                }
                else
                {
                    Toast.makeText(appContext, mContext.getString(R.string.nothing_was_found), Toast.LENGTH_LONG).show();
                }
            }
            else
            {
                Toast.makeText(appContext, mContext.getString(R.string.nothing_was_found), Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Joins country, region, subregion and locality with commas, skipping null parts. If the
     * country is null, the text starts with ", ".
     */
    private String getAddressDescription(Address address)
    {
        String addressDescription = "";
        try
        {
            if (address.getCountryName() != null)
            {
                addressDescription += address.getCountryName();
            }
            if (address.getAdminArea() != null)
            {
                addressDescription += ", " + address.getAdminArea();
            }
            if (address.getSubAdminArea() != null)
            {
                addressDescription += ", " + address.getSubAdminArea();
            }
            if (address.getLocality() != null)
            {
                addressDescription += ", " + address.getLocality();
            }
        }
        catch (Exception e)
        {

        }
        return addressDescription;
    }

    /**
     * Lists the found addresses in a single-choice dialog with the first one preselected, which is
     * why buffer starts at "0". Select moves the camera to the chosen address and leaves the
     * forecast view. Cancel only clears the choice.
     */
    private void setSingleChoiceFoundAddresses()
    {
        buffer = "0";

        adb = new AlertDialog.Builder(mContext);
        adb.setTitle(mContext.getString(R.string.show_on_map));
        final String[] mChoices = new String[mFoundAddresses.size()];
        for (int i = 0; i < mFoundAddresses.size(); i++)
        {
            mChoices[i] = getAddressDescription(mFoundAddresses.get(i));
        }
        adb.setPositiveButton(mContext.getString(R.string.select), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (!buffer.equals(""))
                {
                    int choice = Integer.valueOf(buffer);
                    showAddressOnMap(mFoundAddresses.get(choice));
                }
                buffer = "";
                if (forecastDisplayed)
                {
                    GoBackFromForecastToCurrentWeather();
                }
                dialog.dismiss();
            }
        });
        adb.setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                buffer = "";
                dialog.dismiss();
            }
        });
        adb.setSingleChoiceItems(mChoices, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Stores the tapped row's index as text for the Select button to parse.
                buffer = String.valueOf(which);
            }
        });
        adb.setCancelable(false);
        adb.show();
    }

    /**
     * Only moves the camera, at zoom 13, and makes no weather request. The camera listener still
     * saves the new view if listenToCameraMove is on.
     */
    private void showAddressOnMap(Address address) {
        if (address.hasLatitude() && address.hasLongitude())
        {
            LatLng myCoordinates = new LatLng(address.getLatitude(), address.getLongitude());
            CameraPosition cameraPosition = new CameraPosition.Builder().target(myCoordinates).zoom(13.0f).build();
            CameraUpdate cu = CameraUpdateFactory.newCameraPosition(cameraPosition);
            mMap.animateCamera(cu);
        }
        else
        {
            Toast.makeText(appContext, appContext.getString(R.string.coordinates_not_found), Toast.LENGTH_LONG).show();
        }
    }
}
