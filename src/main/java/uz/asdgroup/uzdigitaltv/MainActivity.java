/*
 * Leads the user through sign-in, PIN set-up or the PIN check by chaining startActivityForResult
 * calls whose outcomes arrive in onActivityResult, and only then opens the home page and starts
 * TvGuideDownloadService. Pages are BaseFragment instances swapped into one container, and the
 * current page is kept in fragment so that broadcasts reload only the page that shows the changed
 * data. The inner receiver handles the app's own actions, and NetworkChangeReceiver listens for
 * system connectivity changes; both are registered in onCreate and unregistered in onDestroy.
 */
package uz.asdgroup.uzdigitaltv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.github.orangegangsters.lollipin.lib.managers.AppLock;
import com.github.orangegangsters.lollipin.lib.managers.LockManager;

import uz.asdgroup.uzdigitaltv.database.DBUtils;
import uz.asdgroup.uzdigitaltv.fragment.BaseFragment;
import uz.asdgroup.uzdigitaltv.fragment.ChannelsTabFragment;
import uz.asdgroup.uzdigitaltv.fragment.DetailsTabFragment;
import uz.asdgroup.uzdigitaltv.fragment.MovieChannelsTabFragment;
import uz.asdgroup.uzdigitaltv.fragment.NewsTabFragment;
import uz.asdgroup.uzdigitaltv.fragment.SetTopBoxesFragment;
import uz.asdgroup.uzdigitaltv.helpers.AppPreferences;
import uz.asdgroup.uzdigitaltv.helpers.CommonUtilities;
import uz.asdgroup.uzdigitaltv.service.NetworkChangeReceiver;
import uz.asdgroup.uzdigitaltv.service.TvGuideDownloadService;

