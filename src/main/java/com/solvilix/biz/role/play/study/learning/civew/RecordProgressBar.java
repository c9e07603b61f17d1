/*
 * A horizontal row pairing a bar drawn by RecordProgressBarImpl with a text label of elapsed time.
 * Its setters pass straight to the bar, and setProgress also rewrites the label, so bar and label
 * stay in step only when progress changes go through this class.
 */
package com.solvilix.biz.role.play.study.learning.civew;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.solvilix.biz.role.play.R;
import com.solvilix.lib.anr.mt.MethodTrace;

public class RecordProgressBar extends LinearLayout {

  private RecordProgressBarImpl progressView;
  private TextView timeLabel;

  public RecordProgressBar(Context context) {
    this(context, null);
    MethodTrace.enter(16713);
    MethodTrace.exit(16713);
  }

  public RecordProgressBar(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
    MethodTrace.enter(16714);
    MethodTrace.exit(16714);
  }

  public RecordProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    MethodTrace.enter(16715);
    initViews();
    MethodTrace.exit(16715);
  }

  private void initViews() {
    MethodTrace.enter(16716);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER);

    // progress view
    progressView = new RecordProgressBarImpl(getContext());
    // The bar measures itself exactly from its bitmap, so it is added without layout parameters.
    addView(progressView);

    // time
    timeLabel = new TextView(getContext());
    timeLabel.setTextColor(Color.parseColor("#999999"));
    timeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
        getResources().getDimension(R.dimen.textsize14));
    // The starting text matches what setProgress(0) would format, including the leading space that
    // separates it from the bar.
    timeLabel.setText(" 0.0s");
    addView(timeLabel);
    MethodTrace.exit(16716);
  }

  /**
   * Sets the value up to which the bar draws its plain track; progress beyond it switches the bar
   * to its bitmap drawing.
   */
  public void setExpectMax(int expectMax) {
    MethodTrace.enter(16717);
    progressView.setExpectMax(expectMax);
    MethodTrace.exit(16717);
  }

  public void setMax(int max) {
    MethodTrace.enter(16718);
    progressView.setMax(max);
    MethodTrace.exit(16718);
  }

  public void setProgress(int progress) {
    MethodTrace.enter(16719);
    progressView.setProgress(progress);
    // The label shows the current progress in seconds to one decimal.
    // Example: progress 2500 shows " 2.5s". This assumes progress is in milliseconds.
    timeLabel.setText(String.format(" %.1fs", progress / 1000f));
    MethodTrace.exit(16719);
  }
}
