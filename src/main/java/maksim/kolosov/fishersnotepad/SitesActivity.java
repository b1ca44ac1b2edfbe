/*
 * Shows an alphabetically sorted list of favourite sites, each stored as a folder under the app's
 * external "Sites" directory, named after the site, whose Link.txt holds the link. onResume
 * rebuilds the name, full-link and shortened-link arrays from disk every time and binds them to
 * the ListView through a new SimpleAdapter. The add, share and delete dialogs read those arrays by
 * list index, and the add and delete dialogs change the folders and then call onResume again to
 * redraw the list. Tapping a row opens its link in another app when a network is active. The row's
 * position is remembered so that a delayed task started by the next onResume can scroll back to
 * it.
 */
package maksim.kolosov.fishersnotepad;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SitesActivity extends AppCompatActivity {

    /**
     * Folder count read in onResume; the delete menu item checks this value, while the share item
     * checks sitesNames.length instead.
     */
    int numberOfSites = 0;
    /**
     * Parallel arrays indexed by list position after sorting; sitesLinks holds the full text used
     * for opening and sharing, and the shortened copy is only displayed.
     */
    String[] sitesNames = new String[0];
    String[] sitesLinks = new String[0];
    String[] sitesLinksShortened = new String[0];
    ListView ListViewSites;
    String ProgramFilesDirectory;
    String PicturesDirectory;
    String TempFilesDirectory;
    String FoldersNamesCheckDirectory;
    String SitesDirectory;
    AlertDialog.Builder adb;
    /**
     * Set by a row tap and read once by AsyncTaskScroll, which clears needToScroll so later
     * refreshes do not scroll again.
     */
    int scrollPosition;
    boolean needToScroll;
    /**
     * Both are replaced with new objects on every onResume rather than updated in place.
     */
    SimpleAdapter sAdapter;
    ArrayList<Map<String, Object>> data;
    /**
     * Keys of each row map; the from and to arrays in onResume pair them, in this order, with the
     * three text views of the row layout.
     */
    final String ATTRIBUTE_SITE_NUMBER = "ATTRIBUTE_SITE_NUMBER";
    final String ATTRIBUTE_SITE_NAME = "ATTRIBUTE_SITE_NAME";
    final String ATTRIBUTE_SITE_LINK = "ATTRIBUTE_SITE_LINK";

    /**
     * Index chosen in the share dialog; it is 0 while the dialog is open with its first item
     * preselected and -1 otherwise.
     */
    int bufferInt = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sites);

        scrollPosition = 0;
        needToScroll = false;

        setTitle("Любимые сайты");

        ListViewSites = (ListView) findViewById(R.id.ListViewSites);
        File ProgramFilesFile = getExternalFilesDir(null);
        ProgramFilesDirectory = ProgramFilesFile.getPath();
        File PicturesFile = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        PicturesDirectory = PicturesFile.getPath();
        // Creates TempFiles/CheckFoldersNames, which FolderNameIsAccepted uses to test new site
        // names, and the Sites folder that onResume lists, keeping the returned paths for later
        // calls.
        TempFilesDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, "TempFiles");
        FoldersNamesCheckDirectory = IOfunctions.CreateFolderIfNotExistsString(TempFilesDirectory, "CheckFoldersNames");
        SitesDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, "Sites");

        // делаем действующую кнопку Home
        ActionBar actionBar = getSupportActionBar();
        // The Home arrow is handled in onOptionsItemSelected by closing the activity.
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs when the activity comes to the foreground and also when a dialog calls it directly
        // after saving or deleting, so the list always reflects the folders on disk.
        numberOfSites = IOfunctions.NumberOfFoldersInFolder(SitesDirectory);
        if (numberOfSites > 0) {
            sitesNames = IOfunctions.ListOfFoldersInFolder(SitesDirectory);
            // Sorting comes before the link arrays are filled, so index i in all three arrays and
            // in the list refers to the same site.
            Arrays.sort(sitesNames);
            sitesLinks = new String[sitesNames.length];
            sitesLinksShortened = new String[sitesNames.length];
            String LinkPath;
            for (int i = 0; i < sitesNames.length; i++) {
                // Builds Sites/<name>/Link.txt for the i-th sorted name.
                LinkPath = IOfunctions.PathCombine(IOfunctions.PathCombine(SitesDirectory, sitesNames[i]), "Link.txt");
                if (IOfunctions.FileExists(LinkPath)) {
                    sitesLinks[i] = IOfunctions.TryReadStringFromFileHundredTimesString(LinkPath);
                } else {
                    // A folder without Link.txt gets this placeholder text, which is then also
                    // what a tap tries to open and what sharing sends.
                    sitesLinks[i] = "Ссылки нет";
                }
                // Display text is capped at 100 characters by shortenLink; the full link stays in
                // sitesLinks.
                sitesLinksShortened[i] = shortenLink(sitesLinks[i]);
            }

            data = new ArrayList<Map<String, Object>>(sitesNames.length);
            Map<String, Object> m;
            for (int i = 0; i < sitesNames.length; i++) {
                m = new HashMap<String, Object>();
                // Numbering is 1-based with a trailing dot, so index 0 shows "1." and index 4
                // shows "5.".
                m.put(ATTRIBUTE_SITE_NUMBER, String.valueOf(i + 1) + ".");
                m.put(ATTRIBUTE_SITE_NAME, sitesNames[i]);
                m.put(ATTRIBUTE_SITE_LINK, sitesLinksShortened[i]);
                data.add(m);
            }

            // массив имен атрибутов, из которых будут читаться данные
            String[] from = {
                    ATTRIBUTE_SITE_NUMBER,
                    ATTRIBUTE_SITE_NAME,
                    ATTRIBUTE_SITE_LINK
            };
            // массив ID View-компонентов, в которые будут вставлять данные
            int[] to = {R.id.textView9,
                    R.id.textView10,
                    R.id.textView};

            // создаем адаптер
            sAdapter = new SimpleAdapter(this, data, R.layout.list_item_2, from, to);
            // A fresh adapter replaces the previous one, so rows of deleted sites disappear.
            ListViewSites.setAdapter(sAdapter);

            // переходим на вызов activity для открытия сайта
            AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Stores the tapped row before leaving for the viewer app, so the scroll task
                    // started by the next onResume can return to it.
                    needToScroll = true;
                    scrollPosition = position;
                    if (NetworkConnected()) {
                        Uri address = null;
                        try {
                            address = Uri.parse(sitesLinks[position]);
                            Intent openlink = new Intent(Intent.ACTION_VIEW, address);
                            startActivity(openlink);
                        } catch (Exception w) {
                            try {
                                address = Uri.parse("http://" + sitesLinks[position]);
                                Intent openlink = new Intent(Intent.ACTION_VIEW, address);
                                startActivity(openlink);
                            } catch (Exception qqqqq) {
                                Toast toast = Toast.makeText(getApplicationContext(), "Не удалось обработать ссылку", Toast.LENGTH_LONG);
                                toast.show();
                            }
                        }
                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(), "Чтобы открыть сайт, необходимо подключение к интернету!", Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            };
            // The click listener is attached only in this branch; the empty branch has no rows to
            // tap.
            ListViewSites.setOnItemClickListener(itemListener);
        } else {
            // Resetting the arrays makes the share check see an empty list after the last site is
            // deleted.
            sitesNames = new String[0];
            sitesLinks = new String[0];
            data = new ArrayList<Map<String, Object>>(0);

            // массив имен атрибутов, из которых будут читаться данные
            String[] from = {
                    ATTRIBUTE_SITE_NUMBER,
                    ATTRIBUTE_SITE_NAME,
                    ATTRIBUTE_SITE_LINK
            };
            // массив ID View-компонентов, в которые будут вставлять данные
            int[] to = {R.id.textView9,
                    R.id.textView10,
                    R.id.textView};

            // создаем адаптер
            sAdapter = new SimpleAdapter(this, data, R.layout.list_item_2, from, to);
            ListViewSites.setAdapter(sAdapter);
        }

        // Started on every resume, but it only scrolls when a row tap set needToScroll.
        new AsyncTaskScroll().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem mi;
        // Items get no ids, so onOptionsItemSelected tells them apart by title; these strings must
        // match the case labels exactly.
        mi = menu.add("Добавить сайт");
        mi.setIcon(R.drawable.vt_add_site);
        // Only the add item is forced onto the action bar; the other two go to the overflow menu.
        mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add("Поделиться ссылкой");
        menu.add("Удалить некоторые сайты");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // нажатие на иконку раздела actionbar'а (и возврат)
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // кнопки рабочей части раздела
        else {
            // Dispatches on the title text because the menu items were added without ids.
            switch (item.getTitle().toString()) {
                case "Добавить сайт":
                    setInputTextNewSiteName();
                    break;
                case "Поделиться ссылкой":
                    // Sharing needs at least one name to preselect in the single-choice dialog;
                    // otherwise a short toast is shown.
                    if (sitesNames.length > 0) {
                        setSingleChoiceShareLink();
                    } else {
                        Toast toast = Toast.makeText(this, "В списке нет ни одного сайта", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    break;
                case "Удалить некоторые сайты":
                    // With no sites, the delete item does nothing and shows no message.
                    if (numberOfSites > 0) {
                        setMultipleChoiceDeleteSites();
                    }
                    break;
            }
        }
        return super.onOptionsItemSelected(item);
    }


    // после короткой паузы прокручивает список к последнему открытому сайту
    private class AsyncTaskScroll extends AsyncTask<Void, Void, Void> {

        /**
         * Sleeps 200 ms off the UI thread, so the list refresh is not blocked; an interrupt just
         * ends the wait early.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (needToScroll) {
                // Position 0 is skipped because the list already starts at the top, and positions
                // past the current list length, for example after sites were deleted, are ignored.
                if (scrollPosition > 0 && scrollPosition < sitesNames.length) {
                    ListViewSites.smoothScrollToPosition(scrollPosition);
                }
                needToScroll = false;
            }
        }
    }


    /**
     * First step of adding a site: checks the name and, only if it passes, opens the link dialog;
     * a failed check shows a toast and the dialog still closes, so the user starts over.
     */
    private void setInputTextNewSiteName() {
        // получаем вид из файла dialog_input_text.xml, который применим для диалогового окна:
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.dialog_input_text, null);
        // создаем AlertDialog
        adb = new AlertDialog.Builder(this);
        // подключаем к AlertDialog
        adb.setView(promptsView);
        // задаём текст подсказки
        TextView text = (TextView) promptsView.findViewById(R.id.textView20);
        text.setText("Введите название сайта:");
        // setup a text field
        final EditText userInput = (EditText) promptsView.findViewById(R.id.input_text);
        // запрещаем закрытие диалогового окна по кнопке назад
        adb.setCancelable(false)
                //назначим кнопку подтверждения
                .setPositiveButton("Далее",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The text is taken as typed, without trimming, so a name of only
                                // spaces is not treated as empty.
                                String s = userInput.getText().toString();
                                if (!s.equals("")) {
                                    // Names become folder names, so slashes, backslashes and
                                    // semicolons are refused first, and then FolderNameIsAccepted
                                    // tests the name using the check folder.
                                    if (TextFunctions.StringContainsSlash(s) || TextFunctions.StringContainsSymbol(s, ";")) {
                                        Toast toast = Toast.makeText(getApplicationContext(), "В названии сайта использованы запрещённые символы", Toast.LENGTH_LONG);
                                        toast.show();
                                    } else if (IOfunctions.FolderNameIsAccepted(s, FoldersNamesCheckDirectory)) {
                                        // An existing folder with the same name counts as a
                                        // duplicate and is refused.
                                        if (!IOfunctions.FolderExists(SitesDirectory, s)) {
                                            //теперь создаём сайт и вводим ссылку
                                            setInputTextNewSiteLink(s);
                                        } else {
                                            Toast toast = Toast.makeText(getApplicationContext(), "Такой сайт уже есть в списке", Toast.LENGTH_LONG);
                                            toast.show();
                                        }
                                    } else {
                                        Toast toast = Toast.makeText(getApplicationContext(), "В названии сайта использованы запрещённые символы", Toast.LENGTH_LONG);
                                        toast.show();
                                    }
                                } else {
                                    Toast toast = Toast.makeText(getApplicationContext(), "Название сайта не введено", Toast.LENGTH_LONG);
                                    toast.show();
                                }
                            }
                        })
                // назначим кнопку отмены диалогового окна
                .setNegativeButton("Отмена",
                        new DialogInterface.OnClickListener() {
                            // Cancelling adds nothing to disk or to the list.
                            public void onClick(DialogInterface dialog, int id) {
                                //отменяем диалоговое окно
                                dialog.cancel();
                            }
                        });
        // создаем AlertDialog
        AlertDialog alertDialog = adb.create();
        // показываем окно
        alertDialog.show();
    }

    //метод ввода ссылки на сайт
    private void setInputTextNewSiteLink(final String nameOfNewSite) {
        // получаем вид из файла dialog_input_text.xml, который применим для диалогового окна:
        LayoutInflater li = LayoutInflater.from(this);
        // Second step of adding a site; nameOfNewSite has already passed the checks in
        // setInputTextNewSiteName.
        View promptsView = li.inflate(R.layout.dialog_input_text, null);
        // создаем AlertDialog
        adb = new AlertDialog.Builder(this);
        // подключаем к AlertDialog
        adb.setView(promptsView);
        // задаём текст подсказки
        TextView text = (TextView) promptsView.findViewById(R.id.textView20);
        text.setText("Введите ссылку нового сайта:");
        // setup a text field
        final EditText userInput = (EditText) promptsView.findViewById(R.id.input_text);
        // запрещаем закрытие диалогового окна по кнопке назад
        adb.setCancelable(false)
                //назначим кнопку сохранения
                .setPositiveButton("Сохранить",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String s = userInput.getText().toString();
                                // The site folder is created only here, after a non-empty link is
                                // entered, so cancelling or leaving the link empty leaves nothing
                                // on disk.
                                if (!s.equals("")) {
                                    String NewSiteFolder = IOfunctions.CreateFolderIfNotExistsString(SitesDirectory, nameOfNewSite);
                                    String LinkPath = IOfunctions.PathCombine(NewSiteFolder, "Link.txt");
                                    IOfunctions.TryWriteStringToFileHundredTimes(s, LinkPath);
                                    // Calls onResume directly to reload the folders, so the new
                                    // site appears in sorted position.
                                    SitesActivity.this.onResume();
                                } else {
                                    // The name from the first step is lost, so the whole add
                                    // process must be repeated.
                                    Toast toast = Toast.makeText(getApplicationContext(), "Ссылка не введена", Toast.LENGTH_LONG);
                                    toast.show();
                                }
                            }
                        })
                // назначим кнопку отмены диалогового окна
                .setNegativeButton("Отмена",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //отменяем диалоговое окно
                                dialog.cancel();
                            }
                        });
        // создаем AlertDialog
        AlertDialog alertDialog = adb.create();
        // показываем окно
        alertDialog.show();
    }

    //метод для выбора сайтов на Удаление
    private void setMultipleChoiceDeleteSites() {
        // Lets the user tick any number of sites and deletes their folders in one step.
        adb = new AlertDialog.Builder(this);
        adb.setTitle("Удаление сайтов");
        // строим массив
        final boolean[] mCheckedItems = new boolean[sitesNames.length];
        for (int j = 0; j < sitesNames.length; j++) {
            mCheckedItems[j] = false;
        }
        // задаём список сайтов с пометками
        adb.setMultiChoiceItems(sitesNames, mCheckedItems,
                new DialogInterface.OnMultiChoiceClickListener() {
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // The dialog writes each tick back into the same array that the Delete
                        // button reads.
                        mCheckedItems[which] = isChecked;//устанавливаем пометки
                    }
                });// задаем текст для кнопки Удалить выбранные сайты
        adb.setPositiveButton("Удалить выбранные сайты", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // If nothing was ticked, the button just closes the dialog without deleting
                // anything or showing a toast.
                if (MassivesFunctions.NumberOftrueItemsInbooleanMassiv(mCheckedItems) > 0) {
                    for (int i = 0; i < sitesNames.length; i++) {
                        if (mCheckedItems[i]) {
                            // Removes the whole site folder, including its Link.txt.
                            IOfunctions.DeleteFolderIfExists(IOfunctions.PathCombine(SitesDirectory, sitesNames[i]));
                        }
                    }
                    // Refreshes once after all deletions, so the indices used in the loop stay
                    // valid until it finishes.
                    onResume();//обновляем страничку в соответствии с сохранениями
                    Toast toast = Toast.makeText(getApplicationContext(), "Выбранные сайты удалены", Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        });
        // задаем текст кнопки Отмена
        adb.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();//отменяем диалоговое окно
            }
        });
        // запрещаем закрытие диалогового окна по кнопке назад и вызываем диалоговое окно
        adb.setCancelable(false);
        adb.show();
    }

    /**
     * метод для проведения действия SingleChoice с разделами для Поделиться Ссылкой
     */
    private void setSingleChoiceShareLink() {
        // Starts at 0 to match the item preselected below, so pressing Share without tapping
        // shares the first site.
        bufferInt = 0;
        adb = new AlertDialog.Builder(this);
        adb.setTitle("Выберите сайт:");
        // The same array object as sitesNames, not a copy.
        String[] serviceData = sitesNames;
        adb.setPositiveButton("Поделиться", (dialog, id) -> {
            String title = sitesNames[bufferInt];
            // Shares the full stored link, not the shortened display text.
            String text = sitesLinks[bufferInt];
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            // The system chooser lists apps that accept any text type; the site name goes in the
            // subject and the link in the body.
            sharingIntent.setType("text/*");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);//тема письма
            sharingIntent.putExtra(Intent.EXTRA_TEXT, text);//содержание письма
            //запускаем появление окна со списком всех способов передачи письма
            startActivity(sharingIntent);
            // Resets the index after sharing and after Cancel.
            bufferInt = -1;
            dialog.dismiss();
        });
        adb.setNegativeButton("Отмена", (dialog, id) -> {
            bufferInt = -1;
            dialog.cancel();
        });
        adb.setSingleChoiceItems(serviceData, 0, (dialog, id0) -> {
            bufferInt = id0;
        });
        adb.setCancelable(false);
        adb.show();
    }

    /**
     * Example: a 150-character link becomes its first 100 characters plus "...", which is 103
     * characters in total; a link of 100 characters or fewer is returned unchanged.
     */
    private String shortenLink(String Link) {
        int allowed = 100;
        if (Link.length() > allowed) {
            Link = Link.substring(0, allowed) + "...";
        }
        return Link;
    }

    //метод проверки наличия сетевого соединения
    private boolean NetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

// ConnectivityManager — это класс-помощник,
// который позволяет взаимодействовать с сетевым стеком.
// Он отвечает на вопросы такого типа:
// подключено ли к интернету устройство,
// а с помощью NetworkInfo можно получить информацию
// об активном сетевом подключении.

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // True only when there is an active network that reports itself connected; no request is
        // made to check actual internet access.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();

        return isConnected;
    }
}
