package maksim.kolosov.fishersnotepad.databases;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import maksim.kolosov.fishersnotepad.Functions;
import maksim.kolosov.fishersnotepad.IOfunctions;
import maksim.kolosov.fishersnotepad.MassivesFunctions;
import maksim.kolosov.fishersnotepad.ZipFunctions;
import maksim.kolosov.fishersnotepad.models.VideoItem;

/**
 * Migrates the data of an older install to the current layout. Russian folder and file names under
 * the external files directory become English names, a few file contents are translated or
 * restructured, and the photo paths and the video list are rebuilt. Every step first checks for
 * the old name, so running the whole migration again on data that is already migrated renames
 * nothing.
 */
public class DatabaseModification {

    private Context mContext;
    private String mProgramFilesDirectory;
    private String mPicturesDirectory;

    /**
     * Both roots are read once here from the app's external files directory. getExternalFilesDir
     * returns null when shared storage is unavailable, so this constructor needs mounted external
     * storage.
     */
    public DatabaseModification(Context context) {

        mContext = context;

        // This is the same directory the migration steps read again through
        // getExternalFilesDir(null), so both spellings point at one tree.
        mProgramFilesDirectory = mContext.getExternalFilesDir(null).getPath();
        // Photos are expected to lie directly in this folder. The photo path rewrite and the R150
        // cleanup both work on it.
        mPicturesDirectory = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();

    }

    /**
     * The order of these steps is fixed. The folder renames must come first, because
     * modifyNibbleInFishings and the photo path rewrite open only the English names (Fishings,
     * Nibble.txt, NibbleTime, Photo.txt). modifyTempFilesDatabase must run before
     * checkAndUpdateDeviceModelAndManufacturer, because the latter creates TempFiles/DeviceInfo;
     * if TempFiles already existed, the old temp folder would be deleted instead of renamed.
     * modifySettingsDatabase must come before modifyNibbleInFishings, which edits
     * Settings/FishingSettings/FishingCharacteristics.txt by its English name.
     */
    public void performModification() {

        // изменение базы данных Погода
        modifyWeatherDatabase();

        // изменение базы данных Трофеи
        modifyTrophiesDatabase();

        // изменение базы данных Треки
        modifyTracksDatabase();

        // изменение базы данных Водоёмы
        modifyBasinsDatabase();

        // изменение базы данных Рыбы
        modifyFishesDatabase();

        // изменение базы данных Сайты
        modifySitesDatabase();

        // изменение базы данных Транспорт
        modifyTransportDatabase();

        // изменение базы данных Снасти
        modifyLuresDatabase("Tackles");

        // изменение базы данных Приманки
        modifyLuresDatabase("Baits");

        // изменение базы данных Прикормки
        modifyLuresDatabase("Groundbaits");

        // изменение базы данных Оснастки
        modifyLuresDatabase("Snaps");

        // изменение базы данных Заметки
        modifyNotesDatabase();

        // изменение базы данных Карты
        modifyMapsDatabase();

        // изменение папки временных файлов
        modifyTempFilesDatabase();

        // модификация настроек программы
        modifySettingsDatabase();

        // изменение базы данных Рыжалки
        modifyFishingsDatabase();

        // удаление всех фотографий начинающихся с R150
        deleteAllR150Pictures();

        // очистка настроечных данных функции автоматического бэкапа базы данных
        try {
            // This clears every key of the backup_settings preferences. Any exception is swallowed
            // here, so a preferences failure does not stop the steps that follow.
            cleanSharedPreferences();
        } catch (Exception ignored) {
        }

        // модификация результатов клёва
        modifyNibbleInFishings();

        // проверка модели и производителя устройства с их сохранёнными значениями
        // если они были изменены, то пути ко всем фоткам изменяются
        if (!checkAndUpdateDeviceModelAndManufacturer()) {
            // The check returns false both when the stored model or manufacturer differs and when
            // nothing was stored yet. The first run therefore also rewrites every Photo.txt below
            // these nine roots to point into the current Pictures folder.
            modifyPhotoPathsIfDeviceWasChanged(IOfunctions.PathCombine(mProgramFilesDirectory, "Trophies"));
            modifyPhotoPathsIfDeviceWasChanged(IOfunctions.PathCombine(mProgramFilesDirectory, "Fishings"));
            modifyPhotoPathsIfDeviceWasChanged(IOfunctions.PathCombine(mProgramFilesDirectory, "Notes"));
            modifyPhotoPathsIfDeviceWasChanged(IOfunctions.PathCombine(mProgramFilesDirectory, "Basins"));
            modifyPhotoPathsIfDeviceWasChanged(IOfunctions.PathCombine(mProgramFilesDirectory, "Fishes"));
            modifyPhotoPathsIfDeviceWasChanged(IOfunctions.PathCombine(mProgramFilesDirectory, "Tackles"));
            modifyPhotoPathsIfDeviceWasChanged(IOfunctions.PathCombine(mProgramFilesDirectory, "Baits"));
            modifyPhotoPathsIfDeviceWasChanged(IOfunctions.PathCombine(mProgramFilesDirectory, "Groundbaits"));
            modifyPhotoPathsIfDeviceWasChanged(IOfunctions.PathCombine(mProgramFilesDirectory, "Snaps"));
        }

        // модификация видюхи
        modifyVideoDatabase();

    }

    //**********************************************************************************************
    // изменение базы данных Погода
    //**********************************************************************************************
    private void modifyWeatherDatabase() {

        // Weather is copied value by value instead of renamed. The three coordinate files are read
        // from the Russian folder and written into Weather/LatestRequestCoordinates, and then the
        // Russian folder is removed.
        String Latitude,Longitude,Scale;

        String RusWeatherPath = mContext.getExternalFilesDir(null).getPath();
        String RusPath = IOfunctions.PathCombine(RusWeatherPath,"Погода"); //переменная с путём папки с базой данных на русском
        if (IOfunctions.FolderExists(RusPath)) {

            String RusInnerPath = IOfunctions.PathCombine(RusPath,"Координаты последнего запроса"); //переменная с путём папки с базой данных на русском
            if (IOfunctions.FolderExists(RusInnerPath)) {

                // Широта
                Latitude = ""; //переменная, в которую будет заноситься широта прошлого запроса погоды
                String LatitudeFilePath = IOfunctions.PathCombine(RusInnerPath,"Широта.txt");
                if (IOfunctions.FileExists(LatitudeFilePath)) {
                    Latitude = IOfunctions.TryReadStringFromFileHundredTimesString(LatitudeFilePath);
                }

                // Долгота
                Longitude = ""; //переменная, в которую будет заноситься долгота прошлого запроса погоды
                String LongitudeFilePath = IOfunctions.PathCombine(RusInnerPath,"Долгота.txt");
                if (IOfunctions.FileExists(LongitudeFilePath)) {
                    Longitude = IOfunctions.TryReadStringFromFileHundredTimesString(LongitudeFilePath);
                }

                // Масштаб
                Scale = ""; //переменная, в которую будет заноситься масштаб прошлого запроса погоды
                String ScaleFilePath = IOfunctions.PathCombine(RusInnerPath,"Масштаб.txt");
                if (IOfunctions.FileExists(ScaleFilePath)) {
                    Scale = IOfunctions.TryReadStringFromFileHundredTimesString(ScaleFilePath);
                }

                String EngWeatherPath = RusWeatherPath; //получение пути папки с базой данных на английском
                // The returned folder path is used as the parent of the next folder, so
                // EngWeatherPath ends at Weather/LatestRequestCoordinates.
                EngWeatherPath = IOfunctions.CreateFolderIfNotExistsString(EngWeatherPath,"Weather"); //создание главной папки базы данных Погода, если она раньше не существовала
                EngWeatherPath = IOfunctions.CreateFolderIfNotExistsString(EngWeatherPath,"LatestRequestCoordinates"); //создание папки Координаты последнего запроса внутри базы данных Погода, если она раньше не существовала
                String EngBasinPath = IOfunctions.PathCombine(EngWeatherPath,"Latitude.txt"); //перемменая, содержащая в себе путь к текстовому документу с информацией о широте
                // A value is written only when it is non-empty and the English file does not exist
                // yet, so English coordinates that already exist always win over the old ones.
                if ((Latitude.length()>0) && (!IOfunctions.FileExists(EngBasinPath)))  {
                    IOfunctions.TryWriteStringToFileHundredTimes(Latitude,EngBasinPath); //создание файла с широтой
                }
                EngBasinPath = IOfunctions.PathCombine(EngWeatherPath,"Longitude.txt"); //перемменая, содержащая в себе путь к текстовому документу с информацией о долготе
                if ((Longitude.length()>0) && (!IOfunctions.FileExists(EngBasinPath))) {
                    IOfunctions.TryWriteStringToFileHundredTimes(Longitude,EngBasinPath); //создание файла с долготой
                }
                EngBasinPath = IOfunctions.PathCombine(EngWeatherPath,"Zoom.txt"); //перемменая, содержащая в себе путь к текстовому документу с информацией о масштабе
                if ((Scale.length()>0) && (!IOfunctions.FileExists(EngBasinPath))) {
                    IOfunctions.TryWriteStringToFileHundredTimes(Scale,EngBasinPath); //создание файла с масштабом
                }

            }

            //удаление старой папки
            IOfunctions.DeleteFolderIfExists(RusPath); //удаление папки с базой данных, если она ранее существовала
        }

    }
    //**********************************************************************************************

    //**********************************************************************************************
    // изменение базы данных Трофеи
    //**********************************************************************************************
    private void modifyTrophiesDatabase() {

        String[] ArrayListOfInnerFolders;

        String RusWeatherPath = mContext.getExternalFilesDir(null).getPath();
        String RusPath = IOfunctions.PathCombine(RusWeatherPath,"Трофеи"); //переменная с путём папки с базой данных на русском
        if (IOfunctions.FolderExists(RusPath)) {

            String EngPath = IOfunctions.PathCombine(RusWeatherPath,"Trophies"); //переменная с путём папки с базой данных на английском
            if (!IOfunctions.FolderExists(EngPath)) {
                // The Russian folder is renamed as a whole, so every trophy subfolder moves with
                // it. The file renames below then work inside the English path.
                IOfunctions.RenameFolder(RusPath,EngPath);

                // переименование текущего трофея
                String OldFilePath = IOfunctions.PathCombine(EngPath,"Текущий Трофей.txt"); //переменная с путём к текущему файлу
                String NewFilePath;
                if (IOfunctions.FileExists(OldFilePath)) {
                    NewFilePath = IOfunctions.PathCombine(EngPath,"CurrentTrophy.txt"); //переменная с путём к новому файлу
                    IOfunctions.RenameFile(OldFilePath,NewFilePath);
                }

                if (IOfunctions.NumberOfFoldersInFolder(EngPath) > 0) {
                    ArrayListOfInnerFolders = IOfunctions.ListOfFoldersPathsInFolder(EngPath); //перменная, содержащая в себе массив ссылок на трофеи

                    // The two arrays are parallel: the file at index q of OldFilesArray gets the
                    // name at index q of NewFilesArray, for example "Вес.txt" at index 2 becomes
                    // "Weight.txt". Both arrays must keep the same length and order.
                    String[] OldFilesArray = new String[]{"Рыба.txt","Длина.txt","Вес.txt","Дата.txt","Время.txt","Снасть.txt","Приманка.txt","Прикормка.txt","Оснастка.txt","Водоём.txt","Место.txt","Рыбалка.txt","Фото.txt"};
                    String[] NewFilesArray = new String[]{"Fish.txt","Length.txt","Weight.txt","Date.txt","Time.txt","Tackle.txt","Bait.txt","Groundbait.txt","Snap.txt","Basin.txt","Place.txt","Fishing.txt","Photo.txt"};

                    // Only the direct subfolders of Trophies are visited; each one holds one
                    // trophy. A file that is missing in a trophy folder is skipped.
                    for (String s : ArrayListOfInnerFolders) {
                        // переименование файлов в папке трофея
                        for (int q = 0; q < OldFilesArray.length; q++) {
                            OldFilePath = IOfunctions.PathCombine(s,OldFilesArray[q]);
                            if (IOfunctions.FileExists(OldFilePath)) {
                                NewFilePath = IOfunctions.PathCombine(s,NewFilesArray[q]);
                                IOfunctions.RenameFile(OldFilePath,NewFilePath);
                            }
                        }
                    }
                }
            }
            else {
                // When both names exist, the English folder is kept unchanged and the Russian
                // folder is deleted with its contents; nothing is merged.
                IOfunctions.DeleteFolderIfExists(RusPath);
            }

        }
    }
    //**********************************************************************************************

