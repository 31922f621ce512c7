/*
 * Links a contract to the user's phone in two steps against the API. The first press of the add
 * button, while the code field is GONE, checks the contract id and calls SendContractPINToTv. On
 * success that call locks the id field, shows the code field and relabels the button. The second
 * press sends the id, the PIN and the phone to GetContractServices and finishes with RESULT_OK on
 * success. Each call disables the button and shows the toolbar progress bar until its callback
 * restores them. Server refusals appear under the relevant field, while transport or parse
 * failures appear as a toast.
 */
package uz.asdgroup.uzdigitaltv;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rey.material.widget.Button;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.asdgroup.uzdigitaltv.api.ApiClient;
import uz.asdgroup.uzdigitaltv.deserializers.CommandResponseDeserializer;
import uz.asdgroup.uzdigitaltv.deserializers.ContractDeserializer;
import uz.asdgroup.uzdigitaltv.helpers.AppPreferences;
import uz.asdgroup.uzdigitaltv.model.CommandResponse;
import uz.asdgroup.uzdigitaltv.model.Contract;
import uz.asdgroup.uzdigitaltv.model.Mobile;

public class AddContractActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutResource() {
        // Inflated by BaseActivity.onCreate, which also sets up the toolbar progress bar and
        // shadow toggled below.
        return R.layout.activity_add_contract;
    }

    /**
     * Wrappers that show validation and server errors. The visibility of tilCode also marks which
     * step the screen is on.
     */
    TextInputLayout tilCode, tilContractId;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDisplayHomeAsUpEnabled(true);
        tilContractId = (TextInputLayout) findViewById(R.id.tilContractId);
        tilCode = (TextInputLayout) findViewById(R.id.tilCode);
        etContractId = (TextInputEditText) findViewById(R.id.etContractId);
        etCode = (TextInputEditText) findViewById(R.id.etCode);
        btnAddContract = (Button) findViewById(R.id.btnAddContract);
        btnAddContract.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            // Up reports RESULT_CANCELED, so the caller can tell it apart from a successful add.
            setResult(RESULT_CANCELED);
            finish();
        }
        // Returns true for every item, so no menu selection reaches the superclass.
        return true;
    }

    TextInputEditText etCode;
    TextInputEditText etContractId;

    Button btnAddContract;

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btnAddContract){
            // GONE means no PIN has been requested yet. sendPinToTV makes the code field visible
            // on success, which switches this click to the second step.
            if(tilCode.getVisibility() == View.GONE){
                String contractId = etContractId.getText().toString();
                if(contractId.isEmpty()){
                    // An empty id gets an error, and no request is sent.
                    tilContractId.setError(getString(R.string.empty));
                }else{
                    // The id is later parsed with Integer.valueOf. Values above 2147483647 are
                    // therefore rejected here as a nonexistent contract rather than parsed; a
                    // double holds any number of digits.
                    if(Double.valueOf(contractId) > Integer.MAX_VALUE ){
                        tilContractId.setError(getString(R.string.contractDoesntExists));
                    }
                    else {
                        // The error is disabled and cleared before the request, so an earlier
                        // message does not stay under the field.
                        tilContractId.setErrorEnabled(false);
                        tilContractId.setError(null);
                        // send PIN to TV
                        sendPinToTV(contractId);
                    }
                }
            }else{
                // Second step: the id is read again even though its field is now disabled. Both
                // fields must be non-empty before the contract is fetched.
                String contractId = etContractId.getText().toString();
                String code = etCode.getText().toString();
                if(contractId.isEmpty()){
                    tilContractId.setError(getString(R.string.empty));
                }else{
                    if(code.isEmpty()){
                        tilCode.setError(getString(R.string.empty));
                    }else{
                        // Both error states are cleared, so stale messages do not remain while the
                        // request runs.
                        tilContractId.setErrorEnabled(false);
                        tilContractId.setError(null);
                        tilCode.setErrorEnabled(false);
                        tilCode.setError(null);
                        getContract(contractId, code);
                    }
                }
            }
        }
    }

    private void sendPinToTV(String contractId) {
        // The button stays disabled and the progress bar runs until a callback fires, so a second
        // tap cannot send a duplicate request. Every branch of both callbacks restores these
        // controls.
        btnAddContract.setEnabled(false);
        setToolbarProgressBarIndeterminate(true);
        setToolbarProgressBarVisibility(true);

        Mobile mobile = new Mobile();
        mobile.PhoneNumber = AppPreferences.getPhone();
        // The id string is parsed to an int for the request body, and the phone number comes from
        // AppPreferences.
        mobile.ContractId = Integer.valueOf(contractId);

        ApiClient.ApiHelper service = ApiClient.createService(ApiClient.ApiHelper.class);
        // Retrofit runs the call in the background and delivers these callbacks on the main
        // thread, which lets them update views directly.
        service.getData("SendContractPINToTv", mobile).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody body = response.body();
                if(response.isSuccessful() && body != null){
                    GsonBuilder builder = new GsonBuilder();
                    // The CommandResponse deserializer maps the body's JSON; only getSuccess and
                    // getErrorMessage are read from the result.
                    builder.registerTypeAdapter(CommandResponse.class, new CommandResponseDeserializer());
                    Gson gson = builder.create();

                    CommandResponse results = gson.fromJson(body.charStream(), CommandResponse.class);
                    // A null parse result is handled the same way as a connection error.
                    if(results != null){
                        if(results.getSuccess()){
                            // Success switches to the second step. The id is locked so the PIN
                            // matches the contract it was sent for, the code field appears and the
                            // button reads add.
                            etContractId.setEnabled(false);
                            tilCode.setVisibility(View.VISIBLE);
                            btnAddContract.setText(R.string.add);
                            Toast.makeText(AddContractActivity.this, R.string.waitForCode, Toast.LENGTH_LONG).show();
                        }else{
                            // A refusal shows the server's message under the contract id field and
                            // leaves the screen on the first step.
                            tilContractId.setError(results.getErrorMessage());
                        }
                    }else{
                        Toast.makeText(AddContractActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(AddContractActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
                }
                // Reached after every onResponse branch; restores the controls disabled at the
                // start of sendPinToTV.
                setToolbarProgressBarIndeterminate(false);
                setToolbarProgressBarVisibility(false);
                btnAddContract.setEnabled(true);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                setToolbarProgressBarIndeterminate(false);
                setToolbarProgressBarVisibility(false);
                btnAddContract.setEnabled(true);
                Toast.makeText(AddContractActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getContract(String contractId, String code) {
        btnAddContract.setEnabled(false);
        setToolbarProgressBarIndeterminate(true);
        setToolbarProgressBarVisibility(true);

        Mobile mobile = new Mobile();
        mobile.PhoneNumber = AppPreferences.getPhone();
        mobile.ContractId = Integer.valueOf(contractId);
        // The PIN typed by the user is sent with the phone and the id in the same Mobile body.
        mobile.PIN = code;

        ApiClient.ApiHelper service = ApiClient.createService(ApiClient.ApiHelper.class);
        service.getData("GetContractServices", mobile).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody body = response.body();
                if(response.isSuccessful() && body != null){
                    GsonBuilder builder = new GsonBuilder();
                    // The reply is parsed as a Contract, but only its success flag and error
                    // message are used; the contract itself is not kept.
                    builder.registerTypeAdapter(Contract.class, new ContractDeserializer());
                    Gson gson = builder.create();

                    Contract results = gson.fromJson(body.charStream(), Contract.class);
                    if(results != null){
                        if(results.getSuccess()){
                            // RESULT_OK tells the caller that a contract was linked, and finish
                            // ends the screen right away.
                            setResult(RESULT_OK);
                            finish();
                        }else{
                            // A server refusal at this step appears under the code field, so the
                            // user can correct the PIN and retry.
                            tilCode.setError(results.getErrorMessage());
                        }
                    }else{
                        Toast.makeText(AddContractActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(AddContractActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
                }
                setToolbarProgressBarIndeterminate(false);
                setToolbarProgressBarVisibility(false);
                btnAddContract.setEnabled(true);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the controls are restored, so the user can try again.
                setToolbarProgressBarIndeterminate(false);
                setToolbarProgressBarVisibility(false);
                btnAddContract.setEnabled(true);
                Toast.makeText(AddContractActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