/**
 * The main screen: a navigation drawer over the pages of the app. Before the first page it passes
 * the gates: sign-in when no user is remembered, then the PIN set-up (first sign-in) or the PIN
 * check (later starts with a passcode set).
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The page now in the container, set only by replaceFragmentPage; the receiver tests its type
     * before reloading.
     */
    BaseFragment fragment;
    FragmentManager fragmentManager;
    Toolbar toolbar;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver();

    /**
     * The filter admits four actions, so any intent not matched by the first three branches
     * reaching the last branch is ACTION_PUSH_RECEIVED.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On ACTION_DELETE_ALL the sign-in flow starts again, just as on a first launch with
            // no remembered user.
            if (CommonUtilities.ACTION_DELETE_ALL.equals(intent.getAction())) {
                signIn();
            } else if (CommonUtilities.ACTION_CONNECTION_STATE.equals(intent.getAction())) {
                // Back online: the download runs again and repeats a sync that failed.
                NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when no network exists, so both checks are
                // needed before the service starts.
                if (network != null && network.isConnected())
                    ContextCompat.startForegroundService(MainActivity.this, new Intent(MainActivity.this, TvGuideDownloadService.class));
            } else if (CommonUtilities.ACTION_TV_GUIDE_DOWNLOADED.equals(intent.getAction())) {
                // The TV guide page loads again to show the downloaded guides.
                if (fragment instanceof ChannelsTabFragment)
                    replaceFragmentPage(ChannelsTabFragment.newInstance());
            } else if (fragment instanceof SetTopBoxesFragment) {
                // A push may change the boxes or the news, so the home page loads again.
                replaceFragmentPage(SetTopBoxesFragment.newInstance());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_drawer);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Both accessibility strings are app_name; syncState after the listener is added draws the
        // toggle icon to match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        IntentFilter filter = new IntentFilter(CommonUtilities.ACTION_DELETE_ALL);
        filter.addAction(CommonUtilities.ACTION_PUSH_RECEIVED);
        filter.addAction(CommonUtilities.ACTION_CONNECTION_STATE);
        filter.addAction(CommonUtilities.ACTION_TV_GUIDE_DOWNLOADED);
        // Registered before the gates below run, so a wipe or a push that arrives during sign-in
        // is still handled.
        registerReceiver(receiver, filter);
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Gate order: with no remembered user the login screen opens, with a passcode set the
        // unlock screen opens, and only without a passcode does home open at once; the first two
        // reach home through onActivityResult.
        if (!AppPreferences.isAuthenticated()) {
            signIn();
        } else if (LockManager.getInstance().getAppLock().isPasscodeSet()) {
            startPinCodeActivity(AppLock.UNLOCK_PIN, CommonUtilities.PIN_CHECK_REQUEST);
        } else {
            openHome();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        unregisterReceiver(networkChangeReceiver);
        super.onDestroy();
    }

    /**
     * The result returns as LOGIN_ACTIVITY_REQUEST; RESULT_OK leads to PIN set-up, and any other
     * result closes this screen.
     */
    private void signIn() {
        startActivityForResult(new Intent(this, LoginActivity.class), CommonUtilities.LOGIN_ACTIVITY_REQUEST);
    }

    /**
     * type selects the lollipin mode PinCodeActivity runs, AppLock.UNLOCK_PIN or
     * AppLock.ENABLE_PINLOCK here, and requestCode selects the branch in onActivityResult.
     */
    private void startPinCodeActivity(int type, int requestCode) {
        Intent intent = new Intent(this, PinCodeActivity.class);
        intent.putExtra("type", type);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Called from three places, each after the gates have passed: directly without a passcode,
     * after PIN set-up and after a successful PIN check.
     */
    private void openHome() {
        ContextCompat.startForegroundService(this, new Intent(this, TvGuideDownloadService.class));
        navigationView.setCheckedItem(R.id.nav_home);
        replaceFragmentPage(SetTopBoxesFragment.newInstance());
    }

    /**
     * Forgotten PIN: everything stored is cleared, the lock is turned off and the user signs in
     * again.
     */
    private void forgotPin() {
        // Data first, then the lock, then sign-in, so a successful new login goes on to a fresh
        // PIN set-up with no old passcode left.
        DBUtils.deleteAll(this);
        LockManager.getInstance().getAppLock().disableAndRemoveConfiguration();
        signIn();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragments' own requests (box, details, added contract) reach them through super.
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes without a case here, such as SUPPORT_ACTIVITY_REQUEST, need nothing from
        // this screen.
        switch (requestCode) {
            case CommonUtilities.LOGIN_ACTIVITY_REQUEST:
                if (resultCode == RESULT_OK)
                    startPinCodeActivity(AppLock.ENABLE_PINLOCK, CommonUtilities.PIN_ENABLE_REQUEST);
                else
                    finish();
                break;
            // The result code is ignored, so home opens whether a PIN was set or not.
            case CommonUtilities.PIN_ENABLE_REQUEST:
                openHome();
                break;
            // From the PIN check, RESULT_CANCELED closes this screen so nothing is shown without
            // the PIN, RESULT_FIRST_USER runs the forgotten-PIN reset, and any other result opens
            // home.
            case CommonUtilities.PIN_CHECK_REQUEST:
                if (resultCode == RESULT_CANCELED)
                    finish();
                else if (resultCode == RESULT_FIRST_USER)
                    forgotPin();
                else
                    openHome();
                break;
            // Settings can also return RESULT_FIRST_USER, which runs the same reset as a forgotten
            // PIN; any other result keeps the current page.
            case CommonUtilities.SETTINGS_ACTIVITY_REQUEST:
                if (resultCode == RESULT_FIRST_USER)
                    forgotPin();
                break;
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Page items return true so the drawer marks them checked; items that open another
        // activity return false, so the highlight stays on the page still shown.
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (item.getItemId()) {
            case R.id.nav_home:
                replaceFragmentPage(SetTopBoxesFragment.newInstance());
                return true;
            case R.id.nav_tv_guide:
                replaceFragmentPage(ChannelsTabFragment.newInstance());
                return true;
            case R.id.nav_movie_house:
                replaceFragmentPage(MovieChannelsTabFragment.newInstance());
                return true;
            case R.id.nav_news:
                // Opening the news clears the saved flag and the counter in the title before the
                // page loads.
                AppPreferences.saveHaveNews(false);
                setBadgeCount(0);
                replaceFragmentPage(NewsTabFragment.newInstance());
                return true;
            case R.id.nav_profile:
                replaceFragmentPage(DetailsTabFragment.newInstance());
                return true;
            case R.id.nav_support:
                startActivityForResult(new Intent(this, SupportActivity.class), CommonUtilities.SUPPORT_ACTIVITY_REQUEST);
                return false;
            case R.id.nav_settings:
                startActivityForResult(new Intent(this, SettingsActivity.class), CommonUtilities.SETTINGS_ACTIVITY_REQUEST);
                return false;
            case R.id.nav_about:
                startActivity(new Intent(this, AboutActivity.class));
                return false;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Pages are replaced without being added to the back stack, so with the drawer closed Back
        // finishes the screen instead of returning to an earlier page.
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawer(GravityCompat.START);
        else
            finish();
    }

    /**
     * Shows the number of new news items on the News item of the drawer; 0 shows none.
     */
    public void setBadgeCount(int count) {
        // E.g. count 3 gives the news string followed by " (3)"; 0 or a negative count restores
        // the plain title.
        MenuItem news = navigationView.getMenu().findItem(R.id.nav_news);
        news.setTitle(count > 0 ? getString(R.string.news) + " (" + count + ")" : getString(R.string.news));
    }

    /**
     * fragment is set before the commit, so the receiver sees the new page at once; replace
     * removes the previous page, and the toolbar title comes from the page's getTitle resource.
     */
    void replaceFragmentPage(BaseFragment mFragment) {
        fragment = mFragment;
        fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
        toolbar.setTitle(mFragment.getTitle());
        // setElevation exists only from Lollipop on, hence the check; elevation 0 removes the app
        // bar's shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.appBarLayout).setElevation(0);
        }
    }
}
