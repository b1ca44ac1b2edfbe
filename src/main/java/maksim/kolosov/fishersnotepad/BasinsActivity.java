/*
 * Lists the stored basins in a RecyclerView and opens RiverActivity for the one the user taps or
 * creates. onResume reloads the list from DatabaseMaster and builds a fresh adapter, so changes
 * made in RiverActivity show up on return. Thumbnails come from a PictureLoader thread started in
 * onCreate. Each row first shows a white placeholder; the loader queues the row's R350 photo and
 * turn value, and its listener puts the bitmap into the holder. Before leaving, the tapped row's
 * index is saved so onResume can scroll back to it, and onDestroy stops the loader.
 */
package maksim.kolosov.fishersnotepad;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import maksim.kolosov.fishersnotepad.databases.DatabaseMaster;

public class BasinsActivity extends AppCompatActivity {
    //Dialog
    AlertDialog.Builder adb;

    //Keys
    final String SELECTED_RIVER = "Selected River";

    //RecyclerView
    private RecyclerView mBasinsRecyclerView;
    /**
     * Replaced on every onResume; the adapter and each holder's row-number lookup read this same
     * list object.
     */
    private List<Basin> mBasins = new ArrayList<>();

    //Loader
    private PictureLoader<BasinHolder> mPictureLoader;

    //Managers
    private DatabaseMaster mDatabaseMaster;

    //RecyclerView scroll
    int scrollPosition;
    /**
     * Set by a row click and used once in the next onResume to restore the list position.
     */
    boolean needToScroll;

    /***** onCreate *****
    *********************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basins);
        setTitle(getString(R.string.basins));

        mDatabaseMaster = new DatabaseMaster(this);

        //RecyclerView scroll
        scrollPosition = 0;
        needToScroll = false;

        // The Handler is created on the UI thread, so PictureLoader can hand bitmaps back there
        // for the listener to apply to views.
        Handler mResponseHandler = new Handler();
        mPictureLoader = new PictureLoader<>(mResponseHandler);
        mPictureLoader.setPictureLoadListener(
            new PictureLoader.PictureLoadListener<BasinHolder>() {
                @Override
                public void onPictureLoaded(BasinHolder target, Bitmap bitmap) {
                    Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                    target.bindDrawable(drawable);
                }
            }
        );
        // The loader must be started before any adapter binds rows, because binding queues
        // pictures on it.
        mPictureLoader.start();
        mPictureLoader.getLooper();

        mBasinsRecyclerView = (RecyclerView) findViewById(R.id.BasinsRecyclerView);
        mBasinsRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        try {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException ignored) {}
    }

    /***** Lifecycle *****
    *********************/

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here instead of in onCreate brings in basins created or changed in
        // RiverActivity.
        mBasins = mDatabaseMaster.getBasinsList();
        BasinAdapter adapter = new BasinAdapter(mBasins);
        mBasinsRecyclerView.setAdapter(adapter);

        if (needToScroll) {
            // Index 0 is skipped because a new adapter already starts at the top; an index no
            // longer inside the reloaded list is ignored.
            if (scrollPosition > 0 && scrollPosition < mBasins.size()) {
                mBasinsRecyclerView.scrollToPosition(scrollPosition);
            }
            // The flag is cleared even when no scroll happened, so a later resume without a click
            // keeps the default top position.
            needToScroll = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cleared before the thread quits, so no more bitmaps are sent to
        // rows of a destroyed activity.
        mPictureLoader.clearQueue();
        mPictureLoader.quit();
    }

