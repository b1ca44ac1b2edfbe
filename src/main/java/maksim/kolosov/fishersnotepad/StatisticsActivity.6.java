package maksim.kolosov.fishersnotepad;

import android.content.Context;
import android.os.AsyncTask;
import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Builds the bar data for statistics over saved fishings (by moon phase, pressure or pressure
 * change), then draws it as a histogram off the UI thread.
 */
public class StatisticsActivity extends AppCompatActivity {

    /**
     * Draws the histogram on a background thread once the drawing surface is ready.
     */
    private class AsyncTaskDrawGistogram extends AsyncTask<String,Void,Void>//для рисования гистограммы в асинхронном режиме
    {
        private Context context;

        public AsyncTaskDrawGistogram(Context context)
        {
            this.context=context;
        }

        @Override
        protected Void doInBackground(String... strings) {//сам процесс отрисовки  гистограммы
            if(!surfaceHolder.getSurface().isValid())//если поверхноть не готова
            {
                // Polls every 100 ms until the surface is valid and never gives up. An interrupt
                // is ignored and waiting goes on, so drawing only starts once the surface exists.
                while(!surfaceHolder.getSurface().isValid())//спим пока она не будет готова
                {
                    try {
                        Thread.sleep(100);//спим 100 милисекунд
                    }catch(InterruptedException e)
                    {}
                }
            }
            DrawGistogram();//рисуем гистограмму
            return null;
        }

        @Override
        protected void onPreExecute() {//вызовется до вызова doInbackground позволяет настраивать UI и показывать диалоговые окна
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {//вызывается, когда мы вызываем publishProgress в дочернем потоке вызывается из doInBackground
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {//отпработал doInBackground
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Number of fishings counted in each bar, with the same length and order as barNames.
     */
    int[] barSampling=new int[0];//массив выборки для диаграммы. Колько рыбалок вошло в данный диапазон гистограммы
    /**
     * Bar heights: either average scores or fishing counts, depending on yName.
     */
    float[] barValues=new float[0];//массив цифр - собственно гистограмма
    String[] barNames=new String[0];//названия столбиков диаграммы
    /**
     * Top of the Y scale. It is 5 for scores and at least 5 for counts.
     */
    float verticalScaleRange=5f;//максимум вертикальной шкалы У

    /**
     * Must match one of the case labels in the diagram methods exactly, or the bar values are not
     * updated.
     */
    String yName="оценка клёва от 0 до 5";//название оси У
    String FishingsDirectory;//папка с рыбалками
    String[] fishings;//рыбалки для расчёта по ним статистики
    String[] filterRivers=new String[0];//фильтр рек
    String[] filterFishes=new String[0];//фильтр рыбы
    String[] filterMonths=new String[0];//фильтр месяцев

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
                massiv[i]= new BigDecimal(massiv[i]).setScale(1, RoundingMode.UP).floatValue();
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
                massiv[i]= new BigDecimal(massiv[i]).setScale(1, RoundingMode.UP).floatValue();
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
                massiv[i]= new BigDecimal(massiv[i]).setScale(1, RoundingMode.UP).floatValue();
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
}
