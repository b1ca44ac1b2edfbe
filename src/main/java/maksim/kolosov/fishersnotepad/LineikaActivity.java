/*
 * Shows the distance between two saved points of one map; the map name comes from the starting
 * intent. onCreate makes sure the chain of app folders down to that map's Points folder exists.
 * onResume lists the point folders and gives the same array to both spinners. Each spinner
 * selection stores a point name and recomputes the distance: it reads each point's Latitude.txt
 * and Longitude.txt, computes the great-circle distance, rounds it up and prints it in metres or
 * kilometres. The action bar offers going back and a navigation dialog.
 */
package maksim.kolosov.fishersnotepad;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class LineikaActivity extends AppCompatActivity {

    // The Distance between two points
    // Дистанция между 2 точками

    // User's selected map e.g. "Map 1"
    // Выбранная карта
    String mapName;

    ArrayAdapter<String> adapter;
    ArrayAdapter<String> adapter2;
    Spinner spinner;
    Spinner spinner2;
    TextView textView36;
    TextView textView37;

    /**
     * Root of the app-specific external files folder; the TempFiles and Maps folders are built
     * under it, and it is also handed to the navigation dialog.
     */
    String ProgramFilesDirectory;
    String PicturesDirectory;
    String TempFilesDirectory;
    String FoldersNamesCheckDirectory;

    String MapsDirectory;

    // e.g. "Maps/Map 1"
    String MapDirectory;
    // e.g. "Maps/Map 1/Points"
    String MapPointsDirectory;

    final String LURE_TYPE = "Lure Type";
    final String SELECTED_MAP = "Selected Map";

    /**
     * Point folder names of the current map, refilled on every onResume; both spinner adapters
     * wrap this array, so a spinner position is also an index into it.
     */
    String[] mapPoints = {};
    /**
     * Names of the two chosen points; an empty string means that spinner has not reported a
     * selection yet, and the distance label then stays blank.
     */
    String mapPoint1;
    String mapPoint2;

    @Override
    protected void onCreate (Bundle savedInstanceState) {

        super.onCreate (savedInstanceState);

        setContentView (R.layout.activity_lineika);

        Intent intent = getIntent();
        // Map folder name chosen by the caller, used below as a folder name under Maps.
        mapName = intent.getStringExtra(SELECTED_MAP);

        setTitle("Линейка");

        // Finding views by id

        spinner = (Spinner) findViewById(R.id.spinner);

        spinner2 = (Spinner) findViewById(R.id.spinner2);

        textView36 = (TextView) findViewById(R.id.textView36);

        textView37 = (TextView) findViewById(R.id.textView37);

        // Each folder below is created under the one made just before it, so these calls must keep
        // their order.
        File externalFilesDir = getExternalFilesDir(null);
        ProgramFilesDirectory = externalFilesDir.getPath();

        File externalPicturesFilesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        PicturesDirectory = externalPicturesFilesDir.getPath();

        // Create folder TempFiles
        TempFilesDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory,"TempFiles");

        // Create folder CheckFoldersNames
        FoldersNamesCheckDirectory = IOfunctions.CreateFolderIfNotExistsString(TempFilesDirectory,"CheckFoldersNames");

        // Create folder Maps
        MapsDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory,"Maps");

        // Create folder of the selected map (e.g. "Map 1")
        MapDirectory = IOfunctions.CreateFolderIfNotExistsString(MapsDirectory,mapName);

        // Create folder "Points"
        MapPointsDirectory = IOfunctions.CreateFolderIfNotExistsString(MapDirectory,"Points");

        // The up arrow enabled here arrives as android.R.id.home in onOptionsItemSelected, which
        // closes this screen.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Rebuilt on every resume so point folders added while this screen was away show up.
        mapPoints = IOfunctions.ListOfFoldersInFolder(MapPointsDirectory);

        textView37.setText("Карта: " + mapName);

        // Assigning empty string

        mapPoint1 = "";
        // Both names are cleared before the new adapters are attached; each listener fills its
        // name once its spinner reports a selection, and a distance is shown only after both have.
        mapPoint2 = "";

        adapter = new ArrayAdapter<> (this, R.layout.spinner_item_1, mapPoints);
        spinner.setAdapter(adapter);

        spinner.setSelection(0);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mapPoints directly because the adapter was built on that
                // same array.
                mapPoint1 = mapPoints[position];
                DisplayFineDistanceBetweenTwoPoints();
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        adapter2 = new ArrayAdapter<> (this, R.layout.spinner_item_1, mapPoints);
        // A second adapter over the same array, so both spinners offer the same points in the same
        // order.
        spinner2.setAdapter(adapter2);

        // The second spinner defaults to the second point, when there is one, so the two spinners
        // start on different points.
        spinner2.setSelection(mapPoints.length > 1 ? 1 : 0);

        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mapPoint2 = mapPoints[position];
                DisplayFineDistanceBetweenTwoPoints();
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {

        // Added without an id, so onOptionsItemSelected recognises this item by its title text;
        // the two strings must stay equal.
        MenuItem itemNavigation = menu.add ("Навигация");
        itemNavigation.setIcon(android.R.drawable.ic_menu_directions);
        itemNavigation.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu (menu);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {

        // Both the home case and the navigation item end in the superclass call at the bottom,
        // whose result is returned.
        switch (item.getItemId()) {

            case android.R.id.home:

                finish();

                break;

            default:

                String title = item.getTitle().toString();

                switch (title) {

                    case "Навигация":

                        NavigationDialog navigationDialog = new NavigationDialog(LineikaActivity.this, ProgramFilesDirectory);
                        navigationDialog.open();

                        break;
                    default:

                        break;

                } // switch (title)

                break;

        } // switch (item.getItemId())

        return super.onOptionsItemSelected (item);
    }

    // Inaccurate raw method of measuring distance

    // Неточный способ расчета дистанции

    private void DisplayCoarseDistanceBetweenTwoPoints() {

        // No file is read until both points are chosen; otherwise the label keeps only its prefix.
        if (!mapPoint1.equals("") && !mapPoint2.equals("")) {

            // Point 1

            String directory1 = IOfunctions.PathCombine(MapPointsDirectory, mapPoint1);
            String filePath = IOfunctions.PathCombine(directory1, "Longitude.txt");
            String LongitudePoint1 = IOfunctions.TryReadStringFromFileHundredTimesString(filePath);
            String filePath2 = IOfunctions.PathCombine(directory1, "Latitude.txt");
            String LatitudePoint1 = IOfunctions.TryReadStringFromFileHundredTimesString(filePath2);

            // Point 2

            String directory2 = IOfunctions.PathCombine(MapPointsDirectory, mapPoint2);
            String filePath3 = IOfunctions.PathCombine(directory2, "Longitude.txt");
            String LongitudePoint2 = IOfunctions.TryReadStringFromFileHundredTimesString(filePath3);
            String filePath4 = IOfunctions.PathCombine(directory2, "Latitude.txt");
            String LatitudePoint2 = IOfunctions.TryReadStringFromFileHundredTimesString(filePath4);

            // Mean latitude in radians (sum of latitudes * pi / 360)
            float coeffNew = Float.valueOf(LatitudePoint1) + Float.valueOf(LatitudePoint2);
            coeffNew = coeffNew * 0.0087222F;
            // Flat estimate: degrees become metres at 111139 m per degree, with the longitude
            // difference shrunk by the cosine of the mean latitude. The long cast truncates each
            // leg, e.g. a latitude difference of 0.01 degrees gives 1111.39, kept as 1111.
            long LatitudePoints = (long) ((Float.valueOf(LatitudePoint1) - Float.valueOf(LatitudePoint2)) * 111139.0F);
            long LongitudePoints = (long) ((Float.valueOf(LongitudePoint1) - Float.valueOf(LongitudePoint2)) * 111139.0F * (float) Math.cos(coeffNew));
            // The two legs are combined by Pythagoras, squared in long arithmetic on whole metres.
            double distance = Math.sqrt(LatitudePoints * LatitudePoints + LongitudePoints * LongitudePoints);
            // Rounds up to whole metres, e.g. 1234.2 becomes 1235.
            distance = new BigDecimal(distance).setScale(0, RoundingMode.UP).doubleValue();
            long distance2 = (long) distance;

            String stringDistance = null;

            // Units are chosen with the same three ranges as in the precise method below.
            if (distance2 < 1000) {

                stringDistance = String.valueOf(distance2) + " м";

            } else if (distance2 < 10000) {

                distance = distance / 1000;
                distance = new BigDecimal(distance).setScale(1, RoundingMode.UP).doubleValue();
                stringDistance = String.valueOf(distance) + " км";

            } else {

                distance = distance / 1000;
                distance = new BigDecimal(distance).setScale(0, RoundingMode.UP).doubleValue();
                distance2 = (long) distance;
                stringDistance = String.valueOf(distance2) + " км";

            }

            textView36.setText ("Расстояние между точками: " + stringDistance);

        }
        else {

            textView36.setText ("Расстояние между точками: ");

        }

    }

    // Precise method of measuring distance between two points

    // Точный способ расчета дистанции

    private void DisplayFineDistanceBetweenTwoPoints() {

        // Both selections must be set; until then no file is read and the label shows only its
        // prefix.
        if (!mapPoint1.equals("") && !mapPoint2.equals("")) {

            // Point 1

            String directory1 = IOfunctions.PathCombine(MapPointsDirectory, mapPoint1);
            String filePath = IOfunctions.PathCombine(directory1, "Longitude.txt");
            String LongitudePoint1 = IOfunctions.TryReadStringFromFileHundredTimesString(filePath);
            String filePath2 = IOfunctions.PathCombine(directory1, "Latitude.txt");
            String LatitudePoint1 = IOfunctions.TryReadStringFromFileHundredTimesString(filePath2);

            // Point 2

            String directory2 = IOfunctions.PathCombine(MapPointsDirectory, mapPoint2);
            String filePath3 = IOfunctions.PathCombine(directory2, "Longitude.txt");
            String LongitudePoint2 = IOfunctions.TryReadStringFromFileHundredTimesString(filePath3);
            String filePath4 = IOfunctions.PathCombine(directory2, "Latitude.txt");
            String LatitudePoint2 = IOfunctions.TryReadStringFromFileHundredTimesString(filePath4);

            // Truncated value of pi, used to turn degrees into radians.
            final double pi = 3.14159265;

            double Lon1 = Double.valueOf(LongitudePoint1);
            double Lat1 = Double.valueOf(LatitudePoint1);
            double Lon2 = Double.valueOf(LongitudePoint2);
            double Lat2 = Double.valueOf(LatitudePoint2);

            // Earth diameter in metres
            double coeffNew2 = 1.27137260e+7;

            // Each point becomes a unit vector on a sphere, built from its latitude and longitude
            // in degrees.
            double x1 = Math.cos(Lat1 * pi / 180) * Math.cos(Lon1 * pi / 180);
            double y1 = Math.cos(Lat1 * pi / 180) * Math.sin(Lon1 * pi / 180);
            double z1 = Math.sin(Lat1 * pi / 180);
            double x2 = Math.cos(Lat2 * pi / 180) * Math.cos(Lon2 * pi / 180);
            double y2 = Math.cos(Lat2 * pi / 180) * Math.sin(Lon2 * pi / 180);
            double z2 = Math.sin(Lat2 * pi / 180);
            // The straight-line length c between the unit vectors gives the central angle as
            // 2*asin(c/2), so asin(c/2) times the diameter equals the angle times the radius.
            // Example: two points 1 degree of latitude apart on one meridian give asin(c/2) of
            // about 0.0087266 rad, times 12713726, about 110947 m.
            double distance = Math.asin(Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2) + (z1 - z2) * (z1 - z2)) / 2) * coeffNew2;
            // Rounds up to whole metres before the unit is chosen, so any fraction adds one metre.
            distance = new BigDecimal(distance).setScale(0, RoundingMode.UP).doubleValue();
            long distance2 = (long) distance;

            String stringDistance = null;

            // Under 1000 m the whole metres are shown as they are.
            if (distance2 < 1000) {

                stringDistance = String.valueOf(distance2) + " м";

            } else if (distance2 < 10000) {

                // From 1000 to 9999 m, kilometres are rounded up to one decimal, e.g. 2345 m gives
                // 2.345, shown as "2.4 км".
                distance = distance / 1000;
                distance = new BigDecimal(distance).setScale(1, RoundingMode.UP).doubleValue();
                stringDistance = String.valueOf(distance) + " км";

            } else {

                // From 10000 m, whole kilometres are rounded up: the 110947 m example gives
                // 110.947, shown as "111 км".
                distance = distance / 1000;
                distance = new BigDecimal(distance).setScale(0, RoundingMode.UP).doubleValue();
                distance2 = (long) distance;
                stringDistance = String.valueOf(distance2) + " км";

            }

            textView36.setText ("Расстояние между точками: " + stringDistance);

        }
        else {

            textView36.setText ("Расстояние между точками: ");

        }

    }

}
