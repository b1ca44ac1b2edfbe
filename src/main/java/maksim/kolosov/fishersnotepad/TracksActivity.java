/*
 * Lists recorded GPS tracks, each stored as a subfolder of the Tracks directory, and lets the user
 * select one to rename, view on a map, inspect statistics for or delete, and start or stop
 * recording through a background service. Whether a recording is running is shared with the
 * service through files, not fields: the presence of TrackIsWritingFile marks an active recording
 * and WritingTrackNameFile holds the id of the track being written. onResume rebuilds the whole
 * list and the selected-track panel from disk. Every action that changes state updates the index
 * fields and then calls onResume to redraw.
 */
package maksim.kolosov.fishersnotepad;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Implements View.OnClickListener so the five action icons of the selected-track panel share the
 * single onClick switch.
 */
public class TracksActivity extends AppCompatActivity implements View.OnClickListener {
    RecyclerView tracks_recycler_view;
    TracksRecyclerViewAdapter adapter;

    /**
     * Holds whichever dialog builder was created last; each dialog builds a fresh one, so no
     * configuration carries over between dialogs.
     */
    AlertDialog.Builder adb;

    /**
     * Panel for the selected track; onResume shows it only while indexOfSelectedTrack is above -1.
     */
    LinearLayout LLselectedTrack;
    ImageView imageView97, imageView98, imageView99, imageView100, imageView102;
    EditText editText12;
    TextView textView375;

    /**
     * Absolute paths resolved once in onCreate; the two *File fields are the recording marker
     * files kept under TempFiles/OperatingTracks.
     */
    String ProgramFilesDirectory, TempFilesDirectory, OperatingTracksDirectory,
            FishingsDirectory, TracksDirectory, MapsDirectory, PicturesDirectory,
            TrackIsWritingFile, WritingTrackNameFile;

    boolean trackIsWriting;

    /**
     * Parallel arrays: tracksNames[i] is the display name of the folder tracksIds[i], and both are
     * rebuilt on every onResume.
     */
    String[] tracksIds, tracksNames;
    String writingTrackId;

    /**
     * Name of the map picked in the map chooser; an empty string means no map has been picked yet.
     */
    String buffer;

    /**
     * Both indexes point into tracksIds, with -1 meaning no selection or no recording track in the
     * list.
     */
    int indexOfSelectedTrack;
    int indexOfWritingTrack;
    /**
     * List position restored after each rebuild; onResume clamps it to the current list size.
     */
    int scrollPosition;

    /**
     * Keys of the extras that carry the map name and the track id to GoMapsActivity.
     */
    final String SELECTED_MAP = "Selected Map";
    final String TRACK_ID = "Track Id";

    /**
     * Ties the location permission request to its result in onRequestPermissionsResult.
     */
    int locationRequestCode = 1;

