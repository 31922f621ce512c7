/*
 * Tests the TV guide pages under a signed-in home, each test starting on the guide through the
 * drawer. The guide's tabs are pages of a ViewPager. shown() finds the page on screen by comparing
 * each child's left edge with the pager's scroll offset, and shownList waits until that page's
 * list holds a given number of rows. tabPage finds a tab's fragment among the child fragments of
 * the page in content_frame, so a test can refresh that tab directly. openWeek and the channel
 * stars link the All channels list with the week screen and the favourite and reminder data that
 * DBUtils stores.
 */
package uz.asdgroup.uzdigitaltv;

import android.Manifest;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import uz.asdgroup.uzdigitaltv.database.DBUtils;
import uz.asdgroup.uzdigitaltv.fragment.AlarmsFragment;
import uz.asdgroup.uzdigitaltv.fragment.ChannelsFragment;
import uz.asdgroup.uzdigitaltv.fragment.SetTopBoxesFragment;
import uz.asdgroup.uzdigitaltv.model.TvGuide;
import uz.asdgroup.uzdigitaltv.recyclerViewAdapters.MyChannelsRecyclerViewAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TvGuideTest extends SignedIn {

    @Before
    public void setUp() throws Exception {
        drawer(R.id.nav_tv_guide);
    }

    /** The visible list of the tab page shown now. */
    private RecyclerView shownList(int rows) throws Exception {
        // shown() is looked up again at every check because the visible page and its adapter can
        // appear or change while the wait is running.
        AppRunner.await(() -> shown() != null && shown().getAdapter() != null && shown().getAdapter().getItemCount() == rows);
        return shown();
    }

    private RecyclerView shown() {
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The child lying at the pager's scroll offset is the visible one. For example, with
            // 1080-pixel pages and tab 1 shown, scrollX is 1080, so the child whose left edge is
            // 1080 matches. If no child lines up, null is returned.
            if (page.getLeft() - pager.getScrollX() == 0)
                return (RecyclerView) page.findViewById(R.id.recyclerView);
        }
        return null;
    }

    private View row(RecyclerView list, int position) throws Exception {
        // A view holder exists only once its row is bound and laid out, so the call waits for that
        // before taking itemView.
        AppRunner.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the week of the channel in this row of All channels; returns the screen. */
    private TvGuideActivity openWeek(int position) throws Exception {
        // All channels has three rows, and tapping the channel name starts the week screen for
        // that channel.
        row(shownList(3), position).findViewById(R.id.tvChannel).performClick();
        return AppRunner.launch(AppRunner.nextStarted());
    }

    private SwipeRefreshLayout.OnRefreshListener tabPage(Class<?> page) {
        // Returns the first child fragment of the guide page that is an instance of `page`, or
        // null if there is none.
        for (Fragment fragment : main.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                .getChildFragmentManager().getFragments())
            if (page.isInstance(fragment))
                return (SwipeRefreshLayout.OnRefreshListener) fragment;
        return null;
    }

    private void showTab(int tab) throws Exception {
        AppRunner.await(() -> main.findViewById(R.id.view_pager) != null);
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(tab, false);
        AppRunner.await(() -> true);
    }

    @Test
    public void allChannelsComeFromTheServerAndAStarMakesAFavourite() throws Exception {
        RecyclerView channels = shownList(3);
        assertEquals("Первый", ((TextView) row(channels, 0).findViewById(R.id.tvChannel)).getText().toString());
        // The star in row 1 makes channel "2" a favourite. As the only favourite, it is first in
        // getFavChannels, named "Спорт".
        row(channels, 1).findViewById(R.id.ivStar).performClick();
        assertTrue(DBUtils.isHaveFavChannel(main, "2"));
        assertEquals("Спорт", DBUtils.getFavChannels(main).get(0).Name);
    }

    @Test
    public void aChannelsWeekShowsTheDayAndTogglesAReminder() throws Exception {
        TvGuideActivity week = openWeek(0);
        assertEquals("Первый", week.getSupportActionBar().getTitle().toString());
        // The week screen's day list has six rows. Item 5 is the film whose reminder is toggled.
        RecyclerView guide = AppRunner.awaitRows(week.getWindow().getDecorView(), R.id.recyclerView, 6);
        TvGuide film = ((MyChannelsRecyclerViewAdapter) guide.getAdapter()).getItem(5);
        assertEquals("Художественный фильм", film.Title);

        // The first tap adds the reminder and asks for calendar write permission. The second tap
        // on the same row removes it.
        AppRunner.tapRow(guide, 5);
        assertTrue(DBUtils.isHaveAlarm(week, film.Id));
        assertEquals(Manifest.permission.WRITE_CALENDAR, shadowOf(week).getLastRequestedPermission().requestedPermissions[0]);
        AppRunner.tapRow(guide, 5);
        assertTrue(!DBUtils.isHaveAlarm(week, film.Id));
    }

    @Test
    public void aChannelDownloadThatStoresNothingIsNotRepeated() throws Exception {
        shownList(3);
        // All three stored channels are deleted and server_url is blanked, so the refresh that
        // follows stores no channels.
        for (String id : new String[]{"1", "2", "3"})
            DBUtils.deleteChannel(main, id);
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("server_url", "").commit();
        tabPage(ChannelsFragment.class).onRefresh();
        RecyclerView.Adapter<?> empty = shownList(0).getAdapter();
        // After a pause and a drain of the main looper, the same adapter object must still be
        // shown. A repeated download would have set a new one.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertSame(empty, shown().getAdapter());
    }

    @Test
    public void allChannelsShowNowAndNextOnceTheGuideIsStored() throws Exception {
        // Opening the week of row 1 stores the guide for channel "2". Its now-and-next query then
        // returns two programmes, which the refreshed list shows in tvProgram1 and tvProgram2.
        openWeek(1);
        AppRunner.await(() -> DBUtils.getCurrentTvGuide(main, "2").size() == 2);
        tabPage(ChannelsFragment.class).onRefresh();
        List<TvGuide> nowAndNext = DBUtils.getCurrentTvGuide(main, "2");
        // Both rows are looked up through shown() each time, because the refresh can rebind the
        // list.
        AppRunner.await(() -> nowAndNext.get(0).Title.equals(((TextView) row(shown(), 1).findViewById(R.id.tvProgram1)).getText().toString()));
        assertEquals(nowAndNext.get(1).Title, ((TextView) row(shown(), 1).findViewById(R.id.tvProgram2)).getText().toString());
    }

    @Test
    public void myChannelsShowTheFavouritesDayAndRemindersGroupThem() throws Exception {
        // Starring row 0 makes channel "1" a favourite, so the My channels tab has a list once its
        // week guide is stored.
        row(shownList(3), 0).findViewById(R.id.ivStar).performClick();
        openWeek(0);
        AppRunner.await(() -> DBUtils.getCurrentTvGuide(main, "1").size() > 0);
        // Home again: GetInfo now brings the server's popular reminder of a served programme.
        drawer(R.id.nav_home);
        AppRunner.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SetTopBoxesFragment);
        ((SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().findFragmentById(R.id.content_frame)).onRefresh();
        // The home refresh should leave exactly one alarm in the session before the guide is
        // opened again.
        AppRunner.await(() -> ((UzdtvApplication) main.getApplication()).getSession().getAlarms().size() == 1);
        drawer(R.id.nav_tv_guide);

        showTab(1);
        // Tab 1 is My channels, showing six rows of the favourite's day. Tapping row 1 sets a
        // reminder for that programme.
        RecyclerView day = shownList(6);
        AppRunner.tapRow(day, 1);
        String reminded = ((MyChannelsRecyclerViewAdapter) day.getAdapter()).getItem(1).Id;
        assertTrue(DBUtils.isHaveAlarm(main, reminded));

        showTab(2);
        tabPage(AlarmsFragment.class).onRefresh();
        // Tab 2 lists reminders in four rows: the server's alarm under "Популярное", then the
        // local one under its channel "Первый", each followed by its programme.
        RecyclerView alarms = shownList(4);
        String[] rows = {"Популярное", "Художественный фильм", "Первый", "Доброе утро"};
        for (int i = 0; i < rows.length; i++)
            assertTrue(AppRunner.texts(row(alarms, i)).contains(rows[i]));
    }
}
