/*
 * Supplies a two-tab view pager with general news and user-directed news, titling the tabs from
 * string resources through the stored Context. getItem and getPageTitle both reduce the position
 * modulo 2.
 */
package uz.asdgroup.uzdigitaltv.fragmentPagerAdapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import uz.asdgroup.uzdigitaltv.R;
import uz.asdgroup.uzdigitaltv.fragment.NewsFragment;
import uz.asdgroup.uzdigitaltv.fragment.UserNewsFragment;

public class NewsFragmentPagerAdapter extends FragmentStatePagerAdapter {
    Context context;

    public NewsFragmentPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        int count = this.getCount();
        // Remainder 0 gives NewsFragment, and every other value gives UserNewsFragment, including
        // the negative remainder of a negative position.
        switch (position % count) {
            case 0:
                return NewsFragment.newInstance();
            default:
                return UserNewsFragment.newInstance();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        int count = this.getCount();
        // Unlike getItem, a negative position here falls to default and gets an empty title.
        switch (position % count) {
            case 0:
                return context.getString(R.string.news);
            case 1:
                return context.getString(R.string.drawer_item_notification);
            default:
                return "";
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
