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
        shadow.addSensor(accelerometer);
        shadow.addSensor(magnetic);
        CompassActivity activity = Robolectric.setupActivity(CompassActivity.class);

        AlertDialog calibration = dialog();
        assertEquals(activity.getString(R.string.compass_calibration_instruction),
                ((TextView) calibration.findViewById(android.R.id.message)).getText().toString());
        press(calibration, DialogInterface.BUTTON_POSITIVE);
        assertFalse(calibration.isShowing());

        // Lying flat, its top pointing at 135 degrees: north lies behind it, to the left.
        double heading = Math.toRadians(135);
        for (int i = 0; i < 30; i++) {
            shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetic)
                    .setValues(new float[]{(float) (-20 * Math.sin(heading)), (float) (20 * Math.cos(heading)), -40}).build());
            shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{0, 0, 9.81f}).build());
        }

        String text = ((TextView) activity.findViewById(R.id.textView244)).getText().toString();
        assertEquals("Текущий магнитный курс: 135 градусов  (ЮВ)\nОбратный курс: 315 градусов  (СЗ)", text);
    }
}
