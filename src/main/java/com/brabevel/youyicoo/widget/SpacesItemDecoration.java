/*
 * Item decoration for a grid RecyclerView that sets left and right offsets per column.
 * getItemOffsets returns early for a layout manager other than GridLayoutManager and for items
 * whose span does not match the configured column count. Otherwise the first column gets half the
 * margin on its left, the last column half on its right, and middle columns the full margin on
 * both sides.
 */
package com.brabevel.youyicoo.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "SpacesItemDecoration";

    private int spanCount;

    /**
     * Once getItemOffsets derives it from spacing, the value stays here, so later calls and later
     * width changes reuse it until setMargin is called.
     */
    private int margin = 0;//margin between items
    private int spacing = 0;

    public SpacesItemDecoration(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //layoutManager must be GridLayoutManager
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            Log.d(TAG , "layoutManager must be GridLayoutManager");
            return;
        }

        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int spanCount = layoutManager.getSpanCount();
        //position of every item
        int position = parent.getChildAdapterPosition(view);
        // An item passes when the layout's span count divided by its span size equals the
        // constructor count, e.g. 6 spans with span size 2 give 3 and pass for spanCount 3.
        if( spanCount / layoutManager.getSpanSizeLookup().getSpanSize(position) != this.spanCount ) {
           Log.d(TAG,"layoutManager.getSpanCount() :"+spanCount + ", span: "+this.spanCount);
            return;
        }

        if (margin <= 0) {
            //derive the margin from the view width and the item spacing
            if (spacing <= 0) {
                Log.d(TAG  , "one of the margin and viewWidth that must be greater than 0");
                return;
            }
            // Example: a 1080 px parent, spacing 300 and 3 columns give (1080 - 900) / 2 = 90.
            margin = (parent.getWidth() - spacing * this.spanCount) / (this.spanCount - 1);
        }
        // The column comes from the adapter position, so items must fill rows from position 0 with
        // no differently sized items before them.
        int result = position % this.spanCount;
        Log.d(TAG , "getItemOffsets: result: "+result + ", margin: "+ margin);
        if( result == 0 ) {
            outRect.left = margin/2;
            outRect.right = margin;
        } else if ( result == this.spanCount - 1 ) {
            outRect.left = outRect.right = margin;
            outRect.right = margin / 2;
        } else{
            outRect.left = margin;
            outRect.right = margin;
        }
    }
}
