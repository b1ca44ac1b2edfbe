/*
 * Shows the tracks as a list of cards, one per entry in tracksIds, each labelled with the name at
 * the same index. The card at indexOfSelectedTrack is green, and the card at indexOfWritingTrack
 * shows an extra image. Both indices are fixed at construction. Clicking a card passes its
 * position to the listener, if one has been set.
 */
package maksim.kolosov.fishersnotepad;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

class TracksRecyclerViewAdapter extends RecyclerView.Adapter<TracksRecyclerViewAdapter.ViewHolder> {
    private String[] tracksIds;
    private String[] tracksNames;
    private int indexOfSelectedTrack;
    private int indexOfWritingTrack;
    private Listener listener;
    Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;

        public ViewHolder(CardView v) {
            super(v);
            cardView = v;
        }
    }

    public TracksRecyclerViewAdapter(Context context, String[] tracksIds, String[] tracksNames, int indexOfSelectedTrack, int indexOfWritingTrack) {
        this.context = context;
        this.tracksIds = tracksIds;
        this.tracksNames = tracksNames;
        this.indexOfSelectedTrack = indexOfSelectedTrack;
        this.indexOfWritingTrack = indexOfWritingTrack;
    }

    @Override
    public int getItemCount() {
        // The count comes from tracksIds only, so tracksNames needs at least as many entries or
        // binding fails with an index error.
        return tracksIds.length;
    }

    public void setListener(Listener listener) { this.listener = listener; }

    @Override
    public TracksRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast needs cardview_track to have a CardView as its root. Passing false leaves
        // attaching the view to RecyclerView.
        CardView cv = (CardView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_track, parent, false);
        return new ViewHolder(cv);
    }

    @Override
    public void onBindViewHolder(TracksRecyclerViewAdapter.ViewHolder holder, final int position) {
        CardView cardView = holder.cardView;

        TextView textView = cardView.findViewById(R.id.textView376);
        textView.setText(tracksNames[position]);

        if (position == indexOfSelectedTrack) {
            // getColor(int, Theme) only exists from API 23, so older devices use the one-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cardView.setCardBackgroundColor(context.getResources().getColor(R.color.colorGreen, null));
            } else {
                cardView.setCardBackgroundColor(context.getResources().getColor(R.color.colorGreen));
            }
        } else
            cardView.setCardBackgroundColor(Color.WHITE);

        ImageView imageView = cardView.findViewById(R.id.imageView101);
        // An index outside 0..count-1 hides the image on every card.
        if (position == indexOfWritingTrack)
            imageView.setVisibility(View.VISIBLE);
        else
            imageView.setVisibility(View.GONE);

        // The listener field is read when the card is clicked, so setting the listener after
        // binding still works.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onClick(position);
            }
        });
    }

    interface Listener {
        void onClick(int position);
    }
}
