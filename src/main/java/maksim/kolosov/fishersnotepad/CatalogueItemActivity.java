package maksim.kolosov.fishersnotepad;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The editor of one catalogue item (a basin, a fish or a lure): its description and its photo
 * strip. RiverActivity, FishActivity and LureActivity store the values; this class only shows and
 * edits them. Photos always lie directly in the Pictures directory, with their R350_ copy beside
 * them, because the lists, the album and the photo deletion look for them there.
 */
public abstract class CatalogueItemActivity extends AppCompatActivity implements View.OnClickListener
{
    /** The stored description, or null when the item has none. */
    abstract String readDescription();
    /** null removes the description. */
    abstract void writeDescription(String description);
    /** The stored photo paths in display order; null or empty when there are none. */
    abstract String[] readPhotoPaths();
    /** An empty list removes the photos. removedIndex is the photo just removed, or -1. */
    abstract void writePhotoPaths(String[] photoPaths, int removedIndex);
    /** The turn of photo index in degrees as text, or null. */
    abstract String readTurn(int index);
    abstract void writeTurn(int index, String degrees);

    String PicturesDirectory, photoPath = "";
    String[] photoPaths = new String[0];
    int indexOfSelectedPhoto = 0;
    EditText editTextItemDescription;
    ImageView imageViewItemPhoto, imageViewPreviousPhoto, imageViewNextPhoto, imageViewTakePhoto, imageViewUploadPhoto,
            imageViewTurnLeft, imageViewTurnRight, imageViewDeletePhoto;

