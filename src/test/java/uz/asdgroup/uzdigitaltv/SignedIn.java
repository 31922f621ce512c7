package uz.asdgroup.uzdigitaltv;

import android.support.design.widget.NavigationView;

import org.junit.After;
import org.junit.Before;

/**
 * Base of the job tests that start from home: the stand-in running and the user signed in, the
 * PIN skipped, with home showing his two boxes.
 */
public abstract class SignedIn {

    protected AppRunner runner;
    protected MainActivity main;

    @Before
    public void signIn() throws Exception {
        runner = new AppRunner();
        main = StartTest.signIn();
        AppRunner.awaitRows(main.getWindow().getDecorView(), R.id.recyclerView, 3);
    }

    /** Taps this item of the navigation drawer. */
    protected void drawer(int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    @After
    public void stopServer() {
        runner.server.stop();
    }
}