    //**********************************************************************************************
    // изменение базы данных Треки
    //**********************************************************************************************
    private void modifyTracksDatabase() {

        String[] ArrayListOfInnerFolders;

        String RusWeatherPath = mContext.getExternalFilesDir(null).getPath();
        String RusPath = IOfunctions.PathCombine(RusWeatherPath,"Треки"); //переменная с путём папки с базой данных на русском
        if (IOfunctions.FolderExists(RusPath)) {

            String EngPath = IOfunctions.PathCombine(RusWeatherPath,"Tracks"); //переменная с путём папки с базой данных на английском
            if (!IOfunctions.FolderExists(EngPath)) {
                // The whole Tracks tree moves with this rename, so each track subfolder is reached
                // below through the English path.
                IOfunctions.RenameFolder(RusPath,EngPath);

                if (IOfunctions.NumberOfFoldersInFolder(EngPath) > 0) {
                    ArrayListOfInnerFolders = IOfunctions.ListOfFoldersPathsInFolder(EngPath); //перменная, содержащая в себе массив ссылок на треки

                    // This is a parallel mapping by index, for example "Точность скорости.txt" at
                    // index 2 becomes "SpeedAccuracy.txt". Both arrays hold 12 names.
                    String[] OldFilesArray = new String[]{"Широта.txt","Точность.txt","Точность скорости.txt","Точность направления.txt","Точность высоты.txt","Скорость.txt","Рыбалка.txt","Направление.txt","Название.txt","Долгота.txt","Высота.txt","Время.txt"};
                    String[] NewFilesArray = new String[]{"Latitude.txt","Accuracy.txt","SpeedAccuracy.txt","BearingAccuracy.txt","HeightAccuracy.txt","Speed.txt","Fishing.txt","Bearing.txt","Name.txt","Longitude.txt","Height.txt","Time.txt"};

                    // переименование файлов в папке трека
                    String OldFilePath;
                    String NewFilePath;
                    for (String s : ArrayListOfInnerFolders) {
                        for (int q = 0; q < OldFilesArray.length; q++) {
                            OldFilePath = IOfunctions.PathCombine(s,OldFilesArray[q]); //переменная с путём к текущему файлу
                            if (IOfunctions.FileExists(OldFilePath)) {
                                NewFilePath = IOfunctions.PathCombine(s,NewFilesArray[q]); //переменная с путём к новому файлу
                                IOfunctions.RenameFile(OldFilePath,NewFilePath);
                            }
                        }
                    }
                }
            }
            else {
                // The English Tracks folder already exists, so the Russian copy is dropped without
                // merging.
                IOfunctions.DeleteFolderIfExists(RusPath);
            }

        }
    }
    //**********************************************************************************************

    //**********************************************************************************************
    // изменение базы данных Водоёмы
    //**********************************************************************************************
    private void modifyBasinsDatabase() {

        String[] ArrayListOfInnerFolders;

        String RusWeatherPath = mContext.getExternalFilesDir(null).getPath();
        String RusPath = IOfunctions.PathCombine(RusWeatherPath,"Водоёмы"); //переменная с путём папки с базой данных на русском
        if (IOfunctions.FolderExists(RusPath)) {

            String EngPath = IOfunctions.PathCombine(RusWeatherPath,"Basins"); //переменная с путём папки с базой данных на английском
            if (!IOfunctions.FolderExists(EngPath)) {
                IOfunctions.RenameFolder(RusPath,EngPath);

                // удаление файла списка водоёмов
                String RusBasinPath = IOfunctions.PathCombine(EngPath,"Список.txt"); //переменная, содержащая путь к файлу списка с русским названием
                // The old list file is deleted, not renamed. Only the per-basin folders carry
                // their data over.
                IOfunctions.DeleteFileIfExists(RusBasinPath);

                if (IOfunctions.NumberOfFoldersInFolder(EngPath) > 0) {
                    ArrayListOfInnerFolders = IOfunctions.ListOfFoldersPathsInFolder(EngPath); //перменная, содержащая в себе массив ссылок на водоёмы

                    // The description and photo files are renamed inside each basin folder; basin
                    // folders without them are left as they are.
                    String[] OldFilesArray = new String[]{"Описание.txt","Фото.txt"};
                    String[] NewFilesArray = new String[]{"Description.txt","Photo.txt"};

                    // переименование файлов в папке водоёма
                    String OldFilePath;
                    String NewFilePath;
                    for (String s : ArrayListOfInnerFolders) {
                        for (int q = 0; q < OldFilesArray.length; q++) {
                            OldFilePath = IOfunctions.PathCombine(s,OldFilesArray[q]); //переменная с путём к текущему файлу
                            if (IOfunctions.FileExists(OldFilePath)) {
                                NewFilePath = IOfunctions.PathCombine(s,NewFilesArray[q]); //переменная с путём к новому файлу
                                IOfunctions.RenameFile(OldFilePath,NewFilePath);
                            }
                        }
                    }
                }
            }
            else {
                // The English Basins folder already exists, so the Russian copy is dropped without
                // merging.
                IOfunctions.DeleteFolderIfExists(RusPath);
            }

        }
    }
    //**********************************************************************************************

    //**********************************************************************************************
    // изменение базы данных Рыбы
    //**********************************************************************************************
    private void modifyFishesDatabase() {

        String[] ArrayListOfInnerFolders;

        String RusWeatherPath = mContext.getExternalFilesDir(null).getPath();
        String RusPath = IOfunctions.PathCombine(RusWeatherPath,"Рыбы"); //переменная с путём папки с базой данных на русском
        if (IOfunctions.FolderExists(RusPath)) {

            String EngPath = IOfunctions.PathCombine(RusWeatherPath,"Fishes"); //переменная с путём папки с базой данных на английском
            if (!IOfunctions.FolderExists(EngPath)) {
                IOfunctions.RenameFolder(RusPath,EngPath);

                // удаление файла списка рыб
                String RusBasinPath = IOfunctions.PathCombine(EngPath,"Список.txt"); //переменная, содержащая путь к файлу списка с русским названием
                // The old list file is deleted, not renamed, just as it is for basins.
                IOfunctions.DeleteFileIfExists(RusBasinPath);

                if (IOfunctions.NumberOfFoldersInFolder(EngPath) > 0) {
                    ArrayListOfInnerFolders = IOfunctions.ListOfFoldersPathsInFolder(EngPath); //перменная, содержащая в себе массив ссылок на рыбы

                    String[] OldFilesArray = new String[]{"Описание.txt","Фото.txt"};
                    String[] NewFilesArray = new String[]{"Description.txt","Photo.txt"};

                    // переименование файлов в папке рыбы
                    String OldFilePath;
                    String NewFilePath;
                    for (String s : ArrayListOfInnerFolders) {
                        for (int q = 0; q < OldFilesArray.length; q++) {
                            OldFilePath = IOfunctions.PathCombine(s,OldFilesArray[q]);
                            if (IOfunctions.FileExists(OldFilePath)) {
                                NewFilePath = IOfunctions.PathCombine(s,NewFilesArray[q]);
                                IOfunctions.RenameFile(OldFilePath,NewFilePath);
                            }
                        }
                    }
                }
            }
            else {
                // The English Fishes folder already exists, so the Russian copy is dropped without
                // merging.
                IOfunctions.DeleteFolderIfExists(RusPath);
            }

        }
    }
    //**********************************************************************************************

    //**********************************************************************************************
    // изменение базы данных Сайты
    //**********************************************************************************************
    private void modifySitesDatabase() {

        String[] ArrayListOfInnerFolders;

        String RusWeatherPath = mContext.getExternalFilesDir(null).getPath();
        String RusPath = IOfunctions.PathCombine(RusWeatherPath,"Сайты"); //переменная с путём папки с базой данных на русском
        if (IOfunctions.FolderExists(RusPath)) {

            String EngPath = IOfunctions.PathCombine(RusWeatherPath,"Sites"); //переменная с путём папки с базой данных на английском
            if (!IOfunctions.FolderExists(EngPath)) {
                IOfunctions.RenameFolder(RusPath,EngPath);

                if (IOfunctions.NumberOfFoldersInFolder(EngPath) > 0) {
                    ArrayListOfInnerFolders = IOfunctions.ListOfFoldersPathsInFolder(EngPath); //перменная, содержащая в себе массив ссылок на сайты

                    // Each site folder carries only its link file over to the new name.
                    String[] OldFilesArray = new String[]{"Ссылка.txt"};
                    String[] NewFilesArray = new String[]{"Link.txt"};

                    // переименование файлов в папке сайта
                    String OldFilePath;
                    String NewFilePath;
                    for (String s : ArrayListOfInnerFolders) {
                        for (int q = 0; q < OldFilesArray.length; q++) {
                            OldFilePath = IOfunctions.PathCombine(s,OldFilesArray[q]);
                            if (IOfunctions.FileExists(OldFilePath)) {
                                NewFilePath = IOfunctions.PathCombine(s,NewFilesArray[q]);
                                IOfunctions.RenameFile(OldFilePath,NewFilePath);
                            }
                        }
                    }
                }
            }
            else {
                // The English Sites folder already exists, so the Russian copy is dropped without
                // merging.
                IOfunctions.DeleteFolderIfExists(RusPath);
            }

        }
    }
    //**********************************************************************************************

