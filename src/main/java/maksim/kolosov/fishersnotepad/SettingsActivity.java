/*
 * Lets the user pick which fishing characteristics are in use and saves that choice to a text file
 * under the app's external files folder. onCreate converts the built-in list and works out the
 * file path. onResume loads the saved choice into a parallel Boolean array and binds it to a
 * checkbox list. Each click flips one flag, rebuilds the used list from the full one, and rewrites
 * or deletes the file. The arrays characteristics, characteristicsChecked and data share indices,
 * so position i means the same item in all three.
 */
package maksim.kolosov.fishersnotepad;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SettingsActivity extends AppCompatActivity
{

    String ProgramFilesDirectory;
    String SettingsDirectory;

    String FishingSettingsDirectory;
    String FishingCharacteristicsFile;

    ListView ListViewFishingCharacteristics;
    /**
     * Full list in display order; its index is the position used throughout, and after onCreate it
     * holds the converted names that are compared against and written to the file.
     */
    String[] characteristics = new String[] { "Название рыбалки", "Дата", "Время", "Компания", "Водоём", "Места", "Рыба", "Трофеи", "Клёв", "Улов", "Снасти", "Приманки", "Прикормки", "Оснастки", "Погода", "Направления ветра", "Скорость ветра", "Атмосферное давление", "Температура воздуха", "Влажность воздуха", "Состояние воды", "Уровень воды относительно ординара", "Температура воды", "Течение", "Приливы, отливы", "Волны", "Дистанция", "Глубина", "Толщина льда", "День (дни) лунного месяца", "Дополнительно"};
    String[] usedCharacteristics = new String[] { };
    /**
     * One flag per entry of characteristics, rebuilt from scratch on every onResume.
     */
    Boolean[] characteristicsChecked;
    ArrayList<Map<String, Object>> data;
    SimpleAdapter sAdapter;

    final String ATTRIBUTE_CHARACTERISTIC_NAME = "ATTRIBUTE_CHARACTERISTIC_NAME";
    final String ATTRIBUTE_CHARACTERISTIC_CHECKED = "ATTRIBUTE_CHARACTERISTIC_CHECKED";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);  // готовим activity_settings.xml
        setTitle("Настройки");  // заголовок

        // характеристики рыбалки переводим с русского на английский
        characteristics = Functions.ConvertFromRussianFishingCharacteristicsToEnglishFishingCharacteristics(characteristics, this);

        ListViewFishingCharacteristics = (ListView)findViewById(R.id.ListViewFishingCharacteristics);

        ProgramFilesDirectory = getExternalFilesDir(null).getPath();
        // Folders are created if missing, giving <external
        // files>/Settings/FishingSettings/FishingCharacteristics.txt; the file itself is only
        // written when a click saves a choice.
        SettingsDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, "Settings");
        FishingSettingsDirectory = IOfunctions.CreateFolderIfNotExistsString(SettingsDirectory, "FishingSettings");
        FishingCharacteristicsFile = IOfunctions.PathCombine(FishingSettingsDirectory, "FishingCharacteristics.txt");

        ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Default is all checked, which is what the user sees when no file exists yet.
        characteristicsChecked = new Boolean[characteristics.length];
        for (int i = 0; i < characteristicsChecked.length; i++)
            characteristicsChecked[i] = true;

        if (IOfunctions.FileExists(FishingCharacteristicsFile))
        {
            // если вообще существует файл FishingCharacteristics.txt
            usedCharacteristics = IOfunctions.TryReadMassivFromFileHundredTimesStringM(FishingCharacteristicsFile);
            for (int i = 0; i < characteristicsChecked.length; i++)
            {
                // With the file present, an item is checked only if its name appears in the file,
                // so names in the file that match no entry have no effect.
                if (MassivesFunctions.ItemExistsInMassiv(characteristics[i], usedCharacteristics))
                    characteristicsChecked[i] = true;
                else
                    characteristicsChecked[i] = false;
            }
        }
        else
        {
            // Same array object as characteristics, not a copy.
            usedCharacteristics = characteristics;
        }

        data = new ArrayList<Map<String, Object>>(characteristics.length);
        Map<String, Object> ma;

        for (int i = 0; i < characteristics.length; i++)
        {
            ma = new HashMap<String, Object>();
            ma.put(ATTRIBUTE_CHARACTERISTIC_NAME, Functions.ConvertFromEnglishFishingCharacteristicToLocalizedFishingCharacteristic(characteristics[i], this));
            ma.put(ATTRIBUTE_CHARACTERISTIC_CHECKED, characteristicsChecked[i]);
            data.add(ma);
        }
        String[] from;
        from = new String[] {ATTRIBUTE_CHARACTERISTIC_NAME, ATTRIBUTE_CHARACTERISTIC_CHECKED};

        // Both keys are bound to the same checkBox6: SimpleAdapter puts the String into it as its
        // text and the Boolean as its checked state, since a CheckBox is both a TextView and
        // Checkable.
        sAdapter = new SimpleAdapter(this, data, R.layout.list_item_7, from, new int[] {R.id.checkBox6, R.id.checkBox6});
        ListViewFishingCharacteristics.setAdapter(sAdapter);

        AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> av, View v, int position, long id)
            {
                // отслеживание чекбоксов и запись в файл используемых характеристик рыбалки
                if (characteristicsChecked[position])
                    characteristicsChecked[position] = false;
                else
                    characteristicsChecked[position] = true;
                usedCharacteristics = characteristics;
                // Walks from the end so each deletion by index leaves the lower indices still
                // lined up with characteristics; e.g. flags T,F,T,F delete index 3 then index 1,
                // leaving items 0 and 2.
                for (int i = characteristics.length - 1; i >= 0; i--)
                {
                    if (characteristicsChecked[i] == false)
                        usedCharacteristics = MassivesFunctions.DeleteItemFromMassiv(i, usedCharacteristics);
                }

                // Replaces only the clicked row's map, then notifyDataSetChanged redraws that
                // checkbox with its new state.
                Map<String, Object> ma = new HashMap<String, Object>();
                ma.put(ATTRIBUTE_CHARACTERISTIC_NAME, Functions.ConvertFromEnglishFishingCharacteristicToLocalizedFishingCharacteristic(characteristics[position], SettingsActivity.this));
                ma.put(ATTRIBUTE_CHARACTERISTIC_CHECKED, characteristicsChecked[position]);
                data.set(position, ma);
                sAdapter.notifyDataSetChanged();

                // With nothing checked the file is deleted instead of written empty; the next
                // onResume then finds no file and shows every item checked again.
                if (usedCharacteristics.length > 0)
                    IOfunctions.TryWriteMassivToFileHundredTimes(usedCharacteristics, FishingCharacteristicsFile);
                else
                    IOfunctions.DeleteFileIfExists(FishingCharacteristicsFile);
            }
        };
        ListViewFishingCharacteristics.setOnItemClickListener(itemListener);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Up arrow closes this screen and returns to the previous one.
        if (item.getItemId() == android.R.id.home)
        {  // назад
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
