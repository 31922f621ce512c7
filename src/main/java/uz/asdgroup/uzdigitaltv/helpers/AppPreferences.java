/*
 * Keeps the app's persisted state in one private SharedPreferences file: phone, customer name,
 * country, the FCM token and its sent flag, flags for news, login and set-top boxes, and the times
 * of the last channel, guide and user-news loads. Every getter reads through the lazily cached
 * instance and falls back to an empty string, 0 or false when the key is absent. Per-channel guide
 * times are packed as a JSON array string under a single key, which getLastTimeGuides(String) and
 * setLastTimeGuides read and rewrite whole. The service URLs come from the default preferences
 * instead, with built-in fallbacks.
 */
package uz.asdgroup.uzdigitaltv.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONObject;

import uz.asdgroup.uzdigitaltv.UzdtvApplication;

public class AppPreferences {
    private static final String PREF_NAME = "UZDTV_PREF";
    private static final int PREF_MODE = Context.MODE_PRIVATE;
    private static final String SERVER_URL = "http://app.tvprovider.example:2126/UzDTVService.svc";
    private static final String COUNTRY_URL = "http://ip-api.com/json";
    private static final String SENDER_ID_FCM = "YOUR_FCM_SENDER_ID";
    private static final int DateOfFounding = 2010;
    /**
     * Cached on first use by getPreference; because it is static, all callers share one instance.
     */
    private static SharedPreferences preference;

    private static SharedPreferences getPreference() {
        // Lazy creation needs UzdtvApplication.getContext() to return a context by the first call,
        // and later calls reuse the cached object.
        if (preference == null) {
            preference = UzdtvApplication.getContext().getSharedPreferences(PREF_NAME, PREF_MODE);
        }
        return preference;
    }

    public static void clearPreferences() {
        // apply writes in the background and returns nothing. Every save method below uses commit
        // instead, which writes synchronously and returns true only if the write succeeded.
        getPreference().edit().clear().apply();
    }

    public static String getPhone() {
        return getPreference().getString("phone", "");
    }

    public static boolean savePhone(String phone) {
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putString("phone", phone);
        return editor.commit();
    }

    public static boolean saveLastTimeChannels(long lastTimeChannels) {
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putLong("last_time_channels", lastTimeChannels);
        return editor.commit();
    }

    public static long getLastTimeChannels() {
        return getPreference().getLong("last_time_channels", 0);
    }

    public static boolean saveLastTimeGuides(long lastTimeGuides) {
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putLong("last_time_guides", lastTimeGuides);
        return editor.commit();
    }

    public static long getLastTimeGuides() {
        return getPreference().getLong("last_time_guides", 0);
    }

    public static boolean saveLastTimeUserNews(long lastTimeUserNews) {
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putLong("last_time_user_news", lastTimeUserNews);
        return editor.commit();
    }

    public static long getLastTimeUserNews() {
        return getPreference().getLong("last_time_user_news", 0);
    }

    public static boolean saveHaveNews(boolean isHaveNews) {
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putBoolean("is_have_news", isHaveNews);
        return editor.commit();
    }

    public static boolean isHaveNews() {
        return getPreference().getBoolean("is_have_news", false);
    }

    public static boolean saveAuthenticated(boolean isAuthenticated) {
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putBoolean("authenticated", isAuthenticated);
        return editor.commit();
    }

    public static boolean isAuthenticated() {
        return getPreference().getBoolean("authenticated", false);
    }

    public static boolean saveCountry(String country) {
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putString("country", country);
        return editor.commit();
    }

    public static String getCountry() {
        return getPreference().getString("country", "");
    }

    public static boolean saveCountryCode(String countryCode) {
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putString("country_code", countryCode);
        return editor.commit();
    }

    public static String getCountryCode(){
        return getPreference().getString("country_code", "");
    }

    public static boolean saveCustomerName(String customerName) {
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putString("customerName", customerName);
        return editor.commit();
    }

    public static String getCustomerName() {
        return getPreference().getString("customerName", "");
    }

    public static boolean saveFCMToken(String registrationId) {
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putString("fcm_token", registrationId);
        return editor.commit();
    }

    public static String getFCMToken() {
        return getPreference().getString("fcm_token", "");
    }

