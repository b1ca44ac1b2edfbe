/*
 * Shows a settings menu whose two text entries open the fishing-characteristics screen and the
 * water-temperature-and-pressure screen. It also holds two background tasks that copy the app's
 * external data folder to or from a folder named "Блокнот Рыбака" at the root of external storage.
 * Each task shows a non-cancelable spinner in onPreExecute, does the file work in doInBackground,
 * and in onPostExecute dismisses the spinner and reports success or failure with a toast. Both
 * tasks set backup_is_going in the backup_settings preferences before copying and clear it after,
 * so a true value left behind marks a copy that did not finish.
 */
package maksim.kolosov.fishersnotepad;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.Calendar;

import maksim.kolosov.fishersnotepad.databases.DatabaseModification;

public class SettingsOptionsActivity extends AppCompatActivity
{
    TextView textView143;
    TextView textView144;

    AlertDialog.Builder adb;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_options);
        setTitle("Настройки");  // заголовок

        textView143 = (TextView) findViewById(R.id.textView143);
        textView144 = (TextView) findViewById(R.id.textView144);

        ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Listeners are attached in onResume, after onCreate has looked up the views, and are set
        // again each time the screen comes back.
        textView143.setOnClickListener(new View.OnClickListener()
        { // Характеристики рыбалки SettingsActivity
            @Override
            public void onClick(View v)
            {
                // The application context only supplies the package for the explicit intent;
                // startActivity is still called on this activity.
                Intent intent = new Intent(SettingsOptionsActivity.this.getApplicationContext(), SettingsActivity.class);
                startActivity(intent);
            }
        });

        textView144.setOnClickListener(new View.OnClickListener()
        { // Температура воды и давление SettingsTempsPresActivity
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(SettingsOptionsActivity.this.getApplicationContext(), SettingsTempsPresActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Up arrow closes this screen; any other item still falls through to the superclass.
        if (item.getItemId() == android.R.id.home)
        {  // назад
            finish();
        }
        else
        {
            item.getTitle().toString();
        }

        return super.onOptionsItemSelected(item);
    }

    private class AsyncTaskRestoreData extends AsyncTask<Void, Void, Void>
    {
        /**
         * Used only to build the progress dialog, so it has to be an activity context that can
         * show a window.
         */
        private Context context;
        private ProgressDialog progressDialog;
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs on the UI
         * thread after doInBackground returns.
         */
        private boolean copyFailed = false;

        public AsyncTaskRestoreData(Context context)
        {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            try
            {
                SharedPreferences backupSettings = getSharedPreferences("backup_settings", MODE_PRIVATE);

                boolean backupIsGoingBoolean = false;
                if (backupSettings.contains("backup_is_going")) backupIsGoingBoolean = backupSettings.getBoolean("backup_is_going", false);

                // The flag is saved as true before any file is touched; if an exception occurs,
                // the reset further down is skipped and the flag stays true.
                SharedPreferences.Editor edit = backupSettings.edit();
                edit.putBoolean("backup_is_going", true);
                edit.apply();

                // The parent of the external files folder is used as the app's whole data folder,
                // and its last path segment names the matching subfolder inside the backup folder.
                String programFilesDirectory = IOfunctions.GetParentDirectoryPath(getExternalFilesDir(null).getPath());
                String programName = new File(programFilesDirectory).getName(); // последний сегмент пути
                String youDevicePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                String YourDirectory = IOfunctions.CreateFolderIfNotExistsString(youDevicePath, "Блокнот Рыбака");
                String yourProgramDirectory = IOfunctions.PathCombine(YourDirectory, programName);
                // Restore runs only when a backup folder exists; the live folder is deleted first
                // so files absent from the backup do not remain, and with no backup nothing is
                // changed yet the task still reports success.
                if (IOfunctions.FolderExists(yourProgramDirectory))
                {
                    IOfunctions.DeleteFolderIfExists(programFilesDirectory);
                    IOfunctions.CopyFolder(yourProgramDirectory, programFilesDirectory);
                }

                edit = backupSettings.edit();
                edit.putBoolean("backup_is_going", false);
                edit.apply();

            }
            catch (Exception ex)
            {
                copyFailed = true;
            }

            // Sits outside the try, so it runs after every restore attempt, including a failed or
            // skipped copy.
            new DatabaseModification(SettingsOptionsActivity.this).performModification();
            return null;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground; since the dialog cannot be cancelled,
            // the user waits until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Подождите пожалуйста, идёт копирование ...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Void... values)
        {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // copyFailed reflects only the try block, so a problem in the modification step after
            // it is not reported here.
            if (copyFailed)
                Toast.makeText(getApplicationContext(), "Ошибка копирования", Toast.LENGTH_LONG).show();
            else
                Toast.makeText(getApplicationContext(), "Копирование завершено", Toast.LENGTH_LONG).show();

        }
    }

    private class AsyncTaskBackupData extends AsyncTask<Void, Void, Void>
    {
        private Context context;
        private ProgressDialog progressDialog;
        private boolean copyFailed = false;

        // создание класса таска (сам таск):
        public AsyncTaskBackupData(Context context)
        {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            try
            {
                SharedPreferences backupSettings = getSharedPreferences("backup_settings", MODE_PRIVATE);

                //запишем в SharedPreferences
                long latestBackupDatetime = 0;
                boolean backupIsGoingBoolean = false;
                if (backupSettings.contains("latest_backup_datetime")) latestBackupDatetime = backupSettings.getLong("latest_backup_datetime", 0);
                if (backupSettings.contains("backup_is_going")) backupIsGoingBoolean = backupSettings.getBoolean("backup_is_going", false);

                SharedPreferences.Editor edit = backupSettings.edit();
                // The new timestamp is saved before copying, so it is recorded even when the copy
                // then fails.
                edit.putLong("latest_backup_datetime", Calendar.getInstance().getTimeInMillis());
                edit.putBoolean("backup_is_going", true);
                edit.apply();

                String programFilesDirectory = IOfunctions.GetParentDirectoryPath(getExternalFilesDir(null).getPath());
                String programName = new File(programFilesDirectory).getName(); // последний сегмент пути
                String youDevicePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                String YourDirectory = IOfunctions.CreateFolderIfNotExistsString(youDevicePath, "Блокнот Рыбака");
                String yourProgramDirectory = IOfunctions.PathCombine(YourDirectory, programName);
                // The old backup is removed first, so the copy replaces the previous backup
                // instead of merging into it.
                IOfunctions.DeleteFolderIfExists(yourProgramDirectory);
                IOfunctions.CopyFolder(programFilesDirectory, yourProgramDirectory);

                edit = backupSettings.edit();
                edit.putBoolean("backup_is_going", false);
                edit.apply();

            }
            catch (Exception ex)
            {
                // Any exception from the preferences, folder or copy calls lands here and leaves
                // backup_is_going true.
                copyFailed = true;
            }

            return null;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Подождите пожалуйста, идёт копирование ...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Void... values)
        {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            // The spinner is dismissed before the toast on both outcomes, so it closes as soon as
            // the task ends.
            progressDialog.dismiss();
            if (copyFailed)
                Toast.makeText(getApplicationContext(), "Ошибка копирования", Toast.LENGTH_LONG).show();
            else
                Toast.makeText(getApplicationContext(), "Копирование завершено", Toast.LENGTH_LONG).show();

        }
    }
}
