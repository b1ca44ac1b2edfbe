/*
 * Keeps one fish's description, its list of photo paths and a turn-photo string, stored as text
 * files in a folder named after the fish under the app's external Fishes directory. The
 * constructor loads them with readData. The setters change only memory until save writes each
 * value to its file, or deletes the file when the value is null. The main photo is the first entry
 * in the path list, and a second path is derived from its file name in the app's Pictures
 * directory.
 */
package maksim.kolosov.fishersnotepad;

import android.content.Context;
import android.os.Environment;

import java.io.File;

@SuppressWarnings("FieldCanBeLocal")
public class Fish 
{
	/**
	 * Used to find the app's external files and Pictures directories.
	 */
	private Context mContext;
	
	/**
	 * Used unchanged as the fish's folder name, and it has no setter, so one object always reads
	 * and writes the same folder.
	 */
	private String mName;
	private String mDescription;
	private String mPhotoPath;
	/**
	 * Set only by readData. save does not write it, and the setters leave it unchanged.
	 */
	private String mPhotoPathR350;
	/**
	 * save persists this list, and its first entry is taken as the main photo when the data is
	 * read back.
	 */
	private String[] mPhotoPaths;
	private String mTurnPhoto;
	
	public Fish(Context context, String name)
	{
		mContext = context;
		mName = name;
		// If the fish folder is missing, all fields stay null.
		readData();
	}
	
	public String getName()
	{
		return mName;
	}
	
	public String getDescription()
	{
		return mDescription;
	}
	
	public void setDescription(String description)
	{
		mDescription = description;
	}
	
	public String getPhotoPath()
	{
		return mPhotoPath;
	}

	/**
	 * save writes mPhotoPaths and not this field, so the value survives a reload only if it is
	 * also the first entry there.
	 */
	public void setPhotoPath(String photoPath)
	{
		mPhotoPath = photoPath;
	}

	public String getTurnPhoto()
	{
		return mTurnPhoto;
	}
	
	public void setTurnPhoto(String turnPhoto)
	{
		mTurnPhoto = turnPhoto;
	}
	
	public String getPhotoPathR350()
	{
		return mPhotoPathR350;
	}
	
	public String[] getPhotoPaths()
	{
		return mPhotoPaths;
	}

	public void setPhotoPaths(String[] photoPaths)
	{
		mPhotoPaths = photoPaths;
	}
	
	private void readData()
	{
		if(IOfunctions.FolderExists(getFishDirectory()))
		{
			if(IOfunctions.FileExists(getDescriptionFilePath()))
				mDescription = MassivesFunctions.ConvertStringMassivToString(IOfunctions.TryReadMassivFromFileHundredTimesStringM(getDescriptionFilePath()));
			else
				mDescription = null;
			
			if(IOfunctions.FileExists(getPhotoPathFilePath()))
			{
				mPhotoPaths = IOfunctions.ReadMassivFromFile(getPhotoPathFilePath());
				mPhotoPath = mPhotoPaths[0];
				// If the first photo file is gone, both single paths become null, but mPhotoPaths
				// keeps the stored list.
				if(IOfunctions.FileExists(mPhotoPath))
				{
					File photoFile = new File(mPhotoPath);
					String photoShort = photoFile.getName();
					// For example, /x/IMG_1.jpg gives Pictures/R350_IMG_1.jpg.
					mPhotoPathR350 = IOfunctions.PathCombine(getPicturesDirectory(), "R350_" + photoShort);
				}
				else
				{
					mPhotoPath = null;
					mPhotoPathR350 = null;
				}
			}
			else
			{
				mPhotoPaths = null;
				mPhotoPath = null;
				mPhotoPathR350 = null;
			}
			
			if(IOfunctions.FileExists(getTurnPhotoFilePath()))
				mTurnPhoto = IOfunctions.TryReadStringFromFileHundredTimesString(getTurnPhotoFilePath());
			else
				mTurnPhoto = null;
		}
	}
	
	/**
	 * The folder is created first. A null field deletes its file, so a cleared value also reads
	 * back as null after a reload.
	 */
	public void save()
	{
		IOfunctions.CreateFolderIfNotExistsString(getFishDirectory());
		if(mDescription != null)
			IOfunctions.TryWriteStringToFileHundredTimes(mDescription, getDescriptionFilePath());
		else
			IOfunctions.DeleteFileIfExists(getDescriptionFilePath());
		
		if(mPhotoPaths != null)
			IOfunctions.WriteMassivToFile(mPhotoPaths, getPhotoPathFilePath());
		else
			IOfunctions.DeleteFileIfExists(getPhotoPathFilePath());
		
		if(mTurnPhoto != null)
			IOfunctions.TryWriteStringToFileHundredTimes(mTurnPhoto, getTurnPhotoFilePath());
		else
			IOfunctions.DeleteFileIfExists(getTurnPhotoFilePath());
	}
	
	private String getPicturesDirectory()
	{
        File picturesDirectory = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return picturesDirectory.getPath();
	}
	
	private String getFishesDirectory()
	{
		File folder = mContext.getExternalFilesDir(null);
        String folderPath = folder.getPath();
        String fishesDirectory = IOfunctions.CreateFolderIfNotExistsString(folderPath, "Fishes");
        return fishesDirectory;
	}
	
	private String getFishDirectory()
	{
		String directory = IOfunctions.PathCombine(getFishesDirectory(), mName);
		return directory;
	}
	
	private String getDescriptionFilePath()
	{
		String filePath = IOfunctions.PathCombine(getFishDirectory(), "Description.txt");
		return filePath;
	}
	
	private String getPhotoPathFilePath()
	{
		String filePath = IOfunctions.PathCombine(getFishDirectory(), "Photo.txt");
		return filePath;
	}
	
	private String getTurnPhotoFilePath()
	{
		String filePath = IOfunctions.PathCombine(getFishDirectory(), "TurnPhoto.txt");
		return filePath;
	}
}
