/*
 * Reads the serialized box from the launching intent, titles the toolbar with its USN and gives
 * the same box to a pager adapter whose pages the tab strip mirrors; Up only finishes the screen.
 */
package uz.asdgroup.uzdigitaltv;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import uz.asdgroup.uzdigitaltv.fragmentPagerAdapters.DetailsFragmentPagerAdapter;
import uz.asdgroup.uzdigitaltv.model.SetTopBox;

/**
 * Payments and charges of the set-top box passed in the "stb" extra, one tab each.
 */
public class DetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        // The cast expects the launching intent to carry a SetTopBox under "stb"; this one
        // reference feeds both the title and the adapter.
        SetTopBox setTopBox = (SetTopBox) getIntent().getSerializableExtra("stb");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(setTopBox.getUSN());
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new DetailsFragmentPagerAdapter(getSupportFragmentManager(), this, setTopBox));

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // GRAVITY_FILL spreads the tabs over the full width, and setupWithViewPager builds one tab
        // per adapter page and keeps tab and page selection in step both ways.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only Up finishes the screen, but true is returned for every item, so no item goes on to
        // the default handling.
        if (item.getItemId() == android.R.id.home)
            finish();
        return true;
    }
}
