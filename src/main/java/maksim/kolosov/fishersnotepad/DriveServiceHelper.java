/*
 * Backs up and restores the app's data with Google Drive through the Drive client passed to the
 * constructor, and runs some local file steps around that work. Each public ...Task method puts
 * its work on one single-thread executor and returns a Play services Task, so the queued steps run
 * strictly in the order the caller submits them, and an exception in a step fails its Task. The
 * plain methods below do the Drive work on the calling thread. They read folder contents with
 * paged list queries and then match entries by exact name, so most lookups, existence checks,
 * creates and deletes begin with a fresh listing. The backup lives in a root folder named
 * Fishersnotepad_backup, and the time of its empty Backup_done.txt marker is the backup date that
 * getDriveBackupDate shows.
 */
package maksim.kolosov.fishersnotepad;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.FileContent;
import com.google.api.client.util.DateTime;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import maksim.kolosov.fishersnotepad.databases.DatabaseModification;
import maksim.kolosov.fishersnotepad.utils.DatesUtil;

public class DriveServiceHelper 
{
    /**
     * Every Task method of this instance shares this one worker thread, so a task starts only
     * after all earlier queued tasks have finished and sees their effects.
     */
    private final Executor mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Used only to build DatabaseModification and to format the backup date.
     */
    Context mContext;
    /**
     * Supplied by the caller; every remote request in this class goes through it.
     */
    private Drive mDriveService;
    /**
     * The backup root folder is always found by this name, not by a stored id, so each call looks
     * it up again.
     */
    public static final String sFishersnotepadBackupFolderName = "Fishersnotepad_backup";
    /**
     * This empty marker is deleted and created again by updateDriveBackupDoneTxtFile, and
     * getDriveBackupDate reads its timestamp.
     */
    public static final String sBackupDoneTxtFileName = "Backup_done.txt";
    public static final String sTextBackupFolderName = "Text_backup";
    public static final String sPicturesBackupFolderName = "Pictures_backup";
    public static final String sVideoBackupFolderName = "Video_backup";

    //Conctructor gets the Drive.
    public DriveServiceHelper(Context context, Drive driveService)
    {
        mContext = context;
        mDriveService = driveService;
    }

    /**
     * Does no work but resolves to true, and because it uses the same executor it completes only
     * after every task queued before it.
     */
    public Task<Boolean> testTask()
    {
        return Tasks.call(mExecutor, () -> true);
    }

    /**
     * Deletes every root folder with the backup name and resolves to true if at least one matched,
     * even when the delete request itself failed and was only printed.
     */
    public Task<Boolean> deleteTask()
    {
        return Tasks.call(mExecutor, () -> deleteFolderInRootIfExists(sFishersnotepadBackupFolderName));
    }

    /**
     * Resolves to the id of the backup root folder, creating that folder first if it is absent.
     */
    public Task<String> createFishersnotepadBackupFolderIfNotExistsTask()
    {
        return Tasks.call(mExecutor, this::createFishersnotepadBackupFolderIfNotExists);
    }

    /**
     * Creates the backup root folder if needed, removes the marker and resolves to true.
     */
    public Task<Boolean> deleteDriveBackupDoneTxtFileIfExistsTask()
    {
        return Tasks.call(mExecutor, this::deleteDriveBackupDoneTxtFileIfExists);
    }

    /**
     * Resolves to the id of the named subfolder of parentFolderId, which is created when no folder
     * with that name is there.
     */
    public Task<String> createFolderIfNotExistsTask(String folderName, String parentFolderId)
    {
        return Tasks.call(mExecutor, () -> createFolderIfNotExists(folderName, parentFolderId));
    }

    /**
     * Sleeps on the shared worker thread, so every task queued after it waits as well. An
     * interruption fails the Task.
     */
    public Task<Boolean> sleepTask(long milliseconds)
    {
        return Tasks.call(mExecutor, () -> {Thread.sleep(milliseconds); return true;});
    }

    /**
     * Clears the Drive folder's contents but keeps the folder itself. See
     * deleteAllFilesAndFoldersInsideFolder.
     */
    public Task<Boolean> deleteAllFilesAndFoldersInsideFolderTask(String folderId)
    {
        return Tasks.call(mExecutor, () -> deleteAllFilesAndFoldersInsideFolder(folderId));
    }

