/*
 * Lists the fish stored in the database in a RecyclerView and opens a fish's page when the user
 * taps it or creates a new one. onResume reloads the list and builds a new FishAdapter each time,
 * and onCreate starts a PictureLoader whose listener posts finished bitmaps back through a Handler
 * to the FishHolder that asked for them. The list position of a tapped fish is kept in
 * scrollPosition and needToScroll, so the next onResume can scroll back to it. The loader is
 * started in onCreate and its queue is cleared and the loader quit in onDestroy.
 */
package maksim.kolosov.fishersnotepad;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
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

public class FishesVer2Activity extends AppCompatActivity {

    private RecyclerView mFishesRecyclerView;
    private DatabaseMaster mDatabaseMaster;
    /**
     * Replaced on every onResume; FishHolder reads this same field to number rows and to find a
     * tapped fish's position, and the new-fish dialog checks it for duplicate names.
     */
    private List<Fish> mFishes = new ArrayList<>();
    private PictureLoader<FishHolder> mPictureLoader;
    /**
     * Intent extra key under which FishActivity receives the fish name, both for a tapped fish and
     * for a newly created one.
     */
    final String SELECTED_FISH = "Selected Fish";
    /**
     * Zero-based list index of the last tapped fish; used only when needToScroll is true.
     */
    int scrollPosition;
    boolean needToScroll;
    AlertDialog.Builder adb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fishes_ver2);
        this.setTitle(getString(R.string.fishes));
        mDatabaseMaster = new DatabaseMaster(this);

        // Nothing to restore on a fresh start, so onResume will not scroll until a row has been
        // tapped.
        scrollPosition = 0;
        needToScroll = false;

        // РЕАЛИЗУЕМ ФОНОВУЮ ЗАГРУЗКУ ФОТОГРАФИЙ ДЛЯ СПИСКА РЫБ.
        // Создаём Handler в основном потоке.
        Handler responseHandler = new Handler();
        // Создаем наш Looper, передаем ему Handler и стартуем его.
        mPictureLoader = new PictureLoader<>(responseHandler);
        // Регистрируем наш слушатель в получившимся Looper'e.
        mPictureLoader.setPictureLoadListener(
                new PictureLoader.PictureLoadListener<FishHolder>() {
                    @Override
                    public void onPictureLoaded(FishHolder photoHolder, Bitmap bitmap) {
                        // Wraps the bitmap with the activity's resources so it is scaled for the
                        // screen density before the holder shows it.
                        Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                        photoHolder.bindDrawable(drawable);
                    }
                }
        );
        // Стартуем Looper и с этого момента мы готовы получать запросы на загрузку фотографий.
        mPictureLoader.start();
        mPictureLoader.getLooper();

        // подготовим контроллер для RecyclerView
        mFishesRecyclerView = (RecyclerView)findViewById(R.id.FishesRecyclerView);
        mFishesRecyclerView.setLayoutManager(new LinearLayoutManager(this)); // стандартный менеджер отображения

        // getSupportActionBar() can return null when the theme has no action bar; the catch then
        // leaves the screen without the up arrow.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException ex) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //запросим из базы список рыб
        mFishes = mDatabaseMaster.getFishesList();
        //проинициализируем адаптер
        FishAdapter adapter = new FishAdapter(mFishes);
        mFishesRecyclerView.setAdapter(adapter);
        if (needToScroll) {
            // Index 0 is skipped because a fresh list already starts at the top; an index past the
            // end, e.g. 7 in a 5-item list after a fish was removed, is ignored.
            if (scrollPosition > 0 && scrollPosition < mFishes.size()) {
                mFishesRecyclerView.scrollToPosition(scrollPosition);
            }
            // Cleared so a later resume without a tap does not jump back to the old row.
            needToScroll = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // очищаем очередь DownLoadHandler'a
        mPictureLoader.clearQueue();
        // останавливаем Looper
        mPictureLoader.quit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.fishes_activity_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            // The up arrow in the action bar simply closes this screen.
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_item_new_fish:
                createNewFishDialog();
                break;
        }
        // Returns the superclass result even for handled items, so the event is not reported as
        // consumed here.
        return super.onOptionsItemSelected(item);
    }

    private void createNewFishDialog() {
        // СОЗДАДИМ ДИАЛОГ, ЧТОБЫ СПРОСИТЬ НАЗВАНИЕ НОВОЙ РЫБЫ
        Context context = this;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_text, null);
        adb = new AlertDialog.Builder(context);
        adb.setView(view);
        // The shared input layout is reused; only its label text is set for this dialog.
        TextView textViewComments = (TextView)view.findViewById(R.id.textView20);
        textViewComments.setText(getString(R.string.name_of_new_fish_colon));

        final EditText userInput = (EditText) view.findViewById(R.id.input_text);

        // Not cancelable, so the dialog closes only through Save or Cancel.
        adb
                .setCancelable(false)
                .setPositiveButton(getString(R.string.save),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id)
                            {
                                // СОХРАНЯЕМ НАЗВАНИЕ НОВОЙ РЫБЫ
                                String fishName = userInput.getText().toString();
                                if (!fishName.equals("")) {
                                    DatabaseMaster databaseMaster = new DatabaseMaster(FishesVer2Activity.this);
                                    if (databaseMaster.folderNameIsAcceptable(fishName)) {

                                        Fish fish = new Fish(FishesVer2Activity.this, fishName);

                                        boolean fishAlreadyInList = false;
                                        if (mFishes.size() > 0) {
                                            for (int i = 0; i < mFishes.size(); i++) {
                                                // Exact, case-sensitive match, so "Pike" and "pike"
                                                // count as different fish.
                                                if (mFishes.get(i).getName().equals(fishName)) {
                                                    fishAlreadyInList = true;
                                                    break;
                                                }
                                            }
                                        }

                                        if (fishAlreadyInList == false) {
                                            // Default description is the localized word for fish
                                            // followed by the name in quotes, e.g. name Pike gives
                                            // the word, a space, then "Pike" in quotes.
                                            String fishDescription = getString(R.string.fish) + " \"" + fishName + "\"";
                                            fish.setDescription(fishDescription);

                                            // Saved before FishActivity starts, since that
                                            // activity is given only the name.
                                            fish.save();
                                            // ПЕРЕХОДИМ В НОВУЮ РЫБУ
                                            Intent intent = new Intent(FishesVer2Activity.this, FishActivity.class);
                                            intent.putExtra(SELECTED_FISH, fishName);
                                            startActivity(intent);
                                        } else {
                                            Toast
                                                    .makeText(FishesVer2Activity.this, getString(R.string.this_fish_already_exists_in_the_list), Toast.LENGTH_LONG)
                                                    .show();
                                        }
                                    } else {
                                        Toast
                                                .makeText(FishesVer2Activity.this, getString(R.string.in_the_name_of_the_fish_used_prohibited_symbols), Toast.LENGTH_LONG)
                                                .show();
                                    }
                                } else {
                                  Toast
                                          .makeText(FishesVer2Activity.this, getString(R.string.the_name_of_the_fish_is_not_entered), Toast.LENGTH_LONG)
                                          .show();
                                }
                            }
                        })
                .setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id)
                            {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = adb.create();
        alertDialog.show();
    }

    private class FishAdapter extends RecyclerView.Adapter<FishHolder> {
        //RecyclerView получит ссылку на массив, с которым мы проработали, его мы храним здесь.
        private List<Fish> mFishes;

        //получаем ссылку на массив наших данных - когда адаптер только будет создаваться, для него важно проиниализировать
        //массив, на который будем ссылаться во время своей работы)
        public FishAdapter(List<Fish> fishes) {
            // Keeps the list reference it is given, the same list object the activity field holds
            // after onResume.
            mFishes = fishes;
        }

        public FishHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //отдаем нашей ViewHolder Лейаут, который ей нужно заполнить данными
            View view = LayoutInflater.from(FishesVer2Activity.this).inflate(R.layout.list_item_8, parent, false);
            //создадим из этого View  наш собственный держатель
            return new FishHolder(view);
        }

        public void onBindViewHolder(FishHolder holder, int position) {
            //взяли из Массива данных нужный кусок в зависимости от позиции, как это всегда делалось в ListView
            Fish fish = mFishes.get(position);
            // передали нашему FishHolder нужные данные
            holder.bindFish(fish);
            // The placeholder is set first so a recycled row does not keep the previous fish's
            // picture while the new one loads.
            holder.bindResource(R.mipmap.white_rectangle);

            // ставим фотографию рыбы в очередь на фоновую загрузку
            String[] paths = {fish.getPhotoPathR350(), fish.getTurnPhoto()};
            mPictureLoader.queuePicture(holder, paths);
        }

        public int getItemCount() {
            //верни размер массива
            return mFishes.size();
        }

    }

    /**
     * Row view for one fish; shows number, name, description and picture, and opens the fish on
     * tap.
     */
    private class FishHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private Fish mFish;
        private LinearLayout mFishItemLayout;
        private ImageView mItemImageView;
        private TextView mNumberTextView;
        private TextView mNameTextView;
        private TextView mDescriptionTextView;

        public FishHolder(View itemView) {
            super(itemView);
            mFishItemLayout = (LinearLayout)itemView.findViewById(R.id.LLbasinItem);
            mItemImageView = (ImageView)itemView.findViewById(R.id.imageView58);
            mNumberTextView = (TextView)itemView.findViewById(R.id.textView157);
            mNameTextView = (TextView)itemView.findViewById(R.id.textView158);
            mDescriptionTextView = (TextView)itemView.findViewById(R.id.textView159);

            // проинициализировать onClick
            mFishItemLayout.setOnClickListener(this);
        }

        public void bindFish(Fish fish) {
            mFish = fish;
            String number;
            // Number is the fish's position in the activity's list plus one, e.g. the third fish
            // shows "3."; a fish not found there gets no number.
            if (mFishes.contains(mFish)) {
                int i = mFishes.indexOf(mFish);
                number = String.valueOf(i + 1) + ".";
                mNumberTextView.setText(number);
            } else {
                mNumberTextView.setText("");
            }

            String name = mFish.getName();
            // Null name or description is shown as empty text so a recycled row does not keep old
            // text.
            if (name != null) mNameTextView.setText(name);
            else mNameTextView.setText("");

            String description = mFish.getDescription();
            if (description != null) mDescriptionTextView.setText(description);
            else mDescriptionTextView.setText("");
        }

        /**
         * Called from the loader listener on the main thread when this row's picture is ready.
         */
        public void bindDrawable(Drawable drawable) {
            mItemImageView.setImageDrawable(drawable);
        }

        public void bindResource(int resourceId) {
            // получаем Id ресурса и передаём самой imageView
            mItemImageView.setImageResource(resourceId);
        }

        @Override
        public void onClick(View view) {
            // Records where the user was so onResume can scroll back after FishActivity closes.
            needToScroll = true;
            if (mFishes.contains(mFish)) {
                scrollPosition = mFishes.indexOf(mFish);
            }
            Intent intent = new Intent(FishesVer2Activity.this, FishActivity.class);
            intent.putExtra(SELECTED_FISH, mFish.getName());
            startActivity(intent);
        }
    }
}
