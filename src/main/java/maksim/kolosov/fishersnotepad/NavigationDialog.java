/*
 * Shows a navigation dialog of tappable rows, where each row starts one screen of the app and then
 * closes the dialog. A constructor fixes the program files directory, either by asking
 * DatabaseMaster or by taking it from the caller. open() inflates the layout, creates and shows an
 * AlertDialog, then attaches one click listener per row, and each listener captures that dialog so
 * it can dismiss it. Four rows open the same lures screen and differ only in the value stored
 * under the "Lure Type" extra key. The statistics row instead counts saved fishing folders under
 * the program files directory and opens statistics only when there are at least 20, otherwise it
 * shows a toast.
 */
package maksim.kolosov.fishersnotepad;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import maksim.kolosov.fishersnotepad.activities.VideoVer2Activity;
import maksim.kolosov.fishersnotepad.databases.DatabaseMaster;

//Диалоговое окно переходов
public class NavigationDialog{
    /**
     * Used to inflate the layout, build the dialog, start each target activity and show the
     * statistics toast, so it must be able to do all four.
     */
    private Context context; //Контекст
    //Ключ типа приманок
    private final String LURE_TYPE = "Lure Type";
    /**
     * Written only inside the statistics click handler and recomputed on every click, so it never
     * holds a stale path from an earlier directory value.
     */
    private String FishingsDirectory; //Директория с сохранёнными рыбалками
    /**
     * Root folder whose "Fishings" subfolder is counted for the statistics check; set once by
     * whichever constructor is used and never changed afterwards.
     */
    private String ProgramFilesDirectory; //Директория с папками различных данных

    /**
     * Looks the directory up through a new DatabaseMaster built on the same context, so the value
     * comes from that helper at construction time.
     */
    public NavigationDialog(Context context) {
        this.context = context;
        DatabaseMaster databaseMaster = new DatabaseMaster(context);
        ProgramFilesDirectory = databaseMaster.getProgramFilesDirectory();
    }

    /**
     * Takes the directory from the caller and skips creating a DatabaseMaster; whatever is passed
     * here is what the statistics check later combines with "Fishings".
     */
    public NavigationDialog(Context context, String ProgramFilesDirectory) {
        this.context = context;
        this.ProgramFilesDirectory = ProgramFilesDirectory;
    }

    /**
     * Each call inflates a new view and creates a new dialog, so calling it twice shows two
     * independent dialogs; listeners are attached after show(), and the dialog variable is final
     * so the anonymous listeners can capture it.
     */
    public void open()
    {
        //Layout в View
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_navigation, null);
        //Создание AlertDialog.Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        //Устанавливаем диалоговое окно
        builder.setView(view);
        //Создание диалогового окна
        final AlertDialog alertDialog = builder.create();
        //Отображение диалогового окна
        alertDialog.show();

