/*
 * Shows the stored trophies as a grid of cards sized to the screen and lets the user pick one as
 * the current trophy. onCreate starts a picture loader whose results come back through a Handler
 * made on the UI thread, measures the screen, and sets a GridLayoutManager with the computed
 * column count. onResume reloads the list from DatabaseMaster, installs a new TrophyAdapter and
 * scrolls to the trophy marked current. Each bound holder first shows a placeholder and is then
 * queued with the loader, which calls back with a bitmap to display. Tapping a card stores that
 * trophy as current and closes the screen, and onDestroy empties the loader queue and stops it.
 */
package maksim.kolosov.fishersnotepad;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import maksim.kolosov.fishersnotepad.databases.DatabaseMaster;

public class TrophiesListActivity extends AppCompatActivity {

    private RecyclerView mTrophiesRecyclerView;
    private List<Trophy> mTrophies = new ArrayList<>();

    DatabaseMaster mDatabaseMaster;

    /**
     * Display density truncated to a whole number and at least 1; every dp size in this class is
     * multiplied by it to get pixels.
     */
    private int mDensity;
    private int mNumberOfColumns;
    /**
     * Card width in dp, set by determineTableSizes so that mNumberOfColumns cards and their
     * margins fill the screen width.
     */
    private int mCardWidthInDp;
    private int mCardMargin = 3;
    private int mPictureMargin = 5;
    /**
     * Target picture width in dp; together with the picture margins on both sides it decides how
     * many columns fit.
     */
    private int mRecommendedPictureWidthInDp = 140;
    private PictureLoader<TrophyHolder> mPictureLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trophies_list);
        setTitle(getString(R.string.trophies));
        mDatabaseMaster = new DatabaseMaster(this);

        // A Handler made with no arguments is bound to the looper of the current thread, here the
        // UI thread, so the loader's callbacks can touch views.
        Handler responseHandler = new Handler();
        mPictureLoader = new PictureLoader<>(responseHandler);
        mPictureLoader.setPictureLoadListener(new PictureLoader.PictureLoadListener<TrophyHolder>() {
            @Override
            public void onPictureLoaded(TrophyHolder target, Bitmap picture) {
                // Passing getResources() lets the drawable take the display's density into
                // account.
                Drawable drawable = new BitmapDrawable(getResources(), picture);

                target.bindDrawable(drawable);
            }
        });
        mPictureLoader.start();
        mPictureLoader.getLooper();


        // Must run before the GridLayoutManager below and before any TrophyHolder is created,
        // since both read the sizes it sets.
        determineTableSizes();

        mTrophiesRecyclerView = findViewById(R.id.TrophiesRecyclerView);
        mTrophiesRecyclerView.setLayoutManager(new GridLayoutManager(this, this.mNumberOfColumns));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The list is reloaded on every resume, so changes made on other screens show up when the
        // user returns here.
        mTrophies = mDatabaseMaster.getTrophiesList();
        mTrophiesRecyclerView.setAdapter(new TrophyAdapter(mTrophies));

        int trophiesQuantity = mTrophies.size();
        Trophy trophy;
        // Scrolls to the first trophy whose id matches the stored current one; if none matches,
        // the new adapter stays at the top.
        if (trophiesQuantity > 0) {
            for (int i = 0; i < trophiesQuantity; i++) {
                trophy = mTrophies.get(i);
                if (trophy.isCurrentTrophy()) {
                    mTrophiesRecyclerView.scrollToPosition(i);
                    break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears queued picture requests, then stops the loader.
        mPictureLoader.clearQueue();
        mPictureLoader.quit();
    }

    private class TrophyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mItemImageView;
        private TextView mFishTextView;
        private TextView mLengthAndWeightTextView;
        private TextView mDateTextView;
        private CardView mItemCardView;
        private Trophy mTrophy;

        public TrophyHolder(@NonNull View itemView) {
            super(itemView);

            this.mItemCardView = itemView.findViewById(R.id.trophyCardview);
            this.mItemImageView = itemView.findViewById(R.id.imageView106);
            this.mFishTextView = itemView.findViewById(R.id.textView234);
            this.mLengthAndWeightTextView = itemView.findViewById(R.id.textView398);
            this.mDateTextView = itemView.findViewById(R.id.textView399);

            mItemCardView.setOnClickListener(this);

            // Card width in pixels is mCardWidthInDp times mDensity: with 174 dp at density 2 the
            // card is 348 px wide with 6 px margins.
            FrameLayout.LayoutParams trophyCardLayoutParams = new FrameLayout.LayoutParams(mCardWidthInDp * mDensity, FrameLayout.LayoutParams.WRAP_CONTENT);
            trophyCardLayoutParams.setMargins(mCardMargin * mDensity, mCardMargin * mDensity, mCardMargin * mDensity, mCardMargin * mDensity);
            mItemCardView.setLayoutParams(trophyCardLayoutParams);

            // The picture is a square inset by mPictureMargin on every side: (174 - 10) * 2 = 328
            // px per side in the same example.
            LinearLayout.LayoutParams photoLayoutParams = new LinearLayout.LayoutParams((mCardWidthInDp - mPictureMargin * 2) * mDensity, (mCardWidthInDp - mPictureMargin * 2) * mDensity);
            photoLayoutParams.setMargins(mPictureMargin * mDensity, mPictureMargin * mDensity, mPictureMargin * mDensity, mPictureMargin * mDensity);
            photoLayoutParams.gravity = Gravity.CENTER;
            this.mItemImageView.setLayoutParams(photoLayoutParams);
        }

        public void bindTrophy(Trophy trophy) {
            this.mTrophy = trophy;

            String fishText = this.mTrophy.getFish();
            if (fishText != null) {
                this.mFishTextView.setText(fishText);
            } else {
                this.mFishTextView.setText("");
            }

            // Length and weight are joined with ", " only when both exist; either one alone is
            // shown without a separator, and neither gives empty text.
            String lengthAndWeightText = "";
            if (this.mTrophy.getLengthText() != null) {
                lengthAndWeightText = lengthAndWeightText + this.mTrophy.getLengthText();
            }
            if (this.mTrophy.getWeightText() != null) {
                if (lengthAndWeightText.length() > 0) {
                    lengthAndWeightText = lengthAndWeightText + ", ";
                }
                lengthAndWeightText = lengthAndWeightText + this.mTrophy.getWeightText();
            }
            this.mLengthAndWeightTextView.setText(lengthAndWeightText);

            this.mDateTextView.setText(this.mTrophy.getDateText());
        }

        public void bindDrawable(Drawable drawable) {
            this.mItemImageView.setImageDrawable(drawable);
        }

        public void bindResource(int resId) {
            this.mItemImageView.setImageResource(resId);
        }

        @Override
        public void onClick(View view) {
            // Records this trophy as current on disk, then closes the list.
            mTrophy.setAsCurrentTrophy();
            finish();
        }
    }

    private class TrophyAdapter extends RecyclerView.Adapter<TrophyHolder> {
        private List<Trophy> mTrophies;

        public TrophyAdapter(List<Trophy> trophies) {
            this.mTrophies = trophies;
        }

        @NonNull
        @Override
        public TrophyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(TrophiesListActivity.this);
            View view = layoutInflater.inflate(R.layout.trophy_list_item, parent, false);

            return new TrophyHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TrophyHolder holder, int position) {
            Trophy trophy = this.mTrophies.get(position);
            holder.bindTrophy(trophy);

            // The placeholder is set first, so a recycled holder does not keep showing the
            // previous trophy's picture while the new one loads.
            holder.bindResource(R.mipmap.fish_background);

            // The first entry is the path of the reduced photo copy, which is null for a trophy
            // with no existing photo.
            String[] photoFiles = {trophy.getPhotoPathR350(), ""};
            mPictureLoader.queuePicture(holder, photoFiles);
        }

        @Override
        public int getItemCount() {
            return this.mTrophies.size();
        }
    }

    /**
     * Picks the column count and card width from the screen width in dp. For example, widthPixels
     * 1080 at density 2.625 gives mDensity 2, a width of 540, 3 columns and cards 174 dp wide.
     */
    private void determineTableSizes() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // Density is truncated, so 2.625 becomes 2, and any value below 1 is raised to 1.
        mDensity = Math.max(1, (int)(displayMetrics.density));
        int screenWidth = (displayMetrics.widthPixels / mDensity);

        // Each column needs 140 dp plus 5 dp on each side, so 540 / 150 = 3; a screen narrower
        // than 150 gives 0 here, which is then raised to one column.
        mNumberOfColumns = screenWidth / (mRecommendedPictureWidthInDp + mPictureMargin * 2);
        if (mNumberOfColumns == 0) {
            mNumberOfColumns = 1;
        }

        // Removes two card margins per column and splits the rest evenly: (540 - 6 * 3) / 3 = 174.
        mCardWidthInDp = (screenWidth - (mCardMargin * 2) * mNumberOfColumns) / mNumberOfColumns;
    }
}
