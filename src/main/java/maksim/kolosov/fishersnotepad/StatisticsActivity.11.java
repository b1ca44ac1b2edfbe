package maksim.kolosov.fishersnotepad;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.view.SurfaceHolder;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class StatisticsActivity extends AppCompatActivity {

    Paint paint;
    /**
     * barValues, barNames and barSampling are read by the same index and must have equal length.
     */
    float[] barValues = new float[0];
    String[] barNames = new String[0];
    int[] barSampling = new int[0];
    /**
     * Top of the vertical axis. A bar's height is value / verticalScaleRange of the plot height.
     */
    float verticalScaleRange = 5;
    String yName = "оценка клёва от 0 до 5";
    SurfaceHolder surfaceHolder;
    AlertDialog.Builder adb;
    String[] filterFishes = new String[0];

    String[] filterMonths = new String[0];
    TextView textView50;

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
     * Draws off the UI thread once the surface exists. The loop checks every 100 ms and does not
     * stop on interruption or on any time limit.
     */
    private class AsyncTaskDrawGistogram extends AsyncTask<String, Void, Void> {
        private Context context;
        public AsyncTaskDrawGistogram(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(String... params) {
            // lockCanvas cannot give a usable canvas before the surface is valid.
            if (!surfaceHolder.getSurface().isValid()){
                while (!surfaceHolder.getSurface().isValid()){
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {}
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
        protected void onProgressUpdate(Void... t) {
            super.onProgressUpdate(t);
        }

        @Override
        protected void onPostExecute(Void t) {
            super.onPostExecute(t);
        }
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
