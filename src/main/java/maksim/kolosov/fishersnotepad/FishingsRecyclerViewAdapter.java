/*
 * Binds fishing records to card views in a RecyclerView, reading each item's caption, picture
 * count, picture paths and paths to files that list places, catches, companies and trophies from
 * parallel arrays indexed by adapter position. onBindViewHolder reads those files at bind time and
 * fills or hides the labelled text views. It builds a trophy summary from per-trophy folders under
 * the database's trophies directory and resolves up to three thumbnail paths. The thumbnails go to
 * a three-column GridView through the inner ImageAdapter, which sizes new cells by the
 * pictureWidth field that onBindViewHolder sets before attaching it. Taps on the card or on a grid
 * cell go to the optional Listener with the item position and a picture index, or -1.
 */
package maksim.kolosov.fishersnotepad;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.koushikdutta.ion.Ion;

import java.io.File;

import maksim.kolosov.fishersnotepad.databases.DatabaseMaster;

class FishingsRecyclerViewAdapter extends RecyclerView.Adapter<FishingsRecyclerViewAdapter.ViewHolder> {
    private final String[] captions;
    private final String[] details;
    /**
     * Total picture count per item; only three thumbnails fit in the grid, so values above 3
     * produce a "+N" label.
     */
    private final int[] numbersOfPictures;
    /**
     * Per-item path to a file of lines; if the file is missing, a "not listed" text is shown
     * instead.
     */
    private final String[] placesFilesPaths;
    private final String[] ulovsFilesPaths;
    private final String[] trophiesFilesPaths;
    private final String[] companiesFilesPaths;
    /**
     * Full-size picture paths for the three grid cells; the thumbnails shown are derived from
     * these.
     */
    private final String[] picturesPaths1;
    private final String[] picturesPaths2;
    private final String[] picturesPaths3;
    Context context;
    private Listener listener;
    /**
     * Written by onBindViewHolder from the screen width on every bind and read by
     * ImageAdapter.getView when it creates new cells, so it must be set before the grid adapter is
     * attached.
     */
    int pictureWidth;

    /**
     * Holds only the card; its child views are looked up again on each bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        public ViewHolder(CardView v){
            super(v);
            cardView = v;
        }
    }

  /**
   * Stores the arrays as given; every one must be at least captions.length long, because
   * onBindViewHolder indexes all of them by position.
   */
  public FishingsRecyclerViewAdapter (Context context, String[] captions, String[] details, String[] picturesPaths1, String[] picturesPaths2, String[] picturesPaths3, int[] numbersOfPictures, String[] placesFilesPaths, String[] ulovsFilesPaths, String[] trophiesFilesPaths, String[] companiesFilesPaths ) {
        this.context = context;
        this.captions = captions;
        this.details = details;
        this.picturesPaths1 = picturesPaths1;
        this.picturesPaths2 = picturesPaths2;
        this.picturesPaths3 = picturesPaths3;
        this.numbersOfPictures = numbersOfPictures;
        this.placesFilesPaths = placesFilesPaths;
        this.ulovsFilesPaths = ulovsFilesPaths;
        this.trophiesFilesPaths = trophiesFilesPaths;
        this.companiesFilesPaths = companiesFilesPaths;
    }

    @Override
    public int getItemCount() {
      // The count comes from captions alone, so a shorter parallel array throws
      // ArrayIndexOutOfBoundsException when its item is bound.
      return captions.length;
    }

    /**
     * May stay null; card and grid taps are then ignored.
     */
    public void setListener(Listener listener) {
      this.listener = listener;
    }

