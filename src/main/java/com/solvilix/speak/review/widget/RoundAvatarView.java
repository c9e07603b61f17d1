/*
 * Draws a round avatar: a white circle with a soft gray shadow, then the avatar bitmap composited
 * with SRC_ATOP. The bitmap starts as a bundled picture. setAvartar asks ImageLoader for a square
 * picture at 65% of the view width, and waits for the first layout if the view has no width yet.
 */
package com.solvilix.speak.review.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.solvilix.biz.common.utils.ImageLoader;
import com.solvilix.speak.R;

/**
 * @description 圆形头像
 */
public class RoundAvatarView extends View {

    private Paint paint;
    Bitmap avatarBitmap;
    DisplayMetrics displayMetrics;

    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

    public RoundAvatarView(Context context) {
        super(context);
        init();
    }

    public RoundAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        int color = getContext().getResources().getColor(R.color.color_fff_white);
        // The software layer is used because setShadowLayer on shapes needs software rendering on
        // older platform versions.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setShadowLayer(10, 0, 0, 0x66999999);

        avatarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_profilegirl);
        displayMetrics = getResources().getDisplayMetrics();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        canvas.drawCircle(w / 2 + getPaddingLeft(), h / 2 + getPaddingTop(), w / 2, paint);

        if(avatarBitmap != null) {
            // 只在已绘制的圆形区域内绘制头像
            paint.setXfermode(xfermode);
            // Centres the bitmap horizontally by its width scaled to the screen density, and
            // places it a tenth of the view height below the top padding.
            canvas.drawBitmap(avatarBitmap,
                    (getMeasuredWidth() - avatarBitmap.getScaledWidth(displayMetrics.densityDpi)) / 2,
                    getPaddingTop() + getMeasuredHeight() * 0.1f,
                    paint
            );

            paint.setXfermode(null);
        }
    }

    public void setAvartar(String url) {
        // A width of 0 means the view is not measured yet, so loading waits for a global layout
        // pass. For a 200 px wide view the request is 130 × 130 px.
        if(getMeasuredWidth() == 0) {
            getViewTreeObserver().addOnGlobalLayoutListener(new AvatarLayoutListener(this, url));
        } else {
            loadAvatar(url, (int)(getMeasuredWidth() * 0.65f), (int)(getMeasuredWidth() * 0.65f));
        }
    }

    final void loadAvatar(String url, int width, int height) {
        ImageLoader.loadImage(getContext(),
                url,
                width,
                height,
                new AvatarLoadCallback(this, width)
        );
    }
}
