// Stand-in for MPAndroidChart's Easing (com.github.mikephil.charting.animation): the easing curves the app names.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInCirc, EaseInOutQuad;

        public float getInterpolation(float t) {
            if (this == EaseInCirc) {
                return (float) (1 - Math.sqrt(1 - t * t));
            }
            return t < 0.5f ? 2 * t * t : 1 - 2 * (1 - t) * (1 - t);
        }
    }
}
