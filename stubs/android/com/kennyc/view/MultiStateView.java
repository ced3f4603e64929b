// Stand-in for kennyc's MultiStateView (library not served here): shows the content, loading, empty or error view by viewState.
package com.kennyc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The content is the child given in the layout; the other state views come from the attributes
 * app:msv_loadingView, app:msv_emptyView, app:msv_errorView (layout references, in the layout or a style), and
 * app:msv_viewState (0 content, 1 error, 2 empty, 3 loading) picks the first state.
 */
public class MultiStateView extends FrameLayout {
    public static final int VIEW_STATE_UNKNOWN = -1;
    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    private View contentView;
    private View loadingView;
    private View errorView;
    private View emptyView;
    private int viewState;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The attributes are the app's own (declared in its resources), so they are looked up by name; styles count too.
        String[] names = {"msv_loadingView", "msv_emptyView", "msv_errorView", "msv_viewState"};
        Integer[] order = new Integer[names.length];
        int[] ids = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            order[i] = i;
            ids[i] = context.getResources().getIdentifier(names[i], "attr", context.getPackageName());
        }
        java.util.Arrays.sort(order, (x, y) -> Integer.compare(ids[x], ids[y]));
        int[] sorted = new int[names.length];
        for (int i = 0; i < names.length; i++) sorted[i] = ids[order[i]];
        TypedArray a = context.obtainStyledAttributes(attrs, sorted, defStyle, 0);
        int[] values = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            int index = order[i];
            // An attribute the app does not declare resolves to id 0 and gives 0 here, so that
            // state view stays absent and the start state is content; the library declares these
            // attributes itself.
            values[index] = ids[index] == 0 ? 0 : index == 3 ? a.getInt(i, VIEW_STATE_CONTENT) : a.getResourceId(i, 0);
        }
        a.recycle();
        LayoutInflater inflater = LayoutInflater.from(context);
        if (values[0] != 0) loadingView = addStateView(inflater.inflate(values[0], this, false));
        if (values[1] != 0) emptyView = addStateView(inflater.inflate(values[1], this, false));
        if (values[2] != 0) errorView = addStateView(inflater.inflate(values[2], this, false));
        int state = values[3];
        viewState = state;
    }

    private View addStateView(View view) {
        super.addView(view, -1, view.getLayoutParams() != null ? view.getLayoutParams() : generateDefaultLayoutParams());
        return view;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child != loadingView && child != errorView && child != emptyView && contentView == null) {
            contentView = child;
        }
        applyState();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        applyState();
    }

    public View getView(int state) {
        switch (state) {
            case VIEW_STATE_LOADING:
                return loadingView;
            case VIEW_STATE_CONTENT:
                return contentView;
            case VIEW_STATE_EMPTY:
                return emptyView;
            case VIEW_STATE_ERROR:
                return errorView;
            default:
                return null;
        }
    }

    public int getViewState() {
        return viewState;
    }

    public void setViewState(int state) {
        if (state == viewState) return;
        viewState = state;
        // The switch is immediate, with no fade and no listener call, whereas the library can
        // animate the change and report it to a state listener.
        applyState();
    }

    /** Sets (or replaces) the view shown for a state. */
    public void setViewForState(View view, int state) {
        View old = getView(state);
        if (old != null) removeView(old);
        switch (state) {
            case VIEW_STATE_LOADING:
                loadingView = view;
                break;
            case VIEW_STATE_EMPTY:
                emptyView = view;
                break;
            case VIEW_STATE_ERROR:
                errorView = view;
                break;
            default:
                contentView = view;
        }
        addStateView(view);
        applyState();
    }

    private void applyState() {
        show(contentView, VIEW_STATE_CONTENT);
        show(loadingView, VIEW_STATE_LOADING);
        show(emptyView, VIEW_STATE_EMPTY);
        show(errorView, VIEW_STATE_ERROR);
    }

    private void show(View view, int state) {
        if (view != null) view.setVisibility(viewState == state ? VISIBLE : GONE);
    }
}
