/*
 * Shows the pause overlay of the listening quiz, with a blurred snapshot of the screen behind it
 * and two actions. setStopVisible starts a blur capture when shown and drops the image when
 * hidden. Continue and quit taps call the presenter's resume and quit, and finish closes the
 * activity.
 */
package com.solvilix.speak.learning.intensive.news.view.impl;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import mvp.BaseIndicatorPresenter;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.utils.ScreenshotBlur;
import com.solvilix.speak.R;
import com.trello.rxlifecycle.android.ActivityEvent;

import schedulers.UiSchedulers;

import rx.functions.Action1;

import presenters.ListenNewsQuizStopPresenter;

import views.ListenNewsQuizStopView;

public class ListenNewsQuizStopViewImpl extends BaseIndicatorPresenter<ListenNewsQuizStopPresenter>
        implements ListenNewsQuizStopView {

    private ViewGroup mRootView;
    /**
     * Holds the blurred backdrop; it stays GONE until a capture arrives.
     */
    private ImageView mBlurView;

    public ListenNewsQuizStopViewImpl(Activity activity) {
        super(activity);
        mRootView = (ViewGroup) activity.findViewById(R.id.id_listen_news_stop);
        ButterKnife.bind(this, mRootView);
        mBlurView = (ImageView) mRootView.findViewById(R.id.blur);
        mBlurView.setVisibility(View.GONE);
    }

    private void loadBlurBackground() {
        // The capture is bound to the activity's lifecycle so it stops at DESTROY, and its image
        // is shown on the main thread; the cast requires the activity to be a BizActivity.
        ScreenshotBlur.captureBlurredScreen(getActivity(), 8)
                .compose(((BizActivity) getActivity()).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new Action1<BitmapDrawable>() {
                    @Override
                    public void call(BitmapDrawable bitmapDrawable) {
                        mBlurView.setImageDrawable(bitmapDrawable);
                        mBlurView.setVisibility(View.VISIBLE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Without a blurred screenshot the backdrop simply stays as it is.
                    }
                });
    }

    @OnClick(R.id.listen_news_continue)
    void onContinueClicked() {
        // Taps are ignored while no presenter is attached.
        if (getPresenter() != null) {
            getPresenter().resume();
        }
    }

    @Override
    public void setStopVisible(boolean visible) {
        if (visible) {
            loadBlurBackground();
        } else {
            // Dropping the drawable releases the view's hold on the old snapshot; each show
            // captures a new one.
            mBlurView.setImageDrawable(null);
        }
        mRootView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.listen_news_quit)
    void onQuitClicked() {
        if (getPresenter() != null) {
            getPresenter().quit();
        }
    }

    @Override
    public void finish() {
        getActivity().finish();
    }
}
