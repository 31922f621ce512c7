/*
 * Shows the details of one set-top box passed in the "setTopBox" intent extra and lets the user
 * rename, delete, re-package or temporarily block it. onCreate fills the read-only fields and
 * wires three floating buttons to this class's onClick. Two of those buttons open bottom sheets
 * whose confirm dialogs build a Mobile request and send it through ApiClient by command name.
 * Replies arrive asynchronously in Retrofit callbacks and are reported through toasts; save and a
 * successful delete instead set RESULT_OK and finish so the caller can refresh. The open bottom
 * sheet and the floating menu are shared state that onPause and the click handlers close.
 */
package uz.asdgroup.uzdigitaltv;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rey.material.app.BottomSheetDialog;
import com.rey.material.widget.Spinner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.asdgroup.uzdigitaltv.api.ApiClient;
import uz.asdgroup.uzdigitaltv.database.DBUtils;
import uz.asdgroup.uzdigitaltv.deserializers.ActionResultDeserializer;
import uz.asdgroup.uzdigitaltv.deserializers.CommandResponseDeserializer;
import uz.asdgroup.uzdigitaltv.helpers.AppPreferences;
import uz.asdgroup.uzdigitaltv.helpers.CommonUtilities;
import uz.asdgroup.uzdigitaltv.helpers.FormatUtil;
import uz.asdgroup.uzdigitaltv.helpers.JSONHelper;
import uz.asdgroup.uzdigitaltv.model.ActionResult;
import uz.asdgroup.uzdigitaltv.model.CommandResponse;
import uz.asdgroup.uzdigitaltv.model.Mobile;
import uz.asdgroup.uzdigitaltv.model.Package;
import uz.asdgroup.uzdigitaltv.model.SetTopBox;