    /**
     * The zip is written locally at destinationFilePath before the upload, and that order is
     * required. Upload errors are passed on by uploadFileZip, so this task then fails.
     */
    public Task<Boolean> createZipArchiveAndUploadItToDriveTask(String sourceFolderPath, String destinationFileName, String destinationFilePath, String destinationFolderId)
    {
        return Tasks.call(mExecutor, () -> 
        {
        	ZipFunctions.zipFilesAndFoldersFromFolder(sourceFolderPath, destinationFilePath);
        	uploadFileZip(destinationFilePath, destinationFileName, destinationFolderId);
        	return true;
        });
    }

    /**
     * The value and its unit come from IOfunctions.FolderSize.
     */
    public Task<Long> calculateLocalFolderSizeTask(String folderPath)
    {
        return Tasks.call(mExecutor, () -> IOfunctions.FolderSize(folderPath));
    }

    /**
     * Adds the sizes of the text folder and the pictures folder in a single step on the worker
     * thread.
     */
    public Task<Long> calculateLocalWholeBackupSizeTask(String textFolderPath, String picturesFolderPath)
    {
        return Tasks.call(mExecutor, () -> 
        {
        	long textFolderSize = IOfunctions.FolderSize(textFolderPath);
        	long picturesFolderSize = IOfunctions.FolderSize(picturesFolderPath);
        	long result = textFolderSize + picturesFolderSize;
        	// A negative sum is reported as 0, so the result is never below zero.
        	if(result < 0)
        		return 0l;
        	else
        		return result;
        });
    }

    public Task<Boolean> updateDriveBackupDoneTxtFileTask()
    {
        return Tasks.call(mExecutor, this::updateDriveBackupDoneTxtFile);
    }

    /**
     * Lists the Drive folder once and deletes each entry whose name
     * MassivesFunctions.ItemExistsInMassiv does not find in picturesShort. For example, if Drive
     * holds a.jpg and b.jpg and picturesShort is {a.jpg}, only b.jpg is removed.
     * deleteFileOrFolderIfExists lists the folder again and removes every entry with the name, so
     * duplicate names go on the first match; the later duplicate then matches nothing.
     */
    public Task<Boolean> deleteUselessPicturesOnDriveTask(String[] picturesShort, String destinationFolderId)
    {
        return Tasks.call(mExecutor, () -> 
        {
        	List<com.google.api.services.drive.model.File> filesAndFolders = getFilesAndFolders(destinationFolderId);
        	if(filesAndFolders.size() > 0)
        	{
            	for(com.google.api.services.drive.model.File file: filesAndFolders)
            	{
            		String fileName = file.getName();
            		if(!MassivesFunctions.ItemExistsInMassiv(fileName, picturesShort))
            		{
                		deleteFileOrFolderIfExists(fileName, destinationFolderId);
            		}
            	}
        	}
            return true;
        });
    }

    /**
     * Decides only from the listing the caller passes in, with no Drive query here. A null or
     * empty listing means upload. The Task's value is true when an upload was made and false when
     * the name was already present.
     */
    public Task<Boolean> uploadPictureToDriveIfNotExistsTask(String pictureShort, String picturePath, String destinationFolderId, List<com.google.api.services.drive.model.File> driveFilesAndFolders)
    {
        return Tasks.call(mExecutor, () -> 
        {
        	boolean doUpload;

        	if(driveFilesAndFolders != null && driveFilesAndFolders.size() > 0)
        	{
        		boolean existingOnDrive = false;
        		for(com.google.api.services.drive.model.File file: driveFilesAndFolders)
        		{
        			// The comparison is exact and case-sensitive. Only the first match matters, so
        			// the loop stops there.
        			if(file.getName().equals(pictureShort))
        			{
        				existingOnDrive = true;
        				break;
        			}
        		}

        		if(existingOnDrive)
        		{
        			doUpload = false;
        		}
        		else
        		{
        			doUpload = true;
        		}
        	}
            else
            {
            	doUpload = true;
            }

            if(doUpload)
            {
            	// uploadFileJpg rethrows failures as RuntimeException, so a failed upload fails
            	// this Task instead of returning true.
            	uploadFileJpg(picturePath, pictureShort, destinationFolderId);
            }
            return doUpload;
        });
    }

