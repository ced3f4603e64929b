// Stands for SlidingRootNav's RootTransformation (library not served): transforms the root view by drag progress.
package com.yarolegovich.slidingrootnav.transform;

import android.view.View;

public interface RootTransformation {
    void transform(float dragProgress, View rootView);
}
