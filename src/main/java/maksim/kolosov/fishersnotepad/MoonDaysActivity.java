/*
 * A calculator screen that finds the lunar day for a chosen date and time, shows its start and
 * end, and draws the moon's phase. A background thread downloads a response for the selected
 * instant into doc. A one-second Timer then polls on the UI thread and hands doc to
 * DisplayMoonDayInfo, which scans the text for its values and fills textView106. When a positive
 * moonDay results, a short drawing thread paints the phase once on the SurfaceView. The
 * waitingForData and running flags keep the date and time pickers closed while a download or a
 * drawing is in progress.
 */
package maksim.kolosov.fishersnotepad;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class MoonDaysActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Selected moment. Its wall-clock fields are always stored in the fixed +3 zone, and its epoch
     * seconds are what the request sends.
     */
    DateTime mJodaDateTime;
    DateTimeZone mMoscowDateTimeZone, mLocalDateTimeZone;
    Timer Timer1;
    Thread thread;
    Document doc;
    String htmlText;
    /**
     * True from the moment a download starts until the timer task has consumed or rejected doc, or
     * the download fails.
     */
    Boolean waitingForData = false;
    /**
     * Volatile because the drawing thread reads it while the UI thread sets it. DrawMoon clears it
     * after one frame.
     */
    volatile boolean running;
    private MyTimerTask MyTimerTask1;
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    Paint paint, paint2;
    TextView textView102, textView104, textView105, textView106;
    /**
     * -1 means no valid lunar day is known. Only values above 0 start drawing.
     */
    int moonDay;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moon_days);

        setTitle("Калькулятор Лунных дней");

        textView102 = (TextView) findViewById(R.id.textView102);
        textView104 = (TextView) findViewById(R.id.textView104);
        textView105 = (TextView) findViewById(R.id.textView105);
        textView106 = (TextView) findViewById(R.id.textView106);

        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);

        textView102.setOnClickListener(this);
        textView104.setOnClickListener(this);
        textView105.setOnClickListener(this);

        mMoscowDateTimeZone = DateTimeZone.forOffsetHours(3);
        // Offset of the device's default zone at the current instant, frozen as a fixed-offset
        // zone.
        mLocalDateTimeZone = DateTimeZone.forOffsetMillis(TimeZone.getDefault().getOffset(DateTime.now().getMillis()));
        mJodaDateTime = DateTime.now(mLocalDateTimeZone);
        // Keeps the local clock reading but re-labels it in the +3 zone. For example, 14:30 at
        // UTC+5 becomes 14:30 at UTC+3, an instant two hours later, and that instant is what gets
        // queried.
        mJodaDateTime = new DateTime(mJodaDateTime.getYear(), mJodaDateTime.getMonthOfYear(), mJodaDateTime.getDayOfMonth(), mJodaDateTime.getHourOfDay(), mJodaDateTime.getMinuteOfHour(), mJodaDateTime.getSecondOfMinute(), mMoscowDateTimeZone);

        textView102.setText(mJodaDateTime.toString("dd MMMM YYYY"));
        textView104.setText(mJodaDateTime.toString("HH:mm"));

        Timer1 = new Timer();
        MyTimerTask1 = new MyTimerTask();
        // First poll after 200 ms, then once a second, for as long as the activity lives.
        Timer1.schedule(MyTimerTask1, 200 , 1000);

        surfaceHolder = surfaceView.getHolder();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint2 = new Paint(256);

        moonDay = -1;

        ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Only on API 21 and up, matching the float-bounds drawArc that DrawMoon needs. The
        // surface contents are redrawn here when a moon day is already known.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            if((moonDay > 0) && !running)
            {
                surfaceView.setVisibility(View.VISIBLE);
                running = true;
                runDrawingThread();
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        // Stops the polling task so it no longer posts to a destroyed activity.
        Timer1.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The up arrow enabled in onCreate closes the screen.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }
        else
        {
            String itemText = item.getTitle().toString();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.textView102:
                // Changing the date is blocked while a frame is being drawn or a download is
                // pending.
                if (!running && !waitingForData) setDate();
                break;

            case R.id.textView104:
                if (!running && !waitingForData) setTime();
                break;

            case R.id.textView105:
                if(NetworkConnected())
                {
                    // Clearing doc first means the timer cannot show a stale result from an
                    // earlier request.
                    doc = null;
                    waitingForData = true;

                    // The fetch control is hidden so a second request cannot start before this one
                    // settles.
                    surfaceView.setVisibility(View.INVISIBLE);
                    textView105.setVisibility(View.INVISIBLE);
                    textView106.setText("Загрузка данных ...\n\n \n\n ");
                    textView106.setVisibility(View.VISIBLE);

                    Thread thrd = new Thread()
                    {
                        public void run()

                        {
                            try
                            {
                                // Epoch seconds of the selected instant, as the query parameter.
                                Long unixTime = (mJodaDateTime.getMillis() / 1000);
                                String urlStr = "http://moon-today.com/api/index.php?get=moonday&time=" + String.valueOf(unixTime);
                                // On success the thread only stores the parsed document.
                                // Displaying it is left to the timer task, which runs on the UI
                                // thread.
                                doc = Jsoup.connect(urlStr).get();
                            }
                            catch (IOException e)
                            {
                                // Network failure leaves doc null, so the timer never fires a
                                // display. The loading text is hidden and the fetch control is
                                // restored here instead.
                                runOnUiThread(() -> {
                                    waitingForData = false;
                                    textView106.setVisibility(View.INVISIBLE);
                                    textView105.setVisibility(View.VISIBLE);
                                });
                            }
                        }
                    };

                    thrd.start();
                }
                else
                {
                    Toast toast = Toast.makeText(getApplicationContext(),  "Необходимо подключение к интернету!", Toast.LENGTH_LONG);
                    toast.show();
                }
                break;

            default:
                break;
        }
    }

    private void setDate()
    {
        int year = mJodaDateTime.getYear();
        int month = mJodaDateTime.getMonthOfYear();
        int day = mJodaDateTime.getDayOfMonth();

        DatePickerDialog dateDialog = new DatePickerDialog(MoonDaysActivity.this, (view, year1, monthOfYear, dayOfMonth) -> {
            // The picker's month is 0-based, hence +1. Hour, minute and second are kept from the
            // old value.
            mJodaDateTime = new DateTime(year1, monthOfYear+1, dayOfMonth, mJodaDateTime.getHourOfDay(), mJodaDateTime.getMinuteOfHour(), mJodaDateTime.getSecondOfMinute(), mMoscowDateTimeZone);

            // A new date invalidates the shown result, so the text and drawing are hidden until
            // the next fetch.
            moonDay = -1;

            textView102.setText(mJodaDateTime.toString("dd MMMM YYYY"));
            textView106.setVisibility(View.INVISIBLE);
            surfaceView.setVisibility(View.INVISIBLE);

        }, year, month-1, day);

        dateDialog.show();
    }

    private void setTime()
    {
        int hour = mJodaDateTime.getHourOfDay();
        int minute = mJodaDateTime.getMinuteOfHour();

        TimePickerDialog timeDialog = new TimePickerDialog(MoonDaysActivity.this, (timePicker, hourOfDay, minutes) -> {
            // Seconds are reset to 0 because the 24-hour picker only sets hour and minute.
            mJodaDateTime = new DateTime(mJodaDateTime.getYear(), mJodaDateTime.getMonthOfYear(), mJodaDateTime.getDayOfMonth(), hourOfDay, minutes, 0, mMoscowDateTimeZone);

            moonDay = -1;

            textView104.setText(mJodaDateTime.toString("HH:mm"));
            textView106.setVisibility(View.INVISIBLE);
            surfaceView.setVisibility(View.INVISIBLE);

        }, hour, minute, true);

        timeDialog.show();
    }

    // Scans the response text for the "moonday", "date_from" and "date_to" keys and reads their values
    private void DisplayMoonDayInfo()
    {
        // Each value is read by sliding a window the key's length over the text, then stepping
        // past the key and two more characters. The digits are then collected up to a delimiter.
        // Any malformed text ends in a StringIndexOutOfBoundsException or NumberFormatException,
        // which the timer task catches.
        long startDateMs, finishDateMs;

        // The serialized parsed document is scanned as plain text.
        htmlText = doc.toString();
        String tmp = "", digits = "";
        int i = 0;

        if (htmlText.length() > 8)
        {
            tmp = "";
            i = 0;
            while (!tmp.equals("moonday") && (i < (htmlText.length() - 8)))
            {
                tmp = htmlText.substring(i, i + 7);
                i++;
            }
        }

        // The loop leaves i one past the key's first letter. For a key at index s, i becomes s+1+8
        // = s+9, which is the seven key letters plus two separator characters. Reading starts
        // there.
        i += 8;
        tmp = htmlText.substring(i, i + 1);
        digits = "";
        // Collects characters until a comma. If none follows, substring runs past the end and
        // throws.
        while (!tmp.equals(","))
        {
            digits += tmp;
            i++;
            tmp = htmlText.substring(i, i + 1);
        }

        String moonDayStr = digits;

        // The day number is only trusted when TextFunctions accepts it as an int. Otherwise
        // moonDay stays -1 and nothing is drawn, though the raw text is still shown.
        if(TextFunctions.TryParseFromStringToInt(digits))
            moonDay = Integer.parseInt(digits);
        else
            moonDay = -1;


        if (htmlText.length() > 10)
        {
            tmp = "";
            i = 0;
            while (!tmp.equals("date_from") && (i < (htmlText.length() - 10)))
            {
                tmp = htmlText.substring(i, i + 9);
                i++;
            }
        }
        else
        {
            i = 0;
        }

        // date_from has nine letters, so +10 from one past its start lands two characters after
        // the key, as for moonday.
        i += 10;
        tmp = htmlText.substring(i, i + 1);
        digits = "";
        while (!tmp.equals(","))
        {
            digits += tmp;
            i++;
            tmp = htmlText.substring(i, i + 1);
        }

        // Turns epoch seconds into milliseconds for DateTime. For example, "1234" becomes 1234000.
        digits += "000";
        startDateMs = Long.valueOf(digits);


        if (htmlText.length() > 8)
        {
            tmp = "";
            i = 0;
            while (!tmp.equals("date_to") && (i < (htmlText.length() - 8)))
            {
                tmp = htmlText.substring(i, i + 7);
                i++;
            }
        }
        else
        {
            i = 0;
        }

        // The last key is read up to a closing brace instead of a comma.
        i += 8;
        tmp = htmlText.substring(i, i + 1);
        digits = "";
        while (!tmp.equals("}"))
        {
            digits += tmp;
            i++;
            tmp = htmlText.substring(i, i + 1);
        }

        digits += "000";
        finishDateMs = Long.valueOf(digits);


        // Start and end are shown in the same +3 zone as the selected moment.
        DateTime startDateTime = new DateTime(startDateMs, mMoscowDateTimeZone);
        DateTime finishDateTime = new DateTime(finishDateMs, mMoscowDateTimeZone);
        String msgStr = "Лунный день:   " + moonDayStr + "-й";
        msgStr += "\n\nНачало Лунного дня:   " + startDateTime.toString("dd MMMM YYYY   HH:mm");
        msgStr += "\n\nКонец Лунного дня:   " + finishDateTime.toString("dd MMMM YYYY   HH:mm");
        textView106.setText(msgStr);
        textView106.setVisibility(View.VISIBLE);


        // Drawing is skipped below API 21 and when the day did not parse. The running flag
        // prevents a second drawing thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            if ((moonDay>0) && !running)
            {
                surfaceView.setVisibility(View.VISIBLE);

                running = true;
                runDrawingThread();
            }
        }
    }

    // Draws the moon phase from two half-ellipse arcs depending on the lunar day
    private void DrawMoon()
    {
        // Returning on a null canvas leaves running set, so the drawing loop retries.
        Canvas canvas = surfaceHolder.lockCanvas();
        if (canvas == null) return;
        int viewWidth = canvas.getWidth();
        int viewHeight = canvas.getHeight();
        int x = viewWidth/2;
        int y = viewHeight / 2;
        int moonRadius = x;
        if (viewHeight < viewWidth) moonRadius = y;
        // The radius is half the smaller side minus a 50 px margin. Nothing is painted unless the
        // result exceeds 50, that is, unless the smaller side is over 200 px.
        moonRadius -= 50;
        if (moonRadius > 50)
        {
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(5);
            paint.setColor(Color.YELLOW);

            // Visibility comes from the day table. At 50, a half-ellipse width of r·|v/50−1| is
            // zero, and at 100 it equals r.
            int visibility = PercentOfMoonVisibility(moonDay);

            // Days 1, 30 and above, and any day the table maps to 0, leave only this background.
            canvas.drawColor(Color.BLUE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                // Days 2–6 are a waxing crescent. A yellow right half disk is drawn, then a blue
                // right half-ellipse of half-width r·(1−v/50) covers most of it. For day 3 with r
                // = 200, x2 = 200·(1−0.12) = 176, which leaves a 24 px crescent.
                if (moonDay>1 && moonDay<7)
                {
                    canvas.drawArc(x - moonRadius, y - moonRadius, x + moonRadius, y + moonRadius, -90f, 180f, true, paint);

                    int x2 = (int)((float)moonRadius * (1f - ((float)visibility / 50f)));
                    paint.setColor(Color.BLUE);
                    canvas.drawArc(x - x2, y - moonRadius, x + x2, y + moonRadius, -90f, 180f, true, paint);
                }
                else if (moonDay == 7)
                     {
                        // Start -90 with sweep 180 runs clockwise from top to bottom through the
                        // right side, giving a right half disk for the first quarter.
                        canvas.drawArc(x - moonRadius, y - moonRadius, x + moonRadius, y + moonRadius, -90f, 180f, true, paint);
                     }
                     else if (moonDay>7 && moonDay<=15)
                          {
                              canvas.drawArc(x - moonRadius, y - moonRadius, x + moonRadius, y + moonRadius, -90f, 180f, true, paint);

                              // Days 8–15 are waxing gibbous. A yellow left half-ellipse of
                              // half-width r·(v/50−1) is added, and at day 15 (v = 100) it becomes
                              // the full disk.
                              int x2 = (int) ((float) moonRadius * (((float) visibility / 50f) - 1f));
                              canvas.drawArc(x - x2, y - moonRadius, x + x2, y + moonRadius, 90f, 180f, true, paint);
                          }
                          else if (moonDay>15 && moonDay<=22)
                               {
                                   // Days 16–22 mirror the waxing gibbous. A yellow left half disk
                                   // is drawn, plus a right half-ellipse, because start 90 sweeps
                                   // through the left side.
                                   canvas.drawArc(x - moonRadius, y - moonRadius, x + moonRadius, y + moonRadius, 90f, 180f, true, paint);

                                   int x2 = (int)((float)moonRadius * (((float)visibility/50f) - 1f));
                                   canvas.drawArc(x - x2, y - moonRadius, x + x2, y + moonRadius, -90f, 180f, true, paint);
                               }
                               else if (moonDay>22 && moonDay<=29)
                                    {
                                        canvas.drawArc(x - moonRadius, y - moonRadius, x + moonRadius, y + moonRadius, 90f, 180f, true, paint);

                                        // Days 23–29 are a waning crescent. A blue left
                                        // half-ellipse trims the left half disk.
                                        int x2 = (int)((float)moonRadius * (1f - ((float)visibility/50f)));
                                        paint.setColor(Color.BLUE);
                                        canvas.drawArc(x - x2, y - moonRadius, x + x2, y + moonRadius, 90f, 180f, true, paint);
                                    }
            }
        }

        surfaceHolder.unlockCanvasAndPost(canvas);
        // Clearing the flag after a frame ends the drawing loop, so each call to runDrawingThread
        // paints one frame.
        running = false;
    }

    /**
     * Starts a worker that waits for a valid surface, pauses 300 ms, and then draws. It exits once
     * DrawMoon resets running.
     */
    private void runDrawingThread()
    {
        thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // While the surface is invalid, the loop keeps polling without sleeping.
                while (running)
                    if (surfaceHolder.getSurface().isValid())
                    {
                        try {Thread.sleep(300);} catch (InterruptedException ie){}
                        DrawMoon();
                    }
            }
        });

        thread.start();
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean NetworkConnected()
    {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnected());
    }

    /**
     * Polls for a finished download every second and processes it on the UI thread, because
     * DisplayMoonDayInfo touches views.
     */
    class MyTimerTask extends TimerTask
    {
        @Override
        public void run()
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Both conditions are needed, because doc is set by the download thread and
                    // waitingForData tells that it belongs to a pending request.
                    if(doc != null && waitingForData == true)
                    {
                        try
                        {
                            DisplayMoonDayInfo();
                        }
                        catch (StringIndexOutOfBoundsException | NumberFormatException e)
                        {
                            moonDay = -1;
                            textView106.setVisibility(View.INVISIBLE);
                        }
                        // Clearing the flag whether parsing succeeded or not stops the same
                        // document from being processed again on the next tick.
                        waitingForData = false;
                        textView105.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }
    
    /**
     * Table lookup from day number to a visibility percentage, used to size the phase ellipse.
     */
    private int PercentOfMoonVisibility(int moonDay)
    {
        int percent;

        switch (moonDay)
        {
            case 18:
                percent = 92;
                break;

            case 19:
                percent = 86;
                break;

            case 11:
                percent = 85;
                break;

            case 12:
                percent = 91;
                break;

            case 9:
            case 21:
                percent = 69;
                break;

            case 10:
            case 20:
                percent = 78;
                break;

            case 3:
                percent = 6;
                break;

            case 4:
                percent = 12;
                break;

            case 27:
                percent = 10;
                break;

            case 28:
                percent = 4;
                break;

            case 13:
            case 17:
                percent = 96;
                break;

            case 14:
            case 16:
                percent = 99;
                break;

            case 5:
                percent = 20;
                break;

            case 2:
            case 29:
                percent = 1;
                break;

            case 24:
                percent = 36;
                break;

            case 23:
                percent = 47;
                break;

            case 6:
                percent = 35;
                break;

            case 25:
                percent = 25;
                break;

            case 26:
                percent = 17;
                break;

            case 8:
                percent = 60;
                break;

            case 7:
                percent = 50;
                break;

            case 22:
                percent = 58;
                break;

            case 15:
                percent = 100;
                break;

            // Every day from 2 to 29 has an entry, so only day 1 and out-of-range values give 0.
            default:
                percent = 0;
                break;
        }

        return percent;
    }
}
