/*
 * Shows the nibble intervals recorded for one fishing, whose key string arrives as an Intent
 * extra, and lets the user create, edit, save or delete them. The intervals are read through
 * DatabaseMaster into mNibbleIntervals and drawn by a RecyclerView whose adapter and holder are
 * inner classes. Tapping a card makes that interval mCurrentNibbleInterval, and a non-null current
 * interval is what makes updateUI show the edit panel. The panel's click handlers open date, time,
 * single-choice and multi-choice dialogs whose callbacks write into the current interval and then
 * call updateUI, which refills the panel and rebuilds the adapter. The reference name arrays that
 * feed those dialogs are reloaded in onResume, while clickOnSave and the Snackbar action of
 * clickOnDelete hand the current interval to save or delete and then reread the list.
 */
package maksim.kolosov.fishersnotepad;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import maksim.kolosov.fishersnotepad.databases.DatabaseMaster;

public class NibbleIntervalsActivity extends AppCompatActivity
{
    /**
     * Both are set in onCreate. mContext is the activity itself, and it is the context used for
     * dialogs, toasts, strings and the card inflater, because AlertDialog and the pickers need an
     * activity context rather than the application one.
     */
    Context mContext, appContext;

    /**
     * Built on the activity context in onCreate; it supplies the interval list for mFishing and
     * every reference name array loaded in onResume.
     */
    private DatabaseMaster mDatabaseMaster;

    final String SELECTED_FISHING = "Selected Fishing";//имя переменной в Intent
    String mFishing;//отчёт, к которому относится интервал клёва
    private List<NibbleInterval> mNibbleIntervals;//список всех интервалов клёва
    /**
     * The interval shown in the edit panel. Null means nothing is being edited and updateUI hides
     * the panel. Otherwise it is either an element taken from a tapped card or a new interval made
     * from the menu, and every click handler checks it before opening any dialog.
     */
    NibbleInterval mCurrentNibbleInterval;
    /**
     * Shared dialog builder. Each dialog method replaces it with a fresh builder and shows it at
     * once, so when clickOnSelectLures opens several dialogs in a row, no builder is reused after
     * it has been shown.
     */
    AlertDialog.Builder adb;
    /**
     * Holds the rating picked in setNibbleDialog between the radio tap and the Select button. The
     * empty string means no radio was tapped in the dialog currently open.
     */
    String buffer;

    /**
     * These four arrays are filled in onResume. A length of zero makes clickOnSelectLures skip the
     * matching dialog, and only when all four are empty is the toast shown instead.
     */
    String[] mAllTackles;//ВСЕ снасти
    String[] mAllBaits;//ВСЕ наживки
    String[] mAllGroundbaits;//ВСЕ прикормки
    String[] mAllSnaps;//ВСЕ поводки
    String[] mAllFishes;//все виды рыб из справочника
    String[] mAllPlaces;//все названия мест ловли из справочника
    /**
     * Basin of the current fishing, read in onResume. When it is null, clickOnSelectPlaces shows a
     * toast and never opens the places dialog.
     */
    String mBasin;

