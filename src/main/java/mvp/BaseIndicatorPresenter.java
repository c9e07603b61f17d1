/*
 * Gives activity presenters a ready-made BaseView implementation: an optional IndicatorWrapper
 * from the activity's layout for loading and failure states, a progress dialog created on demand,
 * and short toasts. The wrapper is looked up once, in the constructor, using the id a subclass
 * returns from getIndicatorId. Every indicator method then logs and does nothing if no wrapper was
 * found, so subclasses without one can still call them.
 */
package mvp;

import android.app.Activity;
import android.widget.Toast;

import com.solvilix.biz.common.cview.IndicatorWrapper;

import dialog.ProgressDialog;

import logging.Logger;

import presenter.ActivityPresenterImpl;
import presenter.Callback;

/**
 * 带加载指示器(indicator)和进度对话框的基础类
 */
public abstract class BaseIndicatorPresenter<E extends Callback> extends ActivityPresenterImpl<E> implements BaseView<E> {

  /**
   * Stays null when getIndicatorId returns -1 or the id is not found in the activity's layout. It
   * is assigned only during construction.
   */
  private IndicatorWrapper indicatorWrapper;

  private ProgressDialog progressDialog;

  public BaseIndicatorPresenter(Activity activity) {
    super(activity);
    // This runs before any subclass fields are initialised, so an override of getIndicatorId must
    // not read subclass instance state.
    initIndicator();
  }

  /**
   * 初始化IndicatorWrapper
   */
  private void initIndicator() {

    //如果没有提供IndicatorWrapper的Id就不初始化
    int indicatorId = getIndicatorId();
    if (indicatorId == -1) return;

    indicatorWrapper = getActivity().findViewById(indicatorId);
    if (indicatorWrapper == null) {
      Logger.d(tag, "initIndicatorWrapper: IndicatorWrapper is null.");
      return;
    }
    // The indicator starts hidden, so nothing shows until showIndicator is called.
    indicatorWrapper.hideIndicator();
  }


  /**
   * 如果所属的布局文件中有Indicator，子类需要重写此方法以提供布局文件中Indicator的ID
   *
   * @return ID，-1 表示没有Indicator
   */
  protected int getIndicatorId() {
    return -1;
  }

  @Override public void setFailureListener(final FailureListener listener) {

    if (indicatorWrapper == null) {
      Logger.d(this.tag, "setIndicatorFailureListener: IndicatorWrapper is null.");
      return;
    }

    // Adapts the wrapper's own failure callback to the BaseView FailureListener passed in.
    indicatorWrapper.setOnHandleFailureListener(new IndicatorWrapper.FailureListener() {
      @Override public void onHandleFailure() {
        listener.onFailure();
      }
    });
  }

  @Override public void showIndicator() {

    if (indicatorWrapper == null) {
      Logger.d(tag, "showIndicator: IndicatorWrapper is null.");
      return;
    }
    indicatorWrapper.showIndicator();
  }

  @Override public void hideIndicator() {

    if (indicatorWrapper == null) {
      Logger.d(tag, "hideIndicator: IndicatorWrapper is null.");
      return;
    }
    indicatorWrapper.hideIndicator();
  }

  @Override public void showFailureIndicator() {

    if (indicatorWrapper == null) {
      Logger.d(tag, "showFailureIndicator: IndicatorWrapper is null.");
      return;
    }
    indicatorWrapper.showFailureIndicator();
  }

  @Override public void showProgressDialog() {
    showProgressDialog(null);
  }

  @Override public void showProgressDialog(String text) {
    // One dialog is reused across repeated shows. dismissProgressDialog drops it, so the next show
    // builds a fresh dialog.
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(getActivity());
    }
    progressDialog.show(text);
  }

  @Override public void dismissProgressDialog() {
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  @Override public void showToast(String text) {
    Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
  }
}
