/*
 * A dialog from the material library that can't be cancelled and shows the dialog_progress layout.
 * Callers can replace its message with a string or a string resource id. The constructors differ
 * only in the theme they use.
 */
package uz.asdgroup.uzdigitaltv.ui;

import android.content.Context;
import android.widget.TextView;

import com.rey.material.app.Dialog;

import uz.asdgroup.uzdigitaltv.R;

public class ProgressDialog extends Dialog {

    /**
     * Kept so that setMessage(int) can resolve string resource ids.
     */
    Context context;

    public ProgressDialog(Context context) {
        super(context, R.style.AlertDialog);
        this.context = context;
        this.cancelable(false);
        this.setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_progress);
    }

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        this.cancelable(false);
        this.setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_progress);
    }

    public void setMessage(String message) {
        // Works only because the constructor has already inflated the layout that holds tvM.
        TextView textView = findViewById(R.id.tvM);
        textView.setText(message);
    }

    public void setMessage(int resInt) {
        String message = context.getString(resInt);
        TextView textView = findViewById(R.id.tvM);
        textView.setText(message);
    }
}
