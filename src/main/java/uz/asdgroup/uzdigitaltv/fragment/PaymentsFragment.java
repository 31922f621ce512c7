/*
 * Shows the payment history of one set-top box in a pull-to-refresh list and lets the user start a
 * USSD payment from a dialog. The box comes in through setSetTopBox. Every load, whether from view
 * creation, a swipe or the adapter's reload event, goes through refreshData. It builds a Mobile
 * request from the box's USN, PIN and a date range, sends it asynchronously and, on success,
 * installs a new adapter with the payments sorted by date. The range is kept in dateOfStart and
 * dateOfEnd: it starts as the current month so far, the adapter updates it through onDateChanged,
 * and swipes reuse it.
 */
package uz.asdgroup.uzdigitaltv.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rey.material.app.Dialog;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.asdgroup.uzdigitaltv.R;
import uz.asdgroup.uzdigitaltv.api.ApiClient;
import uz.asdgroup.uzdigitaltv.deserializers.PaymentDeserializer;
import uz.asdgroup.uzdigitaltv.deserializers.PaymentResultDeserializer;
import uz.asdgroup.uzdigitaltv.helpers.CommonUtilities;
import uz.asdgroup.uzdigitaltv.helpers.JSONHelper;
import uz.asdgroup.uzdigitaltv.model.Mobile;
import uz.asdgroup.uzdigitaltv.model.Payment;
import uz.asdgroup.uzdigitaltv.model.PaymentResult;
import uz.asdgroup.uzdigitaltv.model.SetTopBox;
import uz.asdgroup.uzdigitaltv.recyclerViewAdapters.PaymentsRecyclerViewAdapter;

/**
 * A simple {@link Fragment} subclass.
 */
public class PaymentsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, PaymentsRecyclerViewAdapter.OnDateChangedEventListener {

    /**
     * Request code matched in onRequestPermissionsResult to tell the call-permission answer from
     * any other.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 967;

    /**
     * Box whose payments are listed; while it is null, refreshData does nothing and the list stays
     * empty.
     */
    SetTopBox setTopBox;

    private SwipeRefreshLayout swipeLayout;
    private RecyclerView mRecyclerView;

    /**
     * Last dial intent built by the dialog, kept so a granted permission result can start it
     * again.
     */
    Intent intentCall;

    /**
     * Current query range as epoch values, shared by swipe refreshes and overwritten by the
     * adapter's onDateChanged.
     */
    long dateOfStart, dateOfEnd;

    public PaymentsFragment() {
        // Required empty public constructor
    }

    public static PaymentsFragment newInstance() {
        return new PaymentsFragment();
    }

