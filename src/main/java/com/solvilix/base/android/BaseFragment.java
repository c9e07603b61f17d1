/*
 * Base fragment that logs each lifecycle step under the subclass's class name and forwards
 * progress dialogs, toasts and common error handling to its host BaseActivity. onAttach rejects
 * any other host, which lets getBaseActivity cast without checks. Each forwarding helper first
 * checks isActivityAlive, so calls made after detach or while the host is finishing do nothing,
 * and handleCommonException2 then returns false.
 */
package com.solvilix.base.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;

import com.solvilix.base.http.exception.RespException;

import logging.Logger;

public class BaseFragment extends com.trello.rxlifecycle.components.support.RxFragment {

  protected final String tag = getClass().getName();

  protected void logLifecycle(String message) {
    Logger.debug(tag, message);
  }

  @CallSuper @Override public void onAttach(Activity activity) {
    // The check runs before super, so a wrong host fails at once with a ClassCastException that
    // names this fragment.
    if (!(activity instanceof BaseActivity)) {
      throw new ClassCastException(this + " must attach to " + BaseActivity.class.getSimpleName());
    }
    super.onAttach(activity);
    logLifecycle("on Attach");
  }

  @CallSuper @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    logLifecycle("on onCreate");
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    logLifecycle("on onCreateView");
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    logLifecycle("on onActivityCreated");
  }

  @CallSuper @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    logLifecycle("on onViewCreated");
  }

  @Override public void onViewStateRestored(Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    logLifecycle("on onViewStateRestored");
  }

  @CallSuper @Override public void onStart() {
    super.onStart();
    logLifecycle("on onStart");
  }

  @CallSuper @Override public void onResume() {
    super.onResume();
    logLifecycle("on onResume");
  }

  @CallSuper @Override public void onPause() {
    super.onPause();
    logLifecycle("on onPause");
  }

  @CallSuper @Override public void onStop() {
    super.onStop();
    logLifecycle("on onStop");
  }

  @CallSuper @Override public void onDestroyView() {
    super.onDestroyView();
    logLifecycle("on onDestroyView");
  }

  @CallSuper @Override public void onDestroy() {
    super.onDestroy();
    logLifecycle("on onDestroy");
  }

  @CallSuper @Override public void onDetach() {
    super.onDetach();
    logLifecycle("on onDetach");
  }

  public BaseActivity getBaseActivity() {
    // The cast holds because onAttach accepted only a BaseActivity; the result is null when the
    // fragment is detached.
    return (BaseActivity) (Activity) getActivity();
  }

  public boolean isActivityAlive() {
    // False when there is no activity, as after detach, or when the host is finishing.
    return getActivity() != null && !getActivity().isFinishing();
  }

  /** Whether the fragment is still usable; subclasses narrow it. */
  public boolean isAlive() {
    // Depends only on isAdded, not on whether the host is finishing.
    return isAdded();
  }

  public void showProgressDialog2() {
    if (isActivityAlive()) {
      getBaseActivity().showProgressDialog();
    }
  }

  public void dismissProgressDialog2() {
    if (isActivityAlive()) {
      getBaseActivity().dismissProgressDialog();
    }
  }

  /** Shows the page's progress; here the host screen's progress dialog. */
  public void showProgress() {
    showProgressDialog2();
  }

  public void dismissProgress() {
    dismissProgressDialog2();
  }

  /**
   * Returns false without handling when the host is gone, so callers fall back to their own
   * handling.
   */
  public boolean handleCommonException2(RespException e) {
    if (isActivityAlive()) {
      return getBaseActivity().handleCommonException(e);
    }
    return false;
  }

  public void showToastRes(int resId) {
    if (isActivityAlive()) {
      getBaseActivity().showToast(resId);
    }
  }

  public void showToastText(String text) {
    if (isActivityAlive()) {
      getBaseActivity().showToast(text);
    }
  }
}
