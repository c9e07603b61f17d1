/*
 * Base activity that ties one model, view and presenter type together, with subclasses supplying
 * each through an abstract getter. After the superclass has run, onCreate asks for the model and
 * then the presenter. Each setContentView overload asks for the view once the superclass has
 * installed the content. The lifecycle overrides call the superclass first, while onBackPressed
 * does not call it.
 */
package com.solvilix.biz.wg.base.mvp.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.solvilix.biz.wg.base.appcomponents.activity.WgActivity;

import model.MvpModel;
import presenter.MvpPresenter;
import view.MvpView;

/**
 * P is bound to the same M and V, so a presenter cannot be paired with a mismatched model or view
 * type.
 */
public abstract class WgBaseMvpActivity<M extends MvpModel, V extends MvpView, P extends MvpPresenter<M, V>>
    extends WgActivity {

  public abstract M getModel();
  public abstract V getView();
  public abstract P getPresenter();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The model is requested before the presenter.
    getModel();
    getPresenter();
    throw null;
  }

  @Override protected void onStart() {
    super.onStart();
    throw null;
  }

  @Override protected void onResume() {
    super.onResume();
    throw null;
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    throw null;
  }

  @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    throw null;
  }

  @Override protected void onPause() {
    super.onPause();
    throw null;
  }

  @Override protected void onStop() {
    super.onStop();
    throw null;
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    throw null;
  }

  @Override public void onBackPressed() {
    throw null;
  }

  @Override public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // getView runs only after the content view exists, so a subclass can look up its views there.
    getView();
    throw null;
  }

  @Override public void setContentView(View view) {
    super.setContentView(view);
    getView();
    throw null;
  }

  @Override public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    getView();
    throw null;
  }
}