    //**********************************************************************************************
    // изменение базы данных Транспорт
    //**********************************************************************************************
    private void modifyTransportDatabase() {

        String RusPath; //переменная, содержащая путь структуре папки Транспорта с русским названием
        String EngPath; //переменная, содержащая путь структуре папки Транспорта с английским названием
        String[] ArrayListOfInnerFoldersLevel_1; //массив с папками транспорта из папки Транспорт
        String[] ArrayListOfInnerFoldersLevel_2; //массив с папками рейса из папки Транспорт
        String OldFilePath; //Переменная с путём к файлу на русском языке, который нужно переименовать
        String NewFilePath; //Переменная с путём к файлу на английском языке на который нужно переименовать файл

        String[] OldFilesArrayLevel_1; //Массив с названиями файлов на русском языке, которые нужно переименовать
        String[] NewFilesArrayLevel_1; //Массив с названиями файлов на английском языке на которые нужно переименовать файлы

        String[] OldFilesArrayLevel_2; //Массив с названиями файлов на русском языке, которые нужно переименовать
        String[] NewFilesArrayLevel_2; //Массив с названиями файлов на английском языке на которые нужно переименовать файлы

        //-----------------------------------------------------------------------------------------
        // изменение внутренней структуры папки Транспорт на русском языке
        //-----------------------------------------------------------------------------------------
        String RusTransportPath = mContext.getExternalFilesDir(null).getPath();
        RusPath = IOfunctions.PathCombine(RusTransportPath,"Транспорт"); //переменная с путём папки с базой данных на русском
        if (IOfunctions.FolderExists(RusPath)) {

            EngPath = IOfunctions.PathCombine(RusTransportPath,"Transport"); //переменная с путём папки с базой данных на английском
            if (!IOfunctions.FolderExists(EngPath)) {
                // Transport has two nested levels, vehicle folders and their run folders. The
                // rename moves both at once.
                IOfunctions.RenameFolder(RusPath, EngPath);

                //Переименование файла с режимом записи транспорта
                OldFilePath = IOfunctions.PathCombine(EngPath,"Режим добавления транспорта.txt"); //переменная с путём к файлу на русском языке
                // The add-mode file lies in the Transport root and is renamed before the vehicle
                // folders are visited.
                NewFilePath = IOfunctions.PathCombine(EngPath,"AddNewTransportMode.txt"); //переменная с путём к файлу на английском языке
                if (IOfunctions.FileExists(OldFilePath)) {
                    IOfunctions.RenameFile(OldFilePath,NewFilePath);
                }

                if (IOfunctions.NumberOfFoldersInFolder(EngPath) > 0) {
                    ArrayListOfInnerFoldersLevel_1 = IOfunctions.ListOfFoldersPathsInFolder(EngPath); //перменная, содержащая в себе массив ссылок на транспорт

                    OldFilesArrayLevel_1 = new String[]{"Вид транспорта.txt", "Номер маршрута.txt"};
                    // These are the vehicle-level files, mapped by index: "Вид транспорта.txt"
                    // becomes "TypeOfTransport.txt".
                    NewFilesArrayLevel_1 = new String[]{"TypeOfTransport.txt", "RouteNumber.txt"};

                    // переименование файлов в папке транспорта
                    for (String s : ArrayListOfInnerFoldersLevel_1) {
                        for (int q = 0; q < OldFilesArrayLevel_1.length; q++) {
                            OldFilePath = IOfunctions.PathCombine(s,OldFilesArrayLevel_1[q]);
                            if (IOfunctions.FileExists(OldFilePath)) {
                                NewFilePath = IOfunctions.PathCombine(s,NewFilesArrayLevel_1[q]);
                                IOfunctions.RenameFile(OldFilePath, NewFilePath);
                            }
                        }

                        //Переименование папки Рейсы в Runs
                        RusPath = IOfunctions.PathCombine(s,"Рейсы"); //переменная с путём к папке на русском языке
                        // RusPath and EngPath are reused here for each vehicle's runs folder, so
                        // after this loop they no longer hold the Transport root.
                        if (IOfunctions.FolderExists(RusPath)) {

                            EngPath = IOfunctions.PathCombine(s,"Runs"); //переменная с путём к папке на английском языке
                            if (!IOfunctions.FolderExists(EngPath)) {
                                IOfunctions.RenameFolder(RusPath, EngPath);

                                //Переименование файла с режимом записи рейсов
                                OldFilePath = IOfunctions.PathCombine(IOfunctions.PathCombine(RusTransportPath,"Transport"),"Режим добавления рейса.txt"); //переменная с путём к файлу на русском языке
                                NewFilePath = IOfunctions.PathCombine(IOfunctions.PathCombine(RusTransportPath,"Transport"),"AddNewRunMode.txt"); //переменная с путём к файлу на английском языке
                                if (IOfunctions.FileExists(OldFilePath)) {
                                    IOfunctions.RenameFile(OldFilePath,NewFilePath);
                                }

                                if (IOfunctions.NumberOfFoldersInFolder(EngPath) > 0) {
                                    ArrayListOfInnerFoldersLevel_2 = IOfunctions.ListOfFoldersPathsInFolder(EngPath); //перменная, содержащая в себе массив ссылок на рейсы

                                    // These are the run-level files, mapped by index, 5 names in
                                    // each array: "Дни недели.txt" at index 2 becomes
                                    // "DaysOfWeek.txt".
                                    OldFilesArrayLevel_2 = new String[]{"Пункт прибытия.txt", "Пункт отправления.txt", "Дни недели.txt", "Время прибытия.txt", "Время отправления.txt"};
                                    NewFilesArrayLevel_2 = new String[]{"ArrivalPoint.txt", "DeparturePoint.txt", "DaysOfWeek.txt", "ArrivalTime.txt", "DepartureTime.txt"};

                                    // переименование файлов в папке рейса
                                    for (String ss : ArrayListOfInnerFoldersLevel_2) {
                                        for (int q = 0; q < OldFilesArrayLevel_2.length; q++) {
                                            OldFilePath = IOfunctions.PathCombine(ss,OldFilesArrayLevel_2[q]);
                                            if (IOfunctions.FileExists(OldFilePath)) {
                                                NewFilePath = IOfunctions.PathCombine(ss,NewFilesArrayLevel_2[q]);
                                                IOfunctions.RenameFile(OldFilePath, NewFilePath);
                                            }
                                        }

                                        // изменение названий дней недели
                                        OldFilePath = IOfunctions.PathCombine(ss,"DaysOfWeek.txt"); //переменная с путём к файлу дней недели
                                        // This runs after the renames above, so the days file is
                                        // read by its English name.
                                        if (IOfunctions.FileExists(OldFilePath)) {

                                            String[] Array = IOfunctions.TryReadMassivFromFileHundredTimesStringM(OldFilePath); //массив, в который будут единожды занесены данные из файла
                                            // Each entry is one day name. A value that matches
                                            // none of the seven Russian names is written back
                                            // unchanged.
                                            for (int i = 0; i < Array.length; i++) {
                                                switch (Array[i]) {
                                                    case "Понедельник":
                                                        Array[i] = "Monday";
                                                        break;
                                                    case "Вторник":
                                                        Array[i] = "Tuesday";
                                                        break;
                                                    case "Среда":
                                                        Array[i] = "Wednesday";
                                                        break;
                                                    case "Четверг":
                                                        Array[i] = "Thursday";
                                                        break;
                                                    case "Пятница":
                                                        Array[i] = "Friday";
                                                        break;
                                                    case "Суббота":
                                                        Array[i] = "Saturday";
                                                        break;
                                                    case "Воскресенье":
                                                        Array[i] = "Sunday";
                                                        break;
                                                }
                                            }
                                            // The whole array is written back, even when no entry
                                            // matched.
                                            IOfunctions.TryWriteMassivToFileHundredTimes(Array,OldFilePath); //запись данных в файл 100 раз с проверкой правильности записи, введёных данных и их количества

                                        }


                                    }


                                }
                            }
                            else {
                                // This vehicle already has an English runs folder, so only its
                                // Russian runs folder is deleted.
                                IOfunctions.DeleteFolderIfExists(RusPath);
                            }

                        }

                    }
                }
            }
            else {
                // This branch is reached only when the English Transport folder already existed,
                // before RusPath is reused for runs folders. It therefore deletes the Russian
                // Transport root.
                IOfunctions.DeleteFolderIfExists(RusPath);
            }

        }

    }
    //**********************************************************************************************

    //**********************************************************************************************
    // изменение базы данных Снасти, Приманки, Прикормки, Оснастки
    //**********************************************************************************************
    private void modifyLuresDatabase(String name) {

        String RusPath;
        // Each of the four names passed by performModification selects its Russian folder. The
        // English folder takes the argument itself as its name, so "Baits" replaces "Приманки".
        switch (name) {
            case "Tackles":
                RusPath = IOfunctions.PathCombine(mContext.getExternalFilesDir(null).getPath(),"Снасти"); //переменная с путём папки с базой данных на русском
                break;
            case "Baits":
                RusPath = IOfunctions.PathCombine(mContext.getExternalFilesDir(null).getPath(),"Приманки"); //переменная с путём папки с базой данных на русском
                break;
            case "Groundbaits":
                RusPath = IOfunctions.PathCombine(mContext.getExternalFilesDir(null).getPath(),"Прикормки"); //переменная с путём папки с базой данных на русском
                break;
            case "Snaps":
                RusPath = IOfunctions.PathCombine(mContext.getExternalFilesDir(null).getPath(),"Оснастки"); //переменная с путём папки с базой данных на русском
                break;
            default:
                RusPath = "";
                break;
        }
        if (IOfunctions.FolderExists(RusPath)) {

            String EngPath = IOfunctions.PathCombine(mContext.getExternalFilesDir(null).getPath(),name); //переменная с путём папки с базой данных на английском
            if (!IOfunctions.FolderExists(EngPath)) {
                IOfunctions.RenameFolder(RusPath,EngPath);

                // удаление файла списка
                String RusBasinPath = IOfunctions.PathCombine(EngPath,"Список.txt"); //переменная, содержащая путь к файлу списка с русским названием
                // The old list file is deleted, not renamed, as it is for basins and fishes.
                IOfunctions.DeleteFileIfExists(RusBasinPath);

                // The items in these folders can be nested, so the renames go down to every depth.
                RenameFilesInsideLuresFolders(EngPath);
            }
            else {
                // The English folder already exists, so the Russian copy is dropped without
                // merging.
                IOfunctions.DeleteFolderIfExists(RusPath);
            }

        }
    }

    /**
     * This renames "Описание.txt" and "Фото.txt" in every subfolder of the given folder at any
     * depth, but not in the folder itself. The recursion stops at folders that have no subfolders.
     */
    private void RenameFilesInsideLuresFolders(String folder) {
        if (IOfunctions.NumberOfFoldersInFolder(folder) > 0) {

            String OldFilePath; // переменная, содержащая информацию о пути к старому файлу
            String NewFilePath; // переменная, содержащая информацию о пути к новому файлу

            // переименование файлов во вложенных папках
            String[] OldFilesArray = new String[]{"Описание.txt","Фото.txt"};
            String[] NewFilesArray = new String[]{"Description.txt","Photo.txt"};

            String[] ArrayListOfInnerFolders = IOfunctions.ListOfFoldersPathsInFolder(folder); //перменная, содержащая в себе массив путей к вложенным папкам
            for (String ArrayListOfInnerFolder : ArrayListOfInnerFolders) {
                for (int q = 0; q < OldFilesArray.length; q++) {
                    // переименование файла
                    OldFilePath = IOfunctions.PathCombine(ArrayListOfInnerFolder, OldFilesArray[q]); //переменная с путём к текущему файлу на русском языке
                    if (IOfunctions.FileExists(OldFilePath)) {
                        NewFilePath = IOfunctions.PathCombine(ArrayListOfInnerFolder, NewFilesArray[q]); //переменная с путём к новому файлу на английском языке
                        IOfunctions.RenameFile(OldFilePath, NewFilePath);
                    }
                }

                // A folder's own files are renamed before its children are visited.
                RenameFilesInsideLuresFolders(ArrayListOfInnerFolder); // рекурсивный вызов функции переименования файлов
            }
        }
    }
    //**********************************************************************************************

    //**********************************************************************************************
    // изменение базы данных Заметки
    //**********************************************************************************************
    private void modifyNotesDatabase() {

        String[] ArrayListOfInnerFolders;

        String RusWeatherPath = mContext.getExternalFilesDir(null).getPath();
        String RusPath = IOfunctions.PathCombine(RusWeatherPath,"Заметки"); //переменная с путём папки с базой данных на русском
        if (IOfunctions.FolderExists(RusPath)) {

            String EngPath = IOfunctions.PathCombine(RusWeatherPath,"Notes"); //переменная с путём папки с базой данных на английском
            if (!IOfunctions.FolderExists(EngPath)) {
                IOfunctions.RenameFolder(RusPath, EngPath);

                if (IOfunctions.NumberOfFoldersInFolder(EngPath) > 0) {
                    ArrayListOfInnerFolders = IOfunctions.ListOfFoldersPathsInFolder(EngPath); //перменная, содержащая в себе массив ссылок заметок

                    // This is a parallel mapping by index: "Индекс выбранного фото.txt" at index 3
                    // becomes "SelectedPhotoIndex.txt".
                    String[] OldFilesArray = new String[]{"Текст заметки.txt", "Фото.txt", "Рыбалка.txt", "Индекс выбранного фото.txt"};
                    String[] NewFilesArray = new String[]{"NoteText.txt", "Photo.txt", "Fishing.txt", "SelectedPhotoIndex.txt"};

                    // переименование файлов в папке заметки
                    String OldFilePath;
                    String NewFilePath;
                    for (String s : ArrayListOfInnerFolders) {
                        for (int q = 0; q < OldFilesArray.length; q++) {
                            OldFilePath = IOfunctions.PathCombine(s,OldFilesArray[q]); //переменная с путём к текущему файлу
                            if (IOfunctions.FileExists(OldFilePath)) {
                                NewFilePath = IOfunctions.PathCombine(s,NewFilesArray[q]); //переменная с путём к новому файлу
                                IOfunctions.RenameFile(OldFilePath,NewFilePath);
                            }
                        }
                    }
                }

            }
            else {
                // The English Notes folder already exists, so the Russian copy is dropped without
                // merging.
                IOfunctions.DeleteFolderIfExists(RusPath);
            }

        }
    }
    //**********************************************************************************************

