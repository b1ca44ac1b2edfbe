/*
 * Shows the app's maps as a numbered list and lets the user add new maps. Each map is a subfolder
 * of the Maps directory. Each row shows the map name, how many subfolders its Points folder holds,
 * and a basin label when a folder of the same name exists under Basins. onResume rebuilds the
 * whole list from disk every time, so it is also called directly after a map is created inline.
 * Tapping a row opens GoMapsActivity for that map, and the tapped position is kept in fields that
 * AsyncTaskScroll reads after a short delay to scroll back to it.
 */
package maksim.kolosov.fishersnotepad;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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

import static maksim.kolosov.fishersnotepad.IOfunctions.CreateFolderIfNotExistsString;
import static maksim.kolosov.fishersnotepad.IOfunctions.FolderExists;
import static maksim.kolosov.fishersnotepad.IOfunctions.FolderNameIsAccepted;
import static maksim.kolosov.fishersnotepad.IOfunctions.ListOfFoldersInFolder;
import static maksim.kolosov.fishersnotepad.IOfunctions.NumberOfFoldersInFolder;
import static maksim.kolosov.fishersnotepad.IOfunctions.PathCombine;
import static maksim.kolosov.fishersnotepad.TextFunctions.StringContainsSlash;
import static maksim.kolosov.fishersnotepad.TextFunctions.StringContainsSymbol;

public class MapsActivity extends AppCompatActivity {

    /**
     * Directory paths are filled once in onCreate and then read by onResume and by both
     * map-creation handlers.
     */
    String  ProgramFilesDirectory,
            PicturesDirectory,
            MapsDirectory,
            TempFilesDirectory,
            FoldersNamesCheckDirectory;

    /**
     * Intent extra keys for the map name and the track id sent to GoMapsActivity; the receiving
     * activity has to read the extras under these exact strings.
     */
    final String SELECTED_MAP = "Selected Map";
    final String TRACK_ID     = "Track Id";
    AlertDialog.Builder adb;

    ListView listView6;
    ArrayList<Map<String, Object>> data;
    SimpleAdapter sAdapter;
    EditText editTextNewMap;
    ImageView createMapImage;
    TextWatcher newMapWatcher;
    /**
     * Set when a row is tapped and read once by AsyncTaskScroll after the user returns, then
     * needToScroll is reset to false.
     */
    int scrollPosition;
    boolean needToScroll;
    int numberOfMaps = 0;
    String BasinsDirectory;
    /**
     * These start as empty arrays so AsyncTaskScroll can read maps.length even before any map has
     * been listed; the three arrays are parallel and share indices with the rows in data.
     */
    String[] maps = new String[0];
    String[] mapsDescriptions = new String[0];
    String[] mapsAreBasinsMapsLabels = new String[0];
    /**
     * Keys of each row map. They are paired position by position with the view IDs in the to
     * arrays in onResume.
     */
    final String ATTRIBUTE_MAP_NUMBER              = "ATTRIBUTE_MAP_NUMBER";
    final String ATTRIBUTE_MAP_NAME                = "ATTRIBUTE_MAP_NAME";
    final String ATTRIBUTE_MAP_DESCRIPTION         = "ATTRIBUTE_MAP_DESCRIPTION";
    final String ATTRIBUTE_MAP_IS_MAP_OF_BASIN     = "ATTRIBUTE_MAP_IS_MAP_OF_BASIN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        scrollPosition = 0;
        needToScroll   = false;

        setTitle("Карты");

        editTextNewMap  = findViewById(R.id.editTextNewMap);
        createMapImage  = findViewById(R.id.createMapImage);
        listView6       = findViewById(R.id.listView6);

        ProgramFilesDirectory       = getExternalFilesDir(null).getPath();
        PicturesDirectory           = getExternalFilesDir("Pictures").getPath();
        // TempFilesDirectory has to be assigned before the next line, because it is the parent
        // folder of the name-check directory.
        TempFilesDirectory          = CreateFolderIfNotExistsString(ProgramFilesDirectory, "TempFiles");
        FoldersNamesCheckDirectory  = CreateFolderIfNotExistsString(TempFilesDirectory, "CheckFoldersNames");
        MapsDirectory               = CreateFolderIfNotExistsString(ProgramFilesDirectory, "Maps");
        BasinsDirectory             = CreateFolderIfNotExistsString(ProgramFilesDirectory, "Basins");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The list is rebuilt from the file system on every resume, so maps added by this screen
        // or changed elsewhere appear when the user returns.
        numberOfMaps = NumberOfFoldersInFolder(MapsDirectory);

