/*
 * Shows and manages one category of fishing items, chosen by the LURE_TYPE intent extra, where
 * each item is a subfolder of a per-type folder in the app's external files directory. onCreate
 * resolves the folders and sets the type-specific title and hint. onResume reads the subfolders,
 * sorts them, loads each optional Description.txt and binds numbered rows to the list, then
 * schedules a delayed scroll back to the last opened row. New items come from the inline text
 * field, a multiple-choice dialog of preset names, or a free-text dialog; each path validates the
 * name and creates a folder. The list is rebuilt by calling onResume again or on returning from
 * LureActivity, and the lures array, adapter rows and list positions share one index order.
 */
package maksim.kolosov.fishersnotepad;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity itself handles clicks on the create icon through onClick; the list, text watcher
 * and dialogs use anonymous listeners.
 */
public class LuresActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Shared dialog builder, replaced by a new instance each time either dialog helper runs.
     */
    AlertDialog.Builder adb;
    ImageView createLureImage;
    /**
     * Kept in a field so onResume can detach the previous watcher before attaching a new one;
     * without that, each resume would stack another listener on the field.
     */
    TextWatcher newLureWatcher;
    EditText editTextNewLure;
    ListView ListView5;

    /**
     * Keys for the extras read from the incoming intent and put into intents that start
     * LureActivity.
     */
    final String LURE_TYPE = "Lure Type";
    final String SELECTED_LURE = "Selected Lure";
    final String SELECTED_LURE_DIRECTORY = "Selected Lure Directory";

    /**
     * Category key: Baits, Tackles, Groundbaits or Snaps selects titles, hints, menu icons,
     * presets and messages, and it also names the category folder under the external files
     * directory.
     */
    String lureType;
    String ProgramFilesDirectory;
    String PicturesDirectory;
    String TempFilesDirectory;
    /**
     * Folder passed to IOfunctions.FolderNameIsAccepted when a typed name is validated.
     */
    String FoldersNamesCheckDirectory;
    String LuresDirectory;
// -----------------------------------------------------------------
    int numberOfLures = 0;
    /**
     * Sorted folder names and their descriptions are parallel arrays whose index matches the
     * adapter row and list position; both are reset to empty when no folders exist, so the dialog
     * pre-check and the scroll bound see length 0.
     */
    String[] lures = new String[]{};
    String[] luresDescriptions = new String[]{};

    // имена аттрибутов для Map
    final String ATTRIBUTE_LURE_NUMBER = "ATTRIBUTE_LURE_NUMBER";
    final String ATTRIBUTE_LURE_NAME = "ATTRIBUTE_LURE_NAME";
    final String ATTRIBUTE_LURE_DESCRIPTION = "ATTRIBUTE_LURE_DESCRIPTION";

    SimpleAdapter sAdapter;
    /**
     * Row maps backing sAdapter; every onResume builds a new list and adapter instead of updating
     * the old ones.
     */
    ArrayList<Map<String, Object>> data;
    /**
     * Position of the last tapped row and a flag set with it; AsyncTaskScroll consumes both after
     * the list is rebuilt, then clears the flag so a later refresh does not scroll again.
     */
    int scrollPosition=0;
    boolean needToScroll = false;
