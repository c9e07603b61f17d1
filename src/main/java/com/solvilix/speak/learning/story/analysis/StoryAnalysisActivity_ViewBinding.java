/*
 * Connects the activity's two bound view fields to views found in the source view, and clears them
 * again on unbind. The constructor fails if either view is missing or has the wrong type. An
 * instance serves one bind and one unbind.
 */
package com.solvilix.speak.learning.story.analysis;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvilix.base.http.R;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.lib.anr.mt.MethodTrace;

public class StoryAnalysisActivity_ViewBinding implements Unbinder {
  private StoryAnalysisActivity target;

  @UiThread
  public StoryAnalysisActivity_ViewBinding(StoryAnalysisActivity target, View source) {
    MethodTrace.enter(4806);
    this.target = target;

    target.mRecyclerView =
        Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mIndicatorWrapper =
        Utils.findRequiredViewAsType(
            source, R.id.indicator_wrapper, "field 'mIndicatorWrapper'", IndicatorWrapper.class);
    MethodTrace.exit(4806);
  }

  @Override
  @CallSuper
  public void unbind() {
    MethodTrace.enter(4807);
    StoryAnalysisActivity target = this.target;
    // The first unbind nulls target, so any later unbind throws instead of clearing the fields
    // again.
    if (target == null) {
      IllegalStateException ise =
          new IllegalStateException("Bindings already cleared.");
      MethodTrace.exit(4807);
      throw ise;
    }
    this.target = null;

    target.mRecyclerView = null;
    target.mIndicatorWrapper = null;
    MethodTrace.exit(4807);
  }
}
