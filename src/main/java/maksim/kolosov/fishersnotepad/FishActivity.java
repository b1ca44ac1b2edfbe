package maksim.kolosov.fishersnotepad;

import android.os.Bundle;

/**
 * Edits one fish, named by the "Selected Fish" extra, through its Fish model. FishesVer2Activity
 * shows the changes when it resumes.
 */
public class FishActivity extends CatalogueItemActivity
{
    final String SELECTED_FISH = "Selected Fish";
    Fish fish;

    protected void onCreate(Bundle savedInstanceState)
    {
        fish = new Fish(this, getIntent().getStringExtra(SELECTED_FISH));
        super.onCreate(savedInstanceState);
        setTitle(fish.getName());
    }

    String readDescription() { return fish.getDescription(); }

    void writeDescription(String description) { fish.setDescription(description); fish.save(); }

    String[] readPhotoPaths() { return fish.getPhotoPaths(); }

    // An empty list is saved as null, because an empty Photo.txt would not be rewritten and the
    // model cannot read one. The single turn of a fish goes with its last photo.
    void writePhotoPaths(String[] photoPaths, int removedIndex)
    {
        fish.setPhotoPaths(photoPaths.length > 0 ? photoPaths : null);
        if (photoPaths.length == 0) fish.setTurnPhoto(null);
        fish.save();
    }

    // A fish has one turn, which the list and the album apply to all of its photos.
    String readTurn(int index) { return fish.getTurnPhoto(); }

    void writeTurn(int index, String degrees) { fish.setTurnPhoto(degrees); fish.save(); }
}