    Intent serviceIntent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracks);

        setTitle(getString(R.string.tracks));

        // RecyclerView
        tracks_recycler_view = (RecyclerView) findViewById(R.id.tracks_recycler_view);

        // Loading interface and assign ClickListener
        LLselectedTrack = (LinearLayout) findViewById(R.id.LLselectedTrack);
        editText12 = (EditText) findViewById(R.id.editText12);
        textView375 = (TextView) findViewById(R.id.textView375);

        imageView97 = (ImageView) findViewById(R.id.imageView97);
        imageView98 = (ImageView) findViewById(R.id.imageView98);
        imageView99 = (ImageView) findViewById(R.id.imageView99);
        imageView100 = (ImageView) findViewById(R.id.imageView100);
        imageView102 = (ImageView) findViewById(R.id.imageView102);

        imageView97.setOnClickListener(this);
        imageView98.setOnClickListener(this);
        imageView99.setOnClickListener(this);
        imageView100.setOnClickListener(this);
        imageView102.setOnClickListener(this);

        // Catching directories
        ProgramFilesDirectory = getExternalFilesDir(null).getPath();

        PicturesDirectory = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();

        TempFilesDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, "TempFiles");
        OperatingTracksDirectory = IOfunctions.CreateFolderIfNotExistsString(TempFilesDirectory, "OperatingTracks");
        TracksDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, "Tracks");

        FishingsDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, "Fishings");
        MapsDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, "Maps");

        // Only the paths are built here; the files themselves are created when a recording starts.
        TrackIsWritingFile = IOfunctions.PathCombine(OperatingTracksDirectory, "WritingTrack.txt");
        WritingTrackNameFile = IOfunctions.PathCombine(OperatingTracksDirectory, "TrackName.txt");

        // Loading variables
        trackIsWriting = false;

        buffer = "";

        indexOfSelectedTrack = -1;
        indexOfWritingTrack = -1;
        scrollPosition = 0;

        // Starts with empty arrays so fields are never null before the first onResume fills them.
        tracksIds = MassivesFunctions.ClearMassiv();
        tracksNames = MassivesFunctions.ClearMassiv();

        // Loading up-Menu
        ActionBar actionBar = getSupportActionBar();
        // Enables the Up arrow, which onOptionsItemSelected handles by finishing the activity.
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        /* Catching information about tracks */
        // Get writing track state and track ids
        if (IOfunctions.FileExists(TrackIsWritingFile)) {
            trackIsWriting = true;
            writingTrackId = IOfunctions.TryReadStringFromFileHundredTimesString(WritingTrackNameFile);
        } else {
            trackIsWriting = false;
            writingTrackId = null;
            indexOfWritingTrack = -1;
        }

        // Each subfolder name of the Tracks directory is a track id.
        tracksIds = IOfunctions.ListOfFoldersInFolder(TracksDirectory);
        int size = tracksIds.length;

        // Sort and reverse
        if (size > 0) {
            // Ascending sort followed by a reversal gives descending lexical order; the
            // start-recording handlers select index 0 and count on the newly created track folder
            // coming first in this order.
            Arrays.sort(tracksIds);
            tracksIds = MassivesFunctions.ReverseMassiv(tracksIds);

            // Get tracks names
            tracksNames = new String[size];

            // Assign name to track
            for (int i = 0; i < size; i++) {
                // Creates Name.txt for any track that lacks one, so the following loop normally
                // finds a name file for each track.
                assignNameToTrack(tracksIds[i]);
            }

            for (int i = 0; i < size; i++) {
                String nameFile = IOfunctions.PathCombine(IOfunctions.PathCombine(TracksDirectory, tracksIds[i]),
                        "Name.txt");
                if (IOfunctions.FileExists(nameFile)) {
                    tracksNames[i] = IOfunctions.TryReadStringFromFileHundredTimesString(nameFile);
                } else {
                    // Fallback used only when Name.txt still does not exist after
                    // assignNameToTrack.
                    tracksNames[i] = "Трек без названия";
                }
            }
        } else {
            tracksNames = MassivesFunctions.ClearMassiv();
        }

        // Catch index of writing tracks
        if (writingTrackId != null && MassivesFunctions.ItemExistsInMassiv(writingTrackId, tracksIds)) {
            indexOfWritingTrack = MassivesFunctions.ItemPositionInMassiv(writingTrackId, tracksIds);
        }

        // Set tracks in recycler view
        adapter = new TracksRecyclerViewAdapter(this, tracksIds, tracksNames, indexOfSelectedTrack, indexOfWritingTrack);
        tracks_recycler_view.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        tracks_recycler_view.setLayoutManager(layoutManager);

        // Scroll position setter
        if (scrollPosition > tracksIds.length - 1) scrollPosition = tracksIds.length - 1;
        if (scrollPosition >= 0 && tracksIds.length >= 0) tracks_recycler_view.scrollToPosition(scrollPosition);
        // Tapping a row stores its position as both the scroll and the selection, then rebuilds
        // the screen through onResume so the panel below reflects the new choice.
        adapter.setListener(position -> {
            scrollPosition = position;
            indexOfSelectedTrack = position;
            onResume();
        });

        // Looking for selected track
        if (indexOfSelectedTrack > -1) {
            // Get name of selected track
            String trackName = IOfunctions.TryReadStringFromFileHundredTimesString(IOfunctions.PathCombine(IOfunctions.PathCombine(TracksDirectory,
                    tracksIds[indexOfSelectedTrack]), "Name.txt"));
            editText12.setText(trackName);

            // Catch current state of selected track
            if (trackIsWriting) {
                // imageView97 is the stop-recording control, so it is shown only when the selected
                // track is the one being recorded.
                if (indexOfSelectedTrack == indexOfWritingTrack) {
                    imageView97.setVisibility(View.VISIBLE);
                    textView375.setText(getString(R.string.track_record_is_going));
                } else {
                    imageView97.setVisibility(View.INVISIBLE);
                    textView375.setText(getString(R.string.track_is_recorded));
                }
            } else {
                imageView97.setVisibility(View.INVISIBLE);
                textView375.setText(getString(R.string.track_is_recorded));
            }

            // Show track
            LLselectedTrack.setVisibility(View.VISIBLE);
        } else {
            // Hide track
            LLselectedTrack.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Runs only for this activity's location request; when the first result is a denial,
        // nothing happens and the user can tap the record item again.
        if(requestCode == locationRequestCode) {
            if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Once permission is granted, this shows the same start-recording dialog as the
                // menu path in onOptionsItemSelected, so changes to one should be mirrored in the
                // other.
                adb = new AlertDialog.Builder(this);
                adb.setTitle(getString(R.string.track_recording));
                adb.setIcon(R.mipmap.track);
                adb.setMessage(getString(R.string.begin_record_track_question));
                adb.setPositiveButton(getString(R.string.yes), (dialog, which) -> {
                    // Include writing track in file
                    IOfunctions.TryWriteStringToFileHundredTimes("1", TrackIsWritingFile);

                    // Get unique name for track
                    String trackName = DateFunctions.CreateUniqueDateTimeStamp(Calendar.getInstance(), TracksDirectory);
                    // Write name to file
                    IOfunctions.TryWriteStringToFileHundredTimes(trackName, WritingTrackNameFile);
                    // And create folder
                    IOfunctions.CreateFolderIfNotExistsString(TracksDirectory, trackName);

                    // Start track writing service
                    serviceIntent = new Intent(getApplicationContext(), WriteTrackServiceVer2.class);
                    startService(serviceIntent);

                    // Update interface
                    trackIsWriting = true;
                    // Selects the first row, where the new track is expected to appear in
                    // descending order.
                    indexOfSelectedTrack = 0;
                    onResume();
                });
                adb.setNegativeButton(getString(R.string.no), (dialog, which) -> {
                    // No action
                });
                adb.setCancelable(false);
                adb.show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Add menu item for begin track
        MenuItem beginTrackItem = menu.add("Запись трека");
        beginTrackItem.setIcon(R.mipmap.record);
        beginTrackItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // If option selected is "Up" home button
        if(item.getItemId() == android.R.id.home) { finish(); }
        else {
            // Matches the menu item by its title text rather than by id.
            switch (item.getTitle().toString()) {
                case "Запись трека":
                    // Starting is ignored while a recording is active, so at most one recording is
                    // started from here at a time.
                    if (!trackIsWriting) {
                        // Catch permission for location
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED) {

                            // Show alert dialog to user
                            adb = new AlertDialog.Builder(this);
                            adb.setTitle(getString(R.string.track_recording));
                            adb.setIcon(R.mipmap.track);
                            adb.setMessage(getString(R.string.begin_record_track_question));
                            adb.setPositiveButton(getString(R.string.yes), (dialog, which) -> {
                                // Include writing track in file
                                IOfunctions.TryWriteStringToFileHundredTimes("1", TrackIsWritingFile);

                                // Get unique name for track
                                String trackName = DateFunctions.CreateUniqueDateTimeStamp(Calendar.getInstance(), TracksDirectory);
                                // Write name to file
                                IOfunctions.TryWriteStringToFileHundredTimes(trackName, WritingTrackNameFile);
                                // And create folder
                                IOfunctions.CreateFolderIfNotExistsString(TracksDirectory, trackName);

                                // Start track writing service
                                serviceIntent = new Intent(getApplicationContext(), WriteTrackServiceVer2.class);
                                startService(serviceIntent);

                                // Update interface
                                trackIsWriting = true;
                                indexOfSelectedTrack = 0;
                                onResume();
                            });
                            adb.setNegativeButton(getString(R.string.no), (dialog, which) -> {
                                // No action
                            });
                            adb.setCancelable(false);
                            adb.show();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    locationRequestCode);
                        }
                    }
                    break;
            }
        }

        // Both branches fall through to the superclass call, including after finish().
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.imageView97:
                // If track is writing, apply changes
                if (trackIsWriting) {
                    // Only the track being recorded can be stopped, matching the visibility rule
                    // for imageView97 set in onResume.
                    if(indexOfSelectedTrack == indexOfWritingTrack) {
                        // Create alert dialog
                        adb = new AlertDialog.Builder(this);
                        adb.setTitle(getString(R.string.track_recording));
                        adb.setIcon(R.mipmap.track);
                        adb.setMessage(getString(R.string.complete_recording_of_the_track_question));
                        adb.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Stop track writing service
                                serviceIntent = new Intent(getApplicationContext(), WriteTrackServiceVer2.class);
                                // The service is stopped through a new intent aimed at the same
                                // service class, so the reference kept from the start is not
                                // needed.
                                stopService(serviceIntent);

                                // Delete file marking that track is writing
                                IOfunctions.DeleteFileIfExists(TrackIsWritingFile);

                                // Set variables
                                trackIsWriting = false;
                                // Clearing the id lets onResume take its not-recording branch and
                                // reset indexOfWritingTrack to -1.
                                writingTrackId = null;

                                // Update interface
                                onResume();
                            }
                        });
                        adb.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // No action
                            }
                        });
                        adb.setCancelable(false);
                        adb.show();
                    }
                }
                break;
            case R.id.imageView98:
                // Catching id of selected track
                String trackId = tracksIds[indexOfSelectedTrack];

                IOfunctions.CreateFolderIfNotExistsString(MapsDirectory); // Check directory is available
                String[] mapsNames = IOfunctions.ListOfFoldersInFolder(MapsDirectory);

                // If no any map
                if(mapsNames.length == 0) {
                    // Create default map
                    String mapName = getString(R.string.map) + " 1";
                    IOfunctions.CreateFolderIfNotExistsString(MapsDirectory, mapName);
                    // Add to array
                    mapsNames = MassivesFunctions.AddItemToEndOfMassiv(mapsNames, mapName);
                }

                // If only one map, open it
                if(mapsNames.length == 1) {
                    Intent intentGo = new Intent(this, GoMapsActivity.class);
                    intentGo.putExtra(SELECTED_MAP, mapsNames[0]);
                    intentGo.putExtra(TRACK_ID, trackId);
                    startActivity(intentGo);
                }
                else { // Else, offer choice to user
                    setSingleChoiceMapsForTrack(trackId);
                }
                break;
            case R.id.imageView99:
                // Catching id of track
                trackId = tracksIds[indexOfSelectedTrack];
                String selectedTrackDir = IOfunctions.PathCombine(TracksDirectory, trackId);

                // Catching files
                String latitudeFile = IOfunctions.PathCombine(selectedTrackDir, "Latitude.txt");
                String longitudeFile = IOfunctions.PathCombine(selectedTrackDir, "Longitude.txt");
                String timeFile = IOfunctions.PathCombine(selectedTrackDir, "Time.txt");
                String speedFile = IOfunctions.PathCombine(selectedTrackDir, "Speed.txt");

                // If track data is accessable
                if(IOfunctions.FileExists(latitudeFile) && IOfunctions.FileExists(longitudeFile) &&
                        IOfunctions.FileExists(timeFile) && IOfunctions.FileExists(speedFile)) {
                    // Catching track data
                    String[] lats = IOfunctions.TryReadMassivFromFileHundredTimesStringM(latitudeFile);
                    String[] longs = IOfunctions.TryReadMassivFromFileHundredTimesStringM(longitudeFile);
                    String[] times = IOfunctions.TryReadMassivFromFileHundredTimesStringM(timeFile);
                    String[] speeds = IOfunctions.TryReadMassivFromFileHundredTimesStringM(speedFile);

                    int k = lats.length;

                    // If there is more than 1 record
                    if(lats.length > 1 && lats.length == longs.length &&
                            longs.length == times.length && times.length == speeds.length) {
                        // Catching start and stop times
                        String startTime = DateFunctions.DateTimeInFormatDDdotMMdotYYYYspaceHHdotMM(Long.valueOf(times[0]));
                        String information = getString(R.string.start_of_track) + ": " + startTime;
                        String stopTime = DateFunctions.DateTimeInFormatDDdotMMdotYYYYspaceHHdotMM(Long.valueOf(times[k-1]));
                        // The finish time is omitted whenever any recording is active, not only
                        // when the selected track is the one being recorded.
                        if(!trackIsWriting) {
                            information += "\n" + getString(R.string.finish_of_track) + ": " + stopTime;
                        }

                        // Convert geo-data to LatLng massiv
                        LatLng[] geoPoints = new LatLng[k];
                        for(int i=0; i<k; i++) geoPoints[i] = new LatLng(Double.valueOf(lats[i]),
                                Double.valueOf(longs[i]));

                        // Catch length of track
                        long trackLengthInMeters = 0;
                        // Segment i to i+1 is counted only when the speed at point i is above
                        // zero, so distance covered while standing still is left out.
                        for(int i=0; i<k-1; i++) {
                            // Check if person was moving
                            if(Double.valueOf(speeds[i]) > 0) {
                                trackLengthInMeters += Functions.FineDistanceBetweenTwoPointsInMeters(geoPoints[i], geoPoints[i + 1]);
                            }
                        }

                        // Convert length to kilometers
                        double trackLengthInKilometers = new BigDecimal(1.0 * trackLengthInMeters / 1000)
                                .setScale(3, RoundingMode.UP).doubleValue();
                        // Add to information
                        information += "\n" + getString(R.string.track_length) + ": "
                                + String.valueOf(trackLengthInKilometers) + " " +
                                getString(R.string.kilometers_short_lowercase);

                        // Average speed
                        double averageSpeed = new BigDecimal(1.0 * trackLengthInKilometers/(Long.valueOf(times[k-1]) -
                                Long.valueOf(times[0])) * 3600 * 1000).setScale(1, RoundingMode.UP).doubleValue();
                        information += "\n" + getString(R.string.average_speed) + ": " + String.valueOf(averageSpeed) + " " +
                                getString(R.string.kilometers_per_hours_short_lowercase);

                        // Show information about track to user
                        adb = new AlertDialog.Builder(this);
                        adb.setTitle(getString(R.string.information_about_track));
                        adb.setIcon(R.mipmap.track);
                        adb.setMessage(information);
                        adb.setPositiveButton(getString(R.string.everything_is_clear), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // No action
                            }
                        });
                        adb.setCancelable(true);
                        adb.show();
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(), getString(R.string.information_about_track_is_not_available_yet),
                            Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.imageView100:
                // If not writing track selected
                if (indexOfSelectedTrack != indexOfWritingTrack) {

                    // Create adb and show alert dialog to user
                    adb = new AlertDialog.Builder(this);
                    adb.setTitle(getString(R.string.delete_track));
                    adb.setIcon(R.mipmap.exclamation_mark);
                    adb.setMessage(getString(R.string.warning_delete_track));
                    adb.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Execute deletion
                            String trackId = tracksIds[indexOfSelectedTrack];
                            String trackDirectory = IOfunctions.PathCombine(TracksDirectory, trackId);
                            // Stays empty unless the track is linked to an existing fishing
                            // folder, and the length check below uses that to skip the extra
                            // deletion.
                            String trackUserFile = "";

                            // Find track file in linked fishing folder
                            String fishingNameFile = IOfunctions.PathCombine(trackDirectory, "Fishing.txt");
                            if (IOfunctions.FileExists(fishingNameFile)) {
                                String fishingName = IOfunctions.TryReadStringFromFileHundredTimesString(fishingNameFile);
                                String fishingDirectory = IOfunctions.PathCombine(FishingsDirectory, fishingName);
                                if(IOfunctions.FolderExists(fishingDirectory)) {
                                    trackUserFile = IOfunctions.PathCombine(fishingDirectory,"Track.txt");
                                }
                            }

                            // Delete folder, and file in user folder if it exists
                            IOfunctions.DeleteFolderIfExists(trackDirectory);
                            if(trackUserFile.length() > 0) IOfunctions.DeleteFileIfExists(trackUserFile);

                            // Reset the track index
                            indexOfSelectedTrack = -1;

                            // Update interface
                            onResume();

                            // Present to user successful deletion track
                            Toast.makeText(getApplicationContext(), getString(R.string.track_was_deleted),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                    adb.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // No action
                        }
                    });
                    adb.setCancelable(false);
                    adb.show();
                } else { // If that writing track
                    Toast.makeText(getApplicationContext(), "Чтобы удалить этот трек, сначала завершите его запись",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imageView102:
                // Save track name
                saveTrackName();

                // Update interface
                onResume();

                // Present message to user
                Toast.makeText(getApplicationContext(), "Название трека сохранено", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    // Method to assign name to track with id
    private void assignNameToTrack(String trackId) {
        String trackDir = IOfunctions.PathCombine(TracksDirectory, trackId);
        String trackNameFile = IOfunctions.PathCombine(trackDir, "Name.txt");
        if(!IOfunctions.FileExists(trackNameFile)) {
            String fishingNameFile = IOfunctions.PathCombine(trackDir, "Fishing.txt");
            if (IOfunctions.FileExists(fishingNameFile)) {
                String fishingName = IOfunctions.TryReadStringFromFileHundredTimesString(fishingNameFile);
                String fishingDirectory = IOfunctions.PathCombine(FishingsDirectory, fishingName);
                if (IOfunctions.FolderExists(fishingDirectory)) {
                    // Catch basin name
                    String basinName = "";
                    String basinNameFile = IOfunctions.PathCombine(fishingDirectory, "Basin.txt");
                    if (IOfunctions.FileExists(basinNameFile)) {
                        basinName = IOfunctions.TryReadStringFromFileHundredTimesString(basinNameFile) + " ";
                    }

                    // Catch date array
                    String[] dates = IOfunctions.TryReadMassivFromFileHundredTimesStringM(IOfunctions.PathCombine(fishingDirectory,
                            "Date.txt"));
                    // Convert date massiv to date string
                    String dateString = DateFunctions.ConvertFromMassivDateToTextDate(dates, this);

                    // Catch resulted name
                    String trackName = basinName + dateString;

                    // Write to track name file
                    IOfunctions.TryWriteStringToFileHundredTimes(trackName, trackNameFile);
                } else {
                    // Write name "Track without name" in file
                    IOfunctions.TryWriteStringToFileHundredTimes("Трек без названия", trackNameFile);
                }
            } else {
                // Write name "Track without name" in file
                IOfunctions.TryWriteStringToFileHundredTimes("Трек без названия", trackNameFile);
            }
        }
    }

    // Save name of track
    private void saveTrackName() {
        // Looking for selected track
        if (indexOfSelectedTrack > -1) {
            // Catch name file of track
            String nameFile = IOfunctions.PathCombine(IOfunctions.PathCombine(TracksDirectory,
                    tracksIds[indexOfSelectedTrack]), "Name.txt");

            // Catch name in edit text
            String enterName = editText12.getText().toString();
            // If name is not null
            if (enterName != null) {
                // If got more than zero
                if (enterName.length() > 0) {
                    // Save this name into file, otherwise delete file
                    IOfunctions.TryWriteStringToFileHundredTimes(enterName, nameFile);
                } else {
                    IOfunctions.DeleteFileIfExists(nameFile);
                }
            } else {
                IOfunctions.DeleteFileIfExists(nameFile);
            }
        }
    }

    // Set single choice maps
    private void setSingleChoiceMapsForTrack(String trackId) {
        // Clear buffer
        buffer = "";

        // Create alert dialog for offering user
        adb = new AlertDialog.Builder(this);
        adb.setTitle(getString(R.string.select_map_colon));

        // Catching maps folders
        String[] choiceItems = IOfunctions.ListOfFoldersInFolder(MapsDirectory);
        Arrays.sort(choiceItems);

        adb.setPositiveButton(getString(R.string.select), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // If buffer not empty
                if(!buffer.equals("")) {
                    // Catch name of selected map
                    String selectedMap = buffer;

                    // Open new activity and pass selected map as intent parameter
                    Intent intentGo = new Intent(TracksActivity.this, GoMapsActivity.class);
                    intentGo.putExtra(SELECTED_MAP, selectedMap);
                    intentGo.putExtra(TRACK_ID, trackId);
                    startActivity(intentGo);
                }

                // Reset state in buffer and dialog
                buffer = "";
                dialog.dismiss();
            }
        });
        adb.setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Reset state in buffer and dialog
                buffer = "";
                dialog.cancel();
            }
        });
        adb.setSingleChoiceItems(choiceItems, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Catch user selection in buffer
                buffer = choiceItems[id];
            }
        });
        // The dialog cannot be dismissed from outside, so buffer is always reset through one of
        // the two buttons.
        adb.setCancelable(false);
        adb.show();
    }
}
