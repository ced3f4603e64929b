// Stands for SlidingRootNav's SideNavUtils (library not served): interpolation helper.
package com.yarolegovich.slidingrootnav.util;

public final class SideNavUtils {
    private SideNavUtils() {
    }

    /** The value at fraction between startValue and endValue. */
    public static float evaluate(float fraction, float startValue, float endValue) {
        return startValue + fraction * (endValue - startValue);
    }
}
