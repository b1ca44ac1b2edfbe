package maksim.kolosov.fishersnotepad;

import android.content.Context;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;

import maksim.kolosov.fishersnotepad.databases.DatabaseMaster;

/**
 * Screen that charts fishing statistics as bars: xName picks what each bar stands for, yName picks
 * the bar height, and the river, fish and month filters narrow which fishings count.
 */
public class StatisticsActivity extends AppCompatActivity {

    /**
     * Waits off the UI thread until the surface can be drawn on, then draws from the shared bar
     * fields.
     */
    private class AsyncTaskDrawGistogram extends AsyncTask<String, Void, Void> {

        private Context context;

        public AsyncTaskDrawGistogram(Context context)
        {
            this.context=context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            // wait until the surface is ready before drawing
            if (!surfaceHolder.getSurface().isValid()) {
                // Polls every 100 ms; an interrupt is ignored and the wait continues until the
                // surface becomes valid.
                while (!surfaceHolder.getSurface().isValid()) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                }
            }
            // Runs on the worker thread, so it reads whatever bar fields were set before execute()
            // was called.
            DrawGistogram();
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    DatabaseMaster mDatabaseMaster;

    LinearLayout layout;
    TextView textView46,textView48,textView50,textView53,textView287;
    SurfaceView surfaceView3;
    SurfaceHolder surfaceHolder;
    Paint paint;

    String ProgramFilesDirectory,TempFilesDirectory,PicturesDirectory,
            FullListOfLuresDirectory,RiversDirectory,FishesDirectory,FishingsDirectory,SnastiDirectory,PrimankiDirectory,
            PrikormkiDirectory,OsnastkiDirectory;

    String[] fishings,rivers,fishes,snasti,primanki,prikormki,osnastki;

    AlertDialog.Builder adb;

    /**
     * barValues, barNames and barSampling are parallel: index i of each describes the same bar.
     */
    float[] barValues=new float[]{};
    String[] barNames=new String[]{};
    int[] barSampling=new int[]{};//массив с размером выборки (допустим, при оценке клёва/ветра/глубины нужно знать, по какому количеству рыбалок получено минимальное или максимальное значение)
    /**
     * Top of the vertical axis.
     */
    float verticalScaleRange=5;
    /**
     * The defaults must match the exact strings that ApplyOptions and the yName switch test, or
     * nothing is chosen.
     */
    String xName="летние месяцы",yName="оценка клёва от 0 до 5",buffer="";
    /**
     * An empty filter means no filtering; a non-empty one keeps only matching fishings.
     */
    String[] filterRivers=new String[]{},filterFishes=new String[]{},filterMonths=new String[]{};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        setTitle("Статистика");
        mDatabaseMaster=new DatabaseMaster(this);

        layout=(LinearLayout)findViewById(R.id.layout);
        textView46=(TextView)findViewById(R.id.textView46);
        textView48=(TextView)findViewById(R.id.textView48);
        textView50=(TextView)findViewById(R.id.textView50);
        textView53=(TextView)findViewById(R.id.textView53);
        textView287=(TextView)findViewById(R.id.textView287);
        surfaceView3=(SurfaceView)findViewById(R.id.surfaceView3);
        surfaceHolder=surfaceView3.getHolder();
        paint=new Paint(Paint.ANTI_ALIAS_FLAG);

