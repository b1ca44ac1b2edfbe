/*
 * Shows the user's fishing records in a FishingFragment. The list is limited by a date range and
 * by optional basin, fish and month filters. onCreate resolves the folders under the app's
 * external files directory and picks a default range with SelectDates before it adds the first
 * fragment. onResume reloads the basin and fish folder names and, after the first start, rebuilds
 * the fragment at the scroll position saved in onPause. Changing dates or filters only reveals
 * textView325, and clicking it rebuilds the fragment with the new values. The add menu item
 * creates a dated folder with a Date.txt and opens FishingActivity on it.
 */
package maksim.kolosov.fishersnotepad;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import maksim.kolosov.fishersnotepad.activities.UsefulAppsActivity;

/**
 * State is kept in plain fields shared by the lifecycle methods, the click listeners and the
 * dialog callbacks, all of which run on the main thread.
 */
public class FishingsVer2Activity extends AppCompatActivity {

    /**
     * Directory paths are set once in onCreate, and the folder-backed ones are created there if
     * absent.
     */
    String ProgramFilesDirectory;
    String PicturesDirectory;

    String TempFilesDirectory;
    String FoldersNamesCheckDirectory;

    String SearchFishingsDirectory;
    String SearchFishingsByRiversFile;
    String SearchFishingsByFishesFile;
    String SearchFishingsByMonthsFile;

    String RiversDirectory;
    String FishesDirectory;
    String FishingsDirectory;

    /**
     * Intent extra key that carries the new fishing's folder name, not its full path, to
     * FishingActivity.
     */
    final String SELECTED_FISHING="Selected Fishing";

    /**
     * Sorted names of the folders under RiversDirectory, reloaded on every onResume so folders
     * added elsewhere show up in the dialog.
     */
    String[] rivers;
    String[] fishes;
    /**
     * An empty filter array means no filter: the dialogs leave it empty when nothing or everything
     * is checked, and the label then reads "all".
     */
    String[] filterRivers;
    String[] filterFishes;
    String[] months;
    String[] filterMonths;
    /**
     * Range bounds in epoch milliseconds; both stay 0 until SelectDates runs in onCreate.
     */
    long dateFrom;
    long dateTill;
    /**
     * False on the first onResume so the fragment just added by onCreate is not replaced a second
     * time; set true afterwards so later resumes rebuild it.
     */
    boolean refreshFragmentWhileOnResume;
    /**
     * Saved in onPause from the current fragment and handed to the fragment rebuilt in onResume.
     */
    int scrollPosition;

    LinearLayout LLfishings1;
    LinearLayout LLfishings2;
    LinearLayout LLfilterRivers;
    LinearLayout LLfilterFishes;
    LinearLayout LLfilterMonths;
    TextView textView321;
    TextView textView323;
    TextView textView324;
    TextView textView325;
    TextView textView330;
    TextView textView332;
    TextView textView334;
    FrameLayout container;

    /**
     * Rebuilt by each filter dialog method before use, so no setting carries over between dialogs.
     */
    AlertDialog.Builder adb;
    /**
     * The fragment currently in R.id.container; onCreate, onResume and the textView325 listener
     * each replace it with a new instance.
     */
    FishingFragment fragment;

    /**
     * Starts with empty arrays so length checks and setDatesAndFilters never see null before
     * onResume loads the real lists.
     */
    public FishingsVer2Activity() {
        rivers = new String[ 0 ];
        fishes = new String[ 0 ];
        filterRivers = new String[ 0 ];
        filterFishes = new String[ 0 ];
        filterMonths = new String[ 0 ];
        dateFrom = 0L;
        dateTill = 0L;
        refreshFragmentWhileOnResume = false;
        scrollPosition = 0;
    }

