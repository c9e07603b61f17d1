/*
 * Hosts the role-play learning screen: it reads a LearningRecord passed as JSON, wires a presenter
 * to a view, a model and the activity lifecycle, and forwards back presses and resume, stop and
 * destroy events to that presenter. Callers build the launching intent with createIntent, which
 * serialises the record under the same extra key that onCreate reads back.
 */
package com.solvilix.biz.role.play.study.learning;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.solvilix.base.http.Model;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.role.play.R;
import com.solvilix.biz.role.play.common.model.LearningRecord;
import com.solvilix.biz.role.play.study.learning.model.RolePlayLearningModelImpl;
import com.solvilix.biz.role.play.study.learning.view.RolePlayLearningViewImpl;
import com.solvilix.lib.anr.mt.MethodTrace;

import presenter.RolePlayLearningPresenter;
import presenter.RolePlayLearningPresenterImpl;

public class RolePlayLearningActivity extends BizActivity {

  private RolePlayLearningPresenter presenter;

  /**
   * The presenter sees the back press first; the default activity back handling runs only when it
   * returns false.
   */
  @Override
  public void onBackPressed() {
    MethodTrace.enter(16593);
    if (!presenter.onBackPressed()) {
      super.onBackPressed();
    }
    MethodTrace.exit(16593);
  }

  @Override
  @SuppressLint("DefaultLocale")
  protected void onCreate(Bundle savedInstanceState) {
    MethodTrace.enter(16589);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.biz_role_play_activity_learning);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayShowTitleEnabled(false);
    }

    // The extra key must match the one written in createIntent; both use "answer_sheet".
    LearningRecord learningRecord = Model.fromJson(getIntent()
        .getStringExtra("answer_sheet"), LearningRecord.class);

    // The presenter gets its view, model and lifecycle before init, and the record only after
    // init; every other callback here dereferences this field, so it has to be assigned in
    // onCreate.
    presenter = new RolePlayLearningPresenterImpl();
    presenter.attachView(new RolePlayLearningViewImpl(this));
    presenter.attachModel(new RolePlayLearningModelImpl());
    presenter.bindLifecycle(getLifecycleProvider());
    presenter.init();
    presenter.setLearningRecord(learningRecord);
    MethodTrace.exit(16589);
  }

  @Override
  protected void onDestroy() {
    MethodTrace.enter(16592);
    presenter.detach();
    super.onDestroy();
    MethodTrace.exit(16592);
  }

  @Override
  protected void onResume() {
    MethodTrace.enter(16590);
    super.onResume();
    presenter.onResume();
    MethodTrace.exit(16590);
  }

  @Override
  protected void onStop() {
    MethodTrace.enter(16591);
    presenter.onStop();
    super.onStop();
    MethodTrace.exit(16591);
  }

  public static Intent createIntent(Context context, LearningRecord learningRecord) {
    MethodTrace.enter(16594);
    Intent intent = new Intent(context, RolePlayLearningActivity.class);
    intent.putExtra("answer_sheet", Model.toJson(learningRecord));
    MethodTrace.exit(16594);
    return intent;
  }

  public RolePlayLearningActivity() {
    MethodTrace.enter(16588);
    MethodTrace.exit(16588);
  }
}