        if(numberOfMaps > 0) {

            maps = ListOfFoldersInFolder(MapsDirectory);
            // Sorting fixes the row order, and the item click indexes maps by list position, so
            // maps and data must keep the same order.
            Arrays.sort(maps);

            mapsDescriptions = new String[maps.length];
            for (int i = 0; i < maps.length; i++) {

                String pathToMap = PathCombine(MapsDirectory, maps[i]);
                // Points on a map are counted as subfolders of its Points folder; if that folder
                // is missing the count stays 0. For example, three subfolders give the text
                // "Поставлено меток: 3".
                String pointsFolder = PathCombine(pathToMap, "Points");

                int numberOfPointsOnMap = 0;

                if(FolderExists(pointsFolder)){

                    numberOfPointsOnMap = NumberOfFoldersInFolder(pointsFolder);

                }

                mapsDescriptions[i] = "Поставлено меток: " + String.valueOf(numberOfPointsOnMap);

            }

            mapsAreBasinsMapsLabels = new String[maps.length];
            for(int i = 0; i < maps.length; i++){

                // A map gets the "карта водоёма" label only when Basins holds a folder with the
                // same name; otherwise an empty string leaves that text view blank.
                if (FolderExists(BasinsDirectory, maps[i])){

                    mapsAreBasinsMapsLabels[i] = "карта водоёма";

                } else {

                    mapsAreBasinsMapsLabels[i] = "";

                }

            }

            data = new ArrayList<>(maps.length);
            for (int i = 0; i < maps.length; i++) {
                Map<String, Object> m;
                m = new HashMap<>();
                // Row numbers are 1-based with a trailing dot, so index 0 shows "1.".
                m.put(ATTRIBUTE_MAP_NUMBER, String.valueOf(i + 1) + '.');
                m.put(ATTRIBUTE_MAP_NAME, maps[i]);
                m.put(ATTRIBUTE_MAP_DESCRIPTION, mapsDescriptions[i]);
                m.put(ATTRIBUTE_MAP_IS_MAP_OF_BASIN, mapsAreBasinsMapsLabels[i]);
                data.add(m);
            }

            // SimpleAdapter binds from[k] to to[k]. The map number goes to textView463, the name
            // to textView464, and so on, so both arrays must keep the same order.
            String[] from = {ATTRIBUTE_MAP_NUMBER, ATTRIBUTE_MAP_NAME, ATTRIBUTE_MAP_DESCRIPTION, ATTRIBUTE_MAP_IS_MAP_OF_BASIN};
            int[] to = {R.id.textView463, R.id.textView464, R.id.textView465, R.id.textView466};

            sAdapter = new SimpleAdapter(this, data, R.layout.list_item_1, from, to);

            listView6.setAdapter(sAdapter);

            AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The tapped position is saved so that the onResume after GoMapsActivity
                    // closes can scroll back to this row.
                    needToScroll = true;
                    scrollPosition = position;

                    Intent intent = new Intent(getApplicationContext(), GoMapsActivity.class);
                    // The map's folder name is passed with an empty track id.
                    intent.putExtra(SELECTED_MAP, maps[position]);
                    intent.putExtra(TRACK_ID, "");
                    startActivity(intent);

                }
            };
            listView6.setOnItemClickListener(itemListener);

        } else {

            // An adapter over an empty list is still set, so rows from an earlier resume do not
            // stay on screen.
            data = new ArrayList<>(0);

            String[] from = {ATTRIBUTE_MAP_NUMBER, ATTRIBUTE_MAP_NAME, ATTRIBUTE_MAP_DESCRIPTION, ATTRIBUTE_MAP_IS_MAP_OF_BASIN};
            int[] to = {R.id.textView463, R.id.textView464, R.id.textView465, R.id.textView466};

            sAdapter = new SimpleAdapter(this, data, R.layout.list_item_1, from, to);

            listView6.setAdapter(sAdapter);

        }

        // A new task is created on every resume because an AsyncTask instance can be executed only
        // once.
        AsyncTaskScroll asyncTaskScroll = new AsyncTaskScroll();
        asyncTaskScroll.execute();

        // onResume runs many times, including the direct call after a map is created. The previous
        // watcher is removed first so watchers do not pile up on the field.
        editTextNewMap.removeTextChangedListener(newMapWatcher);
        newMapWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The create button is shown only while the field holds text. For example, typing
                // "a" shows it and deleting it hides it again.
                if (editTextNewMap.getText().toString().equals("")) {

                    createMapImage.setVisibility(View.GONE);

                } else {

                    createMapImage.setVisibility(View.VISIBLE);

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        };
        editTextNewMap.addTextChangedListener(newMapWatcher);

        // setOnClickListener replaces any earlier listener, so repeated resumes leave exactly one
        // click handler.
        createMapImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String newMapName = editTextNewMap.getText().toString();

                // Checks run in this order: non-empty, no slash or ';', FolderNameIsAccepted
                // against the check directory, and then no existing map with that name. Failing
                // the second or third check shows the same toast.
                if (!newMapName.equals("")){
                    if(!StringContainsSlash(newMapName) && !StringContainsSymbol(newMapName, ";")){
                        if (FolderNameIsAccepted(newMapName, FoldersNamesCheckDirectory)){

                            if(!FolderExists(MapsDirectory, newMapName)){

                                CreateFolderIfNotExistsString(MapsDirectory, newMapName);

                                editTextNewMap.setText("");

                                // Calling onResume directly re-reads the Maps folder so the new
                                // map appears in sorted position at once. It also re-registers the
                                // listeners and starts another scroll task.
                                onResume();

                            } else {
                                Toast toast = Toast.makeText(getApplicationContext(),
                                        "Такая карта уже есть в списке",
                                        Toast.LENGTH_LONG);
                                toast.show();
                            }

                        } else {
                            Toast toast = Toast.makeText(getApplicationContext(),
                                    "В названии карты использованы запрещённые символы",
                                    Toast.LENGTH_LONG);
                            toast.show();
                        }
                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(),
                                "В названии карты использованы запрещённые символы",
                                Toast.LENGTH_LONG);
                        toast.show();
                    }
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "Название карты не введено",
                            Toast.LENGTH_LONG);
                    toast.show();
                }

            }
        });

        // Keeps the soft keyboard hidden when the screen opens, even though the screen contains a
        // text field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    public boolean onCreateOptionsMenu(Menu menu) {

        MenuItem menuItem_0;

        // The item is added by title only, so onOptionsItemSelected finds it by matching this same
        // text. The two strings must stay identical.
        String menuItem0Title = "Добавить карту";

        menuItem_0 = menu.add(menuItem0Title);

        menuItem_0.setIcon(R.drawable.vt_add_map);

        menuItem_0.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        // android.R.id.home is the up arrow enabled in onCreate, and it closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                String mTitle = item.getTitle().toString();
                switch (mTitle) {
                    case "Добавить карту":
                            String mapNamePrefix = "Название новой карты:";
                            // Opens the dialog in which the new map's name is typed.
                            setInputText(mapNamePrefix, MapsDirectory);
                        break;
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setInputText(String mapNamePrefix, String mapsDirectory){
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.dialog_input_text, null);
        adb = new AlertDialog.Builder(this);
        adb.setView(promptsView);

        TextView textView20 = promptsView.findViewById(R.id.textView20);

        textView20.setText(mapNamePrefix);

        final EditText userInput = promptsView.findViewById(R.id.input_text);

        // The dialog is not cancelable, so it closes only through its two buttons.
        adb.setCancelable(false)
                .setPositiveButton("Сохранить",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                String newMapName = userInput.getText().toString();

                                // This is the same validation as the inline create button, but on
                                // success it opens the new map in GoMapsActivity instead of
                                // refreshing here. The list updates when onResume runs after the
                                // user comes back.
                                if (!newMapName.equals("")){
                                    if(!StringContainsSlash(newMapName) && !StringContainsSymbol(newMapName, ";")){
                                        if (FolderNameIsAccepted(newMapName, FoldersNamesCheckDirectory)){

                                            if(!FolderExists(MapsDirectory, newMapName)){

                                                CreateFolderIfNotExistsString(MapsDirectory, newMapName);

                                                // Also clears the inline name field, so a name typed
                                                // there earlier is not left behind.
                                                editTextNewMap.setText("");

                                                Intent intent = new Intent(getApplicationContext(), GoMapsActivity.class);
                                                intent.putExtra(SELECTED_MAP, newMapName);
                                                intent.putExtra(TRACK_ID, "");
                                                startActivity(intent);

                                            } else {
                                                Toast toast = Toast.makeText(getApplicationContext(),
                                                        "Такая карта уже есть в списке",
                                                        Toast.LENGTH_LONG);
                                                toast.show();
                                            }

                                        } else {
                                            Toast toast = Toast.makeText(getApplicationContext(),
                                                    "В названии карты использованы запрещённые символы",
                                                    Toast.LENGTH_LONG);
                                            toast.show();
                                        }
                                    } else {
                                        Toast toast = Toast.makeText(getApplicationContext(),
                                                "В названии карты использованы запрещённые символы",
                                                Toast.LENGTH_LONG);
                                        toast.show();
                                    }
                                } else {
                                    Toast toast = Toast.makeText(getApplicationContext(),
                                            "Название карты не введено",
                                            Toast.LENGTH_LONG);
                                    toast.show();
                                }

                            }
                        });

        adb.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel simply closes the dialog without creating anything.
                dialog.cancel();
            }
        });

        AlertDialog ad = adb.create();
        ad.show();
    }

    // Waits briefly so the list is laid out before scrolling back to the last opened map
    @SuppressLint("StaticFieldLeak")
    private class AsyncTaskScroll extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Sleeps 200 ms on a background thread; onPostExecute then runs on the UI thread,
                // after the new adapter has had time to lay out its rows.
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (needToScroll) {
                // Position 0 is skipped because the top row needs no scrolling. The upper bound
                // stops a scroll to a row that no longer exists when the list has shrunk.
                if (scrollPosition > 0 && scrollPosition < maps.length) {
                    listView6.smoothScrollToPosition(scrollPosition);
                }
                // The flag is cleared so that later resumes, such as the one after an inline
                // create, do not scroll again.
                needToScroll = false;
            }
        }
    }
}