    /**
     * Works like the picture cleanup above, but keeps the names listed in videoFilesInTextFolder.
     */
    public Task<Boolean> deleteUselessVideoFilesOnDriveTask(String[] videoFilesInTextFolder, String destinationFolderId)
    {
        return Tasks.call(mExecutor, () ->
        {
        	List<com.google.api.services.drive.model.File> filesAndFolders = getFilesAndFolders(destinationFolderId);
        	if(filesAndFolders.size() > 0)
        	{
            	for(com.google.api.services.drive.model.File file: filesAndFolders)
            	{
            		String fileName = file.getName();
            		if(!MassivesFunctions.ItemExistsInMassiv(fileName, videoFilesInTextFolder))
            		{
                		deleteFileOrFolderIfExists(fileName, destinationFolderId);
            		}
            	}
        	}
        	return true;
        });
    }

    /**
     * Works like the picture upload above, but sends the file as video/mp4 with
     * uploadFileVideoMp4.
     */
    public Task<Boolean> uploadVideoFilesToDriveIfNotExistsTask(String fileShort, String filePath, String destinationFolderId, List<com.google.api.services.drive.model.File> driveFilesAndFolders)
    {
        return Tasks.call(mExecutor, () -> 
        {
        	boolean doUpload;

        	if(driveFilesAndFolders != null && driveFilesAndFolders.size() > 0)
        	{
        		boolean existingOnDrive = false;
        		for(com.google.api.services.drive.model.File file: driveFilesAndFolders)
        		{
        			if(file.getName().equals(fileShort))
        			{
        				existingOnDrive = true;
        				break;
        			}
        		}

        		if(existingOnDrive)
        		{
        			doUpload = false;
        		}
        		else
        		{
        			doUpload = true;
        		}
        	}
            else
            {
            	doUpload = true;
            }

            if(doUpload)
            {
            	uploadFileVideoMp4(filePath, fileShort, destinationFolderId);
            }
            return doUpload;
        });
    }

    /**
     * Empties the local text folder first, then downloads and unpacks the archive only if the
     * Drive folder holds it. When the archive is absent, the folder stays empty and the Task still
     * resolves to true. Because clearing comes first, a failed download also leaves the folder
     * empty.
     */
    public Task<Boolean> downloadAndUnPackTextArchiveTask(String textFolderPath, String textArchiveName, String textArchivePathWithExtension, String databaseBackupFolderId)
    {
        return Tasks.call(mExecutor, () -> 
        {
        	IOfunctions.DeleteAllFoldersInsideFolder(textFolderPath);
        	IOfunctions.DeleteAllFilesInsideFolder(textFolderPath);

        	// The existence check and the id lookup each make their own listing of the backup
        	// folder.
        	if(fileOrFolderExists(textArchiveName, databaseBackupFolderId))
        	{
        		String textArchiveId = getFileOrFolderId(textArchiveName, databaseBackupFolderId);
        		// downloadFile throws when the download fails, so the unzip step does not run on
        		// an empty or partial file.
        		downloadFile(textArchiveId, textArchivePathWithExtension);
            	ZipFunctions.unzipToFolder(textArchivePathWithExtension, textFolderPath);
        	}
            return true;
        });
    }

    /**
     * Performs the same local clearing as the first step of the restore: subfolders go first, then
     * files.
     */
    public Task<Boolean> cleanInsideLocalFolderTask(String folderPath)
    {
        return Tasks.call(mExecutor, () -> 
        {
        	IOfunctions.DeleteAllFoldersInsideFolder(folderPath);
        	IOfunctions.DeleteAllFilesInsideFolder(folderPath);
            return true;
        });
    }

    /**
     * The listing this returns has the type the upload tasks accept as their driveFilesAndFolders
     * argument.
     */
    public Task<List<com.google.api.services.drive.model.File>> getDriveFilesAndFoldersTask(String folderId)
    {
        return Tasks.call(mExecutor, () -> getFilesAndFolders(folderId));
    }

    /**
     * Resolves to true, or fails with the wrapped IOException from downloadFile.
     */
    public Task<Boolean> downloadFileTask(String fileId, String pathWithExtension)
    {
        return Tasks.call(mExecutor, () -> downloadFile(fileId, pathWithExtension));
    }

    /**
     * Because it runs on the shared executor, the database step begins only after earlier queued
     * tasks, such as a restore, have finished.
     */
    public Task<Boolean> performLocalDatabaseModificationTask()
    {
        return Tasks.call(mExecutor, () -> 
        {
        	new DatabaseModification(mContext).performModification();
        	return true;
        });
    }