    static final int REQUEST_TAKE_PHOTO = 1;
    static final int REQUEST_UPLOAD_PHOTO = 2;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalogue_item);

        PicturesDirectory = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
        // The camera may outlive this instance, so the path of its file is kept across recreation.
        if (savedInstanceState != null) photoPath = savedInstanceState.getString("photoPath", "");

        editTextItemDescription = findViewById(R.id.editTextItemDescription);
        imageViewItemPhoto = findViewById(R.id.imageViewItemPhoto);
        imageViewPreviousPhoto = findViewById(R.id.imageViewPreviousPhoto);
        imageViewNextPhoto = findViewById(R.id.imageViewNextPhoto);
        imageViewTakePhoto = findViewById(R.id.imageViewTakePhoto);
        imageViewUploadPhoto = findViewById(R.id.imageViewUploadPhoto);
        imageViewTurnLeft = findViewById(R.id.imageViewTurnLeft);
        imageViewTurnRight = findViewById(R.id.imageViewTurnRight);
        imageViewDeletePhoto = findViewById(R.id.imageViewDeletePhoto);
        ImageView[] buttons = {imageViewItemPhoto, imageViewPreviousPhoto, imageViewNextPhoto, imageViewTakePhoto,
                imageViewUploadPhoto, imageViewTurnLeft, imageViewTurnRight, imageViewDeletePhoto};
        for (ImageView button : buttons) button.setOnClickListener(this);

        // The text is set before the watcher is added, so opening the screen writes nothing.
        String description = readDescription();
        editTextItemDescription.setText(description == null ? "" : description);
        editTextItemDescription.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s)
            {
                // An empty description is removed rather than stored as an empty file.
                String text = s.toString();
                writeDescription(text.equals("") ? null : text);
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        });
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        try { getSupportActionBar().setDisplayHomeAsUpEnabled(true); } catch (NullPointerException e) {}
    }

    protected void onResume()
    {
        super.onResume();
        showPhoto();
    }

    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    void loadPhotoPaths()
    {
        photoPaths = readPhotoPaths();
        if (photoPaths == null) photoPaths = new String[0];
    }

    /** Shows the selected photo with its turn, and the controls that apply to it. */
    void showPhoto()
    {
        loadPhotoPaths();
        int n = photoPaths.length;
        if (indexOfSelectedPhoto < 0 || indexOfSelectedPhoto > n - 1) indexOfSelectedPhoto = 0;

        // Cleared at once, because the new picture loads asynchronously.
        imageViewItemPhoto.setImageResource(0);
        int photoControls = n > 0 ? View.VISIBLE : View.INVISIBLE;
        imageViewItemPhoto.setVisibility(photoControls);
        imageViewTurnLeft.setVisibility(photoControls);
        imageViewTurnRight.setVisibility(photoControls);
        imageViewDeletePhoto.setVisibility(photoControls);
        imageViewPreviousPhoto.setVisibility(indexOfSelectedPhoto > 0 ? View.VISIBLE : View.INVISIBLE);
        imageViewNextPhoto.setVisibility(indexOfSelectedPhoto < n - 1 ? View.VISIBLE : View.INVISIBLE);
        if (n > 0)
        {
            // The turn is applied to the view only; the album and the list apply it to the file's
            // pixels when they load it.
            imageViewItemPhoto.setRotation(turnDegrees());
            new AsyncTaskLoadPictureToImageView(photoPaths[indexOfSelectedPhoto], imageViewItemPhoto).execute();
        }
    }

    int turnDegrees()
    {
        String turn = readTurn(indexOfSelectedPhoto);
        return turn == null || turn.equals("") ? 0 : Integer.valueOf(turn);
    }

    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.imageViewTakePhoto)
        {
            try
            {
                photoPath = PicturesFunctions.takePhotoIntoFolder(this, PicturesDirectory, REQUEST_TAKE_PHOTO);
            }
            catch (IOException e)
            {
                Toast.makeText(this, getString(R.string.could_not_load_photo_try_upload_it_differently), Toast.LENGTH_LONG).show();
            }
        }
        else if (id == R.id.imageViewUploadPhoto)
        {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_UPLOAD_PHOTO);
        }
        else if (id == R.id.imageViewPreviousPhoto || id == R.id.imageViewNextPhoto)
        {
            indexOfSelectedPhoto += id == R.id.imageViewNextPhoto ? 1 : -1;
            showPhoto();
        }
        else if (id == R.id.imageViewTurnLeft || id == R.id.imageViewTurnRight)
        {
            int turn = (turnDegrees() + (id == R.id.imageViewTurnRight ? 90 : 270)) % 360;
            writeTurn(indexOfSelectedPhoto, String.valueOf(turn));
            showPhoto();
        }
        else if (id == R.id.imageViewItemPhoto)
        {
            Functions.OpenPictureInOtherApplication(this, photoPaths[indexOfSelectedPhoto]);
        }
        else if (id == R.id.imageViewDeletePhoto)
        {
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setTitle(getString(R.string.deleting_photo));
            adb.setIcon(R.mipmap.exclamation_mark);
            adb.setMessage(getString(R.string.warning_delete_photo));
            adb.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which) { deleteSelectedPhoto(); }
            });
            adb.setNegativeButton(getString(R.string.no), null);
            adb.show();
        }
    }

    void deleteSelectedPhoto()
    {
        String deletePhotoPath = photoPaths[indexOfSelectedPhoto];
        writePhotoPaths(MassivesFunctions.DeleteItemFromMassiv(indexOfSelectedPhoto, photoPaths), indexOfSelectedPhoto);
        // Only pictures in the Pictures directory are removed from disk, with their R350_ copy.
        if (IOfunctions.FileExists(deletePhotoPath) && IOfunctions.GetParentDirectoryPath(deletePhotoPath).equals(PicturesDirectory))
        {
            IOfunctions.DeleteFileIfExists(deletePhotoPath);
            Functions.DeleteR35PictureIfExists(deletePhotoPath);
        }
        indexOfSelectedPhoto = indexOfSelectedPhoto - 1;
        showPhoto();
        Toast.makeText(getApplicationContext(), getString(R.string.photo_was_deleted), Toast.LENGTH_SHORT).show();
    }

    /** Appends the photo, shows it, then resizes it and makes its R350_ copy. */
    void addPhoto(String newPhotoPath)
    {
        // Read again, because a recreated screen gets the result before onResume fills the list.
        loadPhotoPaths();
        writePhotoPaths(MassivesFunctions.AddItemToEndOfMassiv(photoPaths, newPhotoPath), -1);
        // photoPaths still holds the old list, so its length is the index of the new photo.
        indexOfSelectedPhoto = photoPaths.length;
        showPhoto();
        new AsyncTaskModifyPicture(this).execute(newPhotoPath);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == REQUEST_TAKE_PHOTO)
        {
            if (resultCode == RESULT_OK)
            {
                if (!photoPath.equals("")) addPhoto(photoPath);
            }
            // A cancelled capture leaves the empty file made for the camera.
            else IOfunctions.DeleteFileIfExists(photoPath);
        }
        else if (requestCode == REQUEST_UPLOAD_PHOTO && resultCode == RESULT_OK)
        {
            try
            {
                InputStream inputPicture = getContentResolver().openInputStream(intent.getData());
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                String newPhotoPath = IOfunctions.PathCombine(PicturesDirectory, "UPL_" + timeStamp + ".jpg");
                IOfunctions.CopyPicture(inputPicture, newPhotoPath);
                addPhoto(newPhotoPath);
            }
            catch (IOException | NullPointerException e)
            {
                Toast.makeText(this, getString(R.string.could_not_load_photo_try_upload_it_differently), Toast.LENGTH_LONG).show();
            }
        }
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
