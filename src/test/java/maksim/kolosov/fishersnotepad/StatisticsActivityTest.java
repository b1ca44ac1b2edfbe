package maksim.kolosov.fishersnotepad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StatisticsActivityTest {

    /** Writes a fishing as the app does: Date.txt {dd, MM, yyyy}, Basin.txt and one nibble interval. */
    static void fishing(String id, String month, String basin, String nibble) {
        Application app = RuntimeEnvironment.getApplication();
        File f = new File(app.getExternalFilesDir(null), "Fishings/" + id);
        new File(f, "NibbleIntervals/1").mkdirs();
        IOfunctions.WriteMassivToFile(new String[]{"15", month, "2024"}, new File(f, "Date.txt").getPath());
        IOfunctions.WriteStringToFile(basin, new File(f, "Basin.txt").getPath());
        IOfunctions.WriteStringToFile(nibble, new File(f, "NibbleIntervals/1/Nibble.txt").getPath());
    }

    @Test
    public void summerMonthsCountFishingsAndAverageTheirNibble() {
        fishing("a", "06", "Ока", "Отличный");
        fishing("b", "06", "Ока", "Средний");
        fishing("c", "07", "Волга", "Слабый");
        fishing("d", "01", "Волга", "Отличный");
        StatisticsActivity activity = Robolectric.setupActivity(StatisticsActivity.class);

        assertArrayEquals(new String[]{"Май", "Июнь", "Июль", "Август", "Сентябрь", "Октябрь"}, activity.barNames);
        assertArrayEquals(new int[]{0, 2, 1, 0, 0, 0}, activity.barSampling);
        assertArrayEquals(new float[]{0, 4, 2, 0, 0, 0}, activity.barValues, 0.001f);
    }

    @Test
    public void basinFilterOpensWhenTheAxisIsTheShortWavesLabel() {
        new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Basins/Ока").mkdirs();
        StatisticsActivity activity = Robolectric.setupActivity(StatisticsActivity.class);
        activity.xName = "волны ";
        activity.findViewById(R.id.textView46).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals("волны ", activity.xName);
    }
}