    /***** Menu *****
    *****************/

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.basins_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.menu_item_new_basin) {
            createNewBasinDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    /***** Dialog Creator *****
    **************************/

    private void createNewBasinDialog() {
        LayoutInflater li = LayoutInflater.from(BasinsActivity.this);
        View dialog = li.inflate(R.layout.dialog_input_text, null);
        adb = new AlertDialog.Builder(this);
        adb.setView(dialog);

        TextView userText = dialog.findViewById(R.id.textView20);
        userText.setText(getString(R.string.name_of_new_basin_colon));
        final EditText userInput = dialog.findViewById(R.id.input_text);

        adb.setCancelable(false)
            .setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    String nameNewBasin = userInput.getText().toString();
                    // Three checks run in order: the name is not empty, the name is allowed as a
                    // folder name, and no listed basin has the same name. Each failure shows its
                    // own toast and creates nothing.
                    if (!nameNewBasin.equals("")) {
                        if (new DatabaseMaster(BasinsActivity.this).folderNameIsAcceptable(nameNewBasin)) {
                            // Building the Basin reads any files already on disk under this name;
                            // these are replaced when save() runs below.
                            Basin newBasin = new Basin(BasinsActivity.this, nameNewBasin);
                            boolean thisBasinAlreadyExist = false;
                            if (mBasins.size() > 0) {
                                for (int i = 0; i < mBasins.size(); i++) {
                                    // Names are compared exactly, so "Lake" and "lake" count as
                                    // different basins.
                                    if (mBasins.get(i).getName().equals(nameNewBasin)) {
                                        thisBasinAlreadyExist = true;
                                        break;
                                    }
                                }
                            }

                            if (!thisBasinAlreadyExist) {
                                // A default description such as Basin "Lake" is stored so the new
                                // row shows text.
                                newBasin.setDescription(getString(R.string.basin) + " \"" + nameNewBasin + "\"");
                                // The basin is saved before RiverActivity opens, so its folder
                                // already exists there and the basin is in the list on return.
                                newBasin.save();

                                Intent intent = new Intent(BasinsActivity.this, RiverActivity.class);
                                intent.putExtra(SELECTED_RIVER, nameNewBasin);
                                startActivity(intent);

                            } else {
                                Toast.makeText(BasinsActivity.this, getString(R.string.this_basin_is_already_in_the_list), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(BasinsActivity.this, getString(R.string.in_the_name_of_the_basin_used_prohibited_symbols), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(BasinsActivity.this, getString(R.string.the_name_of_the_basin_is_not_entered), Toast.LENGTH_LONG).show();
                    }
                }
            })
        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = adb.create();
        alertDialog.show();
    }

    /***** RecyclerView *****
    ************************/

    private class BasinHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private Basin mBasin;

        private LinearLayout mBasinItemLayout;
        private ImageView mItemImageView;
        private TextView mNumberTextView;
        private TextView mNameTextView;
        private TextView mDescriptionTextView;

        public BasinHolder(View itemView) {
            super(itemView);
            mBasinItemLayout = (LinearLayout) itemView.findViewById(R.id.LLbasinItem);
            mItemImageView = itemView.findViewById(R.id.imageView58);
            mNumberTextView = itemView.findViewById(R.id.textView157);
            mNameTextView = itemView.findViewById(R.id.textView158);
            mDescriptionTextView = itemView.findViewById(R.id.textView159);
            mBasinItemLayout.setOnClickListener(this);
        }

        public void bindBasin(Basin basin) {
            mBasin = basin;
            // The number is the basin's place in the activity's list plus one; for example, index
            // 0 shows "1.". Basin doesn't override equals, so the lookup matches the same object,
            // which holds because the adapter got this very list.
            if (mBasins.contains(mBasin)) {
                int n = mBasins.indexOf(mBasin);
                mNumberTextView.setText(String.valueOf(n + 1) + ".");
            } else {
                mNumberTextView.setText("");
            }

            String nameBasin = mBasin.getName();
            if (nameBasin != null) {
                mNameTextView.setText(nameBasin);
            } else {
                mNameTextView.setText("");
            }

            String descriptionSpot = mBasin.getDescription();
            if (descriptionSpot != null) {
                mDescriptionTextView.setText(descriptionSpot);
            } else {
                mDescriptionTextView.setText("");
            }
        }

        public void bindDrawable(Drawable drawable) {
            mItemImageView.setImageDrawable(drawable);
        }

        public void bindResource(int resourceId) {
            mItemImageView.setImageResource(resourceId);
        }

        @Override
        public void onClick(View v) {
            // The index is saved before leaving so that onResume can scroll back to this row when
            // the user returns.
            needToScroll = true;
            if (mBasins.contains(mBasin)) {
                scrollPosition = mBasins.indexOf(mBasin);
            }

            Intent intent = new Intent(BasinsActivity.this, RiverActivity.class);
            intent.putExtra(SELECTED_RIVER, mBasin.getName());
            startActivity(intent);
        }
    }

    private class  BasinAdapter extends RecyclerView.Adapter<BasinHolder> {

        private List<Basin> mBasins;

        public BasinAdapter(List<Basin> basins) {
            mBasins = basins;
        }

        @Override
        public BasinHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(BasinsActivity.this);
            View view = layoutInflater.inflate(R.layout.list_item_8, parent, false);
            return new BasinHolder(view);
        }

        @Override
        public void onBindViewHolder(BasinHolder holder, int position) {
            Basin basin = mBasins.get(position);
            holder.bindBasin(basin);
            // The placeholder is set first so that a recycled row doesn't show the previous
            // basin's picture while the new one loads.
            holder.bindResource(R.mipmap.white_rectangle);

            // Two values go to the loader: the R350 photo path and the turn-photo string. Either
            // may be null when the basin has no photo.
            String[] photoPaths = {basin.getPhotoPathR350(), basin.getTurnPhoto()};
            mPictureLoader.queuePicture(holder, photoPaths);
        }

        @Override
        public int getItemCount() {
            return mBasins.size();
        }
    }
}