    /**
     * updateUI writes the panel values into these views: 488 gets the start, 490 the end, 492 the
     * fishes, 494 the places, 496 the lures and 498 the nibble. 499 and 500 are only looked up in
     * findViews.
     */
    TextView textView488;
    TextView textView490;
    TextView textView492;
    TextView textView494;
    TextView textView496;
    TextView textView498;
    TextView textView499;
    TextView textView500;
    /**
     * Edit panel container. updateUI sets it GONE when mCurrentNibbleInterval is null and VISIBLE
     * otherwise.
     */
    LinearLayout LLeditNibbleInterval;
    RecyclerView NibbleIntervalsRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nibble_intervals);

        // This must come after setContentView, because findViewById searches the inflated layout;
        // any earlier call would leave every view field null.
        findViews();

        mContext = this;
        appContext = getApplicationContext();

        setTitle(mContext.getString(R.string.nibble_intervals));

        mDatabaseMaster = new DatabaseMaster(mContext);
        buffer = "";
        // The fishing key comes from the launching Intent. A missing extra gives null, and that
        // value is passed unchanged to every list query and every new NibbleInterval.
        mFishing = getIntent().getStringExtra(SELECTED_FISHING);
        // The list is read once here and reloaded after a save, a delete or a change of selection,
        // so it always reflects the database at those points.
        mNibbleIntervals = mDatabaseMaster.getNibbleIntervalsList(mFishing);
        mCurrentNibbleInterval = null;



        // The layout manager is set before updateUI attaches the first adapter; a RecyclerView
        // without one lays out no items.
        NibbleIntervalsRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // At this point mCurrentNibbleInterval is null, so this first call only hides the panel
        // and fills the list of cards.
        updateUI();


        // getSupportActionBar returns null when the theme has no action bar. The
        // NullPointerException is caught so that the activity still opens, only without the Up
        // arrow.
        try
                {getSupportActionBar().setDisplayHomeAsUpEnabled(true);}
        catch (NullPointerException nex)
                {}
    }//end of onCreate

    /**
     * Runs after onCreate and again each time the activity returns to the foreground, so names
     * added on other screens appear in the next dialog. The dialogs that read these arrays are
     * opened only by taps, which come after this method has run.
     */
    @Override protected void onResume()
    {
        super.onResume();

        // This NibbleInterval is built for mFishing only to learn the basin of this fishing; it is
        // neither saved nor shown.
        NibbleInterval nibbleInterval_buf = new NibbleInterval(mContext, mFishing);
        mBasin = nibbleInterval_buf.getBasin();
        mAllFishes = mDatabaseMaster.getFishesNames();

        // Places belong to a basin, so with no basin the places array is set from ClearMassiv
        // instead of a database query.
        if (mBasin != null)
        {
            mAllPlaces = mDatabaseMaster.getPlacesNames(mBasin);
        }
        else mAllPlaces = MassivesFunctions.ClearMassiv();
        mAllTackles = mDatabaseMaster.getTacklesNames();
        mAllBaits = mDatabaseMaster.getBaitsNames();
        mAllGroundbaits = mDatabaseMaster.getGroundbaitsNames();
        mAllSnaps = mDatabaseMaster.getSnapsNames();
    }


    //=======================================================================
    private void findViews()
    {
        // The ids come from activity_nibble_intervals. A wrong id would leave its field null, and
        // the first setText or setVisibility on it in updateUI would then fail.
        textView488 = (TextView) findViewById(R.id.textView488);
        textView490 = (TextView) findViewById(R.id.textView490);
        textView492 = (TextView) findViewById(R.id.textView492);
        textView494 = (TextView) findViewById(R.id.textView494);
        textView496 = (TextView) findViewById(R.id.textView496);
        textView498 = (TextView) findViewById(R.id.textView498);
        textView499 = (TextView) findViewById(R.id.textView499);
        textView500 = (TextView) findViewById(R.id.textView500);
        LLeditNibbleInterval = (LinearLayout) findViewById(R.id.LLeditNibbleInterval);
        NibbleIntervalsRecyclerView = (RecyclerView) findViewById(R.id.NibbleIntervalsRecyclerView);
    }
    //=======================================================================


    //=======================================================================
    /*************выбор начальной даты, времени*************/
    public void clickOnSelectStartDateTime(View view)
    {
        // With no current interval, each of these handlers only calls updateUI, which hides the
        // panel and redraws the list.
        if (mCurrentNibbleInterval != null)
        {
            // The time dialog is shown first and the date dialog second, so the date dialog lies
            // on top. The user therefore picks the date first and then meets the time dialog
            // underneath; each dialog writes its own part of the start independently.
            setNibbleStartTimeDialog();
            setNibbleStartDateDialog();
        }
        else updateUI();
    }

    /*************выбор конечной даты, времени*************/
    public void clickOnSelectEndDateTime(View view)
    {
        if (mCurrentNibbleInterval != null)
        {
            // Same order as for the start: the end date dialog lies on top of the end time dialog.
            setNibbleEndTimeDialog();
            setNibbleEndDateDialog();
        }
        else updateUI();
    }

    /*************выбор рыб*************/
    public void clickOnSelectFishes(View view)
    {
        if (mCurrentNibbleInterval != null)
        {
            // An empty reference array would open an empty list, so the handler shows a toast
            // instead.
            if (mAllFishes.length > 0)
            {
                setFishesDialog();
            }
            else Toast.makeText(mContext, mContext.getString(R.string.there_are_no_fishes_in_the_notepad), Toast.LENGTH_LONG).show();
        }
        else updateUI();
    }

    /*************выбор мест*************/
    public void clickOnSelectPlaces(View view)
    {
        if (mCurrentNibbleInterval != null)
        {
            // The basin is checked before the places count, so the toast tells the user which of
            // the two is missing.
            if (mBasin != null)
            {
                if (mAllPlaces.length > 0)
                {
                    setPlacesDialog();
                }
                else Toast.makeText(mContext, mContext.getString(R.string.places_for_listed_basin_are_not_found), Toast.LENGTH_LONG).show();
            }
            else Toast.makeText(mContext, mContext.getString(R.string.basin_is_not_listed), Toast.LENGTH_LONG).show();
        }
        else updateUI();
    }

    /*************выбор приманок*************/
    public void clickOnSelectLures(View view)
    {
        if (mCurrentNibbleInterval != null)
        {
            // Each non-empty category gets its own dialog, and empty ones are skipped. The toast
            // appears only when all four arrays are empty.
            if ((mAllTackles.length > 0)||(mAllBaits.length > 0)||(mAllGroundbaits.length > 0)||(mAllSnaps.length > 0))
            {
                // The dialogs are shown in reverse order, so tackles, shown last, lies on top. The
                // user works through tackles, baits, groundbaits and snaps, the same order the
                // lures line uses in updateUI.
                if (mAllSnaps.length > 0)
                {
                    setSnapsDialog();
                }
                if (mAllGroundbaits.length > 0)
                {
                    setGroundbaitsDialog();
                }
                if (mAllBaits.length > 0)
                {
                    setBaitsDialog();
                }
                if (mAllTackles.length > 0)
                {
                    setTacklesDialog();
                }
            }
            else Toast.makeText(mContext, mContext.getString(R.string.there_are_no_tackles_baits_groundbaits_snaps_in_the_notepad), Toast.LENGTH_LONG).show();
        }
        else updateUI();
    }

    /*************выбор оценки клёва*************/
    public void clickOnSelectNibble(View view)
    {
        if (mCurrentNibbleInterval != null)
        {
            setNibbleDialog();
        }
        else updateUI();
    }

    /*************сохранение*************/
    public void clickOnSave(View view)
    {
        if (mCurrentNibbleInterval != null)
        {
            // A nibble rating is the only field this handler requires. Dates, fishes, places and
            // lures may stay unset.
            if (mCurrentNibbleInterval.getNibble() != null)
            {
                // After saving, the panel closes and the list is read again, so the saved interval
                // shows up in the cards with its new values.
                mCurrentNibbleInterval.save();
                mCurrentNibbleInterval = null;
                mNibbleIntervals = mDatabaseMaster.getNibbleIntervalsList(mFishing);
                updateUI();
            }
            else Toast.makeText(mContext, mContext.getString(R.string.nibble_is_not_selected), Toast.LENGTH_LONG).show();
        }
        else updateUI();
    }

    /*************удаление*************/
    public void clickOnDelete(View view)
    {
        // Nothing is deleted until the Snackbar action is tapped. If the Snackbar times out, the
        // interval stays as it is. The Snackbar is anchored to the activity's root layout.
        Snackbar snackbar = Snackbar
                .make(findViewById(R.id.LLnibbleIntervalsActivityRoot), mContext.getString(R.string.delete_nibble_interval_question), Snackbar.LENGTH_LONG);
        snackbar.setAction(mContext.getString(R.string.delete), new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //интервал мог быть снят с выделения, пока показывался Snackbar
                if (mCurrentNibbleInterval != null)
                {
                    // The current interval is cleared so that the panel hides, and the list is
                    // read again so that the removed card disappears.
                    mCurrentNibbleInterval.delete();
                    mCurrentNibbleInterval = null;
                    mNibbleIntervals = mDatabaseMaster.getNibbleIntervalsList(mFishing);
                }
                // The screen is refreshed even when nothing was deleted, so it always matches the
                // state at the moment of the tap.
                updateUI();
            }
        });
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.show();
    }
    //=======================================================================



    /*************создание меню в ToolBar*************/
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
        {
        /**Inflate the menu; this adds items to the action bar if it is present.*/
        getMenuInflater().inflate(R.menu.nibble_intervals_activity_menu, menu);

        return super.onCreateOptionsMenu(menu);
        }
    /*******действия при нажатии на элементы menu*******/
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Each case breaks out, and the superclass result is returned for every item.
        switch ( item.getItemId())
        {
            case android.R.id.home:
            {
                // Up closes this activity and returns to the screen that started it.
                finish();
                break;
            }
            case R.id.menu_item_navigation:
            {
                // Opens the app's navigation dialog; the current interval and the list are left
                // unchanged.
                NavigationDialog navigationDialog = new NavigationDialog(mContext); navigationDialog.open();

                break;
            }
            case R.id.menu_item_new_nibble_interval:
            {
                // The new interval is made for the current fishing and shown in the panel. It is
                // not added to mNibbleIntervals here, so it appears as a card only after
                // clickOnSave rereads the list.
                mCurrentNibbleInterval = new NibbleInterval(mContext, mFishing);
                updateUI();

                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }





    /*************метод-обновитель отображения*************/
    private void updateUI()
        {
        // Called after every change. It refreshes the edit panel and also rebuilds the adapter, so
        // the card highlight always follows mCurrentNibbleInterval.
        if (mCurrentNibbleInterval == null)
        {
            LLeditNibbleInterval.setVisibility(LinearLayout.GONE);
        }
        else
        {
            /*******начальные дата и время*******/
            textView488.setText(mCurrentNibbleInterval.getStartDateTimeString());
            /*******конечные дата и время*******/
            textView490.setText(mCurrentNibbleInterval.getEndDateTimeString());
            /*******рыба*******/
            if (mCurrentNibbleInterval.getFishes() != null)
            {
                String[] buffer_fishes = mCurrentNibbleInterval.getFishes();
                // Long lists are cut down so the panel line stays short. Six fishes, for example,
                // show names 0, 1 and 2 followed by the and_oth_point text, while exactly four
                // fishes are shown in full.
                if (buffer_fishes.length > 4)
                {
                    String[] buffer_massiv = new String[4];
                    buffer_massiv[0] = buffer_fishes[0];
                    buffer_massiv[1] = buffer_fishes[1];
                    buffer_massiv[2] = buffer_fishes[2];
                    buffer_massiv[3] = mContext.getString(R.string.and_oth_point);
                    buffer_fishes = buffer_massiv;
                }
                textView492.setText(MassivesFunctions.ConvertStringMassivToString(buffer_fishes));
            }
            else textView492.setText(mContext.getString(R.string.select_fish_all_lowercase));
            /*******места*******/
            if (mCurrentNibbleInterval.getPlaces() != null)
            {
                String[] buffer_places = mCurrentNibbleInterval.getPlaces();
                // Same cut as for fishes: more than four places show the first three and then the
                // and_oth_point text.
                if (buffer_places.length > 4)
                {
                    String[] buffer_massiv = new String[4];
                    buffer_massiv[0] = buffer_places[0];
                    buffer_massiv[1] = buffer_places[1];
                    buffer_massiv[2] = buffer_places[2];
                    buffer_massiv[3] = mContext.getString(R.string.and_oth_point);
                    buffer_places = buffer_massiv;
                }
                textView494.setText(MassivesFunctions.ConvertStringMassivToString(buffer_places));
            }
            else textView494.setText(mContext.getString(R.string.select_places_all_lowercase));
            /***********приманки***********/
            StringBuilder lures_buffer = new StringBuilder("");//это строковый буфер
            String[] buf_mas;
            //снасти
            buf_mas = mCurrentNibbleInterval.getTackles();
            if (buf_mas != null) lures_buffer.append(mContext.getString(R.string.tackles_colon)).append(" ").append(MassivesFunctions.ConvertFromMassivToCommaList(buf_mas));
            //наживки
            buf_mas = mCurrentNibbleInterval.getBaits();
            if (buf_mas != null)
            {
                // The length check keeps a separator from appearing before whichever section comes
                // first.
                if (lures_buffer.length() > 0) lures_buffer.append("; ");
                lures_buffer.append(mContext.getString(R.string.baits_colon)).append(" ").append(MassivesFunctions.ConvertFromMassivToCommaList(buf_mas));
            }
            //прикормки
            buf_mas = mCurrentNibbleInterval.getGroundbaits();
            if (buf_mas != null)
            {
                if (lures_buffer.length() > 0) lures_buffer.append("; ");
                lures_buffer.append(mContext.getString(R.string.ground_baits_colon)).append(" ").append(MassivesFunctions.ConvertFromMassivToCommaList(buf_mas));
            }
            //поводки
            buf_mas = mCurrentNibbleInterval.getSnaps();
            if (buf_mas != null)
            {
                if (lures_buffer.length() > 0) lures_buffer.append("; ");
                lures_buffer.append(mContext.getString(R.string.snaps_colon)).append(" ").append(MassivesFunctions.ConvertFromMassivToCommaList(buf_mas));
            }
            //укладка
            if (lures_buffer.toString().length() > 0)
                textView496.setText(lures_buffer.toString());
            else
                textView496.setText(mContext.getString(R.string.select_lowercase));
            /*******клёв*******/
            if (mCurrentNibbleInterval.getNibble() != null)
                textView498.setText(mCurrentNibbleInterval.getNibble());
            else
                textView498.setText(mContext.getString(R.string.select_lowercase));

            /********************************/
            LLeditNibbleInterval.setVisibility(LinearLayout.VISIBLE);
        }
        // A new adapter is attached on every call, holding the list as it is at that moment. The
        // adapter keeps its own reference, so without this step it would never see a later
        // reassignment of mNibbleIntervals.
        NibbleIntervalAdapter adapter = new NibbleIntervalAdapter(mNibbleIntervals);
        NibbleIntervalsRecyclerView.setAdapter(adapter);
    }





    /**
     * Single-choice dialog for the rating. The tapped label goes into buffer and is applied only
     * when Select is pressed, so cancelling or dismissing the dialog leaves the interval
     * unchanged.
     */
    private void setNibbleDialog()
    {
        // buffer is reset here so that a pick left over from an earlier dialog can never be
        // applied.
        buffer = "";

        adb = new AlertDialog.Builder(this);

        adb.setTitle(mContext.getString(R.string.nibble_colon));
        // Six fixed labels. The stored nibble is one of these strings, which is how its current
        // position is found again below.
        final String[] choiceItems = {"Отличный", "Хороший", "Средний", "Слабый", "Очень слабый", "Нет клёва"};

        adb.setPositiveButton(mContext.getString(R.string.select), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                // When no radio was tapped in this dialog, Select keeps the old rating, even if
                // that rating was shown as preselected.
                if (!buffer.equals(""))
                {
                    mCurrentNibbleInterval.setNibble(buffer);
                }

                buffer = "";
                dialog.dismiss();
                updateUI();
            }
        });

        String buf_nibble = mCurrentNibbleInterval.getNibble();
        // -1 tells setSingleChoiceItems to check no item. It stays -1 when the interval has no
        // rating or holds a rating that is not in choiceItems.
        int buf_pos = -1;
        if (buf_nibble != null)
        {
            if (MassivesFunctions.ItemExistsInMassiv(buf_nibble, choiceItems))
            {
                // A stored rating equal to the third label gives position 2, so that radio is
                // checked when the dialog opens.
                buf_pos = MassivesFunctions.ItemPositionInMassiv(buf_nibble, choiceItems);
            }
        }

        adb.setSingleChoiceItems(choiceItems, buf_pos, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                buffer = choiceItems[id];
            }
        });

        adb.setCancelable(true);
        adb.show();
    }




    /**
     * диалоговое окно для выбора НАЧАЛЬНОЙ даты интервала клёва
     */
    private void setNibbleStartDateDialog()
    {
        //в massivDate находится дата, к которой будет подводить выбор в DatePicker
        final String[] massivDate = mCurrentNibbleInterval.getStartDateMassiv();

        // The interval's date array holds [day, month, year] as strings, with a 1-based month.
        // Each part is parsed to an int to seed the picker.
        int pDay = Integer.valueOf(massivDate[0]);//день выбираемой даты
        int pMonth = Integer.valueOf(massivDate[1]);//месяц выбираемой даты
        int pYear = Integer.valueOf(massivDate[2]);//год выбираемой даты

        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day)
            {
                // The chosen date is stored as zero-padded strings. Day 5 with picker month 2
                // becomes "05" and "03", because the picker's month counts from 0.
                String[] new_date_massiv = new String[3];
                new_date_massiv[0] = String.valueOf(day);
                if (new_date_massiv[0].length() == 1) new_date_massiv[0] = "0" + new_date_massiv[0];
                new_date_massiv[1] = String.valueOf(month + 1);//т.к. при выборе месяца результат приходит со смещением
                if (new_date_massiv[1].length() == 1) new_date_massiv[1] = "0" + new_date_massiv[1];
                new_date_massiv[2] = String.valueOf(year);
                //записываем в текущий интервал клёва
                mCurrentNibbleInterval.setStartDateMassiv(new_date_massiv);
                // updateUI shows the new start in textView488 at once, and the rebuilt list
                // redraws the card from the same interval object.
                updateUI();
            }
        }, pYear, (pMonth - 1), pDay);//т.к. январь указывается как ноль, от этого отнимается единица
        datePickerDialog.show();
    }

    /**
     * диалоговое окно для выбора КОНЕЧНОЙ даты интервала клёва
     */
    private void setNibbleEndDateDialog()
    {
        //в massivDate находится дата, к которой будет подводить выбор в DatePicker
        final String[] massivDate = mCurrentNibbleInterval.getEndDateMassiv();

        // Same conversion as for the start date, but read from and written to the end date array.
        int pDay = Integer.valueOf(massivDate[0]);//день выбираемой даты
        int pMonth = Integer.valueOf(massivDate[1]);//месяц выбираемой даты
        int pYear = Integer.valueOf(massivDate[2]);//год выбираемой даты

        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day)
            {
                // Same padding as for the start: day 9 with picker month 10 becomes "09" and "11".
                String[] new_date_massiv = new String[3];
                new_date_massiv[0] = String.valueOf(day);
                if (new_date_massiv[0].length() == 1) new_date_massiv[0] = "0" + new_date_massiv[0];
                new_date_massiv[1] = String.valueOf(month + 1);//т.к. при выборе месяца результат приходит со смещением
                if (new_date_massiv[1].length() == 1) new_date_massiv[1] = "0" + new_date_massiv[1];
                new_date_massiv[2] = String.valueOf(year);
                //записываем в текущий интервал клёва
                mCurrentNibbleInterval.setEndDateMassiv(new_date_massiv);
                updateUI();
            }
        }, pYear, (pMonth - 1), pDay);//т.к. январь указывается как ноль, от этого отнимается единица
        datePickerDialog.show();
    }


    //диалоги для установки НАЧАЛЬНОГО часа и минут
    private void setNibbleStartTimeDialog()
    {
        final String[] massivTime = mCurrentNibbleInterval.getStartTimeMassiv();

        // The time array holds [hour, minute] as strings. The final true argument below puts the
        // picker in 24-hour mode, so h runs from 0 to 23.
        int pHour = Integer.valueOf(massivTime[0]);//час выбираемого времени
        int pMinute = Integer.valueOf(massivTime[1]);//минуты выбираемого времени

        TimePickerDialog time_picker_dialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener()
        {
            @Override
            public void onTimeSet(TimePicker view, int h, int m)
            {
                String hour, minute, x;
                // Single digits get a leading zero: h 7 and m 5 become "07" and "05", the
                // two-digit form that is parsed back above.
                x = String.valueOf(h);
                if (x.length() == 1)
                {
                    hour = "0" + x;
                }
                else hour = x;
                x = String.valueOf(m);
                if (x.length() == 1)
                {
                    minute = "0" + x;
                }
                else minute = x;

                String[] new_time_massiv = new String[2];
                new_time_massiv[0] = hour;
                new_time_massiv[1] = minute;
                //записываем в текущий интервал клёва
                mCurrentNibbleInterval.setStartTimeMassiv(new_time_massiv);
                updateUI();

            }
        }, pHour, pMinute, true);
        time_picker_dialog.show();
    }

    //диалоги для установки КОНЕЧНОГО часа и минут
    private void setNibbleEndTimeDialog()
    {
        final String[] massivTime = mCurrentNibbleInterval.getEndTimeMassiv();

        // Same layout as for the start: [hour, minute] strings parsed to seed a 24-hour picker.
        int pHour = Integer.valueOf(massivTime[0]);//час выбираемого времени
        int pMinute = Integer.valueOf(massivTime[1]);//минуты выбираемого времени

        TimePickerDialog time_picker_dialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener()
        {
            @Override
            public void onTimeSet(TimePicker view, int h, int m)
            {
                String hour, minute, x;
                // Same padding as for the start: h 21 stays "21", while m 0 becomes "00".
                x = String.valueOf(h);
                if (x.length() == 1)
                {
                    hour = "0" + x;
                }
                else hour = x;
                x = String.valueOf(m);
                if (x.length() == 1)
                {
                    minute = "0" + x;
                }
                else minute = x;

                String[] new_time_massiv = new String[2];
                new_time_massiv[0] = hour;
                new_time_massiv[1] = minute;
                //записываем в текущий интервал клёва
                mCurrentNibbleInterval.setEndTimeMassiv(new_time_massiv);
                updateUI();

            }
        }, pHour, pMinute, true);
        time_picker_dialog.show();
    }



    /**
     * Multi-choice dialog over every fish name. The checked flags start from the interval's
     * current fishes, and they are written back only when Select is pressed.
     */
    private void setFishesDialog()
    {
        adb = new AlertDialog.Builder(mContext);
        adb.setTitle(mContext.getString(R.string.select_fishes_colon));
        final String[] choiceItems = mAllFishes;
        // This array is handed to setMultiChoiceItems and is also updated by the listener below,
        // so it holds exactly what the user sees at the moment Select is pressed.
        final boolean[] mCheckedItems = new boolean[choiceItems.length];

        String[] buf_mas;
        buf_mas = mCurrentNibbleInterval.getFishes();
        // An entry starts checked when its name appears among the stored fishes. A stored name
        // that is not in the reference list has no entry here, so it is dropped on the next
        // Select.
        if (buf_mas != null)
        {
            for (int i = 0; i < choiceItems.length; i++)
            {
                if (MassivesFunctions.ItemExistsInMassiv(choiceItems[i], buf_mas))
                {
                    mCheckedItems[i] = true;
                }
                else
                {
                    mCheckedItems[i] = false;
                }
            }
        }
        else
            {
            for (int i = 0; i < choiceItems.length; i++)
            {
                mCheckedItems[i] = false;
            }
        }

        adb.setMultiChoiceItems(choiceItems, mCheckedItems, new DialogInterface.OnMultiChoiceClickListener()
        {
            // indexSelected содержит индекс
            @Override
            public void onClick(DialogInterface dialog, int indexSelected,
                                boolean isChecked)
            {

                mCheckedItems[indexSelected] = isChecked;

            }
        });

        adb.setPositiveButton(mContext.getString(R.string.select), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                String[] new_array;

                // With nothing checked, the field is set to null rather than to an empty array;
                // updateUI treats null as unset and shows the prompt.
                if (MassivesFunctions.NumberOftrueItemsInbooleanMassiv(mCheckedItems) > 0)
                {
                    // Names are collected in reference-list order, not in tap order: checking C
                    // and then A in {A, B, C} stores {A, C}.
                    new_array = new String[0];
                    for (int i = 0; i < choiceItems.length; i++)
                    {
                        if (mCheckedItems[i] == true)
                        {
                            new_array = MassivesFunctions.AddItemToEndOfMassiv(new_array, choiceItems[i]);
                        }
                    }
                    mCurrentNibbleInterval.setFishes(new_array);
                }
                else
                {
                    mCurrentNibbleInterval.setFishes(null);
                }

                updateUI();
            }
        });

        // Because the dialog is cancelable, Back or a tap outside closes it without running the
        // Select handler, so the fishes stay as they were.
        adb.setCancelable(true);

        adb.show();
    }


    private void setPlacesDialog()
    {
        // Same pattern as the fishes dialog, over the places of the basin that onResume used to
        // load mAllPlaces.
        adb = new AlertDialog.Builder(mContext);
        adb.setTitle(mContext.getString(R.string.select_places_colon));
        final String[] choiceItems = mAllPlaces;
        final boolean[] mCheckedItems = new boolean[choiceItems.length];

        String[] buf_mas;
        buf_mas = mCurrentNibbleInterval.getPlaces();
        if (buf_mas != null)
        {
            for (int i = 0; i < choiceItems.length; i++)
            {
                if (MassivesFunctions.ItemExistsInMassiv(choiceItems[i], buf_mas))
                {
                    mCheckedItems[i] = true;
                }
                else
                {
                    mCheckedItems[i] = false;
                }
            }
        }
        else
            {
            for (int i = 0; i < choiceItems.length; i++)
            {
                mCheckedItems[i] = false;
            }
        }

        adb.setMultiChoiceItems(choiceItems, mCheckedItems, new DialogInterface.OnMultiChoiceClickListener()
        {
            // indexSelected содержит индекс
            @Override
            public void onClick(DialogInterface dialog, int indexSelected,
                                boolean isChecked)
            {

                mCheckedItems[indexSelected] = isChecked;

            }
        });

        adb.setPositiveButton(mContext.getString(R.string.select), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                String[] new_array;

                // With nothing checked, the places become null and the panel shows the prompt
                // again.
                if (MassivesFunctions.NumberOftrueItemsInbooleanMassiv(mCheckedItems) > 0)
                {
                    new_array = new String[0];
                    for (int i = 0; i < choiceItems.length; i++)
                    {
                        if (mCheckedItems[i] == true)
                        {
                            new_array = MassivesFunctions.AddItemToEndOfMassiv(new_array, choiceItems[i]);
                        }
                    }
                    mCurrentNibbleInterval.setPlaces(new_array);
                }
                else
                {
                    mCurrentNibbleInterval.setPlaces(null);
                }

                updateUI();
            }
        });

        adb.setCancelable(true);

        adb.show();
    }


    /*******************************************************/
    private void setTacklesDialog()
    {
        // Same pattern, for tackles. clickOnSelectLures shows this dialog last, so it appears on
        // top of the other lure dialogs.
        adb = new AlertDialog.Builder(mContext);
        adb.setTitle(mContext.getString(R.string.select_tackle_colon));
        final String[] choiceItems = mAllTackles;
        final boolean[] mCheckedItems = new boolean[choiceItems.length];

        String[] buf_mas;
        buf_mas = mCurrentNibbleInterval.getTackles();
        if (buf_mas != null)
        {
            for (int i = 0; i < choiceItems.length; i++)
            {
                if (MassivesFunctions.ItemExistsInMassiv(choiceItems[i], buf_mas))
                {
                    mCheckedItems[i] = true;
                }
                else
                {
                    mCheckedItems[i] = false;
                }
            }
        }
        else
            {
            for (int i = 0; i < choiceItems.length; i++)
            {
                mCheckedItems[i] = false;
            }
        }

        adb.setMultiChoiceItems(choiceItems, mCheckedItems, new DialogInterface.OnMultiChoiceClickListener()
        {
            // indexSelected содержит индекс
            @Override
            public void onClick(DialogInterface dialog, int indexSelected,
                                boolean isChecked)
            {

                mCheckedItems[indexSelected] = isChecked;

            }
        });

        adb.setPositiveButton(mContext.getString(R.string.select), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                String[] new_array;

                // With nothing checked, the tackles become null, and updateUI leaves the tackles
                // section out of the lures line.
                if (MassivesFunctions.NumberOftrueItemsInbooleanMassiv(mCheckedItems) > 0)
                {
                    new_array = new String[0];
                    for (int i = 0; i < choiceItems.length; i++)
                    {
                        if (mCheckedItems[i] == true)
                        {
                            new_array = MassivesFunctions.AddItemToEndOfMassiv(new_array, choiceItems[i]);
                        }
                    }
                    mCurrentNibbleInterval.setTackles(new_array);
                }
                else
                {
                    mCurrentNibbleInterval.setTackles(null);
                }

                updateUI();
            }
        });

        adb.setCancelable(true);

        adb.show();
    }


    /*******************************************************/
    private void setBaitsDialog()
    {
        // Same pattern, for baits. This dialog lies directly under the tackles dialog when all
        // four categories are present.
        adb = new AlertDialog.Builder(mContext);
        adb.setTitle(mContext.getString(R.string.select_baits_colon));
        final String[] choiceItems = mAllBaits;
        final boolean[] mCheckedItems = new boolean[choiceItems.length];

        String[] buf_mas;
        buf_mas = mCurrentNibbleInterval.getBaits();
        if (buf_mas != null)
        {
            for (int i = 0; i < choiceItems.length; i++)
            {
                if (MassivesFunctions.ItemExistsInMassiv(choiceItems[i], buf_mas))
                {
                    mCheckedItems[i] = true;
                }
                else
                {
                    mCheckedItems[i] = false;
                }
            }
        }
        else
            {
            for (int i = 0; i < choiceItems.length; i++)
            {
                mCheckedItems[i] = false;
            }
        }

        adb.setMultiChoiceItems(choiceItems, mCheckedItems, new DialogInterface.OnMultiChoiceClickListener()
        {
            // indexSelected содержит индекс
            @Override
            public void onClick(DialogInterface dialog, int indexSelected,
                                boolean isChecked)
            {

                mCheckedItems[indexSelected] = isChecked;

            }
        });

        adb.setPositiveButton(mContext.getString(R.string.select), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                String[] new_array;

                // With nothing checked, the baits become null, and their section drops out of the
                // lures line.
                if (MassivesFunctions.NumberOftrueItemsInbooleanMassiv(mCheckedItems) > 0)
                {
                    new_array = new String[0];
                    for (int i = 0; i < choiceItems.length; i++)
                    {
                        if (mCheckedItems[i] == true)
                        {
                            new_array = MassivesFunctions.AddItemToEndOfMassiv(new_array, choiceItems[i]);
                        }
                    }
                    mCurrentNibbleInterval.setBaits(new_array);
                }
                else
                {
                    mCurrentNibbleInterval.setBaits(null);
                }

                updateUI();
            }
        });

        adb.setCancelable(true);

        adb.show();
    }


    /*******************************************************/
    private void setGroundbaitsDialog()
    {
        // Same pattern, for groundbaits. It sits under the baits dialog in the stack opened by
        // clickOnSelectLures.
        adb = new AlertDialog.Builder(mContext);
        adb.setTitle(mContext.getString(R.string.select_ground_baits_colon));
        final String[] choiceItems = mAllGroundbaits;
        final boolean[] mCheckedItems = new boolean[choiceItems.length];

        String[] buf_mas;
        buf_mas = mCurrentNibbleInterval.getGroundbaits();
        if (buf_mas != null)
        {
            for (int i = 0; i < choiceItems.length; i++)
            {
                if (MassivesFunctions.ItemExistsInMassiv(choiceItems[i], buf_mas))
                {
                    mCheckedItems[i] = true;
                }
                else
                {
                    mCheckedItems[i] = false;
                }
            }
        }
        else
            {
            for (int i = 0; i < choiceItems.length; i++)
            {
                mCheckedItems[i] = false;
            }
        }

        adb.setMultiChoiceItems(choiceItems, mCheckedItems, new DialogInterface.OnMultiChoiceClickListener()
        {
            // indexSelected содержит индекс
            @Override
            public void onClick(DialogInterface dialog, int indexSelected,
                                boolean isChecked)
            {

                mCheckedItems[indexSelected] = isChecked;

            }
        });

        adb.setPositiveButton(mContext.getString(R.string.select), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                String[] new_array;

                // With nothing checked, the groundbaits become null, and their section drops out
                // of the lures line.
                if (MassivesFunctions.NumberOftrueItemsInbooleanMassiv(mCheckedItems) > 0)
                {
                    new_array = new String[0];
                    for (int i = 0; i < choiceItems.length; i++)
                    {
                        if (mCheckedItems[i] == true)
                        {
                            new_array = MassivesFunctions.AddItemToEndOfMassiv(new_array, choiceItems[i]);
                        }
                    }
                    mCurrentNibbleInterval.setGroundbaits(new_array);
                }
                else
                {
                    mCurrentNibbleInterval.setGroundbaits(null);
                }

                updateUI();
            }
        });

        adb.setCancelable(true);

        adb.show();
    }


    /*******************************************************/
    private void setSnapsDialog()
    {
        // Same pattern, for snaps. It is shown first by clickOnSelectLures, so it lies at the
        // bottom of the stack and is answered last.
        adb = new AlertDialog.Builder(mContext);
        adb.setTitle(mContext.getString(R.string.select_snaps_colon));
        final String[] choiceItems = mAllSnaps;
        final boolean[] mCheckedItems = new boolean[choiceItems.length];

        String[] buf_mas;
        buf_mas = mCurrentNibbleInterval.getSnaps();
        if (buf_mas != null)
        {
            for (int i = 0; i < choiceItems.length; i++)
            {
                if (MassivesFunctions.ItemExistsInMassiv(choiceItems[i], buf_mas))
                {
                    mCheckedItems[i] = true;
                }
                else
                {
                    mCheckedItems[i] = false;
                }
            }
        }
        else
            {
            for (int i = 0; i < choiceItems.length; i++)
            {
                mCheckedItems[i] = false;
            }
        }

        adb.setMultiChoiceItems(choiceItems, mCheckedItems, new DialogInterface.OnMultiChoiceClickListener()
        {
            // indexSelected содержит индекс
            @Override
            public void onClick(DialogInterface dialog, int indexSelected,
                                boolean isChecked)
            {

                mCheckedItems[indexSelected] = isChecked;

            }
        });

        adb.setPositiveButton(mContext.getString(R.string.select), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                String[] new_array;

                // With nothing checked, the snaps become null, and their section drops out of the
                // lures line.
                if (MassivesFunctions.NumberOftrueItemsInbooleanMassiv(mCheckedItems) > 0)
                {
                    new_array = new String[0];
                    for (int i = 0; i < choiceItems.length; i++)
                    {
                        if (mCheckedItems[i] == true)
                        {
                            new_array = MassivesFunctions.AddItemToEndOfMassiv(new_array, choiceItems[i]);
                        }
                    }
                    mCurrentNibbleInterval.setSnaps(new_array);
                }
                else
                {
                    mCurrentNibbleInterval.setSnaps(null);
                }

                updateUI();
            }
        });

        adb.setCancelable(true);

        adb.show();
    }





    /*********************ViewHolder для RecyclerView*********************/
    private class NibbleIntervalHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private LinearLayout mNibbleIntervalItemLayout;
        private CardView mCardView;

        private TextView mDateTimeTextView;
        private TextView mFishesTextView;
        private TextView mNibbleTextView;

        /**
         * The interval bound to this holder. It is replaced on every bind, because holders are
         * recycled across positions.
         */
        private NibbleInterval mNibbleInterval;

        public NibbleIntervalHolder(View itemView)
            {
            super(itemView);

            mNibbleIntervalItemLayout = (LinearLayout) itemView.findViewById(R.id.LLnibbleIntervalLayout);
            mCardView = (CardView) itemView.findViewById(R.id.card_view_nibble_interval);
            mDateTimeTextView = (TextView) itemView.findViewById(R.id.textView501);
            mFishesTextView = (TextView) itemView.findViewById(R.id.textView502);
            mNibbleTextView = (TextView) itemView.findViewById(R.id.textView503);

            // Taps are caught on the card's inner layout, and onClick below uses the interval from
            // the last bind.
            mNibbleIntervalItemLayout.setOnClickListener(this);
            }



        public void bindNibbleInterval(NibbleInterval nibbleInterval)
            {
            mNibbleInterval = nibbleInterval;

            //дата и время
            String startDateTimeString = mNibbleInterval.getStartDateTimeString();
            String endDateTimeString = mNibbleInterval.getEndDateTimeString();
            // The card shows start and end joined by a dash. Unlike the panel, it lists all
            // fishes, without the cut at four.
            String date_time = startDateTimeString + " - " + endDateTimeString;
            mDateTimeTextView.setText(date_time);
            //рыба
            String[] fishes_massiv = mNibbleInterval.getFishes();
            if (fishes_massiv != null)
            {
                String fishes_string = MassivesFunctions.ConvertStringMassivToString(fishes_massiv);
                mFishesTextView.setText(fishes_string);
            }
            else mFishesTextView.setText("");
            //клёв
            String nibble = mNibbleInterval.getNibble();
            if (nibble != null) mNibbleTextView.setText(nibble);
            else mNibbleTextView.setText("");


            //для выделения выбранного интервала клёва
            if (mCurrentNibbleInterval != null)
            {
                // The match is made by id, not by reference, because after a reload the current
                // interval may be an object from the previous list. White is set in every other
                // case, because a recycled holder may still carry green from an earlier position.
                if (nibbleInterval.getId().equals(mCurrentNibbleInterval.getId()))
                {
                        //выделяем цветом итемы, подходящие по условиям
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {
                        // getColor with a theme argument exists from API 23 on; older versions use
                        // the one-argument form.
                        mCardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.colorGreen, null));
                    }
                    else
                    {
                        mCardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.colorGreen));
                    }
                }
                else mCardView.setCardBackgroundColor(Color.WHITE);
            }
            else mCardView.setCardBackgroundColor(Color.WHITE);

            }//end of bindNibbleInterval



        /**
         * Toggles selection. Tapping the highlighted card clears the current interval and hides
         * the panel, tapping another card makes that one current, and with nothing selected the
         * tapped interval simply becomes current.
         */
        @Override
        public void onClick(View view)
            {
            //если нажатие было на уже выделеном зеленым итеме
            if (mCurrentNibbleInterval != null)
            {
                // Unsaved changes of the interval being left are discarded by reading the list again.
                mNibbleIntervals = mDatabaseMaster.getNibbleIntervalsList(mFishing);
                // The reload happens before this comparison, but the holder's interval still comes
                // from the old list. The new current object is therefore not an element of
                // mNibbleIntervals, and the highlight in bindNibbleInterval finds it only by id.
                if (mNibbleInterval.getId().equals(mCurrentNibbleInterval.getId()))
                {
                    mCurrentNibbleInterval = null;
                }
                else mCurrentNibbleInterval = mNibbleInterval;
            }
            else mCurrentNibbleInterval = mNibbleInterval;
            // updateUI builds a new adapter, which rebinds every card and moves the green
            // highlight to the new selection.
            updateUI();
            }

    }
    /*********************Adapter для RecyclerView*********************/
    private class NibbleIntervalAdapter extends RecyclerView.Adapter<NibbleIntervalHolder>
        {
        /**
         * The adapter keeps its own reference to the list it was given. updateUI replaces the
         * whole adapter rather than updating this field.
         */
        private List<NibbleInterval> mNibbleIntervals;
        public NibbleIntervalAdapter(List<NibbleInterval> NibbleIntervals)
            {
            mNibbleIntervals = NibbleIntervals;
            }

        @Override
        public NibbleIntervalHolder onCreateViewHolder(ViewGroup parent, int viewType)
            {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            // attachToRoot is false so that the RecyclerView can add and lay out the card itself,
            // while the parent still supplies the layout parameters.
            View view = layoutInflater.inflate(R.layout.cardview_nibble_interval, parent, false);
            return new NibbleIntervalHolder(view);
            }


        @Override
        public void onBindViewHolder(NibbleIntervalHolder holder, int position)
            {
            // The position indexes the list in the order that getNibbleIntervalsList returned it.
            NibbleInterval nibbleIntervals = mNibbleIntervals.get(position);
            holder.bindNibbleInterval(nibbleIntervals);
            }
        @Override
        public int getItemCount()
            {
            // The count follows the list given at construction, so it changes only when updateUI
            // attaches a new adapter.
            return mNibbleIntervals.size();
            }
        }



}//end of NibbleIntervalsActivity
