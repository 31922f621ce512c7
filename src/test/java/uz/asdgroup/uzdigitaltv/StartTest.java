/*
 * Tests the app's start and sign-in path under Robolectric: launcher activity, then MainActivity,
 * then LoginActivity, then the PIN screen, then home. Robolectric does not pass activity results
 * between activities, so each result is handed to MainActivity by hand, either through deliver()
 * with the finished activity's result or through receiveResult with RESULT_CANCELED. The static
 * helpers launchMain, deliver, signIn and page are package-wide, and SignedIn builds every
 * home-based test on signIn(). Each test gets a new AppRunner and stops its server afterwards.
 */
package uz.asdgroup.uzdigitaltv;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.github.orangegangsters.lollipin.lib.managers.AppLock;
import com.github.orangegangsters.lollipin.lib.managers.LockManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import uz.asdgroup.uzdigitaltv.fragment.ChannelsTabFragment;
import uz.asdgroup.uzdigitaltv.fragment.DetailsTabFragment;
import uz.asdgroup.uzdigitaltv.fragment.MovieChannelsTabFragment;
import uz.asdgroup.uzdigitaltv.fragment.NewsTabFragment;
import uz.asdgroup.uzdigitaltv.fragment.SetTopBoxesFragment;
import uz.asdgroup.uzdigitaltv.helpers.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Holds the server that tearDown stops.
     */
    private AppRunner runner;

    @Before
    public void setUp() throws Exception {
        runner = new AppRunner();
    }

    @After
    public void tearDown() {
        // @After runs whether the test passed or failed, so the server is stopped in both cases.
        runner.server.stop();
    }

    /** Launcher → MainActivity; returns MainActivity, whose first request is still pending. */
    static MainActivity launchMain() throws Exception {
        // Builds the same launch intent a home-screen launcher would use for this package.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher activity itself only starts MainActivity, whose intent is picked up on the
        // next line.
        AppRunner.launch(launcher);
        return AppRunner.launch(AppRunner.awaitStarted());
    }

    /**
     * Copies the result code and data that `from` set when it finished into `to`'s
     * onActivityResult. `request` must be the intent that `to` started, so that the request code
     * matches.
     */
    static void deliver(Activity to, Intent request, Activity from) {
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Signs in as the stand-in's subscriber and skips the PIN; returns MainActivity showing home. */
    static MainActivity signIn() throws Exception {
        // Follows the same steps as signInRemembersUserOffersPinAndShowsHisBoxes but asserts
        // nothing. A change to the sign-in flow has to be made in both places.
        MainActivity main = launchMain();
        // The first activity that MainActivity starts is the login screen.
        Intent loginIntent = AppRunner.nextStarted();
        LoginActivity login = AppRunner.launch(loginIntent);
        ((EditText) login.findViewById(R.id.etName)).setText("Азиз Каримов");
        ((EditText) login.findViewById(R.id.etPhone)).setText("901234567");
        login.findViewById(R.id.btnSignIn).performClick();
        // The login screen finishes only after the sign-in request has been answered.
        AppRunner.await(login::isFinishing);
        deliver(main, loginIntent, login);
        // The login result makes MainActivity start the PIN screen. Cancelling it skips setting a
        // PIN and leaves home showing.
        Intent pinIntent = AppRunner.nextStarted();
        shadowOf(main).receiveResult(pinIntent, Activity.RESULT_CANCELED, null);
        return main;
    }

    /**
     * Returns whichever fragment the drawer last put in content_frame, or null if there is none.
     */
    static Fragment page(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void firstStartStoresCountryAndAsksToSignIn() throws Exception {
        // On a clean start the app is expected to land on LoginActivity and to have saved the
        // country.
        Activity screen = AppRunner.startApp();

        assertTrue(screen instanceof LoginActivity);
        assertEquals("UZ", AppPreferences.getCountryCode());
        assertEquals("Uzbekistan", AppPreferences.getCountry());
        assertNotNull(((UzdtvApplication) RuntimeEnvironment.getApplication()).getSession());
    }

    @Test
    public void signInRemembersUserOffersPinAndShowsHisBoxes() throws Exception {
        MainActivity main = launchMain();
        Intent loginIntent = AppRunner.nextStarted();
        LoginActivity login = AppRunner.launch(loginIntent);
        ((EditText) login.findViewById(R.id.etName)).setText("Азиз Каримов");
        ((EditText) login.findViewById(R.id.etPhone)).setText("901234567");
        login.findViewById(R.id.btnSignIn).performClick();
        AppRunner.await(login::isFinishing);
        // RESULT_OK is what MainActivity receives as the sign-in outcome.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The nine digits typed, "901234567", are saved with "+998" in front, giving
        // "+998901234567".
        assertEquals("+998901234567", AppPreferences.getPhone());
        assertTrue(AppPreferences.isAuthenticated());

        deliver(main, loginIntent, login);
        Intent pinIntent = AppRunner.nextStarted();
        assertEquals(PinCodeActivity.class.getName(), pinIntent.getComponent().getClassName());
        // With no passcode set yet, the PIN screen opens in ENABLE_PINLOCK mode, offering to
        // create one.
        assertEquals(AppLock.ENABLE_PINLOCK, pinIntent.getIntExtra("type", -1));

        shadowOf(main).receiveResult(pinIntent, Activity.RESULT_CANCELED, null);
        // The texts are read only once the list has its three rows, so the box number "0211000123"
        // from the server is already bound.
        AppRunner.awaitRows(main.getWindow().getDecorView(), R.id.recyclerView, 3);
        List<String> texts = AppRunner.texts(main.getWindow().getDecorView());
        assertTrue(texts.contains("+998901234567"));
        assertTrue(texts.contains("Азиз Каримов"));
        assertTrue(texts.contains("0211000123"));
    }

    @Test
    public void signInRefusesWrongPhoneAndEmptyName() throws Exception {
        launchMain();
        LoginActivity login = AppRunner.launch(AppRunner.nextStarted());
        ((EditText) login.findViewById(R.id.etName)).setText("Азиз");
        ((EditText) login.findViewById(R.id.etPhone)).setText("921234567");
        login.findViewById(R.id.btnSignIn).performClick();
        assertEquals("Неверный номер телефона", ((TextInputLayout) login.findViewById(R.id.tilPhone)).getError().toString());

        ((EditText) login.findViewById(R.id.etName)).setText("");
        login.findViewById(R.id.btnSignIn).performClick();
        assertEquals("Заполните поле", ((TextInputLayout) login.findViewById(R.id.tilName)).getError().toString());
        // Neither failed attempt may finish the login screen or mark the user as signed in.
        assertFalse(login.isFinishing());
        assertFalse(AppPreferences.isAuthenticated());
    }

    @Test
    public void backFromSignInClosesTheApp() throws Exception {
        MainActivity main = launchMain();
        // The first intent started is the login screen's, and cancelling it must close
        // MainActivity.
        shadowOf(main).receiveResult(AppRunner.nextStarted(), Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
    }

    /**
     * Saves a signed-in user and passcode "1234" before launch, so MainActivity asks to unlock
     * instead of showing the login screen.
     */
    private MainActivity startLocked() throws Exception {
        AppPreferences.savePhone("+998901234567");
        AppPreferences.saveAuthenticated(true);
        LockManager.getInstance().getAppLock().setPasscode("1234");
        return launchMain();
    }

    @Test
    public void lockedStartAsksForPinAndTheRightPinOpensHome() throws Exception {
        MainActivity main = startLocked();
        Intent pinIntent = AppRunner.nextStarted();
        // A passcode is already set, so the PIN screen opens in UNLOCK_PIN mode.
        assertEquals(AppLock.UNLOCK_PIN, pinIntent.getIntExtra("type", -1));
        PinCodeActivity pin = AppRunner.launch(pinIntent);
        // Taps the library's buttons 1, 2, 3 and 4 in order, matching the passcode "1234" that
        // startLocked set.
        for (int key : new int[]{com.github.orangegangsters.lollipin.lib.R.id.pin_code_button_1, com.github.orangegangsters.lollipin.lib.R.id.pin_code_button_2,
                com.github.orangegangsters.lollipin.lib.R.id.pin_code_button_3, com.github.orangegangsters.lollipin.lib.R.id.pin_code_button_4})
            AppRunner.tap(pin.findViewById(key));
        AppRunner.await(pin::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());

        deliver(main, pinIntent, pin);
        // After a good unlock, home's SetTopBoxesFragment is shown.
        AppRunner.await(() -> page(main) instanceof SetTopBoxesFragment);
    }

    @Test
    public void cancelledPinClosesTheApp() throws Exception {
        MainActivity main = startLocked();
        // Cancelling the unlock screen must close the app rather than show home.
        shadowOf(main).receiveResult(AppRunner.nextStarted(), Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void forgottenPinClearsDataAndLockAndAsksToSignIn() throws Exception {
        MainActivity main = startLocked();
        Intent pinIntent = AppRunner.nextStarted();
        PinCodeActivity pin = AppRunner.launch(pinIntent);
        // The forgot dialog is opened directly, and its positive button confirms it.
        pin.showForgotDialog();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.await(pin::isFinishing);
        // RESULT_FIRST_USER is the code the test expects for a forgotten PIN, as distinct from OK
        // and CANCELED.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(pin).getResultCode());

        deliver(main, pinIntent, pin);
        assertFalse(AppPreferences.isAuthenticated());
        // Once MainActivity gets that result, the phone becomes "", the sign-in flag and the
        // passcode are cleared, and the login screen is started.
        assertEquals("", AppPreferences.getPhone());
        assertFalse(LockManager.getInstance().getAppLock().isPasscodeSet());
        assertEquals(LoginActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
    }

    @Test
    public void drawerItemsOpenTheirPages() throws Exception {
        MainActivity main = signIn();
        NavigationView navigation = (NavigationView) main.findViewById(R.id.nav_view);
        // `pages` and `fragments` are parallel arrays: item i must show fragments[i], so an entry
        // added to one array needs its match in the other.
        int[] pages = {R.id.nav_tv_guide, R.id.nav_movie_house, R.id.nav_news, R.id.nav_profile, R.id.nav_home};
        Class<?>[] fragments = {ChannelsTabFragment.class, MovieChannelsTabFragment.class, NewsTabFragment.class,
                DetailsTabFragment.class, SetTopBoxesFragment.class};
        for (int i = 0; i < pages.length; i++) {
            navigation.getMenu().performIdentifierAction(pages[i], 0);
            AppRunner.await(() -> true);
            assertEquals(fragments[i], page(main).getClass());
        }
        int[] screens = {R.id.nav_support, R.id.nav_settings, R.id.nav_about};
        Class<?>[] activities = {SupportActivity.class, SettingsActivity.class, AboutActivity.class};
        // Takes one intent that was already started before the loop, so each nextStarted in the
        // loop returns the screen opened by the item just tapped.
        AppRunner.nextStarted();
        for (int i = 0; i < screens.length; i++) {
            navigation.getMenu().performIdentifierAction(screens[i], 0);
            // These items open separate activities, checked by the class name of the started
            // intent.
            assertEquals(activities[i].getName(), AppRunner.nextStarted().getComponent().getClassName());
        }
    }
}