        ProgramFilesDirectory=getExternalFilesDir(null).getPath();
        PicturesDirectory=getExternalFilesDir("Pictures").getPath();
        TempFilesDirectory=IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory,"TempFiles");
        FullListOfLuresDirectory=IOfunctions.CreateFolderIfNotExistsString(TempFilesDirectory,"CheckFoldersNames");
        RiversDirectory=IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory,"Basins");
        FishesDirectory=IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory,"Fishes");
        FishingsDirectory=IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory,"Fishings");
        SnastiDirectory=IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory,"Tackles");
        PrimankiDirectory=IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory,"Baits");
        PrikormkiDirectory=IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory,"Groundbaits");
        OsnastkiDirectory=IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory,"Snaps");

        fishings=IOfunctions.ListOfFoldersInFolder(FishingsDirectory);
        rivers=IOfunctions.ListOfFoldersInFolder(RiversDirectory);
        // Sorted with String ordering; the fishings list is left unsorted because it is only
        // counted.
        Arrays.sort(rivers);
        fishes=IOfunctions.ListOfFoldersInFolder(FishesDirectory);
        Arrays.sort(fishes);
        snasti=Functions.GetExtendedListOfLures(SnastiDirectory,FullListOfLuresDirectory,"",true);
        primanki=Functions.GetExtendedListOfLures(PrimankiDirectory,FullListOfLuresDirectory,"",true);
        prikormki=Functions.GetExtendedListOfLures(PrikormkiDirectory,FullListOfLuresDirectory,"",true);
        osnastki=Functions.GetExtendedListOfLures(OsnastkiDirectory,FullListOfLuresDirectory,"",true);

        ActionBar supportActionBar=getSupportActionBar();
        supportActionBar.setHomeButtonEnabled(true);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Redrawn on every resume with summer months, matching the default xName.
        DrawDiagramSummerMonths();
        textView53.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSingleChoiceXname();
            }
        });
        textView287.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSingleChoiceYname();
            }
        });
        textView46.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first seven characters are compared, so any xName starting with that
                // word disables the river filter.
                if(!xName.substring(0,7).equals("водоёмы")) {
                    // With no rivers on disk the click does nothing.
                    if (rivers.length > 0) setMultipleChoiceRiversFilter();
                }else Toast.makeText(getApplicationContext(),"Фильтр водоёмов недоступен, когда по горизонтали водоёмы",Toast.LENGTH_LONG).show();
            }
        });
        textView48.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!xName.substring(0,4).equals("рыбы")) {
                    if (fishes.length > 0) setMultipleChoiceFishesFilter();
                }else Toast.makeText(getApplicationContext(),"Фильтр рыб недоступен, когда по горизонтали рыбы",Toast.LENGTH_LONG).show();
            }
        });
        textView50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!xName.equals("летние месяцы")&&!xName.equals("зимние месяцы")) setMultipleChoiceMonthsFilter();
                else Toast.makeText(getApplicationContext(),"Фильтр месяцев недоступен, когда по горизонтали месяцы",Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onStop(){
        super.onStop();
        // Leaving the screen destroys it, so coming back starts over with default axes and empty
        // filters.
        this.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        if(id== android.R.id.home){
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dispatches on xName by exact text or a fixed-length prefix; an xName matching no branch
     * draws nothing.
     */
    private void ApplyOptions(){
        if(xName.equals("летние месяцы")) DrawDiagramSummerMonths();
        else if(xName.equals("зимние месяцы")) DrawDiagramWinterMonths();
        else if(xName.substring(0,6).equals("водоём")) DrawDiagramRivers();
        else if(xName.substring(0,4).equals("рыбы")) DrawDiagramFishes();
        else if(xName.substring(0,6).equals("снасти")) DrawDiagramSnasti();
        else if(xName.substring(0,6).equals("приман")) DrawDiagramPrimanki();
        else if(xName.substring(0,6).equals("прикор")) DrawDiagramPrikormki();
        else if(xName.substring(0,6).equals("оснаст")) DrawDiagramOsnastki();
        else if(xName.equals("направления ветра")) DrawDiagramWindDirections();
        else if(xName.equals("скорость ветра")) DrawDiagramWindSpeed();
        else if(xName.equals("состояния неба")) DrawDiagramSkyConditions();
        else if(xName.equals("летние осадки")) DrawDiagramSummerFalls();
        else if(xName.equals("зимние осадки")) DrawDiagramWinterFalls();
        else if(xName.equals("состояния воды")) DrawDiagramWaterConditions();
        else if(xName.equals("уровни воды")) DrawDiagramWaterLevels();
        else if(xName.equals("приливы, отливы")) DrawDiagramTides();
        else if(xName.equals("дни лунного месяца")) DrawDiagramMoonDays();
        else if(xName.equals("лунные фазы")) DrawDiagramMoonPhases();
        else if(xName.equals("атмосферное давление")) DrawDiagramPressure();
        else if(xName.equals("изменение атмосферного давления")) DrawDiagramPressureChange();
        else if(xName.equals("температура воздуха (-)")) DrawDiagramAirTemperatureMinus();
        else if(xName.equals("температура воздуха (+)")) DrawDiagramAirTemperaturePlus();
        else if(xName.equals("влажность воздуха")) DrawDiagramHumidity();
        else if(xName.equals("температура воды")) DrawDiagramWaterTemperature();
        else if(xName.equals("течение")) DrawDiagramFlow();
        else if(xName.equals("волны ")) DrawDiagramWaves();
    }

    /**
     * Averages the nibble score per month for May to October, counting only fishings that have
     * nibble intervals and pass the filters.
     */
    private void DrawDiagramSummerMonths(){
        String buffer;
        int[] arrayOfCount=new int[]{0,0,0,0,0,0};
        int[] arrayOfValues=new int[]{0,0,0,0,0,0};
        float[] arrayOfAverageKlevScores=new float[]{0,0,0,0,0,0};
        int month;
        boolean check1,check2;
        for(int i=0;i<fishings.length;i++){
            buffer=IOfunctions.PathCombine(FishingsDirectory,fishings[i]);
            String[] DATE=IOfunctions.TryReadMassivFromFileHundredTimesStringM(IOfunctions.PathCombine(buffer,"Date.txt"));
            // The second item of Date.txt is read as a month number from 1 to 12.
            month=Integer.valueOf(DATE[1]);
            // Only months 5 to 10 are charted; other fishings are skipped.
            if((month>4)&&(month<11)){
                String PathToNibbleIntervals=IOfunctions.PathCombine(buffer,"NibbleIntervals");
                // Fishings without nibble interval folders are left out of both the count and the
                // average.
                if(IOfunctions.NumberOfFoldersInFolder(PathToNibbleIntervals)>0){
                    int klevScore=DetermineKlevScore2(PathToNibbleIntervals);
                    check1=true;
                    check2=true;
                    // A fishing with no Basin.txt fails a non-empty river filter.
                    if(filterRivers.length>0){
                        check1=false;
                        String pathToBasin=IOfunctions.PathCombine(buffer,"Basin.txt");
                        if(IOfunctions.FileExists(pathToBasin)){
                            if(MassivesFunctions.ItemExistsInMassiv(IOfunctions.TryReadStringFromFileHundredTimesString(pathToBasin),filterRivers))check1=true;
                        }
                    }
                    // The fish filter passes when any fish listed in Fish.txt is in the filter.
                    if(filterFishes.length>0){
                        check2=false;
                        String pathToFish=IOfunctions.PathCombine(buffer,"Fish.txt");
                        if(IOfunctions.FileExists(pathToFish)){
                            String[] fish=IOfunctions.TryReadMassivFromFileHundredTimesStringM(pathToFish);
                            for(int k=0;k<fish.length;k++){
                                if(MassivesFunctions.ItemExistsInMassiv(fish[k],filterFishes)){
                                    check2=true;
                                    break;
                                }
                            }
                        }
                    }
                    if(check1&&check2) {
                        // Maps May to index 0 through October to index 5.
                        arrayOfCount[month-5]++;
                        arrayOfValues[month-5]+=klevScore;
                    }
                }
            }
        }
        // Months with no fishings keep an average of 0.
        for(int i=0;i<6;i++){
            if(arrayOfCount[i]>0){
                arrayOfAverageKlevScores[i]=(float)arrayOfValues[i]/(float)arrayOfCount[i];
                // round up to one decimal place
                arrayOfAverageKlevScores[i]=new BigDecimal(arrayOfAverageKlevScores[i]).setScale(1,RoundingMode.UP).floatValue();
            }
        }
        barNames=MassivesFunctions.ClearMassiv();
        barNames=MassivesFunctions.AddItemToEndOfMassiv(barNames,"Май");
        barNames=MassivesFunctions.AddItemToEndOfMassiv(barNames,"Июнь");
        barNames=MassivesFunctions.AddItemToEndOfMassiv(barNames,"Июль");
        barNames=MassivesFunctions.AddItemToEndOfMassiv(barNames,"Август");
        barNames=MassivesFunctions.AddItemToEndOfMassiv(barNames,"Сентябрь");
        barNames=MassivesFunctions.AddItemToEndOfMassiv(barNames,"Октябрь");
        // barSampling shares this array and keeps the per-month count behind each bar.
        barSampling=arrayOfCount;
        // For any other yName, barValues and verticalScaleRange keep their previous values.
        switch (yName){
            case "оценка клёва от 0 до 5":
                barValues=arrayOfAverageKlevScores;
                verticalScaleRange=5;
                break;
            case "количество рыбалок":
                barValues=MassivesFunctions.ClearMassivFloat();
                barValues=new float[6];
                for(int i=0;i<6;i++){
                    barValues[i]=(float)arrayOfCount[i];
                }
                verticalScaleRange=MassivesFunctions.GetMaxElemFloat(barValues);
                // Keeps the axis at least 0 to 5, so a maximum of 3 fishings still uses 5, while 8
                // uses 8.
                if(verticalScaleRange<5) verticalScaleRange=5;
                break;
        }
        // Started only after all bar fields are set, because the task reads them when it draws.
        new AsyncTaskDrawGistogram(this).execute("");
    }

}
