/*
 * Shows a two-column grid of cards, one for each entry in a fixed list of ten other apps, each
 * with an icon, a caption and a free or full-version label. onCreate computes card sizes in pixels
 * first, because every view holder reads those fields when it is built. It then sets up the grid,
 * fills the list, and only then attaches the adapter that reads it. Tapping a card opens that
 * entry's store address through an ACTION_VIEW intent when the network is reported as connected,
 * and otherwise shows a toast. A single menu action closes the screen.
 */
package maksim.kolosov.fishersnotepad.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import maksim.kolosov.fishersnotepad.R;
import maksim.kolosov.fishersnotepad.models.MyOtherApp;
import maksim.kolosov.fishersnotepad.utils.NetworkUtil;

public class UsefulAppsActivity extends AppCompatActivity {

    /**
     * Holds one card and sizes both the card and its picture from the activity's computed
     * dimensions, so every card has the same width.
     */
    private class MyOtherAppHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView mItemTextView;
        private final TextView mItemFreeTextView;
        private final ImageView mItemImageView;
        /**
         * Set in bindMyOtherApp; onClick uses whichever app was bound last, because holders are
         * reused for other positions while scrolling.
         */
        private MyOtherApp mMyOtherApp;

        private MyOtherAppHolder(View itemView) {
            super(itemView);
            CardView mCard = (CardView) itemView.findViewById(R.id.myOtherAppCardView);
            mItemTextView = (TextView) itemView.findViewById(R.id.myOtherAppTextView);
            mItemFreeTextView = (TextView) itemView.findViewById(R.id.myOtherAppFreeTextView);
            mItemImageView = (ImageView) itemView.findViewById(R.id.myOtherAppImageView);
            mCard.setOnClickListener(this);
            FrameLayout.LayoutParams cardLayoutParams = new FrameLayout.LayoutParams(
                    maksim.kolosov.fishersnotepad.activities.UsefulAppsActivity.this.mCardWidthInPixels,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // Equal margins on all four sides; with two columns, the four horizontal margins in a
            // row match the 4 * marginInPixels subtracted in determineDimensions.
            cardLayoutParams.setMargins(
                    maksim.kolosov.fishersnotepad.activities.UsefulAppsActivity.this.mCardMarginInPixels,
                    maksim.kolosov.fishersnotepad.activities.UsefulAppsActivity.this.mCardMarginInPixels,
                    maksim.kolosov.fishersnotepad.activities.UsefulAppsActivity.this.mCardMarginInPixels,
                    maksim.kolosov.fishersnotepad.activities.UsefulAppsActivity.this.mCardMarginInPixels);
            mCard.setLayoutParams(cardLayoutParams);
            // The picture is square, and its side is the card width less its left and right
            // margins.
            LinearLayout.LayoutParams pictureLayoutParams = new LinearLayout.LayoutParams(
                    maksim.kolosov.fishersnotepad.activities.UsefulAppsActivity.this.mCardPictureWidthInPixels,
                    maksim.kolosov.fishersnotepad.activities.UsefulAppsActivity.this.mCardPictureWidthInPixels);
            pictureLayoutParams.setMargins(maksim.kolosov.fishersnotepad.activities.UsefulAppsActivity.this.mCardPictureMarginInPixels,
                    0,
                    maksim.kolosov.fishersnotepad.activities.UsefulAppsActivity.this.mCardPictureMarginInPixels,
                    0);
            mItemImageView.setLayoutParams(pictureLayoutParams);
        }

        private void bindMyOtherApp(MyOtherApp myOtherApp) {
            mMyOtherApp = myOtherApp;
            mItemTextView.setText(mMyOtherApp.getStatement());
            // The label depends only on the free flag; two entries in the list are not free.
            if (mMyOtherApp.isFree()) {
                mItemFreeTextView.setText("БЕСПЛАТНО");
            } else {
                mItemFreeTextView.setText("ПОЛНАЯ ВЕРСИЯ");
            }
            mItemImageView.setImageResource(mMyOtherApp.getIcon());
        }

        @Override
        public void onClick(View view) {
            openLink(mMyOtherApp.getLink());
        }
    }

    /**
     * Reads mMyOtherApps directly, so the list must already be filled when the adapter is
     * attached.
     */
    private class MyOtherAppAdapter extends RecyclerView.Adapter<MyOtherAppHolder> {

        @Override
        public MyOtherAppHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // The view is inflated without being attached, because the RecyclerView adds it
            // itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.my_other_app_list_item, viewGroup, false);
            return new MyOtherAppHolder(view);
        }

        @Override
        public void onBindViewHolder(MyOtherAppHolder myOtherAppHolder, int i) {
            myOtherAppHolder.bindMyOtherApp(mMyOtherApps.get(i));
        }

