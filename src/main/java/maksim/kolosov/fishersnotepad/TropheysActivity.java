/*
 * Shows and edits one fishing trophy at a time. Each trophy is a folder under the Trophies
 * directory, and small text files inside it hold the fish, length, weight, date, time, tackle,
 * baits, ground baits, snaps, basin, place, photo path and linked fishing. onResume is the single
 * refresh point: it rereads the trophy folders, resolves the current one from CurrentTrophy.txt,
 * recomputes every per-trophy file path and repaints all labels and images. Every dialog, menu
 * action and background task writes its file and then calls onResume again. Linking a trophy to a
 * fishing keeps the trophy's Fishing.txt and that fishing's Trophies.txt list in step.
 */
package maksim.kolosov.fishersnotepad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Both views and menu items route through this one activity: views by id in onClick, menu items by
 * title text in onOptionsItemSelected.
 */
public class TropheysActivity extends AppCompatActivity implements View.OnClickListener
{

	/**
	 * textView88, 90, 94, 99, 97 and 100 show the fish, length and weight, date and time, tackle
	 * set, basin and place, and open their editors when tapped. textView95 shows the position
	 * counter, textView210 attaches to or detaches from a fishing, and textView211 opens the
	 * linked fishing.
	 */
	TextView textView38, textView88, textView89, textView90, textView93, textView94, textView100, textView210, textView211;
	TextView textView98, textView99, textView96, textView97, textView95;
	/**
	 * imageView41 shows the photo and opens it externally, 42 and 43 step to the previous or next
	 * trophy, 44 takes a photo, 92 uploads one, and 67 and 68 rotate the photo by -90 and 90
	 * degrees.
	 */
	ImageView imageView41, imageView42, imageView43, imageView44, imageView67, imageView68, imageView92;
	AlertDialog.Builder adb;

	/**
	 * Intent extra keys passed to LuresActivity, GoMapsActivity and FishingActivity.
	 */
	final String LURE_TYPE = "Lure Type";
	final String SELECTED_MAP = "Selected Map";
	final String SELECTED_FISHING = "Selected Fishing";
	final String TRACK_ID = "Track Id";

	/**
	 * CurrentTropheyFile names the file that stores the folder name of the trophy on screen, so
	 * the choice survives leaving and reopening the activity.
	 */
	String CurrentTropheyFile, currentTrophey, CurrentTropheyDirectory, ProgramFilesDirectory, TempFilesDirectory, FoldersNamesCheckDirectory, FullListOfLuresDirectory;
	String SnastiDirectory, PrimankiDirectory, PrikormkiDirectory, OsnastkiDirectory, RiversDirectory, FishesDirectory, TropheysDirectory, MapsDirectory, FishingsDirectory;
	/**
	 * These per-trophy file paths are rebuilt from CurrentTropheyDirectory in each onResume. After
	 * switching or renaming a trophy they point at the right folder only once onResume has run.
	 */
	String FishFile, DateFile, TimeFile, SnastFile, PrimankaFile, PrikormkaFile, OsnastkaFile, RiverFile;
	String TropheyLengthFile, TropheyWeightFile, PlaceFile, RelatedFishingFile, PhotoFile, photoPath, PicturesDirectory;

	/**
	 * Filled in onResume. tropheys is kept in descending order of folder name, and
	 * indexOfSelectedTrophey indexes into it.
	 */
	String[] tropheys = new String[] {};
	String[] fishes = new String[]{};
	String[] rivers = new String[]{};
	String[] snasti = new String[]{};
	String[] primanki = new String[]{};
	String[] prikormki = new String[]{};
	String[] osnastki = new String[]{};

