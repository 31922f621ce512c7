/*
 * Hosts the movie-house tabs. onViewCreated puts a MovieHouseFragmentPagerAdapter, built on the
 * child fragment manager, into the view pager and binds the tab layout to that pager, so the tabs
 * follow the adapter's pages. The fragment registers itself as a page-change listener, but its
 * callbacks take no action.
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
import uz.asdgroup.uzdigitaltv.fragmentPagerAdapters.MovieHouseFragmentPagerAdapter;

public class MovieChannelsTabFragment extends BaseFragment implements  ViewPager.OnPageChangeListener {

    ViewPager viewPager;
    MovieHouseFragmentPagerAdapter adapter;

    public static MovieChannelsTabFragment newInstance() {
        return new MovieChannelsTabFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        try {
            // A failure in init is only printed, so the layout is still inflated.
            super.init();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return inflater.inflate(R.layout.fragment_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(this);
        // With the child fragment manager, the page fragments are nested in this fragment and
        // follow its lifecycle.
        adapter = new MovieHouseFragmentPagerAdapter(getChildFragmentManager(), getActivity());
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        // With GRAVITY_FILL, the tabs share the full width of the layout.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // This call follows setAdapter, so the tabs are filled from the adapter's pages at once
        // and then kept in step with the pager.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public int getTitle() {
        return R.string.drawer_item_movie_house;
    }
}
