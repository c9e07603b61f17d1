package mvp;

import presenter.Callback;
import presenter.PresenterView;

/**
 * MVP(M: Model, V: View, P: Presenter)中的V层接口
 */
public interface BaseView<E extends Callback> extends PresenterView<E> {


  /**
   * 加载失败Indicator接口
   */
  interface FailureListener {
    /**
     * Called when the user acts on the failure indicator.
     */
    void onFailure();
  }

  /**
   * 显示加载进度对话框
   */
  void showProgressDialog();

  /**
   * 显示加载进度对话框，并附带提示语
   */
  void showProgressDialog(String text);

  /**
   * 隐藏加载进度对话框
   */
  void dismissProgressDialog();

  /**
   * 显示吐司提醒
   *
   * @param text 提醒信息
   */
  void showToast(String text);

  /**
   * 加载失败处理
   */
  void setFailureListener(FailureListener listener);

  /**
   * 显示加载动画
   */
  void showIndicator();

  /**
   * 隐藏加载动画
   */
  void hideIndicator();

  /**
   * 显示加载失败视图
   */
  void showFailureIndicator();
}
