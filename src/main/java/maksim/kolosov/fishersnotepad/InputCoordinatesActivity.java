/*
 * Lets the user add a named point to the map given by the launching intent, entering its position
 * either as decimal degrees (name in editText4, numbers in editText2 and editText3, saved by
 * tapping imageView82) or as degrees, minutes and seconds (name in editText11, numbers in
 * editText5 to editText10, saved by imageView83). onCreate resolves the map's Points folder under
 * the app's external files directory and binds the views. onResume fills the four sign spinners
 * and attaches the listeners that keep four boolean sign flags and run the two save handlers. A
 * save creates a subfolder named after the point holding Latitude.txt and Longitude.txt with
 * signed decimal-degree text, then finishes, and onDestroy reopens GoMapsActivity for the same
 * map.
 */
package maksim.kolosov.fishersnotepad;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class InputCoordinatesActivity extends AppCompatActivity {
    /**
     * Intent extra key: read in onCreate to get the map name, and used again in onDestroy when
     * handing the map back to GoMapsActivity.
     */
    final String SELECTED_MAP = "Selected Map";
    /**
     * Extra key sent to GoMapsActivity in onDestroy; this screen always sends an empty value with
     * it.
     */
    final String TRACK_ID = "Track Id";
    /**
     * Map folder name from the launching intent; used as a directory name in onCreate and
     * forwarded in onDestroy.
     */
    String mapName;
    /**
     * Absolute paths filled once in onCreate. Each is built by joining a child folder onto an
     * earlier one, ending at Maps/<mapName>/Points, where both save handlers write.
     */
    String TempFilesDirectory;
    String FoldersNamesCheckDirectory;
    String ProgramFilesDirectory;
    String MapDirectory;
    String MapsDirectory;
    String PointsDirectory;
    /**
     * Clickable images that act as save buttons: imageView82 for the decimal form, imageView83 for
     * the degrees-minutes-seconds form.
     */
    ImageView imageView82;
    ImageView imageView83;
    /**
     * spinner5 and spinner6 pick the signs for decimal latitude and longitude; spinner7 and
     * spinner8 do the same for the degrees-minutes-seconds form.
     */
    Spinner spinner5;
    Spinner spinner6;
    Spinner spinner7;
    Spinner spinner8;
    EditText editText2;
    EditText editText3;
    EditText editText4;
    EditText editText5;
    EditText editText6;
    EditText editText7;
    EditText editText8;
    EditText editText9;
    EditText editText10;
    EditText editText11;
    ArrayAdapter adapter1;
    ArrayAdapter adapter2;
    ArrayAdapter adapter3;
    ArrayAdapter adapter4;
    /**
     * Each flag is true while its spinner shows item 0. When a flag is false, the matching save
     * handler prefixes "-" to the stored value.
     */
    boolean spinner5setting;
    boolean spinner6setting;
    boolean spinner7setting;
    boolean spinner8setting;
    String buffer = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_coordinates);
        setTitle("Новая метка");
        Intent intent = getIntent();
        mapName = intent.getStringExtra(SELECTED_MAP);
        // Root of the app's external files; every folder below is made inside it.
        File programFilesDirectory = getExternalFilesDir(null);
        ProgramFilesDirectory = programFilesDirectory.getPath();
        // Order matters: each call takes the path returned by an earlier one, so these lines must
        // run top to bottom.
        TempFilesDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, "TempFiles");
        FoldersNamesCheckDirectory = IOfunctions.CreateFolderIfNotExistsString(TempFilesDirectory, "CheckFoldersNames");
        MapsDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, "Maps");
        // The map name is used directly as a folder name, so each map keeps its own Points folder.
        MapDirectory = IOfunctions.CreateFolderIfNotExistsString(MapsDirectory, mapName);
        PointsDirectory = IOfunctions.CreateFolderIfNotExistsString(MapDirectory, "Points");
        spinner5 = findViewById(R.id.spinner5);
        spinner6 = findViewById(R.id.spinner6);
        spinner7 = findViewById(R.id.spinner7);
        spinner8 = findViewById(R.id.spinner8);
        imageView82 = findViewById(R.id.imageView82);
        imageView83 = findViewById(R.id.imageView83);
        editText2 = findViewById(R.id.editText2);
        editText3 = findViewById(R.id.editText3);
        editText4 = findViewById(R.id.editText4);
        editText5 = findViewById(R.id.editText5);
        editText6 = findViewById(R.id.editText6);
        editText7 = findViewById(R.id.editText7);
        editText8 = findViewById(R.id.editText8);
        editText9 = findViewById(R.id.editText9);
        editText10 = findViewById(R.id.editText10);
        editText11 = findViewById(R.id.editText11);
        // Включаем кнопку "Назад" на тулбаре
        ActionBar actionBar = getSupportActionBar();
        // The arrow this shows arrives in onOptionsItemSelected as android.R.id.home.
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Keeps the keyboard closed when the screen opens until a field is tapped.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Adapters are rebuilt on every resume. setSelection(0) together with a true flag puts
        // each sign back to its first item, so a sign chosen before leaving the screen is not kept
        // on return.
        String[] hemispheres1 = {"с. ш.", "ю. ш."};
        adapter1 = new ArrayAdapter<>(this, R.layout.spinner_item_1, hemispheres1);
        spinner5.setAdapter(adapter1);
        spinner5.setSelection(0);
        // Set here as well as in the listener, so the flag matches the shown item before any
        // selection callback arrives.
        spinner5setting = true;
        String[] hemispheres2 = {"в. д.", "з. д."};
        adapter2 = new ArrayAdapter<>(this, R.layout.spinner_item_1, hemispheres2);
        spinner6.setAdapter(adapter2);
        spinner6.setSelection(0);
        spinner6setting = true;
        String[] hemispheres3 = {"с. ш.", "ю. ш."};
        adapter3 = new ArrayAdapter<>(this, R.layout.spinner_item_1, hemispheres3);
        spinner7.setAdapter(adapter3);
        spinner7.setSelection(0);
        spinner7setting = true;
        String[] hemispheres4 = {"в. д.", "з. д."};
        adapter4 = new ArrayAdapter<>(this, R.layout.spinner_item_1, hemispheres4);
        spinner8.setAdapter(adapter4);
        spinner8.setSelection(0);
        spinner8setting = true;
        // Each spinner has two items, so position 0 sets its flag and the only other position
        // clears it. The callback also fires for the initial selection, which leaves the flag
        // true.
        spinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) spinner5setting = true;
                else spinner5setting = false;
            }
            // With nothing selected, the flag keeps its last value.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinner6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) spinner6setting = true;
                else spinner6setting = false;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinner7.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) spinner7setting = true;
                else spinner7setting = false;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinner8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) spinner8setting = true;
                else spinner8setting = false;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Checks run in a fixed order, and the first one that fails shows its toast and stops:
        // name has no slash or semicolon, name passes FolderNameIsAccepted, no point folder with
        // that name exists, both numbers parse, both are in range. Nothing is written unless every
        // check passes.
        imageView82.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pointName = editText4.getText().toString();
                // Commas become dots first, so "55,75" typed with a comma parses the same as
                // "55.75".
                String pointLatitude = TextFunctions.ReplaceCommasByDots(editText2.getText().toString());
                String pointLongitude = TextFunctions.ReplaceCommasByDots(editText3.getText().toString());
                boolean containsSlash = TextFunctions.StringContainsSlash(pointName);
                boolean containsSemicolons = TextFunctions.StringContainsSymbol(pointName, ";");
                if (!(containsSlash || containsSemicolons)) {
                    boolean folderNameAccepted = IOfunctions.FolderNameIsAccepted(pointName, FoldersNamesCheckDirectory);
                    if (folderNameAccepted) {
                        // Checking before the folder is created keeps an existing point's files
                        // from being overwritten.
                        boolean folderExists = IOfunctions.FolderExists(PointsDirectory, pointName);
                        if (!folderExists) {
                            boolean isCorrectLatitude;
                            boolean isCorrectLongitude;
                            boolean isCorrectCoordinates;
                            isCorrectLatitude = TextFunctions.TryParseFromStringToDouble(pointLatitude);
                            isCorrectLongitude = TextFunctions.TryParseFromStringToDouble(pointLongitude);
                            if (isCorrectLatitude && isCorrectLongitude) {
                                double latitude;
                                double longitude;
                                // Reached only after both TryParseFromStringToDouble calls
                                // returned true.
                                latitude = Double.parseDouble(pointLatitude);
                                longitude = Double.parseDouble(pointLongitude);
                                // The typed numbers must be unsigned: the range starts at 0, so
                                // "-10" is refused, and south or west can only come from the
                                // spinners. For example, latitude 90 is accepted, 90.5 is not, and
                                // longitude 180 is accepted.
                                isCorrectCoordinates =
                                        (latitude >= 0) && (latitude <= 90) &&
                                        (longitude >= 0) && (longitude <= 180);
                                if (isCorrectCoordinates) {
                                    String pointSubfolder;
                                    String pointSubfolderName;
                                    pointSubfolderName = pointName;
                                    // The returned path, not PointsDirectory, is the base for the
                                    // two files.
                                    pointSubfolder = IOfunctions.CreateFolderIfNotExistsString(PointsDirectory, pointSubfolderName);
                                    String latitudeFilePath;
                                    String longitudeFilePath;
                                    String latitudeFileName;
                                    String longitudeFileName;
                                    latitudeFileName = "Latitude.txt";
                                    longitudeFileName = "Longitude.txt";
                                    latitudeFilePath = IOfunctions.PathCombine(pointSubfolder, latitudeFileName);
                                    longitudeFilePath = IOfunctions.PathCombine(pointSubfolder, longitudeFileName);
                                    // Commas were already turned into dots when the text was read,
                                    // before parsing, so the stored text always uses a dot.
                                    if (TextFunctions.StringContainsSymbol(pointLatitude,","))
                                        pointLatitude = TextFunctions.ReplaceCommasByDots(pointLatitude);
                                    // The stored value is the typed text, not the parsed double.
                                    // So "55.50" with the second item chosen is saved as "-55.50",
                                    // trailing zero kept.
                                    if (!spinner5setting) pointLatitude = "-" + pointLatitude;
                                    if (TextFunctions.StringContainsSymbol(pointLongitude,","))
                                        pointLongitude = TextFunctions.ReplaceCommasByDots(pointLongitude);
                                    if (!spinner6setting) pointLongitude = "-" + pointLongitude;
                                    // Both files are written before the toast and finish, latitude
                                    // first.
                                    IOfunctions.TryWriteStringToFileHundredTimes(pointLatitude, latitudeFilePath);
                                    IOfunctions.TryWriteStringToFileHundredTimes(pointLongitude, longitudeFilePath);
                                    Toast toast0;
                                    toast0 = Toast.makeText(getApplicationContext(),
                                    "Метка сохранена", Toast.LENGTH_LONG);
                                    toast0.show();
                                    // Ending the screen leads into onDestroy, which opens the map.
                                    finish();
                                }
                                else {
                                    // Out-of-range and unparsable numbers share the same message.
                                    Toast toast055 = Toast.makeText(getApplicationContext(),"Недопустимый формат координат",Toast.LENGTH_LONG);
                                    toast055.show();
                                }
                            }
                            else {
                                Toast toast056 = Toast.makeText(getApplicationContext(),"Недопустимый формат координат",Toast.LENGTH_LONG);
                                toast056.show();
                            }
                        }
                        else {
                            Toast toast06 = Toast.makeText(getApplicationContext(),
                                    "Метка с таким названием уже есть на карте", Toast.LENGTH_LONG);
                            toast06.show();
                        }
                    }
                    else {
                        // A name refused by FolderNameIsAccepted gets the same message as one
                        // containing a slash or semicolon.
                        Toast toast05 = Toast.makeText(getApplicationContext(),
                                "Недопустимый формат названия метки", Toast.LENGTH_LONG);
                        toast05.show();
                    }
                }
                else {
                    Toast toast01 = Toast.makeText(getApplicationContext(),
                            "Недопустимый формат названия метки", Toast.LENGTH_LONG);
                    toast01.show();
                }
            }
        });
        // Same check order as the decimal handler, but the numbers come from six whole-number
        // fields.
        imageView83.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pointName = editText11.getText().toString();
                boolean containsSlash = TextFunctions.StringContainsSlash(pointName);
                boolean containsSemicolons = TextFunctions.StringContainsSymbol(pointName, ";");
                if (!(containsSlash || containsSemicolons)) {
                    boolean folderNameAccepted = IOfunctions.FolderNameIsAccepted(pointName, FoldersNamesCheckDirectory);
                    if (folderNameAccepted) {
                        boolean folderExists = IOfunctions.FolderExists(PointsDirectory, pointName);
                        if (!folderExists) {
                            boolean isCorrectCoordinates,
                            isCorrect1,
                            isCorrect2,
                            isCorrect3,
                            isCorrect4,
                            isCorrect5,
                            isCorrect6;
                            String latitude1,
                            latitude2,
                            latitude3,
                            longitude1,
                            longitude2,
                            longitude3;
                            latitude1 = editText5.getText().toString();
                            latitude2 = editText6.getText().toString();
                            latitude3 = editText7.getText().toString();
                            longitude1 = editText8.getText().toString();
                            longitude2 = editText9.getText().toString();
                            longitude3 = editText10.getText().toString();
                            // Each of the six fields is checked separately. A single failing field
                            // rejects the whole entry with the coordinate message.
                            isCorrect1 = TextFunctions.TryParseFromStringToInt(latitude1);
                            isCorrect2 = TextFunctions.TryParseFromStringToInt(latitude2);
                            isCorrect3 = TextFunctions.TryParseFromStringToInt(latitude3);
                            isCorrect4 = TextFunctions.TryParseFromStringToInt(longitude1);
                            isCorrect5 = TextFunctions.TryParseFromStringToInt(longitude2);
                            isCorrect6 = TextFunctions.TryParseFromStringToInt(longitude3);
                            if (isCorrect1 &&
                                isCorrect2 &&
                                isCorrect3 &&
                                isCorrect4 &&
                                isCorrect5 &&
                                isCorrect6) {
                                int lat1,lat2,lat3,lon1,lon2,lon3;
                                lat1 = Integer.parseInt(latitude1);
                                lat2 = Integer.parseInt(latitude2);
                                lat3 = Integer.parseInt(latitude3);
                                lon1 = Integer.parseInt(longitude1);
                                lon2 = Integer.parseInt(longitude2);
                                lon3 = Integer.parseInt(longitude3);
                                // Degrees are bounded to 0–90 and 0–180, and minutes and seconds
                                // to 0–60 inclusive. Each field is checked on its own, not on the
                                // combined value.
                                isCorrectCoordinates =
                                        (lat1 >= 0) && (lat1 <= 90) &&
                                        (lat2 >= 0) && (lat2 <= 60) &&
                                        (lat3 >= 0) && (lat3 <= 60) &&
                                        (lon1 >= 0) && (lon1 <= 180) &&
                                        (lon2 >= 0) && (lon2 <= 60) &&
                                        (lon3 >= 0) && (lon3 <= 60);
                                if (isCorrectCoordinates) {
                                    double dLatitude,dLongitude;
                                    // Worked example for 55°45'30": 55 + 45/60 + 30/3600 =
                                    // 55.7583333…. setScale(6, RoundingMode.UP) rounds away from
                                    // zero at the sixth decimal, giving 55.758334. The casts to
                                    // double keep the divisions fractional; as ints, 45/60 would
                                    // be 0.
                                    dLatitude = new BigDecimal((double) lat1 + (double) lat2 / 60 + (double) lat3 / 3600).setScale(6, RoundingMode.UP).doubleValue();
                                    dLongitude = new BigDecimal((double) lon1 + (double) lon2 / 60 + (double) lon3 / 3600).setScale(6, RoundingMode.UP).doubleValue();
                                    String latitude,longitude;
                                    // Double-to-string text: 55°0'0" gives "55.0". Values below
                                    // 0.001 come out in exponent form, so 0°0'1" rounds to
                                    // 0.000278 and is written as "2.78E-4".
                                    latitude = String.valueOf(dLatitude);
                                    longitude = String.valueOf(dLongitude);
                                    // The sign is added after formatting, as in the decimal form,
                                    // so the range checks above only ever see unsigned parts.
                                    if (!spinner7setting) latitude = "-" + latitude;
                                    if (!spinner8setting) longitude = "-" + longitude;
                                    String pointSubfolder;
                                    String pointSubfolderName;
                                    pointSubfolderName = pointName;
                                    // Same folder and file names as the decimal form, so points
                                    // from both forms are laid out identically.
                                    pointSubfolder = IOfunctions.CreateFolderIfNotExistsString(PointsDirectory, pointSubfolderName);
                                    String latitudeFilePath;
                                    String longitudeFilePath;
                                    String latitudeFileName;
                                    String longitudeFileName;
                                    latitudeFileName = "Latitude.txt";
                                    longitudeFileName = "Longitude.txt";
                                    latitudeFilePath = IOfunctions.PathCombine(pointSubfolder, latitudeFileName);
                                    longitudeFilePath = IOfunctions.PathCombine(pointSubfolder, longitudeFileName);
                                    IOfunctions.TryWriteStringToFileHundredTimes(latitude, latitudeFilePath);
                                    IOfunctions.TryWriteStringToFileHundredTimes(longitude, longitudeFilePath);
                                    Toast toast0 = Toast.makeText(getApplicationContext(),
                                            "Метка сохранена", Toast.LENGTH_LONG);
                                    toast0.show();
                                    // As in the decimal form, finishing leads into onDestroy and
                                    // back to the map.
                                    finish();
                                }
                                else {
                                    Toast toast055 = Toast.makeText(getApplicationContext(),"Недопустимый формат координат",Toast.LENGTH_LONG);
                                    toast055.show();
                                }
                            }
                            else {
                                Toast toast056 = Toast.makeText(getApplicationContext(),"Недопустимый формат координат",Toast.LENGTH_LONG);
                                toast056.show();
                            }
                        }
                        else {
                            // Reached when a folder with this name already exists under Points, so
                            // no point is replaced.
                            Toast toast06 = Toast.makeText(getApplicationContext(),
                                    "Метка с таким названием уже есть на карте", Toast.LENGTH_LONG);
                            toast06.show();
                        }
                    }
                    else {
                        Toast toast05 = Toast.makeText(getApplicationContext(),
                                "Недопустимый формат названия метки", Toast.LENGTH_LONG);
                        toast05.show();
                    }
                }
                else {
                    Toast toast01 = Toast.makeText(getApplicationContext(),
                            "Недопустимый формат названия метки", Toast.LENGTH_LONG);
                    toast01.show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving this screen, whether after saving, through the home button or by back, opens
        // GoMapsActivity for the same map with an empty TRACK_ID. Being made anew for a
        // configuration change does not.
        if (isChangingConfigurations()) return;
        // Built from the application context with the map name this screen received, so the map
        // opened is the one the point was added to.
        Intent intent = new Intent(getApplicationContext(), GoMapsActivity.class);
        // Uses the same SELECTED_MAP key that onCreate reads.
        intent.putExtra(SELECTED_MAP, mapName);
        intent.putExtra(TRACK_ID, "");
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Added without an item id, so its id is Menu.NONE (0). onOptionsItemSelected therefore
        // recognises it by title, and this string must match that case label exactly.
        MenuItem menuItem1 = menu.add("Навигация");
        menuItem1.setIcon(android.R.drawable.ic_menu_directions);
        // Always shown in the action bar rather than in the overflow menu.
        menuItem1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishing here leads into onDestroy, which opens GoMapsActivity, so the up arrow
                // returns to the map.
                this.finish();
                break;
            default:
                String string = item.getTitle().toString();
                switch (string) {
                    case "Навигация":
                        // The dialog gets the app's root files path, not this map's folder.
                        NavigationDialog navigationDialog = new NavigationDialog(this, ProgramFilesDirectory);
                        navigationDialog.open();
                        break;
                }
        }
        // super is called for every item, handled or not, and its result is returned.
        return super.onOptionsItemSelected(item);
    }
}
