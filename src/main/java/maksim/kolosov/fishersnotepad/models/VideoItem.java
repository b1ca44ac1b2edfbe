/*
 * Models one stored video: an id fixed at construction plus a file name, a description kept as a
 * list of lines, and a date, which stay null until set. Gson reads and writes these private fields
 * by name, so renaming a field changes the stored JSON. Three static comparators order items by
 * id, file name or date.
 */
package maksim.kolosov.fishersnotepad.models;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class VideoItem {

    private long mId;

    private String mVideoFileName;
    private List<String> mVideoDescription;
    private Date mDate;

    public VideoItem(long id) {
        mId = id;
    }

    public long getId() {
        return mId;
    }

    public String getVideoFileName() {
        return mVideoFileName;
    }

    public void setVideoFileName(String videoFileName) {
        this.mVideoFileName = videoFileName;
    }

    public List<String> getVideoDescription() {
        return mVideoDescription;
    }

    public void setVideoDescription(List<String> videoDescription) {
        this.mVideoDescription = videoDescription;
    }

    public Date getDate() {
        return mDate;
    }

    public void setDate(Date date) {
        mDate = date;
    }

    public static final Comparator<VideoItem> compareById = new Comparator<VideoItem>() {
        @Override
        public int compare(VideoItem videoItem1, VideoItem videoItem2) {
            // The sign of the difference gives the order, e.g. ids 2 and 5 give -3, so 2 comes
            // first.
            return (int) videoItem1.getId() - (int) videoItem2.getId();
        }
    };

    public static final Comparator<VideoItem> compareByVideoFileName = new Comparator<VideoItem>() {
        @Override
        public int compare(VideoItem videoItem1, VideoItem videoItem2) {
            // String.compareTo orders names by character code, so it is case-sensitive, and both
            // names must be non-null.
            return videoItem1.getVideoFileName().compareTo(videoItem2.getVideoFileName());
        }
    };

    public static final Comparator<VideoItem> compareByDate = new Comparator<VideoItem>() {
        @Override
        public int compare(VideoItem videoItem1, VideoItem videoItem2) {
            // Earlier dates come first, and both dates must be non-null.
            return videoItem1.getDate().compareTo(videoItem2.getDate());
        }
    };
}
