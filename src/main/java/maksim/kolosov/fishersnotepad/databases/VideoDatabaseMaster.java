/*
 * Stores video entries in Video.json under the databases directory, one Gson JSON string per array
 * element, and builds paths and display text for the video files themselves. loadVideoItems reads
 * and decodes the array and returns it newest first, and saveVideoItems encodes the list back or
 * deletes the file when there is nothing to keep. generateUniqueVideoItemId picks the smallest
 * unused non-negative id, and getPathForNewVideoFile picks an .mp4 name that no existing file
 * uses. The sort methods reorder the given list in place and return that same list.
 */
package maksim.kolosov.fishersnotepad.databases;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import maksim.kolosov.fishersnotepad.DateFunctions;
import maksim.kolosov.fishersnotepad.IOfunctions;
import maksim.kolosov.fishersnotepad.TextFunctions;
import maksim.kolosov.fishersnotepad.models.VideoItem;
import maksim.kolosov.fishersnotepad.utils.ListsAndMassivesUtil;
import maksim.kolosov.fishersnotepad.utils.MathUtil;

public class VideoDatabaseMaster extends DatabaseMaster {

    /**
     * Kept for MediaPlayer.create in getVideoFilePropertiesString.
     */
    private Context mContext;

    private String mVideoDatabaseFilePath;

    public VideoDatabaseMaster(Context context) {
        super(context);
        mContext = context;
        mVideoDatabaseFilePath = IOfunctions.PathCombine(getDatabasesDirectory(), "Video.json");
    }

    public List<VideoItem> loadVideoItems() {
        List<VideoItem> videoItems = new ArrayList<>();
        // If the folder or the file is missing, the empty list is returned.
        if (IOfunctions.FolderExists(getDatabasesDirectory())) {
            if (IOfunctions.FileExists(mVideoDatabaseFilePath)) {
                String[] data = IOfunctions.ReadMassivFromFile(mVideoDatabaseFilePath);
                if (data.length > 0) {
                    for (String jsonStr : data) {
                        // Each element must be one JSON object, which Gson maps onto the VideoItem
                        // fields by name.
                        VideoItem videoItem = new Gson().fromJson(jsonStr, VideoItem.class);
                        videoItems.add(videoItem);
                    }
                }
            }
        }
        // With two or more items, every item needs a date, since compareByDate calls
        // getDate().compareTo.
        videoItems = sortVideoItemsByDate(videoItems);
        return videoItems;
    }

    public void saveVideoItems(List<VideoItem> videoItems) {
        if (videoItems != null) {
            int videoItemsSize = videoItems.size();
            if (videoItemsSize > 0) {
                String[] data = new String[videoItemsSize];
                for (int i = 0; i < videoItemsSize; i++) {
                    VideoItem videoItem = videoItems.get(i);
                    String jsonStr = new Gson().toJson(videoItem);
                    data[i] = jsonStr;
                }
                IOfunctions.WriteMassivToFile(data, mVideoDatabaseFilePath);
            } else {
                IOfunctions.DeleteFileIfExists(mVideoDatabaseFilePath);
            }
        } else {
            IOfunctions.DeleteFileIfExists(mVideoDatabaseFilePath);
        }
    }

    /**
     * Scans upward from 0 until it finds an id not in use, e.g. ids 0, 1 and 3 give 2, and a null
     * or empty list gives 0.
     */
    public long generateUniqueVideoItemId(List<VideoItem> videoItems) {
        long newId = 0;
        long[] ids;
        if (videoItems != null) {
            int videoItemsSize = videoItems.size();
            if (videoItemsSize > 0) {
                ids = new long[videoItemsSize];
                for (int i = 0; i < videoItemsSize; i++) {
                    VideoItem videoItem = videoItems.get(i);
                    long videoItemId = videoItem.getId();
                    ids[i] = videoItemId;
                }
                while (ListsAndMassivesUtil.itemExistsInLongMassiv(newId, ids)) {
                    newId++;
                }
            }
        }
        return newId;
    }

