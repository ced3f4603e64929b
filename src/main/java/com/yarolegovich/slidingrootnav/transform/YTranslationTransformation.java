/*
 * Shifts the view vertically by what SideNavUtils.evaluate derives from progress,
 * START_TRANSLATION (0, no shift) and the constructor's offset, in pixels added to its layout
 * position.
 */
package com.yarolegovich.slidingrootnav.transform;

import android.view.View;

import com.yarolegovich.slidingrootnav.util.SideNavUtils;

public class YTranslationTransformation implements RootTransformation {

    private static final float START_TRANSLATION = 0f;

    private final float endTranslation;

    public YTranslationTransformation(float offset) {
        this.endTranslation = offset;
    }

    @Override
    public void transform(float progress, View view) {
        view.setTranslationY(
                SideNavUtils.evaluate(progress, START_TRANSLATION, endTranslation));
    }
}
