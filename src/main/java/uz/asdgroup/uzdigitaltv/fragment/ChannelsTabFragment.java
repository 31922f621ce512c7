/*
 * Hosts the channel pages in a ViewPager linked to a TabLayout whose tabs fill its width, with
 * pages supplied by ChannelsFragmentPagerAdapter. Whenever any page is selected, the page at
 * position 1 is fetched from the adapter, cast to MyChannelsFragment and told to refresh.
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
import uz.asdgroup.uzdigitaltv.fragmentPagerAdapters.ChannelsFragmentPagerAdapter;

public class ChannelsTabFragment extends BaseFragment implements ViewPager.OnPageChangeListener
{
	ChannelsFragmentPagerAdapter adapter;
	ViewPager viewPager;

	public static ChannelsTabFragment newInstance()
	{
		return new ChannelsTabFragment();
	}

	@Override
	public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState )
	{
		try
		{
			super.init();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		return inflater.inflate( R.layout.fragment_tab, container, false );
	}

	@Override
	public void onViewCreated( View view, @Nullable Bundle savedInstanceState )
	{
		super.onViewCreated( view, savedInstanceState );

		viewPager = ( ViewPager ) view.findViewById( R.id.view_pager );
		viewPager.addOnPageChangeListener( this );

		// The child fragment manager keeps the page fragments nested inside this fragment instead
		// of the activity.
		adapter = new ChannelsFragmentPagerAdapter( getChildFragmentManager(), getActivity() );
		viewPager.setAdapter( adapter );

		TabLayout tabLayout = ( TabLayout ) view.findViewById( R.id.tab_layout );
		tabLayout.setTabGravity( TabLayout.GRAVITY_FILL );
		tabLayout.setupWithViewPager( viewPager );
	}

	@Override
	public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels )
	{

	}

	@Override
	public void onPageSelected( int position )
	{
		// instantiateItem hands back the page fragment for position 1 whichever tab was picked.
		// The adapter must place a MyChannelsFragment there, or this cast throws
		// ClassCastException.
		MyChannelsFragment myChannelsFragment = ( MyChannelsFragment ) adapter.instantiateItem( viewPager, 1 );
		myChannelsFragment.refresh();
	}

	@Override
	public void onPageScrollStateChanged( int state )
	{

	}

	@Override
	public int getTitle()
	{
		return R.string.drawer_item_tv_guide;
	}
}
