package uz.asdgroup.uzdigitaltv;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;

/**
 * Base for screens with an optional toolbar. The subclass supplies the layout. toolbar2, shadow
 * and toolbar_progress_bar may each be absent.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * The resource id of the activity layout
     */
    protected abstract int getLayoutResource();

    private View shadow;

    private Toolbar toolbar;
    private ProgressBar progressBar;


    /**
     * Inflates the layout and sets up the optional toolbar, shadow and progress bar.
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource());

        // Only the tree under R.id.parent gets the hide-keyboard touch handling. If there is no
        // such view, nothing is set up.
        setupUI(findViewById(R.id.parent));

        toolbar = (Toolbar) findViewById(R.id.toolbar2);
        shadow = findViewById(R.id.shadow);
        progressBar = (ProgressBar) findViewById(R.id.toolbar_progress_bar);

        if (toolbar != null) {
            // The shadow starts hidden on API 21 and above. setToolbarProgressBarVisibility(false)
            // shows it again on any API level.
            if (shadow != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                shadow.setVisibility(View.GONE);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            setSupportActionBar(toolbar);
        }
    }

    /**
     * @return - The toolbar instance of every activity.
     */
    protected Toolbar getToolbar() {
        if (toolbar != null) {
            return toolbar;
        }
        return null;
    }

    /**
     * Enables or disables the home/up button on the toolbar.
     */
    protected void setDisplayHomeAsUpEnabled(boolean value) {
        // Requires toolbar2 in the layout; otherwise no support action bar has been set.
        getSupportActionBar().setDisplayHomeAsUpEnabled(value);
    }

    /**
     * Shows or hides the toolbar progress bar; the shadow is hidden while it is shown.
     *
     * @param visible
     */
    protected void setToolbarProgressBarVisibility(boolean visible) {
        // The progress bar and the shadow are never visible together through this method.
        if (progressBar != null) {
            progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (shadow != null) {
            shadow.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    protected void setToolbarProgressBarIndeterminate(boolean indeterminate) {
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
        }
    }

    public void setupUI(View view) {

        // Set up touch listener for non-text box views to hide keyboard.
        if (view == null) {
            return;
        }
        if (!(view instanceof EditText)) {
            // Returning false lets the touch continue to the view's own handling after the
            // keyboard is hidden.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(BaseActivity.this);
                    return false;
                }
            });
        }

        // If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            // Recursion depth equals the depth of the view tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager)  activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View focusView = activity.getCurrentFocus();
            // With no focused view there is no window token and nothing to hide.
            if(focusView != null){
                inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