    /**
     * CommonUtilities.sendRegistrationToServer writes this flag: it clears the flag before each
     * attempt and sets it only when the server confirms.
     */
    public static boolean saveSentFCMToken(boolean isSentFCMToken) {
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putBoolean("isSentFCMToken", isSentFCMToken);
        return editor.commit();
    }

    public static boolean isSentFCMToken() {
        return getPreference().getBoolean("isSentFCMToken", false);
    }

    public static boolean saveHaveSetTopBoxes(boolean isHaveSetTopBoxes) {
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putBoolean("isHaveSetTopBoxes", isHaveSetTopBoxes);
        return editor.commit();
    }

    public static boolean isHaveSetTopBoxes() {
        return getPreference().getBoolean("isHaveSetTopBoxes", false);
    }

    /**
     * Scans the stored array in order, and the first entry whose Id equals channelId wins. With
     * [{"Id":"5","Time":100}], channel "5" gives 100 and channel "7" gives 0. A missing key, an
     * empty string or unparsable JSON all give 0; a parse error is only printed.
     */
    public static long getLastTimeGuides(String channelId) {
        long timeGuide = 0L;
        String prefTimeGuides = getPreference().getString("lastTimeGuideByChannel", "");
        if (prefTimeGuides.isEmpty())
            return timeGuide;
        try {
            JSONArray jsonObjects = new JSONArray(prefTimeGuides);
            for (int i = 0; i < jsonObjects.length(); i++) {
                JSONObject jsonObject = jsonObjects.getJSONObject(i);
                // getString throws if an entry lacks Id, and the catch turns that into a result of
                // 0 even when a later entry would match.
                if (jsonObject.getString("Id").equals(channelId)) {
                    timeGuide = jsonObject.getLong("Time");
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeGuide;
    }

    /**
     * Updates the first entry matching channelId in place, or appends a new {Id, Time} entry, then
     * rewrites the whole array. Starting from [{"Id":"5","Time":100}], setting "7" to 200 gives
     * [{"Id":"5","Time":100},{"Id":"7","Time":200}], and setting "5" to 300 then changes only the
     * first entry. Returns commit's result, or returns false without writing if the stored string
     * fails to parse.
     */
    public static boolean setLastTimeGuides(String channelId, long timeGuide) {
        String prefTimeGuides = getPreference().getString("lastTimeGuideByChannel", "");
        try {
            JSONArray jsonObjects = new JSONArray();
            boolean isSave = false;
            if (!prefTimeGuides.isEmpty()) {
                jsonObjects = new JSONArray(prefTimeGuides);
                for (int i = 0; i < jsonObjects.length(); i++) {
                    JSONObject jsonObject = jsonObjects.getJSONObject(i);
                    if (jsonObject.getString("Id").equals(channelId)) {
                        jsonObject.put("Time", timeGuide);
                        isSave = true;
                        break;
                    }
                }
            }
            // Reached when there was no stored array or no entry with this Id. In the first case
            // jsonObjects is still the empty array created above.
            if (!isSave) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Id", channelId);
                jsonObject.put("Time", timeGuide);
                jsonObjects.put(jsonObject);
            }
            SharedPreferences.Editor editor = getPreference().edit();
            prefTimeGuides = jsonObjects.toString();
            editor.putString("lastTimeGuideByChannel", prefTimeGuides);
            return editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int getDateOfFounding() {
        return DateOfFounding;
    }

    public static String getSenderIdFcm() {
        return SENDER_ID_FCM;
    }

    /**
     * The service URLs are settings, kept with the user's settings rather than in the app's own
     * preferences, so clearPreferences leaves them as they are.
     */
    public static String getServerUrl() {
        // Falls back to the built-in SERVER_URL whenever the default preferences have no
        // "server_url" entry. getCountryUrl does the same with "country_url" and COUNTRY_URL.
        return PreferenceManager.getDefaultSharedPreferences(UzdtvApplication.getContext()).getString("server_url", SERVER_URL);
    }

    public static String getCountryUrl() {
        return PreferenceManager.getDefaultSharedPreferences(UzdtvApplication.getContext()).getString("country_url", COUNTRY_URL);
    }
}
