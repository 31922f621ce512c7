/*
 * Stand-in for RippleAnimationListener of the ripple-effect fork that lollipin's keyboard is built
 * on (com.github.traex.rippleeffect:ripple:1.3.1-OG), which no registry here serves.
 */
package com.andexert.library;

public interface RippleAnimationListener {
    void onRippleAnimationEnd();
}
