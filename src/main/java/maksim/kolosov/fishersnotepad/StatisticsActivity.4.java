package maksim.kolosov.fishersnotepad;

import android.content.Context;
import android.os.AsyncTask;
import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Activity that builds bar charts of either the average nibble score or the number of fishings for
 * each weather category. Each Draw* method fills barNames, barValues, barSampling and
 * verticalScaleRange, then starts the drawing task.
 */
public class StatisticsActivity extends AppCompatActivity {

    String FishingsDirectory;//директория с ловлями
    /**
     * barValues, barNames and barSampling are parallel: index i of each describes the same bar.
     * Each Draw* method replaces all three together, so they always come from the same chart.
     */
    float[] barValues = new float[0];//показатели для столбчатой диаграммы
    String[] barNames = new String[0];//названия категорий, для которых рисуем график
    int[] barSampling = new int[0];//размеры выборки данных, на основании которой получена диаграмма
    String[] fishings;//папки ловель
    /**
     * This is the top of the vertical axis. Score charts fix it at 5, and count charts never set
     * it below 5.
     */
    float verticalScaleRange = 5;//диапазон значений вертикальной шкалы - от 0 до указанного числа
    /**
     * The switch statements compare yName by its exact text, so it must equal one of the two case
     * strings to change the chart values.
     */
    String yName="оценка клёва от 0 до 5";//что откладываем по вертикали - оценку клёва или количество рыбалок
    /**
     * An empty filter array turns that filter off, and every fishing passes it. A non-empty array
     * keeps only fishings that match at least one entry.
     */
    String[] filterRivers=new String[0];//наименования рек по которым идёт фильтрация - те, по которым нужно оставить рыбалки, удовлетворяющие фильтру
    String[] filterFishes=new String[0];
    String[] filterMonths=new String[0];

    /**
     * Background task that waits for the drawing surface to become valid and then calls
     * DrawGistogram off the UI thread.
     */
    private class AsyncTaskDrawGistogram extends AsyncTask<String, Void, Void> {

        private Context context;

        public AsyncTaskDrawGistogram(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(String... integers) {
            // DrawGistogram runs only once the surface is valid. The check repeats every 100 ms
            // with no time limit, so the task does not finish while the surface stays invalid.
            if (!surfaceHolder.getSurface().isValid()){
                while (!surfaceHolder.getSurface().isValid()){
                    try {
                        // An interrupt does not end the wait; the loop simply checks the surface
                        // again.
                        Thread.sleep(100);//Do nothing. Just wait 100 ms
                    }catch (InterruptedException e) {

                    }
                }
            }
            DrawGistogram();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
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
                average[s] = new BigDecimal(average[s]).setScale(1, RoundingMode.UP).floatValue();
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
                average[s] = new BigDecimal(average[s]).setScale(1, RoundingMode.UP).floatValue();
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
                average[s] = new BigDecimal(average[s]).setScale(1, RoundingMode.UP).floatValue();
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
                average[s] = new BigDecimal(average[s]).setScale(1, RoundingMode.UP).floatValue();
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
}
