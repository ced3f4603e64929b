/*
 * ImageView that paints its drawable as a rounded rectangle filling the view. onDraw turns the
 * current drawable into a bitmap, wraps it in a clamped BitmapShader and scales it with the shared
 * matrix so it covers the view. It then draws a round rect with that shader, using cornerRadius
 * from the roundCornerRadius attribute. super.onDraw is never called, so the ImageView scale type
 * and image matrix do not affect what is drawn.
 */
package com.brabevel.youyicoo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.brabevel.youyicoo.R;

public class RoundImageView extends AppCompatImageView {

    private int cornerRadius = 10;

    private BitmapShader shader;
    private Matrix matrix;
    private Paint paint;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        // The value is in pixels, with 10 px as the default.
        cornerRadius = (int) typedArray.getDimension(R.styleable.RoundImageView_roundCornerRadius, cornerRadius);
        typedArray.recycle();

        matrix = new Matrix();
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * A BitmapDrawable's bitmap is used as is; other drawables are rendered into a new ARGB_8888
     * bitmap at their intrinsic size, with the view's size used for any dimension of 0 or less.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int w = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        if(getDrawable() == null) return;

        Bitmap bitmap = drawableToBitmap(getDrawable());
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The larger ratio is used so the bitmap covers the view from the top-left corner with the
        // overflow cut off: a 100x50 bitmap in a 200x200 view gives max(2, 4) = 4, i.e. 400x200,
        // and the right half is clipped.
        float scale = 1.0f;
        if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
            scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());
        }

        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);

        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

}
