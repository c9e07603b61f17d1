/*
 * A seek bar that shows progress but ignores the user's touches, so its position changes only
 * through code.
 */
package com.solvilix.biz.role.play.study.learning.civew;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.solvilix.lib.anr.mt.MethodTrace;

public class LearningProgressBar extends AppCompatSeekBar {

  public LearningProgressBar(Context context) {
    super(context);
    MethodTrace.enter(16688);
    // All three constructors install the same listener, so the blocking holds however the view is
    // created or inflated.
    setupTouchListener();
    MethodTrace.exit(16688);
  }

  public LearningProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    MethodTrace.enter(16689);
    setupTouchListener();
    MethodTrace.exit(16689);
  }

  public LearningProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    MethodTrace.enter(16690);
    setupTouchListener();
    MethodTrace.exit(16690);
  }

  private void setupTouchListener() {
    MethodTrace.enter(16691);
    // Because the listener returns true, the view's own onTouchEvent is skipped, so the thumb
    // never moves by touch while setProgress calls still update it.
    setOnTouchListener(new OnTouchListener() {

      {
        MethodTrace.enter(16686);
        MethodTrace.exit(16686);
      }

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        MethodTrace.enter(16687);
        MethodTrace.exit(16687);
        // 消费所有触摸事件，禁止用户拖动进度
        return true;
      }
    });
    MethodTrace.exit(16691);
  }
}
