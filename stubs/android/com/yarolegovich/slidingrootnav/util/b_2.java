// Stands for SlidingRootNav's SideNavUtils (library not served): interpolation helper.
package com.yarolegovich.slidingrootnav.util;

public final class b_2 {
    private b_2() {
    }

    /** evaluate(fraction, startValue, endValue): the value at fraction between start and end. */
    public static float a(float fraction, float startValue, float endValue) {
        return startValue + fraction * (endValue - startValue);
    }
}
