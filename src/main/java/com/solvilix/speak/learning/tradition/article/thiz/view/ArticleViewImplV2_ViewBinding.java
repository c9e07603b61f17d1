/*
 * Connects ArticleViewImplV2's mask field to the mask view under the given source and clears that
 * field on unbind. Each instance serves a single bind and unbind pair.
 */
package com.solvilix.speak.learning.tradition.article.thiz.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvilix.base.http.R;
import com.solvilix.lib.anr.mt.MethodTrace;

public class ArticleViewImplV2_ViewBinding implements Unbinder {
  private ArticleViewImplV2 target;

  @UiThread
  public ArticleViewImplV2_ViewBinding(ArticleViewImplV2 target, View source) {
    MethodTrace.enter(3285);
    this.target = target;

    // findRequiredView throws if the id is absent, and its message names the field.
    target.mMask = Utils.findRequiredView(source, R.id.mask, "field 'mMask'");
    MethodTrace.exit(3285);
  }

  @Override
  @CallSuper
  public void unbind() {
    MethodTrace.enter(3286);
    ArticleViewImplV2 target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) {
      IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
      // The trace exit runs before the throw, so the enter and exit calls stay paired on the error
      // path as well.
      MethodTrace.exit(3286);
      throw exception;
    }
    this.target = null;

    target.mMask = null;
    MethodTrace.exit(3286);
  }
}
