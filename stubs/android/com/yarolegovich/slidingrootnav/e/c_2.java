// Stands for SlidingRootNav's RootTransformation (library not served): transforms the root view by drag progress.
package com.yarolegovich.slidingrootnav.e;

import android.view.View;

public interface c_2 {
    /** transform(dragProgress, rootView) */
    void a(float progress, View view);
}