    // This returns empty string "" if there were some troubles with getting the corresponding date
    public String getDriveBackupDate()
    {
    	String date = "";

        try
        {
        boolean fishersnotepadBackupFolderExistsInRoot = folderExistsInRoot(sFishersnotepadBackupFolderName);
        if(fishersnotepadBackupFolderExistsInRoot)
        {
            String fishersnotepadBackupFolderId = getRootFolderId(sFishersnotepadBackupFolderName);
            com.google.api.services.drive.model.File file = getFileOrFolder(fishersnotepadBackupFolderId, sBackupDoneTxtFileName);
            if(file != null)
            {
            	DateTime gmtDateTime = file.getModifiedTime();
                if(gmtDateTime != null)
                {
                    // getValue gives milliseconds since the epoch, and Date holds that same
                    // instant for formatting.
                    long timestamp = gmtDateTime.getValue();
                    Date localDate = new Date(timestamp);
                    date = DatesUtil.getFormattedDateString(mContext, localDate, "dd MMMM yyyy   HH:mm");
                }
                else
                {
                	gmtDateTime = file.getCreatedTime();
                    if(gmtDateTime != null)
                    {
                        long timestamp = gmtDateTime.getValue();
                        Date localDate = new Date(timestamp);
                        date = DatesUtil.getFormattedDateString(mContext, localDate, "dd MMMM yyyy   HH:mm");
                    }
                }
            }
        }
        }
        catch(RuntimeException e)
        {
            date = "";
        }

        return date;
    }

	//Create Fishersnotepad_backup folder on Drive if it is not already existing on Drive.
    public String createFishersnotepadBackupFolderIfNotExists()
    {
    	return createFolderInRootIfNotExists(sFishersnotepadBackupFolderName);
    }

    /**
     * Deleting and then creating the marker, instead of changing it in place, gives it a new
     * created time that getDriveBackupDate can read. The backup folder is created first if it is
     * missing, so the call does not depend on earlier steps.
     */
    public boolean updateDriveBackupDoneTxtFile()
    {
    	String fishersnotepadBackupFolderId = createFolderInRootIfNotExists(sFishersnotepadBackupFolderName);
    	deleteFileOrFolderIfExists(sBackupDoneTxtFileName, fishersnotepadBackupFolderId);
    	String backupDoneFileId = createFile(sBackupDoneTxtFileName, fishersnotepadBackupFolderId);
    	return true;
    }

    /**
     * After this runs, getDriveBackupDate returns "" until updateDriveBackupDoneTxtFile runs
     * again.
     */
    public boolean deleteDriveBackupDoneTxtFileIfExists()
    {
		String driveFishersnotepadBackupFolderId = createFolderInRootIfNotExists(sFishersnotepadBackupFolderName);
    	deleteFileOrFolderIfExists(sBackupDoneTxtFileName, driveFishersnotepadBackupFolderId);
    	return true;
    }

    // returns all files and folders with their ids in the folder folderId
    // if folderId is null that means the root itself
    public List<com.google.api.services.drive.model.File> getFilesAndFolders(String folderId)
    {
        List<com.google.api.services.drive.model.File> filesAndFolders = new ArrayList<com.google.api.services.drive.model.File>();

        String parentFormula;
        if(folderId == null)
            parentFormula = "'root' in parents";
        else
            parentFormula = "'" + folderId + "' in parents";

        FileList result = null;

        String pageToken = null;
        do
        {
            // Starts each page from an empty FileList. When execute throws, the failure is passed
            // on to the caller as a RuntimeException.
            result = new FileList();

            try
            {
                result = mDriveService.files().list()
                        .setQ(parentFormula)
                        .setSpaces("drive")
                        .setFields("nextPageToken, files(id, name, createdTime)")
                        .setPageToken(pageToken)
                        .execute();
            }
            catch(IOException e)
            {
                throw new RuntimeException(e);
            }

            // A response with no files list ends the loop even if it carries a page token.
            if (result != null && result.getFiles() != null)
            {
                filesAndFolders.addAll(result.getFiles());
                pageToken = result.getNextPageToken();
            }
            else
            {
                pageToken = null;
            }

        }
        while (pageToken != null);

        return filesAndFolders;
    }