    //**********************************************************************************************
    // изменение базы данных Карты
    //**********************************************************************************************
    private void modifyMapsDatabase() {

        String[] ArrayListOfInnerFoldersLevel_1;
        String[] ArrayListOfInnerFoldersLevel_2;

        String RusWeatherPath = mContext.getExternalFilesDir(null).getPath();
        String RusPath = IOfunctions.PathCombine(RusWeatherPath,"Карты"); //переменная с путём папки с базой данных на русском
        if (IOfunctions.FolderExists(RusPath)) {

            String EngPath = IOfunctions.PathCombine(RusWeatherPath,"Maps"); //переменная с путём папки с базой данных на английском
            if (!IOfunctions.FolderExists(EngPath)) {
                IOfunctions.RenameFolder(RusPath,EngPath);

                if (IOfunctions.NumberOfFoldersInFolder(EngPath) > 0) {
                    ArrayListOfInnerFoldersLevel_1 = IOfunctions.ListOfFoldersPathsInFolder(EngPath); //перменная, содержащая в себе массив ссылок на карты

                    // переименование файлов в папке карты
                    String[] OldFilesArray = new String[]{"Текущий уклон.txt","Текущий масштаб.txt","Текущая широта.txt","Текущая ориентация.txt","Текущая долгота.txt","Тип карты.txt","Свернуть координаты.txt"};
                    String[] NewFilesArray = new String[]{"CurrentTilt.txt","CurrentZoom.txt","CurrentLatitude.txt","CurrentBearing.txt","CurrentLongitude.txt","MapType.txt","HideCoordinates.txt"};
                    String OldFilePath;
                    String NewFilePath;
                    for (String s : ArrayListOfInnerFoldersLevel_1) {
                        for (int q = 0; q < OldFilesArray.length; q++) {
                            OldFilePath = IOfunctions.PathCombine(s,OldFilesArray[q]);
                            if (IOfunctions.FileExists(OldFilePath)) {
                                NewFilePath = IOfunctions.PathCombine(s,NewFilesArray[q]);
                                IOfunctions.RenameFile(OldFilePath,NewFilePath);
                            }
                        }

                        // исправление содержимого файла с типом карты
                        String TypeOfMapFileName = "MapType.txt"; //переменнная, содержащая в себе имя файла с информацией о типе карты
                        String MapType; //переменная с типом карты
                        // The rename above has already run, so the type file is opened by its
                        // English name.
                        OldFilePath =  IOfunctions.PathCombine(s,TypeOfMapFileName); //путь к файлу с типом карты
                        if (IOfunctions.FileExists(OldFilePath)) {
                            MapType = IOfunctions.TryReadStringFromFileHundredTimesString(OldFilePath); //получение из файла информации о текущем типе карты
                            // Only the five known Russian values are translated, for example
                            // "Спутник" becomes "Satellite". Any other value is written back
                            // unchanged, and the file is rewritten whenever it exists.
                            switch (MapType) {
                                case "Дорожная": MapType = "Normal";break;
                                case "Пустая": MapType = "None";break;
                                case "Спутник": MapType = "Satellite";break;
                                case "Гибрид": MapType = "Hybrid";break;
                                case "Рельеф": MapType = "Terrain";break;
                            }
                            IOfunctions.TryWriteStringToFileHundredTimes(MapType,OldFilePath); //запись нового типа карты в файл
                        }

                        // переименование папки точек
                        OldFilePath = IOfunctions.PathCombine(s,"Точки"); //путь к старой папке точек
                        // Each map has its own points folder, which is renamed the same way, with
                        // English winning when both names exist.
                        if (IOfunctions.FolderExists(OldFilePath)) {
                            NewFilePath = IOfunctions.PathCombine(s,"Points"); //путь к новой папке точек
                            if (!IOfunctions.FolderExists(NewFilePath)) {

                                IOfunctions.RenameFolder(OldFilePath,NewFilePath);

                                // переименование файлов точек
                                if (IOfunctions.NumberOfFoldersInFolder(NewFilePath) > 0) {
                                    ArrayListOfInnerFoldersLevel_2 = IOfunctions.ListOfFoldersPathsInFolder(NewFilePath); //перменная, содержащая в себе массив ссылок на точки

                                    // переименование файлов в папке точки
                                    String[] OldPointsFilesArray = new String[]{"Широта.txt","Долгота.txt","Высота.txt","Точность.txt"};
                                    String[] NewPointsFilesArray = new String[]{"Latitude.txt","Longitude.txt","Height.txt","Accuracy.txt"};
                                    String OldPointFilePath;
                                    String NewPointFilePath;
                                    for (String ss : ArrayListOfInnerFoldersLevel_2) {
                                        for (int q = 0; q < OldPointsFilesArray.length; q++) {
                                            OldPointFilePath = IOfunctions.PathCombine(ss,OldPointsFilesArray[q]);
                                            if (IOfunctions.FileExists(OldPointFilePath)) {
                                                NewPointFilePath = IOfunctions.PathCombine(ss,NewPointsFilesArray[q]);
                                                IOfunctions.RenameFile(OldPointFilePath,NewPointFilePath);
                                            }
                                        }
                                    }
                                }
                            }
                            else {
                                // The map already has an English points folder, so the Russian one
                                // is deleted without merging.
                                IOfunctions.DeleteFolderIfExists(OldFilePath);
                            }
                        }

                    }
                }
            }
            else {
                IOfunctions.DeleteFolderIfExists(RusPath);
            }

        }
    }
    //**********************************************************************************************

    //**********************************************************************************************
    // изменение папки временных файлов
    //**********************************************************************************************
    private void modifyTempFilesDatabase() {

        String RusTempPath = mContext.getExternalFilesDir(null).getPath();
        String RusPath = IOfunctions.PathCombine(RusTempPath,"Временные Файлы"); //переменная с путём папки временных файлов на русском
        if (IOfunctions.FolderExists(RusPath)) {

            String EngPath = IOfunctions.PathCombine(RusTempPath,"TempFiles"); //переменная с путём папки временных файлов на английском
            if (!IOfunctions.FolderExists(EngPath)) {
                // The temp folder holds separate subfolders for each screen. Each subfolder is
                // renamed on its own below, following the same rule that English wins.
                IOfunctions.RenameFolder(RusPath,EngPath);

                // удаление папки анкеты
                IOfunctions.DeleteFolderIfExists(IOfunctions.PathCombine(EngPath,"Анкета"));

                String OldFolderPath; //переменная с путём к папке на русском языке
                String NewFolderPath; //переменная с путём к папке на английском языке
                String OldFilePath; //переменная с путём к файлу на русском языке
                String NewFilePath; //переменная с путём к файлу на английском языке

                // переименование папки главной активности
                OldFolderPath = IOfunctions.PathCombine(EngPath,"Главная активность");
                NewFolderPath = IOfunctions.PathCombine(EngPath,"MainActivity");
                if (IOfunctions.FolderExists(OldFolderPath)) {
                    if (!IOfunctions.FolderExists(NewFolderPath)) {
                        IOfunctions.RenameFolder(OldFolderPath,NewFolderPath);
                        // The hide-basins file is renamed only when the folder itself was just
                        // renamed. If the English folder already existed, the old folder is
                        // deleted with its file.
                        OldFilePath = IOfunctions.PathCombine(NewFolderPath,"Скрыть водоёмы.txt");
                        if (IOfunctions.FileExists(OldFilePath)) {
                            IOfunctions.RenameFile(OldFilePath,IOfunctions.PathCombine(NewFolderPath,"HideBasins.txt"));
                        }
                    }
                    else {
                        IOfunctions.DeleteFolderIfExists(OldFolderPath);
                    }
                }

                // переименование папки данных по умолчанию
                OldFolderPath = IOfunctions.PathCombine(EngPath,"Данные по умолчанию");
                NewFolderPath = IOfunctions.PathCombine(EngPath,"DefaultData");
                if (IOfunctions.FolderExists(OldFolderPath)) {
                    if (!IOfunctions.FolderExists(NewFolderPath)) {
                        IOfunctions.RenameFolder(OldFolderPath,NewFolderPath);
                    }
                    else {
                        IOfunctions.DeleteFolderIfExists(OldFolderPath);
                    }
                }

                // замена папки других приложений новой структурой
                OldFolderPath = IOfunctions.PathCombine(EngPath,"Мои  другие приложения");
                NewFolderPath = IOfunctions.CreateFolderIfNotExistsString(EngPath,"MyOtherApps");
                IOfunctions.DeleteFolderIfExists(OldFolderPath);
                IOfunctions.CreateFolderIfNotExistsString(NewFolderPath,"RoundedCorners");
                IOfunctions.CreateFolderIfNotExistsString(NewFolderPath,"Interests");
                IOfunctions.CreateFolderIfNotExistsString(NewFolderPath,"PhotoReport");

                // переименование папки оценки приложения
                OldFolderPath = IOfunctions.PathCombine(EngPath,"Оценка приложения");
                NewFolderPath = IOfunctions.PathCombine(EngPath,"RatingApplication");
                if (IOfunctions.FolderExists(OldFolderPath)) {
                    if (!IOfunctions.FolderExists(NewFolderPath)) {
                        IOfunctions.RenameFolder(OldFolderPath,NewFolderPath);
                        // The rating files are mapped by index: "Дата оценки.txt" becomes
                        // "RatingDate.txt".
                        String[] OldFilesArray = new String[]{"Напомнить позже.txt","Дата оценки.txt"};
                        String[] NewFilesArray = new String[]{"RemindLater.txt","RatingDate.txt"};
                        for (int q = 0; q < OldFilesArray.length; q++) {
                            OldFilePath = IOfunctions.PathCombine(NewFolderPath,OldFilesArray[q]);
                            if (IOfunctions.FileExists(OldFilePath)) {
                                NewFilePath = IOfunctions.PathCombine(NewFolderPath,NewFilesArray[q]);
                                IOfunctions.RenameFile(OldFilePath,NewFilePath);
                            }
                        }
                    }
                    else {
                        IOfunctions.DeleteFolderIfExists(OldFolderPath);
                    }
                }

                // переименование папки поиска рыбалок
                OldFolderPath = IOfunctions.PathCombine(EngPath,"Поиск рыбалок");
                NewFolderPath = IOfunctions.PathCombine(EngPath,"SearchFishings");
                if (IOfunctions.FolderExists(OldFolderPath)) {
                    if (!IOfunctions.FolderExists(NewFolderPath)) {
                        IOfunctions.RenameFolder(OldFolderPath,NewFolderPath);
                    }
                    else {
                        IOfunctions.DeleteFolderIfExists(OldFolderPath);
                    }
                }

                // переименование папки полного списка снастей
                OldFolderPath = IOfunctions.PathCombine(EngPath,"Полный список снастей");
                NewFolderPath = IOfunctions.PathCombine(EngPath,"FullListOfLures");
                if (IOfunctions.FolderExists(OldFolderPath)) {
                    if (!IOfunctions.FolderExists(NewFolderPath)) {
                        IOfunctions.RenameFolder(OldFolderPath,NewFolderPath);
                    }
                    else {
                        IOfunctions.DeleteFolderIfExists(OldFolderPath);
                    }
                }

                // переименование папки проверки имён папок
                OldFolderPath = IOfunctions.PathCombine(EngPath,"Проверка имён папок");
                NewFolderPath = IOfunctions.PathCombine(EngPath,"CheckFoldersNames");
                if (IOfunctions.FolderExists(OldFolderPath)) {
                    if (!IOfunctions.FolderExists(NewFolderPath)) {
                        IOfunctions.RenameFolder(OldFolderPath,NewFolderPath);
                    }
                    else {
                        IOfunctions.DeleteFolderIfExists(OldFolderPath);
                    }
                }

                // переименование папки просмотра списка обновлений
                OldFolderPath = IOfunctions.PathCombine(EngPath,"Просмотр списка обновлений");
                NewFolderPath = IOfunctions.PathCombine(EngPath,"ViewListOfUpgrades");
                if (IOfunctions.FolderExists(OldFolderPath)) {
                    if (!IOfunctions.FolderExists(NewFolderPath)) {
                        IOfunctions.RenameFolder(OldFolderPath,NewFolderPath);
                        // The version number file is the only file carried over from this folder.
                        OldFilePath = IOfunctions.PathCombine(NewFolderPath,"Номер версии приложения.txt");
                        NewFilePath = IOfunctions.PathCombine(NewFolderPath,"ApplicationVersionNumber.txt");
                        if (IOfunctions.FileExists(OldFilePath)) {
                            IOfunctions.RenameFile(OldFilePath,NewFilePath);
                        }
                    }
                    else {
                        IOfunctions.DeleteFolderIfExists(OldFolderPath);
                    }
                }

                // переименование папки управления треками
                OldFolderPath = IOfunctions.PathCombine(EngPath,"Управление треками");
                NewFolderPath = IOfunctions.PathCombine(EngPath,"OperatingTracks");
                if (IOfunctions.FolderExists(OldFolderPath)) {
                    if (!IOfunctions.FolderExists(NewFolderPath)) {
                        IOfunctions.RenameFolder(OldFolderPath,NewFolderPath);
                        // The track path file is deleted, not renamed. Only the two files below
                        // carry over.
                        IOfunctions.DeleteFileIfExists(NewFolderPath,"Путь к треку.txt");
                        String[] OldFilesArray = new String[]{"Трек пишется.txt","Название трека.txt"};
                        String[] NewFilesArray = new String[]{"WritingTrack.txt","TrackName.txt"};
                        for (int q = 0; q < OldFilesArray.length; q++) {
                            OldFilePath = IOfunctions.PathCombine(NewFolderPath,OldFilesArray[q]);
                            if (IOfunctions.FileExists(OldFilePath)) {
                                NewFilePath = IOfunctions.PathCombine(NewFolderPath,NewFilesArray[q]);
                                IOfunctions.RenameFile(OldFilePath,NewFilePath);
                            }
                        }
                    }
                    else {
                        IOfunctions.DeleteFolderIfExists(OldFolderPath);
                    }
                }
            }
            else {
                // The English temp folder already exists, so the whole Russian temp folder is
                // deleted, including every subfolder handled above.
                IOfunctions.DeleteFolderIfExists(RusPath);
            }

        }
    }
    //**********************************************************************************************

