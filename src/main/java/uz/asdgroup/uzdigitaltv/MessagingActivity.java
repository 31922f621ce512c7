/*
 * Prepares a messaging screen on top of BaseActivity: the layout comes from getLayoutResource,
 * onCreate wires the message list, input field and send button, and the toolbar's up item closes
 * the activity.
 */
package uz.asdgroup.uzdigitaltv;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Displays a list of messages with a field to send a new one
 */
public class MessagingActivity extends BaseActivity implements View.OnClickListener {
    RecyclerView recyclerView;
    ImageView btnSend;
    EditText etMessage;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDisplayHomeAsUpEnabled(true);

        btnSend = (ImageView) findViewById(R.id.sendButton);
        etMessage = (EditText) findViewById(R.id.etMessage);
        recyclerView = (RecyclerView) findViewById(R.id.listMessages);

        // LinearLayoutManager with default settings stacks the message rows vertically, one row
        // per line.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_messaging;
    }

    @Override
    public void onClick(final View v) {

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the home (up) item finishes the activity; every other item is still reported as
        // handled by returning true.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return true;
    }
}