	/**
	 * buffer holds the item tapped in a single-choice dialog until Save is pressed. Both
	 * single-choice dialogs share it, and each resets it to "" when it opens, saves or cancels.
	 */
	String buffer=""; int indexOfSelectedTrophey=0;
	private Timer Timer1; private MyBackgroundTask MyBackgroundTask1;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tropheys);
		setTitle(getString(R.string.trophies));

		textView38=(TextView)findViewById(R.id.textView38); textView88=(TextView)findViewById(R.id.textView88); textView89=(TextView)findViewById(R.id.textView89);
		textView90=(TextView)findViewById(R.id.textView90); textView93=(TextView)findViewById(R.id.textView93); textView94=(TextView)findViewById(R.id.textView94);

		textView98=(TextView)findViewById(R.id.textView98); textView99=(TextView)findViewById(R.id.textView99);
		textView96=(TextView)findViewById(R.id.textView96); textView97=(TextView)findViewById(R.id.textView97); textView95=(TextView)findViewById(R.id.textView95);
		textView100 = (TextView) findViewById(R.id.textView100); textView210=(TextView)findViewById(R.id.textView210); textView211 = (TextView) findViewById(R.id.textView211);

		imageView41 = (ImageView) findViewById(R.id.imageView41);
		imageView42 = (ImageView) findViewById(R.id.imageView42); imageView43 = (ImageView) findViewById(R.id.imageView43); imageView44 = (ImageView) findViewById(R.id.imageView44);
		imageView67 = (ImageView) findViewById(R.id.imageView67); imageView68 = (ImageView) findViewById(R.id.imageView68); imageView92 = (ImageView) findViewById(R.id.imageView92);

		textView88.setOnClickListener(this); textView90.setOnClickListener(this);  textView94.setOnClickListener(this);
		textView99.setOnClickListener(this); textView97.setOnClickListener(this); textView100.setOnClickListener(this);  textView210.setOnClickListener(this);
		textView211.setOnClickListener(this);

		imageView41.setOnClickListener(this);
		imageView42.setOnClickListener(this); imageView43.setOnClickListener(this);  imageView44.setOnClickListener(this);
		imageView67.setOnClickListener(this); imageView68.setOnClickListener(this);  imageView92.setOnClickListener(this);

		// App-specific external storage. Photos are captured and uploaded into PicturesDirectory,
		// and photo deletion removes an image file only when it sits directly in that folder.
		ProgramFilesDirectory = getExternalFilesDir(null).getPath();
		PicturesDirectory = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();

		// Each call creates the folder when it is missing, and the returned path is kept as the
		// working directory for that kind of record.
		TempFilesDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, "TempFiles");
		FullListOfLuresDirectory = IOfunctions.CreateFolderIfNotExistsString(TempFilesDirectory, "FullListOfLures");
		FoldersNamesCheckDirectory = IOfunctions.CreateFolderIfNotExistsString(TempFilesDirectory, "CheckFoldersNames");

		RiversDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, "Basins");
		FishesDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, "Fishes");
		SnastiDirectory=IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, "Tackles");
		PrimankiDirectory=IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, "Baits");
		PrikormkiDirectory=IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, "Groundbaits");
		OsnastkiDirectory=IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, "Snaps");
		TropheysDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, "Trophies");
		MapsDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, "Maps");
		FishingsDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, "Fishings");

		// CurrentTrophy.txt sits beside the trophy folders as a plain file. The folder listing
		// used in onResume is a list of folders, so this file never appears as a trophy.
		CurrentTropheyFile=IOfunctions.PathCombine(TropheysDirectory, "CurrentTrophy.txt");

		// At least one trophy folder must exist, because onResume falls back to tropheys[0]. An
		// empty notebook therefore gets a trophy stamped with the current moment.
		if(IOfunctions.NumberOfFoldersInFolder(TropheysDirectory)==0)
		{
			Calendar DateTime = Calendar.getInstance();
			// The stamp is made unique against the folders already in the Trophies directory, so
			// two trophies created in the same minute still get distinct folder names.
			String NewTropheyName=DateFunctions.CreateUniqueDateTimeStamp(DateTime, TropheysDirectory);
			String NewTropheyFolderPath=IOfunctions.CreateFolderIfNotExistsString(TropheysDirectory, NewTropheyName);

			// Date.txt holds an array of day, month and year, the order that setDate reads back.
			String[] todaysdate=DateFunctions.ConvertFromCalendarToMassivDate(DateTime);
			DateFile=IOfunctions.PathCombine(NewTropheyFolderPath, "Date.txt");

			IOfunctions.TryWriteMassivToFileHundredTimes(todaysdate, DateFile);

			TimeFile=IOfunctions.PathCombine(NewTropheyFolderPath, "Time.txt");
			// Hours and minutes are zero-padded to two characters, so 7 becomes "07" and 45 stays
			// "45". Time.txt then holds [hh, mm].
			int h=DateTime.get(Calendar.HOUR_OF_DAY); String hh=String.valueOf(h);  if(hh.length()==1) hh="0"+hh;
			int i = DateTime.get(Calendar.MINUTE); String ii=String.valueOf(i);     if(ii.length()==1) ii="0"+ii;
			String[] nowtime=new String[2];  nowtime[0]=hh; nowtime[1]=ii;
			IOfunctions.TryWriteMassivToFileHundredTimes(nowtime, TimeFile);

			// Marks the new trophy as current, so onResume shows it instead of falling back to the
			// first entry.
			IOfunctions.TryWriteStringToFileHundredTimes(NewTropheyName, CurrentTropheyFile);
		}

		// Enables the Up arrow. onOptionsItemSelected handles its android.R.id.home item by
		// finishing the activity.
		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Sorting and then reversing gives descending order of folder name. The counter, the
		// previous and next arrows and index 0 all refer to this order.
		tropheys = IOfunctions.ListOfFoldersInFolder(TropheysDirectory);
		Arrays.sort(tropheys);
		tropheys=MassivesFunctions.ReverseMassiv(tropheys);

		rivers = IOfunctions.ListOfFoldersInFolder(RiversDirectory);
		fishes = IOfunctions.ListOfFoldersInFolder(FishesDirectory);
		Arrays.sort(rivers);
		Arrays.sort(fishes);

        // Lists offered by the tackle, bait, ground bait and snap dialogs. They are reloaded on
        // every resume, so edits made in LuresActivity appear on return.
        snasti = Functions.GetExtendedListOfLures(SnastiDirectory, FullListOfLuresDirectory, "",true);
		primanki = Functions.GetExtendedListOfLures(PrimankiDirectory, FullListOfLuresDirectory, "",true);
		prikormki = Functions.GetExtendedListOfLures(PrikormkiDirectory, FullListOfLuresDirectory, "",true);
		osnastki = Functions.GetExtendedListOfLures(OsnastkiDirectory, FullListOfLuresDirectory, "",true);

		// Resolves the trophy to show: the stored name if its folder still exists, otherwise the
		// first entry. A stored name whose folder was deleted or renamed falls back to index 0.
		if(IOfunctions.FileExists(CurrentTropheyFile)) {
			currentTrophey=IOfunctions.TryReadStringFromFileHundredTimesString(CurrentTropheyFile);
			if(MassivesFunctions.ItemExistsInMassiv(currentTrophey, tropheys))
				indexOfSelectedTrophey=MassivesFunctions.ItemPositionInMassiv(currentTrophey, tropheys);
			else {indexOfSelectedTrophey=0; currentTrophey=tropheys[0]; }
		} else {indexOfSelectedTrophey=0; currentTrophey=tropheys[0]; }

				// Every per-trophy path below derives from this folder, so it must be set before
				// any of them.
				CurrentTropheyDirectory=IOfunctions.PathCombine(TropheysDirectory, currentTrophey);


		FishFile=IOfunctions.PathCombine(CurrentTropheyDirectory, "Fish.txt");
		if(IOfunctions.FileExists(FishFile)) {
			String fish=IOfunctions.TryReadStringFromFileHundredTimesString(FishFile);
			textView88.setText(fish);
		}
		else textView88.setText(getString(R.string.select_fish_all_lowercase));

		TropheyLengthFile=IOfunctions.PathCombine(CurrentTropheyDirectory, "Length.txt");
		TropheyWeightFile=IOfunctions.PathCombine(CurrentTropheyDirectory, "Weight.txt");
		// Builds the length and weight line. For example, with Length.txt holding 45 and no
		// Weight.txt, the label reads the localized "length: 45 cm, weight is not specified". With
		// neither file present, a single prompt replaces the line.
		if(IOfunctions.FileExists(TropheyLengthFile)==false && IOfunctions.FileExists(TropheyWeightFile)==false)
			textView90.setText(getString(R.string.specify_length_and_weight_all_lowercase));
		else {
			String lengthAndWeight;
			if(IOfunctions.FileExists(TropheyLengthFile)) {
				lengthAndWeight=IOfunctions.TryReadStringFromFileHundredTimesString(TropheyLengthFile);
				lengthAndWeight=getString(R.string.length_colon_all_lowercase)+" "+lengthAndWeight+" "+getString(R.string.cm_all_lowercase);
			} else lengthAndWeight=getString(R.string.length_is_not_specified_all_lowercase);
			if(IOfunctions.FileExists(TropheyWeightFile)) {
				String b = IOfunctions.TryReadStringFromFileHundredTimesString(TropheyWeightFile);
				lengthAndWeight = lengthAndWeight+", "+getString(R.string.weight_colon_all_lowercase)+" " + b+" "+getString(R.string.gr_all_lowercase);
			} else lengthAndWeight = lengthAndWeight+", "+getString(R.string.weight_is_not_specified_all_lowercase);

			textView90.setText(lengthAndWeight);
		}

		DateFile=IOfunctions.PathCombine(CurrentTropheyDirectory, "Date.txt");
		TimeFile=IOfunctions.PathCombine(CurrentTropheyDirectory, "Time.txt");
		String[] date,  time;
		// Date.txt and Time.txt are read without existence checks. Both creation paths in this
		// activity write them before a trophy can be shown.
		date=IOfunctions.TryReadMassivFromFileHundredTimesStringM(DateFile);  time=IOfunctions.TryReadMassivFromFileHundredTimesStringM(TimeFile);
		String dateTime=DateFunctions.ConvertFromMassivDateToTextDate(date, TropheysActivity.this)+" "+ getString(R.string.at_lowercase)+" "+ DateFunctions.ConvertFromMassivTimeToTextTime(time);
		textView94.setText(dateTime);

		 SnastFile=IOfunctions.PathCombine(CurrentTropheyDirectory, "Tackle.txt");
		PrimankaFile=IOfunctions.PathCombine(CurrentTropheyDirectory, "Bait.txt");
		PrikormkaFile=IOfunctions.PathCombine(CurrentTropheyDirectory, "Groundbait.txt");
		OsnastkaFile=IOfunctions.PathCombine(CurrentTropheyDirectory, "Snap.txt");
		// When none of the four files exists, the label becomes a single prompt. Otherwise each of
		// the four parts is shown, as its value or as "not specified".
		if(IOfunctions.FileExists(SnastFile)==false && IOfunctions.FileExists(PrimankaFile)==false
				&& IOfunctions.FileExists(PrikormkaFile)==false && IOfunctions.FileExists(OsnastkaFile)==false)
			textView99.setText(getString(R.string.select_tackle_bait_groundbate_snap_all_lowercase));
		else
		{
				String tackles = "";
				if (IOfunctions.FileExists(SnastFile)) {
					// Tackle.txt holds one name, written by the single-choice dialog. The other
					// three files hold arrays written by the multi-choice dialog.
					tackles = IOfunctions.TryReadStringFromFileHundredTimesString(SnastFile);
					tackles = getString(R.string.tackle_colon_all_lowercase) + " " + tackles + "; ";
				} else tackles = getString(R.string.tackle_is_not_specified_all_lowercase)+"; ";

				if (IOfunctions.FileExists(PrimankaFile)) {
					String[] g = IOfunctions.TryReadMassivFromFileHundredTimesStringM(PrimankaFile);
					// The plural label is chosen for more than one entry. For example, baits
					// [worm, maggot] gives "baits: " followed by the comma list, while a one-item
					// array gives "bait: ".
					if (g.length > 1)
						tackles = tackles + getString(R.string.baits_colon_all_lowercase) + " " + MassivesFunctions.ConvertFromMassivToCommaList(g) + "; ";
					else
						tackles = tackles + getString(R.string.bait_colon_all_lowercase) + " " + MassivesFunctions.ConvertFromMassivToCommaList(g) + "; ";
				} else tackles = tackles + getString(R.string.bait_is_not_specified_all_lowercase)+"; ";

				if (IOfunctions.FileExists(PrikormkaFile)) {
					String[] g = IOfunctions.TryReadMassivFromFileHundredTimesStringM(PrikormkaFile);
					if (g.length > 1)
						tackles = tackles + getString(R.string.ground_baits_colon_all_lowercase) + " " + MassivesFunctions.ConvertFromMassivToCommaList(g) + "; ";
					else
						tackles = tackles + getString(R.string.ground_bait_colon_all_lowercase) + " " + MassivesFunctions.ConvertFromMassivToCommaList(g) + "; ";
				} else tackles = tackles + getString(R.string.ground_bait_is_not_specified_all_lowercase)+"; ";

				if (IOfunctions.FileExists(OsnastkaFile)) {
					String[] g = IOfunctions.TryReadMassivFromFileHundredTimesStringM(OsnastkaFile);
					if (g.length > 1)
						tackles = tackles + getString(R.string.snaps_colon_all_lowercase) + " " + MassivesFunctions.ConvertFromMassivToCommaList(g);
					else
						tackles = tackles + getString(R.string.snap_colon_all_lowercase) + " " + MassivesFunctions.ConvertFromMassivToCommaList(g);
				} else tackles = tackles + getString(R.string.snap_is_not_specified_all_lowercase);

				textView99.setText(tackles);
			}

		// Basin.txt holds the basin name. The place dialog also uses it as the name of the map
		// folder under Maps.
		RiverFile=IOfunctions.PathCombine(CurrentTropheyDirectory, "Basin.txt");
		if(IOfunctions.FileExists(RiverFile)) {
			String river=IOfunctions.TryReadStringFromFileHundredTimesString(RiverFile);
			textView97.setText(river);
		} else textView97.setText(getString(R.string.select_basin_all_lowercase));

		PlaceFile=IOfunctions.PathCombine(CurrentTropheyDirectory, "Place.txt");
		if(IOfunctions.FileExists(PlaceFile)) {
			String place=IOfunctions.TryReadStringFromFileHundredTimesString(PlaceFile);
			textView100.setText(place);
		} else textView100.setText(getString(R.string.select_place_all_lowercase));

		// Clears the previous trophy's picture first. The new one arrives later from a background
		// task, and without this the old photo would stay on screen or remain when the new trophy
		// has none.
		imageView41.setImageResource(0);
		// Photo.txt holds the full path of an image file, not the image itself.
		PhotoFile=IOfunctions.PathCombine(CurrentTropheyDirectory, "Photo.txt");
			if(IOfunctions.FileExists(PhotoFile))
			{
				photoPath=IOfunctions.TryReadStringFromFileHundredTimesString(PhotoFile);
				// If Photo.txt names a file that no longer exists, Photo.txt is deleted and the
				// screen switches to the no-photo state. The take-photo and upload buttons then
				// show, and the rotate buttons hide.
				if(IOfunctions.FileExists(photoPath))
				{
					photoUri = Uri.parse(photoPath);
					// The task decodes the file named by the photoPath field set just above, and
					// puts the bitmap into imageView41 when it finishes.
					new AsyncTaskLoadPicture(TropheysActivity.this).execute("");
					// With a photo present, the rotate buttons show and the take-photo and upload
					// buttons hide, because a trophy holds only one photo.
					imageView41.setVisibility(View.VISIBLE);
					imageView44.setVisibility(View.GONE); imageView92.setVisibility(View.GONE);
					imageView67.setVisibility(View.VISIBLE); imageView68.setVisibility(View.VISIBLE);
				}
				else
				{
					IOfunctions.DeleteFileIfExists(PhotoFile);
					imageView41.setVisibility(View.INVISIBLE);
					imageView44.setVisibility(View.VISIBLE); imageView92.setVisibility(View.VISIBLE);
					imageView67.setVisibility(View.GONE); imageView68.setVisibility(View.GONE);
				}
			}
			else {
				imageView41.setVisibility(View.INVISIBLE);
				imageView44.setVisibility(View.VISIBLE); imageView92.setVisibility(View.VISIBLE);
				imageView67.setVisibility(View.GONE); imageView68.setVisibility(View.GONE);
			}

		// The counter is 1-based. Index 2 in a list of 10 shows "3 of 10".
		textView95.setText((indexOfSelectedTrophey+1)+" "+getString(R.string.of_lowercase)+" "+tropheys.length);
		// The previous arrow hides at index 0 and the next arrow hides at the last index, so
		// onClick's bounds checks are only a second guard.
		if(indexOfSelectedTrophey>0) imageView42.setVisibility(View.VISIBLE); else imageView42.setVisibility(View.INVISIBLE);
		if(indexOfSelectedTrophey<(tropheys.length-1)) imageView43.setVisibility(View.VISIBLE); else imageView43.setVisibility(View.INVISIBLE);
		// Fishing.txt decides the label. Its presence turns textView210 into the detach action and
		// reveals the link that opens the fishing.
		RelatedFishingFile=IOfunctions.PathCombine(CurrentTropheyDirectory, "Fishing.txt");
		if(IOfunctions.FileExists(RelatedFishingFile)) {
			textView210.setText( getString(R.string.detach_from_fishing_all_lowercase));
			textView211.setVisibility(View.VISIBLE);
		}
		else {
			textView210.setText( getString(R.string.attach_to_fishing_all_lowercase));
			textView211.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Items are added without ids. onOptionsItemSelected tells them apart only by comparing
		// titles with the same string resources, so the titles must stay distinct.
		MenuItem item1 = menu.add(getString(R.string.add));
		item1.setIcon(R.drawable.vt_add_trophey);
		item1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		MenuItem item2 = menu.add(getString(R.string.list));
		item2.setIcon(R.drawable.ic_apps_white_36dp);
		item2.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		MenuItem item4 = menu.add(getString(R.string.share));
		item4.setIcon(android.R.drawable.ic_menu_share);
		item4.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		// These three items have no icon or show-as-action flag, so they appear in the overflow
		// menu.
		menu.add(getString(R.string.add_photo));
		menu.add(getString(R.string.delete_photo));
		menu.add(getString(R.string.delete_trophy));

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)  finish();
		else
		{
			// Each title is compared with the localized string that was used to create its menu
			// item. The item titled with R.string.list opens TrophiesListActivity.
			String add = getString(R.string.add), delete = getString(R.string.list),
					addphoto = getString(R.string.add_photo), deletephoto = getString(R.string.delete_photo), deletetrophey = getString(R.string.delete_trophy),
					share = getString(R.string.share);
			String titleString = item.getTitle().toString();
			if (titleString.equals(delete))
			{
				Intent i=new Intent(this, TrophiesListActivity.class);
				startActivity(i);
			}
			else if(titleString.equals(share))
			{
				ShareTropheyInfo();
			}
			else if (titleString.equals(add))
			{
				// Same creation steps as in onCreate: a unique stamped folder with Date.txt and
				// Time.txt, made current. The following onResume reloads the list and shows the
				// new trophy.
				Calendar DateTime = Calendar.getInstance();
				String NewTropheyName=DateFunctions.CreateUniqueDateTimeStamp(DateTime, TropheysDirectory);
				String NewTropheyFolderPath=IOfunctions.CreateFolderIfNotExistsString(TropheysDirectory, NewTropheyName);

				String[] todaysdate=DateFunctions.ConvertFromCalendarToMassivDate(DateTime);
				DateFile=IOfunctions.PathCombine(NewTropheyFolderPath, "Date.txt");

				IOfunctions.TryWriteMassivToFileHundredTimes(todaysdate, DateFile);

				TimeFile=IOfunctions.PathCombine(NewTropheyFolderPath, "Time.txt");
				int h=DateTime.get(Calendar.HOUR_OF_DAY); String hh=String.valueOf(h);  if(hh.length()==1) hh="0"+hh;
				int i = DateTime.get(Calendar.MINUTE); String ii=String.valueOf(i);     if(ii.length()==1) ii="0"+ii;
				String[] nowtime=new String[2];  nowtime[0]=hh; nowtime[1]=ii;
				IOfunctions.TryWriteMassivToFileHundredTimes(nowtime, TimeFile);

				IOfunctions.TryWriteStringToFileHundredTimes(NewTropheyName, CurrentTropheyFile);

				onResume();
			}
			else if(titleString.equals(addphoto))
			{
				// A trophy keeps one photo. Uploading is refused while Photo.txt exists, and the
				// user must delete the current photo first.
				if(IOfunctions.FileExists(PhotoFile)==false) {
					Intent in = new Intent();
					in.setType("image/*");
					in.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(Intent.createChooser(in, "Select Picture"), REQUEST_UPLOAD_PHOTO);
				}
				else  Toast.makeText(getApplicationContext(), getString(R.string.first_please_remove_the_installed_photo), Toast.LENGTH_LONG).show();
			}
			else if (titleString.equals(deletephoto))
			{
				// Deleting the photo is offered only when Photo.txt exists. Otherwise the menu
				// item does nothing.
				if(IOfunctions.FileExists(PhotoFile)) {
					adb = new AlertDialog.Builder(TropheysActivity.this);
					adb.setTitle(getString(R.string.deleting_photo));
					adb.setIcon(R.mipmap.exclamation_mark);
					adb.setMessage(getString(R.string.warning_delete_photo));
					adb.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Photo.txt is always removed. The image and its R350_ thumbnail are
							// deleted only when the image lies directly in the app's Pictures
							// folder, where captures and uploads are stored.
							IOfunctions.DeleteFileIfExists(PhotoFile);
							String photoPath1 = photoPath;
							if (IOfunctions.FileExists(photoPath1) && IOfunctions.GetParentDirectoryPath(photoPath1).equals(PicturesDirectory))
							{
								IOfunctions.DeleteFileIfExists(photoPath1);
								Functions.DeleteR35PictureIfExists(photoPath1);
							}
							onResume();
							Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.photo_was_deleted), Toast.LENGTH_SHORT).show();
						}});
					adb.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					adb.setCancelable(true);
					adb.show();
				}
			}
			else if(titleString.equals(deletetrophey)) {
				adb = new AlertDialog.Builder(TropheysActivity.this);
				adb.setTitle(getString(R.string.deleting_trophy));
				adb.setIcon(R.mipmap.exclamation_mark);
				adb.setMessage(getString(R.string.warning_delete_trophy));
				adb.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						String tr="", trophiesinfishing[], fishingname="";
						String[] anothertropheys;
						// The last remaining trophy cannot be deleted. This keeps at least one
						// folder, so onResume's fallback to tropheys[0] always has an entry.
						if(tropheys.length>1) {
							// Before deleting the folder, the trophy's name is removed from the
							// linked fishing's Trophies.txt. When it was the only entry, the list
							// file is deleted instead of being written empty. For example, [a, b]
							// becomes [b].
							if (IOfunctions.FileExists(RelatedFishingFile)) {
								fishingname = IOfunctions.TryReadStringFromFileHundredTimesString(RelatedFishingFile);
								tr = IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory, fishingname), "Trophies.txt");
								if (IOfunctions.FileExists(tr)) {
									trophiesinfishing = IOfunctions.TryReadMassivFromFileHundredTimesStringM(tr);
									String seletedTrophey = tropheys[indexOfSelectedTrophey];
									if (MassivesFunctions.ItemExistsInMassiv(seletedTrophey, trophiesinfishing)) {
										if (trophiesinfishing.length < 2) IOfunctions.DeleteFileIfExists(tr);
										else {
											int positionOfSeletedTrophey = MassivesFunctions.ItemPositionInMassiv(seletedTrophey, trophiesinfishing);
											anothertropheys = MassivesFunctions.DeleteItemFromMassiv(positionOfSeletedTrophey, trophiesinfishing);
											IOfunctions.TryWriteMassivToFileHundredTimes(anothertropheys, tr);
										}
									}
								}
							}
									// Photo.txt lives inside the trophy folder, so its presence
									// must be checked before the folder is deleted. photoPath
									// still holds the image path that onResume last read.
									boolean photoExistes=IOfunctions.FileExists(PhotoFile);
									IOfunctions.DeleteFolderIfExists(CurrentTropheyDirectory);
									if(photoExistes) {
										String photoPath1 = photoPath;
										if (IOfunctions.FileExists(photoPath1) && IOfunctions.GetParentDirectoryPath(photoPath1).equals(PicturesDirectory))
										{
											IOfunctions.DeleteFileIfExists(photoPath1);
											Functions.DeleteR35PictureIfExists(photoPath1);
										}
									}
									Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.trophy_was_deleted), Toast.LENGTH_SHORT).show();
									// The deleted name is still in CurrentTrophy.txt, so onResume
									// finds it missing and falls back to the first trophy.
									onResume();
								 }
							else Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.at_least_one_trophy_must_have_a_fisher), Toast.LENGTH_SHORT).show();
						
					}});
				adb.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{ 	 }  });
				adb.setCancelable(true);		
				adb.show();

			}
		}
		return super.onOptionsItemSelected(item);
	}

