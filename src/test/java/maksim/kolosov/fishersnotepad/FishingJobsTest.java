/*
 * Robolectric tests that drive the fishing screens through their own views, dialogs and menus,
 * then check the files those screens write under the app's external files folder. The helpers come
 * in layers. write and fishing lay out folders before a screen opens, and lines and exists read
 * back what the screen wrote. start, tapRow, dialog, choose and input stand in for the user. idle
 * runs the paused main looper, which is where AsyncTask results and dialog callbacks land. Each
 * test builds its own files, and setUp clears the FileProvider root cache so no test sees another
 * test's folders.
 */
package maksim.kolosov.fishersnotepad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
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
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * The jobs of the fishings area, run from their screens as the app opens them, on the files the
 * screens write under getExternalFilesDir(null).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FishingJobsTest
{
    /**
     * Root for every relative path the helpers take; setUp sets it to the app's
     * getExternalFilesDir(null) before each test.
     */
    File ext;

    @Before
    public void setUp()
    {
        // Each run of setUp asks the freshly built application for the folder, so paths from a
        // previous test are not reused.
        ext = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // AsyncTasks run on the calling thread; their results arrive with the next idle.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        forgetFileProviderRoots();
    }

    /** FileProvider keeps the roots it found in a static cache, and each test has its own folders. */
    static void forgetFileProviderRoots()
    {
        // Reflection reaches the private static cache; if the field is missing or cannot be read,
        // setUp fails with a RuntimeException rather than letting tests run on stale roots.
        try { Field cache = FileProvider.class.getDeclaredField("sCache"); cache.setAccessible(true); ((Map<?, ?>) cache.get(null)).clear(); }
        catch (Exception e) { throw new RuntimeException(e); }
    }

    // ---------- helpers ----------

    File write(String path, String... lines)
    {
        // Paths are relative to ext, so write("Fishings/x/Name.txt", "a", "b") creates Fishings/x
        // first if needed.
        File f = new File(ext, path);
        f.getParentFile().mkdirs();
        // Lines are joined with "\n" and the file ends with a newline, so the example above writes
        // "a\nb\n" as UTF-8, replacing any earlier content.
        try { Files.write(f.toPath(), (String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8)); }
        catch (Exception e) { throw new RuntimeException(e); }
        return f;
    }

    String[] lines(String path)
    {
        // Reads through the app's own reader, so the assertions compare lines exactly as the
        // screens themselves would read them back.
        return IOfunctions.ReadMassivFromFile(new File(ext, path).getPath());
    }

    boolean exists(String path) { return new File(ext, path).exists(); }

    /**
     * Runs every task queued on the main looper; without this, AsyncTask results, posted list
     * refreshes and dialog callbacks would not have happened yet when the next assertion runs.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    <T extends Activity> T start(Class<T> c, String extraKey, String extra)
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), c);
        // A null key starts the screen with a bare intent, as the list screens are opened.
        if (extraKey != null) intent.putExtra(extraKey, extra);
        // setup() takes the activity through create, start and resume, so its views are inflated
        // and filled before the test touches them.
        T a = Robolectric.buildActivity(c, intent).setup().get();
        idle();
        return a;
    }

    FishingActivity openFishing(String folder) { return start(FishingActivity.class, "Selected Fishing", folder); }

    /**
     * Rows of the fishing editor are looked up by their view tag, such as "Date" or "Catch", not
     * by position, so the tests hold whatever order the rows take.
     */
    static void tapRow(FishingActivity a, String key)
    {
        a.findViewById(R.id.LLfishingCharacteristics).findViewWithTag(key).performClick();
        idle();
    }

    static String rowText(FishingActivity a, String key)
    {
        View row = a.findViewById(R.id.LLfishingCharacteristics).findViewWithTag(key);
        // The value text is the row's second child; a row without one or whose second child is not
        // a TextView would fail the cast.
        return ((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString();
    }

    /** The dialog shown last but n. */
    static Dialog dialog(int n)
    {
        // ShadowDialog lists dialogs in the order shown, so n = 0 gives the newest and n = 1 the
        // one beneath it, as used when a row opens a minimum dialog over a maximum one.
        List<Dialog> d = ShadowDialog.getShownDialogs();
        return d.get(d.size() - 1 - n);
    }

    /** Taps the list items starting with the given texts in an AlertDialog, then one of its buttons. */
    static void choose(Dialog dialog, int button, String... items)
    {
        AlertDialog d = (AlertDialog) dialog;
        ListView list = d.getListView();
        // the dialog ticks the stored items as it binds their rows
        if (items.length > 0) layOut(list, 4000);
        // Matching is by prefix and every matching row is clicked, so choose("Дождь") on a list
        // that already ticks Дождь unticks it, which emptiedValueLosesItsFile relies on.
        for (String item : items)
            for (int i = 0; i < list.getCount(); i++)
                if (list.getItemAtPosition(i).toString().startsWith(item)) list.performItemClick(null, i, i);
        // The button is pressed even when no item was given, so yes() just confirms the newest
        // dialog.
        d.getButton(button).performClick();
        idle();
    }

    /**
     * Shorthand for ticking items in the newest dialog and confirming it with the positive button.
     */
    static void choose(String... items) { choose(dialog(0), DialogInterface.BUTTON_POSITIVE, items); }

    static void yes() { choose(dialog(0), DialogInterface.BUTTON_POSITIVE); }

    static <V extends View> V layOut(V v, int height)
    {
        // Width is fixed at 480 and height capped at the given value, so a list or RecyclerView
        // lays out as many rows as fit, and getChildAt(0) returns a real row.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 480, v.getMeasuredHeight());
        return v;
    }

    static void input(String text)
    {
        // Expects the newest dialog to contain an EditText with id input_text; the text replaces
        // whatever the dialog prefilled before the positive button is pressed.
        AlertDialog d = (AlertDialog) dialog(0);
        ((EditText) d.findViewById(R.id.input_text)).setText(text);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A JPEG big enough for AsyncTaskModifyPicture to take it as written. */
    static void jpeg(File f, int w, int h)
    {
        // Parent folders are created first so a photo can be placed in a folder that does not
        // exist yet, such as Pictures.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) { jpeg(out, w, h); }
        catch (Exception e) { throw new RuntimeException(e); }
    }

    static void jpeg(OutputStream out, int w, int h)
    {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Each pixel gets a color from its coordinates, so the picture is not one flat color and
        // the JPEG does not compress down to a few bytes.
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) b.setPixel(x, y, Color.rgb(x * 7 % 256, y * 5 % 256, (x * y) % 256));
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }

    /**
     * Decodes the whole file just to read its width; turning a 400 by 300 photo must give 300.
     */
    static int width(String path) { return BitmapFactory.decodeFile(path).getWidth(); }

    RecyclerView fishingCards(FishingsVer2Activity a)
    {
        // The card list is the first child of the container the list screen fills; laying it out
        // with a height of 4000 gives enough room for the cards the tests add.
        return layOut((RecyclerView) ((ViewGroup) a.findViewById(R.id.container)).getChildAt(0), 4000);
    }

    static String text(View parent, int id) { return ((TextView) parent.findViewById(id)).getText().toString(); }

    /**
     * Writes a fishing folder whose Date.txt is taken from the name, so the name must start with a
     * yyyy_MM_dd date.
     */
    void fishing(String folder, String... more)
    {
        // The first ten characters are split on underscores, so "2024_05_07" gives day "07", month
        // "05" and year "2024", written in that order, and a suffix such as " (1)" is ignored.
        String[] d = folder.substring(0, 10).split("_");
        write("Fishings/" + folder + "/Date.txt", d[2], d[1], d[0]);
        // The extra arguments come in pairs of file name and content, and the content is split on
        // newlines into lines; an odd count would run past the end of the array.
        for (int i = 0; i < more.length; i += 2) write("Fishings/" + folder + "/" + more[i], more[i + 1].split("\n"));
    }

    /** A nibble interval of the pike, as NibbleInterval.save writes it. */
    void interval(String folder, String id, String nibble)
    {
        // The interval takes its dates from the fishing's Date.txt, so fishing must be called for
        // the folder first.
        String d = "Fishings/" + folder + "/NibbleIntervals/" + id + "/";
        String[] date = lines("Fishings/" + folder + "/Date.txt");
        write(d + "StartDate.txt", date); write(d + "EndDate.txt", date);
        write(d + "StartTime.txt", "06", "00"); write(d + "EndTime.txt", "07", "00");
        write(d + "Fishes.txt", "Щука"); write(d + "Nibble.txt", nibble);
    }

    // ---------- the fishings list ----------

    @Test
    public void fishingsListShowsCardsAndFiltersByBasin()
    {
        // Four photos plus the R350_ copy of the first give the card a grid and a count of the
        // photos beyond those it shows.
        File pictures = new File(ext, "Pictures");
        String[] photos = new String[4];
        for (int i = 0; i < 4; i++) { photos[i] = new File(pictures, "p" + i + ".jpg").getPath(); jpeg(new File(photos[i]), 40, 30); }
        jpeg(new File(pictures, "R350_p0.jpg"), 40, 30);
        fishing("2024_06_01", "Name.txt", "Утро", "Basin.txt", "Озеро", "Places.txt", "Мыс", "Catch.txt", "Окунь 3",
                "Company.txt", "Иван", "Trophies.txt", "T1", "Photo.txt", String.join("\n", photos));
        // Trophies.txt in the fishing holds the folder name T1, and the card builds its trophy
        // line from that folder's fish, length and weight.
        write("Trophies/T1/Fish.txt", "Щука"); write("Trophies/T1/Length.txt", "80"); write("Trophies/T1/Weight.txt", "3000");
        fishing("2024_05_07", "Basin.txt", "Река");
        new File(ext, "Basins/Озеро").mkdirs(); new File(ext, "Basins/Река").mkdirs();

        // Basins/Озеро and Basins/Река exist so the filter dialog has both basins to offer.
        FishingsVer2Activity a = start(FishingsVer2Activity.class, null, null);
        RecyclerView rv = fishingCards(a);
        assertEquals(2, rv.getAdapter().getItemCount());
        // The first card is the 2024_06_01 fishing, the later of the two dates.
        View card = rv.getChildAt(0);
        assertTrue(text(card, R.id.textView317).endsWith("Озеро\nУтро"));
        assertEquals("Мыс", text(card, R.id.textView327));
        assertEquals("Окунь 3", text(card, R.id.textView328));
        assertEquals("Иван", text(card, R.id.textView111));
        assertEquals("Щука 80 см, 3000 г", text(card, R.id.textView455));
        assertEquals("+ 1 фото", text(card, R.id.textView319));
        assertEquals(View.VISIBLE, card.findViewById(R.id.cardGrid).getVisibility());

        // This tap opens the filter panel; the next tap on textView330 opens the basin choice, and
        // textView325 applies it.
        a.findViewById(R.id.textView324).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.LLfilterRivers).getVisibility());
        a.findViewById(R.id.textView330).performClick();
        idle();
        choose("Река");
        a.findViewById(R.id.textView325).performClick();
        idle();
        rv = fishingCards(a);
        // Only the fishing whose Basin.txt holds Река is left after the filter.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertTrue(text(rv.getChildAt(0), R.id.textView317).endsWith("Река"));
    }

    /** With a single fishing the list's range starts at its date, not two weeks ago. */
    @Test
    public void aSingleOldFishingIsListed()
    {
        // A fishing years old is still listed when it is the only one.
        fishing("2020_03_01");
        assertEquals(1, fishingCards(start(FishingsVer2Activity.class, null, null)).getAdapter().getItemCount());
    }

    /** Turning the screen keeps one list, with its dates, and opens nothing over it. */
    @Test
    public void turningTheFishingsListKeepsOneListAndOpensNothing()
    {
        fishing("2020_03_01");
        // Built with no intent extras, as the launcher would open it.
        ActivityController<FishingsVer2Activity> screen = Robolectric.buildActivity(FishingsVer2Activity.class).setup();
        // recreate takes the activity down and builds it again with its saved state, as turning
        // the screen does.
        screen.recreate();
        idle();
        // More than one fragment here would mean the list was added again on top of the restored
        // one.
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
        assertEquals(1, fishingCards(screen.get()).getAdapter().getItemCount());
        // A null here means the recreated screen started no other activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // ---------- add a fishing ----------

    @Test
    public void addFishingFromTheMenuMakesItsFolderAndOpensItsEditor()
    {
        FishingsVer2Activity a = start(FishingsVer2Activity.class, null, null);
        // Menu item 0 adds a fishing for today.
        a.onOptionsItemSelected(shadowOf(a).getOptionsMenu().getItem(0));

        Calendar now = Calendar.getInstance();
        // The folder is named by today's date in yyyy_MM_dd form, so running the test twice on one
        // day expects the same folder.
        String today = new SimpleDateFormat("yyyy_MM_dd").format(now.getTime());
        assertArrayEquals(DateFunctions.ConvertFromCalendarToMassivDate(now), lines("Fishings/" + today + "/Date.txt"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FishingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(today, next.getStringExtra("Selected Fishing"));
        FishingActivity f = Robolectric.buildActivity(FishingActivity.class, next).setup().get();
        // Element 2 of the converted date, the position the fishing helper writes the year in,
        // must be the third space-separated word of the Date row.
        assertEquals(DateFunctions.ConvertFromCalendarToMassivDate(now)[2], rowText(f, "Date").split(" ")[2]);
    }

    // ---------- the fishing editor ----------

    @Test
    public void editorWritesWhatTheCardShows()
    {
        fishing("2024_05_07");
        new File(ext, "Basins/Озеро").mkdirs();
        new File(ext, "Maps/Озеро/Points/Мыс").mkdirs();
        new File(ext, "Maps/Озеро/Points/Бухта").mkdirs();
        FishingActivity a = openFishing("2024_05_07");
        // With no FishingCharacteristics.txt in the settings, the editor shows its full set of 31
        // rows.
        assertEquals(31, ((ViewGroup) a.findViewById(R.id.LLfishingCharacteristics)).getChildCount());

        tapRow(a, "Fishing name");
        input("Утро");
        tapRow(a, "Basin");
        choose("Озеро");
        tapRow(a, "Places");
        // Places come from the point folders of the chosen basin's map, so the Basin row must be
        // set first.
        choose("Мыс", "Бухта");
        tapRow(a, "Catch");
        input("Окунь 3\nЩука 1");
        // Places.txt lists Бухта before Мыс although Мыс was ticked first.
        assertArrayEquals(new String[]{"Бухта", "Мыс"}, lines("Fishings/2024_05_07/Places.txt"));
        assertEquals("Окунь 3\nЩука 1", rowText(a, "Catch"));

        // A fresh list screen reads the files again, so the card shows what the editor wrote,
        // places and catch lines joined with newlines.
        View card = fishingCards(start(FishingsVer2Activity.class, null, null)).getChildAt(0);
        assertTrue(text(card, R.id.textView317).endsWith("   Озеро\nУтро"));
        assertEquals("Бухта\nМыс", text(card, R.id.textView327));
        assertEquals("Окунь 3\nЩука 1", text(card, R.id.textView328));
    }

    @Test
    public void conditionEditorsFeedTheCalendar()
    {
        fishing("2024_05_07", "Basin.txt", "Озеро");
        // The nibble interval lists Щука, which lets the calendar item below count this fishing
        // for that fish.
        interval("2024_05_07", "1", "Отличный");
        FishingActivity a = openFishing("2024_05_07");

        tapRow(a, "Weather");
        choose("Дождь", "Туман");
        tapRow(a, "Air temperature");
        // The Air temperature row shows two dialogs; the earlier one is kept before the newer one
        // is answered.
        Dialog max = dialog(1);
        // The minimum is answered first, -3, then the maximum, 5.
        choose(dialog(0), DialogInterface.BUTTON_POSITIVE, "-3");
        choose(max, DialogInterface.BUTTON_POSITIVE, "5");

        // Weather.txt holds Туман before Дождь, whatever order the two were ticked in.
        assertArrayEquals(new String[]{"Туман", "Дождь"}, lines("Fishings/2024_05_07/Weather.txt"));
        CalendarItem item = new CalendarItem(a, 5, 1, 31, "Щука");
        assertEquals("Туман, Дождь", item.getBestWeatherEventsString());
        // The range text starts with the minimum, then the maximum with its plus sign.
        assertTrue(item.getTemperatureRange().startsWith("-3 ... +5"));
    }

    /** The pair offers the range of the settings and is stored minimum first; Clear deletes a half. */
    @Test
    public void pairKeepsMinimumFirstWithinTheSetRange()
    {
        fishing("2024_05_07");
        // The minimum and maximum settings decide which wind speeds the dialogs offer.
        write("Settings/FishingSettings/MinWindSpeed.txt", "3");
        write("Settings/FishingSettings/MaxWindSpeed.txt", "7");
        FishingActivity a = openFishing("2024_05_07");

        tapRow(a, "Wind speed");
        Dialog max = dialog(1);
        // Settings of 3 and 7 give five choices, 3 to 7 inclusive.
        assertEquals(5, ((AlertDialog) dialog(0)).getListView().getCount());
        choose(dialog(0), DialogInterface.BUTTON_POSITIVE, "6");
        // The minimum dialog got 6 and the maximum dialog got 4, yet WindSpeed1 holds 4 and
        // WindSpeed2 holds 6, because the pair is stored smallest first.
        choose(max, DialogInterface.BUTTON_POSITIVE, "4");
        assertArrayEquals(new String[]{"4"}, lines("Fishings/2024_05_07/WindSpeed1.txt"));
        assertArrayEquals(new String[]{"6"}, lines("Fishings/2024_05_07/WindSpeed2.txt"));
        assertEquals("4 - 6", rowText(a, "Wind speed"));

        tapRow(a, "Wind speed");
        // The negative button is Clear; the pair's lower file is gone after it.
        choose(dialog(0), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(exists("Fishings/2024_05_07/WindSpeed1.txt"));
    }

    @Test
    public void emptiedValueLosesItsFile()
    {
        fishing("2024_05_07", "Name.txt", "Утро", "Weather.txt", "Дождь");
        FishingActivity a = openFishing("2024_05_07");

        tapRow(a, "Fishing name");
        // A single space counts as empty, so Name.txt is deleted and the row shows "не указано"
        // instead of a blank.
        input(" ");
        tapRow(a, "Weather");
        // Дождь is already ticked from Weather.txt, so tapping it again leaves nothing ticked and
        // Weather.txt is removed.
        choose("Дождь");
        assertFalse(exists("Fishings/2024_05_07/Name.txt"));
        assertFalse(exists("Fishings/2024_05_07/Weather.txt"));
        assertEquals("не указано", rowText(a, "Fishing name"));
    }

    @Test
    public void rowsFollowTheChosenCharacteristics()
    {
        fishing("2024_05_07");
        // The settings file lists Basin before Date, but the rows come out Date first, so order
        // follows the editor's own sequence and only the selection comes from the file.
        write("Settings/FishingSettings/FishingCharacteristics.txt", "Basin", "Date");
        ViewGroup rows = openFishing("2024_05_07").findViewById(R.id.LLfishingCharacteristics);
        assertEquals(2, rows.getChildCount());
        assertEquals("Date", rows.getChildAt(0).getTag());
        assertEquals("Basin", rows.getChildAt(1).getTag());
    }

    @Test
    public void newDateRenamesTheFolderAndItsLinks()
    {
        fishing("2024_05_07");
        // A folder for 2024_06_01 already exists, so moving 2024_05_07 to that date gives the name
        // "2024_06_01 (1)".
        fishing("2024_06_01");
        write("Trophies/T1/Fishing.txt", "2024_05_07");
        write("Notes/20240507_120000/Fishing.txt", "2024_05_07");
        write("Tracks/1/Fishing.txt", "2024_05_07");
        write("Notes/20230101_120000/Fishing.txt", "2023_01_01");
        FishingActivity a = openFishing("2024_05_07");

        for (int i = 0; i < 2; i++)    // the second time the name already starts with the date
        {
            tapRow(a, "Date");
            DatePickerDialog d = (DatePickerDialog) dialog(0);
            // DatePickerDialog months count from 0, so 5 here is June and Date.txt becomes 01, 06,
            // 2024.
            d.updateDate(2024, 5, 1);
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // Choosing the same date again keeps "2024_06_01 (1)" instead of adding another
            // suffix.
            assertEquals("2024_06_01 (1)", a.fishing);
        }
        assertFalse(exists("Fishings/2024_05_07"));
        assertArrayEquals(new String[]{"01", "06", "2024"}, lines("Fishings/2024_06_01 (1)/Date.txt"));
        // Every Fishing.txt link that pointed at the old folder now names the new one.
        for (String link : new String[]{"Trophies/T1", "Notes/20240507_120000", "Tracks/1"})
            assertArrayEquals(new String[]{"2024_06_01 (1)"}, lines(link + "/Fishing.txt"));
        // A note that linked another fishing keeps its link.
        assertArrayEquals(new String[]{"2023_01_01"}, lines("Notes/20230101_120000/Fishing.txt"));
    }

    /**
     * A photo strip: take a photo (its R350_ copy made), turn it, upload a second one, go back to
     * the first, delete it.
     */
    void photoStrip(Activity a, String folder, int camera, int upload, int turn, int previous, int delete) throws Exception
    {
        // The camera tap asks for a picture by an activity started for result with an output Uri
        // in EXTRA_OUTPUT.
        a.findViewById(camera).performClick();
        // The path the screen set aside for the shot, read from its photoPath field before the
        // result comes back.
        String taken = (String) a.getClass().getDeclaredField("photoPath").get(a);
        Intent shot = shadowOf(a).getNextStartedActivityForResult().intent;
        // The test plays the camera, writing a 400 by 300 JPEG into the Uri the screen handed out.
        try (OutputStream out = a.getContentResolver().openOutputStream(shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) { jpeg(out, 400, 300); }
        shadowOf(a).receiveResult(shot, Activity.RESULT_OK, null);
        idle();
        // The R350_ copy's path is derived from the photo's own path by the app's helper, so the
        // test can check it exists and later that it is gone.
        String r350 = Functions.GetPathToR350Picture(taken);
        assertArrayEquals(new String[]{taken}, lines(folder + "/Photo.txt"));
        assertTrue(new File(r350).exists());

        // Turning asks for confirmation; after yes, both the photo and its copy are 300 wide,
        // turned a quarter.
        a.findViewById(turn).performClick();
        yes();
        assertEquals(300, width(taken));
        assertEquals(300, width(r350));

        // A file in the cache folder stands in for a picture picked from the gallery; its Uri is
        // the result's data.
        File picked = new File(a.getCacheDir(), "picked.jpg");
        jpeg(picked, 40, 30);
        a.findViewById(upload).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        String[] both = lines(folder + "/Photo.txt");
        assertEquals(2, both.length);
        // An uploaded picture is stored under a name starting with UPL_, and the strip selects it,
        // index 1.
        assertTrue(new File(both[1]).getName().startsWith("UPL_"));
        assertArrayEquals(new String[]{"1"}, lines(folder + "/SelectedPhotoIndex.txt"));

        // Going back moves the selection to index 0, the photo taken first.
        a.findViewById(previous).performClick();
        idle();
        assertArrayEquals(new String[]{"0"}, lines(folder + "/SelectedPhotoIndex.txt"));
        // Deleting after yes removes the selected photo and its R350_ copy from disk and from
        // Photo.txt, leaving only the uploaded one.
        a.findViewById(delete).performClick();
        yes();
        assertArrayEquals(new String[]{both[1]}, lines(folder + "/Photo.txt"));
        assertFalse(new File(taken).exists());
        assertFalse(new File(r350).exists());
    }

    @Test
    public void fishingPhotos() throws Exception
    {
        fishing("2024_05_07");
        // The fishing editor's ids for camera, upload, turn, previous and delete, in the order
        // photoStrip takes them.
        photoStrip(openFishing("2024_05_07"), "Fishings/2024_05_07", R.id.imageViewFishingCamera, R.id.imageViewFishingUpload,
                R.id.imageViewFishingTurnRight, R.id.imageViewFishingPrevious, R.id.imageViewFishingDeletePhoto);
    }

    @Test
    public void aPhotoTakenWhileTheScreenWasMadeAnewJoinsTheOthers() throws Exception
    {
        File photo = new File(ext, "Pictures/p.jpg");
        jpeg(photo, 40, 30);
        // The fishing already has one photo before the camera is used.
        fishing("2024_05_07", "Photo.txt", photo.getPath());
        ActivityController<FishingActivity> screen = Robolectric.buildActivity(FishingActivity.class,
                new Intent().putExtra("Selected Fishing", "2024_05_07")).setup();
        screen.get().findViewById(R.id.imageViewFishingCamera).performClick();
        Intent shot = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        try (OutputStream out = screen.get().getContentResolver().openOutputStream(shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) { jpeg(out, 40, 30); }
        // The old screen is stopped and its state saved while the camera would be in front, then
        // destroyed.
        screen.pause().stop();   // the camera is in front, and the system makes the screen anew
        Bundle saved = new Bundle();
        screen.saveInstanceState(saved).destroy();
        // The new screen is made from the saved Bundle, as the system does when it rebuilds an
        // activity in the background.
        screen = Robolectric.buildActivity(FishingActivity.class, new Intent().putExtra("Selected Fishing", "2024_05_07")).create(saved).start();
        // The result arrives at the new screen with no data, as a camera writing to EXTRA_OUTPUT
        // sends it, and the screen never handled the camera tap itself.
        shadowOf(screen.get()).callOnActivityResult(FishingActivity.REQUEST_TAKE_PHOTO, Activity.RESULT_OK, null);
        screen.resume();
        idle();
        // The new shot is added to the existing photo, giving two entries.
        assertEquals(2, lines("Fishings/2024_05_07/Photo.txt").length);
    }

    @Test
    public void deleteFishingTakesItsPhotosAndLinks()
    {
        File photo = new File(ext, "Pictures/p.jpg");
        jpeg(photo, 40, 30);
        jpeg(new File(ext, "Pictures/R350_p.jpg"), 40, 30);
        fishing("2024_05_07", "Photo.txt", photo.getPath());
        write("Trophies/T1/Fishing.txt", "2024_05_07");
        FishingActivity a = openFishing("2024_05_07");

        // The delete menu item asks for confirmation; after yes the editor finishes.
        shadowOf(a).clickMenuItem(R.id.menu_item_delete_fishing);
        yes();
        assertTrue(a.isFinishing());
        assertFalse(exists("Fishings/2024_05_07"));
        // Deleting the fishing takes its listed photo and that photo's R350_ copy.
        assertFalse(photo.exists());
        assertFalse(exists("Pictures/R350_p.jpg"));
        // A trophy's link to the deleted fishing is removed.
        assertFalse(exists("Trophies/T1/Fishing.txt"));
    }

    @Test
    public void trophyLineOpensThatTrophy()
    {
        fishing("2024_05_07", "Trophies.txt", "20240507_101500");
        write("Trophies/20240507_101500/Date.txt", "07", "05", "2024");
        write("Trophies/20240507_101500/Fish.txt", "Щука");
        FishingActivity a = openFishing("2024_05_07");

        // Each trophy in Trophies.txt gets its own row, tagged with the trophy's folder name.
        a.findViewById(R.id.LLfishingCharacteristics).findViewWithTag("20240507_101500").performClick();
        assertEquals(TropheysActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The trophy to open is handed over in CurrentTrophy.txt, not in the intent.
        assertArrayEquals(new String[]{"20240507_101500"}, lines("Trophies/CurrentTrophy.txt"));
    }

    // ---------- nibble intervals ----------

    @Test
    public void nibbleIntervalsAddRefuseSaveAndDelete()
    {
        fishing("2024_05_07");
        new File(ext, "Fishes/Щука").mkdirs();
        // A controller is kept so the editor can be paused and resumed later, as when returning
        // from the interval screen.
        ActivityController<FishingActivity> fishing = Robolectric.buildActivity(FishingActivity.class,
                new Intent().putExtra("Selected Fishing", "2024_05_07")).setup();
        FishingActivity f = fishing.get();
        // the fishing's times become a new interval's start and end
        tapRow(f, "Time");
        // The Time row shows two dialogs; the end dialog is underneath and is answered after the
        // start.
        TimePickerDialog end = (TimePickerDialog) dialog(1), start = (TimePickerDialog) dialog(0);
        start.updateTime(6, 0);
        start.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        end.updateTime(10, 30);
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertArrayEquals(new String[]{"10", "30"}, lines("Fishings/2024_05_07/Time2.txt"));
        tapRow(f, "Nibble");
        // The intent the Nibble row started opens the interval screen, so it gets the fishing
        // folder the editor passed.
        NibbleIntervalsActivity a = Robolectric.buildActivity(NibbleIntervalsActivity.class, shadowOf(f).getNextStartedActivity()).setup().get();

        shadowOf(a).clickMenuItem(R.id.menu_item_new_nibble_interval);
        // Saving with no nibble chosen only shows a toast and writes nothing.
        a.findViewById(R.id.textView499).performClick();
        assertEquals(a.getString(R.string.nibble_is_not_selected), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.textView492).performClick();
        choose("Щука");
        a.findViewById(R.id.textView498).performClick();
        choose("Хороший");
        a.findViewById(R.id.textView499).performClick();
        idle();

        File[] intervals = new File(ext, "Fishings/2024_05_07/NibbleIntervals").listFiles();
        assertEquals(1, intervals.length);
        String interval = "Fishings/2024_05_07/NibbleIntervals/" + intervals[0].getName();
        assertArrayEquals(new String[]{"Хороший"}, lines(interval + "/Nibble.txt"));
        // The new interval's start time came from the fishing's Time row, 06:00.
        assertArrayEquals(new String[]{"06", "00"}, lines(interval + "/StartTime.txt"));
        // The interval's fish is also recorded in the fishing's Fish.txt.
        assertArrayEquals(new String[]{"Щука"}, lines("Fishings/2024_05_07/Fish.txt"));
        // Pausing and resuming the editor makes it read the intervals again, so the Nibble row
        // shows the start, end and nibble.
        fishing.pause().resume();
        assertEquals("06:00 - 10:30   Хороший", rowText(f, "Nibble"));

        // Tapping the first interval card selects it for the delete action on textView500.
        layOut((RecyclerView) a.findViewById(R.id.NibbleIntervalsRecyclerView), 800).getChildAt(0).findViewById(R.id.LLnibbleIntervalLayout).performClick();
        a.findViewById(R.id.textView500).performClick();
        idle();
        // The deletion is done once the snackbar's action is tapped.
        a.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertFalse(new File(ext, interval).exists());
    }

    // ---------- notes ----------

    @Test
    public void notesAddEditLinkOpenUnlinkAndDelete()
    {
        fishing("2024_05_07", "Name.txt", "Утро");
        ActivityController<NotesActivity> list = Robolectric.buildActivity(NotesActivity.class).setup();
        // Menu item 0 makes a new note, with default text, and opens it.
        list.get().onOptionsItemSelected(shadowOf(list.get()).getOptionsMenu().getItem(0));
        Intent next = shadowOf(list.get()).getNextStartedActivity();
        String note = "Notes/" + next.getStringExtra("Selected Note");
        assertArrayEquals(new String[]{"Текст заметки"}, lines(note + "/NoteText.txt"));

        NoteActivity a = Robolectric.buildActivity(NoteActivity.class, next).setup().get();
        ((EditText) a.findViewById(R.id.editTextNoteText)).setText("Клюёт у мыса");
        assertArrayEquals(new String[]{"Клюёт у мыса"}, lines(note + "/NoteText.txt"));
        // The list screen refreshes on resume and maps each note's text under ATTRIBUTE_NOTE_TEXT.
        list.pause().resume();
        idle();
        assertEquals("Клюёт у мыса", ((java.util.Map<?, ?>) ((ListView) list.get().findViewById(R.id.ListView3)).getItemAtPosition(0)).get("ATTRIBUTE_NOTE_TEXT"));

        a.findViewById(R.id.textView262).performClick();
        // Fishings are offered by name, but the link stores the folder name.
        choose("Утро");
        assertArrayEquals(new String[]{"2024_05_07"}, lines(note + "/Fishing.txt"));
        // With a link in place, textView261 opens that fishing in the editor.
        a.findViewById(R.id.textView261).performClick();
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(FishingActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2024_05_07", opened.getStringExtra("Selected Fishing"));
        // Tapping the link row again while linked asks whether to unlink; yes removes Fishing.txt.
        a.findViewById(R.id.textView262).performClick();
        yes();
        assertFalse(exists(note + "/Fishing.txt"));

        Menu menu = shadowOf(a).getOptionsMenu();
        // Menu item 1 deletes the note's whole folder after confirmation.
        a.onOptionsItemSelected(menu.getItem(1));
        yes();
        assertFalse(exists(note));
    }

    @Test
    public void notePhotos() throws Exception
    {
        write("Notes/20240507_120000/NoteText.txt", "Текст");
        // The note screen's own ids, in the order camera, upload, turn, previous, delete.
        photoStrip(start(NoteActivity.class, "Selected Note", "20240507_120000"), "Notes/20240507_120000",
                R.id.imageView85, R.id.imageView87, R.id.imageView86, R.id.imageView84, R.id.imageView91);
    }

    // ---------- the fish calendar ----------

    @Test
    public void calendarShowsEachFishsBestBasinWeatherAndAverageNibble()
    {
        // Six months from today is never the month the calendar opens on, so selecting it is a
        // real change and the list is built again for it.
        int month = (Calendar.getInstance().get(Calendar.MONTH) + 6) % 12;     // not the month shown on open
        String mm = String.format("%02d", month + 1);
        new File(ext, "Fishes/Щука").mkdirs();
        fishing("2024_" + mm + "_05", "Basin.txt", "Озеро", "Weather.txt", "Дождь");
        // Two intervals for Щука with different nibbles in one fishing.
        interval("2024_" + mm + "_05", "1", "Отличный");
        interval("2024_" + mm + "_05", "2", "Хороший");
        CalendarActivity a = start(CalendarActivity.class, null, null);

        ((Spinner) a.findViewById(R.id.spinner9)).setSelection(month);
        idle();
        ((Spinner) a.findViewById(R.id.spinner10)).setSelection(0);
        idle();
        View card = layOut((RecyclerView) a.findViewById(R.id.CalendarRecyclerView), 2000).getChildAt(0);
        assertEquals("Щука", text(card, R.id.textView410));
        assertTrue(text(card, R.id.textView412).contains("Озеро"));
        assertTrue(text(card, R.id.textView427).contains("Дождь"));
        // The rating is the average of the two intervals' nibbles, 4.5, checked to within 0.01.
        assertEquals(4.5f, ((RatingBar) card.findViewById(R.id.ratingBar)).getRating(), 0.01f);
    }
}