    // модификация настроек программы
    //**********************************************************************************************
    private void modifySettingsDatabase() {
        String RusPath; //переменная с путём к папке настроек рыбалки с русским названием
        String EngPath; //переменная с путём к папке настроек рыбалки с английским названием

        String[] OldFilesArrayLevel_1; //Массив с названиями файлов на русском языке, которые нужно переименовать
        String[] NewFilesArrayLevel_1; //Массив с названиями файлов на английском языке на которые нужно переименовать файлы

        //--------------------------------------------------------------
        // переименование папки настроек
        //--------------------------------------------------------------
        String SettingsPath_Rus = mProgramFilesDirectory;
        SettingsPath_Rus = IOfunctions.PathCombine(SettingsPath_Rus,"Настройки"); //переменная, содержащая путь к папке настроек с русским названием
        if (IOfunctions.FolderExists(SettingsPath_Rus)) {

            String SettingsPath_Eng = IOfunctions.PathCombine(mProgramFilesDirectory, "Settings"); //переменная, содержащая путь к папке настроек с английским названием
            if (!IOfunctions.FolderExists(SettingsPath_Eng)) {
                // The settings rename has two levels: the settings root and its fishing settings
                // subfolder.
                IOfunctions.RenameFolder(SettingsPath_Rus, SettingsPath_Eng);

                //Переименование папки Настройки рыбалки в FishingSettings
                RusPath = IOfunctions.PathCombine(SettingsPath_Eng, "Настройки рыбалки"); //переменная с путём к папке на русском языке
                if (IOfunctions.FolderExists(RusPath)) {

                    EngPath = IOfunctions.PathCombine(SettingsPath_Eng, "FishingSettings"); //переменная с путём к папке на английском языке
                    if (!IOfunctions.FolderExists(EngPath)) {
                        IOfunctions.RenameFolder(RusPath, EngPath);

                        //Переименование файлов настроечной папки рыбалки
                        OldFilesArrayLevel_1 = new String[]{
                                "Минимальное атмосферное давление.txt",
                                "Минимальная температура воды.txt",
                                "Минимальная температура воздуха.txt",
                                "Минимальная скорость ветра.txt",
                                "Минимальная влажность.txt",
                                "Максимальное атмосферное давление.txt",
                                "Максимальная температура воды.txt",
                                "Максимальная температура воздуха.txt",
                                "Максимальная скорость ветра.txt",
                                "Максимальная влажность.txt",
                                "Характеристики рыбалки.txt"
                        };
                        NewFilesArrayLevel_1 = new String[]{
                                "MinPressure.txt",
                                "MinWaterTemp.txt",
                                "MinAirTemp.txt",
                                "MinWindSpeed.txt",
                                "MinHumidity.txt",
                                "MaxPressure.txt",
                                "MaxWaterTemp.txt",
                                "MaxAirTemp.txt",
                                "MaxWindSpeed.txt",
                                "MaxHumidity.txt",
                                "FishingCharacteristics.txt"
                        };
                        String OldFilePath_Level_1 = null; //Переменная с путём к файлу на русском языке, который нужно переименовать
                        String NewFilePath_Level_1 = null; //Переменная с путём к файлу на английском языке на который нужно переименовать файл
                        // The loop bound comes from the new-name array. Both arrays hold 11 names,
                        // and index q of one matches index q of the other.
                        for (int q = 0; q < NewFilesArrayLevel_1.length; q++) {
                            OldFilePath_Level_1 = IOfunctions.PathCombine(EngPath,OldFilesArrayLevel_1[q]);
                            if (IOfunctions.FileExists(OldFilePath_Level_1)) {
                                NewFilePath_Level_1 = IOfunctions.PathCombine(EngPath,NewFilesArrayLevel_1[q]);
                                IOfunctions.RenameFile(OldFilePath_Level_1,NewFilePath_Level_1);
                            }
                        }

                        // перезапись файла с характеристиками рыбалки
                        String FishingCharacteristicsFilePath = IOfunctions.PathCombine(EngPath,"FishingCharacteristics.txt"); //путь к файлу с характеристиками рыбалки
                        if (IOfunctions.FileExists(FishingCharacteristicsFilePath)) {
                            String[] FishingCharacteristicsRus = IOfunctions.TryReadMassivFromFileHundredTimesStringM(FishingCharacteristicsFilePath); //переменная, содержащая в себе массив данных о характеристиках рыбалки на русском языке
                            IOfunctions.TryWriteMassivToFileHundredTimes(Functions.ConvertFromRussianFishingCharacteristicsToEnglishFishingCharacteristics(FishingCharacteristicsRus, mContext), FishingCharacteristicsFilePath); //перезапись файла на английском языке
                        }

                    }
                    else {
                        // The English FishingSettings folder already exists, so the Russian one is
                        // deleted without merging.
                        IOfunctions.DeleteFolderIfExists(RusPath);
                    }

                }
            }
            else {
                // The English Settings folder already exists, so the Russian settings tree is
                // dropped.
                IOfunctions.DeleteFolderIfExists(SettingsPath_Rus);
            }

        }
        //--------------------------------------------------------------
    }
    //**********************************************************************************************

    //**********************************************************************************************
    // изменение базы данных Рыжалки
    //**********************************************************************************************
    private void modifyFishingsDatabase() {

        String[] ArrayListOfInnerFolders;

        // This is the same root as getExternalFilesDir(null), which the other steps use.
        String RusWeatherPath = mProgramFilesDirectory;
        String RusPath = IOfunctions.PathCombine(RusWeatherPath,"Рыбалки"); //переменная с путём папки с базой данных на русском
        if (IOfunctions.FolderExists(RusPath)) {

            String EngPath = IOfunctions.PathCombine(RusWeatherPath,"Fishings"); //переменная с путём папки с базой данных на английском
            if (!IOfunctions.FolderExists(EngPath)) {
                IOfunctions.RenameFolder(RusPath, EngPath);

                if (IOfunctions.NumberOfFoldersInFolder(EngPath) > 0) {
                    ArrayListOfInnerFolders = IOfunctions.ListOfFoldersPathsInFolder(EngPath); //перменная, содержащая в себе массив ссылок на рыбалки

                    //*********************
                    String[] OldFilesArray = new String[]{
                            "Дата.txt",
                            "Название.txt",
                            "Время 1.txt",
                            "Время 2.txt",
                            "Водоём.txt",
                            "Места.txt",
                            "Рыба.txt",
                            "Трофеи.txt",
                            "Клёв.txt",
                            "Улов.txt",
                            "Снасти.txt",
                            "Приманки.txt",
                            "Прикормки.txt",
                            "Оснастки.txt",
                            "Погода.txt",
                            "Направление ветра.txt",
                            "Скорость ветра 1.txt",
                            "Скорость ветра 2.txt",
                            "Атмосферное давление 1.txt",
                            "Атмосферное давление 2.txt",
                            "Изменение давления.txt",
                            "Температура воздуха 1.txt",
                            "Температура воздуха 2.txt",
                            "Влажность воздуха 1.txt",
                            "Влажность воздуха 2.txt",
                            "Состояние воды.txt",
                            "Уровень воды относительно ординара.txt",
                            "Температура воды 1.txt",
                            "Температура воды 2.txt",
                            "Течение.txt",
                            "Приливы отливы.txt",
                            "Волны.txt",
                            "День лунного месяца.txt",
                            "Дополнительно.txt",
                            "Фото.txt",
                            "Индекс выбранного фото.txt",
                            "Панель записи трека.txt",
                            "Трек.txt",
                            "Комментарии к фото.txt"
                    };
                    //*********************

                    String[] NewFilesArray = new String[]{
                            "Date.txt",
                            "Name.txt",
                            "Time1.txt",
                            "Time2.txt",
                            "Basin.txt",
                            "Places.txt",
                            "Fish.txt",
                            "Trophies.txt",
                            "Nibble.txt",
                            "Catch.txt",
                            "Tackles.txt",
                            "Baits.txt",
                            "Groundbaits.txt",
                            "Snaps.txt",
                            "Weather.txt",
                            "WindDirection.txt",
                            "WindSpeed1.txt",
                            "WindSpeed2.txt",
                            "AtmosphericPressure1.txt",
                            "AtmosphericPressure2.txt",
                            "PressureChange.txt",
                            "AirTemperature1.txt",
                            "AirTemperature2.txt",
                            "AirHumidity1.txt",
                            "AirHumidity2.txt",
                            "WaterCondition.txt",
                            "WaterLevelRelativeToTheOrdinary.txt",
                            "WaterTemperature1.txt",
                            "WaterTemperature2.txt",
                            "Flow.txt",
                            "Tides.txt",
                            "Waves.txt",
                            "MoonDay.txt",
                            "Additionally.txt",
                            "Photo.txt",
                            "SelectedPhotoIndex.txt",
                            "WritingTrackPanel.txt",
                            "Track.txt",
                            "PhotoComments.txt"
                    };

                    // переименование файлов в папке рыбалки
                    String OldFilePath;
                    // The two lists above are parallel by index, with 39 names each. "Клёв.txt" at
                    // index 8 becomes "Nibble.txt" and "Время 1.txt" becomes "Time1.txt", the
                    // names modifyNibbleInFishings reads later.
                    String NewFilePath;
                    for (String s : ArrayListOfInnerFolders) {
                        // переименование файлов в папке рыбалки
                        for (int q = 0; q < OldFilesArray.length; q++) {
                            OldFilePath = IOfunctions.PathCombine(s,OldFilesArray[q]); //переменная с путём к текущему файлу
                            if (IOfunctions.FileExists(OldFilePath)) {
                                NewFilePath = IOfunctions.PathCombine(s,NewFilesArray[q]); //переменная с путём к новому файлу
                                IOfunctions.RenameFile(OldFilePath,NewFilePath);
                            }
                        }

                        // Переименование папки Время клёва в NibbleTime
                        RusPath = IOfunctions.PathCombine(s,"Время клёва"); //переменная с путём к папке на русском языке
                        // Each fishing can hold its own nibble time folder, and its subfolders
                        // carry their own start and end times.
                        if (IOfunctions.FolderExists(RusPath)) {

                            EngPath = IOfunctions.PathCombine(s,"NibbleTime"); //переменная с путём к папке на английском языке
                            if (!IOfunctions.FolderExists(EngPath)) {
                                IOfunctions.RenameFolder(RusPath, EngPath);

                                if (IOfunctions.NumberOfFoldersInFolder(EngPath) > 0) {
                                    String[] ArrayListOfInnerFoldersTime = IOfunctions.ListOfFoldersPathsInFolder(EngPath);

                                    // переименование файлов в папках времени клёва
                                    String[] OldTimeFilesArray = new String[]{
                                            "Время 1.txt",
                                            "Время 2.txt"
                                    };
                                    String[] NewTimeFilesArray = new String[]{
                                            "Time1.txt",
                                            "Time2.txt"
                                    };
                                    String OldTimeFilePath;
                                    String NewTimeFilePath;
                                    for (String ss : ArrayListOfInnerFoldersTime) {
                                        // переименование файлов в папке времени клёва
                                        for (int q = 0; q < OldTimeFilesArray.length; q++) {
                                            OldTimeFilePath = IOfunctions.PathCombine(ss,OldTimeFilesArray[q]); //переменная с путём к текущему файлу
                                            if (IOfunctions.FileExists(OldTimeFilePath)) {
                                                NewTimeFilePath = IOfunctions.PathCombine(ss,NewTimeFilesArray[q]); //переменная с путём к новому файлу
                                                IOfunctions.RenameFile(OldTimeFilePath,NewTimeFilePath);
                                            }
                                        }
                                    }
                                }

                            }
                            else {
                                // This fishing already has an English NibbleTime folder, so the
                                // Russian one is deleted without merging.
                                IOfunctions.DeleteFolderIfExists(RusPath);
                            }

                        }

                    }
                }
            }
            else {
                // The English Fishings folder already exists, so the Russian copy is dropped
                // without merging.
                IOfunctions.DeleteFolderIfExists(RusPath);
            }

        }
    }
    //**********************************************************************************************

