// Stand-in for flexbox-layout's FlexboxLayoutManager (library not served here): lays items out in rows that wrap, scrolling vertically.
package com.google.android.flexbox;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;

/** Rows run left to right (FlexDirection.ROW); flexGrow, justifyContent and alignItems STRETCH act within each row. */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Only flexGrow is carried; the library's params also hold flexShrink, alignSelf,
     * flexBasisPercent and more.
     */
    public static class LayoutParams extends RecyclerView.LayoutParams {
        public float flexGrow = 0f;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    private int flexDirection = FlexDirection.ROW;
    private int flexWrap = FlexWrap.WRAP;
    private int alignItems = AlignItems.STRETCH;
    private int justifyContent = JustifyContent.FLEX_START;
    private int scrollOffset;
    private int contentHeight;

    public FlexboxLayoutManager(Context context) {
    }

    public int getFlexDirection() {
        return flexDirection;
    }

    /**
     * Stored only: rows always run left to right, where the library also lays out reversed rows
     * and columns.
     */
    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
        requestLayout();
    }

    public int getFlexWrap() {
        return flexWrap;
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    public int getAlignItems() {
        return alignItems;
    }

    public void setAlignItems(int alignItems) {
        this.alignItems = alignItems;
        requestLayout();
    }

    public int getJustifyContent() {
        return justifyContent;
    }

    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return lp instanceof ViewGroup.MarginLayoutParams ? new LayoutParams((ViewGroup.MarginLayoutParams) lp) : new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return contentHeight > space();
    }

    private int space() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(scrollOffset + dy, Math.max(0, contentHeight - space())));
        int delta = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-delta);
        return delta;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        if (count == 0) {
            scrollOffset = contentHeight = 0;
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        List<View> row = new ArrayList<>();
        int used = 0;
        int y = 0;
        // All items are bound and placed in one pass and none is recycled on scroll, unlike the
        // library, which binds only what comes into view.
        for (int i = 0; i < count; i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int w = outerWidth(view);
            // Under NOWRAP all items share one row and none shrinks, where the library shrinks
            // them by flexShrink.
            if (flexWrap != FlexWrap.NOWRAP && !row.isEmpty() && used + w > width) {
                y += layoutRow(row, used, width, y);
                row.clear();
                used = 0;
            }
            row.add(view);
            used += w;
        }
        y += layoutRow(row, used, width, y);
        contentHeight = y;
        int old = scrollOffset;
        scrollOffset = Math.max(0, Math.min(old, contentHeight - space()));
        offsetChildrenVertical(-scrollOffset);
    }

    /** Places one row at y (before scrolling); returns the row's height. */
    private int layoutRow(List<View> row, int used, int width, int y) {
        int leftover = width - used;
        float grow = 0;
        for (View v : row) grow += ((LayoutParams) v.getLayoutParams()).flexGrow;
        if (grow > 0 && leftover > 0) {
            for (View v : row) {
                float share = ((LayoutParams) v.getLayoutParams()).flexGrow / grow;
                if (share > 0) measureExact(v, outerWidth(v) + (int) (leftover * share), -1);
            }
            leftover = 0;
        }
        int height = 0;
        for (View v : row) height = Math.max(height, outerHeight(v));
        // Other alignItems values leave items at the row's top; the library also centres, bottom-
        // or baseline-aligns them.
        if (alignItems == AlignItems.STRETCH) {
            for (View v : row) if (outerHeight(v) < height) measureExact(v, outerWidth(v), height);
        }
        float gap = 0;
        float x = getPaddingLeft();
        // Only SPACE_AROUND spreads spare space; CENTER, FLEX_END and SPACE_BETWEEN act as
        // FLEX_START here, unlike the library.
        if (leftover > 0 && justifyContent == JustifyContent.SPACE_AROUND) {
            gap = leftover / (float) row.size();
            x += gap / 2;
        }
        int top = getPaddingTop() + y;
        for (View v : row) {
            int w = outerWidth(v);
            layoutDecoratedWithMargins(v, (int) x, top, (int) x + w, top + outerHeight(v));
            x += w + gap;
        }
        return height;
    }

    private int outerWidth(View v) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        return getDecoratedMeasuredWidth(v) + lp.leftMargin + lp.rightMargin;
    }

    private int outerHeight(View v) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        return getDecoratedMeasuredHeight(v) + lp.topMargin + lp.bottomMargin;
    }

    /** Measures v to the given outer size (margins and decorations included); height -1 keeps its height. */
    private void measureExact(View v, int outerW, int outerH) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        Rect insets = new Rect();
        calculateItemDecorationsForChild(v, insets);
        int w = outerW - lp.leftMargin - lp.rightMargin - insets.left - insets.right;
        int h = outerH < 0 ? v.getMeasuredHeight() : outerH - lp.topMargin - lp.bottomMargin - insets.top - insets.bottom;
        v.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, w), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.max(0, h), View.MeasureSpec.EXACTLY));
    }
}