    // returns File or SubFolder by its id and name
    public com.google.api.services.drive.model.File getFileOrFolder(String parentId, String name)
    {
        // The first entry with exactly this name wins. Returns null when nothing matches.
        List<com.google.api.services.drive.model.File> filesAndFolders = getFilesAndFolders(parentId);
        com.google.api.services.drive.model.File result = null;
        if(filesAndFolders != null && filesAndFolders.size() > 0)
        {
            boolean fileOrFolderIsFound = false;
            int i = 0;
            while(i < filesAndFolders.size() && !fileOrFolderIsFound)
            {
                if(filesAndFolders.get(i).getName().equals(name))
                {
                    result = filesAndFolders.get(i);
                    fileOrFolderIsFound = true;
                }
                i++;
            }
        }
        return result;
    }

    // returns all folders with their ids in the folder folderId
    // if folderId is null that means the root itself
    public List<com.google.api.services.drive.model.File> getFolders(String folderId)
    {
        List<com.google.api.services.drive.model.File> folders = new ArrayList<com.google.api.services.drive.model.File>();

        String parentFormula;
        if(folderId == null)
            parentFormula = " mimeType = 'application/vnd.google-apps.folder'  and 'root' in parents";
        else
            parentFormula = " mimeType = 'application/vnd.google-apps.folder'  and '" + folderId + "' in parents";

        FileList result = null;

        String pageToken = null;
        do
        {
            result = new FileList();

            try
            {
                result = mDriveService.files().list()
                        .setQ(parentFormula)
                        .setSpaces("drive")
                        .setFields("nextPageToken, files(id, name, createdTime)")
                        .setPageToken(pageToken)
                        .execute();
            }
            catch(IOException e)
            {
                throw new RuntimeException(e);
            }

            if (result != null && result.getFiles() != null)
            {
                folders.addAll(result.getFiles());
                pageToken = result.getNextPageToken();
            }
            else
            {
                pageToken = null;
            }

        }
        while (pageToken != null);

        return folders;
    }

    // returns all root folders with their ids
    public List<com.google.api.services.drive.model.File> getRootFolders()
    {
        return getFolders(null);
    }

    // tells if the folder "name" exists in the root
    public boolean folderExistsInRoot(String name)
    {
        List<com.google.api.services.drive.model.File> rootFolders = getRootFolders();
        if(rootFolders != null && rootFolders.size() > 0)
        {
            boolean result = false;
            int i = 0;
            while(i < rootFolders.size() && !result)
            {
                if(rootFolders.get(i).getName().equals(name))
                    result = true;
                i++;
            }
            return result;
        }
        else
            return false;
    }

    // tells if the folder "name" exists in the folder "parentId"
    public boolean folderExists(String name, String parentId)
    {
        List<com.google.api.services.drive.model.File> folders = getFolders(parentId);
        if(folders != null && folders.size() > 0)
        {
            boolean result = false;
            int i = 0;
            while(i < folders.size() && !result)
            {
                if(folders.get(i).getName().equals(name))
                    result = true;
                i++;
            }
            return result;
        }
        else
            return false;
    }

    // tells if the file or folder with the name "name" exists in the folder "parentId"
    public boolean fileOrFolderExists(String name, String parentId)
    {
        List<com.google.api.services.drive.model.File> filesAndFolders = getFilesAndFolders(parentId);
        if(filesAndFolders != null && filesAndFolders.size() > 0)
        {
            boolean result = false;
            int i = 0;
            while(i < filesAndFolders.size() && !result)
            {
                if(filesAndFolders.get(i).getName().equals(name))
                    result = true;
                i++;
            }
            return result;
        }
        else
            return false;
    }

