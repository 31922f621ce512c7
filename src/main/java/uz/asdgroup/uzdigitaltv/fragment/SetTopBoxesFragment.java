/*
 * Shows the user's set-top boxes in a swipe-to-refresh list and lets them add, inspect, service or
 * delete the contracts behind them. refreshData is the hub: it either rebuilds the adapter from
 * the boxes cached in the session, or posts a "GetInfo" request whose reply fills the local
 * database, the session and the preferences before a new adapter is set. Adding a contract, a
 * successful result from ServiceActivity and a confirmed delete all end in refreshData(true). A
 * floating button and a ripple view slide out of sight while the list scrolls down and return when
 * it scrolls up. A payment dialog builds a phone dial string from a contract number and a sum.
 */
package uz.asdgroup.uzdigitaltv.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rey.material.app.BottomSheetDialog;
import com.rey.material.app.Dialog;
import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.Button;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.asdgroup.uzdigitaltv.AddContractActivity;
import uz.asdgroup.uzdigitaltv.DetailsActivity;
import uz.asdgroup.uzdigitaltv.R;
import uz.asdgroup.uzdigitaltv.ServiceActivity;
import uz.asdgroup.uzdigitaltv.api.ApiClient;
import uz.asdgroup.uzdigitaltv.database.DBUtils;
import uz.asdgroup.uzdigitaltv.deserializers.ActionResultDeserializer;
import uz.asdgroup.uzdigitaltv.deserializers.AlarmDeserializer;
import uz.asdgroup.uzdigitaltv.deserializers.NewsDeserializer;
import uz.asdgroup.uzdigitaltv.deserializers.PackageDeserializer;
import uz.asdgroup.uzdigitaltv.deserializers.PreviewDeserializer;
import uz.asdgroup.uzdigitaltv.deserializers.QuestionDeserializer;
import uz.asdgroup.uzdigitaltv.deserializers.SetTopBoxDeserializer;
import uz.asdgroup.uzdigitaltv.deserializers.UserInfoDeserializer;
import uz.asdgroup.uzdigitaltv.deserializers.UserNewsDeserializer;
import uz.asdgroup.uzdigitaltv.helpers.AppPreferences;
import uz.asdgroup.uzdigitaltv.helpers.CommonUtilities;
import uz.asdgroup.uzdigitaltv.helpers.JSONHelper;
import uz.asdgroup.uzdigitaltv.model.ActionResult;
import uz.asdgroup.uzdigitaltv.model.Alarm;
import uz.asdgroup.uzdigitaltv.model.Mobile;
import uz.asdgroup.uzdigitaltv.model.News;
import uz.asdgroup.uzdigitaltv.model.Preview;
import uz.asdgroup.uzdigitaltv.model.Question;
import uz.asdgroup.uzdigitaltv.model.SetTopBox;
import uz.asdgroup.uzdigitaltv.model.UserInfo;
import uz.asdgroup.uzdigitaltv.model.UserNews;
import uz.asdgroup.uzdigitaltv.recyclerViewAdapters.SetTopBoxRecyclerViewAdapter;
import uz.asdgroup.uzdigitaltv.ui.RecyclerItemClickListener;

public class SetTopBoxesFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        SetTopBoxRecyclerViewAdapter.OnClickListener, SetTopBoxRecyclerViewAdapter.OnDeleteClickListener, View.OnClickListener {

    /**
     * Request code matched in onRequestPermissionsResult, where a grant replays the dial intent
     * kept in intentCall.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 967;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Replaced by a fresh adapter on every load, so listeners must be attached again each time it
     * is rebuilt.
     */
    SetTopBoxRecyclerViewAdapter mAdapter;
    /**
     * Last dial intent built by the payment dialog; kept so it can be started again after a
     * permission grant.
     */
    Intent intentCall;
    /**
     * Only dismissed and cleared in onPause; a null value means no sheet is open.
     */
    BottomSheetDialog mBottomSheetDialog;
    FloatingActionButton fab;
    /**
     * Animated and shown or hidden together with fab, so both share one pair of animations.
     */
    RippleView rippleView;

    public static SetTopBoxesFragment newInstance() {
        return new SetTopBoxesFragment();
    }