/**
 * Decodes the photo off the UI thread, corrects it by its EXIF orientation tag, and hands the
 * bitmap to imageView41 in onPostExecute on the UI thread. The bitmap passes through the
 * activity's photoBitmap field.
 */
public class AsyncTaskLoadPicture extends AsyncTask<String, Void, Void>
{
	private Context context;
	public AsyncTaskLoadPicture(Context context) { this.context = context; }
	@Override protected Void doInBackground(String... arg0) {
		String tmpPhotoPath =arg0[0];
		// Reads the activity's photoPath field rather than the execute argument, so photoPath must
		// be set before execute, as onResume does.
		photoBitmap = BitmapFactory.decodeFile(photoPath);

		ExifInterface ei = null;
		try {
			ei = new ExifInterface(photoPath);
			// Only the 90, 180 and 270 tags rotate the bitmap. Undefined and mirrored orientations
			// keep it as decoded. An IOException while reading EXIF still leaves the decoded
			// bitmap to be shown.
			int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90: photoBitmap=rotate(photoBitmap, 90); break;
				case ExifInterface.ORIENTATION_ROTATE_180: photoBitmap=rotate(photoBitmap, 180); break;
				case ExifInterface.ORIENTATION_ROTATE_270: photoBitmap=rotate(photoBitmap, 270); break;
			}
		} catch(IOException e) { return null; }
		return null;
	}
	@Override protected void onPreExecute() { super.onPreExecute(); }
	@Override protected void onProgressUpdate(Void... params) { super.onProgressUpdate(params); }
	@Override protected void onPostExecute(Void result) { super.onPostExecute(result);
		imageView41.setImageBitmap(photoBitmap);
	}
	/**
	 * Rotates about the centre. createBitmap sizes the result to the rotated bounds, so a
	 * 4000x3000 image turned by 90 comes out 3000x4000. A null bitmap or an angle of 0 is returned
	 * unchanged.
	 */
	private Bitmap rotate(Bitmap bitmap, int angle) {
		if (angle == 0 || bitmap == null) return bitmap;
		Matrix matrix = new Matrix();
		matrix.setRotate(angle, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
		try {
			Bitmap oldBitmap = bitmap;
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
			// The source is recycled only when a new bitmap was produced, because createBitmap can
			// return the same object.
			if (oldBitmap != bitmap) {
				oldBitmap.recycle();
			}
		} catch (OutOfMemoryError ex) {
			throw ex;
		}
		return bitmap;
	}
}

