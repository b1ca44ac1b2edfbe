/*
 * Shows the user's transport entries, each stored as a folder under a "Transport" directory in the
 * app's external files area, and lets the user add new entries. onResume rebuilds the whole screen
 * each time. It reads a marker file to decide whether the add panel is shown, then fills the two
 * prompt labels. It then scans each transport's "Runs" subfolders, turning their departure/arrival
 * text files into a route summary, and binds the rows to a SimpleAdapter. The type and number
 * dialogs write into shared fields and call onResume to refresh. The add button checks those
 * fields and creates the entry's folder and files.
 */
package maksim.kolosov.fishersnotepad;

import android.content.DialogInterface;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen state lives in fields because it is shared between lifecycle callbacks, anonymous click
 * listeners, dialog handlers and the scroll task.
 */
public class TransportActivity extends AppCompatActivity {

    /***************************************** ОБЩИЕ ПЕРЕМЕННЫЕ ************************************************/
    String ProgramFilesDirectory;
    String TempFilesDirectory;
    /**
     * Passed to IOfunctions.FolderNameIsAccepted when a new transport name is validated.
     */
    String FoldersNamesCheckDirectory;
    String PicturesDirectory;

    /******************************************** КЛЮЧ ПЕРЕДАЧИ ДАННЫХ *********************************************/

    final String SELECTED_TRANSPORT = "Selected Transport";

    /*****************************************************************************************************************/


    String TransportDirectory;

    /**
     * Shows the chosen transport type, or a placeholder when none is chosen; tapping it opens the
     * type dialog.
     */
    TextView textView174;
    /**
     * Shows the entered route number, or a placeholder; tapping it opens the text-input dialog.
     */
    TextView textView176;
    /**
     * Acts as the add button that creates the new transport folder.
     */
    TextView textView177;
    ListView ListViewTransport;

    /**
     * Panel holding the three views above; it is visible only while add mode is on.
     */
    LinearLayout LLaddNewTransport;

    /**
     * Route number typed by the user; an empty string means nothing has been entered yet.
     */
    String numberOfNewTransport;

    /**
     * Set by a list tap and read by AsyncTaskScroll, so that after returning from the runs screen
     * the list scrolls back to the tapped row.
     */
    boolean needToScroll;
    int scrollPosition;

    /**
     * Path of the marker file whose existence means add mode is on; onResume reads it to set the
     * mode.
     */
    String AddNewTransportModeFile;
    /**
     * In-memory copy of the mode; it is kept in step with the marker file wherever the mode
     * changes.
     */
    boolean addNewTransportMode = false;

    /**
     * Folder count from the last onResume; zero selects the empty-list branch.
     */
    int numberOfTransports = 0;

    /**
     * Parallel arrays: transportsDescriptions[i] is the route summary for the folder named
     * transports[i].
     */
    String[] transports = new String[] {};
    String[] transportsDescriptions = new String[] {};

    /**
     * Chosen transport type; an empty string means not chosen, and the add button then refuses to
     * create an entry.
     */
    String typeOfNewTransport = "";
    /**
     * Shared by both dialog methods; each call replaces the builder.
     */
    AlertDialog.Builder adb;
    /**
     * Holds the item tapped in the single-choice dialog until "Готово" copies it into
     * typeOfNewTransport.
     */
    String buffer = "";

    /*************************************** ПЕРЕМЕННЫЕ СПИСКА **********************************************************/

    // названия атрибутов для Map
    final String ATTRIBUTE_TRANSPORT_NUMBER = "ATTRIBUTE_TRANSPORT_NUMBER";
    /**
     * Map keys read by the SimpleAdapter through the from array; each key must appear there for
     * its value to be shown.
     */
    final String ATTRIBUTE_TRANSPORT_NAME = "ATTRIBUTE_TRANSPORT_NAME";
    final String ATTRIBUTE_TRANSPORT_DESCRIPTION = "ATTRIBUTE_TRANSPORT_DESCRIPTION";


    // Скомпонованные данные - список Map.
    ArrayList<Map<String, Object>> data;
    // каждый отдельный Map в списке data
    Map<String, Object> rowMap;