    /**
     * Views are looked up before SelectDates, which writes to textView321 and textView323, and
     * FishingsDirectory is set before it, because SelectDates lists that folder.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_fishings_ver2 );
        setTitle( getString( R.string.fishings ) );

        container=( FrameLayout ) findViewById(R.id.container);
        textView321 = ( TextView ) findViewById( R.id.textView321 );
        textView323 = ( TextView ) findViewById( R.id.textView323 );
        textView324 = ( TextView ) findViewById( R.id.textView324 );
        textView325 = ( TextView ) findViewById( R.id.textView325 );
        textView330 = ( TextView ) findViewById( R.id.textView330 );
        textView332 = ( TextView ) findViewById( R.id.textView332 );
        textView334 = ( TextView ) findViewById( R.id.textView334 );
        LLfishings1 = ( LinearLayout ) findViewById( R.id.LLfishings1 );
        LLfishings2 = ( LinearLayout ) findViewById( R.id.LLfishings2 );
        LLfilterRivers = ( LinearLayout ) findViewById( R.id.LLfilterRivers );
        LLfilterFishes = ( LinearLayout ) findViewById( R.id.LLfilterFishes );
        LLfilterMonths = ( LinearLayout ) findViewById( R.id.LLfilterMonths );


        ProgramFilesDirectory = getExternalFilesDir( null ).getPath();
        PicturesDirectory = getExternalFilesDir( "Pictures" ).getPath();
        // CreateFolderIfNotExistsString returns the folder's path, which is kept as the field
        // value.
        TempFilesDirectory = IOfunctions.CreateFolderIfNotExistsString( ProgramFilesDirectory, "TempFiles" );
        FoldersNamesCheckDirectory = IOfunctions.CreateFolderIfNotExistsString( TempFilesDirectory, "CheckFoldersNames" );

        SearchFishingsDirectory = IOfunctions.CreateFolderIfNotExistsString( TempFilesDirectory, "SearchFishings" );
        SearchFishingsByRiversFile = IOfunctions.PathCombine( SearchFishingsDirectory, "Basins.txt" );
        SearchFishingsByFishesFile = IOfunctions.PathCombine( SearchFishingsDirectory, "Fishes.txt" );
        SearchFishingsByMonthsFile = IOfunctions.PathCombine( SearchFishingsDirectory, "Months.txt" );

        RiversDirectory = IOfunctions.CreateFolderIfNotExistsString( ProgramFilesDirectory, "Basins" );
        FishesDirectory = IOfunctions.CreateFolderIfNotExistsString( ProgramFilesDirectory, "Fishes" );
        FishingsDirectory = IOfunctions.CreateFolderIfNotExistsString( ProgramFilesDirectory, "Fishings" );

        // Must run before the fragment is built, since it fills dateFrom and dateTill passed on
        // below.
        SelectDates();

        // Replacing takes away a fragment restored after recreation, which has no dates or filters.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        fragment = new FishingFragment();
        fragment.setDatesAndFilters( dateFrom, dateTill, filterRivers, filterFishes, filterMonths );
        transaction.replace( R.id.container, fragment );
        transaction.commit();

        // The home button arrives as android.R.id.home in onOptionsItemSelected, which finishes
        // the activity.
        ActionBar actionBar=getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

    }

    /**
     * Runs after onCreate and after every return to this screen, for example from FishingActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        rivers = IOfunctions.ListOfFoldersInFolder( RiversDirectory );
        // Arrays.sort uses natural String order, which is case sensitive, so this is the order
        // shown in the filter dialogs.
        Arrays.sort(rivers);
        fishes = IOfunctions.ListOfFoldersInFolder( FishesDirectory );
        Arrays.sort(fishes);
        months = new String[]{
                getString( R.string.january ),
                getString( R.string.february ),
                getString( R.string.march ),
                getString( R.string.april ),
                getString( R.string.may ),
                getString( R.string.june ),
                getString( R.string.july ),
                getString( R.string.august ),
                getString( R.string.september ),
                getString( R.string.october ),
                getString( R.string.november ),
                getString( R.string.december ), };

        // The rebuilt fragment gets the current dates and filters, so a record added or changed in
        // another screen appears without a manual refresh.
        if(refreshFragmentWhileOnResume) {
            fragment = new FishingFragment();
            fragment.setDatesAndFilters( dateFrom, dateTill, filterRivers, filterFishes, filterMonths );
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace( R.id.container, fragment );
            ft.setTransition ( FragmentTransaction.TRANSIT_FRAGMENT_OPEN );
            ft.commit();
            // A commit runs asynchronously, so the position reaches the new instance before its
            // view exists.
            fragment.setScrollPosition( scrollPosition );
        }
        // From here on, every resume rebuilds the fragment.
        refreshFragmentWhileOnResume = true;

        // Listeners are set again on each resume; setOnClickListener replaces the previous one, so
        // clicks are not handled twice.
        textView321.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "1" edits dateFrom; any other string edits dateTill.
                setDate( "1" );
            }
        });

        textView323.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDate( "2" );
            }
        });

        // Toggles the three filter rows by comparing the shown text with the "more filters"
        // string; any other text counts as expanded, so a click hides the rows.
        textView324.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String more_filters = getApplicationContext().getString( R.string.more_filters_all_lowercase );
                String hide_filters = getApplicationContext().getString( R.string.hide_filters_all_lowercase );

                if(textView324.getText().toString().equals( more_filters )) {
                    textView324.setText( hide_filters );
                    LLfilterRivers.setVisibility( View.VISIBLE );
                    LLfilterFishes.setVisibility( View.VISIBLE );
                    LLfilterMonths.setVisibility( View.VISIBLE );
                }
                else {
                    textView324.setText( more_filters );
                    LLfilterRivers.setVisibility( View.GONE );
                    LLfilterFishes.setVisibility( View.GONE );
                    LLfilterMonths.setVisibility( View.GONE );
                }
            }
        });

        // Apply action: rebuilds the list with the current dates and filters, then hides itself
        // until the next change reveals it.
        textView325.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment = new FishingFragment();
                fragment.setDatesAndFilters( dateFrom, dateTill, filterRivers, filterFishes, filterMonths );
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace( R.id.container, fragment );
                ft.setTransition ( FragmentTransaction.TRANSIT_FRAGMENT_OPEN );
                ft.commit();
                textView325.setVisibility( View.GONE );
            }
        });

        textView330.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no basin folders there is nothing to choose, so no dialog opens.
                if(rivers.length > 0) {
                    setMultipleChoiceRiversFilter();
                }
            }
        });

        textView332.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(fishes.length > 0) {
                    setMultipleChoiceFishesFilter();
                }
            }
        });

        textView334.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Always opens, since the twelve months exist whether or not any records do.
                setMultipleChoiceMonthsFilter();
            }
        });

    }

    /**
     * Runs before onResume, so the next rebuild starts where the user left the list.
     */
    @Override
    protected void onPause() {
        super.onPause();
        scrollPosition = fragment.getScrollPosition();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This screen opens UsefulAppsActivity when it is left, including after finish() from the
        // home button, but not when it is only made anew for a configuration change.
        if (isChangingConfigurations()) return;
        Intent intent = new Intent(getApplicationContext(), UsefulAppsActivity.class);
        startActivity(intent);
    }

