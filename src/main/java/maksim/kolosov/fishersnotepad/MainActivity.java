/*
 * Main menu screen of a fishing notebook app. Each tile in the layout is wired to onClick, which
 * mostly starts one feature activity, with guards for statistics (at least 20 fishing folders) and
 * the compass (both sensors present). onCreate builds file paths under DatabaseMaster directories,
 * and onResume reads them: whether the track-writing file exists drives the recording banner, and
 * a stored version number decides whether the update history opens. The banner's stop button stops
 * the track service and deletes that same file, so the flag on disk and the banner agree on the
 * next resume. The options menu adds backup, settings, useful apps and an info dialog.
 */
package maksim.kolosov.fishersnotepad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import maksim.kolosov.fishersnotepad.activities.DriveBackupActivity;
import maksim.kolosov.fishersnotepad.activities.UsefulAppsActivity;
import maksim.kolosov.fishersnotepad.activities.VideoVer2Activity;
import maksim.kolosov.fishersnotepad.databases.DatabaseMaster;
import maksim.kolosov.fishersnotepad.utils.NetworkUtil;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shared dialog builder, replaced with a new instance each time the stop-track dialog or the
     * info dialog is built.
     */
    AlertDialog.Builder adb;

    /**
     * Tiles of the main menu; every one listed in onCreate gets this activity as its click
     * listener. LLfishingsListLoading is a loading indicator and LLwriteTrackMain is the recording
     * banner, not menu tiles.
     */
    LinearLayout LLfishings, LLrivers, LLfishes, LLsnasti, LLprimanki, LLprikormki, LLnotes,
            LLmaps, LLweather, LLstatistics, LLphoto, LLappinfo, LLsites, LLsunrises, LLmoondays,
            LLtransport, LLvideo, LLcompass, LLtracks, LLosnastki, LLcalendar, LLfishingsListLoading,
            LLwriteTrackMain;

    ScrollView scrollViewMain;

    TextView textView342;
    ImageView imageView55;

    /**
     * Absolute file paths, assembled once in onCreate, so they are only valid after onCreate has
     * run.
     */
    String VersionCodeUpdatesViewedFile, FishingCharacteristicsFile, HideRiversFile,
            TrackIsWritingFile, WritingTrackNameFile;

    DatabaseMaster mDatabaseMaster;
    ArrayList<Map<String, Object>> data;

    Context mContext, appContext;

    /**
     * Extra key under which the lure category ("Baits", "Groundbaits", "Tackles" or "Snaps") is
     * passed to LuresActivity; all four lure tiles open the same activity and differ only in this
     * value.
     */
    final String LURE_TYPE = "Lure Type";
    final int REQUEST_TEST = 0;

    /**
     * Mirrors whether TrackIsWritingFile exists: set in onResume and cleared when the user
     * confirms stopping the recording.
     */
    boolean trackIsWriting = false;

    String buffer = "";

    private Timer Timer1;
    private MyBackgroundTask MyBackgroundTask1;

    Intent serviceIntent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // mContext is the activity itself, which dialogs and Toasts tied to this screen need;
        // appContext outlives the activity and is used only to start some activities.
        mContext = this;
        appContext = getApplicationContext();

        mDatabaseMaster = new DatabaseMaster(mContext);

        setTitle(getString(R.string.app_name));

        LLfishings = findViewById(R.id.LLfishings);
        LLrivers = findViewById(R.id.LLrivers);
        LLfishes = findViewById(R.id.LLfishes);
        LLsnasti = findViewById(R.id.LLsnasti);
        LLprimanki = findViewById(R.id.LLprimanki);
        LLprikormki = findViewById(R.id.LLprikormki);
        LLnotes = findViewById(R.id.LLnotes);
        LLmaps = findViewById(R.id.LLmaps);
        LLweather = findViewById(R.id.LLweather);
        LLstatistics = findViewById(R.id.LLstatistics);
        LLphoto = findViewById(R.id.LLphoto);
        LLappinfo = findViewById(R.id.LLappinfo);
        LLsites = findViewById(R.id.LLsites);
        LLsunrises = findViewById(R.id.LLsunrises);
        LLmoondays = findViewById(R.id.LLmoondays);
        LLtransport = findViewById(R.id.LLtransport);
        LLvideo = findViewById(R.id.LLvideo);
        LLcompass = findViewById(R.id.LLcompass);
        LLtracks = findViewById(R.id.LLtracks);
        LLosnastki = findViewById(R.id.LLosnastki);
        LLcalendar = findViewById(R.id.LLcalendar);

        LLfishingsListLoading = findViewById(R.id.LLfishingsListLoading);
        scrollViewMain = (ScrollView) findViewById(R.id.scrollViewMain);

        LLwriteTrackMain = (LinearLayout) findViewById(R.id.LLwriteTrackMain);

        textView342 = (TextView) findViewById(R.id.textView342);
        imageView55 = (ImageView) findViewById(R.id.imageView55);

        LLfishings.setOnClickListener(this);
        LLrivers.setOnClickListener(this);
        LLfishes.setOnClickListener(this);
        LLsnasti.setOnClickListener(this);
        LLprimanki.setOnClickListener(this);
        LLprikormki.setOnClickListener(this);
        LLnotes.setOnClickListener(this);
        LLmaps.setOnClickListener(this);
        LLweather.setOnClickListener(this);
        LLstatistics.setOnClickListener(this);
        LLphoto.setOnClickListener(this);
        LLappinfo.setOnClickListener(this);
        LLsites.setOnClickListener(this);
        LLsunrises.setOnClickListener(this);
        LLmoondays.setOnClickListener(this);
        LLtransport.setOnClickListener(this);
        LLvideo.setOnClickListener(this);
        LLcompass.setOnClickListener(this);
        LLtracks.setOnClickListener(this);
        LLosnastki.setOnClickListener(this);
        LLcalendar.setOnClickListener(this);
        imageView55.setOnClickListener(this);

        // The stored value is the last version code for which the update history was shown;
        // ShowUpdatesIfNecessary reads and rewrites it.
        VersionCodeUpdatesViewedFile = (IOfunctions.PathCombine(mDatabaseMaster.getUpdatesViewDirectory(),
                "ApplicationVersionNumber.txt"));

        FishingCharacteristicsFile = IOfunctions.PathCombine(mDatabaseMaster.getFishingSettingsDirectory(),
                "FishingCharacteristics.txt");

        HideRiversFile = IOfunctions.PathCombine(mDatabaseMaster.getTempFilesMainActivityDirectory(),
                "HideBasins.txt");

        // Presence of this file, not its content, is what onResume checks to decide whether a
        // track is being recorded.
        TrackIsWritingFile =
                IOfunctions.PathCombine(mDatabaseMaster.getOperatingTracksDirectory(), "WritingTrack.txt"); //Файл, в котором
        // записано, идет ли запись в настоящий момент

        WritingTrackNameFile = IOfunctions.PathCombine(mDatabaseMaster.getOperatingTracksDirectory(),
                "TrackName.txt"); //Файл с именем записываемого трека

        // One-shot timer: the task fires once, 300 ms after creation, on a background thread;
        // onDestroy cancels the timer so nothing fires after the activity is gone.
        Timer1 = new Timer();
        Timer1.schedule((MyBackgroundTask1 = new MyBackgroundTask()), (long) 300);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume rather than once in onCreate, so the banner also reflects
        // recordings started or stopped while another screen was in front.
        if (IOfunctions.FileExists(TrackIsWritingFile)) {
            trackIsWriting = true;
            LLwriteTrackMain.setVisibility(View.VISIBLE);
        } else {
            trackIsWriting = false;
            LLwriteTrackMain.setVisibility(View.GONE);
        }

        // Runs after the banner update, on every resume; returning from the history screen does
        // not reopen it because the version file was already rewritten before it was started.
        ShowUpdatesIfNecessary();
    }

    @Override
    protected void onDestroy() {
        Timer1.cancel();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Hides the loading indicator shown by the fishings tile, so it is gone when the user
        // comes back from that screen.
        LLfishingsListLoading.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_activity_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_backup:
                // Backup needs a network; without one only a Toast is shown and no activity
                // starts.
                if (NetworkUtil.isNetworkConnected(mContext)) {
                    startActivity(new Intent(mContext, DriveBackupActivity.class));
                } else {
                    Toast.makeText(mContext, "Нет подключения к Интернету!", Toast.LENGTH_SHORT)
                            .show();
                }
                break;

            case R.id.menu_item_settings:
                startActivity(new Intent(appContext, SettingsOptionsActivity.class));
                break;

            case R.id.menu_item_useful_apps:
                startActivity(new Intent(appContext, UsefulAppsActivity.class));
                break;

            case R.id.menu_item_app_info:
                ShowApplicationInfo();
                break;

            // The Up button closes the main screen.
            case android.R.id.home:
                finish();
                break;
        }

        // Every handled item still falls through to the superclass, whose return value is passed
        // back unchanged.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.LLfishings:
                // Shown before the fishings list starts so the user sees progress while it loads;
                // onStop hides it again.
                LLfishingsListLoading.setVisibility(View.VISIBLE);

                startActivity(new Intent(MainActivity.this, FishingsVer2Activity.class));
                break;

            case R.id.LLrivers:
                startActivity(new Intent(getApplicationContext(), BasinsActivity.class));
                break;

            case R.id.LLnotes:
                startActivity(new Intent(getApplicationContext(), NotesActivity.class));
                break;

            case R.id.LLfishes:
                startActivity(new Intent(getApplicationContext(), FishesVer2Activity.class));
                break;

            case R.id.LLprimanki:
                Intent intent2 = new Intent(getApplicationContext(), LuresActivity.class);
                intent2.putExtra(LURE_TYPE, "Baits");
                startActivity(intent2);
                break;

            case R.id.LLprikormki:
                Intent intent = new Intent(getApplicationContext(), LuresActivity.class);
                intent.putExtra(LURE_TYPE, "Groundbaits");
                startActivity(intent);
                break;

            case R.id.LLsnasti:
                Intent intent1 = new Intent(getApplicationContext(), LuresActivity.class);
                intent1.putExtra(LURE_TYPE, "Tackles");
                startActivity(intent1);
                break;

            case R.id.LLosnastki:
                Intent intent3 = new Intent(getApplicationContext(), LuresActivity.class);
                intent3.putExtra(LURE_TYPE, "Snaps");
                startActivity(intent3);
                break;

            case R.id.LLmaps:
                startActivity(new Intent(getApplicationContext(), MapsActivity.class));
                break;

            case R.id.LLweather:
                startActivity(new Intent(getApplicationContext(), WeatherActivity.class));
                break;
            case R.id.LLstatistics:
                // Counts the folders in the fishings directory as the number of saved fishings:
                // with 19 folders only the Toast appears, with 20 or more the statistics screen
                // opens.
                if (IOfunctions.NumberOfFoldersInFolder(mDatabaseMaster.getFishingsDirectory()) >= 20)
                    startActivity(new Intent(getApplicationContext(), StatisticsActivity.class));
                else
                    Toast.makeText(getApplicationContext(), "Для построения статистики у Вас должно " +
                                    "быть хотя бы 20 рыбалок", Toast.LENGTH_LONG)
                            .show();
                break;

            case R.id.LLphoto:
                startActivity(new Intent(MainActivity.this, AlbumActivity.class));
                break;

            case R.id.LLappinfo:
                startActivity(new Intent(getApplicationContext(), TropheysActivity.class));
                break;

            case R.id.LLsites:
                startActivity(new Intent(getApplicationContext(), SitesActivity.class));
                break;

            case R.id.LLsunrises:
                startActivity(new Intent(getApplicationContext(), SunrisesVer2Activity.class));
                break;

            case R.id.LLmoondays:
                startActivity(new Intent(getApplicationContext(), MoonDaysActivity.class));
                break;

            case R.id.LLtransport:
                startActivity(new Intent(getApplicationContext(), TransportActivity.class));
                break;

            case R.id.LLvideo:
                startActivity(new Intent(mContext, VideoVer2Activity.class));
                break;

            case R.id.LLcompass:
                // Both an accelerometer and a magnetic sensor are needed; getDefaultSensor returns
                // null for a missing type, and each combination of nulls gets its own message.
                SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                Sensor accel = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                Sensor magnet = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

                if (accel != null && magnet != null) {
                    startActivity(new Intent(getApplicationContext(), CompassActivity.class));
                } else {
                    if (accel == null && magnet != null) {
                        Toast.makeText(this, "К сожалению, на данном устройстве не обнаружен " +
                                "акселерометр", Toast.LENGTH_LONG).show();
                    } else {
                        if (accel != null && magnet == null) {
                            Toast.makeText(this, "К сожалению, на данном устройстве не обнаружен " +
                                    "магнитный датчик", Toast.LENGTH_LONG).show();
                        } else {
                            // Reached only when neither of the two earlier single-sensor checks
                            // matched, so this condition is always true here.
                            if (accel == null && magnet == null) {
                                Toast.makeText(this, "К сожалению, на данном устройстве не " +
                                        "обнаружены акселерометр и магнитный датчик",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
                break;

            case R.id.LLtracks:
                startActivity(new Intent(getApplicationContext(), TracksActivity.class));
                break;

            case R.id.LLcalendar:
                startActivity(new Intent(MainActivity.this, CalendarActivity.class));
                break;

            // Stop button inside the recording banner; it only asks for confirmation here, and the
            // work happens in the positive-button handler.
            case R.id.imageView55: // Кнопка остановки записи трека
                adb = new AlertDialog.Builder(this);
                adb.setTitle(getString(R.string.track_recording));
                adb.setIcon(R.mipmap.track);
                adb.setMessage(getString(R.string.complete_recording_of_the_track_question));
                adb.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Order matters: the service is stopped first, then the flag file is
                        // deleted and the banner hidden, so the next onResume also sees no
                        // recording.
                        serviceIntent = new Intent(MainActivity.this,
                                WriteTrackServiceVer2.class);
                        stopService(serviceIntent);

                        IOfunctions.DeleteFileIfExists(TrackIsWritingFile);
                        trackIsWriting = false;
                        LLwriteTrackMain.setVisibility(View.GONE);
                    }
                });
                // Declining leaves the recording running and the banner visible.
                adb.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                // Not cancelable, so the dialog closes only through Yes or No.
                adb.setCancelable(false);
                adb.show();
                break;
        }
    }

    /**
     * Builds the info dialog with three actions: share a store link as plain text, rate the app,
     * or open the update history.
     */
    public void ShowApplicationInfo() {
        adb = new AlertDialog.Builder(this);
        adb.setTitle(getString(R.string.app_name));
        adb.setIcon(R.mipmap.labelpng1_3);
        String tempMessage;
        tempMessage = getString(R.string.application_version) + ": 1.41.5.0" + "\n" +
                getString(R.string.date_of_current_version) + ": 14.04.2021" + "\n" +
                getString(R.string.date_of_first_version) + ": 30.04.2017" + "\n" +
                getString(R.string.developer_maksim_kolosov) + "\n" +
                getString(R.string.developer_address_russia_sakhalin_region_korsakov);
        adb.setMessage(tempMessage);
        adb.setPositiveButton("Рассказать друзьям", (dialog, which) -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/*");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Приложение \"Блокнот Рыбака\"");
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google" +
                    ".com/store/apps/details?id=com.example.fishersnotepad");
            startActivity(intent);
        });
        adb.setNegativeButton(getString(R.string.rate_application), (dialog, which) -> {
            // Stores the current date, as converted by DateFunctions, in the rating directory
            // before the store intent is sent, so the date is kept even if no app can open the
            // link.
            IOfunctions.WriteMassivToFile(DateFunctions.ConvertFromCalendarToMassivDate(Calendar.getInstance()),
                    IOfunctions.PathCombine(mDatabaseMaster.getRateApplicationDirectory(), "RatingDate.txt"));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.example.fishersnotepad"));
            // When no installed app handles the market link, the exception is swallowed and
            // nothing else happens.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app on this device can open the store link.
            }
        });
        adb.setNeutralButton(getString(R.string.what_s_new), (dialog, which) -> {
            startActivity(new Intent(mContext, UpdateHistoryVer2Activity.class));
        });
        adb.setCancelable(true);
        adb.show();
    }

    /**
     * Compares the version code fixed in this method with the one stored on disk. With no file
     * (first run) it writes "128" and opens the history; if the file holds "127", 128 > 127, so it
     * writes "128" and opens the history; if it holds "128" or more, nothing happens.
     */
    private void ShowUpdatesIfNecessary() {
        String CurrentVersionNumber = String.valueOf(128);

        if (IOfunctions.FileExists(VersionCodeUpdatesViewedFile)) {
            String ViewedVersionNumberStr =
                    IOfunctions.TryReadStringFromFileHundredTimesString(VersionCodeUpdatesViewedFile);
            int currentAppVersionInt = 128;
            // Content that is not a plain integer makes Integer.valueOf throw
            // NumberFormatException.
            int viewedAppVersionInt = Integer.valueOf(ViewedVersionNumberStr);

            if (currentAppVersionInt > viewedAppVersionInt) {
                // Written before the history screen starts, so the resume after returning finds
                // the current code and does not open it again.
                IOfunctions.TryWriteStringToFileHundredTimes(CurrentVersionNumber, VersionCodeUpdatesViewedFile);
                startActivity(new Intent(mContext, UpdateHistoryVer2Activity.class));
            }
        } else {
            IOfunctions.TryWriteStringToFileHundredTimes(CurrentVersionNumber, VersionCodeUpdatesViewedFile);
            startActivity(new Intent(mContext, UpdateHistoryVer2Activity.class));
        }
    }

    /**
     * Run by Timer1 on the timer's thread; runOnUiThread posts the inner Runnable to the main
     * thread, where view updates are allowed.
     */
    class MyBackgroundTask extends TimerTask // Эта задача будет выполняться в побочном потоке
    {
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }
}