public class ServiceActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Floating action menu holding the three service buttons; it stays null when no box was
     * passed, which is why onTouchEvent and onPause check it before use.
     */
    private FloatingActionsMenu menu;
    /**
     * The bottom sheet currently shown, or null when none is. Tapping the sheet's action button
     * dismisses and clears it, and so does onPause, so no sheet outlives a pause.
     */
    private BottomSheetDialog mBottomSheetDialog;

    /**
     * Box shown on this screen, read once in onCreate. Every server call and the local name record
     * are keyed by its USN, and the package and block calls also send its PIN.
     */
    private SetTopBox setTopBox;

    /**
     * Wrapper of the name field; it shows the empty-name error from the save action, and the
     * TextWatcher in onCreate clears that error on the next edit.
     */
    private TextInputLayout tilName;
    private TextInputEditText etName;

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar can return null when the theme provides no action bar, hence the
        // check; the up arrow itself is handled as finish in onOptionsItemSelected.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);

        initToolbar();

        // Without this extra nothing below runs: no fields are filled and no button listeners are
        // set, so the screen stays blank.
        setTopBox = (SetTopBox) getIntent().getSerializableExtra("setTopBox");
        if (setTopBox != null) {

            tilName = (TextInputLayout) findViewById(R.id.tilName);
            etName = (TextInputEditText) findViewById(R.id.etName);
            // The editable name comes from the local database keyed by USN, not from the box
            // object; the save action writes it back under the same key.
            etName.setText(DBUtils.getServiceNameByUSN(this, setTopBox.getUSN()));

            TextView tvUSN = (TextView) findViewById(R.id.tvUSN);
            tvUSN.setText(setTopBox.getUSN());

            TextView tvPaynetId = (TextView) findViewById(R.id.tvPaynetId);
            tvPaynetId.setText(String.valueOf(setTopBox.getContractId()));

            TextView tvPackage = (TextView) findViewById(R.id.tvPackage);
            tvPackage.setText(setTopBox.getPackage());

            TextView tvStatus = (TextView) findViewById(R.id.tvStatus);
            tvStatus.setText(setTopBox.getStatus());

            // Status text is matched case-insensitively against the text CommonUtilities.getStatus
            // returns for each code; a status matching none of them keeps the layout's default
            // colour.
            if (setTopBox.getStatus().equalsIgnoreCase(CommonUtilities.getStatus(100))) {
                tvStatus.setTextColor(ContextCompat.getColor(this, R.color.green));
            } else if (setTopBox.getStatus().equalsIgnoreCase(CommonUtilities.getStatus(201)) ||
                    setTopBox.getStatus().equalsIgnoreCase(CommonUtilities.getStatus(254)) ||
                    setTopBox.getStatus().equalsIgnoreCase(CommonUtilities.getStatus(255))) {
                tvStatus.setTextColor(Color.RED);
            } else if (setTopBox.getStatus().equalsIgnoreCase(CommonUtilities.getStatus(210))) {
                tvStatus.setTextColor(Color.YELLOW);
            } else if (setTopBox.getStatus().equalsIgnoreCase(CommonUtilities.getStatus(220))) {
                tvStatus.setTextColor(Color.BLUE);
            }

            // An empty discount hides its whole row (the TextView's parent layout) instead of
            // showing a blank value; the amount-to-pay row below follows the same rule.
            if (setTopBox.getDiscount().isEmpty()) {
                LinearLayout parentLayout = (LinearLayout) findViewById(R.id.tvDiscount).getParent();
                parentLayout.setVisibility(View.GONE);
            } else {
                TextView tvDiscount = (TextView) findViewById(R.id.tvDiscount);
                tvDiscount.setText(setTopBox.getDiscount());
            }

            TextView tvBalance = (TextView) findViewById(R.id.tvBalance);
            // The balance goes through FormatUtil and gets the currency string appended after a
            // single space.
            tvBalance.setText(String.format("%s %s", FormatUtil.toString(setTopBox.getBalance()), getString(R.string.currency)));

            if (setTopBox.getToPay().isEmpty()) {
                LinearLayout parentLayout = (LinearLayout) findViewById(R.id.tvForPayment).getParent();
                parentLayout.setVisibility(View.GONE);
            } else {
                TextView tvToPay = (TextView) findViewById(R.id.tvForPayment);
                tvToPay.setText(setTopBox.getToPay());
            }

            TextView tvMessage = (TextView) findViewById(R.id.tvMessage);
            tvMessage.setText(setTopBox.getMessage());

            menu = (FloatingActionsMenu) findViewById(R.id.fab_menu);

            FloatingActionButton fabChangePackage = (FloatingActionButton) findViewById(R.id.fabChangePackage);
            FloatingActionButton fabBlockService = (FloatingActionButton) findViewById(R.id.fabBlockService);
            FloatingActionButton fabCommandsHistory = (FloatingActionButton) findViewById(R.id.fabCommandsHistory);

            // All three buttons share this activity's onClick, which tells them apart by view id.
            fabChangePackage.setOnClickListener(this);
            fabBlockService.setOnClickListener(this);
            fabCommandsHistory.setOnClickListener(this);

            etName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Any error left by a failed save is removed as soon as the user starts
                    // editing again.
                    tilName.setErrorEnabled(false);
                    tilName.setError(null);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_service, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each case breaks to the shared return below, so super.onOptionsItemSelected runs for
        // every item, including the ones handled here.
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_save:
                // An empty name is rejected with an error on the field and the screen stays open.
                // A non-empty name is stored against the USN, and RESULT_OK tells the caller to
                // reload.
                String name = etName.getText().toString();
                if (!name.isEmpty()) {
                    DBUtils.insertServiceName(this, name, setTopBox.getUSN());
                    setResult(RESULT_OK);
                    finish();
                } else {
                    tilName.setError(getString(R.string.empty));
                }
                break;
            case R.id.action_delete:
                // Deletion waits for the user to confirm, and only the positive button sends the
                // request. The screen closes later, and only if the server reports success.
                if (setTopBox != null) {
                    CommonUtilities.showMessageOKCancel(ServiceActivity.this, getString(R.string.confirm_delete_service), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                deleteService(setTopBox.getUSN());
                            }
                        }
                    });
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity closes an expanded action menu; without a box there
        // is no menu.
        if (menu != null && menu.isExpanded()) {
            menu.collapse();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fabChangePackage:
                showChangePackageDialog();
                break;
            case R.id.fabBlockService:
                showBlockServiceDialog();
                break;
            case R.id.fabCommandsHistory:
                // The command history screen receives the box's PIN and USN as the "pin" and "usn"
                // extras.
                Intent intent = new Intent(this, ServiceCommandActivity.class);
                intent.putExtra("pin", setTopBox.getPIN());
                intent.putExtra("usn", setTopBox.getUSN());
                startActivity(intent);
                break;
        }
        // After any of the buttons the menu is folded up so it does not cover the sheet or the
        // next screen. menu is non-null here because listeners are only attached when a box
        // exists.
        if (menu.isExpanded()) {
            menu.collapse();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing the sheet immediately and dropping the reference keeps it from staying attached
        // to a paused activity; a new one is built on the next click.
        if (mBottomSheetDialog != null) {
            mBottomSheetDialog.dismissImmediately();
            mBottomSheetDialog = null;
        }
        if (menu != null && menu.isExpanded()) {
            menu.collapse();
        }
    }

    // First day of the next month; Calendar.MONTH is zero-based, hence + 2.
    private Date getNextMonth() throws ParseException {
        // In December MONTH is 11, giving 13; SimpleDateFormat is lenient by default, so month 13
        // parses as January of the following year. In March (MONTH 2) the text reads year-4-01
        // 00-00-01, one second after midnight on the first of April.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 2;
        String date = Calendar.getInstance().get(Calendar.YEAR) +
                "-" + month +
                "-01 00-00-01";
        // The pattern uses dashes in the time part to match the string built above; text that does
        // not fit throws ParseException, which the callers catch and print.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault());
        return sdf.parse(date);
    }

    private void showChangePackageDialog() {
        if (setTopBox != null) {
            // A fresh sheet replaces the field on every click, so only the latest one is tracked
            // for dismissal.
            mBottomSheetDialog = new BottomSheetDialog(this, R.style.Material_App_BottomSheetDialog);
            final View view = LayoutInflater.from(this).inflate(R.layout.view_change_package, null);
            com.rey.material.widget.FloatingActionButton fab = (com.rey.material.widget.FloatingActionButton) view.findViewById(R.id.actionButton);

            TextView tvUSN = (TextView) view.findViewById(R.id.tvUSN);
            tvUSN.setText(setTopBox.getUSN());

            // The sheet's action button only asks for confirmation and then closes the sheet at
            // once. The request is sent from the confirm callback, which still reads the spinner
            // through the captured view after the sheet is gone.
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtilities.showMessageOKCancel(ServiceActivity.this, getString(R.string.confirm_change_package), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which != DialogInterface.BUTTON_POSITIVE) return;

                            try {
                                Spinner packageSpinner = (Spinner) view.findViewById(R.id.packageSpinner);
                                // With no other package on offer there is nothing to change to.
                                if (packageSpinner.getSelectedItem() == null) return;

                                // The new package is scheduled for the first of next month rather
                                // than applied now.
                                Date date = getNextMonth();
                                String packageName = packageSpinner.getSelectedItem().toString();
                                // The server expects a package id, so the chosen display name is
                                // mapped back through the local package table.
                                String packageId = DBUtils.getPackageIdFromName(ServiceActivity.this, packageName);

                                changePackage(packageId, date.getTime(), setTopBox.getUSN(), setTopBox.getPIN());

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    if (mBottomSheetDialog != null) {
                        mBottomSheetDialog.dismissImmediately();
                        mBottomSheetDialog = null;
                    }
                }
            });

            // The spinner lists every locally stored package except the one the box already has,
            // compared by name. If that leaves nothing, the confirm callback returns early on the
            // null selection.
            Spinner packageSpinner = (Spinner) view.findViewById(R.id.packageSpinner);
            List<Package> packages = DBUtils.getPackages(ServiceActivity.this);
            List<String> names = new ArrayList<>();
            for (int i = 0; i < packages.size(); i++) {
                Package pckg = packages.get(i);
                if (!setTopBox.getPackage().equals(pckg.getName())) {
                    names.add(pckg.getName());
                }
            }
            ArrayAdapter<String> packageAdapter = new ArrayAdapter<>(ServiceActivity.this, R.layout.row_spn, names);
            packageAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
            packageSpinner.setAdapter(packageAdapter);

            mBottomSheetDialog.contentView(view);
            mBottomSheetDialog.show();
        }
    }

    private void showBlockServiceDialog() {
        if (setTopBox != null) {
            mBottomSheetDialog = new BottomSheetDialog(this, R.style.Material_App_BottomSheetDialog);
            final View view = LayoutInflater.from(this).inflate(R.layout.view_block_service, null);
            com.rey.material.widget.FloatingActionButton fab = (com.rey.material.widget.FloatingActionButton) view.findViewById(R.id.actionButton);

            TextView tvUSN = (TextView) view.findViewById(R.id.tvUSN);
            tvUSN.setText(setTopBox.getUSN());

            // Same flow as the package sheet: confirm, then dismiss the sheet at once. The block
            // request is sent only on the positive button.
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtilities.showMessageOKCancel(ServiceActivity.this, getString(R.string.confirm_block_service), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which != DialogInterface.BUTTON_POSITIVE) return;

                            try {
                                Date date = getNextMonth();

                                Spinner spinner = (Spinner) view.findViewById(R.id.monthSpinner);
                                // The spinner holds whole numbers as text, so the selection parses
                                // back to the block length in months.
                                int month = Integer.valueOf(spinner.getSelectedItem().toString());

                                Calendar c = Calendar.getInstance();
                                c.setTime(date);
                                // The unblock date is the block start plus the chosen months:
                                // choosing 3 with a start on the first of month M gives an unblock
                                // on the first of month M+3, with Calendar rolling the year over
                                // if needed.
                                c.add(Calendar.MONTH, month);
                                Date date2 = c.getTime();

                                blockService(date.getTime(), date2.getTime(), setTopBox.getUSN(), setTopBox.getPIN());

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    if (mBottomSheetDialog != null) {
                        mBottomSheetDialog.dismissImmediately();
                        mBottomSheetDialog = null;
                    }
                }
            });

            Spinner monthSpinner = (Spinner) view.findViewById(R.id.monthSpinner);
            // Builds the choices 1 to 11: the loop runs i from 1 to count inclusive and stores
            // each value at index i - 1, so months[0] is "1" and months[10] is "11".
            int count = 11;
            String[] months = new String[count];
            for (int i = 1; i < count + 1; i++) {
                months[i - 1] = String.valueOf(i);
            }
            ArrayAdapter<String> monthAdapter = new ArrayAdapter<>(ServiceActivity.this, R.layout.row_spn, months);
            monthAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
            monthSpinner.setAdapter(monthAdapter);

            mBottomSheetDialog.contentView(view);
            mBottomSheetDialog.show();

        }
    }

    private void changePackage(String newPackageId, long planedDate, String USN, String PIN) {
        Mobile mobile = new Mobile();
        mobile.NewPackageId = newPackageId;
        // The planned date travels as text formatted by JSONHelper with the OTHER type, while
        // blockService uses the FROM and TO types for its two dates.
        mobile.PlanedDateOfExecution = JSONHelper.getFormattedDate(planedDate, JSONHelper.DATE_TYPE.OTHER);
        mobile.USN = USN;
        mobile.PIN = PIN;

        ApiClient.ApiHelper api = ApiClient.createService(ApiClient.ApiHelper.class);
        // The server action is chosen by the command name string; the same getData endpoint serves
        // the block and delete requests under other names.
        Call<ResponseBody> call = api.getData("ChangeMobileServicePackage", mobile);
        // enqueue returns at once and the callback runs later on the main thread, so the toasts
        // here can touch the UI directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody body = response.body();
                if (response.isSuccessful() && body != null) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapter(CommandResponse.class, new CommandResponseDeserializer());

                    Gson gson = gsonBuilder.create();
                    // Parsed with the custom CommandResponse deserializer, and the body is closed
                    // after parsing. A null result is reported like a connection error, while a
                    // parsed failure shows the server's own error message.
                    CommandResponse commandResponse = gson.fromJson(body.charStream(), CommandResponse.class);
                    body.close();
                    if (commandResponse != null) {
                        Toast.makeText(ServiceActivity.this, commandResponse.getSuccess() ? getString(R.string.success) : commandResponse.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ServiceActivity.this, getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ServiceActivity.this, getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Any exception raised while showing the toast is caught and printed instead of
                // escaping the callback.
                try {
                    Toast.makeText(ServiceActivity.this, getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    private void blockService(long planedDate, long toDate, String USN, String PIN) {
        Mobile mobile = new Mobile();
        // The block starts on the first of next month and ends on the computed unblock date, each
        // formatted with its own JSONHelper date type.
        mobile.BlockDate = JSONHelper.getFormattedDate(planedDate, JSONHelper.DATE_TYPE.FROM);
        mobile.UnblockDate = JSONHelper.getFormattedDate(toDate, JSONHelper.DATE_TYPE.TO);
        mobile.USN = USN;
        mobile.PIN = PIN;

        ApiClient.ApiHelper api = ApiClient.createService(ApiClient.ApiHelper.class);
        // Reply handling matches changePackage: the success string, the server's error message, or
        // a connection error for a failed, empty or unparsable response.
        Call<ResponseBody> call = api.getData("BlockServiceByCustomerRequest", mobile);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody body = response.body();
                if (response.isSuccessful() && body != null) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapter(CommandResponse.class, new CommandResponseDeserializer());

                    Gson gson = gsonBuilder.create();
                    CommandResponse commandResponse = gson.fromJson(body.charStream(), CommandResponse.class);
                    body.close();
                    if (commandResponse != null) {
                        Toast.makeText(ServiceActivity.this, commandResponse.getSuccess() ? getString(R.string.success) : commandResponse.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ServiceActivity.this, getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ServiceActivity.this, getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                try {
                    Toast.makeText(ServiceActivity.this, getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    private void deleteService(String USN) {
        Mobile mobile = new Mobile();
        // The box to delete is identified by the stored phone number together with its USN; no PIN
        // is sent.
        mobile.PhoneNumber = AppPreferences.getPhone();
        mobile.USN = USN;

        ApiClient.ApiHelper api = ApiClient.createService(ApiClient.ApiHelper.class);
        Call<ResponseBody> call = api.getData("DeleteSetTopBox", mobile);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody body = response.body();
                if (response.isSuccessful() && body != null) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapter(ActionResult.class, new ActionResultDeserializer());

                    Gson gson = gsonBuilder.create();
                    // Parsed with the ActionResult deserializer, not the command deserializer used
                    // by the other two calls.
                    ActionResult actionResult = gson.fromJson(body.charStream(), ActionResult.class);
                    body.close();
                    // A null parse result shows no message, unlike the other calls. A false result
                    // shows the server's message, and only a true one returns RESULT_OK and closes
                    // the screen.
                    if (actionResult != null) {
                        if (!actionResult.getResult()) {
                            Toast.makeText(ServiceActivity.this, actionResult.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                } else {
                    Toast.makeText(ServiceActivity.this, getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // This toast is not wrapped in try, unlike the failure handlers of the other two
                // calls.
                Toast.makeText(ServiceActivity.this, getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
