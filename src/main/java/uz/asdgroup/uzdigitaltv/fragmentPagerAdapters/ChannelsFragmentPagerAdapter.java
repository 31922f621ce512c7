/*
 * Supplies a view pager with three tabs: a channels list, the user's own channels and alarms. Each
 * page is built fresh by getItem and titled from string resources through the stored Context.
 * getItem and getPageTitle both reduce the position modulo getCount, so the same index always
 * pairs a page with its title.
 */
package uz.asdgroup.uzdigitaltv.fragmentPagerAdapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import uz.asdgroup.uzdigitaltv.R;
import uz.asdgroup.uzdigitaltv.fragment.AlarmsFragment;
import uz.asdgroup.uzdigitaltv.fragment.ChannelsFragment;
import uz.asdgroup.uzdigitaltv.fragment.MyChannelsFragment;

public class ChannelsFragmentPagerAdapter extends FragmentStatePagerAdapter {
    Context context;

    public ChannelsFragmentPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        int count = this.getCount();
        // Positions wrap every three, so position 4 gives 4 % 3 = 1, the my-channels page. A
        // negative position leaves a negative remainder and falls to default, the channels page.
        switch (position % count) {
            case 0:
                return ChannelsFragment.newInstance();
            case 1:
                return MyChannelsFragment.newInstance();
            case 2:
                return AlarmsFragment.newInstance();
            default:
                return ChannelsFragment.newInstance();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        int count = this.getCount();
        switch (position % count) {
            case 0:
                return context.getString(R.string.drawer_item_channels);
            case 1:
                return context.getString(R.string.drawer_item_my_channels);
            case 2:
                return context.getString(R.string.tab_page_alarms);
            default:
                return context.getString(R.string.drawer_item_channels);
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
