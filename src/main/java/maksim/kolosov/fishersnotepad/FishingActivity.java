package maksim.kolosov.fishersnotepad;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import maksim.kolosov.fishersnotepad.databases.DatabaseMaster;

/**
 * Editor of one fishing, the folder Fishings/<"Selected Fishing">. Each characteristic lies in its
 * own .txt file there, one value per line, and a value that is not set has no file at all. The rows
 * shown are those named in Settings/FishingSettings/FishingCharacteristics.txt, all of them when the
 * file is missing. Every edit writes its file at once and rebuilds the screen through onResume.
 */
public class FishingActivity extends AppCompatActivity implements View.OnClickListener
{
    final String SELECTED_FISHING = "Selected Fishing";

    /**
     * The characteristics in the order of the settings list, each followed by the files of the
     * fishing folder that hold it. A min/max pair lists its minimum first, because the statistics
     * draw their bars from the value of X1.txt up to the value of X2.txt. Nibble has no file: its
     * intervals lie in NibbleIntervals/ and are edited in NibbleIntervalsActivity.
     */
    static final String[][] CHARACTERISTICS = {
            {"Fishing name", "Name.txt"}, {"Date", "Date.txt"}, {"Time", "Time1.txt", "Time2.txt"},
            {"Company", "Company.txt"}, {"Basin", "Basin.txt"}, {"Places", "Places.txt"}, {"Fish", "Fish.txt"},
            {"Trophies", "Trophies.txt"}, {"Nibble"}, {"Catch", "Catch.txt"}, {"Tackles", "Tackles.txt"},
            {"Baits", "Baits.txt"}, {"Ground baits", "Groundbaits.txt"}, {"Snaps", "Snaps.txt"},
            {"Weather", "Weather.txt"}, {"Wind directions", "WindDirection.txt"},
            {"Wind speed", "WindSpeed1.txt", "WindSpeed2.txt"},
            {"Atmosphere pressure", "AtmosphericPressure1.txt", "AtmosphericPressure2.txt", "PressureChange.txt"},
            {"Air temperature", "AirTemperature1.txt", "AirTemperature2.txt"},
            {"Air humidity", "AirHumidity1.txt", "AirHumidity2.txt"},
            {"Condition of water", "WaterCondition.txt"},
            {"Water level relative to the ordinary", "WaterLevelRelativeToTheOrdinary.txt"},
            {"Water temperature", "WaterTemperature1.txt", "WaterTemperature2.txt"},
            {"Flow", "Flow.txt"}, {"Tides", "Tides.txt"}, {"Waves", "Waves.txt"},
            {"Distance", "Distance1.txt", "Distance2.txt"}, {"Depth", "Depth1.txt", "Depth2.txt"},
            {"Ice thickness", "IceThickness1.txt", "IceThickness2.txt"},
            {"Day (days) of moon month", "MoonDay.txt"}, {"Additionally", "Additionally.txt"}};

    // The statistics and the fish calendar compare the stored lines with exactly these words.
    static final String[] WEATHER = {"Ясно", "Ясно, солнечно", "Малооблачно", "Переменная облачность", "Облачно, с прояснениями",
            "Пасмурно", "Туман", "Морось", "Небольшой дождь", "Дождь", "Ливень", "Небольшой снег", "Снег", "Снег с дождём", "Метель", "Град"};
    static final String[] WIND_DIRECTIONS = {"В", "ЮВ", "Ю", "ЮЗ", "З", "СЗ", "С", "СВ"};
    static final String[] PRESSURE_CHANGES = {"росло", "падало", "стабильное"};
    // The clarity words, then the level words: the water-level chart reads them from the same file.
    static final String[] WATER_CONDITIONS = {"Мутная", "Мутноватая", "Светлая", "Низкий уровень воды", "Нормальный уровень воды", "Высокий уровень воды"};
    static final String[] FLOWS = {"Сильное", "Умеренное", "Слабое", "Нет", "Слабое обратное", "Умеренное обратное", "Сильное обратное"};
    static final String[] TIDES = {"Прилив", "Отлив", "Стоп вода"};
    static final String[] WAVES = {"Сильные", "Средние", "Слабые", "Нет"};

