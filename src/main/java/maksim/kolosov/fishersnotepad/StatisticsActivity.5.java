package maksim.kolosov.fishersnotepad;

import android.content.Context;
import android.os.AsyncTask;
import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Holds the chart state shared with the drawing task. barNames, barValues and barSampling are
 * parallel arrays with one entry per bar, and verticalScaleRange is the top of the vertical axis.
 */
public class StatisticsActivity extends AppCompatActivity {

    /**
     * Folder whose subfolders are the individual fishings listed in fishings.
     */
    String FishingsDirectory;
    String [] fishings;
    /**
     * All three start empty, so drawing before any diagram is built shows no bars.
     */
    String [] barNames=new String[0];//пустой массив
    float[] barValues=new float[0];
    int [] barSampling= new int [0];
    /**
     * Default matches the 0 to 5 score axis.
     */
    float verticalScaleRange=5;


    /**
     * Selects what the bars show: the average score or the number of fishings. It is compared as
     * exact text in every diagram method.
     */
    String yName="оценка клёва от 0 до 5"; //ось координат
    /**
     * An empty filter means no filtering on that criterion. filterMonths holds month names, which
     * are converted to two-digit numbers for comparison.
     */
    String[] filterRivers=new String[0];
    String[] filterFishes=new String[0];
    String[] filterMonths=new String[0];

    /**
     * Waits for a valid surface from surfaceHolder, then calls DrawGistogram in the background.
     */
    private class AsyncTaskDrawGistogram extends AsyncTask<String, Void, Void> {

        private Context context;

        public AsyncTaskDrawGistogram(Context context)
        {
            this.context = context;
        }

        @Override
        protected Void doInBackground(String... params) {
            // The drawing surface may not exist yet when the diagram is requested. Drawing waits
            // for it here, off the UI thread.
            if(!surfaceHolder.getSurface().isValid())//если нет "поверхности" для рисования то ждем...
            {
                // Polls every 100 ms. There is no time limit, so the task keeps waiting until the
                // surface becomes valid.
                while(!surfaceHolder.getSurface().isValid())
                {

                    try {
                        // An interrupt is ignored and polling continues.
                        Thread.sleep(100);
                    }
                    catch(InterruptedException exi){
                    }
                }
            }
            // Reads the bar arrays and verticalScaleRange that were set before execute was called.
            DrawGistogram();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... items) {
            super.onProgressUpdate(items);
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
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
                // new BigDecimal(float) works on the exact binary value of the float.
                // RoundingMode.UP rounds away from zero, so 7 points over 3 fishings gives 2.333…
                // and shows as 2.4.
                BigDecimal bd = new BigDecimal(medianScore[i]);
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
                BigDecimal bd = new BigDecimal(medianScore[i]);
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
                BigDecimal bd = new BigDecimal(medianScore[i]);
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
                BigDecimal bd = new BigDecimal(medianScore[i]);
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

}
