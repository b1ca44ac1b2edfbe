/*
 * Opens CompassActivity with a shadow accelerometer and a shadow magnetic sensor, dismisses the
 * calibration dialog, then feeds readings to check the heading text. The statically imported
 * MapsKit helpers dialog() and press() reach the dialog. point() builds one pair of readings for a
 * phone lying flat whose top faces a given number of degrees. The activity shows the heading and
 * its reverse, each with a compass-point abbreviation.
 */
package maksim.kolosov.fishersnotepad;

import static maksim.kolosov.fishersnotepad.MapsKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensorManager;

/** The compass (CompassActivity) on the device's accelerometer and magnetic sensor. */
@RunWith(RobolectricTestRunner.class)
public class CompassJobsTest {

    @Test
    public void showsTheHeadingWithItsDirectionAfterTheCalibrationDialog() {
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        ShadowSensorManager shadow = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // Both sensors are added before the activity is set up, so they exist when it looks for
        // them and takes readings from them.
        shadow.addSensor(accelerometer);
        shadow.addSensor(magnetic);
        CompassActivity activity = Robolectric.setupActivity(CompassActivity.class);

        AlertDialog calibration = dialog();
        assertEquals(activity.getString(R.string.compass_calibration_instruction),
                ((TextView) calibration.findViewById(android.R.id.message)).getText().toString());
        press(calibration, DialogInterface.BUTTON_POSITIVE);
        assertFalse(calibration.isShowing());

        // Lying flat, its top pointing at 135 degrees: north lies behind it, to the left.
        for (int i = 0; i < 30; i++) point(shadow, magnetic, accelerometer, 135);

        // After thirty pairs of 135-degree readings, the reverse course is 135 + 180 = 315, shown
        // as СЗ.
        String text = ((TextView) activity.findViewById(R.id.textView244)).getText().toString();
        assertEquals("Текущий магнитный курс: 135 градусов  (ЮВ)\nОбратный курс: 315 градусов  (СЗ)", text);

        // Pointing east, with readings a little either side of 90 degrees.
        for (int i = 0; i < 30; i++) point(shadow, magnetic, accelerometer, i % 2 == 0 ? 88 : 92);

        // The expected 90 is the mean of the alternating 88 and 92 readings; its reverse is 270
        // (З).
        text = ((TextView) activity.findViewById(R.id.textView244)).getText().toString();
        assertEquals("Текущий магнитный курс: 90 градусов  (В)\nОбратный курс: 270 градусов  (З)", text);
    }

    /** One reading of both sensors, lying flat with the top pointing at these degrees. */
    private static void point(ShadowSensorManager shadow, Sensor magnetic, Sensor accelerometer, double degrees) {
        // The horizontal field is (-20·sin h, 20·cos h). At 0 degrees it is (0, 20), along the
        // top, so the top faces north. At 90 degrees it is (-20, 0), so north lies to the left.
        // The -40 on z and the gravity of 9.81 on z keep the phone flat and face up.
        double heading = Math.toRadians(degrees);
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetic)
                .setValues(new float[]{(float) (-20 * Math.sin(heading)), (float) (20 * Math.cos(heading)), -40}).build());
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{0, 0, 9.81f}).build());
    }
}
