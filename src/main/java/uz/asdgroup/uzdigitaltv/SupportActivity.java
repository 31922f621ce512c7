/*
 * Builds an expandable list from the questions DBUtils returns, wraps it through
 * RecyclerViewExpandableItemManager and listens to the adapter for a sent call-back request, which
 * ends the screen with RESULT_OK. Up finishes it with no result set.
 */
package uz.asdgroup.uzdigitaltv;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import uz.asdgroup.uzdigitaltv.database.DBUtils;
import uz.asdgroup.uzdigitaltv.recyclerViewAdapters.SupportRecyclerViewAdapter;

/**
 * Support: the questions stored from GetInfo as an expandable list, and the call-back form. A
 * sent request closes the screen.
 */
public class SupportActivity extends BaseActivity implements SupportRecyclerViewAdapter.OnRequestSentListener {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_support;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.drawer_item_support);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The manager is created from the saved state, so it can restore which groups were
        // expanded after the activity is recreated.
        RecyclerViewExpandableItemManager expandableItemManager = new RecyclerViewExpandableItemManager(savedInstanceState);
        SupportRecyclerViewAdapter adapter = new SupportRecyclerViewAdapter(this, DBUtils.getQuestions(this), expandableItemManager);
        adapter.setOnRequestSentListener(this);
        recyclerView.setAdapter(expandableItemManager.createWrappedAdapter(adapter));
        expandableItemManager.attachRecyclerView(recyclerView);
        // The form's group does not toggle on a tap, so it is opened here.
        expandableItemManager.expandGroup(adapter.getGroupCount() - 1);
    }

    @Override
    public void onRequestSent() {
        // Set before finish so that the caller receives RESULT_OK; Up and Back leave
        // RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return true;
    }
}
