/*
 * Robolectric tests for the sites screen, driven through its menu items, its dialogs and its list.
 * The static helpers `answer` and `menu` push the latest dialog or a titled menu item and then
 * drain the main looper, so the next assertion or dialog lookup sees settled state. `withSites`
 * writes one `Link.txt` per site before the activity is created, so the screen's list starts
 * filled. The checks read back the files on external storage, the list adapter rows and the
 * intents the activity starts.
 */
package maksim.kolosov.fishersnotepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SitesActivityTest {

    /**
     * Fills the input field of the newest dialog and confirms it, then idles the main looper so
     * that any dialog opened by the confirm is already shown when the next call looks for the
     * latest one.
     */
    static void answer(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_text)).setText(text);
        MapsKit.press(dialog, AlertDialog.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adding a site asks two questions in turn: the first `answer` gives the name, the second
     * gives the link. The link must then sit in `Sites/<name>/Link.txt`, and the list must show
     * exactly that one row.
     */
    @Test
    public void addsASiteFromTheMenuAndListsIt() {
        SitesActivity activity = Robolectric.setupActivity(SitesActivity.class);
        RoboMenuItem add = new RoboMenuItem();
        // The fake item carries only a title; no id is set on it.
        add.setTitle("Добавить сайт");
        activity.onOptionsItemSelected(add);
        answer("Погода");
        answer("http://example.org/weather");

        File link = new File(activity.getExternalFilesDir(null), "Sites/Погода/Link.txt");
        assertEquals("http://example.org/weather", IOfunctions.ReadStringFromFile(link.getPath()));
        ListView list = activity.findViewById(R.id.ListViewSites);
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Погода", ((TextView) row.findViewById(R.id.textView10)).getText().toString());
    }

    static SitesActivity withSites(String... names) throws Exception {
        for (String name : names) MapsKit.write("Sites/" + name + "/Link.txt", "http://example.org/" + name.length());
        return Robolectric.setupActivity(SitesActivity.class);
    }

    /**
     * Sends a titled fake menu item to the activity, then idles the looper so the dialog it opens
     * can be fetched.
     */
    static void menu(SitesActivity activity, String title) {
        RoboMenuItem item = new RoboMenuItem();
        item.setTitle(title);
        activity.onOptionsItemSelected(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * With no active network, a click on the row must raise the toast and start nothing. With the
     * network restored, the same click must start an `ACTION_VIEW` for the stored link.
     */
    @Test
    public void opensALinkOnlyOnline() throws Exception {
        SitesActivity activity = withSites("Клёв");
        ListView list = activity.findViewById(R.id.ListViewSites);
        ShadowConnectivityManager network = shadowOf(activity.getSystemService(ConnectivityManager.class));
        // The default network info is kept before it is cleared, so it can be put back for the
        // online half of the test.
        NetworkInfo online = activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();

        network.setActiveNetworkInfo(null);
        list.performItemClick(null, 0, 0);
        assertEquals("Чтобы открыть сайт, необходимо подключение к интернету!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        network.setActiveNetworkInfo(online);
        list.performItemClick(null, 0, 0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.org/4", view.getDataString());
    }

    @Test
    public void sharesTheChosenLink() throws Exception {
        SitesActivity activity = withSites("Клёв", "Погода");
        menu(activity, "Поделиться ссылкой");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing position 1 in the share dialog must select "Погода", as the subject assertion
        // below shows.
        dialog.getListView().performItemClick(null, 1, 1);
        MapsKit.press(dialog, AlertDialog.BUTTON_POSITIVE);

        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Погода", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://example.org/6", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deletesTheCheckedSites() throws Exception {
        // Positions 0 and 2 are checked, so "Клёв" and "Ярмарка" must lose their directories and
        // only "Погода" may stay in the list.
        SitesActivity activity = withSites("Клёв", "Погода", "Ярмарка");
        menu(activity, "Удалить некоторые сайты");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 0, 0);
        dialog.getListView().performItemClick(null, 2, 2);
        MapsKit.press(dialog, AlertDialog.BUTTON_POSITIVE);

        assertFalse(MapsKit.file("Sites/Клёв").exists());
        assertFalse(MapsKit.file("Sites/Ярмарка").exists());
        ListView list = activity.findViewById(R.id.ListViewSites);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Погода", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textView10)).getText().toString());
    }
}
