/*
 * Shows the photos of one album category either as a grid or as a single enlarged photo with its
 * description, and switchMultiPhotoMode moves between the two modes. onCreate restores the mode,
 * the selection, the scroll index and the category from saved state. It then loads the category's
 * AlbumItem list from DatabaseMaster and hands it to loadPictures, which sizes the grid and starts
 * a PictureLoader that fills each cell from a background thread. Tapping a cell switches to single
 * mode and loads the full photo, while back, up and the Options dialog return to the grid. Leaving
 * single mode by back or up may also open a rating prompt governed by two date files.
 */
package maksim.kolosov.fishersnotepad;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import maksim.kolosov.fishersnotepad.databases.DatabaseMaster;

public class AlbumActivity extends AppCompatActivity {

    ActionBar mActionBar;
    /**
     * Holds the category code tapped in the Options dialog until Select or Cancel is pressed; an
     * empty string means no row was tapped.
     */
    String buffer;
    AlertDialog.Builder adb;

    RecyclerView mAlbumRecyclerView;
    TextView textView31;
    ImageView imageView107;

    private List<AlbumItem> mAlbumItems = new ArrayList<>();
    private PictureLoader<AlbumItemHolder> mPictureLoader;

    DatabaseMaster mDatabaseMaster;

    /**
     * True while the grid is shown and false while one photo is enlarged; after onCreate only
     * switchMultiPhotoMode changes it.
     */
    boolean mMultiPhotoMode;
    String mCurrentCategory;
    String mCurrentCategoryName;
    /**
     * Path and description of the enlarged photo. A cell tap sets them and the return to the grid
     * resets them to null; they also drive Share and reopening the photo after recreation.
     */
    String mSelectedPhotoPath;
    String mSelectedPhotoDescription;
    /**
     * Index of the last tapped cell, kept across recreation so the grid can scroll back to it.
     */
    int scrollPosition;
    /**
     * Runs parallel to mCategoriesNames: the same index gives a category code, used for the
     * database query and for saved state, and its displayed name.
     */
    String[] mCategories;
    String[] mCategoriesNames;

    int mNumberOfColumns;
    int mCardWidthInDp;
    /**
     * Margin on each side of a card, in dp; it is converted to pixels with mDensity.
     */
    int mCardMargin = 3;
    /**
     * Target card width in dp; it decides only the column count, and the final width is recomputed
     * to fill the screen.
     */
    int mRecommendedCardWidthInDp = 140;
    int mDensity;

    //Мои состояния
    final String STATE_MULTI_PHOTO_MODE = "STATE_MULTI_PHOTO_MODE";
    final String STATE_SELECTED_PHOTO_PATH = "STATE_SELECTED_PHOTO_PATH";
    final String STATE_SELECTED_PHOTO_DESCRIPTION = "STATE_SELECTED_PHOTO_DESCRIPTION";
    final String STATE_SCROLL_POSITION = "STATE_SCROLL_POSITION";
    final String STATE_CURRENT_CATEGORY = "STATE_CURRENT_CATEGORY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);

        //Верстку и команды на MultiPhoto или SinglePhoto режим переносим в конец!

        //Устанавливаем наш Title
        this.setTitle(this.getString(R.string.album));

        //Получаем данные из нашего Bundle (предварительная часть)
        buffer = "";
        // Both arrays are built before the state is restored, because the saved category code is
        // turned back into a display name through its index.
        mCategories = getCategories();
        mCategoriesNames = getCategoriesNames();
        if (savedInstanceState != null) {
            mMultiPhotoMode = savedInstanceState.getBoolean(STATE_MULTI_PHOTO_MODE);
            mSelectedPhotoPath = savedInstanceState.getString(STATE_SELECTED_PHOTO_PATH);
            mSelectedPhotoDescription = savedInstanceState.getString(STATE_SELECTED_PHOTO_DESCRIPTION);
            scrollPosition = savedInstanceState.getInt(STATE_SCROLL_POSITION);
            mCurrentCategory = savedInstanceState.getString(STATE_CURRENT_CATEGORY);
            // The saved code must be one of mCategories, since its position indexes
            // mCategoriesNames.
            mCurrentCategoryName = mCategoriesNames[MassivesFunctions.ItemPositionInMassiv(mCurrentCategory, mCategories)];
        } else {
            // On a first start the screen opens in grid mode with nothing selected, no scroll and
            // the Fishings category.
            mMultiPhotoMode = true;
            mSelectedPhotoPath = null;
            mSelectedPhotoDescription = null;
            scrollPosition = 0;
            mCurrentCategory = "Fishings";
            mCurrentCategoryName = getString(R.string.fishings);
        }

