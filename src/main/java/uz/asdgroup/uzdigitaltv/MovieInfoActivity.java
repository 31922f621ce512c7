/*
 * Shows the details of one movie passed in by MovieSessionsActivity and lets the user subscribe to
 * its session. onCreate reads the movie, subscription flag, channel name, session id and contract
 * ids from intent extras, fills the text views and shows the subscribe button only when not yet
 * subscribed. Pressing the button opens a contract picker whose choice goes to subscribe, which
 * posts a "Subscribe" request and, on success, hides the button and sets subscribed. Leaving by
 * back or up returns that flag as the activity result, so the caller can reload its list.
 */
package uz.asdgroup.uzdigitaltv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.rey.material.app.SimpleDialog;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.asdgroup.uzdigitaltv.api.ApiClient;
import uz.asdgroup.uzdigitaltv.deserializers.ActionResultDeserializer;
import uz.asdgroup.uzdigitaltv.helpers.AppPreferences;
import uz.asdgroup.uzdigitaltv.helpers.HashHelper;
import uz.asdgroup.uzdigitaltv.model.ActionResult;
import uz.asdgroup.uzdigitaltv.model.Mobile;
import uz.asdgroup.uzdigitaltv.model.MovieInfo;
import uz.asdgroup.uzdigitaltv.ui.ProgressDialog;

/**
 * Displays information about selected movie
 */
