/*
 * Lets the user pick a month and a part of that month in two spinners, then builds one
 * CalendarItem per fish from the database for that day range and lists them as cards, best average
 * nibble first. A selection change runs through the spinner listeners into updateRecyclerView,
 * which fixes mMonth, mStartDay and mEndDay in updateDatesRange and then starts
 * AsyncTaskUpdateRecyclerView. That task detaches the adapter and clears mCalendarItems, fills and
 * sorts the list on a background thread, and attaches a new CalendarItemAdapter when done. The
 * adapter hands each item to CalendarItemHolder.bindCalendarItem, which shows only the sections
 * whose text is non-empty.
 */
package maksim.kolosov.fishersnotepad;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import maksim.kolosov.fishersnotepad.databases.DatabaseMaster;

/**
 * Screen for the fishing calendar. All state lives in fields shared by the spinner listeners, the
 * background task and the inner adapter and holder classes, so these must only change in the order
 * the listeners and the task use them.
 */
public class CalendarActivity extends AppCompatActivity {
    
    /**
     * Month spinner: positions 0 to 11 are January to December and position 12 is the "select
     * month" placeholder, following getMonthsNames.
     */
    Spinner spinner9;
    /**
     * Period spinner: positions 0 to 5 are whole month, halves and decades, and position 6 is the
     * "select period" placeholder, following getMonthsPartsNames.
     */
    Spinner spinner10;
    /**
     * Status line that shows "loading", "no data" or nothing, depending on where the load ended.
     */
    TextView textView413;
    RecyclerView CalendarRecyclerView;
    Context mContext;
    /**
     * Used once in onCreate to read the fish list.
     */
    DatabaseMaster mDatabaseMaster;
    /**
     * Fishes loaded from the database in onCreate; one CalendarItem is computed per entry, and an
     * empty list makes updateRecyclerView show "no data" without starting the task.
     */
    List<Fish> mFishes;
    /**
     * Result list, filled on the background thread and then passed as-is to CalendarItemAdapter,
     * so it must not change while that adapter is attached.
     */
    List<CalendarItem> mCalendarItems;
    
    String[] mMonthsNames;
    String[] mMonthsPartsNames;

    /**
     * Month number from 1 to 12, one more than the month spinner position; read by the background
     * task.
     */
    int mMonth;
    /**
     * First and last day of the chosen period, set together by updateDatesRange or
     * setUpInitialDatesRange and passed to each CalendarItem.
     */
    int mStartDay;
    int mEndDay;
    
    ArrayAdapter<String> mAdapter1;
    ArrayAdapter<String> mAdapter2;
    
    boolean mListenToSpinnersItemsChanges;  // Если true, значит Spinners инициализированы и мы готовы слушать изменения, вносимые в них.
    /**
     * Only when this is true does the background task compute items; otherwise a load just clears
     * the list.
     */
    boolean mMonthAndPeriodSelected;  // Если true, значит в двух спинерах (месяц и период) выбрано не "-".
    // Счетчики срабатываний спинеров: первое срабатывание происходит от программной установки значения при инициализации.
    int mMonthSelectedCount;
    int mMonthPartSelectedCount;
    /**
     * Shows how many fishes the background task has processed, out of mFishes.size().
     */
    ProgressBar progressBar4;
    
    
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be found before the adapters, selections and listeners below touch them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        mContext = this;
        findViews();

        setTitle(mContext.getString(R.string.calendar));
        // Replaced two lines below by the database list; mCalendarItems keeps its empty list and
        // is later shared with the adapter.
        mFishes = new ArrayList<>();
        mCalendarItems = new ArrayList<>();
        mDatabaseMaster = new DatabaseMaster(mContext);
        
        mFishes = mDatabaseMaster.getFishesList();
        mMonthsNames = getMonthsNames();
        mMonthsPartsNames = getMonthsPartsNames();


        mListenToSpinnersItemsChanges = false;
        mMonthAndPeriodSelected = false;
        mMonthSelectedCount = 0;
        mMonthPartSelectedCount = 0;


        // Спинер месяцев.
        mAdapter1 = new ArrayAdapter<>(this, R.layout.spinner_item_3, mMonthsNames);
        spinner9.setAdapter(mAdapter1);
        // Спинер периодов месяца.
        mAdapter2 = new ArrayAdapter<>(this, R.layout.spinner_item_3, mMonthsPartsNames);
        spinner10.setAdapter(mAdapter2);