        //Старт базы данных
        mDatabaseMaster = new DatabaseMaster(this);

        //Получаем данные из базы данных
        mAlbumItems = mDatabaseMaster.getPhotoAlbumItemsList(mCurrentCategory);

        //Находим элементы по нашему xml файлу
        mAlbumRecyclerView = findViewById(R.id.AlbumRecyclerView);
        imageView107 = findViewById(R.id.imageView107);
        textView31 = findViewById(R.id.textView31);

        //Находим элементы из наших ресурсов
        mActionBar = this.getSupportActionBar();

        //Далее начинаем компоновать или модифицировать данные в нашей верстке
        setSubtitle(mCurrentCategoryName);
        // Applied before loadPictures so the view visibilities match the restored mode; the call
        // also rebuilds the menu.
        switchMultiPhotoMode(mMultiPhotoMode);



        //Заполняем RecyclerView изображениями
        loadPictures();

        //Если режим отличный от MultiPhotoMode необходимо полностью верстку заполнить данными
        //ImageView загружаем в фоне через AsyncTaskLoadPictureToImageView. mSelectedPhotoPath будет использоваться и для кнопки "поделиться"
        if (!mMultiPhotoMode) {
            // A restored single-photo view needs both the path and the description. If either is
            // null, for instance for a photo saved without a description, the grid is shown
            // instead and both fields are cleared.
            if (mSelectedPhotoDescription != null && mSelectedPhotoPath != null) {
                textView31.setText(mSelectedPhotoDescription);
                AsyncTaskLoadPictureToImageView loadPictureToImageViewBackground = new AsyncTaskLoadPictureToImageView(mSelectedPhotoPath, imageView107);
                loadPictureToImageViewBackground.execute();
            } else {
                switchMultiPhotoMode(true);
            }
        }