    /**
     * The fishing's folder name. A new date renames the folder, and then this changes too.
     */
    String fishing;
    String FishingsDirectory, FishingDirectory, PicturesDirectory, PhotoFile, IndexOfSelectedPhotoFile;
    String buffer = "", photoPath = "";
    String[] photoPaths = new String[0];
    int indexOfSelectedPhoto = -1;
    DatabaseMaster databaseMaster;
    AlertDialog.Builder adb;
    LinearLayout LLfishingCharacteristics;
    ImageView imageViewFishingPhoto, imageViewFishingPrevious, imageViewFishingNext, imageViewFishingCamera, imageViewFishingUpload,
            imageViewFishingTurnLeft, imageViewFishingTurnRight, imageViewFishingDeletePhoto;

    static final int REQUEST_TAKE_PHOTO = 1;
    static final int REQUEST_UPLOAD_PHOTO = 2;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fishing);
        setTitle(getString(R.string.fishing_title));

        LLfishingCharacteristics = findViewById(R.id.LLfishingCharacteristics);
        imageViewFishingPhoto = findViewById(R.id.imageViewFishingPhoto);
        imageViewFishingPrevious = findViewById(R.id.imageViewFishingPrevious);
        imageViewFishingNext = findViewById(R.id.imageViewFishingNext);
        imageViewFishingCamera = findViewById(R.id.imageViewFishingCamera);
        imageViewFishingUpload = findViewById(R.id.imageViewFishingUpload);
        imageViewFishingTurnLeft = findViewById(R.id.imageViewFishingTurnLeft);
        imageViewFishingTurnRight = findViewById(R.id.imageViewFishingTurnRight);
        imageViewFishingDeletePhoto = findViewById(R.id.imageViewFishingDeletePhoto);
        for (View v : new View[]{imageViewFishingPhoto, imageViewFishingPrevious, imageViewFishingNext, imageViewFishingCamera,
                imageViewFishingUpload, imageViewFishingTurnLeft, imageViewFishingTurnRight, imageViewFishingDeletePhoto})
            v.setOnClickListener(this);

        databaseMaster = new DatabaseMaster(this);
        FishingsDirectory = databaseMaster.getFishingsDirectory();
        PicturesDirectory = databaseMaster.getPicturesDirectory();
        setFishing(savedInstanceState != null ? savedInstanceState.getString(SELECTED_FISHING) : getIntent().getStringExtra(SELECTED_FISHING));
        // The camera may outlive this instance, so the path of its file is kept across recreation.
        if (savedInstanceState != null) photoPath = savedInstanceState.getString("photoPath", "");

        try{ getSupportActionBar().setDisplayHomeAsUpEnabled(true); } catch(NullPointerException e){}
    }

    private void setFishing(String fishingFolder)
    {
        fishing = fishingFolder;
        FishingDirectory = IOfunctions.PathCombine(FishingsDirectory, fishing);
        PhotoFile = file("Photo.txt");
        IndexOfSelectedPhotoFile = file("SelectedPhotoIndex.txt");
    }

    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString(SELECTED_FISHING, fishing);
        outState.putString("photoPath", photoPath);
    }

    private String file(String name) { return IOfunctions.PathCombine(FishingDirectory, name); }

    private String[] read(String name) { return IOfunctions.TryReadMassivFromFileHundredTimesStringM(file(name)); }

    private void toast(int message) { Toast.makeText(this, getString(message), Toast.LENGTH_LONG).show(); }

    protected void onResume()
    {
        super.onResume();

        showPhoto();

        String characteristicsFile = IOfunctions.PathCombine(databaseMaster.getFishingSettingsDirectory(), "FishingCharacteristics.txt");
        String[] used = null;
        if (IOfunctions.FileExists(characteristicsFile)) used = IOfunctions.TryReadMassivFromFileHundredTimesStringM(characteristicsFile);

        LLfishingCharacteristics.removeAllViews();
        for (String[] c : CHARACTERISTICS)
            if (used == null || MassivesFunctions.ItemExistsInMassiv(c[0], used)) addRow(c);
    }

    /**
     * A row is the localized name of the characteristic over its stored value; a tap opens its
     * editor. The row is tagged with the English key.
     */
    private void addRow(final String[] c)
    {
        final String label = Functions.ConvertFromEnglishFishingCharacteristicToLocalizedFishingCharacteristic(c[0], this);
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(0, 16, 0, 16);
        row.setTag(c[0]);
        TextView labelView = new TextView(this);
        labelView.setText(label);
        labelView.setTypeface(null, Typeface.BOLD);
        row.addView(labelView);

        String value = "";
        if (c[0].equals("Nibble"))
        {
            for (NibbleInterval interval : databaseMaster.getNibbleIntervalsList(fishing))
                value = value + (value.equals("") ? "" : "\n") + interval.getStartTimeEndTimeString() + "   "
                        + Functions.ConvertFromRussianKlevToLocalizedKlev(interval.getNibble(), this);
        }
        else if (c[0].equals("Trophies"))
        {
            // Each trophy is a line of its own; a tap shows that trophy in TropheysActivity, which
            // opens on the trophy named in CurrentTrophy.txt.
            if (IOfunctions.FileExists(file(c[1])))
                for (String id : read(c[1]))
                {
                    final Trophy trophy = new Trophy(this, id);
                    if (trophy.getDateText() == null) continue;     // its folder is gone
                    TextView trophyView = new TextView(this);
                    trophyView.setText(trophy.getDateText() + (trophy.getName() != null ? "   " + trophy.getName() : ""));
                    trophyView.setPadding(0, 8, 0, 8);
                    trophyView.setTag(id);
                    trophyView.setOnClickListener(v -> {
                        trophy.setAsCurrentTrophy();
                        startActivity(new Intent(this, TropheysActivity.class));
                    });
                    row.addView(trophyView);
                    value = null;
                }
        }
        else
        {
            // The files of a pair are joined as "min - max"; the pressure change goes on a line of
            // its own.
            for (int i = 1; i < c.length; i++)
                if (IOfunctions.FileExists(file(c[i])))
                {
                    String[] lines = read(c[i]);
                    String part = c[0].equals("Date") ? DateFunctions.ConvertFromMassivDateToTextDate(lines, this)
                            : c[0].equals("Time") ? DateFunctions.ConvertFromMassivTimeToTextTime(lines)
                            : MassivesFunctions.ConvertStringMassivToString(lines);
                    value = value.equals("") ? part : value + (i == 3 ? "\n" : " - ") + part;
                }
        }
        if (value != null)
        {
            TextView valueView = new TextView(this);
            valueView.setText(value.equals("") ? getString(R.string.fishing_value_not_set) : value);
            row.addView(valueView);
        }

        if (!c[0].equals("Trophies")) row.setOnClickListener(v -> edit(c, label));
        LLfishingCharacteristics.addView(row);
    }

    private void edit(String[] c, String label)
    {
        switch (c[0])
        {
            case "Fishing name": case "Water level relative to the ordinary": setInputText(label, file(c[1]), false); break;
            case "Company": case "Catch": case "Additionally": setInputText(label, file(c[1]), true); break;
            case "Date": setDate(); break;
            // The dialog shown last lies on top, so the start is answered first.
            case "Time":
                setTime(label + ", " + getString(R.string.fishing_end), file(c[2]));
                setTime(label + ", " + getString(R.string.fishing_start), file(c[1]));
                break;
            case "Basin":
                String[] basins = IOfunctions.ListOfFoldersInFolder(databaseMaster.getBasinsDirectory());
                Arrays.sort(basins);
                if (basins.length > 0) setSingleChoice(label, basins, file(c[1]), null);
                else toast(R.string.there_are_no_basins_in_the_notepad);
                break;
            // Places are the points of the map named as the basin.
            case "Places":
                if (IOfunctions.FileExists(file("Basin.txt")))
                {
                    String[] places = databaseMaster.getPlacesNames(IOfunctions.TryReadStringFromFileHundredTimesString(file("Basin.txt")));
                    Arrays.sort(places);
                    chooseFrom(label, places, file(c[1]), R.string.places_for_listed_basin_are_not_found);
                }
                else toast(R.string.basin_is_not_listed);
                break;
            case "Fish":
                String[] fishes = databaseMaster.getFishesNames();
                Arrays.sort(fishes);
                chooseFrom(label, fishes, file(c[1]), R.string.there_are_no_fishes_in_the_notepad);
                break;
            // Lures as DatabaseMaster flattens their folders, "Parent Child".
            case "Tackles": chooseFrom(label, databaseMaster.getTacklesNames(), file(c[1]), R.string.there_are_no_tackles_in_the_notepad); break;
            case "Baits": chooseFrom(label, databaseMaster.getBaitsNames(), file(c[1]), R.string.there_are_no_baits_in_the_notepad); break;
            case "Ground baits": chooseFrom(label, databaseMaster.getGroundbaitsNames(), file(c[1]), R.string.there_are_no_ground_baits_in_the_notepad); break;
            case "Snaps": chooseFrom(label, databaseMaster.getSnapsNames(), file(c[1]), R.string.there_are_no_snaps_in_the_notepad); break;
            case "Nibble":
                Intent intent = new Intent(this, NibbleIntervalsActivity.class);
                intent.putExtra(SELECTED_FISHING, fishing);
                startActivity(intent);
                break;
            case "Weather": setMultipleChoice(label, WEATHER, file(c[1])); break;
            case "Wind directions": setMultipleChoice(label, WIND_DIRECTIONS, file(c[1])); break;
            case "Condition of water": setMultipleChoice(label, WATER_CONDITIONS, file(c[1])); break;
            case "Flow": setMultipleChoice(label, FLOWS, file(c[1])); break;
            case "Tides": setMultipleChoice(label, TIDES, file(c[1])); break;
            case "Waves": setMultipleChoice(label, WAVES, file(c[1])); break;
            case "Day (days) of moon month":
                String[] days = new String[30];
                for (int i = 0; i < days.length; i++) days[i] = String.valueOf(i + 1);
                setMultipleChoice(label, days, file(c[1]));
                break;
            // The ranges and their defaults are those of SettingsTempsPresActivity.
            case "Wind speed": setPair(label, c, "WindSpeed", 0, 50); break;
            case "Atmosphere pressure":
                setMultipleChoice(getString(R.string.fishing_pressure_change), PRESSURE_CHANGES, file(c[3]));
                setPair(label, c, "Pressure", 720, 780);
                break;
            case "Air temperature": setPair(label, c, "AirTemp", -40, 40); break;
            case "Air humidity": setPair(label, c, "Humidity", 0, 100); break;
            case "Water temperature": setPair(label, c, "WaterTemp", 0, 30); break;
            case "Distance": setPair(label, c, "Distance", 1, 100); break;
            case "Depth": setPair(label, c, "Depth", 1, 3000); break;
            case "Ice thickness": setPair(label, c, "IceThickness", 1, 300); break;
        }
    }

    private void chooseFrom(String title, String[] choiceItems, String dataFilePath, int noItemsMessage)
    {
        if (choiceItems.length > 0) setMultipleChoice(title, choiceItems, dataFilePath);
        else toast(noItemsMessage);
    }

    /**
     * Free text, one value per line. An emptied text deletes the file, since the readers take a
     * missing file for "not set" and an empty one breaks them.
     */
    private void setInputText(String message, final String dataFilePath, boolean multiLine)
    {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_input_text, null);
        ((TextView) dialogView.findViewById(R.id.textView20)).setText(message);
        final EditText userInput = dialogView.findViewById(R.id.input_text);
        if (multiLine) userInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        if (IOfunctions.FileExists(dataFilePath))
            userInput.setText(MassivesFunctions.ConvertStringMassivToString(IOfunctions.TryReadMassivFromFileHundredTimesStringM(dataFilePath)));

        adb = new AlertDialog.Builder(this);
        adb.setView(dialogView);
        adb.setPositiveButton(getString(R.string.save), (dialog, id) -> {
            String text = userInput.getText().toString().trim();
            if (text.equals("")) IOfunctions.DeleteFileIfExists(dataFilePath);
            else IOfunctions.TryWriteMassivToFileHundredTimes(text.split("\n"), dataFilePath);
            onResume();
        });
        adb.setNegativeButton(getString(R.string.cancel), null);
        adb.setCancelable(false);
        adb.show();
    }

    /**
     * Pre-selects the stored value. Save writes only an item really tapped; Clear deletes the file.
     * For one half of a min/max pair, pair holds both files, which are swapped after a save that
     * left the minimum above the maximum.
     */
    private void setSingleChoice(String title, final String[] choiceItems, final String dataFilePath, final String[] pair)
    {
        buffer = "";
        int selectedItem = -1;
        if (IOfunctions.FileExists(dataFilePath))
        {
            String t = IOfunctions.TryReadStringFromFileHundredTimesString(dataFilePath);
            if (MassivesFunctions.ItemExistsInMassiv(t, choiceItems)) selectedItem = MassivesFunctions.ItemPositionInMassiv(t, choiceItems);
        }

        adb = new AlertDialog.Builder(this);
        adb.setTitle(title);
        adb.setSingleChoiceItems(choiceItems, selectedItem, (dialog, which) -> buffer = choiceItems[which]);
        adb.setPositiveButton(getString(R.string.save), (dialog, which) -> {
            if (!buffer.equals("")) IOfunctions.TryWriteStringToFileHundredTimes(buffer, dataFilePath);
            buffer = "";
            if (pair != null && IOfunctions.FileExists(pair[0]) && IOfunctions.FileExists(pair[1]))
            {
                String min = IOfunctions.TryReadStringFromFileHundredTimesString(pair[0]);
                String max = IOfunctions.TryReadStringFromFileHundredTimesString(pair[1]);
                if (Integer.valueOf(min) > Integer.valueOf(max))
                {
                    IOfunctions.TryWriteStringToFileHundredTimes(max, pair[0]);
                    IOfunctions.TryWriteStringToFileHundredTimes(min, pair[1]);
                }
            }
            onResume();
        });
        adb.setNeutralButton(getString(R.string.cancel), (dialog, which) -> buffer = "");
        adb.setNegativeButton(getString(R.string.fishing_clear), (dialog, which) -> {
            buffer = "";
            IOfunctions.DeleteFileIfExists(dataFilePath);
            onResume();
        });
        adb.setCancelable(false);
        adb.show();
    }

    /**
     * Ticks come from the stored list. Save writes the ticked items in the order of choiceItems;
     * with nothing ticked it deletes the file.
     */
    private void setMultipleChoice(String title, final String[] choiceItems, final String dataFilePath)
    {
        final boolean[] checkedItems = new boolean[choiceItems.length];
        String[] stored = new String[0];
        if (IOfunctions.FileExists(dataFilePath)) stored = IOfunctions.TryReadMassivFromFileHundredTimesStringM(dataFilePath);
        for (int i = 0; i < choiceItems.length; i++) checkedItems[i] = MassivesFunctions.ItemExistsInMassiv(choiceItems[i], stored);

        adb = new AlertDialog.Builder(this);
        adb.setTitle(title);
        adb.setMultiChoiceItems(choiceItems, checkedItems, (dialog, which, isChecked) -> checkedItems[which] = isChecked);
        adb.setPositiveButton(getString(R.string.save), (dialog, which) -> {
            String[] result = new String[0];
            for (int i = 0; i < choiceItems.length; i++)
                if (checkedItems[i]) result = MassivesFunctions.AddItemToEndOfMassiv(result, choiceItems[i]);
            if (result.length > 0) IOfunctions.TryWriteMassivToFileHundredTimes(result, dataFilePath);
            else IOfunctions.DeleteFileIfExists(dataFilePath);
            onResume();
        });
        adb.setNeutralButton(getString(R.string.cancel), null);
        adb.setCancelable(false);
        adb.show();
    }

    /**
     * Two stacked single choices over the whole numbers of the range set in
     * Settings/FishingSettings/Min<range>.txt and Max<range>.txt; the minimum one lies on top.
     */
    private void setPair(String label, String[] c, String range, int defaultMin, int defaultMax)
    {
        String settings = databaseMaster.getFishingSettingsDirectory();
        String[] r = Functions.GetDigitFactorRangeStringM(IOfunctions.PathCombine(settings, "Min" + range + ".txt"),
                IOfunctions.PathCombine(settings, "Max" + range + ".txt"), defaultMin, defaultMax);
        int min = Integer.valueOf(r[0]);
        String[] values = new String[Integer.valueOf(r[1]) - min + 1];
        for (int i = 0; i < values.length; i++) values[i] = String.valueOf(min + i);

        String[] pair = {file(c[1]), file(c[2])};
        setSingleChoice(label + ", " + getString(R.string.fishing_maximum), values, pair[1], pair);
        setSingleChoice(label + ", " + getString(R.string.fishing_minimum), values, pair[0], pair);
    }

    private void setTime(String title, final String dataFilePath)
    {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY), minute = calendar.get(Calendar.MINUTE);
        if (IOfunctions.FileExists(dataFilePath))
        {
            String[] t = IOfunctions.TryReadMassivFromFileHundredTimesStringM(dataFilePath);
            hour = Integer.valueOf(t[0]);
            minute = Integer.valueOf(t[1]);
        }
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, (TimePicker picker, int h, int m) -> {
            // {HH, mm}, zero-padded
            IOfunctions.TryWriteMassivToFileHundredTimes(DateFunctions.ConvertFromCalendarToMassivTime(new GregorianCalendar(2000, 0, 1, h, m), false), dataFilePath);
            onResume();
        }, hour, minute, true);
        timePickerDialog.setTitle(title);
        timePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.fishing_clear), (dialog, which) -> {
            IOfunctions.DeleteFileIfExists(dataFilePath);
            onResume();
        });
        timePickerDialog.show();
    }

    /**
     * Date.txt is {dd, MM, yyyy}. Every fishing must keep it, so it can be changed but not cleared.
     */
    private void setDate()
    {
        final String dateFile = file("Date.txt");
        String[] date = IOfunctions.TryReadMassivFromFileHundredTimesStringM(dateFile);
        new DatePickerDialog(this, (picker, year, month, day) -> {
            Calendar picked = new GregorianCalendar(year, month, day);
            IOfunctions.TryWriteMassivToFileHundredTimes(DateFunctions.ConvertFromCalendarToMassivDate(picked), dateFile);
            renameAfterDate(picked);
            onResume();
        }, Integer.valueOf(date[2]), Integer.valueOf(date[1]) - 1, Integer.valueOf(date[0])).show();
    }

    /**
     * The list orders the fishings by folder name and the weather export finds today's fishing by
     * it, so the name must start with the date as yyyy_MM_dd. A name that already does is kept:
     * CreateUniqueDateStamp counts this very folder as taken and would add " (1)" to it.
     */
    private void renameAfterDate(Calendar date)
    {
        String newName = DateFunctions.CreateUniqueDateStamp(date, FishingsDirectory);
        // The stamp is yyyy_MM_dd, then " (n)" when that name is taken.
        if (fishing.startsWith(newName.split(" ")[0])) return;

        IOfunctions.RenameFolder(FishingDirectory, IOfunctions.PathCombine(FishingsDirectory, newName));
        relink(fishing, newName);
        setFishing(newName);
    }

    /**
     * Trophies, notes and tracks name their fishing in their own Fishing.txt. Those naming oldName
     * get newName instead, or lose the link when newName is null.
     */
    private void relink(String oldName, String newName)
    {
        for (String directory : new String[]{databaseMaster.getTrophiesDirectory(), databaseMaster.getNotesDirectory(), databaseMaster.getTracksDirectory()})
            for (String folder : IOfunctions.ListOfFoldersInFolder(directory))
            {
                String link = IOfunctions.PathCombine(IOfunctions.PathCombine(directory, folder), "Fishing.txt");
                if (IOfunctions.FileExists(link) && oldName.equals(IOfunctions.TryReadStringFromFileHundredTimesString(link)))
                {
                    if (newName != null) IOfunctions.TryWriteStringToFileHundredTimes(newName, link);
                    else IOfunctions.DeleteFileIfExists(link);
                }
            }
    }

    /**
     * Photo.txt lists the photos, SelectedPhotoIndex.txt the one shown (the list's cards write it
     * too). The arrows hide at the ends of the list.
     */
    private void showPhoto()
    {
        // Cleared at once, because the new picture loads in the background.
        imageViewFishingPhoto.setImageResource(0);
        photoPaths = readPhotoPaths();
        int photoAmount = photoPaths.length;
        if (photoAmount > 0)
        {
            indexOfSelectedPhoto = IOfunctions.FileExists(IndexOfSelectedPhotoFile)
                    ? Integer.valueOf(IOfunctions.TryReadStringFromFileHundredTimesString(IndexOfSelectedPhotoFile)) : 0;
            // A stale index, -1 after a deletion or past the end, falls back to the first photo.
            if (indexOfSelectedPhoto < 0 || indexOfSelectedPhoto > photoAmount - 1) indexOfSelectedPhoto = 0;
            new AsyncTaskLoadPictureToImageView(photoPaths[indexOfSelectedPhoto], imageViewFishingPhoto).execute();
        }
        else indexOfSelectedPhoto = -1;

        int shown = photoAmount > 0 ? View.VISIBLE : View.INVISIBLE;
        for (View v : new View[]{imageViewFishingPhoto, imageViewFishingTurnLeft, imageViewFishingTurnRight, imageViewFishingDeletePhoto})
            v.setVisibility(shown);
        imageViewFishingPrevious.setVisibility(indexOfSelectedPhoto > 0 ? View.VISIBLE : View.INVISIBLE);
        imageViewFishingNext.setVisibility(indexOfSelectedPhoto < photoAmount - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    private String[] readPhotoPaths()
    {
        return IOfunctions.FileExists(PhotoFile) ? IOfunctions.TryReadMassivFromFileHundredTimesStringM(PhotoFile) : new String[0];
    }

    private void selectPhoto(int index)
    {
        IOfunctions.TryWriteStringToFileHundredTimes(String.valueOf(index), IndexOfSelectedPhotoFile);
        onResume();
    }

    private void addPhoto(String path)
    {
        // Read again, because a recreated screen gets the result before onResume fills the list.
        photoPaths = readPhotoPaths();
        photoPaths = MassivesFunctions.AddItemToEndOfMassiv(photoPaths, path);
        IOfunctions.TryWriteMassivToFileHundredTimes(photoPaths, PhotoFile);
        selectPhoto(photoPaths.length - 1);
        // Runs after the refresh, because the camera may still be writing the file: the task waits
        // for it, shrinks it and writes the R350_ copy beside it, which the list's cards show.
        new AsyncTaskModifyPicture(this).execute(path);
    }

    /**
     * Only pictures lying in the app's Pictures folder belong to the app, so only they are deleted.
     */
    private void deletePictureIfOwn(String path)
    {
        if (IOfunctions.FileExists(path) && IOfunctions.GetParentDirectoryPath(path).equals(PicturesDirectory))
        {
            IOfunctions.DeleteFileIfExists(path);
            Functions.DeleteR35PictureIfExists(path);
        }
    }

    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.imageViewFishingCamera:
                try
                {
                    photoPath = PicturesFunctions.takePhotoIntoFolder(this, PicturesDirectory, REQUEST_TAKE_PHOTO);
                }
                catch (IOException e) { toast(R.string.could_not_load_photo_try_upload_it_differently); }
                break;

            case R.id.imageViewFishingUpload:
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_UPLOAD_PHOTO);
                break;

            case R.id.imageViewFishingTurnLeft: turnPhoto("-90"); break;
            case R.id.imageViewFishingTurnRight: turnPhoto("90"); break;

            case R.id.imageViewFishingNext:
                if (indexOfSelectedPhoto < photoPaths.length - 1) selectPhoto(indexOfSelectedPhoto + 1);
                break;
            case R.id.imageViewFishingPrevious:
                if (indexOfSelectedPhoto > 0) selectPhoto(indexOfSelectedPhoto - 1);
                break;

            case R.id.imageViewFishingPhoto:
                if (indexOfSelectedPhoto > -1) Functions.OpenPictureInOtherApplication(this, photoPaths[indexOfSelectedPhoto]);
                break;

            case R.id.imageViewFishingDeletePhoto:
                if (indexOfSelectedPhoto > -1)
                {
                    adb = new AlertDialog.Builder(this);
                    adb.setTitle(getString(R.string.deleting_photo));
                    adb.setIcon(R.mipmap.exclamation_mark);
                    adb.setMessage(getString(R.string.warning_delete_photo));
                    adb.setPositiveButton(getString(R.string.yes), (dialog, which) -> {
                        String deletePhotoPath = photoPaths[indexOfSelectedPhoto];
                        photoPaths = MassivesFunctions.DeleteItemFromMassiv(indexOfSelectedPhoto, photoPaths);
                        if (photoPaths.length > 0)
                        {
                            IOfunctions.TryWriteMassivToFileHundredTimes(photoPaths, PhotoFile);
                            // the previous photo; -1 after the first one, which showPhoto takes as 0
                            IOfunctions.TryWriteStringToFileHundredTimes(String.valueOf(indexOfSelectedPhoto - 1), IndexOfSelectedPhotoFile);
                        }
                        else
                        {
                            IOfunctions.DeleteFileIfExists(PhotoFile);
                            IOfunctions.DeleteFileIfExists(IndexOfSelectedPhotoFile);
                        }
                        deletePictureIfOwn(deletePhotoPath);
                        onResume();
                        toast(R.string.photo_was_deleted);
                    });
                    adb.setNegativeButton(getString(R.string.no), null);
                    adb.show();
                }
                break;
        }
    }

    /**
     * The pixels of the photo and of its R350_ copy are turned, since the list's cards and the
     * calendar show the R350_ copy as it is.
     */
    private void turnPhoto(final String degrees)
    {
        adb = new AlertDialog.Builder(this);
        adb.setTitle(getString(R.string.rotate_photo));
        adb.setIcon(R.mipmap.exclamation_mark);
        adb.setMessage(getString(R.string.warning_rotate_photo));
        adb.setPositiveButton(getString(R.string.yes), (dialog, which) -> {
            String path = photoPaths[indexOfSelectedPhoto];
            new AsyncTaskTurnPicture().execute(degrees, path, Functions.GetPathToR350Picture(path));
        });
        adb.setNegativeButton(getString(R.string.no), null);
        adb.setCancelable(false);
        adb.show();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == REQUEST_TAKE_PHOTO)
        {
            // The path is lost if the screen was made anew while the camera was open.
            if (resultCode == RESULT_OK) { if (!photoPath.equals("")) addPhoto(photoPath); }
            // A cancelled shot leaves the empty file made for it.
            else IOfunctions.DeleteFileIfExists(photoPath);
        }
        else if (requestCode == REQUEST_UPLOAD_PHOTO && resultCode == RESULT_OK)
        {
            InputStream inputPicture = null;
            try { inputPicture = getContentResolver().openInputStream(intent.getData()); } catch (FileNotFoundException | NullPointerException e) { }
            if (inputPicture == null) { toast(R.string.could_not_load_photo_try_upload_it_differently); return; }

            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String newPhotoPath = IOfunctions.PathCombine(PicturesDirectory, "UPL_" + timeStamp + ".jpg");
            try { IOfunctions.CopyPicture(inputPicture, newPhotoPath); }
            catch (IOException e) { IOfunctions.DeleteFileIfExists(newPhotoPath); toast(R.string.could_not_load_photo_try_upload_it_differently); return; }
            addPhoto(newPhotoPath);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.fishing_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home: finish(); break;
            case R.id.menu_item_navigation: new NavigationDialog(this).open(); break;
            case R.id.menu_item_delete_fishing:
                adb = new AlertDialog.Builder(this);
                adb.setTitle(getString(R.string.delete_fishing));
                adb.setIcon(R.mipmap.exclamation_mark);
                adb.setMessage(getString(R.string.fishing_warning_delete));
                adb.setPositiveButton(getString(R.string.yes), (dialog, which) -> {
                    finish();
                    for (String path : photoPaths) deletePictureIfOwn(path);
                    relink(fishing, null);
                    IOfunctions.DeleteFolderIfExists(FishingDirectory);
                    toast(R.string.fishing_was_deleted);
                });
                adb.setNegativeButton(getString(R.string.no), null);
                adb.show();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Params: the degrees, then the pictures to turn; missing ones are skipped. The screen is
     * reloaded afterwards.
     */
    private class AsyncTaskTurnPicture extends AsyncTask<String, Void, Void>
    {
        private ProgressDialog progressDialog;

        protected Void doInBackground(String... params)
        {
            for (int i = 1; i < params.length; i++)
            {
                if (!IOfunctions.FileExists(params[i])) continue;
                Bitmap bitmap = PicturesFunctions.rotateBitmap(BitmapFactory.decodeFile(params[i]), Integer.valueOf(params[0]));
                // A picture that can't be decoded is left as it is, not emptied.
                if (bitmap == null) continue;
                try (FileOutputStream out = new FileOutputStream(params[i])) { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out); }
                catch (Exception e) {}
            }
            return null;
        }

        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(FishingActivity.this);
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected void onPostExecute(Void result)
        {
            progressDialog.dismiss();
            onResume();
        }
    }
}