    /**
     * Recreated on every onResume so the list reflects the current folders.
     */
    SimpleAdapter sAdapter;

    /************************************************************************************************************/


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport);

        // Scroll state starts cleared so the first onResume does not scroll.
        scrollPosition = 0;
        needToScroll = false;

        setTitle("Транспорт");
        numberOfNewTransport = "";

        LLaddNewTransport = (LinearLayout) findViewById(R.id.LLaddNewTransport);
        textView174 = (TextView) findViewById(R.id.textView174);
        textView176 = (TextView) findViewById(R.id.textView176);
        textView177 = (TextView) findViewById(R.id.textView177);
        ListViewTransport = (ListView) findViewById(R.id.ListViewTransport);

        ProgramFilesDirectory = getExternalFilesDir(null).getPath(); // общая директория файлов программы

        PicturesDirectory = getExternalFilesDir("Pictures").getPath(); // директория изображений

        // Creates TempFiles/CheckFoldersNames under the program directory when they are missing,
        // and keeps their paths.
        TempFilesDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, "TempFiles");
        FoldersNamesCheckDirectory = IOfunctions.CreateFolderIfNotExistsString(TempFilesDirectory, "CheckFoldersNames");

        // Every subfolder of this directory is treated as one transport entry.
        TransportDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, "Transport");

        // The marker file sits inside the Transport directory itself.
        AddNewTransportModeFile = IOfunctions.PathCombine(TransportDirectory, "AddNewTransportMode.txt");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        // onResume is also called directly by dialogs and the add button, so every step below
        // rebuilds state from scratch; setOnClickListener replaces earlier listeners, so they do
        // not pile up.
        super.onResume();


        // определяем текущий режим - режим добавления нового транспорта или режим просмотра
        if (IOfunctions.FileExists(AddNewTransportModeFile)) {
            addNewTransportMode = true;
            LLaddNewTransport.setVisibility(View.VISIBLE);
        } else {
            addNewTransportMode = false;
            LLaddNewTransport.setVisibility(View.GONE);
        }



        // Empty fields show instruction text, so emptiness doubles as the "not set" state.
        if(!typeOfNewTransport.equals(""))
        {
            textView174.setText(typeOfNewTransport);
        }
        else
        {
            textView174.setText("выбрать вид транспорта");
        }

        if(!numberOfNewTransport.equals(""))
        {
            textView176.setText(numberOfNewTransport);
        }
        else
        {
            textView176.setText("ввести номер маршрута");
        }


        // A count of zero skips the scan and installs an empty adapter instead.
        numberOfTransports = IOfunctions.NumberOfFoldersInFolder(TransportDirectory);

        if (numberOfTransports > 0)
        {

            transports = IOfunctions.ListOfFoldersInFolder(TransportDirectory);
            // Sorting fixes the row order; the item click indexes transports by list position, so
            // data must be built in this same order.
            Arrays.sort(transports);

            transportsDescriptions = new String[transports.length];

            String runsDirectory;
            String runDirectory;
            String[] runs;

            String TEMPporPunkt;
            String TEMPprisPunkt;

            String route;

            String[] routes;

            for (int i = 0; i < transports.length; i++)
            {
                // routes is reset for each transport, so duplicate removal only applies within one
                // transport's runs.
                routes = new String[] {};

                // Builds Transport/<transport name>/Runs.
                runsDirectory = IOfunctions.PathCombine(IOfunctions.PathCombine(TransportDirectory, transports[i]), "Runs");

                transportsDescriptions[i] = "";

                // A missing or empty Runs folder gives the text "Рейсы не указаны" instead of
                // routes.
                if (IOfunctions.NumberOfFoldersInFolder(runsDirectory) > 0)
                {
                    runs = IOfunctions.ListOfFoldersInFolder(runsDirectory);
                    // Sorted run names make routes appear in the order of their first run.
                    Arrays.sort(runs);

                    for (int r = 0; r < runs.length; r++)
                    {
                        runDirectory = IOfunctions.PathCombine(runsDirectory, runs[r]);

                        // Departure and arrival are read from DeparturePoint.txt and
                        // ArrivalPoint.txt inside each run folder.
                        TEMPporPunkt = IOfunctions.TryReadStringFromFileHundredTimesString(IOfunctions.PathCombine(runDirectory, "DeparturePoint.txt"));
                        TEMPprisPunkt = IOfunctions.TryReadStringFromFileHundredTimesString(IOfunctions.PathCombine(runDirectory, "ArrivalPoint.txt"));

                        // Departure "A" and arrival "B" give "A - B"; a second run with the same
                        // pair gives the same string.
                        route = TEMPporPunkt + " - " + TEMPprisPunkt;

                        // Only routes not yet in the array are appended, so two runs A→B and one
                        // B→A yield two routes.
                        if(!MassivesFunctions.ItemExistsInMassiv(route, routes))
                        {
                            routes = MassivesFunctions.AddItemToEndOfMassiv(routes, route);
                        }

                    }

                    // Routes are joined with newlines and no trailing one: {"A - B","B - A"}
                    // becomes "A - B\nB - A".
                    if(routes.length > 0)
                    {
                        for (int r = 0; r < routes.length; r++)
                        {
                            if(r == 0)
                            {
                                transportsDescriptions[i] = transportsDescriptions[i] + routes[r];
                            }
                            else
                            {
                                transportsDescriptions[i] = transportsDescriptions[i] + "\n" + routes[r];
                            }
                        }

                    }

                }
                else
                {
                    transportsDescriptions[i] = "Рейсы не указаны";

                }
            }




        /*********************************************************************************************************/

            // заполняем коллекцию
            // создаём коллекцию, в которую поместим наполнение списка.
            data = new ArrayList<Map<String, Object>>(transports.length);

            // One map per folder, in sorted order, so row position equals the index into
            // transports.
            for (int i = 0; i < transports.length; i++) {
                rowMap = new HashMap<String, Object>();
                // The shown number is 1-based with a dot: i = 0 gives "1.".
                rowMap.put(ATTRIBUTE_TRANSPORT_NUMBER, String.valueOf(i+1) + ".");
                rowMap.put(ATTRIBUTE_TRANSPORT_NAME, transports[i]);
                rowMap.put(ATTRIBUTE_TRANSPORT_DESCRIPTION, transportsDescriptions[i]);
                data.add(rowMap);
            }

            // массив имен атрибутов, из которых будут читаться данные
            String[] from = { ATTRIBUTE_TRANSPORT_NUMBER, ATTRIBUTE_TRANSPORT_NAME, ATTRIBUTE_TRANSPORT_DESCRIPTION };
            // массив ID View-компонентов, в которые будут вставлять данные
            int[] to = { R.id.textView9, R.id.textView10, R.id.textView };

        /*********************************************************************************************************/

            // создаем адаптер
            sAdapter = new SimpleAdapter(TransportActivity.this, data, R.layout.list_item_2, from, to);

            // определяем список и присваиваем ему адаптер
            ListViewTransport.setAdapter(sAdapter);

            /*********************************************************************************************************/

            // создаем обработчик для ListView
            AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
                // Registered only when there are folders, so an empty list has no click handler.
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // сохраним в переменные позицию, на которую установлен фокус в списке на экране
                    needToScroll = true;
                    // Remembers the row so the scroll task can return to it when this screen
                    // resumes.
                    scrollPosition = position;

                    Intent intent = new Intent(getApplicationContext(), TransportRunsActivity.class);
                    // Passes the folder name under SELECTED_TRANSPORT so the runs screen can find
                    // that transport's folder.
                    intent.putExtra(SELECTED_TRANSPORT, transports[position]);
                    startActivity(intent);
                }
            };
            ListViewTransport.setOnItemClickListener(itemListener);

        }
        else
        {
            // An empty adapter is still set, so the list view is bound to an adapter even when
            // there are no folders; transports keeps its previous value in this branch.
            data = new ArrayList<Map<String, Object>>(0);

            // массив имен атрибутов, из которых будут читаться данные
            String[] from = { ATTRIBUTE_TRANSPORT_NUMBER, ATTRIBUTE_TRANSPORT_NAME, ATTRIBUTE_TRANSPORT_DESCRIPTION };
            // массив ID View-компонентов, в которые будут вставлять данные
            int[] to = { R.id.textView9, R.id.textView10, R.id.textView };

        /*********************************************************************************************************/

            // создаем адаптер
            sAdapter = new SimpleAdapter(TransportActivity.this, data, R.layout.list_item_2, from, to);

            // определяем список и присваиваем ему адаптер
            ListViewTransport.setAdapter(sAdapter);

        }

        /*********************************************************************************************************/

        new AsyncTaskScroll().execute();

        /*********************************************************************************************************/

        // ВЫБОР ТРАНСПОРТА
        textView174.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Fixed list of types; a value outside it can only come from the "Другой вид
                // транспорта" button.
                String[] transportsTypes = new String[] {"Автобус", "Маршрутное такси", "Трамвай", "Троллейбус", "Поезд", "Электричка"};
                // The current type is passed so the matching item is pre-checked.
                setSingleChoiceThreeButtons("Вид транспорта:", transportsTypes, typeOfNewTransport, "Другой вид транспорта");
            }
        });

        // ВВОД НОМЕРА МАРШРУТА
        textView176.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The current number pre-fills the input; the title string decides which field
                // setInputText writes.
                setInputText("Номер маршрута:", numberOfNewTransport);
            }
        });


        // ДОБАВЛЕНИЕ НОВОГО ТРАНСПОРТА
        textView177.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {

                // Both fields must be non-empty; otherwise the else branch says which one is
                // missing.
                if(!typeOfNewTransport.equals("") && !numberOfNewTransport.equals(""))
                {
                    // Folder name is type, space, number: "Автобус" and "12" give "Автобус 12".
                    String newTransportName = typeOfNewTransport + " " + numberOfNewTransport;

                    // Names with a slash or semicolon are rejected before any folder is touched.
                    if(!TextFunctions.StringContainsSlash(newTransportName) && !TextFunctions.StringContainsSymbol(newTransportName, ";"))
                    {
                        // A further name check that uses FoldersNamesCheckDirectory.
                        if(IOfunctions.FolderNameIsAccepted(newTransportName, FoldersNamesCheckDirectory))
                        {

                            // An existing folder with this name is reported as a duplicate and
                            // nothing is written.
                            if(!IOfunctions.FolderExists(TransportDirectory, newTransportName))
                            {
                                String newTransportObjectDirectory = IOfunctions.CreateFolderIfNotExistsString(TransportDirectory, newTransportName);

                                String newTransportType = IOfunctions.PathCombine(newTransportObjectDirectory, "TypeOfTransport.txt");
                                // The type and route number are stored separately in text files
                                // inside the new folder.
                                IOfunctions.TryWriteStringToFileHundredTimes(typeOfNewTransport, newTransportType);

                                String newTransportNumber = IOfunctions.PathCombine(newTransportObjectDirectory, "RouteNumber.txt");
                                IOfunctions.TryWriteStringToFileHundredTimes(numberOfNewTransport, newTransportNumber);

                                // An empty Runs folder makes onResume show "Рейсы не указаны" for
                                // this entry.
                                IOfunctions.CreateFolderIfNotExistsString(newTransportObjectDirectory, "Runs");

                                // Fields are cleared so the labels return to their placeholders
                                // and the next entry starts empty.
                                typeOfNewTransport = "";
                                numberOfNewTransport = "";

                                addNewTransportMode = false;
                                // The marker file is deleted before onResume, which would
                                // otherwise find it and show the panel again.
                                IOfunctions.DeleteFileIfExists(AddNewTransportModeFile);

                                LLaddNewTransport.setVisibility(View.GONE);

                                // Direct call that rebuilds the list so the new folder appears at
                                // once.
                                onResume();

                                Toast.makeText(getApplicationContext(), newTransportName + " успешно добавлен", Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                Toast.makeText(getApplicationContext(), newTransportName + " уже есть в списке", Toast.LENGTH_LONG).show();
                            }
                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(), "В названии нового транспорта использованы запрещённые символы", Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), "В названии нового транспорта использованы запрещённые символы", Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    // The three branches together cover every case where at least one field is
                    // empty.
                    if(typeOfNewTransport.equals("") && !numberOfNewTransport.equals(""))
                    {
                        Toast.makeText(getApplicationContext(), "Пожалуйста, выберите вид транспорта", Toast.LENGTH_LONG).show();
                    }
                    else if(!typeOfNewTransport.equals("") && numberOfNewTransport.equals(""))
                    {
                        Toast.makeText(getApplicationContext(), "Пожалуйста, введите номер маршрута", Toast.LENGTH_LONG).show();
                    }
                    else if(typeOfNewTransport.equals("") && numberOfNewTransport.equals(""))
                    {
                        Toast.makeText(getApplicationContext(), "Пожалуйста, выберите вид транспорта и введите номер маршрута", Toast.LENGTH_LONG).show();
                    }

                }

            }
        });

        /*********************************************************************************************************/


    }


    @Override
    protected void onDestroy() {
        // Leaving the screen clears the marker file, so the next onCreate/onResume starts in view
        // mode.
        super.onDestroy();

        addNewTransportMode = false;
        IOfunctions.DeleteFileIfExists(AddNewTransportModeFile);

        LLaddNewTransport.setVisibility(View.GONE);
    }

    public void onBackPressed()
    {
        // In add mode the first back press only closes the panel; a second one leaves the screen.
        if (addNewTransportMode == true)
        {
            addNewTransportMode = false;
            IOfunctions.DeleteFileIfExists(AddNewTransportModeFile);

            LLaddNewTransport.setVisibility(View.GONE);
        }
        else
        {
            super.onBackPressed();
        }
    }

    /*********************************************************************************************************/


    public boolean onCreateOptionsMenu (Menu menu)
    {

        // onOptionsItemSelected recognises this item by its title, so the two strings must stay
        // identical.
        MenuItem addButton = menu.add("Добавить транспорт");
        addButton.setIcon(R.drawable.vt_add_bus);
        addButton.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    /*********************************************************************************************************/

    public boolean onOptionsItemSelected(MenuItem item)
    {

        switch (item.getItemId())
        {
            // The up arrow behaves like back: it first closes add mode and finishes only when add
            // mode is off.
            case android.R.id.home:
                if (addNewTransportMode == true)
                {
                    addNewTransportMode = false; // отключаем режим добавления нового транспорта при выходе не с помощью системной кнопки "назад"
                    IOfunctions.DeleteFileIfExists(AddNewTransportModeFile); // удаляем файл, чтоб при загрузке активити он не определил включеный режим добавления, хотя фактически его выключили

                    LLaddNewTransport.setVisibility(View.GONE);
                }
                else
                {
                    finish();
                }
                break;
            default:

                // Items without a matching id are matched by title text.
                switch (item.getTitle().toString())
                {

                    case "Добавить транспорт":
                        addNewTransportMode = true;
                        // Only the file's existence matters to onResume; the written "1" is never
                        // read back here.
                        IOfunctions.TryWriteStringToFileHundredTimes("1", AddNewTransportModeFile);
                        LLaddNewTransport.setVisibility(View.VISIBLE);
                        break;

                }

        }
        // Runs for both branches, after the mode change or finish() above.
        return super.onOptionsItemSelected(item);
    }

    /*********************************************************************************************************/

    private void setSingleChoiceThreeButtons(String TitleName, final String[] choiceItems, String choosedItem, final String ThirdButtonName)
    {
        // Clearing buffer stops a choice from an earlier dialog from being applied.
        buffer = "";

        adb = new AlertDialog.Builder(this);

        adb.setTitle(TitleName);
        /**********************************************/
        adb.setPositiveButton("Готово", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                // Pressing "Готово" without tapping an item keeps the current type, because only a
                // tap fills buffer.
                if (!buffer.equals(""))
                {
                    typeOfNewTransport = buffer;
                }

                buffer = "";
                dialog.dismiss();
                // Refreshes the screen so textView174 shows the new type.
                onResume();
            }
        });
        /**********************************************/
        adb.setNeutralButton("Отмена", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                buffer = "";
                dialog.cancel();
            }
        });
        /**********************************************/
        adb.setNegativeButton(ThirdButtonName, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                buffer = "";
                dialog.cancel();
                // Only the label "Другой вид транспорта" opens free input; its title "Вид
                // транспорта:" makes setInputText store into typeOfNewTransport.
                switch (ThirdButtonName)
                {
                    case "Другой вид транспорта":
                        setInputText("Вид транспорта:", typeOfNewTransport);
                        break;
                }
            }
        });
        /**********************************************/
        int choosedItemPosition = -1;
        // -1 leaves nothing checked, which is what a custom type outside the list, or no type,
        // produces.
        if (!choosedItem.equals(""))
        {
            if(MassivesFunctions.ItemExistsInMassiv(choosedItem, choiceItems))
            {
                choosedItemPosition = MassivesFunctions.ItemPositionInMassiv(choosedItem, choiceItems);
            }
        }
        /**********************************************/
        adb.setSingleChoiceItems(choiceItems, choosedItemPosition, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // A tap only records the item; nothing changes until "Готово" is pressed.
                buffer = choiceItems[which];
            }
        });
        /**********************************************/

        adb.setCancelable(false);

        // Because the dialog is not cancelable, the user must pick one of the three buttons to
        // close it.
        adb.show();
    }

    /*********************************************************************************************************/

    private void setInputText(final String dialogTitle, String initialValue)
    {

        LayoutInflater li = LayoutInflater.from(this);
        // The layout is inflated without a parent and then attached to the dialog with setView.
        final View promptsView = li.inflate(R.layout.dialog_input_text, null);

        adb = new AlertDialog.Builder(this);

        // set dialog_input_text.xml to alertdialog builder
        adb.setView(promptsView);

        TextView title = promptsView.findViewById(R.id.textView20);
        title.setText(dialogTitle);

        // Empty initial values leave the field blank rather than pre-filling it.
        final EditText userInput = (EditText) promptsView.findViewById(R.id.input_text);
        if (!initialValue.equals(""))
        {
            userInput.setText(initialValue);
        }


        adb.setCancelable(false)
                .setPositiveButton("Готово", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        String result = userInput.getText().toString();
                        // The result goes to a field chosen by the exact title string, so callers
                        // must pass "Вид транспорта:" or "Номер маршрута:". Any other title
                        // discards the input. An empty entry resets the field to its "not set"
                        // state.
                        switch (dialogTitle)
                        {
                            case "Вид транспорта:":
                                typeOfNewTransport = result;
                                break;
                            case "Номер маршрута:":
                                numberOfNewTransport = result;
                                break;
                        }
                        // Refreshes the labels with the new value.
                        onResume();
                    }
                })
                .setNegativeButton("Отмена", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // Cancelling leaves both fields unchanged.
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = adb.create();
        alertDialog.show();

    }

    /*********************************************************************************************************/

    private class AsyncTaskScroll extends AsyncTask<Void, Void, Void>
    {
        /**
         * Waits 200 ms off the UI thread so the list can fill before onPostExecute scrolls it.
         */
        @Override
        protected Void doInBackground(Void... params)
        {
            // небольшая задержка, чтобы список успел заполниться
            try
            {
                Thread.sleep(200);
            }
            catch (InterruptedException e)
            {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);


        // RETURN TO SCROLL POSITION IN LIST VIEW
            if(needToScroll)
            {
                // Position 0 is skipped because the list already starts at the top, and an index
                // past the current transports length is ignored.
                if((scrollPosition > 0) && (scrollPosition < transports.length))
                {
                    ListViewTransport.smoothScrollToPosition(scrollPosition); // возвращаемся на последнюю открытую позицию в списке
                }
                // Cleared so later onResume calls, for example from dialogs, do not scroll again.
                needToScroll = false;
            }
        }
    }

    /*********************************************************************************************************/

}
