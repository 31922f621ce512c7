package uz.asdgroup.uzdigitaltv;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

import uz.asdgroup.uzdigitaltv.helpers.AppPreferences;
import uz.asdgroup.uzdigitaltv.helpers.CommonUtilities;
import uz.asdgroup.uzdigitaltv.helpers.JSONHelper;

/**
 * The launcher, also opened by notifications. Starts a new session, stores the country the widget
 * checks, sends the push token again if the last send failed, then opens MainActivity.
 */
public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((UzdtvApplication) getApplication()).resetSession();

        if (!AppPreferences.isSentFCMToken())
            CommonUtilities.sendRegistrationToServer(this);

        new CountryTask().execute();
    }

    /**
     * The look-up is a network call, so it runs off the main thread. Without an answer the country
     * code comes from the SIM or the network, as CommonUtilities.getUserCountry gives it.
     */
    @SuppressLint("StaticFieldLeak")
    class CountryTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject json = new JSONObject(JSONHelper.GetCountry());
                AppPreferences.saveCountry(json.getString("country"));
                AppPreferences.saveCountryCode(json.getString("countryCode"));
            } catch (JSONException e) {
                e.printStackTrace();
                AppPreferences.saveCountryCode(CommonUtilities.getUserCountry(getApplicationContext()));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
            finish();
        }
    }
}
