/*
 * Checks the name and phone fields, then posts them through ApiClient as a CreateUser call and
 * reads the reply with ActionResultDeserializer. The sign-in button stays disabled while the call
 * is pending and is enabled again on every outcome. On success the phone, the name and the
 * authenticated flag are written to AppPreferences before the result is set, and MainActivity
 * reads that flag to skip sign-in on later starts.
 */
package uz.asdgroup.uzdigitaltv;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.rey.material.widget.Button;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.asdgroup.uzdigitaltv.api.ApiClient;
import uz.asdgroup.uzdigitaltv.deserializers.ActionResultDeserializer;
import uz.asdgroup.uzdigitaltv.helpers.AppPreferences;
import uz.asdgroup.uzdigitaltv.helpers.ValidationHelper;
import uz.asdgroup.uzdigitaltv.model.ActionResult;
import uz.asdgroup.uzdigitaltv.model.Mobile;

/**
 * Sign-in with the customer's name and phone number (nine digits after +998). A registered user
 * is remembered and the screen finishes with RESULT_OK; Back leaves it with RESULT_CANCELED.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    TextInputLayout tilName, tilPhone;
    TextInputEditText etName, etPhone;
    Button btnSignIn;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tilName = (TextInputLayout) findViewById(R.id.tilName);
        tilPhone = (TextInputLayout) findViewById(R.id.tilPhone);
        etName = (TextInputEditText) findViewById(R.id.etName);
        etPhone = (TextInputEditText) findViewById(R.id.etPhone);
        btnSignIn = (Button) findViewById(R.id.btnSignIn);
        btnSignIn.setOnClickListener(this);
    }

    /**
     * The checks run in order and stop at the first failure, so at most one field shows an error;
     * both errors are cleared first so that a corrected field loses its old message.
     */
    @Override
    public void onClick(View v) {
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        tilName.setError(null);
        tilPhone.setError(null);
        if (name.isEmpty()) {
            tilName.setError(getString(R.string.empty));
        } else if (!ValidationHelper.isCorrectPhoneNumber(phone)) {
            tilPhone.setError(getString(R.string.incorrect_phone));
        } else {
            createUser(name, "+998" + phone);
        }
    }

    private void createUser(final String name, final String phoneNumber) {
        // Disabled so that a second tap cannot send another CreateUser while this one is pending.
        btnSignIn.setEnabled(false);

        Mobile mobile = new Mobile();
        mobile.CustomerName = name;
        mobile.PhoneNumber = phoneNumber;

        ApiClient.createService(ApiClient.ApiHelper.class).getData("CreateUser", mobile).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody body = response.body();
                ActionResult actionResult = null;
                // A non-2xx reply, an empty body and JSON that parses to null all leave
                // actionResult null and end in the same connection-error toast.
                if (response.isSuccessful() && body != null) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapter(ActionResult.class, new ActionResultDeserializer());
                    actionResult = gsonBuilder.create().fromJson(body.charStream(), ActionResult.class);
                }
                if (actionResult == null) {
                    Toast.makeText(LoginActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
                } else if (!actionResult.getResult()) {
                    Toast.makeText(LoginActivity.this, actionResult.getErrorMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    // Written before finish, so later starts of MainActivity find the user
                    // remembered and go straight to the PIN step.
                    AppPreferences.savePhone(phoneNumber);
                    AppPreferences.saveCustomerName(name);
                    AppPreferences.saveAuthenticated(true);
                    setResult(RESULT_OK);
                    finish();
                }
                // Runs after finish as well; it matters only when the screen stays open after an
                // error.
                btnSignIn.setEnabled(true);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failure: the button comes back and a generic error shows, and no
                // preferences are touched.
                btnSignIn.setEnabled(true);
                Toast.makeText(LoginActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
