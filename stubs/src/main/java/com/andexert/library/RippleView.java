/*
 * Stand-in for RippleView of the ripple-effect fork that lollipin's keyboard is built on
 * (com.github.traex.rippleeffect:ripple:1.3.1-OG), which no registry here serves; it takes the
 * place of the served 1.3 class, whose resources stay. A layout that reports the end of its touch
 * "ripple" once the finger is lifted, which is when lollipin reads the typed PIN. It draws no
 * ripple.
 */
package com.andexert.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class RippleView extends RelativeLayout {

    private RippleAnimationListener rippleAnimationListener;

    public RippleView(Context context) {
        super(context);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRippleAnimationListener(RippleAnimationListener listener) {
        rippleAnimationListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && rippleAnimationListener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    rippleAnimationListener.onRippleAnimationEnd();
                }
            });
        }
        super.onTouchEvent(event);
        // The whole touch is this view's, so that it sees the finger lifted.
        return true;
    }
}
