/*
 * Each read and write method goes straight to text files in the lure's folder, with nothing cached
 * between calls. The photo list and the turn list are separate files, and the write methods keep
 * them aligned by index, removing or padding turn lines to match. The list of children is read
 * from the subfolders on every resume. Opening a child passes on the same three extras, so the
 * child screen is built the same way as this one.
 */
package maksim.kolosov.fishersnotepad;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;

import maksim.kolosov.fishersnotepad.databases.DatabaseMaster;

/**
 * Edits one lure folder, given by the extras LuresActivity sends: its description, its photos with
 * one TurnPhoto.txt line per photo (the album reads them by index), and its child entries. Lure
 * folders nest, and the selection lists name a child "Parent Child", so this is the only screen
 * that lists, creates and opens the children; a child opens in another LureActivity.
 */
public class LureActivity extends CatalogueItemActivity
{
    final String LURE_TYPE = "Lure Type";
    final String SELECTED_LURE = "Selected Lure";
    final String SELECTED_LURE_DIRECTORY = "Selected Lure Directory";

    Lure lure;
    LinearLayout LLchildLuresList;

    protected void onCreate(Bundle savedInstanceState)
    {
        // The lure is built before super.onCreate, so it is already set if the base class calls
        // any of the read methods below during its own setup.
        lure = new Lure(this, getIntent().getStringExtra(SELECTED_LURE), getIntent().getStringExtra(LURE_TYPE),
                getIntent().getStringExtra(SELECTED_LURE_DIRECTORY));
        super.onCreate(savedInstanceState);

        // Only these four type strings change the title; any other type keeps the default title.
        switch (lure.getLureType()) {
            case "Baits": setTitle(getString(R.string.baits)); break;
            case "Tackles": setTitle(getString(R.string.tackles)); break;
            case "Groundbaits": setTitle(getString(R.string.ground_baits)); break;
            case "Snaps": setTitle(getString(R.string.snaps)); break;
        }
        // If there is no support action bar, the NullPointerException is swallowed and the screen
        // simply has no subtitle.
        try { getSupportActionBar().setSubtitle(lure.getName()); } catch (NullPointerException e) {}

        // The child section is shown only on this screen, which is why it is switched to visible
        // here.
        findViewById(R.id.LLchildLures).setVisibility(View.VISIBLE);
        LLchildLuresList = findViewById(R.id.LLchildLuresList);
        findViewById(R.id.textViewAddChildLure).setOnClickListener(this);
    }

