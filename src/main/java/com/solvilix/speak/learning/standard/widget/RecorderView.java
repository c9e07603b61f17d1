/*
 * Draws a circular record button: an outer ring, a filled inner circle, and either the icon
 * drawable when idle or a centred square while recording. startRecording sets the recording flag
 * and starts a linear ValueAnimator from 0 to 360. Each animation frame stores the angle in
 * sweepAngle, picks currentColor from that angle, and calls invalidate. onDraw then reads those
 * fields to paint a clockwise arc starting at the top. The flag is cleared when the animation
 * finishes on its own or when stopRecording cancels it. The animator is built in the constructors,
 * so startRecording and stopRecording need no other setup first.
 */
package com.solvilix.speak.learning.standard.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.solvilix.base.http.R;
import com.solvilix.lib.anr.mt.MethodTrace;

public class RecorderView extends View {

	private Paint ringPaint;
	private Paint circlePaint;
	private Paint squarePaint;

	private Drawable icon;

	private int ringColor;
	private int pulseStartColor;
	private int pulseEndColor;
	private int pulseMidColor;
	private int idleColor;

	/**
	 * Arc colour for the current frame, set by the update listener. onDraw reads it only while
	 * recording.
	 */
	private int currentColor;

	/**
	 * Pixel amounts subtracted in onDraw: outerInset from the content size to get the ring
	 * diameter, then innerInset from that to get the inner circle diameter.
	 */
	private int innerInset;
	private int outerInset;

	/**
	 * Arc length in degrees, from 0 to 360. onDraw draws it from 270, which is the top of the
	 * circle.
	 */
	private float sweepAngle = .0f;

	private boolean recording = false;

	/**
	 * Reused on every draw so onDraw allocates no rectangle.
	 */
	private RectF arcRect = new RectF();

	private ValueAnimator sweepAnimator;

	public RecorderView(Context context) {
		super(context);
		MethodTrace.enter(7388);
		initPaints();
		MethodTrace.exit(7388);
	}

