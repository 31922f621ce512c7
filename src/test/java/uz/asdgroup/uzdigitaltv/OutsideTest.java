/*
 * Tests the parts of the app that run outside an activity: the TV guide download service, the
 * home-screen channel widget, the Firebase messaging service and the reaction to connectivity
 * changes. Robolectric records started services rather than running them. downloadGuides therefore
 * takes the start that main made, runs the service by hand and waits for its completion broadcast.
 * Several tests use it as the step that fills the database. Broadcasts and started activities are
 * likewise read back through shadowOf on the application.
 */
package uz.asdgroup.uzdigitaltv;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Calendar;

import uz.asdgroup.uzdigitaltv.database.DBUtils;
import uz.asdgroup.uzdigitaltv.fcm.MyFirebaseMessagingService;
import uz.asdgroup.uzdigitaltv.fragment.ChannelsTabFragment;
import uz.asdgroup.uzdigitaltv.fragment.SetTopBoxesFragment;
import uz.asdgroup.uzdigitaltv.helpers.AppPreferences;
import uz.asdgroup.uzdigitaltv.helpers.CommonUtilities;
import uz.asdgroup.uzdigitaltv.service.TvGuideDownloadService;
import uz.asdgroup.uzdigitaltv.widget.MyChannelWidgetProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OutsideTest extends SignedIn {

    /**
     * The application context, set before each test and used for database, widget and
     * system-service calls.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Scans all broadcasts sent so far without consuming them. Once an action has been broadcast
     * in a test, every later check for it passes at once.
     */
    private boolean broadcast(String action) {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            if (action.equals(intent.getAction()))
                return true;
        return false;
    }

    /** Runs the guide download that MainActivity started. */
    private void downloadGuides() throws Exception {
        // Takes the next recorded service start, which must be the guide download, or the class
        // name check fails.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TvGuideDownloadService.class.getName(), start.getComponent().getClassName());
        // startCommand(0, 1) passes flags 0 and start id 1.
        Robolectric.buildService(TvGuideDownloadService.class, start).create().startCommand(0, 1);
        AppRunner.await(() -> broadcast(CommonUtilities.ACTION_TV_GUIDE_DOWNLOADED));
    }

    @Test
    public void guideDownloadStoresChannelsAndTheFavouritesWeek() throws Exception {
        // Channel "2" is marked favourite before the download, so only its guide is stored.
        DBUtils.updateFavChannel(context, "2");
        downloadGuides();
        // The download stores three channels, four guide entries from now for favourite channel 2,
        // and none for channel 1.
        assertEquals(3, DBUtils.getChannels(context).size());
        assertEquals(4, DBUtils.getTvGuidesByChannelId(context, "2", Calendar.getInstance().getTimeInMillis()).size());
        assertEquals(0, DBUtils.getTvGuidesByChannelId(context, "1", Calendar.getInstance().getTimeInMillis()).size());
    }

    @Test
    public void widgetStepsThroughTheChannelsAndOpensTheGuide() throws Exception {
        downloadGuides();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        // As on a device, each update replaces the whole widget.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        int id = widgets.createWidget(MyChannelWidgetProvider.class, R.layout.widget_my_channels);
        View widget = widgets.getViewFor(id);
        // The widget starts on the first channel.
        assertEquals("Первый", ((TextView) widget.findViewById(R.id.tvChannel)).getText().toString());

        widget.findViewById(R.id.ivNext).performClick();
        AppRunner.await(() -> "Спорт".equals(((TextView) widgets.getViewFor(id).findViewById(R.id.tvChannel)).getText().toString()));
        widgets.getViewFor(id).findViewById(R.id.ivPrev).performClick();
        // Two steps back from Спорт pass Первый and wrap to Детский.
        widgets.getViewFor(id).findViewById(R.id.ivPrev).performClick();
        AppRunner.await(() -> "Детский".equals(((TextView) widgets.getViewFor(id).findViewById(R.id.tvChannel)).getText().toString()));

        // Consumes an earlier started activity, so the next nextStarted returns the widget's
        // intent.
        AppRunner.nextStarted();
        widgets.getViewFor(id).findViewById(R.id.relativeLayout).performClick();
        ChannelOfflineActivity guide = AppRunner.launch(AppRunner.nextStarted());
        AppRunner.await(() -> guide.findViewById(R.id.view_pager) != null);
        // The guide screen opened from the widget has three pages.
        assertEquals(3, ((ViewPager) guide.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void widgetWithoutACountryShowsTheLocationMessage() {
        // Empty country and country code make the widget show the location message in its first
        // programme line.
        AppPreferences.saveCountry("");
        AppPreferences.saveCountryCode("");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int id = widgets.createWidget(MyChannelWidgetProvider.class, R.layout.widget_my_channels);
        assertEquals("Местоположение не определено",
                ((TextView) widgets.getViewFor(id).findViewById(R.id.tvProgram1)).getText().toString());
    }

    /**
     * Builds a RemoteMessage from a Bundle with the given sender and type and a fixed title and
     * message, then hands it to a freshly created service.
     */
    private void push(String from, String type) {
        Bundle data = new Bundle();
        data.putString("from", from);
        data.putString("pushMessageType", type);
        data.putString("title", "Новости");
        data.putString("message", "Новый канал в пакете");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void pushFromTheSenderPostsANotificationAndReloadsHome() throws Exception {
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        push("another-sender", "News");
        // A message from an unknown sender posts no notification.
        assertEquals(0, shadowOf(notifications).size());

        // Keeps the current home page, so a reload can be told apart by identity.
        Object home = StartTest.page(main);
        push(AppPreferences.getSenderIdFcm(), "News");
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        NotificationChannel channel = notifications.getNotificationChannel(notification.getChannelId());
        // The channel vibrates and uses a green light, and tapping the notification opens the
        // splash screen.
        assertTrue(channel.shouldVibrate());
        assertEquals(Color.GREEN, channel.getLightColor());
        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // A reload shows as a different SetTopBoxesFragment instance in main.
        AppRunner.await(() -> StartTest.page(main) != home && StartTest.page(main) instanceof SetTopBoxesFragment);
    }

    @Test
    public void deleteAllPushClearsTheDataAndAsksToSignIn() throws Exception {
        // Consumes a pending started activity, so the later nextStarted reads the one the push
        // starts.
        AppRunner.nextStarted();
        push(AppPreferences.getSenderIdFcm(), "DeleteAll");
        // The delete-all push signs the user out and empties the news at once; the login screen
        // starts later, hence the await.
        assertFalse(AppPreferences.isAuthenticated());
        assertTrue(DBUtils.getNewsList(context).isEmpty());
        AppRunner.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
    }

    @Test
    public void newTokenIsSavedAndSent() throws Exception {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-1");
        // The token is saved synchronously, while sending it completes later.
        assertEquals("token-1", AppPreferences.getFCMToken());
        AppRunner.await(AppPreferences::isSentFCMToken);
        assertEquals("token-1", runner.server.getRegistrationIds().get(0));
    }

    @Test
    public void connectivityChangeRunsTheGuideDownloadAgainOnlyWhenConnected() throws Exception {
        // Consumes the service start made at launch, so the null check below sees only starts
        // caused by the broadcast.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored after a null network has stood for no
        // connection.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRunner.await(() -> broadcast(CommonUtilities.ACTION_CONNECTION_STATE));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With no connection, the state broadcast goes out but no download starts.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // Restoring the network starts the download again, and downloadGuides checks that it is
        // the guide service.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRunner.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        downloadGuides();
    }

    @Test
    public void finishedDownloadReloadsTheOpenTvGuidePage() throws Exception {
        drawer(R.id.nav_tv_guide);
        AppRunner.await(() -> StartTest.page(main) instanceof ChannelsTabFragment);
        Object guide = StartTest.page(main);
        downloadGuides();
        // A reload shows as a new ChannelsTabFragment instance, compared by identity with the page
        // kept before the download.
        AppRunner.await(() -> StartTest.page(main) != guide && StartTest.page(main) instanceof ChannelsTabFragment);
    }
}