        //Если пользователь нажимает на изображение (MultiPhotoMode = false) то нам его нужно открыть
        imageView107.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens mSelectedPhotoPath in another app; the image is visible only in single
                // mode, where that path is set.
                Functions.OpenPictureInOtherApplication(AlbumActivity.this, mSelectedPhotoPath);
            }
        });

        //ActionBar стрелка назад
        try {
            // getSupportActionBar returns null when the theme has no action bar, and the catch
            // then leaves the screen without the up arrow.
            mActionBar.setDisplayHomeAsUpEnabled(true); //кнопка назад в ActionBar
        } catch (java.lang.NullPointerException npe) {
            //ничего не нужно здесь делать
        }

        //Если нет ни файла mRateDateFile, ни файла mRemindLaterFile, создаем mRemindLaterFile с сегодняшней датой
        String mRateDateFile = IOfunctions.PathCombine(mDatabaseMaster.getRateApplicationDirectory(), "RatingDate.txt");
        // On a visit where neither file exists, today's date goes to RemindLater.txt, so
        // RateApplication treats the prompt as postponed and waits ten days from now.
        String mRemindLaterFile = IOfunctions.PathCombine(mDatabaseMaster.getRateApplicationDirectory(), "RemindLater.txt");
        if (!IOfunctions.FileExists(mRateDateFile) && !IOfunctions.FileExists(mRemindLaterFile)) {
            String[] TodayDate = DateFunctions.ConvertFromCalendarToMassivDate(Calendar.getInstance());
            IOfunctions.TryWriteMassivToFileHundredTimes(TodayDate, mRemindLaterFile);
        }
    }

    @Override
    public void onBackPressed() {
        // In single mode, back returns to the grid and may offer the rating dialog instead of
        // closing the activity.
        if (mMultiPhotoMode) {
            finish();
        } else {
            switchMultiPhotoMode(!mMultiPhotoMode);
            RateApplication();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves every value that onCreate reads back; the photo itself is reloaded from
        // mSelectedPhotoPath.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean(STATE_MULTI_PHOTO_MODE, mMultiPhotoMode);
        savedInstanceState.putString(STATE_SELECTED_PHOTO_PATH, mSelectedPhotoPath);
        savedInstanceState.putString(STATE_SELECTED_PHOTO_DESCRIPTION, mSelectedPhotoDescription);
        savedInstanceState.putInt(STATE_SCROLL_POSITION, scrollPosition);
        savedInstanceState.putString(STATE_CURRENT_CATEGORY, mCurrentCategory);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the loader's background thread together with the activity.
        if (mPictureLoader != null) {
            mPictureLoader.quit();
        }
    }

    @Override
    //Добавляем кнопки в ActionBar
    public boolean onCreateOptionsMenu(Menu menu) {
        // The items get no ids, so onOptionsItemSelected tells them apart by title; the strings
        // "Options" and "Share" must match its switch cases.
        MenuItem mOptions, mShare;
        mOptions = menu.add("Options");
        mOptions.setIcon(R.drawable.ic_menu_white_36dp);
        mOptions.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        mShare = menu.add("Share");
        mShare.setIcon(android.R.drawable.ic_menu_share);
        mShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Only one item shows at a time: Options in grid mode and Share in single mode.
        // switchMultiPhotoMode calls invalidateOptionsMenu, which rebuilds this menu after every
        // mode change.
        if (mMultiPhotoMode) {
            mOptions.setVisible(true);
            mShare.setVisible(false);
        } else {
            mOptions.setVisible(false);
            mShare.setVisible(true);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home://Если кнопка Home в ActionBar
                // The up arrow behaves like back: it finishes in grid mode, and otherwise returns
                // to the grid and checks whether to show the rating prompt.
                if (mMultiPhotoMode) {
                    finish();
                } else {
                    switchMultiPhotoMode(!mMultiPhotoMode);
                    RateApplication();
                }
                break;

            default:
                // The added items all share the default id, so they are matched here by their
                // titles.
                switch (item.getTitle().toString()) {
                    case "Options": //Все кнопки исходят из этой (со словом Options)

                        //Очищаем данные которые будем хранить в buffer
                        buffer = "";

                        //Сам диалог
                        adb = new AlertDialog.Builder(this); //Diolog Alert
                        adb.setTitle(getString(R.string.section) + ":");  //Используем возможности Title в классе AlertDialog.Builder

                        //Создаем кнопки
                        adb.setPositiveButton(getString(R.string.select), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //Устанавливаем новую категорию

                                // The preselected section fills no buffer, so Select without a
                                // tap keeps the current section.
                                if (!buffer.equals("")) mCurrentCategory = buffer;
                                buffer = "";
                                // The position of the chosen code in mCategories indexes its
                                // display name.
                                int k = MassivesFunctions.ItemPositionInMassiv(mCurrentCategory, mCategories);
                                mCurrentCategoryName = mCategoriesNames[k];
                                setSubtitle(mCurrentCategoryName);

                                if (!mMultiPhotoMode) {
                                    switchMultiPhotoMode(mMultiPhotoMode);
                                }
                                // Reloads the items for the new category. loadPictures replaces
                                // the loader, the layout manager and the adapter, and it scrolls
                                // to scrollPosition only if that index lies within the new list.
                                mAlbumItems = mDatabaseMaster.getPhotoAlbumItemsList(mCurrentCategory);

                                //Перезаполняем нашу таблицу фотографий
                                loadPictures();
                            }
                        });
                        adb.setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //Очищаем данные и закрываем наш диалоговый центр
                                buffer = "";
                                // Cancel clears the pending choice so that it cannot affect the
                                // next Select.
                                dialog.cancel();
                            }
                        });

                        //Добавляем массив в наш диологовый центр
                        int k=-1;
                        // k stays -1, which means no row is preselected, when the current code is
                        // not in mCategories; otherwise the current category's row starts checked.
                        if (MassivesFunctions.ItemExistsInMassiv(mCurrentCategory,mCategories)) {
                            k=MassivesFunctions.ItemPositionInMassiv(mCurrentCategory,mCategories);
                        }
                        adb.setSingleChoiceItems(mCategoriesNames, k, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A row tap only records the code; nothing is applied until Select
                                // is pressed.
                                buffer = mCategories[which];
                            }
                        });

                        //Устаналиваем курок и показываем наш диалоговый центр
                        adb.setCancelable(false);
                        // The dialog is not cancelable, so it closes only through Select or
                        // Cancel, and each of them resets buffer.
                        adb.show();

                        break;

                    case "Share":
                        // Acts only in single mode, where mSelectedPhotoPath and
                        // mSelectedPhotoDescription are set.
                        if (!mMultiPhotoMode) {
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("image/*");

                            String subject = getString(R.string.photography);
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, mSelectedPhotoDescription);

                            // When the file does not exist, the intent still carries the subject
                            // and the description text but no image.
                            if (IOfunctions.FileExists(mSelectedPhotoPath)) {
                                Uri shareImageUri = null;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    shareImageUri = FileProvider.getUriForFile(AlbumActivity.this, "org.example.fishersnotepad.fileprovider", new File(mSelectedPhotoPath));
                                } else {
                                    shareImageUri = Uri.parse("file://" + mSelectedPhotoPath);
                                }
                                sharingIntent.putExtra(Intent.EXTRA_STREAM, shareImageUri);
                            }

                            startActivity(sharingIntent);
                        }
                        break;

                    default:
                        break;
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the category name as the action bar subtitle and ignores a missing action bar.
     */
    private void setSubtitle(String newCategory) {
        try {
            mActionBar.setSubtitle(newCategory);
        } catch (java.lang.NullPointerException npe) {
            //ничего не нужно здесь делать
        }
    }

    //Метод для загрузки изображений в RecyclerView
    private void loadPictures() {
        //Start PictureLoader
        if (mPictureLoader != null) {
            // Only one loader runs at a time: the previous one is quit before a new one is created
            // along with a fresh adapter.
            mPictureLoader.quit();
        }
        // new Handler() binds to the looper of the current thread. loadPictures runs on the main
        // thread, from onCreate and from the dialog click, so PictureLoader receives the main
        // thread's handler.
        Handler handler = new Handler();
        mPictureLoader = new PictureLoader<>(handler);
        mPictureLoader.setPictureLoadListener( //Установка setPictureLoadListener() обязательна перед запуском PictureLoader
                new PictureLoader.PictureLoadListener<AlbumItemHolder>() {
                    @Override
                    public void onPictureLoaded(AlbumItemHolder target, Bitmap bitmap) {
                        // Wraps the loaded bitmap with the screen-density resources and shows it
                        // in the holder that was queued for it.
                        Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                        target.bindDrawable(drawable);
                    }
                }
        );
        mPictureLoader.start();
        mPictureLoader.getLooper();

        // The sizes must be computed before the adapter creates any holder, because the
        // AlbumItemHolder constructor reads mCardWidthInDp and mDensity.
        determineTableSizes();
        mAlbumRecyclerView.setLayoutManager(new GridLayoutManager(this, mNumberOfColumns));
        mAlbumRecyclerView.setAdapter(new AlbumItemAdapter(mAlbumItems));

        /*
        Параметр scrollPosition попадает в loadPictures()
        из двух мест:
        1) диалог выбора категории
        2) onCreate (Bundle)
        */
        if (scrollPosition > 0 && scrollPosition < mAlbumItems.size()) {
            // Index 0 needs no scroll, and an index past the end of a shorter list, for example
            // after a category switch, is ignored.
            mAlbumRecyclerView.scrollToPosition(scrollPosition);
        }
    }

    //Подсчет ширины и высоты ячеек
    private void determineTableSizes() {
        // Works out the column count and the size of the square cards in whole dp from the screen
        // width.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Density is truncated to a whole number (at least 1) and used both for the dp width and for
        // turning dp back into pixels, so 1.5 becomes 1 and 2.625 becomes 2.
        mDensity = Math.max(1, (int) dm.density); //Если 1 - mdpi; если 2 - xhdpi; если 3 - xxhdpi
        int dpWidth = dm.widthPixels / mDensity;
        // The column count is the number of whole 140 dp cards that fit, and it is never less than
        // one.
        mNumberOfColumns = dpWidth / mRecommendedCardWidthInDp;
        if (mNumberOfColumns == 0) {
            mNumberOfColumns = 1;
        }
        // The margins on both sides of each card and 10 dp of slack are removed, and the rest is
        // shared among the columns. For example, 1080 px at density 2.625 gives mDensity 2 and
        // dpWidth 540, then 540/140 = 3 columns and a card of (540 - 18 - 10)/3 = 170 dp, which
        // becomes 340 px with 6 px margins.
        mCardWidthInDp = (dpWidth - mCardMargin * 2 * mNumberOfColumns - 10) / mNumberOfColumns;
    }

    //Holder для RecyclerView
    private class AlbumItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CardView mItemCardView;
        private ImageView mItemImageView;
        /**
         * The item bound last by onBindViewHolder, read when the cell is tapped.
         */
        private AlbumItem mAlbumItem;

        public AlbumItemHolder(View itemView) {
            super(itemView);
            mItemCardView = itemView.findViewById(R.id.albumItemCardView);
            mItemImageView = itemView.findViewById(R.id.imageView108);

            mItemCardView.setOnClickListener(this);

            //Размеры ячеек
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mCardWidthInDp * mDensity, mCardWidthInDp * mDensity);
            // The card is square, mCardWidthInDp times mDensity pixels on each side, with
            // mCardMargin times mDensity pixels around it; these values are read once, when the
            // holder is built.
            layoutParams.setMargins(mCardMargin * mDensity, mCardMargin * mDensity, mCardMargin * mDensity, mCardMargin * mDensity);
            mItemCardView.setLayoutParams(layoutParams);
        }

        public void bindAlbumItem(AlbumItem albumItem) {
            mAlbumItem = albumItem;
        }

        public void bindDrawable(Drawable drawable) {
            mItemImageView.setImageDrawable(drawable);
        }

        /**
         * Sets a placeholder from resources until the loader delivers the bitmap.
         */
        public void bindResource(int resourse) {
            mItemImageView.setImageResource(resourse);
        }

        @Override
        public void onClick(View v) {
            /*
            компоновка интерфейса при MultiPhotoMode
            также она происходит при нажатии кнопки back
             */
            if (mAlbumItems.contains(mAlbumItem)) {
                // Remembers the tapped index so that the next loadPictures, for example after
                // recreation, scrolls back to it.
                scrollPosition = mAlbumItems.indexOf(mAlbumItem);
            }
            //Переключаем MultiPhotoMode
            switchMultiPhotoMode(!mMultiPhotoMode);
            //Получаем описание и путь
            mSelectedPhotoDescription = mAlbumItem.getAlbumItemDescription();
            // A null description is shown as empty text.
            if (mSelectedPhotoDescription != null) {
                textView31.setText(mSelectedPhotoDescription);
            } else {
                textView31.setText("");
            }
            // The tap toggles the mode. Cells can be tapped only while the grid is visible, so
            // this enters single mode, which leaves the fields set here untouched.
            mSelectedPhotoPath = mAlbumItem.getPhotoPath();
            //Загружаем изображение в фоне через AsyncTask
            AsyncTaskLoadPictureToImageView loadPictureToImageViewBackground = new AsyncTaskLoadPictureToImageView(mSelectedPhotoPath, imageView107);
            loadPictureToImageViewBackground.execute();
        }
    }

    //Adapter для RecyclerView
    private class AlbumItemAdapter extends RecyclerView.Adapter<AlbumItemHolder> {
        /**
         * The same list object as the activity's mAlbumItems at the time of creation; loadPictures
         * replaces the adapter whenever that field is reassigned.
         */
        private List<AlbumItem> mAlbumItems;

        public AlbumItemAdapter(List<AlbumItem> albumItems) {
            mAlbumItems = albumItems;
        }

        @Override
        public AlbumItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(AlbumActivity.this);
            // The view is inflated against parent for its layout params but not attached, since
            // RecyclerView attaches it itself.
            View view = layoutInflater.inflate(R.layout.album_list_item, parent, false);
            return new AlbumItemHolder(view);
        }

        @Override
        public void onBindViewHolder(AlbumItemHolder holder, int position) {
            AlbumItem albumItem = mAlbumItems.get(position);
            holder.bindAlbumItem(albumItem);
            // The placeholder is set first, so a recycled holder does not keep showing the
            // previous item's picture until the new one arrives.
            holder.bindResource(R.mipmap.white_square);

            // Queues the getPhotoPathR350 path and the turn value for this holder, and the
            // listener set in loadPictures later receives the resulting bitmap.
            String[] queueArray = new String[]{albumItem.getPhotoPathR350(), albumItem.getTurnPhoto()};
            mPictureLoader.queuePicture(holder, queueArray);
        }

        @Override
        public int getItemCount() {
            return mAlbumItems.size();
        }
    }

    //Функция компоновки и перезаполнения фрагмента
    //Функция является ядром этого класса!!!
    private void switchMultiPhotoMode(boolean newMode) {
        //Сначала нам нужно установить общие настройки Multi/Single, а только затем все остальное
        if (newMode) {
            // Grid mode shows the grid, hides and resets the photo and the text, and clears the
            // selection so that Share and the saved state see nothing selected.
            mMultiPhotoMode = true;
            mAlbumRecyclerView.setVisibility(View.VISIBLE); //если mAlbumRecyclerView Visible, imageView107 должно быть Gone
            imageView107.setVisibility(View.GONE);
            imageView107.setImageResource(R.mipmap.white_square);
            textView31.setVisibility(View.GONE);
            textView31.setText("");

            mSelectedPhotoPath = null;
            mSelectedPhotoDescription = null;
        } else {
            // Single mode leaves mSelectedPhotoPath and mSelectedPhotoDescription as they are, and
            // the callers fill them.
            mMultiPhotoMode = false;
            mAlbumRecyclerView.setVisibility(View.GONE); //если mAlbumRecyclerView Gone, imageView107 должно быть Visible
            imageView107.setVisibility(View.VISIBLE);
            textView31.setVisibility(View.VISIBLE);
        }

        //Обновляем меню ActionBar
        invalidateOptionsMenu();
    }

    /**
     * Decides whether to show the rating dialog and records the answer as today's date in one of
     * two files.
     */
    private void RateApplication() {
        //AlertDialog с оценкой приложения

        boolean rate = false;
        String[] today;

        //Пути к файлам RateDateFile и RemindLaterFile
        String RateDateFile = IOfunctions.PathCombine(mDatabaseMaster.getRateApplicationDirectory(), "RatingDate.txt");
        String RemindLaterFile = IOfunctions.PathCombine(mDatabaseMaster.getRateApplicationDirectory(), "RemindLater.txt");
        //Узнаем какая дата сегодня
        Calendar today_calendar = Calendar.getInstance();
        // Dates are string arrays, read back below with the day at index 0, the 1-based month at
        // index 1 and the year at index 2.
        today = DateFunctions.ConvertFromCalendarToMassivDate(today_calendar);

        // Any failure, such as a malformed date file, leaves rate false, and then no dialog is
        // shown.
        try {
            //Сложный алгоритм чтобы понять сегодня оценивать приложение или нет
            int folders;
            folders = IOfunctions.NumberOfFoldersInFolder(mDatabaseMaster.getFishingsDirectory());
            // The prompt appears only when the fishings directory holds more than five folders,
            // RatingDate.txt does not exist, and either RemindLater.txt is absent or its date is
            // at least ten days old.
            if (folders > 5) { //если рыбалок больше 5

                if (!IOfunctions.FileExists(RateDateFile)) {  //если в папке нет файла с датой оценки
                    if (IOfunctions.FileExists(RemindLaterFile)) { //если в папке есть файл, который напоминает тебе RemindLaterFile
                        //Проверяем когда ты в последний раз откладывал оценку нашего приложения, наша переменная RemindLaterFile
                        String[] RemindLaterFileDate = IOfunctions.TryReadMassivFromFileHundredTimesStringM(RemindLaterFile);
                        //Приводим даты в нужный формат и проверяем
                        Calendar RemindLaterFile_calendar = new GregorianCalendar(Integer.valueOf(RemindLaterFileDate[2]), Integer.valueOf(RemindLaterFileDate[1]) - 1, Integer.valueOf(RemindLaterFileDate[0]), 1, 0, 0);
                        // The stored date is taken at 01:00, and ten days are 864,000,000 ms. A
                        // date nine days back always gives less than ten days, so no prompt
                        // appears, while a date ten days back qualifies at any time after 01:00.
                        long today_millis = today_calendar.getTimeInMillis();
                        long RemindLaterFile_millis = RemindLaterFile_calendar.getTimeInMillis();
                        long Ostatok = today_millis - RemindLaterFile_millis;

                        //Если пауза составила больше 10 суток выводим оценку приложения ниже
                        if (Ostatok >= 10L * 24L * 60L * 60L * 1000L) {
                            rate = true;
                        }
                    } else {
                        rate = true;
                    }
                }
            }
        } catch (Exception ex) {
        }

        //Дальше оцениваем приложение
        if (rate) {
            //Блок связанный с AlertDialog
            //Сам диалог
            adb = new AlertDialog.Builder(this); //Diolog Alert
            adb.setTitle(getString(R.string.rating_application));  //Используем возможности Title в классе AlertDialog.Builder
            adb.setIcon(R.mipmap.labelpng1_3);
            String Message1 = this.getString(R.string.rate_app_message);
            adb.setMessage(Message1);

            //Создаем кнопки
            adb.setPositiveButton(this.getString(R.string.rate_now), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //Если оцениваем
                    IOfunctions.TryWriteMassivToFileHundredTimes(today, RateDateFile);
                    // Rate now writes today's date to RatingDate.txt, which stops every later
                    // prompt, and then opens the app's store page through a market URI.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://details?id=org.example.fishersnotepad"));
                    startActivity(i);
                }
            });
            // Later writes today's date to RemindLater.txt, which restarts the ten-day wait.
            adb.setNegativeButton(this.getString(R.string.rate_later), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //Оцениваем позже
                    IOfunctions.TryWriteMassivToFileHundredTimes(today, RemindLaterFile);
                }
            });

            // The dialog is not cancelable, so closing it through a button records one of the two
            // dates.
            adb.setCancelable(false);
            adb.show();
        }
    }

    /**
     * Category codes in a fixed order that must match getCategoriesNames index by index; these
     * codes are what getPhotoAlbumItemsList receives.
     */
    private String[] getCategories() {
        String[] mMassiv = new String[9];
        mMassiv[0] = "Fishings";
        mMassiv[1] = "Trophies";
        mMassiv[2] = "Notes";
        mMassiv[3] = "Basins";
        mMassiv[4] = "Fishes";
        mMassiv[5] = "Tackles";
        mMassiv[6] = "Baits";
        mMassiv[7] = "Groundbaits";
        mMassiv[8] = "Snaps";

        return mMassiv;
    }

    /**
     * Localized display names in the same order as getCategories.
     */
    private String[] getCategoriesNames() {
        String[] mMassiv = new String[9];
        mMassiv[0] = getString(R.string.fishings);
        mMassiv[1] = getString(R.string.trophies);
        mMassiv[2] = getString(R.string.notes);
        mMassiv[3] = getString(R.string.basins);
        mMassiv[4] = getString(R.string.fishes);
        mMassiv[5] = getString(R.string.tackles);
        mMassiv[6] = getString(R.string.baits);
        mMassiv[7] = getString(R.string.ground_baits);
        mMassiv[8] = getString(R.string.snaps);

        return mMassiv;
    }
}
