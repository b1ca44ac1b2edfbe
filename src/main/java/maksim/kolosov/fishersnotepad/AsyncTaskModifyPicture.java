/*
 * Makes a resized copy of one photo in the background while a spinner blocks the screen; the photo
 * path arrives as the first execute() argument. doInBackground first waits until the file exists
 * and its size passes 1000, then resizes it in place and writes an "R350_"-prefixed version beside
 * it. onPreExecute shows the dialog on the UI thread and onPostExecute dismisses it once the work
 * ends.
 */
package maksim.kolosov.fishersnotepad;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;

public class AsyncTaskModifyPicture extends AsyncTask<String, Void, Void> {
    private Context context;
    private ProgressDialog progressDialog;

    public AsyncTaskModifyPicture(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... args) {

        String photoPath = args[0];
        boolean fileCreated = false;
        // Polling budget: the loop sleeps 30 ms per round until time reaches 5000, so a file that
        // never qualifies costs 167 sleeps (167 × 30 = 5010 ms) before the task gives up.
        int timeout = 5000;
        int time = 0;
        int pause = 30;

        // Checking before the loop means a photo that is already written is processed with no
        // sleep at all.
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
                // An interrupted sleep still rechecks the file, but it does not add the pause to
                // time.
                if (IOfunctions.FileExists(photoPath) && IOfunctions.FileSize(photoPath) > 1000) {
                    fileCreated = true;
                }
            } finally {
                if (IOfunctions.FileExists(photoPath) && IOfunctions.FileSize(photoPath) > 1000) {
                    fileCreated = true;
                }
            }
        }

        // If the file never qualified, nothing is resized and the task just ends.
        if (fileCreated) {

            // The in-place resize runs first, so the size test below measures the already resized
            // file.
            PicturesFunctions.ResizePicture(photoPath, 900, 1100000);

            File photo = new File(photoPath);
            String exportFileName = photo.getName();
            String exportPhotoPath = IOfunctions.PathCombine(photo.getParent(), "R350_" + exportFileName);

            // Under 180000 the file is copied unchanged as the R350_ version; at 180000 or more a
            // second resize with limits 350 and 170000 produces it.
            if (IOfunctions.FileSize(photoPath) < 180000) {

                IOfunctions.CopyPicture(photoPath, exportPhotoPath);
            } else {
                PicturesFunctions.ResizePicture(photoPath, 350, 170000, exportPhotoPath);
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
        // The dialog can't be cancelled, so the spinner stays up until onPostExecute dismisses it.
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
