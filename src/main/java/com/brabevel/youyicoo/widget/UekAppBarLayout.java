/*
 * Title bar view made of a left icon, a title and a right icon inflated from layout_app_bar. The
 * three-argument constructor inflates and binds the views first, then reads the UekAppBarLayout
 * attributes and passes each through the public setters, which need the view fields already set.
 * When the context is itself an Activity, the left icon finishes it by default. onMeasure fixes
 * the height unless the parent imposes an exact one.
 */
package com.brabevel.youyicoo.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabevel.youyicoo.R;
import com.brabevel.youyicoo.ext.ResourcesKt;

public class UekAppBarLayout extends RelativeLayout {
    /**
     * Values of the appBarTitleStyle and appBarTitleLocation attributes; NORMAL works out to 2.
     */
    public static final int TITLE_STYLE_BOLD = 1;
    public static final int TITLE_STYLE_NORMAL = TITLE_STYLE_BOLD + 1;
    public static final int TITLE_LOCATION_START = 0;
    public static final int TITLE_LOCATION_CENTER = 1;

    private ImageView leftIcon;
    private TextView titleView;
    private ImageView rightIcon;


    public UekAppBarLayout(Context context) {
        this(context, null);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        inflateLayout(context);
        applyStyledAttributes(context, attrs);
    }

    private void applyStyledAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UekAppBarLayout);
        //左icon
        Drawable lefticon = typedArray.getDrawable(R.styleable.UekAppBarLayout_appBarLeftIcon);
        //右icon
        Drawable rigthticon = typedArray.getDrawable(R.styleable.UekAppBarLayout_appBarRightIcon);
        //标题文字
        String title = typedArray.getString(R.styleable.UekAppBarLayout_appBarTitle);
        //标题风格 bold 1, normal 2，默认 2
        int titleStyle = typedArray.getInt(R.styleable.UekAppBarLayout_appBarTitleStyle, TITLE_STYLE_NORMAL);

        //标题位置 start 0  middle 1

        int titleLoc = typedArray.getInteger(R.styleable.UekAppBarLayout_appBarTitleLocation, TITLE_LOCATION_START);
        //标题颜色 默认为常规颜色
        int titleColor = typedArray.getColor(R.styleable.UekAppBarLayout_appBarTitleColor,
                ContextCompat.getColor(context, R.color.colorPrimary));

        //自定义字体
        String customFont = typedArray.getString(R.styleable.UekAppBarLayout_appBarFont);

        // Defaults are no icons (both hidden), no title, normal style, start location,
        // colorPrimary text and the sp_16 dimension for size.
        int textSize = (int) ResourcesKt.getTextSize(typedArray, R.styleable.UekAppBarLayout_appBarTitleSize, R.dimen.sp_16);

        setLeftIcon(lefticon);
        setRightIcon(rigthticon);

        setTitle(title);
        setTitleColor(titleColor);
        setTitleTextSize(textSize);
        setTitleStyle(titleStyle);
        // setFont runs after setTitleStyle, so a custom font name replaces the style's typeface
        // and is always bold.
        setFont(customFont);
        setTitleLocation(titleLoc);

        typedArray.recycle();

    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public TextView getTitle() {
        return titleView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int totalSize = MeasureSpec.getSize(heightMeasureSpec);
        int totalMode = MeasureSpec.getMode(heightMeasureSpec);
        // A wrap_content or unconstrained height becomes exactly app_bar_height; an EXACTLY spec,
        // such as a fixed layout height, passes through unchanged.
        if (totalMode == MeasureSpec.UNSPECIFIED || totalMode == MeasureSpec.AT_MOST) {
            totalSize = getResources().getDimensionPixelSize(R.dimen.app_bar_height);
            totalMode = MeasureSpec.EXACTLY;
        }

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(totalSize, totalMode));
    }

    public void setBtnRightVisibility(boolean visible) {
        // GONE frees the icon's space, whereas setRightIcon(null) uses INVISIBLE and keeps it.
        rightIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setFont(String fontName) {
        if (!TextUtils.isEmpty(fontName)) {
            Typeface typeface = Typeface.create(fontName, Typeface.BOLD);
            titleView.setTypeface(typeface);
        }
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        leftIcon.setOnClickListener(listener);
    }


    public void setLeftIcon(@DrawableRes int resId) {
        setLeftIcon(ContextCompat.getDrawable(getContext(), resId));
    }

    public void setLeftIcon(Drawable drawable) {
        // A null drawable hides the icon with INVISIBLE, so it still takes up its space.
        leftIcon.setVisibility(drawable == null ? INVISIBLE : VISIBLE);
        leftIcon.setImageDrawable(drawable);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        rightIcon.setOnClickListener(listener);
    }

    public void setRightIcon(Drawable drawable) {
        rightIcon.setVisibility(drawable == null ? INVISIBLE : VISIBLE);
        rightIcon.setImageDrawable(drawable);
    }

    public void setTitle(@StringRes int resId) {
        // A resource id of 0 is ignored, leaving the current title as it was rather than hiding
        // it.
        if (resId != 0) {
            setTitle(getResources().getString(resId));
        }
    }

    public void setTitle(CharSequence title) {
        // A null or empty title hides the view but leaves its previous text in place.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(INVISIBLE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleLocation(int location) {
        // Any value other than TITLE_LOCATION_START centers the title.
        if (location == TITLE_LOCATION_START) {
            titleView.setGravity(Gravity.START);
        } else {
            titleView.setGravity(Gravity.CENTER);
        }
    }

    public void setTitleStyle(int style) {
        // Any value other than TITLE_STYLE_NORMAL, not only BOLD, gives the bold default typeface.
        titleView.setTypeface((style == TITLE_STYLE_NORMAL ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD));
    }

    public void setTitleTextSize(float titleTextSize) {
        // TextView.setTextSize(float) reads the value as sp.
        titleView.setTextSize(titleTextSize);
    }

    public UekAppBarLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UekAppBarLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_app_bar, this, true);
        leftIcon = findViewById(R.id.iv_back);
        rightIcon = findViewById(R.id.btn_right);
        titleView = findViewById(R.id.tv_title);

        // The default back action is set only when the context is itself an Activity; a wrapped
        // context leaves the left icon without a listener until setLeftClickListener is called.
        if (context instanceof Activity) {
            setLeftClickListener(v -> ((Activity) context).finish());
        }
    }
}
