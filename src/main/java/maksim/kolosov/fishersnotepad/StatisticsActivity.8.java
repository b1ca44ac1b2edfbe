package maksim.kolosov.fishersnotepad;

import android.content.Context;
import android.os.AsyncTask;
import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Screen that groups saved fishings into weather ranges and draws one bar per range. Each
 * DrawDiagram method fills barNames, barValues and barSampling as parallel arrays of the same
 * length (8 for humidity, 6 for water temperature) and then starts the background drawing task.
 */
public class StatisticsActivity extends AppCompatActivity
{
    String FishingsDirectory;
    String[] fishings;
	
	/**
	 * Its length must match barNames and barSampling, because all three are replaced together by
	 * each DrawDiagram method.
	 */
	float[] barValues = new float[0];            //высоты столбиков по оси ОУ
	String[] barNames = new String[0];           //подписи под столбиками по оси OX
	int[] barSampling = new int[0]; //количество рыбалок, соответствующее каждому столбику
	/**
	 * This is the top of the y axis. In score mode it is fixed at 5; in count mode it is the
	 * largest count, but never less than 5.
	 */
	float verticalScaleRange = 5.00f;                             //диапазон оси ординат (по умолчанию = 5,00f)
	/**
	 * This doubles as the mode switch. The DrawDiagram methods only handle the two exact labels
	 * used in their switch statements. Any other text leaves barValues and verticalScaleRange as
	 * they were, while barNames and barSampling are still replaced.
	 */
	String yName = "оценка клёва от 0 до 5";       //имя оси ординат (по умолчанию = "оценка клёва от 0 до 5")

    /**
     * Any of the three filters, when empty, lets every fishing through. When non-empty, a fishing
     * must pass all three at once.
     */
    String[] filterRivers = new String[0]; //фильтр по водоёмам
    String[] filterFishes = new String[0]; //фильтр по рыбам
    /**
     * This holds month names as text. They are converted to digit months for each fishing before
     * being compared with Date.txt.
     */
    String[] filterMonths = new String[0]; //фильтр по месяцам

    /**
     * Draws the bars off the UI thread. It waits for the drawing surface first, because the
     * activity may call it before the surface has been created.
     */
    private class AsyncTaskDrawGistogram extends AsyncTask<String, Void, Void>
    {
        private Context context;

        public AsyncTaskDrawGistogram(Context context)
        {
            this.context = context;
        }

        @Override
        protected Void doInBackground(String... str)
        {
            if (!surfaceHolder.getSurface().isValid())
            {
                // The surface is checked again every 100 ms with no time limit. An interrupt is
                // swallowed and the wait goes on, so the task only ends once the surface becomes
                // valid.
                while (!surfaceHolder.getSurface().isValid()) //ждём, пока поверхность для рисования станет доступной
                {
                    try
                    {
                        Thread.sleep(100);
                    } catch (InterruptedException ex)
                    {
                    }
                }
            }

            // This runs on the background thread, not the UI thread.
            DrawGistogram();

            return null;
        }

        @Override
        protected void onPreExecute()
        {  //вызывается в UI-потоке, тут можно как-то анимировать начало операции doInBackground
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... s)
        { //вызывается в UI-потоке, тут можно как-то уведомить о прогрессе
            super.onProgressUpdate(s);
        }

        @Override
        protected void onPostExecute(Void result)
        { //вызывается в UI-потоке, тут можно что-то сделать с полученными результатами
            super.onPostExecute(result);
        }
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
                scoreAverage[i] = new BigDecimal(scoreAverage[i]).setScale(1, RoundingMode.UP).floatValue(); //округление до 1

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
                scoreAverage[i] = new BigDecimal(scoreAverage[i]).setScale(1, RoundingMode.UP).floatValue(); //округление до 1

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

}
