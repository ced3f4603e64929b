package com.yarolegovich.slidingrootnav.e;

import android.view.View;

import com.yarolegovich.slidingrootnav.util.b_2;

/**
 * Moves the view vertically as progress changes, starting from no offset.
 */
public class e implements c_2 {

    private static final float b = 0f;

    private final float a;

    /**
     * The offset is the end value of the vertical translation.
     */
    public e(float offset) {
        this.a = offset;
    }

    @Override
    public void a(float progress, View view) {
        view.setTranslationY(
                b_2.a(progress, b, a));
    }
}
