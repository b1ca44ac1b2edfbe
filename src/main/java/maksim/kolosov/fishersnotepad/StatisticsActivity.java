package maksim.kolosov.fishersnotepad;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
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
    /**
     * textView53 shows xName, textView287 shows yName, textView46 the basin filter, textView48 the
     * fish filter and textView50 the month filter.
     */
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
                // Any xName starting with "водоёмы" disables the river filter.
                if(!xName.startsWith("водоёмы")) {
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
                arrayOfAverageKlevScores[i]=new BigDecimal(Float.toString(arrayOfAverageKlevScores[i])).setScale(1,RoundingMode.UP).floatValue();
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

    /**
     * The six cells run from November (0) to April (5). The river and fish filters apply here. The
     * month filter does not apply, because the diagram is already split by month.
     */
    private void DrawDiagramWinterMonths(){
        //Функция, отрисовывающая диаграмму, отображающую статистику клёва в каждый из зимних месяцев. Нумерация месяцев начинается с ноября


        int[] sampling = new int[]{0,0,0,0,0,0};//Массив, в котором будет храниться репрезентативность данных (количество рыбалок с оценкой клёва). Нумерация сделана таким образом, что ноябрю соответствует ячейка 0, декабрю - 1 и т.д.
        int[] sumOfPoints = new int[]{0,0,0,0,0,0};//Массив, хранящий сумму всех баллов клёва, действловавших в конкретном месяце. Нумерация сделана таким образом, что ноябрю соответствует ячейка 0, декабрю - 1 и т.д.

        float[] meanKlevOfTheMonth = new float[]{0,0,0,0,0,0};//Массив, в котором будет храниться значение среднемесячного клёва. Нумерация сделана таким образом, что ноябрю соответствует ячейка 0, декабрю - 1 и т.д.

        //В этом цикле проходим по всем папкам рыбалкам и добавляем баллы клёва в соответствующие ячейки массива сумм баллов и репрезентативности за конкретный месяц
        for (int iii = 0; iii < fishings.length; iii++){
            String fishingDir = IOfunctions.PathCombine(FishingsDirectory,fishings[iii]);

            String dateDir = IOfunctions.PathCombine(fishingDir,"Date.txt");//Путь к файлу с датой
            // Date.txt must hold at least two entries, with the month at index 1 written as a
            // decimal number from 1 to 12. This file is read for every fishing, not only when a
            // filter is set.
            String[] dateMassiv = IOfunctions.TryReadMassivFromFileHundredTimesStringM(dateDir);
            int month = Integer.valueOf(dateMassiv[1]);//Месяц в числовом формате
            // May to October are skipped. After this line only 11 and 12 can be 5 or above, and
            // only 1 to 4 are below it.
            if (month >= 5 && month <= 10){ continue; }//Если рыбалка не происходила зимой (ноябрь-апрель включительно), то переходим к следующей итерации цикла
            String nibbleIntervalsDir = IOfunctions.PathCombine(fishingDir, "NibbleIntervals");//Путь к папке, в которой хранятся интервалы одного значения клёва. Количество "подпапок" в этой папке соответствует количеству интервалов
            // Fishings with no nibble intervals are left out of both the sum and the count. So the
            // "количество рыбалок" mode counts only fishings that have a score.
            if (IOfunctions.NumberOfFoldersInFolder(nibbleIntervalsDir) > 0){//Если клёв отмечался, то продолжаем вычислять среднемесячный клёв
                int KlevMeaning = DetermineKlevScore2(nibbleIntervalsDir);//Значение клёва на одной рыбалке

                //Добавляем этот клём к сумме баллов и повышаем на единицу значение репрезентативности за соответствующий месяц. Соответствие номера ячейки и месяца описан выше

                //Первым делом проверяем как выставлены фильтры и, если данная рыбалка не попадает под фильтры, то переходим к следующей итерации
                Boolean riverOk = true;
                // The fishing fails the river filter when Basin.txt is missing or its single value
                // is not in filterRivers.
                if (filterRivers.length > 0) {
                    String riverFile = IOfunctions.PathCombine(fishingDir,"Basin.txt");
                    if (!IOfunctions.FileExists(riverFile)){ riverOk = false; }
                    else{
                        String river = IOfunctions.TryReadStringFromFileHundredTimesString(riverFile);
                        if (!MassivesFunctions.ItemExistsInMassiv(river,filterRivers)) { riverOk = false; }
                    }
                }
                Boolean fishOk = true;
                if (filterFishes.length > 0) {
                    String fishFile = IOfunctions.PathCombine(fishingDir,"Fish.txt");
                    if (!IOfunctions.FileExists(fishFile)){ fishOk = false; }
                    else{
                        // The fish filter passes if at least one fish listed in Fish.txt is in
                        // filterFishes. A missing Fish.txt fails it.
                        fishOk = false;
                        // This local shadows the fishes field and holds only this fishing's fish.
                        String[] fishes = IOfunctions.TryReadMassivFromFileHundredTimesStringM(fishFile);
                        for (int flll = 0; flll < fishes.length; flll++){
                            if (MassivesFunctions.ItemExistsInMassiv(fishes[flll],filterFishes)) { fishOk = true; break; }
                        }
                    }
                }

                //Регулируем параметр нумерации ячеек за счёт месяца. Ноябрю соответствует 0, а не 11.
                if (month >= 5){
                    // Example: November 11 - 11 = 0 and December 12 - 11 = 1.
                    month = month - 11;
                }
                else{
                    // Example: January 1 + 1 = 2 and April 4 + 1 = 5.
                    month = month + 1;
                }
                //Добавляем баллы клёва и массив баллов, если прошли фильтрацию
                if (riverOk && fishOk) {
                    // Each fishing adds at most 1 to the count of its month.
                    sampling[month]++;
                    sumOfPoints[month] += KlevMeaning;
                }
            }
        }

        //Вычисление средних значений клёва за каждый месяц
        for (int iii = 0; iii < 6; iii++){//Цикл для обхода всех ячеек
            // Months with a count of zero keep a mean of 0. barSampling lets such a bar be told
            // apart from a real average. Example of the rounding below: 7 points over 3 fishings
            // gives 2.333..., which RoundingMode.UP turns into 2.4.
            if (sampling[iii] > 0) {//Если репрезентативность для данного месяца = нулю, то клёв в нём не отмечался и делить сумму клёва на ноль категорически нельзя

                    //Вычисление среднемесячного значения клёва за конкретный месяц
                    meanKlevOfTheMonth[iii] = (float)sumOfPoints[iii] / (float)sampling[iii];

                //Округление полученного числа до десятых
                meanKlevOfTheMonth[iii] = new BigDecimal(Float.toString(meanKlevOfTheMonth[iii])).setScale(1, RoundingMode.UP).floatValue();

            }
        }


        //Составляем массив, хранящий высоты рассчитанных зимних прямоугольников и массив с надписями к ним
        barNames = MassivesFunctions.AddItemToEndOfMassiv(MassivesFunctions.AddItemToEndOfMassiv(MassivesFunctions.AddItemToEndOfMassiv(MassivesFunctions.AddItemToEndOfMassiv(MassivesFunctions.AddItemToEndOfMassiv(MassivesFunctions.AddItemToEndOfMassiv(MassivesFunctions.ClearMassiv(),"Ноябрь"),"Декабрь"),"Январь"),"Февраль"),"Март"),"Апрель");

        // Assigned by reference, not copied. The local array is not changed after this point.
        barSampling = sampling;//"Присваиваем" ссылке на массив данных о репрезентативности данных, которые четко соответствуют данному дисплею, само значение данного массива. Данные значения впоследствии будут использованы во время рисования диаграммы для указания репрезентативности

        // Only these two exact strings are handled. Any other yName leaves barValues and
        // verticalScaleRange as the previous diagram set them, while barNames and barSampling are
        // already replaced.
        switch (yName){//В зависимости от того, выбранного свойства элементов диаграммы для отображения
            case "оценка клёва от 0 до 5":
                barValues = meanKlevOfTheMonth;
                verticalScaleRange = 5;
                break;
            case "количество рыбалок":
                barValues = MassivesFunctions.ClearMassivFloat();
                barValues = new float[6];//инициализируем выше указанные массивы
                for (int i = 0; i < 6; i++){//Цикл для обхода элементов массива количества рыбалок
                    barValues[i] = sampling[i];//Элементу массива данных под индексом i присваиваем репрезентативность, занесённую ранее в иммющийся массив
                }

                // Example: counts {1,7,0,2,0,3} give a maximum of 7, so the axis runs to 7. Counts
                // {1,2,0,0,0,0} keep the axis at 5.
                float maxValue = MassivesFunctions.GetMaxElemFloat(barValues);//Находим наибольшее значение из массива данных. Далее оно будет использовано для ручного масштабирования вертикальной оси, чтобы отображались все рассчитанные данные
                if (maxValue < 5) { verticalScaleRange = 5; }//Даже если появится ситуация, когда количество проведённых рыбалок или нет, или достаточно мало, то пусть масштаб будет как у оценки от 0 до 5
                else { verticalScaleRange = maxValue; }//Иначе отмечаем проиоритет окончивания интервала вертикальной оси за наибольшим значеним, не заходя за границы дисплея

                break;
        }


        // Started last, after every bar field holds this diagram's data, because the drawing runs
        // on another thread.
        AsyncTaskDrawGistogram asyncTaskGistogram = new AsyncTaskDrawGistogram(this);//Отдельным потоком запускаем функцию, рисующую сами прямоугольники диаграммы
        asyncTaskGistogram.execute("");

    }

    /**
     * Shows up to six rivers starting from the number in xName. The fish and month filters apply.
     * The river filter does not, because the diagram is split by river.
     */
    private void DrawDiagramRivers(){//Функция, отрисовывающая диаграмму, отображающую статистику клёва в каждый из водоёмов. Нумерация водоёмов начинается с первого

        //Получаем первую водоём и количество водоёмов для оображения данного конкретного диапазона
        String firstRiverNameS = "";
        // Digits are collected one character at a time from index 9 until the next three
        // characters are " - ". Example: "12 - ..." at index 9 gives "12".
        int indexOfThisLastDigit = 9;
        Boolean Conditon = true;
        while (Conditon) {
            firstRiverNameS = firstRiverNameS + xName.substring(indexOfThisLastDigit, indexOfThisLastDigit + 1);
            // If " - " never follows within xName, substring throws
            // StringIndexOutOfBoundsException.
            if (xName.substring(indexOfThisLastDigit + 1, indexOfThisLastDigit + 4).equals(" - ")) {
                Conditon = false;
                indexOfThisLastDigit += 4;
            }
            indexOfThisLastDigit += 1;
        }
        // The number in xName counts from 1, and this index counts from 0. Example: "12" gives 11.
        int firstRiverNameN = Integer.valueOf(firstRiverNameS)-1;//Номер первого водоёма в виде чтисла, а не строки
        int numberOfLastRivers = 5;//Количество водоёмов для отображения данного конкретного диапазона
        // first + 5 makes an inclusive range of six rivers, which matches the six cells below.
        int indexOfLastRiver = firstRiverNameN + numberOfLastRivers;//Индекс последнего водоёма, данные по которому нужно включить в диаграмму

        //Если индекс последнего водоёма больше, чем количество водоёмов добавленных в список водоёмов, то берем все воды начиная с первоначального
        if (this.rivers.length < indexOfLastRiver + 1){ indexOfLastRiver = this.rivers.length - 1; }

        // The first index must point inside rivers. Otherwise the size here is zero or negative.
        String[] NamesOfRiversToDiagram = new String[indexOfLastRiver - firstRiverNameN + 1];//Создаём массив строк имеющий имена водоёмов, по которым будет составляться диаграмма. Размерность соответствует диапазону отображения
        int np = 0;//Счетчик номера элемента создаваемого массива
        for (int iii = firstRiverNameN; iii <= indexOfLastRiver; iii++){//Цикл, добавляющий имена водоёмов в новый массив
            NamesOfRiversToDiagram[np] = this.rivers[iii];
            np++;
        }


        // Six cells, the most a slice can hold. Index i belongs to NamesOfRiversToDiagram[i].
        int[] riversRepresentationance = new int[]{0, 0, 0, 0, 0, 0};//Массив с репрезентативностью водоёмов, указанных в массиве именованных водоёмов NamesOfRiversToDiagram. Индексация данной ячейки соответствует нумерации из данного массива рек. Изначально массив заполнен нулями
        int[] riversSumOfPoints = new int[]{0, 0, 0, 0, 0, 0};//Массив с суммарными баллами клёва для водоёмов, указанных в массиве именованных водоёмов NamesOfRiversToDiagram. Индексация данной ячейки соответствует нумерации из данного массива рек. Изначально массив заполнен нулями
        float[] riversMeanKlevValues = new float[]{0,0,0,0,0,0};//Массив, в котором будет храниться значение среднего арифмитического интенсивности клёва в данном водоёме

        //В этом цикле проходим по всем папкам рыбалкам и добавляем баллы клёва в соответствующие ячейки массива сумм баллов и репрезентативности за конкретный водоём.
        for (int iii = 0; iii < this.fishings.length; iii++) {
            String fishingDir = IOfunctions.PathCombine(FishingsDirectory, this.fishings[iii]);

            String basinFile = IOfunctions.PathCombine(fishingDir, "Basin.txt");
            // Fishings without Basin.txt are never counted in this diagram.
            if (IOfunctions.FileExists(basinFile)) {//Проверка на существование файла, отвечающего за место рыбалки
                String river = IOfunctions.TryReadStringFromFileHundredTimesString(basinFile);//Водоём данной рыбалки
                if (MassivesFunctions.ItemExistsInMassiv(river, NamesOfRiversToDiagram)) {//В том случае, если данная река данной рыбалки находится в списке водоёмов, учавствующих в данном конкретном отображении диаграммы
                    // Reached only when the river is in the slice, so the position is a valid cell
                    // index.
                    int positionInNamesOfRivers = MassivesFunctions.ItemPositionInMassiv(river, NamesOfRiversToDiagram);//получение индекса водоёма
                    String nibbleIntervalsDir = IOfunctions.PathCombine(fishingDir, "NibbleIntervals");//Путь к папке, в которой хранятся интервалы одного значения клёва. Количество "подпапок" в этой папке соответствует количеству интервалов
                    if (IOfunctions.NumberOfFoldersInFolder(nibbleIntervalsDir) > 0) {//Если клёв отмечался, то продолжаем вычислять средний клёв
                        int KlevMeaning = DetermineKlevScore2(nibbleIntervalsDir);//Значение клёва на одной рыбалке

                        //Добавляем этот клём к сумме баллов и повышаем на единицу значение репрезентативности за соответствующий водоём. Соответствие номера ячейки и водоёма описан выше

                        //Первым делом проверяем как выставлены фильтры и, если данная рыбалка не попадает под фильтры, то переходим к следующей итерации
                        Boolean fishOk = true;
                        if (filterFishes.length > 0) {
                            String fishFile = IOfunctions.PathCombine(fishingDir,"Fish.txt");
                            if (!IOfunctions.FileExists(fishFile)){ fishOk = false; }
                            else{
                                fishOk = false;
                                String[] fishes = IOfunctions.TryReadMassivFromFileHundredTimesStringM(fishFile);
                                for (int fl = 0; fl < fishes.length; fl++) {
                                    if (MassivesFunctions.ItemExistsInMassiv(fishes[fl], filterFishes)) {
                                        fishOk = true;
                                        break;
                                    }
                                }
                            }
                        }
                        Boolean monthOk = true;
                        // The month filter reads Date.txt only when filterMonths is not empty.
                        if (filterMonths.length > 0){
                            String dateDir = IOfunctions.PathCombine(fishingDir,"Date.txt");//Путь к файлу с датой
                            String[] dateMassiv = IOfunctions.TryReadMassivFromFileHundredTimesStringM(dateDir);
                            String month = dateMassiv[1];//Месяц в числовом формате
                            // Pads "3" to "03" so the month compares as text with the converted
                            // filter months. This relies on the conversion returning two-digit
                            // strings.
                            if (month.length() == 1){
                                month = "0" + month;
                            }

                            String[] montesDigits = new String[filterMonths.length];
                            for (int mon = 0; mon < filterMonths.length; mon++){
                                montesDigits[mon] = DateFunctions.ConvertFromTextMonthToDigitMonth(filterMonths[mon],this);
                            }
                            if (MassivesFunctions.ItemExistsInMassiv(month,montesDigits)){
                                monthOk = true;
                            }
                            else{
                                monthOk = false;
                            }
                        }

                        // A fishing is counted once, for its single river, and only if it passes
                        // both filters.
                        if (monthOk && fishOk) {
                            riversRepresentationance[positionInNamesOfRivers]++;//Добавляем данный факт рыбалки к данному водоёму  по индексу
                            riversSumOfPoints[positionInNamesOfRivers] += KlevMeaning;//То же самое для суммы баллов клёва
                        }
                    }
                }
            }
        }

        //Вычисление средних значений клёва в каждом из водоёмов
        for (int iii = 0; iii < NamesOfRiversToDiagram.length; iii++){//Цикл для обхода всех ячеек
            if (riversRepresentationance[iii] > 0) {//Если репрезентативность для данного водоёма = нулю, то рыбалок на нём не было и делить сумму клёва на ноль категорически нельзя

                //Вычисление среднего значения клёва за конкретный водоём
                riversMeanKlevValues[iii] = (float)riversSumOfPoints[iii] / (float)riversRepresentationance[iii];

                //Округление полученного числа до десятых
                riversMeanKlevValues[iii] = new BigDecimal(Float.toString(riversMeanKlevValues[iii])).setScale(1, RoundingMode.UP).floatValue();

            }
        }

        // Trims the unused trailing cells so the means and counts have the same length as the
        // names. Example: 4 names give difference 2, so indices 5 and 4 are removed.
        int difference = 6 - NamesOfRiversToDiagram.length;
        if (difference > 0){//Удаляем лишние ячейки, если водоёмов меньше, чем ячеек
            // Deleting from the highest index down keeps the indices still to be deleted valid.
            // riversSumOfPoints is not trimmed and is not used after this point.
            for (int jx = 5; jx >= 6 - difference; jx--){
                riversMeanKlevValues = MassivesFunctions.DeleteItemFromMassivFloat(jx,riversMeanKlevValues);
                riversRepresentationance = MassivesFunctions.DeleteItemFromMassivInt(jx,riversRepresentationance);
            }
        }

        //"Заливаем" рассчитанные значения в основные массивы, на базе которых и отображается диаграмма
        this.barNames = MassivesFunctions.ClearMassiv();
        // barNames, barSampling and barValues all end up with the slice's length.
        this.barNames = NamesOfRiversToDiagram;//Присвоение заранее сохраненного массива, хранящего имена рек, данным, чтобы впоследствии дочертить их при дальнейшем рисовании, а также использовании сохраненных данных репрезентативности

        this.barSampling = riversRepresentationance;//"Присваиваем" ссылке на массив данных о репрезентативности данных, которые четко соответствуют данному дисплею, само значение данного массива. Данные значения впоследствии будут использованы во время рисования диаграммы для указания репрезентативности

        // Same rules as in the winter diagram: score mode fixes the axis at 5, and count mode uses
        // the largest count but at least 5.
        switch (yName){//В зависимости от того, выбранного свойства элементов диаграммы для отображения
            case "оценка клёва от 0 до 5":
                this.barValues = riversMeanKlevValues;
                this.verticalScaleRange = 5;
                break;
            case "количество рыбалок":
                this.barValues = MassivesFunctions.ClearMassivFloat();//предварительно инициализируем массив
                this.barValues = new float[riversRepresentationance.length];
                for (int iii = 0; iii < riversRepresentationance.length; iii++){//Цикл для обхода элементов массива репрезентативности (количество рыбалок на каждом из водоёмов отдельно)
                    this.barValues[iii] = riversRepresentationance[iii];//Элементу массива данных под индексом i присваиваем значение репрезентативности для конкретного водоёма
                }

                float maxValue = MassivesFunctions.GetMaxElemFloat(this.barValues);//Находим наибольшее значение из массива данных. Далее оно будет использовано для ручного масштабирования вертикальной оси, чтобы отображались все рассчитанные данные
                if (maxValue < 5) { this.verticalScaleRange = 5; }//Даже если появится ситуация, когда количество проведённых рыбалок или нет, или достаточно мало, то пусть масштаб будет как у оценки от 0 до 5
                else { this.verticalScaleRange = maxValue; }//Иначе отмечаем проиоритет окончивания интервала вертикальной оси за наибольшим значеним, не заходя за границы дисплея

                break;
        }

        AsyncTaskDrawGistogram asyncTaskGistogram = new AsyncTaskDrawGistogram(this);//Отдельным потоком запускаем функцию, рисующую сами прямоугольники диаграммы
        asyncTaskGistogram.execute("");

    }

    /**
     * Shows up to eight fish starting from the number in xName. The river and month filters apply.
     * The fish filter does not, because the diagram is split by fish.
     */
    private void DrawDiagramFishes(){//Функция, отрисовывающая диаграмму, отображающую статистику клёва в каждый из видов рыб. Нумерация рыбы начинается с первой

        //Получаем первую рыбу и количество, которое нужно выводить на экран
        String firstFishNameS = "";
        // Same parsing as in the river diagram, but the number starts at index 6.
        int indexOfThisLastDigit = 6;
        Boolean Conditon = true;
        while (Conditon) {
            firstFishNameS = firstFishNameS + xName.substring(indexOfThisLastDigit, indexOfThisLastDigit + 1);
            if (xName.substring(indexOfThisLastDigit + 1, indexOfThisLastDigit + 4).equals(" - ")) {
                Conditon = false;
                indexOfThisLastDigit += 4;
            }
            indexOfThisLastDigit += 1;
        }
        int firstFishNameN = Integer.valueOf(firstFishNameS)-1;//Номер первой рыбы в виде чтисла, а не строки
        // first + 7 makes an inclusive range of eight fish, which matches the eight cells below.
        int numberOfLastFishes = 7;//Количество рыб для отображения данного конкретного диапазона
        int indexOfLastFish = firstFishNameN + numberOfLastFishes;//Индекс последней рыбы, данные по которой нужно включить в диаграмму

        //Если индекс последней рыбы больше, чем количество рыб, то берем все рыбы начиная с первоначальной
        if (this.fishes.length < indexOfLastFish + 1){ indexOfLastFish = this.fishes.length - 1; }

        String[] NamesOfFisheToDiagram = new String[indexOfLastFish - firstFishNameN + 1];//Создаём массив строк имеющий имена рыб, по которым будет составляться диаграмма
        int np = 0;//Счетчик номера элемента создаваемого массива
        for (int iii = firstFishNameN; iii <= indexOfLastFish; iii++){//Цикл, добавляющий имена рыб в новый массив
            NamesOfFisheToDiagram[np] = this.fishes[iii];
            np++;
        }



        // Eight cells, the most a slice can hold. Index i belongs to NamesOfFisheToDiagram[i].
        int[] fishesRepresentationance = new int[]{0,0,0,0,0,0,0,0};//Массив с репрезентативностью рыб, указанных в массиве именованных рыб NamesOfFisheToDiagram. Индексация данной ячейки соответствует нумерации из данного массива рыб. Изначально массив заполнен нулями
        int[] fishesSumOfPoints = new int[]{0,0,0,0,0,0,0,0};//Массив с суммарными баллами клёва для рыб, указанных в массиве именованных рыб NamesOfFisheToDiagram. Индексация данной ячейки соответствует нумерации из данного массива рыб. Изначально массив заполнен нулями
        float[] fishesMeanKlevValues = new float[]{0,0,0,0,0,0,0,0};//Массив, в котором будет храниться значение среднего арифмитического интенсичности клёва на данной рыбе

        //В этом цикле проходим по всем папкам рыбалкам и добавляем баллы клёва в соответствующие ячейки массива сумм баллов и репрезентативности за конкретную рыбу
        for (int iii = 0; iii < this.fishings.length; iii++) {
            String fishingDir = IOfunctions.PathCombine(FishingsDirectory, this.fishings[iii]);

            String fishFile = IOfunctions.PathCombine(fishingDir, "Fish.txt");
            if (IOfunctions.FileExists(fishFile)) {//Проверка на существование файла, отвечающего за рыбу, которая ловилась
                // This local shadows the fishes field. One fishing can list several fish.
                String[] fishes = IOfunctions.TryReadMassivFromFileHundredTimesStringM(fishFile);//На данной рыбалке поймано одна или несколько рыб

                //Проверяем, проходит ли данная рыбалка фильтры
                Boolean riverOk = true;
                // Both filters are decided once per fishing, before the loop over its fish.
                if (filterRivers.length > 0) {
                    String riverFile = IOfunctions.PathCombine(fishingDir,"Basin.txt");
                    if (!IOfunctions.FileExists(riverFile)){ riverOk = false; }
                    else{
                        String river = IOfunctions.TryReadStringFromFileHundredTimesString(riverFile);
                        if (MassivesFunctions.ItemExistsInMassiv(river,filterRivers)) { riverOk = true; }
                        else{ riverOk = false; }
                    }
                }


                Boolean monthOk = true;
                if (filterMonths.length > 0){
                    String dateDir = IOfunctions.PathCombine(fishingDir,"Date.txt");//Путь к файлу с датой
                    String[] dateMassiv = IOfunctions.TryReadMassivFromFileHundredTimesStringM(dateDir);
                    String month = dateMassiv[1];//Месяц в числовом формате
                    if (month.length() == 1){
                        month = "0" + month;
                    }


                    String[] montesDigits = new String[filterMonths.length];
                    for (int mon = 0; mon < filterMonths.length; mon++){
                        montesDigits[mon] = DateFunctions.ConvertFromTextMonthToDigitMonth(filterMonths[mon],this);
                    }
                    if (MassivesFunctions.ItemExistsInMassiv(month,montesDigits)){
                        monthOk = true;
                    }
                    else{
                        monthOk = false;
                    }

                }

                    // One fishing adds its score once for every listed fish inside the slice. A
                    // fish listed twice in Fish.txt is counted twice.
                    for (int gg = 0; gg < fishes.length; gg++) {//На данной интеграции происходит проверка всех рыб, которые были пойманы на данной рыбалке
                    String fish = fishes[gg];//Рассматриваемая конкретная рыба
                    if (MassivesFunctions.ItemExistsInMassiv(fish, NamesOfFisheToDiagram)) {//В том случае, если данная рыба данной рыбалки находится в списке рыб, учавствующих в данном конкретном отображении диаграммы
                        int positionInNamesOfFishes = MassivesFunctions.ItemPositionInMassiv(fish, NamesOfFisheToDiagram);//получение индекса рыбы
                        String nibbleIntervalsDir = IOfunctions.PathCombine(fishingDir, "NibbleIntervals");//Путь к папке, в которой хранятся интервалы одного значения клёва. Количество "подпапок" в этой папке соответствует количеству интервалов
                        // The folder check and the score are repeated for each matching fish of
                        // the same fishing.
                        if (IOfunctions.NumberOfFoldersInFolder(nibbleIntervalsDir) > 0) {//Если клёв отмечался, то продолжаем вычислять средний клёв
                            int KlevMeaning = DetermineKlevScore2(nibbleIntervalsDir);//Значение клёва на одной рыбалке

                            //Добавляем этот клём к сумме баллов и повышаем на единицу значение репрезентативности за соответствующую рыбу, если рыбалка прошла фильтры

                            if (monthOk && riverOk) {
                                fishesRepresentationance[positionInNamesOfFishes]++;//Добавляем данный факт рыбалки к данной рыбе по индексу
                                fishesSumOfPoints[positionInNamesOfFishes] += KlevMeaning;//То же самое для суммы баллов клёва
                            }
                        }
                    }
                }
            }
        }

        //Вычисление средних значений клёва на каждой из рыб
        for (int iii = 0; iii < NamesOfFisheToDiagram.length; iii++){//Цикл для обхода всех ячеек
            if (fishesRepresentationance[iii] > 0) {//Если репрезентативность для данной рыбы = нулю, то рыбалок на ней не было и делить сумму клёва на ноль категорически нельзя

                //Вычисление среднего значения клёва за конкретную рыбу
                fishesMeanKlevValues[iii] = (float)fishesSumOfPoints[iii] / (float)fishesRepresentationance[iii];

                //Округление полученного числа до десятых
                fishesMeanKlevValues[iii] = new BigDecimal(Float.toString(fishesMeanKlevValues[iii])).setScale(1, RoundingMode.UP).floatValue();

            }
        }

        // Same trimming as for rivers, with 8 cells. Example: 5 names give difference 3, so
        // indices 7, 6 and 5 are removed.
        int difference = 8 - NamesOfFisheToDiagram.length;
        if (difference > 0){//Удаляем лишние ячейки, если рыб меньше, чем ячеек
            for (int jx = 7; jx >= 8 - difference; jx--){
                fishesMeanKlevValues = MassivesFunctions.DeleteItemFromMassivFloat(jx,fishesMeanKlevValues);
                fishesRepresentationance = MassivesFunctions.DeleteItemFromMassivInt(jx,fishesRepresentationance);
            }
        }

        //"Заливаем" рассчитанные значения в основные массивы, на базе которых и отображается диаграмма
        this.barNames = MassivesFunctions.ClearMassiv();
        this.barNames = NamesOfFisheToDiagram;//Присвоение заранее сохраненного массива, хранящего имена рыб, данным, чтобы впоследствии дочертить их при дальнейшем рисовании, а также использовании сохраненных данных репрезентативности

        this.barSampling = fishesRepresentationance;//"Присваиваем" ссылке на массив данных о репрезентативности данных, которые четко соответствуют данному дисплею, само значение данного массива. Данные значения впоследствии будут использованы во время рисования диаграммы для указания репрезентативности

        switch (yName){//В зависимости от того, выбранного свойства элементов диаграммы для отображения
            case "оценка клёва от 0 до 5":
                this.barValues = fishesMeanKlevValues;
                this.verticalScaleRange = 5;
                break;
            case "количество рыбалок":
                this.barValues = MassivesFunctions.ClearMassivFloat();//предварительно инициализируем массив
                this.barValues = new float[fishesRepresentationance.length];
                for (int iii = 0; iii < fishesRepresentationance.length; iii++){//Цикл для обхода элементов массива репрезентативности (количество рыбалок на каждой из рыб отдельно)
                    this.barValues[iii] = fishesRepresentationance[iii];//Элементу массива данных под индексом i присваиваем значение репрезентативности для конкретной рыбы
                }

                float maxValue = MassivesFunctions.GetMaxElemFloat(this.barValues);//Находим наибольшее значение из массива данных. Далее оно будет использовано для ручного масштабирования вертикальной оси, чтобы отображались все рассчитанные данные
                if (maxValue < 5) { this.verticalScaleRange = 5; }//Даже если появится ситуация, когда количество проведённых рыбалок или нет, или достаточно мало, то пусть масштаб будет как у оценки от 0 до 5
                else { this.verticalScaleRange = maxValue; }//Иначе отмечаем проиоритет окончивания интервала вертикальной оси за наибольшим значеним, не заходя за границы дисплея

                break;
        }

        AsyncTaskDrawGistogram asyncTaskGistogram = new AsyncTaskDrawGistogram(this);//Отдельным потоком запускаем функцию, рисующую сами прямоугольники диаграммы
        asyncTaskGistogram.execute("");

    }

    /**
     * Shows up to six tackles starting from the number in xName. The river, fish and month filters
     * all apply.
     */
    private void DrawDiagramSnasti(){//Функция, отрисовывающая диаграмму, отображающую статистику клёва в каждый из видов снастей. Нумерация снастей начинается с первой

        //Получаем первую снасть и количество снастей которое нужно выводить на экран
        String firstSnastNameS = "";
        // Same parsing as in the river diagram, but the number starts at index 8.
        int indexOfThisLastDigit = 8;
        Boolean Conditon = true;
        while (Conditon) {
            firstSnastNameS = firstSnastNameS + xName.substring(indexOfThisLastDigit, indexOfThisLastDigit + 1);
            if (xName.substring(indexOfThisLastDigit + 1, indexOfThisLastDigit + 4).equals(" - ")) {
                Conditon = false;
                indexOfThisLastDigit += 4;
            }
            indexOfThisLastDigit += 1;
        }
        int firstSnastNameN = Integer.valueOf(firstSnastNameS)-1;//Номер первой снасти в виде чтисла, а не строки
        int numbefOfLastSnasti = 5;//Количество снастей для отображения данного конкретного диапазона
        // first + 5 makes an inclusive range of six tackles, which matches the six cells below.
        int indexOfLastSnast = firstSnastNameN + numbefOfLastSnasti;//Индекс последней снасти, данные по которой нужно включить в диаграмму

        //Если индекс последней снасти больше, чем количество снастей, то берем все снасти начиная с первоначальной
        if (this.snasti.length < indexOfLastSnast + 1){ indexOfLastSnast = this.snasti.length - 1; }

        String[] NamesOfSnastiToDiagram = new String[indexOfLastSnast - firstSnastNameN + 1];//Создаём массив строк имеющий имена снастей, по которым будет составляться диаграмма
        int np = 0;//Счетчик номера элемента создаваемого массива
        for (int iii = firstSnastNameN; iii <= indexOfLastSnast; iii++){//Цикл, добавляющий имена снастей в новый массив
            NamesOfSnastiToDiagram[np] = this.snasti[iii];
            np++;
        }

        // Six cells, the most a slice can hold. Index i belongs to NamesOfSnastiToDiagram[i].
        int[] tacklesRepresentationance = new int[]{0,0,0,0,0,0};//Массив с репрезентативностью снастей, указанных в массиве именованных снастей NamesOfSnastiToDiagram. Индексация данной ячейки соответствует нумерации из данного массива снастей. Изначально массив заполнен нулями
        int[] tacklesSumOfPoints = new int[]{0,0,0,0,0,0};//Массив с суммарными баллами клёва для снастей, указанных в массиве именованных снастей NamesOfSnastiToDiagram. Индексация данной ячейки соответствует нумерации из данного массива снастей. Изначально массив заполнен нулями
        float[] tacklesMeanKlevValues = new float[]{0,0,0,0,0,0};//Массив, в котором будет храниться значение среднего арифмитического интенсичности клёва при данной снасти

        //В этом цикле проходим по всем папкам рыбалкам и добавляем баллы клёва в соответствующие ячейки массива сумм баллов и репрезентативности за конкретную снасть
        for (int iii = 0; iii < this.fishings.length; iii++) {
            String fishingDir = IOfunctions.PathCombine(FishingsDirectory, this.fishings[iii]);

            String tacklesFile = IOfunctions.PathCombine(fishingDir, "Tackles.txt");
            if (IOfunctions.FileExists(tacklesFile)) {//Проверка на существование файла, отвечающего за снасть, на которую ловилась рыба
                // This local shadows the snasti field and holds only this fishing's tackles.
                // Fishings without Tackles.txt are skipped.
                String[] snasti = IOfunctions.TryReadMassivFromFileHundredTimesStringM(tacklesFile);//На данной рыбалке использовались одна или несколько снастей
                
                Boolean riverOk = true;
                if (filterRivers.length > 0) {
                    String riverFile = IOfunctions.PathCombine(fishingDir,"Basin.txt");
                    if (!IOfunctions.FileExists(riverFile)){ riverOk = false; }
                    else{
                        String river = IOfunctions.TryReadStringFromFileHundredTimesString(riverFile);
                        if (MassivesFunctions.ItemExistsInMassiv(river,filterRivers)) { riverOk = true; }
                        else{ riverOk = false; }
                    }
                }
                Boolean fishOk = true;
                if (filterFishes.length > 0) {
                    String fishFile = IOfunctions.PathCombine(fishingDir, "Fish.txt");
                    if (!IOfunctions.FileExists(fishFile)) {
                        fishOk = false;
                    } else {
                        fishOk = false;
                        String[] fishes = IOfunctions.TryReadMassivFromFileHundredTimesStringM(fishFile);
                        for (int fl = 0; fl < fishes.length; fl++) {
                            if (MassivesFunctions.ItemExistsInMassiv(fishes[fl], filterFishes)) {
                                fishOk = true;
                                break;
                            }
                        }
                    }
                }
                Boolean monthOk = true;
                if (filterMonths.length > 0){
                    String dateDir = IOfunctions.PathCombine(fishingDir,"Date.txt");//Путь к файлу с датой
                    String[] dateMassiv = IOfunctions.TryReadMassivFromFileHundredTimesStringM(dateDir);
                    String month = dateMassiv[1];//Месяц в числовом формате
                    if (month.length() == 1){
                        month = "0" + month;
                    }


                    String[] montesDigits = new String[filterMonths.length];
                    for (int mon = 0; mon < filterMonths.length; mon++){
                        montesDigits[mon] = DateFunctions.ConvertFromTextMonthToDigitMonth(filterMonths[mon],this);
                    }
                    if (MassivesFunctions.ItemExistsInMassiv(month,montesDigits)){
                        monthOk = true;
                    }
                    else{
                        monthOk = false;
                    }

                }
                // One fishing adds its score once for every listed tackle inside the slice. A
                // tackle listed twice is counted twice.
                for (int gg = 0; gg < snasti.length; gg++) {//На данной интеграции происходит проверка всех снастей, которые использовались на данной рыбалке
                    String snast = snasti[gg];//Рассматриваемая конкретная снасть
                    if (MassivesFunctions.ItemExistsInMassiv(snast, NamesOfSnastiToDiagram)) {//В том случае, если данная снасть данной рыбалки находится в списке снастей, учавствующих в данном конкретном отображении диаграммы
                        int positionInNamesOfSnastis = MassivesFunctions.ItemPositionInMassiv(snast, NamesOfSnastiToDiagram);//получение индекса снасти
                        String nibbleIntervalsDir = IOfunctions.PathCombine(fishingDir, "NibbleIntervals");//Путь к папке, в которой хранятся интервалы одного значения клёва. Количество "подпапок" в этой папке соответствует количеству интервалов
                        if (IOfunctions.NumberOfFoldersInFolder(nibbleIntervalsDir) > 0) {//Если клёв отмечался, то продолжаем вычислять средний клёв
                            int KlevMeaning = DetermineKlevScore2(nibbleIntervalsDir);//Значение клёва на одной рыбалке

                            //Добавляем этот клём к сумме баллов и повышаем на единицу значение репрезентативности за соответствующую снасть, если рыбалка прошла фильтры

                            if (monthOk && fishOk && riverOk) {
                                tacklesRepresentationance[positionInNamesOfSnastis]++;//Добавляем данный факт рыбалки к данной снасти по индексу
                                tacklesSumOfPoints[positionInNamesOfSnastis] += KlevMeaning;//То же самое для суммы баллов клёва
                            }
                        }
                    }
                }
            }
        }

        //Вычисление средних значений клёва на каждой из снастей
        for (int iii = 0; iii < NamesOfSnastiToDiagram.length; iii++){//Цикл для обхода всех ячеек
            if (tacklesRepresentationance[iii] > 0) {//Если репрезентативность для данной снасти = нулю, то рыбалок с ней не было и делить сумму клёва на ноль категорически нельзя

                //Вычисление среднего значения клёва за конкретную снасть
                tacklesMeanKlevValues[iii] = (float)tacklesSumOfPoints[iii] / (float)tacklesRepresentationance[iii];

                //Округление полученного числа до десятых
                tacklesMeanKlevValues[iii] = new BigDecimal(Float.toString(tacklesMeanKlevValues[iii])).setScale(1, RoundingMode.UP).floatValue();

            }
        }

        // Same trimming as for rivers. Example: 2 names give difference 4, so indices 5 down to 2
        // are removed.
        int difference = 6 - NamesOfSnastiToDiagram.length;
        if (difference > 0){//Удаляем лишние ячейки, если снастей меньше, чем ячеек
            for (int jx = 5; jx >= 6 - difference; jx--){
                tacklesMeanKlevValues = MassivesFunctions.DeleteItemFromMassivFloat(jx,tacklesMeanKlevValues);
                tacklesRepresentationance = MassivesFunctions.DeleteItemFromMassivInt(jx,tacklesRepresentationance);
            }
        }

        //"Заливаем" рассчитанные значения в основные массивы, на базе которых и отображается диаграмма
        this.barNames = MassivesFunctions.ClearMassiv();
        this.barNames = NamesOfSnastiToDiagram;//Присвоение заранее сохраненного массива, хранящего имена снасти, данным, чтобы впоследствии дочертить их при дальнейшем рисовании, а также использовании сохраненных данных репрезентативности

        this.barSampling = tacklesRepresentationance;//"Присваиваем" ссылке на массив данных о репрезентативности данных, которые четко соответствуют данному дисплею, само значение данного массива. Данные значения впоследствии будут использованы во время рисования диаграммы для указания репрезентативности

        switch (yName){//В зависимости от того, выбранного свойства элементов диаграммы для отображения
            case "оценка клёва от 0 до 5":
                this.barValues = tacklesMeanKlevValues;
                this.verticalScaleRange = 5;
                break;
            case "количество рыбалок":
                this.barValues = MassivesFunctions.ClearMassivFloat();//предварительно инициализируем массив
                this.barValues = new float[tacklesRepresentationance.length];
                for (int iii = 0; iii < tacklesRepresentationance.length; iii++){//Цикл для обхода элементов массива репрезентативности (количество рыбалок с каждой из снастей отдельно)
                    this.barValues[iii] = tacklesRepresentationance[iii];//Элементу массива данных под индексом i присваиваем значение репрезентативности для конкретной снасти
                }

                float maxValue = MassivesFunctions.GetMaxElemFloat(this.barValues);//Находим наибольшее значение из массива данных. Далее оно будет использовано для ручного масштабирования вертикальной оси, чтобы отображались все рассчитанные данные
                if (maxValue < 5) { this.verticalScaleRange = 5; }//Даже если появится ситуация, когда количество проведённых рыбалок или нет, или достаточно мало, то пусть масштаб будет как у оценки от 0 до 5
                else { this.verticalScaleRange = maxValue; }//Иначе отмечаем проиоритет окончивания интервала вертикальной оси за наибольшим значеним, не заходя за границы дисплея

                break;
        }

        // Started last, after every bar field holds this diagram's data.
        AsyncTaskDrawGistogram asyncTaskGistogram = new AsyncTaskDrawGistogram(this);//Отдельным потоком запускаем функцию, рисующую сами прямоугольники диаграммы
        asyncTaskGistogram.execute("");

    }

    /**
     * Shows up to six baits, starting at the number in xName. Each bar is the average nibble score
     * or the number of fishings in which that bait was listed.
     */
    private void DrawDiagramPrimanki() {
        int[] kolichestvoClev = new int[6];
        int[] kolichestvoClevAll = new int[6];
        float[] MassivListBar = new float[6];
        String word = "";
        String number = "";
        int Pnach = 10;
        // digits of the start number are read until " - " follows them
        while (!word.equals(" - ")) {
            number = number + xName.substring(Pnach, Pnach + 1);
            word = xName.substring(Pnach + 1, Pnach + 4);
            Pnach = Pnach + 1;
        }
        int pozNachala = 0;
        // Converts the 1-based number to an index. For "7", the window is indices 6..11, clipped
        // to the end of primanki.
        pozNachala = Integer.valueOf(number) - 1;
        int pozKonca = pozNachala + 5;
        // Clipping example: with 9 baits and start index 6, pozKonca becomes 8, so mas holds 3
        // names.
        if (primanki.length < pozKonca + 1) {
            pozKonca = primanki.length - 1;
        }
        String[] mas = new String[pozKonca - pozNachala + 1];
        for (int i = pozNachala; i <= pozKonca; i++) {
            mas[i - pozNachala] = primanki[i];
        }
        for (int ii = 0; ii < fishings.length; ii++) {
            String pathFishing1 = IOfunctions.PathCombine(FishingsDirectory, fishings[ii]);
            String pathBaits = IOfunctions.PathCombine(pathFishing1, "Baits.txt");
            if (IOfunctions.FileExists(pathBaits)) {
                String[] fishingBaits = IOfunctions.TryReadMassivFromFileHundredTimesStringM(pathBaits);
                Boolean znRiver = false;
                // When a river filter is set, a fishing without Basin.txt never passes.
                if (filterRivers.length > 0) {
                    String pathBasin2 = IOfunctions.PathCombine(pathFishing1, "Basin.txt");
                    if (IOfunctions.FileExists(pathBasin2)) {
                        String fishingRiver = IOfunctions.TryReadStringFromFileHundredTimesString(pathBasin2);
                        znRiver = MassivesFunctions.ItemExistsInMassiv(fishingRiver, filterRivers);
                    } else {
                        znRiver = false;
                    }
                } else {
                    znRiver = true;
                }
                Boolean znFish = false;
                // One listed fish matching any filter entry is enough to pass.
                if (filterFishes.length > 0) {
                    String pathFish2 = IOfunctions.PathCombine(pathFishing1, "Fish.txt");
                    if (IOfunctions.FileExists(pathFish2)) {
                        String[] fishingFish = IOfunctions.TryReadMassivFromFileHundredTimesStringM(pathFish2);
                        for (int pp1 = 0; pp1 < fishingFish.length; pp1++) {
                            if (MassivesFunctions.ItemExistsInMassiv(fishingFish[pp1], filterFishes)) {
                                znFish = true;

                                break;
                            }
                        }
                    } else {
                        znFish = false;
                    }
                } else {
                    znFish = true;
                }
                Boolean znMonth = false;
                if (filterMonths.length > 0) {
                    String pathDate = IOfunctions.PathCombine(pathFishing1, "Date.txt");
                    // Element [1] of Date.txt is taken as the month. It is zero-padded, so "7"
                    // becomes "07", before comparing with the converted filter months.
                    String monthDigit = IOfunctions.TryReadMassivFromFileHundredTimesStringM(pathDate)[1];
                    if (monthDigit.length() == 1) {
                        monthDigit = "0" + monthDigit;
                    }
                    String[] monthDigits = new String[filterMonths.length];
                    for (int cn = 0; cn < filterMonths.length; cn++) {
                        monthDigits[cn] = DateFunctions.ConvertFromTextMonthToDigitMonth(filterMonths[cn], this);
                    }
                    znMonth = MassivesFunctions.ItemExistsInMassiv(monthDigit, monthDigits);
                } else {
                    znMonth = true;
                }
                // A bait listed twice in one fishing adds that fishing's score and count twice.
                for (int i = 0; i < fishingBaits.length; i++) {
                    String bait = fishingBaits[i];
                    if (MassivesFunctions.ItemExistsInMassiv(bait, mas)) {
                        int poz = MassivesFunctions.ItemPositionInMassiv(bait, mas);
                        String pathPromezhutki = IOfunctions.PathCombine(pathFishing1, "NibbleIntervals");
                        int numOfIntervals = IOfunctions.NumberOfFoldersInFolder(pathPromezhutki);
                        // Fishings without any nibble-interval folder add neither score nor count.
                        if (numOfIntervals > 0) {
                            int kolichestvoKlev = DetermineKlevScore2(pathPromezhutki);
                            // All three filters must pass. A fishing that fails any of them
                            // changes nothing.
                            if (znMonth && znFish && znRiver) {
                                kolichestvoClev[poz] = kolichestvoClev[poz] + kolichestvoKlev;
                                kolichestvoClevAll[poz]++;
                            }
                        }
                    }
                }
            }
        }
        for (int ii = 0; ii < kolichestvoClev.length; ii++) {
            if (kolichestvoClevAll[ii] > 0) {
                // Average score per counted fishing. A sum of 7 over 3 fishings gives 2.333…, and
                // RoundingMode.UP makes it 2.4. Slots with no fishings stay 0.
                MassivListBar[ii] = (float) kolichestvoClev[ii] / (float) kolichestvoClevAll[ii];
                // округление
                BigDecimal d = new BigDecimal(Float.toString(MassivListBar[ii]));
                d = d.setScale(1, RoundingMode.UP);
                MassivListBar[ii] = d.floatValue();
            }
        }
        // The arrays always start with six slots. Unused slots are removed from the highest index
        // down so lower indices do not shift. With 3 names, indices 5, 4 and 3 are removed.
        if (6 > mas.length) {
            for (int ii = 5; ii >= mas.length; ii--) {
                MassivListBar = MassivesFunctions.DeleteItemFromMassivFloat(ii, MassivListBar);
                kolichestvoClevAll = MassivesFunctions.DeleteItemFromMassivInt(ii, kolichestvoClevAll);
            }
        }
        barNames = MassivesFunctions.ClearMassiv();
        barNames = mas;
        // The per-bar number of fishings is kept whichever mode yName selects.
        barSampling = kolichestvoClevAll;
        String n = yName;
        switch (n) {
            case "количество рыбалок":
                barValues = MassivesFunctions.ClearMassivFloat();
                barValues = new float[kolichestvoClevAll.length];
                for (int ii = 0; ii < kolichestvoClevAll.length; ii++) {
                    barValues[ii] = (float) kolichestvoClevAll[ii];
                }
                verticalScaleRange = MassivesFunctions.GetMaxElemFloat(barValues);
                // Keeps at least five units on the count axis so small counts are not stretched to
                // full height.
                if (verticalScaleRange < 5f) {
                    verticalScaleRange = 5f;
                }
                break;
            case "оценка клёва от 0 до 5":
                barValues = MassivListBar;
                verticalScaleRange = 5f;
                break;
        }
        // Fields must be set before this point because the task reads them when it draws.
        AsyncTaskDrawGistogram t = new AsyncTaskDrawGistogram(this);
        t.execute("");
    }

    /**
     * Same as DrawDiagramPrimanki, but reads groundbaits from Groundbaits.txt and uses the
     * prikormki list.
     */
    private void DrawDiagramPrikormki() {
        int[] kolichestvoClev = new int[6];
        int[] kolichestvoClevAll = new int[6];
        float[] MassivListBar = new float[6];
        String word = "";
        String number = "";
        // The start number sits one character later in xName than for baits and snaps.
        int Pnach = 11;
        // digits of the start number are read until " - " follows them
        while (!word.equals(" - ")) {
            number = number + xName.substring(Pnach, Pnach + 1);
            word = xName.substring(Pnach + 1, Pnach + 4);
            Pnach = Pnach + 1;
        }
        int pozNachala = 0;
        pozNachala = Integer.valueOf(number) - 1;
        int pozKonca = pozNachala + 5;
        // Clips the six-item window to the end of prikormki. The start index itself is not
        // range-checked.
        if (prikormki.length < pozKonca + 1) {
            pozKonca = prikormki.length - 1;
        }
        String[] mas = new String[pozKonca - pozNachala + 1];
        for (int i = pozNachala; i <= pozKonca; i++) {
            mas[i - pozNachala] = prikormki[i];
        }
        for (int ii = 0; ii < fishings.length; ii++) {
            String pathFishing1 = IOfunctions.PathCombine(FishingsDirectory, fishings[ii]);
            String pathGroundbaits = IOfunctions.PathCombine(pathFishing1, "Groundbaits.txt");
            if (IOfunctions.FileExists(pathGroundbaits)) {
                String[] fishingGroundbaits = IOfunctions.TryReadMassivFromFileHundredTimesStringM(pathGroundbaits);
                Boolean znRiver = false;
                if (filterRivers.length > 0) {
                    String pathBasin2 = IOfunctions.PathCombine(pathFishing1, "Basin.txt");
                    if (IOfunctions.FileExists(pathBasin2)) {
                        String fishingRiver = IOfunctions.TryReadStringFromFileHundredTimesString(pathBasin2);
                        znRiver = MassivesFunctions.ItemExistsInMassiv(fishingRiver, filterRivers);
                    } else {
                        znRiver = false;
                    }
                } else {
                    znRiver = true;
                }
                Boolean znFish = false;
                if (filterFishes.length > 0) {
                    String pathFish2 = IOfunctions.PathCombine(pathFishing1, "Fish.txt");
                    if (IOfunctions.FileExists(pathFish2)) {
                        String[] fishingFish = IOfunctions.TryReadMassivFromFileHundredTimesStringM(pathFish2);
                        for (int pp1 = 0; pp1 < fishingFish.length; pp1++) {
                            if (MassivesFunctions.ItemExistsInMassiv(fishingFish[pp1], filterFishes)) {
                                znFish = true;
                                break;
                            }
                        }
                    } else {
                        znFish = false;
                    }
                } else {
                    znFish = true;
                }
                Boolean znMonth = false;
                if (filterMonths.length > 0) {
                    String pathDate = IOfunctions.PathCombine(pathFishing1, "Date.txt");
                    String monthDigit = IOfunctions.TryReadMassivFromFileHundredTimesStringM(pathDate)[1];
                    if (monthDigit.length() == 1) {
                        monthDigit = "0" + monthDigit;
                    }
                    String[] monthDigits = new String[filterMonths.length];
                    for (int cn = 0; cn < filterMonths.length; cn++) {
                        monthDigits[cn] = DateFunctions.ConvertFromTextMonthToDigitMonth(filterMonths[cn], this);
                    }
                    znMonth = MassivesFunctions.ItemExistsInMassiv(monthDigit, monthDigits);
                } else {
                    znMonth = true;
                }
                // Each occurrence of a groundbait that is in the window adds to its slot.
                // Duplicates count more than once.
                for (int i = 0; i < fishingGroundbaits.length; i++) {
                    String bait = fishingGroundbaits[i];
                    if (MassivesFunctions.ItemExistsInMassiv(bait, mas)) {
                        int poz = MassivesFunctions.ItemPositionInMassiv(bait, mas);
                        String pathPromezhutki = IOfunctions.PathCombine(pathFishing1, "NibbleIntervals");
                        int numOfIntervals = IOfunctions.NumberOfFoldersInFolder(pathPromezhutki);
                        if (numOfIntervals > 0) {
                            int kolichestvoKlev = DetermineKlevScore2(pathPromezhutki);
                            if (znMonth && znFish && znRiver) {
                                kolichestvoClev[poz] = kolichestvoClev[poz] + kolichestvoKlev;
                                kolichestvoClevAll[poz]++;
                            }
                        }
                    }
                }
            }
        }
        for (int ii = 0; ii < kolichestvoClev.length; ii++) {
            if (kolichestvoClevAll[ii] > 0) {
                // Average per counted fishing, rounded up to one decimal place as in the bait
                // diagram.
                MassivListBar[ii] = (float) kolichestvoClev[ii] / (float) kolichestvoClevAll[ii];
                // округление
                BigDecimal d = new BigDecimal(Float.toString(MassivListBar[ii]));
                d = d.setScale(1, RoundingMode.UP);
                MassivListBar[ii] = d.floatValue();
            }
        }
        // Trims the six-slot arrays to the number of names shown, from the top index down.
        if (6 > mas.length) {
            for (int ii = 5; ii >= mas.length; ii--) {
                MassivListBar = MassivesFunctions.DeleteItemFromMassivFloat(ii, MassivListBar);
                kolichestvoClevAll = MassivesFunctions.DeleteItemFromMassivInt(ii, kolichestvoClevAll);
            }
        }
        barNames = MassivesFunctions.ClearMassiv();
        barNames = mas;
        barSampling = kolichestvoClevAll;
        String n = yName;
        switch (n) {
            // Count mode: bar heights are fishing counts, and the axis is the largest count but at
            // least 5.
            case "количество рыбалок":
                barValues = MassivesFunctions.ClearMassivFloat();
                barValues = new float[kolichestvoClevAll.length];
                for (int ii = 0; ii < kolichestvoClevAll.length; ii++) {
                    barValues[ii] = (float) kolichestvoClevAll[ii];
                }
                verticalScaleRange = MassivesFunctions.GetMaxElemFloat(barValues);
                if (verticalScaleRange < 5f) {
                    verticalScaleRange = 5f;
                }
                break;
            case "оценка клёва от 0 до 5":
                barValues = MassivListBar;
                verticalScaleRange = 5f;
                break;
        }
        AsyncTaskDrawGistogram t = new AsyncTaskDrawGistogram(this);
        t.execute("");
    }

    /**
     * Same as DrawDiagramPrimanki, but reads snaps from Snaps.txt and uses the osnastki list. The
     * start number is at the same offset as for baits.
     */
    private void DrawDiagramOsnastki() {
        int[] kolichestvoClev = new int[6];
        int[] kolichestvoClevAll = new int[6];
        float[] MassivListBar = new float[6];
        String word = "";
        String number = "";
        int Pnach = 10;
        // digits of the start number are read until " - " follows them
        while (!word.equals(" - ")) {
            number = number + xName.substring(Pnach, Pnach + 1);
            word = xName.substring(Pnach + 1, Pnach + 4);
            Pnach = Pnach + 1;
        }
        int pozNachala = 0;
        pozNachala = Integer.valueOf(number) - 1;
        int pozKonca = pozNachala + 5;
        // Clips the window to the end of osnastki. This gives at most six names in mas.
        if (osnastki.length < pozKonca + 1) {
            pozKonca = osnastki.length - 1;
        }
        String[] mas = new String[pozKonca - pozNachala + 1];
        for (int i = pozNachala; i <= pozKonca; i++) {
            mas[i - pozNachala] = osnastki[i];
        }
        for (int ii = 0; ii < fishings.length; ii++) {
            String pathFishing1 = IOfunctions.PathCombine(FishingsDirectory, fishings[ii]);
            String pathSnaps = IOfunctions.PathCombine(pathFishing1, "Snaps.txt");
            if (IOfunctions.FileExists(pathSnaps)) {
                String[] fishingSnaps = IOfunctions.TryReadMassivFromFileHundredTimesStringM(pathSnaps);
                Boolean znRiver = false;
                if (filterRivers.length > 0) {
                    String pathBasin2 = IOfunctions.PathCombine(pathFishing1, "Basin.txt");
                    if (IOfunctions.FileExists(pathBasin2)) {
                        String fishingRiver = IOfunctions.TryReadStringFromFileHundredTimesString(pathBasin2);
                        znRiver = MassivesFunctions.ItemExistsInMassiv(fishingRiver, filterRivers);
                    } else {
                        znRiver = false;
                    }
                } else {
                    znRiver = true;
                }
                Boolean znFish = false;
                if (filterFishes.length > 0) {
                    String pathFish2 = IOfunctions.PathCombine(pathFishing1, "Fish.txt");
                    if (IOfunctions.FileExists(pathFish2)) {
                        String[] fishingFish = IOfunctions.TryReadMassivFromFileHundredTimesStringM(pathFish2);
                        for (int pp1 = 0; pp1 < fishingFish.length; pp1++) {
                            if (MassivesFunctions.ItemExistsInMassiv(fishingFish[pp1], filterFishes)) {
                                znFish = true;

                                break;
                            }
                        }
                    } else {
                        znFish = false;
                    }
                } else {
                    znFish = true;
                }
                Boolean znMonth = false;
                if (filterMonths.length > 0) {
                    String pathDate = IOfunctions.PathCombine(pathFishing1, "Date.txt");
                    String monthDigit = IOfunctions.TryReadMassivFromFileHundredTimesStringM(pathDate)[1];
                    if (monthDigit.length() == 1) {
                        monthDigit = "0" + monthDigit;
                    }
                    String[] monthDigits = new String[filterMonths.length];
                    for (int cn = 0; cn < filterMonths.length; cn++) {
                        monthDigits[cn] = DateFunctions.ConvertFromTextMonthToDigitMonth(filterMonths[cn], this);
                    }
                    znMonth = MassivesFunctions.ItemExistsInMassiv(monthDigit, monthDigits);
                } else {
                    znMonth = true;
                }
                // Every snap entry found in the window counts toward its bar, including repeats
                // within one fishing.
                for (int i = 0; i < fishingSnaps.length; i++) {
                    String bait = fishingSnaps[i];
                    if (MassivesFunctions.ItemExistsInMassiv(bait, mas)) {
                        int poz = MassivesFunctions.ItemPositionInMassiv(bait, mas);
                        String pathPromezhutki = IOfunctions.PathCombine(pathFishing1, "NibbleIntervals");
                        int numOfIntervals = IOfunctions.NumberOfFoldersInFolder(pathPromezhutki);
                        if (numOfIntervals > 0) {
                            int kolichestvoKlev = DetermineKlevScore2(pathPromezhutki);
                            if (znMonth && znFish && znRiver) {
                                kolichestvoClev[poz] = kolichestvoClev[poz] + kolichestvoKlev;
                                kolichestvoClevAll[poz]++;
                            }
                        }
                    }
                }
            }
        }
        for (int ii = 0; ii < kolichestvoClev.length; ii++) {
            if (kolichestvoClevAll[ii] > 0) {
                // Average score over the fishings that passed the filters and had nibble
                // intervals.
                MassivListBar[ii] = (float) kolichestvoClev[ii] / (float) kolichestvoClevAll[ii];
                // округление
                BigDecimal d = new BigDecimal(Float.toString(MassivListBar[ii]));
                d = d.setScale(1, RoundingMode.UP);
                MassivListBar[ii] = d.floatValue();
            }
        }
        // Removes trailing slots beyond mas.length so values, counts and names line up.
        if (6 > mas.length) {
            for (int ii = 5; ii >= mas.length; ii--) {
                MassivListBar = MassivesFunctions.DeleteItemFromMassivFloat(ii, MassivListBar);
                kolichestvoClevAll = MassivesFunctions.DeleteItemFromMassivInt(ii, kolichestvoClevAll);
            }
        }
        barNames = MassivesFunctions.ClearMassiv();
        barNames = mas;
        barSampling = kolichestvoClevAll;
        String n = yName;
        // Only these two yName texts set barValues. Other texts keep the previous bar heights.
        switch (n) {
            case "количество рыбалок":
                barValues = MassivesFunctions.ClearMassivFloat();
                barValues = new float[kolichestvoClevAll.length];
                for (int ii = 0; ii < kolichestvoClevAll.length; ii++) {
                    barValues[ii] = (float) kolichestvoClevAll[ii];
                }
                verticalScaleRange = MassivesFunctions.GetMaxElemFloat(barValues);
                if (verticalScaleRange < 5f) {
                    verticalScaleRange = 5f;
                }
                break;
            case "оценка клёва от 0 до 5":
                barValues = MassivListBar;
                verticalScaleRange = 5f;
                break;
        }
        AsyncTaskDrawGistogram t = new AsyncTaskDrawGistogram(this);
        t.execute("");
    }

    /**
     * Sky-condition chart. A fishing folder without Weather.txt is skipped entirely, whatever the
     * filters say.
     */
    private void DrawDiagramSkyConditions(){
        //диаграмма по состоянию неба
        String[] conditionsMassiv = {"Ясно", "Ясно, солнечно", "Малооблачно", "Переменная облачность","Облачно, с прояснениями", "Пасмурно", "Туман"};
        // countConditions, scoreConditions and average share their index with conditionsMassiv.
        // For example, index 3 always belongs to "Переменная облачность".
        int[] countConditions = {0,0,0,0,0,0,0};
        int[] scoreConditions = {0,0,0,0,0,0,0};//здесь суммируем оценки клёва
        float[] average = {0,0,0,0,0,0,0};//средняя оценка клёва для конкретного вида неба
        String state;

        Boolean riverCheck;
        Boolean fishCheck;
        Boolean monthCheck;

        String[] temporaryMassiv;

        // FishingsDirectory and fishings must be set before this runs. Each entry of fishings is a
        // folder name inside FishingsDirectory.
        for (int i = 0; i< fishings.length; i++){//пробежимся по всем ловлям
            String fishingPlace = IOfunctions.PathCombine(FishingsDirectory, fishings[i]);
            String dataFile= IOfunctions.PathCombine(fishingPlace, "Weather.txt");
            if (IOfunctions.FileExists(dataFile)){//если файл с погодой существует
                temporaryMassiv= IOfunctions.TryReadMassivFromFileHundredTimesStringM(dataFile);//вытягиваем из него погоду за день
                //далее проверяем, подходит ли рыбалка под фильтры
                riverCheck=false;
                fishCheck=false;
                monthCheck=false;

                // A river filter with no Basin.txt in the folder leaves riverCheck false, so that
                // fishing is excluded.
                if (filterRivers.length>0){//если вообще выбрали реки/озёра
                    //то проверим записи и оставим только те, что удовлетворяют условиям
                    String fishingRiver = IOfunctions.PathCombine(fishingPlace, "Basin.txt");
                    if (IOfunctions.FileExists(fishingRiver)) {//если файл с водоёмом существует
                        String balthus = IOfunctions.TryReadStringFromFileHundredTimesString(fishingRiver);//читаем из него наименование реки/озера
                        if (MassivesFunctions.ItemExistsInMassiv(balthus, filterRivers)) {//если данная река/озеро удовлетворяет условиям фильтра
                            riverCheck = true;
                        }
                    }
                }else{//учитываем все рыбалки, если фильтр не применяли вообще
                    riverCheck=true;
                }

                // A fishing passes the fish filter if any one of its fish is selected. A missing
                // Fish.txt excludes the fishing.
                if (filterFishes.length>0){//если фильтровали ещё и по рыбам
                    //проверяем наличие рыб в файле по рыбе
                    String fishingFish = IOfunctions.PathCombine(fishingPlace, "Fish.txt");
                    if (IOfunctions.FileExists(fishingFish)) {//проверяем файл с рыбами для текущей папки по рыбалке
                        String[] fishes = IOfunctions.TryReadMassivFromFileHundredTimesStringM(fishingFish);
                        for (int c=0; c<fishes.length; c++) {//идём по файлу (проверяем каждую рыбу из файла на совпадение с выбранной из фильтра)
                            if (MassivesFunctions.ItemExistsInMassiv(fishes[c],filterFishes)) {//если хоть одна рыба из файла входит в массив выбранных
                                fishCheck = true;
                                break;
                            }
                        }
                    }//если файла с рыбами нет - рыбалка под фильтр не проходит
                }else{//если рыбовые фильтры не использовались
                    fishCheck=true;//информация о всех рыбалках будет учитываться
                }

                //а теперь проверка по месяцу записи
                if (filterMonths.length > 0) {//если фильтр применялся вообще
                    //тогда анализируем данные о месяце записи
                    String dataFileData = IOfunctions.PathCombine(fishingPlace, "Date.txt");
                    // The month is read from element 1 of Date.txt, so that file needs at least
                    // two entries whenever a month filter is active.
                    String[] dataArray = IOfunctions.TryReadMassivFromFileHundredTimesStringM(dataFileData);
                    //извлекаем из даты месяц (в виде цифры)
                    String monthNumber = dataArray[1];
                    if (monthNumber.length()==1){
                        // Adding int 0 to a String concatenates the two. "5" becomes "05", so a
                        // one-digit month is compared in its two-digit form.
                        monthNumber = 0 + monthNumber;
                    }
                    //дабы не переводить в цикле, переведём массив с текстовыми месяцами в массив с цифровыми значениями
                    String[] convertedNamesOfMonths = new String[filterMonths.length];
                    // The selected month names are converted again for every fishing that reaches
                    // this point.
                    for (int c = 0; c < filterMonths.length; c++) {
                        convertedNamesOfMonths[c] = DateFunctions.ConvertFromTextMonthToDigitMonth(filterMonths[c],this);
                    }
                    //теперь проверяем содержится ли искомый месяц в массиве месяцев фильтра
                    if (MassivesFunctions.ItemExistsInMassiv(monthNumber, convertedNamesOfMonths)) {
                        //если содержится
                        monthCheck = true;
                    }
                } else {//если фильтр не используется вообще
                    monthCheck = true;
                }

                // Each entry in Weather.txt is counted on its own. A day listing two different
                // conditions adds to both bars, and a condition listed twice is counted twice.
                for (int a=0; a<temporaryMassiv.length; a++){
                    //состояние погоды из файла Weather
                    state = temporaryMassiv[a];
                    //проверим записан ли такой тип состояния погоды в массив состояний погоды (conditionsMassiv)
                    if (MassivesFunctions.ItemExistsInMassiv(state, conditionsMassiv)){//если да, получаем его позицию в массиве conditionsMassiv
                        int position = MassivesFunctions.ItemPositionInMassiv(state, conditionsMassiv);
                        String intervalsFolder = IOfunctions.PathCombine(fishingPlace, "NibbleIntervals");//папка с интервалами клёва
                        //проверяем, сделаны ли вообще интервалы. Если не сделаны - рыбалку не учитываем
                        int numberOfIntervals = IOfunctions.NumberOfFoldersInFolder(intervalsFolder);
                        // Only fishings whose NibbleIntervals folder holds at least one subfolder
                        // are counted. Others add nothing to any bar.
                        if (numberOfIntervals > 0){
                            // The score is computed before the filter check, so it is read even
                            // for fishings the filters reject.
                            int score = DetermineKlevScore2(intervalsFolder);//оценка клёва за день
                            // All three filters must pass before the record enters the count and
                            // the score sum.
                            if ((monthCheck) && (fishCheck) && (riverCheck)) {//если запись удовлетворяет условиям выбора
                                countConditions[position]++;
                                scoreConditions[position] += score;
                            }
                        }
                    }
                }
            }
        }
        //теперь считаем среднее
        for (int s=0; s<countConditions.length; s++){
            // A bar with no records keeps an average of 0, and no division by zero happens.
            if (countConditions[s]>0) {
                average[s] = (float) scoreConditions[s] / (float) countConditions[s];
                // The average is rounded away from zero to one decimal place. For example, 7
                // records with scores summing to 17 give 2.428…, which is stored as 2.5.
                average[s] = new BigDecimal(Float.toString(average[s])).setScale(1, RoundingMode.UP).floatValue();
            }
        }

        //графики
        barNames = MassivesFunctions.ClearMassiv();
        // barNames now refers to this method's local array, replacing whatever the previous chart
        // left.
        barNames = conditionsMassiv;
        // barSampling always holds the record counts, whichever value yName selects.
        barSampling = countConditions;

        // Any other yName leaves barValues and verticalScaleRange as the previous chart left them.
        switch (yName){
            case "оценка клёва от 0 до 5":
                barValues = average;
                verticalScaleRange = 5;
                break;
            case "количество рыбалок":
                barValues = MassivesFunctions.ClearMassivFloat();
                barValues = new float[conditionsMassiv.length];
                for (int i=0; i<conditionsMassiv.length; i++){
                    barValues[i]=countConditions[i];
                }
                // The axis follows the largest count but never drops below 5. A maximum of 3 gives
                // an axis up to 5; a maximum of 12 gives an axis up to 12.
                verticalScaleRange = MassivesFunctions.GetMaxElemFloat(barValues);
                if (verticalScaleRange<5){
                    verticalScaleRange=5;
                }
                break;
        }

        // Drawing starts only after all chart fields are set. The "" argument is not read by the
        // task.
        new AsyncTaskDrawGistogram(this).execute("");

    }

    /**
     * Summer precipitation chart. It uses the same filters, counting and rounding as the
     * sky-condition chart, and also reads Weather.txt.
     */
    private void DrawDiagramSummerFalls(){
        //диаграмма по летним осадкам
        String[] conditionsMassiv = {"Морось", "Небольшой дождь",  "Дождь", "Ливень"};
        // The index order matches conditionsMassiv: 0 is "Морось", 3 is "Ливень".
        int[] countConditions = {0,0,0,0};
        int[] scoreConditions = {0,0,0,0};//здесь суммируем оценки клёва
        float[] average = {0,0,0,0};//средняя оценка клёва для конкретного вида осадков
        String state;

        Boolean riverCheck;
        Boolean fishCheck;
        Boolean monthCheck;

        String[] temporaryMassiv;

        for (int i = 0; i< fishings.length; i++){//пробежимся по всем ловлям
            String fishingPlace = IOfunctions.PathCombine(FishingsDirectory, fishings[i]);
            String dataFile= IOfunctions.PathCombine(fishingPlace, "Weather.txt");
            if (IOfunctions.FileExists(dataFile)){//если файл с погодой существует
                // This is the same Weather.txt the sky-condition chart reads. Only entries naming
                // one of the four precipitation types count here.
                temporaryMassiv= IOfunctions.TryReadMassivFromFileHundredTimesStringM(dataFile);//вытягиваем из него погоду за день
                //далее проверяем, подходит ли рыбалка под фильтры
                riverCheck=false;
                fishCheck=false;
                monthCheck=false;

                if (filterRivers.length>0){//если вообще выбрали реки/озёра
                    //то проверим записи и оставим только те, что удовлетворяют условиям
                    String fishingRiver = IOfunctions.PathCombine(fishingPlace, "Basin.txt");
                    if (IOfunctions.FileExists(fishingRiver)) {//если файл с водоёмом существует
                        String balthus = IOfunctions.TryReadStringFromFileHundredTimesString(fishingRiver);//читаем из него наименование реки/озера
                        if (MassivesFunctions.ItemExistsInMassiv(balthus, filterRivers)) {//если данная река/озеро удовлетворяет условиям фильтра
                            riverCheck = true;
                        }
                    }
                }else{//учитываем все рыбалки, если фильтр не применяли вообще
                    riverCheck=true;
                }

                if (filterFishes.length>0){//если фильтровали ещё и по рыбам
                    //проверяем наличие рыб в файле по рыбе
                    String fishingFish = IOfunctions.PathCombine(fishingPlace, "Fish.txt");
                    if (IOfunctions.FileExists(fishingFish)) {//проверяем файл с рыбами для текущей папки по рыбалке
                        String[] fishes = IOfunctions.TryReadMassivFromFileHundredTimesStringM(fishingFish);
                        for (int c=0; c<fishes.length; c++) {//идём по файлу (проверяем каждую рыбу из файла на совпадение с выбранной из фильтра)
                            if (MassivesFunctions.ItemExistsInMassiv(fishes[c],filterFishes)) {//если хоть одна рыба из файла входит в массив выбранных
                                fishCheck = true;
                                break;
                            }
                        }
                    }//если файла с рыбами нет - рыбалка под фильтр не проходит
                }else{//если рыбовые фильтры не использовались
                    fishCheck=true;//информация о всех рыбалках будет учитываться
                }

                //а теперь проверка по месяцу записи
                if (filterMonths.length > 0) {//если фильтр применялся вообще
                    //тогда анализируем данные о месяце записи
                    String dataFileData = IOfunctions.PathCombine(fishingPlace, "Date.txt");
                    String[] dataArray = IOfunctions.TryReadMassivFromFileHundredTimesStringM(dataFileData);
                    //извлекаем из даты месяц (в виде цифры)
                    String monthNumber = dataArray[1];
                    if (monthNumber.length()==1){
                        monthNumber = 0 + monthNumber;
                    }
                    //дабы не переводить в цикле, переведём массив с текстовыми месяцами в массив с цифровыми значениями
                    String[] convertedNamesOfMonths = new String[filterMonths.length];
                    for (int c = 0; c < filterMonths.length; c++) {
                        convertedNamesOfMonths[c] = DateFunctions.ConvertFromTextMonthToDigitMonth(filterMonths[c],this);
                    }
                    //теперь проверяем содержится ли искомый месяц в массиве месяцев фильтра
                    if (MassivesFunctions.ItemExistsInMassiv(monthNumber, convertedNamesOfMonths)) {
                        //если содержится
                        monthCheck = true;
                    }
                } else {//если фильтр не используется вообще
                    monthCheck = true;
                }

                // Entries that are not in this method's list, such as sky conditions, are skipped.
                // One Weather.txt can therefore feed several charts.
                for (int a=0; a<temporaryMassiv.length; a++){
                    //состояние погоды из файла Weather
                    state = temporaryMassiv[a];
                    //проверим записан ли такой тип состояния погоды в массив состояний погоды (conditionsMassiv)
                    if (MassivesFunctions.ItemExistsInMassiv(state, conditionsMassiv)){//если да, получаем его позицию в массиве conditionsMassiv
                        int position = MassivesFunctions.ItemPositionInMassiv(state, conditionsMassiv);
                        String intervalsFolder = IOfunctions.PathCombine(fishingPlace, "NibbleIntervals");//папка с интервалами клёва
                        //проверяем, сделаны ли вообще интервалы. Если не сделаны - рыбалку не учитываем
                        int numberOfIntervals = IOfunctions.NumberOfFoldersInFolder(intervalsFolder);
                        if (numberOfIntervals > 0){
                            int score = DetermineKlevScore2(intervalsFolder);//оценка клёва за день
                            // A fishing that fails any filter adds nothing, even when it has
                            // intervals.
                            if ((monthCheck) && (fishCheck) && (riverCheck)) {//если запись удовлетворяет условиям выбора
                                countConditions[position]++;
                                scoreConditions[position] += score;
                            }
                        }
                    }
                }
            }
        }
        //теперь считаем среднее
        for (int s=0; s<countConditions.length; s++){
            if (countConditions[s]>0) {
                average[s] = (float) scoreConditions[s] / (float) countConditions[s];
                // Rounding works as in the sky-condition chart: 5 records summing to 11 give 2.2,
                // and 3 records summing to 7 give 2.333…, stored as 2.4.
                average[s] = new BigDecimal(Float.toString(average[s])).setScale(1, RoundingMode.UP).floatValue();
            }
        }

        //графики
        barNames = MassivesFunctions.ClearMassiv();
        barNames = conditionsMassiv;
        barSampling = countConditions;

        switch (yName){
            case "оценка клёва от 0 до 5":
                barValues = average;
                verticalScaleRange = 5;
                break;
            case "количество рыбалок":
                barValues = MassivesFunctions.ClearMassivFloat();
                barValues = new float[conditionsMassiv.length];
                for (int i=0; i<conditionsMassiv.length; i++){
                    barValues[i]=countConditions[i];
                }
                // Count mode raises the axis only above 5. For example, counts {1, 2, 0, 4} still
                // draw on a 0 to 5 axis.
                verticalScaleRange = MassivesFunctions.GetMaxElemFloat(barValues);
                if (verticalScaleRange<5){
                    verticalScaleRange=5;
                }
                break;
        }

        new AsyncTaskDrawGistogram(this).execute("");

    }

    /**
     * Winter precipitation chart. It has five categories from Weather.txt, with the same filters
     * and rounding as the other charts.
     */
    private void DrawDiagramWinterFalls(){
        //диаграмма по зимним осадкам
        String[] conditionsMassiv = {"Небольшой снег", "Снег", "Снег с дождём", "Метель", "Град"};
        // The index order matches conditionsMassiv: 0 is "Небольшой снег", 4 is "Град".
        int[] countConditions = {0,0,0,0,0};
        int[] scoreConditions = {0,0,0,0,0};//здесь суммируем оценки клёва
        float[] average = {0,0,0,0,0};//средняя оценка клёва для конкретного вида осадков
        String state;

        Boolean riverCheck;
        Boolean fishCheck;
        Boolean monthCheck;

        String[] temporaryMassiv;

        for (int i = 0; i< fishings.length; i++){//пробежимся по всем ловлям
            String fishingPlace = IOfunctions.PathCombine(FishingsDirectory, fishings[i]);
            String dataFile= IOfunctions.PathCombine(fishingPlace, "Weather.txt");
            if (IOfunctions.FileExists(dataFile)){//если файл с погодой существует
                temporaryMassiv= IOfunctions.TryReadMassivFromFileHundredTimesStringM(dataFile);//вытягиваем из него погоду за день
                //далее проверяем, подходит ли рыбалка под фильтры
                riverCheck=false;
                fishCheck=false;
                monthCheck=false;

                if (filterRivers.length>0){//если вообще выбрали реки/озёра
                    //то проверим записи и оставим только те, что удовлетворяют условиям
                    String fishingRiver = IOfunctions.PathCombine(fishingPlace, "Basin.txt");
                    if (IOfunctions.FileExists(fishingRiver)) {//если файл с водоёмом существует
                        String balthus = IOfunctions.TryReadStringFromFileHundredTimesString(fishingRiver);//читаем из него наименование реки/озера
                        if (MassivesFunctions.ItemExistsInMassiv(balthus, filterRivers)) {//если данная река/озеро удовлетворяет условиям фильтра
                            riverCheck = true;
                        }
                    }
                }else{//учитываем все рыбалки, если фильтр не применяли вообще
                    riverCheck=true;
                }

                if (filterFishes.length>0){//если фильтровали ещё и по рыбам
                    //проверяем наличие рыб в файле по рыбе
                    String fishingFish = IOfunctions.PathCombine(fishingPlace, "Fish.txt");
                    if (IOfunctions.FileExists(fishingFish)) {//проверяем файл с рыбами для текущей папки по рыбалке
                        String[] fishes = IOfunctions.TryReadMassivFromFileHundredTimesStringM(fishingFish);
                        for (int c=0; c<fishes.length; c++) {//идём по файлу (проверяем каждую рыбу из файла на совпадение с выбранной из фильтра)
                            if (MassivesFunctions.ItemExistsInMassiv(fishes[c],filterFishes)) {//если хоть одна рыба из файла входит в массив выбранных
                                fishCheck = true;
                                break;
                            }
                        }
                    }//если файла с рыбами нет - рыбалка под фильтр не проходит
                }else{//если рыбовые фильтры не использовались
                    fishCheck=true;//информация о всех рыбалках будет учитываться
                }

                //а теперь проверка по месяцу записи
                if (filterMonths.length > 0) {//если фильтр применялся вообще
                    //тогда анализируем данные о месяце записи
                    String dataFileData = IOfunctions.PathCombine(fishingPlace, "Date.txt");
                    String[] dataArray = IOfunctions.TryReadMassivFromFileHundredTimesStringM(dataFileData);
                    //извлекаем из даты месяц (в виде цифры)
                    String monthNumber = dataArray[1];
                    if (monthNumber.length()==1){
                        monthNumber = 0 + monthNumber;
                    }
                    //дабы не переводить в цикле, переведём массив с текстовыми месяцами в массив с цифровыми значениями
                    String[] convertedNamesOfMonths = new String[filterMonths.length];
                    for (int c = 0; c < filterMonths.length; c++) {
                        convertedNamesOfMonths[c] = DateFunctions.ConvertFromTextMonthToDigitMonth(filterMonths[c],this);
                    }
                    //теперь проверяем содержится ли искомый месяц в массиве месяцев фильтра
                    if (MassivesFunctions.ItemExistsInMassiv(monthNumber, convertedNamesOfMonths)) {
                        //если содержится
                        monthCheck = true;
                    }
                } else {//если фильтр не используется вообще
                    monthCheck = true;
                }

                // A day listing both "Снег" and "Метель" adds its score to both bars and counts
                // once in each.
                for (int a=0; a<temporaryMassiv.length; a++){
                    //состояние погоды из файла Weather
                    state = temporaryMassiv[a];
                    //проверим записан ли такой тип состояния погоды в массив состояний погоды (conditionsMassiv)
                    if (MassivesFunctions.ItemExistsInMassiv(state, conditionsMassiv)){//если да, получаем его позицию в массиве conditionsMassiv
                        int position = MassivesFunctions.ItemPositionInMassiv(state, conditionsMassiv);
                        String intervalsFolder = IOfunctions.PathCombine(fishingPlace, "NibbleIntervals");//папка с интервалами клёва
                        //проверяем, сделаны ли вообще интервалы. Если не сделаны - рыбалку не учитываем
                        int numberOfIntervals = IOfunctions.NumberOfFoldersInFolder(intervalsFolder);
                        if (numberOfIntervals > 0){
                            int score = DetermineKlevScore2(intervalsFolder);//оценка клёва за день
                            if ((monthCheck) && (fishCheck) && (riverCheck)) {//если запись удовлетворяет условиям выбора
                                countConditions[position]++;
                                scoreConditions[position] += score;
                            }
                        }
                    }
                }
            }
        }
        //теперь считаем среднее
        for (int s=0; s<countConditions.length; s++){
            if (countConditions[s]>0) {
                average[s] = (float) scoreConditions[s] / (float) countConditions[s];
                average[s] = new BigDecimal(Float.toString(average[s])).setScale(1, RoundingMode.UP).floatValue();
            }
        }

        //графики
        barNames = MassivesFunctions.ClearMassiv();
        barNames = conditionsMassiv;
        barSampling = countConditions;

        switch (yName){
            case "оценка клёва от 0 до 5":
                barValues = average;
                verticalScaleRange = 5;
                break;
            case "количество рыбалок":
                barValues = MassivesFunctions.ClearMassivFloat();
                barValues = new float[conditionsMassiv.length];
                for (int i=0; i<conditionsMassiv.length; i++){
                    barValues[i]=countConditions[i];
                }
                // The axis maximum is the largest count, with 5 as the floor.
                verticalScaleRange = MassivesFunctions.GetMaxElemFloat(barValues);
                if (verticalScaleRange<5){
                    verticalScaleRange=5;
                }
                break;
        }

        new AsyncTaskDrawGistogram(this).execute("");

    }

    /**
     * Wind direction chart. It reads WindDirection.txt instead of Weather.txt, so a fishing
     * without that file is skipped even if its weather was recorded.
     */
    private void DrawDiagramWindDirections(){
        //диаграмма по направлениям ветра
        String[] conditionsMassiv = {"В","ЮВ","Ю","ЮЗ","З","СЗ","С","СВ"};
        int[] countConditions = {0,0,0,0,0,0,0,0};
        int[] scoreConditions = {0,0,0,0,0,0,0,0};//здесь суммируем оценки клёва
        float[] average = {0,0,0,0,0,0,0,0};//средняя оценка клёва для конкретного направления ветра
        String state;

        Boolean riverCheck;
        Boolean fishCheck;
        Boolean monthCheck;

        String[] temporaryMassiv;

        for (int i = 0; i< fishings.length; i++){//пробежимся по всем ловлям
            String fishingPlace = IOfunctions.PathCombine(FishingsDirectory, fishings[i]);
            String dataFile= IOfunctions.PathCombine(fishingPlace, "WindDirection.txt");
            if (IOfunctions.FileExists(dataFile)){//если файл с направлением ветра существует
                temporaryMassiv= IOfunctions.TryReadMassivFromFileHundredTimesStringM(dataFile);//вытягиваем из него направления ветра за день
                //далее проверяем, подходит ли рыбалка под фильтры
                riverCheck=false;
                fishCheck=false;
                monthCheck=false;

                if (filterRivers.length>0){//если вообще выбрали реки/озёра
                    //то проверим записи и оставим только те, что удовлетворяют условиям
                    String fishingRiver = IOfunctions.PathCombine(fishingPlace, "Basin.txt");
                    if (IOfunctions.FileExists(fishingRiver)) {//если файл с водоёмом существует
                        String balthus = IOfunctions.TryReadStringFromFileHundredTimesString(fishingRiver);//читаем из него наименование реки/озера
                        if (MassivesFunctions.ItemExistsInMassiv(balthus, filterRivers)) {//если данная река/озеро удовлетворяет условиям фильтра
                            riverCheck = true;
                        }
                    }
                }else{//учитываем все рыбалки, если фильтр не применяли вообще
                    riverCheck=true;
                }

                if (filterFishes.length>0){//если фильтровали ещё и по рыбам
                    //проверяем наличие рыб в файле по рыбе
                    String fishingFish = IOfunctions.PathCombine(fishingPlace, "Fish.txt");
                    if (IOfunctions.FileExists(fishingFish)) {//проверяем файл с рыбами для текущей папки по рыбалке
                        String[] fishes = IOfunctions.TryReadMassivFromFileHundredTimesStringM(fishingFish);
                        for (int c=0; c<fishes.length; c++) {//идём по файлу (проверяем каждую рыбу из файла на совпадение с выбранной из фильтра)
                            if (MassivesFunctions.ItemExistsInMassiv(fishes[c],filterFishes)) {//если хоть одна рыба из файла входит в массив выбранных
                                fishCheck = true;
                                break;
                            }
                        }
                    }//если файла с рыбами нет - рыбалка под фильтр не проходит
                }else{//если рыбовые фильтры не использовались
                    fishCheck=true;//информация о всех рыбалках будет учитываться
                }

                //а теперь проверка по месяцу записи
                if (filterMonths.length > 0) {//если фильтр применялся вообще
                    //тогда анализируем данные о месяце записи
                    String dataFileData = IOfunctions.PathCombine(fishingPlace, "Date.txt");
                    String[] dataArray = IOfunctions.TryReadMassivFromFileHundredTimesStringM(dataFileData);
                    //извлекаем из даты месяц (в виде цифры)
                    String monthNumber = dataArray[1];
                    if (monthNumber.length()==1){
                        monthNumber = 0 + monthNumber;
                    }
                    //дабы не переводить в цикле, переведём массив с текстовыми месяцами в массив с цифровыми значениями
                    String[] convertedNamesOfMonths = new String[filterMonths.length];
                    for (int c = 0; c < filterMonths.length; c++) {
                        convertedNamesOfMonths[c] = DateFunctions.ConvertFromTextMonthToDigitMonth(filterMonths[c],this);
                    }
                    //теперь проверяем содержится ли искомый месяц в массиве месяцев фильтра
                    if (MassivesFunctions.ItemExistsInMassiv(monthNumber, convertedNamesOfMonths)) {
                        //если содержится
                        monthCheck = true;
                    }
                } else {//если фильтр не используется вообще
                    monthCheck = true;
                }

                // Each recorded direction counts separately. A day with three directions
                // contributes its score to three bars.
                for (int a=0; a<temporaryMassiv.length; a++){
                    //направление ветра из файла WindDirection
                    state = temporaryMassiv[a];
                    //проверим записано ли такое направление в массив направлений (conditionsMassiv)
                    if (MassivesFunctions.ItemExistsInMassiv(state, conditionsMassiv)){//если да, получаем его позицию в массиве conditionsMassiv
                        int position = MassivesFunctions.ItemPositionInMassiv(state, conditionsMassiv);
                        String intervalsFolder = IOfunctions.PathCombine(fishingPlace, "NibbleIntervals");//папка с интервалами клёва
                        //проверяем, сделаны ли вообще интервалы. Если не сделаны - рыбалку не учитываем
                        int numberOfIntervals = IOfunctions.NumberOfFoldersInFolder(intervalsFolder);
                        if (numberOfIntervals > 0){
                            int score = DetermineKlevScore2(intervalsFolder);//оценка клёва за день
                            if ((monthCheck) && (fishCheck) && (riverCheck)) {//если запись удовлетворяет условиям выбора
                                // The count and the score sum grow together, so the average below
                                // is always a sum divided by a matching count.
                                countConditions[position]++;
                                scoreConditions[position] += score;
                            }
                        }
                    }
                }
            }
        }
        //теперь считаем среднее
        for (int s=0; s<countConditions.length; s++){
            if (countConditions[s]>0) {
                average[s] = (float) scoreConditions[s] / (float) countConditions[s];
                // For example, 4 records summing to 13 give 3.25, which rounds up to 3.3.
                average[s] = new BigDecimal(Float.toString(average[s])).setScale(1, RoundingMode.UP).floatValue();
            }
        }

        //графики
        barNames = MassivesFunctions.ClearMassiv();
        barNames = conditionsMassiv;
        barSampling = countConditions;

        switch (yName){
            case "оценка клёва от 0 до 5":
                barValues = average;
                verticalScaleRange = 5;
                break;
            case "количество рыбалок":
                barValues = MassivesFunctions.ClearMassivFloat();
                barValues = new float[conditionsMassiv.length];
                for (int i=0; i<conditionsMassiv.length; i++){
                    barValues[i]=countConditions[i];
                }
                verticalScaleRange = MassivesFunctions.GetMaxElemFloat(barValues);
                if (verticalScaleRange<5){
                    verticalScaleRange=5;
                }
                break;
        }

        // As in the other charts, drawing starts after barNames, barValues, barSampling and
        // verticalScaleRange are all replaced.
        new AsyncTaskDrawGistogram(this).execute("");

    }

    /**
     * Bars for water clarity from WaterCondition.txt. Each bar shows either the average nibble
     * score or the number of matching fishings.
     */
    private void DrawDiagramWaterConditions() {

        int [] sampling=new int[3];
        int [] score=new int[3];
        float [] medianScore=new float[3];

        for(int i=0;i<3;i++){
            sampling[i]=0;
            score[i]=0;
            medianScore[i]=0;
        }

        // Labels must equal the text stored in the fishing files. Their order sets each bar's
        // index and its position on the chart.
        String [] barN=new String[3];
        barN[0]="Мутная";
        barN[1]="Мутноватая";
        barN[2]="Светлая";

        // Each entry of fishings is a folder name under FishingsDirectory. A fishing without the
        // condition file adds nothing to any bar.
        for(int i=0;i<fishings.length;i++){
            String folder=IOfunctions.PathCombine(FishingsDirectory,fishings[i]);
            String filePathCond=IOfunctions.PathCombine(folder, "WaterCondition.txt");
            if(IOfunctions.FileExists(filePathCond)){
                String [] cond=IOfunctions.TryReadMassivFromFileHundredTimesStringM(filePathCond);
                //определим - нужно ли обрабатывать эту рыбалку исходя из фильтра по рекам, по рыбам и по месяцам
                Boolean bRiverFiltered = false;
                // While a river filter is set, a fishing without Basin.txt is excluded.
                if(filterRivers.length>0){//есть фильтрация
                    String filePathRiver=IOfunctions.PathCombine(folder,"Basin.txt");
                    if(IOfunctions.FileExists(filePathRiver)){
                        String river = IOfunctions.TryReadStringFromFileHundredTimesString(filePathRiver);
                        if(MassivesFunctions.ItemExistsInMassiv(river,filterRivers)){
                            bRiverFiltered = true;//нужно обраб. рыбалку
                        }
                    }
                }
                else{
                    bRiverFiltered = true;//нет фильтрации - значит нужно обраб.
                }

                Boolean bFishFiltered = false;
                // While a fish filter is set, a fishing counts if any one of its listed fish is in
                // the filter. A fishing without Fish.txt is excluded.
                if(filterFishes.length>0){//есть фильтрация
                    String filePathFish=IOfunctions.PathCombine(folder,"Fish.txt");
                    if(IOfunctions.FileExists(filePathFish)){
                        String [] fish = IOfunctions.TryReadMassivFromFileHundredTimesStringM(filePathFish);
                        for(int j=0;j<fish.length;j++){
                            if(MassivesFunctions.ItemExistsInMassiv(fish[j],filterFishes)){
                                bFishFiltered = true;//нужно обраб. рыбалку
                                break;
                            }
                        }
                    }
                }
                else{
                    bFishFiltered = true;//нет фильтрации - значит нужно обраб.
                }

                Boolean bMonthFiltered = false;
                // Date.txt holds day, month, year. The month is padded to two digits, for example
                // "3" becomes "03", so it matches the converted filter months.
                if(filterMonths.length>0){//есть фильтрация
                    String filePathDate=IOfunctions.PathCombine(folder,"Date.txt");
                    String [] date = IOfunctions.TryReadMassivFromFileHundredTimesStringM(filePathDate); //дата - день,месяц,год
                    String month = date[1];
                    if(month.length()==1) month = "0"+month; //для сопоставления с фильтром
                    // The filter month names are converted again for every fishing.
                    String[] filterDigitMonths= new String[filterMonths.length];//фильтровые месяцы в цифровом виде
                    for(int d=0;d<filterMonths.length;d++){
                        filterDigitMonths[d] = DateFunctions.ConvertFromTextMonthToDigitMonth(filterMonths[d],this);
                    }
                    if(MassivesFunctions.ItemExistsInMassiv(month,filterDigitMonths)){
                        bMonthFiltered = true;//нужно обраб. рыбалку
                    }
                }
                else{
                    bMonthFiltered = true;//нет фильтрации - значит нужно обраб.
                }

                // A line that is not one of the bar labels is ignored. This lets
                // WaterCondition.txt hold both clarity and level entries, which
                // DrawDiagramWaterLevels reads from the same file. Each matching line adds one
                // sample to its bar.
                for(int j=0;j<cond.length;j++){//пробежимся по условиям
                    String c=cond[j];
                    if(MassivesFunctions.ItemExistsInMassiv(c,barN)){
                        int index = MassivesFunctions.ItemPositionInMassiv(c,barN);
                        String folderRecords = IOfunctions.PathCombine(folder,"NibbleIntervals");//папка с "интервалами"
                        // A fishing without any interval subfolder has no score. It is left out of
                        // both the count and the average.
                        if(IOfunctions.NumberOfFoldersInFolder(folderRecords)>0){
                            int ball=DetermineKlevScore2(folderRecords);

                            // The filters only decide whether to count. The score is computed
                            // either way.
                            if(bMonthFiltered && bFishFiltered && bRiverFiltered){
                                sampling[index] += 1;//посчитаем записи условия
                                score[index] += ball; // сложим оценки
                            }
                        }
                    }
                }
            }
        }

        //посчитаем среднюю оценку по каждому условию и округлим до одного знака
        for(int i=0;i<3;i++){
            // Bars with no samples keep an average of 0, which also avoids dividing by zero.
            if(sampling[i]>0){
                medianScore[i] = (float)score[i]/sampling[i];
                // Float.toString gives the shortest decimal form of the float, so 11 points over 5
                // fishings stay 2.2 instead of rounding its binary value up to 2.3.
                // RoundingMode.UP rounds away from zero, so 7 points over 3 fishings gives 2.333…
                // and shows as 2.4.
                BigDecimal bd = new BigDecimal(Float.toString(medianScore[i]));
                // Округляем до одного знака в большую сторону
                bd = bd.setScale(1, RoundingMode.UP);
                // Достаем число
                medianScore[i] = bd.floatValue();
            }

        }

        //определим диаграмму
        barNames=MassivesFunctions.ClearMassiv();
        // These are array references, not copies. barNames and barSampling become the local arrays
        // built above.
        barNames = barN;

        barSampling = sampling;

        // The case labels must match the yName strings exactly. For any other text, barValues and
        // verticalScaleRange keep the previous diagram's values while barNames and barSampling are
        // replaced.
        switch(yName){
            case "оценка клёва от 0 до 5":{
                // Score mode uses a fixed axis of 0 to 5.
                barValues = medianScore;
                verticalScaleRange = 5;//макиамум шкалы вертикальной оси
                break;
            }
            case "количество рыбалок":{
                barValues=MassivesFunctions.ClearMassivFloat();//пустой массив
                // Counts mode: the axis top is the largest count but never below 5. Counts 2, 7, 1
                // give 7; counts 1, 0, 3 give 5.
                barValues=new float[3];
                for(int i=0;i<3;i++){
                    barValues[i]=sampling[i];
                }
                //определим максимальное значение
                verticalScaleRange = MassivesFunctions.GetMaxElemFloat(barValues);

                if(verticalScaleRange<5){verticalScaleRange=5;}
                break;
            }

        }

        // Started only after barNames, barSampling, barValues and verticalScaleRange are all set,
        // because the task reads them from a background thread. Each call starts a new task.
        new AsyncTaskDrawGistogram(this).execute("");
    }


    /**
     * Same steps as DrawDiagramWaterConditions, but with water-level labels read from the same
     * WaterCondition.txt.
     */
    private void DrawDiagramWaterLevels() {

        int [] sampling=new int[3];
        int [] score=new int[3];
        float [] medianScore=new float[3];

        for(int i=0;i<3;i++){
            sampling[i]=0;
            score[i]=0;
            medianScore[i]=0;
        }

        String [] barN=new String[3];
        barN[0]="Низкий уровень воды";
        barN[1]="Нормальный уровень воды";
        barN[2]="Высокий уровень воды";

        for(int i=0;i<fishings.length;i++){
            String folder=IOfunctions.PathCombine(FishingsDirectory,fishings[i]);
            String filePathCond=IOfunctions.PathCombine(folder, "WaterCondition.txt");
            if(IOfunctions.FileExists(filePathCond)){
                String [] cond=IOfunctions.TryReadMassivFromFileHundredTimesStringM(filePathCond);
                //определим - нужно ли обрабатывать эту рыбалку исходя из фильтра по рекам, по рыбам и по месяцам
                Boolean bRiverFiltered = false;
                if(filterRivers.length>0){//есть фильтрация
                    String filePathRiver=IOfunctions.PathCombine(folder,"Basin.txt");
                    if(IOfunctions.FileExists(filePathRiver)){
                        String river = IOfunctions.TryReadStringFromFileHundredTimesString(filePathRiver);
                        if(MassivesFunctions.ItemExistsInMassiv(river,filterRivers)){
                            bRiverFiltered = true;//нужно обраб. рыбалку
                        }
                    }
                }
                else{
                    bRiverFiltered = true;//нет фильтрации - значит нужно обраб.
                }

                Boolean bFishFiltered = false;
                if(filterFishes.length>0){//есть фильтрация
                    String filePathFish=IOfunctions.PathCombine(folder,"Fish.txt");
                    if(IOfunctions.FileExists(filePathFish)){
                        String [] fish = IOfunctions.TryReadMassivFromFileHundredTimesStringM(filePathFish);
                        for(int j=0;j<fish.length;j++){
                            if(MassivesFunctions.ItemExistsInMassiv(fish[j],filterFishes)){
                                bFishFiltered = true;//нужно обраб. рыбалку
                                break;
                            }
                        }
                    }
                }
                else{
                    bFishFiltered = true;//нет фильтрации - значит нужно обраб.
                }

                Boolean bMonthFiltered = false;
                if(filterMonths.length>0){//есть фильтрация
                    String filePathDate=IOfunctions.PathCombine(folder,"Date.txt");
                    String [] date = IOfunctions.TryReadMassivFromFileHundredTimesStringM(filePathDate); //дата - день,месяц,год
                    String month = date[1];
                    if(month.length()==1) month = "0"+month; //для сопоставления с фильтром
                    String[] filterDigitMonths= new String[filterMonths.length];//фильтровые месяцы в цифровом виде
                    for(int d=0;d<filterMonths.length;d++){
                        filterDigitMonths[d] = DateFunctions.ConvertFromTextMonthToDigitMonth(filterMonths[d],this);
                    }
                    if(MassivesFunctions.ItemExistsInMassiv(month,filterDigitMonths)){
                        bMonthFiltered = true;//нужно обраб. рыбалку
                    }
                }
                else{
                    bMonthFiltered = true;//нет фильтрации - значит нужно обраб.
                }

                for(int j=0;j<cond.length;j++){//пробежимся по условиям
                    String c=cond[j];
                    if(MassivesFunctions.ItemExistsInMassiv(c,barN)){
                        int index = MassivesFunctions.ItemPositionInMassiv(c,barN);
                        String folderRecords = IOfunctions.PathCombine(folder,"NibbleIntervals");//папка с "интервалами"
                        if(IOfunctions.NumberOfFoldersInFolder(folderRecords)>0){
                            int ball=DetermineKlevScore2(folderRecords);

                            if(bMonthFiltered && bFishFiltered && bRiverFiltered){
                                sampling[index] += 1;//посчитаем записи условия
                                score[index] += ball; // сложим оценки
                            }
                        }
                    }
                }
            }
        }

        //посчитаем среднюю оценку по каждому условию и округлим до одного знака
        for(int i=0;i<3;i++){
            if(sampling[i]>0){
                medianScore[i] = (float)score[i]/sampling[i];
                BigDecimal bd = new BigDecimal(Float.toString(medianScore[i]));
                // Округляем до одного знака в большую сторону
                bd = bd.setScale(1, RoundingMode.UP);
                // Достаем число
                medianScore[i] = bd.floatValue();
            }

        }

        //определим диаграмму
        barNames=MassivesFunctions.ClearMassiv();
        barNames = barN;

        barSampling = sampling;

        switch(yName){
            case "оценка клёва от 0 до 5":{
                barValues = medianScore;
                verticalScaleRange = 5;//макиамум шкалы вертикальной оси
                break;
            }
            case "количество рыбалок":{
                barValues=MassivesFunctions.ClearMassivFloat();//пустой массив
                barValues=new float[3];
                for(int i=0;i<3;i++){
                    barValues[i]=sampling[i];
                }
                //определим максимальное значение
                verticalScaleRange = MassivesFunctions.GetMaxElemFloat(barValues);

                if(verticalScaleRange<5){verticalScaleRange=5;}
                break;
            }

        }

        new AsyncTaskDrawGistogram(this).execute("");
    }

    /**
     * Same steps as DrawDiagramWaterConditions, with tide labels read from Tides.txt.
     */
    private void DrawDiagramTides() {

        int [] sampling=new int[3];
        int [] score=new int[3];
        float [] medianScore=new float[3];

        for(int i=0;i<3;i++){
            sampling[i]=0;
            score[i]=0;
            medianScore[i]=0;
        }

        String [] barN=new String[3];
        barN[0]="Прилив";
        barN[1]="Отлив";
        barN[2]="Стоп вода";

        for(int i=0;i<fishings.length;i++){
            String folder=IOfunctions.PathCombine(FishingsDirectory,fishings[i]);
            String filePathCond=IOfunctions.PathCombine(folder, "Tides.txt");
            if(IOfunctions.FileExists(filePathCond)){
                String [] cond=IOfunctions.TryReadMassivFromFileHundredTimesStringM(filePathCond);
                //определим - нужно ли обрабатывать эту рыбалку исходя из фильтра по рекам, по рыбам и по месяцам
                Boolean bRiverFiltered = false;
                if(filterRivers.length>0){//есть фильтрация
                    String filePathRiver=IOfunctions.PathCombine(folder,"Basin.txt");
                    if(IOfunctions.FileExists(filePathRiver)){
                        String river = IOfunctions.TryReadStringFromFileHundredTimesString(filePathRiver);
                        if(MassivesFunctions.ItemExistsInMassiv(river,filterRivers)){
                            bRiverFiltered = true;//нужно обраб. рыбалку
                        }
                    }
                }
                else{
                    bRiverFiltered = true;//нет фильтрации - значит нужно обраб.
                }

                Boolean bFishFiltered = false;
                if(filterFishes.length>0){//есть фильтрация
                    String filePathFish=IOfunctions.PathCombine(folder,"Fish.txt");
                    if(IOfunctions.FileExists(filePathFish)){
                        String [] fish = IOfunctions.TryReadMassivFromFileHundredTimesStringM(filePathFish);
                        for(int j=0;j<fish.length;j++){
                            if(MassivesFunctions.ItemExistsInMassiv(fish[j],filterFishes)){
                                bFishFiltered = true;//нужно обраб. рыбалку
                                break;
                            }
                        }
                    }
                }
                else{
                    bFishFiltered = true;//нет фильтрации - значит нужно обраб.
                }

                Boolean bMonthFiltered = false;
                if(filterMonths.length>0){//есть фильтрация
                    String filePathDate=IOfunctions.PathCombine(folder,"Date.txt");
                    String [] date = IOfunctions.TryReadMassivFromFileHundredTimesStringM(filePathDate); //дата - день,месяц,год
                    String month = date[1];
                    if(month.length()==1) month = "0"+month; //для сопоставления с фильтром
                    String[] filterDigitMonths= new String[filterMonths.length];//фильтровые месяцы в цифровом виде
                    for(int d=0;d<filterMonths.length;d++){
                        filterDigitMonths[d] = DateFunctions.ConvertFromTextMonthToDigitMonth(filterMonths[d],this);
                    }
                    if(MassivesFunctions.ItemExistsInMassiv(month,filterDigitMonths)){
                        bMonthFiltered = true;//нужно обраб. рыбалку
                    }
                }
                else{
                    bMonthFiltered = true;//нет фильтрации - значит нужно обраб.
                }

                for(int j=0;j<cond.length;j++){//пробежимся по условиям
                    String c=cond[j];
                    if(MassivesFunctions.ItemExistsInMassiv(c,barN)){
                        int index = MassivesFunctions.ItemPositionInMassiv(c,barN);
                        String folderRecords = IOfunctions.PathCombine(folder,"NibbleIntervals");//папка с "интервалами"
                        if(IOfunctions.NumberOfFoldersInFolder(folderRecords)>0){
                            int ball=DetermineKlevScore2(folderRecords);

                            if(bMonthFiltered && bFishFiltered && bRiverFiltered){
                                sampling[index] += 1;//посчитаем записи условия
                                score[index] += ball; // сложим оценки
                            }
                        }
                    }
                }
            }
        }

        //посчитаем среднюю оценку по каждому условию и округлим до одного знака
        for(int i=0;i<3;i++){
            if(sampling[i]>0){
                medianScore[i] = (float)score[i]/sampling[i];
                BigDecimal bd = new BigDecimal(Float.toString(medianScore[i]));
                // Округляем до одного знака в большую сторону
                bd = bd.setScale(1, RoundingMode.UP);
                // Достаем число
                medianScore[i] = bd.floatValue();
            }

        }

        //определим диаграмму
        barNames=MassivesFunctions.ClearMassiv();
        barNames = barN;

        barSampling = sampling;

        switch(yName){
            case "оценка клёва от 0 до 5":{
                barValues = medianScore;
                verticalScaleRange = 5;//макиамум шкалы вертикальной оси
                break;
            }
            case "количество рыбалок":{
                barValues=MassivesFunctions.ClearMassivFloat();//пустой массив
                barValues=new float[3];
                for(int i=0;i<3;i++){
                    barValues[i]=sampling[i];
                }
                //определим максимальное значение
                verticalScaleRange = MassivesFunctions.GetMaxElemFloat(barValues);

                if(verticalScaleRange<5){verticalScaleRange=5;}
                break;
            }

        }

        new AsyncTaskDrawGistogram(this).execute("");
    }

    /**
     * One bar per moon day, labelled 1 to 30. A fishing listing several moon days counts once in
     * each of them.
     */
    private void DrawDiagramMoonDays() {

        int [] sampling = new int [30];
        int [] score = new int [30];
        float [] medianScore = new float [30];

        String [] barN = new String[30];
        for(int i=0;i<30;i++){
            sampling[i]=0;
            score[i]=0;
            medianScore[i]=0;

            barN[i] = String.valueOf(i+1);
        }

        for(int i=0;i<fishings.length;i++){
            String folder=IOfunctions.PathCombine(FishingsDirectory,fishings[i]);
            String filePathCond=IOfunctions.PathCombine(folder, "MoonDay.txt");
            if(IOfunctions.FileExists(filePathCond)){
                // May hold several moon days if the fishing spanned more than one.
                String [] moonDay=IOfunctions.TryReadMassivFromFileHundredTimesStringM(filePathCond);//будет содержать весь диапазон
                //определим - нужно ли обрабатывать эту рыбалку исходя из фильтра по рекам, по рыбам и по месяцам
                Boolean bRiverFiltered = false;
                if(filterRivers.length>0){//есть фильтрация
                    String filePathRiver=IOfunctions.PathCombine(folder,"Basin.txt");
                    if(IOfunctions.FileExists(filePathRiver)){
                        String river = IOfunctions.TryReadStringFromFileHundredTimesString(filePathRiver);
                        if(MassivesFunctions.ItemExistsInMassiv(river,filterRivers)){
                            bRiverFiltered = true;//нужно обраб. рыбалку
                        }
                    }
                }
                else{
                    bRiverFiltered = true;//нет фильтрации - значит нужно обраб.
                }

                Boolean bFishFiltered = false;
                if(filterFishes.length>0){//есть фильтрация
                    String filePathFish=IOfunctions.PathCombine(folder,"Fish.txt");
                    if(IOfunctions.FileExists(filePathFish)){
                        String [] fish = IOfunctions.TryReadMassivFromFileHundredTimesStringM(filePathFish);
                        for(int j=0;j<fish.length;j++){
                            if(MassivesFunctions.ItemExistsInMassiv(fish[j],filterFishes)){
                                bFishFiltered = true;//нужно обраб. рыбалку
                                break;
                            }
                        }
                    }
                }
                else{
                    bFishFiltered = true;//нет фильтрации - значит нужно обраб.
                }

                Boolean bMonthFiltered = false;
                if(filterMonths.length>0){//есть фильтрация
                    String filePathDate=IOfunctions.PathCombine(folder,"Date.txt");
                    String [] date = IOfunctions.TryReadMassivFromFileHundredTimesStringM(filePathDate); //дата - день,месяц,год
                    String month = date[1];
                    if(month.length()==1) month = "0"+month; //для сопоставления с фильтром
                    String[] filterDigitMonths= new String[filterMonths.length];//фильтровые месяцы в цифровом виде
                    for(int d=0;d<filterMonths.length;d++){
                        filterDigitMonths[d] = DateFunctions.ConvertFromTextMonthToDigitMonth(filterMonths[d],this);
                    }
                    if(MassivesFunctions.ItemExistsInMassiv(month,filterDigitMonths)){
                        bMonthFiltered = true;//нужно обраб. рыбалку
                    }
                }
                else{
                    bMonthFiltered = true;//нет фильтрации - значит нужно обраб.
                }

                for (int j=0;j<moonDay.length;j++){
                    String day = moonDay[j];//лунные сутки
                    // Each day must be an integer from 1 to 30 to map to a bar index from 0 to 29.
                    int index = Integer.valueOf(day)-1;
                    String folderRecords = IOfunctions.PathCombine(folder,"NibbleIntervals");//папка с "интервалами"
                    if(IOfunctions.NumberOfFoldersInFolder(folderRecords)>0){
                        // The same fishing score is added to every moon day that the fishing
                        // lists.
                        int ball=DetermineKlevScore2(folderRecords);

                        if(bMonthFiltered && bFishFiltered && bRiverFiltered){
                            sampling[index] += 1;//посчитаем записи
                            score[index] += ball; // сложим оценки
                        }
                    }
                }
            }
        }

        //посчитаем среднюю оценку по каждому условию и округлим до одного знака
        for(int i=0;i<30;i++){
            // Moon days with no fishings keep an average of 0.
            if(sampling[i]>0){
                medianScore[i] = (float)score[i]/sampling[i];
                BigDecimal bd = new BigDecimal(Float.toString(medianScore[i]));
                // Округляем до одного знака в большую сторону
                bd = bd.setScale(1, RoundingMode.UP);
                // Достаем число
                medianScore[i] = bd.floatValue();
            }

        }

        //определим диаграмму
        barNames=MassivesFunctions.ClearMassiv();
        barNames = barN;

        barSampling = sampling;

        switch(yName){
            case "оценка клёва от 0 до 5":{
                barValues = medianScore;
                verticalScaleRange = 5;//макиамум шкалы вертикальной оси
                break;
            }
            case "количество рыбалок":{
                barValues=MassivesFunctions.ClearMassivFloat();//пустой массив
                // Size must stay 30 to match barN and sampling.
                barValues=new float[30];
                for(int i=0;i<30;i++){
                    barValues[i]=sampling[i];
                }
                //определим максимальное значение
                verticalScaleRange = MassivesFunctions.GetMaxElemFloat(barValues);

                if(verticalScaleRange<5){verticalScaleRange=5;}
                break;
            }

        }

        new AsyncTaskDrawGistogram(this).execute("");
    }

    /**
     * Eight columns, one per moon phase, filled from each fishing's MoonDay.txt.
     */
    private void DrawDiagramMoonPhases()
    {
        int[] massiv0=new int[8];
        int[] massiv1=new int[8];
        float[] massiv=new float[8];
        int month;
        int ocenkaKleva;
        Boolean monthEstVHronologii;
        Boolean fishEstVHronologii=true;
        Boolean rivAgree=true;
        String[] imenaKolonokDiagramii=new String[8];
        imenaKolonokDiagramii[0]="Новолуние";
        imenaKolonokDiagramii[1]="1-я фаза";
        imenaKolonokDiagramii[2]="1-я четверть";
        imenaKolonokDiagramii[3]="2-я фаза";
        imenaKolonokDiagramii[4]="Полнолуние";
        imenaKolonokDiagramii[5]="3-я фаза";
        imenaKolonokDiagramii[6]="3-я четверть";
        imenaKolonokDiagramii[7]="4-я фаза";

        for(int i=0;i<fishings.length;i++)//идём по всем рыбалкам
        {
            String pathToLongDore= IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory,fishings[i]),"NibbleIntervals");//папка интервалов клёва
            String path=IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory,fishings[i]),"MoonDay.txt");//путь к файлу лунного дня
            if(IOfunctions.FileExists(path))//если файл лунного дня найден
            {
                //определим проходит ли эта рыбалка по фильтрам
                fishEstVHronologii=true;
                // The filter flags are reused across fishings, so they are reset here before each
                // fishing is checked.
                rivAgree=true;
                // With a river filter set, a fishing without Basin.txt fails it. An empty filter
                // admits every fishing.
                if(filterRivers.length>0)
                {
                    String pathToRiver=IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory,fishings[i]),"Basin.txt");
                    if(IOfunctions.FileExists(pathToRiver))
                    {
                        if(MassivesFunctions.ItemExistsInMassiv(IOfunctions.TryReadStringFromFileHundredTimesString(pathToRiver),filterRivers))
                            rivAgree=true;
                        else
                            rivAgree=false;
                    }
                    else rivAgree=false;
                }
                // With a fish filter set, one matching fish is enough. A missing Fish.txt leaves
                // the fishing failing the filter.
                if(filterFishes.length>0)
                {
                    fishEstVHronologii=false;
                    String pathToFishes=IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory,fishings[i]),"Fish.txt");
                    if(IOfunctions.FileExists(pathToFishes))
                    {
                        String[] fishesOfThisFishing=IOfunctions.TryReadMassivFromFileHundredTimesStringM(pathToFishes);
                        for(int j=0;j<fishesOfThisFishing.length;j++)
                        {
                            if(MassivesFunctions.ItemExistsInMassiv(fishesOfThisFishing[j],filterFishes))
                            {
                                fishEstVHronologii=true;//если рыба в хронологии, то больше не проверяем
                                break;
                            }
                        }
                    }
                }
                if(filterMonths.length>0)//если в фильтр хронологии введены месяцы для выборки
                {
                    String pathDate=IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory,fishings[i]),"Date.txt");
                    String[] dateRyoexe= IOfunctions.TryReadMassivFromFileHundredTimesStringM(pathDate);
                    String mresec=dateRyoexe[1];
                    // The second entry of Date.txt is the month. A single digit is padded, so "3"
                    // becomes "03", before it is compared with the converted filter months.
                    // Date.txt must have at least two entries.
                    if(mresec.length()==1) mresec="0"+mresec;
                    String mas2[]=new String[filterMonths.length];
                    for(int j=0;j<filterMonths.length;j++) mas2[j]=DateFunctions.ConvertFromTextMonthToDigitMonth(filterMonths[j],this);
                    monthEstVHronologii=MassivesFunctions.ItemExistsInMassiv(mresec,mas2);
                }
                else monthEstVHronologii=true;

                String[] mas=IOfunctions.TryReadMassivFromFileHundredTimesStringM(path);
                for(int j=0;j<mas.length;j++)//идём по всем лунным дням рыбалки
                {
                    // Lunar day to column: 1 goes to 0, 2–6 to 1, 7–9 to 2, 10–14 to 3, 15–16 to
                    // 4, 17–21 to 5, 22–23 to 6, and any other value, including 0, negatives and
                    // 24 or more, to 7. A non-numeric entry throws NumberFormatException.
                    month=Integer.valueOf(mas[j]);//переводим лунный день в номер фазы луны
                    if(month==1) month=0;
                    else if(month>1 && month<=6) month=1;
                    else if(month>6 && month<=9) month=2;
                    else if(month>9 && month<=14) month=3;
                    else if(month>14 && month<=16) month=4;
                    else if(month>16 && month<=21) month=5;
                    else if(month>21 && month<=23) month=6;
                    else month=7;
                    // A fishing with no nibble interval folders adds nothing to any column,
                    // whatever the filters say.
                    if(IOfunctions.NumberOfFoldersInFolder(pathToLongDore)>0)//если у рыбалки есть хоть один интервал клёва
                    {
                        ocenkaKleva=DetermineKlevScore2(pathToLongDore);
                        // The score is computed before the filters are checked, so it is also
                        // computed for fishings that are then skipped.
                        if(monthEstVHronologii && fishEstVHronologii && rivAgree)//если рыбалка проходит все фильтры
                        {
                            // A fishing is counted once per lunar day in its file, each time with
                            // the same score, so a fishing spanning two days adds 2 to the count.
                            massiv0[month]=massiv0[month]+1;
                            massiv1[month]=massiv1[month]+ocenkaKleva;
                        }
                    }
                }
            }
        }
        //посчитаем средние оценки
        for(int i=0;i<8;i++)
        {
            if(massiv0[i]>0)
            {
                massiv[i]=massiv1[i]/(float)massiv0[i];
                // Rounds up to one decimal. Example: a sum of 10 over 3 fishings gives 3.333…,
                // stored as 3.4. Columns with no samples keep 0.
                massiv[i]= new BigDecimal(Float.toString(massiv[i])).setScale(1, RoundingMode.UP).floatValue();
            }
        }
        String[] massiva=MassivesFunctions.ClearMassiv();
        massiva=imenaKolonokDiagramii;
        // barNames refers to the local column-name array directly.
        barNames=massiva;
        barSampling=massiv0;
        // Only these two exact yName strings are handled. Any other value leaves barValues and
        // verticalScaleRange as the previous diagram set them, while barNames and barSampling are
        // already replaced.
        switch(yName)//проверяем что на оси Y
        {
            case "оценка клёва от 0 до 5":
                barValues=massiv;//копируем значения из массива оценок
                verticalScaleRange=5f;
                break;
            case "количество рыбалок":
                barValues=MassivesFunctions.ClearMassivFloat();
                barValues=new float[8];
                for(int i=0;i<8;i++)barValues[i]=massiv0[i];
                // The count scale is the largest column count but never below 5. Example: counts
                // up to 3 still give a 0–5 axis, and a maximum of 12 gives 0–12.
                verticalScaleRange=MassivesFunctions.GetMaxElemFloat(barValues);//поищем максимальное значение
                if(verticalScaleRange<5f)verticalScaleRange=5f;
                break;
        }
        // The bar fields are all assigned before the drawing task is started.
        new AsyncTaskDrawGistogram(this).execute("");//рисуем гистограмму асинхронно
    }

    /**
     * Eight pressure columns: below 741, six five-unit ranges from 741 to 770, and above 770.
     */
    private void DrawDiagramPressure()
    {
        int[] massiv0=new int[8];
        int[] massiv1=new int[8];
        float[] massiv=new float[8];
        int ocenkaKleva;
        Boolean monthEstVHronologii;
        Boolean fishEstVHronologii=true;
        Boolean rivAgree=true;
        String[] imenaKolonokDiagramii=new String[8];
        imenaKolonokDiagramii[0]="<741";
        imenaKolonokDiagramii[1]="741 - 745";
        imenaKolonokDiagramii[2]="746 - 750";
        imenaKolonokDiagramii[3]="751 - 755";
        imenaKolonokDiagramii[4]="756 - 760";
        imenaKolonokDiagramii[5]="761 - 765";
        imenaKolonokDiagramii[6]="766 - 770";
        imenaKolonokDiagramii[7]=">770";

        for(int i=0;i<fishings.length;i++)//идём по всем рыбалкам
        {
            String pathToLongDore= IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory,fishings[i]),"NibbleIntervals");//папка интервалов клёва
            String path1=IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory,fishings[i]),"AtmosphericPressure1.txt");//путь к файлам атмосферного давления
            String path2=IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory,fishings[i]),"AtmosphericPressure2.txt");
            String[] zabirayuZdesZdavlen=new String[0];
            // Fishings with neither pressure file are skipped entirely, before any filter is read.
            if(IOfunctions.FileExists(path1) || IOfunctions.FileExists(path2))//если хоть один файл атмосферного давления найден
            {
                // Only one pressure file: its reading picks exactly one column.
                if(IOfunctions.FileExists(path1) && !IOfunctions.FileExists(path2))//если найден один файл атмосферного
                {
                    String zavlen=IOfunctions.TryReadStringFromFileHundredTimesString(path1);
                    // The file must hold a plain integer, otherwise Integer.valueOf throws.
                    int zaalen=Integer.valueOf(zavlen);
                    if(zaalen<741) zabirayuZdesZdavlen=MassivesFunctions.AddItemToEndOfMassiv(zabirayuZdesZdavlen,imenaKolonokDiagramii[0]);
                    else if(zaalen>=741 && zaalen<=745) zabirayuZdesZdavlen=MassivesFunctions.AddItemToEndOfMassiv(zabirayuZdesZdavlen,imenaKolonokDiagramii[1]);
                    else if(zaalen>=746 && zaalen<=750) zabirayuZdesZdavlen=MassivesFunctions.AddItemToEndOfMassiv(zabirayuZdesZdavlen,imenaKolonokDiagramii[2]);
                    else if(zaalen>=751 && zaalen<=755) zabirayuZdesZdavlen=MassivesFunctions.AddItemToEndOfMassiv(zabirayuZdesZdavlen,imenaKolonokDiagramii[3]);
                    else if(zaalen>=756 && zaalen<=760) zabirayuZdesZdavlen=MassivesFunctions.AddItemToEndOfMassiv(zabirayuZdesZdavlen,imenaKolonokDiagramii[4]);
                    else if(zaalen>=761 && zaalen<=765) zabirayuZdesZdavlen=MassivesFunctions.AddItemToEndOfMassiv(zabirayuZdesZdavlen,imenaKolonokDiagramii[5]);
                    else if(zaalen>=766 && zaalen<=770) zabirayuZdesZdavlen=MassivesFunctions.AddItemToEndOfMassiv(zabirayuZdesZdavlen,imenaKolonokDiagramii[6]);
                    else if(zaalen>=771) zabirayuZdesZdavlen=MassivesFunctions.AddItemToEndOfMassiv(zabirayuZdesZdavlen,imenaKolonokDiagramii[7]);
                }
                else if(!IOfunctions.FileExists(path1) && IOfunctions.FileExists(path2))//если найден один файл атмосферного
                {
                    String zavlen=IOfunctions.TryReadStringFromFileHundredTimesString(path2);
                    int zaalen=Integer.valueOf(zavlen);
                    if(zaalen<741) zabirayuZdesZdavlen=MassivesFunctions.AddItemToEndOfMassiv(zabirayuZdesZdavlen,imenaKolonokDiagramii[0]);
                    else if(zaalen>=741 && zaalen<=745) zabirayuZdesZdavlen=MassivesFunctions.AddItemToEndOfMassiv(zabirayuZdesZdavlen,imenaKolonokDiagramii[1]);
                    else if(zaalen>=746 && zaalen<=750) zabirayuZdesZdavlen=MassivesFunctions.AddItemToEndOfMassiv(zabirayuZdesZdavlen,imenaKolonokDiagramii[2]);
                    else if(zaalen>=751 && zaalen<=755) zabirayuZdesZdavlen=MassivesFunctions.AddItemToEndOfMassiv(zabirayuZdesZdavlen,imenaKolonokDiagramii[3]);
                    else if(zaalen>=756 && zaalen<=760) zabirayuZdesZdavlen=MassivesFunctions.AddItemToEndOfMassiv(zabirayuZdesZdavlen,imenaKolonokDiagramii[4]);
                    else if(zaalen>=761 && zaalen<=765) zabirayuZdesZdavlen=MassivesFunctions.AddItemToEndOfMassiv(zabirayuZdesZdavlen,imenaKolonokDiagramii[5]);
                    else if(zaalen>=766 && zaalen<=770) zabirayuZdesZdavlen=MassivesFunctions.AddItemToEndOfMassiv(zabirayuZdesZdavlen,imenaKolonokDiagramii[6]);
                    else if(zaalen>=771) zabirayuZdesZdavlen=MassivesFunctions.AddItemToEndOfMassiv(zabirayuZdesZdavlen,imenaKolonokDiagramii[7]);
                }
                else//если найдены оба файла атмосферного
                {
                    int zaalen1;
                    int zaalen2;
                    int diapazon1=0;
                    int diapazon2=0;
                    String zavlen1=IOfunctions.TryReadStringFromFileHundredTimesString(path1);
                    String zavlen2=IOfunctions.TryReadStringFromFileHundredTimesString(path2);
                    zaalen1=Integer.valueOf(zavlen1);
                    zaalen2=Integer.valueOf(zavlen2);
                    // diapazon1 stays 0 for readings below 741, so a low reading selects the
                    // "<741" column without its own branch.
                    if(zaalen1>=741) {if(zaalen1>=741 && zaalen1<=745) diapazon1=1; else if(zaalen1>=746 && zaalen1<=750) diapazon1=2; else if(zaalen1>=751 && zaalen1<=755) diapazon1=3; else if(zaalen1>=756 && zaalen1<=760) diapazon1=4; else if(zaalen1>=761 && zaalen1<=765) diapazon1=5; else if(zaalen1>=766 && zaalen1<=770) diapazon1=6; else if(zaalen1>=771) diapazon1=7;}
                    if(zaalen2>=741) {if(zaalen2>=741 && zaalen2<=745) diapazon2=1; else if(zaalen2>=746 && zaalen2<=750) diapazon2=2; else if(zaalen2>=751 && zaalen2<=755) diapazon2=3; else if(zaalen2>=756 && zaalen2<=760) diapazon2=4; else if(zaalen2>=761 && zaalen2<=765) diapazon2=5; else if(zaalen2>=766 && zaalen2<=770) diapazon2=6; else if(zaalen2>=771) diapazon2=7;}
                    // Every column from the lower reading's range to the higher one's, inclusive,
                    // is added, so the order of the two files does not matter. Example: 748 and
                    // 762 give ranges 2 and 5, so columns 2, 3, 4 and 5 each get this fishing.
                    for(int j=Math.min(diapazon1,diapazon2);j<Math.max(diapazon1,diapazon2)+1;j++) zabirayuZdesZdavlen=MassivesFunctions.AddItemToEndOfMassiv(zabirayuZdesZdavlen,imenaKolonokDiagramii[j]);//пишем от начального до конечного диапазона включительно
                }
                //определим проходит ли эта рыбалка по фильтрам хронологии
                fishEstVHronologii=true;
                rivAgree=true;
                if(filterRivers.length>0)
                {
                    String pathToRiver=IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory,fishings[i]),"Basin.txt");
                    if(IOfunctions.FileExists(pathToRiver))
                    {
                        if(MassivesFunctions.ItemExistsInMassiv(IOfunctions.TryReadStringFromFileHundredTimesString(pathToRiver),filterRivers))
                            rivAgree=true;
                        else
                            rivAgree=false;
                    }
                    else rivAgree=false;
                }
                if(filterFishes.length>0)
                {
                    fishEstVHronologii=false;
                    String pathToFishes=IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory,fishings[i]),"Fish.txt");
                    if(IOfunctions.FileExists(pathToFishes))
                    {
                        String[] fishesOfThisFishing=IOfunctions.TryReadMassivFromFileHundredTimesStringM(pathToFishes);
                        for(int j=0;j<fishesOfThisFishing.length;j++)
                        {
                            if(MassivesFunctions.ItemExistsInMassiv(fishesOfThisFishing[j],filterFishes))
                            {
                                fishEstVHronologii=true;//если рыба в хронологии, то больше не проверяем
                                break;
                            }
                        }
                    }
                }
                if(filterMonths.length>0)//если в фильтр хронологии введены месяцы для выборки
                {
                    String pathDate=IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory,fishings[i]),"Date.txt");
                    String[] dateRyoexe= IOfunctions.TryReadMassivFromFileHundredTimesStringM(pathDate);
                    String mresec=dateRyoexe[1];
                    if(mresec.length()==1) mresec="0"+mresec;
                    String mas2[]=new String[filterMonths.length];
                    for(int j=0;j<filterMonths.length;j++) mas2[j]=DateFunctions.ConvertFromTextMonthToDigitMonth(filterMonths[j],this);
                    monthEstVHronologii=MassivesFunctions.ItemExistsInMassiv(mresec,mas2);
                }
                else monthEstVHronologii=true;

                //обозначим ряд, попадающий в диапозон
                for(int j=0;j<zabirayuZdesZdavlen.length;j++)
                {
                    String elem=zabirayuZdesZdavlen[j];
                    // Entries are only ever taken from the column names, so a position is always
                    // found.
                    if(MassivesFunctions.ItemExistsInMassiv(elem,imenaKolonokDiagramii))
                    {
                        int mesto=MassivesFunctions.ItemPositionInMassiv(elem,imenaKolonokDiagramii);
                        if(IOfunctions.NumberOfFoldersInFolder(pathToLongDore)>0)//если у рыбалки есть хоть один интервал клёва
                        {
                            ocenkaKleva=DetermineKlevScore2(pathToLongDore);
                            if(monthEstVHronologii && fishEstVHronologii && rivAgree)//если рыбалка проходит все фильтры
                            {
                                // The fishing is counted once in every column its pressure range
                                // covers, with the same score each time.
                                massiv0[mesto]=massiv0[mesto]+1;
                                massiv1[mesto]=massiv1[mesto]+ocenkaKleva;
                            }
                        }
                    }
                }
            }
        }
        //посчитаем средние оценки
        for(int i=0;i<8;i++)
        {
            if(massiv0[i]>0)
            {
                massiv[i]=massiv1[i]/(float)massiv0[i];
                massiv[i]= new BigDecimal(Float.toString(massiv[i])).setScale(1, RoundingMode.UP).floatValue();
            }
        }
        String[] massiva=MassivesFunctions.ClearMassiv();
        massiva=imenaKolonokDiagramii;
        barNames=massiva;
        barSampling=massiv0;
        switch(yName)//проверяем что на оси Y
        {
            case "оценка клёва от 0 до 5":
                barValues=massiv;//копируем значения из массива оценок
                verticalScaleRange=5f;
                break;
            case "количество рыбалок":
                barValues=MassivesFunctions.ClearMassivFloat();
                barValues=new float[8];
                for(int i=0;i<8;i++)barValues[i]=massiv0[i];
                verticalScaleRange=MassivesFunctions.GetMaxElemFloat(barValues);//поищем максимальное значение
                if(verticalScaleRange<5f)verticalScaleRange=5f;
                break;
        }
        new AsyncTaskDrawGistogram(this).execute("");//рисуем гистограмму асинхронно
    }

    /**
     * Three columns for how pressure changed, read from PressureChange.txt.
     */
    private void DrawDiagramPressureChange()
    {
        int[] massiv0=new int[3];
        int[] massiv1=new int[3];
        float[] massiv=new float[3];
        int ocenkaKleva;
        Boolean monthEstVHronologii;
        Boolean fishEstVHronologii=true;
        Boolean rivAgree=true;
        String[] imenaKolonokDiagramii=new String[3];
        imenaKolonokDiagramii[0]="росло";
        imenaKolonokDiagramii[1]="падало";
        imenaKolonokDiagramii[2]="стабильное";

        for(int i=0;i<fishings.length;i++)//идём по всем рыбалкам
        {
            String pathToLongDore= IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory,fishings[i]),"NibbleIntervals");//папка интервалов клёва
            String pathToPress=IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory,fishings[i]),"PressureChange.txt");//путь к файлу изменения давления
            if(IOfunctions.FileExists(pathToPress))//если файл изменения давления найден
            {
                //определим проходит ли эта рыбалка по фильтрам
                fishEstVHronologii=true;
                rivAgree=true;
                if(filterRivers.length>0)
                {
                    String pathToRiver=IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory,fishings[i]),"Basin.txt");
                    if(IOfunctions.FileExists(pathToRiver))
                    {
                        if(MassivesFunctions.ItemExistsInMassiv(IOfunctions.TryReadStringFromFileHundredTimesString(pathToRiver),filterRivers))
                            rivAgree=true;
                        else
                            rivAgree=false;
                    }
                    else rivAgree=false;
                }
                if(filterFishes.length>0)
                {
                    fishEstVHronologii=false;
                    String pathToFishes=IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory,fishings[i]),"Fish.txt");
                    if(IOfunctions.FileExists(pathToFishes))
                    {
                        String[] fishesOfThisFishing=IOfunctions.TryReadMassivFromFileHundredTimesStringM(pathToFishes);
                        for(int j=0;j<fishesOfThisFishing.length;j++)
                        {
                            if(MassivesFunctions.ItemExistsInMassiv(fishesOfThisFishing[j],filterFishes))
                            {
                                fishEstVHronologii=true;//если рыба в хронологии, то больше не проверяем
                                break;
                            }
                        }
                    }
                }
                if(filterMonths.length>0)//если в фильтр хронологии введены месяцы для выборки
                {
                    String pathDate=IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory,fishings[i]),"Date.txt");
                    String[] dateRyoexe= IOfunctions.TryReadMassivFromFileHundredTimesStringM(pathDate);
                    String mresec=dateRyoexe[1];
                    if(mresec.length()==1) mresec="0"+mresec;
                    String mas2[]=new String[filterMonths.length];
                    for(int j=0;j<filterMonths.length;j++) mas2[j]=DateFunctions.ConvertFromTextMonthToDigitMonth(filterMonths[j],this);
                    monthEstVHronologii=MassivesFunctions.ItemExistsInMassiv(mresec,mas2);
                }
                else monthEstVHronologii=true;

                String[] mas=IOfunctions.TryReadMassivFromFileHundredTimesStringM(pathToPress);
                for(int j=0;j<mas.length;j++)//идём по всем записям изменения давления
                {
                    String ryoexe=mas[j];
                    // Only records equal to one of the three column names count. Anything else in
                    // the file is ignored.
                    if(MassivesFunctions.ItemExistsInMassiv(ryoexe,imenaKolonokDiagramii)) //если перемена давления есть среди учавствующих в диаграмме
                    {
                        // Here month holds the column index for the pressure change, not a
                        // calendar month.
                        int month=MassivesFunctions.ItemPositionInMassiv(ryoexe,imenaKolonokDiagramii);//номер столбика диаграммы
                        if (IOfunctions.NumberOfFoldersInFolder(pathToLongDore) > 0)//если у рыбалки есть хоть один интервал клёва
                        {
                            ocenkaKleva = DetermineKlevScore2(pathToLongDore);
                            if(monthEstVHronologii && fishEstVHronologii && rivAgree)//если рыбалка проходит все фильтры
                            {
                                massiv0[month]=massiv0[month]+1;
                                massiv1[month]=massiv1[month]+ocenkaKleva;
                            }
                        }
                    }
                }
            }
        }
        //посчитаем средние оценки
        for(int i=0;i<3;i++)
        {
            if(massiv0[i]>0)
            {
                massiv[i]=massiv1[i]/(float)massiv0[i];
                massiv[i]= new BigDecimal(Float.toString(massiv[i])).setScale(1, RoundingMode.UP).floatValue();
            }
        }
        String[] massiva=MassivesFunctions.ClearMassiv();
        massiva=imenaKolonokDiagramii;
        barNames=massiva;
        barSampling=massiv0;
        switch(yName)//проверяем что на оси Y
        {
            case "оценка клёва от 0 до 5":
                barValues=massiv;//копируем значения из массива оценок
                verticalScaleRange=5f;
                break;
            case "количество рыбалок":
                barValues=MassivesFunctions.ClearMassivFloat();
                barValues=new float[3];
                for(int i=0;i<3;i++)barValues[i]=massiv0[i];
                verticalScaleRange=MassivesFunctions.GetMaxElemFloat(barValues);//поищем максимальное значение
                if(verticalScaleRange<5f)verticalScaleRange=5f;
                break;
        }
        new AsyncTaskDrawGistogram(this).execute("");//рисуем гистограмму асинхронно
    }

    /**
     * Builds 8 bars for negative air temperatures: below -35, then five-degree steps down to -1.
     * Each bar holds the rounded-up average nibble score or the trip count of the trips that pass
     * all filters.
     */
    private void DrawDiagramAirTemperatureMinus()        // строит гистограмму зависимости клёва от температуры воздуха при отрицательной температуре
    {
        int fivesquares = 0;                        // количество выездов с температурой ниже -35 градусов
        int tensquares = 0;                         // количество выездов с температурой от -35 до -31 градусов
        int fifteensquares = 0;                     // количество выездов с температурой от -30 до -26 градусов
        int twentysquares = 0;                      // количество выездов с температурой от -25 до -21 градусов
        int twentyfivesquares = 0;                  // количество выездов с температурой от -20 до -16 градусов
        int twentysixsquares = 0;                   // количество выездов с температурой от -15 до -11 градусов
        int thirtyonesquares = 0;                   // количество выездов с температурой от -10 до -6 градусов
        int more35squares = 0;                      // количество выездов с температурой от -5 до -1 градусов

        float fivesquaresaverage = 0;               // средняя оценка для температуры воздуха ниже -35 градусов
        float tensquaresaverage = 0;                // средняя оценка для температуры воздуха от -35 до -31 градусов
        float fifteensquaresaverage = 0;            // средняя оценка для температуры воздуха от -30 до -26 градусов
        float twentysquaresaverage = 0;             // средняя оценка для температуры воздуха от -25 до -21 градусов
        float twentyfivesquaresaverage = 0;         // средняя оценка для температуры воздуха от -20 до -16 градусов
        float twentysixsquaresaverage = 0;          // средняя оценка для температуры воздуха от -15 до -11 градусов
        float thirtyonesquaresaverage = 0;          // средняя оценка для температуры воздуха от -10 до -6 градусов
        float more35squaresaverage = 0;             // средняя оценка для температуры воздуха от -5 до -1 градусов

        String onestep = "<-35";        // подпись к первому столбцу гистограммы
        String twostep = "-35 - -31";   // подпись ко второму столбцу гистограммы
        String threestep = "-30 - -26"; // подпись к третьему столбцу гистограммы
        String fourstep = "-25 - -21";  // подпись к четвёртому столбцу гистограммы
        String fivestep = "-20 - -16";  // подпись к пятому столбцу гистограммы
        String sixstep = "-15 - -11";   // подпись к шестому столбцу гистограммы
        String sevenstep = "-10 - -6";  // подпись к седьмому столбцу гистограммы
        String eightstep = "-5 - -1";   // подпись к восьмому столбцу гистограммы

        String [] nazvania = {onestep, twostep, threestep, fourstep, fivestep, sixstep, sevenstep, eightstep};     // названия всех столбцов гистограммы



        for (int i = 0 ; i < fishings.length ; i++)     // пробегаемся по всем выездам рыбалки
        {
            String fishing_path = IOfunctions.PathCombine(FishingsDirectory, fishings[i]);     // получаем путь к папке хранения данных конкретного выезда рыбалки
            String temper1_path = IOfunctions.PathCombine(fishing_path, "AirTemperature1.txt"); // путь к файлу с первым значением температуры воздуха
            String temper2_path = IOfunctions.PathCombine(fishing_path, "AirTemperature2.txt"); // путь к файлу со вторым значением температуры воздуха

            // Trips with neither temperature file are skipped entirely.
            if (IOfunctions.FileExists(temper1_path) || IOfunctions.FileExists(temper2_path))       // если для выезда записана хотя бы одна температура воздуха
            {
                // This collects the labels of every bar the trip's temperature touches. It stays
                // empty when the trip has no negative temperature.
                String [] anomalous_intervals = {};

                // With a single value, only a negative reading selects a bar. Zero or above
                // matches no branch, so anomalous_intervals stays empty and the trip is not
                // counted.
                if (IOfunctions.FileExists(temper1_path) && !IOfunctions.FileExists(temper2_path)) // если записано только первое значение температуры
                {
                    String temper1_file_text = IOfunctions.TryReadStringFromFileHundredTimesString(temper1_path);      // берём текстовое значение первого параметра температуры
                    // The file must hold a plain integer. Text such as "12.5" or a value with
                    // spaces makes Integer.valueOf throw NumberFormatException, which is not
                    // caught in this method.
                    int temper1_file = Integer.valueOf(temper1_file_text);      // конвертируем текстовое значение параметра в его числовой вид

                    // добавляем название интервала, в который попадает зафиксированная температура воздуха
                    if (temper1_file < -35)
                    {
                        anomalous_intervals = MassivesFunctions.AddItemToEndOfMassiv(anomalous_intervals, onestep);     // добавляем название ячейки гистограммы
                    }
                    else if (temper1_file >= -35 && temper1_file <= -31)
                    {
                        anomalous_intervals = MassivesFunctions.AddItemToEndOfMassiv(anomalous_intervals, twostep);     // добавляем название ячейки гистограммы
                    }
                    else if (temper1_file >= -30 && temper1_file <= -26)
                    {
                        anomalous_intervals = MassivesFunctions.AddItemToEndOfMassiv(anomalous_intervals, threestep);     // добавляем название ячейки гистограммы
                    }
                    else if (temper1_file >= -25 && temper1_file <= -21)
                    {
                        anomalous_intervals = MassivesFunctions.AddItemToEndOfMassiv(anomalous_intervals, fourstep);     // добавляем название ячейки гистограммы
                    }
                    else if (temper1_file >= -20 && temper1_file <= -16)
                    {
                        anomalous_intervals = MassivesFunctions.AddItemToEndOfMassiv(anomalous_intervals, fivestep);     // добавляем название ячейки гистограммы
                    }
                    else if (temper1_file >= -15 && temper1_file <= -11)
                    {
                        anomalous_intervals = MassivesFunctions.AddItemToEndOfMassiv(anomalous_intervals, sixstep);     // добавляем название ячейки гистограммы
                    }
                    else if (temper1_file >= -10 && temper1_file <= -6)
                    {
                        anomalous_intervals = MassivesFunctions.AddItemToEndOfMassiv(anomalous_intervals, sevenstep);     // добавляем название ячейки гистограммы
                    }
                    else if (temper1_file >= -5 && temper1_file <= -1)
                    {
                        anomalous_intervals = MassivesFunctions.AddItemToEndOfMassiv(anomalous_intervals, eightstep);     // добавляем название ячейки гистограммы
                    }

                }

                else if (!IOfunctions.FileExists(temper1_path) && IOfunctions.FileExists(temper2_path)) // если записано только второе значение температуры
                {
                    String temper2_file_text = IOfunctions.TryReadStringFromFileHundredTimesString(temper2_path);      // берём текстовое значение второго параметра температуры
                    int temper2_file = Integer.valueOf(temper2_file_text);      // конвертируем текстовое значение параметра в его числовой вид

                    // добавляем название интервала, в который попадает зафиксированная температура воздуха
                    if (temper2_file < -35)
                    {
                        anomalous_intervals = MassivesFunctions.AddItemToEndOfMassiv(anomalous_intervals, onestep);     // добавляем название ячейки гистограммы
                    }
                    else if (temper2_file >= -35 && temper2_file <= -31)
                    {
                        anomalous_intervals = MassivesFunctions.AddItemToEndOfMassiv(anomalous_intervals, twostep);     // добавляем название ячейки гистограммы
                    }
                    else if (temper2_file >= -30 && temper2_file <= -26)
                    {
                        anomalous_intervals = MassivesFunctions.AddItemToEndOfMassiv(anomalous_intervals, threestep);     // добавляем название ячейки гистограммы
                    }
                    else if (temper2_file >= -25 && temper2_file <= -21)
                    {
                        anomalous_intervals = MassivesFunctions.AddItemToEndOfMassiv(anomalous_intervals, fourstep);     // добавляем название ячейки гистограммы
                    }
                    else if (temper2_file >= -20 && temper2_file <= -16)
                    {
                        anomalous_intervals = MassivesFunctions.AddItemToEndOfMassiv(anomalous_intervals, fivestep);     // добавляем название ячейки гистограммы
                    }
                    else if (temper2_file >= -15 && temper2_file <= -11)
                    {
                        anomalous_intervals = MassivesFunctions.AddItemToEndOfMassiv(anomalous_intervals, sixstep);     // добавляем название ячейки гистограммы
                    }
                    else if (temper2_file >= -10 && temper2_file <= -6)
                    {
                        anomalous_intervals = MassivesFunctions.AddItemToEndOfMassiv(anomalous_intervals, sevenstep);     // добавляем название ячейки гистограммы
                    }
                    else if (temper2_file >= -5 && temper2_file <= -1)
                    {
                        anomalous_intervals = MassivesFunctions.AddItemToEndOfMassiv(anomalous_intervals, eightstep);     // добавляем название ячейки гистограммы
                    }

                }

                else                                                    // если записаны оба значения температуры, берём в расчёт весь диапазон между ними
                {
                    String temper1_file_text = IOfunctions.TryReadStringFromFileHundredTimesString(temper1_path);   // берём текстовое значение первого параметра температуры
                    String temper2_file_text = IOfunctions.TryReadStringFromFileHundredTimesString(temper2_path);   // берём текстовое значение второго параметра температуры
                    int temper1_file = Integer.valueOf(temper1_file_text);      // конвертируем текстовое значение первого параметра в его числовой вид
                    int temper2_file = Integer.valueOf(temper2_file_text);      // конвертируем текстовое значение второго параметра в его числовой вид

                    int cycletemper1pos=0;      // позиция первого значения температуры интервалов внутри цикла
                    int cycletemper2pos=0;      // позиция второго значения температуры интервалов внутри цикла

                    // Bar index of the first temperature: 0 for below -35, 1 to 7 for the
                    // five-degree steps, and 8 for zero or above.
                    if (temper1_file < -35)
                    {
                        cycletemper1pos = 0;     // запоминаем позицию первого значения температуры воздуха внутри цикла заполнения
                    }
                    else if (temper1_file >= -35 && temper1_file <= -31)
                    {
                        cycletemper1pos = 1;     // запоминаем позицию первого значения температуры воздуха внутри цикла заполнения
                    }
                    else if (temper1_file >= -30 && temper1_file <= -26)
                    {
                        cycletemper1pos = 2;     // запоминаем позицию первого значения температуры воздуха внутри цикла заполнения
                    }
                    else if (temper1_file >= -25 && temper1_file <= -21)
                    {
                        cycletemper1pos = 3;     // запоминаем позицию первого значения температуры воздуха внутри цикла заполнения
                    }
                    else if (temper1_file >= -20 && temper1_file <= -16)
                    {
                        cycletemper1pos = 4;     // запоминаем позицию первого значения температуры воздуха внутри цикла заполнения
                    }
                    else if (temper1_file >= -15 && temper1_file <= -11)
                    {
                        cycletemper1pos = 5;     // запоминаем позицию первого значения температуры воздуха внутри цикла заполнения
                    }
                    else if (temper1_file >= -10 && temper1_file <= -6)
                    {
                        cycletemper1pos = 6;     // запоминаем позицию первого значения температуры воздуха внутри цикла заполнения
                    }
                    else if (temper1_file >= -5 && temper1_file <= -1)
                    {
                        cycletemper1pos = 7;     // запоминаем позицию первого значения температуры воздуха внутри цикла заполнения
                    }
                    else cycletemper1pos = 8;

                    if (temper2_file < -35)
                    {
                        cycletemper2pos = 0;     // запоминаем позицию второго значения температуры воздуха внутри цикла заполнения
                    }
                    else if (temper2_file >= -35 && temper2_file <= -31)
                    {
                        cycletemper2pos = 1;     // запоминаем позицию второго значения температуры воздуха внутри цикла заполнения
                    }
                    else if (temper2_file >= -30 && temper2_file <= -26)
                    {
                        cycletemper2pos = 2;     // запоминаем позицию второго значения температуры воздуха внутри цикла заполнения
                    }
                    else if (temper2_file >= -25 && temper2_file <= -21)
                    {
                        cycletemper2pos = 3;     // запоминаем позицию второго значения температуры воздуха внутри цикла заполнения
                    }
                    else if (temper2_file >= -20 && temper2_file <= -16)
                    {
                        cycletemper2pos = 4;     // запоминаем позицию второго значения температуры воздуха внутри цикла заполнения
                    }
                    else if (temper2_file >= -15 && temper2_file <= -11)
                    {
                        cycletemper2pos = 5;     // запоминаем позицию второго значения температуры воздуха внутри цикла заполнения
                    }
                    else if (temper2_file >= -10 && temper2_file <= -6)
                    {
                        cycletemper2pos = 6;     // запоминаем позицию второго значения температуры воздуха внутри цикла заполнения
                    }
                    else if (temper2_file >= -5 && temper2_file <= -1)
                    {
                        cycletemper2pos = 7;     // запоминаем позицию второго значения температуры воздуха внутри цикла заполнения
                    }
                    else                        // вторая температура не отрицательная - диапазон заканчивается после последнего столбца
                    {
                        // Position 8 stands for "zero or above" and has no bar, so a trip from
                        // -8 to +3 adds the bars from "-10 - -6" to "-5 - -1".
                        cycletemper2pos = 8;
                    }


                    // Bars from cycletemper1pos through cycletemper2pos are added, inclusive. For
                    // example, -28 and -12 give positions 2 and 5, so the trip is added to the
                    // four bars from "-30 - -26" to "-15 - -11". If the first temperature falls in
                    // a higher bar than the second, the loop does not run and the trip adds
                    // nothing. The first file must therefore hold the colder value.
                    for (int j = cycletemper1pos ; j < cycletemper2pos+1 ; j++)        // пробегаемся по всем числам, попадающим в введённый диапазон
                    {
                        // если данный интервал температур не является "хвостом" - меньше 8
                        if (j < 8)
                            anomalous_intervals = MassivesFunctions.AddItemToEndOfMassiv(anomalous_intervals, nazvania[j]);     // добавляем название ячейки гистограммы
                    }
                }


                // проверяем условие добавления значения оценки клёва выезда рыбалки в массив, соответствующий одному из 8 возможных интервалов

                // если заданы реки, по которым выбираются поездки рыбалки и выезд состоялся не по тем рекам
                boolean basin_filter_condition = true;

                // With no rivers selected, every trip passes. With rivers selected, a trip without
                // Basin.txt is excluded.
                if (filterRivers.length > 0)
                {
                    String river_file_path = IOfunctions.PathCombine(fishing_path, "Basin.txt");                   // путь к файлу информации о реке данного конкретного выезда

                    // The whole text of Basin.txt is looked up as one item among filterRivers.
                    if (!IOfunctions.FileExists(river_file_path) || !MassivesFunctions.ItemExistsInMassiv(IOfunctions.TryReadStringFromFileHundredTimesString(river_file_path), filterRivers))
                    {
                        basin_filter_condition = false;
                    }

                }

                // если заданы виды выловленных рыб, по которым выбираются поездки рыбалки и на выезде не поймали ни одной рыбы из искомых
                boolean fish_filter_condition = true;

                if (filterFishes.length > 0)
                {
                    String fish_file_path = IOfunctions.PathCombine(fishing_path, "Fish.txt");                     // путь к файлу информации о выловленных рыбах данного конкретного выезда

                    // The fish filter starts false, so a trip without Fish.txt is excluded
                    // whenever fishes are selected.
                    fish_filter_condition = false;

                    if (IOfunctions.FileExists(fish_file_path))                         // если в поездке удалось поймать какую-либо рыбу
                    {
                        String[] caught_fishes = IOfunctions.TryReadMassivFromFileHundredTimesStringM(fish_file_path);        // считываем содержимое текущего файла с выловленной рыбой в массив пойманных рыб

                        // One caught species found in filterFishes is enough to pass, so the loop
                        // stops at the first match.
                        for (int k = 0 ; k < caught_fishes.length ; k++)                // пробегаемся по всем видам пойманных рыб (повторяется)
                        {
                            if (MassivesFunctions.ItemExistsInMassiv(caught_fishes[k], filterFishes))    // если данная рыба являлась рыбой-искомой
                            {
                                fish_filter_condition = true;                                   // разрешаем продолжение работы алгоритма
                                break;
                            }
                        }
                    }

                }

                // если заданы месяцы, соответствующие датам поездок рыбалки, по которым выбираются поездки рыбалки и выезд состоялся не в тот месяц
                boolean month_filter_condition = true;

                if (filterMonths.length > 0)                // если пользователь ввёл хотя бы один месяц, по которому должна вестись выборка рыбалок
                {
                    String date_file_path = IOfunctions.PathCombine(fishing_path, "Date.txt");                       // путь к файлу с датой выезда на рыбалку
                    String [] date_file_text = IOfunctions.TryReadMassivFromFileHundredTimesStringM(date_file_path);                   // считываем значение даты из файла
                    // Date.txt must exist and yield at least two items, with the month at index 1.
                    // Otherwise the array access throws. Unlike Basin.txt and Fish.txt, existence
                    // is not checked first.
                    String fishing_month_digits = date_file_text [1];                                                               // месяц выезда в виде цифр


                    // A one-digit month is padded, so "3" becomes "03" before it is compared with
                    // the converted filter months.
                    if (fishing_month_digits.length() == 1)               // если номер месяца нужно преобразовать из одной цифры в две
                    {
                        fishing_month_digits = "0"+fishing_month_digits;    // преобразуем, добавляя ноль
                    }

                    String [] month_digits = new String[filterMonths.length];                // массив с цифровым значением месяцев

                    for (int k = 0 ; k < filterMonths.length ; k++)                 // пробегаемся по указанным в фильтре текстовым названиям месяцев
                    {
                        // Filter names are converted again for every trip. The result depends only
                        // on filterMonths.
                        month_digits[k] = DateFunctions.ConvertFromTextMonthToDigitMonth(filterMonths[k], this);
                    }


                    if (!MassivesFunctions.ItemExistsInMassiv(fishing_month_digits, month_digits))      // если искомого месяца нет в массиве месяцев выгрузки
                    {
                        month_filter_condition = false;
                    }

                    else                    // если искомый месяц есть в массиве месяцев выгрузки
                    {
                        month_filter_condition = true;
                    }
                }

                // A trip whose temperatures span several bars is counted once in each of them. The
                // sum of barSampling can therefore exceed the number of trips.
                for (int j = 0 ; j < anomalous_intervals.length ; j++)      // пробегаемся по всем температурным интервалам, зафиксированным на текущем выезде
                {
                    // если текущий интервал температуры присутствует в массиве интервалов - признаков
                    if (MassivesFunctions.ItemExistsInMassiv(anomalous_intervals[j], nazvania))
                    {

                        // Labels in anomalous_intervals all come from nazvania and are unique, so
                        // this position is the bar index from 0 to 7 used by the switch below.
                        int temp_interval_pos = MassivesFunctions.ItemPositionInMassiv(anomalous_intervals[j], nazvania);  // позиция обнаруженной температуры в массиве интервалов - признаков

                        float current_kl_score = 0;                 // здесь будет храниться текущая оценка клёва выезда

                        // строим путь к папке хранения информации о поклёвках на полученных суточных интервалах
                        String dayintervals_folder_path = IOfunctions.PathCombine(fishing_path, "NibbleIntervals");

                        // если выезд состоялся и на нём были выделены интервалы
                        if (IOfunctions.NumberOfFoldersInFolder(dayintervals_folder_path) > 0)
                        {
                            current_kl_score = DetermineKlevScore2(dayintervals_folder_path);       // определяем оценку клёва на текущем выезде рыбалки

                            // The three filters only gate the accumulation. The score above is
                            // computed for every trip that has nibble intervals.
                            if (month_filter_condition && fish_filter_condition && basin_filter_condition )                                  // при условии, что выезд прошёл все фильтры
                            {
                                switch (temp_interval_pos)              // в зависимости от значения позиции температурного интервала
                                {
                                    case (0) :           // отрицательная температура менее -35
                                    {
                                        // Until the division after the loop, the ...average
                                        // variables hold sums of scores, not averages.
                                        fivesquares = fivesquares + 1;                  // увеличиваем счётчик количества записей
                                        fivesquaresaverage = fivesquaresaverage + current_kl_score;     // увеличиваем сумму оценок
                                        break;
                                    }
                                    case (1) :                  // отрицательная температура от -35 до -31
                                    {
                                        tensquares = tensquares + 1;
                                        tensquaresaverage = tensquaresaverage + current_kl_score;
                                        break;
                                    }
                                    case (2) :                   // отрицательная температура от -30 до -26
                                    {
                                        fifteensquares = fifteensquares + 1;
                                        fifteensquaresaverage = fifteensquaresaverage + current_kl_score;
                                        break;
                                    }
                                    case (3) :                   // отрицательная температура от -25 до -21
                                    {
                                        twentysquares = twentysquares + 1;
                                        twentysquaresaverage = twentysquaresaverage + current_kl_score;
                                        break;
                                    }
                                    case (4) :                   // отрицательная температура от -20 до -16
                                    {
                                        twentyfivesquares = twentyfivesquares + 1;
                                        twentyfivesquaresaverage = twentyfivesquaresaverage + current_kl_score;
                                        break;
                                    }
                                    case (5) :                   // отрицательная температура от -15 до -11
                                    {
                                        twentysixsquares = twentysixsquares + 1;
                                        twentysixsquaresaverage = twentysixsquaresaverage + current_kl_score;
                                        break;
                                    }
                                    case (6) :                   // отрицательная температура от -10 до -6
                                    {
                                        thirtyonesquares = thirtyonesquares + 1;
                                        thirtyonesquaresaverage = thirtyonesquaresaverage + current_kl_score;
                                        break;
                                    }
                                    case (7) :                   // отрицательная температура от -5 до -1
                                    {
                                        more35squares = more35squares + 1;
                                        more35squaresaverage = more35squaresaverage + current_kl_score;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

            }



        }

        // An empty bar is skipped here. Otherwise 0f divided by 0f would give NaN, and the bar
        // keeps 0 instead. Use barSampling to tell an empty bar from a real average of 0.
        if (fivesquares > 0)        // если выборка по данному температурному интервалу не пуста
        {
            fivesquaresaverage = fivesquaresaverage/(float)fivesquares;

            BigDecimal one_bd = new BigDecimal(Float.toString(fivesquaresaverage));         // создаём экземпляр BigDecimal
            // RoundingMode.UP moves away from zero at the first decimal. For example, scores 3, 4
            // and 4 give 11/3 = 3.666..., which becomes 3.7.
            BigDecimal rounded_bd = one_bd.setScale(1, RoundingMode.UP);   // округляем до 1 знака после запятой
            // The stored float is the nearest float to the rounded decimal, for example about 3.7.
            fivesquaresaverage = rounded_bd.floatValue();                   // преобразуем в float для хранения в массиве
        }

        if (tensquares > 0)        // если выборка по данному температурному интервалу не пуста
        {
            tensquaresaverage = tensquaresaverage/(float)tensquares;

            BigDecimal one_bd = new BigDecimal(Float.toString(tensquaresaverage));         // создаём экземпляр BigDecimal
            BigDecimal rounded_bd = one_bd.setScale(1, RoundingMode.UP);   // округляем до 1 знака после запятой
            tensquaresaverage = rounded_bd.floatValue();                   // преобразуем в float для хранения в массиве
        }

        if (fifteensquares > 0)        // если выборка по данному температурному интервалу не пуста
        {
            fifteensquaresaverage = fifteensquaresaverage/(float)fifteensquares;

            BigDecimal one_bd = new BigDecimal(Float.toString(fifteensquaresaverage));         // создаём экземпляр BigDecimal
            BigDecimal rounded_bd = one_bd.setScale(1, RoundingMode.UP);   // округляем до 1 знака после запятой
            fifteensquaresaverage = rounded_bd.floatValue();                   // преобразуем в float для хранения в массиве
        }

        if (twentysquares > 0)        // если выборка по данному температурному интервалу не пуста
        {
            twentysquaresaverage = twentysquaresaverage/(float)twentysquares;

            BigDecimal one_bd = new BigDecimal(Float.toString(twentysquaresaverage));         // создаём экземпляр BigDecimal
            BigDecimal rounded_bd = one_bd.setScale(1, RoundingMode.UP);   // округляем до 1 знака после запятой
            twentysquaresaverage = rounded_bd.floatValue();                   // преобразуем в float для хранения в массиве
        }

        if (twentyfivesquares > 0)        // если выборка по данному температурному интервалу не пуста
        {
            twentyfivesquaresaverage = twentyfivesquaresaverage/(float)twentyfivesquares;

            BigDecimal one_bd = new BigDecimal(Float.toString(twentyfivesquaresaverage));         // создаём экземпляр BigDecimal
            BigDecimal rounded_bd = one_bd.setScale(1, RoundingMode.UP);   // округляем до 1 знака после запятой
            twentyfivesquaresaverage = rounded_bd.floatValue();                   // преобразуем в float для хранения в массиве
        }

        if (twentysixsquares > 0)        // если выборка по данному температурному интервалу не пуста
        {
            twentysixsquaresaverage = twentysixsquaresaverage/(float)twentysixsquares;

            BigDecimal one_bd = new BigDecimal(Float.toString(twentysixsquaresaverage));         // создаём экземпляр BigDecimal
            BigDecimal rounded_bd = one_bd.setScale(1, RoundingMode.UP);   // округляем до 1 знака после запятой
            twentysixsquaresaverage = rounded_bd.floatValue();                   // преобразуем в float для хранения в массиве
        }

        if (thirtyonesquares > 0)        // если выборка по данному температурному интервалу не пуста
        {
            thirtyonesquaresaverage = thirtyonesquaresaverage/(float)thirtyonesquares;

            BigDecimal one_bd = new BigDecimal(Float.toString(thirtyonesquaresaverage));         // создаём экземпляр BigDecimal
            BigDecimal rounded_bd = one_bd.setScale(1, RoundingMode.UP);   // округляем до 1 знака после запятой
            thirtyonesquaresaverage = rounded_bd.floatValue();                   // преобразуем в float для хранения в массиве
        }

        if (more35squares > 0)        // если выборка по данному температурному интервалу не пуста
        {
            more35squaresaverage = more35squaresaverage/(float)more35squares;

            BigDecimal one_bd = new BigDecimal(Float.toString(more35squaresaverage));         // создаём экземпляр BigDecimal
            BigDecimal rounded_bd = one_bd.setScale(1, RoundingMode.UP);   // округляем до 1 знака после запятой
            more35squaresaverage = rounded_bd.floatValue();                   // преобразуем в float для хранения в массиве
        }


        // запоминаем все средние рейтинги и названия столбцов диаграммы

        barNames = MassivesFunctions.ClearMassiv();
        barNames = nazvania;
        // Index i of barSampling and of barValues matches label nazvania[i], from coldest to
        // warmest.
        barSampling = new int[8];                                                       // количество значений в выборке для текущего интервала

        barSampling[0] = fivesquares;
        barSampling[1] = tensquares;
        barSampling[2] = fifteensquares;
        barSampling[3] = twentysquares;
        barSampling[4] = twentyfivesquares;
        barSampling[5] = twentysixsquares;
        barSampling[6] = thirtyonesquares;
        barSampling[7] = more35squares;

        // yName must equal one of the two case labels exactly. For any other value, barValues and
        // verticalScaleRange keep what they held before, while barNames and barSampling are
        // already updated.
        switch (yName)
        {
            case "оценка клёва от 0 до 5":
            {
                barValues = new float[8];                                                       // средние рейтинги


                barValues[0] = fivesquaresaverage;
                barValues[1] = tensquaresaverage;
                barValues[2] = fifteensquaresaverage;
                barValues[3] = twentysquaresaverage;
                barValues[4] = twentyfivesquaresaverage;
                barValues[5] = twentysixsquaresaverage;
                barValues[6] = thirtyonesquaresaverage;
                barValues[7] = more35squaresaverage;

                // In score mode the vertical scale is fixed at 0 to 5.
                verticalScaleRange = 5;         // шкала оценок клёва от 0 до 5

                break;
            }
            case "количество рыбалок":
            {
                barValues = MassivesFunctions.ClearMassivFloat();                               // очищаем массив значений столбцов диаграммы

                barValues = new float[8];                                                       // количество выездов в каждом интервале

                barValues[0] = fivesquares;
                barValues[1] = tensquares;
                barValues[2] = fifteensquares;
                barValues[3] = twentysquares;
                barValues[4] = twentyfivesquares;
                barValues[5] = twentysixsquares;
                barValues[6] = thirtyonesquares;
                barValues[7] = more35squares;

                // In count mode the scale top is the largest count, but never below 5. For
                // example, a largest count of 3 gives 5, and 12 gives 12.
                verticalScaleRange = MassivesFunctions.GetMaxElemFloat(barValues);        // определим интервал значений для линий прорисовки вертикальной шкалы

                if (verticalScaleRange < 5)
                    verticalScaleRange = 5;         // задаём минимальную шкалу

                break;
            }
        }



        // The task is started only after barNames, barSampling, barValues and verticalScaleRange
        // are all set for this call.
        AsyncTaskDrawGistogram task_draw = new AsyncTaskDrawGistogram(this);       // строит гистограмму в потоке
        task_draw.execute("");

   }


    /**
     * Builds 8 bars for non-negative air temperatures: 0 to +5, then five-degree steps up to +35,
     * and above +35. Each bar holds the rounded-up average nibble score or the trip count of the
     * trips that pass all filters.
     */
    private void DrawDiagramAirTemperaturePlus()        // строит гистограмму зависимости клёва от температуры воздуха при положительной температуре
    {
        int [] interval_counts = {0, 0, 0, 0, 0, 0, 0, 0};          // количество выездов в каждом температурном интервале
        // Sums stay int. Only the division below yields a fractional average.
        int [] interval_scores = {0, 0, 0, 0, 0, 0, 0, 0};          // сумма оценок клёва в каждом температурном интервале
        float [] interval_averages = {0, 0, 0, 0, 0, 0, 0, 0};      // средняя оценка клёва в каждом температурном интервале

        String [] nazvania = {"0 - +5", "+6 - +10", "+11 - +15", "+16 - +20", "+21 - +25", "+26 - +30", "+31 - +35", ">+35"};     // названия всех столбцов гистограммы


        for (int i = 0 ; i < fishings.length ; i++)     // пробегаемся по всем выездам рыбалки
        {
            String fishing_path = IOfunctions.PathCombine(FishingsDirectory, fishings[i]);     // получаем путь к папке хранения данных конкретного выезда рыбалки
            String temper1_path = IOfunctions.PathCombine(fishing_path, "AirTemperature1.txt"); // путь к файлу с первым значением температуры воздуха
            String temper2_path = IOfunctions.PathCombine(fishing_path, "AirTemperature2.txt"); // путь к файлу со вторым значением температуры воздуха

            if (IOfunctions.FileExists(temper1_path) || IOfunctions.FileExists(temper2_path))       // если для выезда записана хотя бы одна температура воздуха
            {
                String [] anomalous_intervals = {};

                // The two results differ exactly when one of the two files is present. The case
                // with neither file is already excluded above.
                if (IOfunctions.FileExists(temper1_path) != IOfunctions.FileExists(temper2_path))    // если записано только одно значение температуры
                {
                    // Whichever single file exists is read. It is treated like a one-point range.
                    String single_path = IOfunctions.FileExists(temper1_path) ? temper1_path : temper2_path;        // путь к единственному файлу с температурой
                    // The file must hold a plain integer, or Integer.valueOf throws
                    // NumberFormatException. A negative value matches no bar, and the trip is not
                    // counted.
                    int temper_file = Integer.valueOf(IOfunctions.TryReadStringFromFileHundredTimesString(single_path));      // числовое значение температуры

                    // добавляем название интервала, в который попадает зафиксированная температура воздуха
                    if (temper_file >= 0 && temper_file <= 5)
                    {
                        anomalous_intervals = MassivesFunctions.AddItemToEndOfMassiv(anomalous_intervals, nazvania[0]);
                    }
                    else if (temper_file >= 6 && temper_file <= 10)
                    {
                        anomalous_intervals = MassivesFunctions.AddItemToEndOfMassiv(anomalous_intervals, nazvania[1]);
                    }
                    else if (temper_file >= 11 && temper_file <= 15)
                    {
                        anomalous_intervals = MassivesFunctions.AddItemToEndOfMassiv(anomalous_intervals, nazvania[2]);
                    }
                    else if (temper_file >= 16 && temper_file <= 20)
                    {
                        anomalous_intervals = MassivesFunctions.AddItemToEndOfMassiv(anomalous_intervals, nazvania[3]);
                    }
                    else if (temper_file >= 21 && temper_file <= 25)
                    {
                        anomalous_intervals = MassivesFunctions.AddItemToEndOfMassiv(anomalous_intervals, nazvania[4]);
                    }
                    else if (temper_file >= 26 && temper_file <= 30)
                    {
                        anomalous_intervals = MassivesFunctions.AddItemToEndOfMassiv(anomalous_intervals, nazvania[5]);
                    }
                    else if (temper_file >= 31 && temper_file <= 35)
                    {
                        anomalous_intervals = MassivesFunctions.AddItemToEndOfMassiv(anomalous_intervals, nazvania[6]);
                    }
                    else if (temper_file > 35)
                    {
                        anomalous_intervals = MassivesFunctions.AddItemToEndOfMassiv(anomalous_intervals, nazvania[7]);
                    }
                }

                else                                                    // если записаны оба значения температуры, берём в расчёт весь диапазон между ними
                {
                    int temper1_file = Integer.valueOf(IOfunctions.TryReadStringFromFileHundredTimesString(temper1_path));      // числовое значение первой температуры
                    int temper2_file = Integer.valueOf(IOfunctions.TryReadStringFromFileHundredTimesString(temper2_path));      // числовое значение второй температуры

                    int cycletemper1pos;      // позиция первого значения температуры интервалов внутри цикла
                    int cycletemper2pos;      // позиция второго значения температуры интервалов внутри цикла

                    // Bar index of the first temperature: 0 to 7 for the steps up to ">+35", and
                    // -1 for a negative value.
                    if (temper1_file >= 0 && temper1_file <= 5) cycletemper1pos = 0;
                    else if (temper1_file >= 6 && temper1_file <= 10) cycletemper1pos = 1;
                    else if (temper1_file >= 11 && temper1_file <= 15) cycletemper1pos = 2;
                    else if (temper1_file >= 16 && temper1_file <= 20) cycletemper1pos = 3;
                    else if (temper1_file >= 21 && temper1_file <= 25) cycletemper1pos = 4;
                    else if (temper1_file >= 26 && temper1_file <= 30) cycletemper1pos = 5;
                    else if (temper1_file >= 31 && temper1_file <= 35) cycletemper1pos = 6;
                    else if (temper1_file > 35) cycletemper1pos = 7;
                    else cycletemper1pos = -1;          // отрицательная температура - диапазон начинается до первого столбца

                    if (temper2_file >= 0 && temper2_file <= 5) cycletemper2pos = 0;
                    else if (temper2_file >= 6 && temper2_file <= 10) cycletemper2pos = 1;
                    else if (temper2_file >= 11 && temper2_file <= 15) cycletemper2pos = 2;
                    else if (temper2_file >= 16 && temper2_file <= 20) cycletemper2pos = 3;
                    else if (temper2_file >= 21 && temper2_file <= 25) cycletemper2pos = 4;
                    else if (temper2_file >= 26 && temper2_file <= 30) cycletemper2pos = 5;
                    else if (temper2_file >= 31 && temper2_file <= 35) cycletemper2pos = 6;
                    else if (temper2_file > 35) cycletemper2pos = 7;
                    else                        // вторая температура отрицательная - не добавляем ни одного интервала
                    {
                        // Both positions set to -1 make the loop visit only index -1, which the
                        // guard below skips, so no bar is added.
                        cycletemper1pos = -1;
                        cycletemper2pos = -1;
                    }

                    // Bars from cycletemper1pos through cycletemper2pos are added, inclusive. For
                    // example, -10 and +12 give -1 and 2, so bars 0, 1 and 2 are added and index
                    // -1 is skipped. If the first temperature's bar is above the second's, nothing
                    // is added.
                    for (int j = cycletemper1pos ; j < cycletemper2pos+1 ; j++)        // пробегаемся по всем интервалам, попадающим в введённый диапазон
                    {
                        // Index -1 stands for "below zero" and has no bar. Skipping it is what
                        // allows a negative start.
                        if (j > -1)             // отрицательные температуры на этой гистограмме не отображаются
                            anomalous_intervals = MassivesFunctions.AddItemToEndOfMassiv(anomalous_intervals, nazvania[j]);
                    }
                }


                // фильтр по рекам
                boolean basin_filter_condition = true;

                if (filterRivers.length > 0)
                {
                    String river_file_path = IOfunctions.PathCombine(fishing_path, "Basin.txt");

                    // A missing Basin.txt excludes the trip whenever rivers are selected.
                    if (!IOfunctions.FileExists(river_file_path) || !MassivesFunctions.ItemExistsInMassiv(IOfunctions.TryReadStringFromFileHundredTimesString(river_file_path), filterRivers))
                    {
                        basin_filter_condition = false;
                    }
                }

                // фильтр по выловленным рыбам
                boolean fish_filter_condition = true;

                if (filterFishes.length > 0)
                {
                    String fish_file_path = IOfunctions.PathCombine(fishing_path, "Fish.txt");

                    // Starts false, so a trip without Fish.txt fails the filter when fishes are
                    // selected.
                    fish_filter_condition = false;

                    if (IOfunctions.FileExists(fish_file_path))
                    {
                        String[] caught_fishes = IOfunctions.TryReadMassivFromFileHundredTimesStringM(fish_file_path);

                        for (int k = 0 ; k < caught_fishes.length ; k++)
                        {
                            if (MassivesFunctions.ItemExistsInMassiv(caught_fishes[k], filterFishes))
                            {
                                fish_filter_condition = true;
                                break;
                            }
                        }
                    }
                }

                // фильтр по месяцам
                boolean month_filter_condition = true;

                // If the filter is set, Date.txt must yield at least two items, with the month at
                // index 1.
                if (filterMonths.length > 0)
                {
                    String fishing_month_digits = IOfunctions.TryReadMassivFromFileHundredTimesStringM(IOfunctions.PathCombine(fishing_path, "Date.txt"))[1];     // месяц выезда в виде цифр

                    // A one-digit month is padded to two digits, so "3" becomes "03".
                    if (fishing_month_digits.length() == 1)
                    {
                        fishing_month_digits = "0"+fishing_month_digits;
                    }

                    String [] month_digits = new String[filterMonths.length];

                    for (int k = 0 ; k < filterMonths.length ; k++)
                    {
                        month_digits[k] = DateFunctions.ConvertFromTextMonthToDigitMonth(filterMonths[k], this);
                    }

                    month_filter_condition = MassivesFunctions.ItemExistsInMassiv(fishing_month_digits, month_digits);
                }

                for (int j = 0 ; j < anomalous_intervals.length ; j++)      // пробегаемся по всем температурным интервалам, зафиксированным на текущем выезде
                {
                    if (MassivesFunctions.ItemExistsInMassiv(anomalous_intervals[j], nazvania))
                    {
                        int temp_interval_pos = MassivesFunctions.ItemPositionInMassiv(anomalous_intervals[j], nazvania);

                        String dayintervals_folder_path = IOfunctions.PathCombine(fishing_path, "NibbleIntervals");

                        if (IOfunctions.NumberOfFoldersInFolder(dayintervals_folder_path) > 0)
                        {
                            // The result is stored as an int here. Sums in interval_scores are
                            // therefore whole numbers until they are divided.
                            int current_kl_score = DetermineKlevScore2(dayintervals_folder_path);       // оценка клёва на текущем выезде рыбалки

                            if (month_filter_condition && fish_filter_condition && basin_filter_condition)
                            {
                                // A trip is added once to every bar its temperature range covers.
                                interval_counts[temp_interval_pos]++;
                                interval_scores[temp_interval_pos] += current_kl_score;
                            }
                        }
                    }
                }
            }
        }

        for (int k = 0 ; k < 8 ; k++)       // считаем средние оценки с округлением вверх до 1 знака
        {
            // A bar with no trips is not divided and keeps an average of 0.
            if (interval_counts[k] > 0)
            {
                // The cast to float comes before the division. Without it, integer division would
                // turn 7/2 into 3 instead of 3.5.
                interval_averages[k] = (float) interval_scores[k] / interval_counts[k];
                // Rounds away from zero to one decimal, so 3.5 stays 3.5 and 11/3 becomes 3.7.
                interval_averages[k] = new BigDecimal(Float.toString(interval_averages[k])).setScale(1, RoundingMode.UP).floatValue();
            }
        }

        barNames = MassivesFunctions.ClearMassiv();
        barNames = nazvania;
        // barSampling holds the per-bar trip counts in both modes, index-aligned with nazvania.
        barSampling = interval_counts;

        switch (yName)
        {
            case "оценка клёва от 0 до 5":
            {
                // Score mode shows the rounded averages. Empty bars show 0.
                barValues = interval_averages;
                verticalScaleRange = 5;
                break;
            }
            case "количество рыбалок":
            {
                barValues = MassivesFunctions.ClearMassivFloat();
                barValues = new float[8];

                for (int k = 0 ; k < 8 ; k++)
                {
                    barValues[k] = interval_counts[k];
                }

                // In count mode the scale top is the largest count, with a minimum of 5. For
                // example, counts with a largest value of 2 give 5.
                verticalScaleRange = MassivesFunctions.GetMaxElemFloat(barValues);

                if (verticalScaleRange < 5)
                    verticalScaleRange = 5;         // задаём минимальную шкалу

                break;
            }
        }

        // The task is started only after all bar fields are set for this call.
        AsyncTaskDrawGistogram task_draw = new AsyncTaskDrawGistogram(this);       // строит гистограмму в потоке
        task_draw.execute("");
    }

    /**
     * Builds the air-humidity histogram. A fishing with two humidity values is counted once in
     * every range from the first value's range to the second's. Because of this, the bar counts
     * can add up to more than the number of fishings.
     */
    private void DrawDiagramHumidity()
    {
        int[] allCount = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
        int[] allScore = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
        float[] scoreAverage = new float[]{0, 0, 0, 0, 0, 0, 0, 0}; //здесь уже нужны float
        // The first two ranges span 20 points each, the rest 10 each. The label text is also used
        // to find the bar index later, so the labels must stay unique.
        String[] humidityRanges = new String[8];
        humidityRanges[0] = "0 - 20";
        humidityRanges[1] = "21 - 40";
        humidityRanges[2] = "41 - 50";
        humidityRanges[3] = "51 - 60";
        humidityRanges[4] = "61 - 70";
        humidityRanges[5] = "71 - 80";
        humidityRanges[6] = "81 - 90";
        humidityRanges[7] = "91 - 100";

        for (int i = 0; i < fishings.length; i++)  //переберем рыбалки
        {
            String headerFolder = IOfunctions.PathCombine(FishingsDirectory, fishings[i]);
            String filePath1 = IOfunctions.PathCombine(headerFolder, "AirHumidity1.txt"); //файл первой влажности воздуха для рыбалки
            String filePath2 = IOfunctions.PathCombine(headerFolder, "AirHumidity2.txt"); //файл второй влажности воздуха для рыбалки
            if (IOfunctions.FileExists(filePath1) || IOfunctions.FileExists(filePath2)) //если для рыбалки определена влажность воздуха
            {
                int humidity1 = 0; //это первая влажность для рыбалки
                int humidity2 = 0; //а это вторая влажность. Если заданы обе, то учитываются все диапазоны между ними
                String[] dateStrings = new String[0]; //диапазоны влажности, в которые попадает рыбалка

                if (IOfunctions.FileExists(filePath1) && !IOfunctions.FileExists(filePath2)) //если задана только одна влажность
                {
                    String humidityFileString = IOfunctions.TryReadStringFromFileHundredTimesString(filePath1);
                    // Integer.valueOf throws NumberFormatException if the file does not hold a
                    // plain integer.
                    humidity1 = Integer.valueOf(humidityFileString);
                    // Any value below 21, including negative ones, goes to the first bar. A value
                    // above 100 matches no range, and the fishing adds nothing.
                    if (humidity1 < 21)
                        dateStrings = MassivesFunctions.AddItemToEndOfMassiv(dateStrings, humidityRanges[0]);
                    else if (humidity1 >= 21 && humidity1 <= 40)
                        dateStrings = MassivesFunctions.AddItemToEndOfMassiv(dateStrings, humidityRanges[1]);
                    else if (humidity1 >= 41 && humidity1 <= 50)
                        dateStrings = MassivesFunctions.AddItemToEndOfMassiv(dateStrings, humidityRanges[2]);
                    else if (humidity1 >= 51 && humidity1 <= 60)
                        dateStrings = MassivesFunctions.AddItemToEndOfMassiv(dateStrings, humidityRanges[3]);
                    else if (humidity1 >= 61 && humidity1 <= 70)
                        dateStrings = MassivesFunctions.AddItemToEndOfMassiv(dateStrings, humidityRanges[4]);
                    else if (humidity1 >= 71 && humidity1 <= 80)
                        dateStrings = MassivesFunctions.AddItemToEndOfMassiv(dateStrings, humidityRanges[5]);
                    else if (humidity1 >= 81 && humidity1 <= 90)
                        dateStrings = MassivesFunctions.AddItemToEndOfMassiv(dateStrings, humidityRanges[6]);
                    else if (humidity1 >= 91 && humidity1 <= 100)
                        dateStrings = MassivesFunctions.AddItemToEndOfMassiv(dateStrings, humidityRanges[7]);
                }
                else if (!IOfunctions.FileExists(filePath1) && IOfunctions.FileExists(filePath2)) //если задана только вторая влажность
                {
                    String humidityFileString1 = IOfunctions.TryReadStringFromFileHundredTimesString(filePath2); //в этом случае влажность читается из файла второй влажности
                    humidity1 = Integer.valueOf(humidityFileString1);
                    if (humidity1 < 21)
                        dateStrings = MassivesFunctions.AddItemToEndOfMassiv(dateStrings, humidityRanges[0]);
                    else if (humidity1 >= 21 && humidity1 <= 40)
                        dateStrings = MassivesFunctions.AddItemToEndOfMassiv(dateStrings, humidityRanges[1]);
                    else if (humidity1 >= 41 && humidity1 <= 50)
                        dateStrings = MassivesFunctions.AddItemToEndOfMassiv(dateStrings, humidityRanges[2]);
                    else if (humidity1 >= 51 && humidity1 <= 60)
                        dateStrings = MassivesFunctions.AddItemToEndOfMassiv(dateStrings, humidityRanges[3]);
                    else if (humidity1 >= 61 && humidity1 <= 70)
                        dateStrings = MassivesFunctions.AddItemToEndOfMassiv(dateStrings, humidityRanges[4]);
                    else if (humidity1 >= 71 && humidity1 <= 80)
                        dateStrings = MassivesFunctions.AddItemToEndOfMassiv(dateStrings, humidityRanges[5]);
                    else if (humidity1 >= 81 && humidity1 <= 90)
                        dateStrings = MassivesFunctions.AddItemToEndOfMassiv(dateStrings, humidityRanges[6]);
                    else if (humidity1 >= 91 && humidity1 <= 100)
                        dateStrings = MassivesFunctions.AddItemToEndOfMassiv(dateStrings, humidityRanges[7]);
                }
                else  //если заданы две влажности
                {
                    String humidityFileString1 = IOfunctions.TryReadStringFromFileHundredTimesString(filePath1); //для первой влажности
                    String humidityFileString2 = IOfunctions.TryReadStringFromFileHundredTimesString(filePath2); //для второй влажности
                    int i1 = 0, i2 = 0;

                    //найти первое попадание диапазона
                    humidity1 = Integer.valueOf(humidityFileString1);
                    // An index left at 0 means the first range, so values below 21 start the span
                    // at "0 - 20".
                    double dh = (double) humidity1;
                    if (dh >= 21)
                    {
                        if (dh >= 21 && dh <= 40)
                            i1 = 1;                        //21 - 40
                        else if (dh >= 41 && dh <= 50)
                            i1 = 2;                        //41 - 50
                        else if (dh >= 51 && dh <= 60)
                            i1 = 3;                        //51 - 60
                        else if (dh >= 61 && dh <= 70)
                            i1 = 4;                        //61 - 70
                        else if (dh >= 71 && dh <= 80)
                            i1 = 5;                        //71 - 80
                        else if (dh >= 81 && dh <= 90)
                            i1 = 6;                        //81 - 90
                        else if (dh >= 91 && dh <= 100)
                            i1 = 7;                        //91 - 100
                    }

                    //найти второе попадание диапазона
                    humidity2 = Integer.valueOf(humidityFileString2);
                    double dh2 = (double) humidity2;
                    if (dh2 >= 21)
                    {
                        if (dh2 >= 21 && dh2 <= 40)
                            i2 = 1;                        //21 - 40
                        else if (dh2 >= 41 && dh2 <= 50)
                            i2 = 2;                        //41 - 50
                        else if (dh2 >= 51 && dh2 <= 60)
                            i2 = 3;                        //51 - 60
                        else if (dh2 >= 61 && dh2 <= 70)
                            i2 = 4;                        //61 - 70
                        else if (dh2 >= 71 && dh2 <= 80)
                            i2 = 5;                        //71 - 80
                        else if (dh2 >= 81 && dh2 <= 90)
                            i2 = 6;                        //81 - 90
                        else if (dh2 >= 91)
                            i2 = 7;                        //91 - 100
                    }

                    // The span is inclusive at both ends. Example: 35 and 65 give i1 = 1 and i2 =
                    // 4, which adds "21 - 40", "41 - 50", "51 - 60" and "61 - 70". If the first
                    // value falls in a higher range than the second, the loop adds nothing.
                    for (int k = i1; k < i2 + 1; k++)
                    {
                        dateStrings = MassivesFunctions.AddItemToEndOfMassiv(dateStrings, humidityRanges[k]);
                    }
                }

                //здесь нужно проверить, выполняются ли условия filter запроса

                //фильтр по водоёму (водоёмам)
                Boolean basinOk = true;
                // The filters are evaluated once per fishing, before the range loop, so every
                // range of that fishing passes or fails together.
                if(filterRivers.length>0)
                {
                    basinOk = false;  //рыбалка проходит фильтр, только если её водоём есть в фильтре
                    String path = IOfunctions.PathCombine(headerFolder, "Basin.txt");
                    // With a basin filter set, a fishing that has no Basin.txt is excluded.
                    if(IOfunctions.FileExists(path))
                        if (MassivesFunctions.ItemExistsInMassiv(IOfunctions.TryReadStringFromFileHundredTimesString(path), filterRivers))
                            basinOk = true;
                }

                //фильтр по рыбе (рыбам)
                Boolean fishOk = true;
                if(filterFishes.length>0)
                {
                    fishOk = false;
                    String filename = IOfunctions.PathCombine(headerFolder, "Fish.txt");
                    // With a fish filter set, a fishing that has no Fish.txt is excluded.
                    if(IOfunctions.FileExists(filename))
                    {
                        String[] strs = IOfunctions.TryReadMassivFromFileHundredTimesStringM(filename);
                        for (int k = 0; k < strs.length; k++)
                        {
                            if (MassivesFunctions.ItemExistsInMassiv(strs[k], filterFishes)) //достаточно первой же рыбы, которая есть в фильтре
                            {
                                fishOk = true;
                                break;
                            }
                        }
                    }
                }

                //фильтр по месяцам
                Boolean monthOk = true; //если фильтр по месяцам пустой, рыбалка проходит всегда
                if(filterMonths.length>0)  //если фильтр по месяцам есть (если массив месяцев не пустой)
                {
                    String filename = IOfunctions.PathCombine(headerFolder, "Date.txt");
                    // Element 1 of Date.txt is taken as the month.
                    String date = IOfunctions.TryReadMassivFromFileHundredTimesStringM(filename)[1]; //месяц рыбалки
                    // The month is padded to two digits so that, for example, "4" becomes "04"
                    // before being compared with the converted filter months.
                    if (date.length() == 1) date = "0" + date; //здесь у date цифровой месяц вида 12 или 04
                    monthOk = false; //рыбалка проходит фильтр, только если её месяц есть в фильтре

                    //сейчас в массиве filterMonths текстовые месяцы, нужно привести к цифровым и сохранить в новый массив
                    String[] strs = new String[filterMonths.length];
                    for(int k = 0; k < filterMonths.length; k++)
                    {
                        strs[k] = DateFunctions.ConvertFromTextMonthToDigitMonth(filterMonths[k], this);
                    }

                    if(MassivesFunctions.ItemExistsInMassiv( date, strs)) monthOk = true;
                }

                for(int j = 0; j<dateStrings.length; j++) //размерность dateStrings как раз количество диапазонов влажности для рыбалки
                {
                    String dateString = dateStrings[j];
                    // Every entry of dateStrings is copied from humidityRanges, so the lookup
                    // finds it. The position k then indexes allCount and allScore.
                    if (MassivesFunctions.ItemExistsInMassiv(dateString, humidityRanges)) //проверка, есть ли в имеющихся диапазонах такое значение
                    {
                        int k = MassivesFunctions.ItemPositionInMassiv(dateString, humidityRanges);
                        String path = IOfunctions.PathCombine(headerFolder, "NibbleIntervals");
                        // A fishing with no subfolders in NibbleIntervals has no score and is not
                        // counted in any bar, even if it passes the filters.
                        if (IOfunctions.NumberOfFoldersInFolder(path) > 0) //если для рыбалки есть оценка клёва
                        {
                            int score = DetermineKlevScore2(path);
                            if (monthOk && basinOk && fishOk) //если рыбалка проходит по месяцу, по рыбе и по водоёму, то суммируем в массивы allCount и allScore
                            {
                                allCount[k]++;
                                allScore[k] += score;
                            }
                        }
                    }
                }
            }
        }

        //вычислим оценку клёва для всех рыбалок
        for (int i = 0; i < allScore.length; i++)
        {
            // Ranges with no fishings keep an average of 0. This guard also avoids dividing by
            // zero.
            if (Float.valueOf(allCount[i]) > 0)
            {
                scoreAverage[i] = Float.valueOf(allScore[i]) / allCount[i];                                          //оценка клёва
                // RoundingMode.UP rounds away from zero at one decimal place. Example: a total of
                // 7 over 3 fishings gives 2.333…, which becomes 2.4.
                scoreAverage[i] = new BigDecimal(Float.toString(scoreAverage[i])).setScale(1, RoundingMode.UP).floatValue(); //округление до 1

            }
        }

        barNames = MassivesFunctions.ClearMassiv();
        barNames = humidityRanges; //подписи под столбиками по ОХ

        // barSampling shares this array with allCount; no copy is made.
        barSampling = allCount; //количество рыбалок, соответствующее каждому столбику

        switch (yName)
        {
            case "оценка клёва от 0 до 5":
                barValues = scoreAverage;
                verticalScaleRange = 5.00f;
                break;

            case "количество рыбалок":
                barValues = MassivesFunctions.ClearMassivFloat();
                barValues = new float[8];
                for(int i=0; i<8; i++) barValues[i] = allCount[i];  //теперь в качестве высот столбов count
                // Example: if the largest count is 3, the scale is raised to 5; if it is 12, the
                // scale stays 12.
                verticalScaleRange = MassivesFunctions.GetMaxElemFloat(barValues);

                if(verticalScaleRange < 5.00f) verticalScaleRange = 5.00f;
                break;
        }

        // Drawing is started only after every bar field has been set, because the task reads those
        // fields.
        AsyncTaskDrawGistogram asyncTaskDrawGistogram = new AsyncTaskDrawGistogram(StatisticsActivity.this);
        asyncTaskDrawGistogram.execute(""); //рисуем гистограммы
    }

    /**
     * Builds the water-temperature histogram with six ranges. It follows the same counting,
     * filtering and averaging rules as the humidity histogram. The array names match that method,
     * but here they hold temperatures.
     */
    private void DrawDiagramWaterTemperature()
    {
        int[] allCount = new int[]{0, 0, 0, 0, 0, 0};
        int[] allScore = new int[]{0, 0, 0, 0, 0, 0};
        float[] scoreAverage = new float[]{0, 0, 0, 0, 0, 0};
        String[] humidityRanges = new String[6];
        humidityRanges[0] =  "0 - +5";
        humidityRanges[1] =  "+6 - +10";
        humidityRanges[2] =  "+11 - +15";
        humidityRanges[3] =  "+16 - +20";
        humidityRanges[4] =  "+21 - +25";
        // The last range has no upper bound. Temperatures below 0 have no range.
        humidityRanges[5] =  ">+25";

        for (int i = 0; i < fishings.length; i++)  //переберем рыбалки
        {
            String headerFolder = IOfunctions.PathCombine(FishingsDirectory, fishings[i]);
            String filePath1 = IOfunctions.PathCombine(headerFolder, "WaterTemperature1.txt"); //файл первой температуры воды для рыбалки
            String filePath2 = IOfunctions.PathCombine(headerFolder, "WaterTemperature2.txt"); //файл второй температуры воды для рыбалки
            if (IOfunctions.FileExists(filePath1)||IOfunctions.FileExists(filePath2)) //если для рыбалки определена температура воды
            {
                int humidity1 = 0; //это первая температура воды для рыбалки
                int humidity2 = 0; //а это вторая температура. Если заданы обе, то учитываются все диапазоны между ними
                String[] quotes = new String[0]; //диапазоны температуры, в которые попадает рыбалка

                if (IOfunctions.FileExists(filePath1) && !IOfunctions.FileExists(filePath2)) //если задана только одна температура
                {
                    String humidityFileString = IOfunctions.TryReadStringFromFileHundredTimesString(filePath1);
                    humidity1 = Integer.valueOf(humidityFileString);
                    // A single temperature below 0 matches no range, and the fishing adds nothing.
                    if (humidity1 >= 0 && humidity1 <= 5)
                        quotes = MassivesFunctions.AddItemToEndOfMassiv(quotes, humidityRanges[0]);
                    else if (humidity1 >= 6 && humidity1 <= 10)
                        quotes = MassivesFunctions.AddItemToEndOfMassiv(quotes, humidityRanges[1]);
                    else if (humidity1 >= 11 && humidity1 <= 15)
                        quotes = MassivesFunctions.AddItemToEndOfMassiv(quotes, humidityRanges[2]);
                    else if (humidity1 >= 16 && humidity1 <= 20)
                        quotes = MassivesFunctions.AddItemToEndOfMassiv(quotes, humidityRanges[3]);
                    else if (humidity1 >= 21 && humidity1 <= 25)
                        quotes = MassivesFunctions.AddItemToEndOfMassiv(quotes, humidityRanges[4]);
                    else if (humidity1 > 25)
                        quotes = MassivesFunctions.AddItemToEndOfMassiv(quotes, humidityRanges[5]);
                }
                else if (!IOfunctions.FileExists(filePath1) && IOfunctions.FileExists(filePath2)) //если задана только вторая температура
                {
                    String humidityFileString1 = IOfunctions.TryReadStringFromFileHundredTimesString(filePath2); //в этом случае температура читается из файла второй температуры
                    humidity1 = Integer.valueOf(humidityFileString1);
                    if (humidity1 >= 0 && humidity1 <= 5)
                        quotes = MassivesFunctions.AddItemToEndOfMassiv(quotes, humidityRanges[0]);
                    else if (humidity1 >= 6 && humidity1 <= 10)
                        quotes = MassivesFunctions.AddItemToEndOfMassiv(quotes, humidityRanges[1]);
                    else if (humidity1 >= 11 && humidity1 <= 15)
                        quotes = MassivesFunctions.AddItemToEndOfMassiv(quotes, humidityRanges[2]);
                    else if (humidity1 >= 16 && humidity1 <= 20)
                        quotes = MassivesFunctions.AddItemToEndOfMassiv(quotes, humidityRanges[3]);
                    else if (humidity1 >= 21 && humidity1 <= 25)
                        quotes = MassivesFunctions.AddItemToEndOfMassiv(quotes, humidityRanges[4]);
                    else if (humidity1 > 25)
                        quotes = MassivesFunctions.AddItemToEndOfMassiv(quotes, humidityRanges[5]);
                }
                else  //если заданы две температуры
                {
                    String humidityFileString1 = IOfunctions.TryReadStringFromFileHundredTimesString(filePath1);
                    String humidityFileString2 = IOfunctions.TryReadStringFromFileHundredTimesString(filePath2);
                    int i1 = 0, i2 = 0;

                    //найти первое попадание диапазона
                    humidity1 = Integer.valueOf(humidityFileString1);
                    if (humidity1 >= 0 && humidity1 <= 5)
                        i1 = 0; //0 - +5
                    else if (humidity1 >= 6 && humidity1 <= 10)
                        i1 = 1; //6 - 10
                    else if (humidity1 >= 11 && humidity1 <= 15)
                        i1 = 2; //11 - 15
                    else if (humidity1 >= 16 && humidity1 <= 20)
                        i1 = 3; //16 - 20
                    else if (humidity1 >= 21 && humidity1 <= 25)
                        i1 = 4; //21 - 25
                    else if (humidity1 >= 26)
                        i1 = 5; //>25
                    else i1 = -1; //температура ниже всех диапазонов

                    //найти второе попадание диапазона
                    humidity2 = Integer.valueOf(humidityFileString2);
                    if (humidity2 >= 0 && humidity2 <= 5)
                        i2 = 0; //0 - +5
                    else if (humidity2 >= 6 && humidity2 <= 10)
                        i2 = 1; //6 - 10
                    else if (humidity2 >= 11 && humidity2 <= 15)
                        i2 = 2; //11 - 15
                    else if (humidity2 >= 16 && humidity2 <= 20)
                        i2 = 3; //16 - 20
                    else if (humidity2 >= 21 && humidity2 <= 25)
                        i2 = 4; //21 - 25
                    else if (humidity2 >= 26)
                        i2 = 5; //>25
                    else
                    {
                        // A second temperature below zero forces the span to -1..0. Only "0 - +5"
                        // is then added, whatever the first temperature was.
                        i1 = -1;
                        i2 = 0;
                    }

                    // The span is inclusive. Example: 4 and 17 give i1 = 0 and i2 = 3, which adds
                    // the first four ranges. If i1 is greater than i2, the loop adds nothing.
                    for (int k = i1; k < i2 + 1; k++)
                    {
                        // This skips the -1 marker, which is not a valid index into
                        // humidityRanges.
                        if (k > -1) quotes = MassivesFunctions.AddItemToEndOfMassiv(quotes, humidityRanges[k]);
                    }
                }

                //здесь нужно проверить, выполняются ли условия filter запроса

                //фильтр по водоёму (водоёмам)
                Boolean basinOk = true;
                if(filterRivers.length>0)
                {
                    basinOk = false;  //рыбалка проходит фильтр, только если её водоём есть в фильтре
                    String path = IOfunctions.PathCombine(headerFolder, "Basin.txt");
                    if(IOfunctions.FileExists(path))
                        if (MassivesFunctions.ItemExistsInMassiv(IOfunctions.TryReadStringFromFileHundredTimesString(path), filterRivers))
                            basinOk = true;
                }

                //фильтр по рыбе (рыбам)
                Boolean fishOk = true;
                if(filterFishes.length>0)
                {
                    fishOk = false;
                    String filename = IOfunctions.PathCombine(headerFolder, "Fish.txt");
                    if(IOfunctions.FileExists(filename))
                    {
                        String[] strs = IOfunctions.TryReadMassivFromFileHundredTimesStringM(filename);
                        for (int k = 0; k < strs.length; k++)
                        {
                            if (MassivesFunctions.ItemExistsInMassiv(strs[k], filterFishes)) //достаточно первой же рыбы, которая есть в фильтре
                            {
                                fishOk = true;
                                break;
                            }
                        }
                    }
                }

                //фильтр по месяцам
                Boolean monthOk = true; //если фильтр по месяцам пустой, рыбалка проходит всегда
                if(filterMonths.length>0)  //если фильтр по месяцам есть (если массив месяцев не пустой)
                {
                    String filename = IOfunctions.PathCombine(headerFolder, "Date.txt");
                    String date = IOfunctions.TryReadMassivFromFileHundredTimesStringM(filename)[1]; //месяц рыбалки
                    if (date.length() == 1) date = "0" + date; //здесь у date цифровой месяц вида 12 или 04
                    monthOk = false; //рыбалка проходит фильтр, только если её месяц есть в фильтре

                    //сейчас в массиве filterMonths текстовые месяцы, нужно привести к цифровым и сохранить в новый массив
                    String[] strs = new String[filterMonths.length];
                    for(int k = 0; k < filterMonths.length; k++)
                    {
                        strs[k] = DateFunctions.ConvertFromTextMonthToDigitMonth(filterMonths[k], this);
                    }

                    if(MassivesFunctions.ItemExistsInMassiv( date, strs)) monthOk = true;
                }

                for(int j = 0; j<quotes.length; j++)
                {
                    String dateString = quotes[j];
                    // Every entry of quotes is copied from humidityRanges, so the lookup finds it.
                    // The position k then indexes allCount and allScore.
                    if (MassivesFunctions.ItemExistsInMassiv(dateString, humidityRanges)) //проверка, есть ли в имеющихся диапазонах такое значение
                    {
                        int k = MassivesFunctions.ItemPositionInMassiv(dateString, humidityRanges);
                        String path = IOfunctions.PathCombine(headerFolder, "NibbleIntervals");
                        if (IOfunctions.NumberOfFoldersInFolder(path) > 0) //если для рыбалки есть оценка клёва
                        {
                            int score = DetermineKlevScore2(path);
                            if (monthOk && basinOk && fishOk) //если рыбалка проходит по месяцу, по рыбе и по водоёму, то суммируем в массивы allCount и allScore
                            {
                                allCount[k]++;
                                allScore[k] += score;
                            }
                        }
                    }
                }
            }
        }

        //вычислим оценку клёва для всех рыбалок
        for (int i = 0; i < allScore.length; i++)
        {
            if (Float.valueOf(allCount[i]) > 0)
            {
                scoreAverage[i] = Float.valueOf(allScore[i]) / allCount[i];                                          //оценка клёва
                // This rounds away from zero at one decimal place. Example: a total of 9 over 4
                // fishings gives 2.25, which becomes 2.3.
                scoreAverage[i] = new BigDecimal(Float.toString(scoreAverage[i])).setScale(1, RoundingMode.UP).floatValue(); //округление до 1

            }
        }

        barNames = MassivesFunctions.ClearMassiv();
        barNames = humidityRanges; //подписи под столбиками по ОХ

        barSampling = allCount; //количество рыбалок, соответствующее каждому столбику

        switch (yName)
        {
            case "оценка клёва от 0 до 5":
                barValues = scoreAverage;
                verticalScaleRange = 5.00f;
                break;

            case "количество рыбалок":
                barValues = MassivesFunctions.ClearMassivFloat();
                barValues = new float[6];
                for(int i=0; i<6; i++) barValues[i] = allCount[i];  //теперь в качестве высот столбов count
                // The scale is the largest count, but never below 5, so small counts do not
                // stretch the bars to full height.
                verticalScaleRange = MassivesFunctions.GetMaxElemFloat(barValues);

                if(verticalScaleRange < 5.00f) verticalScaleRange = 5.00f;
                break;
        }

        AsyncTaskDrawGistogram asyncTaskDrawGistogram = new AsyncTaskDrawGistogram(StatisticsActivity.this);
        asyncTaskDrawGistogram.execute(""); //рисуем гистограммы
    }

    /**
     * Builds six wind speed buckets: 0-5, 6-10, 11-15, 16-20, 21-25 and above 25. A trip with two
     * wind readings is counted in every bucket from the first reading's bucket to the second's. A
     * trip with one reading is counted in that reading's bucket only.
     */
    private void DrawDiagramWindSpeed() {
        //должны вывести на гистограмму количество рыбалок в которых скорость ветра лежит в границах 0-5, 6-10 ... 26+
        //а также возможно сумму каких то выбранных параметров
        int[] fishingsSamples = {0,0,0,0,0,0};
        int[] fishingsKlev = {0,0,0,0,0,0};
        float[] fishingsKlevAv = {0,0,0,0,0,0};
        String[] speedLabels = new String[6];
        speedLabels[0] = "0 - 5";
        speedLabels[1] = "6 - 10";
        speedLabels[2] = "11 - 15";
        speedLabels[3] = "16 - 20";
        speedLabels[4] = "21 - 25";
        speedLabels[5] = ">25";
        String file1 ;
        String file2 ;
        // Trips with neither WindSpeed1.txt nor WindSpeed2.txt add nothing to any bar.
        for(int iFishing = 0; iFishing<fishings.length; iFishing++){
            file1 = IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory, fishings[iFishing]), "WindSpeed1.txt");
            file2 = IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory, fishings[iFishing]), "WindSpeed2.txt");
            //если есть файл1 или файл2 (т.е. если хотя бы один из файлов существует)
            if( (IOfunctions.FileExists(file1)) || (IOfunctions.FileExists(file2)) ) {
                String[] speedInThisFishing = new String[0]; //состав скоростей ветра на текущей рыбалке
                //если существует файл1, но не существует файл2, то в массив добавим значение одного ветра
                if((IOfunctions.FileExists(file1))&&(!IOfunctions.FileExists(file2))){
                    String Wind1 = IOfunctions.TryReadStringFromFileHundredTimesString(file1);
                    // The file must hold a plain integer. Otherwise Integer.valueOf throws
                    // NumberFormatException and the whole chart is abandoned. A negative value
                    // matches no bucket, so the trip adds nothing.
                    int iWind1 = Integer.valueOf(Wind1);
                    if((iWind1>=0)&&(iWind1<=5)) {
                        speedInThisFishing = MassivesFunctions.AddItemToEndOfMassiv(speedInThisFishing, speedLabels[0]);
                    }else if((iWind1>=6)&&(iWind1<=10)) {
                        speedInThisFishing = MassivesFunctions.AddItemToEndOfMassiv(speedInThisFishing, speedLabels[1]);
                    }else if((iWind1>=11)&&(iWind1<=15)) {
                        speedInThisFishing = MassivesFunctions.AddItemToEndOfMassiv(speedInThisFishing, speedLabels[2]);
                    }else if((iWind1>=16)&&(iWind1<=20)){
                        speedInThisFishing = MassivesFunctions.AddItemToEndOfMassiv(speedInThisFishing, speedLabels[3]);
                    }else if((iWind1>=21)&&(iWind1<=25)){
                        speedInThisFishing = MassivesFunctions.AddItemToEndOfMassiv(speedInThisFishing, speedLabels[4]);
                    }else if(iWind1>25){
                        speedInThisFishing = MassivesFunctions.AddItemToEndOfMassiv(speedInThisFishing, speedLabels[5]);
                    }
                //если не существует файл1, но существует файл2, то в массив добавим значение одного ветра
                }else if((!IOfunctions.FileExists(file1))&&(IOfunctions.FileExists(file2))){
                    String Wind2 = IOfunctions.TryReadStringFromFileHundredTimesString(file2);
                    int iWind2 = Integer.valueOf(Wind2);
                    if((iWind2>=0)&&(iWind2<=5)) {
                        speedInThisFishing = MassivesFunctions.AddItemToEndOfMassiv(speedInThisFishing, speedLabels[0]);
                    }else if((iWind2>=6)&&(iWind2<=10)) {
                        speedInThisFishing = MassivesFunctions.AddItemToEndOfMassiv(speedInThisFishing, speedLabels[1]);
                    }else if((iWind2>=11)&&(iWind2<=15)) {
                        speedInThisFishing = MassivesFunctions.AddItemToEndOfMassiv(speedInThisFishing, speedLabels[2]);
                    }else if((iWind2>=16)&&(iWind2<=20)) {
                        speedInThisFishing = MassivesFunctions.AddItemToEndOfMassiv(speedInThisFishing, speedLabels[3]);
                    }else if((iWind2>=21)&&(iWind2<=25)){
                        speedInThisFishing = MassivesFunctions.AddItemToEndOfMassiv(speedInThisFishing, speedLabels[4]);
                    }else if(iWind2>25){
                        speedInThisFishing = MassivesFunctions.AddItemToEndOfMassiv(speedInThisFishing, speedLabels[5]);
                    }
                //если существуют и файл1 и файл2, то в массив надо добавить все ветра попавшие в щелку от ветра1 до ветра2
                }else{
                    String Wind1 = IOfunctions.TryReadStringFromFileHundredTimesString(file1);
                    String Wind2 = IOfunctions.TryReadStringFromFileHundredTimesString(file2);
                    int iWind1 = Integer.valueOf(Wind1);
                    int iWind2 = Integer.valueOf(Wind2);


                    // -1 marks "no start bucket". The index loop below skips it, so a negative
                    // first reading makes the span start at bucket 0.
                    int begWind = -1;
                    int endWind = 0;

                    if((iWind1>=0)&&(iWind1<=5)) {
                        begWind = 0;
                    }else if((iWind1>=6)&&(iWind1<=10)) {
                        begWind = 1;
                    }else if((iWind1>=11)&&(iWind1<=15)) {
                        begWind = 2;
                    }else if((iWind1>=16)&&(iWind1<=20)){
                        begWind = 3;
                    }else if((iWind1>=21)&&(iWind1<=25)){
                        begWind = 4;
                    }else if(iWind1>=26){
                        begWind = 5;
                    }

                    if((iWind2>=0)&&(iWind2<=5)) {
                        endWind = 0;
                    }else if((iWind2>=6)&&(iWind2<=10)) {
                        endWind = 1;
                    }else if((iWind2>=11)&&(iWind2<=15)) {
                        endWind = 2;
                    }else if((iWind2>=16)&&(iWind2<=20)){
                        endWind = 3;
                    }else if((iWind2>=21)&&(iWind2<=25)){
                        endWind = 4;
                    }else if(iWind2>=26){
                        endWind = 5;
                    }else{
                        begWind = -1;
                    }

                    //теперь цикличным прогоном от begWind до endWind добавим все предыдущие ветра в массив

                        for(int iSpeed = begWind; iSpeed<endWind+1; iSpeed++){
                            // Keeps speedLabels from being indexed with -1.
                            if(iSpeed>-1){
                                speedInThisFishing = MassivesFunctions.AddItemToEndOfMassiv(speedInThisFishing, speedLabels[iSpeed]);
                            }
                        }

                }

                //Теперь предварительно проверим условия со списками рек, рыб и месяцев независимо
                //Причем если хоть одно не прошло, то пропускаем рыбалку


                //сначала проверяем реки
                Boolean goodFishingRivers = false;
                // With a river filter, a trip without Basin.txt is excluded. The whole file
                // content must equal one filter entry.
                if (filterRivers.length > 0) {
                    String basinFile = IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory, fishings[iFishing]), "Basin.txt");
                    if (IOfunctions.FileExists(basinFile)) {
                        if (MassivesFunctions.ItemExistsInMassiv(IOfunctions.TryReadStringFromFileHundredTimesString(basinFile), filterRivers)) {
                            goodFishingRivers = true;
                        }
                    }
                } else {
                    goodFishingRivers = true;
                }

                //затем проверяем рыбу
                Boolean goodFishingFish = false;
                // The trip passes if any one of its listed fish is in the filter. With a fish
                // filter, a missing Fish.txt excludes the trip.
                if (filterFishes.length > 0) {
                    String fishfile = IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory, fishings[iFishing]), "Fish.txt");
                    if (IOfunctions.FileExists(fishfile)) {

                        String[] fishingFishes = IOfunctions.TryReadMassivFromFileHundredTimesStringM(fishfile);
                        for (int fishi = 0; fishi < fishingFishes.length; fishi++) {
                            if (MassivesFunctions.ItemExistsInMassiv(fishingFishes[fishi], filterFishes)) {
                                goodFishingFish = true;
                                break;
                            }
                        }
                    }
                } else {
                    goodFishingFish = true;
                }

                //затем проверяем месяца
                Boolean goodFishingMonth = false;
                if (filterMonths.length > 0) {
                    String FishingDateFile = IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory, fishings[iFishing]), "Date.txt");
                    // Element 1 of Date.txt is taken as the month. Unlike the other files, its
                    // existence is not checked first.
                    String FishingMonth = IOfunctions.TryReadMassivFromFileHundredTimesStringM(FishingDateFile)[1];
                    // Pads to two digits, so "3" becomes "03", before the string comparison with
                    // the converted filter month names.
                    if (FishingMonth.length() == 1) {
                        FishingMonth = "0" + FishingMonth;
                    }
                    String[] digitFilterMonths = new String[filterMonths.length];
                    for (int month = 0; month < filterMonths.length; month++) {
                        digitFilterMonths[month] = DateFunctions.ConvertFromTextMonthToDigitMonth(filterMonths[month], StatisticsActivity.this);
                    }
                    if (MassivesFunctions.ItemExistsInMassiv(FishingMonth, digitFilterMonths)) {
                        goodFishingMonth = true;
                    }
                } else {
                    goodFishingMonth = true;
                }

                // Each label adds one sample to its bar. A trip spanning several wind buckets
                // therefore counts once in each, and the bar totals can exceed the number of
                // trips.
                for(int iSpeed = 0; iSpeed<speedInThisFishing.length; iSpeed++) {
                    String speed = speedInThisFishing[iSpeed];
                    if (MassivesFunctions.ItemExistsInMassiv(speed, speedLabels)) {
                        int speedIndex = MassivesFunctions.ItemPositionInMassiv(speed, speedLabels);
                        //считаем оценки клёва на этой рыбалке
                        String intervalsfolder = IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory, fishings[iFishing]), "NibbleIntervals");
                        // Trips without any folder under NibbleIntervals are left out of both the
                        // count and the score sum.
                        if (IOfunctions.NumberOfFoldersInFolder(intervalsfolder) > 0) {
                            int fishingKlevSummar = DetermineKlevScore2(intervalsfolder);
                            // The count and the score sum go up together, so each bar's average
                            // below is the sum divided by the count.
                            if (goodFishingMonth && goodFishingFish && goodFishingRivers) { // если все условия выполнены, то прибавляем (посчитанные две величины
                                fishingsSamples[speedIndex] = fishingsSamples[speedIndex] + 1; //считаем, сколько рыбалок со скоростью ветра в этом интервале (в кразмере оценки клёва)
                                fishingsKlev[speedIndex] = fishingsKlev[speedIndex] + fishingKlevSummar;
                            }
                        }
                    }
                }
            }
        }

        //пересчитываем средние величины
        for(int iSpeed = 0; iSpeed<6; iSpeed++){
            if(fishingsSamples[iSpeed]>0) {
                fishingsKlevAv[iSpeed] = (float)fishingsKlev[iSpeed]/fishingsSamples[iSpeed];
                // Rounds up to one decimal. Example: a sum of 7 over 3 trips gives 2.333…, shown
                // as 2.4.
                fishingsKlevAv[iSpeed] = new BigDecimal(Float.toString(fishingsKlevAv[iSpeed])).setScale(1, RoundingMode.UP).floatValue();
            }
        }


        //подготавливаем диаграмму
        barNames  = MassivesFunctions.ClearMassiv();
        barNames = speedLabels;

        //заносим выборку в эту наружную переменную
        barSampling = fishingsSamples;

        //теперь выбираем чем меряем (значения на выходе)
        switch (yName) {
            case "количество рыбалок":
                barValues = MassivesFunctions.ClearMassivFloat();
                barValues = new float[6];
                for(int iSpeed = 0; iSpeed<6; iSpeed++) {
                    barValues[iSpeed] = fishingsSamples[iSpeed];
                }
                //затем рассчитываем разброс значений для вертикальной шкалы
                verticalScaleRange = MassivesFunctions.GetMaxElemFloat(barValues);
                if(verticalScaleRange<5){
                    verticalScaleRange = 5;
                }
                break;
            case "оценка клёва от 0 до 5":
                barValues = fishingsKlevAv;
                //затем рассчитываем разброс значений для вертикальной шкалы
                verticalScaleRange = 5;
                break;
        }

        //рисуем гистограмму в фоновом потоке
        AsyncTaskDrawGistogram asyn = new AsyncTaskDrawGistogram(StatisticsActivity.this);
        asyn.execute("");
    }
    /**
     * Builds seven flow bars, from strong to strong reverse. Each entry read from a trip's
     * Flow.txt adds that trip to the matching bar.
     */
    private void DrawDiagramFlow() {

        //должны вывести на гистограмму количество рыбалок с каждым видом течения
        //а также возможно сумму каких то выбранных параметров
        int[] fishingsSamples = {0,0,0,0,0,0,0};
        int[] fishingsKlev = {0,0,0,0,0,0,0};
        float[] fishingsKlevAv = {0,0,0,0,0,0,0};
        String[] flowsLabels = new String[7];
        flowsLabels[0] = "Сильное";
        flowsLabels[1] = "Умеренное";
        flowsLabels[2] = "Слабое";
        flowsLabels[3] = "Нет";
        flowsLabels[4] = "Слабое обратное";
        flowsLabels[5] = "Умеренное обратное";
        flowsLabels[6] = "Сильное обратное";

        String file ;
        for(int iFishing = 0; iFishing<fishings.length; iFishing++){
            file = IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory, fishings[iFishing]), "Flow.txt");
            //если есть файл
            if( IOfunctions.FileExists(file) ) {
                String[] flows = IOfunctions.TryReadMassivFromFileHundredTimesStringM(file);


                //Теперь предварительно проверим условия со списками рек, рыб и месяцев независимо
                //Причем если хоть одно не прошло, то пропускаем рыбалку


                //сначала проверяем реки
                Boolean goodFishingRivers = false;
                if (filterRivers.length > 0) {
                    String basinFile = IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory, fishings[iFishing]), "Basin.txt");
                    if (IOfunctions.FileExists(basinFile)) {
                        if (MassivesFunctions.ItemExistsInMassiv(IOfunctions.TryReadStringFromFileHundredTimesString(basinFile), filterRivers)) {
                            goodFishingRivers = true;
                        }
                    }
                } else {
                    goodFishingRivers = true;
                }

                //затем проверяем рыбу
                Boolean goodFishingFish = false;
                if (filterFishes.length > 0) {
                    String fishfile = IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory, fishings[iFishing]), "Fish.txt");
                    if (IOfunctions.FileExists(fishfile)) {

                        String[] fishingFishes = IOfunctions.TryReadMassivFromFileHundredTimesStringM(fishfile);
                        for (int fishi = 0; fishi < fishingFishes.length; fishi++) {
                            if (MassivesFunctions.ItemExistsInMassiv(fishingFishes[fishi], filterFishes)) {
                                goodFishingFish = true;
                                break;
                            }
                        }
                    }
                } else {
                    goodFishingFish = true;
                }

                //затем проверяем месяца
                Boolean goodFishingMonth = false;
                if (filterMonths.length > 0) {
                    String FishingDateFile = IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory, fishings[iFishing]), "Date.txt");
                    String FishingMonth = IOfunctions.TryReadMassivFromFileHundredTimesStringM(FishingDateFile)[1];
                    if (FishingMonth.length() == 1) {
                        FishingMonth = "0" + FishingMonth;
                    }
                    String[] digitFilterMonths = new String[filterMonths.length];
                    for (int month = 0; month < filterMonths.length; month++) {
                        digitFilterMonths[month] = DateFunctions.ConvertFromTextMonthToDigitMonth(filterMonths[month], StatisticsActivity.this);
                    }
                    if (MassivesFunctions.ItemExistsInMassiv(FishingMonth, digitFilterMonths)) {
                        goodFishingMonth = true;
                    }
                } else {
                    goodFishingMonth = true;
                }


                for(int iFlow = 0; iFlow<flows.length; iFlow++) {
                    String flow = flows[iFlow];
                    // Entries that do not exactly equal one of the seven labels are ignored.
                    if (MassivesFunctions.ItemExistsInMassiv(flow, flowsLabels)) {
                        int flowIndex = MassivesFunctions.ItemPositionInMassiv(flow, flowsLabels);
                        //считаем оценки клёва на этой рыбалке
                        String intervalsfolder = IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory, fishings[iFishing]), "NibbleIntervals");
                        // Trips without any folder under NibbleIntervals are left out of both the
                        // count and the score sum.
                        if (IOfunctions.NumberOfFoldersInFolder(intervalsfolder) > 0) {
                            int fishingKlevSummar = DetermineKlevScore2(intervalsfolder);
                            if (goodFishingMonth && goodFishingFish && goodFishingRivers) { // если все условия выполнены, то прибавляем (посчитанные две величины
                                // A trip whose Flow.txt lists several flows, or the same flow
                                // twice, adds one sample per matching entry.
                                fishingsSamples[flowIndex] = fishingsSamples[flowIndex] + 1; //считаем, сколько рыбалок с этим видом течения
                                fishingsKlev[flowIndex] = fishingsKlev[flowIndex] + fishingKlevSummar;
                            }
                        }
                    }
                }


            }

        }

        //пересчитываем средние величины
        for(int iFlow = 0; iFlow<7; iFlow++){
            if(fishingsSamples[iFlow]>0) {
                fishingsKlevAv[iFlow] = (float)fishingsKlev[iFlow]/fishingsSamples[iFlow];
                // Rounds up to one decimal. Example: a sum of 7 over 3 trips gives 2.4.
                fishingsKlevAv[iFlow] = new BigDecimal(Float.toString(fishingsKlevAv[iFlow])).setScale(1, RoundingMode.UP).floatValue();
            }
        }


        //подготавливаем диаграмму
        barNames  = MassivesFunctions.ClearMassiv();
        barNames = flowsLabels;

        //заносим выборку в эту наружную переменную
        barSampling = fishingsSamples;
        //теперь выбираем чем меряем (значения на выходе)
        switch (yName) {
            case "количество рыбалок":
                barValues = MassivesFunctions.ClearMassivFloat();
                barValues = new float[7];
                for(int iFlow = 0; iFlow<7; iFlow++) {
                    barValues[iFlow] = fishingsSamples[iFlow];
                }
                //затем рассчитываем разброс значений для вертикальной шкалы
                verticalScaleRange = MassivesFunctions.GetMaxElemFloat(barValues);
                if(verticalScaleRange<5){
                    verticalScaleRange = 5;
                }
                break;
            case "оценка клёва от 0 до 5":
                barValues = fishingsKlevAv;
                //затем рассчитываем разброс значений для вертикальной шкалы
                verticalScaleRange = 5;
                break;
        }

        //рисуем гистограмму в фоновом потоке
        AsyncTaskDrawGistogram asyn = new AsyncTaskDrawGistogram(StatisticsActivity.this);
        asyn.execute("");
    }
    /**
     * Builds four wave strength bars: strong, medium, weak and none. Each matching entry in a
     * trip's Waves.txt adds the trip to that bar.
     */
    private void DrawDiagramWaves() {

        //должны вывести на гистограмму количество рыбалок с каждой силой волн
        //а также возможно сумму каких то выбранных параметров
        int[] fishingsSamples = {0,0,0,0};
        int[] fishingsKlev = {0,0,0,0};
        float[] fishingsKlevAv = {0,0,0,0};
        String[] wavesLabels = new String[4];
        wavesLabels[0] = "Сильные";
        wavesLabels[1] = "Средние";
        wavesLabels[2] = "Слабые";
        wavesLabels[3] = "Нет";

        String file ;
        for(int iFishing = 0; iFishing<fishings.length; iFishing++){
            file = IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory, fishings[iFishing]), "Waves.txt");
            //если есть файл
            if( IOfunctions.FileExists(file) ) {
                String[] waves = IOfunctions.TryReadMassivFromFileHundredTimesStringM(file);


                //Теперь предварительно проверим условия со списками рек, рыб и месяцев независимо
                //Причем если хоть одно не прошло, то пропускаем рыбалку


                //сначала проверяем реки
                Boolean goodFishingRivers = false;
                if (filterRivers.length > 0) {
                    String basinFile = IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory, fishings[iFishing]), "Basin.txt");
                    if (IOfunctions.FileExists(basinFile)) {
                        if (MassivesFunctions.ItemExistsInMassiv(IOfunctions.TryReadStringFromFileHundredTimesString(basinFile), filterRivers)) {
                            goodFishingRivers = true;
                        }
                    }
                } else {
                    goodFishingRivers = true;
                }

                //затем проверяем рыбу
                Boolean goodFishingFish = false;
                if (filterFishes.length > 0) {
                    String fishfile = IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory, fishings[iFishing]), "Fish.txt");
                    if (IOfunctions.FileExists(fishfile)) {

                        String[] fishingFishes = IOfunctions.TryReadMassivFromFileHundredTimesStringM(fishfile);
                        for (int fishi = 0; fishi < fishingFishes.length; fishi++) {
                            if (MassivesFunctions.ItemExistsInMassiv(fishingFishes[fishi], filterFishes)) {
                                goodFishingFish = true;
                                break;
                            }
                        }
                    }
                } else {
                    goodFishingFish = true;
                }

                //затем проверяем месяца
                Boolean goodFishingMonth = false;
                if (filterMonths.length > 0) {
                    String FishingDateFile = IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory, fishings[iFishing]), "Date.txt");
                    String FishingMonth = IOfunctions.TryReadMassivFromFileHundredTimesStringM(FishingDateFile)[1];
                    if (FishingMonth.length() == 1) {
                        FishingMonth = "0" + FishingMonth;
                    }
                    String[] digitFilterMonths = new String[filterMonths.length];
                    for (int month = 0; month < filterMonths.length; month++) {
                        digitFilterMonths[month] = DateFunctions.ConvertFromTextMonthToDigitMonth(filterMonths[month], StatisticsActivity.this);
                    }
                    if (MassivesFunctions.ItemExistsInMassiv(FishingMonth, digitFilterMonths)) {
                        goodFishingMonth = true;
                    }
                } else {
                    goodFishingMonth = true;
                }


                for(int iFlow = 0; iFlow<waves.length; iFlow++) {
                    String flow = waves[iFlow];
                    // Entries that do not exactly equal one of the four labels are ignored.
                    if (MassivesFunctions.ItemExistsInMassiv(flow, wavesLabels)) {
                        int flowIndex = MassivesFunctions.ItemPositionInMassiv(flow, wavesLabels);
                        //считаем оценки клёва на этой рыбалке
                        String intervalsfolder = IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory, fishings[iFishing]), "NibbleIntervals");
                        // Trips without any folder under NibbleIntervals are left out of both the
                        // count and the score sum.
                        if (IOfunctions.NumberOfFoldersInFolder(intervalsfolder) > 0) {
                            int fishingKlevSummar = DetermineKlevScore2(intervalsfolder);
                            if (goodFishingMonth && goodFishingFish && goodFishingRivers) { // если все условия выполнены, то прибавляем (посчитанные две величины
                                // One sample per matching entry, so a trip listing several wave
                                // strengths counts under each.
                                fishingsSamples[flowIndex] = fishingsSamples[flowIndex] + 1; //считаем, сколько рыбалок с этой силой волн
                                fishingsKlev[flowIndex] = fishingsKlev[flowIndex] + fishingKlevSummar;
                            }
                        }
                    }
                }


            }

        }

        //пересчитываем средние величины
        for(int iFlow = 0; iFlow<4; iFlow++){
            if(fishingsSamples[iFlow]>0) {
                fishingsKlevAv[iFlow] = (float)fishingsKlev[iFlow]/fishingsSamples[iFlow];
                // Rounds up to one decimal, as in the other charts.
                fishingsKlevAv[iFlow] = new BigDecimal(Float.toString(fishingsKlevAv[iFlow])).setScale(1, RoundingMode.UP).floatValue();
            }
        }


        //подготавливаем диаграмму
        barNames  = MassivesFunctions.ClearMassiv();
        barNames = wavesLabels;

        //заносим выборку в эту наружную переменную
        barSampling = fishingsSamples;
        //теперь выбираем чем меряем (значения на выходе)
        switch (yName) {
            case "количество рыбалок":
                barValues = MassivesFunctions.ClearMassivFloat();
                barValues = new float[4];
                for(int iFlow = 0; iFlow<4; iFlow++) {
                    barValues[iFlow] = fishingsSamples[iFlow];
                }
                //затем рассчитываем разброс значений для вертикальной шкалы
                verticalScaleRange = MassivesFunctions.GetMaxElemFloat(barValues);
                if(verticalScaleRange<5){
                    verticalScaleRange = 5;
                }
                break;
            case "оценка клёва от 0 до 5":
                barValues = fishingsKlevAv;
                //затем рассчитываем разброс значений для вертикальной шкалы
                verticalScaleRange = 5;
                break;
        }

        //рисуем гистограмму в фоновом потоке
        AsyncTaskDrawGistogram asyn = new AsyncTaskDrawGistogram(StatisticsActivity.this);
        asyn.execute("");
    }

    /**
     * Builds the horizontal-axis list and shows it as a dialog that can only be closed with its
     * buttons. Long lists are split into numbered ranges, for example 14 basins give "водоёмы (1 -
     * 6)", "(7 - 12)" and "(13 - 14)". An empty list adds no entries.
     */
    private void setSingleChoiceXname() {
        String[] choiceItems = {"летние месяцы", "зимние месяцы"};

        int i = 0;
        while (rivers.length > 6 * i) {
            String riv = "водоёмы (" + String.valueOf(6 * i + 1) + " - " + String.valueOf(6 * i + 6) + ")";
            // The last range is shortened to the real length. A length that is an exact multiple,
            // such as 12, ends on "7 - 12" with no empty third range.
            if (rivers.length < 6 * i + 6) {
                riv = "водоёмы (" + String.valueOf(6 * i + 1) + " - " + String.valueOf(rivers.length) + ")";
            }
            choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, riv);
            i = i + 1;
        }
        i = 0;
        // Fish are grouped by 8, all other lists by 6.
        while (fishes.length > 8 * i) {
            String fis = "рыбы (" + String.valueOf(8 * i + 1) + " - " + String.valueOf(8 * i + 8) + ")";
            if (fishes.length < 8 * i + 8) {
                fis = "рыбы (" + String.valueOf(8 * i + 1) + " - " + String.valueOf(fishes.length) + ")";
            }
            choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, fis);
            i = i + 1;
        }
        i = 0;
        while (snasti.length > 6 * i) {
            String sna = "снасти (" + String.valueOf(6 * i + 1) + " - " + String.valueOf(6 * i + 6) + ")";
            if (snasti.length < 6 * i + 6) {
                sna = "снасти (" + String.valueOf(6 * i + 1) + " - " + String.valueOf(snasti.length) + ")";
            }
            choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, sna);
            i = i + 1;
        }
        i = 0;
        while (primanki.length > 6 * i) {
            String pri = "приманки (" + String.valueOf(6 * i + 1) + " - " + String.valueOf(6 * i + 6) + ")";
            if (primanki.length < 6 * i + 6) {
                pri = "приманки (" + String.valueOf(6 * i + 1) + " - " + String.valueOf(primanki.length) + ")";
            }
            choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, pri);
            i = i + 1;
        }
        i = 0;
        while (prikormki.length > 6 * i) {
            String pri = "прикормки (" + String.valueOf(6 * i + 1) + " - " + String.valueOf(6 * i + 6) + ")";
            if (prikormki.length < 6 * i + 6) {
                pri = "прикормки (" + String.valueOf(6 * i + 1) + " - " + String.valueOf(prikormki.length) + ")";
            }
            choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, pri);
            i = i + 1;
        }
        i = 0;
        while (osnastki.length > 6 * i) {
            String osn = "оснастки (" + String.valueOf(6 * i + 1) + " - " + String.valueOf(6 * i + 6) + ")";
            if (osnastki.length < 6 * i + 6) {
                osn = "оснастки (" + String.valueOf(6 * i + 1) + " - " + String.valueOf(osnastki.length) + ")";
            }
            choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, osn);
            i = i + 1;
        }
        // Every label here is at least 6 characters long. The positive button takes substring(0,
        // 6) of the chosen name, so a shorter label would throw.
        choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, "состояния неба");
        choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, "летние осадки");
        choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, "зимние осадки");
        choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, "направления ветра");
        choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, "скорость ветра");
        choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, "состояния воды");
        choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, "уровни воды");
        choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, "приливы, отливы");
        choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, "дни лунного месяца");
        choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, "лунные фазы");
        choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, "атмосферное давление");
        choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, "изменение атмосферного давления");
        choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, "температура воздуха (-)");
        choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, "температура воздуха (+)");
        choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, "влажность воздуха");
        choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, "температура воды");
        choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, "течение");
        choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, "волны ");
        final String[] finalChoiceItems = choiceItems;

        // buffer is shared with the Y dialog, so it is reset before each dialog opens.
        buffer = "";
        adb = new AlertDialog.Builder(StatisticsActivity.this);
        adb.setTitle("По горизонтали:");
        adb.setPositiveButton("Выбрать", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                // If no item was tapped, xName stays unchanged even though the current one is
                // shown as selected.
                if (!buffer.equals("")) {
                    xName = buffer;
                    textView53.setText(xName);
                    // The category used as the axis has its filter cleared, so the axis is not
                    // limited to a subset. Other axis choices leave the filters alone.
                    if (xName.equals("летние месяцы")) {
                        filterMonths = MassivesFunctions.ClearMassiv(filterMonths);
                        textView50.setText("все месяцы");
                    } else
                        if (xName.equals("зимние месяцы")) {
                        filterMonths = MassivesFunctions.ClearMassiv(filterMonths);
                        textView50.setText("все месяцы");
                    } else
                        if (xName.substring(0, 6).equals("водоём")) {
                        filterRivers = MassivesFunctions.ClearMassiv();
                        textView46.setText("все водоёмы");
                    } else
                        if (xName.substring(0, 4).equals("рыбы")) {
                        filterFishes = MassivesFunctions.ClearMassiv();
                        textView48.setText("все рыбы");
                    }
                    ApplyOptions();
                }
                buffer = "";
                dialog.dismiss();
            }
        });
        adb.setNeutralButton("Отмена", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                buffer = "";
                dialog.cancel();
            }
        });
        // Preselects the current axis in the list.
        int position = MassivesFunctions.ItemPositionInMassiv(xName, finalChoiceItems);
        adb.setSingleChoiceItems(finalChoiceItems, position, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                buffer = finalChoiceItems[item];
            }
        });
        // Not cancelable, so the dialog closes only through a button, and each button resets
        // buffer.
        adb.setCancelable(false);
        adb.show();
    }

    /**
     * Same pattern as the horizontal-axis dialog, with a fixed two-item list and no filter
     * changes.
     */
    private void setSingleChoiceYname() {
        String[] choiceItems = {"оценка клёва от 0 до 5", "количество рыбалок"};

        buffer = "";
        adb = new AlertDialog.Builder(StatisticsActivity.this);
        adb.setTitle("По вертикали:");
        adb.setPositiveButton("Выбрать", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                if (!buffer.equals("")) {
                    yName = buffer;
                    textView287.setText(yName);
                    ApplyOptions();
                }
                buffer = "";
                dialog.dismiss();
            }
        });
        adb.setNeutralButton("Отмена", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                buffer = "";
                dialog.cancel();
            }
        });
        int position = MassivesFunctions.ItemPositionInMassiv(yName, choiceItems);
        adb.setSingleChoiceItems(choiceItems, position, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                buffer = choiceItems[item];
            }
        });
        adb.setCancelable(false);
        adb.show();
    }

    /**
     * Multi-choice dialog for the basin filter. Ticks are kept in mCheckedItems and reach
     * filterRivers only on "select". Cancel therefore leaves the filter unchanged.
     */
    private void setMultipleChoiceRiversFilter() {
        String s = getString(R.string.select_basins_colon);
        final String[] choiceItems = rivers;

        adb = new AlertDialog.Builder(StatisticsActivity.this);
        adb.setTitle(s);
        final boolean[] mCheckedItems = new boolean[choiceItems.length];
        // With an empty filter, nothing starts ticked, even though all basins are included.
        for (int i = 0; i < choiceItems.length; i++) {
            if (filterRivers.length > 0) {
                if (MassivesFunctions.ItemExistsInMassiv(choiceItems[i], filterRivers)) {
                    mCheckedItems[i] = true;
                } else {
                    mCheckedItems[i] = false;
                }
            } else {
                mCheckedItems[i] = false;
            }
        }
        // The listener mirrors each tick into mCheckedItems, which the positive button reads.
        adb.setMultiChoiceItems(choiceItems, mCheckedItems, new DialogInterface.OnMultiChoiceClickListener() {
            public void onClick(DialogInterface dialog, int item, boolean paramBoolean) {
                mCheckedItems[item] = paramBoolean;
            }
        });
        adb.setPositiveButton(getString(R.string.select), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                int NumberOfTrueItems = MassivesFunctions.NumberOftrueItemsInbooleanMassiv(mCheckedItems);
                filterRivers = MassivesFunctions.ClearMassiv(filterRivers);
                // Ticking none or all of the basins is stored as an empty filter, the same as "all
                // basins". Only a proper subset is stored.
                if (NumberOfTrueItems > 0 && NumberOfTrueItems < choiceItems.length) {
                    for (int i = 0; i < choiceItems.length; i++) {
                        if (mCheckedItems[i]) {
                            filterRivers = MassivesFunctions.AddItemToEndOfMassiv(filterRivers, choiceItems[i]);
                        }
                    }
                    // The label shows the first selected basin, followed by the "and others" text
                    // when more than one is selected.
                    if (filterRivers.length == 1) {
                        textView46.setText(filterRivers[0]);
                    } else {
                        textView46.setText(filterRivers[0] + " " + getApplicationContext().getString(R.string.and_oth_point));
                    }

                } else {
                    textView46.setText(getApplicationContext().getString(R.string.all_basins_all_lowercase));
                }
                ApplyOptions();
            }
        });
        adb.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // Clears the filter whatever is ticked.
        adb.setNeutralButton(getString(R.string.all_basins), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                filterRivers = MassivesFunctions.ClearMassiv(filterRivers);
                textView46.setText(getApplicationContext().getString(R.string.all_basins_all_lowercase));
                ApplyOptions();
            }
        });
        adb.setCancelable(false);
        adb.show();
    }

    /**
     * Fish filter dialog, with the same rules as the basin filter but using filterFishes and
     * textView48.
     */
    private void setMultipleChoiceFishesFilter() {
        String s = getString(R.string.select_fishes_colon);
        final String[] choiceItems = fishes;

        adb = new AlertDialog.Builder(StatisticsActivity.this);
        adb.setTitle(s);
        final boolean[] mCheckedItems = new boolean[choiceItems.length];
        for (int i = 0; i < choiceItems.length; i++) {
            if (filterFishes.length > 0) {
                if (MassivesFunctions.ItemExistsInMassiv(choiceItems[i], filterFishes)) {
                    mCheckedItems[i] = true;
                } else {
                    mCheckedItems[i] = false;
                }
            } else {
                mCheckedItems[i] = false;
            }
        }
        adb.setMultiChoiceItems(choiceItems, mCheckedItems, new DialogInterface.OnMultiChoiceClickListener() {
            public void onClick(DialogInterface dialog, int item, boolean paramBoolean) {
                mCheckedItems[item] = paramBoolean;
            }
        });
        adb.setPositiveButton(getString(R.string.select), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                int NumberOfTrueItems = MassivesFunctions.NumberOftrueItemsInbooleanMassiv(mCheckedItems);
                filterFishes = MassivesFunctions.ClearMassiv(filterFishes);
                // None or all ticked is stored as an empty filter, meaning all fish.
                if (NumberOfTrueItems > 0 && NumberOfTrueItems < choiceItems.length) {
                    for (int i = 0; i < choiceItems.length; i++) {
                        if (mCheckedItems[i]) {
                            filterFishes = MassivesFunctions.AddItemToEndOfMassiv(filterFishes, choiceItems[i]);
                        }
                    }
                    if (filterFishes.length == 1) {
                        textView48.setText(filterFishes[0]);
                    } else {
                        textView48.setText(filterFishes[0] + " " + getApplicationContext().getString(R.string.and_oth_point));
                    }

                } else {
                    textView48.setText(getApplicationContext().getString(R.string.all_fishes_all_lowercase));
                }
                ApplyOptions();
            }
        });
        adb.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        adb.setNeutralButton(getString(R.string.all_fishes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                filterFishes = MassivesFunctions.ClearMassiv(filterFishes);
                textView48.setText(getApplicationContext().getString(R.string.all_fishes_all_lowercase));
                ApplyOptions();
            }
        });
        adb.setCancelable(false);
        adb.show();
    }

	private void setMultipleChoiceMonthsFilter() {
        String toChooseMontsAsking = getString(R.string.select_months_colon);
        String[] months = new String[]{
                getString(R.string.january),
                getString(R.string.february),
                getString(R.string.march),
                getString(R.string.april),
                getString(R.string.may),
                getString(R.string.june),
                getString(R.string.july),
                getString(R.string.august),
                getString(R.string.september),
                getString(R.string.october),
                getString(R.string.november),
                getString(R.string.december)
        };
        adb = new AlertDialog.Builder(this);
        adb.setTitle(toChooseMontsAsking);
        final boolean[] mCheckedItems = new boolean[months.length];
        // Assumes exactly twelve months in the list above.
        for (int i = 0; i <= 11; i++) {
            // An empty filterMonths means all months, so nothing starts checked. Otherwise checks
            // are restored by matching the localized month name.
            if (filterMonths.length > 0) {
                if (MassivesFunctions.ItemExistsInMassiv(months[i], filterMonths)) mCheckedItems[i] = true;
                else mCheckedItems[i] = false;
            }
            else mCheckedItems[i] = false;
        }
        adb.setMultiChoiceItems(months, mCheckedItems, new DialogInterface.OnMultiChoiceClickListener() {
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                mCheckedItems[which] = isChecked;
            }
        });
        adb.setPositiveButton(getString(R.string.select), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                int countTrueItems = MassivesFunctions.NumberOftrueItemsInbooleanMassiv(mCheckedItems);
                // Cleared first so earlier choices do not carry over into the new selection.
                filterMonths = MassivesFunctions.ClearMassiv(filterMonths);
                // Choosing no months or all twelve leaves filterMonths empty, which means no month
                // filter.
                if (countTrueItems > 0 && countTrueItems < months.length) {
                    // filterMonths stores localized month names, kept in calendar order.
                    for (int i = 0; i < months.length; i++) if (mCheckedItems[i]) filterMonths = MassivesFunctions.AddItemToEndOfMassiv(filterMonths, months[i]);
                    if (filterMonths.length == 1) {
                        textView50.setText(filterMonths[0]);
                    } else {
                        // Shows the first selected month followed by a note that there are others.
                        textView50.setText(filterMonths[0] + " " + getApplicationContext().getString(R.string.and_oth_point));
                    }
                }
                else textView50.setText(getApplicationContext().getString(R.string.all_months_all_lowercase));
                ApplyOptions();
            }
        });
        adb.setNegativeButton(getString(R.string.cancel),new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        adb.setNeutralButton(getString(R.string.all_months), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                filterMonths = MassivesFunctions.ClearMassiv(filterMonths);
                textView50.setText(getApplicationContext().getString(R.string.all_months_all_lowercase));
                ApplyOptions();
            }
        });
        // Only the three buttons can close the dialog.
        adb.setCancelable(false);
        adb.show();
    }

    /**
     * The file may hold one score or a list of scores. With a list and a non-empty filter, efishes
     * is read by the same index, so it must have at least as many entries. Returns 1 when the file
     * is empty or no entry matches the filter.
     */
    private int DetermineKlevScore(String pathURLkev, String pathURLefish, String[] filterFish) {
        String[] klevFromFileCountTimes = IOfunctions.TryReadMassivFromFileHundredTimesStringM(pathURLkev);
        int rezult = 1;
        // A single entry is returned as is, and the fish filter is not applied.
        if (klevFromFileCountTimes.length == 1) rezult = Functions.ConvertFromTextKlevToIntKlev(klevFromFileCountTimes[0]);
        else if (klevFromFileCountTimes.length > 1){
            String[] efishes = IOfunctions.TryReadMassivFromFileHundredTimesStringM(pathURLefish);
            int countKlevs = 0, summKlev  = 0;
            if (filterFish.length == 0) {
                for (int i = 0; i < klevFromFileCountTimes.length; i++) {
                    countKlevs++;
                    summKlev = summKlev + Functions.ConvertFromTextKlevToIntKlev(klevFromFileCountTimes[i]);
                }
            }
            else {
                for (int i = 0; i < klevFromFileCountTimes.length; i++) {
                    // Only entries whose fish is in filterFish contribute to the average.
                    if (MassivesFunctions.ItemExistsInMassiv(efishes[i], filterFish)) {
                        countKlevs++;
                        summKlev = summKlev + Functions.ConvertFromTextKlevToIntKlev(klevFromFileCountTimes[i]);
                    }
                }
            }
            if (countKlevs > 0){
                // The average is rounded up. For example, scores 3, 4 and 4 give 11/3 ≈ 3.67,
                // which becomes 4, while an exact 2.0 stays 2.
                rezult = new BigDecimal((double)summKlev/(double)countKlevs).setScale(0, RoundingMode.UP).intValue();
            }
        }
        return rezult;
    }

    /**
     * Scores one day from the Nibble.txt file in each of its subfolders. When filterFishes is set,
     * an event counts only if its Fishes.txt exists and lists at least one filtered fish. Returns
     * 1 when no event counts.
     */
    private int DetermineKlevScore2(String pathURLday) {
        String[] foldersOfTimeInThisDay = IOfunctions.ListOfFoldersPathsInFolder(pathURLday);
        int amountDaysFiltred = 0;
        int score = 1;
        float summ = 0;
        for (String thisDayFolderUrl: foldersOfTimeInThisDay){
            String klevString = IOfunctions.ReadStringFromFile(IOfunctions.PathCombine(thisDayFolderUrl, "Nibble.txt"));
            boolean thisFishingEventContainsFilterFish = false;
            if (filterFishes.length == 0) thisFishingEventContainsFilterFish = true;
            else {
                String pathUrlFishesFile = IOfunctions.PathCombine(thisDayFolderUrl, "Fishes.txt");
                if (IOfunctions.FileExists(pathUrlFishesFile)){
                    String[] fishes = IOfunctions.ReadMassivFromFile(pathUrlFishesFile);
                    for (String fish: fishes){
                        if (MassivesFunctions.ItemExistsInMassiv(fish, filterFishes)) {
                            thisFishingEventContainsFilterFish = true;
                            break;
                        }
                    }
                }
            }
            if (thisFishingEventContainsFilterFish) {
                summ = summ + Functions.ConvertFromRussianTextKlevToFloatKlev(klevString);
                amountDaysFiltred = amountDaysFiltred + 1;
            }
        }
        // A single matching event is truncated rather than rounded up, so 3.5 gives 3.
        if (amountDaysFiltred == 1) score = (int)summ;
        else if (amountDaysFiltred > 1){
            // Several matching events are averaged and rounded up. For example, 3 and 3.5 give
            // 3.25, which becomes 4.
            score = (int) new BigDecimal(summ / amountDaysFiltred).setScale(0, RoundingMode.UP).floatValue();
        }
        return score;
    }

    /**
     * Runs on the AsyncTask's background thread and paints the whole histogram in one lock/post
     * cycle.
     */
    private void DrawGistogram() {
        Canvas canvas = surfaceHolder.lockCanvas();
        int surfaceWidth = canvas.getWidth();
        int surfaceHeight = canvas.getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        paint.setColor(Color.BLACK);
        canvas.drawColor(Color.WHITE);
        // The bottom margin of 170 leaves room for up to four 40 px label lines under the axis.
        final int left = 100, top = 50, bottom = 170; //bottom - отступ снизу
        final int right = 20;
        final int legendTextSize = 40;
        int histogramHeightInPx;
        int histogramWidthInPx = surfaceWidth - left - right;
        histogramHeightInPx = surfaceHeight - top - bottom;
        //рисуем левую и нижнюю оси
        canvas.drawLine(left, surfaceHeight-bottom, surfaceWidth-right, surfaceHeight-bottom, paint); //нижняя горизонтальная ось
        canvas.drawLine(left, surfaceHeight-bottom, left, top, paint); //левая вертикальная ось

        final int spaceBetweenBars = 10;
        // Each bar gets an equal share of the width left after n+1 gaps. For example, a 960 px
        // plot with 3 bars gives (960 - 40) / 3 = 306 px per bar.
        final int screenWidthForBars = histogramWidthInPx - (spaceBetweenBars * (barValues.length+1));
        final int widthOfHistogramBar = screenWidthForBars/barValues.length;
        //рисуем названия столбцов
        paint.setTextSize(legendTextSize);
        for (int i = 0; i < barValues.length; i++) {
            String barName = barNames[i];
            // Measured at legendTextSize, which is set just above.
            float allpartOfThisBarNameTextSizeInPx = paint.measureText(barNames[i]);
            // A name wider than its bar is wrapped onto at most four lines below the axis. Each
            // line takes the longest prefix of the remaining text that fits the bar width, and
            // anything left after the fourth line is not drawn. Wrapped lines start at the bar's
            // left edge, while names that fit are centred.
            if (allpartOfThisBarNameTextSizeInPx > widthOfHistogramBar) {
                int position = barNames[i].length();
                String barNameReversePart;
                if (position > 0){
                    while (allpartOfThisBarNameTextSizeInPx > widthOfHistogramBar){
                        position--;
                        barNameReversePart = barNames[i].substring(0, position);
                        barName = barNameReversePart;
                        allpartOfThisBarNameTextSizeInPx = paint.measureText(barName);
                    }
                    // Bar i starts at left + (i+1) gaps + i bar widths. Labels and bars use the
                    // same formula so they line up.
                    canvas.drawText(barName, left + (i+1)*spaceBetweenBars + i * widthOfHistogramBar, surfaceHeight-bottom + legendTextSize, paint);
                    int temp = position;
                    position = barNames[i].length();
                    // The text after the drawn prefix becomes the next line.
                    barNameReversePart = barNames[i].substring(temp, position);
                    barName = barNameReversePart;
                    allpartOfThisBarNameTextSizeInPx = paint.measureText(barName);
                    if (allpartOfThisBarNameTextSizeInPx > widthOfHistogramBar) {
                        if (position > 0) {
                            while (allpartOfThisBarNameTextSizeInPx > widthOfHistogramBar) {
                                position--;
                                barNameReversePart = barNames[i].substring(temp, position);
                                barName = barNameReversePart;
                                allpartOfThisBarNameTextSizeInPx = paint.measureText(barName);
                            }
                            canvas.drawText(barName, left + (i+1)*spaceBetweenBars + i * widthOfHistogramBar, surfaceHeight-bottom + 2*legendTextSize, paint);
                            temp = position;
                            position = barNames[i].length();
                            barNameReversePart = barNames[i].substring(temp, position);
                            barName = barNameReversePart;
                            allpartOfThisBarNameTextSizeInPx = paint.measureText(barName);
                            if (allpartOfThisBarNameTextSizeInPx > widthOfHistogramBar) {
                                if (position > 0) {
                                    while (allpartOfThisBarNameTextSizeInPx > widthOfHistogramBar) {
                                        position--;
                                        barNameReversePart = barNames[i].substring(temp, position);
                                        barName = barNameReversePart;
                                        allpartOfThisBarNameTextSizeInPx = paint.measureText(barName);
                                    }
                                    canvas.drawText(barName, left + (i+1)*spaceBetweenBars + i * widthOfHistogramBar, surfaceHeight-bottom + 3*legendTextSize, paint);
                                    temp = position;
                                    position = barNames[i].length();
                                    barNameReversePart = barNames[i].substring(temp, position);
                                    barName = barNameReversePart;
                                    allpartOfThisBarNameTextSizeInPx = paint.measureText(barName);
                                    if (allpartOfThisBarNameTextSizeInPx > widthOfHistogramBar) {
                                        if (position > 0) {
                                            while (allpartOfThisBarNameTextSizeInPx > widthOfHistogramBar) {
                                                position--;
                                                barNameReversePart = barNames[i].substring(temp, position);
                                                barName = barNameReversePart;
                                                allpartOfThisBarNameTextSizeInPx = paint.measureText(barName);
                                            }
                                            canvas.drawText(barName, left + (i+1)*spaceBetweenBars + i * widthOfHistogramBar, surfaceHeight-bottom + 4*legendTextSize, paint);
                                            temp = position;
                                            position = barNames[i].length();
                                            barNameReversePart = barNames[i].substring(temp, position);
                                            barName = barNameReversePart;
                                            allpartOfThisBarNameTextSizeInPx = paint.measureText(barName);
                                        }
                                    } else {
                                        canvas.drawText(barName, left + (i+1)*spaceBetweenBars + i * widthOfHistogramBar, surfaceHeight-bottom + 4*legendTextSize, paint);
                                    }
                                }
                            } else {
                                canvas.drawText(barName, left + (i+1)*spaceBetweenBars + i * widthOfHistogramBar, surfaceHeight-bottom + 3*legendTextSize, paint);
                            }
                        }
                    } else {
                        canvas.drawText(barName, left + (i+1)*spaceBetweenBars + i * widthOfHistogramBar, surfaceHeight-bottom + 2*legendTextSize, paint);
                    }
                }
            } else {
                float allPartOfTextSizeInPx = paint.measureText(barNames[i]);
                float spaceBeforeText = widthOfHistogramBar - allPartOfTextSizeInPx;
                float halfOfSapaceBeforeText = spaceBeforeText/2;
                canvas.drawText(barNames[i], left + (i+1)*spaceBetweenBars + i * widthOfHistogramBar + halfOfSapaceBeforeText, surfaceHeight-bottom + legendTextSize, paint);
            }
        }
        //рисуем значения вертикальной оси
        String maxValueString = TextFunctions.EntirePartOfStringDigit(String.valueOf(verticalScaleRange));
        canvas.drawText(maxValueString, left - paint.measureText(maxValueString) - 10, top + 14, paint); //showing this y value near the line
        canvas.drawLine(left, top, left + histogramWidthInPx, top, paint);
        // The 1/3 and 2/3 gridlines are drawn only when the range is at least 6. Each line is
        // placed at the value of its label text rather than at the exact fraction, so label and
        // line agree.
        if (verticalScaleRange >= 6) {
            String thirdPartOfRange = TextFunctions.EntirePartOfStringDigit(String.valueOf(verticalScaleRange / 3));
            float thirdPartOfWidth = Float.valueOf(thirdPartOfRange) * histogramHeightInPx / verticalScaleRange;
            canvas.drawText(thirdPartOfRange, left - paint.measureText(thirdPartOfRange) - 10, surfaceHeight-bottom-thirdPartOfWidth + 14, paint); //showing this y value near the line
            canvas.drawLine(left, surfaceHeight-bottom-thirdPartOfWidth, left + histogramWidthInPx, surfaceHeight-bottom-thirdPartOfWidth, paint);
            String twoThirdPartsOfRange = TextFunctions.EntirePartOfStringDigit(String.valueOf(verticalScaleRange * 2 / 3));
            float threeThirdPartOfWidth = histogramHeightInPx * Float.valueOf(twoThirdPartsOfRange) / verticalScaleRange;
            canvas.drawText(twoThirdPartsOfRange, left - paint.measureText(twoThirdPartsOfRange) - 10, surfaceHeight-bottom-threeThirdPartOfWidth + 14, paint); //showing this y value near the line
            canvas.drawLine(left, surfaceHeight-bottom-threeThirdPartOfWidth, left + histogramWidthInPx, surfaceHeight-bottom-threeThirdPartOfWidth, paint);
        }
        //рисуем столбики
        for (int i = 0; i < barValues.length; i++) {
            // A bar drawn from 8 or more samples is blue, and a bar from fewer is grey.
            if (barSampling[i] >= 8) paint.setColor(Color.BLUE);
            else paint.setColor(Color.GRAY);
            // Values above verticalScaleRange produce bars taller than the plot area.
            float paletteFishesHeightFloat = histogramHeightInPx * barValues[i] / verticalScaleRange;
            canvas.drawRect(new Rect(left + (i+1)*spaceBetweenBars + i * widthOfHistogramBar, surfaceHeight-bottom-(int)paletteFishesHeightFloat, left + (i+1)*spaceBetweenBars + i * widthOfHistogramBar + widthOfHistogramBar, surfaceHeight-bottom), paint);
            paint.setColor(Color.BLACK);
            // Restores black so the value text is not drawn in the bar colour.
            String fullNumberString = String.valueOf(barValues[i]);
            String finalstring;
            // The value is shown whole only when yName matches this exact text. Any other label
            // shows the full float string.
            if (yName.equals("количество рыбалок")) finalstring = TextFunctions.EntirePartOfStringDigit(fullNumberString);
            else finalstring = fullNumberString;
            float allPartOfTextSizeInPx = paint.measureText(finalstring);
            float spaceBeforeText = widthOfHistogramBar - allPartOfTextSizeInPx;
            float halfOfSapaceBeforeText = spaceBeforeText / 2;
            // The number above a bar is drawn only when the bar has at least one sample.
            if (barSampling[i] > 0) canvas.drawText(finalstring, left + (i+1)*spaceBetweenBars + i * widthOfHistogramBar + halfOfSapaceBeforeText, surfaceHeight-bottom - paletteFishesHeightFloat - 5, paint); //показ цифр над столбками
        }
        // Every lockCanvas must be matched by this call, or the surface stays locked.
        surfaceHolder.unlockCanvasAndPost(canvas);
    }

}
