/*
 * Supplies a two-tab view pager for the movie section, with movie channels first and the user's
 * subscriptions second, titled from string resources through the stored Context. getItem and
 * getPageTitle share the same modulo-2 mapping, so each index pairs a page with its title.
 */
package uz.asdgroup.uzdigitaltv.fragmentPagerAdapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import uz.asdgroup.uzdigitaltv.R;
import uz.asdgroup.uzdigitaltv.fragment.MovieChannelsFragment;
import uz.asdgroup.uzdigitaltv.fragment.MySubscriptionsFragment;

public class MovieHouseFragmentPagerAdapter extends FragmentStatePagerAdapter {
    Context context;

    public MovieHouseFragmentPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        int count = this.getCount();
        // Remainder 0 is movie channels and 1 is subscriptions, so position 5 gives 5 % 2 = 1.
        // Default catches only negative positions and repeats the first page.
        switch (position % count) {
            case 0:
                return MovieChannelsFragment.newInstance();
            case 1:
                return MySubscriptionsFragment.newInstance();
            default:
                return MovieChannelsFragment.newInstance();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        int count = this.getCount();
        switch (position % count) {
            case 0:
                return context.getString(R.string.drawer_item_movie_house);
            case 1:
                return context.getString(R.string.drawer_item_my_subscriptions);
            default:
                return context.getString(R.string.drawer_item_movie_house);
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
