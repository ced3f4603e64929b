// Stand-in for Android-PickerView's WheelView (library not served here): a vertical wheel picker; dragging or tapping changes the selected item.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * Items are drawn flat in one straight column with no 3D curve, and a selection snaps at once
 * instead of the library's smooth and inertial scrolling.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final float itemHeight;
    private final int touchSlop;
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic = true;
    private int currentItem;
    private float offset;
    private float downY;
    private float lastY;
    private boolean dragging;
    private VelocityTracker velocityTracker;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes and colours are fixed and the wheelview_ XML attributes are not read, where the
        // library takes them from attributes and setters such as setTextSize.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics());
        itemHeight = textSize * 2.4f;
        centerPaint.setTextSize(textSize);
        centerPaint.setColor(0xFF2A2A2A);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextSize(textSize * 0.9f);
        outerPaint.setColor(0xFFA8A8A8);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFD5D5D5);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        offset = 0;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        offset = 0;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getHeight() / 2f;
        canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, linePaint);
        canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, linePaint);
        int n = count();
        if (n == 0) return;
        int shift = Math.round(offset / itemHeight);
        float rest = offset - shift * itemHeight;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem - shift + i;
            if (cyclic) {
                index = ((index % n) + n) % n;
            } else if (index < 0 || index >= n) {
                continue;
            }
            float y = center + i * itemHeight + rest;
            Paint paint = Math.abs(y - center) < itemHeight / 2 ? centerPaint : outerPaint;
            Object item = adapter.getItem(index);
            canvas.drawText(item == null ? "" : item.toString(), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) return false;
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                dragging = false;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > touchSlop) dragging = true;
                offset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                int steps;
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float fling = velocityTracker.getYVelocity() / 8f;
                    steps = -Math.round((offset + fling) / itemHeight);
                } else {
                    // A tap on a row above or below the centre selects that row.
                    steps = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                }
                settle(steps);
                // fall through
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                velocityTracker.recycle();
                velocityTracker = null;
                invalidate();
                return true;
        }
        return true;
    }

    private void settle(int steps) {
        int n = count();
        int target = currentItem + steps;
        target = cyclic ? ((target % n) + n) % n : Math.max(0, Math.min(n - 1, target));
        offset = 0;
        if (target != currentItem) {
            currentItem = target;
            // The listener runs at once on this thread, and only when the item changed; the
            // library posts it to a handler after its scroll animation ends.
            if (listener != null) listener.onItemSelected(currentItem);
        }
        invalidate();
    }
}
