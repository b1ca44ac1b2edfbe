/*
 * Builds a newest-first list of fishing trips from folders under the app's external "Fishings"
 * directory, filtered by a date range and by basin, fish and month lists, and shows them in a
 * RecyclerView. onCreateView sets up the directory paths, calls SelectFishings to fill a set of
 * parallel arrays (one entry per fishing that passes every filter), hands them to
 * FishingsRecyclerViewAdapter and restores scrollPosition. setDatesAndFilters and
 * setScrollPosition must be called before the view is created, because SelectFishings and the
 * scroll restore read those fields only then. Tapping a row stores the chosen photo index in that
 * fishing's folder and opens FishingActivity with the folder name.
 */
package maksim.kolosov.fishersnotepad;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

public class FishingFragment extends Fragment {

    String ProgramFilesDirectory;
    String FoldersNamesCheckDirectory;
    String PicturesDirectory;
    String FishesDirectory;
    String RiversDirectory;
    String FishingsDirectory;
    String TempFilesDirectory;
    String SearchFishingsDirectory;
    String SearchFishingsByRiversFile;
    String SearchFishingsByFishesFile;
    String SearchFishingsByMonthsFile;
    RecyclerView fishingsRecycler;
    /**
     * Folder names of the shown fishings; index k here and in every other fishings* and
     * *FilesPaths array, and in numbersOfPictures, describes the same fishing, so the arrays must
     * grow together.
     */
    String[] fishings;
    String[] fishingsHeaders;
    String[] fishingsDetails;
    String[] fishingsPicturesPaths1;
    String[] fishingsPicturesPaths2;
    String[] fishingsPicturesPaths3;
    String[] placesFilesPaths;
    String[] ulovsFilesPaths;
    String[] trophiesFilesPaths;
    String[] companiesFilesPaths;
    int[] numbersOfPictures;
    /**
     * Row the list scrolls to on creation and the row last tapped; the host reads it back through
     * getScrollPosition.
     */
    int scrollPosition = 0;
    /**
     * With both dates left at 0, only a fishing whose stored date converts to exactly 0 passes the
     * date filter, so the host sets a real range first.
     */
    long dateFrom = 0;
    long dateTill = 0;
    /**
     * An empty filter array means that filter lets every fishing through.
     */
    String[] filterRivers = new String[0];
    String[] filterFishes = new String[0];
    String[] filterMonths = new String[0];
    final String SELECTED_FISHING = "Selected Fishing";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fishingsRecycler = (RecyclerView) inflater.inflate(R.layout.fragment_fishing, container, false);