    /**
     * Must be called before the view is created for the first load to fetch anything; a later call
     * only takes effect on the next refresh.
     */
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

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(llm);
        // Lets the RecyclerView skip re-measuring itself when the adapter content changes.
        mRecyclerView.setHasFixedSize(true);

        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.green, R.color.amber, R.color.red);

        ((ImageView) view.findViewById(R.id.ivClick)).setOnClickListener(this);

        // Resolves the theme's action bar height so the refresh spinner stops below the bar
        // instead of under it.
        TypedValue typedValue = new TypedValue();
        //noinspection ConstantConditions
        getActivity().getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true);
        // Spinner travels from offset 0 down to exactly one action bar height, in pixels.
        swipeLayout.setProgressViewOffset(false, 0, getResources().getDimensionPixelSize(typedValue.resourceId));

        // Default range runs from getFirstDayOfTheMonth to getCurrentDay, so the first screen
        // covers the month up to now.
        dateOfStart = CommonUtilities.getFirstDayOfTheMonth();
        dateOfEnd = CommonUtilities.getCurrentDay();

        refreshData(dateOfStart, dateOfEnd);
    }

    /**
     * Swipe-to-refresh reloads the stored range, which includes any change the adapter reported
     * through onDateChanged.
     */
    @Override
    public void onRefresh() {
        refreshData(dateOfStart, dateOfEnd);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivClick) {
            // The dialog is final so the button and text listeners below can reach its fields
            // through findViewById.
            final Dialog mDialog = new Dialog(getActivity(), R.style.SimpleDialogLight);
            mDialog.title(getString(R.string.drawer_item_payments))
                    .layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .positiveAction(getString(R.string.ok))
                    .negativeAction(getString(R.string.cancel))
                    .contentView(R.layout.dialog_click)
                    .positiveActionClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EditText etContractId = (EditText) mDialog.findViewById(R.id.etContractId);
                            EditText etSum = (EditText) mDialog.findViewById(R.id.etSum);
                            String contractId = etContractId.getText().toString();
                            String sum = etSum.getText().toString();
                            // The contract is checked first, so when both fields are empty only
                            // the contract error is shown and the dialog stays open.
                            if (contractId.isEmpty()) {
                                ((TextInputLayout) mDialog.findViewById(R.id.tilContract)).setError(getString(R.string.empty));
                            } else if (sum.isEmpty()) {
                                ((TextInputLayout) mDialog.findViewById(R.id.tilSum)).setError(getString(R.string.empty));
                            } else {
                                // Builds the code from the two inputs; for contract 12345 and sum
                                // 5000 it becomes *880*028*12345*5000%23, since Uri.encode turns
                                // the hash into %23, which keeps it from being read as a URI
                                // fragment.
                                String USSD = "*880*028*" + contractId + "*" + sum + Uri.encode("#");
                                // ACTION_DIAL only fills the dialer with the number; the user
                                // still has to press call.
                                intentCall = new Intent(Intent.ACTION_DIAL);
                                //noinspection HardCodedStringLiteral
                                intentCall.setData(Uri.parse("tel:" + USSD));
                                startActivity(intentCall);
                                mDialog.dismiss();
                            }
                        }
                    })
                    .negativeActionClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mDialog.dismiss();
                        }
                    });
            ((EditText) mDialog.findViewById(R.id.etContractId)).addTextChangedListener(new TextWatcher() {
                // Clears the contract error as soon as the user starts editing, so a stale error
                // never stays beside new input.
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    ((TextInputLayout) mDialog.findViewById(R.id.tilContract)).setErrorEnabled(false);
                    ((TextInputLayout) mDialog.findViewById(R.id.tilContract)).setError(null);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            ((EditText) mDialog.findViewById(R.id.etSum)).addTextChangedListener(new TextWatcher() {
                // Same clearing for the sum field's error.
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    ((TextInputLayout) mDialog.findViewById(R.id.tilSum)).setErrorEnabled(false);
                    ((TextInputLayout) mDialog.findViewById(R.id.tilSum)).setError(null);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            mDialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        // Answers with any other request code are ignored.
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            // Checking intentCall guards against a result that arrives before the dialog ever
            // built an intent.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED && intentCall != null) {
                startActivity(intentCall);
            }
        }
    }

    /**
     * Only stores the new range for later swipes; it does not fetch.
     */
    @Override
    public void onDateChanged(long dateOfStart, long dateOfEnd) {
        this.dateOfStart = dateOfStart;
        this.dateOfEnd = dateOfEnd;
    }

    /**
     * Fetches the given range directly without storing it, so a later swipe still uses the last
     * range from onDateChanged.
     */
    @Override
    public void onReload(long dateOfStart, long dateOfEnd) {
        refreshData(dateOfStart, dateOfEnd);
    }

    private void refreshData(final long dateOfStart, final long dateOfEnd) {
        if (setTopBox != null) {
            // The spinner starts only when a request is actually sent, so it is always paired with
            // the setRefreshing(false) in the callback.
            swipeLayout.setRefreshing(true);

            Mobile mobile = new Mobile();
            mobile.USN = setTopBox.getUSN();
            mobile.PIN = setTopBox.getPIN();
            // Both ends are formatted by JSONHelper, with FROM and TO selecting how each end of
            // the range is written.
            mobile.DateFrom = JSONHelper.getFormattedDate(dateOfStart, JSONHelper.DATE_TYPE.FROM);
            mobile.DateTo = JSONHelper.getFormattedDate(dateOfEnd, JSONHelper.DATE_TYPE.TO);

            // Runs asynchronously; the callback methods run later, when the fragment may already
            // be detached.
            ApiClient.createService(ApiClient.ApiHelper.class)
                    .getData("GetMobilePayments", mobile)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // A reply that arrives after the fragment has left its activity is
                            // dropped.
                            if (!isAdded()) return;
                            ResponseBody body = response.body();
                            // An HTTP error status or a missing body both end in the generic
                            // connection error.
                            if (response.isSuccessful() && body != null) {
                                // A fresh Gson per reply, with custom deserializers for the result
                                // wrapper and each payment.
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.registerTypeAdapter(PaymentResult.class, new PaymentResultDeserializer());
                                gsonBuilder.registerTypeAdapter(Payment.class, new PaymentDeserializer());

                                Gson gson = gsonBuilder.create();
                                PaymentResult paymentResult = gson.fromJson(body.charStream(), PaymentResult.class);

                                // Gson returns null for an empty document, which is treated like a
                                // connection error.
                                if (paymentResult != null) {
                                    if (paymentResult.getSuccess()) {
                                        List<Payment> paymentList = paymentResult.getPayments();
                                        // Sorts the returned list in place, oldest date first; a
                                        // payment dated the 3rd comes before one dated the 10th.
                                        Collections.sort(paymentList, new Comparator<Payment>() {
                                            @Override
                                            public int compare(Payment payment, Payment payment2) {
                                                return payment.getDate().compareTo(payment2.getDate());
                                            }
                                        });

                                        // A new adapter replaces the old one on each reply and
                                        // receives the range that was requested, so its date
                                        // controls match the data shown.
                                        PaymentsRecyclerViewAdapter adapter = new PaymentsRecyclerViewAdapter(paymentList, getActivity(), dateOfStart, dateOfEnd, String.valueOf(setTopBox.getContractId()));
                                        // Routes the adapter's date picks back into onDateChanged
                                        // and onReload.
                                        adapter.setDateChangedEventListener(PaymentsFragment.this);
                                        mRecyclerView.setAdapter(adapter);
                                    } else {
                                        // On a reported failure the server's message is shown and
                                        // the previous list stays in place.
                                        Snackbar.make(mRecyclerView, paymentResult.getErrorMessage(), Snackbar.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Snackbar.make(mRecyclerView, getString(R.string.connection_error), Snackbar.LENGTH_SHORT).show();
                                }
                            } else {
                                Snackbar.make(mRecyclerView, getString(R.string.connection_error), Snackbar.LENGTH_SHORT).show();
                            }
                            // The spinner is stopped after every outcome: success, server error
                            // message, unparseable body or HTTP error.
                            swipeLayout.setRefreshing(false);
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // getString throws IllegalStateException when the fragment is no
                            // longer attached; the catch absorbs that case, whereas onResponse
                            // checks isAdded instead.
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
