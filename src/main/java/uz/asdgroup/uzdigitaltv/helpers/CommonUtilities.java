/*
 * Collects app-wide constants and static helpers: intent action and extra names, settings keys and
 * activity request codes. It also holds lookup tables for fonts, status names and
 * subscription-state names, calendar boundaries for the current month and day, FCM token
 * registration with the backend, and detection of the user's country from telephony data. The
 * lookup tables must be installed through their setters before the matching getters are used. The
 * registration routine reads the token from AppPreferences and records its outcome back there as
 * the sent flag.
 */
package uz.asdgroup.uzdigitaltv.helpers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Calendar;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.asdgroup.uzdigitaltv.R;
import uz.asdgroup.uzdigitaltv.api.ApiClient;
import uz.asdgroup.uzdigitaltv.deserializers.ActionResultDeserializer;
import uz.asdgroup.uzdigitaltv.enums.FontType;
import uz.asdgroup.uzdigitaltv.model.ActionResult;
import uz.asdgroup.uzdigitaltv.model.Mobile;

public final class CommonUtilities {
    public static final String ACTION_PUSH_RECEIVED = "action_push_received";
    public final static String ACTION_CHANGE_MY_CHANNEL = "uz.asdgroup.uzdigitaltv.action_change_my_channel";

    public final static String CHANNEL_ID = "channelId";

    public static final String ACTION_SMS_RECEIVED = "action_sms_received";
    public static final String ACTION_TV_GUIDE_DOWNLOADED = "action_tv_guide_downloaded";
    public static final String ACTION_CONNECTION_STATE = "action_connection_state";
    public static final String RECEIVED_TEMP_PASSWORD = "received_temp_password";
    public static final String ACTION_DELETE_ALL = "action_delete_all";

    public static final String UPDATE_INTERVAL = "updateInterval";

    public static final String CHANNEL = "channel";
    public static final String RINGTONE = "ringtone";
    public static final String VIBRATION = "vibration";
    public static final String LIGHT = "light";
    public static final String PREVIEW = "previews";
    public static final String REMINDER = "reminder";
    public static final String NOTIFICATION = "notifications";

    public final static int LOGIN_ACTIVITY_REQUEST = 1,
            SUPPORT_ACTIVITY_REQUEST = 2,
            PIN_ENABLE_REQUEST = 3,
            PIN_CHECK_REQUEST = 4,
            PIN_CHANGE_REQUEST = 5,
            SETTINGS_ACTIVITY_REQUEST = 6,
            SERVICE_ACTIVITY_REQUEST = 7,
            DETAILS_ACTIVITY_REQUEST = 8,
            ADD_CONTRACT_REQUEST = 9,
            MOVIE_INFO_REQUEST = 10;

    /**
     * The three maps start as null, and each getter below dereferences its map, so calling a
     * getter before the matching setter throws NullPointerException.
     */
    private static Map<FontType, Typeface> fonts;
    private static Map<Integer, String> statuses;
    private static Map<Integer, String> subscrStates;

    public static Typeface getFont(FontType fontType) {
        if (fonts.containsKey(fontType))
            return fonts.get(fontType);
        else
            return null;
    }

    public static void setFonts(Map<FontType, Typeface> fonts) {
        CommonUtilities.fonts = fonts;
    }

    public static String getStatus(int statusId) {
        if (statuses.containsKey(statusId))
            return statuses.get(statusId);
        else
            return null;
    }

    public static void setStatuses(Map<Integer, String> statuses) {
        CommonUtilities.statuses = statuses;
    }

    public static String getSubscrState(int statusId) {
        if (subscrStates.containsKey(statusId))
            return subscrStates.get(statusId);
        else
            return null;
    }

    public static void setSubscrStates(Map<Integer, String> subscrStates) {
        CommonUtilities.subscrStates = subscrStates;
    }

    /**
     * Returns the versionName of this app's package, or an empty string if the package lookup
     * throws NameNotFoundException.
     */
    public static String getPackageVersion(Context context) {
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pInfo != null ? pInfo.versionName : "";
    }

