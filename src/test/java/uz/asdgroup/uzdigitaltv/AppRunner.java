package uz.asdgroup.uzdigitaltv;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.OperatorServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android would under Robolectric: the back-end stand-in on loopback, the URL
 * settings pointing at it, and each started activity launched from its intent.
 */
public class AppRunner {

    public final OperatorServer server;

    public AppRunner() throws Exception {
        resetStatics();
        server = new OperatorServer();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("server_url", server.getServerUrl())
                .putString("country_url", server.getCountryUrl())
                .commit();
    }

    /**
     * Robolectric gives each test a new application but keeps the classes, so the singletons the
     * app and lollipin cache would carry the last test's preferences and database over.
     */
    public static void resetStatics() throws Exception {
        setStatic(uz.asdgroup.uzdigitaltv.helpers.AppPreferences.class, "preference", null);
        setStatic(uz.asdgroup.uzdigitaltv.database.DBHelper.class, "instance", null);
        setStatic(com.github.orangegangsters.lollipin.lib.managers.AppLockImpl.class, "mInstance", null);
        setStatic(uz.asdgroup.uzdigitaltv.widget.MyChannelWidgetIntentReceiver.class, "clickCount", -1);
        com.github.orangegangsters.lollipin.lib.managers.LockManager.getInstance()
                .enableAppLock(RuntimeEnvironment.getApplication(), PinCodeActivity.class);
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        java.lang.reflect.Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Lets the main looper run until the condition holds (replies and tasks arrive on it). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        return controller.get();
    }

    /** The launcher activity, started by the launcher intent, then each activity it opens in turn. */
    public static Activity startApp() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = launch(launcher);
        Intent next;
        while ((next = awaitStarted()) != null)
            activity = launch(next);
        return activity;
    }

    /** The next activity the app starts within a few seconds, or null when it starts none. */
    public static Intent awaitStarted() throws Exception {
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = nextStarted();
            if (next != null)
                return next;
            Thread.sleep(20);
        }
        return null;
    }

    /** Waits until the list with this id in the view holds the given number of rows. */
    public static android.support.v7.widget.RecyclerView awaitRows(View root, int id, int rows) throws Exception {
        await(() -> {
            android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) root.findViewById(id);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == rows;
        });
        return (android.support.v7.widget.RecyclerView) root.findViewById(id);
    }

    /** A tap on the list's row at this adapter position, as the list's item listeners see it. */
    public static void tapRow(android.support.v7.widget.RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + Math.min(row.getHeight() / 2f, 10);
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the positive action button of a rey dialog. */
    public static void pressPositive(android.app.Dialog dialog) throws Exception {
        java.lang.reflect.Field button = com.rey.material.app.Dialog.class.getDeclaredField("mPositiveAction");
        button.setAccessible(true);
        ((View) button.get(dialog)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the rey spinner's drop-down with a tap and taps the item at this position in it. */
    public static void choose(com.rey.material.widget.Spinner spinner, int position) throws Exception {
        tap(spinner);
        java.lang.reflect.Field popup = com.rey.material.widget.Spinner.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        android.widget.ListView list = ((com.rey.material.widget.ListPopupWindow) popup.get(spinner)).getListView();
        await(() -> list.getChildCount() > position);
        tap(list.getChildAt(position));
    }

    /** Presses the OK button of the support AlertDialog last shown (CommonUtilities.showMessageOKCancel). */
    public static void confirm() {
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap at the middle of the view, through the view tree's touch handling. */
    public static void tap(View view) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE)
            return texts;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0)
                texts.add(text.toString());
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }
}