    //**********************************************************************************************
    // удаление всех фоток начинающихся с R150
    //**********************************************************************************************
    private void deleteAllR150Pictures() {

        // The entries are file names; each one is combined with the Pictures path before it is
        // deleted.
        String[] FilesInDirectory = IOfunctions.ListOfFilesInFolder(mPicturesDirectory); // массив путей к файлам в папке Pictures
        int NumberOfFilesInDirectory = FilesInDirectory.length; // количество файлов в папке Pictures
        if (NumberOfFilesInDirectory > 0) {
            for (int t = 0; t < NumberOfFilesInDirectory; t++) {
                String filename = FilesInDirectory[t]; //переменная, содержащая в себе название файла
                // A name must be longer than five characters and begin with "R150_". "R150_a.jpg"
                // is deleted, while a file named exactly "R150_" is kept, and shorter names never
                // reach substring.
                if (filename.length() > 5) {
                    if (filename.substring(0,5).equals("R150_")) {
                        String FilePath = IOfunctions.PathCombine(mPicturesDirectory,filename); //переменная с путём к файлу
                        IOfunctions.DeleteFileIfExists(FilePath); //удаление файла из папки
                    }
                }
            }
        }

    }
    //**********************************************************************************************

    //**********************************************************************************************
    // очистка фоток, которые не используются в базе данных
    //**********************************************************************************************
    @SuppressWarnings("unused")
    private void cleanPicturesFolder() {
        // найти все фотографии, которые используются в базах данных
        // найти все обрезанные фотографии, которые используется в базе данных
        // если фото не присутствует в одном из массивов - удалить его из папки

        // получение массива путей фотографий на устройстве
        String[] FileList = IOfunctions.ListOfFilesInFolder(mPicturesDirectory);
        // Nothing is done when the Pictures folder holds fewer than 10 files.
        if (FileList.length >= 10) {
            String[] PhotoItemsList = new String[0];
            // получить массив файлов фоток, которые используются в базе данных
            String[] FolderNames = new String[]{"Baits", "Basins", "Fishes", "Fishings", "Groundbaits", "Notes", "Snaps", "Tackles", "Trophies"};

            for (int h = 0; h < FolderNames.length; h++) {
                // These are the nine item roots whose direct subfolders can hold a Photo.txt.
                // Nested folders below them are not read.
                String[] InnerFolders = IOfunctions.ListOfFoldersPathsInFolder(IOfunctions.PathCombine(mProgramFilesDirectory, FolderNames[h])); // массив путей во внутренней папке
                if (InnerFolders.length > 0) {
                    for (String InnerFolder : InnerFolders) {
                        String folder = IOfunctions.PathCombine(InnerFolder, "Photo.txt");
                        if (IOfunctions.FileExists(folder)) {
                            String[] array = IOfunctions.TryReadMassivFromFileHundredTimesStringM(folder);
                            if (array.length > 0) {
                                for (String file : array) {
                                    // проверка на существование файла
                                    File PhotoFile = new File(file);
                                    boolean FileExists = PhotoFile.exists(); // существует ли файл
                                    if (FileExists) {
                                        // учитываются только фото, лежащие непосредственно в папке Pictures
                                        String ParentFolder = IOfunctions.GetParentDirectoryPath(file);
                                        // Only photos that lie directly in Pictures count. Paths
                                        // that point elsewhere, or to files that no longer exist,
                                        // protect nothing.
                                        if (ParentFolder.equals(mPicturesDirectory)) {
                                            // добавление имени файла и его R350 версии в список используемых
                                            String FileName = PhotoFile.getName(); // название файла
                                            // Each used photo also keeps its R350 copy: "a.jpg"
                                            // keeps both "a.jpg" and "R350_a.jpg".
                                            String R350FileName = "R350_" + FileName;
                                            PhotoItemsList = MassivesFunctions.AddItemToEndOfMassiv(PhotoItemsList,FileName);
                                            PhotoItemsList = MassivesFunctions.AddItemToEndOfMassiv(PhotoItemsList,R350FileName);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            //  если количество используемых фото меньше 10 - оставить папку без изменений
            if (PhotoItemsList.length >= 10) {
                // Each used photo adds two entries, so five used photos already reach the limit of
                // 10. From then on every file in Pictures that is not in the list is deleted,
                // R150_ copies included.
                for (String file : FileList) {
                    if (!MassivesFunctions.ItemExistsInMassiv(file,PhotoItemsList)) {
                        // удаление файла, если он не используется в базе данных
                        IOfunctions.DeleteFileIfExists(IOfunctions.PathCombine(mPicturesDirectory, file));
                    }
                }
            }
        }
    }
    //**********************************************************************************************

    // перемещение бэкапа базы данных
    //**********************************************************************************************
    public void moveAndZipBackup() {

        String MainDirectory; //переменная, содержащая информацию о пути к главной папке
        String BackupFolderPath; //переменная, содержащая путь к папке бэкапа
        String programfilespath; //переменная, содержащая путь к папке с файлами базы данных
        String BlocknotePath; //переменная, содержащая путь к папке бэкапа с названием блокнота
        String ZipFilePath; //переменная с путём к архиву


        //-------------------------------------------------------------------------------------------------------------
        // получение информации о пути к главной папке, папке с файлами базы данных, к папке бэкапа
        //-------------------------------------------------------------------------------------------------------------
        MainDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
        BlocknotePath = IOfunctions.PathCombine(MainDirectory,"Блокнот Рыбака"); //переменная, содержащая путь к старой папке с бэкапом базы данных блокнота рыбака
        DatabaseMaster databaseMaster = new DatabaseMaster(mContext); //экземпляр класса работы с базой данных
        programfilespath = databaseMaster.getProgramFilesDirectory(); //переменная с путём к папке, в которой находятся папки с информацией разных
        // The folder that is archived is the parent of the directory DatabaseMaster reports, not
        // that directory itself.
        programfilespath = IOfunctions.GetParentDirectoryPath(programfilespath); //переменная, содержащая путь к родительской папке базы данных
        //-------------------------------------------------------------------------------------------------------------

        // если папка базы данных существует
        if (IOfunctions.FolderExists(programfilespath)) {

            // если в этой папке содержатся папки
            if (IOfunctions.NumberOfFoldersInFolder(programfilespath)>0) {

                // The archive is made only once: when Fishersnotepad_backup already exists,
                // nothing new is zipped.
                BackupFolderPath = IOfunctions.PathCombine(MainDirectory,"Fishersnotepad_backup"); //переменная, содержащая путь к новой папке бэкапа

                // если папка бэкапа ещё не существует
                if (!IOfunctions.FolderExists(BackupFolderPath)) {

                    // создание папки бэкапа
                    IOfunctions.CreateFolderIfNotExistsString(BackupFolderPath);

                    // путь к архиву с бэкапом
                    ZipFilePath = IOfunctions.PathCombine(BackupFolderPath,"Fishersnotepad_backup.zip");

                    // The old Блокнот Рыбака folder is deleted only after the archive was written.
                    // An IOException while zipping removes the new backup folder, so a later run
                    // tries again.
                    try {
                        // создание архива с папкой базы данных
                        ZipFunctions.zipFilesAndFoldersFromFolder(programfilespath, ZipFilePath);
                        // удаление старой папки бэкапа блокнота
                        IOfunctions.DeleteFolderIfExists(BlocknotePath);
                    } catch (IOException e) {
                        IOfunctions.DeleteFolderIfExists(BackupFolderPath);
                    }

                }
                // если папка бэкапа существует
                else {
                    // удаление папки с предыдущим бэкапом
                    IOfunctions.DeleteFolderIfExists(BlocknotePath);
                }

            }
            // если в папке базы данных нет папок
            else {

                // удаление папки с предыдущим бэкапом
                IOfunctions.DeleteFolderIfExists(BlocknotePath);

            }

        }

    }
    //**********************************************************************************************

    // стирание данных настроеной функции бэкапа
    //**********************************************************************************************
    private void cleanSharedPreferences() {
        // clear removes every key of the backup_settings file. apply commits to memory at once and
        // writes to disk in the background without reporting a failure.
        SharedPreferences backupPreferences = mContext.getSharedPreferences("backup_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor backupEditor = backupPreferences.edit();
        backupEditor.clear();
        backupEditor.apply();
    }
    //**********************************************************************************************

    // модификация результатов клёва
    //**********************************************************************************************
    private void modifyNibbleInFishings() {

        // экземпляр класса для работы с базой данных
        DatabaseMaster databaseMaster = new DatabaseMaster(mContext);

        // папка с рыбалками
        String FishingsDirectory = databaseMaster.getFishingsDirectory();

        // Fishings are read by their English name, so modifyFishingsDatabase must have run first.
        if (IOfunctions.FolderExists(FishingsDirectory)) {

            // список рыбалок
            String[] FishingsArray = IOfunctions.ListOfFoldersInFolder(FishingsDirectory);
            // The entries are combined with FishingsDirectory, so they are folder names, not full
            // paths.
            if (FishingsArray.length > 0) {

                for (String FishingFolder : FishingsArray) {

                    // Each fishing gets its own try block, so one failing fishing does not stop
                    // the rest. A failure rolls back only NibbleIntervals, and Nibble.txt is still
                    // in place, so the next run retries that fishing.
                    try {
                        String FishingFolderPath = IOfunctions.PathCombine(FishingsDirectory, FishingFolder); // путь к папке рыбалки
                        String FishingNibbleFilePath = IOfunctions.PathCombine(FishingFolderPath, "Nibble.txt"); // путь к файлу с клёвом
                        String NibbleFolderPath = IOfunctions.PathCombine(FishingFolderPath, "NibbleTime"); // путь к папке с данными разных результатов клёва
                        String NibbleIntervalsFolderPath = IOfunctions.PathCombine(FishingFolderPath, "NibbleIntervals"); // путь к папке с данными интервалов

                        // если файл клёва рыбалки существует, а папка данных интервалов среза не существует
                        if (IOfunctions.FileExists(FishingNibbleFilePath) && !IOfunctions.FolderExists(NibbleIntervalsFolderPath)) {

                            // Only fishings that still have Nibble.txt and no NibbleIntervals
                            // folder are converted. The deletions at the end of the try block run
                            // in either case, so a fishing that already has intervals loses its
                            // old Nibble.txt and NibbleTime without being converted.
                            String[] NibblePathsArray = new String[0]; // массив с путями к папке с данными разных результатов клёва

                            // если папка клёва существует
                            if (IOfunctions.FolderExists(NibbleFolderPath)) {
                                NibblePathsArray = IOfunctions.ListOfFoldersPathsInFolder(NibbleFolderPath); // массив путей в папке данных результатов клёва
                            }

                            // если папка с данными результатов клёва пуста, используется папка самой рыбалки
                            if (NibblePathsArray.length == 0) {
                                // With no NibbleTime subfolders, the fishing folder itself is the
                                // only time source. Its own Time1.txt and Time2.txt are then
                                // reached through timePath.
                                NibblePathsArray = MassivesFunctions.AddItemToEndOfMassiv(NibblePathsArray, FishingFolderPath);
                            }

                            // создание папки с интервалами данных клёва
                            IOfunctions.CreateFolderIfNotExistsString(NibbleIntervalsFolderPath);

                            String FishFilePath = IOfunctions.PathCombine(FishingFolderPath, "Fish.txt"); // путь к файлу с информацией об рыбе, собранной во время ловли
                            String[] FishArray = new String[0]; // массив с рыбой, собранной во время ловли

                            // если файл с рыбой существует, то массив рыб приобретает данные рыб
                            if (IOfunctions.FileExists(FishFilePath)) {
                                FishArray = IOfunctions.ReadMassivFromFile(FishFilePath);
                            }

                            // Each entry is one nibble result, and every entry produces its own
                            // interval folder.
                            String[] NibbleArray = IOfunctions.ReadMassivFromFile(FishingNibbleFilePath); // массив с данными о клёве

                            // данные о датах начала и конца диапазона
                            String[] StartDatesArray = IOfunctions.ReadMassivFromFile(IOfunctions.PathCombine(FishingFolderPath, "Date.txt"));
                            // The start and end dates share one array, so every interval gets the
                            // fishing date as both its start and its end.
                            String[] EndDatesArray = StartDatesArray;

                            // путь к общим данным времени начала рыбалки
                            String Time1FilePath = IOfunctions.PathCombine(FishingFolderPath, "Time1.txt");
                            String CommonStartTimesArray[]; // массив данных времени начала рыбалки

                            // путь к общим данным времени конца рыбалки
                            String Time2FilePath = IOfunctions.PathCombine(FishingFolderPath, "Time2.txt");
                            String CommonEndTimesArray[]; // массив данных времени конца рыбалки

                            // путь к общему массиву использованных мест
                            String PlacesFilePath = IOfunctions.PathCombine(FishingFolderPath, "Places.txt");
                            // Places, tackles, baits, groundbaits and snaps are copied whole into
                            // every interval folder whose source file exists; they are not split
                            // by interval.
                            String PlacesArray[]; // массив мест конкретных данных рыбалки

                            // путь к общему массиву использованных снастей
                            String TacklesFilePath = IOfunctions.PathCombine(FishingFolderPath, "Tackles.txt");
                            String[] TacklesArray; // массив использованных снастей

                            // путь к общему массиву использованных приманок
                            String BaitsFilePath = IOfunctions.PathCombine(FishingFolderPath, "Baits.txt");
                            String[] BaitsArray; // массив использованных приманок

                            // путь к общему массиву использованных прикормок
                            String GroundbaitsFilePath = IOfunctions.PathCombine(FishingFolderPath, "Groundbaits.txt");
                            String[] GroundbaitsArray; // массив использованных прикормок

                            // путь к общему массиву использованных оснасток
                            String SnapsFilePath = IOfunctions.PathCombine(FishingFolderPath, "Snaps.txt");
                            String[] SnapsArray; // массив использованных оснасток

                            // цикл перезаписи данных клёва в папки интервалов срезов
                            for (String timePath : NibblePathsArray) {

                                // цикл по данным клёва рыбалки
                                for (int i = 0; i < NibbleArray.length; i++) {

                                    // One folder with an id from uniqueMillisId is created for
                                    // each pair of time path and nibble entry. Two NibbleTime
                                    // subfolders and 3 lines in Nibble.txt therefore give 6
                                    // interval folders, each holding one nibble value.
                                    String NewNibbleIntervalsFolder = IOfunctions.CreateFolderIfNotExistsString(NibbleIntervalsFolderPath, databaseMaster.uniqueMillisId(NibbleIntervalsFolderPath)); // путь к папке в папке Intervals с датой диапазона
                                    String NewFishFilePath = IOfunctions.PathCombine(NewNibbleIntervalsFolder, "Nibble.txt"); // путь к файлу с информацией результатов клёва внутри папки с рыбалкой определённого среза
                                    String nibble = NibbleArray[i];
                                    IOfunctions.WriteStringToFile(nibble, NewFishFilePath); // перезапись данных клёва в файл

                                    String[] fishArray = new String[0];
                                    // A one-character nibble value takes the whole fish list. A
                                    // longer value takes only the fish at the same index i, and
                                    // none when the fish list is shorter. With fish ["A","B"] and
                                    // longer entries, entry 0 gets "A" and entry 2 gets nothing.
                                    if (nibble.length() == 1) {
                                        fishArray = FishArray;
                                    }
                                    else if (FishArray.length > i) {
                                        fishArray = MassivesFunctions.AddItemToEndOfMassiv(fishArray, FishArray[i]);
                                    }
                                    // Fishes.txt is written only when at least one fish was picked
                                    // for this interval.
                                    if (fishArray.length > 0) {
                                        // перезапись данных рыб в файл с рыбами
                                        IOfunctions.WriteMassivToFile(fishArray, IOfunctions.PathCombine(NewNibbleIntervalsFolder, "Fishes.txt"));
                                    }

                                    // запись данных начальной и конечной даты среза в файл
                                    IOfunctions.WriteMassivToFile(StartDatesArray, IOfunctions.PathCombine(NewNibbleIntervalsFolder, "StartDate.txt"));
                                    IOfunctions.WriteMassivToFile(EndDatesArray, IOfunctions.PathCombine(NewNibbleIntervalsFolder, "EndDate.txt"));

                                    // For the start time, the time path's own Time1.txt wins, then
                                    // the fishing's Time1.txt, then the default "00","00". When
                                    // timePath is the fishing folder, the first two checks read
                                    // the same file.
                                    String StartTimePath = IOfunctions.PathCombine(timePath, "Time1.txt"); // путь к файлу с данными времени начала данных конкретных результатов в папке с данными разных результатов клёва
                                    if (IOfunctions.FileExists(StartTimePath)) {
                                        // заполнение массива общих данных времени начала ловли данными из файла, находящегося в папке с данными разных результатов
                                        CommonStartTimesArray = IOfunctions.ReadMassivFromFile(StartTimePath);
                                    }
                                    // если файла с временем начала ловли в папке с данными разных результатов не существует
                                    else {
                                        // если существует общий массив времени начала ловли
                                        if (IOfunctions.FileExists(Time1FilePath)) {
                                            // заполнение массива общих данных времени начала ловли данными из общего файла с временем начала ловли
                                            CommonStartTimesArray = IOfunctions.ReadMassivFromFile(Time1FilePath);
                                        }
                                        // если файла с общими данными времени начала ловли не существует
                                        else {
                                            // задание начального и конечного времени значений по умолчанию
                                            CommonStartTimesArray = new String[]{"00", "00"};
                                        }
                                    }

                                    // перезапись общего массива с данными времени начала ловли в папку интервалров
                                    IOfunctions.WriteMassivToFile(CommonStartTimesArray, IOfunctions.PathCombine(NewNibbleIntervalsFolder, "StartTime.txt"));

                                    // End time follows the same order as start time, using
                                    // Time2.txt with the default "23","59", so an interval with no
                                    // stored times spans the whole day.
                                    String EndTimePath = IOfunctions.PathCombine(timePath, "Time2.txt"); // путь к файлу с данными времени конца данных конкретных результатов в папке с данными разных результатов клёва
                                    if (IOfunctions.FileExists(EndTimePath)) {
                                        // заполнение массива общих данных времени конца ловли данными из файла, находящегося в папке с данными разных результатов
                                        CommonEndTimesArray = IOfunctions.ReadMassivFromFile(EndTimePath);
                                    }
                                    // если файла с временем конца ловли в папке с данными разных результатов не существует
                                    else {
                                        // если существует общий массив времени конца ловли
                                        if (IOfunctions.FileExists(Time2FilePath)) {
                                            // заполнение массива общих данных времени конца ловли данными из общего файла с временем конца ловли
                                            CommonEndTimesArray = IOfunctions.ReadMassivFromFile(Time2FilePath);
                                        }
                                        // если файла с общими данными времени конца ловли не существует
                                        else {
                                            // задание начального и конечного времени значений по умолчанию
                                            CommonEndTimesArray = new String[]{"23", "59"};
                                        }
                                    }

                                    // перезапись общего массива с данными времени конца ловли в папку интервалров
                                    IOfunctions.WriteMassivToFile(CommonEndTimesArray, IOfunctions.PathCombine(NewNibbleIntervalsFolder, "EndTime.txt"));

                                    // если файл с общим массивом использованных мест для ловли существует
                                    if (IOfunctions.FileExists(PlacesFilePath)) {

                                        // заполнение массива использованных мест данными из файла
                                        PlacesArray = IOfunctions.ReadMassivFromFile(PlacesFilePath);

                                        // перезапись общего массива использованных мест в папку интервалров
                                        IOfunctions.WriteMassivToFile(PlacesArray, IOfunctions.PathCombine(NewNibbleIntervalsFolder, "Places.txt"));

                                    }

                                    // если файл с общим массивом использованных снастей для ловли существует
                                    if (IOfunctions.FileExists(TacklesFilePath)) {

                                        // заполнение массива использованных снастей данными из файла
                                        TacklesArray = IOfunctions.ReadMassivFromFile(TacklesFilePath);

                                        // перезапись общего массива использованных снастей в папку интервалров
                                        IOfunctions.WriteMassivToFile(TacklesArray, IOfunctions.PathCombine(NewNibbleIntervalsFolder, "Tackles.txt"));

                                    }

                                    // если файл с общим массивом использованных приманок для ловли существует
                                    if (IOfunctions.FileExists(BaitsFilePath)) {

                                        // заполнение массива использованных приманок данными из файла
                                        BaitsArray = IOfunctions.ReadMassivFromFile(BaitsFilePath);

                                        // перезапись общего массива использованных приманок в папку интервалров
                                        IOfunctions.WriteMassivToFile(BaitsArray, IOfunctions.PathCombine(NewNibbleIntervalsFolder, "Baits.txt"));

                                    }

                                    // если файл с общим массивом использованных прикормок для ловли существует
                                    if (IOfunctions.FileExists(GroundbaitsFilePath)) {

                                        // заполнение массива использованных прикормок данными из файла
                                        GroundbaitsArray = IOfunctions.ReadMassivFromFile(GroundbaitsFilePath);

                                        // перезапись общего массива использованных прикормок в папку интервалров
                                        IOfunctions.WriteMassivToFile(GroundbaitsArray, IOfunctions.PathCombine(NewNibbleIntervalsFolder, "Groundbaits.txt"));

                                    }

                                    // если файл с общим массивом использованных оснасток для ловли существует
                                    if (IOfunctions.FileExists(SnapsFilePath)) {

                                        // заполнение массива использованных оснасток данными из файла
                                        SnapsArray = IOfunctions.ReadMassivFromFile(SnapsFilePath);

                                        // перезапись общего массива использованных оснасток в папку интервалров
                                        IOfunctions.WriteMassivToFile(SnapsArray, IOfunctions.PathCombine(NewNibbleIntervalsFolder, "Snaps.txt"));

                                    }

                                }

                            }

                        }

                        // удаление основного файла клёва
                        IOfunctions.DeleteFileIfExists(FishingNibbleFilePath);

                        // удаление папки с данными клёва рыбалок
                        IOfunctions.DeleteFolderIfExists(NibbleFolderPath);
                    }
                    catch (Exception e) {
                        // при ошибке удаление частично созданной папки с данными интервалов
                        IOfunctions.DeleteFolderIfExists(IOfunctions.PathCombine(IOfunctions.PathCombine(FishingsDirectory, FishingFolder), "NibbleIntervals"));
                    }
                }
            }
        }

        // модификация файла настроек, удаление значения Time of nibble из характеристик рыбалки
        String SettingsFilePath = IOfunctions.PathCombine(IOfunctions.CreateFolderIfNotExistsString(IOfunctions.CreateFolderIfNotExistsString(mProgramFilesDirectory, "Settings"),"FishingSettings"),"FishingCharacteristics.txt");
        // Building this path creates Settings/FishingSettings if it is missing. This part runs on
        // every call, whether or not any fishing was converted.
        if (IOfunctions.FileExists(SettingsFilePath)) {
            String[] FishingCharacteristicsArray = IOfunctions.ReadMassivFromFile(SettingsFilePath);
            String NibbleFishingCharacteristicsName = "Time of nibble";
            if (MassivesFunctions.ItemExistsInMassiv(NibbleFishingCharacteristicsName, FishingCharacteristicsArray)) {
                // Only the entry at the position ItemPositionInMassiv reports is removed, and the
                // file is rewritten only when "Time of nibble" was found.
                int MassivNumber = MassivesFunctions.ItemPositionInMassiv(NibbleFishingCharacteristicsName, FishingCharacteristicsArray);
                IOfunctions.WriteMassivToFile(MassivesFunctions.DeleteItemFromMassiv(MassivNumber, FishingCharacteristicsArray), SettingsFilePath);
            }
        }

    }
    //**********************************************************************************************

    // проверка модели и производителя устройства с их сохранёнными значениями
    //**********************************************************************************************
    private boolean checkAndUpdateDeviceModelAndManufacturer() {
        // This stays false unless both stored files exist and both match the current values.
        boolean DeviceNotChanged = false; // осталось ли устройство прежним
        String DeviceModel = Build.MODEL; // текущая модель устройства
        String DeviceManufacturer = Build.MANUFACTURER; // текущий произфодитель устройства

        // путь к папке с переменными
        String DeviceInfoFolderPath = IOfunctions.CreateFolderIfNotExistsString(IOfunctions.CreateFolderIfNotExistsString(mProgramFilesDirectory, "TempFiles"), "DeviceInfo");

        // Building the folder path above creates TempFiles/DeviceInfo on every call.
        final String DEVICE_MODEL_FILE_NAME = "DeviceModel.txt"; // константа с названием файла, содержащего в себе модель устройства
        final String DEVICE_MANUFACTURER_FILE_NAME = "DeviceManufacturer.txt"; // константа с названием файла, содержащего в себе производителя модели устройства

        String DeviceModelFilePath = IOfunctions.PathCombine(DeviceInfoFolderPath, DEVICE_MODEL_FILE_NAME); // путь к файлу, содержащему в себе модель устройства
        String DeviceManufacturerFilePath = IOfunctions.PathCombine(DeviceInfoFolderPath, DEVICE_MANUFACTURER_FILE_NAME); // путь к файлу, содержащему в себе производителя устройства

        // если файлы модели и производителя устройства существуют
        if (IOfunctions.FileExists(DeviceModelFilePath) && IOfunctions.FileExists(DeviceManufacturerFilePath)) {

            // String.equals compares exactly, so any change in case or spelling of the model or
            // manufacturer counts as a new device.
            String ReadedDeviceModel = IOfunctions.ReadStringFromFile(DeviceModelFilePath); // прочитанная модель устройства из локально созданного файла
            String ReadedDeviceManufacturer = IOfunctions.ReadStringFromFile(DeviceManufacturerFilePath); // прочитанный производитель модели устройства из локально созданного файла

            // если данные модели, полученной системой, соответствуют данным модели, полученным из локального хранилища
            if (ReadedDeviceModel.equals(DeviceModel) && ReadedDeviceManufacturer.equals(DeviceManufacturer)) {
                DeviceNotChanged = true;
            }
            // если данные модели устройства, полученные системой не соответствуют данным из локального хранилища
            else {
                // запись новых данных модели и производителя устройства в локальное хранилище
                IOfunctions.WriteStringToFile(DeviceModel, DeviceModelFilePath);
                // Storing the new values means the next run reports an unchanged device, so photo
                // paths are rewritten once for each device change.
                IOfunctions.WriteStringToFile(DeviceManufacturer, DeviceManufacturerFilePath);
            }

        }
        // если хотя бы один из файла модели и производителя устройства не существует
        else {
            // запись новых данных модели и производителя устройства в локальное хранилище
            IOfunctions.WriteStringToFile(DeviceModel, DeviceModelFilePath);
            IOfunctions.WriteStringToFile(DeviceManufacturer, DeviceManufacturerFilePath);
        }

        // This is true only for an unchanged device. A first run, with no stored files, returns
        // false.
        return DeviceNotChanged;
    }
    //**********************************************************************************************

    // модификация путей к фото, если было произведено изменение параметров устройства
    //**********************************************************************************************
    private void modifyPhotoPathsIfDeviceWasChanged(String path) {

        // путь к локальной папке с фоточками
        String picturesFolderPath = mPicturesDirectory;

        // путь к файлу фоточек текущей папки
        String currentPhotoFilePath = IOfunctions.PathCombine(path,"Photo.txt");

        // если файл фоточек данной папки существует
        if (IOfunctions.FileExists(currentPhotoFilePath)) {

            // получение массива фоточек данной папки
            String[] folderPhotoPaths = IOfunctions.ReadMassivFromFile(currentPhotoFilePath);

            // Rewrites each entry of path/Photo.txt to the Pictures folder plus the entry's file
            // name, then recurses into every subfolder. Called on a root such as Trophies, it also
            // handles a Photo.txt lying in the root itself.
            boolean folderWasChanged = false; // переменная, указывающая на то, были ли внесены изменения в текущий массив фоточек

            // проход по всем путям данного массива
            for (int i=0; i<folderPhotoPaths.length; i++) {

                // последний путь к фото в массиве
                String lastPhotoPath = folderPhotoPaths[i];

                // позиция последнего символа в файле перед его названием
                int lastSymbolPosition = -1;

                // сканируем файл с конца на начало в поисках последнего сивола разделителя папок, это и будет место, где разделяется путь к папке и название файла
                for (int p=lastPhotoPath.length()-1;p>=0;p--) {
                    // Both "/" and "\" count as separators, so paths written with either style
                    // keep their file name. The scan runs from the end and stops at the last
                    // separator.
                    String currentSymbol = lastPhotoPath.substring(p,p+1); // текущий символ последнего пути к фотографии
                    // если это символ разделителя папок
                    if (currentSymbol.equals("/") || currentSymbol.equals("\\")) {
                        // найдена позиция начала имени файла в строке
                        lastSymbolPosition = p;
                        break; // завершение сканирования
                    }
                }

                // название файла в конце пути до него
                String fileName = lastPhotoPath.substring(lastSymbolPosition+1);

                // путь к папке хранения файла фоточки
                String fileFolder = lastPhotoPath.substring(0,Math.max(lastSymbolPosition,0));

                // путь к фотке внутри папке живописной фоточки
                String destinationPhotoPath = IOfunctions.PathCombine(picturesFolderPath,fileName);

                // если текущий путь к фото не соответствует пути к фото
                if (!lastPhotoPath.isEmpty() && !lastPhotoPath.equals(destinationPhotoPath)) {
                    // For "/old/Pictures/a.jpg" the entry becomes the current Pictures path
                    // combined with "a.jpg". Entries that already match are left untouched and do
                    // not mark the file as changed.
                    folderPhotoPaths[i] = destinationPhotoPath;
                    // присвоение флагу значение true
                    folderWasChanged = true;
                }

            }

            // если внесенные изменения в папку
            if (folderWasChanged) {
                // перезапись массива фоточек данной папки
                IOfunctions.WriteMassivToFile(folderPhotoPaths, currentPhotoFilePath);
            }

        }

        // если в данной папке существуют другие папки, то для каждой из папки сканируем папку
        if (IOfunctions.NumberOfFoldersInFolder(path)>0) {

            // получение массива папок данной папки
            String[] foldersPathsArray = IOfunctions.ListOfFoldersPathsInFolder(path);

            // если массив путей к папкам массива не пуст
            if (foldersPathsArray.length > 0) {

                // сам процесс сканирования внутренних папок
                for (String folderPath : foldersPathsArray) {
                    // рекурсивный перебор папок
                    modifyPhotoPathsIfDeviceWasChanged(folderPath);
                }

            }

        }

    }
    //**********************************************************************************************

    // модификация видюхи
    //**********************************************************************************************
    private void modifyVideoDatabase() {
        // путь к файлу с массивом видео
        String videoArrayFilePath = IOfunctions.PathCombine(IOfunctions.CreateFolderIfNotExistsString(mProgramFilesDirectory,"Databases"),"Video.json");

        // путь к папке с видео
        String videoFolderPath = IOfunctions.CreateFolderIfNotExistsString(mProgramFilesDirectory,"Video");

        // если файла массива видео не существует и если в папке с видео что-то есть
        if (!IOfunctions.FileExists(videoArrayFilePath) && IOfunctions.NumberOfFilesInFolder(videoFolderPath) > 0) {
            // The list is built only when Video.json is missing and the Video folder holds files.
            // The two path lines above create Databases and Video as a side effect.
            String[] videoFilesList = IOfunctions.ListOfFilesInFolder(videoFolderPath); // массив с названиями файлов видео
            if (videoFilesList.length > 0) { // если массив не пуст
                // упорядочивание массива
                Arrays.sort(videoFilesList);

                List<VideoItem> videoItemList = new ArrayList<>();

                // Ids start at 0 and follow the sorted name order: ["b.mp4","a.mp4"] sorts so that
                // a.mp4 gets 0 and b.mp4 gets 1. Arrays.sort on strings compares case-sensitively,
                // so uppercase names come first.
                int videoId = 0; // начальный идентификатор видео в списке
                for (String videoFileName : videoFilesList) {
                    VideoItem videoItem = new VideoItem(videoId); // создание объекта видео

                    videoItem.setVideoFileName(videoFileName);

                    // проверка на то, что файл существует
                    String videoFilePath = IOfunctions.PathCombine(videoFolderPath,videoFileName); // путь к файлу
                    File videoFile = new File(videoFilePath); // файл из существующего пути
                    // The date is the file's last-modified time. If the file has disappeared since
                    // the listing, the current time is used instead.
                    if (videoFile.exists()) {
                        long lastModifyDate = videoFile.lastModified();
                        Date date = new Date(lastModifyDate);
                        videoItem.setDate(date);
                    }
                    // если файл не существует
                    else {
                        // установка текущей даты в свойство даты объекта
                        videoItem.setDate(new Date());
                    }

                    videoItemList.add(videoItem);

                    videoId++;
                }

                // The list holds one item per listed file, so its size equals the file count and
                // is above zero whenever the loop ran.
                int videoItemListSize = videoItemList.size(); // размер массива среза видео

                // если массив видео со сохранёнными данными больше нуля
                if (videoItemListSize>0) {
                    // массив джейсонных объектов из массива видео
                    String[] videoJSONArray = new String[videoItemListSize];

                    // заполнение массива джейсонных объектов джейсонными данными
                    for (int i=0; i<videoItemListSize; i++) {
                        // Each item is serialized on its own, so the file holds one JSON object
                        // per array entry, not a single JSON array.
                        videoJSONArray[i] = new Gson().toJson(videoItemList.get(i));
                    }

                    // запись массива джейсонных объектов в файл
                    IOfunctions.WriteMassivToFile(videoJSONArray, videoArrayFilePath);

                }
            }
        }

    }
    //**********************************************************************************************

}
