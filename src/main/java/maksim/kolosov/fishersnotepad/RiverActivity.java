package maksim.kolosov.fishersnotepad;

import android.os.Bundle;

/**
 * Edits one basin, named by the "Selected River" extra, through its Basin model. BasinsActivity
 * shows the changes when it resumes.
 */
public class RiverActivity extends CatalogueItemActivity
{
    final String SELECTED_RIVER = "Selected River";
    Basin basin;

    protected void onCreate(Bundle savedInstanceState)
    {
        basin = new Basin(this, getIntent().getStringExtra(SELECTED_RIVER));
        super.onCreate(savedInstanceState);
        setTitle(basin.getName());
    }

    String readDescription() { return basin.getDescription(); }

    void writeDescription(String description) { basin.setDescription(description); basin.save(); }

    String[] readPhotoPaths() { return basin.getPhotoPaths(); }

    // An empty list is saved as null, because an empty Photo.txt would not be rewritten and the
    // model cannot read one. The single turn of a basin goes with its last photo.
    void writePhotoPaths(String[] photoPaths, int removedIndex)
    {
        basin.setPhotoPaths(photoPaths.length > 0 ? photoPaths : null);
        if (photoPaths.length == 0) basin.setTurnPhoto(null);
        basin.save();
    }

    // A basin has one turn, which the list and the album apply to all of its photos.
    String readTurn(int index) { return basin.getTurnPhoto(); }

    void writeTurn(int index, String degrees) { basin.setTurnPhoto(degrees); basin.save(); }
}