    public String getPathForNewVideoFile() {
        String videoDirectory = getVideoDirectory();
        String videoFileNameWithoutExtension = "VIDEO_" + DateFunctions.CreateUniqueDateTimeStamp(Calendar.getInstance(), videoDirectory);
        String videoFileName = videoFileNameWithoutExtension + ".mp4";
        String videoFilePath = IOfunctions.PathCombine(videoDirectory, videoFileName);
        // The name is tried plain, then with _1, then with a counting suffix; e.g. if VIDEO_x.mp4
        // and VIDEO_x_1.mp4 exist, the loop tries _1 again, then _2, and returns VIDEO_x_2.mp4
        // when that is free.
        if (IOfunctions.FileExists(videoFilePath)) {
            videoFileName = videoFileNameWithoutExtension + "_1.mp4";
            videoFilePath = IOfunctions.PathCombine(videoDirectory, videoFileName);
            if (IOfunctions.FileExists(videoFilePath)) {
                int i = 1;
                while (IOfunctions.FileExists(videoFilePath)) {
                    videoFileName = videoFileNameWithoutExtension + "_" + i + ".mp4";
                    videoFilePath = IOfunctions.PathCombine(videoDirectory, videoFileName);
                    i++;
                }
            }
        }
        return videoFilePath;
    }

    public String getVideoFilePath(String videoFileName) {
        return IOfunctions.PathCombine(getVideoDirectory(), videoFileName);
    }

    /**
     * Returns the duration text and the short size text joined by a comma, such as duration, size.
     */
    public String getVideoFilePropertiesString(String videoFileName) {
        String videoFilePath = getVideoFilePath(videoFileName);
        String videoFileDuration;
        File videoFile = new File(videoFilePath);
        // MediaPlayer.create returns null when it cannot open the file, so the file must exist and
        // be playable.
        MediaPlayer mediaPlayer = MediaPlayer.create(mContext, Uri.fromFile(videoFile));
        String durationStr = String.valueOf(mediaPlayer.getDuration());
        // The player is released as soon as the duration is read, which frees its native resources
        // before the string work.
        mediaPlayer.release();
        // Milliseconds become seconds, e.g. 125400 becomes 125.4, before rounding and conversion
        // to duration text.
        float durationInSeconds = Float.valueOf(durationStr) / 1000.f;
        durationInSeconds = MathUtil.roundFloat(durationInSeconds, 0);
        videoFileDuration = String.valueOf(durationInSeconds);
        videoFileDuration = TextFunctions.EntirePartOfStringDigit(videoFileDuration);
        videoFileDuration = DateFunctions.ConvertFromDurationInSecondsToDurationInMMSS(videoFileDuration);
        String videoFileSize = IOfunctions.FileSizeShortString(videoFilePath);
        String videoFileProperties = videoFileDuration + ", " + videoFileSize;
        return videoFileProperties;
    }

    public List<VideoItem> sortVideoItemsById(List<VideoItem> videoItems) {
        if (videoItems != null) {
            int videoItemsSize = videoItems.size();
            // A null list or one with fewer than two items is returned unchanged.
            if (videoItemsSize > 1) {
                Collections.sort(videoItems, VideoItem.compareById);
            }
        }
        return videoItems;
    }

    public List<VideoItem> sortVideoItemsByVideoFileName(List<VideoItem> videoItems) {
        if (videoItems != null) {
            int videoItemsSize = videoItems.size();
            if (videoItemsSize > 1) {
                Collections.sort(videoItems, VideoItem.compareByVideoFileName);
            }
        }
        return videoItems;
    }

    public List<VideoItem> sortVideoItemsByDate(List<VideoItem> videoItems) {
        if (videoItems != null) {
            int videoItemsSize = videoItems.size();
            if (videoItemsSize > 1) {
                Collections.sort(videoItems, VideoItem.compareByDate);
                // Sorting oldest first and then reversing leaves the newest item at index 0.
                Collections.reverse(videoItems);
            }
        }
        return videoItems;
    }
}