    /**
     * The item is added without an id, so onOptionsItemSelected recognises it only by this title;
     * the two literals must stay identical.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem menuItem=menu.add("Добавить");
        menuItem.setIcon(R.drawable.vt_add_fishing);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The item's icon shows directly in the action bar rather than in the overflow menu.
        return super.onCreateOptionsMenu( menu );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // finish() on home leads to onDestroy, which then opens UsefulAppsActivity.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                // Items without their own id land here and are matched by title.
                String itemOption = item.getTitle().toString();
                switch (itemOption) {
                    case "Добавить":
                        String new_folder;
                        Calendar calendar = Calendar.getInstance();
                        String C_year = String.valueOf( calendar.get( Calendar.YEAR ) );
                        // Calendar.MONTH is zero-based, so one is added; month index 2 becomes "3"
                        // and is padded to "03".
                        String C_month = String.valueOf( calendar.get( Calendar.MONTH ) + 1 );
                        if (C_month.length() == 1) {
                            C_month = "0" + C_month;
                        }
                        String C_day = String.valueOf( calendar.get( Calendar.DAY_OF_MONTH ) );
                        if (C_day.length() == 1) {
                            C_day = "0" + C_day;
                        }
                        // Stored as day, month, year; this is the array that SelectDates later
                        // reads back from Date.txt.
                        String[] date = {
                                C_day,
                                C_month,
                                C_year, };

                        // Year first and zero-padded parts make plain string order match date
                        // order, which SelectDates depends on when it sorts folder names.
                        String new_fishing_folder = C_year + "_" + C_month + "_" + C_day;

                        String check_fishing_directory = IOfunctions.PathCombine( FishingsDirectory, new_fishing_folder );
                        // On a clash, suffixes " (1)", " (2)" and so on are tried in turn. If the
                        // base name and " (1)" exist, i=1 finds " (1)" taken, i=2 finds " (2)"
                        // free, and " (2)" is used.
                        if (IOfunctions.FolderExists( check_fishing_directory )) {
                            int i = 1;
                            String new_fishing_folder_i = new_fishing_folder;
                            check_fishing_directory = IOfunctions.PathCombine( FishingsDirectory, new_fishing_folder_i );
                            while (IOfunctions.FolderExists( check_fishing_directory )) {
                                new_fishing_folder_i = new_fishing_folder + " (" + String.valueOf( i ) + ")";
                                check_fishing_directory = IOfunctions.PathCombine( FishingsDirectory, new_fishing_folder_i );
                                i++;
                            }
                            new_fishing_folder = new_fishing_folder_i;
                        }

                        new_folder = IOfunctions.PathCombine( FishingsDirectory, new_fishing_folder );
                        // Creates the folder first, then writes Date.txt into it.
                        IOfunctions.CreateFolderIfNotExistsString( FishingsDirectory, new_fishing_folder );
                        IOfunctions.TryWriteMassivToFileHundredTimes( date, IOfunctions.PathCombine( new_folder, "Date.txt" ) );

                        // FishingActivity receives only the folder name, which it must resolve
                        // against its own fishings folder.
                        Intent intent = new Intent(this, FishingActivity.class);
                        intent.putExtra(SELECTED_FISHING, new_fishing_folder);
                        startActivity(intent);
                        break;
                }
                break;
        }
        // The super result is returned for every item, handled or not.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Picks the default range: from the date stored in the oldest fishing's Date.txt to now, or
     * the last two weeks when there are no fishings. The fishing folders are listed and then
     * displayed as DD.MM.YYYY.
     */
    private void SelectDates(){
        String currentFishing = "";
        String[] d_last_dat;
        long d1 = 0L;
        long d2 = 0L;
        String[] fishings = IOfunctions.ListOfFoldersInFolder( FishingsDirectory );
        int fishingsSize = fishings.length;
        if (fishingsSize > 0) {
            // Sorted ascending, then reversed, so index 0 is the newest folder name and the last
            // index is the oldest; a suffixed name like "_05 (1)" sorts after its base.
            Arrays.sort(fishings);
            fishings = MassivesFunctions.ReverseMassiv( fishings );

            currentFishing = fishings[0];
            String dateFileFirst = IOfunctions.PathCombine( IOfunctions.PathCombine( FishingsDirectory, currentFishing ), "Date.txt" );
            // The newest folder's date is read here, but it becomes d1 only when it is the sole
            // fishing.
            d_last_dat = IOfunctions.TryReadMassivFromFileHundredTimesStringM( dateFileFirst );
            // The end of the range is the current moment, not the newest fishing's date.
            d2 = Calendar.getInstance().getTimeInMillis();
            if (fishingsSize > 1){
                currentFishing = fishings[fishingsSize-1];
                String dateFileLast = IOfunctions.PathCombine( IOfunctions.PathCombine( FishingsDirectory, currentFishing ), "Date.txt" );
                d_last_dat = IOfunctions.TryReadMassivFromFileHundredTimesStringM( dateFileLast );
                // With two or more fishings, the start comes from the last, that is oldest,
                // folder's Date.txt.
                d1 = DateFunctions.ConvertFromMassivDateToLongDate( d_last_dat );
            }
            else  // the only fishing is the oldest one
                d1 = DateFunctions.ConvertFromMassivDateToLongDate( d_last_dat );
        }
        else {
            d2 = Calendar.getInstance().getTimeInMillis();
            d1 = d2 - 1209600000L; //  1209600000 - 2 weeks in millis
        }

        // Nothing is passed to a fragment here; onCreate passes these values after this returns.
        dateFrom = d1;
        dateTill = d2;

        textView321.setText( DateFunctions.DateInFormatDDdotMMdotYYYY( dateFrom ) );
        textView323.setText( DateFunctions.DateInFormatDDdotMMdotYYYY( dateTill ) );
    }