	public RecorderView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		MethodTrace.enter(7389);
		initPaints();
		MethodTrace.exit(7389);
	}

	/**
	 * Both constructors call this. It loads colours and dimensions, builds the three paints, and
	 * then builds the animator, which reads the colour fields set here.
	 */
	private void initPaints() {
		MethodTrace.enter(7390);
		icon = getContext()
				.getResources()
				.getDrawable(R.drawable.aen_speak_voice_white);

		ringColor =
				getContext()
						.getResources()
						.getColor(R.color.color_eee_white);

		idleColor =
				getContext()
						.getResources()
						.getColor(R.color.color_3d9_cyan);

		pulseStartColor =
				getContext()
						.getResources()
						.getColor(R.color.color_2c9_cyan);

		pulseEndColor =
				getContext()
						.getResources()
						.getColor(R.color.color_f86_red);

		pulseMidColor =
				getContext()
						.getResources()
						.getColor(R.color.color_cc7_yellow);

		// Used only to fill the square drawn while recording.
		int recordingStopColor =
				getContext()
						.getResources()
						.getColor(R.color.color_fff_white);

		innerInset =
				(int) getContext()
						.getResources()
						.getDimension(R.dimen.width5);

		outerInset =
				(int) getContext()
						.getResources()
						.getDimension(R.dimen.width2);

		ringPaint = new Paint();
		ringPaint.setColor(ringColor);
		ringPaint.setAntiAlias(true);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(
				getContext()
						.getResources()
						.getDimension(R.dimen.width1));

		circlePaint = new Paint();
		circlePaint.setColor(idleColor);
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Paint.Style.FILL);

		squarePaint = new Paint();
		squarePaint.setColor(recordingStopColor);
		squarePaint.setAntiAlias(true);
		squarePaint.setStyle(Paint.Style.FILL);

		initAnimator();
		MethodTrace.exit(7390);
	}

	private void initAnimator() {
		MethodTrace.enter(7391);
		// A linear interpolator makes the angle grow at a constant rate, so the arc length is
		// proportional to elapsed time.
		sweepAnimator = ValueAnimator.ofFloat(0, 360);
		sweepAnimator.setInterpolator(new LinearInterpolator());
		sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			{
				MethodTrace.enter(7447);
				MethodTrace.exit(7447);
			}

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				MethodTrace.enter(7448);
				sweepAngle = (float) animation.getAnimatedValue();

				// Colour schedule by angle: below 180 it is the start colour; from 180 to 210 it
				// blends start to mid; from 210 to 300 it blends mid to end; above 300 it is the
				// end colour. At exactly 210 the first blend applies with fraction 1, giving pure
				// mid colour, so the blends meet without a jump.
				if (sweepAngle < 180) {
					currentColor = pulseStartColor;
				} else if (sweepAngle >= 180 && sweepAngle <= 210) {

					int startRed = Color.red(pulseStartColor);
					int startGreen = Color.green(pulseStartColor);
					int startBlue = Color.blue(pulseStartColor);

					int endRed = Color.red(pulseMidColor);
					int endGreen = Color.green(pulseMidColor);
					int endBlue = Color.blue(pulseMidColor);

					// Example: at 195 degrees the fraction is 15/30 = 0.5, so each channel lies
					// halfway between its start and mid values. Alpha is always forced to 255.
					float fraction = (sweepAngle - 180) / 30;

					currentColor = Color.argb(
							255,
							startRed + (int) ((endRed - startRed) * fraction),
							startGreen + (int) ((endGreen - startGreen) * fraction),
							startBlue + (int) ((endBlue - startBlue) * fraction)
					);

				} else if (sweepAngle >= 210 && sweepAngle <= 300) {

					int startRed = Color.red(pulseMidColor);
					int startGreen = Color.green(pulseMidColor);
					int startBlue = Color.blue(pulseMidColor);

					int endRed = Color.red(pulseEndColor);
					int endGreen = Color.green(pulseEndColor);
					int endBlue = Color.blue(pulseEndColor);

					// Example: at 255 degrees the fraction is 45/90 = 0.5, halfway from the mid
					// colour to the end colour.
					float fraction = (sweepAngle - 210) / (float) 90;

					currentColor = Color.argb(
							255,
							startRed + (int) ((endRed - startRed) * fraction),
							startGreen + (int) ((endGreen - startGreen) * fraction),
							startBlue + (int) ((endBlue - startBlue) * fraction)
					);

				} else {
					currentColor = pulseEndColor;
				}
				// Requests a redraw so each new angle and colour is painted.
				invalidate();
				MethodTrace.exit(7448);
			}
		});
		sweepAnimator.addListener(new Animator.AnimatorListener() {
			{
				MethodTrace.enter(7459);
				MethodTrace.exit(7459);
			}

			@Override
			public void onAnimationStart(Animator animation) {
				MethodTrace.enter(7460);
				sweepAngle = .0f;
				MethodTrace.exit(7460);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Clearing the flag here returns the view to its idle look once a full sweep
				// completes.
				MethodTrace.enter(7461);
				sweepAngle = 0.0f;
				recording = false;
				invalidate();
				MethodTrace.exit(7461);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				// Only redraws. stopRecording clears the flag before cancelling and resets the
				// angle after it.
				MethodTrace.enter(7462);
				invalidate();
				MethodTrace.exit(7462);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				MethodTrace.enter(7463);
				// no-op
				MethodTrace.exit(7463);
			}
		});
		MethodTrace.exit(7391);
	}

	private void startAnimation(long duration) {
		MethodTrace.enter(7395);
		// The full circle takes 2.4 times the given duration. For example, 5000 ms becomes a 12000
		// ms sweep.
		long durationWithExt = (long) (duration * 2.4f);
		sweepAnimator.setDuration(durationWithExt);
		sweepAnimator.start();
		MethodTrace.exit(7395);
	}


	public boolean isRecording() {
		MethodTrace.enter(7396);
		boolean b = recording;
		MethodTrace.exit(7396);
		return b;
	}

	/**
	 * The flag is set before the animator starts, so the first frame already draws the arc and the
	 * square.
	 */
	public void startRecording(long duration) {
		MethodTrace.enter(7393);
		recording = true;
		startAnimation(duration);
		MethodTrace.exit(7393);
	}

	public void stopRecording() {
		MethodTrace.enter(7394);
		recording = false;
		sweepAnimator.cancel();
		sweepAngle = .0f;
		MethodTrace.exit(7394);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		MethodTrace.enter(7392);
		super.onDraw(canvas);

		int contentWidth =
				getMeasuredWidth()
						- getPaddingLeft()
						- getPaddingRight();

		int contentHeight =
				getMeasuredHeight()
						- getPaddingBottom()
						- getPaddingTop();
		// Side of a square drawing area: the smaller of the content width and height. All shapes
		// are centred at (contentWH/2, contentWH/2) measured from the view origin.
		float contentWH = Math.min(contentHeight, contentWidth);

		// Example: contentWH 200, outerInset 4 and innerInset 10 give outRingD 196 and inRingD
		// 186. The radii are taken by integer division, so they are 98 and 93.
		final int outRingD = (int) (contentWH - outerInset);
		final int inRingD = outRingD - innerInset;
		final float strokeWidth = ringPaint.getStrokeWidth();

		// The ring colour is reset on each draw because the arc below reuses the same paint with
		// currentColor.
		ringPaint.setColor(ringColor);
		canvas.drawCircle(contentWH / 2, contentWH / 2, outRingD / 2, ringPaint);

		if (recording) {
			// Insetting by the stroke width keeps the arc's stroke inside the drawing square.
			arcRect.set(strokeWidth, strokeWidth, contentWH - strokeWidth, contentWH - strokeWidth);
			ringPaint.setColor(currentColor);
			canvas.drawArc(arcRect, 270, sweepAngle, false, ringPaint);
		}

		// The inner fill is the pulse start colour while recording and the idle colour otherwise.
		int cPaintColor = recording ? pulseStartColor : idleColor;
		circlePaint.setColor(cPaintColor);
		canvas.drawCircle(contentWH / 2, contentWH / 2, inRingD / 2, circlePaint);

		float iW = icon.getIntrinsicWidth();
		float iH = icon.getIntrinsicHeight();
		if (recording) {

			// The square spans 40% to 60% of contentWH on both axes. With contentWH 200 it runs
			// from 80 to 120, a 40 px square.
			float left = 0.8f * contentWH / 2, right = contentWH * 1.2f / 2;
			canvas.drawRect(
					left,
					left,
					right,
					right,
					squarePaint
			);
		} else {

			// Fits the icon at its own aspect ratio, centred, with its diagonal equal to the inner
			// radius. ds is the diagonal's angle, so the height is r·sin(ds) and the width is
			// r·cos(ds). For a square icon with r 93, each side is about 65.8 px.
			double ds = Math.atan(iH / iW);

			double irW = inRingD * 0.5f, irH = inRingD * 0.5f;

			double il = Math.sin(ds) * irW;
			double iw = Math.cos(ds) * irH;

			double ctL = ((double) contentWH - iw) / 2;
			double ctR = ((double) contentWH + iw) / 2;

			double ctT = ((double) contentWH - il) / 2;
			double ctB = ((double) contentWH + il) / 2;

			icon.setBounds(
					(int) ctL,
					(int) ctT,
					(int) ctR,
					(int) ctB
			);

			icon.draw(canvas);
		}
		MethodTrace.exit(7392);
	}

	/**
	 * Only stores the flag. The view shows the new look the next time it is drawn.
	 */
	public void setIsRcording(boolean isRecording) {
		MethodTrace.enter(7397);
		this.recording = isRecording;
		MethodTrace.exit(7397);
	}

	public interface OnRecordFinishListener {

	}

	private OnRecordFinishListener recordFinishListener;

	public void setOnRecordFinishListener(OnRecordFinishListener onRecordFinishListener) {
		MethodTrace.enter(7398);
		this.recordFinishListener = onRecordFinishListener;
		MethodTrace.exit(7398);
	}
}
