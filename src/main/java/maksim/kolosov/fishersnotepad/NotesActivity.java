/*
 * Lists every note folder under the app's external Notes directory as numbered rows, each showing
 * a formatted stamp and the text from that folder's NoteText.txt. onCreate resolves the
 * directories once, and onResume rebuilds the list every time the screen returns, so edits made in
 * NoteActivity show up. Tapping a row or the add action opens NoteActivity with the note's folder
 * name. A tap also records the row position so that, after the rebuild on return, AsyncTaskScroll
 * can bring that row back into view. Adding a note creates a timestamp-named folder seeded with
 * text before it is opened.
 */
package maksim.kolosov.fishersnotepad;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NotesActivity extends AppCompatActivity {

    String ProgramFilesDirectory, NotesDirectory, TempFilesDirectory, PicturesDirectory, FoldersNamesCheckDirectory;
    /**
     * Intent extra key for the note's folder name, used both for a tapped row and for a freshly
     * created note.
     */
    final String SELECTED_NOTE = "Selected Note";

    ListView ListView3;

    /**
     * scrollPosition and needToScroll are set by a row tap and consumed once by AsyncTaskScroll
     * after the next onResume.
     */
    int numberOfNotes = 0, scrollPosition;
    boolean needToScroll;

    /**
     * notes holds folder names in display order, and notesTexts is parallel to it by index. Both
     * start empty so the bounds check in onPostExecute works before any note has been loaded.
     */
    String[] notes = new String[0], notesTexts = new String[0];

    /**
     * One map per row, keyed by the ATTRIBUTE constants and read by sAdapter.
     */
    ArrayList<Map<String, Object>> data;
    final String ATTRIBUTE_NOTE_NUMBER = "ATTRIBUTE_NOTE_NUMBER";
    final String ATTRIBUTE_NOTE_NAME = "ATTRIBUTE_NOTE_NAME";
    final String ATTRIBUTE_NOTE_DATETIME = "ATTRIBUTE_NOTE_DATETIME";
    final String ATTRIBUTE_NOTE_TEXT = "ATTRIBUTE_NOTE_TEXT";
    SimpleAdapter sAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);

        // A freshly created screen starts with no pending scroll.
        scrollPosition = 0;
        needToScroll = false;

        setTitle("Заметки");

        ListView3 = findViewById(R.id.ListView3);

        ProgramFilesDirectory = getExternalFilesDir(null).getPath();
        // Path of the Notes folder beneath the app's external files directory. Every note lives in
        // its own subfolder here.
        NotesDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, "Notes");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Zero note folders takes the else branch, which installs an empty adapter.
        numberOfNotes = IOfunctions.NumberOfFoldersInFolder(NotesDirectory);

        if (numberOfNotes > 0) {
            notes = IOfunctions.ListOfFoldersInFolder(NotesDirectory);
            // Folders made by the add action are named yyyyMMdd_HHmmss and all have the same
            // length, so this ascending lexical sort is also chronological. ReverseMassiv is then
            // applied to give the display order.
            Arrays.sort(notes);
            notes = MassivesFunctions.ReverseMassiv(notes);

            notesTexts = new String[notes.length];
            for (int i = 0; i < notes.length; i++) {
                String CurrentNoteFileName = IOfunctions.PathCombine(IOfunctions.PathCombine(NotesDirectory, notes[i]), "NoteText.txt");
                // A folder without NoteText.txt still gets a row with empty text rather than being
                // skipped, which keeps notesTexts aligned with notes.
                if (IOfunctions.FileExists(CurrentNoteFileName)) {
                    String[] NoteText = IOfunctions.TryReadMassivFromFileHundredTimesStringM(CurrentNoteFileName);
                    notesTexts[i] = MassivesFunctions.ConvertStringMassivToString(NoteText);
                } else {
                    notesTexts[i] = "";
                }
            }

            data = new ArrayList<Map<String, Object>>(notes.length);

            for (int i = 0; i < notes.length; i++) {
                Map<String, Object> m = new HashMap<>();
                // Row numbers are 1-based, so position 0 shows "1.".
                m.put(ATTRIBUTE_NOTE_NUMBER, String.valueOf(i + 1) + ".");
                // The folder name itself is parsed as the date-time stamp shown in the row.
                m.put(ATTRIBUTE_NOTE_DATETIME, DateFunctions.ConvertFromDateTimeStampToTextDateTimeWithoutSeconds(notes[i], NotesActivity.this));
                m.put(ATTRIBUTE_NOTE_TEXT, notesTexts[i]);
                data.add(m);
            }

            // from[i] fills view to[i]: the number goes to textView9, the stamp to textView10 and
            // the text to textView.
            String[] from = { ATTRIBUTE_NOTE_NUMBER, ATTRIBUTE_NOTE_DATETIME, ATTRIBUTE_NOTE_TEXT };
            int[] to = { R.id.textView9, R.id.textView10, R.id.textView };

            sAdapter = new SimpleAdapter(this, data, R.layout.list_item_2, from, to);
            ListView3.setAdapter(sAdapter);

            AdapterView.OnItemClickListener listenerNotes3 = new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Remembered because onResume replaces the adapter on return, which would
                    // otherwise lose the place in the list.
                    needToScroll = true;
                    scrollPosition = position;

                    Intent intent = new Intent(getApplicationContext(), NoteActivity.class);
                    // position indexes notes directly because the rows in data were built in the
                    // same order.
                    intent.putExtra(SELECTED_NOTE, notes[position]);
                    startActivity(intent);
                }
            };

            ListView3.setOnItemClickListener(listenerNotes3);
        } else {
            // An empty adapter replaces any earlier rows, for example after the last note folder
            // is gone.
            data = new ArrayList<Map<String, Object>>(0);

            String[] from = { ATTRIBUTE_NOTE_NUMBER, ATTRIBUTE_NOTE_DATETIME, ATTRIBUTE_NOTE_TEXT };
            int[] to = { R.id.textView9, R.id.textView10, R.id.textView };

            sAdapter = new SimpleAdapter(this, data, R.layout.list_item_2, from, to);
            ListView3.setAdapter(sAdapter);
        }

        // Runs on every resume but has no effect unless a tap set needToScroll.
        new AsyncTaskScroll().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This title is also the key that onOptionsItemSelected switches on, so both strings must
        // change together.
        MenuItem mi1 = menu.add("Добавить заметку");
        mi1.setIcon(R.drawable.vt_add_note);
        mi1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The Up arrow enabled in onCreate closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            switch (item.getTitle().toString()) {
                case "Добавить заметку":
                    // The stamp uses the same format that onResume sorts and formats. Its
                    // resolution is one second, so two notes added within the same second get the
                    // same folder name.
                    SimpleDateFormat sdfNote = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    String currentDateTimeNote = sdfNote.format(new Date());

                    String NoteDirectory = IOfunctions.CreateFolderIfNotExistsString(NotesDirectory, currentDateTimeNote);
                    String CombinedFileName = IOfunctions.PathCombine(NoteDirectory, "NoteText.txt");
                    // The new note is seeded with NoteActivity's placeholder text before it is opened.
                    IOfunctions.TryWriteStringToFileHundredTimes("Текст заметки", CombinedFileName);

                    Intent intent = new Intent(getApplicationContext(), NoteActivity.class);
                    intent.putExtra(SELECTED_NOTE, currentDateTimeNote);
                    startActivity(intent);

                    break;
            }
        }

        // Handled and unhandled items alike return the superclass result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sleeps about 200 ms off the UI thread, then scrolls on the UI thread in onPostExecute. This
     * gives the list rebuilt by onResume time to lay out before it is scrolled.
     */
    private class AsyncTaskScroll extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                // ignored
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (needToScroll) {

                // Position 0 is not scrolled to, and positions beyond the refreshed list are
                // ignored: a scrollPosition of 5 with only 3 notes does nothing.
                if (scrollPosition > 0 && scrollPosition < notes.length)
                    ListView3.smoothScrollToPosition(scrollPosition);

                // Cleared so that later resumes without a tap do not scroll again.
                needToScroll = false;
            }

        }
    }
}
