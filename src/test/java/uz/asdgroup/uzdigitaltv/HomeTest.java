/*
 * Robolectric tests that drive the signed-in home screen's list of set-top boxes and the dialogs
 * and screens reached from it. They use the `main` activity, the `runner` server and `drawer`
 * inherited from SignedIn. Most steps click a view and then poll with AppRunner.await until the
 * reply shows, so assertions wait on the server rather than on fixed delays. A screen started from
 * main is taken by open(), which records its intent in `opened`. Tests that need main to see a
 * child's result pass that intent and the finished child to StartTest.deliver.
 */
package uz.asdgroup.uzdigitaltv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import uz.asdgroup.uzdigitaltv.fragment.PaymentsFragment;
import uz.asdgroup.uzdigitaltv.fragment.SetTopBoxesFragment;
import uz.asdgroup.uzdigitaltv.model.SetTopBox;
import uz.asdgroup.uzdigitaltv.recyclerViewAdapters.SetTopBoxRecyclerViewAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends SignedIn {

    /**
     * Returns main's box list once AppRunner.awaitRows accepts it for the given row count. Tests
     * call it both to get the list and as a checkpoint on its size, as with boxes(1) after a
     * contract is deleted.
     */
    private RecyclerView boxes(int rows) throws Exception {
        return AppRunner.awaitRows(main.getWindow().getDecorView(), R.id.recyclerView, rows);
    }

    /**
     * Reads the model from the adapter rather than from a view holder, so it also works for rows
     * that are off screen.
     */
    private static SetTopBox box(RecyclerView list, int row) {
        return ((SetTopBoxRecyclerViewAdapter) list.getAdapter()).getItem(row);
    }

    /**
     * The cast needs the id to name a TextView in the activity's current layout.
     */
    private static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeListsThePhonesBoxesAndBadgesTheNews() throws Exception {
        RecyclerView list = boxes(3);
        // Index 2 is the third row, so the box order from the server is part of this check.
        assertEquals("0211000456", box(list, 2).getUSN());
        assertTrue(AppRunner.texts(list).contains("+998901234567"));
        NavigationView navigation = (NavigationView) main.findViewById(R.id.nav_view);
        // Two news and one notification of this user.
        assertEquals("Новости (3)", navigation.getMenu().findItem(R.id.nav_news).getTitle().toString());
    }

    @Test
    public void payByUssdDialsTheContractAndSum() throws Exception {
        boxes(3);
        // The tap opens the payment dialog, which is read back as the most recent dialog.
        main.findViewById(R.id.ivClick).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etContractId)).setText("100200");
        // With only the contract filled, the press stops on the empty sum and starts nothing, so
        // the later nextStarted sees only the dial intent.
        AppRunner.pressPositive(dialog);
        assertEquals("Заполните поле", ((TextInputLayout) dialog.findViewById(R.id.tilSum)).getError().toString());

        ((EditText) dialog.findViewById(R.id.etSum)).setText("50000");
        AppRunner.pressPositive(dialog);
        Intent dial = AppRunner.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The URI joins a fixed prefix, contract 100200 and sum 50000 with '*'. The trailing '#'
        // appears percent-encoded as %23 in the URI string.
        assertEquals("tel:*880*028*100200*50000%23", dial.getData().toString());
    }

    /** The intent of the last screen opened through open(). */
    private Intent opened;

    /**
     * The generic return lets each caller choose the activity type by assignment; a wrong type
     * fails with ClassCastException at the caller. It takes the next started intent, so it must
     * follow the click that starts the screen, and each call overwrites `opened`.
     */
    private <T extends Activity> T open() throws Exception {
        opened = AppRunner.nextStarted();
        return AppRunner.launch(opened);
    }

    private AddContractActivity openAddContract() throws Exception {
        // Waiting for the three rows first means the add button is pressed on a loaded home
        // screen.
        boxes(3);
        main.findViewById(R.id.fab).performClick();
        return open();
    }

    @Test
    public void addContractWithThePinFromTheTvListsItsBoxes() throws Exception {
        AddContractActivity add = openAddContract();
        ((EditText) add.findViewById(R.id.etContractId)).setText("100300");
        // The first press sends only the contract id. The code field then appears and the contract
        // field locks, which the next two lines check.
        add.findViewById(R.id.btnAddContract).performClick();
        AppRunner.await(() -> add.findViewById(R.id.tilCode).getVisibility() == View.VISIBLE);
        assertFalse(add.findViewById(R.id.etContractId).isEnabled());

        ((EditText) add.findViewById(R.id.etCode)).setText(runner.server.getPin(100300));
        add.findViewById(R.id.btnAddContract).performClick();
        // A correct pin finishes the add screen. Delivering it to main must make home list a
        // fourth box, 0311000789 at index 3.
        AppRunner.await(add::isFinishing);
        StartTest.deliver(main, opened, add);
        assertEquals("0311000789", box(boxes(4), 3).getUSN());
    }

    @Test
    public void addContractRefusesEmptyUnknownAndWrongPin() throws Exception {
        AddContractActivity add = openAddContract();
        // An empty id is refused at once, without a server round trip, since no await comes before
        // the check.
        add.findViewById(R.id.btnAddContract).performClick();
        assertEquals("Заполните поле", ((TextInputLayout) add.findViewById(R.id.tilContractId)).getError().toString());
        ((EditText) add.findViewById(R.id.etContractId)).setText("12345678901234567890");
        // The twenty-digit id is likewise refused synchronously. A known-format but absent id such
        // as 999999 is refused only after the reply, hence the await below.
        add.findViewById(R.id.btnAddContract).performClick();
        assertEquals("Такого договора не существует", ((TextInputLayout) add.findViewById(R.id.tilContractId)).getError().toString());

        ((EditText) add.findViewById(R.id.etContractId)).setText("999999");
        add.findViewById(R.id.btnAddContract).performClick();
        AppRunner.await(() -> ((TextInputLayout) add.findViewById(R.id.tilContractId)).getError() != null
                && ((TextInputLayout) add.findViewById(R.id.tilContractId)).getError().toString().equals("Договор не найден"));

        ((EditText) add.findViewById(R.id.etContractId)).setText("100300");
        add.findViewById(R.id.btnAddContract).performClick();
        AppRunner.await(() -> add.findViewById(R.id.tilCode).getVisibility() == View.VISIBLE);
        String pin = runner.server.getPin(100300);
        ((EditText) add.findViewById(R.id.etCode)).setText(pin.equals("0000") ? "1111" : "0000");
        add.findViewById(R.id.btnAddContract).performClick();
        AppRunner.await(() -> ((TextInputLayout) add.findViewById(R.id.tilCode)).getError() != null);
        assertEquals("Неверный код", ((TextInputLayout) add.findViewById(R.id.tilCode)).getError().toString());
        // A wrong code leaves the screen open so the user can retry.
        assertFalse(add.isFinishing());
    }

    @Test
    public void deleteContractRemovesItsBoxes() throws Exception {
        // After a visit to a box that returns a change, the header's button still deletes.
        ServiceActivity service = openBox(1);
        ((EditText) service.findViewById(R.id.etName)).setText("Гостиная");
        shadowOf(service).clickMenuItem(R.id.action_save);
        StartTest.deliver(main, opened, service);
        // Waits for the reload triggered by the delivered rename to end, so the delete below works
        // on the refreshed header.
        AppRunner.await(() -> !((android.support.v4.widget.SwipeRefreshLayout) main.findViewById(R.id.swipe_container)).isRefreshing());
        boxes(3);
        main.findViewById(R.id.btnDelete).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        // The chooser preselects contract 100200, and the positive press accepts it.
        assertEquals("100200", ((com.rey.material.app.SimpleDialog) choose).getSelectedValue().toString());
        AppRunner.pressPositive(choose);
        // A second confirmation follows the choice before anything is deleted.
        AppRunner.confirm();
        // One row remains, so two of the three boxes belonged to contract 100200.
        boxes(1);
    }

    private ServiceActivity openBox(int row) throws Exception {
        // Waits for three rows before tapping, then captures the box screen that the tap starts.
        AppRunner.tapRow(boxes(3), row);
        return open();
    }

    @Test
    public void renamedBoxShowsItsNameOnHome() throws Exception {
        ServiceActivity service = openBox(1);
        // Row 1 opens box 0211000123.
        assertEquals("0211000123", text(service, R.id.tvUSN));
        ((EditText) service.findViewById(R.id.etName)).setText("Гостиная");
        shadowOf(service).clickMenuItem(R.id.action_save);
        // Saving finishes the screen at once; home learns of the new name only through the
        // delivery that follows.
        assertTrue(service.isFinishing());
        StartTest.deliver(main, opened, service);
        AppRunner.await(() -> AppRunner.texts(main.getWindow().getDecorView()).contains("Гостиная"));
    }

    @Test
    public void changePackageAndBlockAddCommandsThatHistoryListsAndCancels() throws Exception {
        ServiceActivity service = openBox(1);
        service.findViewById(R.id.fabChangePackage).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Idling the main looper lets the sheet lay out, which the height check then proves.
        shadowOf(Looper.getMainLooper()).idle();
        com.rey.material.widget.Spinner packages = (com.rey.material.widget.Spinner) sheet.findViewById(R.id.packageSpinner);
        assertTrue(packages.getHeight() > 0);
        // The current package (Базовый) is not offered.
        AppRunner.choose(packages, 1);
        assertEquals("Премиум", packages.getSelectedItem().toString());
        // The action button is pressed through AppRunner.tap rather than performClick.
        AppRunner.tap(sheet.findViewById(R.id.actionButton));
        AppRunner.confirm();
        AppRunner.await(() -> "Выполнено".equals(ShadowToast.getTextOfLatestToast()));

        service.findViewById(R.id.fabBlockService).performClick();
        Dialog block = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        AppRunner.choose((com.rey.material.widget.Spinner) block.findViewById(R.id.monthSpinner), 2);
        AppRunner.tap(block.findViewById(R.id.actionButton));
        AppRunner.confirm();
        // Both commands toast the same text, so the count of two is what shows the second toast
        // arrived.
        AppRunner.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Выполнено", ShadowToast.getTextOfLatestToast());

        service.findViewById(R.id.fabCommandsHistory).performClick();
        ServiceCommandActivity history = open();
        // The history lists three commands.
        RecyclerView commands = AppRunner.awaitRows(history.getWindow().getDecorView(), R.id.recyclerView, 3);
        // Newest first: the block, the package change, then the old executed change.
        AppRunner.await(() -> commands.findViewHolderForAdapterPosition(1) != null);
        View change = commands.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Смена основного пакета", ((android.widget.TextView) change.findViewById(R.id.tvCommand)).getText().toString());
        assertEquals("Премиум", ((android.widget.TextView) change.findViewById(R.id.tvPackage)).getText().toString());
        change.findViewById(R.id.btnCancel).performClick();
        // The holder is fetched again on each poll because the row may be rebound when its status
        // changes.
        AppRunner.await(() -> {
            RecyclerView.ViewHolder row = commands.findViewHolderForAdapterPosition(1);
            return row != null && "Отменена".equals(((android.widget.TextView) row.itemView.findViewById(R.id.tvStatus)).getText().toString());
        });
        // A cancelled command no longer offers its cancel button.
        assertEquals(View.GONE, commands.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnCancel).getVisibility());
    }

    @Test
    public void boxScreenWithoutABoxTakesATouchAndAPause() {
        // The box screen is built with no intent, so no box is given. The test has no assertion
        // and passes only if the touch and the pause throw nothing.
        ActivityController<ServiceActivity> bare = Robolectric.buildActivity(ServiceActivity.class).setup();
        // obtain(downTime 0, eventTime 0, ACTION_DOWN, x 0, y 0, metaState 0) gives a bare touch
        // at the origin.
        bare.get().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        bare.pause();
    }

    @Test
    public void homeBuiltFromTheKeptBoxesStillDeletesAContract() throws Exception {
        boxes(3);
        // Leaving for the TV guide and coming back makes home build a new box fragment.
        drawer(R.id.nav_tv_guide);
        drawer(R.id.nav_home);
        // The second boxes(3) must wait until content_frame again holds a SetTopBoxesFragment, or
        // it could read the old list.
        AppRunner.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SetTopBoxesFragment);
        boxes(3);
        main.findViewById(R.id.btnDelete).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        assertTrue(choose.isShowing());
        assertEquals("100200", ((com.rey.material.app.SimpleDialog) choose).getSelectedValue().toString());
    }

    @Test
    public void deletedBoxLeavesThePhonesBoxes() throws Exception {
        ServiceActivity service = openBox(2);
        // Row 2 is box 0211000456, deleted from the screen's menu and confirmed.
        shadowOf(service).clickMenuItem(R.id.action_delete);
        AppRunner.confirm();
        AppRunner.await(service::isFinishing);
        StartTest.deliver(main, opened, service);
        // Two rows remain, and row 1 is still 0211000123.
        assertEquals("0211000123", box(boxes(2), 1).getUSN());
    }

    @Test
    public void aRefusedPaymentsLoadStopsItsSpinnerAndALateOneIsDropped() throws Exception {
        RecyclerView list = boxes(3);
        AppRunner.await(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnDetail).performClick();
        // The details screen is built from the started intent through a controller instead of
        // open(), so the test can later pause, stop and destroy it.
        ActivityController<DetailsActivity> details = Robolectric.buildActivity(DetailsActivity.class, AppRunner.nextStarted()).setup();
        RecyclerView payments = AppRunner.awaitRows(details.get().getWindow().getDecorView(), R.id.recyclerView, 2);
        // The payments list's direct parent must be the SwipeRefreshLayout, or the cast fails.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) payments.getParent();
        SwipeRefreshLayout.OnRefreshListener page = null;
        // Finds the payments page among the details screen's fragments. If none is found, page
        // stays null and onRefresh throws.
        for (android.support.v4.app.Fragment fragment : details.get().getSupportFragmentManager().getFragments())
            if (fragment instanceof PaymentsFragment)
                page = (PaymentsFragment) fragment;

        // Appending "/missing" to the server URL makes the next load fail. commit() writes
        // synchronously, so the refresh right after reads the new value.
        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putString("server_url", runner.server.getServerUrl() + "/missing").commit();
        page.onRefresh();
        // A failed load must still stop the spinner and show the connection error text.
        AppRunner.await(() -> !swipe.isRefreshing());
        assertTrue(AppRunner.texts(details.get().getWindow().getDecorView()).contains("Ошибка соединения"));

        // The screen closes before the next reply comes.
        page.onRefresh();
        details.pause().stop().destroy();
        // The pause gives the second request time to finish after the screen is destroyed. Idling
        // the main looper then runs any reply posted back, which must not throw.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void detailsShowPaymentsAndChargesOfTheBoxForTheChosenRange() throws Exception {
        RecyclerView list = boxes(3);
        AppRunner.await(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnDetail).performClick();
        DetailsActivity details = open();
        // The title is the box's USN, from row 1.
        assertEquals("0211000123", details.getSupportActionBar().getTitle().toString());

        // This month: one payment and one charge of the box, each after the range header.
        RecyclerView payments = AppRunner.awaitRows(details.getWindow().getDecorView(), R.id.recyclerView, 2);
        assertTrue(AppRunner.texts(payments).contains("Paynet"));
        assertTrue(AppRunner.texts(payments).contains("Договор: 100200"));

        // A range from 50 days back also brings the older payment.
        AppRunner.await(() -> payments.findViewHolderForAdapterPosition(0) != null);
        View header = payments.findViewHolderForAdapterPosition(0).itemView;
        // The start button's tag holds the range start in epoch milliseconds. 50 × 24 × 3600 ×
        // 1000 = 4,320,000,000 ms, more than int's maximum of 2,147,483,647, so the 50L keeps the
        // product in long.
        header.findViewById(R.id.btnStart).setTag(System.currentTimeMillis() - 50L * 24 * 3600 * 1000);
        header.findViewById(R.id.btnShow).performClick();
        // The wider range adds one row, the older payment, for three rows in all.
        AppRunner.awaitRows(details.getWindow().getDecorView(), R.id.recyclerView, 3);

        ((ViewPager) details.findViewById(R.id.view_pager)).setCurrentItem(1);
        AppRunner.await(() -> AppRunner.texts(details.getWindow().getDecorView()).contains("Абонентская плата «Базовый»"));
    }
}
