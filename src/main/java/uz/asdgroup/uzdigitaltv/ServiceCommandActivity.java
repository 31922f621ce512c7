/*
 * Shows the service commands of the subscriber whose "usn" and "pin" come in the launching intent,
 * and lets the user cancel one of them. onCreate sets up the list and pull-to-refresh and loads
 * the list once, and onRefresh loads it again. The adapter calls onCancelClick, which sends a
 * cancel request; a successful cancel reloads the list. Each request posts a Mobile body to the
 * shared getData endpoint, with an action name that picks the server operation. The spinner runs
 * during each request, and errors are shown in a Snackbar.
 */
package uz.asdgroup.uzdigitaltv;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.asdgroup.uzdigitaltv.api.ApiClient;
import uz.asdgroup.uzdigitaltv.deserializers.CommandDeserializer;
import uz.asdgroup.uzdigitaltv.deserializers.CommandResponseDeserializer;
import uz.asdgroup.uzdigitaltv.deserializers.ServiceCommandDeserializer;
import uz.asdgroup.uzdigitaltv.model.Command;
import uz.asdgroup.uzdigitaltv.model.CommandResponse;
import uz.asdgroup.uzdigitaltv.model.Mobile;
import uz.asdgroup.uzdigitaltv.model.ServiceCommand;
import uz.asdgroup.uzdigitaltv.recyclerViewAdapters.ServiceCommandsRecyclerViewAdapter;

