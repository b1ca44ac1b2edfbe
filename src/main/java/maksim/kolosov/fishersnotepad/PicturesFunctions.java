/*
 * Static helpers for photo files: shrinking oversized image files, rotating bitmaps and starting a
 * camera capture into a file. Both ResizePicture overloads follow the same path. Each checks the
 * file size, decodes the image, applies the EXIF rotation through rotateBitmap, scales it so the
 * shorter side is at most the given limit and re-encodes it as JPEG at quality 100. The first
 * overload overwrites its source; the second writes to a separate destination. rotateBitmap is
 * also what PictureLoader uses to apply a stored rotation.
 */
package maksim.kolosov.fishersnotepad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PicturesFunctions {

    /**
     * Rewrites the file in place only when its size exceeds ImageNormalSize and its shorter side
     * exceeds ImageNormalHeightForResize. Otherwise the file is left as it is.
     */
    public static void ResizePicture(String CombinedFileName, int ImageNormalHeightForResize, int ImageNormalSize) {
        long CurrentFileSize = IOfunctions.FileSize(CombinedFileName);

        if (CurrentFileSize > ImageNormalSize) {
            // If the file cannot be decoded, bitmap is null and the file is left untouched.
            Bitmap bitmap = BitmapFactory.decodeFile(CombinedFileName);
            if (bitmap == null) {
                return;
            }

            // If EXIF cannot be read, the bitmap stays unrotated. Only the 90, 180 and 270 tags
            // are handled. The rotation is baked into the pixels because Bitmap.compress writes no
            // orientation tag.
            ExifInterface exif = null;

            try {
                exif = new ExifInterface(CombinedFileName);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);

                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        bitmap = rotateBitmap(bitmap, 270);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        bitmap = rotateBitmap(bitmap, 180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        bitmap = rotateBitmap(bitmap, 90);
                        break;
                }
            } catch (IOException e) {
                // ignored
            }

            // Уменьшаем размер самой фотографии
            FileOutputStream out = null;

            // Dimensions are read after rotation, so a 90 or 270 tag swaps which side counts as
            // the shorter one.
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // For landscape images the height is the shorter side. With 4000x3000 and a limit of
            // 1080, height becomes 1080 and width 1080*4000/3000 = 1440.
            if (width > height) {
                if (height > ImageNormalHeightForResize) {

                    // Задаем высоту изображения, такой, чтобы она была не больше ImageNormalHeightForResize
                    int pictureHeight = ImageNormalHeightForResize;

                    // Получаем ширину с учетом полученной ранее высоты
                    int pictureWidth = pictureHeight * width / height;

                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, pictureWidth, pictureHeight, true);
                    try {
                        // Opening the source path for writing truncates it; the decoded image is
                        // already held in memory.
                        out = new FileOutputStream(CombinedFileName);
                        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } catch (Exception e) {
                        // ignored
                    } finally {
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } catch (Exception e) {
                            // ignored
                        }
                    }
                }
            } else {
                // Portrait and square images clamp the width instead: 3000x4000 with a limit of
                // 1080 becomes 1080x1440.
                if (width > ImageNormalHeightForResize) {

                    // Задаем ширину изображения, такой, чтобы она была не больше ImageNormalHeightForResize
                    int pictureWidth = ImageNormalHeightForResize;

                    // Получаем высоту с учетом полученной ранее ширины
                    int pictureHeight = pictureWidth * height / width;

                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, pictureWidth, pictureHeight, true);
                    try {
                        out = new FileOutputStream(CombinedFileName);
                        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } catch (Exception e) {
                        // ignored
                    } finally {
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } catch (Exception e) {
                            // ignored
                        }
                    }
                }
            }
        }
    }

    /**
     * Same steps as the single-file overload, but reads from CombinedFileNameLoad and writes to
     * CombinedFileName. When the size check, the decode or the side check fails, nothing is
     * written to the destination, so callers cannot assume it exists afterwards.
     */
    public static void ResizePicture(String CombinedFileNameLoad, int ImageNormalHeightForResize, int ImageNormalSize, String CombinedFileName) {
        long CurrentFileSize = IOfunctions.FileSize(CombinedFileNameLoad);

        if (CurrentFileSize > ImageNormalSize) {
            Bitmap bitmap = BitmapFactory.decodeFile(CombinedFileNameLoad);
            if (bitmap == null) {
                return;
            }

            ExifInterface exif = null;

            try {
                // EXIF is read from the source file, because the destination is only written at
                // the end.
                exif = new ExifInterface(CombinedFileNameLoad);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);

                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        bitmap = rotateBitmap(bitmap, 270);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        bitmap = rotateBitmap(bitmap, 180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        bitmap = rotateBitmap(bitmap, 90);
                        break;
                }
            } catch (IOException e) {
                // ignored
            }

            // Уменьшаем размер самой фотографии
            FileOutputStream out = null;

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // Same shorter-side rule as above: 4000x3000 with a limit of 1080 becomes 1440x1080 in
            // the destination file.
            if (width > height) {
                if (height > ImageNormalHeightForResize) {

                    // Задаем высоту изображения, такой, чтобы она была не больше ImageNormalHeightForResize
                    int pictureHeight = ImageNormalHeightForResize;

                    // Получаем ширину с учетом полученной ранее высоты
                    int pictureWidth = pictureHeight * width / height;

                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, pictureWidth, pictureHeight, true);
                    try {
                        out = new FileOutputStream(CombinedFileName);
                        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } catch (Exception e) {
                        // ignored
                    } finally {
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } catch (Exception e) {
                            // ignored
                        }
                    }
                }
            } else {
                if (width > ImageNormalHeightForResize) {

                    // Задаем ширину изображения, такой, чтобы она была не больше ImageNormalHeightForResize
                    int pictureWidth = ImageNormalHeightForResize;

                    // Получаем высоту с учетом полученной ранее ширины
                    int pictureHeight = pictureWidth * height / width;

                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, pictureWidth, pictureHeight, true);
                    try {
                        out = new FileOutputStream(CombinedFileName);
                        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } catch (Exception e) {
                        // ignored
                    } finally {
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } catch (Exception e) {
                            // ignored
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the input unchanged for 0 degrees or a null bitmap. Otherwise it rotates about the
     * centre, and when a new bitmap results it recycles the input, so callers must keep only the
     * returned bitmap, as ResizePicture and PictureLoader do by reassigning.
     */
    public static Bitmap rotateBitmap(Bitmap b, int degrees) {
        if ((degrees != 0) && (b != null)) {

            Matrix m = new Matrix();
            // createBitmap sizes its output to the rotated bounds, so a 90-degree turn of
            // 4000x3000 yields 3000x4000.
            m.setRotate(degrees, ((float)b.getWidth() / 2), ((float)b.getHeight() / 2));

            try {
                Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
                if (b != b2) {
                    b.recycle();
                    b = b2;
                }
            } catch (OutOfMemoryError ex) {
                // Не хватило памяти во время поворота — пробрасываем исключение дальше
                throw ex;
            }
        }
        return b;
    }

    /**
     * Asks the camera for a photo into a new JPEG_yyyyMMdd_HHmmss_*.jpg in the given folder and
     * returns that file's path, which the camera's answer does not carry.
     */
    public static String takePhotoIntoFolder(Activity activity, String folder, int requestCode) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // createTempFile inserts a random part between prefix and suffix, so two photos taken in
        // the same second still get distinct names. The empty file is created at once and stays
        // even if the capture is cancelled.
        File photoFile = File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", new File(folder));
        Uri photoUri;
        // From API 24 the camera must be handed a content URI, whose authority has to match the
        // app's declared FileProvider. Older versions get a plain file URI.
        if (Build.VERSION.SDK_INT >= 24) photoUri = FileProvider.getUriForFile(activity, "maksim.kolosov.fishersnotepad.fileprovider", photoFile);
        else photoUri = Uri.parse("file://" + photoFile.getPath());
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full-size image into that file.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // The outcome arrives in the activity's onActivityResult under requestCode.
        activity.startActivityForResult(takePictureIntent, requestCode);
        return photoFile.getAbsolutePath();
    }
}
