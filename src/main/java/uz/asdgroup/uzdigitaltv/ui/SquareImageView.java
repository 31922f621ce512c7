/*
 * An ImageView whose height always follows its measured width, so it is drawn as a square.
 */
package uz.asdgroup.uzdigitaltv.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Keeps the view square by using the measured width as the height
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, a measured width of 120 gives 120x120, whatever the height spec asked for.
        int size = getMeasuredWidth();
        setMeasuredDimension(size, size);
    }
}