        // Runs after both adapters are set, so the positions it selects exist, and before the
        // listeners are attached.
        setUpInitialDatesRange();

        CalendarRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        
        
        
        // Attached last; the counters let the first callback of each spinner, caused by the setup
        // selections, pass without a reload.
        setViewsListeners();

        
        // getSupportActionBar can return null; the exception is then swallowed and the screen
        // simply has no up button.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);  // Поместить кнопку "вверх" в ActionBar.
        } catch (NullPointerException e) {
        }
    }




    /**
     * Caches the activity's views in fields; must run after setContentView.
     */
    private void findViews() {
        spinner9 = (Spinner) findViewById(R.id.spinner9);
        spinner10 = (Spinner) findViewById(R.id.spinner10);
        textView413 = (TextView) findViewById(R.id.textView413);
        CalendarRecyclerView = (RecyclerView) findViewById(R.id.CalendarRecyclerView);
        progressBar4 = (ProgressBar) findViewById(R.id.progressBar4);
    }
    
    
    

    /**
     * A month change always forces the period back to its placeholder, so the user must choose a
     * period again before any data is computed.
     */
    private void setViewsListeners() {
        spinner9.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Counted even while listening is off, so the first-callback check below stays
                // correct.
                mMonthSelectedCount++;
                if (mListenToSpinnersItemsChanges) {


                    // A new month invalidates the chosen period, so the list is treated as
                    // unselected until spinner10 gets a real period.
                    mMonthAndPeriodSelected = false;
                    int selectedPosition10 = spinner10.getSelectedItemPosition();
                    // When the period is already the placeholder, setSelection(6) would not fire
                    // spinner10 again, so the reload happens here; it only clears the list because
                    // the flag is false.
                    if (selectedPosition10 == 6) {  // Если во втором спинере значение "для выбора периода".
                        if (mMonthSelectedCount > 1) {  // Первое срабатывание - от программной установки значения при инициализации.
                            updateRecyclerView();
                        }
                    } else {  // Иначе сбросить спинер 2 на "для выбора периода".
                        // Otherwise the reload is left to spinner10's listener, which sees
                        // position 6 and clears the flag there.
                        spinner10.setSelection(6);  // Это потом также сгенерит onItemSelected в спинере 10.
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        
        
        // Period listener: decides whether both spinners hold real values and reloads; this is the
        // only place the flag becomes true.
        spinner10.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mMonthPartSelectedCount++;
                if (mListenToSpinnersItemsChanges) {

                    int selectedPosition9 = spinner9.getSelectedItemPosition();
                    int selectedPosition10 = spinner10.getSelectedItemPosition();

                    // Example: month position 4 (May) and period 3 (first decade) set the flag
                    // true; month position 12 or period 6 sets it false.
                    if ((selectedPosition9 == 12) || (selectedPosition10 == 6)) {  // Проверить, что они находятся не на "-".
                        mMonthAndPeriodSelected = false;
                    } else {
                        mMonthAndPeriodSelected = true;
                    }
                    // The reload runs even when the flag is false, which clears the list and
                    // leaves the status text empty.
                    if (mMonthPartSelectedCount > 1) {  // Первое срабатывание - от программной установки значения 6 при инициализации.
                        updateRecyclerView();
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    
    
    
    
    /**
     * The up button in the action bar closes this screen; every item, the home one included, still
     * reaches the super call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Обрабатываем нажатие каждой кнопки.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);    
    }
    
    
    
    
    /**
     * Entry point for every reload; with no fishes it shows "no data" and leaves the current list
     * as it is.
     */
    private void updateRecyclerView() {
        if (mFishes.size() > 0) {
            // The day range must be fixed before the task starts, because doInBackground reads
            // mMonth, mStartDay and mEndDay.
            updateDatesRange();
            new AsyncTaskUpdateRecyclerView().execute();
        } else {
            textView413.setText(mContext.getString(R.string.no_data));
            textView413.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Sets the spinners to the current month and the period placeholder, and sets a whole-month
     * range in the fields; no data is loaded here because the flag stays false.
     */
    private void setUpInitialDatesRange() {
        Calendar calendar = Calendar.getInstance();
        // Example: in March get(MONTH) is 2, spinner9 shows position 2 and mMonth becomes 3.
        int currentMonth = calendar.get(Calendar.MONTH);  // Значением месяца будет интервал [0-11].

        spinner9.setSelection(currentMonth);  // Индексы месяцев в спинере совпадают с интервалом [0-11].
        spinner10.setSelection(6);  // Установить "{для выбора периода}", дабы сработал обработчик спинера 10.

        mMonth = currentMonth + 1;
        mStartDay = 1;
        mEndDay = 31;

        // Listening starts here, but the counters still make each spinner's first callback skip
        // the reload.
        mListenToSpinnersItemsChanges = true;
    }



    /**
     * Turns the spinner positions into a 1-based month and a day range; it does nothing while a
     * placeholder is selected, leaving the previous values.
     */
    private void updateDatesRange() {
        if (mMonthAndPeriodSelected) {
            // Spinner position 0 to 11 maps to month 1 to 12; the placeholder at 12 never gets
            // here because the flag is false then.
            mMonth = spinner9.getSelectedItemPosition() + 1;
            int selectedSpinner10Position = spinner10.getSelectedItemPosition();
            if (selectedSpinner10Position == 0) {  // Целый месяц
                mStartDay = 1;
                // The end day is 31 for every month; the same holds for the second half and the
                // third decade.
                mEndDay = 31;
            } else if (selectedSpinner10Position == 1) {  // Первая половина
                mStartDay = 1;
                // February splits at 14/15 instead of 15/16. Example: position 2 with month 2
                // gives days 15 to 31, and with month 6 gives 16 to 31.
                if (mMonth == 2) {  // Если февраль
                    mEndDay = 14;
                } else {
                    mEndDay = 15;
                }
            } else if (selectedSpinner10Position == 2) {  // Вторая половина
                if (mMonth == 2) {  // Если февраль
                    mStartDay = 15;
                } else {
                    mStartDay = 16;
                }
                mEndDay = 31;
            } else if (selectedSpinner10Position == 3) {  // Первая декада
                mStartDay = 1;
                mEndDay = 10;
            } else if (selectedSpinner10Position == 4) {  // Вторая декада
                mStartDay = 11;
                mEndDay = 20;
            } else if (selectedSpinner10Position == 5) {  // Третья декада
                mStartDay = 21;
                mEndDay = 31;
            }
        }
    }
    
    
    
    
    /**
     * Orders the results by nibble, highest first, because the comparator is reversed; lists of
     * zero or one item are left alone.
     */
    private void sortCalendarItems() {
        if (mCalendarItems.size() > 1) {
            Collections.sort(mCalendarItems, Collections.reverseOrder(CalendarItem.compareByNibble));
        }      
    }
    
    
    
    
    /**
     * Month labels in spinner order; the last entry is the placeholder, so its index 12 is what
     * the listeners test for.
     */
    private String[] getMonthsNames() {
        return new String[] {mContext.getString(R.string.january),
                mContext.getString(R.string.february),
                mContext.getString(R.string.march),
                mContext.getString(R.string.april),
                mContext.getString(R.string.may),
                mContext.getString(R.string.june),
                mContext.getString(R.string.july),
                mContext.getString(R.string.august),
                mContext.getString(R.string.september),
                mContext.getString(R.string.october),
                mContext.getString(R.string.november),
                mContext.getString(R.string.december),
                mContext.getString(R.string.to_select_month),
        };
    }




    /**
     * Period labels; their positions 0 to 6 are the values updateDatesRange and the listeners
     * compare against, so reordering them changes the day ranges.
     */
    private String[] getMonthsPartsNames() {
        return new String[] {mContext.getString(R.string.entire_month),
                mContext.getString(R.string.first_half),
                mContext.getString(R.string.second_half),
                mContext.getString(R.string.first_decade),
                mContext.getString(R.string.second_decade),
                mContext.getString(R.string.third_decade),
                mContext.getString(R.string.to_select_period),
        };
    }
    
    
    
    /**
     * Binds a fixed list of CalendarItems to cards. It keeps the list it was given, so it sees any
     * later change to that list without being notified.
     */
    private class CalendarItemAdapter extends RecyclerView.Adapter<CalendarItemHolder> {
        /**
         * Shadows the activity field of the same name; here it is the list given to the
         * constructor.
         */
        private List<CalendarItem> mCalendarItems;

        public CalendarItemAdapter(List<CalendarItem> calendarItems) {
            this.mCalendarItems = calendarItems;
        }

        @Override
        public CalendarItemHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // The card is inflated with the parent for its layout params, but not attached, as
            // RecyclerView requires.
            View view = inflater.inflate(R.layout.cardview_calendar_item, viewGroup, false);
            return new CalendarItemHolder(view);
        }


        @Override
        public void onBindViewHolder(CalendarItemHolder calendarItemHolder, int position) {
            CalendarItem calendarItem = mCalendarItems.get(position);
            calendarItemHolder.bindCalendarItem(calendarItem);
        }
        

        @Override
        public int getItemCount() {
            return mCalendarItems.size();
        }

    }





    /**
     * Holds the views of one calendar card; the constructor also sizes the three photo slots to
     * the screen width.
     */
    private class CalendarItemHolder extends RecyclerView.ViewHolder {
        private CalendarItem mCalendarItem;
        private CardView mCalendarItemCardView;
        private ImageView mFishImageView;
        private TextView mFishNameTextView;
        private TextView mWhereCatchTextView;
        private TextView mOnWhatCatchTextView;
        private TextView mBasinsColonLabelTextView;
        private TextView mBasinsTextView;
        private TextView mPlacesColonLabelTextView;
        private TextView mPlacesTextView;
        private TextView mTacklesColonLabelTextView;
        private TextView mTacklesTextView;
        private TextView mBaitsColonLabelTextView;
        private TextView mBaitsTextView;
        private TextView mGroundbaitsColonLabelTextView;
        private TextView mGroundbaitsTextView;
        private TextView mSnapsColonLabelTextView;
        private TextView mSnapsTextView;
        private TextView mInWhichWeatherCatchTextView;
        private TextView mWeatherEventsTextView;
        private TextView mAirTempColonLabelTextView;
        private TextView mAirTempTextView;
        private TextView mPressureColonLabelTextView;
        private TextView mPressureTextView;
        private TextView mWindColonLabelTextView;
        private TextView mWindTextView;
        private TextView mHumidityColonLabelTextView;
        private TextView mHumidityTextView;
        private ImageView mFishingImageView1;
        private ImageView mFishingImageView2;
        private ImageView mFishingImageView3;
        private LinearLayout mLLcalendarFishingsPhotos;
        private LinearLayout mLLcalendarNibble;
        private RatingBar mRatingBar;
        private TextView mTextView439;
        private TextView mTextView440;
        
        


        /**
         * Looks up every card view once, so binding does not have to search the layout each time.
         */
        public CalendarItemHolder(View itemView) {
            super(itemView);
            
            mCalendarItemCardView = (CardView) itemView.findViewById(R.id.card_view_calendar_item);
            mFishImageView = (ImageView) itemView.findViewById(R.id.imageView7);
            mFishNameTextView = (TextView) itemView.findViewById(R.id.textView410);
            mWhereCatchTextView = (TextView) itemView.findViewById(R.id.textView411);
            mOnWhatCatchTextView = (TextView) itemView.findViewById(R.id.textView417);            
            mBasinsColonLabelTextView = (TextView) itemView.findViewById(R.id.textView83);
            mBasinsTextView = (TextView) itemView.findViewById(R.id.textView412);
            mPlacesColonLabelTextView = (TextView) itemView.findViewById(R.id.textView415);
            mPlacesTextView = (TextView) itemView.findViewById(R.id.textView416);
            mTacklesColonLabelTextView = (TextView) itemView.findViewById(R.id.textView418);
            mTacklesTextView = (TextView) itemView.findViewById(R.id.textView419);
            mBaitsColonLabelTextView = (TextView) itemView.findViewById(R.id.textView420);
            mBaitsTextView = (TextView) itemView.findViewById(R.id.textView421);
            mGroundbaitsColonLabelTextView = (TextView) itemView.findViewById(R.id.textView422);
            mGroundbaitsTextView = (TextView) itemView.findViewById(R.id.textView423);
            mSnapsColonLabelTextView = (TextView) itemView.findViewById(R.id.textView424);
            mSnapsTextView = (TextView) itemView.findViewById(R.id.textView425);
            mInWhichWeatherCatchTextView = (TextView) itemView.findViewById(R.id.textView426);
            mWeatherEventsTextView = (TextView) itemView.findViewById(R.id.textView427);
            mAirTempColonLabelTextView = (TextView) itemView.findViewById(R.id.textView428);
            mAirTempTextView = (TextView) itemView.findViewById(R.id.textView429);
            mPressureColonLabelTextView = (TextView) itemView.findViewById(R.id.textView432);
            mPressureTextView = (TextView) itemView.findViewById(R.id.textView433);
            mWindColonLabelTextView = (TextView) itemView.findViewById(R.id.textView430);
            mWindTextView = (TextView) itemView.findViewById(R.id.textView431);
            mHumidityColonLabelTextView = (TextView) itemView.findViewById(R.id.textView434);
            mHumidityTextView = (TextView) itemView.findViewById(R.id.textView435);
            mFishingImageView1 = (ImageView) itemView.findViewById(R.id.imageView33);
            mFishingImageView2 = (ImageView) itemView.findViewById(R.id.imageView34);
            mFishingImageView3 = (ImageView) itemView.findViewById(R.id.imageView37);            
            mLLcalendarFishingsPhotos = (LinearLayout) itemView.findViewById(R.id.LLcalendarFishingsPhotos);
            mLLcalendarNibble = (LinearLayout) itemView.findViewById(R.id.LLcalendarNibble);
            mRatingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
            mTextView439 = (TextView) itemView.findViewById(R.id.textView439);
            mTextView440 = (TextView) itemView.findViewById(R.id.textView440);

            // Три фото ужений в ряд.
            Resources resources = getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            // Three square photos fill the row width minus 46 dp of padding. The padding is
            // multiplied by the density before casting to int. Example: width 1080, density 3 gives
            // (1080 - 138) / 3 = 314 px per side.
            int sideSize = ((metrics.widthPixels - ((int) (metrics.density * 46))) / 3);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    sideSize, sideSize);
            mFishingImageView1.setLayoutParams(params);
            mFishingImageView3.setLayoutParams(params);
            // The middle photo gets its own params object, because the margins set next would
            // otherwise also apply to the outer two photos that share the first one.
            params = new LinearLayout.LayoutParams(sideSize, sideSize);
            // Margins are in raw pixels, 10 on each side of the middle photo.
            params.setMargins(10, 0, 10, 0);
            mFishingImageView2.setLayoutParams(params);
        }



        /**
         * Fills a recycled card from one CalendarItem. Each section resets both its text and its
         * visibility in both branches, so nothing from the previously bound item stays on screen.
         * The string getters below are used with length() directly, so they must not return null;
         * only the fish name is checked for null.
         */
        public void bindCalendarItem(CalendarItem calendarItem) {
            mCalendarItem = calendarItem;

            String fish = mCalendarItem.getFish();
                if (fish != null) {
                    mFishNameTextView.setText(fish);
                } else {
                    mFishNameTextView.setText("");
                }
            
            // Read here but used only at the end, to show the nibble block and the "of N" count.
            int numberOfItemFishings = mCalendarItem.getNumberOfFishings();


            String bestBasins = mCalendarItem.getBestBasinsString();
                // Each label and value pair is hidden as a whole when its text is empty.
                if (bestBasins.length() > 0) {  // Если лучшие бассейны есть.
                    mBasinsColonLabelTextView.setVisibility(View.VISIBLE);
                    mBasinsTextView.setVisibility(View.VISIBLE);
                    mBasinsTextView.setText(bestBasins);
                } else {
                    mBasinsTextView.setText("");
                    mBasinsColonLabelTextView.setVisibility(View.GONE);
                    mBasinsTextView.setVisibility(View.GONE);
                }

            String bestPlaces = mCalendarItem.getBestPlacesString();
                if (bestPlaces.length() > 0) {  // Если лучшие места есть.
                    mPlacesColonLabelTextView.setVisibility(View.VISIBLE);
                    mPlacesTextView.setVisibility(View.VISIBLE);
                    mPlacesTextView.setText(bestPlaces);
                } else {
                    mPlacesTextView.setText("");
                    mPlacesColonLabelTextView.setVisibility(View.GONE);
                    mPlacesTextView.setVisibility(View.GONE);
                }

                // The "where" heading is shown when at least one of basins or places is present.
                if ((bestBasins.length() == 0) && (bestPlaces.length() == 0)) {  // Если НЕ указаны лучшие бассейны и места ловли. 
                    mWhereCatchTextView.setVisibility(View.GONE);  // то спрятать "Где ловят:".
                } else {
                    mWhereCatchTextView.setVisibility(View.VISIBLE);  // иначе - прямо наоборот.
                }


            // Фото рыбы.
            String fishPhotoPath = mCalendarItem.getFishPhotoPathR350();
                // An empty path shows the default fish picture; otherwise Ion loads the file and
                // shows that picture until the load finishes.
                if (fishPhotoPath.length() > 0) {
                    Ion.with(mFishImageView)
                            .placeholder(R.mipmap.fish_background)
                            .load(fishPhotoPath);
                } else {
                    mFishImageView.setImageResource(R.mipmap.fish_background);
                }

            // Удочки
            String bestTackles = mCalendarItem.getBestTacklesString();
                // Tackles, baits, groundbaits and snaps follow the same show-or-hide rule as
                // basins and places.
                if (bestTackles.length() > 0) {  // Если лучшие удочки есть.
                    mTacklesColonLabelTextView.setVisibility(View.VISIBLE);
                    mTacklesTextView.setVisibility(View.VISIBLE);
                    mTacklesTextView.setText(bestTackles);
                } else {
                    mTacklesTextView.setText("");
                    mTacklesColonLabelTextView.setVisibility(View.GONE);
                    mTacklesTextView.setVisibility(View.GONE);
                }

            // Насадки
            String bestBaits = mCalendarItem.getBestBaitsString();
                if (bestBaits.length() > 0) {  // Если лучшие насадки есть.
                    mBaitsColonLabelTextView.setVisibility(View.VISIBLE);
                    mBaitsTextView.setVisibility(View.VISIBLE);
                    mBaitsTextView.setText(bestBaits);
                } else {
                    mBaitsTextView.setText("");
                    mBaitsColonLabelTextView.setVisibility(View.GONE);
                    mBaitsTextView.setVisibility(View.GONE);
                }

            // Прикормки.
            String bestGroundbaits = mCalendarItem.getBestGroundbaitsString();
                if (bestGroundbaits.length() > 0) {  // Если лучшие прикормки есть.
                    mGroundbaitsColonLabelTextView.setVisibility(View.VISIBLE);
                    mGroundbaitsTextView.setVisibility(View.VISIBLE);
                    mGroundbaitsTextView.setText(bestGroundbaits);
                } else {
                    mGroundbaitsTextView.setText("");
                    mGroundbaitsColonLabelTextView.setVisibility(View.GONE);
                    mGroundbaitsTextView.setVisibility(View.GONE);
                }

            // Поводки
            String bestSnaps = mCalendarItem.getBestSnapsString();
                if (bestSnaps.length() > 0) {  // Если лучшие поводки есть.
                    mSnapsColonLabelTextView.setVisibility(View.VISIBLE);
                    mSnapsTextView.setVisibility(View.VISIBLE);
                    mSnapsTextView.setText(bestSnaps);
                } else {
                    mSnapsTextView.setText("");
                    mSnapsColonLabelTextView.setVisibility(View.GONE);
                    mSnapsTextView.setVisibility(View.GONE);
                }

                // The "on what" heading disappears only when all four tackle-related sections are
                // empty.
                if ((bestTackles.length() == 0) && (bestBaits.length() == 0) && (bestGroundbaits.length() == 0) && (bestSnaps.length() == 0)) {// Если НЕ указаны любимые удочки, насадки, прикормки и поводки.
                    mOnWhatCatchTextView.setVisibility(View.GONE);
                } else {  // Если хоть что-то имеется.
                    mOnWhatCatchTextView.setVisibility(View.VISIBLE);
                }


            // Weather events have no separate label; the "in which weather" heading below plays
            // that role.
            String bestWeatherEvents = mCalendarItem.getBestWeatherEventsString();
                if (bestWeatherEvents.length() > 0) {  // Если по "Погодным явлениям" есть лучшие данные.
                    mWeatherEventsTextView.setVisibility(View.VISIBLE);
                    mWeatherEventsTextView.setText(bestWeatherEvents);
                } else {
                    mWeatherEventsTextView.setText("");
                    mWeatherEventsTextView.setVisibility(View.GONE);
                }

            // Диапазон температур воздуха.
            String tempAirRange = mCalendarItem.getTemperatureRange();
                if (tempAirRange.length() > 0) {
                    mAirTempColonLabelTextView.setVisibility(View.VISIBLE);
                    mAirTempTextView.setVisibility(View.VISIBLE);
                    mAirTempTextView.setText(tempAirRange);
                } else {
                    mAirTempTextView.setText("");
                    mAirTempColonLabelTextView.setVisibility(View.GONE);
                    mAirTempTextView.setVisibility(View.GONE);
                }

            // Диапазон давлений.
            String pressureRange = mCalendarItem.getPressureRange();
                if (pressureRange.length() > 0) {
                    mPressureColonLabelTextView.setVisibility(View.VISIBLE);
                    mPressureTextView.setVisibility(View.VISIBLE);
                    mPressureTextView.setText(pressureRange);
                } else {
                    mPressureTextView.setText("");
                    mPressureColonLabelTextView.setVisibility(View.GONE);
                    mPressureTextView.setVisibility(View.GONE);
                }

            // Диапазон силы ветра.
            String windRange = mCalendarItem.getWindRange();
                if (windRange.length() > 0) {
                    mWindColonLabelTextView.setVisibility(View.VISIBLE);
                    mWindTextView.setVisibility(View.VISIBLE);
                    mWindTextView.setText(windRange);
                } else {
                    mWindTextView.setText("");
                    mWindColonLabelTextView.setVisibility(View.GONE);
                    mWindTextView.setVisibility(View.GONE);
                }

            // Влажность.
            String humidityRange = mCalendarItem.getHumidityRange();
                if (humidityRange.length() > 0) {
                    mHumidityColonLabelTextView.setVisibility(View.VISIBLE);
                    mHumidityTextView.setVisibility(View.VISIBLE);
                    mHumidityTextView.setText(humidityRange);
                } else {
                    mHumidityTextView.setText("");
                    mHumidityColonLabelTextView.setVisibility(View.GONE);
                    mHumidityTextView.setVisibility(View.GONE);
                }


            // The weather heading depends only on weather events, so it can be hidden while
            // temperature, pressure, wind or humidity rows are still shown.
            if (bestWeatherEvents.length() == 0) {  // Если не указаны погодные явления.
                mInWhichWeatherCatchTextView.setVisibility(View.GONE);
            } else {  // Если хоть что-то имеется.
                mInWhichWeatherCatchTextView.setVisibility(View.VISIBLE);
            }


            // Up to three photos are shown in order; any paths after the third are ignored.
            String[] fishingAndTrophiesPhotosPaths = mCalendarItem.getFishingsAndTrophiesPhotoPathsR350();
            // Фото ужений и трофеев.
            if (fishingAndTrophiesPhotosPaths.length > 0) {
                // With no paths at all the whole photo row is hidden; with one or two, the empty
                // slots show the white square.
                mLLcalendarFishingsPhotos.setVisibility(View.VISIBLE);
                Ion.with(mFishingImageView1)
                        .placeholder(R.mipmap.white_square)
                        .load(fishingAndTrophiesPhotosPaths[0]);
            } else {
                mFishingImageView1.setImageResource(R.mipmap.white_square);
                mLLcalendarFishingsPhotos.setVisibility(View.GONE);
            }
            // -----
            if (fishingAndTrophiesPhotosPaths.length > 1) {
                // The second and third slots are reset to the white square when missing, so a
                // recycled card does not keep an older photo.
                Ion.with(mFishingImageView2)
                        .placeholder(R.mipmap.white_square)
                        .load(fishingAndTrophiesPhotosPaths[1]);
            } else {
                mFishingImageView2.setImageResource(R.mipmap.white_square);
            }
            // -----
            if (fishingAndTrophiesPhotosPaths.length > 2) {
                Ion.with(mFishingImageView3)
                        .placeholder(R.mipmap.white_square)
                        .load(fishingAndTrophiesPhotosPaths[2]);
            } else {
                mFishingImageView3.setImageResource(R.mipmap.white_square);
            }

            
            // Средняя поклевка.
            if (numberOfItemFishings > 0) {
                // The nibble block is shown only when the item has at least one fishing, so the
                // average is never shown for an empty item.
                mLLcalendarNibble.setVisibility(View.VISIBLE);
                float averageNibble = mCalendarItem.getAverageNibble();
                // Disabled so the bar only displays the average and cannot be changed by touch.
                mRatingBar.setEnabled(false);
                mRatingBar.setRating(averageNibble);
            } else {
                mLLcalendarNibble.setVisibility(View.GONE);
            }

            // Успешные уженья.
            int numberOfSucceessfulItemFishings = mCalendarItem.getNumberOfSuccessfulFishings();
            String successfulText = "";
            successfulText = mContext.getString(R.string.successful_fishings_padezh_2_colon) + " " + String.valueOf(numberOfSucceessfulItemFishings);  // "Успешные уженья:"
            // Example: 3 successful out of 5 gives "label 3 (of 5)"; with 0 successful only "label
            // 0" is shown.
            if (numberOfSucceessfulItemFishings > 0) {
                successfulText += " (" + mContext.getString(R.string.of_lowercase) + " " + String.valueOf(numberOfItemFishings) + ")"; // "из"
            }
            mTextView439.setText(successfulText);

            // Трофеи
            int numberOfItemTrophies = mCalendarItem.getNumberOfTrophies();
            // The trophy count is always shown, including zero.
            String trophiesText = "";
            trophiesText = mContext.getString(R.string.trophies_padezh_2_colon) + " " + String.valueOf(numberOfItemTrophies);  // "Трофеи:"
            mTextView440.setText(trophiesText);
        }
        
    }
    
    
    
    
    
    /**
     * Reloads the list: UI preparation and result display run on the main thread, and the per-fish
     * computation runs in the background.
     */
    private class AsyncTaskUpdateRecyclerView extends AsyncTask<Void, Integer, Void> {


        public AsyncTaskUpdateRecyclerView() {
            super();
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The adapter is detached before the list is cleared and refilled, so the RecyclerView
            // never holds an adapter whose list changes without notice.
            CalendarRecyclerView.setAdapter(null);
            mCalendarItems.clear();
            textView413.setText(mContext.getString(R.string.loading_data_three_dots));  // "Загрузка данных..."
            textView413.setVisibility(View.VISIBLE);
            // The spinners are hidden during the load, so the selection and the fields read in the
            // background cannot change until onPostExecute shows them again.
            spinner9.setVisibility(View.GONE);
            spinner10.setVisibility(View.GONE);
            progressBar4.setProgress(0);
            // One step per fish, matching the count sent by publishProgress.
            progressBar4.setMax(mFishes.size());
            progressBar4.setVisibility(View.VISIBLE);
        }


        @Override
        protected Void doInBackground(Void... voids) {
            // With a placeholder selected nothing is computed, so the cleared list stays empty and
            // onPostExecute shows an empty status text.
            if (mMonthAndPeriodSelected) {
                int calculatedItemsCount = 0;  // Количество обработанных рыб.

                // Теперь рассчитаем.                
                for (Fish fish : mFishes) {

                    // Each CalendarItem is built from the fish name and the month and day range
                    // fixed before the task started.
                    CalendarItem calendarItem = new CalendarItem(mContext, mMonth, mStartDay, mEndDay, fish.getName());
                    // An item is kept only when it has best basins; items with data only in other
                    // sections are dropped.
                    if (calendarItem.getBestBasinsString().length() > 0) {  // Если результаты есть по данной рыбе, то добавляем их в mCalendarItems.
                        mCalendarItems.add(calendarItem);
                    }
                    calculatedItemsCount++;
                    // Sent after every fish, including the ones that were not kept, so the bar
                    // reaches its maximum.
                    publishProgress(calculatedItemsCount);  // Обновить прогресс-бар.
                }

                // Sorting happens here, before the adapter is attached, so the list is in nibble
                // order when it is first shown.
                sortCalendarItems();  // Отсортировать по поклевкам.



                // Waits 300 ms before finishing; an interrupt only ends the wait early.
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                }
            }
            return null;
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Обновить прогресс-бар.
            progressBar4.setProgress(values[0]);
        }


        /**
         * Shows the result: a non-empty list hides the status line; an empty one shows "no data"
         * only when a real month and period were selected.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (mCalendarItems.size() > 0) {
                // Спрятать текстовое поле "Нет данных"
                textView413.setVisibility(View.GONE);
            } else {
                // Если данные не найдены, поместить в TextView строку "Нет данных"
                if (mMonthAndPeriodSelected) {
                    textView413.setText(mContext.getString(R.string.no_data));  // "Нет данных."
                } else {
                    // The status line stays visible but empty, so nothing is shown while a
                    // placeholder is selected.
                    textView413.setText("");
                }
            }
            spinner9.setVisibility(View.VISIBLE);
            spinner10.setVisibility(View.VISIBLE);
            // A new adapter is attached over the refilled list; an empty list gives an empty
            // RecyclerView.
            CalendarRecyclerView.setAdapter(new CalendarItemAdapter(mCalendarItems));
            progressBar4.setVisibility(View.GONE);
            progressBar4.setProgress(0);
        }
    }
    

    

}
