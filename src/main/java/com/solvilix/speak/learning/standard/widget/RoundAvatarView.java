/*
 * Shows a circular avatar on a white disc with a soft grey shadow. It starts with a bundled
 * default bitmap. setAvartar makes Glide load a bitmap sized to 65% of the view width, then swaps
 * it in and redraws. If the view has no measured width yet, the load waits for the first layout
 * pass. The bitmap is drawn with SRC_ATOP on the shadow paint, so it appears only where the disc
 * was already painted.
 */
package com.solvilix.speak.learning.standard.widget;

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
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.solvilix.base.http.R;
import com.solvilix.lib.anr.mt.MethodTrace;

import com.bumptech.glide.request.target.Target;

public class RoundAvatarView extends View {

	private DisplayMetrics displayMetrics;

	private Paint shadowPaint;
	private Bitmap avatarBitmap;

	private RequestManager requestManager;

	/**
	 * SRC_ATOP keeps only the bitmap pixels that fall on the already drawn disc, clipping the
	 * avatar to the circle.
	 */
	private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

	public RoundAvatarView(Context context) {
		super(context);
		MethodTrace.enter(7449);
		init(context);
		MethodTrace.exit(7449);
	}

	public RoundAvatarView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		MethodTrace.enter(7450);
		init(context);
		MethodTrace.exit(7450);
	}

	private void init(Context context) {
		MethodTrace.enter(7451);
		requestManager = Glide.with(context);
		int shadowColor =
				getContext()
						.getResources()
						.getColor(R.color.color_fff_white);
		// A software layer is used because shadow layers on shapes are drawn only by software
		// rendering.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		shadowPaint = new Paint();
		shadowPaint.setAntiAlias(true);
		shadowPaint.setColor(shadowColor);
		// The shadow has a 10 px blur, no offset, and a semi-transparent grey colour.
		shadowPaint.setShadowLayer(10, 0, 0, 0x66999999);

		avatarBitmap =
				BitmapFactory.decodeResource(
						getResources(),
						R.drawable.aen_speak_default_avatar
				);
		displayMetrics = getResources().getDisplayMetrics();
		MethodTrace.exit(7451);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		MethodTrace.enter(7452);
		super.onDraw(canvas);
		int contentW =
				getMeasuredWidth()
						- getPaddingLeft()
						- getPaddingRight();
		int contentH =
				getMeasuredHeight()
						- getPaddingTop()
						- getPaddingBottom();
		// The radius comes from the content width alone, so the height does not shrink the disc.
		float minR2 = contentW / 2;

		float cX = getPaddingLeft() + contentW / 2;
		float cY = getPaddingTop() + contentH / 2;
		canvas.drawCircle(cX, cY, minR2, shadowPaint);

		if (avatarBitmap != null) {

			// The mode is set on the shared paint only for the bitmap and cleared afterwards, so
			// the next disc draw is normal.
			shadowPaint.setXfermode(xfermode);
			// Reads the width at screen density. Together with setDensity in loadAvatar, the drawn
			// width equals the width that was requested.
			int bW = avatarBitmap.getScaledWidth(displayMetrics.densityDpi);
			// Centred horizontally across the full measured width. The top sits 10% of the height
			// below the top padding.
			float lT = (getMeasuredWidth() - bW) / 2;
			float tT = getPaddingTop() + getMeasuredHeight() * 0.1f;
			canvas.drawBitmap(avatarBitmap, lT, tT, shadowPaint);
			shadowPaint.setXfermode(null);
		}
		MethodTrace.exit(7452);
	}

	private void loadAvatar(String avatarUrl, int width, int height) {
		MethodTrace.enter(7454);
		// A zero size skips the request and keeps whatever bitmap is already shown.
		if (width != 0 && height != 0) {
			// submit(width, height) asks Glide for a bitmap at that size without binding it to a
			// view target. Returning false from both callbacks leaves Glide's default handling in
			// place.
			requestManager.asBitmap()
					.load(avatarUrl)
					.listener(new com.bumptech.glide.request.RequestListener<Bitmap>() {
						{
							MethodTrace.enter(7464);
							MethodTrace.exit(7464);
						}

						@Override
						public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
							MethodTrace.enter(7465);
							MethodTrace.exit(7465);
							return false;
						}

						@Override
						public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
							MethodTrace.enter(7466);
							// The bitmap is swapped only while the view is attached to a window.
							if (resource != null && ViewCompat.isAttachedToWindow(RoundAvatarView.this)) {
								avatarBitmap = resource;
								// Scales the density so the bitmap draws at the requested width.
								// Example: at 440 dpi, a 520 px bitmap loaded for width 260 gets
								// density 880, so its scaled width is 260.
								avatarBitmap.setDensity(
										(int) (((float) displayMetrics.densityDpi * avatarBitmap.getWidth()) / (float) width)
								);
								invalidate();
							}
							MethodTrace.exit(7466);
							return false;
						}
					}).submit(width, height);
		}
		MethodTrace.exit(7454);
	}

	public void setAvartar(String avartarUrl) {
		MethodTrace.enter(7453);
		// Before the first measure, the load waits for a global layout. The listener removes
		// itself, so it loads only once.
		if (getMeasuredWidth() == 0) {
			getViewTreeObserver()
					.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						{
							MethodTrace.enter(7468);
							MethodTrace.exit(7468);
						}

						@Override
						public void onGlobalLayout() {
							MethodTrace.enter(7469);
							getViewTreeObserver().removeGlobalOnLayoutListener(this);
							// Example: a 200 px wide view requests a 130×130 bitmap. Both sides
							// come from the width.
							int aW = (int) (getMeasuredWidth() * 0.65f);
							int aH = (int) (getMeasuredWidth() * 0.65f);
							loadAvatar(avartarUrl, aW, aH);
							MethodTrace.exit(7469);
						}
					});
		} else {
			int aW = (int) (getMeasuredWidth() * 0.65f);
			int aH = (int) (getMeasuredWidth() * 0.65f);
			loadAvatar(avartarUrl, aW, aH);
		}
		MethodTrace.exit(7453);
	}

}
