/*
 * Hosts the news pages in a ViewPager with a TabLayout of tabs above it. onCreateView runs
 * BaseFragment's init and then inflates fragment_tab; onViewCreated gives the pager its adapter
 * before binding the tabs to it, since the tabs are built from that adapter.
 */
package uz.asdgroup.uzdigitaltv.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uz.asdgroup.uzdigitaltv.R;
import uz.asdgroup.uzdigitaltv.fragmentPagerAdapters.NewsFragmentPagerAdapter;

/**
 * Tab host whose pages, news and the user's notifications, come from NewsFragmentPagerAdapter.
 */
public class NewsTabFragment extends BaseFragment {

    public static NewsTabFragment newInstance() {
        return new NewsTabFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A failure in init is only logged, and the layout is still inflated and shown.
        try {
            super.init();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return inflater.inflate(R.layout.fragment_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // The child fragment manager makes the pages children of this fragment, so they are kept
        // and destroyed together with it.
        viewPager.setAdapter(new NewsFragmentPagerAdapter(getChildFragmentManager(), getActivity()));

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // setupWithViewPager creates one tab per adapter page from its titles and keeps the
        // selected tab and the shown page in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public int getTitle() {
        // Returns a string resource id, not text, for BaseFragment's title.
        return R.string.news;
    }
}