// -----------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lures);

        // The extra must be present, because a switch on a null String throws
        // NullPointerException; a value outside the four cases leaves the default title and hint
        // and later gives the menu item no icon.
        lureType = getIntent().getStringExtra(LURE_TYPE);
        switch (lureType) {
            case "Baits":
                setTitle(getString(R.string.baits));
                break;
            case "Tackles":
                setTitle(getString(R.string.tackles));
                break;
            case "Groundbaits":
                setTitle(getString(R.string.ground_baits));
                break;
            case "Snaps":
                setTitle(getString(R.string.snaps));
                break;

        }

        editTextNewLure = (EditText) findViewById(R.id.editTextNewLure);
        createLureImage = (ImageView) findViewById(R.id.createLureImage);
        ListView5 = (ListView) findViewById(R.id.ListView5);

        // Paths are derived in order: the temp folder sits inside the app folder, the name-check
        // folder inside the temp folder, and the category folder is named after lureType, so Baits
        // gives the external files path plus /Baits.
        ProgramFilesDirectory = getExternalFilesDir(null).getPath();
        PicturesDirectory = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
        TempFilesDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory,"TempFiles");
        FoldersNamesCheckDirectory = IOfunctions.CreateFolderIfNotExistsString(TempFilesDirectory,"CheckFoldersNames");
        LuresDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, lureType);

        switch (lureType){
            case "Baits":
                editTextNewLure.setHint("Введите новую приманку");
                break;
            case "Tackles":
                editTextNewLure.setHint("Введите новую снасть");
                break;
            case "Groundbaits":
                editTextNewLure.setHint("Введите новую прикормку");
                break;
            case "Snaps":
                editTextNewLure.setHint("Введите новую оснастку");
                break;
        }

        ActionBar ab = getSupportActionBar();
        // Включим кнопку НАЗАД
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
    }


    /**
     * Rebuilds the whole list from disk on each resume, so folders added here or in LureActivity
     * appear on return; onClick and the preset dialog also call it directly to refresh, and it
     * reinstalls the text watcher and icon click listener each time.
     */
    protected void onResume() {
        super.onResume();

        //region ListView
        numberOfLures = IOfunctions.NumberOfFoldersInFolder(LuresDirectory);
        if(numberOfLures > 0){
            lures = IOfunctions.ListOfFoldersInFolder(LuresDirectory);
            // Sorting fixes the order that numbering, descriptions and click positions all rely
            // on; for example, folders B and A sort to A, B, so A becomes row "1." and lures[0].
            Arrays.sort(lures);

            /* Дополним массив описаниями */
            luresDescriptions = new String[lures.length];
            for (int i = 0; i < lures.length; i++){
                String Lure = lures[i];
                String LureDirectory = IOfunctions.PathCombine(LuresDirectory , Lure);
                String FileName = "Description.txt";
                // Items without a Description.txt show this placeholder; when the file exists, its
                // lines are read and converted into one string by MassivesFunctions.
                String LureDescription = "Без описания";
                String fileName = IOfunctions.PathCombine(LureDirectory , FileName);
                if (IOfunctions.FileExists(fileName)) {
                    String[] descriptionLines = IOfunctions.TryReadMassivFromFileHundredTimesStringM(fileName);
                    LureDescription = MassivesFunctions.ConvertStringMassivToString(descriptionLines);
                }
                luresDescriptions[i] = LureDescription;
            }


            // One map per folder, keyed by the three attribute names that the adapter's from array
            // reads.
            data = new ArrayList<Map<String, Object>>(lures.length);
            Map<String, Object> m;
            for (int i = 0; i < lures.length; i++) {
                m = new HashMap<>();
                // Row numbers are 1-based with a trailing dot, so index 0 shows "1." and index 4
                // shows "5.".
                m.put(ATTRIBUTE_LURE_NUMBER, String.valueOf(i + 1) + ".");
                m.put(ATTRIBUTE_LURE_NAME, lures[i]);
                m.put(ATTRIBUTE_LURE_DESCRIPTION, luresDescriptions[i]);
                data.add(m);
            }

            // массив имен атрибутов, из которых будут читаться данные
            String[] from = { ATTRIBUTE_LURE_NUMBER, ATTRIBUTE_LURE_NAME, ATTRIBUTE_LURE_DESCRIPTION };
            // массив ID View-компонентов, в которые будут вставлять данные
            int[] to = { R.id.textView9, R.id.textView10, R.id.textView };
            /* Создаём адаптер */
            sAdapter = new SimpleAdapter(this, data, R.layout.list_item_2, from, to);

            ListView5.setAdapter(sAdapter);

            //region ListView Click
            // листенер выбора в списке
            AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
                // pos is the list position, which equals the index into lures because the rows
                // were built in the same sorted order.
                public void onItemClick(AdapterView<?> parent, View view, int pos,
                                        long id) {
                    // Remembers the tapped row so the next onResume, which runs on returning from
                    // LureActivity, can scroll back to it.
                    needToScroll = true;
                    scrollPosition = pos;
                    Intent intent = new Intent(getApplicationContext(), LureActivity.class);
                    intent.putExtra(LURE_TYPE, lureType);
                    // lures is read at click time from the field, so it is the array built by the
                    // same onResume that set the current adapter.
                    intent.putExtra(SELECTED_LURE, lures[pos]);
                    intent.putExtra(SELECTED_LURE_DIRECTORY,
                            IOfunctions.PathCombine(LuresDirectory, lures[pos]));
                    startActivity(intent);
                }
            };
            // присвоим обработчик
            ListView5.setOnItemClickListener(itemListener);
            //endregion

        } else {
            // The empty case still sets an empty adapter, so rows from an earlier resume are
            // cleared, and it resets the arrays so the dialogs and the scroll task see no items.
            data = new ArrayList<Map<String, Object>>(0);
            lures = new String[]{};
            luresDescriptions = new String[]{};
            // массив имен атрибутов, из которых будут читаться данные
            String[] from = { ATTRIBUTE_LURE_NUMBER, ATTRIBUTE_LURE_NAME, ATTRIBUTE_LURE_DESCRIPTION };
            // массив ID View-компонентов, в которые будут вставлять данные
            int[] to = { R.id.textView9, R.id.textView10, R.id.textView };
            /* Создаём адаптер */
            sAdapter = new SimpleAdapter(this, data, R.layout.list_item_2, from, to);

            ListView5.setAdapter(sAdapter);
        }
        // Runs after the adapter is set; the task scrolls only when a row was tapped before.
        new AsyncTaskScroll().execute();
        //endregion

        //region EditText + ImageView
        editTextNewLure.removeTextChangedListener(newLureWatcher);
        newLureWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The create icon is shown only while the field holds text: typing one letter
                // shows it, and deleting it hides it again.
                if (editTextNewLure.getText().toString().equals("")) {
                    createLureImage.setVisibility(View.GONE);
                } else {
                    createLureImage.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        };
        editTextNewLure.addTextChangedListener(newLureWatcher);

        createLureImage.setOnClickListener(this);

        // Keeps the soft keyboard hidden when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        //endregion

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem addLure = null;
        // The item is added without an id, so onOptionsItemSelected recognises it by this title
        // text; the two strings must stay identical.
        addLure = menu.add("Добавить снасти");
        switch (lureType){
            case "Baits":
                addLure.setIcon(R.drawable.vt_add_primanka);
                break;
            case "Tackles":
                addLure.setIcon(R.drawable.vt_add_snast);
                break;
            case "Groundbaits":
                addLure.setIcon(R.drawable.vt_add_prikormka);
                break;
            case "Snaps":
                addLure.setIcon(R.drawable.vt_add_osnastka);
                break;
        }
        addLure.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            // The Up arrow enabled in onCreate closes this screen.
            case android.R.id.home:
                finish();
                break;
            default:
                // Any other item is matched by its title, because the add item has no id of its
                // own.
                switch (item.getTitle().toString()) {
                    case "Добавить снасти":
                        switch (lureType){
                            case "Baits":
                                setMultipleChoiceThreeButtons("Выберите, какие приманки добавить в Блокнот:", bigListOfPrimanki(), LuresDirectory, "Другая");
                                break;
                            case "Tackles":
                                setMultipleChoiceThreeButtons("Выберите, какие снасти добавить в Блокнот:", bigListOfSnasti(), LuresDirectory, "Другая");
                                break;
                            case "Groundbaits":
                                setMultipleChoiceThreeButtons("Выберите, какие прикормки добавить в Блокнот:", bigListOfPrikormki(), LuresDirectory, "Другая");
                                break;
                            // Snaps have no preset list and go straight to free-text entry.
                            case "Snaps":
                                setInputText("Введите название новой оснастки:", LuresDirectory);
                                break;
                        }
                        break;
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Checks run in order: non-empty, no slash or semicolon, accepted by
        // IOfunctions.FolderNameIsAccepted, and not already a folder. Each failure shows a
        // type-specific message, and both character failures share the same text.
        if (v.getId() == R.id.createLureImage) {
            String lureName = editTextNewLure.getText().toString();
            if (!lureName.equals("")) {
                if(!TextFunctions.StringContainsSlash(lureName) && !TextFunctions.StringContainsSymbol(lureName, ";")){
                    if(IOfunctions.FolderNameIsAccepted(lureName, FoldersNamesCheckDirectory)){
                        /* Если снасти с таким же именем ещё не существует, то создать её */
                        if (!IOfunctions.FolderExists(LuresDirectory, lureName)) {
                            //Это создаст папку для новой снасти
                            IOfunctions.CreateFolderIfNotExistsString(LuresDirectory, lureName);
                            // Only the folder is created here, without Description.txt, so the row
                            // shows the placeholder description; clearing the field hides the
                            // create icon through the watcher, and onResume rebuilds the list with
                            // the new item.
                            editTextNewLure.setText("");
                            onResume();
                        } else {
                            switch (lureType){
                                case "Baits":
                                    Toast.makeText(this, "Такая приманка уже есть в списке", Toast.LENGTH_LONG).show();
                                    break;
                                case "Tackles":
                                    Toast.makeText(this, "Такая снасть уже есть в списке", Toast.LENGTH_LONG).show();
                                    break;
                                case "Groundbaits":
                                    Toast.makeText(this, "Такая прикормка уже есть в списке", Toast.LENGTH_LONG).show();
                                    break;
                                case "Snaps":
                                    Toast.makeText(this, "Такая оснастка уже есть в списке", Toast.LENGTH_LONG).show();
                                    break;
                            }
                        }
                    } else {
                        switch (lureType){
                            case "Baits":
                                Toast.makeText(this, "В названии приманки использованы запрещённые символы", Toast.LENGTH_LONG).show();
                                break;
                            case "Tackles":
                                Toast.makeText(this, "В названии снасти использованы запрещённые символы", Toast.LENGTH_LONG).show();
                                break;
                            case "Groundbaits":
                                Toast.makeText(this, "В названии прикормки использованы запрещённые символы", Toast.LENGTH_LONG).show();
                                break;
                            case "Snaps":
                                Toast.makeText(this, "В названии оснастки использованы запрещённые символы", Toast.LENGTH_LONG).show();
                                break;
                        }
                    }
                } else {
                    switch (lureType){
                        case "Baits":
                            Toast.makeText(this, "В названии приманки использованы запрещённые символы", Toast.LENGTH_LONG).show();
                            break;
                        case "Tackles":
                            Toast.makeText(this, "В названии снасти использованы запрещённые символы", Toast.LENGTH_LONG).show();
                            break;
                        case "Groundbaits":
                            Toast.makeText(this, "В названии прикормки использованы запрещённые символы", Toast.LENGTH_LONG).show();
                            break;
                        case "Snaps":
                            Toast.makeText(this, "В названии оснастки использованы запрещённые символы", Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            } else {
                switch (lureType){
                    case "Baits":
                        Toast.makeText(this, "Название приманки не введено", Toast.LENGTH_LONG).show();
                        break;
                    case "Tackles":
                        Toast.makeText(this, "Название снасти не введено", Toast.LENGTH_LONG).show();
                        break;
                    case "Groundbaits":
                        Toast.makeText(this, "Название прикормки не введено", Toast.LENGTH_LONG).show();
                        break;
                    case "Snaps":
                        Toast.makeText(this, "Название оснастки не введено", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        }
    }


    /**
     * Presets that already exist as folders are pre-checked by exact name match against lures.
     * Saving creates a folder and Description.txt for each checked preset; unchecking a preset
     * that already exists does not remove its folder.
     */
    private void setMultipleChoiceThreeButtons(String Headline, String[] choiceItems, String Directory, String ThirdButtonName) {
        adb = new AlertDialog.Builder(this);
        adb.setTitle(Headline);

        // Every entry starts false, and all of them stay false when lures is empty.
        final boolean[] mCheckedItems = new boolean[choiceItems.length];
        if(lures.length > 0) {
            //Отмечаю пункты в диалоге, которые уже есть в списке
            for (int i = 0; i < choiceItems.length; i++){
                boolean existsInLures = MassivesFunctions.ItemExistsInMassiv(choiceItems[i],lures);
                if(existsInLures){
                    mCheckedItems[i]=true;
                } else {
                    mCheckedItems[i]=false;
                }
            }
        }

        // The listener keeps mCheckedItems in step with the dialog, so the Save handler reads the
        // final choices.
        adb.setMultiChoiceItems(choiceItems, mCheckedItems, new DialogInterface.OnMultiChoiceClickListener() {
            // индекс кликнутого элемента
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // элемент должен стать отмеченным, если он не был отмечен
                // или наоборот
                mCheckedItems[which]=isChecked;
            }
        });
        // Добавляем кнопку, на которую можно нажать для подтверждения выбора.
        adb.setPositiveButton("Сохранить", new DialogInterface.OnClickListener() {
            // The length check only excludes an empty preset array; each checked index then maps
            // to choiceItems at the same index.
            public void onClick(DialogInterface dialog, int id) {
                // проверим выбор пользователя
                if (mCheckedItems.length > 0) {
                    // Создадим новые папки и файл Description.txt в них согласно отмеченному!
                    for (int i = 0; i < choiceItems.length; i++) {
                        // если позиция отмечена
                        if (mCheckedItems[i]) {
                            // Description.txt is written with the preset name only when missing,
                            // so an existing description of a pre-checked item is kept.
                            String FilePlanesDirectory = IOfunctions.CreateFolderIfNotExistsString(Directory, choiceItems[i]);
                            String FileName = "Description.txt";
                            String fileName = IOfunctions.PathCombine(FilePlanesDirectory , FileName);
                            if(!IOfunctions.FileExists(fileName)){
                                IOfunctions.TryWriteStringToFileHundredTimes(choiceItems[i], fileName);
                            }
                        }
                    }
                }
                // Refreshes the list so newly created folders appear at once.
                onResume();
            }
        });
        // Добавляем кнопку нейтральную, на которую можно нажать для отмены выбора и закрытия диалога.
        adb.setNeutralButton("Отмена", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        // Добавляем кнопку отрицательную, которая закрывает диалог и предлагает ручной ввод.
        adb.setNegativeButton(ThirdButtonName, new DialogInterface.OnClickListener() {
            // The third button closes this dialog and opens free-text entry with a type-specific
            // heading; only the label Другая is handled.
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                switch (ThirdButtonName) {
                    case "Другая":
                        switch (lureType){
                            case "Baits":
                                setInputText("Название новой приманки:", LuresDirectory);
                                break;
                            case "Tackles":
                                setInputText("Название новой снасти:", LuresDirectory);
                                break;
                            case "Groundbaits":
                                setInputText("Название новой прикормки:", LuresDirectory);
                                break;
                            case "Snaps":
                                setInputText("Название новой оснастки:", LuresDirectory);
                                break;
                        }
                    break;
                }
            }
        });

        // Not cancelable, so back or an outside tap does not dismiss the dialog; one of the three
        // buttons must be pressed.
        adb.setCancelable(false);

        adb.show();
    }
    /**
     * Applies the same validation as the inline field, but on success it also writes
     * Description.txt with the name and opens LureActivity for the new item directly; the list
     * refreshes when this activity resumes.
     */
    private void setInputText(String Headline, String Directory) {
        // Every caller passes LuresDirectory, so dir and LuresDirectory name the same folder used
        // in the extra below.
        final String dir = Directory;
        LayoutInflater li = LayoutInflater.from(this);
        // Inflated with a null parent because the dialog supplies the container through setView.
        final View inputTextView = li.inflate(R.layout.dialog_input_text, null);
        adb = new AlertDialog.Builder(this);
        adb.setView(inputTextView);
        final TextView Textview20 = (TextView) inputTextView.findViewById(R.id.textView20);
        Textview20.setText(Headline);
        final EditText userInput = (EditText) inputTextView.findViewById(R.id.input_text);
        // Добавляем кнопку, на которую можно нажать для подтверждения ввода
        adb.setCancelable(false)
                .setPositiveButton("Сохранить",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String GottenString = userInput.getText().toString();
                                String AcceptedFolderName = GottenString;
                                /* Проверки условий на заполненность поля,
                                правильность введённых символов и уникальность названия */
                                if(!GottenString.equals("")){
                                    if(!TextFunctions.StringContainsSlash(GottenString) && !TextFunctions.StringContainsSymbol(GottenString, ";")){
                                        if(IOfunctions.FolderNameIsAccepted(GottenString, FoldersNamesCheckDirectory)){
                                            /* Если снасти с таким же именем ещё не существует, то создать её */
                                            if(!IOfunctions.FolderExists(dir, AcceptedFolderName)){
                                                String FilePlanesDirectory = IOfunctions.CreateFolderIfNotExistsString(dir, AcceptedFolderName);
                                                String FileName = "Description.txt";
                                                String fileName = IOfunctions.PathCombine(FilePlanesDirectory , FileName);
                                                if(!IOfunctions.FileExists(fileName)){
                                                    IOfunctions.TryWriteStringToFileHundredTimes(AcceptedFolderName, fileName);
                                                }
                                                // сменяем активити
                                                Intent intent = new Intent(getApplicationContext(), LureActivity.class);
                                                intent.putExtra(SELECTED_LURE, AcceptedFolderName);
                                                intent.putExtra(LURE_TYPE, lureType);
                                                intent.putExtra(SELECTED_LURE_DIRECTORY,
                                                                    IOfunctions.PathCombine(LuresDirectory, AcceptedFolderName));
                                                startActivity(intent);
                                            }else { /* Снасть с таким названием уже существует */
                                                // Unlike the inline field, messages here are
                                                // generic, and the duplicate message quotes the
                                                // typed name.
                                                Toast.makeText(getApplicationContext(),"\"" + GottenString + "\"" + " уже есть в списке" ,Toast.LENGTH_LONG).show();
                                            }
                                        } else { /* В имени папки использованы запрещённые символы */
                                            Toast.makeText(getApplicationContext(),"В названии использованы запрещённые символы" ,Toast.LENGTH_LONG).show();
                                        }
                                    } else { /* Использованы запрещённые символы */
                                        Toast.makeText(getApplicationContext(),"В названии использованы запрещённые символы" ,Toast.LENGTH_LONG).show();
                                    }

                                } else { /* Название пустое */
                                    Toast.makeText(getApplicationContext(),"Название не введено" ,Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                .setNegativeButton("Отмена",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        // Buttons are wired before create, so the dialog built here carries both handlers and the
        // non-cancelable setting.
        AlertDialog alertDialog = adb.create();

        // отображаем диалоговое окно
        alertDialog.show();
    }

    /**
     * Fixed preset lists shown in the multiple-choice dialog; each chosen entry becomes a folder
     * name directly and skips the slash, semicolon and FolderNameIsAccepted checks applied to
     * typed names.
     */
    private String[] bigListOfPrikormki (){
        return new String[]{"Варёные икринки",
                "Икра",
                "Консервы из горбуши",
                "Криль",
                "Манка",
                "Перловка",
                "Пшено"};
    }
    /**
     * Some entries, such as Икра, also appear in another list; each category has its own folder,
     * so the same name can exist in both.
     */
    private String[] bigListOfPrimanki (){
        return new String[]{"Блесна-вращалка",
                "Блесна-колебалка",
                "Бокоплав",
                "Варёные икринки",
                "Воблер",
                "Гребешок",
                "Джиг головка",
                "Живец",
                "Жук",
                "Зелень",
                "Зимняя блесна",
                "Икра",
                "Кальмар",
                "Короед",
                "Креветка",
                "Кукуруза",
                "Лягушка",
                "Манка",
                "Мормышка",
                "Мотыль",
                "Муха",
                "Овсянка",
                "Опарыш",
                "Осьминог",
                "Перловка",
                "Ручейник",
                "Тампоны из икры",
                "Хлеб",
                "Червь дождевой",
                "Червь морской"};
    }
    private String[] bigListOfSnasti (){
        return new String[]{"Балансир",
                "Донная",
                "Жерлица",
                "Кружки",
                "Мормышка",
                "Нахлыстовая",
                "Поплавочная",
                "Спиннинговая",
                "Фидер"};
    }

    /**
     * Waits 200 ms off the main thread, then scrolls to the remembered row in onPostExecute, which
     * runs on the main thread after the adapter set by onResume is in place.
     */
    private class AsyncTaskScroll extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An interruption only shortens the wait; the exception is ignored.
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (needToScroll) {
                // Position 0 is skipped because the list already starts at the top, and the upper
                // bound guards against a list that shrank: with 3 items, position 2 scrolls and
                // position 3 does not. The flag is cleared either way.
                if (scrollPosition > 0 && scrollPosition < lures.length) {
                    ListView5.smoothScrollToPosition(scrollPosition);
                }
                needToScroll = false;
            }
        }
    }
}
