package com.solvilix.speak.learning.story.result.view.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvilix.base.http.R;
import com.solvilix.lib.anr.mt.MethodTrace;

/**
 * Binds a StoryResultViewImpl.SeekBarView to its playback controls. For play, pause and share, one
 * lookup both fills the target's ImageView field and receives a debounced click listener that
 * calls the matching target method. The seek bar is bound as a field only, because the panel sets
 * its own change listener. unbind clears every field and listener and throws if it is called
 * twice.
 */
public class StoryResultViewImpl$SeekBarView_ViewBinding implements Unbinder {
  private StoryResultViewImpl.SeekBarView target;

  /**
   * These three views are the same objects as the target's image fields, kept here so that unbind
   * can detach their listeners after the target is cleared.
   */
  private View viewPlay;

  private View viewPause;

  private View viewShare;

  @UiThread
  public StoryResultViewImpl$SeekBarView_ViewBinding(StoryResultViewImpl.SeekBarView target,
      View source) {
    MethodTrace.enter(4619);
    this.target = target;

    View view;
    // A single lookup serves both the field and the click handler, and the message names both so
    // that a missing id shows which binding failed.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'onPlayClicked'");
    // castView checks that the found view is an ImageView and throws a message naming mIvPlay if
    // it is not.
    target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    viewPlay = view;
    // Debounced, so taps on play that come too fast are folded into one onPlayClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        MethodTrace.enter(4505);
        target.onPlayClicked();
        MethodTrace.exit(4505);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pause, "field 'mIvPause' and method 'onPauseClicked'");
    target.mIvPause = Utils.castView(view, R.id.iv_pause, "field 'mIvPause'", ImageView.class);
    viewPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        MethodTrace.enter(4588);
        target.onPauseClicked();
        MethodTrace.exit(4588);
      }
    });
    // No click listener is attached here; SeekBarView sets its own OnSeekBarChangeListener after
    // binding.
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'onShareClicked'");
    target.mIvShare = Utils.castView(view, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    viewShare = view;
    // Share is wired like the others, so a tap always reaches onShareClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        MethodTrace.enter(4639);
        target.onShareClicked();
        MethodTrace.exit(4639);
      }
    });
    MethodTrace.exit(4619);
  }

  @Override
  @CallSuper
  public void unbind() {
    MethodTrace.enter(4620);
    StoryResultViewImpl.SeekBarView target = this.target;
    // Null means this binding was already cleared, so the call fails.
    if (target == null) {
      MethodTrace.exit(4620);
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is nulled before its fields so that the state is marked cleared early.
    this.target = null;

    target.mIvPlay = null;
    target.mIvPause = null;
    target.mSeekBar = null;
    target.mIvShare = null;

    // viewPlay, viewPause and viewShare are still set here, so their listeners can be removed even
    // though target's fields were just cleared.
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewPause.setOnClickListener(null);
    viewPause = null;
    viewShare.setOnClickListener(null);
    viewShare = null;

    MethodTrace.exit(4620);
  }
}
