package uz.asdgroup.uzdigitaltv;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.github.orangegangsters.lollipin.lib.managers.AppLock;
import com.github.orangegangsters.lollipin.lib.managers.AppLockActivity;

/**
 * Lock screen whose behaviour depends on the "type" extra. UNLOCK_PIN and CHANGE_PIN can report
 * RESULT_CANCELED to the caller; ENABLE_PINLOCK only changes what is shown.
 */
public class PinCodeActivity extends AppLockActivity {
    protected int mType = AppLock.UNLOCK_PIN;
    private static final int TIME_INTERVAL = 2000;
    private long mBackPressed;


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Without the extra, UNLOCK_PIN applies, the same as the field default.
        mType = getIntent().getIntExtra("type", AppLock.UNLOCK_PIN);

        // INVISIBLE hides the forgot link but keeps its space in the layout.
        if (mType == AppLock.ENABLE_PINLOCK)
            mForgotTextView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mType == AppLock.UNLOCK_PIN) {
            // mBackPressed starts at 0, so the first press only shows the hint. A second press
            // within 2000 ms cancels. The timestamp is updated after the check, so every press
            // restarts the window.
            if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
                setResult(RESULT_CANCELED);
                finish();
            } else {
                Toast.makeText(getBaseContext(), R.string.press_again, Toast.LENGTH_SHORT).show();
            }
            mBackPressed = System.currentTimeMillis();
        } else if (mType == AppLock.CHANGE_PIN) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void showForgotDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setTitle(R.string.pin_code_forgot_text)
                .setMessage(R.string.pin_code_forgot_message)
                .setCancelable(false)
                .setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // This result code lets the caller tell "forgot PIN" apart from
                                // cancel and success.
                                setResult(RESULT_FIRST_USER);
                                finish();
                            }
                        }).setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    @Override
    public void onPinFailure(int attempts) {
        // Unlocking and changing the PIN give up after the third failed attempt.
        if ((mType == AppLock.UNLOCK_PIN || mType == AppLock.CHANGE_PIN) && attempts >= 3) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onPinSuccess(int attempts) {
        // Only CHANGE_PIN sets RESULT_OK here, and this method does not finish the activity.
        if (mType == AppLock.CHANGE_PIN)
        setResult(RESULT_OK);
    }

    @Override
    public int getPinLength() {
        return 4;
    }
}
