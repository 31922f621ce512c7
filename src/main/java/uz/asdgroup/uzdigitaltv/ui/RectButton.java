/*
 * A FrameLayout that adds the material library's ripple touch effect through one RippleManager per
 * view. The constructors that take attributes pass the style to the manager. Background, click and
 * touch calls are routed so that the ripple stays the outer background, the manager receives
 * clicks first, and it sees every touch event.
 */
package uz.asdgroup.uzdigitaltv.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.rey.material.drawable.RippleDrawable;
import com.rey.material.widget.RippleManager;

public class RectButton extends FrameLayout {
    /**
     * This constructor skips applyStyle, so a view built from code alone gets no ripple setup from
     * attributes.
     */
    public RectButton(Context context) {
        super(context);
    }

    public RectButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        applyStyle(context, attrs, 0, 0);
    }

    public RectButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyStyle(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RectButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        applyStyle(context, attrs, defStyleAttr, defStyleRes);
    }

    RippleManager mRippleManager;
    /**
     * The manager is created on first use, by whichever of these methods runs first.
     */
    protected RippleManager getRippleManager() {
        if (mRippleManager == null) {
            synchronized (RippleManager.class) {
                if (mRippleManager == null)
                    mRippleManager = new RippleManager();
            }
        }

        return mRippleManager;
    }

    protected void applyStyle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        getRippleManager().onCreate(this, context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // When a ripple is already the background, a plain drawable becomes the ripple's inner
        // background instead of replacing it.
        Drawable oldBackground = getBackground();
        if(oldBackground instanceof RippleDrawable && !(background instanceof RippleDrawable)) {
            ((RippleDrawable) oldBackground).setBackgroundDrawable(background);
        }
        else
            super.setBackgroundDrawable(background);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        RippleManager rippleManager = getRippleManager();
        // The user's listener is stored in the manager, and the manager then registers itself
        // through this same method; that second call matches here and reaches the superclass.
        if(l == rippleManager)
            super.setOnClickListener(l);
        else {
            rippleManager.setOnClickListener(l);
            setOnClickListener(rippleManager);
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // The superclass runs first so that normal press and click handling happen; the result is
        // true if either it or the ripple consumed the event.
        boolean onTouchEvent = super.onTouchEvent(event);
        return getRippleManager().onTouchEvent(this, event) || onTouchEvent;
    }
}