    @Override
    public FishingsRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Inflated with attachToRoot false because RecyclerView attaches the card itself.
      CardView cv = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_fishing, parent, false);
      return new FishingsRecyclerViewAdapter.ViewHolder(cv);
    }

    @Override
    public void onBindViewHolder(FishingsRecyclerViewAdapter.ViewHolder holder, final int position) {
      CardView cardView = holder.cardView;
      TextView name = (TextView) cardView.findViewById(R.id.textView317);
      name.setText(captions[position]);
        TextView text9 = cardView.findViewById(R.id.textView319);
        // Example: 5 pictures gives "+ 2" followed by the photo word; 3 or fewer hides the label
        // entirely.
        if (numbersOfPictures[position] < 4){
            text9.setText("");
            text9.setVisibility(View.GONE);
        } else{
            text9.setVisibility(View.VISIBLE);
            text9.setText("+ " + (numbersOfPictures[position] - 3) + " " + context.getString(R.string.photo_all_lowercase));
        }

        TextView text1 = cardView.findViewById(R.id.textView327);
        String adressPlaces = placesFilesPaths[position];
        // The file's lines are read and joined into one string for display.
        if (IOfunctions.FileExists(adressPlaces)) {
            String[] place = IOfunctions.TryReadMassivFromFileHundredTimesStringM(adressPlaces);
            text1.setText(MassivesFunctions.ConvertStringMassivToString(place));
        } else{
            text1.setText(context.getString(R.string.places_not_listed));
        }

        TextView text2 = cardView.findViewById(R.id.textView328);
        String adressUlovs = ulovsFilesPaths[position];
        if (IOfunctions.FileExists(adressUlovs)) {
            String[] ulov = IOfunctions.TryReadMassivFromFileHundredTimesStringM(adressUlovs);
            text2.setText(MassivesFunctions.ConvertStringMassivToString(ulov));
        } else{
            text2.setText(context.getString(R.string.catch_not_listed));
        }

        TextView text33 = (TextView) cardView.findViewById(R.id.textView110);
        TextView text3 = (TextView) cardView.findViewById(R.id.textView111);
        String adressCompanies = companiesFilesPaths[position];
        // The company label and its value are shown or hidden together, so no empty heading is
        // left.
        if (IOfunctions.FileExists(adressCompanies)) {
            text33.setVisibility(View.VISIBLE);
            text3.setVisibility(View.VISIBLE);
            String[] comps = IOfunctions.TryReadMassivFromFileHundredTimesStringM(adressCompanies);
            text3.setText(MassivesFunctions.ConvertStringMassivToString(comps));
        } else {
            text33.setVisibility(View.GONE);
            text3.setVisibility(View.GONE);
        }

        TextView text44 = (TextView) cardView.findViewById(R.id.textView454);
        TextView text4 = (TextView) cardView.findViewById(R.id.textView455);
        String adress4 = trophiesFilesPaths[position];
        if (IOfunctions.FileExists(adress4)) {
            // Each line names a trophy folder relative to the database's trophies directory.
            String[] pathsToTrophies = IOfunctions.ReadMassivFromFile(adress4);
            DatabaseMaster databaseMaster = new DatabaseMaster(context);
            String textOfTrophies = "";
            for (String directory: pathsToTrophies){
                String pathToTrophy = IOfunctions.PathCombine(databaseMaster.getTrophiesDirectory(), directory);
                String textOfTrophy = "";
                if (IOfunctions.FolderExists(pathToTrophy)) {
                    // Fish.txt is required; length and weight are only read when it exists.
                    // Example: Pike, 60 and 2500 give "Pike 60 см, 2500 г", and weight alone gives
                    // "Pike 2500 г".
                    String fileFish = IOfunctions.PathCombine(pathToTrophy, "Fish.txt");
                    if (IOfunctions.FileExists(fileFish)) {
                        String fishName = IOfunctions.ReadStringFromFile(fileFish);
                        textOfTrophy += fishName;
                        boolean containsLength = false;
                        String fileLength = IOfunctions.PathCombine(pathToTrophy, "Length.txt");
                        if (IOfunctions.FileExists(fileLength)) {
                            String fishLength = IOfunctions.ReadStringFromFile(fileLength);
                            textOfTrophy += " " + fishLength + " см";
                            containsLength = true;
                        }
                        String fileWeight = IOfunctions.PathCombine(pathToTrophy, "Weight.txt");
                        if (IOfunctions.FileExists(fileWeight)) {
                            // The comma separates weight from length, so it is added only when a
                            // length was written.
                            if (containsLength) textOfTrophy += ",";
                            String fishWeight = IOfunctions.ReadStringFromFile(fileWeight);
                            textOfTrophy += " " + fishWeight + " г";
                        }
                    }
                }

            //первый трофей добавляем без переноса строки, последующие - с новой строки
            if (textOfTrophy.length() > 0) {
                   if (textOfTrophies.length() == 0){
                       textOfTrophies = textOfTrophy;
                   } else{
                       textOfTrophies += "\n" + textOfTrophy;
                   }
            }
            }
            // Even when the trophies file exists, the section is hidden if no folder yielded any
            // text.
            if (textOfTrophies.length() > 0){
                text44.setVisibility(View.VISIBLE);
                text4.setVisibility(View.VISIBLE);
                text4.setText(textOfTrophies);
            } else{
                text44.setVisibility(View.GONE);
                text4.setVisibility(View.GONE);
            }
        } else{
            text44.setVisibility(View.GONE);
            text4.setVisibility(View.GONE);
        }

        // thumbnails are stored next to the picture with the "R350_" prefix
        String[] adressPict = {"", "", ""};
        // A cell gets a path only when both the picture and its thumbnail exist; the thumbnail
        // path is the picture's parent directory joined with "R350_" plus the picture's file name.
        // Otherwise the entry stays "" and the cell shows the placeholder.
        String pictureAdress1 = picturesPaths1[position];
        if (IOfunctions.FileExists(pictureAdress1)){
            File file = new File(pictureAdress1);
            String onlyFile = file.getName();
            String adressP = IOfunctions.PathCombine(IOfunctions.GetParentDirectoryPath(pictureAdress1), "R350_" + onlyFile);
            if (IOfunctions.FileExists(adressP))
                adressPict[0] = adressP;
        }

        String pictureAdress2 = picturesPaths2[position];
        if (IOfunctions.FileExists(pictureAdress2)){
            File file = new File(pictureAdress2);
            String onlyFile = file.getName();
            String adressP = IOfunctions.PathCombine(IOfunctions.GetParentDirectoryPath(pictureAdress2), "R350_" + onlyFile);
            if (IOfunctions.FileExists(adressP))
                adressPict[1] = adressP;
        }

        String pictureAdress3 = picturesPaths3[position];
        if (IOfunctions.FileExists(pictureAdress3)){
            File file = new File(pictureAdress3);
            String onlyFile = file.getName();
            String adressP = IOfunctions.PathCombine(IOfunctions.GetParentDirectoryPath(pictureAdress3), "R350_" + onlyFile);
            if (IOfunctions.FileExists(adressP))
                adressPict[2] = adressP;
        }
      GridView gridView = (GridView) cardView.findViewById(R.id.cardGrid);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int widthInPixels = dm.widthPixels;
        // Example: a 1080 px wide screen gives 1080 / 3 - 40 = 320 px per cell.
        pictureWidth = (widthInPixels / 3) - 40;
        // Only the first thumbnail decides whether the grid is visible at all; when it is visible,
        // later cells without thumbnails show the placeholder.
        if (!adressPict[0].equals(""))
            gridView.setVisibility(View.VISIBLE);
        else
            gridView.setVisibility(View.GONE);

        // A new adapter is attached on every bind, always with three entries, so a recycled card
        // shows no earlier item's images.
        gridView.setAdapter(new ImageAdapter(context, adressPict));
        gridView.setNumColumns(3);
        gridView.setColumnWidth(pictureWidth);
        gridView.setVerticalSpacing(5);
        gridView.setHorizontalSpacing(5);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int indexFromGrid, long l) {
                if (listener != null) {
                    int index;
                    // A cell without a thumbnail reports -1, the same value as a tap on the card
                    // itself.
                    if (adressPict[indexFromGrid].equals(""))
                        index = -1;
                    else
                        index = indexFromGrid;
                    // position is the final parameter captured at bind time, so it refers to the
                    // item this card was last bound to.
                    listener.onClick(position, index);
                }
            }
        });

      cardView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            // -1 tells the listener that no particular picture was chosen.
            listener.onClick(position, -1);
          }
        }
      });
    }

    /**
     * Inner rather than static so that getView can read the outer pictureWidth.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context context;
        private String[] thumbPaths;

        // Constructor
        public ImageAdapter(Context c, String[] thumb)
        {
            context = c;
            thumbPaths = thumb;
        }

        public int getCount() {
            // onBindViewHolder always passes three entries, so the grid always has three cells.
            return thumbPaths.length;
        }

        /**
         * Items are never looked up through the adapter; the click handler uses the grid index
         * directly.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        // Create a new ImageView for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // Only new views get the square pictureWidth size; a recycled view keeps the size it
            // was created with.
            if (convertView == null) {
                // if it's not recycled, initialize some attributes
                imageView = new ImageView(context);
                imageView.setLayoutParams(new AbsListView.LayoutParams(pictureWidth, pictureWidth));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setPadding(5, 5, 5, 5);
            } else {
                imageView = (ImageView) convertView;
            }

            // Ion loads the file in the background and shows the placeholder meanwhile; an empty
            // path sets the placeholder directly, which also replaces any image left on a recycled
            // view.
            if (!thumbPaths[position].equals("")) {
                Ion.with(imageView).placeholder(R.mipmap.white_square).load(thumbPaths[position]);
            }
            else {
                imageView.setImageResource(R.mipmap.white_square);
            }
            return imageView;
        }


    }

  /**
   * positionPicture is 0 to 2 for a thumbnail cell, or -1 for the card or an empty cell.
   */
  interface Listener {
    void onClick(int position, int positionPicture);
  }
}
