package uz.asdgroup.uzdigitaltv;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.github.orangegangsters.lollipin.lib.managers.AppLockActivity;

/**
 * Lock screen whose behaviour depends on the "type" extra. Types 4 and 2 can report
 * RESULT_CANCELED to the caller; type 0 only changes what is shown.
 */
public class PinCodeActivity extends AppLockActivity {
    protected int mType = 4;
    private static final int TIME_INTERVAL = 2000;
    private long mBackPressed;


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Without the extra, type 4 applies, the same as the field default.
        mType = getIntent().getIntExtra("type", 4);

        // INVISIBLE hides the forgot link but keeps its space in the layout.
        if (mType == 0)
            mForgotTextView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mType == 4) {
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
        } else if (mType == 2) {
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
        // Types 4 and 2 give up after the third failed attempt.
        if ((mType == 4 || mType == 2) && attempts >= 3) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onPinSuccess(int attempts) {
        // Only type 2 sets RESULT_OK here, and this method does not finish the activity.
        if (mType == 2)
        setResult(RESULT_OK);
    }

    @Override
    public int getPinLength() {
        return 4;
    }
}
