/*
 * Drives the basins, fishes, lures, album and trophy screens under Robolectric by clicking their
 * views, answering their dialogs and faking camera and gallery results. It then checks the text
 * files and pictures they leave under the app's external files directory. State passes between
 * screens only through the intents they start and the files they write, which the tests read back
 * with read(). Work that finishes later, such as the R350_ copies and loaded thumbnails, is
 * awaited by waitFor, which polls a condition and idles the main looper between polls. setUp runs
 * before each test so that ext, pics and FileProvider's roots all point at that test's files.
 */
package maksim.kolosov.fishersnotepad;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import maksim.kolosov.fishersnotepad.databases.DatabaseMaster;

/** The jobs of basins, fishes, lures, the album and the trophies, run as the app opens them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CatalogueJobsTest {
    /**
     * Set in setUp before every test; every expected path in the assertions is built from these
     * two, ext for item folders and pics for picture files.
     */
    String ext, pics;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps each authority's roots in a static cache, which would still point at
        // the previous test's files directory.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so reflection is needed; once it is cleared, FileProvider builds its
        // roots again from the current directory, and content URIs such as the album's share
        // stream resolve into this test's files.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // A null type gives the root of the external files directory, and "Pictures" gives its
        // subfolder of that name.
        ext = RuntimeEnvironment.getApplication().getExternalFilesDir(null).getPath();
        pics = RuntimeEnvironment.getApplication().getExternalFilesDir("Pictures").getPath();
    }

    @Test
    public void basinsListNewBasinAndItsEditor() throws Exception {
        // The controller is kept, not just the activity, so that pause().resume() can later cycle
        // the same list instance.
        ActivityController<BasinsActivity> list = Robolectric.buildActivity(BasinsActivity.class).setup();
        BasinsActivity a = list.get();
        // newItem returns the latest toast, so each rejected name is checked by its message: first
        // an empty name, then one containing ';'.
        assertEquals(a.getString(R.string.the_name_of_the_basin_is_not_entered), newItem(a, R.id.menu_item_new_basin, ""));
        assertEquals(a.getString(R.string.in_the_name_of_the_basin_used_prohibited_symbols), newItem(a, R.id.menu_item_new_basin, "a;b"));
        // A valid name gives no checked toast; instead the list starts the editor, whose intent
        // carries the name under "Selected River".
        newItem(a, R.id.menu_item_new_basin, "Волга");
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals("Волга", open.getStringExtra("Selected River"));
        // Cycling through pause and resume lets the list pick up the basin just made before the
        // same name is tried again, which must now give the already-in-list toast.
        list.pause().resume();
        assertEquals(a.getString(R.string.this_basin_is_already_in_the_list), newItem(a, R.id.menu_item_new_basin, "Волга"));

        // The editor is built from the intent the list started, so it opens the new basin.
        RiverActivity river = Robolectric.buildActivity(RiverActivity.class, open).setup().get();
        EditText description = river.findViewById(R.id.editTextItemDescription);
        // The default description is the localized basin word followed by the quoted name, for
        // example Basin "Волга".
        assertEquals(a.getString(R.string.basin) + " \"Волга\"", description.getText().toString());
        // No save step follows, yet this text is expected in the list row below, so the editor
        // keeps edits on its own.
        description.setText("Большая река");
        String photo = upload(river);
        // One right turn stores 90 in TurnPhoto.txt next to the single path in Photo.txt, and the
        // photo view takes the same rotation.
        river.findViewById(R.id.imageViewTurnRight).performClick();
        assertArrayEquals(new String[]{photo}, read(ext + "/Basins/Волга/Photo.txt"));
        assertArrayEquals(new String[]{"90"}, read(ext + "/Basins/Волга/TurnPhoto.txt"));
        assertEquals(90f, river.findViewById(R.id.imageViewItemPhoto).getRotation(), 0);

        list.pause().resume();
        // firstRow measures and lays out the recycler view first; without that it has no child
        // rows to read.
        View row = firstRow(a.findViewById(R.id.BasinsRecyclerView));
        assertEquals("Большая река", ((TextView) row.findViewById(R.id.textView159)).getText().toString());
        // The thumbnail is the 30x60 R350_ copy turned by 90 degrees.
        ImageView thumbnail = row.findViewById(R.id.imageView58);
        // Only after the turn does the 30-wide, 60-high copy become 60 wide; the condition is
        // polled because the drawable is set later.
        waitFor(() -> thumbnail.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() == 60);
    }

    @Test
    public void fishesListNewFishAndItsEditor() throws Exception {
        ActivityController<FishesVer2Activity> list = Robolectric.buildActivity(FishesVer2Activity.class).setup();
        FishesVer2Activity a = list.get();
        // The fish list rejects a slash as well as an empty name.
        assertEquals(a.getString(R.string.the_name_of_the_fish_is_not_entered), newItem(a, R.id.menu_item_new_fish, ""));
        assertEquals(a.getString(R.string.in_the_name_of_the_fish_used_prohibited_symbols), newItem(a, R.id.menu_item_new_fish, "a/b"));
        newItem(a, R.id.menu_item_new_fish, "Щука");
        Intent open = shadowOf(a).getNextStartedActivity();
        list.pause().resume();
        assertEquals(a.getString(R.string.this_fish_already_exists_in_the_list), newItem(a, R.id.menu_item_new_fish, "Щука"));

        FishActivity fish = Robolectric.buildActivity(FishActivity.class, open).setup().get();
        ((EditText) fish.findViewById(R.id.editTextItemDescription)).setText("Хищник");
        // takePhoto goes through the camera path, unlike upload in the basin test.
        String photo = takePhoto(fish);
        // A left turn from 0 is stored as 270, not as -90.
        fish.findViewById(R.id.imageViewTurnLeft).performClick();
        assertArrayEquals(new String[]{photo}, read(ext + "/Fishes/Щука/Photo.txt"));
        assertArrayEquals(new String[]{"270"}, read(ext + "/Fishes/Щука/TurnPhoto.txt"));
        // Tapping the photo hands it to another app with an ACTION_VIEW intent.
        fish.findViewById(R.id.imageViewItemPhoto).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(fish).getNextStartedActivity().getAction());

        // Deleting the last photo removes the list file (an empty one would break Fish) and the
        // pictures.
        fish.findViewById(R.id.imageViewDeletePhoto).performClick();
        // press also idles the main looper, so the deletion has run before the file checks below.
        press(ShadowDialog.getLatestDialog(), BUTTON_POSITIVE);
        assertFalse(new File(ext + "/Fishes/Щука/Photo.txt").exists());
        assertFalse(new File(ext + "/Fishes/Щука/TurnPhoto.txt").exists());
        assertFalse(new File(photo).exists());
        // Both the original picture and its R350_ copy in pics are gone.
        assertFalse(new File(pics, "R350_" + new File(photo).getName()).exists());

        list.pause().resume();
        View row = firstRow(a.findViewById(R.id.FishesRecyclerView));
        // The row shows the name and the description typed in the editor.
        assertEquals("Щука", ((TextView) row.findViewById(R.id.textView158)).getText().toString());
        assertEquals("Хищник", ((TextView) row.findViewById(R.id.textView159)).getText().toString());
    }

    @Test
    public void luresOfEachTypeAndALureWithAChild() throws Exception {
        // Keeps the intent of the Tackles pass; only that lure is opened in the editor afterwards.
        Intent open = null;
        // Each pair holds a lure-type folder and the first preset its add dialog offers; Snaps has
        // null because its menu item goes straight to the name dialog.
        String[][] presets = {{"Tackles", "Балансир"}, {"Baits", "Блесна-вращалка"}, {"Groundbaits", "Варёные икринки"}, {"Snaps", null}};
        for (String[] preset : presets) {
            String type = preset[0];
            // The "Lure Type" extra picks the folder the list works in, for example ext +
            // "/Baits".
            ActivityController<LuresActivity> list = Robolectric.buildActivity(LuresActivity.class, new Intent().putExtra("Lure Type", type)).setup();
            LuresActivity a = list.get();
            ((EditText) a.findViewById(R.id.editTextNewLure)).setText("Своя");
            // Creates "Своя" straight from the text field, without a dialog.
            a.findViewById(R.id.createLureImage).performClick();
            // The menu item is found by its title, which is the same for every type.
            RoboMenuItem add = menuItem("Добавить снасти");
            if (preset[1] != null) {
                a.onOptionsItemSelected(add);
                AlertDialog presetDialog = (AlertDialog) ShadowDialog.getLatestDialog();
                // Ticks the first preset; the positive button then saves it as a folder whose
                // Description.txt holds the preset name.
                presetDialog.getListView().performItemClick(null, 0, 0);
                press(presetDialog, BUTTON_POSITIVE);
                assertArrayEquals(new String[]{preset[1]}, read(ext + "/" + type + "/" + preset[1] + "/Description.txt"));
                // The second opening leaves the presets by the negative button, which leads to the
                // name dialog used below.
                a.onOptionsItemSelected(add);
                press(ShadowDialog.getLatestDialog(), BUTTON_NEGATIVE);   // "Другая"
            } else a.onOptionsItemSelected(add);
            Dialog byName = ShadowDialog.getLatestDialog();
            ((EditText) byName.findViewById(R.id.input_text)).setText("Новая");
            press(byName, BUTTON_POSITIVE);
            // The new lure's editor is started with its full folder path.
            assertEquals(ext + "/" + type + "/Новая", shadowOf(a).getNextStartedActivity().getStringExtra("Selected Lure Directory"));
            list.pause().resume();
            ListView rows = a.findViewById(R.id.ListView5);
            // Rows are "Своя", "Новая" and, where a preset was added, that preset: 3 rows, or 2
            // for Snaps.
            assertEquals(preset[1] != null ? 3 : 2, rows.getAdapter().getCount());
            rows.performItemClick(null, rows.getAdapter().getCount() - 1, 0);   // "Своя", last in order
            if (type.equals("Tackles")) open = shadowOf(a).getNextStartedActivity();
        }

        // A lure with two photos; the turns stay with their photos when one is deleted.
        String dir = ext + "/Tackles/Своя";
        // The kept intent points at the "Своя" tackle created by the text field.
        assertEquals(dir, open.getStringExtra("Selected Lure Directory"));
        String first = jpeg(pics + "/a.jpg"), second = jpeg(pics + "/b.jpg");
        // Photo.txt is written before the editor opens, so it starts with two photos and shows the
        // first one.
        IOfunctions.TryWriteMassivToFileHundredTimes(new String[]{first, second}, dir + "/Photo.txt");
        ActivityController<LureActivity> parent = Robolectric.buildActivity(LureActivity.class, open).setup();
        LureActivity lure = parent.get();
        // The title comes from the lure type, here the tackles string.
        assertEquals(lure.getString(R.string.tackles), lure.getTitle().toString());
        ((EditText) lure.findViewById(R.id.editTextItemDescription)).setText("Спиннинг 2,4 м");
        // The description is saved as soon as it is typed.
        assertArrayEquals(new String[]{"Спиннинг 2,4 м"}, read(dir + "/Description.txt"));
        lure.findViewById(R.id.imageViewNextPhoto).performClick();
        lure.findViewById(R.id.imageViewTurnRight).performClick();
        // TurnPhoto.txt has one entry per photo in Photo.txt order: the first stays 0, and the
        // second, shown after next, turns to 90.
        assertArrayEquals(new String[]{"0", "90"}, read(dir + "/TurnPhoto.txt"));
        // Back on the first photo, deleting it must drop its 0 as well, leaving the second path
        // with its 90.
        lure.findViewById(R.id.imageViewPreviousPhoto).performClick();
        lure.findViewById(R.id.imageViewDeletePhoto).performClick();
        press(ShadowDialog.getLatestDialog(), BUTTON_POSITIVE);
        assertArrayEquals(new String[]{second}, read(dir + "/Photo.txt"));
        assertArrayEquals(new String[]{"90"}, read(dir + "/TurnPhoto.txt"));

        // Adds a child lure by name through a dialog with the shared input_text field.
        lure.findViewById(R.id.textViewAddChildLure).performClick();
        Dialog childDialog = ShadowDialog.getLatestDialog();
        ((EditText) childDialog.findViewById(R.id.input_text)).setText("Лёгкий");
        press(childDialog, BUTTON_POSITIVE);
        Intent child = shadowOf(lure).getNextStartedActivity();
        assertEquals(dir + "/Лёгкий", child.getStringExtra("Selected Lure Directory"));
        // The child's folder sits inside the parent's, and its description defaults to its own
        // name.
        assertArrayEquals(new String[]{"Лёгкий"}, read(dir + "/Лёгкий/Description.txt"));
        // The selection lists name the child after its parent.
        assertTrue(Arrays.asList(new DatabaseMaster(lure).getTacklesNames()).contains("Своя Лёгкий"));
        // The child's editor is started once from the intent the parent sent before the parent
        // list is checked.
        Robolectric.buildActivity(LureActivity.class, child).setup();

        parent.pause().resume();
        LinearLayout children = lure.findViewById(R.id.LLchildLuresList);
        // After the refresh the parent shows exactly one child row, and tapping it opens the
        // child's folder.
        assertEquals(1, children.getChildCount());
        children.getChildAt(0).performClick();
        assertEquals(dir + "/Лёгкий", shadowOf(lure).getNextStartedActivity().getStringExtra("Selected Lure Directory"));
    }

    @Test
    public void albumSectionsOnePhotoShareOpenAndRatePrompt() throws Exception {
        // A basin photo as its editor leaves it, six fishings, and a rate reminder 15 days old.
        String photo = jpeg(pics + "/a.jpg");
        // The R350_ copy is written beside the original, as the basin editor would have made it,
        // so the album has both files.
        jpeg(pics + "/R350_a.jpg");
        new File(ext + "/Basins/Волга").mkdirs();
        IOfunctions.TryWriteMassivToFileHundredTimes(new String[]{photo}, ext + "/Basins/Волга/Photo.txt");
        for (int i = 0; i < 6; i++) new File(ext + "/Fishings/f" + i).mkdirs();
        // The reminder date is set 15 days back and stored as the date array DateFunctions makes
        // from a Calendar.
        Calendar fifteenDaysAgo = Calendar.getInstance();
        fifteenDaysAgo.add(Calendar.DAY_OF_MONTH, -15);
        String remindLater = ext + "/TempFiles/RatingApplication/RemindLater.txt";
        new File(remindLater).getParentFile().mkdirs();
        IOfunctions.TryWriteMassivToFileHundredTimes(DateFunctions.ConvertFromCalendarToMassivDate(fifteenDaysAgo), remindLater);

        AlbumActivity a = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        RecyclerView grid = a.findViewById(R.id.AlbumRecyclerView);
        // With no section chosen yet, the grid starts empty.
        assertEquals(0, grid.getAdapter().getItemCount());
        a.onOptionsItemSelected(menuItem("Options"));
        AlertDialog sections = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 3 of the section list is basins; position and id are passed as the same value.
        sections.getListView().performItemClick(null, 3, 3);   // basins
        press(sections, BUTTON_POSITIVE);
        // The single basin photo is now the only album item.
        assertEquals(1, grid.getAdapter().getItemCount());
        // Select without a tap keeps the section.
        a.onOptionsItemSelected(menuItem("Options"));
        press(ShadowDialog.getLatestDialog(), BUTTON_POSITIVE);
        assertEquals(1, grid.getAdapter().getItemCount());

        firstRow(grid).findViewById(R.id.albumItemCardView).performClick();
        ImageView large = a.findViewById(R.id.imageView107);
        // Height 60 means the full 30x60 picture is shown without a turn; it is polled because it
        // loads later.
        waitFor(() -> large.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) large.getDrawable()).getBitmap().getHeight() == 60);
        // The caption names the photo's source in the same form as the basin's default
        // description.
        assertEquals(a.getString(R.string.basin) + " \"Волга\"", ((TextView) a.findViewById(R.id.textView31)).getText().toString());
        a.onOptionsItemSelected(menuItem("Share"));
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(a.getString(R.string.basin) + " \"Волга\"", share.getStringExtra(Intent.EXTRA_TEXT));
        // The shared stream is a content URI, read back through the content resolver; this works
        // because setUp cleared FileProvider's cached roots.
        try (InputStream in = a.getContentResolver().openInputStream(share.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertEquals(60, BitmapFactory.decodeStream(in).getHeight());
        }
        // Tapping the large picture hands it to a viewer with ACTION_VIEW.
        a.findViewById(R.id.imageView107).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());

        // Back to the grid: the reminder is over ten days old, so the rate prompt shows.
        Dialog before = ShadowDialog.getLatestDialog();
        a.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        // A dialog different from the one shown before proves that going back showed a new one.
        assertNotSame(before, rate);
        // The negative button is remind-later: it rewrites RemindLater.txt with today's date.
        press(rate, BUTTON_NEGATIVE);
        assertArrayEquals(DateFunctions.ConvertFromCalendarToMassivDate(Calendar.getInstance()), read(remindLater));
    }

    @Test
    public void trophyCard() throws Exception {
        // One folder per catalogue gives each selection dialog exactly one choice, so choose(0,
        // ...) always picks these names.
        for (String d : new String[]{"Fishes/Щука", "Basins/Волга", "Tackles/Спиннинг", "Baits/Воблер", "Groundbaits/Манка", "Snaps/Поводок", "Fishings/2024_05_01"})
            new File(ext, d).mkdirs();
        // Date.txt holds day, month and year, in that order.
        IOfunctions.TryWriteMassivToFileHundredTimes(new String[]{"01", "05", "2024"}, ext + "/Fishings/2024_05_01/Date.txt");

        TropheysActivity a = Robolectric.buildActivity(TropheysActivity.class).setup().get();
        // Opening the card creates exactly one trophy folder, which t then points at.
        String[] trophies = new File(ext, "Trophies").list((f, n) -> new File(f, n).isDirectory());
        assertEquals(1, trophies.length);
        String t = ext + "/Trophies/" + trophies[0];

        a.findViewById(R.id.textView88).performClick();
        choose(0, BUTTON_POSITIVE);
        assertEquals("Щука", ((TextView) a.findViewById(R.id.textView88)).getText().toString());
        a.findViewById(R.id.textView90).performClick();   // length on top of weight
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The last shown dialog is the top one, length; the one before it is weight.
        type(shown.get(shown.size() - 1), "55");
        type(shown.get(shown.size() - 2), "1500");
        assertArrayEquals(new String[]{"55"}, read(t + "/Length.txt"));
        assertArrayEquals(new String[]{"1500"}, read(t + "/Weight.txt"));
        a.findViewById(R.id.textView99).performClick();   // tackle on top of baits, groundbaits, snaps
        shown = ShadowDialog.getShownDialogs();
        // The four list dialogs are answered from the top down, each with its first item: tackle,
        // then the lower three.
        for (int i = 1; i <= 4; i++) {
            AlertDialog d = (AlertDialog) shown.get(shown.size() - i);
            d.getListView().performItemClick(null, 0, 0);
            press(d, BUTTON_POSITIVE);
        }
        // Only tackle and snap are read from files; bait and groundbait are checked through the
        // share text below.
        assertArrayEquals(new String[]{"Спиннинг"}, read(t + "/Tackle.txt"));
        assertArrayEquals(new String[]{"Поводок"}, read(t + "/Snap.txt"));
        a.findViewById(R.id.textView97).performClick();
        choose(0, BUTTON_POSITIVE);
        assertArrayEquals(new String[]{"Волга"}, read(t + "/Basin.txt"));

        // The basin has no map yet: the dialog creates one and opens it.
        a.findViewById(R.id.textView100).performClick();
        // With no map for the basin, the positive button creates one and opens it under "Selected
        // Map".
        press(ShadowDialog.getLatestDialog(), BUTTON_POSITIVE);
        assertEquals("Волга", shadowOf(a).getNextStartedActivity().getStringExtra("Selected Map"));
        // A point folder under the basin's map gives the place dialog one choice the second time.
        new File(ext, "Maps/Волга/Points/Яма").mkdirs();
        a.findViewById(R.id.textView100).performClick();
        choose(0, BUTTON_POSITIVE);
        assertArrayEquals(new String[]{"Яма"}, read(t + "/Place.txt"));

        // Linking to the fishing writes the trophy's folder name into that fishing's Trophies.txt.
        a.findViewById(R.id.textView210).performClick();
        choose(0, BUTTON_POSITIVE);
        assertArrayEquals(new String[]{trophies[0]}, read(ext + "/Fishings/2024_05_01/Trophies.txt"));
        a.findViewById(R.id.textView211).performClick();
        // The link view opens the linked fishing by its folder name.
        assertEquals("2024_05_01", shadowOf(a).getNextStartedActivity().getStringExtra("Selected Fishing"));
        a.onOptionsItemSelected(menuItem(a.getString(R.string.share)));
        // The share text lists bait and groundbait as "label value;" pairs.
        String text = shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(a.getString(R.string.bait_colon_all_lowercase) + " Воблер;"));
        assertTrue(text, text.contains(a.getString(R.string.ground_bait_colon_all_lowercase) + " Манка;"));
        // Tapping the link again and confirming unlinks: the trophy's Fishing.txt and the
        // fishing's Trophies.txt both go.
        a.findViewById(R.id.textView210).performClick();
        press(ShadowDialog.getLatestDialog(), BUTTON_POSITIVE);
        assertFalse(new File(t, "Fishing.txt").exists());
        assertFalse(new File(ext, "Fishings/2024_05_01/Trophies.txt").exists());

        // Date on top of time; the folder takes the new date and time as its name.
        a.findViewById(R.id.textView94).performClick();
        shown = ShadowDialog.getShownDialogs();
        DatePickerDialog date = (DatePickerDialog) shown.get(shown.size() - 1);
        // Months are zero-based in DatePickerDialog, so 6 is July and is stored as "07".
        date.updateDate(2023, 6, 15);
        press(date, BUTTON_POSITIVE);
        // The time dialog lies under the date dialog, one position lower in the shown list.
        TimePickerDialog time = (TimePickerDialog) shown.get(shown.size() - 2);
        time.updateTime(7, 5);
        press(time, BUTTON_POSITIVE);
        // The folder is renamed to year_month_day_hourminutesecond, here 2023_07_15_070500 with
        // seconds 00, and CurrentTrophy.txt follows it.
        assertArrayEquals(new String[]{"2023_07_15_070500"}, read(ext + "/Trophies/CurrentTrophy.txt"));
        assertArrayEquals(new String[]{"15", "07", "2023"}, read(ext + "/Trophies/2023_07_15_070500/Date.txt"));
        // Time.txt holds hours and minutes, both zero-padded.
        assertArrayEquals(new String[]{"07", "05"}, read(ext + "/Trophies/2023_07_15_070500/Time.txt"));
    }

    @Test
    public void trophyPhotoAddDeleteBrowseAndList() throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ActivityController<TropheysActivity> card = Robolectric.buildActivity(TropheysActivity.class).setup();
        TropheysActivity a = card.get();
        // The trophy made on opening is found through CurrentTrophy.txt, which holds its folder
        // name.
        String first = ext + "/Trophies/" + IOfunctions.TryReadStringFromFileHundredTimesString(ext + "/Trophies/CurrentTrophy.txt");

        a.findViewById(R.id.imageView44).performClick();
        IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
        camera(a, shot.intent);
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
        String photo = a.photoPath;
        assertArrayEquals(new String[]{photo}, read(first + "/Photo.txt"));
        waitFor(() -> new File(pics, "R350_" + new File(photo).getName()).exists());
        a.findViewById(R.id.imageView68).performClick();
        press(ShadowDialog.getLatestDialog(), BUTTON_POSITIVE);
        // The file on disk becomes 60 wide, so the confirmed turn rewrites the 30x60 picture
        // itself; it is polled because that happens later.
        waitFor(() -> BitmapFactory.decodeFile(photo) != null && BitmapFactory.decodeFile(photo).getWidth() == 60);
        // Menu items here are matched by their localized title strings.
        a.onOptionsItemSelected(menuItem(a.getString(R.string.delete_photo)));
        press(ShadowDialog.getLatestDialog(), BUTTON_POSITIVE);
        assertFalse(new File(first, "Photo.txt").exists());
        assertFalse(new File(photo).exists());
        a.findViewById(R.id.imageView92).performClick();
        receivePicture(a);
        String uploaded = read(first + "/Photo.txt")[0];
        // Gallery pictures are copied into pics under an UPL_ name.
        assertTrue(uploaded.startsWith(pics + "/UPL_"));
        waitFor(() -> new File(pics, "R350_" + new File(uploaded).getName()).exists());
        // A picture removed elsewhere takes its Photo.txt with it.
        new File(uploaded).delete();
        // On resume the card notices the missing picture.
        card.pause().resume();
        assertFalse(new File(first, "Photo.txt").exists());

        // A second trophy comes first; next goes to the first one, and the list picks a trophy.
        a.onOptionsItemSelected(menuItem(a.getString(R.string.add)));
        // The added trophy is shown as 1 of 2, so the new one comes first.
        assertEquals("1 " + a.getString(R.string.of_lowercase) + " 2", ((TextView) a.findViewById(R.id.textView95)).getText().toString());
        a.findViewById(R.id.imageView43).performClick();
        // Going forward reaches the first trophy, and CurrentTrophy.txt follows the move.
        assertEquals(first, ext + "/Trophies/" + read(ext + "/Trophies/CurrentTrophy.txt")[0]);
        a.findViewById(R.id.imageView42).performClick();
        // Going back returns to the new trophy, whose folder name is kept as second.
        String second = read(ext + "/Trophies/CurrentTrophy.txt")[0];
        TrophiesListActivity list = Robolectric.buildActivity(TrophiesListActivity.class).setup().get();
        RecyclerView grid = list.findViewById(R.id.TrophiesRecyclerView);
        // Row 1 is the first trophy; tapping it makes it current and closes the list.
        layout(grid).getChildAt(1).findViewById(R.id.trophyCardview).performClick();
        assertEquals(first, ext + "/Trophies/" + read(ext + "/Trophies/CurrentTrophy.txt")[0]);
        assertTrue(list.isFinishing());

        card.pause().resume();
        a.onOptionsItemSelected(menuItem(a.getString(R.string.delete_trophy)));
        press(ShadowDialog.getLatestDialog(), BUTTON_POSITIVE);
        // Deleting the current trophy, the first one, leaves only the second folder.
        assertArrayEquals(new String[]{second}, new File(ext, "Trophies").list((f, n) -> new File(f, n).isDirectory()));
    }

    /***** Helpers *****/

    static void idle() {
        // Runs every task queued on the main looper now, so UI work posted by a click is done
        // before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Both dialog families are handled: DatePickerDialog and TimePickerDialog extend the framework
     * AlertDialog, the app's own dialogs the androidx one; any other dialog type fails the cast.
     */
    static void press(Dialog dialog, int button) {
        if (dialog instanceof AlertDialog) ((AlertDialog) dialog).getButton(button).performClick();
        else ((android.app.AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    /** Taps item i of the latest list dialog, then a button. */
    static void choose(int i, int button) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position and id are passed as the same value, i.
        d.getListView().performItemClick(null, i, i);
        press(d, button);
    }

    /**
     * Fills the shared input_text field and confirms, so it only fits dialogs built on that
     * layout.
     */
    static void type(Dialog d, String text) {
        ((EditText) d.findViewById(R.id.input_text)).setText(text);
        press(d, BUTTON_POSITIVE);
    }

    /**
     * Only the title is set, so this item suits handlers that look at the title; its id stays the
     * default.
     */
    static RoboMenuItem menuItem(String title) {
        RoboMenuItem item = new RoboMenuItem();
        item.setTitle(title);
        return item;
    }

    /** Types a name into the list's "new item" dialog and returns the latest toast. */
    static String newItem(Activity a, int menuId, String name) {
        // Unlike menuItem, this clicks the real menu item by its resource id.
        shadowOf(a).clickMenuItem(menuId);
        type(ShadowDialog.getLatestDialog(), name);
        // The toast is read after the dialog is confirmed, so for a valid name any older toast may
        // be returned, which the callers then ignore.
        return ShadowToast.getTextOfLatestToast();
    }

    static RecyclerView layout(RecyclerView list) {
        idle();
        // A fixed 480x800 size lets the recycler view create its visible rows; only those exist as
        // children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    static View firstRow(RecyclerView list) {
        // Gives null when the list has no rows.
        return layout(list).getChildAt(0);
    }

    static String[] read(String file) {
        // Returns the file's lines as an array of strings.
        return IOfunctions.TryReadMassivFromFileHundredTimesStringM(file);
    }

    /** Writes a 30x60 JPEG of noise (over 1000 bytes, as the resize task waits for). */
    static String jpeg(String path) {
        // All expected sizes in the tests, such as width 60 after a turn, come from these 30x60
        // pictures.
        FishingJobsTest.jpeg(new File(path), 30, 60);
        return path;
    }

    /** The camera app: writes its picture to the EXTRA_OUTPUT address through the content resolver. */
    static void camera(Activity a, Intent shot) throws Exception {
        // Writes through the content resolver to the URI the activity placed in EXTRA_OUTPUT, so
        // the picture lands where the activity expects it.
        try (OutputStream out = a.getContentResolver().openOutputStream(shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) { FishingJobsTest.jpeg(out, 30, 60); }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times with 50 ms sleeps plus an idle each time, roughly ten seconds,
        // then fails the test if the condition is still false.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) { Thread.sleep(50); idle(); }
        assertTrue(done.getAsBoolean());
    }

    /** Answers the gallery chooser the activity started with a picture. */
    static void receivePicture(Activity a) throws Exception {
        // Takes the chooser intent the click started, then answers it with a URI whose stream
        // gives a fresh 30x60 JPEG.
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        File source = new File(a.getCacheDir(), "picked.jpg");
        jpeg(source.getPath());
        Uri uri = Uri.parse("content://gallery/picked.jpg");
        // The registered stream can be read only once, which is enough for one copy.
        shadowOf(a.getContentResolver()).registerInputStream(uri, new FileInputStream(source));
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Uploads a picture into the editor; returns its path once its R350_ copy exists. */
    String upload(CatalogueItemActivity a) throws Exception {
        a.findViewById(R.id.imageViewUploadPhoto).performClick();
        receivePicture(a);
        // The uploaded picture is the one at the editor's current photo index.
        String photo = a.photoPaths[a.indexOfSelectedPhoto];
        waitFor(() -> new File(pics, "R350_" + new File(photo).getName()).exists());
        return photo;
    }

    /** Takes a picture with the camera into the editor; returns its path once its R350_ copy exists. */
    String takePhoto(CatalogueItemActivity a) throws Exception {
        a.findViewById(R.id.imageViewTakePhoto).performClick();
        IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
        camera(a, shot.intent);
        // photoPath is read before the result arrives, as it is already set when the camera is
        // started; the picture was written there by camera().
        String photo = a.photoPath;
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> new File(pics, "R350_" + new File(photo).getName()).exists());
        return photo;
    }
}
