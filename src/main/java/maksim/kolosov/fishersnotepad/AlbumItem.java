/*
 * Holds one album photo's data: its database category, the full photo path, the getPhotoPathR350
 * path queued for grid previews, the turn value queued with it, and the description shown in
 * single-photo mode.
 */
package maksim.kolosov.fishersnotepad;

public class AlbumItem {
    private String mDbCategory;
    private String mPhotoPath;
    private String mPhotoPathR350;
    private String mTurnPhoto;
    private String mAlbumItemDescription;

    /**
     * No argument is checked and nulls pass through unchanged; AlbumActivity shows a null
     * description as empty text.
     */
    public AlbumItem(String dbCategory, String photoPath, String photoPathR350, String turnPhoto, String albumItemDescription) {
        mDbCategory = dbCategory;
        mPhotoPath = photoPath;
        mPhotoPathR350 = photoPathR350;
        mTurnPhoto = turnPhoto;
        mAlbumItemDescription = albumItemDescription;
    }

    public String getDbCategory() {
        return mDbCategory;
    }

    public String getPhotoPath() {
        return mPhotoPath;
    }

    public String getPhotoPathR350() {
        return mPhotoPathR350;
    }

    public String getTurnPhoto() {
        return mTurnPhoto;
    }

    public String getAlbumItemDescription() {
        return mAlbumItemDescription;
    }
}
