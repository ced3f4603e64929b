package com.yarolegovich.slidingrootnav.e;

import android.view.View;

import com.yarolegovich.slidingrootnav.util.b_2;

/**
 * Scales the view from full size toward the configured factor as progress changes.
 */
public class d implements c_2 {

    private static final float b = 1f;

    private final float a;

    /**
     * The scale is the end value; the start value is always 1f.
     */
    public d(float scale) {
        this.a = scale;
    }

    @Override
    public void a(float progress, View view) {
        float scale = b_2.a(progress, b, this.a);
        view.setScaleX(scale);
        // X and Y get the same value so the view keeps its aspect ratio.
        view.setScaleY(scale);
    }
}