        ((LinearLayout)view.findViewById(R.id.LLfishingsDialog)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started before dismiss(), so the dialog closes only after the
                // launch request has been made; every row below follows the same
                // start-then-dismiss order.
                Intent myIntent = new Intent(context, FishingsVer2Activity.class);
                context.startActivity(myIntent);
                alertDialog.dismiss();
            }
        });
        ((LinearLayout)view.findViewById(R.id.LLriversDialog)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(context, BasinsActivity.class);
                context.startActivity(myIntent);
                alertDialog.dismiss();
            }
        });
        ((LinearLayout)view.findViewById(R.id.LLfishesDialog)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(context, FishesVer2Activity.class);
                context.startActivity(myIntent);
                alertDialog.dismiss();
            }
        });
        ((LinearLayout)view.findViewById(R.id.LLsnastiDialog)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent luresActivity = new Intent(context, LuresActivity.class);
                // Key and value are read by the lures screen to pick a category; the four lure
                // rows use "Tackles", "Baits", "Groundbaits" and "Snaps" under this same LURE_TYPE
                // key.
                luresActivity.putExtra(LURE_TYPE, "Tackles");
                context.startActivity(luresActivity);
                alertDialog.dismiss();
            }
        });
        ((LinearLayout)view.findViewById(R.id.LLprimankiDialog)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent luresActivity = new Intent(context, LuresActivity.class);
                // Same target class as the tackles row; only this extra value makes the screen
                // open in a different category.
                luresActivity.putExtra(LURE_TYPE, "Baits");
                context.startActivity(luresActivity);
                alertDialog.dismiss();
            }
        });
        ((LinearLayout)view.findViewById(R.id.LLprikormkiDialog)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent luresActivity = new Intent(context, LuresActivity.class);
                // Same launch as the rows above with the "Groundbaits" value under LURE_TYPE.
                luresActivity.putExtra(LURE_TYPE, "Groundbaits");
                context.startActivity(luresActivity);
                alertDialog.dismiss();
            }
        });
        ((LinearLayout)view.findViewById(R.id.LLosnastkiDialog)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent luresActivity = new Intent(context, LuresActivity.class);
                // Same launch with the "Snaps" value; adding a new lure category means copying one
                // of these four blocks with a new value.
                luresActivity.putExtra(LURE_TYPE, "Snaps");
                context.startActivity(luresActivity);
                alertDialog.dismiss();
            }
        });
        ((LinearLayout)view.findViewById(R.id.LLnotesDialog)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(context, NotesActivity.class);
                context.startActivity(myIntent);
                alertDialog.dismiss();
            }
        });
        ((LinearLayout)view.findViewById(R.id.LLmapsDialog)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(context, MapsActivity.class);
                context.startActivity(myIntent);
                alertDialog.dismiss();
            }
        });
        ((LinearLayout)view.findViewById(R.id.LLtropheysDialog)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(context, TropheysActivity.class);
                context.startActivity(myIntent);
                alertDialog.dismiss();
            }
        });
        ((LinearLayout)view.findViewById(R.id.LLweatherDialog)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(context, WeatherActivity.class);
                context.startActivity(myIntent);
                alertDialog.dismiss();
            }
        });
        ((LinearLayout)view.findViewById(R.id.LLstatisticsDialog)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the folder path from the stored root, for example root D gives D combined
                // with the name Fishings, and keeps it in the field.
                FishingsDirectory = IOfunctions.PathCombine(ProgramFilesDirectory,
                        "Fishings");
                // Each saved fishing is counted as one subfolder; with 19 folders the toast is
                // shown, and with 20 or more the statistics screen opens.
                if(IOfunctions.NumberOfFoldersInFolder(FishingsDirectory) >= 20) {
                    Intent myIntent = new Intent(context, StatisticsActivity.class);
                    context.startActivity(myIntent);
                }
                else
                    Toast.makeText(context,
                            "Для построения статистики у Вас должно быть хотя " +
                                    "бы 20 рыбалок", Toast.LENGTH_LONG).show();
                // Runs in both branches, so the dialog closes whether statistics opened or only
                // the toast appeared.
                alertDialog.dismiss();
            }
        });
        ((LinearLayout)view.findViewById(R.id.LLphotoDialog)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain launch with no extras, like the remaining rows below.
                Intent myIntent = new Intent(context, AlbumActivity.class);
                context.startActivity(myIntent);
                alertDialog.dismiss();
            }
        });
        ((LinearLayout)view.findViewById(R.id.LLsitesDialog)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(context, SitesActivity.class);
                context.startActivity(myIntent);
                alertDialog.dismiss();
            }
        });
        ((LinearLayout)view.findViewById(R.id.LLsunrisesDialog)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(context, SunrisesVer2Activity.class);
                context.startActivity(myIntent);
                alertDialog.dismiss();
            }
        });
        ((LinearLayout)view.findViewById(R.id.LLmoondaysDialog)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(context, MoonDaysActivity.class);
                context.startActivity(myIntent);
                alertDialog.dismiss();
            }
        });
        ((LinearLayout)view.findViewById(R.id.LLtransportDialog)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(context, TransportActivity.class);
                context.startActivity(myIntent);
                alertDialog.dismiss();
            }
        });
        ((LinearLayout)view.findViewById(R.id.LLvideoDialog)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This target class comes from the activities subpackage through the import, while
                // the other targets are referenced without imports from this package.
                Intent videoActivity = new Intent(context, VideoVer2Activity.class);
                context.startActivity(videoActivity);
                alertDialog.dismiss();
            }
        });
        ((LinearLayout)view.findViewById(R.id.LLcompassDialog)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent compassActivity = new Intent(context, CompassActivity.class);
                context.startActivity(compassActivity);
                alertDialog.dismiss();
            }
        });
        ((LinearLayout)view.findViewById(R.id.LLtracksDialog)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tracksActivity = new Intent(context, TracksActivity.class);
                context.startActivity(tracksActivity);
                alertDialog.dismiss();
            }
        });
        ((LinearLayout)view.findViewById(R.id.LLcalendarDialog)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Last row: starts the calendar screen and closes the dialog, matching the
                // start-then-dismiss order used by every other row.
                Intent calendarActivity = new Intent(context, CalendarActivity.class);
                context.startActivity(calendarActivity);
                alertDialog.dismiss();
            }
        });
    }
}
