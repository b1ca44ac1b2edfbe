package maksim.kolosov.fishersnotepad;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The update history ("what's new"), read from res/raw/update_history.txt: version headers set
 * apart from the updates, each update with its optional annotation. MainActivity records the
 * viewed version; this screen only shows the list.
 */
public class UpdateHistoryVer2Activity extends AppCompatActivity {

    private class UpdateHistoryItemHolder extends RecyclerView.ViewHolder {
        private final TextView mVersionTextView;
        private final TextView mUpdateTextView;
        private final TextView mAnnotationTextView;

        private UpdateHistoryItemHolder(View itemView) {
            super(itemView);
            mVersionTextView = (TextView) itemView.findViewById(R.id.updateHistoryVersionTextView);
            mUpdateTextView = (TextView) itemView.findViewById(R.id.updateHistoryUpdateTextView);
            mAnnotationTextView = (TextView) itemView.findViewById(R.id.updateHistoryAnnotationTextView);
        }

        private void bindUpdateHistoryItem(UpdateHistoryItem updateHistoryItem) {
            // An item holds either a version or an update, never both
            if (updateHistoryItem.getVersion() != null) {
                mVersionTextView.setText(updateHistoryItem.getVersion());
                mVersionTextView.setVisibility(View.VISIBLE);
                mUpdateTextView.setVisibility(View.GONE);
                mAnnotationTextView.setVisibility(View.GONE);
            } else {
                mVersionTextView.setVisibility(View.GONE);
                mUpdateTextView.setText(updateHistoryItem.getUpdate());
                mUpdateTextView.setVisibility(View.VISIBLE);
                if (updateHistoryItem.getAnnotation() != null) {
                    mAnnotationTextView.setText(updateHistoryItem.getAnnotation());
                    mAnnotationTextView.setVisibility(View.VISIBLE);
                } else {
                    mAnnotationTextView.setVisibility(View.GONE);
                }
            }
        }
    }

    private class UpdateHistoryItemAdapter extends RecyclerView.Adapter<UpdateHistoryItemHolder> {

        @Override
        public UpdateHistoryItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.update_history_list_item, viewGroup, false);
            return new UpdateHistoryItemHolder(view);
        }

        @Override
        public void onBindViewHolder(UpdateHistoryItemHolder updateHistoryItemHolder, int i) {
            updateHistoryItemHolder.bindUpdateHistoryItem(mUpdateHistoryItems.get(i));
        }

        @Override
        public int getItemCount() {
            return mUpdateHistoryItems.size();
        }
    }

    Context mContext;
    RecyclerView mUpdateHistoryRecyclerView;
    List<UpdateHistoryItem> mUpdateHistoryItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_history_ver2);
        mContext = this;
        setTitle(getString(R.string.what_s_new));

        mUpdateHistoryItems = UpdateHistoryItem.getUpdateHistoryItemsList(readUpdateHistory());

        mUpdateHistoryRecyclerView = (RecyclerView) findViewById(R.id.updateHistoryRecyclerView);
        mUpdateHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mUpdateHistoryRecyclerView.setAdapter(new UpdateHistoryItemAdapter());

        ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    // The lines of the history text that ships with the app
    private String[] readUpdateHistory() {
        List<String> lines = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    getResources().openRawResource(R.raw.update_history), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            reader.close();
        } catch (IOException ignored) {

        }
        return lines.toArray(new String[0]);
    }
}