    protected void onResume()
    {
        super.onResume();

        // Rebuilt on every resume, so a child created in a child's screen shows on return.
        LLchildLuresList.removeAllViews();
        String[] children = IOfunctions.ListOfFoldersInFolder(lure.getLureDirectory());
        // Sorting uses plain String order, which is case-sensitive: for example, "Zander" comes
        // before "perch".
        Arrays.sort(children);
        for (final String child : children)
        {
            TextView textView = new TextView(this);
            textView.setText(child);
            textView.setPadding(0, 16, 0, 16);
            // Each listener captures its own final child name, so every row opens the child it
            // shows.
            textView.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v) { openChild(child); }
            });
            LLchildLuresList.addView(textView);
        }
    }

    public void onClick(View v)
    {
        // Any other view falls through to the base class, which handles the shared controls.
        if (v.getId() == R.id.textViewAddChildLure) createChildDialog();
        else super.onClick(v);
    }

    void openChild(String child)
    {
        Intent intent = new Intent(getApplicationContext(), LureActivity.class);
        intent.putExtra(LURE_TYPE, lure.getLureType());
        intent.putExtra(SELECTED_LURE, child);
        // The child's folder is the parent folder combined with the child name, and the type is
        // passed on so the child screen gets the same title.
        intent.putExtra(SELECTED_LURE_DIRECTORY, IOfunctions.PathCombine(lure.getLureDirectory(), child));
        startActivity(intent);
    }

    /** The same checks as LuresActivity.setInputText, then the new child opens. */
    private void createChildDialog()
    {
        View inputTextView = LayoutInflater.from(this).inflate(R.layout.dialog_input_text, null);
        ((TextView) inputTextView.findViewById(R.id.textView20)).setText(getString(R.string.name_of_new_lure_kind_colon));
        final EditText userInput = inputTextView.findViewById(R.id.input_text);

        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setView(inputTextView);
        adb.setCancelable(false)
                .setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // The checks run in a fixed order: empty name, then forbidden characters,
                        // then a duplicate among the siblings. Only the first failing check shows
                        // its toast, and the dialog closes either way without saving anything.
                        String name = userInput.getText().toString();
                        String foldersNamesCheckDirectory = new DatabaseMaster(LureActivity.this).getFoldersNamesCheckDirectory();
                        if (name.equals(""))
                            Toast.makeText(getApplicationContext(), getString(R.string.the_name_is_not_entered), Toast.LENGTH_LONG).show();
                        else if (TextFunctions.StringContainsSlash(name) || TextFunctions.StringContainsSymbol(name, ";")
                                || !IOfunctions.FolderNameIsAccepted(name, foldersNamesCheckDirectory))
                            Toast.makeText(getApplicationContext(), getString(R.string.prohibited_symbols_are_used_in_the_name), Toast.LENGTH_LONG).show();
                        else if (IOfunctions.FolderExists(lure.getLureDirectory(), name))
                            Toast.makeText(getApplicationContext(), "\"" + name + "\" " + getString(R.string.is_already_in_the_list), Toast.LENGTH_LONG).show();
                        else
                        {
                            String childDirectory = IOfunctions.CreateFolderIfNotExistsString(lure.getLureDirectory(), name);
                            // A new child starts with its own name as its description, and then
                            // opens at once.
                            IOfunctions.TryWriteStringToFileHundredTimes(name, IOfunctions.PathCombine(childDirectory, "Description.txt"));
                            openChild(name);
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null);
        adb.show();
    }

    String readDescription()
    {
        // A missing file gives null, which is different from an empty description. The lines that
        // are read are joined back into one string.
        if (!IOfunctions.FileExists(lure.getDescriptionFilePath())) return null;
        return MassivesFunctions.ConvertStringMassivToString(IOfunctions.TryReadMassivFromFileHundredTimesStringM(lure.getDescriptionFilePath()));
    }

    void writeDescription(String description)
    {
        // Passing null removes the file, so readDescription returns null again afterwards.
        if (description == null) IOfunctions.DeleteFileIfExists(lure.getDescriptionFilePath());
        else IOfunctions.TryWriteStringToFileHundredTimes(description, lure.getDescriptionFilePath());
    }

    String[] readPhotoPaths() { return readList(lure.getPhotoPathFilePath()); }

    void writePhotoPaths(String[] photoPaths, int removedIndex)
    {
        writeList(photoPaths, lure.getPhotoPathFilePath());
        // The turns stay index-parallel to the photos.
        String[] turns = readList(lure.getTurnPhotoFilePath());
        // A removedIndex below zero means no photo was removed. The upper bound also skips photos
        // that never had a turn line, because the turns file can be shorter than the photo list.
        if (removedIndex >= 0 && removedIndex < turns.length)
            writeList(MassivesFunctions.DeleteItemFromMassiv(removedIndex, turns), lure.getTurnPhotoFilePath());
    }

    String readTurn(int index)
    {
        String[] turns = readList(lure.getTurnPhotoFilePath());
        // Past the end of the turns gives null. For example, with two turns, index 3 returns null.
        return index < turns.length ? turns[index] : null;
    }

    void writeTurn(int index, String degrees)
    {
        // Photos before this one that have no turn yet get "0".
        String[] turns = readList(lure.getTurnPhotoFilePath());
        while (turns.length <= index) turns = MassivesFunctions.AddItemToEndOfMassiv(turns, "0");
        turns[index] = degrees;
        writeList(turns, lure.getTurnPhotoFilePath());
    }

    private String[] readList(String file)
    {
        // A missing file reads as an empty array, so callers can test the length instead of
        // checking for null.
        return IOfunctions.FileExists(file) ? IOfunctions.TryReadMassivFromFileHundredTimesStringM(file) : new String[0];
    }

    /** An empty list deletes the file, since writing an empty list would leave the old one. */
    private void writeList(String[] list, String file)
    {
        if (list.length > 0) IOfunctions.TryWriteMassivToFileHundredTimes(list, file);
        else IOfunctions.DeleteFileIfExists(file);
    }
}