        @Override
        public int getItemCount() {
            return mMyOtherApps.size();
        }
    }

    Context mContext;
    RecyclerView mUsefulAppsRecyclerView;
    MyOtherAppAdapter mMyOtherAppAdapter;
    List<MyOtherApp> mMyOtherApps;
    /**
     * Pixel sizes set by determineDimensions and read by each holder's constructor.
     */
    int mCardWidthInPixels;
    int mCardMarginInPixels;
    int mCardPictureWidthInPixels;
    int mCardPictureMarginInPixels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_useful_apps);
        mContext = this;
        setTitle("Полезные приложения");
        // Must run before any holder exists, since a holder built earlier would read zero sizes.
        determineDimensions();
        initializeRecyclerView();
        // The list is filled before updateRecyclerView attaches the adapter, which reads its size
        // and items.
        retrieveMyOtherApps();
        updateRecyclerView();
    }

    private void initializeRecyclerView() {
        mUsefulAppsRecyclerView = (RecyclerView) findViewById(R.id.usefulAppsRecyclerView);
        // Two columns, which matches the halving of the usable width in determineDimensions.
        mUsefulAppsRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
    }

    private void updateRecyclerView() {
        mMyOtherAppAdapter = new MyOtherAppAdapter();
        mUsefulAppsRecyclerView.setAdapter(mMyOtherAppAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item has no id, so onOptionsItemSelected recognises it only by this exact title;
        // both strings must change together.
        MenuItem exitItem = menu.add("Закрыть");
        exitItem.setIcon(android.R.drawable.ic_menu_close_clear_cancel);
        exitItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getTitle().toString().equals("Закрыть")) {finish();}
        return super.onOptionsItemSelected(item);
    }

    /**
     * The order of the adds is the order in the grid, filled row by row, two per row.
     */
    private void retrieveMyOtherApps() {
        mMyOtherApps = new ArrayList<>();

        MyOtherApp photoReportApp = new MyOtherApp(R.mipmap.photo_report_app,
                "Фотоотчёт - создание и отправка в формате pdf",
                "market://details?id=com.example.apps.mobilephotoreport",
                true);
        mMyOtherApps.add(photoReportApp);
        MyOtherApp photoReportFullApp = new MyOtherApp(R.mipmap.photo_report_full_app,
                "Фотоотчёты",
                "market://details?id=com.example.apps.photoreportscreator",
                false);
        mMyOtherApps.add(photoReportFullApp);
        MyOtherApp spanishGameApp = new MyOtherApp(R.mipmap.spanish_game_app,
                "Шахматы - Испанская партия",
                "market://details?id=com.example.chessschool.combinationsinthespanishgamelite",
                true);
        mMyOtherApps.add(spanishGameApp);
        MyOtherApp maximSchoolApp = new MyOtherApp(R.mipmap.maxim_school_app,
                "Каталог приложений шахматной школы",
                "market://details?id=com.example.chessschool.mobileappscatalog",
                true);
        mMyOtherApps.add(maximSchoolApp);
        MyOtherApp roundedCornersApp = new MyOtherApp(R.mipmap.rounded_corners_app,
                "Закругление углов фотографий и картинок",
                "market://details?id=com.example.apps.roundedcornersphoto",
                true);
        mMyOtherApps.add(roundedCornersApp);
        MyOtherApp roundedCornersPlusApp = new MyOtherApp(R.mipmap.rounded_corners_plus_app,
                "Закруглённые Углы Плюс",
                "market://details?id=com.example.apps.roundedcornersplus",
                false);
        mMyOtherApps.add(roundedCornersPlusApp);
        MyOtherApp landscapesRiversApp = new MyOtherApp(R.mipmap.landscapes_rivers_app,
                "Остров Сахалин - красивые фотографии природы",
                "market://details?id=com.example.apps.landscapesrivers",
                true);
        mMyOtherApps.add(landscapesRiversApp);
        MyOtherApp hobbiesApp = new MyOtherApp(R.mipmap.hobbies_app,
                "Интересы - книга Ваших увлечений",
                "market://details?id=com.example.apps.myhobbies",
                true);
        mMyOtherApps.add(hobbiesApp);
        MyOtherApp highlightOnThePhotoApp = new MyOtherApp(R.mipmap.highlight_on_the_photo_app,
                "Выделить что-то на фото и отправить",
                "market://details?id=com.example.apps.highlightonthephoto",
                true);
        mMyOtherApps.add(highlightOnThePhotoApp);
        MyOtherApp groupPhotoResizerApp = new MyOtherApp(R.mipmap.group_photo_resizer_app,
                "Групповое уменьшение фотографий",
                "market://details?id=com.example.apps.groupphotoresizer",
                true);
        mMyOtherApps.add(groupPhotoResizerApp);
    }

    private void openLink(String url) {
        // Without a connection no intent is sent, and a long toast explains why.
        if (NetworkUtil.isNetworkConnected(mContext)) {
            try
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
            catch (Exception ex)
            {
                // Any failure to start the activity, for example when nothing can handle the URI,
                // is only printed, so the tap has no visible effect.
                ex.printStackTrace();
            }
        } else {
            Toast.makeText(mContext, "Не удалось открыть страницу из-за отсутствия Интернета", Toast.LENGTH_LONG).show();
        }
    }

    private void determineDimensions() {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // Density is truncated to a whole number and kept at least 1, so 2.625 is treated as 2 and
        // 0.75 as 1.
        int density = Math.max(1, (int)metrics.density);
        int marginInPixels = 5;
        int widthInDp = metrics.widthPixels / density;
        int recyclerViewMarginInPixels = 10;
        // The margin constants act as dp here and are multiplied by density later. For a screen
        // 1080 px wide at density 2.625: density 2, width 540, minus 20 and 10 gives 510, card
        // width 510 * 2 / 2 = 510 px, card margin 10 px, picture margin 20 px, and picture side
        // 510 - 40 = 470 px.
        widthInDp = widthInDp - 4 * marginInPixels - recyclerViewMarginInPixels;
        mCardWidthInPixels = (widthInDp * density) / 2;
        mCardMarginInPixels = marginInPixels * density;
        mCardPictureMarginInPixels = 2 * marginInPixels * density;
        mCardPictureWidthInPixels = mCardWidthInPixels - 2 * mCardPictureMarginInPixels;
    }
}
