/*
 * Lists the sessions of one movie channel that are available to the user's contracts, and opens a
 * session's movie details on tap. refreshData posts "GetSessions" with the phone number,
 * comma-joined contract ids and channel id, then loads the returned sessions into the adapter. It
 * runs on creation, on swipe-to-refresh and after MovieInfoActivity reports a new subscription.
 * Tapping a row calls getMovieInfo, which fetches "GetMovieInformation" for that session's movie
 * and starts MovieInfoActivity for a result. Replies arrive on Retrofit callbacks, which update
 * the list, snackbars and progress indicators.
 */
package uz.asdgroup.uzdigitaltv;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.asdgroup.uzdigitaltv.api.ApiClient;
import uz.asdgroup.uzdigitaltv.deserializers.MovieInfoDeserializer;
import uz.asdgroup.uzdigitaltv.deserializers.MovieInfoResultDeserializer;
import uz.asdgroup.uzdigitaltv.deserializers.MovieSessionDeserializer;
import uz.asdgroup.uzdigitaltv.deserializers.MovieSessionResultDeserializer;
import uz.asdgroup.uzdigitaltv.helpers.AppPreferences;
import uz.asdgroup.uzdigitaltv.helpers.CommonUtilities;
import uz.asdgroup.uzdigitaltv.model.Mobile;
import uz.asdgroup.uzdigitaltv.model.MovieChannel;
import uz.asdgroup.uzdigitaltv.model.MovieInfo;
import uz.asdgroup.uzdigitaltv.model.MovieInfoResult;
import uz.asdgroup.uzdigitaltv.model.MovieSession;
import uz.asdgroup.uzdigitaltv.model.MovieSessionResult;
import uz.asdgroup.uzdigitaltv.recyclerViewAdapters.MovieSessionsRecyclerViewAdapter;
import uz.asdgroup.uzdigitaltv.ui.ProgressDialog;
import uz.asdgroup.uzdigitaltv.ui.RecyclerItemClickListener;

/**
 * Displays available movie sessions of selected movie channel for the user contracts
 */
