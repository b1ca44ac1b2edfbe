/*
 * Shows the timetable of runs stored for one transport and lets the user add new runs or delete
 * the whole transport. Each run is a folder under the transport's Runs directory holding five text
 * files: the two points, the two times and the days of the week. onResume reads all of them,
 * builds one list row per folder and re-attaches every click handler. A new run is entered in a
 * hidden panel whose fields live in memory, while a marker file records that the panel is open so
 * it survives a pause. The entry dialogs write into the new-run fields and then call onResume
 * again to redraw the labels and the list.
 */
package maksim.kolosov.fishersnotepad;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class TransportRunsActivity extends AppCompatActivity {
    /**
     * Count of run folders found on the last onResume; it decides whether the list is built from
     * disk or left empty.
     */
    int numberOfRuns;
    String transport;
    /**
     * Intent extra key for the transport name, read in onCreate and passed on to
     * TransportRunActivity together with SELECTED_RUN.
     */
    final String SELECTED_TRANSPORT = "Selected Transport";
    final String SELECTED_RUN = "Selected Run";
    final String LURE_TYPE = "Lure Type";
    AlertDialog.Builder adb;
    LinearLayout LLaddNewTransportRun;
    /**
     * Path of the marker file whose presence means the add-run panel is open; onResume shows or
     * hides the panel from it.
     */
    String AddNewRunModeFile;
    /**
     * In-memory copy of the marker state, checked by the back and home handlers so they close the
     * panel before leaving the screen.
     */
    boolean addNewRunMode = false;
    /**
     * Sorted run folder names from the last rebuild; list position i maps to runs[i], so this
     * array must stay in the same order as data.
     */
    String[] runs = new String[0];
    String[] runsDescriptions = new String[0];

    /**
     * Clickable labels of the add-run panel: four of them open the field editors, and textView189
     * triggers the save.
     */
    TextView textView180;
    TextView textView183;
    TextView textView185;
    TextView textView187;
    TextView textView189;
    /**
     * Day toggles for the new run; checkBox2 through checkBox9, with no checkBox6, drive
     * newRunDaysOfWeek indices 0 to 6, Monday to Sunday.
     */
    CheckBox checkBox2;
    CheckBox checkBox3;
    CheckBox checkBox4;
    CheckBox checkBox5;
    CheckBox checkBox7;
    CheckBox checkBox8;
    CheckBox checkBox9;

    String buffer = "";
    /**
     * Values of the run being entered; an empty string means not yet set and makes onResume show a
     * prompt instead. Times are kept as HH:MM.
     */
    String newRunDepPoint = "";
    String newRunArrPoint = "";
    String newRunDepTime = "";
    String newRunArrTime = "";
    /**
     * One flag per day, index 0 for Monday up to 6 for Sunday, matching the order in which the
     * save handler writes day names.
     */
    boolean[] newRunDaysOfWeek = {false, false, false, false, false, false, false};

    ListView ListViewTransportRuns;

    /**
     * Keys that tie each row map to the three TextViews of list_item_2 through the adapter's from
     * and to arrays.
     */
    final String ATTRIBUTE_RUN_NUMBER = "ATTRIBUTE_RUN_NUMBER";
    final String ATTRIBUTE_RUN_NAME = "ATTRIBUTE_RUN_NAME";
    final String ATTRIBUTE_RUN_DESCRIPTION = "ATTRIBUTE_RUN_DESCRIPTION";
    ArrayList<Map<String, Object>> data;
    /**
     * Scratch row map, replaced by a new HashMap for every row so rows never share one instance.
     */
    Map<String, Object> m;
    SimpleAdapter sAdapter;

    /**
     * Set by a list click and consumed by AsyncTaskScroll after the return to this screen, so the
     * tapped row is brought back into view.
     */
    int scrollPosition;
    boolean needToScroll;
    /**
     * Directory paths resolved in onCreate; the transport's own folder is named after the
     * transport, so deleting it removes every run.
     */
    String ProgramFilesDirectory;
    String FoldersNamesCheckDirectory;
    String TempFilesDirectory;
    String TransportDirectory;
    String SelectedTransportDirectory;
    String RunsDirectory;
    String PicturesDirectory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport_runs);

        scrollPosition = 0;
        needToScroll = false;
        Intent intent = getIntent();
        // The transport name comes from the launching intent and serves both as the screen title
        // and as a folder name.
        transport = intent.getStringExtra(SELECTED_TRANSPORT);
        setTitle(transport);
        LLaddNewTransportRun = (LinearLayout) findViewById(R.id.LLaddNewTransportRun);
        textView180 = (TextView) findViewById(R.id.textView180);
        textView183 = (TextView) findViewById(R.id.textView183);
        textView185 = (TextView) findViewById(R.id.textView185);
        textView187 = (TextView) findViewById(R.id.textView187);
        textView189 = (TextView) findViewById(R.id.textView189);
        checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
        checkBox3 = (CheckBox) findViewById(R.id.checkBox3);
        checkBox4 = (CheckBox) findViewById(R.id.checkBox4);
        checkBox5 = (CheckBox) findViewById(R.id.checkBox5);
        checkBox7 = (CheckBox) findViewById(R.id.checkBox7);
        checkBox8 = (CheckBox) findViewById(R.id.checkBox8);
        checkBox9 = (CheckBox) findViewById(R.id.checkBox9);
        ListViewTransportRuns = (ListView) findViewById(R.id.ListViewTransportRuns);

        // getExternalFilesDir gives app-specific external storage; the helper calls below create
        // each folder when missing and return its path.
        ProgramFilesDirectory = getExternalFilesDir(null).getPath();
        PicturesDirectory = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
        TempFilesDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, "TempFiles");
        FoldersNamesCheckDirectory = IOfunctions.CreateFolderIfNotExistsString(TempFilesDirectory, "CheckFoldersNames");
        TransportDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, "Transport");
        SelectedTransportDirectory = IOfunctions.CreateFolderIfNotExistsString(TransportDirectory, transport);
        // The marker file sits in the transport folder next to Runs, so deleting the transport
        // folder removes it as well.
        AddNewRunModeFile = IOfunctions.PathCombine(SelectedTransportDirectory, "AddNewRunMode.txt");
        RunsDirectory = IOfunctions.CreateFolderIfNotExistsString(SelectedTransportDirectory, "Runs");

        // Shows the up arrow; pressing it reaches onOptionsItemSelected as android.R.id.home.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Panel visibility is restored from the marker file rather than from the field, so
        // returning after a pause keeps an unfinished entry on screen.
        if (IOfunctions.FileExists(AddNewRunModeFile)) {
            addNewRunMode = true;
            LLaddNewTransportRun.setVisibility(View.VISIBLE);
        } else {
            addNewRunMode = false;
            LLaddNewTransportRun.setVisibility(View.GONE);
        }

        // Empty fields show a prompt so the user sees what to tap; fields that are set show their
        // value.
        if (!newRunDepPoint.equals("")) {
            textView180.setText(newRunDepPoint);
        } else {
            textView180.setText("ввести пункт отправления");
        }
        if (!newRunDepTime.equals("")) {
            textView183.setText(newRunDepTime);
        } else {
            textView183.setText("выбрать время отправления");
        }
        if (!newRunArrPoint.equals("")) {
            textView185.setText(newRunArrPoint);
        } else {
            textView185.setText("ввести пункт прибытия");
        }
        if (!newRunArrTime.equals("")) {
            textView187.setText(newRunArrTime);
        } else {
            textView187.setText("выбрать время прибытия");
        }
        // The checkboxes are set from the array on every resume; once the listeners below exist,
        // these calls fire them and they write the same values back.
        if (newRunDaysOfWeek[0]) {
            checkBox2.setChecked(true);
        } else {
            checkBox2.setChecked(false);
        }
        if (newRunDaysOfWeek[1]) {
            checkBox3.setChecked(true);
        } else {
            checkBox3.setChecked(false);
        }
        if (newRunDaysOfWeek[2]) {
            checkBox4.setChecked(true);
        } else {
            checkBox4.setChecked(false);
        }
        if (newRunDaysOfWeek[3]) {
            checkBox5.setChecked(true);
        } else {
            checkBox5.setChecked(false);
        }
        if (newRunDaysOfWeek[4]) {
            checkBox7.setChecked(true);
        } else {
            checkBox7.setChecked(false);
        }
        if (newRunDaysOfWeek[5]) {
            checkBox8.setChecked(true);
        } else {
            checkBox8.setChecked(false);
        }
        if (newRunDaysOfWeek[6]) {
            checkBox9.setChecked(true);
        } else {
            checkBox9.setChecked(false);
        }

        // The list is rebuilt from disk on each resume, so runs added here or changed in
        // TransportRunActivity show up on return.
        numberOfRuns = IOfunctions.NumberOfFoldersInFolder(RunsDirectory);
        if (numberOfRuns > 0) {
            runs = IOfunctions.ListOfFoldersInFolder(RunsDirectory);
            // Sorting the folder names fixes the row order; the click handler relies on runs and
            // data sharing this order.
            Arrays.sort(runs);

            String[] runsNames = new String[runs.length];
            for (int i = 0; i < runs.length; i++) {
                String path = IOfunctions.PathCombine(RunsDirectory, runs[i]);
                String pointFrom = IOfunctions.TryReadStringFromFileHundredTimesString(IOfunctions.PathCombine(path, "DeparturePoint.txt"));
                String pointTo = IOfunctions.TryReadStringFromFileHundredTimesString(IOfunctions.PathCombine(path, "ArrivalPoint.txt"));
                // The row title joins the two points, so files holding A and B give "A - B".
                runsNames[i] = pointFrom + " - " + pointTo;
            }

            runsDescriptions = new String[runs.length];
            for (int i = 0; i < runs.length; i++) {
                String path = IOfunctions.PathCombine(RunsDirectory, runs[i]);
                String descriptionFrom = IOfunctions.TryReadStringFromFileHundredTimesString(IOfunctions.PathCombine(path, "DepartureTime.txt"));
                String descriptionArrival = IOfunctions.TryReadStringFromFileHundredTimesString(IOfunctions.PathCombine(path, "ArrivalTime.txt"));
                // Day names are stored in English and are mapped to string resources only for
                // display; any other entry is shown as stored.
                String[] daysOfWeek = IOfunctions.TryReadMassivFromFileHundredTimesStringM(IOfunctions.PathCombine(path, "DaysOfWeek.txt"));
                String daysDescription = "";
                for (int j = 0; j < daysOfWeek.length; j++) {
                    String day = daysOfWeek[j];
                    if (day.equals("Monday")) {
                        day = getString(R.string.monday);
                    } else if (day.equals("Tuesday")) {
                        day = getString(R.string.tuesday);
                    } else if (day.equals("Wednesday")) {
                        day = getString(R.string.wednesday);
                    } else if (day.equals("Thursday")) {
                        day = getString(R.string.thursday);
                    } else if (day.equals("Friday")) {
                        day = getString(R.string.friday);
                    } else if (day.equals("Saturday")) {
                        day = getString(R.string.saturday);
                    } else if (day.equals("Sunday")) {
                        day = getString(R.string.sunday);
                    }
                    // Days are joined with three spaces, so Monday and Wednesday give the two
                    // localized names with three spaces between them.
                    if (daysDescription.equals("")) {
                        daysDescription += day;
                    } else {
                        daysDescription += "   " + day;
                    }
                }
                // Named sets replace the joined list: all seven days, five days without Saturday
                // and Sunday, or exactly Saturday and Sunday. These checks count entries, so they
                // rely on each day appearing at most once, as the save handler writes them.
                if (daysOfWeek.length == 7) {
                    daysDescription = "каждый день";
                }
                if (daysOfWeek.length == 5 && !MassivesFunctions.ItemExistsInMassiv("Saturday", daysOfWeek)
                        && !MassivesFunctions.ItemExistsInMassiv("Sunday", daysOfWeek)) {
                    daysDescription = "будние дни";
                }
                if (daysOfWeek.length == 2 && MassivesFunctions.ItemExistsInMassiv("Saturday", daysOfWeek)
                        && MassivesFunctions.ItemExistsInMassiv("Sunday", daysOfWeek)) {
                    daysDescription = "выходные дни";
                }
                // Second row text: the day description, then a line break and both times.
                runsDescriptions[i] = daysDescription + "\nотправление: " + descriptionFrom + "     прибытие: " + descriptionArrival;
            }

            data = new ArrayList<Map<String, Object>>(runs.length);
            for (int i = 0; i < runs.length; i++) {
                m = new HashMap<String, Object>();
                // Numbering is one-based, so the third sorted run shows "3.".
                m.put(ATTRIBUTE_RUN_NUMBER, String.valueOf(i + 1) + ".");
                m.put(ATTRIBUTE_RUN_NAME, runsNames[i]);
                m.put(ATTRIBUTE_RUN_DESCRIPTION, runsDescriptions[i]);
                data.add(m);
            }
            String[] from = {ATTRIBUTE_RUN_NUMBER, ATTRIBUTE_RUN_NAME, ATTRIBUTE_RUN_DESCRIPTION};
            int[] to = {R.id.textView9, R.id.textView10, R.id.textView};
            sAdapter = new SimpleAdapter(this, data, R.layout.list_item_2, from, to);
            ListViewTransportRuns.setAdapter(sAdapter);
            // Opening a run records its position for the scroll back and passes the run's folder
            // name as SELECTED_RUN.
            AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    needToScroll = true;
                    scrollPosition = position;
                    Intent intent = new Intent(getApplicationContext(), TransportRunActivity.class);
                    intent.putExtra(SELECTED_TRANSPORT, transport);
                    intent.putExtra(SELECTED_RUN, runs[position]);
                    startActivity(intent);
                }
            };
            ListViewTransportRuns.setOnItemClickListener(itemListener);
        } else {
            // With no run folders, an empty adapter still replaces the previous one, so rows from
            // an earlier rebuild disappear.
            data = new ArrayList<Map<String, Object>>(0);
            String[] from = {ATTRIBUTE_RUN_NUMBER, ATTRIBUTE_RUN_NAME, ATTRIBUTE_RUN_DESCRIPTION};
            int[] to = {R.id.textView9, R.id.textView10, R.id.textView};
            sAdapter = new SimpleAdapter(this, data, R.layout.list_item_2, from, to);
            ListViewTransportRuns.setAdapter(sAdapter);
        }

        // The scroll is deferred through AsyncTaskScroll, which acts 200 ms later on the UI
        // thread, after the new adapter has had time to lay out its rows.
        new AsyncTaskScroll().execute();

        // Handlers are attached on every resume; each new listener replaces the previous one on
        // the same view.
        textView180.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title string doubles as the key that setInputText switches on, so it must
                // match the case there exactly.
                setInputText("Пункт отправления:", newRunDepPoint);
            }
        });
        textView183.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true selects the departure time and false the arrival time.
                setTime(newRunDepTime, true);
            }
        });
        textView185.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInputText("Пункт прибытия:", newRunArrPoint);
            }
        });
        textView187.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTime(newRunArrTime, false);
            }
        });
        // Each toggle mirrors its state into one slot of newRunDaysOfWeek; nothing goes to disk
        // until the save.
        checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    newRunDaysOfWeek[0] = true;
                } else {
                    newRunDaysOfWeek[0] = false;
                }
            }
        });
        checkBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    newRunDaysOfWeek[1] = true;
                } else {
                    newRunDaysOfWeek[1] = false;
                }
            }
        });
        checkBox4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    newRunDaysOfWeek[2] = true;
                } else {
                    newRunDaysOfWeek[2] = false;
                }
            }
        });
        checkBox5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    newRunDaysOfWeek[3] = true;
                } else {
                    newRunDaysOfWeek[3] = false;
                }
            }
        });
        checkBox7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    newRunDaysOfWeek[4] = true;
                } else {
                    newRunDaysOfWeek[4] = false;
                }
            }
        });
        checkBox8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    newRunDaysOfWeek[5] = true;
                } else {
                    newRunDaysOfWeek[5] = false;
                }
            }
        });
        checkBox9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    newRunDaysOfWeek[6] = true;
                } else {
                    newRunDaysOfWeek[6] = false;
                }
            }
        });
        // Save handler: it validates the input, writes the run folder, resets the panel and
        // rebuilds the list.
        textView189.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean anyDaySelected = false;
                for (int i = 0; i < 7; i++) {
                    if (newRunDaysOfWeek[i]) {
                        anyDaySelected = true;
                        break;
                    }
                }
                // A run is saved only when all four text fields are set and at least one day is
                // chosen; otherwise a toast reports missing data and nothing is written.
                if (!newRunDepPoint.equals("") && !newRunDepTime.equals("") && !newRunArrPoint.equals("")
                        && !newRunArrTime.equals("") && anyDaySelected) {
                    // The folder name is built from the current time by DateFunctions, which is
                    // given RunsDirectory for a name unique among existing runs.
                    String newRunName = DateFunctions.CreateUniqueDateTimeStamp(Calendar.getInstance(), RunsDirectory);
                    String path = IOfunctions.CreateFolderIfNotExistsString(RunsDirectory, newRunName);
                    String file = IOfunctions.PathCombine(path, "DeparturePoint.txt");
                    IOfunctions.TryWriteStringToFileHundredTimes(newRunDepPoint, file);
                    file = IOfunctions.PathCombine(path, "DepartureTime.txt");
                    IOfunctions.TryWriteStringToFileHundredTimes(newRunDepTime, file);
                    file = IOfunctions.PathCombine(path, "ArrivalPoint.txt");
                    IOfunctions.TryWriteStringToFileHundredTimes(newRunArrPoint, file);
                    file = IOfunctions.PathCombine(path, "ArrivalTime.txt");
                    IOfunctions.TryWriteStringToFileHundredTimes(newRunArrTime, file);
                    file = IOfunctions.PathCombine(path, "DaysOfWeek.txt");
                    // Only the checked days are written, in Monday-to-Sunday order; checking the
                    // five weekdays yields five entries, which onResume shows under its weekday
                    // label.
                    String[] massivForFile = new String[0];
                    if (newRunDaysOfWeek[0]) {
                        massivForFile = MassivesFunctions.AddItemToEndOfMassiv(massivForFile, "Monday");
                    }
                    if (newRunDaysOfWeek[1]) {
                        massivForFile = MassivesFunctions.AddItemToEndOfMassiv(massivForFile, "Tuesday");
                    }
                    if (newRunDaysOfWeek[2]) {
                        massivForFile = MassivesFunctions.AddItemToEndOfMassiv(massivForFile, "Wednesday");
                    }
                    if (newRunDaysOfWeek[3]) {
                        massivForFile = MassivesFunctions.AddItemToEndOfMassiv(massivForFile, "Thursday");
                    }
                    if (newRunDaysOfWeek[4]) {
                        massivForFile = MassivesFunctions.AddItemToEndOfMassiv(massivForFile, "Friday");
                    }
                    if (newRunDaysOfWeek[5]) {
                        massivForFile = MassivesFunctions.AddItemToEndOfMassiv(massivForFile, "Saturday");
                    }
                    if (newRunDaysOfWeek[6]) {
                        massivForFile = MassivesFunctions.AddItemToEndOfMassiv(massivForFile, "Sunday");
                    }
                    IOfunctions.TryWriteMassivToFileHundredTimes(massivForFile, file);

                    // Clearing the fields and days before onResume makes the panel show prompts
                    // the next time it opens.
                    newRunDepPoint = "";
                    newRunDepTime = "";
                    newRunArrPoint = "";
                    newRunArrTime = "";
                    for (int i = 0; i < 7; i++) {
                        newRunDaysOfWeek[i] = false;
                    }

                    addNewRunMode = false;
                    // The marker must be removed because onResume reads it; if it stayed, the
                    // onResume call below would show the panel again.
                    IOfunctions.DeleteFileIfExists(AddNewRunModeFile);
                    LLaddNewTransportRun.setVisibility(View.GONE);
                    onResume();
                    Toast.makeText(getApplicationContext(), "Рейс успешно добавлен", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Введена не вся информация", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Add mode does not outlive the activity: removing the marker means the next launch starts
        // with the panel hidden.
        addNewRunMode = false;
        IOfunctions.DeleteFileIfExists(AddNewRunModeFile);
        LLaddNewTransportRun.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open add-run panel first and keeps the entered values in memory; only a
        // press with the panel closed leaves the screen.
        if (addNewRunMode) {
            addNewRunMode = false;
            IOfunctions.DeleteFileIfExists(AddNewRunModeFile);
            LLaddNewTransportRun.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem mi;
        // Items are added without ids, and onOptionsItemSelected tells them apart by title, so the
        // titles here and in its switch must be identical. The first two are always shown as
        // action icons, and the delete item stays in the overflow menu.
        mi = menu.add("Навигация");
        mi.setIcon(android.R.drawable.ic_menu_directions);
        mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        mi = menu.add("Добавить рейс");
        mi.setIcon(android.R.drawable.ic_menu_add);
        mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add("Удалить");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Up behaves like back: it closes the add-run panel when open and otherwise finishes the
        // activity.
        if (item.getItemId() == android.R.id.home){
            if (addNewRunMode) {
                addNewRunMode = false;
                IOfunctions.DeleteFileIfExists(AddNewRunModeFile);
                LLaddNewTransportRun.setVisibility(View.GONE);
            } else {
                finish();
            }
        } else {
            String title = item.getTitle().toString();
            switch (title) {
                case "Навигация":
                    // The navigation dialog receives the program files root as its base directory.
                    NavigationDialog dialog = new NavigationDialog(this, ProgramFilesDirectory);
                    dialog.open();
                    break;
                case "Добавить рейс":
                    addNewRunMode = true;
                    // Writing the marker file keeps add mode on across later onResume calls; the
                    // field and the visibility are set here for the current view.
                    IOfunctions.TryWriteStringToFileHundredTimes("1", AddNewRunModeFile);
                    LLaddNewTransportRun.setVisibility(View.VISIBLE);
                    break;
                case "Удалить":
                    adb = new AlertDialog.Builder(this);
                    adb.setTitle("Удаление транспорта");
                    adb.setIcon(R.mipmap.exclamation_mark);
                    // The confirmation names the transport; the negative button does nothing
                    // beyond dismissing the dialog.
                    adb.setMessage("ПРЕДУПРЕЖДЕНИЕ !!! Вы уверены, что хотите удалить \"" + transport + "\"?");
                    adb.setPositiveButton("Да", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The activity is finished, and then the transport folder, which holds
                            // all its runs and the marker file, is deleted.
                            finish();
                            IOfunctions.DeleteFolderIfExists(SelectedTransportDirectory);
                            Toast.makeText(getApplicationContext(), "\"" + transport + "\" удалён", Toast.LENGTH_SHORT).show();
                        }
                    });
                    adb.setNegativeButton("Нет", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    adb.setCancelable(true);
                    adb.show();
                    break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a modal text dialog prefilled with the current value; on confirm it stores the text in
     * the field chosen by dialogTitle and redraws through onResume. Cancel leaves the field
     * unchanged. A confirmed empty entry is stored as empty, which counts as unset for the save
     * check.
     */
    private void setInputText(final String dialogTitle, final String defaultValue) {
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_input_text, null);
        adb = new AlertDialog.Builder(this);
        adb.setView(view);
        final TextView title = (TextView) view.findViewById(R.id.textView20);
        final EditText userInput = (EditText) view.findViewById(R.id.input_text);
        title.setText(dialogTitle);
        if (!defaultValue.equals("")) {
            userInput.setText(defaultValue);
        }
        // The dialog is not cancelable, so it can be closed only with its two buttons.
        adb.setCancelable(false).setPositiveButton("Готово", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String value = userInput.getText().toString();
                        // A title matching neither case stores nothing, though onResume still
                        // runs.
                        switch (dialogTitle) {
                            case "Пункт отправления:":
                                newRunDepPoint = value;
                                break;
                            case "Пункт прибытия:":
                                newRunArrPoint = value;
                                break;
                        }
                        onResume();
                    }
                })
                .setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = adb.create();
        alertDialog.show();
    }

    /**
     * Shows a 24-hour time picker that starts at the stored time, or at the current time when none
     * is set, and stores the choice as zero-padded HH:MM in the departure field when leaveTime is
     * true and in the arrival field otherwise.
     */
    private void setTime(final String defaultTime, final boolean leaveTime) {
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);
        if (!defaultTime.equals("")) {
            // Parses the HH:MM form this method writes, so "07:45" gives hour 7 and minute 45.
            mHour = Integer.valueOf(defaultTime.substring(0, 2));
            mMinute = Integer.valueOf(defaultTime.substring(3, 5));
        }
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Single digits are padded, so 7 and 5 become "07:05"; this fixed width is what
                // the substring parsing above relies on.
                String hour = String.valueOf(hourOfDay);
                if (hour.length() == 1) {
                    hour = "0" + hour;
                }
                String min = String.valueOf(minute);
                if (min.length() == 1) {
                    min = "0" + min;
                }
                if (leaveTime) {
                    newRunDepTime = hour + ":" + min;
                } else {
                    newRunArrTime = hour + ":" + min;
                }
                // onResume redraws the label with the new time.
                onResume();
            }
        }, mHour, mMinute, true);
        timePickerDialog.show();
    }

    /**
     * Waits 200 ms off the UI thread, then on the UI thread scrolls to the row that was last
     * opened. The position must be above 0, since row 0 is already at the top, and below
     * runs.length, so a position beyond a shortened list is skipped. needToScroll is cleared
     * afterwards so later resumes without a click do not scroll.
     */
    private class AsyncTaskScroll extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException ex) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (needToScroll) {
                if (scrollPosition > 0 && scrollPosition < runs.length) {
                    ListViewTransportRuns.smoothScrollToPosition(scrollPosition);
                }
                needToScroll = false;
            }
        }
    }
}
