/*
 * Lets the user pick a minimum and a maximum for each of eight fishing conditions: wind speed,
 * pressure, air and water temperature, humidity, distance, depth and ice thickness. Each bound is
 * stored as text in its own file under a settings folder in the app's external files directory.
 * onCreate wires the views and builds the sixteen file paths. onResume reads each pair of files
 * and writes the range into a label. onClick builds the list of allowed values for the tapped
 * quantity and opens two single-choice dialogs through setSingleChoice, and the shared buffer
 * field carries the picked value from the list tap to the Save handler, which writes it and reruns
 * onResume.
 */
package maksim.kolosov.fishersnotepad;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class SettingsTempsPresActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Sixteen views, all registered as click targets. In onClick they work in pairs of
     * neighbouring ids (146/147, 148/149 up to 448/449), and both views of a pair open the same
     * dialogs.
     */
    TextView textView146,textView147,textView148,textView149,textView150,textView151,textView152,textView153,textView154,textView155,textView445,textView449,textView447,textView448,textView446,textView444;
    /**
     * Absolute paths of the sixteen bound files, one minimum and one maximum per quantity. They
     * are set once in onCreate, read in onResume and passed to setSingleChoice as the file a
     * dialog saves to.
     */
    String MinAirTempFile,MaxAirTempFile,MinWaterTempFile,MaxWaterTempFile,MinPresFile,MaxPresFile,MinHumidityFile,MaxHumidityFile,MinWindSpeedFile,MaxWindSpeedFile,MinDistanceFile,MaxDistanceFile,MinDepthFile,MaxDepthFile,MinIceThicknessFile,MaxIceThicknessFile;
    /**
     * Replaced on every setSingleChoice call, so after onClick it holds the builder of the minimum
     * dialog.
     */
    AlertDialog.Builder adb;
    /**
     * Text of the list item last tapped in an open dialog; empty means nothing is picked. Both
     * dialogs opened by one click share it, and Save, Cancel and each new setSingleChoice call
     * reset it.
     */
    String buffer="";
    String FishingSettingsDirectory;
    String SettingsDirectory;
    String ProgramFilesDirectory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_temps_pres);
        setTitle("Настройки");
        textView146= findViewById(R.id.textView146);
        textView147= findViewById(R.id.textView147);
        textView148= findViewById(R.id.textView148);
        textView149= findViewById(R.id.textView149);
        textView150= findViewById(R.id.textView150);
        textView151= findViewById(R.id.textView151);
        textView152= findViewById(R.id.textView152);
        textView153= findViewById(R.id.textView153);
        textView154= findViewById(R.id.textView154);
        textView155= findViewById(R.id.textView155);
        textView445= findViewById(R.id.textView445);
        textView449= findViewById(R.id.textView449);
        textView447= findViewById(R.id.textView447);
        textView448= findViewById(R.id.textView448);
        textView446= findViewById(R.id.textView446);
        textView444= findViewById(R.id.textView444);


        textView146.setOnClickListener(this);
        textView147.setOnClickListener(this);
        textView148.setOnClickListener(this);
        textView149.setOnClickListener(this);
        textView150.setOnClickListener(this);
        textView151.setOnClickListener(this);
        textView152.setOnClickListener(this);
        textView153.setOnClickListener(this);
        textView154.setOnClickListener(this);
        textView155.setOnClickListener(this);
        textView444.setOnClickListener(this);
        textView445.setOnClickListener(this);
        textView446.setOnClickListener(this);
        textView447.setOnClickListener(this);
        textView448.setOnClickListener(this);
        textView449.setOnClickListener(this);

        // Each folder helper's return value becomes the parent for the next step. The order
        // program folder, Settings, FishingSettings, then file paths has to be kept, because every
        // path below is built from FishingSettingsDirectory.
        ProgramFilesDirectory = getExternalFilesDir(null).getPath();
        SettingsDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory,"Settings");
        FishingSettingsDirectory = IOfunctions.CreateFolderIfNotExistsString(SettingsDirectory,"FishingSettings");
        // Each file holds one bound as plain text. onResume reads these paths and the dialogs
        // write them, so renaming a file here changes which stored value both sides use.
        MinAirTempFile = IOfunctions.PathCombine(FishingSettingsDirectory,"MinAirTemp.txt");
        MaxAirTempFile= IOfunctions.PathCombine(FishingSettingsDirectory,"MaxAirTemp.txt");
        MinWaterTempFile= IOfunctions.PathCombine(FishingSettingsDirectory,"MinWaterTemp.txt");
        MaxWaterTempFile= IOfunctions.PathCombine(FishingSettingsDirectory,"MaxWaterTemp.txt");
        MinPresFile= IOfunctions.PathCombine(FishingSettingsDirectory,"MinPressure.txt");
        MaxPresFile= IOfunctions.PathCombine(FishingSettingsDirectory,"MaxPressure.txt");
        MinHumidityFile= IOfunctions.PathCombine(FishingSettingsDirectory,"MinHumidity.txt");
        MaxHumidityFile= IOfunctions.PathCombine(FishingSettingsDirectory,"MaxHumidity.txt");
        MinWindSpeedFile= IOfunctions.PathCombine(FishingSettingsDirectory,"MinWindSpeed.txt");
        MaxWindSpeedFile= IOfunctions.PathCombine(FishingSettingsDirectory,"MaxWindSpeed.txt");
        MinDistanceFile= IOfunctions.PathCombine(FishingSettingsDirectory,"MinDistance.txt");
        MaxDistanceFile= IOfunctions.PathCombine(FishingSettingsDirectory,"MaxDistance.txt");
        MinDepthFile= IOfunctions.PathCombine(FishingSettingsDirectory,"MinDepth.txt");
        MaxDepthFile= IOfunctions.PathCombine(FishingSettingsDirectory,"MaxDepth.txt");
        MinIceThicknessFile= IOfunctions.PathCombine(FishingSettingsDirectory,"MinIceThickness.txt");
        MaxIceThicknessFile= IOfunctions.PathCombine(FishingSettingsDirectory,"MaxIceThickness.txt");
        // Enables the Up arrow, whose taps arrive in onOptionsItemSelected as android.R.id.home.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }
    @Override
    protected void onResume()
    {
        // Runs each time the screen comes back, and also directly after every Save, so the labels
        // are reread from the files each time.
        super.onResume();
        // Each call passes a min and a max file path plus a numeric pair that differs per
        // quantity, for example 720 and 780 for pressure. Indexes 0 and 1 of the returned array
        // become the lower and upper bound in the label text.
        String[] val= Functions.GetDigitFactorRangeStringM(MinWindSpeedFile,MaxWindSpeedFile,0,50);
        // Only one view of each pair gets text here, and the unit is appended after the two
        // numbers.
        textView151.setText("от "+val[0]+" до "+val[1]+" м/с");
        val= Functions.GetDigitFactorRangeStringM(MinPresFile,MaxPresFile,720,780);
        textView147.setText("от "+val[0]+" до "+val[1]+" мм. рт. ст.");
        val= Functions.GetDigitFactorRangeStringM(MinAirTempFile,MaxAirTempFile,-40,40);
        textView149.setText("от "+val[0]+" до "+val[1]+" град. Цельсия");
        val= Functions.GetDigitFactorRangeStringM(MinHumidityFile,MaxHumidityFile,0,100);
        textView153.setText("от "+val[0]+" до "+val[1]+" %");
        val= Functions.GetDigitFactorRangeStringM(MinWaterTempFile,MaxWaterTempFile,0,30);
        textView155.setText("от "+val[0]+" до "+val[1]+" град. Цельсия");
        val= Functions.GetDigitFactorRangeStringM(MinDistanceFile,MaxDistanceFile,1,100);
        textView445.setText("от "+val[0]+" до "+val[1]+" м");
        val= Functions.GetDigitFactorRangeStringM(MinDepthFile,MaxDepthFile,1,3000);
        textView447.setText("от "+val[0]+" до "+val[1]+" см");
        val= Functions.GetDigitFactorRangeStringM(MinIceThicknessFile,MaxIceThicknessFile,1,300);
        textView449.setText("от "+val[0]+" до "+val[1]+" см");
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen; super is still called afterwards for every item.
        if(item.getItemId() == android.R.id.home)
        {
            finish();
        }
        else
        {
            String selectedText = item.getTitle().toString();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        int num;
        // Each case fills arr with consecutive integers as strings, then opens a maximum dialog
        // and a minimum dialog, each tied to its own file.
        switch (v.getId())
        {
            case R.id.textView148:
            case R.id.textView149://похоже на массив -100,-99,-98,-97,-96,-95,-94,-93,-92,-91,-90,-89,-88,-87,-86,-85,-84,-83,-82,-81,-80,-79,-78,-77,-76,-75,-74,-73,-72,-71,-70,-69,-68,-67,-66,-65,-64,-63,-62,-61,-60,-59,-58,-57,-56,-55,-54,-53,-52,-51,-50,-49,-48,-47,-46,-45,-44,-43,-42,-41,-40,-39,-38,-37,-36,-35,-34,-33,-32,-31,-30,-29,-28,-27,-26,-25,-24,-23,-22,-21,-20,-19,-18,-17,-16,-15,-14,-13,-12,-11,-10,-9,-8,-7,-6,-5,-4,-3,-2,-1,0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46,47,48,49,50,51,52,53,54,55,56,57,58,59,60,61,62,63,64,65,66,67,68,69,70,71,72,73,74,75,76,77,78,79,80,81,82,83,84,85,86,87,88,89,90
                // num is post-incremented, so arr[0] is -100, arr[100] is 0 and the last of the
                // 191 entries, arr[190], is 90.
                num=-100;
                String[] arr=new String[191];
                for(int i=0;i<arr.length;i++)
                {
                    arr[i]=String.valueOf(num++);
                }
                // show() does not wait for an answer, so both dialogs are open at once. The
                // minimum dialog, shown second, lies above the maximum one and is answered first,
                // and each one's Save writes only to its own file. The same pattern repeats in
                // every case below.
                setSingleChoice("Максимальная температура воздуха:",arr,MaxAirTempFile);
                setSingleChoice("Минимальная температура воздуха:",arr,MinAirTempFile);
                break;
            case R.id.textView146:
                // Pressure list: 171 values counting up from 650 give 650 through 820. The same
                // list is built again for textView147 below.
                num=650;
                arr=new String[171];
                for(int i=0;i<arr.length;i++)
                {
                    arr[i]=String.valueOf(num++);
                }
                setSingleChoice("Максимальное атмосферное давление:",arr,MaxPresFile);
                setSingleChoice("Минимальное атмосферное давление:",arr,MinPresFile);
                break;
            case R.id.textView147:
                num=650;
                arr=new String[171];
                for(int i=0;i<arr.length;i++)
                {
                    arr[i]=String.valueOf(num++);
                }
                setSingleChoice("Максимальное атмосферное давление:",arr,MaxPresFile);
                setSingleChoice("Минимальное атмосферное давление:",arr,MinPresFile);
                break;
            case R.id.textView150://массив 0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46,47,48,49,50,51,52,53,54,55,56,57,58,59,60,61,62,63,64,65,66,67,68,69,70,71,72,73,74,75,76,77,78,79,80,81,82,83,84,85,86,87,88,89,90,91,92,93,94,95,96,97,98,99,100
                // Post-increment from 0 with 101 entries gives 0 through 100. This list serves
                // wind speed here and humidity further down.
                num=0;
                arr=new String[101];
                for(int i=0;i<arr.length;i++)
                {
                    arr[i]=String.valueOf(num++);
                }
                setSingleChoice("Максимальная скорость ветра:",arr,MaxWindSpeedFile);
                setSingleChoice("Минимальная скорость ветра:",arr,MinWindSpeedFile);
                break;
            case R.id.textView151:
                num=0;
                arr=new String[101];
                for(int i=0;i<arr.length;i++)
                {
                    arr[i]=String.valueOf(num++);
                }
                setSingleChoice("Максимальная скорость ветра:",arr,MaxWindSpeedFile);
                setSingleChoice("Минимальная скорость ветра:",arr,MinWindSpeedFile);
                break;
            case R.id.textView152://массив 0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46,47,48,49,50,51,52,53,54,55,56,57,58,59,60,61,62,63,64,65,66,67,68,69,70,71,72,73,74,75,76,77,78,79,80,81,82,83,84,85,86,87,88,89,90,91,92,93,94,95,96,97,98,99,100
                num=0;
                arr=new String[101];
                for(int i=0;i<arr.length;i++)
                {
                    arr[i]=String.valueOf(num++);
                }
                setSingleChoice("Максимальная влажность воздуха:",arr,MaxHumidityFile);
                setSingleChoice("Минимальная влажность воздуха:",arr,MinHumidityFile);
                break;
            case R.id.textView153:
                num=0;
                arr=new String[101];
                for(int i=0;i<arr.length;i++)
                {
                    arr[i]=String.valueOf(num++);
                }
                setSingleChoice("Максимальная влажность воздуха:",arr,MaxHumidityFile);
                setSingleChoice("Минимальная влажность воздуха:",arr,MinHumidityFile);
                break;
            case R.id.textView154://массив 0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46,47,48,49,50,51,52,53,54,55,56,57,58,59,60,61,62,63,64,65,66,67,68,69,70,71,72,73,74,75,76,77,78,79,80,81,82,83,84,85,86,87,88,89,90
                // 91 entries from 0 give 0 through 90 for water temperature.
                num=0;
                arr=new String[91];
                for(int i=0;i<arr.length;i++)
                {
                    arr[i]=String.valueOf(num++);
                }
                setSingleChoice("Максимальная температура воды:",arr,MaxWaterTempFile);
                setSingleChoice("Минимальная температура воды:",arr,MinWaterTempFile);
                break;
            case R.id.textView155:
                num=0;
                arr=new String[91];
                for(int i=0;i<arr.length;i++)
                {
                    arr[i]=String.valueOf(num++);
                }
                setSingleChoice("Максимальная температура воды:",arr,MaxWaterTempFile);
                setSingleChoice("Минимальная температура воды:",arr,MinWaterTempFile);
                break;
            case R.id.textView444:
                // Pre-increment starts these lists at 1 instead of 0, so 100 entries give 1
                // through 100 metres. Index 0 holds "1".
                num=0;
                arr=new String[100];
                for(int i=0;i<arr.length;i++)
                {
                    arr[i]=String.valueOf(++num);
                }
                setSingleChoice("Максимальная дистанция в метрах:",arr,MaxDistanceFile);
                setSingleChoice("Минимальная дистанция в метрах:",arr,MinDistanceFile);
                break;
            case R.id.textView445:
                num=0;
                arr=new String[100];
                for(int i=0;i<arr.length;i++)
                {
                    arr[i]=String.valueOf(++num);
                }
                setSingleChoice("Максимальная дистанция в метрах:",arr,MaxDistanceFile);
                setSingleChoice("Минимальная дистанция в метрах:",arr,MinDistanceFile);
                break;
            case R.id.textView446:
                num=0;
                // 3000 entries, 1 through 3000 centimetres, all of them placed in the dialog list.
                arr=new String[3000];
                for(int i=0;i<arr.length;i++)
                {
                    arr[i]=String.valueOf(++num);
                }
                setSingleChoice("Максимальная глубина в сантиметрах:",arr,MaxDepthFile);
                setSingleChoice("Минимальная глубина в сантиметрах:",arr,MinDepthFile);
                break;
            case R.id.textView447:
                num=0;
                arr=new String[3000];
                for(int i=0;i<arr.length;i++)
                {
                    arr[i]=String.valueOf(++num);
                }
                setSingleChoice("Максимальная глубина в сантиметрах:",arr,MaxDepthFile);
                setSingleChoice("Минимальная глубина в сантиметрах:",arr,MinDepthFile);
                break;
            case R.id.textView448:
                num=0;
                // 300 entries, 1 through 300 centimetres of ice.
                arr=new String[300];
                for(int i=0;i<arr.length;i++)
                {
                    arr[i]=String.valueOf(++num);
                }
                setSingleChoice("Максимальная толщина льда в сантиметрах:",arr,MaxIceThicknessFile);
                setSingleChoice("Минимальная толщина льда в сантиметрах:",arr,MinIceThicknessFile);
                break;
            case R.id.textView449:
                num=0;
                arr=new String[300];
                for(int i=0;i<arr.length;i++)
                {
                    arr[i]=String.valueOf(++num);
                }
                setSingleChoice("Максимальная толщина льда в сантиметрах:",arr,MaxIceThicknessFile);
                setSingleChoice("Минимальная толщина льда в сантиметрах:",arr,MinIceThicknessFile);
                break;
        }
    }
    /**
     * Builds and shows one single-choice dialog for one bound file, preselecting the stored value
     * when it is in the list. The method returns right after show(); the picked value then reaches
     * the Save handler through buffer, not through a return value.
     */
    private void setSingleChoice(String title,String[] choiceItems,String dataFilePath)
    {
        // Cleared so that a value tapped earlier is not saved by this dialog.
        buffer="";
        String selected="";
        // Kept in a final local so the item listener can map a tapped index back to its text.
        final String[] arrdata=choiceItems;
        adb=new AlertDialog.Builder(this);
        adb.setTitle(title);
        adb.setPositiveButton("Сохранить",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Pressing Save with nothing tapped leaves the file unchanged. For example,
                // opening the dialog while the file holds 10 and pressing Save at once keeps 10.
                if(!buffer.equals(""))
                {
                    // dataFilePath is captured by this listener, so each dialog writes only to the
                    // file it was opened for.
                    IOfunctions.TryWriteStringToFileHundredTimes(buffer,dataFilePath);
                }
                buffer="";
                dialog.dismiss();
                // Calls onResume directly to reread every file and refresh all labels, including
                // the value just saved.
                onResume();
            }
        });
        adb.setNeutralButton("Отмена", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel drops the tap and writes nothing.
                buffer="";
                dialog.cancel();
            }
        });
        // -1 tells the dialog to check no item. It stays -1 when the file is absent or when its
        // text is not one of the list entries, for example a stored 95 against the air temperature
        // list, which ends at 90.
        int index=-1;
        if(IOfunctions.FileExists(dataFilePath))
        {
            selected = IOfunctions.TryReadStringFromFileHundredTimesString(dataFilePath);
            // The match is against the string form, so the stored text has to equal an entry
            // exactly to be preselected.
            if(MassivesFunctions.ItemExistsInMassiv(selected,choiceItems))
            {
                index= MassivesFunctions.ItemPositionInMassiv(selected,choiceItems);
            }
        }

        int checkedItem = index;
        adb.setSingleChoiceItems(arrdata, checkedItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Each tap replaces buffer, so only the last tap before Save is written.
                buffer = arrdata[item];
            }
        });
        // Back presses and outside taps cannot close the dialog, so only Save or Cancel ends it,
        // and both of them reset buffer.
        adb.setCancelable(false);
        adb.show();
    }
}