public class ServiceCommandActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,
        ServiceCommandsRecyclerViewAdapter.OnCancelClickListener
{
	/**
	 * Taken as is from the intent extras and sent with both requests; null if the extra is absent.
	 */
	private String usn;
	private String pin;
	private RecyclerView mRecyclerView;
	private SwipeRefreshLayout swipeLayout;
	/**
	 * A new adapter is built on each successful load rather than the old one being updated.
	 */
	private ServiceCommandsRecyclerViewAdapter mAdapter;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_command);
		initToolbar();

		usn = getIntent().getStringExtra("usn");
		pin = getIntent().getStringExtra("pin");
		mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.setHasFixedSize(true);

		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(R.color.blue,
				R.color.green,
				R.color.amber,
				R.color.red);

		// Looks up the theme's action bar size so the spinner's end offset equals that height in
		// pixels and it stops below the toolbar.
		TypedValue tv = new TypedValue();
		getTheme().resolveAttribute(R.attr.actionBarSize, tv, true);
		swipeLayout.setProgressViewOffset(false, 0,
				getResources().getDimensionPixelSize(tv.resourceId));

		// Initial load; getCommands turns the spinner on itself.
		getCommands();
	}

	private void initToolbar()
	{
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar bar = getSupportActionBar();
		if (bar != null){
			bar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public void onRefresh() {
		getCommands();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem)
	{
		if (menuItem.getItemId() == android.R.id.home)
		{
			// The Up arrow closes this screen; the super result is still returned.
			finish();
		}
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	public void onCancelClick(String id) {
		// Empty ids are ignored; id must not be null, since isEmpty is called on it.
		if (!id.isEmpty()){
			cancelCommand(id);
		}
	}

	private void getCommands()
	{
		// Turned on for both the first load and a swipe. Each response path turns it off again.
		swipeLayout.setRefreshing(true);

		Mobile mobile = new Mobile();
		mobile.USN = usn;
		mobile.PIN = pin;

		ApiClient.ApiHelper apiService = ApiClient.createService(ApiClient.ApiHelper.class);
		// "GetServiceCommands" selects the server operation; usn and pin identify the subscriber.
		Call<ResponseBody> call = apiService.getData("GetServiceCommands", mobile);
		call.enqueue(new Callback<ResponseBody>()
		{
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
			{
				ResponseBody model = response.body();
				// A non-2xx status and a missing body are both reported as a connection error.
				if (response.isSuccessful() && model != null)
				{
					GsonBuilder gsonBuilder = new GsonBuilder();
					// Both adapters are needed, because the response's command list is parsed with
					// the Command adapter.
					gsonBuilder.registerTypeAdapter(ServiceCommand.class, new ServiceCommandDeserializer());
					gsonBuilder.registerTypeAdapter(Command.class, new CommandDeserializer());
					Gson gson = gsonBuilder.create();
					ServiceCommand result = gson.fromJson(model.charStream(), ServiceCommand.class);
					// A null parse result shows no message, but the spinner is still stopped
					// below.
					if (result != null)
					{
						if (result.getSuccess())
						{
							List<Command> commands = result.getCommands();
							// Sorts by getcLDate in reverse order because t2 is compared with t1:
							// values a < b end up ordered b, a, so the largest value comes first.
							Collections.sort(commands, new Comparator<Command>() {
								@Override
								public int compare(Command t1, Command t2) {
									return t2.getcLDate().compareTo(t1.getcLDate());
								}
							});

							mAdapter = new ServiceCommandsRecyclerViewAdapter(ServiceCommandActivity.this, commands);
							// The listener is attached to every new adapter so that cancel clicks
							// in the reloaded list still reach onCancelClick.
							mAdapter.setOnCancelClickEventListener(ServiceCommandActivity.this);
							mRecyclerView.setAdapter(mAdapter);
						}
						else
						{
							// Shows the error text sent by the server.
							Snackbar.make(mRecyclerView, result.getErrorMessage(), Snackbar.LENGTH_SHORT).show();
						}
					}
				}
				else {
					Snackbar.make(mRecyclerView, getString(R.string.connection_error), Snackbar.LENGTH_SHORT).show();
				}

				swipeLayout.setRefreshing(false);
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t)
			{
				// Any exception while reporting is caught and printed, so it does not leave the
				// callback.
				try {
					Snackbar.make(mRecyclerView, getString(R.string.connection_error), Snackbar.LENGTH_SHORT).show();
					swipeLayout.setRefreshing(false);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}
	
	private void cancelCommand(String commandId)
	{
		// On success the spinner stays on, because the reload started there turns it off.
		swipeLayout.setRefreshing(true);
		Mobile mobile = new Mobile();
		mobile.USN = usn;
		mobile.PIN = pin;
		// Same body as the list request, plus the id of the command to cancel.
		mobile.CommandId = commandId;

		ApiClient.ApiHelper apiService = ApiClient.createService(ApiClient.ApiHelper.class);
		Call<ResponseBody> call = apiService.getData("CancelServiceCommand", mobile);
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				ResponseBody model = response.body();
				if (response.isSuccessful() && model != null)
				{
					GsonBuilder gsonBuilder = new GsonBuilder();
					gsonBuilder.registerTypeAdapter(CommandResponse.class, new CommandResponseDeserializer());
					Gson gson = gsonBuilder.create();

					CommandResponse result = gson.fromJson(model.charStream(), CommandResponse.class);
					if (result != null)
					{
						if (result.getSuccess())
						{
							Snackbar.make(mRecyclerView, getString(R.string.success), Snackbar.LENGTH_SHORT).show();
							// After a successful cancel, the list is reloaded so it shows the
							// command's new state; the reload stops the spinner when it ends.
							getCommands();
							return;
						}
						else
						{
							Snackbar.make(mRecyclerView, result.getErrorMessage(), Snackbar.LENGTH_SHORT).show();
						}
					}
					else
					{
						// Unlike getCommands, a null parse result here is reported as a connection
						// error.
						Snackbar.make(mRecyclerView, getString(R.string.connection_error), Snackbar.LENGTH_SHORT).show();
					}
				}
				else
				{
					Snackbar.make(mRecyclerView, getString(R.string.connection_error), Snackbar.LENGTH_SHORT).show();
				}
				swipeLayout.setRefreshing(false);
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				try {
					// Same handling as the list request's failure path, with the two steps in the
					// other order.
					swipeLayout.setRefreshing(false);
					Snackbar.make(mRecyclerView, getString(R.string.connection_error), Snackbar.LENGTH_SHORT).show();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}
}
