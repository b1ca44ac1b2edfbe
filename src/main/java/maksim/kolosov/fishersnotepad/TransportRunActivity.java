/*
 * Shows and edits one transport run whose fields live as small text files in that run's folder.
 * onCreate builds the folder and file paths from the transport and run names passed in the Intent.
 * onResume reads every file into the text views and day check boxes, then attaches the listeners.
 * The point dialogs, the time picker and the check boxes write back to those files, and the
 * dialogs call onResume again to redraw. Duplicating copies the run folder to a new run and
 * reopens this activity on it; the menu can delete the folder or open navigation.
 */
package maksim.kolosov.fishersnotepad;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

public class TransportRunActivity extends AppCompatActivity {
    /**
     * Intent extra keys; the duplicate handler reuses the same two keys when it restarts this
     * activity on the copied run.
     */
    final String SELECTED_TRANSPORT = "Selected Transport";
    final String SELECTED_RUN = "Selected Run";
    final String LURE_TYPE = "Lure Type";
    String transport;
    String run;
    Map<String,Object> m;
    ArrayList<Map<String,Object>> data;
    SimpleAdapter sAdapter;
    /**
     * Shared by the delete confirmation and the text input dialog; each of them creates a fresh
     * builder before use.
     */
    AlertDialog.Builder adb;
    /**
     * Folder paths, all filled once in onCreate and read by the handlers afterwards.
     */
    String ProgramFilesDirectory;
    String PicturesDirectory;
    String TransportDirectory;
    String SelectedTransportDirectory;
    String RunsDirectory;
    String RunDirectory;
    String TempFilesDirectory;
    String FoldersNamesCheckDirectory;
    /**
     * Each file path is paired with the string last read from it in onResume.
     */
    String DepPointFile;
    String depPoint;
    String DepTimeFile;
    String depTime;
    String ArrPointFile;
    String arrPoint;
    String ArrTimeFile;
    String arrTime;
    /**
     * checkBox10 to checkBox16 stand for Monday through Sunday, in the same order in onResume and
     * SaveDaysOfWeek.
     */
    CheckBox checkBox10;
    CheckBox checkBox11;
    CheckBox checkBox12;
    CheckBox checkBox13;
    CheckBox checkBox14;
    CheckBox checkBox15;
    CheckBox checkBox16;
    String DaysOfWeekFile;
    /**
     * Day names read from DaysOfWeekFile; a check box is ticked only when its English day name
     * appears here.
     */
    String daysOfWeekStringM[];
    TextView textView191;
    TextView textView193;
    TextView textView195;
    TextView textView197;
    TextView textView199;
    TextView textView204;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport_run);

        Intent intent = getIntent();
        // Both values become folder names below, so the run folder is
        // Transport/<transport>/Runs/<run> under the external files root.
        run = intent.getStringExtra(SELECTED_RUN);
        transport = intent.getStringExtra(SELECTED_TRANSPORT);

        setTitle("Рейс");

        textView191 = (TextView) this.findViewById(R.id.textView191);
        textView193 = (TextView) this.findViewById(R.id.textView193);
        textView195 = (TextView) this.findViewById(R.id.textView195);
        textView197 = (TextView) this.findViewById(R.id.textView197);
        textView199 = (TextView) this.findViewById(R.id.textView199);
        checkBox10 = (CheckBox) this.findViewById(R.id.checkBox10);
        checkBox11 = (CheckBox) this.findViewById(R.id.checkBox11);
        checkBox12 = (CheckBox) this.findViewById(R.id.checkBox12);
        checkBox13 = (CheckBox) this.findViewById(R.id.checkBox13);
        checkBox14 = (CheckBox) this.findViewById(R.id.checkBox14);
        checkBox15 = (CheckBox) this.findViewById(R.id.checkBox15);
        checkBox16 = (CheckBox) this.findViewById(R.id.checkBox16);
        textView204 = (TextView) this.findViewById(R.id.textView204);

        ProgramFilesDirectory = getExternalFilesDir(null).getPath();
        PicturesDirectory = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
        // Each call takes a parent path and a folder name, and the path it returns is the parent
        // for the next call, so the order of these lines matters.
        TempFilesDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, "TempFiles");
        FoldersNamesCheckDirectory = IOfunctions.CreateFolderIfNotExistsString(TempFilesDirectory, "CheckFoldersNames");
        TransportDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, "Transport");
        SelectedTransportDirectory = IOfunctions.CreateFolderIfNotExistsString(TransportDirectory, transport);
        RunsDirectory = IOfunctions.CreateFolderIfNotExistsString(SelectedTransportDirectory, "Runs");
        RunDirectory = IOfunctions.CreateFolderIfNotExistsString(RunsDirectory, run);
        // The run's five fields are stored as separate files inside RunDirectory; the duplicate
        // handler copies whatever files that folder holds.
        DepPointFile = IOfunctions.PathCombine(RunDirectory, "DeparturePoint.txt");
        DepTimeFile = IOfunctions.PathCombine(RunDirectory, "DepartureTime.txt");
        ArrPointFile = IOfunctions.PathCombine(RunDirectory, "ArrivalPoint.txt");
        ArrTimeFile = IOfunctions.PathCombine(RunDirectory, "ArrivalTime.txt");
        DaysOfWeekFile = IOfunctions.PathCombine(RunDirectory, "DaysOfWeek.txt");

        // With home-as-up enabled, the toolbar arrow arrives in onOptionsItemSelected as
        // android.R.id.home, which finishes the screen.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume rereads every file, so the dialogs call it after saving to refresh the display,
        // and the screen also reloads each time it returns to the foreground.
        depPoint = IOfunctions.TryReadStringFromFileHundredTimesString(DepPointFile);
        textView191.setText(depPoint);

        depTime = IOfunctions.TryReadStringFromFileHundredTimesString(DepTimeFile);
        textView193.setText(depTime);

        arrPoint = IOfunctions.TryReadStringFromFileHundredTimesString(ArrPointFile);
        textView195.setText(arrPoint);

        arrTime = IOfunctions.TryReadStringFromFileHundredTimesString(ArrTimeFile);
        textView197.setText(arrTime);

        daysOfWeekStringM = IOfunctions.TryReadMassivFromFileHundredTimesStringM(DaysOfWeekFile);
        // The check states are set before the check-change listeners are attached, so on the first
        // pass loading the saved days does not trigger SaveDaysOfWeek.
        if (MassivesFunctions.ItemExistsInMassiv("Monday", daysOfWeekStringM))
            checkBox10.setChecked(true);
        else checkBox10.setChecked(false);
        if (MassivesFunctions.ItemExistsInMassiv("Tuesday", daysOfWeekStringM))
            checkBox11.setChecked(true);
        else checkBox11.setChecked(false);
        if (MassivesFunctions.ItemExistsInMassiv("Wednesday", daysOfWeekStringM))
            checkBox12.setChecked(true);
        else checkBox12.setChecked(false);
        if (MassivesFunctions.ItemExistsInMassiv("Thursday", daysOfWeekStringM))
            checkBox13.setChecked(true);
        else checkBox13.setChecked(false);
        if (MassivesFunctions.ItemExistsInMassiv("Friday", daysOfWeekStringM))
            checkBox14.setChecked(true);
        else checkBox14.setChecked(false);
        if (MassivesFunctions.ItemExistsInMassiv("Saturday", daysOfWeekStringM))
            checkBox15.setChecked(true);
        else checkBox15.setChecked(false);
        if (MassivesFunctions.ItemExistsInMassiv("Sunday", daysOfWeekStringM))
            checkBox16.setChecked(true);
        else checkBox16.setChecked(false);

        // Listeners are attached again on every onResume; each setter keeps one listener, so the
        // new one replaces the old one.
        textView191.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The label and target file are passed in, so one dialog serves both the departure
                // point and the arrival point.
                setInputText("Пункт отправления:", DepPointFile);
            }
        });

        textView193.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setTime(DepTimeFile);
            }
        });

        textView195.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setInputText("Пункт прибытия:", ArrPointFile);
            }
        });

        textView197.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setTime(ArrTimeFile);
            }
        });

        // Any toggle rewrites the whole day list from all seven boxes, not just the box that
        // changed.
        checkBox10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SaveDaysOfWeek();
            }});
        checkBox11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SaveDaysOfWeek();
            }});
        checkBox12.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SaveDaysOfWeek();
            }});
        checkBox13.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SaveDaysOfWeek();
            }});
        checkBox14.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SaveDaysOfWeek();
            }});
        checkBox15.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SaveDaysOfWeek();
            }});
        checkBox16.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SaveDaysOfWeek();
            }});

        // Duplicates the run into a new folder and opens the copy
        textView204.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Despite its name, this flag ends true when every file was copied or when there
                // was nothing to copy. It turns false after any IOException, which sends control
                // to the cleanup branch.
                boolean deleteAllFilesIfException;
                Calendar currentDate = Calendar.getInstance();

                // The new run's folder name comes from the current time checked against the
                // existing runs in RunsDirectory.
                String newRun = DateFunctions.CreateUniqueDateTimeStamp(currentDate, RunsDirectory);
                String newRunDirectory = IOfunctions.CreateFolderIfNotExistsString(RunsDirectory, newRun);
                String fileNameList[] = IOfunctions.ListOfFilesInFolder(RunDirectory);
                // An empty run folder copies nothing and still counts as success, so an empty
                // duplicate is opened.
                if (fileNameList.length > 0) {
                    deleteAllFilesIfException = true;
                    for (int i = 0; i < fileNameList.length; i++) {
                        String fileDirectory = IOfunctions.PathCombine(RunDirectory, fileNameList[i]);
                        String newFileDirectory = IOfunctions.PathCombine(newRunDirectory, fileNameList[i]);
                        // A failed copy only clears the flag; the loop still tries the remaining
                        // files.
                        try {
                            IOfunctions.CopyFileUsingStream(fileDirectory, newFileDirectory);
                        } catch (IOException e) {
                            deleteAllFilesIfException = false;
                        }
                    }
                } else {
                    deleteAllFilesIfException = true;
                }
                if(deleteAllFilesIfException != true) {
                    // On failure the new run folder path is passed for removal, and the user stays
                    // on the original run.
                    IOfunctions.DeleteFileIfExists(newRunDirectory);
                    Toast.makeText(getApplicationContext(), "Не удалось дублировать рейс", Toast.LENGTH_LONG).show();
                } else {
                    // This instance is finished before the copy is opened, so Back from the
                    // duplicate does not return to the original run's screen.
                    finish();
                    Intent intent = new Intent(getApplicationContext(), TransportRunActivity.class);
                    intent.putExtra(SELECTED_TRANSPORT, transport);
                    intent.putExtra(SELECTED_RUN, newRun);
                    startActivity(intent);
                    Toast.makeText(getApplicationContext(), "Рейс дублирован и открыт его дубль", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both items are added by title only, without ids, and onOptionsItemSelected matches them
        // by that exact title text, so changing a title here means changing it there too.
        MenuItem item1 = menu.add("Навигация");
        item1.setIcon(android.R.drawable.ic_menu_directions);
        item1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        menu.add("Удалить");

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items added with menu.add(title) carry Menu.NONE as their id, so they never match
        // android.R.id.home and fall to the title switch.
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                String str = item.getTitle().toString();
                switch(str) {
                    case "Удалить":
                        adb = new AlertDialog.Builder(this);
                        adb.setTitle("Удаление рейса");
                        adb.setIcon(R.mipmap.exclamation_mark);
                        adb.setMessage("ПРЕДУПРЕЖДЕНИЕ !!! Вы уверены, что хотите удалить этот рейс?");
                        adb.setPositiveButton("Да", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // finish only schedules the close, so the folder deletion and
                                // toast on the next lines still run.
                                finish();
                                IOfunctions.DeleteFolderIfExists(RunDirectory);
                                Toast.makeText(getApplicationContext(), "Рейс удалён", Toast.LENGTH_SHORT).show();
                            }
                        });
                        adb.setNegativeButton("Нет", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        });
                        adb.setCancelable(true);
                        adb.show();
                        break;
                    case "Навигация":
                        // The dialog receives the app's external files root rather than this run's
                        // folder.
                        NavigationDialog navigationDialog = new NavigationDialog(TransportRunActivity.this, ProgramFilesDirectory);
                        navigationDialog.open();
                }
                break;
        }
        // The super result is returned for every item, including the ones handled here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds the day list from the check boxes in Monday-to-Sunday order and writes it to the
     * run's days file. When no day is checked, the days file is removed.
     */
    private void SaveDaysOfWeek() {
        String daysOfWeekString[] = new String[0];
        if (checkBox10.isChecked())
            daysOfWeekString = MassivesFunctions.AddItemToEndOfMassiv(daysOfWeekString, "Monday");
        if (checkBox11.isChecked())
            daysOfWeekString = MassivesFunctions.AddItemToEndOfMassiv(daysOfWeekString, "Tuesday");
        if (checkBox12.isChecked())
            daysOfWeekString = MassivesFunctions.AddItemToEndOfMassiv(daysOfWeekString, "Wednesday");
        if (checkBox13.isChecked())
            daysOfWeekString = MassivesFunctions.AddItemToEndOfMassiv(daysOfWeekString, "Thursday");
        if (checkBox14.isChecked())
            daysOfWeekString = MassivesFunctions.AddItemToEndOfMassiv(daysOfWeekString, "Friday");
        if (checkBox15.isChecked())
            daysOfWeekString = MassivesFunctions.AddItemToEndOfMassiv(daysOfWeekString, "Saturday");
        if (checkBox16.isChecked())
            daysOfWeekString = MassivesFunctions.AddItemToEndOfMassiv(daysOfWeekString, "Sunday");
        if (daysOfWeekString.length > 0)
            IOfunctions.TryWriteMassivToFileHundredTimes(daysOfWeekString, DaysOfWeekFile);
        else
            IOfunctions.DeleteFileIfExists(DaysOfWeekFile);
    }

    /**
     * Opens a 24-hour time picker that starts at the stored time, or at the current time when no
     * file exists, and saves the chosen time as zero-padded HH:mm.
     */
    private void setTime(String dataFilePath) {
        Calendar c = Calendar.getInstance();
        int curHour = c.get(c.HOUR_OF_DAY);
        int curMin = c.get(c.MINUTE);
        // Parsing uses fixed positions and expects the HH:mm form that onTimeSet writes: for
        // example, "07:45" gives hour 7 from characters 0–2 and minute 45 from characters 3–5.
        if (IOfunctions.FileExists(dataFilePath)) {
            String tempTime = IOfunctions.TryReadStringFromFileHundredTimesString(dataFilePath);
            curHour = Integer.valueOf(tempTime.substring(0, 2));
            curMin = Integer.valueOf(tempTime.substring(3, 5));
        }
        TimePickerDialog tpd = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Padding keeps the fixed-position parse above working: hour 7 and minute 5 are
                // saved as "07:05", not "7:5".
                String hour = String.valueOf(hourOfDay);
                if (hour.length() == 1)
                    hour = "0" + hour;
                String min = String.valueOf(minute);
                if (min.length() == 1)
                    min = "0" + min;
                IOfunctions.TryWriteStringToFileHundredTimes(hour + ":" + min, dataFilePath);
                // Calling onResume reloads the file so textView193 or textView197 shows the new
                // time.
                onResume();
            }
        }, curHour, curMin, true);
        tpd.show();
    }

    /**
     * Shows a text input dialog with a caller-supplied label, prefilled from dataFilePath when
     * that file exists, and saves non-empty input back to the same file.
     */
    private void setInputText(String inputText, final String dataFilePath) {
        LayoutInflater li = LayoutInflater.from(this);
        View dialogView = li.inflate(R.layout.dialog_input_text, null);
        adb = new AlertDialog.Builder(this);
        adb.setView(dialogView);
        // The dialog layout supplies textView20 as the label and input_text as the editable field.
        TextView tv = (TextView) dialogView.findViewById(R.id.textView20);
        tv.setText(inputText);
        final EditText userInput = (EditText) dialogView.findViewById(R.id.input_text);
        if (IOfunctions.FileExists(dataFilePath)) {
            String depPoint = IOfunctions.TryReadStringFromFileHundredTimesString(dataFilePath);
            userInput.setText(depPoint);
        }
        // The dialog cannot be dismissed by Back or an outside tap; it closes only through Save or
        // Cancel.
        adb.setCancelable(false)
                .setPositiveButton("Сохранить",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String depPoint = userInput.getText().toString();
                                // Empty input leaves the file untouched, so a stored point cannot
                                // be cleared to blank through this dialog.
                                if (!depPoint.equals(""))
                                    IOfunctions.TryWriteStringToFileHundredTimes(depPoint, dataFilePath);
                                // onResume is called after Save even when nothing was written,
                                // which just reloads the unchanged values.
                                onResume();
                            }
                        })
                .setNegativeButton("Отмена",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = adb.create();
        alertDialog.show();
    }
}
