/*
 * Keeps a date range and, for the box given by setSetTopBox, posts the box's USN, PIN and
 * formatted range as GetMobileCharges. The reply is parsed with the charge deserializers, sorted
 * by date and shown through a new MyChargesRecyclerViewAdapter. The adapter reports range edits
 * through onDateChanged, which only stores them, and requests a load through onReload, while
 * pull-to-refresh reloads the stored range. setSetTopBox has to be called before onViewCreated for
 * the first load to take place.
 */
package uz.asdgroup.uzdigitaltv.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.asdgroup.uzdigitaltv.R;
import uz.asdgroup.uzdigitaltv.api.ApiClient;
import uz.asdgroup.uzdigitaltv.deserializers.ChargeDeserializer;
import uz.asdgroup.uzdigitaltv.deserializers.ChargeResultDeserializer;
import uz.asdgroup.uzdigitaltv.helpers.CommonUtilities;
import uz.asdgroup.uzdigitaltv.helpers.JSONHelper;
import uz.asdgroup.uzdigitaltv.model.Charge;
import uz.asdgroup.uzdigitaltv.model.ChargeResult;
import uz.asdgroup.uzdigitaltv.model.Mobile;
import uz.asdgroup.uzdigitaltv.model.SetTopBox;
import uz.asdgroup.uzdigitaltv.recyclerViewAdapters.MyChargesRecyclerViewAdapter;

/**
 * The charges of one set-top box for a date range, the current month at first. Written like
 * PaymentsFragment, without its USSD payment button.
 */
public class MyChargesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, MyChargesRecyclerViewAdapter.OnDateChangedEventListener {

    /**
     * Supplied by setSetTopBox rather than by arguments; while it is null, refreshData sends
     * nothing.
     */
    SetTopBox setTopBox;

    private SwipeRefreshLayout swipeLayout;
    private RecyclerView mRecyclerView;

    /**
     * Range bounds handed to JSONHelper.getFormattedDate; onDateChanged updates them and
     * pull-to-refresh reuses them.
     */
    long dateOfStart, dateOfEnd;

    public static MyChargesFragment newInstance() {
        return new MyChargesFragment();
    }

    public void setSetTopBox(SetTopBox setTopBox) {
        this.setTopBox = setTopBox;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payments, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout is shared with the payments screen, and its ivClick view has no part here.
        view.findViewById(R.id.ivClick).setVisibility(View.GONE);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);

        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.green, R.color.amber, R.color.red);

        // Resolves the action bar height so that the refresh spinner comes down to one action-bar
        // height, below the toolbar.
        TypedValue typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true);
        swipeLayout.setProgressViewOffset(false, 0, getResources().getDimensionPixelSize(typedValue.resourceId));

        // The default range runs from the first day of this month through today, e.g. on the 17th
        // from the 1st to the 17th.
        dateOfStart = CommonUtilities.getFirstDayOfTheMonth();
        dateOfEnd = CommonUtilities.getCurrentDay();

        refreshData(dateOfStart, dateOfEnd);
    }

    @Override
    public void onRefresh() {
        refreshData(dateOfStart, dateOfEnd);
    }

    /**
     * Only stores the new range, so a later pull-to-refresh uses it; the load itself comes through
     * onReload.
     */
    @Override
    public void onDateChanged(long dateOfStart, long dateOfEnd) {
        this.dateOfStart = dateOfStart;
        this.dateOfEnd = dateOfEnd;
    }

    /**
     * Loads the range the adapter passes without storing it; a pull-to-refresh afterwards uses the
     * fields, which hold whatever onDateChanged last set.
     */
    @Override
    public void onReload(long dateOfStart, long dateOfEnd) {
        refreshData(dateOfStart, dateOfEnd);
    }

    private void refreshData(final long dateOfStart, final long dateOfEnd) {
        if (setTopBox != null) {
            swipeLayout.setRefreshing(true);

            Mobile mobile = new Mobile();
            mobile.USN = setTopBox.getUSN();
            mobile.PIN = setTopBox.getPIN();
            // Each end is formatted with its own DATE_TYPE, FROM for the start and TO for the end.
            mobile.DateFrom = JSONHelper.getFormattedDate(dateOfStart, JSONHelper.DATE_TYPE.FROM);
            mobile.DateTo = JSONHelper.getFormattedDate(dateOfEnd, JSONHelper.DATE_TYPE.TO);

            // createService builds a new Retrofit on every call from AppPreferences.getServerUrl,
            // so a changed server URL takes effect on the next load.
            ApiClient.createService(ApiClient.ApiHelper.class)
                    .getData("GetMobileCharges", mobile)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // A reply that arrives after the fragment has left its activity is
                            // dropped.
                            if (!isAdded()) return;
                            ResponseBody body = response.body();
                            // A non-2xx reply, an empty body and a null parse each show the
                            // connection error; a parsed result whose getSuccess is false shows
                            // the server's message instead.
                            if (response.isSuccessful() && body != null) {
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.registerTypeAdapter(ChargeResult.class, new ChargeResultDeserializer());
                                gsonBuilder.registerTypeAdapter(Charge.class, new ChargeDeserializer());

                                Gson gson = gsonBuilder.create();
                                ChargeResult chargeResult = gson.fromJson(body.charStream(), ChargeResult.class);

                                if (chargeResult != null) {
                                    if (chargeResult.getSuccess()) {
                                        List<Charge> chargeList = chargeResult.getCharges();
                                        // Ascending by date, so the oldest charge comes first; the
                                        // list from the result is sorted in place.
                                        Collections.sort(chargeList, new Comparator<Charge>() {
                                            @Override
                                            public int compare(Charge charge, Charge charge2) {
                                                return charge.getDate().compareTo(charge2.getDate());
                                            }
                                        });

                                        // A new adapter for each load, carrying the range it was
                                        // loaded with and the contract id as text; the fragment is
                                        // attached again as its listener each time.
                                        MyChargesRecyclerViewAdapter adapter = new MyChargesRecyclerViewAdapter(chargeList, getActivity(), dateOfStart, dateOfEnd, String.valueOf(setTopBox.getContractId()));
                                        adapter.setDateChangedEventListener(MyChargesFragment.this);
                                        mRecyclerView.setAdapter(adapter);
                                    } else {
                                        Snackbar.make(mRecyclerView, chargeResult.getErrorMessage(), Snackbar.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Snackbar.make(mRecyclerView, getString(R.string.connection_error), Snackbar.LENGTH_SHORT).show();
                                }
                            } else {
                                Snackbar.make(mRecyclerView, getString(R.string.connection_error), Snackbar.LENGTH_SHORT).show();
                            }
                            // Reached on every onResponse path after the isAdded check, so the
                            // spinner stops.
                            swipeLayout.setRefreshing(false);
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // Wrapped in try because the fragment may have been detached by the
                            // time the failure arrives, and getString then throws.
                            try {
                                Snackbar.make(mRecyclerView, getString(R.string.connection_error), Snackbar.LENGTH_SHORT).show();
                                swipeLayout.setRefreshing(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }
}
