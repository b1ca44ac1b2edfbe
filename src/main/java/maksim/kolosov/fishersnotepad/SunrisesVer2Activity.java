/*
 * The date fields and the stored latest point feed showSunTimes. It calls the static
 * calculateSunTimes, which is pure and depends only on its arguments, and then formats the result
 * according to the returned kind. The date picker and the coordinates dialog change the inputs and
 * then call showSunTimes again. Typed coordinates overwrite the stored latest point, so this
 * screen and any other reader of that point share one value. Times come back as UTC milliseconds
 * and are converted to local time only for display.
 */
package maksim.kolosov.fishersnotepad;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

import java.util.Calendar;
import java.util.GregorianCalendar;

import maksim.kolosov.fishersnotepad.databases.DatabaseMaster;

/**
 * Sunrise, sunset and day length for a place and a date. The place is the latest weather point
 * (Weather/LatestRequestCoordinates), which can also be typed in here. The times are shown in the
 * time zone estimated from the longitude.
 */
public class SunrisesVer2Activity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * These are the values of SunTimes.kind; a sunrise and a sunset exist only for the first one.
     */
    public static final int SUN_RISES_AND_SETS = 0;
    public static final int POLAR_DAY = 1;
    public static final int POLAR_NIGHT = 2;

    /**
     * Result of calculateSunTimes. The two instants are UTC milliseconds and are set only when
     * kind is SUN_RISES_AND_SETS.
     */
    public static class SunTimes
    {
        public int kind;
        public long sunriseMillis;
        public long sunsetMillis;
    }

    TextView sunrisesPlaceTextView, sunrisesDateTextView, sunrisesResultTextView;

    /**
     * Latitude and longitude are stored as strings through this object and parsed every time they
     * are used.
     */
    DatabaseMaster mDatabaseMaster;

    // Chosen date; the month runs from 1 to 12
    int mYear, mMonth, mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sunrises_ver2);

        setTitle(getString(R.string.sunrises_title));

        sunrisesPlaceTextView = (TextView) findViewById(R.id.sunrisesPlaceTextView);
        sunrisesDateTextView = (TextView) findViewById(R.id.sunrisesDateTextView);
        sunrisesResultTextView = (TextView) findViewById(R.id.sunrisesResultTextView);

        sunrisesPlaceTextView.setOnClickListener(this);
        sunrisesDateTextView.setOnClickListener(this);

        mDatabaseMaster = new DatabaseMaster(this);

        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so one is added to keep mMonth in the range 1 to 12.
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The weather screen may have moved the latest point meanwhile
        showSunTimes();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // After finish(), the event is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.sunrisesPlaceTextView:
                setCoordinates();
                break;

            case R.id.sunrisesDateTextView:
                setDate();
                break;
        }
    }

    private void showSunTimes()
    {
        // mMonth - 1 converts back to the zero-based month that GregorianCalendar expects.
        sunrisesDateTextView.setText(DateFunctions.DateInShortTextFormatInOneString(
                new GregorianCalendar(mYear, mMonth - 1, mDay).getTimeInMillis(), this));

        String latitude = mDatabaseMaster.readLatestWeatherRequestLatitude();
        String longitude = mDatabaseMaster.readLatestWeatherRequestLongitude();

        // With no stored point, the place text asks for one and the old result is cleared.
        if (latitude == null || longitude == null)
        {
            sunrisesPlaceTextView.setText(getString(R.string.sunrises_no_place));
            sunrisesResultTextView.setText("");
            return;
        }

        sunrisesPlaceTextView.setText(getString(R.string.sunrises_latitude) + ": " + latitude + "\n"
                + getString(R.string.sunrises_longitude) + ": " + longitude);

        int timeShiftHours = DateFunctions.ApproximateCalculationOfTimezoneOffsetInHoursByGeographicLongitude(longitude);
        DateTimeZone zone = DateTimeZone.forOffsetHours(timeShiftHours);

        SunTimes sunTimes = calculateSunTimes(Double.valueOf(latitude), Double.valueOf(longitude), mYear, mMonth, mDay);

        // The sign is added only for zero and positive offsets, because a negative number prints
        // its own minus sign: for example, 5 gives "UTC+5", 0 gives "UTC+0" and -3 gives "UTC-3".
        String result = getString(R.string.sunrises_time_zone) + ": UTC" + (timeShiftHours >= 0 ? "+" : "") + timeShiftHours + "\n\n";
        long dayLengthMinutes;
        if (sunTimes.kind == POLAR_DAY)
        {
            result = result + getString(R.string.sunrises_polar_day) + "\n";
            dayLengthMinutes = 24 * 60;
        }
        else if (sunTimes.kind == POLAR_NIGHT)
        {
            result = result + getString(R.string.sunrises_polar_night) + "\n";
            dayLengthMinutes = 0;
        }
        else
        {
            // The instants are UTC, so they are shown in the zone estimated from the longitude,
            // not in the device's zone.
            result = result + getString(R.string.sunrises_sunrise) + ": " + new DateTime(sunTimes.sunriseMillis, zone).toString("HH:mm") + "\n"
                    + getString(R.string.sunrises_sunset) + ": " + new DateTime(sunTimes.sunsetMillis, zone).toString("HH:mm") + "\n";
            // Rounded to whole minutes. For example, 30,600,000 ms gives 510 minutes, which shows
            // as 8 and "30"; a remainder of 5 minutes shows as "05".
            dayLengthMinutes = Math.round((sunTimes.sunsetMillis - sunTimes.sunriseMillis) / 60000.0);
        }
        result = result + getString(R.string.sunrises_day_length) + ": " + (dayLengthMinutes / 60) + " ч "
                + String.format("%02d", dayLengthMinutes % 60) + " мин";

        sunrisesResultTextView.setText(result);
    }

    /**
     * The standard sunrise equation. The sun counts as risen when its upper edge shows over the
     * horizon, with refraction: -0.83 degrees for the centre. Latitude is north positive, longitude
     * east positive, the month runs from 1 to 12.
     */
    public static SunTimes calculateSunTimes(double latitude, double longitude, int year, int month, int day)
    {
        // Julian date of noon UTC of the chosen day, and the days since J2000.0
        double julianDate = new LocalDate(year, month, day).toDateTimeAtStartOfDay(DateTimeZone.UTC).getMillis() / 86400000.0 + 2440588.0;
        // For 1 January 2000, the millis are 946684800000, which is 10957 days; adding 2440588
        // gives 2451545, so n is 0.
        double n = julianDate - 2451545.0;

        // Mean solar noon at this longitude
        double jStar = 2451545.0009 - longitude / 360.0 + n;
        // Solar mean anomaly
        double m = (357.5291 + 0.98560028 * (jStar - 2451545.0)) % 360.0;
        // Before 2000 the Java remainder can be negative, but the sines below treat a negative
        // angle the same as its positive equivalent.
        double mRad = Math.toRadians(m);
        // Equation of the centre
        double c = 1.9148 * Math.sin(mRad) + 0.0200 * Math.sin(2 * mRad) + 0.0003 * Math.sin(3 * mRad);
        // Ecliptic longitude of the sun
        double lambdaRad = Math.toRadians((m + c + 180.0 + 102.9372) % 360.0);
        // Solar transit (true noon)
        double jTransit = jStar + 0.0053 * Math.sin(mRad) - 0.0069 * Math.sin(2 * lambdaRad);
        // Declination of the sun
        double sinDelta = Math.sin(lambdaRad) * Math.sin(Math.toRadians(23.44));
        // This uses the identity cos(asin(x)) = sqrt(1 - x*x), which holds because declination
        // lies between -90 and 90 degrees.
        double cosDelta = Math.cos(Math.asin(sinDelta));
        // Hour angle of sunrise and sunset
        double latitudeRad = Math.toRadians(latitude);
        // At a pole, cos(toRadians(90)) is a tiny nonzero double rather than zero, so cosOmega
        // becomes very large in magnitude and falls into one of the polar branches instead of
        // dividing by zero.
        double cosOmega = (Math.sin(Math.toRadians(-0.83)) - Math.sin(latitudeRad) * sinDelta) / (Math.cos(latitudeRad) * cosDelta);

        SunTimes sunTimes = new SunTimes();
        if (cosOmega > 1)
        {
            // The sun stays below the horizon all day
            sunTimes.kind = POLAR_NIGHT;
        }
        else if (cosOmega < -1)
        {
            // The sun stays above the horizon all day
            sunTimes.kind = POLAR_DAY;
        }
        else
        {
            // omega is the half-day arc in degrees, and dividing by 360 turns it into a fraction
            // of a day. For example, omega 90 is 0.25 day, which puts sunrise and sunset 6 hours
            // either side of transit.
            double omega = Math.toDegrees(Math.acos(cosOmega));
            sunTimes.kind = SUN_RISES_AND_SETS;
            // Subtracting 2440587.5, the Julian date of the Unix epoch, and multiplying by
            // 86400000 turns a Julian date into UTC milliseconds.
            sunTimes.sunriseMillis = Math.round((jTransit - omega / 360.0 - 2440587.5) * 86400000.0);
            sunTimes.sunsetMillis = Math.round((jTransit + omega / 360.0 - 2440587.5) * 86400000.0);
        }
        return sunTimes;
    }

    private void setDate()
    {
        // The picker opens on the current choice. Any date that is picked recomputes the result at
        // once.
        DatePickerDialog dateDialog = new DatePickerDialog(SunrisesVer2Activity.this, (view, year1, monthOfYear, dayOfMonth) -> {
            // The picker's month is zero-based
            mYear = year1;
            mMonth = monthOfYear + 1;
            mDay = dayOfMonth;
            showSunTimes();
        }, mYear, mMonth - 1, mDay);

        dateDialog.show();
    }

    private void setCoordinates()
    {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_sunrises_coordinates, null);
        final EditText latitudeEditText = (EditText) dialogView.findViewById(R.id.sunrisesLatitudeEditText);
        final EditText longitudeEditText = (EditText) dialogView.findViewById(R.id.sunrisesLongitudeEditText);

        // The fields are prefilled from the stored point, so saving without edits writes the same
        // values back.
        String latitude = mDatabaseMaster.readLatestWeatherRequestLatitude();
        String longitude = mDatabaseMaster.readLatestWeatherRequestLongitude();
        if (latitude != null) latitudeEditText.setText(latitude);
        if (longitude != null) longitudeEditText.setText(longitude);

        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setView(dialogView);
        adb.setCancelable(false).setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                String latitudeText = latitudeEditText.getText().toString();
                String longitudeText = longitudeEditText.getText().toString();
                double latitudeValue, longitudeValue;
                try
                {
                    latitudeValue = Double.valueOf(latitudeText);
                    longitudeValue = Double.valueOf(longitudeText);
                }
                catch (NumberFormatException e)
                {
                    // Unparsable text is replaced by an out-of-range value, so it takes the same
                    // rejection path as a number that is too large.
                    latitudeValue = 1000;
                    longitudeValue = 1000;
                }
                // NaN also fails this test, because any comparison with NaN is false. After a
                // rejection the dialog still closes and nothing is stored.
                if (Math.abs(latitudeValue) <= 90 && Math.abs(longitudeValue) <= 180)
                {
                    // The raw text is stored, not the parsed number, and showSunTimes parses it
                    // again.
                    mDatabaseMaster.writeLatestWeatherRequestLatitude(latitudeText);
                    mDatabaseMaster.writeLatestWeatherRequestLongitude(longitudeText);
                    showSunTimes();
                }
                else
                {
                    Toast.makeText(SunrisesVer2Activity.this, getString(R.string.sunrises_wrong_coordinates), Toast.LENGTH_LONG).show();
                }
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id) { dialog.cancel(); }
        });
        adb.create().show();
    }
}
