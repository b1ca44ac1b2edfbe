package maksim.kolosov.fishersnotepad;

import android.content.Context;
import android.os.AsyncTask;
import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Builds bar charts of bait, groundbait or snap statistics over the saved fishings. The bars are
 * drawn on a background task.
 */
public class StatisticsActivity extends AppCompatActivity {

    String FishingsDirectory;

    String[] fishings;
    String[] osnastki;
    String[] prikormki;
    String[] primanki;

    /**
     * barValues, barNames and barSampling are parallel arrays. After a draw they have the same
     * length, one entry per bar.
     */
    float[] barValues = new float[0];
    String[] barNames = new String[0];
    int[] barSampling = new int[0];
    /**
     * Upper bound of the vertical axis. It is 5 for scores and at least 5 for counts.
     */
    float verticalScaleRange = 5f;
    /**
     * The diagram methods read the 1-based number of the first item from a fixed offset in this
     * text. The number must be followed by " - ", or substring runs past the end and throws.
     */
    String xName="летние месяцы"; // имя оси абцисс
    /**
     * Compared literally in the switch of each diagram method. Any other text leaves barValues and
     * verticalScaleRange unchanged.
     */
    String yName="оценка клёва от 0 до 5"; // имя оси ординат
    /**
     * An empty filter array means no filtering on that field.
     */
    String[] filterRivers=new String[]{};
    String[] filterFishes=new String[]{};
    String[] filterMonths=new String[]{};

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
                BigDecimal d = new BigDecimal(MassivListBar[ii]);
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
                BigDecimal d = new BigDecimal(MassivListBar[ii]);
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
                BigDecimal d = new BigDecimal(MassivListBar[ii]);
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
     * Waits for the drawing surface to become valid, then draws the histogram off the UI thread.
     */
    private class AsyncTaskDrawGistogram extends AsyncTask<String, Void, Void> {
        private Context context;

        public AsyncTaskDrawGistogram(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(String... params) {
            // Polls every 100 ms with no time limit. An interrupt is ignored and polling
            // continues.
            if (surfaceHolder.getSurface().isValid() == false) {
                while (surfaceHolder.getSurface().isValid() == false) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {

                    }
                }
            }
            // Runs only after the surface is valid, using the bar fields set by the calling
            // diagram method.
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
}
