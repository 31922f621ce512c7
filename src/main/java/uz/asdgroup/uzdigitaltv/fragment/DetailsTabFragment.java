/*
 * A profile screen that caches the application, session and activity through init, then inflates
 * the shared tab layout without attaching a pager or tabs to it.
 */
package uz.asdgroup.uzdigitaltv.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uz.asdgroup.uzdigitaltv.R;

public class DetailsTabFragment extends BaseFragment
{
	public static DetailsTabFragment newInstance()
	{
		return new DetailsTabFragment();
	}

	@Override
	public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState )
	{
		// Here init is not wrapped in try/catch, so a failure in it propagates out of
		// onCreateView.
		super.init();
		return inflater.inflate( R.layout.fragment_tab, container, false );
	}

	@Override
	public void onViewCreated( View view, @Nullable Bundle savedInstanceState )
	{
		super.onViewCreated( view, savedInstanceState );
	}

	@Override
	public int getTitle()
	{
		return R.string.drawer_item_profile;
	}
}
