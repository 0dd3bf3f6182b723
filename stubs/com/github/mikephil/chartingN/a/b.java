/*
 * Stand-in for the outside chart library's Easing (MPAndroidChart) under the obfuscated name the SDK calls:
 * the static field d [EaseInOutQuad], an easing function from animation time 0..1 to phase 0..1.
 */
package com.github.mikephil.chartingN.a;

public abstract class b {

    public static final b d = new b() {
        @Override
        public float a(float t) {
            t *= 2f;
            if (t < 1f) return 0.5f * t * t;
            t -= 1f;
            return -0.5f * (t * (t - 2f) - 1f);
        }
    };

    public abstract float a(float input);
}
