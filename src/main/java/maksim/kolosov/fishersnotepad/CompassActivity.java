/*
 * Turns accelerometer and magnetometer readings into a smoothed compass heading and shows it as a
 * needle, as degrees and as a 16-point direction label, along with the reverse course. onResume
 * registers both sensors and shows a calibration prompt; onPause dismisses the prompt and
 * unregisters, so readings arrive only between those two calls. Each sensor event updates that
 * sensor's stored vector and recomputes orientation from both vectors. The azimuth is unwrapped
 * against the previous sample and pushed through updateAzimuthMassiv into a 30-sample window. Once
 * the window is full it is averaged, wrapped into 0..360 and shown, but only while the spread
 * inside the window stays small.
 */
package maksim.kolosov.fishersnotepad;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CompassActivity extends AppCompatActivity implements SensorEventListener {

    String ProgramFilesDirectory;
    String PicturesDirectory;
    String TempFilesDirectory;
    String FoldersNamesCheckDirectory;
    String FishingsDirectory;
    String MapsDirectory;

    AlertDialog.Builder adb;
    AlertDialog calibrationDialog;

    final String LURE_TYPE = "Lure Type";

    private Sensor sensorAccelerometer;
    private Sensor sensorMagneticField;
    /**
     * Latest vector from each sensor, kept between events, because every rotation computation
     * needs the newest readings from both sensors while each event brings only one of them.
     */
    private float[] valuesAccelerometer;
    private float[] valuesMagneticField;

    Compass myCompass;

    /**
     * Reused output buffers: two 3x3 matrices stored as 9 floats each, and the orientation angles
     * in radians, with the azimuth at index 0.
     */
    private float[] matrixR;
    private float[] matrixI;
    private float[] matrixValues;

    SensorManager sensorManager;

    TextView textView244;


    /**
     * Last smoothed heading, wrapped into 0..360 and rounded to one decimal; the radian copy feeds
     * the Compass view.
     */
    double currentAzimuthInDegrees;
    double currentAzimuthInRadians;
    /**
     * Sliding window of unwrapped azimuths in degrees. Values may lie outside 0..360, so that
     * averaging across north does not break. It is replaced by a new array on every accepted
     * sample.
     */
    double[] azimuthMassiv = new double[]{}; //первоначально массив с 0 элементов


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass);
        setTitle(getString(R.string.compass));

        myCompass = (Compass) findViewById(R.id.mycompass);

        textView244 = findViewById(R.id.textView244);


        ProgramFilesDirectory = getExternalFilesDir(null).getPath();
        PicturesDirectory = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
        TempFilesDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, "TempFiles");
        FoldersNamesCheckDirectory = IOfunctions.CreateFolderIfNotExistsString(TempFilesDirectory, "CheckFoldersNames");
        FishingsDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, "Fishings");
        MapsDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, "Maps");

        // Получаем менеджер сенсоров:
        sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        sensorAccelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorMagneticField = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        valuesAccelerometer = new float[3];
        valuesMagneticField = new float[3];

        matrixR = new float[9];
        matrixI = new float[9];
        matrixValues = new float[3];


        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }



    @Override
    protected void onResume() {
        // Both sensors feed the same listener; the matching unregister calls in onPause keep them
        // from delivering events while the screen is not in front.
        sensorManager.registerListener(this, sensorAccelerometer, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, sensorMagneticField, SensorManager.SENSOR_DELAY_GAME);
        super.onResume();





        // The dialog is rebuilt on every resume, so the calibration prompt appears each time the
        // activity comes back to the foreground, not only on first launch.
        adb = new AlertDialog.Builder(this);

        adb.setTitle(getString(R.string.compass_calibration));
        adb.setIcon(R.drawable.vt_compass);
        adb.setMessage(getString(R.string.compass_calibration_instruction));
        adb.setPositiveButton(getString(R.string.ready), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
            }
        });
        adb.setCancelable(false);
        // The handle is kept so that onPause can close a dialog that is still showing, because the
        // dialog is not cancelable and would otherwise outlive the paused screen.
        calibrationDialog = adb.show();
    }



    @Override
    protected void onPause() {
        if (calibrationDialog != null && calibrationDialog.isShowing()) {
            calibrationDialog.dismiss();
        }
        sensorManager.unregisterListener(this, sensorAccelerometer);
        sensorManager.unregisterListener(this, sensorMagneticField);
        super.onPause();
    }


    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

        // Events from any other sensor type change nothing here, but the rotation is still
        // recomputed from the stored vectors.
        switch(sensorEvent.sensor.getType()) {
            case Sensor.TYPE_MAGNETIC_FIELD:
                for (int i = 0; i < 3; i++) {
                    valuesMagneticField[i] = sensorEvent.values[i];
                }
                break;
            case Sensor.TYPE_ACCELEROMETER:
                for (int i = 0; i < 3; i++) {
                    valuesAccelerometer[i] = sensorEvent.values[i];
                }
                break;
        }

        // getRotationMatrix returns false when the gravity and magnetic vectors cannot give an
        // orientation, for example while one of them is still unset; such events are skipped.
        boolean success = SensorManager.getRotationMatrix(
                matrixR,
                matrixI,
                valuesAccelerometer,
                valuesMagneticField);

        if (success) {
            SensorManager.getOrientation(matrixR, matrixValues);


            // getOrientation reports the azimuth in -π..π, so this value is in -180..180.
            double azimuth = Math.toDegrees(matrixValues[0]);
            double pitch = Math.toDegrees(matrixValues[1]);
            double roll = Math.toDegrees(matrixValues[2]);

            // Readings below 90 are lifted by a full turn, which moves the range to 90..450; for
            // example -10 becomes 350 and 45 becomes 405.
            if (azimuth < 90) {
                azimuth = azimuth + 360;
            }
            // The new sample is shifted by whole turns until it is within 180 of the previous one,
            // which keeps the window continuous across north. For example, with 95 stored and 440
            // measured, 440-95=345>180, so the sample becomes 80.
            if (azimuthMassiv.length > 0) {
                double previousAzimuth = azimuthMassiv[azimuthMassiv.length - 1];
                while (azimuth - previousAzimuth > 180) {
                    azimuth = azimuth - 360;
                }
                while (azimuth - previousAzimuth < -180) {
                    azimuth = azimuth + 360;
                }
            }

            // The window is capped at 30 entries; once full, the oldest entry drops out for each
            // new one.
            azimuthMassiv = updateAzimuthMassiv(azimuth, 30);//в функцию передаём текущее значение и желаемое число в массиве


            // Nothing is displayed until 30 samples have been collected after the activity starts.
            if (azimuthMassiv.length == 30) {
                currentAzimuthInDegrees = MassivesFunctions.AverageValueInDoubleMassiv(azimuthMassiv);
                // The average of unwrapped samples can fall outside 0..360; for example, an
                // average of 365.2 wraps to 5.2.
                while (currentAzimuthInDegrees >= 360) {
                    currentAzimuthInDegrees = currentAzimuthInDegrees - 360;
                }
                while (currentAzimuthInDegrees < 0) {
                    currentAzimuthInDegrees = currentAzimuthInDegrees + 360;
                }
                // RoundingMode.UP rounds away from zero at one decimal, so 5.21 becomes 5.3.
                currentAzimuthInDegrees = new BigDecimal(currentAzimuthInDegrees).setScale(1, RoundingMode.UP).doubleValue();


                currentAzimuthInRadians = Math.toRadians(currentAzimuthInDegrees);

                // The spread is measured on the unwrapped values, so samples on both sides of
                // north do not inflate it.
                double averageDeviationInAzimuthMassiv = MassivesFunctions.AverageDeviationFromAverageValueInDoubleMassiv(azimuthMassiv);


                // Opposite heading; for example 200.3 gives 380.3, which wraps to 20.3.
                double reverseCourse = currentAzimuthInDegrees + 180;
                if (reverseCourse >= 360) {
                    reverseCourse = reverseCourse - 360;
                }


                // показания обновляются только при малом разбросе значений в массиве
                if (averageDeviationInAzimuthMassiv < 20) {
                    // Needle and text change together, so both keep the last steady reading while
                    // the window is scattered.
                    myCompass.update((float) currentAzimuthInRadians);
                    String currentMagneticCourse = currentAzimuthInDegrees + "";
                    // Both the shown number and the direction label come from the string returned
                    // by TextFunctions.EntirePartOfStringDigit, not from the rounded double.
                    currentMagneticCourse = TextFunctions.EntirePartOfStringDigit(currentMagneticCourse);
                    String directionOfCourse = ConvertDigitDirectionToTextDirection(currentMagneticCourse);
                    String reverseCourseString = TextFunctions.EntirePartOfStringDigit(reverseCourse + "");
                    String directionOfReverseCourse = ConvertDigitDirectionToTextDirection(reverseCourseString);
                    // Two lines of text: the current magnetic course, then the reverse course,
                    // each with its degree unit and its 16-point label.
                    textView244.setText(getString(R.string.current_magnetic_course_colon) + " " + String.valueOf(currentMagneticCourse) + " " + getString(R.string.degrees_padezh_2_all_lowercase) + "  (" + directionOfCourse + ")" + "\n" + getString(R.string.reverse_course_colon) + " " + reverseCourseString + " " + getString(R.string.degrees_padezh_2_all_lowercase) + "  (" + directionOfReverseCourse + ")");

                }
            }
        }

    }



    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // No menu is inflated, so the action bar shows only the Up button.
        return super.onCreateOptionsMenu(menu);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow in the action bar closes this screen; the event still goes on to the
            // superclass afterwards.
            case android.R.id.home:
                //Надо было для работы строки сверху с кнопкой назад ещё вот это добавить
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Builds and returns a new array and leaves azimuthMassiv untouched, so the caller must assign
     * the result. Below maxLength, the array grows by one and the value is appended. At maxLength
     * or above, the length stays the same: entries shift left by one, the oldest is lost and the
     * value goes last. For example, at length 30, new[0..28]=old[1..29] and new[29]=newValue.
     */
    private double[] updateAzimuthMassiv(double newValue, int maxLength) {

        int newArrayLength = azimuthMassiv.length;
        // This allocation is the result only in the full-window branch; the growing branch
        // replaces it with a longer array.
        double[] newMassiv = new double[newArrayLength];

        //вначале проверяем, не меньше ли длина массива, чем заданное maxLength значение
        if (azimuthMassiv.length < maxLength) {
            //Если длина массива меньше maxLength значения, тогда увеличиваем размер будущего массива на 1
            newMassiv = new double[azimuthMassiv.length + 1];
            //и заполняем массив
            for (int i = 0; i < azimuthMassiv.length; i++) {
                newMassiv[i] = azimuthMassiv[i];
            }
            newMassiv[azimuthMassiv.length] = newValue;
            return newMassiv;
        } else {
            //Если длина массива не меньше заданного maxLength значения, тогда для начала смещаем значения на 1, теряя при этом первое, и добавляем последнее
            for (int i = 1; i < azimuthMassiv.length; i++) {
                newMassiv[i-1] = azimuthMassiv[i];
            }
            newMassiv[azimuthMassiv.length-1] = newValue;
            return newMassiv;
        }
    }



    /**
     * Maps a heading in degrees to one of 16 labels built from the wind_* strings. Each sector is
     * about 22.5 wide with integer bounds, and north is matched at both ends (below 12 or from 349
     * up), so 360 also gives north. If no branch matches, as with NaN, the result stays "?".
     */
    private String ConvertDigitDirectionToTextDirection(String digitDirection) {
        String textDirection = "?";

        // Double.valueOf throws NumberFormatException if the text is not a number; the caller
        // passes strings built from doubles.
        Double digitDirectionDouble = Double.valueOf(digitDirection);

        // The value is rounded up to a whole degree before the sector test, so 11.2 becomes 12 and
        // falls in the second sector instead of north.
        digitDirectionDouble = new BigDecimal(digitDirectionDouble).setScale(0, RoundingMode.UP).doubleValue();

        if (digitDirectionDouble < 12 || digitDirectionDouble >= 349) {
            textDirection = getString(R.string.wind_n);//"С";
        } else if (digitDirectionDouble >= 12 && digitDirectionDouble < 34) {
            textDirection = getString(R.string.wind_n) + getString(R.string.wind_n) + getString(R.string.wind_e);//"ССВ";
        } else if (digitDirectionDouble >= 34 && digitDirectionDouble < 57) {
            textDirection = getString(R.string.wind_n) + getString(R.string.wind_e);//"СВ";
        } else if (digitDirectionDouble >= 57 && digitDirectionDouble < 79) {
            textDirection = getString(R.string.wind_e) + getString(R.string.wind_n) + getString(R.string.wind_e);//"ВСВ";
        } else if (digitDirectionDouble >= 79 && digitDirectionDouble < 102) {
            textDirection = getString(R.string.wind_e);//"В";
        } else if (digitDirectionDouble >= 102 && digitDirectionDouble < 124) {
            textDirection = getString(R.string.wind_e) + getString(R.string.wind_s) + getString(R.string.wind_e);//"ВЮВ";
        } else if (digitDirectionDouble >= 124 && digitDirectionDouble < 147) {
            textDirection = getString(R.string.wind_s) + getString(R.string.wind_e);//"ЮВ";
        } else if (digitDirectionDouble >= 147 && digitDirectionDouble < 169) {
            textDirection = getString(R.string.wind_s) + getString(R.string.wind_s) + getString(R.string.wind_e);//"ЮЮВ";
        } else if (digitDirectionDouble >= 169 && digitDirectionDouble < 192) {
            textDirection = getString(R.string.wind_s);//"Ю";
        } else if (digitDirectionDouble >= 192 && digitDirectionDouble < 214) {
            textDirection = getString(R.string.wind_s) + getString(R.string.wind_s) + getString(R.string.wind_w);//"ЮЮЗ";
        } else if (digitDirectionDouble >= 214 && digitDirectionDouble < 237) {
            textDirection = getString(R.string.wind_s) + getString(R.string.wind_w);//"ЮЗ";
        } else if (digitDirectionDouble >= 237 && digitDirectionDouble < 259) {
            textDirection = getString(R.string.wind_w) + getString(R.string.wind_s) + getString(R.string.wind_w);//"ЗЮЗ";
        } else if (digitDirectionDouble >= 259 && digitDirectionDouble < 282) {
            textDirection = getString(R.string.wind_w);//"З";
        } else if (digitDirectionDouble >= 282 && digitDirectionDouble < 304) {
            textDirection = getString(R.string.wind_w) + getString(R.string.wind_n) + getString(R.string.wind_w);//"ЗСЗ";
        } else if (digitDirectionDouble >= 304 && digitDirectionDouble < 327) {
            textDirection = getString(R.string.wind_n) + getString(R.string.wind_w);//"СЗ";
        } else if (digitDirectionDouble >= 327 && digitDirectionDouble < 349) {
            textDirection = getString(R.string.wind_n) + getString(R.string.wind_n) + getString(R.string.wind_w);//"ССЗ";
        }

        return textDirection;
    }



}