public class MovieInfoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The movie shown; when it is null, no detail view is filled and no click listener is
     * attached.
     */
    private MovieInfo movieInfo;
    /**
     * True once the user holds this session; it starts from the extra, flips on a successful
     * subscribe, and is handed back to the caller on exit.
     */
    private boolean subscribed;
    private ProgressDialog progressDialog;
    private String movieChannel = "";
    /**
     * Session id sent with the subscribe request; it is -1 when the extra is missing.
     */
    private int movieSession;
    /**
     * Contract ids offered in the picker dialog; onClick reads their count, so the list must be
     * present when the button is tapped.
     */
    private ArrayList<Integer> contractIdList;

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            // The channel name becomes the title only when it is non-empty, and the movie title
            // becomes the subtitle only when a movie was passed.
            if (!movieChannel.isEmpty()) {
                supportActionBar.setTitle(movieChannel);
            }
            if (movieInfo != null) {
                supportActionBar.setSubtitle(movieInfo.getTitle());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_info);

        movieInfo = (MovieInfo) getIntent().getSerializableExtra("movieInfo");
        subscribed = getIntent().getBooleanExtra("subscribed", false);
        movieChannel = getIntent().getStringExtra("movieChannel");
        movieSession = getIntent().getIntExtra("movieSession", -1);
        contractIdList = getIntent().getIntegerArrayListExtra("contractIds");

        initToolbar();

        // The progress dialog is created only here, so showProgress and hideProgress rely on a
        // movie having been passed.
        if (movieInfo != null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(R.string.wait);

            ((TextView) findViewById(R.id.tvTitle)).setText(movieInfo.getTitle());
            ((TextView) findViewById(R.id.tvCountry)).setText(String.format("%s, %s", movieInfo.getCountry(), movieInfo.getReleaseYear()));

            ((TextView) findViewById(R.id.tvGenre)).setText(movieInfo.getGenres());
            ((TextView) findViewById(R.id.tvDuration)).setText(String.format("%s мин.", movieInfo.getDurationInMinutes()));
            ((TextView) findViewById(R.id.tvRating)).setText(String.format("IMDb: %s", movieInfo.getIMDbRating()));

            // Ratings of 6 and above are coloured green and lower ones red; for example, 6 shows
            // green and 5 shows red.
            if (movieInfo.getIMDbRating() >= 6) {
                ((TextView) findViewById(R.id.tvRating)).setTextColor(ContextCompat.getColor(this, R.color.green));
            } else {
                ((TextView) findViewById(R.id.tvRating)).setTextColor(ContextCompat.getColor(this, R.color.red));
            }

            // With an empty language the view is removed from the layout (GONE) rather than left
            // blank.
            if (movieInfo.getLanguage().isEmpty()) {
                findViewById(R.id.tvLanguage).setVisibility(View.GONE);
            } else {
                ((TextView) findViewById(R.id.tvLanguage)).setText(movieInfo.getLanguage());
            }

            ((TextView) findViewById(R.id.tvPrice)).setText(String.format("Цена: %s сум",
                    Math.round(movieInfo.getPrice().floatValue())));

            ((TextView) findViewById(R.id.tvDescription)).setText(movieInfo.getPlotSummary());

            // The button is hidden for an already subscribed session; the listener is attached
            // either way.
            findViewById(R.id.btnSubscribe).setVisibility(subscribed ? View.GONE : View.VISIBLE);
            findViewById(R.id.btnSubscribe).setOnClickListener(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up returns RESULT_OK with the current subscribed flag, matching onBackPressed, so
            // the caller learns of a subscription made here whichever way the user leaves.
            Intent intent = new Intent();
            intent.putExtra("subscribed", subscribed);
            setResult(RESULT_OK, intent);
            finish();
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("subscribed", subscribed);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Contract ids are turned into strings because the dialog lists text items; for example,
        // [101, 205] becomes {"101", "205"}, with the first item preselected by items(..., 0).
        String[] listContractId = new String[contractIdList.size()];

        for (int i = 0; i < contractIdList.size(); i++) {
            listContractId[i] = String.valueOf(contractIdList.get(i));
        }

        final SimpleDialog simpleDialog = new SimpleDialog(this);
        simpleDialog.positiveAction(R.string.ok)
                .negativeAction(R.string.cancel)
                .cancelable(true)
                .negativeActionClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        simpleDialog.dismiss();
                    }
                })
                .positiveActionClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selected text is parsed back to an int, so each item must be a plain
                        // integer string as built above.
                        subscribe(Integer.valueOf(simpleDialog.getSelectedValue().toString()));
                        simpleDialog.dismiss();
                    }
                });
        simpleDialog.setTitle(R.string.select_contract);
        simpleDialog.items(listContractId, 0);
        simpleDialog.show();
    }

    private void showProgress() {
        // These guards keep show and dismiss from being called twice on the same state.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Resets the text to the default wait message for the next time the dialog opens.
            progressDialog.setMessage(getString(R.string.wait));
        }
    }

    /**
     * Sends the subscription for the current session under the chosen contract; the result arrives
     * later on the enqueued callback.
     */
    private void subscribe(int contractId) {
        showProgress();
        Mobile mobileRequest = new Mobile();
        mobileRequest.PhoneNumber = AppPreferences.getPhone();
        mobileRequest.ContractId = contractId;
        mobileRequest.SessionId = movieSession;
        // Request time in epoch milliseconds, which is also fed into the hash code below.
        mobileRequest.Date = Calendar.getInstance().getTimeInMillis();

        try {
            mobileRequest.HashCode = HashHelper.getHashCode(mobileRequest.PhoneModel, mobileRequest.Date);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
            // If hashing throws, the request is not sent.
            return;
        }

        Call<ResponseBody> call = ApiClient.createService(ApiClient.ApiHelper.class).getData("Subscribe",
                mobileRequest);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody responseBody = response.body();
                // A non-2xx status or an empty body counts as a connection error, as does a body
                // that parses to null.
                if (response.isSuccessful() && responseBody != null) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    // ActionResultDeserializer is registered so that Gson builds ActionResult
                    // through it.
                    gsonBuilder.registerTypeAdapter(ActionResult.class, new ActionResultDeserializer());
                    ActionResult responseData = gsonBuilder.create().fromJson(responseBody.charStream(),
                            ActionResult.class);
                    if (responseData != null) {
                        // On success the local flag changes, and the back or up handlers then
                        // report it to the caller; on failure the server's error message is shown.
                        if (responseData.getResult()) {
                            subscribed = true;
                            findViewById(R.id.btnSubscribe).setVisibility(View.GONE);
                        } else {
                            Toast.makeText(MovieInfoActivity.this, responseData.getErrorMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(MovieInfoActivity.this, getString(R.string.connection_error),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MovieInfoActivity.this, getString(R.string.connection_error),
                            Toast.LENGTH_SHORT).show();
                }
                // The dialog is hidden after every response, successful or not.
                hideProgress();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(MovieInfoActivity.this, getString(R.string.connection_error),
                        Toast.LENGTH_SHORT).show();
                hideProgress();
            }
        });
    }
}
