package maksim.kolosov.fishersnotepad;

import android.content.Context;
import android.os.AsyncTask;
import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Screen that builds bar charts from saved fishing trips. Each chart counts, per category, the
 * trips in that category and their average bite score. Trips can be narrowed by river, fish and
 * month filters.
 */
public class StatisticsActivity extends AppCompatActivity {

    /**
     * Each entry of fishings is a folder name under FishingsDirectory; all trip files
     * (WindSpeed1.txt, Flow.txt, Date.txt and so on) are read from that folder.
     */
    String FishingsDirectory;
    String[] fishings ;

    /**
     * barValues, barNames and barSampling are parallel arrays, one element per bar. Each
     * DrawDiagram method replaces all three before starting the background draw.
     */
    float[] barValues = new float[0];
    String[] barNames = new String[0];
    int[] barSampling= new int[0]; //выборка
    /**
     * Top of the vertical axis. It is at least 5 for trip counts and exactly 5 for bite scores.
     */
    float verticalScaleRange = 5f;

    /**
     * Selects what the bars measure. Only this string and "количество рыбалок" are handled; any
     * other value leaves barValues and verticalScaleRange from the previous chart.
     */
    String yName = "оценка клёва от 0 до 5";

    /**
     * An empty filter array means no filtering on that attribute.
     */
    String[] filterRivers = new String[0];
    String[] filterFishes = new String[0];
    String[] filterMonths = new String[0];

    /**
     * Runs DrawGistogram off the UI thread once the surface is ready, so it can be started before
     * the surface exists.
     */
    private class AsyncTaskDrawGistogram extends AsyncTask<String, Void, Void>
    {
        private Context context;
        public AsyncTaskDrawGistogram(Context context)
        {
            this.context = context;
        }
        @Override
        protected Void doInBackground(String... params)
        {
            //в фоновом потоке ждём, пока поверхность станет доступной
            if (!surfaceHolder.getSurface().isValid())
            {
                // Polls every 100 ms until the surface is valid; DrawGistogram is only reached
                // after that.
                while (!surfaceHolder.getSurface().isValid())
                {
                    try {
                        Thread.sleep(100);
                    }  catch (InterruptedException ex)
                    {
                        // An interrupt does not stop the wait; polling simply goes on.
                        continue;
                    }
                }
            }
            //рисуем гистограмму
            DrawGistogram();
            return null;
        }
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values)
        {
            super.onProgressUpdate(values);
        }
        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
        }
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
                fishingsKlevAv[iSpeed] = new BigDecimal(fishingsKlevAv[iSpeed]).setScale(1, RoundingMode.UP).floatValue();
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
                fishingsKlevAv[iFlow] = new BigDecimal(fishingsKlevAv[iFlow]).setScale(1, RoundingMode.UP).floatValue();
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
                fishingsKlevAv[iFlow] = new BigDecimal(fishingsKlevAv[iFlow]).setScale(1, RoundingMode.UP).floatValue();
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
}
