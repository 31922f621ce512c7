/*
 * Tests the settings screen of a signed-in user, reached through the home screen's drawer:
 * changing the notification and preview preferences should reach the server, and a later home
 * refresh should bring them back. Reopening the screen should show the stored selection without
 * sending anything. The "Change PIN" entry should open the PIN screen only when a passcode is set.
 * JUnit runs the SignedIn @Before before this class's setUp, so `main` and `runner` are ready
 * before open() taps the drawer.
 */
package uz.asdgroup.uzdigitaltv;

import android.content.SharedPreferences;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;

import com.github.orangegangsters.lollipin.lib.managers.AppLock;
import com.github.orangegangsters.lollipin.lib.managers.LockManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import uz.asdgroup.uzdigitaltv.database.DBUtils;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends SignedIn {

    private ActivityController<SettingsActivity> controller;
    private SettingsActivity settings;

    @Before
    public void setUp() throws Exception {
        open();
    }

    private void open() {
        drawer(R.id.nav_settings);
        // The intent that the drawer tap started becomes a fully set-up SettingsActivity. Each
        // open() therefore needs its own drawer tap, or nextStarted has no fresh intent to return.
        controller = Robolectric.buildActivity(SettingsActivity.class, AppRunner.nextStarted()).setup();
        settings = controller.get();
    }

    /** Clears the stored previews, and home's pull to refresh brings the server's back. */
    private void previewsFromTheServer() throws Exception {
        // Deleting the previews first means the awaited count of 1 can only come from rows the
        // refresh wrote again.
        DBUtils.deletePreviews(settings);
        ((SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().findFragmentById(R.id.content_frame)).onRefresh();
        AppRunner.await(() -> DBUtils.getPreviews(settings, true).size() == 1);
    }

    /**
     * Activity.findPreference is deprecated, so the warning is suppressed here once rather than at
     * every call.
     */
    @SuppressWarnings("deprecation")
    private Preference preference(String key) {
        return settings.findPreference(key);
    }

    @Test
    public void changedNotificationsAndPreviewsReachTheServerAndComeBack() throws Exception {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(settings);
        // commit() writes synchronously, so the change is stored before the await below starts
        // checking.
        preferences.edit().putStringSet("notifications", new HashSet<>(Arrays.asList("1", "2"))).commit();
        preferences.edit().putStringSet("previews", new HashSet<>(Arrays.asList("1"))).commit();
        // With notifications {"1","2"} selected, the test expects the session to report the value
        // 3.
        AppRunner.await(() -> ((UzdtvApplication) settings.getApplication()).getSession().getNotification() == 3);
        // Preview "1" is stored locally before any refresh, so get(0) is that selection.
        assertEquals("1", DBUtils.getPreviews(settings, true).get(0).getId());

        // The next GetInfo brings both back from the server.
        previewsFromTheServer();
        // After the refresh, the stored preview carries its server name, "Кино Премьер", and the
        // notification value is still 3.
        assertEquals("Кино Премьер", DBUtils.getPreviews(settings, true).get(0).getName());
        assertEquals(3, ((UzdtvApplication) settings.getApplication()).getSession().getNotification());

        // Back and in again, twice: the screen shows the selection and sends no change.
        int sent = runner.server.getRequests().size();
        for (int i = 0; i < 2; i++) {
            // The activity is torn down completely, so each open() builds a new screen from the
            // stored preferences.
            controller.pause().stop().destroy();
            open();
        }
        assertEquals(Collections.singleton("1"), ((MultiSelectListPreference) preference("previews")).getValues());
        previewsFromTheServer();
        assertEquals(sent, runner.server.getRequests().size());
    }

    @Test
    public void changePinOpensThePinScreenOnlyWithAPinSet() {
        // The click listener is called directly instead of clicking the preference view.
        preference("changePin").getOnPreferenceClickListener().onPreferenceClick(preference("changePin"));
        // With no passcode set, the expected result is only a toast.
        assertEquals("PIN код не установлен", ShadowToast.getTextOfLatestToast());

        // The passcode is set on the LockManager instance that the settings screen also reads.
        LockManager.getInstance().getAppLock().setPasscode("1234");
        preference("changePin").getOnPreferenceClickListener().onPreferenceClick(preference("changePin"));
        // The -1 default makes the assertion fail if the started intent has no "type" extra.
        assertEquals(AppLock.CHANGE_PIN, AppRunner.nextStarted().getIntExtra("type", -1));
    }
}
