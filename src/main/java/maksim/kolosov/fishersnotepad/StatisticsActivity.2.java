package maksim.kolosov.fishersnotepad;

import android.content.Context;
import android.os.AsyncTask;
import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Builds bar diagrams of either the average nibble score or the number of fishings, grouped by
 * winter month, river, fish or tackle. Each DrawDiagram method fills barNames, barSampling and
 * barValues for one diagram and then starts the background drawing task.
 */
public class StatisticsActivity extends AppCompatActivity {

    /**
     * Folder that holds one subfolder per fishing, named by the entries of fishings. A fishing
     * folder may hold Date.txt, Basin.txt, Fish.txt, Tackles.txt and a NibbleIntervals folder.
     */
    String FishingsDirectory;
    /**
     * snasti, fishes and rivers are the full lists that the diagrams show in slices, starting at
     * the number parsed from xName. Inside some methods, locals with the same names shadow these
     * fields.
     */
    String[] snasti, fishes, rivers, fishings;

    float[] barValues = new float[0];//Массив, хранящий высоты составляющих диаграмму прямоугольников
    String[] barNames = new String[0];//Массив, хранящий подписи к составляющим диаграмму прямоугольников
    int[] barSampling = new int[0];//Массив, хранящзий репрезентативность данных (количество рыбалок с оценкой клёва) на момент формирования диаграммы
    /**
     * In score mode this is always 5. In count mode it is the largest count, but never less than
     * 5.
     */
    float verticalScaleRange = 5;//Переменная, которой вручную задаётся, максимальное деление шкалы величины, откладываемой на вертикальной оси

    /**
     * The river, fish and tackle diagrams parse the first item number out of this text, so its
     * format must stay fixed. The number starts at a method-specific index and is followed by " -
     * ".
     */
    String xName = "летние месяцы";
    String yName = "оценка клёва от 0 до 5";//Переменные, хранящие подпись к горизонтальной и вертикальной осям, соответственно

    /**
     * An empty filter array means no filtering by that property. filterMonths holds month names as
     * text, which are converted to digits before comparison.
     */
    String[] filterRivers = new String[0];
    String[] filterFishes = new String[0];
    String[] filterMonths = new String[0];

    /**
     * Each diagram creates a new task, because an AsyncTask instance can be executed only once.
     */
    private class AsyncTaskDrawGistogram extends AsyncTask<String, Void, Void> {//Задача, рисующая диаграмму в отдельном потоке
        private Context context;

        public AsyncTaskDrawGistogram(Context context) {
            this.context = context;
        }

        /**
         * Polls every 100 ms until the surface is valid, then draws on this background thread.
         */
        @Override
        protected Void doInBackground(String... ss) {
            //Ждём, пока поверхность для рисования станет доступной
            while (!StatisticsActivity.this.surfaceHolder.getSurface().isValid()) {
                try {
                    // An interrupt is ignored and the loop keeps polling, so the task ends only
                    // after the surface becomes valid.
                    Thread.sleep(100);
                } catch (InterruptedException e) {}
            }
            StatisticsActivity.this.DrawGistogram();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... vs) {
            super.onProgressUpdate(vs);
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
        }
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
                meanKlevOfTheMonth[iii] = new BigDecimal(meanKlevOfTheMonth[iii]).setScale(1, RoundingMode.UP).floatValue();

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
                riversMeanKlevValues[iii] = new BigDecimal(riversMeanKlevValues[iii]).setScale(1, RoundingMode.UP).floatValue();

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
                fishesMeanKlevValues[iii] = new BigDecimal(fishesMeanKlevValues[iii]).setScale(1, RoundingMode.UP).floatValue();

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
                tacklesMeanKlevValues[iii] = new BigDecimal(tacklesMeanKlevValues[iii]).setScale(1, RoundingMode.UP).floatValue();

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
}
