/*
 * Supplies a two-tab view pager for one set-top box, with payments first and charges second. The
 * SetTopBox passed to the constructor is kept and handed to each fragment that getItem creates.
 * Page titles come from string resources through the stored Context.
 */
package uz.asdgroup.uzdigitaltv.fragmentPagerAdapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import uz.asdgroup.uzdigitaltv.R;
import uz.asdgroup.uzdigitaltv.fragment.MyChargesFragment;
import uz.asdgroup.uzdigitaltv.fragment.PaymentsFragment;
import uz.asdgroup.uzdigitaltv.model.SetTopBox;

public class DetailsFragmentPagerAdapter extends FragmentStatePagerAdapter {
    Context context;
    SetTopBox setTopBox;

    public DetailsFragmentPagerAdapter(FragmentManager fragmentManager, Context context,
                                       SetTopBox setTopBox) {
        super(fragmentManager);
        this.context = context;
        this.setTopBox = setTopBox;
    }

    @Override
    public Fragment getItem(int position) {
        int count = this.getCount();
        // Each call builds a new fragment and gives it the adapter's SetTopBox. After reduction
        // modulo 2, remainder 0 gives payments and anything else gives charges, so position 3 (3 %
        // 2 = 1) shows charges.
        switch (position % count) {
            case 0:
                PaymentsFragment fragment = PaymentsFragment.newInstance();
                fragment.setSetTopBox(setTopBox);
                return fragment;
            default:
                MyChargesFragment myChargesFragment = MyChargesFragment.newInstance();
                myChargesFragment.setSetTopBox(setTopBox);
                return myChargesFragment;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        int count = this.getCount();
        // Only a negative position reaches default, which yields an empty title even though
        // getItem still returns the charges page for it.
        switch (position % count) {
            case 0:
                return context.getString(R.string.drawer_item_payments);
            case 1:
                return context.getString(R.string.drawer_item_charges);
            default:
                return "";
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
