/*
 * Processes a batch of photo paths in the background with the same steps the single-photo task
 * uses, one path after another, while a spinner blocks the screen. For each path it waits up to
 * about 5 seconds for the file to exist with a size over 1000, then resizes it in place and writes
 * an "R350_" version beside it. onPreExecute shows the dialog and onPostExecute dismisses it once
 * the whole array is done.
 */
package maksim.kolosov.fishersnotepad;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;

public class AsyncTaskModifyPictures extends AsyncTask<String[], Void, Void> {
    private Context context;
    private ProgressDialog progressDialog;

    public AsyncTaskModifyPictures(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String[]... args) {

        // Only the first array passed to execute() is used; an empty array does no work, and the
        // dialog shows only until onPostExecute runs.
        String[] photoPaths = args[0];

        for (String photoPath : photoPaths) {

            // The wait state is reset for each path, so every photo gets its own 5000 ms budget; n
            // photos that never appear can keep the spinner up for about n × 5 s.
            boolean fileCreated = false;
            int timeout = 5000;
            int time = 0;
            int pause = 30;

            if (IOfunctions.FileExists(photoPath) && IOfunctions.FileSize(photoPath) > 1000) {
                fileCreated = true;
            }

            while (!fileCreated && time < timeout) {
                try {
                    Thread.sleep(pause);
                    time += pause;
                    if (IOfunctions.FileExists(photoPath) && IOfunctions.FileSize(photoPath) > 1000) {
                        fileCreated = true;

                    }
                } catch (InterruptedException e) {
                    // An interrupted sleep rechecks the file without adding the pause to time.
                    if (IOfunctions.FileExists(photoPath) && IOfunctions.FileSize(photoPath) > 1000) {
                        fileCreated = true;
                    }
                } finally {
                    if (IOfunctions.FileExists(photoPath) && IOfunctions.FileSize(photoPath) > 1000) {
                        fileCreated = true;
                    }
                }
            }

            // A path that never qualified is skipped, and the loop moves on to the next one.
            if (fileCreated) {

                PicturesFunctions.ResizePicture(photoPath, 900, 1100000);

                File photo = new File(photoPath);
                String exportFileName = photo.getName();
                String exportPhotoPath = IOfunctions.PathCombine(photo.getParent(), "R350_" + exportFileName);

                // Small results (under 180000) are copied as-is; larger ones get a second resize
                // to limits 350 and 170000 at exportPhotoPath.
                if (IOfunctions.FileSize(photoPath) < 180000) {

                    IOfunctions.CopyPicture(photoPath, exportPhotoPath);
                } else {
                    PicturesFunctions.ResizePicture(photoPath, 350, 170000, exportPhotoPath);
                }

            }

        }

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        // The dialog can't be cancelled, so the user waits until every path has been handled.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Void... progress) {
        super.onProgressUpdate(progress);
        // Do nothing

    }

    @Override
    protected void onPostExecute(Void param) {
        super.onPostExecute(param);
        progressDialog.dismiss();
    }
}