    // create folder in the root if it is not already existing there
    public String createFolderInRootIfNotExists(String name)
    {
        if(!folderExistsInRoot(name))
        {
            com.google.api.services.drive.model.File driveFolder = new com.google.api.services.drive.model.File();
            driveFolder.setName(name);
            driveFolder.setMimeType("application/vnd.google-apps.folder");

            com.google.api.services.drive.model.File file = null;
            try
            {
                // setFields("id") limits the response to the new id, which is all this method
                // returns.
                file = mDriveService.files().create(driveFolder).setFields("id").execute();
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
            return file.getId();
        }
        else
        {
            return getRootFolderId(name);
        }
    }

    /**
     * Works the same way under parentId: a folder is created only when getFolders finds no folder
     * with that name.
     */
    public String createFolderIfNotExists(String name, String parentId)
    {
        if(!folderExists(name, parentId))
        {
            com.google.api.services.drive.model.File driveFolder = new com.google.api.services.drive.model.File();
            driveFolder.setName(name);
            driveFolder.setMimeType("application/vnd.google-apps.folder");
            driveFolder.setParents(Arrays.asList(parentId));

            com.google.api.services.drive.model.File file = null;
            try
            {
                file = mDriveService.files().create(driveFolder).setFields("id").execute();
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
            return file.getId();
        }
        else
        {
            return getFolderId(name, parentId);
        }
    }

    // delete the folder with name name from the root if that folder exists there
    public boolean deleteFolderInRootIfExists(String name)
    {
        boolean result = false;

        List<com.google.api.services.drive.model.File> rootFolders = getRootFolders();
        if(rootFolders != null && rootFolders.size() > 0)
        {
            for(com.google.api.services.drive.model.File driveFolder: rootFolders)
            {
                if(driveFolder.getName().equals(name))
                {
                    result = true;
                    try
                    {
                        mDriveService.files().delete(driveFolder.getId()).execute();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }

        return result;
    }

    // return id of the folder in the root with the name name
    public String getRootFolderId(String name)
    {
        String result = null;
        List<com.google.api.services.drive.model.File> rootFolders = getRootFolders();
        if(rootFolders != null && rootFolders.size() > 0)
        {
            boolean idIsfound = false;
            int i = 0;
            while(i < rootFolders.size() && !idIsfound)
            {
                if(rootFolders.get(i).getName().equals(name))
                {
                    result = rootFolders.get(i).getId();
                    idIsfound = true;
                }
                i++;
            }
        }
        return result;
    }

    /**
     * Works like getRootFolderId, but within parentId, and only folders count.
     */
    public String getFolderId(String name, String parentId)
    {
        String result = null;
        List<com.google.api.services.drive.model.File> folders = getFolders(parentId);
        if(folders != null && folders.size() > 0)
        {
            boolean idIsfound = false;
            int i = 0;
            while(i < folders.size() && !idIsfound)
            {
                if(folders.get(i).getName().equals(name))
                {
                    result = folders.get(i).getId();
                    idIsfound = true;
                }
                i++;
            }
        }
        return result;
    }

    // return id of the drive file object or folder object with the name name inside the folder parentId
    // if there is nothing like that - it returns null
    public String getFileOrFolderId(String name, String parentId)
    {
        String result = null;
        List<com.google.api.services.drive.model.File> filesAndFolders = getFilesAndFolders(parentId);
        if(filesAndFolders != null && filesAndFolders.size() > 0)
        {
            boolean idIsfound = false;
            int i = 0;
            while(i < filesAndFolders.size() && !idIsfound)
            {
                if(filesAndFolders.get(i).getName().equals(name))
                {
                    result = filesAndFolders.get(i).getId();
                    idIsfound = true;
                }
                i++;
            }
        }
        return result;
    }

    /**
     * Starts from MassivesFunctions.ClearMassiv() and appends each id in the order of the listing.
     */
    public String[] getFilesAndFoldersIds(String parentId)
    {
        String[] result = MassivesFunctions.ClearMassiv();
        List<com.google.api.services.drive.model.File> filesAndFolders = getFilesAndFolders(parentId);
        if(filesAndFolders != null && filesAndFolders.size() > 0)
        {
        	for(com.google.api.services.drive.model.File driveFile: filesAndFolders)
        	{
        		result = MassivesFunctions.AddItemToEndOfMassiv(result, driveFile.getId());
        	}
        }
        return result;
    }

    // creates an empty file with the name name on Drive and returns id of the created file
    public String createFile(String name, String parentId)
    {
        com.google.api.services.drive.model.File driveFile = new com.google.api.services.drive.model.File();
        // Set the metadata
        driveFile.setName(name);
        driveFile.setParents(Arrays.asList(parentId));

        com.google.api.services.drive.model.File file = null;
        try
        {
            file = mDriveService.files().create(driveFile).setFields("id").execute();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return file.getId();
    }

    // delete from the folder parent a file with a name name if it exists there
    public boolean deleteFileOrFolderIfExists(String name, String parentId)
    {
        boolean result = false;
        List<com.google.api.services.drive.model.File> filesAndFolders = getFilesAndFolders(parentId);
        if(filesAndFolders != null && filesAndFolders.size() > 0)
        {
            for(com.google.api.services.drive.model.File driveFile: filesAndFolders)
            {
                if(driveFile.getName().equals(name))
                {
                    result = true;
                    try
                    {
                        mDriveService.files().delete(driveFile.getId()).execute();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    // delete all files and folders inside this folder
    public boolean deleteAllFilesAndFoldersInsideFolder(String folderId)
    {
        boolean result = true;
        List<com.google.api.services.drive.model.File> filesAndFolders = getFilesAndFolders(folderId);
        if(filesAndFolders != null && filesAndFolders.size() > 0)
        {
        	for(com.google.api.services.drive.model.File driveFile: filesAndFolders)
        	{
        		deleteFileOrFolderIfExists(driveFile.getName(), folderId);
        	}
        }
        return result;
    }

    /**
     * Errors are printed only. The method always returns null and does not pass on the new file
     * id; the zip, jpg and mp4 uploads below also return null, but pass their errors on.
     */
    public String uploadFilePdf(String pdfFilePath, String pdfName, String parentId)
    {
        com.google.api.services.drive.model.File driveFile = new com.google.api.services.drive.model.File();
        driveFile.setName(pdfName);
        driveFile.setParents(Arrays.asList(parentId));

        java.io.File file = new java.io.File(pdfFilePath);
        FileContent mediaContent = new FileContent("application/pdf", file);

        com.google.api.services.drive.model.File driveFileFile = null;
        try
        {
            driveFileFile = mDriveService.files().create(driveFile, mediaContent).setFields("id").execute();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uploads the local file as the content, with the name and parent as metadata. Any exception
     * from execute, including trouble reading the local file, is rethrown as RuntimeException.
     */
    public String uploadFileZip(String zipFilePath, String zipFileName, String parentId)
    {
        com.google.api.services.drive.model.File driveFile = new com.google.api.services.drive.model.File();
        driveFile.setName(zipFileName);
        driveFile.setParents(Arrays.asList(parentId));

        java.io.File file = new java.io.File(zipFilePath);
        FileContent mediaContent = new FileContent("application/zip", file);

        com.google.api.services.drive.model.File driveFileFile = null;
        try
        {
            driveFileFile = mDriveService.files().create(driveFile, mediaContent).setFields("id").execute();
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
        return null;
    }

    /**
     * Same as the zip upload, but with MIME type image/jpg.
     */
    public String uploadFileJpg(String jpgFilePath, String jpgFileName, String parentId)
    {
        com.google.api.services.drive.model.File driveFile = new com.google.api.services.drive.model.File();
        driveFile.setName(jpgFileName);
        driveFile.setParents(Arrays.asList(parentId));

        java.io.File file = new java.io.File(jpgFilePath);
        FileContent mediaContent = new FileContent("image/jpg", file);

        com.google.api.services.drive.model.File driveFileFile = null;
        try
        {
            driveFileFile = mDriveService.files().create(driveFile, mediaContent).setFields("id").execute();
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
        return null;
    }

    /**
     * Same as the zip upload, but with MIME type video/mp4.
     */
    public String uploadFileVideoMp4(String mp4FilePath, String mp4FileName, String parentId)
    {
        com.google.api.services.drive.model.File driveFile = new com.google.api.services.drive.model.File();
        driveFile.setName(mp4FileName);
        driveFile.setParents(Arrays.asList(parentId));

        java.io.File file = new java.io.File(mp4FilePath);
        FileContent mediaContent = new FileContent("video/mp4", file);

        com.google.api.services.drive.model.File driveFileFile = null;
        try
        {
            driveFileFile = mDriveService.files().create(driveFile, mediaContent).setFields("id").execute();
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
        return null;
    }

	/**
	 * executeMediaAndDownloadTo streams the file's bytes into the local stream. The method returns
	 * true or throws; it never returns false.
	 */
	public boolean downloadFile(String downloadedFileId, String pathWithExtension)
    {
        java.io.File file = new java.io.File(pathWithExtension);
        FileOutputStream outputStream = null;
        try
        {
            // Opening the stream creates or truncates the local file before the request. A failed
            // download can therefore leave an empty or partial file, and the failure is then
            // thrown to the caller.
            outputStream = new FileOutputStream(file);
            mDriveService.files().get(downloadedFileId)
                    .executeMediaAndDownloadTo(outputStream);
        }
        catch(IOException e)
        {
            throw new RuntimeException(e);
        }
        finally
        {
            // The stream is closed even when the download throws. An error while closing is only
            // printed.
            if (outputStream != null)
            {
                try
                {
                    outputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }
}
