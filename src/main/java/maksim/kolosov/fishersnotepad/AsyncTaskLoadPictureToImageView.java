/*
 * Decodes a photo file on a background thread, turns the bitmap to match its EXIF orientation tag,
 * then sets it on the ImageView on the UI thread. The constructor only stores the path and the
 * view; execute() runs doInBackground and hands its bitmap to onPostExecute.
 */
package maksim.kolosov.fishersnotepad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Decodes the photo at the given path in the background, turns it by its EXIF orientation and
 * shows it in the given ImageView.
 */
public class AsyncTaskLoadPictureToImageView extends AsyncTask<Void, Void, Bitmap>
{
	private String photoPath;
	private ImageView imageView;
	public AsyncTaskLoadPictureToImageView(String photoPath, ImageView imageView) { this.photoPath = photoPath; this.imageView = imageView; }
	@Override protected Bitmap doInBackground(Void... arg0) {
		Bitmap photoBitmap = BitmapFactory.decodeFile(photoPath);
		try {
			// If the EXIF data can't be read, the IOException branch returns the bitmap unturned.
			ExifInterface ei = new ExifInterface(photoPath);
			int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
			// A missing tag yields ORIENTATION_UNDEFINED, and mirrored orientations match no case,
			// so both keep the decoded bitmap as it is.
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90: photoBitmap=PicturesFunctions.rotateBitmap(photoBitmap, 90); break;
				case ExifInterface.ORIENTATION_ROTATE_180: photoBitmap=PicturesFunctions.rotateBitmap(photoBitmap, 180); break;
				case ExifInterface.ORIENTATION_ROTATE_270: photoBitmap=PicturesFunctions.rotateBitmap(photoBitmap, 270); break;
			}
		} catch(IOException e) { return photoBitmap; }
		return photoBitmap;
	}
	@Override protected void onPostExecute(Bitmap result) { super.onPostExecute(result);
		imageView.setImageBitmap(result);
	}
}
