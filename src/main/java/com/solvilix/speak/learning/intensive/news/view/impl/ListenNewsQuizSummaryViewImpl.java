/*
 * Shows the end-of-quiz summary screen of a news listening lesson. The constructor binds views
 * under listen_news_root, turns the progress indicator green and plays a short icon-swap
 * animation. The presenter fills the screen through showTaskProgress, which sets the
 * correct-answer count and the number of sentences to dictate, and moves on through openSentence.
 * The continue button only forwards to the presenter's onContinue, and the close button hands off
 * to the host activity's back handling.
 */
package com.solvilix.speak.learning.intensive.news.view.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import mvp.BaseIndicatorPresenter;

import com.solvilix.biz.common.utils.SpanBuilder;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.learning.intensive.news.activity.ListenNewsSentenceActivity;

import java.util.Locale;

import presenter.ListenNewsQuizPresenter;
import contract.ListenNewsQuizSummaryView;

public class ListenNewsQuizSummaryViewImpl extends BaseIndicatorPresenter<ListenNewsQuizPresenter>
        implements ListenNewsQuizSummaryView {

    @BindView(R.id.listen_news_earphone)
    ImageView mIvEarphone;
    @BindView(R.id.listen_news_note)
    ImageView mIvNote;
    @BindView(R.id.listen_news_bar)
    View mViewBar;
    @BindView(R.id.listen_news_task_finished)
    TextView mTvTaskFinished;
    @BindView(R.id.listen_news_task_todo)
    TextView mTvTaskTodo;

    public ListenNewsQuizSummaryViewImpl(Activity activity) {
        super(activity);
        // Binding must come before the three setters below, because the fields stay null until
        // ButterKnife fills them from the root view.
        ButterKnife.bind(this, activity.findViewById(R.id.listen_news_root));
        mIvEarphone.setImageResource(R.drawable.icon_earphone_green);
        mIvNote.setBackgroundResource(R.drawable.bg_listen_news_progress_button_selected);
        mViewBar.setBackgroundResource(R.color.color_dec_green);
        // Shrink the earphone icon, swap it for the note icon, then grow it back
        mIvEarphone.post(new Runnable() {
            @Override
            public void run() {
                ValueAnimator scaleAnimSmall = ValueAnimator.ofFloat(1.0f, 0.6f);
                scaleAnimSmall.setInterpolator(new LinearInterpolator());
                scaleAnimSmall.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (Float) animation.getAnimatedValue();
                        mIvEarphone.setScaleX(value);
                        mIvEarphone.setScaleY(value);
                    }
                });
                scaleAnimSmall.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The image changes while the icon is at its smallest, 0.6 scale, just
                        // before the grow phase begins.
                        mIvEarphone.setImageResource(R.drawable.icon_note_green);
                    }
                });
                scaleAnimSmall.setDuration(200);
                ValueAnimator scaleAnimBig = ValueAnimator.ofFloat(0.6f, 1.0f);
                scaleAnimBig.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (Float) animation.getAnimatedValue();
                        mIvEarphone.setScaleX(value);
                        mIvEarphone.setScaleY(value);

                    }
                });
                scaleAnimBig.setDuration(100);
                AnimatorSet set = new AnimatorSet();
                // playSequentially starts the grow animator only after the shrink ends, so it
                // always follows the drawable swap in the end listener.
                set.playSequentially(scaleAnimSmall, scaleAnimBig);
                set.start();
            }
        });
    }

    @Override
    public void showTaskProgress(int finished, int todoSentenceCount) {
        // The first line is built from three pieces with the finished count in the middle, and the
        // green color call is chained right after the count; for example, finished 4 puts 4
        // between the two fixed phrases.
        SpanBuilder builder = new SpanBuilder("共答对 ");
        builder.append(String.valueOf(finished)).color(getActivity().getResources()
                .getColor(R.color.color_298_green)).append(" 道题，继续加油");
        mTvTaskFinished.setText(builder.build());
        mTvTaskTodo.setText(String.format(Locale.US, "你将听写 %d 句该新闻中的句子，获取积分", todoSentenceCount));
    }

    @Override
    public void openSentence(long newsId, long sentenceId) {
        Activity activity = getActivity();
        // Finishing right after the start removes this summary from the back stack, so pressing
        // back from dictation does not return here.
        activity.startActivity(ListenNewsSentenceActivity.createIntent(activity, newsId, sentenceId));
        activity.finish();
    }

    @OnClick(R.id.listen_news_close)
    void onBackClicked() {
        ((ListenActivity) getActivity()).onBackPressed();
    }

    @OnClick(R.id.listen_news_continue)
    void onContinueClicked() {
        // A click that arrives while no presenter is attached is dropped silently.
        if (getPresenter() != null) {
            getPresenter().onContinue();
        }
    }

}
