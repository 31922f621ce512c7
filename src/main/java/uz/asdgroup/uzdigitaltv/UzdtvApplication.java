/*
 * Sets up process-wide state once when the application starts. The constructor wraps the default
 * uncaught-exception handler so crashes are logged before normal handling. onCreate stores a
 * static application context, enables the PIN lock, creates the database helper, and hands fonts
 * and code-to-label maps to CommonUtilities. The class also holds the current Session and closes
 * the database helper in onTerminate.
 */
package uz.asdgroup.uzdigitaltv;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import com.github.orangegangsters.lollipin.lib.managers.LockManager;

import java.util.HashMap;
import java.util.Map;

import uz.asdgroup.uzdigitaltv.database.DBHelper;
import uz.asdgroup.uzdigitaltv.database.DBUtils;
import uz.asdgroup.uzdigitaltv.enums.FontType;
import uz.asdgroup.uzdigitaltv.helpers.CommonUtilities;
import uz.asdgroup.uzdigitaltv.model.Session;

public class UzdtvApplication extends Application {

    private Session session;

    /**
     * Set only in onCreate, so getContext returns null if called before the application is
     * created.
     */
    private static Context context;

    private final Thread.UncaughtExceptionHandler defaultUEH;

    public UzdtvApplication() {
       // The previous handler is captured before the replacement is installed, so the new handler
       // can log the crash and then pass it on, keeping the platform's usual crash behaviour.
       this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                CommonUtilities.createLog(t, e);

                defaultUEH.uncaughtException(t,e);
            }
        });
    }


    public static Context getContext(){
        return UzdtvApplication.context;
    }


    @Override
    public void onCreate(){
        super.onCreate();

        UzdtvApplication.context = getApplicationContext();

        LockManager<PinCodeActivity> lockManager = LockManager.getInstance();
        lockManager.enableAppLock(this, PinCodeActivity.class);
        lockManager.getAppLock().setLogoId(R.mipmap.ic_launcher);
        // The PIN screen is tied to PinCodeActivity, with a timeout value of 10000 passed to the
        // app lock.
        lockManager.getAppLock().setTimeout(10000);


        // The returned helper is discarded; the call creates it early with the application
        // context.
        DBHelper.getHelper(getApplicationContext());



        Map<FontType, Typeface> fonts = new HashMap<>();

        fonts.put(FontType.REGULAR, Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf"));
        fonts.put(FontType.LIGHT, Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf"));
        fonts.put(FontType.MEDIUM, Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf"));
        fonts.put(FontType.THIN, Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf"));

        CommonUtilities.setFonts(fonts);

        // Maps numeric status codes to display labels.
        Map<Integer, String> statuses = new HashMap<>();

        statuses.put(0, "Новый");
        statuses.put(100, "Активна");
        statuses.put(201, "Блокировано");
        statuses.put(210, "Вр.отключен");
        statuses.put(220, "Тех.обс.");
        statuses.put(254, "Отключен");
        statuses.put(255, "Расторгнута");

        CommonUtilities.setStatuses(statuses);

        Map<Integer, String> subscrStates = new HashMap<>();

        subscrStates.put(0, "В ожидании");
        subscrStates.put(1, "В процессе");
        subscrStates.put(100, "Показ завершен");
        subscrStates.put(255, "Показ отменен");

        CommonUtilities.setSubscrStates(subscrStates);
    }

    @Override
    public void onTerminate(){
        // Android calls onTerminate only in emulated processes, so on real devices this close may
        // never run.
        DBHelper.getHelper(getApplicationContext()).close();
        super.onTerminate();
    }

    public Session getSession() {
        return session;
    }

    /**
     * The session is assigned only here, so getSession returns null until resetSession has been
     * called. Each reset also deletes old alarms through DBUtils.
     */
    public void resetSession(){
        session = new Session();
        DBUtils.deleteOldAlarms(this);
    }

}
