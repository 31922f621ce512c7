/*
 * Lists TV channels from the local database and downloads them from the server only when the
 * database holds none. getChannels binds whatever is stored now to a new adapter; when the store
 * is empty it also starts DownloadChannelTask. That task fetches the list on a background thread,
 * stores active channels, deletes inactive ones and records the fetch time. When the task finishes
 * it reloads through onRefresh, so the list fills in once the data has arrived.
 */
package uz.asdgroup.uzdigitaltv.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uz.asdgroup.uzdigitaltv.R;
import uz.asdgroup.uzdigitaltv.database.DBUtils;
import uz.asdgroup.uzdigitaltv.helpers.AppPreferences;
import uz.asdgroup.uzdigitaltv.helpers.CommonUtilities;
import uz.asdgroup.uzdigitaltv.helpers.JSONHelper;
import uz.asdgroup.uzdigitaltv.model.Channel;
import uz.asdgroup.uzdigitaltv.model.ChannelItem;
import uz.asdgroup.uzdigitaltv.model.Mobile;
import uz.asdgroup.uzdigitaltv.recyclerViewAdapters.ChannelsRecyclerViewAdapter;

public class ChannelsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener
{
	private RecyclerView mRecyclerView;
	private SwipeRefreshLayout swipeLayout;

	public static ChannelsFragment newInstance()
	{
		return new ChannelsFragment();
	}

	@Override
	public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState )
	{
		return inflater.inflate( R.layout.fragment_channels, container, false );
	}

	@Override
	public void onViewCreated( View view, @Nullable Bundle savedInstanceState )
	{
		super.onViewCreated( view, savedInstanceState );
		try
		{
			mRecyclerView = ( RecyclerView ) view.findViewById( R.id.recyclerView );
			RecyclerView.LayoutManager layoutManager = new LinearLayoutManager( getActivity() );
			mRecyclerView.setLayoutManager( layoutManager );

			mRecyclerView.setHasFixedSize( true );

			swipeLayout = ( SwipeRefreshLayout ) view.findViewById( R.id.swipe_container );
			swipeLayout.setOnRefreshListener( this );
			swipeLayout.setColorSchemeResources( R.color.blue, R.color.green, R.color.amber, R.color.red );

			TypedValue tv = new TypedValue();
			getActivity().getTheme().resolveAttribute( R.attr.actionBarSize, tv, true );

			swipeLayout.setProgressViewOffset( false, 0, getResources().getDimensionPixelSize( tv.resourceId ) );

			// The first load runs only after the swipe layout is set up, because getChannels
			// drives its refreshing indicator.
			getChannels();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			CommonUtilities.createLog( Thread.currentThread(), e );
		}
	}

	@Override
	public void onRefresh()
	{
		getChannels();
	}

	/**
	 * Shows whatever is stored right now. If nothing is stored, it starts a download whose
	 * completion calls this method again once it has stored channels.
	 */
	private List<ChannelItem> getChannels()
	{
		swipeLayout.setRefreshing( true );

		List<ChannelItem> channelItems = DBUtils.getChannelItems( getActivity() );

		// The download runs asynchronously, so this pass still binds the empty list, and the
		// task's completion reloads it.
		if ( channelItems.size() == 0 )
			new DownloadChannelTask().execute();

		ChannelsRecyclerViewAdapter adapter = new ChannelsRecyclerViewAdapter( channelItems, getActivity() );
		mRecyclerView.setAdapter( adapter );

		// The indicator is cleared at once, even while a download is still running.
		swipeLayout.setRefreshing( false );

		return channelItems;
	}


	/**
	 * The task is an inner class, so it can reach the fragment's context and its onRefresh.
	 */
	class DownloadChannelTask extends AsyncTask< Void, Void, Void >
	{
		@Override
		protected Void doInBackground( Void... params )
		{
			try
			{
				Mobile mobile = new Mobile();
				mobile.LastGetTime = "";

				String data = JSONHelper.POST( "GetChannels", mobile );

				JSONObject json = new JSONObject( data );

				// If the result key is missing or null, the database and the saved fetch time stay
				// untouched.
				if ( !json.isNull( "GetChannelsResult" ) )
				{
					JSONArray array = json.getJSONArray( "GetChannelsResult" );
					for ( int i = 0; i < array.length(); i++ )
					{
						JSONObject temp = array.getJSONObject( i );
						Channel item = new Channel();

						item.Id = temp.getString( "Id" );
						item.Name = temp.getString( "Name" );
						// org.json's getString returns the text "null" for a JSON null, and that
						// is stored as an empty string instead.
						item.Icon = temp.getString( "Icon" ).equals( "null" ) ? "" : temp.getString( "Icon" );
						item.XmlId = temp.getInt( "XmlId" );
						item.IsActive = temp.getBoolean( "IsActive" );
						item.OrderNumber = temp.getInt( "OrderNumber" );

						// Inactive channels are removed and active ones inserted, so a download
						// also prunes channels the server has switched off.
						if ( !item.IsActive )
							DBUtils.deleteChannel( getContext(), item.Id );
						else
							DBUtils.insertChannels( getContext(), item );
					}

					// The timestamp is saved only after the whole array has been processed. A
					// JSONException partway through skips it, but channels written before the
					// failure stay stored.
					AppPreferences.saveLastTimeChannels( Calendar.getInstance().getTimeInMillis() );
				}
			}
			catch ( JSONException e1 )
			{
				e1.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute( Void aVoid )
		{
			// Runs on the UI thread and reloads the list from the DB. With nothing stored, another
			// load would only start the same download again.
			if ( DBUtils.getChannelItems( getActivity() ).size() > 0 )
				onRefresh();
		}
	}
}
