package maksim.kolosov.fishersnotepad;

import android.content.Context;
import android.os.AsyncTask;
import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class StatisticsActivity extends AppCompatActivity {

    /**
     * Folder whose subfolders hold one trip each. Paths below are built from it and the names in
     * fishings.
     */
    String FishingsDirectory;               // директория, содержащая данные выездов

    /**
     * Must be set before either drawing method runs, because both loop over fishings.length. Each
     * entry is a folder name under FishingsDirectory.
     */
    String fishings[];                      // массив с названиями всех выездов рыбалки


    /**
     * After either drawing method, this holds 8 values, one per bar, in the same order as
     * barNames.
     */
    float barValues[] = {};                       // массив со значениями столбцов гистограммы
    String barNames[] = {};                       // массив с названиями столбцов гистограммы
    /**
     * Number of trips counted in each bar, index-aligned with barNames. It is filled in both
     * display modes.
     */
    int barSampling[] = {};                   // массив с количеством вхождений каждого столбца гистограммы
    /**
     * Top of the vertical scale. It is 5 for scores, and the largest count but at least 5 for trip
     * counts.
     */
    float verticalScaleRange = 5;               // интервал шкалы вертикальных проведённых линий
    /**
     * Selects what the bars show. Only "оценка клёва от 0 до 5" and "количество рыбалок" are
     * handled by the drawing methods.
     */
    String yName = "оценка клёва от 0 до 5";    // название величин, отмеренных по вертикальной оси


    /**
     * An empty array means no river filtering. Otherwise a trip needs a Basin.txt whose text is in
     * this array.
     */
    String filterRivers[] = {};             // название рек, по которым ведётся отбор выездов рыбалки
    /**
     * An empty array means no fish filtering. Otherwise at least one caught species must be listed
     * here.
     */
    String filterFishes[] = {};             // названия выловленных рыб, по которым ведётся отбор выездов рыбалки

    /**
     * An empty array means no month filtering. The names are converted to month digits before
     * comparison.
     */
    String filterMonths[] = {};             // названия месяцев, в которых рыбалки должны быть включены в исследование


    /**
     * Draws the histogram off the UI thread. The String passed to execute is not read.
     */
    private class AsyncTaskDrawGistogram extends AsyncTask<String, Void, Void>      // строит гистограмму в фоновом потоке
    {
        private Context context;

        public AsyncTaskDrawGistogram(Context context)
        {
            this.context = context;
        }

        @Override
        protected Void doInBackground(String... params)
        {
            // Polls every 100 ms until the drawing surface is valid. An interrupt is ignored and
            // polling continues. If the surface never becomes valid, the loop does not end.
            while (!surfaceHolder.getSurface().isValid())       // ждём, пока поверхность для рисования станет доступной
            {
                try
                {
                    Thread.sleep(100);
                }
                catch (InterruptedException e) {}
            }

            // Runs on the background thread, and only after the surface has become valid.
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
                    else                        // вторая температура не отрицательная - не добавляем ни одного интервала
                    {
                        // Setting the start to 8 and the end to 0 makes the loop condition false
                        // at once, so a trip that ends at zero or above adds no bar, whatever the
                        // first temperature was.
                        cycletemper1pos = 8;
                        cycletemper2pos = 0;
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

            BigDecimal one_bd = new BigDecimal(fivesquaresaverage);         // создаём экземпляр BigDecimal
            // RoundingMode.UP moves away from zero at the first decimal. For example, scores 3, 4
            // and 4 give 11/3 = 3.666..., which becomes 3.7.
            BigDecimal rounded_bd = one_bd.setScale(1, RoundingMode.UP);   // округляем до 1 знака после запятой
            // The stored float is the nearest float to the rounded decimal, for example about 3.7.
            fivesquaresaverage = rounded_bd.floatValue();                   // преобразуем в float для хранения в массиве
        }

        if (tensquares > 0)        // если выборка по данному температурному интервалу не пуста
        {
            tensquaresaverage = tensquaresaverage/(float)tensquares;

            BigDecimal one_bd = new BigDecimal(tensquaresaverage);         // создаём экземпляр BigDecimal
            BigDecimal rounded_bd = one_bd.setScale(1, RoundingMode.UP);   // округляем до 1 знака после запятой
            tensquaresaverage = rounded_bd.floatValue();                   // преобразуем в float для хранения в массиве
        }

        if (fifteensquares > 0)        // если выборка по данному температурному интервалу не пуста
        {
            fifteensquaresaverage = fifteensquaresaverage/(float)fifteensquares;

            BigDecimal one_bd = new BigDecimal(fifteensquaresaverage);         // создаём экземпляр BigDecimal
            BigDecimal rounded_bd = one_bd.setScale(1, RoundingMode.UP);   // округляем до 1 знака после запятой
            fifteensquaresaverage = rounded_bd.floatValue();                   // преобразуем в float для хранения в массиве
        }

        if (twentysquares > 0)        // если выборка по данному температурному интервалу не пуста
        {
            twentysquaresaverage = twentysquaresaverage/(float)twentysquares;

            BigDecimal one_bd = new BigDecimal(twentysquaresaverage);         // создаём экземпляр BigDecimal
            BigDecimal rounded_bd = one_bd.setScale(1, RoundingMode.UP);   // округляем до 1 знака после запятой
            twentysquaresaverage = rounded_bd.floatValue();                   // преобразуем в float для хранения в массиве
        }

        if (twentyfivesquares > 0)        // если выборка по данному температурному интервалу не пуста
        {
            twentyfivesquaresaverage = twentyfivesquaresaverage/(float)twentyfivesquares;

            BigDecimal one_bd = new BigDecimal(twentyfivesquaresaverage);         // создаём экземпляр BigDecimal
            BigDecimal rounded_bd = one_bd.setScale(1, RoundingMode.UP);   // округляем до 1 знака после запятой
            twentyfivesquaresaverage = rounded_bd.floatValue();                   // преобразуем в float для хранения в массиве
        }

        if (twentysixsquares > 0)        // если выборка по данному температурному интервалу не пуста
        {
            twentysixsquaresaverage = twentysixsquaresaverage/(float)twentysixsquares;

            BigDecimal one_bd = new BigDecimal(twentysixsquaresaverage);         // создаём экземпляр BigDecimal
            BigDecimal rounded_bd = one_bd.setScale(1, RoundingMode.UP);   // округляем до 1 знака после запятой
            twentysixsquaresaverage = rounded_bd.floatValue();                   // преобразуем в float для хранения в массиве
        }

        if (thirtyonesquares > 0)        // если выборка по данному температурному интервалу не пуста
        {
            thirtyonesquaresaverage = thirtyonesquaresaverage/(float)thirtyonesquares;

            BigDecimal one_bd = new BigDecimal(thirtyonesquaresaverage);         // создаём экземпляр BigDecimal
            BigDecimal rounded_bd = one_bd.setScale(1, RoundingMode.UP);   // округляем до 1 знака после запятой
            thirtyonesquaresaverage = rounded_bd.floatValue();                   // преобразуем в float для хранения в массиве
        }

        if (more35squares > 0)        // если выборка по данному температурному интервалу не пуста
        {
            more35squaresaverage = more35squaresaverage/(float)more35squares;

            BigDecimal one_bd = new BigDecimal(more35squaresaverage);         // создаём экземпляр BigDecimal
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
                interval_averages[k] = new BigDecimal(interval_averages[k]).setScale(1, RoundingMode.UP).floatValue();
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
}
