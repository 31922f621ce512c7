/*
 * Shows a pull-to-refresh list of movie channels fetched from a remote service, and opens a
 * sessions screen for the channel the user taps. onViewCreated sets up the list, the refresh
 * spinner and the tap handler, collects the distinct contract ids of the session's set-top boxes,
 * then calls refreshData for the first load; onRefresh calls it again on each swipe. refreshData
 * sends a request carrying the stored phone number and parses the reply with custom Gson
 * deserializers. It then either gives the channels to the adapter or shows the server's error in a
 * Snackbar. The adapter field is shared by the tap handler and the network callback, which
 * replaces its data.
 */
package uz.asdgroup.uzdigitaltv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.asdgroup.uzdigitaltv.MovieSessionsActivity;
import uz.asdgroup.uzdigitaltv.R;
import uz.asdgroup.uzdigitaltv.api.ApiClient;
import uz.asdgroup.uzdigitaltv.deserializers.MovieChannelDeserializer;
import uz.asdgroup.uzdigitaltv.deserializers.MovieChannelResultDeserializer;
import uz.asdgroup.uzdigitaltv.helpers.AppPreferences;
import uz.asdgroup.uzdigitaltv.helpers.CommonUtilities;
import uz.asdgroup.uzdigitaltv.model.Mobile;
import uz.asdgroup.uzdigitaltv.model.MovieChannel;
import uz.asdgroup.uzdigitaltv.model.MovieChannelResult;
import uz.asdgroup.uzdigitaltv.model.SetTopBox;
import uz.asdgroup.uzdigitaltv.recyclerViewAdapters.MovieChannelsRecyclerViewAdapter;
import uz.asdgroup.uzdigitaltv.ui.RecyclerItemClickListener;

public class MovieChannelsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in onViewCreated before the first refreshData call, so both the tap handler and the
     * response callback find it set.
     */
    MovieChannelsRecyclerViewAdapter adapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeLayout;

    public MovieChannelsFragment() {
    }

    public static MovieChannelsFragment newInstance() {
        return new MovieChannelsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.init();
        return inflater.inflate(R.layout.fragment_movie_house, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setHasFixedSize(true);

            swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
            swipeLayout.setOnRefreshListener(this);
            // The spinner's end offset is the theme's action bar height, resolved from the
            // attribute to a dimension resource and then to pixels, so the spinner stops one
            // action-bar height below the top.
            swipeLayout.setColorSchemeResources(R.color.blue, R.color.green, R.color.amber, R.color.red);

            TypedValue typed_value = new TypedValue();
            getActivity().getTheme().resolveAttribute(R.attr.actionBarSize, typed_value, true);
            swipeLayout.setProgressViewOffset(false, 0, getResources().getDimensionPixelSize(typed_value.resourceId));

            // The map only serves as a seen-set, so each contract id enters contId once, in
            // first-seen order; its values are never read. For example, boxes with contract ids 7,
            // 3, 7 give contId [7, 3].
            final Map<Integer, String> map = new ArrayMap<>();
            final ArrayList<Integer> contId = new ArrayList<>();
            for (SetTopBox setTopBox : getSession().getSetTopBoxes()) {
                if (!map.containsKey(setTopBox.getContractId())) {
                    map.put(setTopBox.getContractId(), String.valueOf(setTopBox.getContractId()));
                    contId.add(setTopBox.getContractId());
                }
            }
            // The tapped position is looked up in the adapter's current data. The channel and the
            // contract-id list built above go to MovieSessionsActivity as extras.
            mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    MovieChannel item = adapter.getItem(position);
                    Intent intent = new Intent(getActivity(), MovieSessionsActivity.class);
                    intent.putExtra("movieChannel", item);
                    intent.putIntegerArrayListExtra("contractIds", contId);

                    startActivity(intent);
                }
            }));

            // The adapter starts with an empty list so the screen and the tap handler work before
            // the reply arrives. The callback then swaps in the received channels.
            ArrayList<MovieChannel> movieChannelList = new ArrayList<>();
            adapter = new MovieChannelsRecyclerViewAdapter(movieChannelList);
            mRecyclerView.setAdapter(adapter);

            refreshData();
        } catch (Exception e) {
            // Any setup failure is printed and logged instead of thrown; if it happens before
            // refreshData, no load is started.
            e.printStackTrace();
            CommonUtilities.createLog(Thread.currentThread(), e);
        }

    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    private void refreshData() {

        // The spinner is switched on before the asynchronous call; each path of the callback below
        // switches it off again.
        swipeLayout.setRefreshing(true);
        Mobile request = new Mobile();
        request.PhoneNumber = AppPreferences.getPhone();
        ApiClient.ApiHelper movieService = ApiClient.createService(ApiClient.ApiHelper.class);
        // The operation name string selects which server call the shared getData endpoint
        // performs; the phone number in the body identifies the user.
        Call<ResponseBody> call = movieService.getData("GetMovieChannels", request);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A reply that arrives after the fragment has left its activity is dropped.
                if (!isAdded()) return;
                ResponseBody result = response.body();

                // A non-success status or an empty body shows no message; the spinner is simply
                // stopped below.
                if (response.isSuccessful() && result != null) {

                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapter(MovieChannelResult.class, new MovieChannelResultDeserializer());
                    gsonBuilder.registerTypeAdapter(MovieChannel.class, new MovieChannelDeserializer());
                    Gson gson = gsonBuilder.create();
                    // Both deserializers are registered so the result wrapper and each channel
                    // inside it are parsed by custom code rather than by Gson's field mapping.
                    MovieChannelResult movieResult = gson.fromJson(result.charStream(), MovieChannelResult.class);
                    result.close();

                    // Gson returns null for an empty stream, which is reported as a connection
                    // error, the same as a network failure.
                    if (movieResult != null) {
                        // A false result flag means the server answered with an error text, which
                        // is shown in place of data; the list keeps its previous contents.
                        if (movieResult.getResult()) {
                            adapter.setDataSource(movieResult.getMovieChannels());
                        } else {
                            Snackbar.make(mRecyclerView, movieResult.getErrorMessage(), Snackbar.LENGTH_SHORT).show();
                        }
                    } else {
                        Snackbar.make(mRecyclerView, getString(R.string.connection_error), Snackbar.LENGTH_SHORT).show();
                    }
                }

                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // getString needs the fragment to be attached. The try catches the exception
                // thrown when it is not, so the spinner is still stopped.
                try {
                    Snackbar.make(mRecyclerView, getString(R.string.connection_error), Snackbar.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                swipeLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public int getTitle() {
        // The same title resource is returned by the tabbed movie-house fragment.
        return R.string.drawer_item_movie_house;
    }
}