public class MovieSessionsActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Holds the sessions shown; the click listener reads rows from it by position, and refreshData
     * replaces its data source.
     */
    MovieSessionsRecyclerViewAdapter adapter;
    /**
     * Channel taken from the intent; when it is null, refreshData does nothing and the list stays
     * empty.
     */
    private MovieChannel movieChannel;
    /**
     * Contract ids from the intent; they are sent in every sessions request and passed on to
     * MovieInfoActivity for its picker.
     */
    private ArrayList<Integer> contractIdList;
    /**
     * Modal dialog shown while movie details load; the list refresh uses the swipe indicator
     * instead.
     */
    private ProgressDialog progressDialog;

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            if (movieChannel != null) {
                supportActionBar.setTitle(movieChannel.getName());
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide the toolbar, recyclerView and swipe_container ids that are
        // looked up below.
        setContentView(R.layout.activity_service_command);

        movieChannel = (MovieChannel) getIntent().getSerializableExtra("movieChannel");
        contractIdList = getIntent().getIntegerArrayListExtra("contractIds");

        initToolbar();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(R.string.wait);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.green, R.color.amber, R.color.red);

        // Resolves the theme's actionBarSize attribute to a dimension resource and converts it to
        // whole pixels, so the refresh spinner's end offset equals the action bar height.
        TypedValue tv = new TypedValue();
        getTheme().resolveAttribute(R.attr.actionBarSize, tv, true);
        int actionBarHeight = getResources().getDimensionPixelSize(tv.resourceId);
        swipeLayout.setProgressViewOffset(false, 0, actionBarHeight);

        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's current data, so a tap maps to the session
                // shown in that row.
                MovieSession movieSession = adapter.getItem(position);
                getMovieInfo(movieSession);
            }
        }));

        // The adapter starts with an empty list; rows appear only after refreshData gets its
        // response.
        ArrayList<MovieSession> items = new ArrayList<MovieSession>();
        adapter = new MovieSessionsRecyclerViewAdapter(items, this);
        mRecyclerView.setAdapter(adapter);

        // First load; the swipe indicator is shown while it runs.
        refreshData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return true;
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // MOVIE_INFO_REQUEST matches getMovieInfo; the list reloads only when the detail screen
        // reports a subscription, updating each session's subscribed flag.
        if (requestCode == CommonUtilities.MOVIE_INFO_REQUEST && data != null) {
            if (data.getBooleanExtra("subscribed", false)) {
                refreshData();
            }
        }
    }

    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog.setMessage(getString(R.string.wait));
        }
    }

    /**
     * Loads sessions for the current channel and contracts; overlapping calls each send their own
     * request, and whichever response arrives last sets the adapter's data.
     */
    private void refreshData() {
        if (movieChannel == null) {
            return;
        }

        swipeLayout.setRefreshing(true);

        // Joins the ids with a trailing comma, so [3, 17] becomes "3,17," and an empty list sends
        // "".
        String listContractId = "";
        for (Integer integer : contractIdList) {
            listContractId += integer + ",";
        }

        Mobile movieSessionsRequest = new Mobile();
        movieSessionsRequest.PhoneNumber = AppPreferences.getPhone();
        movieSessionsRequest.ContractIds = listContractId;
        movieSessionsRequest.ChannelId = String.valueOf(movieChannel.getId());

        Call<ResponseBody> call = ApiClient.createService(ApiClient.ApiHelper.class).getData("GetSessions",
                movieSessionsRequest);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody responseBody = response.body();
                // An unsuccessful HTTP response or an empty body shows no message; the spinner is
                // simply stopped.
                if (response.isSuccessful() && responseBody != null) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    // Both deserializers are registered so that the wrapper and each nested
                    // session are parsed through the custom code.
                    gsonBuilder.registerTypeAdapter(MovieSessionResult.class, new MovieSessionResultDeserializer());
                    gsonBuilder.registerTypeAdapter(MovieSession.class, new MovieSessionDeserializer());
                    MovieSessionResult responseData = gsonBuilder.create().fromJson(responseBody.charStream(),
                            MovieSessionResult.class);
                    if (responseData != null) {
                        if (responseData.getResult()) {
                            // On a true result the adapter's data is replaced by the returned
                            // sessions; on false the server's error message is shown.
                            adapter.setDataSource(responseData.getSessions());
                        } else {
                            Snackbar.make(mRecyclerView, responseData.getErrorMessage(), Snackbar.LENGTH_SHORT).show();
                        }
                    } else {
                        Snackbar.make(mRecyclerView, getString(R.string.connection_error), Snackbar.LENGTH_SHORT).show();
                    }
                }
                // Every response path reaches this line, so the swipe indicator is always turned
                // off after a reply.
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Any exception thrown while showing the snackbar is caught and printed, so the
                // indicator below is still turned off.
                try {
                    Snackbar.make(mRecyclerView, getString(R.string.connection_error), Snackbar.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Fetches full details of the tapped session's movie and, on success, opens MovieInfoActivity;
     * the session object is kept for its id and subscribed flag.
     */
    private void getMovieInfo(final MovieSession movieSession) {
        // The blocking dialog stays up until a response or failure arrives.
        showProgress();

        Mobile mobileRequest = new Mobile();
        mobileRequest.PhoneNumber = AppPreferences.getPhone();
        mobileRequest.MovieId = movieSession.getMovieId();

        Call<ResponseBody> call = ApiClient.createService(ApiClient.ApiHelper.class).getData("GetMovieInformation",
                mobileRequest);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody responseBody = response.body();
                // As in refreshData, an unsuccessful status or a missing body ends silently in
                // hideProgress.
                if (response.isSuccessful() && responseBody != null) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapter(MovieInfoResult.class, new MovieInfoResultDeserializer());
                    gsonBuilder.registerTypeAdapter(MovieInfo.class, new MovieInfoDeserializer());
                    MovieInfoResult responseData = gsonBuilder.create().fromJson(responseBody.charStream(),
                            MovieInfoResult.class);
                    if (responseData != null) {
                        if (responseData.getResult()) {
                            Intent intent = new Intent(MovieSessionsActivity.this, MovieInfoActivity.class);
                            intent.putExtra("movieInfo", responseData.getMovieInfo());
                            // The session's own subscribed flag decides whether the detail screen
                            // shows its subscribe button.
                            intent.putExtra("subscribed", movieSession.getSubscribed());
                            intent.putExtra("movieChannel", movieChannel.getName());
                            intent.putExtra("movieSession", movieSession.getId());
                            intent.putIntegerArrayListExtra("contractIds", contractIdList);
                            // The request code is checked in onActivityResult.
                            startActivityForResult(intent, CommonUtilities.MOVIE_INFO_REQUEST);
                        } else {
                            Snackbar.make(mRecyclerView, responseData.getErrorMessage(), Snackbar.LENGTH_SHORT).show();
                        }
                    } else {
                        Snackbar.make(mRecyclerView, getString(R.string.connection_error), Snackbar.LENGTH_SHORT).show();
                    }
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                try {
                    Snackbar.make(mRecyclerView, getString(R.string.connection_error), Snackbar.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog is hidden after a failure too, whether or not the snackbar could be
                // shown.
                hideProgress();
            }
        });
    }
}
