/*
 * Drives the conversation screen's view layer. The constructor creates a HeaderWidget and binds
 * the mask view from the activity's own layout. The presenter-facing methods then push loading
 * state and title/subtitle into the header and toggle the mask. Every method is wrapped in
 * MethodTrace.enter/exit with a matching number, and each exit is issued before any return.
 */
package com.solvilix.speak.learning.tradition.conversation.thiz.view;

import android.app.Activity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvilix.base.http.R;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.tools.mvp.MvpEventListener;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.learning.tradition.common.widget.HeaderWidget;

public class ConversationViewImplV2 extends SBMvpView<MvpEventListener> implements LearningView {
  @BindView(R.id.mask) View mMask;

  private HeaderWidget headerWidget;

  public ConversationViewImplV2(Activity activity) {
    super(activity);
    MethodTrace.enter(3706);
    headerWidget = new HeaderWidget(activity);
    ButterKnife.bind(this, activity);
    MethodTrace.exit(3706);
  }

  @Override public void setLoading(boolean loading) {
    MethodTrace.enter(3709);
    headerWidget.setLoading(loading);
    MethodTrace.exit(3709);
  }

  @Override public void setMaskVisible(boolean visible) {
    MethodTrace.enter(3710);
    // INVISIBLE rather than GONE keeps the mask's layout space, so hiding it does not reflow the
    // surrounding views.
    mMask.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    MethodTrace.exit(3710);
  }

  @Override protected int getIndicatorWrapperId() {
    MethodTrace.enter(3707);
    MethodTrace.exit(3707);
    return R.id.indicator_wrapper;
  }

  @Override public void bindState(LearningView.ViewContent viewModel) {
    MethodTrace.enter(3708);
    headerWidget.setTitle(viewModel.title);
    headerWidget.setSubtitle(viewModel.subtitle);
    headerWidget.setContainerVisible(true);
    MethodTrace.exit(3708);
  }
}