/**
 * Post-processes a newly captured or uploaded photo file. It waits until the file looks written,
 * shrinks it in place, then makes the R350_ thumbnail that the rotate and delete handlers look for
 * beside it.
 */
private class AsyncTaskModifyPicture extends AsyncTask<String, Void, Void>
{
	private Context context; private ProgressDialog progressDialog;
	public AsyncTaskModifyPicture(Context context) { this.context = context; }
	@Override protected Void doInBackground(String... arg0)
	{
		String tmpPhotoPath=arg0[0], photoFilePath=tmpPhotoPath; boolean photoFileReady=false;
		// "Ready" means the file exists and is larger than 1000 bytes. A camera app can return
		// before it has finished writing the image, and an empty temporary file already exists
		// from createImageFile.
		if(IOfunctions.FileExists(tmpPhotoPath) && IOfunctions.FileSize(tmpPhotoPath)>1000) photoFileReady=true; int i=0;
		// Wait up to about 5 seconds until the picture file has been written
		while(photoFileReady==false && i<5000) {
			// The counter advances 30 per 30 ms sleep, so about 167 checks fit under the 5000
			// limit. An interrupt re-checks the file and loops on without advancing the counter.
			try { Thread.sleep(30); i=i+30; if(IOfunctions.FileExists(tmpPhotoPath) && IOfunctions.FileSize(tmpPhotoPath)>1000) photoFileReady=true; }
			catch (InterruptedException e) {  if(IOfunctions.FileExists(tmpPhotoPath) && IOfunctions.FileSize(tmpPhotoPath)>1000) photoFileReady=true; }
		}
		// A further half-second pause after the file first looks ready. If the file never became
		// ready, nothing is resized.
		try { Thread.sleep(500); } catch (InterruptedException e) { }

		if(photoFileReady)
		{
			// Resizes the photo in place with the arguments 900 and 1100*1000 = 1,100,000.
			PicturesFunctions.ResizePicture(photoFilePath, 900, 1100*1000);

			File ff=new File(photoFilePath); String fn=ff.getName(); String ParentDirectoryPath=ff.getParent();

			// The thumbnail takes the same folder and the name prefixed with R350_, so JPEG_x.jpg
			// gets R350_JPEG_x.jpg. Files under 180000 bytes are copied as they are; larger ones
			// are resized into the thumbnail path with 350 and 170000.
			String photoFilePathR35=IOfunctions.PathCombine(ParentDirectoryPath, "R350_"+fn);
			if(IOfunctions.FileSize(photoFilePath)<180000) IOfunctions.CopyPicture(photoFilePath, photoFilePathR35);
			else PicturesFunctions.ResizePicture(photoFilePath, 350, 170000, photoFilePathR35);
		}

		return null;
	}
	@Override protected void onPreExecute() { super.onPreExecute(); }
	@Override protected void onProgressUpdate(Void... params) { super.onProgressUpdate(params); }
	@Override protected void onPostExecute(Void result) { super.onPostExecute(result); }
}

 @Override
 public void onClick(View v)
  {
	  switch(v.getId())
	  {
	  	// Previous trophy. The new name is stored in CurrentTrophy.txt before onResume, because
	  	// onResume resolves the current trophy from that file and not from the index.
	  	case R.id.imageView42:
			if(indexOfSelectedTrophey>0) {
				indexOfSelectedTrophey = indexOfSelectedTrophey-1;
				currentTrophey=tropheys[indexOfSelectedTrophey];
					IOfunctions.TryWriteStringToFileHundredTimes(currentTrophey, CurrentTropheyFile);
				onResume();
			}  break;
		// Next trophy, with the same persist-then-refresh order as above.
		case R.id.imageView43:
			if(indexOfSelectedTrophey<(tropheys.length-1)) {
				indexOfSelectedTrophey = indexOfSelectedTrophey+1;
				currentTrophey=tropheys[indexOfSelectedTrophey];
				IOfunctions.TryWriteStringToFileHundredTimes(currentTrophey, CurrentTropheyFile);
				onResume();
			}  break;
		  case R.id.imageView44:
			  	launchTakePictureIntent();
			  break;
		  case R.id.imageView92:
			  if(IOfunctions.FileExists(PhotoFile)==false) {
				  Intent in = new Intent();
				  in.setType("image/*");
				  in.setAction(Intent.ACTION_GET_CONTENT);
				  startActivityForResult(Intent.createChooser(in, "Select Picture"), REQUEST_UPLOAD_PHOTO);
			  }
			  else  Toast.makeText(getApplicationContext(), getString(R.string.first_please_remove_the_installed_photo), Toast.LENGTH_LONG).show();
			  break;

  	  // Opens the file at photoPath, the value onResume last read from Photo.txt.
  	  case R.id.imageView41:
  		Functions.OpenPictureInOtherApplication(TropheysActivity.this, photoPath);
  		break;

  	  case R.id.imageView67:
  		adb = new AlertDialog.Builder(TropheysActivity.this);
		adb.setTitle(getString(R.string.rotate_photo));
		adb.setIcon(R.mipmap.exclamation_mark);
		adb.setMessage(getString(R.string.warning_rotate_photo));
		adb.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener()
		{
			@Override
	    	public void onClick(DialogInterface dialog, int which) 
	    	{
				// photoPath is reread from Photo.txt before rotating. The main image and, when
				// present, its R350_ thumbnail are each rotated by their own task. Each task shows
				// a progress dialog and calls onResume when done.
				if(IOfunctions.FileExists(PhotoFile)) {
					photoPath=IOfunctions.TryReadStringFromFileHundredTimesString(PhotoFile);
					if(IOfunctions.FileExists(photoPath)) {
						// Arguments are the file path, a signed angle in degrees, and a flag
						// string of "1" for the full image and "0" for the thumbnail.
						new AsyncTaskTurnPicture(TropheysActivity.this).execute(photoPath, "-90", "1");

						File ff = new File(photoPath); String fn = ff.getName();
						final String PhotoFileSmall = IOfunctions.PathCombine(ff.getParent(), "R350_" + fn);
						if (IOfunctions.FileExists(PhotoFileSmall)) new AsyncTaskTurnPicture(TropheysActivity.this).execute(PhotoFileSmall, "-90", "0");
					}
				}
			}
		});
		adb.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) { }
		});  adb.setCancelable(false);  adb.show();
  		break;
  	  case R.id.imageView68:
  		adb = new AlertDialog.Builder(TropheysActivity.this);
		adb.setTitle(getString(R.string.rotate_photo));
		adb.setIcon(R.mipmap.exclamation_mark);
		adb.setMessage(getString(R.string.warning_rotate_photo));
		adb.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener()
		{
			@Override
    			public void onClick(DialogInterface dialog, int which) 
    			{
					if(IOfunctions.FileExists(PhotoFile)) {
						photoPath=IOfunctions.TryReadStringFromFileHundredTimesString(PhotoFile);
						if(IOfunctions.FileExists(photoPath)) {
							// Same steps as the other rotate button, with +90 instead of -90
							// degrees.
							new AsyncTaskTurnPicture(TropheysActivity.this).execute(photoPath, "90", "1");

							File ff = new File(photoPath); String fn = ff.getName();
							final String PhotoFileSmall = IOfunctions.PathCombine(ff.getParent(), "R350_" + fn);
							if (IOfunctions.FileExists(PhotoFileSmall)) new AsyncTaskTurnPicture(TropheysActivity.this).execute(PhotoFileSmall, "90", "0");
						}
					}
				}
		});
		adb.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {  public void onClick(DialogInterface dialog, int which) {
		}
		}); adb.setCancelable(false);  adb.show();
  		break;
  		  
  		// Fish choice is offered only when the Fishes folder has entries. Its third button opens
  		// the fish list editor.
  		case R.id.textView88:  if(fishes.length>0) setSingleChoiceThreeButtons(getString(R.string.select_fish_colon), fishes, FishFile, getString(R.string.edit_the_list_of_fishes));
   		else Toast.makeText(TropheysActivity.this, getString(R.string.there_are_no_fishes_in_the_notepad), Toast.LENGTH_LONG).show();
  		break;
		  // Both pickers open at once. The date picker is shown last, so it sits on top and is
		  // answered first. The time picker's set or cancel handler then rereads Date.txt and
		  // Time.txt and renames the folder if the stamp changed.
		  case R.id.textView94:  setTime(TimeFile); setDate();  break;
		  // Two number dialogs open together. The length dialog opens last and lies on top, so the
		  // user enters length first and then weight.
		  case R.id.textView90:  setInputNumber(getString(R.string.enter_weight_of_fish_in_grams_colon), TropheyWeightFile);  setInputNumber(getString(R.string.enter_length_of_fish_in_cantimeters_colon), TropheyLengthFile);  break;
		  // Up to four dialogs stack: snaps, ground baits, baits, then tackle on top. The user
		  // meets them in reverse order: tackle first, snaps last. An empty list shows a toast
		  // instead of its dialog.
		  case R.id.textView99: if(snasti.length>0 || primanki.length>0 || prikormki.length>0 || osnastki.length>0) {
		  	if(osnastki.length>0) setMultipleChoiceThreeButtons(getString(R.string.select_snaps_colon), osnastki, OsnastkaFile, getString(R.string.edit_the_list_of_snaps));
		  	else Toast.makeText(TropheysActivity.this, getString(R.string.there_are_no_snaps_in_the_notepad), Toast.LENGTH_SHORT).show();
			  if(prikormki.length>0)   setMultipleChoiceThreeButtons(getString(R.string.select_ground_baits_colon), prikormki, PrikormkaFile, getString(R.string.edit_the_list_of_ground_baits));
			  else Toast.makeText(TropheysActivity.this, getString(R.string.there_are_no_ground_baits_in_the_notepad), Toast.LENGTH_SHORT).show();
			  if(primanki.length>0)   setMultipleChoiceThreeButtons(getString(R.string.select_baits_colon), primanki, PrimankaFile, getString(R.string.edit_the_list_of_baits));
			  else Toast.makeText(TropheysActivity.this, getString(R.string.there_are_no_baits_in_the_notepad), Toast.LENGTH_SHORT).show();
		  	if(snasti.length>0) setSingleChoiceThreeButtons(getString(R.string.select_tackle_colon), snasti, SnastFile, getString(R.string.edit_the_list_of_tackles));
		  	else Toast.makeText(TropheysActivity.this, getString(R.string.there_are_no_tackles_in_the_notepad), Toast.LENGTH_SHORT).show();
		  }
		  else Toast.makeText(TropheysActivity.this, getString(R.string.there_are_no_tackles_baits_groundbaits_snaps_in_the_notepad), Toast.LENGTH_LONG).show();    break;
 		case R.id.textView97:  if(rivers.length>0) setSingleChoiceThreeButtons(getString(R.string.select_basin_colon), rivers, RiverFile, getString(R.string.edit_the_list_of_basins));
   							else Toast.makeText(TropheysActivity.this, getString(R.string.there_are_no_basins_in_the_notepad), Toast.LENGTH_LONG).show();    break;

		  // Places come from the map of the selected basin: folders under Maps/<basin>/Points. A
		  // missing Basin.txt stops with a toast. A missing map offers to create the map folder. A
		  // map with no Points folder, or an empty one, offers to open the map editor. Otherwise
		  // the place list is shown.
		  case R.id.textView100:
					if(IOfunctions.FileExists(RiverFile)) {
					String m=IOfunctions.TryReadStringFromFileHundredTimesString(RiverFile);
					// With no maps at all, the flow takes the same create-map path as a basin that
					// has no map yet.
					if(IOfunctions.NumberOfFoldersInFolder(MapsDirectory)>0) {
						String[] mm=IOfunctions.ListOfFoldersInFolder(MapsDirectory);
						if(MassivesFunctions.ItemExistsInMassiv(m, mm)) {
							String pointsDirectory = IOfunctions.PathCombine(IOfunctions.PathCombine(MapsDirectory, m), "Points");
							if(IOfunctions.FolderExists(pointsDirectory)==false) {
								adb=new AlertDialog.Builder(TropheysActivity.this);
								adb.setTitle(getString(R.string.places_selection));
								adb.setIcon(R.mipmap.map3);
								adb.setMessage(getString(R.string.on_the_map_of_the_selected_basin_no_places_have_been_marked));
								adb.setPositiveButton(getString(R.string.mark_places_on_the_map), new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int id)
								{
									Intent i = new Intent(TropheysActivity.this, GoMapsActivity.class);
									// TRACK_ID is passed empty, and the basin name doubles as the
									// map name.
									i.putExtra(SELECTED_MAP, m);
									i.putExtra(TRACK_ID, "");
									startActivity(i);
								}
								});
								adb.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int id)
								{ }
								}); adb.setCancelable(false); adb.show();
							}
							else if(IOfunctions.NumberOfFoldersInFolder(pointsDirectory)>0) {
								String[] p=IOfunctions.ListOfFoldersInFolder(pointsDirectory);
								Arrays.sort(p);
								String EditTheListOfPlaces = TropheysActivity.this.getApplicationContext().getString(R.string.edit_places_on_the_map);
								setSingleChoiceThreeButtons(getString(R.string.place_colon), p, PlaceFile, EditTheListOfPlaces);
							}
							else {
								adb=new AlertDialog.Builder(TropheysActivity.this);
								adb.setTitle(getString(R.string.places_selection));
								adb.setIcon(R.mipmap.map3);
								adb.setMessage(getString(R.string.on_the_map_of_the_selected_basin_no_places_have_been_marked));
								adb.setPositiveButton(getString(R.string.mark_places_on_the_map), new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int id)
								{
									Intent i = new Intent(TropheysActivity.this, GoMapsActivity.class);
									i.putExtra(SELECTED_MAP, m);
									i.putExtra(TRACK_ID, "");
									startActivity(i);
								}
								});
								adb.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int id)
								{ }
								}); adb.setCancelable(false); adb.show();
							}
						}
						else {
							adb=new AlertDialog.Builder(TropheysActivity.this);
							adb.setTitle(getString(R.string.places_selection));
							adb.setIcon(R.drawable.vt_maps);
							adb.setMessage(getString(R.string.in_the_notepad_there_is_no_map_of_the_selected_basin_with_the_marked_places_yet));
							adb.setPositiveButton(getString(R.string.create_map), new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int id) {
								// Creates Maps/<basin> before opening the editor, so the map
								// exists under the basin's name when the user returns.
								IOfunctions.CreateFolderIfNotExistsString(MapsDirectory, m);
								Intent i = new Intent(TropheysActivity.this, GoMapsActivity.class);
								i.putExtra(SELECTED_MAP, m);
								i.putExtra(TRACK_ID, "");
								startActivity(i);
							}
							});
							adb.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int id)
							{ }
							}); adb.setCancelable(false); adb.show();
						}
					} else {
						adb=new AlertDialog.Builder(TropheysActivity.this);
						adb.setTitle(getString(R.string.places_selection));
						adb.setIcon(R.drawable.vt_maps);
						adb.setMessage(getString(R.string.in_the_notepad_there_is_no_map_of_the_selected_basin_with_the_marked_places_yet));
						adb.setPositiveButton(getString(R.string.create_map), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								IOfunctions.CreateFolderIfNotExistsString(MapsDirectory, m);
								Intent i = new Intent(TropheysActivity.this, GoMapsActivity.class);
								i.putExtra(SELECTED_MAP, m);
								i.putExtra(TRACK_ID, "");
								startActivity(i);
							}
						});
						adb.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
						adb.setCancelable(false);
						adb.show();
					}
				}
				else Toast.makeText(getApplicationContext(), getString(R.string.please_select_basin_first), Toast.LENGTH_LONG).show();
		    break;
			
		  // The same view attaches or detaches. The action is chosen by comparing its current text
		  // with the two label strings that onResume sets.
		  case R.id.textView210:   String label=textView210.getText().toString();
		 	String attach=getString(R.string.attach_to_fishing_all_lowercase), detach=getString(R.string.detach_from_fishing_all_lowercase);
		 	if(label.equals(attach)) {
		 		// Builds one description per fishing, in descending folder order: an optional name
		 		// line from Name.txt, the date from Date.txt, and the basin after three spaces
		 		// when Basin.txt exists. text[ii] describes folders[ii], so the two arrays must
		 		// stay aligned.
		 		int i = IOfunctions.NumberOfFoldersInFolder(FishingsDirectory);
		 		if(i>0) {
					 String[] folders = IOfunctions.ListOfFoldersInFolder(FishingsDirectory);
					 Arrays.sort(folders);
					 folders = MassivesFunctions.ReverseMassiv(folders);
					 String[] text = new String[i];
					 for (int ii = 0; ii < i; ii++) {
						 String fishingFolder = folders[ii];
						 String fishingDirectory = IOfunctions.PathCombine(FishingsDirectory, fishingFolder);
						 String fishingNameFile = IOfunctions.PathCombine(fishingDirectory, "Name.txt");
						 String fishingName = "";
						 if (IOfunctions.FileExists(fishingNameFile))
							 fishingName = IOfunctions.TryReadStringFromFileHundredTimesString(fishingNameFile) + "\n";
						 String dateFile = IOfunctions.PathCombine(fishingDirectory, "Date.txt");
						 String[] date = IOfunctions.TryReadMassivFromFileHundredTimesStringM(dateFile);
						 String fishingdate = DateFunctions.ConvertFromMassivDateToTextDate(date, TropheysActivity.this);
						 fishingName = fishingName + fishingdate;
						 String basinFile = IOfunctions.PathCombine(fishingDirectory, "Basin.txt");
						 if (IOfunctions.FileExists(basinFile)) {
							 String basin = IOfunctions.TryReadStringFromFileHundredTimesString(basinFile);
							 fishingName = fishingName + "   " + basin;
						 }
						 text[ii] = fishingName;
					 }
					 // Folder names are the values saved and descriptions are what the user sees.
					 // The chosen folder is written to Fishing.txt.
					 setSingleChoiceFishings(getString(R.string.attach_trophy_to_fishing_colon), folders, text, RelatedFishingFile);
				 }
		 		else {
		 			Toast.makeText(getApplicationContext(), getString(R.string.there_is_no_fishing_in_notepad), Toast.LENGTH_LONG).show();
				}
			}
		 	else if(label.equals(detach)) {
						// Detaching removes this trophy from the fishing's Trophies.txt, deleting
						// that file when it was the only entry. Fishing.txt is then removed even
						// if the list file was already gone, so the trophy always ends unlinked.
						adb = new AlertDialog.Builder(TropheysActivity.this);
						adb.setTitle(getString(R.string.detach_trophy_from_fishing));
						adb.setIcon(R.mipmap.exclamation_mark);
						adb.setMessage(getString(R.string.warning_detach_trophy_from_fishing));
						adb.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								String tr="", trophiesinfishing[], fishingname="";
								String[] anothertropheys;
									if (IOfunctions.FileExists(RelatedFishingFile)) {
										fishingname = IOfunctions.TryReadStringFromFileHundredTimesString(RelatedFishingFile);
										tr = IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory, fishingname), "Trophies.txt");
										if (IOfunctions.FileExists(tr)) {
											trophiesinfishing = IOfunctions.TryReadMassivFromFileHundredTimesStringM(tr);
											String seletedTrophey = tropheys[indexOfSelectedTrophey];
											if (MassivesFunctions.ItemExistsInMassiv(seletedTrophey, trophiesinfishing)) {
												if (trophiesinfishing.length < 2) IOfunctions.DeleteFileIfExists(tr);
												else {
													int positionOfSeletedTrophey = MassivesFunctions.ItemPositionInMassiv(seletedTrophey, trophiesinfishing);
													anothertropheys = MassivesFunctions.DeleteItemFromMassiv(positionOfSeletedTrophey, trophiesinfishing);
													IOfunctions.TryWriteMassivToFileHundredTimes(anothertropheys, tr);
												}
											}
										}
									}

								IOfunctions.DeleteFileIfExists(RelatedFishingFile);
								onResume();
							}
						});
						adb.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						adb.setCancelable(false);
						adb.show();
					}
		 	break;


		// Opens the linked fishing only if its folder still exists. A link to a deleted fishing
		// shows a toast instead.
		case R.id.textView211:
			if(IOfunctions.FileExists(RelatedFishingFile)) {
				String f = IOfunctions.TryReadStringFromFileHundredTimesString(RelatedFishingFile);
				String d = IOfunctions.PathCombine(FishingsDirectory, f);
				if (IOfunctions.FolderExists(d)) {
					Intent i = new Intent(getApplicationContext(), FishingActivity.class);
					i.putExtra(SELECTED_FISHING, f);
					startActivity(i);
				}
				else Toast.makeText(getApplicationContext(), getString(R.string.fishing_was_not_found), Toast.LENGTH_SHORT).show();
			}
			break;
	  }
   }

	/**
	 * Shows fishing descriptions while saving folder names. No item is preselected. Saving without
	 * a tap changes nothing but still refreshes the screen.
	 */
	private void setSingleChoiceFishings(String title, final String[] choiceItems, final String[] FishingsDescription, final String dataFilePath)
	{
		buffer="";
		adb = new AlertDialog.Builder(TropheysActivity.this);
		adb.setTitle(title);

		adb.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if(buffer.equals("")==false) {
					// Order matters here. buffer is written to Fishing.txt first, and only then
					// reused to hold the path of that fishing's Trophies.txt, to which the current
					// trophy's folder name is written.
					IOfunctions.TryWriteStringToFileHundredTimes(buffer, dataFilePath);
					buffer=IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory, buffer), "Trophies.txt");
					IOfunctions.TryWriteStringToFileHundredTimes(tropheys[indexOfSelectedTrophey], buffer, true);
				}
				buffer="";
				dialog.dismiss();
				onResume();
			}
		});
		adb.setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				buffer="";
				dialog.cancel();
			}
		});

		adb.setSingleChoiceItems(FishingsDescription, -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				buffer=choiceItems[which];
			}
		});
		adb.setCancelable(false);
		adb.show();
	}

		/**
		 * Generic single-choice editor that writes one string to dataFilePath. The stored value is
		 * preselected if it is still in the list. buffer is set only on a tap, so pressing Save
		 * without tapping leaves the file as it was.
		 */
		private void setSingleChoiceThreeButtons(String title, final String[] choiceItems, final String dataFilePath, final String ThirdButtonName)
		{
			buffer="";
			adb = new AlertDialog.Builder(TropheysActivity.this);
			adb.setTitle(title);

			adb.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if(buffer.equals("")==false) IOfunctions.TryWriteStringToFileHundredTimes(buffer, dataFilePath);
					buffer="";
					dialog.dismiss();
					onResume();
				}
			});
			adb.setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{	buffer="";
					dialog.cancel();
				}
			});
			// The third button opens the editor that matches its label. The match is made by text
			// against the same strings the callers pass, so a caller's label must equal one of
			// them exactly to open anything.
			adb.setNegativeButton(ThirdButtonName, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					buffer="";
					dialog.cancel();

					String ListLures = TropheysActivity.this.getApplicationContext().getString(R.string.edit_the_list_of_tackles);
					String ListBaits = TropheysActivity.this.getApplicationContext().getString(R.string.edit_the_list_of_baits);
					String ListFishes = TropheysActivity.this.getApplicationContext().getString(R.string.edit_the_list_of_fishes);
					String ListBasins = TropheysActivity.this.getApplicationContext().getString(R.string.edit_the_list_of_basins);
					String ListGroundBaits = TropheysActivity.this.getApplicationContext().getString(R.string.edit_the_list_of_ground_baits);
					String ListSnaps = TropheysActivity.this.getApplicationContext().getString(R.string.edit_the_list_of_snaps);
					String EditTheListOfPlaces = TropheysActivity.this.getApplicationContext().getString(R.string.edit_places_on_the_map);

					if (ThirdButtonName.equals(ListBasins)) {
						Intent i = new Intent(getApplicationContext(), BasinsActivity.class);
						startActivity(i);
					} else if (ThirdButtonName.equals(ListFishes)) {
						Intent i = new Intent(getApplicationContext(), FishesVer2Activity.class);
						startActivity(i);
					} else if (ThirdButtonName.equals(ListLures)) {
						Intent i = new Intent(getApplicationContext(), LuresActivity.class);
						i.putExtra(LURE_TYPE, "Tackles");
						startActivity(i);
					}  else if (ThirdButtonName.equals(ListBaits)) {
						Intent i = new Intent(getApplicationContext(), LuresActivity.class);
						i.putExtra(LURE_TYPE, "Baits");
						startActivity(i);
					} else if (ThirdButtonName.equals(ListGroundBaits)) {
						Intent i = new Intent(getApplicationContext(), LuresActivity.class);
						i.putExtra(LURE_TYPE, "Groundbaits");
						startActivity(i);
					} else if (ThirdButtonName.equals(ListSnaps)) {
						Intent i = new Intent(getApplicationContext(), LuresActivity.class);
						i.putExtra(LURE_TYPE, "Snaps");
						startActivity(i);
					}
					else if(ThirdButtonName.equals(EditTheListOfPlaces)) {
						if (IOfunctions.FileExists(RiverFile)) {
							String map = IOfunctions.TryReadStringFromFileHundredTimesString(RiverFile);
							Intent i = new Intent(TropheysActivity.this, GoMapsActivity.class);
							i.putExtra(SELECTED_MAP, map);
							i.putExtra(TRACK_ID, "");
							startActivity(i);
						}
			 		}
				}
			});

			int selectedItem=-1;
			if(IOfunctions.FileExists(dataFilePath))
			{
				String t=IOfunctions.TryReadStringFromFileHundredTimesString(dataFilePath);
				if(MassivesFunctions.ItemExistsInMassiv(t, choiceItems)) selectedItem=MassivesFunctions.ItemPositionInMassiv(t, choiceItems);
			}

			adb.setSingleChoiceItems(choiceItems, selectedItem, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					buffer=choiceItems[which];
				}
			});
			adb.setCancelable(false);
			adb.show();
		}

	/**
	 * Multi-choice editor for lure-type lists stored as arrays. Items found in the stored list
	 * start checked, and names no longer offered are dropped on the next save.
	 */
	private void setMultipleChoiceThreeButtons(String title, final String[] choiceItems, final String dataFilePath, final String ThirdButtonName)
	{
		adb = new AlertDialog.Builder(TropheysActivity.this);
		adb.setTitle(title);

		final boolean[] mCheckedItems = new boolean[choiceItems.length];
		String[] rr=new String[]{};
		if(IOfunctions.FileExists(dataFilePath)==true) rr=IOfunctions.TryReadMassivFromFileHundredTimesStringM(dataFilePath);

		for(int i=0; i<choiceItems.length; i++) {
			if(rr.length > 0) {
				if(MassivesFunctions.ItemExistsInMassiv(choiceItems[i], rr)) mCheckedItems[i] = true;
				else mCheckedItems[i] = false;
			}
			else mCheckedItems[i] = false;
		}

		adb.setMultiChoiceItems(choiceItems, mCheckedItems, new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked)
			{
				mCheckedItems[which] = isChecked;
			}
		});

		adb.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Saving keeps checked items in list order. For example, choices [A, B, C] with B
				// and C checked write [B, C]. With nothing checked the file is deleted, so
				// onResume shows "not specified".
				int t=MassivesFunctions.NumberOftrueItemsInbooleanMassiv(mCheckedItems);
				if(t>0) {
					String[] resultLureList = new String[]{};
					for (int i = 0; i < choiceItems.length; i++) {
						if(mCheckedItems[i]) {
							resultLureList=MassivesFunctions.AddItemToEndOfMassiv(resultLureList, choiceItems[i]);
						}
					}
				    IOfunctions.TryWriteMassivToFileHundredTimes(resultLureList, dataFilePath); 
				}
				else {
					IOfunctions.DeleteFileIfExists(dataFilePath); 
				}
				onResume();
			}
		});
		adb.setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{	dialog.cancel();
			}
		});
		adb.setNegativeButton(ThirdButtonName, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();

				String ListLures = TropheysActivity.this.getApplicationContext().getString(R.string.edit_the_list_of_tackles);
				String ListBaits = TropheysActivity.this.getApplicationContext().getString(R.string.edit_the_list_of_baits);
                String ListFishes = TropheysActivity.this.getApplicationContext().getString(R.string.edit_the_list_of_fishes); 
                String ListBasins = TropheysActivity.this.getApplicationContext().getString(R.string.edit_the_list_of_basins);
				String ListGroundBaits = TropheysActivity.this.getApplicationContext().getString(R.string.edit_the_list_of_ground_baits);
				String ListSnaps = TropheysActivity.this.getApplicationContext().getString(R.string.edit_the_list_of_snaps);
				String EditTheListOfPlaces = TropheysActivity.this.getApplicationContext().getString(R.string.edit_places_on_the_map);
				
				if(ThirdButtonName.equals(ListBasins)) {
					Intent i = new Intent(getApplicationContext(), BasinsActivity.class);
					startActivity(i);
				}
				else if (ThirdButtonName.equals(ListFishes)) {
					Intent i = new Intent(getApplicationContext(), FishesVer2Activity.class);
					startActivity(i);
				}
                else if(ThirdButtonName.equals(ListLures)) {
                	Intent i = new Intent(getApplicationContext(), LuresActivity.class);
                	i.putExtra(LURE_TYPE, "Tackles");
					startActivity(i);
                }
                else if(ThirdButtonName.equals(ListBaits)) {
                	Intent i = new Intent(getApplicationContext(), LuresActivity.class);
                	i.putExtra(LURE_TYPE, "Baits");
					startActivity(i);
                }
                else if (ThirdButtonName.equals(ListGroundBaits)) {
                	Intent i = new Intent(getApplicationContext(), LuresActivity.class);
                	i.putExtra(LURE_TYPE, "Groundbaits");
					startActivity(i);
                }
				else if (ThirdButtonName.equals(ListSnaps)) {
					Intent i = new Intent(getApplicationContext(), LuresActivity.class);
					i.putExtra(LURE_TYPE, "Snaps");
					startActivity(i);
				}
				else if(ThirdButtonName.equals(EditTheListOfPlaces)) {
					if (IOfunctions.FileExists(RiverFile)) {
						String map = IOfunctions.TryReadStringFromFileHundredTimesString(RiverFile);
						Intent i = new Intent(TropheysActivity.this, GoMapsActivity.class);
						i.putExtra(SELECTED_MAP, map);
						i.putExtra(TRACK_ID, "");
						startActivity(i);
					}
				}
			}
		});
		adb.setCancelable(false);
		adb.show();
	}
	
	/**
	 * Number entry for length or weight, prefilled with the stored value. TYPE_CLASS_NUMBER keeps
	 * the keyboard to digits. Saving an empty field deletes the file instead of writing an empty
	 * value.
	 */
	private void setInputNumber(String message, final String dataFilePath)
    {
        LayoutInflater li = LayoutInflater.from(this);
        View dialogView = li.inflate(R.layout.dialog_input_text, null);
        
        adb = new AlertDialog.Builder(this);
		adb.setView(dialogView);

		TextView text = (TextView) dialogView.findViewById(R.id.textView20);
		text.setText(message);
        
        final EditText userInput = (EditText) dialogView.findViewById(R.id.input_text);
        userInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		if(IOfunctions.FileExists(dataFilePath)) {
			String l=IOfunctions.TryReadStringFromFileHundredTimesString(dataFilePath);
			userInput.setText(l);
		}

        adb.setCancelable(false).setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id) 
            { 
                String text = userInput.getText().toString();
                if(text.equals("")==false) {
					IOfunctions.TryWriteStringToFileHundredTimes(text, dataFilePath);
				}
                else IOfunctions.DeleteFileIfExists(dataFilePath);
				onResume();
            }
         }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
             @Override
             public void onClick(DialogInterface dialog, int id) {  dialog.cancel();  }
         });
        AlertDialog alertDialog = adb.create();
        alertDialog.show();
     } 
	
	/**
	 * Opens on the stored date, or on today when Date.txt is missing. It writes only Date.txt in
	 * this trophy's folder. Renaming the folder to match is left to setTime's handlers.
	 */
	private void setDate()
     {
	    Calendar calendar = Calendar.getInstance(); 
	    // Months are 1-based in Date.txt but 0-based in DatePickerDialog. The code adds 1 here and
	    // subtracts 1 when building the dialog, so a stored "06" opens the picker at month index
	    // 5.
	    int year1 = calendar.get(Calendar.YEAR); int month1 = calendar.get(Calendar.MONTH)+1; int day1 = calendar.get(Calendar.DAY_OF_MONTH);
	    String[] prevdate;
	    if(IOfunctions.FileExists(DateFile)) {
			prevdate=IOfunctions.TryReadMassivFromFileHundredTimesStringM(DateFile);
			day1=Integer.valueOf(prevdate[0]);  month1=Integer.valueOf(prevdate[1]);  year1=Integer.valueOf(prevdate[2]);
	    }
    
	    DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) { 
				// Day and month are zero-padded and stored as [dd, mm, yyyy]. For example, picker
				// month index 0 and day 3 become "01" and "03".
				String ld=String.valueOf(dayOfMonth); if(ld.length()==1) ld="0"+ld;  
				String mm=String.valueOf((monthOfYear+1)); if(mm.length()==1) mm="0"+mm;  
				String[] newd=new String[]{ld, mm, String.valueOf(year)};
				IOfunctions.TryWriteMassivToFileHundredTimes(newd, DateFile);
			} 
		};
		DatePickerDialog dd = new DatePickerDialog(this, myDateListener, year1, month1-1, day1);
		dd.show();
	}
	
	/**
	 * Opens a 24-hour time picker on the stored time, or on now. Both setting and cancelling end
	 * by recomputing the folder stamp from Date.txt and Time.txt, so a change made only in the
	 * date picker still renames the folder.
	 */
	private void setTime(final String dataFilePath)
     {
		Calendar calendar = Calendar.getInstance(); int minute1 = calendar.get(Calendar.MINUTE);  int hour1 = calendar.get(Calendar.HOUR_OF_DAY); String[] m;
		if(IOfunctions.FileExists(dataFilePath)) {
			m=IOfunctions.TryReadMassivFromFileHundredTimesStringM(dataFilePath);  hour1=Integer.valueOf(m[0]);  minute1=Integer.valueOf(m[1]);
		}

	    TimePickerDialog.OnTimeSetListener myCallBack = new TimePickerDialog.OnTimeSetListener() { 
			@Override
			public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) { 
				String i=String.valueOf(hourOfDay); if(i.length()==1) i="0"+i;
				String ii = String.valueOf(minute); if(ii.length()==1) ii="0"+ii; 
				String[] newt=new String[]{i, ii};
				IOfunctions.TryWriteMassivToFileHundredTimes(newt, dataFilePath);
				String currTrophey=currentTrophey;
				String[] date = IOfunctions.TryReadMassivFromFileHundredTimesStringM(DateFile); String[] time = IOfunctions.TryReadMassivFromFileHundredTimesStringM(TimeFile);
				// GregorianCalendar takes a 0-based month, hence the -1. The stamp is made unique
				// against existing folders, so an unchanged date and time are expected to give
				// back the current name, which skips the rename.
				String dt = DateFunctions.CreateUniqueDateTimeStamp(new GregorianCalendar(Integer.valueOf(date[2]), Integer.valueOf(date[1]) - 1, Integer.valueOf(date[0]), Integer.valueOf(time[0]), Integer.valueOf(time[1]), 0), TropheysDirectory);
				// The trophy folder is named after its date and time, so rename it when they change
				if (dt.equals(currTrophey) == false) {
					// Before renaming, the old name is replaced by the new one in the linked
					// fishing's Trophies.txt, so the link keeps pointing at this trophy.
					if (IOfunctions.FileExists(RelatedFishingFile)) {
						String fishingName = IOfunctions.TryReadStringFromFileHundredTimesString(RelatedFishingFile);
						String tr = IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory, fishingName), "Trophies.txt");
						if (IOfunctions.FileExists(tr)) {
							String[] trophies = IOfunctions.TryReadMassivFromFileHundredTimesStringM(tr);
							for (int qq = 0; qq < trophies.length; qq++) {
								if (trophies[qq].equals(currTrophey)) {
									trophies[qq] = dt;
								}
							}
							IOfunctions.TryWriteMassivToFileHundredTimes(trophies, tr);
						}
					}
					// After the rename, CurrentTrophy.txt is updated and onResume rebuilds every
					// per-trophy path. The path fields still point at the old folder until then.
					IOfunctions.RenameFolder(IOfunctions.PathCombine(TropheysDirectory, currTrophey), IOfunctions.PathCombine(TropheysDirectory, dt));
					currentTrophey = dt;
					IOfunctions.TryWriteStringToFileHundredTimes(currentTrophey, CurrentTropheyFile);
				}
			   onResume();
			} };
		TimePickerDialog td = new TimePickerDialog(this, myCallBack, hour1, minute1, true);
		td.show();
		td.setOnCancelListener(new DialogInterface.OnCancelListener() { @Override   public void onCancel(DialogInterface dialogInterface) {
			String currTrophey=currentTrophey;
			String[] date = IOfunctions.TryReadMassivFromFileHundredTimesStringM(DateFile); String[] time = IOfunctions.TryReadMassivFromFileHundredTimesStringM(TimeFile);
			// The cancel handler repeats the rename check. It calls onResume only when a rename
			// happened, because nothing else changed.
			String dt=DateFunctions.CreateUniqueDateTimeStamp(new GregorianCalendar(Integer.valueOf(date[2]), Integer.valueOf(date[1]) - 1, Integer.valueOf(date[0]), Integer.valueOf(time[0]), Integer.valueOf(time[1]), 0), TropheysDirectory);
				if(dt.equals(currTrophey)==false) {
					if (IOfunctions.FileExists(RelatedFishingFile)) {
						String fishingName = IOfunctions.TryReadStringFromFileHundredTimesString(RelatedFishingFile);
						String tr = IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory, fishingName), "Trophies.txt");
						if (IOfunctions.FileExists(tr)) {
							String[] trophies = IOfunctions.TryReadMassivFromFileHundredTimesStringM(tr);
							for (int qq = 0; qq < trophies.length; qq++) {
								if (trophies[qq].equals(currTrophey)) {
									trophies[qq] = dt;
								}
							}
							IOfunctions.TryWriteMassivToFileHundredTimes(trophies, tr);
						}
					}
					IOfunctions.RenameFolder(IOfunctions.PathCombine(TropheysDirectory, currTrophey), IOfunctions.PathCombine(TropheysDirectory, dt));
					currentTrophey = dt;
					IOfunctions.TryWriteStringToFileHundredTimes(currentTrophey, CurrentTropheyFile);
					onResume();
				}
			}	 });
     }

    /**
     * Request codes that onActivityResult uses to tell a camera capture from a gallery upload.
     */
    static final int REQUEST_TAKE_PHOTO = 1, REQUEST_UPLOAD_PHOTO=2;
	Uri photoUri;
	/**
	 * Written by AsyncTaskLoadPicture in the background and read in its onPostExecute on the UI
	 * thread.
	 */
	Bitmap photoBitmap;

	private void launchTakePictureIntent() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			// The camera intent is sent only when some app can handle it. Otherwise the tap does
			// nothing.
			if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
				File imageFile = null;
				try {
					// createImageFile makes an empty file in the Pictures folder and sets
					// photoPath. The camera writes into it, and onActivityResult deletes it if the
					// capture is cancelled.
					imageFile = createImageFile();
				} catch (IOException e) {
					Toast.makeText(TropheysActivity.this, getString(R.string.could_not_load_photo_try_upload_it_differently), Toast.LENGTH_LONG).show(); }
				if (imageFile != null) {
					if (Build.VERSION.SDK_INT >= 24)
						photoUri = FileProvider.getUriForFile(TropheysActivity.this, "org.example.fishersnotepad.fileprovider", imageFile);
					else
						photoUri = Uri.parse("file://" + imageFile.getPath());
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
					startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
				}
			}
		}

	@SuppressLint("SimpleDateFormat")
	private File createImageFile() throws IOException
	{
		// File.createTempFile inserts a random number between prefix and suffix, so two captures
		// in the same second still get different names.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";

		File storageDir = new File(PicturesDirectory);
		File image = File.createTempFile(imageFileName,  /* prefix */ ".jpg",   /* suffix */
				storageDir      /* directory */);

		// Сохраняем адрес файла, чтобы можно было затем использовать
		photoPath = image.getAbsolutePath();
		return image;
	}

	/**
	 * Builds a plain-text summary for ACTION_SEND. It includes the date, time and basin; a map
	 * link when the place has Latitude.txt and Longitude.txt under Maps/<basin>/Points/<place>;
	 * fish, length and weight; and the tackle line. The photo is attached when Photo.txt exists.
	 */
	private void ShareTropheyInfo()
	{
		String[] date, time;
		date=IOfunctions.TryReadMassivFromFileHundredTimesStringM(DateFile);  time=IOfunctions.TryReadMassivFromFileHundredTimesStringM(TimeFile);
		String ff=DateFunctions.ConvertFromMassivDateToTextDate(date, TropheysActivity.this)+"   "+ DateFunctions.ConvertFromMassivTimeToTextTime(time);
		String r="";
		String t = "";
		if(IOfunctions.FileExists(RiverFile))
			r=IOfunctions.TryReadStringFromFileHundredTimesString(RiverFile);
		if(r.length()>0) t=ff+"   "+r+"\n";
		else t=ff+"\n";

		String place = "";
		if(IOfunctions.FileExists(PlaceFile)) place=IOfunctions.TryReadStringFromFileHundredTimesString(PlaceFile);
		// A place is looked up only together with its basin, because place folders live under the
		// basin's map.
		if(r.length()>0 && place.length()>0) {
            String placeDirectory = IOfunctions.PathCombine(IOfunctions.PathCombine(IOfunctions.PathCombine(MapsDirectory, r), "Points"), place);
            String latitudeFile = IOfunctions.PathCombine(placeDirectory, "Latitude.txt");
			String longitudeFile = IOfunctions.PathCombine(placeDirectory, "Longitude.txt");
			if(IOfunctions.FileExists(latitudeFile) && IOfunctions.FileExists(longitudeFile)) {
				String latitude=IOfunctions.TryReadStringFromFileHundredTimesString(latitudeFile);
				String longitude=IOfunctions.TryReadStringFromFileHundredTimesString(longitudeFile);
				String mapLink="https://maps.google.com/maps?q=loc:"+latitude+","+longitude;
                t = t+"\n"+mapLink+"\n";
			}
		}

		String fish = ""; if(IOfunctions.FileExists(FishFile)) fish=IOfunctions.TryReadStringFromFileHundredTimesString(FishFile);
		if(fish.length()<=0) fish="";
		// Length and weight are appended to the fish name when present, or stand alone when it is
		// empty. For example, "perch 45 cm 1200 gr".
		String len = ""; String wei = ""; if(IOfunctions.FileExists(TropheyLengthFile)) len=IOfunctions.TryReadStringFromFileHundredTimesString(TropheyLengthFile);
		if(len.length()>0)  {
			if(fish.length()>0) fish = fish + " " + len + " " + getString(R.string.cm_all_lowercase);  else fish = len + " " + getString(R.string.cm_all_lowercase);  }
		if(IOfunctions.FileExists(TropheyWeightFile)) wei=IOfunctions.TryReadStringFromFileHundredTimesString(TropheyWeightFile);
		if(wei.length()>0) {
			if(fish.length()>0) fish = fish + " " + wei + " "+getString(R.string.gr_all_lowercase); else fish = wei + " "+getString(R.string.gr_all_lowercase); }
		if(fish.length()>0)   t=t+"\n"+fish+"\n";

		String tacklestring = "";

		if(IOfunctions.FileExists(SnastFile) || IOfunctions.FileExists(PrimankaFile) || IOfunctions.FileExists(PrikormkaFile) || IOfunctions.FileExists(OsnastkaFile)) 
		{
			if(IOfunctions.FileExists(SnastFile)) {
				tacklestring=IOfunctions.TryReadStringFromFileHundredTimesString(SnastFile);
				tacklestring=getString(R.string.tackle_colon_all_lowercase)+" "+tacklestring+"; ";
			} else tacklestring=getString(R.string.tackle_is_not_specified_all_lowercase)+"; ";
										
			if(IOfunctions.FileExists(PrimankaFile)) {
		        String[] g=IOfunctions.TryReadMassivFromFileHundredTimesStringM(PrimankaFile);
		        if(g.length>1)  tacklestring= tacklestring + getString(R.string.baits_colon_all_lowercase)+" "+MassivesFunctions.ConvertFromMassivToCommaList(g)+"; "; 
		        else tacklestring= tacklestring + getString(R.string.bait_colon_all_lowercase) +" "+MassivesFunctions.ConvertFromMassivToCommaList(g)+"; "; }
			else tacklestring= tacklestring + getString(R.string.bait_is_not_specified_all_lowercase)+"; ";
								
			if(IOfunctions.FileExists(PrikormkaFile)) { 
		        String[] g=IOfunctions.TryReadMassivFromFileHundredTimesStringM(PrikormkaFile);
		        if(g.length>1)  tacklestring= tacklestring + getString(R.string.ground_baits_colon_all_lowercase)+" "+MassivesFunctions.ConvertFromMassivToCommaList(g)+"; ";  
		        else tacklestring= tacklestring + getString(R.string.ground_bait_colon_all_lowercase)+" "+MassivesFunctions.ConvertFromMassivToCommaList(g)+"; "; }
			else tacklestring= tacklestring + getString(R.string.ground_bait_is_not_specified_all_lowercase)+"; ";
								
			if(IOfunctions.FileExists(OsnastkaFile)) { 
		        String[] g=IOfunctions.TryReadMassivFromFileHundredTimesStringM(OsnastkaFile);
		        if(g.length>1)  tacklestring= tacklestring + getString(R.string.snaps_colon_all_lowercase)+" "+MassivesFunctions.ConvertFromMassivToCommaList(g);  
		        else tacklestring= tacklestring + getString(R.string.snap_colon_all_lowercase)+" "+MassivesFunctions.ConvertFromMassivToCommaList(g); }
			else tacklestring= tacklestring + getString(R.string.snap_is_not_specified_all_lowercase);
			t=t+"\n"+tacklestring+"\n";
		}

		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("image/*");
		i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.trophy));
		i.putExtra(Intent.EXTRA_TEXT, t);
		if(IOfunctions.FileExists(PhotoFile)) {
			Uri u = null;
			// Uses the same URI choice as camera capture: content URI from API 24, file URI
			// before. photoPath holds the path onResume read from Photo.txt.
			if (Build.VERSION.SDK_INT >= 24)
				u = FileProvider.getUriForFile(TropheysActivity.this, "org.example.fishersnotepad.fileprovider", new File(photoPath));
			else u = Uri.parse("file://" + photoPath);

			i.putExtra(Intent.EXTRA_STREAM, u);
		}
		startActivity(i);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful capture, the path chosen before launching the camera is recorded in
		// Photo.txt, the screen refreshes, and the resize task starts. On cancel or failure the
		// pre-created empty file is deleted.
		if (requestCode == REQUEST_TAKE_PHOTO) {
			if (resultCode == Activity.RESULT_OK) {
				if (photoPath != null && photoPath.equals("") == false && photoPath.equals("null") == false) {
					IOfunctions.TryWriteStringToFileHundredTimes(photoPath, PhotoFile);
					onResume();
					new AsyncTaskModifyPicture(TropheysActivity.this).execute(photoPath);
				}
			} else if (photoPath != null) {
				IOfunctions.DeleteFileIfExists(photoPath);
			}
		} else if (requestCode == REQUEST_UPLOAD_PHOTO && resultCode == RESULT_OK) {
			// The picked content is copied into the Pictures folder as UPL_<timestamp>.jpg, so the
			// trophy never depends on the source app's URI staying readable.
			photoUri = data.getData();
			InputStream inputStream = null;
			try {
				inputStream = getContentResolver().openInputStream(photoUri);
			} catch (FileNotFoundException e) {
			}
			try {
				String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
				String imageFileName = "UPL_" + timeStamp + ".jpg";
				String storageDir = PicturesDirectory;
				String FileDir = IOfunctions.PathCombine(storageDir, imageFileName);
				try {
					// On a copy failure the partial file is deleted, and the method returns before
					// Photo.txt is written.
					IOfunctions.CopyPicture(inputStream, FileDir);
				} catch (IOException e) {
					IOfunctions.DeleteFileIfExists(FileDir);
					Toast.makeText(TropheysActivity.this, getString(R.string.could_not_load_photo_try_upload_it_differently), Toast.LENGTH_LONG).show();
					return;
				}
				IOfunctions.TryWriteStringToFileHundredTimes(FileDir, PhotoFile);
				onResume();
				new AsyncTaskModifyPicture(TropheysActivity.this).execute(photoPath);
			}
            catch(NullPointerException e) { Toast.makeText(TropheysActivity.this, getString(R.string.could_not_load_photo_try_upload_it_differently), Toast.LENGTH_LONG).show(); }
		}
	}

	/**
	 * Rotates an image file in place by a signed number of degrees and saves it as JPEG at quality
	 * 100. A non-cancellable progress dialog covers the work, and onResume reloads the rotated
	 * photo afterwards.
	 */
	private class AsyncTaskTurnPicture extends AsyncTask<String, Void, Void> {
		private Context context;
		private ProgressDialog progressDialog;
		String showMessage="1";

		public AsyncTaskTurnPicture(Context context) {
			this.context = context;
		}
		@Override
		protected Void doInBackground(String... arg0) {
			String tmpPhotoPath = arg0[0];
			int r = Integer.valueOf(arg0[1]);
			showMessage=arg0[2];

			// If the file cannot be decoded, rotate returns null and nothing is written.
			// onPostExecute still dismisses the dialog and refreshes.
			Bitmap bmRotated = rotate(BitmapFactory.decodeFile(tmpPhotoPath), r);
			if (bmRotated == null) return null;
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(tmpPhotoPath);
				bmRotated.compress(Bitmap.CompressFormat.JPEG, 100, out);

			}
			catch (Exception e) { }
			finally { try { out.close(); } catch (Exception e) { } }
			return null; }
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(context.getString(R.string.please_wait));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false); progressDialog.show(); }
		@Override
		protected void onProgressUpdate(Void... params) {
			super.onProgressUpdate(params);
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result); progressDialog.dismiss();
			onResume();
			}

		/**
		 * Same centre rotation as in the load task. The output swaps width and height for 90 and
		 * -90, and the source bitmap is recycled once it has been replaced.
		 */
		private Bitmap rotate(Bitmap bitmap, int angle) {
			if (angle == 0 || bitmap == null) {
				return bitmap;
			}
			Matrix matrix = new Matrix();
			matrix.setRotate(angle, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
			try {
				Bitmap oldBitmap = bitmap;
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);
				if (oldBitmap != bitmap) {
					oldBitmap.recycle();
				}
			} catch (OutOfMemoryError ex) {
				throw ex;
			}
			return bitmap;
		}
	}

class MyBackgroundTask extends TimerTask
 {		
	  public void run()
      { 
		  runOnUiThread(new Runnable() { @Override public void run() {
      
                                               }  } ) ;
      }
 }

 }
