/*
 * Collects the distinct contract ids of the session's boxes, posts them with the saved phone as
 * GetMySubscriptions and puts the parsed list into a single adapter that lives as long as the
 * view. The adapter reports an unsubscribe tap, and the fragment then posts Unsubscribe with that
 * subscription's session id. On a successful ActionResult it calls refreshData, so the list shows
 * the server's new state. Pull-to-refresh runs the same load.
 */
package uz.asdgroup.uzdigitaltv.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.asdgroup.uzdigitaltv.R;
import uz.asdgroup.uzdigitaltv.api.ApiClient;
import uz.asdgroup.uzdigitaltv.deserializers.ActionResultDeserializer;
import uz.asdgroup.uzdigitaltv.deserializers.SubscriptionDeserializer;
import uz.asdgroup.uzdigitaltv.deserializers.SubscriptionResultDeserializer;
import uz.asdgroup.uzdigitaltv.helpers.AppPreferences;
import uz.asdgroup.uzdigitaltv.model.ActionResult;
import uz.asdgroup.uzdigitaltv.model.Mobile;
import uz.asdgroup.uzdigitaltv.model.SetTopBox;
import uz.asdgroup.uzdigitaltv.model.Subscription;
import uz.asdgroup.uzdigitaltv.model.SubscriptionResult;
import uz.asdgroup.uzdigitaltv.recyclerViewAdapters.MySubscriptionsRecyclerViewAdapter;

/**
 * The user's movie subscriptions on the contracts of the session's boxes. A waiting one can be
 * cancelled, after which the list loads again.
 */
public class MySubscriptionsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        MySubscriptionsRecyclerViewAdapter.OnUnsubscribeClickListener {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Created once in onViewCreated with an empty list; each load replaces its data through
     * setDataSource instead of building a new adapter.
     */
    MySubscriptionsRecyclerViewAdapter adapter;

    public static MySubscriptionsFragment newInstance() {
        return new MySubscriptionsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.init();
        // The movie-house layout supplies the recyclerView and swipe_container this fragment looks
        // up.
        return inflater.inflate(R.layout.fragment_movie_house, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);

        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.green, R.color.amber, R.color.red);

        TypedValue typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true);
        swipeLayout.setProgressViewOffset(false, 0, getResources().getDimensionPixelSize(typedValue.resourceId));

        // Attached empty right away, so the list has an adapter before the first reply arrives.
        adapter = new MySubscriptionsRecyclerViewAdapter(new ArrayList<Subscription>(), getActivity());
        adapter.setOnUnsubscribeClickListener(this);
        mRecyclerView.setAdapter(adapter);

        refreshData();
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    private void refreshData() {
        swipeLayout.setRefreshing(true);

        // Each contract once, every id followed by a comma, as MovieSessionsActivity sends them.
        Set<Integer> contractIds = new HashSet<>();
        String listContractId = "";
        // E.g. boxes on contracts 12, 12 and 40 give "12,40,": add returns false for the second
        // 12, and ids follow box order because the string grows inside the loop rather than from
        // the set. No boxes give an empty string.
        for (SetTopBox setTopBox : getSession().getSetTopBoxes()) {
            if (contractIds.add(setTopBox.getContractId()))
                listContractId += setTopBox.getContractId() + ",";
        }

        Mobile mobile = new Mobile();
        // The phone saved at sign-in is sent along with the contracts.
        mobile.PhoneNumber = AppPreferences.getPhone();
        mobile.ContractIds = listContractId;

        ApiClient.createService(ApiClient.ApiHelper.class).getData("GetMySubscriptions", mobile).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody body = response.body();
                // A non-2xx reply or an empty body shows nothing and keeps the old list; a null
                // parse shows the connection error, and a false result shows the server's message.
                if (response.isSuccessful() && body != null) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapter(SubscriptionResult.class, new SubscriptionResultDeserializer());
                    gsonBuilder.registerTypeAdapter(Subscription.class, new SubscriptionDeserializer());
                    SubscriptionResult result = gsonBuilder.create().fromJson(body.charStream(), SubscriptionResult.class);
                    if (result != null) {
                        if (result.getResult()) {
                            adapter.setDataSource(result.getSubscriptions());
                        } else {
                            Snackbar.make(mRecyclerView, result.getErrorMessage(), Snackbar.LENGTH_SHORT).show();
                        }
                    } else {
                        Snackbar.make(mRecyclerView, getString(R.string.connection_error), Snackbar.LENGTH_SHORT).show();
                    }
                }
                // Stops the spinner on every response path.
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The try covers getString and Snackbar when the fragment is no longer attached as
                // the failure arrives.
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
    public void onUnsubscribeClick(Subscription subscription) {
        // Only the phone and the session id are sent; the subscription's contract is not part of
        // the request.
        Mobile mobile = new Mobile();
        mobile.PhoneNumber = AppPreferences.getPhone();
        mobile.SessionId = subscription.getSessionId();

        ApiClient.createService(ApiClient.ApiHelper.class).getData("Unsubscribe", mobile).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody body = response.body();
                if (response.isSuccessful() && body != null) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapter(ActionResult.class, new ActionResultDeserializer());
                    ActionResult actionResult = gsonBuilder.create().fromJson(body.charStream(), ActionResult.class);
                    // Success reloads the whole list instead of removing the row; a null parse
                    // shows no message.
                    if (actionResult != null) {
                        if (actionResult.getResult())
                            refreshData();
                        else
                            Toast.makeText(getActivity(), actionResult.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A non-2xx reply or an empty body shows the connection error as a toast,
                    // while the load uses a Snackbar.
                    Toast.makeText(getActivity(), getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(getActivity(), getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The string resource that MainActivity's replaceFragmentPage puts on the toolbar when this
     * page is shown.
     */
    @Override
    public int getTitle() {
        return R.string.drawer_item_my_subscriptions;
    }
}
