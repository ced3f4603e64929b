// Stand-in for MZBanner's MZBannerView (library not served here): a ViewPager of pages from a holder creator, a dot indicator and autoplay.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;
import java.util.ArrayList;
import java.util.List;

public class MZBannerView extends FrameLayout {
    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    private static final int DELAY = 3000;
    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> pages = new ArrayList<>();
    private MZHolderCreator<?> creator;
    private BannerPageClickListener pageClickListener;
    private boolean playing;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!playing || pages.size() < 2) return;
            // Autoplay wraps from the last page to the first by scrolling back across all pages
            // (with 3 pages, item 2 goes to 0), unlike MZBanner, which loops endlessly forward.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size(), true);
            handler.postDelayed(this, DELAY);
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MZBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(indicator, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        pageClickListener = listener;
    }

    public void setIndicatorVisible(boolean visible) {
        indicator.setVisibility(visible ? VISIBLE : GONE);
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    /** Replaces the pages; each is made by a holder from the creator. */
    public <VH extends MZViewHolder> void setPages(List<?> data, MZHolderCreator<VH> creator) {
        this.creator = creator;
        pages.clear();
        if (data != null) pages.addAll(data);
        indicator.removeAllViews();
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            indicator.addView(dot, lp);
        }
        viewPager.setAdapter(new Adapter());
        selectDot(viewPager.getCurrentItem());
    }

    /** Starts autoplay: the next page every 3 s until pause(). */
    public void start() {
        handler.removeCallbacks(next);
        playing = true;
        handler.postDelayed(next, DELAY);
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) start();
    }

    private void selectDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
            indicator.getChildAt(i).setBackground(shape);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The count is one item per page, so manual swiping stops at both ends; MZBanner's own
            // adapter repeats the pages many times over for endless paging.
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, final int position) {
            MZViewHolder<Object> holder = creator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), position, pages.get(position));
            view.setOnClickListener(v -> {
                if (pageClickListener != null) pageClickListener.onPageClick(v, position);
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
