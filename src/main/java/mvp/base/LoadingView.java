/*
 * Screen contract built on IMvpView for its listener type: a loading indicator, toasts, a blocking
 * progress dialog, binding a FailureListener, an enable switch and a retry hook.
 */
package mvp.base;

import com.solvilix.tools.mvp.MvpEventListener;
import com.solvilix.tools.mvp.view.IMvpView;

import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener;

/**
 *
 * 基础视图接口
 *
 */
public interface LoadingView<E extends MvpEventListener> extends IMvpView<E> {

    /**
     * 显示加载指示器
     */
    void showLoading();


    void hideLoading();

    void showToast(String msg);

    void showProgressDialog();

    void dismissProgressDialog();

    void bindState(FailureListener failureListener);

    void setEnabled2(boolean enable);

    void onRetry();


}