        // ПЕРЕОПРЕДЕЛЯЕМ ПЕРЕМЕННЫЕ
        ProgramFilesDirectory = getActivity().getExternalFilesDir(null).getPath();
        PicturesDirectory = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
        // Each CreateFolderIfNotExistsString call returns a path that later steps build on, so
        // TempFilesDirectory must exist before the SearchFishings folders under it.
        TempFilesDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, "TempFiles");
        FoldersNamesCheckDirectory = IOfunctions.CreateFolderIfNotExistsString(TempFilesDirectory, "CheckFoldersNames");
        SearchFishingsDirectory = IOfunctions.CreateFolderIfNotExistsString(TempFilesDirectory, "SearchFishings");
        SearchFishingsByRiversFile = IOfunctions.PathCombine(SearchFishingsDirectory, "Basins.txt");
        SearchFishingsByFishesFile = IOfunctions.PathCombine(SearchFishingsDirectory, "Fishes.txt");
        SearchFishingsByMonthsFile = IOfunctions.PathCombine(SearchFishingsDirectory, "Months.txt");
        RiversDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, "Basins");
        FishesDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, "Fishes");
        FishingsDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, "Fishings");

        // ОПРЕДЕЛЯЕМ РЫБАЛКИ И ЗАНОСИМ ИХ В МАССИВЫ
        SelectFishings();

        FishingsRecyclerViewAdapter fishingsRecyclerViewAdapter = new FishingsRecyclerViewAdapter(getActivity().getApplicationContext(), fishingsHeaders, fishingsDetails, fishingsPicturesPaths1,
                fishingsPicturesPaths2, fishingsPicturesPaths3, numbersOfPictures, placesFilesPaths, ulovsFilesPaths,
                trophiesFilesPaths, companiesFilesPaths);
        fishingsRecycler.setAdapter(fishingsRecyclerViewAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        fishingsRecycler.setLayoutManager(linearLayoutManager);
        // преобразование scrollPosition, чтобы не выходила за границу
        if (scrollPosition > fishings.length - 1) {
            scrollPosition = fishings.length - 1;
        }
        if (scrollPosition >= 0 && fishings.length >= 0) {
            fishingsRecycler.scrollToPosition(scrollPosition);
        }

        // слушатель нажатий
        fishingsRecyclerViewAdapter.setListener((position, photoIndex) -> {
            // position indexes the filtered arrays, so fishings[position] is the folder of the
            // tapped row.
            scrollPosition = position;
            // A photoIndex of -1 or below means the tap was not on a photo, so no index file is
            // written.
            if (photoIndex > -1) {
                // записать выбранную фотографию
                String SelectedPhotoIndexFile = IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory, fishings[position]),
                        "SelectedPhotoIndex.txt");
                // Written into the fishing's own folder before FishingActivity starts, so that
                // activity can find which photo was picked.
                IOfunctions.TryWriteStringToFileHundredTimes(String.valueOf(photoIndex), SelectedPhotoIndexFile);
            }
            Intent intent = new Intent(getActivity().getApplicationContext(), FishingActivity.class);
            intent.putExtra(SELECTED_FISHING, fishings[position]);
            startActivity(intent);
        });


        return fishingsRecycler;
    }

    /**
     * Only stores the values; they take effect at the next SelectFishings, which runs from
     * onCreateView.
     */
    public void setDatesAndFilters(long dateFrom, long dateTill, String[] filterRivers, String[] filterFishes, String[] filterMonths) {
        this.dateFrom = dateFrom;
        this.dateTill = dateTill;
        this.filterRivers = filterRivers;
        this.filterFishes = filterFishes;
        this.filterMonths = filterMonths;
    }

    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    public int getScrollPosition() {
        return scrollPosition;
    }

    /**
     * Resets every parallel array to empty, then appends one entry per fishing folder that passes
     * all filters.
     */
    private void SelectFishings() {
        // объявляем массивы для списка рыбалок и заполняем их
        fishings = MassivesFunctions.ClearMassiv();
        fishingsHeaders = MassivesFunctions.ClearMassiv();
        fishingsDetails = MassivesFunctions.ClearMassiv();
        fishingsPicturesPaths1 = MassivesFunctions.ClearMassiv();
        fishingsPicturesPaths2 = MassivesFunctions.ClearMassiv();
        fishingsPicturesPaths3 = MassivesFunctions.ClearMassiv();
        numbersOfPictures = MassivesFunctions.ClearMassivInt();

        placesFilesPaths = MassivesFunctions.ClearMassiv();
        ulovsFilesPaths = MassivesFunctions.ClearMassiv();
        trophiesFilesPaths = MassivesFunctions.ClearMassiv();
        companiesFilesPaths = MassivesFunctions.ClearMassiv();

        // получить список папок-рыбалок
        String[] FishingFolders = IOfunctions.ListOfFoldersInFolder(FishingsDirectory);
        int FishingsCount = FishingFolders.length;
        // проходим циклом, проверяем все папки-рыбалки и вносим их в массив по порядку (по дате от более поздних)
        if (FishingsCount > 0) {
            // отсортируем массив
            Arrays.sort(FishingFolders);
            // переворачиваем массив (от более поздних до более старых)
            String[] FishingFoldersReverse = MassivesFunctions.ReverseMassiv(FishingFolders);
            for (int i = 0; i < FishingsCount; i++) {
                // получаем путь к папке рыбалки
                String fishingFolder = IOfunctions.PathCombine(FishingsDirectory, FishingFoldersReverse[i]);
                long fishingDate;
                String fishingName = "";
                String fishingRiver = "";
                String fishingText = "";
                String fishingPhotoHead1 = "";
                String fishingPhotoHead2 = "";
                String fishingPhotoHead3 = "";
                int fishingCountPhotos = 0;
                String fishingPlacesFilePath = "";
                String fishingUlovFilePath = "";
                String fishingTrophiesFilePath = "";
                String fishingCompanyFilePath = "";

                // получаем дату рыбалки, она есть у всех рыбалок, поэтому без проверки
                String dateFile = IOfunctions.PathCombine(fishingFolder, "Date.txt");
                // Date.txt is read without a FileExists check, unlike the other files.
                String[] fm_ = IOfunctions.TryReadMassivFromFileHundredTimesStringM(dateFile);
                fishingDate = DateFunctions.ConvertFromMassivDateToLongDate(fm_);


                // читаем название рыбалки
                String nameFile = IOfunctions.PathCombine(fishingFolder, "Name.txt");
                if (IOfunctions.FileExists(nameFile)) {
                    fishingName = IOfunctions.TryReadStringFromFileHundredTimesString(nameFile);
                }

                // читаем больщую речную систему, на которой рыбачили
                String riverFile = IOfunctions.PathCombine(fishingFolder, "Basin.txt");
                if (IOfunctions.FileExists(riverFile)) {
                    fishingRiver = IOfunctions.TryReadStringFromFileHundredTimesString(riverFile);
                }

                // создаём название рыбалки (текст которое будет видеть пользователь в списке рыбалок)
                fishingText = DateFunctions.ConvertFromLongDateToTextDate(fishingDate, getActivity().getApplicationContext());
                if (fishingRiver.length() > 0) {
                    fishingText += "   " + fishingRiver;
                }
                if (fishingName.length() > 0) {
                    fishingText += "\n" + fishingName;
                }

                // читаем пути к картинкам рыбалок, если там есть картинки
                String photosFile = IOfunctions.PathCombine(fishingFolder, "Photo.txt");
                if (IOfunctions.FileExists(photosFile)) {
                    // Only the first three photo paths are kept for the row preview; the count
                    // keeps the full length, e.g. 5 paths fill all three heads and store 5.
                    String[] photosPaths = IOfunctions.TryReadMassivFromFileHundredTimesStringM(photosFile);
                    if (photosPaths.length > 0) {
                        fishingPhotoHead1 = photosPaths[0];
                    }
                    if (photosPaths.length > 1) {
                        fishingPhotoHead2 = photosPaths[1];
                    }
                    if (photosPaths.length > 2) {
                        fishingPhotoHead3 = photosPaths[2];
                    }
                    fishingCountPhotos = photosPaths.length;
                }

                // сохраняем пути к файлам данных этой рыбалки
                fishingPlacesFilePath = IOfunctions.PathCombine(fishingFolder, "Places.txt");
                fishingUlovFilePath = IOfunctions.PathCombine(fishingFolder, "Catch.txt");
                fishingTrophiesFilePath = IOfunctions.PathCombine(fishingFolder, "Trophies.txt");
                fishingCompanyFilePath =  IOfunctions.PathCombine(fishingFolder, "Company.txt");

                // проверяем, попадает ли эта рыбалка на промежуток дат который разрешён пользователем к показу
                boolean PassesDateFilter;
                if (fishingDate >= dateFrom && fishingDate <= dateTill) {
                    PassesDateFilter = true;
                } else {
                    PassesDateFilter = false;
                }

                // проверяем, проходит ли эта рыбалка фильтры по водоёмам, рыбам и месяцам
                boolean PassesFilters;
                // Date is checked first, so the filter methods, which read files, run only for
                // fishings inside the date range.
                if (PassesDateFilter && FishingPassesFilterRivers(FishingFoldersReverse[i]) &&
                        FishingPassesFilterFishes(FishingFoldersReverse[i])
                        && FishingPassesFilterMonths(FishingFoldersReverse[i])) {
                    PassesFilters = true;
                } else {
                    PassesFilters = false;
                }

                if (PassesFilters) {
                    fishings = MassivesFunctions.AddItemToEndOfMassiv(fishings, FishingFoldersReverse[i]);
                    fishingsHeaders = MassivesFunctions.AddItemToEndOfMassiv(fishingsHeaders, fishingText);
                    // Stores i, the fishing's index in the full reversed folder list, not its
                    // index among the shown rows; e.g. if only the fourth folder passes, row 0
                    // gets "3".
                    fishingsDetails = MassivesFunctions.AddItemToEndOfMassiv(fishingsDetails, String.valueOf(i));
                    fishingsPicturesPaths1 = MassivesFunctions.AddItemToEndOfMassiv(fishingsPicturesPaths1, fishingPhotoHead1);
                    fishingsPicturesPaths2 = MassivesFunctions.AddItemToEndOfMassiv(fishingsPicturesPaths2, fishingPhotoHead2);
                    fishingsPicturesPaths3 = MassivesFunctions.AddItemToEndOfMassiv(fishingsPicturesPaths3, fishingPhotoHead3);
                    numbersOfPictures = MassivesFunctions.AddItemToEndOfIntMassiv(numbersOfPictures, fishingCountPhotos);
                    placesFilesPaths = MassivesFunctions.AddItemToEndOfMassiv(placesFilesPaths, fishingPlacesFilePath);
                    ulovsFilesPaths = MassivesFunctions.AddItemToEndOfMassiv(ulovsFilesPaths, fishingUlovFilePath);
                    trophiesFilesPaths = MassivesFunctions.AddItemToEndOfMassiv(trophiesFilesPaths, fishingTrophiesFilePath);
                    companiesFilesPaths = MassivesFunctions.AddItemToEndOfMassiv(companiesFilesPaths, fishingCompanyFilePath);
                }
            }
        }
    }

    private boolean FishingPassesFilterRivers(String fishingFolder) {
        boolean passes = true;
        if (filterRivers.length > 0) {
            String riverFile = IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory, fishingFolder), "Basin.txt");
            // The whole contents of Basin.txt must equal one of the filter entries; a fishing with
            // no Basin.txt fails whenever a basin filter is set.
            if (!IOfunctions.FileExists(riverFile) || !MassivesFunctions.ItemExistsInMassiv(
                    IOfunctions.TryReadStringFromFileHundredTimesString(riverFile), filterRivers)) {
                passes = false;
            }
        }
        return passes;
    }

    private boolean FishingPassesFilterFishes(String fishingFolder) {
        boolean passes = true;
        if (filterFishes.length > 0) {
            String fishFile = IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory, fishingFolder), "Fish.txt");
            boolean flagDid = false;
            if (IOfunctions.FileExists(fishFile)) {
                String[] fishes = IOfunctions.TryReadMassivFromFileHundredTimesStringM(fishFile);
                // Passes if any line of Fish.txt is one of the filtered fish; a missing file fails
                // the filter.
                for (int i = 0; i < fishes.length; i++) {
                    if (MassivesFunctions.ItemExistsInMassiv(fishes[i], filterFishes)) {
                        flagDid = true;
                        break;
                    }
                }
            }
            if (!flagDid) {
                passes = false;
            }
        }
        return passes;
    }

    private boolean FishingPassesFilterMonths(String fishingFolder) {
        boolean passes = true;
        if (filterMonths.length > 0) {
            String monthFile = IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory, fishingFolder), "Date.txt");
            boolean flagDid = false;
            if (IOfunctions.FileExists(monthFile)) {
                String[] date = IOfunctions.TryReadMassivFromFileHundredTimesStringM(monthFile);
                String month;
                // The element at index 1 of Date.txt is taken as the month and padded to two
                // digits, e.g. "3" becomes "03", to match the digit form of the filter months.
                month = date[1];
                if (month.length() == 1) {
                    month = "0" + month;
                }
                String[] months = new String[filterMonths.length];
                for (int i = 0; i < filterMonths.length; i++) {
                    // The filter holds month names as shown to the user; each is converted to its
                    // digit form for the current locale before comparing.
                    months[i] = DateFunctions.ConvertFromTextMonthToDigitMonth(filterMonths[i], getActivity().getApplicationContext());
                }
                if (MassivesFunctions.ItemExistsInMassiv(month, months)) {
                    flagDid = true;
                }
            }
            if (!flagDid) {
                passes = false;
            }
        }
        return passes;
    }

}