    @Override
    public int getTitle() {
        // String resource used as this screen's title.
        return R.string.drawer_item_home;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs the base fragment's init before the layout is inflated.
        super.init();

        return inflater.inflate(R.layout.fragment_settopboxes, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Each animation is loaded once and reused for both fab and rippleView; its listener
        // changes their visibility only when it ends.
        final Animation animationDown = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_down);
        final Animation animationUp = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_up);

        animationDown.setAnimationListener(animationDownListener);
        animationUp.setAnimationListener(animationUpListener);

        fab = (FloatingActionButton) v.findViewById(R.id.fab);
        fab.setOnClickListener(this);
        rippleView = (RippleView) v.findViewById(R.id.my_channel_item_ripple);
        ImageView findNearestContract = (ImageView) v.findViewById(R.id.ivClick);
        findNearestContract.setOnClickListener(this);

        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the content moved up, i.e. the user scrolls down, which
                // hides the buttons; zero or negative dy shows them again.
                if (dy > 0) {
                    // The visibility check stops a new hide animation from starting once the views
                    // are already GONE; since visibility changes only at the animation's end,
                    // scroll events during the animation can still start it again.
                    if (fab.getVisibility()!= View.GONE) {
                        fab.startAnimation(animationDown);
                        rippleView.startAnimation(animationDown);
                    }
                } else {
                    if (fab.getVisibility()!= View.VISIBLE){
                        fab.startAnimation(animationUp);
                        rippleView.startAnimation(animationUp);
                    }
                }
            }
        });


        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 never opens ServiceActivity. The result is handled under
                // SERVICE_ACTIVITY_REQUEST in onActivityResult.
                if (position > 0) {
                    // The tapped box travels to ServiceActivity as the "setTopBox" extra.
                    SetTopBox setTopBox = mAdapter.getItem(position);
                    Intent intent = new Intent(getActivity(), ServiceActivity.class);
                    intent.putExtra("setTopBox", setTopBox);
                    startActivityForResult(intent, CommonUtilities.SERVICE_ACTIVITY_REQUEST);
                }
            }
        }));

        // Setup refresh listener which triggers new data loading
        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);

        // Configure the refreshing colors
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.green, R.color.amber, R.color.red);

        // Resolves the theme's action bar height so the refresh spinner is pulled down to just
        // below the bar instead of behind it.
        TypedValue tv = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.actionBarSize, tv, true);
        // The spinner moves from offset 0 to an end offset equal to the action bar height in
        // pixels.
        swipeLayout.setProgressViewOffset(false, 0,
                getResources().getDimensionPixelSize(tv.resourceId));
        try {
            // With no session an empty adapter is installed and no request is made; that adapter
            // has no delete listener.
            if (getSession() == null) {
                ArrayList<SetTopBox> setTopBoxes = new ArrayList<>();
                mAdapter = new SetTopBoxRecyclerViewAdapter(getActivity(), setTopBoxes, mRecyclerView);
                mAdapter.setOnClickEventListener(this);
                mRecyclerView.setAdapter(mAdapter);
                swipeLayout.setRefreshing(false);
            } else
                refreshData(getSession().getSetTopBoxes() == null || getSession().getSetTopBoxes().size() <= 0);
        } catch (Exception e) {
            // Any exception while setting up the data is only printed, leaving the list in
            // whatever state it reached.
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        refreshData(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivClick: {
                // Payment dialog: the user enters a contract number and a sum, and the positive
                // button opens the phone dialer with a code built from them.
                final Dialog mDialog = new Dialog(getActivity(), R.style.SimpleDialogLight);

                mDialog.title(getString(R.string.drawer_item_payments))
                        .layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .positiveAction(getString(R.string.ok))
                        .negativeAction(getString(R.string.cancel))
                        .contentView(R.layout.dialog_click)
                        .positiveActionClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EditText etContractId = (EditText) mDialog.findViewById(R.id.etContractId);
                                EditText etSum = (EditText) mDialog.findViewById(R.id.etSum);

                                String contractNumber = etContractId.getText().toString();
                                String sum = etSum.getText().toString();

                                // Contract is checked before sum, so each press shows at most one
                                // error, and the dialog stays open until both fields have text.
                                if (contractNumber.isEmpty()) {
                                    TextInputLayout textInputLayoutContractId = (TextInputLayout) mDialog.findViewById(R.id.tilContract);

                                    textInputLayoutContractId.setError(getString(R.string.empty));
                                } else if (sum.isEmpty()) {
                                    TextInputLayout textInputLayoutSum = (TextInputLayout) mDialog.findViewById(R.id.tilSum);

                                    textInputLayoutSum.setError(getString(R.string.empty));
                                } else {
                                    // Example: contract "123" and sum "5000" give
                                    // "*880*028*123*5000%23", since Uri.encode turns "#" into
                                    // "%23" so it survives inside a tel: URI.
                                    String number = "*880*028*" + contractNumber + "*" + sum + Uri.encode("#");

                                    // ACTION_DIAL only opens the dialer with the number filled in;
                                    // the user still has to place the call.
                                    intentCall = new Intent(Intent.ACTION_DIAL);
                                    intentCall.setData(Uri.parse("tel:" + number));
                                    startActivity(intentCall);

                                    mDialog.dismiss();
                                }
                            }
                        })
                        .negativeActionClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                            }
                        });

                EditText etContractId = (EditText) mDialog.findViewById(R.id.etContractId);
                etContractId.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // The error is cleared as soon as the user starts editing, so a message
                        // set by the positive button disappears on the next keystroke.
                        TextInputLayout textInputLayoutContractId = (TextInputLayout) mDialog.findViewById(R.id.tilContract);

                        textInputLayoutContractId.setErrorEnabled(false);
                        textInputLayoutContractId.setError(null);
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                EditText etSum = (EditText) mDialog.findViewById(R.id.etSum);
                etSum.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Same clearing as for the contract field, applied to the sum field.
                        TextInputLayout textInputLayoutSum = (TextInputLayout) mDialog.findViewById(R.id.tilSum);

                        textInputLayoutSum.setErrorEnabled(false);
                        textInputLayoutSum.setError(null);
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                mDialog.show();
                break;
            }
            // A RESULT_OK from AddContractActivity reloads the list through onActivityResult.
            case R.id.fab:
                startActivityForResult(new Intent(getActivity(), AddContractActivity.class), CommonUtilities.ADD_CONTRACT_REQUEST);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            // Only the first grant result is checked; an empty array means the request was
            // cancelled and nothing happens.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Nothing is replayed if no dial intent has been built yet.
                if (intentCall != null) {
                    startActivity(intentCall);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An added contract and a box renamed or deleted in ServiceActivity force a server
        // reload. Any other request, including DetailsActivity's, triggers no refresh.
        switch (requestCode) {
            case CommonUtilities.ADD_CONTRACT_REQUEST:
                if (resultCode == Activity.RESULT_OK)
                    refreshData(true);
                break;
            case CommonUtilities.SERVICE_ACTIVITY_REQUEST:
                if (resultCode == Activity.RESULT_OK)
                    refreshData(true);
                break;
        }
    }

    @Override
    public void onClickInAdapter(Button button) {
        switch (button.getId()) {
            case R.id.btnDetail:
                // The adapter stores the box in the button's tag; a button with no tag is ignored.
                SetTopBox setTopBox = (SetTopBox) button.getTag();
                if (setTopBox != null) {
                    Intent intent = new Intent(getActivity(), DetailsActivity.class);
                    intent.putExtra("stb", setTopBox);
                    // The box is passed to DetailsActivity as the "stb" extra.
                    startActivityForResult(intent, CommonUtilities.DETAILS_ACTIVITY_REQUEST);
                }
                break;
        }
    }

    @Override
    public void onDeleteClickInAdapter() {
        try {
            // The map keyed by contract id removes duplicates while cIds keeps first-seen order;
            // boxes with contract ids 5, 7, 5 give the choices "5" and "7".
            Map<Integer, String> contractIds = new ArrayMap<>();
            List<Integer> cIds = new ArrayList<>();
            // If the session or its box list is null, the exception is caught below and only
            // logged, so no dialog appears.
            for (SetTopBox stb : getSession().getSetTopBoxes()) {
                if (!contractIds.containsKey(stb.getContractId())) {
                    contractIds.put(stb.getContractId(), String.valueOf(stb.getContractId()));
                    cIds.add(stb.getContractId());
                }
            }

            CharSequence[] cContractIds = new CharSequence[cIds.size()];

            for (int i = 0, l = cIds.size(); i < l; i++) {
                cContractIds[i] = String.valueOf(cIds.get(i));
            }

            // Without a context no dialog can be built, so the method returns silently after the
            // list has been prepared.
            if (getContext() == null) {
                return;
            }

            final SimpleDialog simpleDialog = new SimpleDialog(getContext());
            simpleDialog.positiveAction(R.string.ok).negativeAction(R.string.cancel)
                    .cancelable(true).negativeActionClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    simpleDialog.dismiss();
                }
            }).positiveActionClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen item is parsed back from its text to an int contract id, and
                    // deletion waits for a second confirmation.
                    showConfirmMessage(Integer.valueOf(simpleDialog.getSelectedValue().toString()));
                    simpleDialog.dismiss();
                }
            });
            simpleDialog.setTitle(R.string.select_contract);
            // Index 0 is preselected, so pressing OK without choosing picks the first contract in
            // the list.
            simpleDialog.items(cContractIds, 0);
            simpleDialog.show();
        } catch (Exception e) {
            Log.d("ERROR", e.getMessage());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mBottomSheetDialog != null) {
            // Closed without its animation so it cannot outlive the paused screen; the reference
            // is cleared so it is not dismissed twice.
            mBottomSheetDialog.dismissImmediately();
            mBottomSheetDialog = null;
        }
    }

    /**
     * Shows a dialog naming the contract id; deleteContract runs only if the user confirms.
     */
    private void showConfirmMessage(final int contractId) {
        CommonUtilities.showMessageOKCancel(getActivity(), getString(R.string.confirm_delete_contract, contractId), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Deletion proceeds only on the positive button.
                if (i == DialogInterface.BUTTON_POSITIVE)
                    deleteContract(contractId);
            }
        });
    }

    /**
     * needQuery true fetches everything from the server; false only rebuilds the adapter from the
     * session's cached boxes. The spinner is switched on first and turned off on every path.
     */
    private void refreshData(boolean needQuery) {
        swipeLayout.setRefreshing(true);
        if (needQuery) {
            Mobile mobile = new Mobile();
            // The request carries the phone number and the time of the last successful fetch,
            // which is saved again below after each success.
            mobile.PhoneNumber = AppPreferences.getPhone();
            mobile.LastGetTime = JSONHelper.getFormattedDate(AppPreferences.getLastTimeUserNews(), JSONHelper.DATE_TYPE.OTHER);
            ApiClient.ApiHelper service = ApiClient.createService(ApiClient.ApiHelper.class);
            Call<ResponseBody> call = service.getData("GetInfo", mobile);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    ResponseBody body = response.body();
                    if (response.isSuccessful() && body != null) {
                        // Each model type in the reply is parsed by its own deserializer, so the
                        // whole response becomes one UserInfo object.
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.registerTypeAdapter(UserInfo.class, new UserInfoDeserializer());
                        gsonBuilder.registerTypeAdapter(News.class, new NewsDeserializer());
                        gsonBuilder.registerTypeAdapter(UserNews.class, new UserNewsDeserializer());
                        gsonBuilder.registerTypeAdapter(uz.asdgroup.uzdigitaltv.model.Package.class, new PackageDeserializer());
                        gsonBuilder.registerTypeAdapter(Preview.class, new PreviewDeserializer());
                        gsonBuilder.registerTypeAdapter(Question.class, new QuestionDeserializer());
                        gsonBuilder.registerTypeAdapter(SetTopBox.class, new SetTopBoxDeserializer());
                        gsonBuilder.registerTypeAdapter(Alarm.class, new AlarmDeserializer());
                        Gson gson = gsonBuilder.create();
                        UserInfo model = gson.fromJson(body.charStream(), UserInfo.class);

                        // A null model means the body parsed to nothing; no message is shown, but
                        // the spinner is still stopped below.
                        if (model != null) {
                            if (model.getSuccess()) {
                                List<Question> questions = model.getQuestions();
                                List<uz.asdgroup.uzdigitaltv.model.Package> packages = model.getPackages();
                                List<News> news = model.getNews();
                                List<UserNews> userNews = model.getUserNews();
                                List<Preview> previews = model.getPreviews();
                                List<SetTopBox> setTopBoxes = model.getSetTopBoxes();

                                // News, user news, packages, questions and previews go to the
                                // local database, while boxes, notification and alarms are kept
                                // only in the session.
                                DBUtils.insertNews(getActivity(), news);
                                DBUtils.insertUserNews(getActivity(), userNews);
                                DBUtils.insertPackages(getActivity(), packages);
                                DBUtils.insertQuestions(getActivity(), questions);
                                DBUtils.insertPreviews(getActivity(), previews);
                                getSession().setSetTopBoxes(setTopBoxes);
                                getSession().setNotification(model.getNotification());
                                getSession().setAlarms(model.getAlarms());
                                // Records whether the user has at least one box; null and empty
                                // lists both save false.
                                AppPreferences.saveHaveSetTopBoxes(setTopBoxes != null && setTopBoxes.size() > 0);
                                // Example: 2 news items and 1 user news item give a badge of 3;
                                // with 0 the badge and the news flag are left as they were.
                                int newNewsCount = news.size() + userNews.size();
                                if (newNewsCount > 0) {
                                    AppPreferences.saveHaveNews(true);

                                    getMain().setBadgeCount(newNewsCount);
                                }
                                // The current time becomes the LastGetTime sent with the next
                                // request.
                                AppPreferences.saveLastTimeUserNews(Calendar.getInstance().getTimeInMillis());

                                // A new adapter is built on each load instead of updating the old
                                // one.
                                mAdapter = new SetTopBoxRecyclerViewAdapter(getActivity(), setTopBoxes, mRecyclerView);
                                mAdapter.setOnClickEventListener(SetTopBoxesFragment.this);
                                mAdapter.setOnDeleteClickListener(SetTopBoxesFragment.this);
                                mRecyclerView.setAdapter(mAdapter);
                            } else {
                                // The server answered but reported failure; its own error message
                                // is shown.
                                Snackbar.make(mRecyclerView, model.getErrorMessage(), Snackbar.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // Covers non-2xx responses and empty bodies alike.
                        Snackbar.make(mRecyclerView, getString(R.string.connection_error), Snackbar.LENGTH_SHORT).show();
                    }
                    swipeLayout.setRefreshing(false);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Any exception while showing the snackbar is printed, so the spinner is still
                    // stopped below.
                    try {
                        Snackbar.make(mRecyclerView, getString(R.string.connection_error), Snackbar.LENGTH_SHORT).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    swipeLayout.setRefreshing(false);
                }
            });
        } else {
            // Cached path: the session's list is shown with no request, and both listeners are
            // attached as on the network path.
            mAdapter = new SetTopBoxRecyclerViewAdapter(getActivity(), getSession().getSetTopBoxes(), mRecyclerView);
            mAdapter.setOnClickEventListener(SetTopBoxesFragment.this);
            mAdapter.setOnDeleteClickListener(SetTopBoxesFragment.this);
            mRecyclerView.setAdapter(mAdapter);
            swipeLayout.setRefreshing(false);
        }
    }

    Animation.AnimationListener animationDownListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Hiding happens only when the slide-down ends, so the views stay visible while they
            // move.
            fab.setVisibility(View.GONE);
            rippleView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    Animation.AnimationListener animationUpListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Views become visible only when the slide-up ends.
            fab.setVisibility(View.VISIBLE);
            rippleView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Asks the server to delete one contract for the stored phone number; only a positive result
     * reloads the list.
     */
    private void deleteContract(int contractId) {
        Mobile mobile = new Mobile();
        mobile.PhoneNumber = AppPreferences.getPhone();
        mobile.ContractId = contractId;

        ApiClient.ApiHelper service = ApiClient.createService(ApiClient.ApiHelper.class);
        Call<ResponseBody> call = service.getData("DeleteContract", mobile);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody body = response.body();
                if (response.isSuccessful() && body != null) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapter(ActionResult.class, new ActionResultDeserializer());
                    Gson gson = gsonBuilder.create();
                    // The body is parsed into an ActionResult; a null result shows nothing.
                    ActionResult actionResult = gson.fromJson(body.charStream(), ActionResult.class);

                    if (actionResult != null) {
                        // A false result shows the server's message and keeps the list as is; a
                        // true result reloads it with a fresh query.
                        if (!actionResult.getResult())
                            Toast.makeText(getActivity(), actionResult.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        else refreshData(true);
                    }
                } else {
                    // Non-2xx responses, empty bodies and network failures all show the same
                    // connection error toast.
                    Toast.makeText(getActivity(), getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(getActivity(), getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
