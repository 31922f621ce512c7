/*
 * Hosts ChannelsTabFragment inside the content frame of the main layout, under a toolbar that
 * shows the fragment title and has no up button. replaceFragmentPage swaps the fragment in and
 * updates the toolbar, and pressing back closes the whole activity.
 */
package uz.asdgroup.uzdigitaltv;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import uz.asdgroup.uzdigitaltv.fragment.BaseFragment;
import uz.asdgroup.uzdigitaltv.fragment.ChannelsTabFragment;

public class ChannelOfflineActivity extends AppCompatActivity {

    BaseFragment fragment;
    FragmentManager fragmentManager;
    Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if(ab != null)
        {
            ab.setDisplayHomeAsUpEnabled(false);
        }


        replaceFragmentPage(ChannelsTabFragment.newInstance());

	}

    @Override
    public void onBackPressed() {
        // super pops any back stack entry first, and finish then closes the activity even when
        // super only popped an entry.
        super.onBackPressed();
        finish();
    }
    /**
     * Replaces content_frame, adds the swap to the back stack under the fragment's title and
     * copies that title to the toolbar. From Lollipop on it also sets the app bar elevation to
     * zero.
     */
    void replaceFragmentPage(BaseFragment mFragment){
        fragment = mFragment;
        fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.content_frame,fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(String.valueOf(mFragment.getTitle())).commit();
        toolbar.setTitle(mFragment.getTitle());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            findViewById(R.id.appBarLayout).setElevation(0);
        }
    }

}
