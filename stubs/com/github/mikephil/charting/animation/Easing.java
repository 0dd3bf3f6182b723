/*
 * Stand-in for the outside chart library's Easing (MPAndroidChart): the easing function EaseInOutQuad,
 * from animation time 0..1 to phase 0..1.
 */
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public static final EasingFunction EaseInOutQuad = new EasingFunction() {
        @Override
        public float getInterpolation(float t) {
            t *= 2f;
            if (t < 1f) return 0.5f * t * t;
            t -= 1f;
            return -0.5f * (t * (t - 2f) - 1f);
        }
    };

    public interface EasingFunction extends TimeInterpolator {
        float getInterpolation(float input);
    }
}
