/*
 * Shows and edits one note that is stored as a folder of text files under the app's external Notes
 * directory: its text, an optional link to a fishing folder, and a list of photos. onCreate
 * resolves the folder paths once. onResume re-reads every file and rebuilds the screen, and the
 * click, dialog, activity-result and background-task handlers write their files first and then
 * call onResume to redraw. The photo list lives in Photo.txt and the selected position in
 * SelectedPhotoIndex.txt, mirrored in memory by photoPaths and indexOfSelectedPhoto. New photos
 * come from the camera or a picker and land in the pictures directory, where a background task
 * passes them to PicturesFunctions.ResizePicture and writes an R350_ file beside each.
 */
package maksim.kolosov.fishersnotepad;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class NoteActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Intent extra keys: SELECTED_NOTE carries the note's name into this screen, and
     * SELECTED_FISHING carries a fishing folder name out to FishingActivity.
     */
    final String SELECTED_NOTE = "Selected Note";
    final String SELECTED_FISHING = "Selected Fishing";
    /**
     * note is the incoming extra and also names the note's folder. RelatedFishingFile points at
     * Fishing.txt, which holds the linked fishing's folder name whenever a link exists.
     */
    String note, noteText, RelatedFishingFile;
    /**
     * buffer holds the fishing folder picked in the single-choice dialog until Save is pressed.
     * photoPath holds the camera's target file between launching the camera and onActivityResult.
     */
    String buffer = "", photoPath = "", PhotoFile, IndexOfSelectedPhotoFile;
    /**
     * Either the URI handed to the camera as its output target, or the content URI returned by the
     * picker.
     */
    Uri photoUri = null;
    String[] photoPaths = new String[0];     // massiv of paths for photo files
    int indexOfSelectedPhoto = -1;     // index of selected photo item in photoPaths[]
    /**
     * textView33 shows the note's date text. textView261 opens the linked fishing and is visible
     * only while Fishing.txt exists.
     */
    TextView textView33, textView261, textView262;          // textView262 = "привязать(отвязать) к рыбалке"
    EditText editTextNoteText;
    TextWatcher noteTextWatcher;
    /**
     * imageView90 displays the selected photo. 84 and 88 step back and forward, 85 opens the
     * camera, 87 the picker, 86 and 89 rotate left and right, and 91 deletes; each is dispatched
     * in onClick.
     */
    ImageView imageView84, imageView85, imageView86, imageView87, imageView88, imageView89, imageView90, imageView91;
    /**
     * A single builder shared by every dialog; each handler assigns a new one before configuring
     * it, so no settings carry over between dialogs.
     */
    AlertDialog.Builder adb;

    /**
     * Absolute paths resolved once in onCreate and read by every handler afterwards.
     */
    String ProgramFilesDirectory, PicturesDirectory, TempFilesDirectory, FoldersNamesCheckDirectory,
            NotesDirectory, NoteDirectory, NoteTextFile, FishingsDirectory;

    /**
     * Request codes that let onActivityResult tell a camera result from a picker result.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    static final int REQUEST_UPLOAD_PHOTO = 2;

    /**
     * Resolves and creates the folder tree once. The screen content itself is filled by onResume,
     * which the system runs after this on every start.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);

        note = getIntent().getStringExtra(SELECTED_NOTE);

        setTitle("Заметка");

        textView33 = findViewById(R.id.textView33);
        textView261 = findViewById(R.id.textView261);
        textView262 = findViewById(R.id.textView262);
        editTextNoteText = findViewById(R.id.editTextNoteText);
        imageView84 = findViewById(R.id.imageView84);
        imageView85 = findViewById(R.id.imageView85);
        imageView86 = findViewById(R.id.imageView86);
        imageView87 = findViewById(R.id.imageView87);
        imageView88 = findViewById(R.id.imageView88);
        imageView89 = findViewById(R.id.imageView89);
        imageView90 = findViewById(R.id.imageView90);
        imageView91 = findViewById(R.id.imageView91);

        textView261.setOnClickListener(this);
        textView262.setOnClickListener(this);
        imageView84.setOnClickListener(this);
        imageView85.setOnClickListener(this);
        imageView86.setOnClickListener(this);
        imageView87.setOnClickListener(this);
        imageView88.setOnClickListener(this);
        imageView89.setOnClickListener(this);
        imageView90.setOnClickListener(this);
        imageView91.setOnClickListener(this);

        // App-specific external storage; the pictures subfolder is where captured and uploaded
        // photos are written.
        ProgramFilesDirectory = getExternalFilesDir(null).getPath();
        PicturesDirectory = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();

        TempFilesDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, "TempFiles");
        FoldersNamesCheckDirectory = IOfunctions.CreateFolderIfNotExistsString(TempFilesDirectory, "CheckFoldersNames");

        FishingsDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, "Fishings");
        NotesDirectory = IOfunctions.CreateFolderIfNotExistsString(ProgramFilesDirectory, "Notes");
        // The note's folder is named by the incoming note string and is created if absent, so a
        // new note gets its folder on first open.
        NoteDirectory = IOfunctions.CreateFolderIfNotExistsString(NotesDirectory, note);
        NoteTextFile = IOfunctions.PathCombine(NoteDirectory, "NoteText.txt");
        PhotoFile = IOfunctions.PathCombine(NoteDirectory, "Photo.txt");
        IndexOfSelectedPhotoFile = IOfunctions.PathCombine(NoteDirectory, "SelectedPhotoIndex.txt");
        // The camera may outlive this instance, so the path of its file is kept across recreation.
        if(savedInstanceState != null) photoPath = savedInstanceState.getString("photoPath", "");

        // The action bar may be missing; the up arrow enabled here is handled as android.R.id.home
        // in onOptionsItemSelected.
        try{ getSupportActionBar().setDisplayHomeAsUpEnabled(true); } catch(NullPointerException e){}
    }

    /**
     * Persists photoPath so that a camera result arriving in a recreated instance still knows
     * which file was written.
     */
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    /**
     * Rebuilds the whole screen from files. It is called by the system and also directly by
     * handlers after every change, so each step here must give the same result when repeated.
     */
    protected void onResume()
    {
        super.onResume();

        // The incoming note string is converted by DateFunctions into the header text.
        String TextDate = DateFunctions.ConvertFromDateTimeStampToTextDateTimeWithoutSeconds(note, this);
        textView33.setText(TextDate);

        // A missing or empty text file both leave the editor empty.
        if(IOfunctions.FileExists(NoteTextFile))
        {
            String[] AllFileText = IOfunctions.TryReadMassivFromFileHundredTimesStringM(NoteTextFile);
            if(AllFileText.length > 0)
            {
                noteText = MassivesFunctions.ConvertStringMassivToString(AllFileText);
                editTextNoteText.setText(noteText);
            }
            else
                editTextNoteText.setText("");
        }
        else
            editTextNoteText.setText("");


        // Whether Fishing.txt exists is the only thing that decides the link state.
        RelatedFishingFile = IOfunctions.PathCombine(NoteDirectory, "Fishing.txt");
        if(IOfunctions.FileExists(RelatedFishingFile))
        {
            // The label text doubles as state: onClick compares textView262's text with these two
            // exact strings, so a change of wording must be made in both places.
            textView262.setText("отвязать от рыбалки");
            textView261.setVisibility(View.VISIBLE);
        }
        else{ textView262.setText("привязать к рыбалке"); textView261.setVisibility(View.GONE); }



        // Clears the previous picture so a stale image is not shown while the new one loads.
        imageView90.setImageResource(0);
        if(IOfunctions.FileExists(PhotoFile))
        {
            photoPaths = IOfunctions.TryReadMassivFromFileHundredTimesStringM(PhotoFile);

            int PhotoAmount = photoPaths.length;
            if(PhotoAmount > 0)
            {
                imageView90.setVisibility(View.VISIBLE);
                imageView86.setVisibility(View.VISIBLE);
                imageView89.setVisibility(View.VISIBLE);
                imageView91.setVisibility(View.VISIBLE);

                // Reads the stored index. An out-of-range value, including the -1 that the delete
                // handler can store, is reset on the next line.
                if(IOfunctions.FileExists(IndexOfSelectedPhotoFile))
                    indexOfSelectedPhoto = Integer.valueOf(IOfunctions.TryReadStringFromFileHundredTimesString(IndexOfSelectedPhotoFile));
                else
                    indexOfSelectedPhoto = 0;

                // Example: with 3 photos, a stored 5 or -1 both become 0, so photoPaths is always
                // indexed inside its bounds below.
                if(indexOfSelectedPhoto < 0 || indexOfSelectedPhoto > PhotoAmount - 1) indexOfSelectedPhoto = 0;

                // Hands the selected path and imageView90 to AsyncTaskLoadPictureToImageView.
                new AsyncTaskLoadPictureToImageView(photoPaths[indexOfSelectedPhoto], imageView90).execute();

                // Arrows hide at the ends. Example with 3 photos: index 0 hides previous, index 2
                // hides next, index 1 shows both. With a single photo both are hidden.
                if(PhotoAmount > 1)
                {
                    if(indexOfSelectedPhoto == 0) { imageView84.setVisibility(View.INVISIBLE); imageView88.setVisibility(View.VISIBLE); }
                    else if(indexOfSelectedPhoto == PhotoAmount - 1){ imageView84.setVisibility(View.VISIBLE); imageView88.setVisibility(View.INVISIBLE); }
                    else { imageView84.setVisibility(View.VISIBLE); imageView88.setVisibility(View.VISIBLE); }
                }
                else { imageView84.setVisibility(View.INVISIBLE); imageView88.setVisibility(View.INVISIBLE); }
            }
            else
            {
                imageView90.setVisibility(View.INVISIBLE);
                imageView84.setVisibility(View.INVISIBLE);
                imageView86.setVisibility(View.INVISIBLE);
                imageView88.setVisibility(View.INVISIBLE);
                imageView89.setVisibility(View.INVISIBLE);
                imageView91.setVisibility(View.INVISIBLE);
            }
        }
        else
        {
            imageView90.setVisibility(View.INVISIBLE);
            imageView84.setVisibility(View.INVISIBLE);
            imageView86.setVisibility(View.INVISIBLE);
            imageView88.setVisibility(View.INVISIBLE);
            imageView89.setVisibility(View.INVISIBLE);
            imageView91.setVisibility(View.INVISIBLE);
        }



        // Removes the watcher from the previous run before creating a new one. Because onResume
        // runs many times per instance, skipping this would stack watchers, and each keystroke
        // would write the file once per watcher.
        editTextNoteText.removeTextChangedListener(noteTextWatcher);
        noteTextWatcher = new TextWatcher()
        {
            // Saves on every edit. Empty text is stored as a fixed placeholder string, so the file
            // is never written empty.
            public void afterTextChanged(Editable s)
            {
                noteText = editTextNoteText.getText().toString();
                if(noteText.equals("")) noteText = "Текст заметки";

                IOfunctions.TryWriteStringToFileHundredTimes(noteText, NoteTextFile);
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        };
        editTextNoteText.addTextChangedListener(noteTextWatcher);

        // Keeps the keyboard hidden when the screen opens, even though the editor is present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Dispatches by view id. The photo handlers index photoPaths with indexOfSelectedPhoto, which
     * onResume has set and clamped.
     */
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.textView262:

                String text262 = textView262.getText().toString();

                // Linking: builds a choice list of every fishing folder and opens the
                // single-choice dialog.
                if(text262.equals("привязать к рыбалке"))  // открываем список рыбалок для привязки их к заметке
                {
                    // The loop below uses this count to index the name list, so the count and the
                    // listing must agree.
                    int AmountOfFishings = IOfunctions.NumberOfFoldersInFolder(FishingsDirectory);

                    if(AmountOfFishings > 0)
                    {
                        String[] FishingsNames = IOfunctions.ListOfFoldersInFolder(FishingsDirectory);  // names of all directories
                        // Sorted ascending and then reversed, giving descending order. Example: c,
                        // a, b becomes a, b, c and then c, b, a.
                        Arrays.sort(FishingsNames);
                        FishingsNames = MassivesFunctions.ReverseMassiv(FishingsNames);  // reverse order

                        // Parallel to FishingsNames, so the index chosen in the dialog maps
                        // straight back to a folder name.
                        String[] ChoicesItems = new String[AmountOfFishings];

                        for(int i = 0; i < AmountOfFishings; i++)
                        {
                            String DirectoryName = FishingsNames[i];
                            String CurrentDirectoryPath = IOfunctions.PathCombine(FishingsDirectory, DirectoryName);

                            String FishingName = "";
                            String FishingNameFile = IOfunctions.PathCombine(CurrentDirectoryPath, "Name.txt");
                            // The name line is included only if Name.txt exists, and ends with a
                            // newline so the date starts a second line.
                            if(IOfunctions.FileExists(FishingNameFile)) FishingName = IOfunctions.TryReadStringFromFileHundredTimesString(FishingNameFile) + "\n";

                            String DateFile = IOfunctions.PathCombine(CurrentDirectoryPath, "Date.txt");
                            String[] DateMassiv = IOfunctions.TryReadMassivFromFileHundredTimesStringM(DateFile);
                            String TextDate = DateFunctions.ConvertFromMassivDateToTextDate(DateMassiv, this);

                            String BasinFile = IOfunctions.PathCombine(CurrentDirectoryPath, "Basin.txt");
                            String Basin = "";
                            // The basin is appended after three spaces, so an item reads
                            // "name\ndate   basin", or just "date" when neither optional file
                            // exists.
                            if(IOfunctions.FileExists(BasinFile)) Basin = "   " + IOfunctions.TryReadStringFromFileHundredTimesString(BasinFile);

                            ChoicesItems[i] = FishingName + TextDate + Basin;
                        }

                        // On Save, the chosen folder name is written to RelatedFishingFile.
                        setSingleChoiceFishings("Привязать заметку к рыбалке:", FishingsNames, ChoicesItems, RelatedFishingFile);
                    }
                    else
                        Toast.makeText(getApplicationContext(), "В блокноте пока нет ни одной рыбалки", Toast.LENGTH_LONG).show();
                }
                else if(text262.equals("отвязать от рыбалки"))
                {
                    adb = new AlertDialog.Builder(this);
                    adb.setTitle("Отвязать заметку от рыбалки");
                    adb.setIcon(R.mipmap.exclamation_mark);
                    adb.setMessage("ПРЕДУПРЕЖДЕНИЕ !!! Вы уверены, что хотите отвязать заметку от рыбалки?");

                    adb.setPositiveButton("Да", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Unlinking only deletes Fishing.txt; onResume then flips the label
                            // and hides textView261.
                            IOfunctions.DeleteFileIfExists(RelatedFishingFile);
                            onResume();
                        }
                    });

                    adb.setNegativeButton("Нет", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which){ dialog.cancel(); }
                    });

                    adb.setCancelable(false);
                    adb.show();
                }
                break;

            case R.id.textView261:
                // Reads the linked folder name and checks that the folder still exists, since the
                // fishing may have been deleted after the link was made.
                if(IOfunctions.FileExists(RelatedFishingFile))
                {
                    String FishingDirectoryName = IOfunctions.TryReadStringFromFileHundredTimesString(RelatedFishingFile);
                    String RelatedFishingDirectory = IOfunctions.PathCombine(FishingsDirectory, FishingDirectoryName);

                    if(IOfunctions.FolderExists(RelatedFishingDirectory))
                    {
                        Intent open = new Intent(getApplicationContext(), FishingActivity.class);
                        open.putExtra(SELECTED_FISHING, FishingDirectoryName);
                        startActivity(open);
                    }
                    else
                        Toast.makeText(getApplicationContext(), "Рыбалка не найдена", Toast.LENGTH_SHORT).show();
                }
                break;




            case R.id.imageView85:      // TAKE PHOTO
                try
                {
                    // The timestamp prefix is followed by a random part that createTempFile adds.
                    // createTempFile also creates the file empty, which is why a cancelled capture
                    // deletes it.
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    File photoFile = File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", new File(PicturesDirectory));

                    if(Build.VERSION.SDK_INT >= 24) photoUri = FileProvider.getUriForFile(this, "maksim.kolosov.fishersnotepad.fileprovider", photoFile);
                    else photoUri = Uri.parse("file://" + photoFile.getPath());

                    // Stored before launch so onActivityResult can append it; onSaveInstanceState
                    // keeps it if the activity is recreated meanwhile.
                    photoPath = photoFile.getAbsolutePath();

                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                }
                catch(IOException e)
                {
                    Toast.makeText(this, "Не удалось загрузить фотографию. Попробуйте загрузить её по-другому", Toast.LENGTH_LONG).show();
                }
                break;


            case R.id.imageView87:     // UPLOAD PHOTO
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // The picker returns a content URI, which onActivityResult copies into the
                // pictures directory.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_UPLOAD_PHOTO);
                break;


            case R.id.imageView86:     // TURN PHOTO TO LEFT
                adb = new AlertDialog.Builder(this);
                adb.setTitle("Поворот фотографии");
                adb.setIcon(R.mipmap.exclamation_mark);
                adb.setMessage("ПРЕДУПРЕЖДЕНИЕ !!! Многократные повороты фотографий могут привести к потере их качества. Повернуть фотографию?");

                adb.setPositiveButton("Да", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Rotation rewrites the selected file and then its R350_ companion if one
                        // exists, each in its own task. A negative angle turns the photo left.
                        if(IOfunctions.FileExists(photoPaths[indexOfSelectedPhoto]))
                        {
                            new AsyncTaskTurnPicture(NoteActivity.this).execute(photoPaths[indexOfSelectedPhoto], "-90", "1");

                            String PhotoPath = photoPaths[indexOfSelectedPhoto];
                            File photoFile = new File(PhotoPath);
                            String photoFileName = photoFile.getName();
                            // Builds the R350_ name the same way AsyncTaskModifyPicture does, so
                            // the companion is found beside the original.
                            String R350PhotoPath = IOfunctions.PathCombine(photoFile.getParent(), "R350_" + photoFileName);
                            if(IOfunctions.FileExists(R350PhotoPath))
                                new AsyncTaskTurnPicture(NoteActivity.this).execute(R350PhotoPath, "-90", "0");
                        }
                    }
                });

                adb.setNegativeButton("Нет", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which){}
                });

                adb.setCancelable(false);
                adb.show();
                break;


            case R.id.imageView89:     // TURN PHOTO TO RIGHT
                adb = new AlertDialog.Builder(this);
                adb.setTitle("Поворот фотографии");
                adb.setIcon(R.mipmap.exclamation_mark);
                adb.setMessage("ПРЕДУПРЕЖДЕНИЕ !!! Многократные повороты фотографий могут привести к потере их качества. Повернуть фотографию?");

                adb.setPositiveButton("Да", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Same as the left turn, with a positive angle, which turns the photo
                        // right.
                        if(IOfunctions.FileExists(photoPaths[indexOfSelectedPhoto]))
                        {
                            new AsyncTaskTurnPicture(NoteActivity.this).execute(photoPaths[indexOfSelectedPhoto], "90", "1");

                            String PhotoPath = photoPaths[indexOfSelectedPhoto];
                            File photoFile = new File(PhotoPath);
                            String photoFileName = photoFile.getName();
                            String R350PhotoPath = IOfunctions.PathCombine(photoFile.getParent(), "R350_" + photoFileName);
                            if(IOfunctions.FileExists(R350PhotoPath))
                                new AsyncTaskTurnPicture(NoteActivity.this).execute(R350PhotoPath, "90", "0");
                        }
                    }
                });

                adb.setNegativeButton("Нет", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which){}
                });

                adb.setCancelable(false);
                adb.show();
                break;


            case R.id.imageView88:  // next photo
                // Bounded by the list length. The new index is persisted before onResume because
                // onResume reads it back from the file.
                if(indexOfSelectedPhoto < photoPaths.length - 1)
                {
                    indexOfSelectedPhoto = indexOfSelectedPhoto + 1;
                    IOfunctions.TryWriteStringToFileHundredTimes(String.valueOf(indexOfSelectedPhoto), IndexOfSelectedPhotoFile);
                    onResume();
                }
                break;


            case R.id.imageView84:  // previous photo
                if(indexOfSelectedPhoto > 0)
                {
                    indexOfSelectedPhoto = indexOfSelectedPhoto - 1;
                    IOfunctions.TryWriteStringToFileHundredTimes(String.valueOf(indexOfSelectedPhoto), IndexOfSelectedPhotoFile);
                    onResume();
                }
                break;


            case R.id.imageView90:      // open photo in other application
                // Opens the external viewer only when a photo is shown and an index has been set.
                if(imageView90.getVisibility() == View.VISIBLE)
                    if(indexOfSelectedPhoto > -1) Functions.OpenPictureInOtherApplication(this, photoPaths[indexOfSelectedPhoto]);
                break;


            case R.id.imageView91:
                // Guards against a stale index before any array access in the dialog.
                if(indexOfSelectedPhoto > -1 && indexOfSelectedPhoto < photoPaths.length)
                {
                    adb = new AlertDialog.Builder(this);
                    adb.setTitle("Удаление фотографии");
                    adb.setIcon(R.mipmap.exclamation_mark);
                    adb.setMessage("ПРЕДУПРЕЖДЕНИЕ !!! Вы уверены, что хотите удалить эту фотографию?");

                    adb.setPositiveButton("Да", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Captured before the array shrinks, because the index then refers to
                            // a different entry.
                            String DeletePhotoPath = photoPaths[indexOfSelectedPhoto];

                            int PhotosAmount = photoPaths.length;
                            photoPaths = MassivesFunctions.DeleteItemFromMassiv(indexOfSelectedPhoto, photoPaths);   // delete selected photo from array with paths

                            if(photoPaths.length > 0)  // если после удаления остались фотографии
                            {
                                // Selects the previous photo. Example: deleting index 2 of 3
                                // leaves index 1; deleting index 0 stores -1, which onResume
                                // clamps to 0, the photo that moved into front position.
                                indexOfSelectedPhoto = indexOfSelectedPhoto - 1;
                                IOfunctions.TryWriteStringToFileHundredTimes(String.valueOf(indexOfSelectedPhoto), IndexOfSelectedPhotoFile);
                                IOfunctions.TryWriteMassivToFileHundredTimes(photoPaths, PhotoFile);
                            }
                            else
                            {
                                // With no photos left, both list files are removed, so onResume
                                // takes its no-photo branch.
                                IOfunctions.DeleteFileIfExists(PhotoFile);
                                IOfunctions.DeleteFileIfExists(IndexOfSelectedPhotoFile);
                            }


                            // The file itself is deleted only when its parent is exactly
                            // PicturesDirectory, the folder where camera and upload copies are
                            // made; any other path is only removed from the list.
                            if(IOfunctions.FileExists(DeletePhotoPath) && IOfunctions.GetParentDirectoryPath(DeletePhotoPath).equals(PicturesDirectory))
                            {
                                IOfunctions.DeleteFileIfExists(DeletePhotoPath);
                                Functions.DeleteR35PictureIfExists(DeletePhotoPath);
                            }

                            onResume();

                            Toast.makeText(getApplicationContext(), "Фотография удалена", Toast.LENGTH_SHORT).show();
                        }
                    });

                    adb.setNegativeButton("Нет", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which){}
                    });

                    adb.setCancelable(true);
                    adb.show();
                }
                break;
        }
    }

    /**
     * Items are added without ids, so onOptionsItemSelected matches them by title text, and the
     * titles must stay identical in both places.
     */
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuItem itemNavigation = menu.add("Навигация");
        itemNavigation.setIcon(android.R.drawable.ic_menu_directions);
        itemNavigation.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        menu.add("Удалить");

        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(final MenuItem item)
    {
        switch(item.getItemId())
        {
            // The action-bar up arrow simply closes the screen.
            case android.R.id.home: finish(); break;
            default:
                switch(item.getTitle().toString())
                {
                    case "Навигация": NavigationDialog NavigDialog = new NavigationDialog(NoteActivity.this, ProgramFilesDirectory); NavigDialog.open(); break;
                    case "Удалить":
                        adb = new AlertDialog.Builder(this);
                        adb.setTitle("Удаление заметки");
                        adb.setIcon(R.mipmap.exclamation_mark);
                        adb.setMessage("ПРЕДУПРЕЖДЕНИЕ !!! Вы уверены, что хотите удалить заметку?");

                        adb.setPositiveButton("Да", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // finish is called first; this handler keeps running, so the
                                // deletions below still happen.
                                finish();

                                if(IOfunctions.FileExists(PhotoFile))
                                {
                                    // Uses the list as last loaded by onResume rather than
                                    // re-reading Photo.txt.
                                    String[] photoPaths = NoteActivity.this.photoPaths;
                                    if(NoteActivity.this.photoPaths.length > 0)
                                    {
                                        for(int j = 0; j < NoteActivity.this.photoPaths.length; j++)
                                        {
                                            String photoPath = photoPaths[j];

                                            if(IOfunctions.FileExists(photoPath))
                                            {
                                                String photoDirectoryPath = IOfunctions.GetParentDirectoryPath(photoPath);
                                                // As with single-photo deletion, only files directly
                                                // in PicturesDirectory are deleted, along with their
                                                // companions.
                                                if(photoDirectoryPath.equals(PicturesDirectory))
                                                {
                                                    IOfunctions.DeleteFileIfExists(photoPath);
                                                    Functions.DeleteR35PictureIfExists(photoPath);
                                                }
                                            }
                                        }
                                    }
                                }

                                // Removing the folder takes the text, link, list and index files
                                // with it.
                                IOfunctions.DeleteFolderIfExists(NoteDirectory);

                                Toast.makeText(getApplicationContext(), "Заметка удалена", Toast.LENGTH_SHORT).show();
                            }
                        });

                        adb.setNegativeButton("Нет", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            { }
                        });

                        adb.setCancelable(true);
                        adb.show();
                        break;
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Camera and picker results both append a path to Photo.txt, select it, redraw, and then start
     * AsyncTaskModifyPicture on the new file.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        if(requestCode == REQUEST_TAKE_PHOTO)
        {
            if(resultCode == RESULT_OK)
            {
                // Proceeds only if photoPath is non-empty and not the literal strings "null" or
                // "nullnull".
                if(!photoPath.equals("") && !photoPath.equals("null") && !photoPath.equals("nullnull"))
                {
                    // Re-reads the list from the file before appending so the saved list is the
                    // base. Example: two stored paths plus the new one gives three.
                    if(IOfunctions.FileExists(PhotoFile)) photoPaths = IOfunctions.TryReadMassivFromFileHundredTimesStringM(PhotoFile);
                    photoPaths = MassivesFunctions.AddItemToEndOfMassiv(photoPaths, photoPath);

                    IOfunctions.TryWriteMassivToFileHundredTimes(photoPaths, PhotoFile);

                    // The new item becomes selected; in the example, index 2.
                    indexOfSelectedPhoto = photoPaths.length - 1;
                    if(indexOfSelectedPhoto > -1) IOfunctions.TryWriteStringToFileHundredTimes(String.valueOf(indexOfSelectedPhoto), IndexOfSelectedPhotoFile);
                    else IOfunctions.DeleteFileIfExists(IndexOfSelectedPhotoFile);

                    onResume();

                    // Started after the redraw; its spinner covers the screen until resizing
                    // finishes, and it does not redraw afterwards.
                    new AsyncTaskModifyPicture(this).execute(photoPath);
                }
            }
            else if(resultCode == RESULT_CANCELED)
            {
                // Removes the empty file that createTempFile made before the camera was launched.
                IOfunctions.DeleteFileIfExists(photoPath);
                Toast.makeText(this, "Фотография не была сохранена в приложении", Toast.LENGTH_LONG).show();
            }
        }
        else if(requestCode == REQUEST_UPLOAD_PHOTO)
        {
            if(resultCode == RESULT_OK)
            {
                // The picker delivers the chosen item's content URI in the result intent's data.
                photoUri = intent.getData();

                InputStream inputPicture = null;
                // The stream stays null if the URI cannot be opened. The outer catch for
                // NullPointerException covers the whole block below with the same message.
                try { inputPicture = getContentResolver().openInputStream(photoUri); } catch(FileNotFoundException e) { }

                try
                {
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    // Uploaded copies get a UPL_ prefix with a timestamp, distinct from the
                    // camera's JPEG_ prefix.
                    String newPhotoPath = IOfunctions.PathCombine(PicturesDirectory, "UPL_" + timeStamp + ".jpg");
                    try { IOfunctions.CopyPicture(inputPicture, newPhotoPath); }
                    catch(IOException e)
                    {
                        // A failed copy removes any partial file and returns before the list files
                        // are touched.
                        IOfunctions.DeleteFileIfExists(newPhotoPath);
                        Toast.makeText(this, "Не удалось загрузить фотографию. Попробуйте загрузить её по-другому", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if(IOfunctions.FileExists(PhotoFile)) photoPaths = IOfunctions.TryReadMassivFromFileHundredTimesStringM(PhotoFile);
                    photoPaths = MassivesFunctions.AddItemToEndOfMassiv(photoPaths, newPhotoPath);

                    IOfunctions.TryWriteMassivToFileHundredTimes(photoPaths, PhotoFile);

                    indexOfSelectedPhoto = photoPaths.length - 1;
                    if(indexOfSelectedPhoto > -1) IOfunctions.TryWriteStringToFileHundredTimes(String.valueOf(indexOfSelectedPhoto), IndexOfSelectedPhotoFile);
                    else IOfunctions.DeleteFileIfExists(IndexOfSelectedPhotoFile);

                    onResume();

                    new AsyncTaskModifyPicture(this).execute(newPhotoPath);
                }
                catch(NullPointerException e)
                {
                    Toast.makeText(this, "Не удалось загрузить фотографию. Попробуйте загрузить её по-другому", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Post-processing after a photo is added: waits until the file has content, resizes it in
     * place, and writes an R350_ file beside it, with a non-cancelable spinner shown meanwhile.
     */
    public class AsyncTaskModifyPicture extends AsyncTask<String, Void, Void>
    {
        private ProgressDialog progressDialog;
        private Context context;

        public AsyncTaskModifyPicture(Context context) { this.context = context; }

        protected Void doInBackground(String... params)
        {
            String thisPhotoPath = params[0];

            boolean fileExists = false;
            // A file counts as written only once it exists and is over 1000 bytes.
            if((IOfunctions.FileExists(thisPhotoPath) && IOfunctions.FileSize(thisPhotoPath) > 1000)) fileExists = true;

            // wait until the picture file is written
            int TimeSleepMillis = 30, TimeOfSleepMillis = 0, WaitingTimeMillis = 5000;
            // Polls every 30 ms, counting only completed sleeps, and gives up after 167 of them,
            // when the total reaches 5010 ms. An interrupted sleep rechecks the file and loops
            // without adding time.
            while(!fileExists && TimeOfSleepMillis < WaitingTimeMillis)
            {
                try { Thread.sleep(TimeSleepMillis); }
                catch(InterruptedException e) { if(IOfunctions.FileExists(thisPhotoPath) && IOfunctions.FileSize(thisPhotoPath) > 1000) fileExists = true; continue; }
                TimeOfSleepMillis = TimeOfSleepMillis + TimeSleepMillis;
                if(IOfunctions.FileExists(thisPhotoPath) && IOfunctions.FileSize(thisPhotoPath) > 1000) fileExists = true;
            }

            if(fileExists)
            {
                // An extra 200 ms pause after the size threshold is reached, before the file is
                // read.
                try{ Thread.sleep(200); } catch(InterruptedException e){}

                // Resized in place by PicturesFunctions with these arguments before the companion
                // is made, so the companion derives from the resized file.
                PicturesFunctions.ResizePicture(thisPhotoPath, 900, 1100000);

                File photoFile = new File(thisPhotoPath);
                String photoFileName = photoFile.getName();
                String R350PhotoPath = IOfunctions.PathCombine(photoFile.getParent(), "R350_" + photoFileName);

                // Example: a 150000-byte file is copied unchanged to the R350_ path, while a
                // 400000-byte file is passed to ResizePicture with the R350_ path as its output.
                if(IOfunctions.FileSize(thisPhotoPath) < 180000) IOfunctions.CopyPicture(thisPhotoPath, R350PhotoPath);  // 180 kilobytes
                else PicturesFunctions.ResizePicture(thisPhotoPath, 350, 170000, R350PhotoPath);
            }

            return null;
        }

        /**
         * Runs on the UI thread before doInBackground, so the spinner is already up when the
         * background work starts.
         */
        protected void onPreExecute() { super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Подождите пожалуйста ...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected void onProgressUpdate(Void... voids) { super.onProgressUpdate(voids); }

        /**
         * Only dismisses the spinner; onResume ran before this task was started.
         */
        protected void onPostExecute(Void result) { super.onPostExecute(result); progressDialog.dismiss(); }
    }

    /**
     * Rotates a photo file in place by a given angle, then redraws the activity. The arguments are
     * path, angle in degrees as text, and a flag stored in showMessage.
     */
    public class AsyncTaskTurnPicture extends AsyncTask<String, Void, Void>
    {
        private ProgressDialog progressDialog;
        private Context context;
        String showMessage = "1";

        public AsyncTaskTurnPicture(Context context) { this.context = context; }

        protected Void doInBackground(String... params)
        {
            String PhotoPath = params[0];
            String degrees = params[1];
            showMessage = params[2];

            int angle = Integer.valueOf(degrees);
            FileOutputStream out = null;
            // Decodes the whole file and rotates it. If decoding gives null, the method returns
            // early and the file is left untouched.
            Bitmap myImg = rotate(BitmapFactory.decodeFile(PhotoPath), angle);
            if(myImg == null) return null;

            try
            {
                // Opening the stream truncates the file before compress writes it at JPEG quality
                // 100. Each turn re-encodes the image, which the confirmation dialog warns about.
                // Errors are ignored, and the stream is closed in finally.
                out = new FileOutputStream(PhotoPath);
                myImg.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            catch(Exception e) {}
            finally
            {
                try { if(out != null) { out.close(); } }
                catch(Exception e) {}
            }

            return null;
        }

        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Подождите пожалуйста ...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected void onProgressUpdate(Void... voids) { super.onProgressUpdate(voids); }

        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);

            progressDialog.dismiss();

            // Redraws the activity with the rotated file. When the original and the companion are
            // both rotated, this runs once per task.
            onResume();
        }

        // rotates the bitmap around its center; returns the source bitmap if nothing to rotate
        private Bitmap rotate(Bitmap bitmap, int degrees)
        {
            if(degrees != 0 && bitmap != null)
            {
                Matrix matrix = new Matrix();
                // Pivots on the center. Positive degrees turn clockwise on screen, so 90 is right
                // and -90 is left.
                matrix.setRotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);

                // The true flag applies filtering while the pixels are transformed.
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // createBitmap can return the source object itself. Recycling it in that case
                // would destroy the result, so the source is recycled only when a new bitmap was
                // made.
                if(bitmap != rotatedBitmap)
                {
                    bitmap.recycle();
                    bitmap = rotatedBitmap;
                }
            }
            return bitmap;
        }
    }



    /**
     * Shows a single-choice dialog over FishingsNamesForChoising. The picked index selects the
     * matching entry of FishingsNames, which is kept in buffer and written to dataFile on Save
     * before onResume redraws.
     */
    private void setSingleChoiceFishings(String TitleText, final String[] FishingsNames, final String[] FishingsNamesForChoising, final String dataFile)
    {
        // Cleared on entry so that a choice left from an earlier dialog cannot be saved.
        buffer = "";
        adb = new AlertDialog.Builder(this);

        adb.setTitle(TitleText);

        adb.setPositiveButton("Сохранить", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Nothing is written if no item was picked, so Save without a choice leaves the
                // link state unchanged.
                if(!buffer.equals("")) IOfunctions.TryWriteStringToFileHundredTimes(buffer, dataFile);
                buffer = "";
                dialog.dismiss();
                onResume();
            }
        });

        adb.setNeutralButton("Отмена", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                buffer = "";
                dialog.cancel();
            }
        });

        // The -1 means no item starts checked.
        adb.setSingleChoiceItems(FishingsNamesForChoising, -1, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which) { buffer = FishingsNames[which]; }
        });

        adb.setCancelable(false);
        adb.show();
    }
}
