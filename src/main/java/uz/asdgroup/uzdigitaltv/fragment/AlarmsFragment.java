/*
 * Shows the user's reminders in a sticky-header list that merges alarms held in the session with
 * alarms generated from the local database. Each alarm is joined with its TV guide entry and that
 * entry's channel to build the row and group data. Tapping a row toggles the reminder for the
 * tagged guide entry, stores the new reminder id and rebuilds the list. A swipe gesture rebuilds
 * it the same way. init must run in onCreateView before refresh so that the session is available.
 */
package uz.asdgroup.uzdigitaltv.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

import uz.asdgroup.uzdigitaltv.R;
import uz.asdgroup.uzdigitaltv.database.DBUtils;
import uz.asdgroup.uzdigitaltv.helpers.CommonUtilities;
import uz.asdgroup.uzdigitaltv.helpers.ReminderHelper;
import uz.asdgroup.uzdigitaltv.model.Alarm;
import uz.asdgroup.uzdigitaltv.model.AlarmWithData;
import uz.asdgroup.uzdigitaltv.model.Channel;
import uz.asdgroup.uzdigitaltv.model.TvGuide;
import uz.asdgroup.uzdigitaltv.recyclerViewAdapters.AlarmsRecyclerViewAdapter;
import uz.asdgroup.uzdigitaltv.ui.RecyclerItemClickListener;

public class AlarmsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
{
	private RecyclerView mRecyclerView;
	private SwipeRefreshLayout swipeLayout;

	public static AlarmsFragment newInstance()
	{
		return new AlarmsFragment();
	}

	public void refresh()
	{
		swipeLayout.setRefreshing( true );

		// Without a session, because init failed or has not run, only the alarms from the database
		// are listed.
		List<Alarm> sessionAlarms = getSession() != null ? getSession().getAlarms() : new ArrayList<Alarm>();

		List<Alarm> alarms = new ArrayList<>();
		alarms.addAll( sessionAlarms );
		alarms.addAll( DBUtils.generateAlarmFromDB( getActivity() ) );


		List<AlarmWithData> alarmWithDataList = new ArrayList<>();

		for ( Alarm alarm : alarms )
		{
			AlarmWithData alarmWithData = new AlarmWithData();

			// An alarm counts as popular only when its id is non-null.
			alarmWithData.setPopular( alarm.getId() != null );
			alarmWithData.setTvGuide( DBUtils.getTvGuideById( getActivity(), alarm.getTvGuideId() ) );

			// The channel is looked up even for popular alarms, although their rows then use the
			// shared popular title and no icon instead.
			Channel channel = DBUtils.getChannelById( getActivity(), alarmWithData.getTvGuide().ChannelId );

			// All popular rows share order number -999 and the popular title, so they form one
			// group apart from the groups keyed by each channel's own order number.
			alarmWithData.setOrderNumber( alarmWithData.isPopular() ? -999 : channel.OrderNumber );
			alarmWithData.setChannelName( alarmWithData.isPopular() ? getString( R.string.popular ) : channel.Name );
			alarmWithData.setIcon( alarmWithData.isPopular() ? null : channel.Icon );

			alarmWithDataList.add( alarmWithData );
		}

		AlarmsRecyclerViewAdapter adapter = new AlarmsRecyclerViewAdapter( getActivity() );
		// With no alarms, the new adapter gets no list at all rather than an empty one.
		if ( alarmWithDataList.size() > 0 )
			adapter.setAlarmWithDatas( alarmWithDataList );

		// Each refresh replaces the plain linear layout manager set in onViewCreated with a
		// sticky-header one.
		mRecyclerView.setLayoutManager( new StickyHeaderLayoutManager() );
		mRecyclerView.setAdapter( adapter );

		swipeLayout.setRefreshing( false );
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

		return inflater.inflate( R.layout.fragment_alarms, container, false );
	}

	@Override
	public void onViewCreated( View view, @Nullable Bundle savedInstanceState )
	{
		super.onViewCreated( view, savedInstanceState );

		try
		{
			final View shadow = view.findViewById( R.id.shadow );
			if ( shadow != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
				shadow.setVisibility( View.GONE );

			mRecyclerView = ( RecyclerView ) view.findViewById( R.id.recyclerView );
			RecyclerView.LayoutManager layoutManager = new LinearLayoutManager( getActivity() );
			mRecyclerView.setLayoutManager( layoutManager );
			mRecyclerView.setHasFixedSize( true );
			mRecyclerView.addOnItemTouchListener( new RecyclerItemClickListener( getActivity(), new RecyclerItemClickListener.OnItemClickListener()
			{
				@Override
				public void onItemClick( View view, int position )
				{
					swipeLayout.setRefreshing( true );
					if ( view != null )
					{
						// Row views carry their TvGuide as the tag; a view without a tag ignores
						// the tap.
						TvGuide tag = ( TvGuide ) view.getTag();
						if ( tag != null )
						{
							tag.IsRemind = !tag.IsRemind;
							// Turning the reminder on stores the id returned by addReminder.
							// Turning it off deletes that event and resets the id to 0. The
							// database row is then updated with whichever id results.
							if ( tag.IsRemind )
								tag.ReminderId = ReminderHelper.addReminder( getActivity(), tag.DateStart, tag.DateStop, tag.Channel, tag.Title );
							else
							{
								ReminderHelper.deleteEvent( getActivity(), tag.ReminderId );
								tag.ReminderId = 0L;
							}

							DBUtils.updateAlarm( getActivity(), tag.Id, tag.ReminderId );

							refresh();
						}
					}
					swipeLayout.setRefreshing( false );
				}
			} ) );

			// swipeLayout is assigned after the click listener is registered; the listener only
			// uses it when a tap arrives, by which time this line has run.
			swipeLayout = ( SwipeRefreshLayout ) view.findViewById( R.id.swipe_container );
			swipeLayout.setOnRefreshListener( this );
			swipeLayout.setColorSchemeResources( R.color.blue, R.color.green, R.color.amber, R.color.red );

			TypedValue tv = new TypedValue();
			// The action bar height is resolved from the theme and used as the spinner's end
			// offset, so the refresh indicator stops below the bar.
			getActivity().getTheme().resolveAttribute( R.attr.actionBarSize, tv, true );

			swipeLayout.setProgressViewOffset( false, 0, getResources().getDimensionPixelSize( tv.resourceId ) );

			refresh();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			// Besides printing, the failure is passed to the app's own log helper together with
			// the current thread.
			CommonUtilities.createLog( Thread.currentThread(), e );
		}
	}

	@Override
	public void onRefresh()
	{
		refresh();
	}

	@Override
	public int getTitle()
	{
		return R.string.tab_page_alarms;
	}
}
