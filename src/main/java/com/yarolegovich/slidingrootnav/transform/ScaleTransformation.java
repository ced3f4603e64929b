/*
 * Gives X and Y scale one factor that SideNavUtils.evaluate derives from progress, START_SCALE (1,
 * full size) and the endScale set in the constructor.
 */
package com.yarolegovich.slidingrootnav.transform;

import android.view.View;

import com.yarolegovich.slidingrootnav.util.SideNavUtils;

public class ScaleTransformation implements RootTransformation {

    private static final float START_SCALE = 1f;

    private final float endScale;

    public ScaleTransformation(float scale) {
        this.endScale = scale;
    }

    @Override
    public void transform(float progress, View view) {
        float scale = SideNavUtils.evaluate(progress, START_SCALE, this.endScale);
        // Both axes take the same value, so the view keeps its aspect ratio while scaled.
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
