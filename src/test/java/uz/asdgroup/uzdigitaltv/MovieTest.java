/*
 * Tests the movie section of the signed-in app. The path runs from the channel list to a channel's
 * sessions, then a session's movie, a subscription paid with the contract, and the user's
 * subscriptions page where a waiting one is cancelled. setUp opens the section from the drawer
 * before each test. subscribeToFirstSession is the shared path both tests build on, and it returns
 * the sessions screen after the movie screen's result has been delivered to it.
 */
package uz.asdgroup.uzdigitaltv;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import uz.asdgroup.uzdigitaltv.fragment.MySubscriptionsFragment;
import uz.asdgroup.uzdigitaltv.recyclerViewAdapters.MovieSessionsRecyclerViewAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MovieTest extends SignedIn {

    @Before
    public void setUp() throws Exception {
        // Each test therefore starts on main with the movie channels listed.
        drawer(R.id.nav_movie_house);
    }

    /** Movie channel 1 → its sessions → the first session's movie → subscribe with the contract. */
    private MovieSessionsActivity subscribeToFirstSession() throws Exception {
        // Taps the first of the listed channels and opens its sessions screen.
        AppRunner.tapRow(AppRunner.awaitRows(main.getWindow().getDecorView(), R.id.recyclerView, 2), 0);
        MovieSessionsActivity sessions = AppRunner.launch(AppRunner.nextStarted());
        assertEquals("Кинозал 1", sessions.getSupportActionBar().getTitle().toString());
        AppRunner.tapRow(AppRunner.awaitRows(sessions.getWindow().getDecorView(), R.id.recyclerView, 2), 0);
        // The session tap's intent is kept in request, so the movie screen's result can be
        // delivered back against it.
        Intent request = AppRunner.awaitStarted();
        MovieInfoActivity info = AppRunner.launch(request);
        assertEquals("Дальний путь", ((TextView) info.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("IMDb: 7.4", ((TextView) info.findViewById(R.id.tvRating)).getText().toString());
        assertEquals("Цена: 12000 сум", ((TextView) info.findViewById(R.id.tvPrice)).getText().toString());

        info.findViewById(R.id.btnSubscribe).performClick();
        com.rey.material.app.SimpleDialog contracts = (com.rey.material.app.SimpleDialog) ShadowDialog.getLatestDialog();
        // The contract chooser preselects 100200, and the positive press subscribes with it.
        assertEquals("100200", contracts.getSelectedValue().toString());
        AppRunner.pressPositive(contracts);
        // Success hides the subscribe button; the test then backs out and delivers the result to
        // the sessions screen.
        AppRunner.await(() -> info.findViewById(R.id.btnSubscribe).getVisibility() == View.GONE);
        info.onBackPressed();
        StartTest.deliver(sessions, request, info);
        return sessions;
    }

    @Test
    public void subscribingToASessionMarksItSubscribed() throws Exception {
        MovieSessionsActivity sessions = subscribeToFirstSession();
        RecyclerView list = (RecyclerView) sessions.findViewById(R.id.recyclerView);
        // After delivery only the first session turns subscribed; the second stays unsubscribed.
        AppRunner.await(() -> ((MovieSessionsRecyclerViewAdapter) list.getAdapter()).getItem(0).getSubscribed());
        assertFalse(((MovieSessionsRecyclerViewAdapter) list.getAdapter()).getItem(1).getSubscribed());

        // The other channel lists only its own session.
        sessions.finish();
        // main still shows the channel list, and row 1 is the second channel.
        AppRunner.tapRow((RecyclerView) main.findViewById(R.id.recyclerView), 1);
        MovieSessionsActivity second = AppRunner.launch(AppRunner.nextStarted());
        RecyclerView secondList = AppRunner.awaitRows(second.getWindow().getDecorView(), R.id.recyclerView, 1);
        // Its single row is session id 3.
        assertEquals(3, ((MovieSessionsRecyclerViewAdapter) secondList.getAdapter()).getItem(0).getId());
    }

    @Test
    public void mySubscriptionsListAndCancelAWaitingOne() throws Exception {
        subscribeToFirstSession();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        // The page was made beside the first one, before the subscription: the user pulls it.
        for (Fragment page : main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getChildFragmentManager().getFragments())
            if (page instanceof MySubscriptionsFragment)
                ((MySubscriptionsFragment) page).onRefresh();
        // The new subscription appears with the waiting status.
        AppRunner.await(() -> AppRunner.texts(main.getWindow().getDecorView()).contains("В ожидании"));
        View unsubscribe = null;
        // Scans every touchable view for the unsubscribe icon, and the last match wins. If none
        // exists, the click below throws.
        for (View v : main.getWindow().getDecorView().getTouchables())
            if (v.getId() == R.id.ivUnsubscribe)
                unsubscribe = v;
        unsubscribe.performClick();
        AppRunner.confirm();
        // After confirmation the status changes to cancelled, and no waiting entry remains.
        AppRunner.await(() -> AppRunner.texts(main.getWindow().getDecorView()).contains("Показ отменен"));
        assertFalse(AppRunner.texts(main.getWindow().getDecorView()).contains("В ожидании"));
    }
}
