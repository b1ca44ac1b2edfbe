/*
 * Shows the activity_test layout and stores the context and one text view and one edit text in
 * fields; findViews runs after setContentView because the lookups need the layout in place, and
 * test has an empty body.
 */
package maksim.kolosov.fishersnotepad;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        findViews();

        mContext = this;
    }

    private void findViews() {
        textView460 = (TextView) findViewById(R.id.textView460);
        editText13 = (EditText) findViewById(R.id.editText13);
    }

    Context mContext;
    TextView textView460;
    EditText editText13;

    private void test () {
    }

}