    public static void createLog(Thread t, Throwable e) {
    }

    /**
     * Both buttons share one listener, which tells them apart by its which argument,
     * DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE. The context must be able to host a
     * dialog, such as an Activity.
     */
    public static void showMessageOKCancel(Context context, String message, DialogInterface.OnClickListener clickListener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ok, clickListener)
                .setNegativeButton(R.string.cancel, clickListener)
                .create()
                .show();
    }

    /**
     * Builds midnight of the first day of the current month in the default time zone, plus one
     * millisecond, and returns it as epoch milliseconds. For any moment in March it gives March 1
     * at 00:00:00.001 local time.
     */
    public static long getFirstDayOfTheMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND, 1);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, Calendar.getInstance().get(Calendar.MONTH));
        calendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
        return calendar.getTimeInMillis();
    }

    /**
     * Returns 23:59:59.000 of today in the default time zone as epoch milliseconds, which is the
     * end of the current day to the second.
     */
    public static long getCurrentDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.MONTH, Calendar.getInstance().get(Calendar.MONTH));
        calendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
        return calendar.getTimeInMillis();
    }


    /**
     * Sends the stored FCM token, and the device IMEI when it can be read, to the backend's
     * UpdateRegistrationId action, then records in AppPreferences whether the server confirmed it.
     * The request is enqueued asynchronously, so the method returns before the flag gets its final
     * value.
     */
    @SuppressLint("HardwareIds")
    public static void sendRegistrationToServer(final Context context) {
        // The flag is cleared first so that an empty token, a failed request or a rejected
        // response all leave it false. Only a parsed ActionResult whose getResult is true sets it.
        AppPreferences.saveSentFCMToken(false);
        String token = AppPreferences.getFCMToken();
        if (token.isEmpty())
            return;
        TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Mobile mobile = new Mobile();
        mobile.RegistrationId = token;
        // IMEI is filled only when READ_PHONE_STATE is granted; otherwise the request goes out
        // with just the registration ID. API 26 and later use getImei, older levels use
        // getDeviceId, and any exception leaves IMEI unset.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            if (tManager != null) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        mobile.IMEI = tManager.getImei();
                    else
                        mobile.IMEI = tManager.getDeviceId();
                } catch (Exception ex) {
                    Log.d("ERROR", ex.getMessage());
                }
            }
        }
        ApiClient.ApiHelper service = ApiClient.createService(ApiClient.ApiHelper.class);
        Call<ResponseBody> call = service.getData("UpdateRegistrationId", mobile);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody result = response.body();
                if (response.isSuccessful() && result != null) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    // The response body is parsed with ActionResultDeserializer registered for
                    // ActionResult, read straight from the body's character stream.
                    gsonBuilder.registerTypeAdapter(ActionResult.class, new ActionResultDeserializer());
                    Gson gson = gsonBuilder.create();
                    ActionResult actionResult = gson.fromJson(result.charStream(), ActionResult.class);
                    if (actionResult == null || !actionResult.getResult()) {
                        AppPreferences.saveSentFCMToken(false);
                    } else {
                        AppPreferences.saveSentFCMToken(true);
                    }
                } else {
                    AppPreferences.saveSentFCMToken(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AppPreferences.saveSentFCMToken(false);
            }
        });
    }

    /**
     * Returns an upper-case two-letter country code from the SIM, or from the network on phones
     * that are not CDMA. SIM "uz" gives "UZ", and a GSM phone with no SIM country on a "kz"
     * network gives "KZ". Without a TelephonyManager it returns an empty string, and when no code
     * is found or an exception is thrown it returns "UZ".
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null)
                return "";

            final String simCountry = tm.getSimCountryIso();
            // Anything other than exactly two characters is rejected, and the next source is
            // tried.
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toUpperCase();
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // not a CDMA phone
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toUpperCase();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "UZ";
    }
}
