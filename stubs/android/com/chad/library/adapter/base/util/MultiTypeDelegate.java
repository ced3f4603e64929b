// Stand-in for BRVAH's MultiTypeDelegate (library not served here): maps item view types to layouts.
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;
import java.util.List;

public abstract class MultiTypeDelegate<T> {
    private final SparseIntArray layouts = new SparseIntArray();

    protected abstract int getItemType(T t);

    public final int getDefItemViewType(List<T> data, int position) {
        T item = data.get(position);
        return item != null ? getItemType(item) : -255;
    }

    public final int getLayoutId(int viewType) {
        int layout = layouts.get(viewType, -404);
        // An unregistered type throws here; BRVAH's getLayoutId returns -404 instead.
        if (layout == -404) throw new IllegalArgumentException("no layout registered for item type " + viewType);
        return layout;
    }

    public MultiTypeDelegate<T> registerItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }
}
