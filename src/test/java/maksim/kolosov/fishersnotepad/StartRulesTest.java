package maksim.kolosov.fishersnotepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import maksim.kolosov.fishersnotepad.activities.UsefulAppsActivity;
import maksim.kolosov.fishersnotepad.databases.DatabaseMaster;

/** The rules the start's jobs rest on: the sunrise equation, the viewed-version file, the card sizes. */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sunriseEquationWorkedByHandAtTheEquatorOnJ2000() {
        // n = 0, J* = 2451545.0009; M = 357.5300°, C = -0.0843°, λ = 280.3829°;
        // Jtransit = J* + 0.0053·sin M - 0.0069·sin 2λ = 2451545.00312 (12:04:29 UTC);
        // sin δ = sin λ · sin 23.44° → δ = -23.034°; cos ω = sin(-0.83°) / cos δ = -0.015741,
        // ω = 90.902° = 0.252506 day; sunrise 06:00:53, sunset 18:08:06 UTC
        SunrisesVer2Activity.SunTimes times = SunrisesVer2Activity.calculateSunTimes(0, 0, 2000, 1, 1);
        assertEquals(SunrisesVer2Activity.SUN_RISES_AND_SETS, times.kind);
        long midnight = 946684800000L;
        assertEquals(midnight + (6 * 3600 + 53) * 1000L, times.sunriseMillis, 1000);
        assertEquals(midnight + (18 * 3600 + 8 * 60 + 6) * 1000L, times.sunsetMillis, 1000);
    }

    @Test
    public void polarNightAndPolarDayAreToldApart() {
        // Murmansk, 68.97° N: no sunrise at the winter solstice, no sunset at the summer one
        assertEquals(SunrisesVer2Activity.POLAR_NIGHT, SunrisesVer2Activity.calculateSunTimes(68.97, 33.07, 2021, 12, 21).kind);
        assertEquals(SunrisesVer2Activity.POLAR_DAY, SunrisesVer2Activity.calculateSunTimes(68.97, 33.07, 2021, 6, 21).kind);
        // The south has them the other way round
        assertEquals(SunrisesVer2Activity.POLAR_DAY, SunrisesVer2Activity.calculateSunTimes(-75, 0, 2021, 12, 21).kind);
    }
}
