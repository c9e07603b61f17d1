/*
 * Shows one quiz question with its answer choices, and animates the question panel and a feedback
 * dialog on the presenter's request. showQuestion rebuilds the answer list from the data and sends
 * each throttled tap to the presenter with the answer's index. showAnswerResult then restyles the
 * picked answer as right or wrong and locks every answer after a right pick. setQuestionVisible
 * slides the panel in from below or out upward; it first builds its animators once the root has a
 * measured height. showDialog fades and scales the dialog in, hides it a second after the
 * animation ends, and notifies the presenter.
 */
package com.solvilix.speak.learning.intensive.news.view.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;

import butterknife.BindView;
import butterknife.ButterKnife;

import rx.functions.Action1;

import mvp.BaseIndicatorPresenter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.speak.R;

import java.util.concurrent.TimeUnit;

import presenters.ListenNewsQuizQuestionPresenter;

import rx.Observable;

import schedulers.UiSchedulers;

import util.ViewHelper;

import views.ListenNewsQuizQuestionView;

public class ListenNewsQuizQuestionViewImpl extends BaseIndicatorPresenter<ListenNewsQuizQuestionPresenter>
        implements ListenNewsQuizQuestionView {

    private View mRootView;

    @BindView(R.id.question)
    TextView mTvQuestion;
    @BindView(R.id.container_answers)
    LinearLayout mContainerAnswers;
    @BindView(R.id.listen_news_prompt)
    TextView mTvPrompt;
    @BindView(R.id.listen_news_dialog_container)
    View mDialogContainer;
    @BindView(R.id.listen_news_dialog)
    View mDialog;

    /**
     * Attached to the prompt only while the question is answered; it forwards the tap as a
     * continue request and then reports the click to the analytics SDK.
     */
    private View.OnClickListener mPromptClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (getPresenter() != null) {
                getPresenter().onContinue();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * These are created lazily from the root's measured height; a null mHideAnimator means they
     * are not built yet.
     */
    private ObjectAnimator mShowAnimator;
    private ObjectAnimator mHideAnimator;
    /**
     * Built on the first showDialog call and reused by later ones.
     */
    private AnimatorSet mDialogAnimator;

    public ListenNewsQuizQuestionViewImpl(Activity activity) {
        super(activity);
        mRootView = getActivity().findViewById(R.id.layout_question);
        ButterKnife.bind(this, mRootView);
        ViewHelper.applyStyle(mTvQuestion);
    }

    /**
     * 重置答案状态
     */
    private void resetAnswerStyles() {
        // Each child is cast to TextView, as showQuestion inflates them. Each one is put back to
        // the default text appearance, default background and unselected state, and then given
        // applyStyle again.
        for (int i = 0; i < mContainerAnswers.getChildCount(); i++) {
            TextView tvAnswer = (TextView) mContainerAnswers.getChildAt(i);
            tvAnswer.setTextAppearance(getActivity(), R.style.ListenNewsAnswerItemDefaultStyle);
            tvAnswer.setSelected(false);
            tvAnswer.setBackgroundResource(R.drawable.bg_listen_news_answer_item);
            ViewHelper.applyStyle(tvAnswer);
        }
    }

    @Override
    protected int getIndicatorId() {
        return R.id.indicator_wrapper;
    }

    @Override
    public void setQuestionVisible(final boolean visible) {
        // Without animators, the work is posted to the root's message queue so the height is read
        // later rather than now. The posted task builds the animators and calls this method again,
        // which then takes the animate branch.
        if (mHideAnimator == null) {
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    final int rootHeight = mRootView.getHeight();
                    // Show slides from one root height below into place, and hide slides from
                    // place to one height above. For example, with a 1200 px root, show runs 1200
                    // to 0 and hide runs 0 to -1200, each over 700 ms.
                    mShowAnimator = ObjectAnimator.ofFloat(mRootView, "translationY", rootHeight, 0);
                    mHideAnimator = ObjectAnimator.ofFloat(mRootView, "translationY", 0, -rootHeight);
                    mShowAnimator.setDuration(700);
                    mHideAnimator.setDuration(700);
                    // The panel becomes INVISIBLE only after it has slid out, and VISIBLE as soon
                    // as the slide-in starts.
                    mHideAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mRootView.setVisibility(View.INVISIBLE);
                        }
                    });
                    mShowAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            mRootView.setVisibility(View.VISIBLE);
                        }
                    });
                    setQuestionVisible(visible);
                }
            });
            return;
        }
        // The opposite animator is cancelled so the two do not both drive translationY.
        if (visible) {
            mHideAnimator.cancel();
            mShowAnimator.start();
        } else {
            mHideAnimator.start();
            mShowAnimator.cancel();
        }
    }

    @Override
    public void showDialog() {
        // The first call builds the set: alpha runs from 0 to 1 linearly over 800 ms, alongside a
        // 1000 ms scale from 0 to 1 whose overshoot briefly grows the dialog past full size.
        if (mDialogAnimator == null) {
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mDialog, "alpha", 0, 1);
            alphaAnimator.setInterpolator(new LinearInterpolator());
            alphaAnimator.setDuration(800);

            ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0f, 1f);
            scaleAnimator.setDuration(1000);
            scaleAnimator.setInterpolator(new OvershootInterpolator());
            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float scale = (float) animation.getAnimatedValue();
                    mDialog.setScaleY(scale);
                    mDialog.setScaleX(scale);
                }
            });

            mDialogAnimator = new AnimatorSet();
            mDialogAnimator.play(alphaAnimator).with(scaleAnimator);
            mDialogAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // One second after the set ends, the container is hidden on the main thread
                    // and alpha is reset to 0 so the next showing fades in again; then the
                    // presenter is notified.
                    Observable.timer(1L, TimeUnit.SECONDS)
                            .observeOn(UiSchedulers.mainThread())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    mDialogContainer.setVisibility(View.GONE);
                                    mDialog.setAlpha(0f);
                                    if (getPresenter() != null) {
                                        getPresenter().onDialogDismissed();
                                    }
                                }
                            });
                }
            });
        }
        // The container is shown before the set starts, so the dialog is visible from the first
        // frame of the animation.
        mDialogContainer.setVisibility(View.VISIBLE);
        mDialogAnimator.start();
    }

    @Override
    public void showAnswerResult(int index, boolean isCorrect) {
        // An index past the last answer is ignored.
        if (index >= mContainerAnswers.getChildCount()) {
            return;
        }
        // All answers are reset first so that only the latest pick carries the right or wrong
        // style.
        resetAnswerStyles();
        TextView tvAnswer = (TextView) mContainerAnswers.getChildAt(index);
        tvAnswer.setTextAppearance(getActivity(), isCorrect ? R.style.ListenNewsAnswerItemRightStyle
                : R.style.ListenNewsAnswerItemWrongStyle);
        tvAnswer.setBackgroundResource(isCorrect ? R.drawable.bg_listen_news_answer_right_item
                : R.drawable.bg_listen_news_answer_wrong_item);
        tvAnswer.setSelected(true);
        ViewHelper.applyStyle(tvAnswer);

        // Only a right pick disables every answer; after a wrong pick the answers stay enabled and
        // another can be chosen.
        if (isCorrect) {
            for (int i = 0; i < mContainerAnswers.getChildCount(); i++) {
                View tv = mContainerAnswers.getChildAt(i);
                tv.setEnabled(false);
            }
        }
    }

    @Override
    public void showQuestion(ListenNewsQuizQuestionView.ListenNewsQuizQuestionData data) {
        // invalid
        if (data == null || data.answers == null || data.answers.isEmpty()) {
            return;
        }

        // Old answers are removed first so that the child indexes line up with the indexes of
        // data.answers.
        mContainerAnswers.removeAllViews();
        mTvQuestion.setText(data.question);

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // prompt
        if (data.answered) {
            mTvPrompt.setText("继续");
            mTvPrompt.setOnClickListener(mPromptClickListener);
        } else {
            mTvPrompt.setText(data.current + "/" + data.total);
            mTvPrompt.setOnClickListener(null);
        }

        for (int i = 0; i < data.answers.size(); i++) {
            // With attachToRoot true, inflate returns the container rather than the item, so the
            // new item is fetched by index i.
            inflater.inflate(R.layout.item_listen_news_answer, mContainerAnswers, true);
            final TextView answerView = ((TextView) mContainerAnswers.getChildAt(i));
            ViewHelper.applyStyle(answerView);
            // When data.correctIndex equals i, the right answer is highlighted from the start; a
            // correctIndex outside the list highlights nothing.
            if (data.correctIndex == i) {
                answerView.setSelected(true);
                answerView.setTextAppearance(getActivity(), R.style.ListenNewsAnswerItemRightStyle);
                answerView.setBackgroundResource(R.drawable.bg_listen_news_answer_right_item);
            }
            answerView.setText(data.answers.get(i));
            // The tag carries the answer's position for the click handler below.
            answerView.setTag(i);
            answerView.setEnabled(!data.answered);
            // throttleFirst passes the first tap and drops further taps on the same answer within
            // 500 ms, so a quick double tap selects only once.
            RxView.clicks(answerView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void v) {
                    int index = (int) answerView.getTag();
                    if (index >= 0 && getPresenter() != null) {
                        getPresenter().onAnswerSelected(index);
                    }
                }

            });
        }
    }
}
