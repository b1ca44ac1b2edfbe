package maksim.kolosov.fishersnotepad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SitesActivityTest {

    static void answer(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_text)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addsASiteFromTheMenuAndListsIt() {
        SitesActivity activity = Robolectric.setupActivity(SitesActivity.class);
        RoboMenuItem add = new RoboMenuItem();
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
}
