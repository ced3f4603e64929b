/*
 * ViewPager whose one-argument setCurrentItem always passes smoothScroll false, so those page
 * changes jump straight to the target; the inherited two-argument overload still honours its flag.
 */
package com.brabevel.youyicoo.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class NoAnimationViewPager extends ViewPager {


    public NoAnimationViewPager(@NonNull Context context) {
        this(context, null);
    }

    public NoAnimationViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