    /**
     * Opens a date picker preset to the chosen bound. The new value is only stored and displayed;
     * the list changes once textView325 is clicked.
     */
    private void setDate(final String oneOrTwoFinal) {
        final Calendar calendar = Calendar.getInstance();
        if (oneOrTwoFinal.equals("1"))
            calendar.setTimeInMillis( dateFrom );
        else
            calendar.setTimeInMillis( dateTill );
        int year = calendar.get( Calendar.YEAR );
        // One is added here and taken off when the dialog is built, so the picker gets the
        // zero-based month it expects.
        int month = calendar.get( Calendar.MONTH ) + 1;
        int day = calendar.get( Calendar.DAY_OF_MONTH );

        DatePickerDialog.OnDateSetListener d = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int day) {
                // The picker reports a zero-based month, which GregorianCalendar also takes, so it
                // passes straight through; the time is fixed at 01:00:00 local time.
                Calendar pickedDate = new GregorianCalendar( year, month, day, 1, 0, 0 );
                if (oneOrTwoFinal.equals("1")){
                    dateFrom = pickedDate.getTimeInMillis();
                    textView321.setText( DateFunctions.DateInFormatDDdotMMdotYYYY( dateFrom ) );
                }
                else {
                    dateTill = pickedDate.getTimeInMillis();
                    textView323.setText( DateFunctions.DateInFormatDDdotMMdotYYYY( dateTill ) );
                }
                // Reveals the apply action so the new date can take effect.
                textView325.setVisibility( View.VISIBLE );
            }
        };
        DatePickerDialog datePickerDialog = new DatePickerDialog( this, d, year, month - 1, day );
        datePickerDialog.show();
    }


    /**
     * Multi-choice dialog over the current basin list. Boxes start checked for names already in
     * filterRivers. Select rebuilds the filter, Cancel drops the changes, and the neutral button
     * clears the filter.
     */
    private void setMultipleChoiceRiversFilter(){
        // Captures the array as it is when the dialog opens, so later reloads in onResume do not
        // shift the indexes the callbacks use.
        final String[] choiceItems = rivers;

        String titleMessage = getString( R.string.select_basins_colon );
        adb = new AlertDialog.Builder(this);
        adb.setTitle( titleMessage );

        // Nothing starts checked when the filter is empty, since an empty filter already means all
        // basins.
        final boolean[] mCheckedItems = new boolean[choiceItems.length];
        for (int i = 0; i < choiceItems.length; i++) {
            if(filterRivers.length > 0) {
                if (MassivesFunctions.ItemExistsInMassiv( choiceItems[i], filterRivers ))
                    mCheckedItems[i] = true;
                else
                    mCheckedItems[i] = false;
            }
            else
                mCheckedItems[i] = false;
        }

        adb.setMultiChoiceItems(choiceItems, mCheckedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Toggles change only this local array; filterRivers is left alone until Select is
                // pressed.
                mCheckedItems[which] = isChecked;
            }
        });

        adb.setPositiveButton( getString( R.string.select ), new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Checking none or all leaves the filter empty. For basins A, B, C, checking B and
                // C gives [B, C], labelled "B" plus the "and others" text; checking all three
                // gives an empty filter and the "all basins" label.
                int nums = MassivesFunctions.NumberOftrueItemsInbooleanMassiv( mCheckedItems );
                filterRivers = MassivesFunctions.ClearMassiv( filterRivers );
                if(nums > 0 && nums < choiceItems.length) {
                    // Collected in dialog order, which is the sorted order from onResume, so the
                    // label shows the first checked basin alphabetically.
                    for (int i = 0; i < choiceItems.length; i++) {
                        if (mCheckedItems[i])
                            filterRivers = MassivesFunctions.AddItemToEndOfMassiv( filterRivers, choiceItems[i] );
                    }
                    if(filterRivers.length == 1)
                        textView330.setText( filterRivers[0] );
                    else
                        textView330.setText( filterRivers[0] + " " + getApplicationContext().getString( R.string.and_oth_point ) );
                }
                else
                    textView330.setText( getApplicationContext().getString( R.string.all_basins_all_lowercase ) );

                // Any Select press reveals apply, even if the selection did not change.
                textView325.setVisibility( View.VISIBLE );
            }
        });

        // Cancel discards the toggles; the filter and label keep their old values.
        adb.setNegativeButton( getString( R.string.cancel ), new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Clears the filter without looking at the boxes and reveals apply.
        adb.setNeutralButton( getString( R.string.all_basins ), new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                filterRivers = MassivesFunctions.ClearMassiv( filterRivers );
                textView330.setText( getApplicationContext().getString( R.string.all_basins_all_lowercase ) );
                textView325.setVisibility( View.VISIBLE );
            }
        });

        // Back or an outside touch cannot close the dialog, so it ends only through one of its
        // three buttons.
        adb.setCancelable( false );

        adb.show();
    }


    /**
     * Same flow and rules as the basin dialog, applied to the fish folders, filterFishes and
     * textView332.
     */
    private void setMultipleChoiceFishesFilter(){
        final String[] choiceItems = fishes;

        String titleMessage = getString( R.string.select_fishes_colon );
        adb = new AlertDialog.Builder(this);
        adb.setTitle( titleMessage );

        // Boxes start checked only for fish names already in filterFishes; an empty filter leaves
        // all unchecked.
        final boolean[] mCheckedItems = new boolean[choiceItems.length];
        for (int i = 0; i < choiceItems.length; i++) {
            if(filterFishes.length > 0) {
                if (MassivesFunctions.ItemExistsInMassiv( choiceItems[i], filterFishes ))
                    mCheckedItems[i] = true;
                else
                    mCheckedItems[i] = false;
            }
            else
                mCheckedItems[i] = false;
        }

        adb.setMultiChoiceItems(choiceItems, mCheckedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                mCheckedItems[which] = isChecked;
            }
        });

        adb.setPositiveButton( getString( R.string.select ), new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Checking none or all fishes leaves filterFishes empty and shows the "all fishes"
                // label.
                int nums = MassivesFunctions.NumberOftrueItemsInbooleanMassiv( mCheckedItems );
                filterFishes = MassivesFunctions.ClearMassiv( filterFishes );
                if(nums > 0 && nums < choiceItems.length) {
                    for (int i = 0; i < choiceItems.length; i++) {
                        if (mCheckedItems[i])
                            filterFishes = MassivesFunctions.AddItemToEndOfMassiv( filterFishes, choiceItems[i] );
                    }
                    if(filterFishes.length == 1)
                        textView332.setText( filterFishes[0] );
                    else
                        textView332.setText( filterFishes[0] + " " + getApplicationContext().getString( R.string.and_oth_point ) );
                }
                else
                    textView332.setText( getApplicationContext().getString( R.string.all_fishes_all_lowercase ) );

                textView325.setVisibility( View.VISIBLE );
            }
        });

        // Cancel keeps the previous fish filter and label.
        adb.setNegativeButton( getString( R.string.cancel ), new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Clears the fish filter and reveals apply whatever the boxes show.
        adb.setNeutralButton( getString( R.string.all_fishes ), new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                filterFishes = MassivesFunctions.ClearMassiv( filterFishes );
                textView332.setText( getApplicationContext().getString( R.string.all_fishes_all_lowercase ) );
                textView325.setVisibility( View.VISIBLE );
            }
        });

        // Closing is possible only through a button.
        adb.setCancelable( false );

        adb.show();
    }


    /**
     * Same flow as the other filters, but the twelve month names come from string resources.
     * filterMonths therefore holds localized month names, not numbers, and stored entries match
     * only names in the current language.
     */
    private void setMultipleChoiceMonthsFilter(){
        final String[] choiceItems = new String[]{
                getString( R.string.january ),
                getString( R.string.february ),
                getString( R.string.march ),
                getString( R.string.april ),
                getString( R.string.may ),
                getString( R.string.june ),
                getString( R.string.july ),
                getString( R.string.august ),
                getString( R.string.september ),
                getString( R.string.october ),
                getString( R.string.november ),
                getString( R.string.december ), };

        String titleMessage = getString( R.string.select_months_colon );
        adb = new AlertDialog.Builder(this);
        adb.setTitle( titleMessage );

        // Boxes start checked for months whose names appear in filterMonths.
        final boolean[] mCheckedItems = new boolean[choiceItems.length];
        for (int i = 0; i < choiceItems.length; i++) {
            if(filterMonths.length > 0) {
                if (MassivesFunctions.ItemExistsInMassiv( choiceItems[i], filterMonths ))
                    mCheckedItems[i] = true;
                else
                    mCheckedItems[i] = false;
            }
            else
                mCheckedItems[i] = false;
        }

        adb.setMultiChoiceItems(choiceItems, mCheckedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                mCheckedItems[which] = isChecked;
            }
        });

        adb.setPositiveButton( getString( R.string.select ), new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // One to eleven checked months become the filter; none or all twelve leave it
                // empty and show "all months".
                int nums = MassivesFunctions.NumberOftrueItemsInbooleanMassiv( mCheckedItems );
                filterMonths = MassivesFunctions.ClearMassiv( filterMonths );
                if(nums > 0 && nums < choiceItems.length) {
                    for (int i = 0; i < choiceItems.length; i++) {
                        // Months are added in calendar order, so the label shows the earliest
                        // checked month.
                        if (mCheckedItems[i])
                            filterMonths = MassivesFunctions.AddItemToEndOfMassiv( filterMonths, choiceItems[i] );
                    }
                    if(filterMonths.length == 1)
                        textView334.setText( filterMonths[0] );
                    else
                        textView334.setText( filterMonths[0] + " " + getApplicationContext().getString( R.string.and_oth_point ) );
                }
                else
                    textView334.setText( getApplicationContext().getString( R.string.all_months_all_lowercase ) );

                textView325.setVisibility( View.VISIBLE );
            }
        });

        // Cancel keeps the previous month filter.
        adb.setNegativeButton( getString( R.string.cancel ), new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Clears the month filter and reveals apply.
        adb.setNeutralButton( getString( R.string.all_months ), new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                filterMonths = MassivesFunctions.ClearMassiv( filterMonths );
                textView334.setText( getApplicationContext().getString( R.string.all_months_all_lowercase ) );
                textView325.setVisibility( View.VISIBLE );
            }
        });

        // Closing is possible only through a button.
        adb.setCancelable( false );

        adb.show();
    }

}
