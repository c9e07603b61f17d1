/*
 * Hosts the listen test flow. The constructor creates the learning, listening, SyvaTro, course
 * summary, score and progress child views, registers each with addView, and hides all of them
 * except the progress view. A note translation panel is placed inside the SyvaTro view, and
 * sentence, refresh and bind calls are forwarded to it. showEmptyState collapses the shared panel;
 * when that ends, the panel expands again and the presenter is told the animation finished.
 * Progress, refreshing and title calls go to the progress view and the hosting activity.
 */
package app.listen.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.speak.view.BadgeView;
import app.speak.view.LearningView;
import app.speak.view.ReadingView;
import app.speak.view.ScoreView;

import app.share2.ShareHelper;

import mvp.BaseIndicatorPresenter;

import presenter.ListenTestPresenter;

import speak.instruction.NoteTranslationPresenter;

import contract.ListenView;
import contract.ProgressView;
import contract.ResultView;

import syvatro.SyvaTroView;
import syvatro.ListenViewImpl;
import syvatro.ProgressPresenter;

import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.learning.intensive.course.CourseReviewActivity;

public class ListenTestView extends BaseIndicatorPresenter<ListenTestPresenter> implements
        ReadingView {

    private View panel;
    private NoteTranslationPresenter translationPanel;
    private ResultView nextHandler;
    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;
    private ProgressView resultView;
    private ShareHelper listener;

    public ListenTestView(Activity activity, ShareHelper listener) {
        super(activity);
        this.listener = listener;
        panel = activity.findViewById(R.id.panel);
        // The cast requires the hosting activity to be a ListenActivity.
        translationPanel = new NoteTranslationPresenter((ListenActivity) activity);
        translationPanel.setActionListener(new NoteTranslationPresenter.NoteActionListener() {
            @Override
            public void onAction() {
                // Any note action calls isEditable on the SyvaTro view when it exists.
                if (nextHandler != null) nextHandler.isEditable();
            }
        });
        LearningView presenter = new ListenLearningView(activity);
        addView(presenter);
        ListenView listenPresenter = new ListenViewImpl(activity);
        addView(listenPresenter);
        // The SyvaTro view is built after this layout is inflated and added, because it takes
        // container_main from it.
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.fragment_container);
        View contentView = LayoutInflater.from(activity)
                .inflate(R.layout.layout_listen_test, container, false);
        container.addView(contentView);
        nextHandler = new SyvaTroView(activity, contentView.findViewById(R.id
                .container_main));
        addView(nextHandler);
        ScoreView scoreView = new CourseSummaryView(activity);
        addView(scoreView);
        BadgeView badgeView = new ListenScoreView(activity, this.listener);
        addView(badgeView);
        resultView = new ProgressPresenter(activity);
        addView(resultView);
        // Puts the translation panel's view inside the SyvaTro view.
        nextHandler.showPanel(translationPanel.getView());

        // Every child except the progress view starts hidden.
        presenter.setVisible(false);
        listenPresenter.setVisible(false);
        nextHandler.setVisible(false);
        badgeView.setVisible(false);
        scoreView.setVisible(false);
    }

    private void startShowAnimation() {
        // Built on first use and then reused. scaleX grows from 0 to 1 over 250 ms while scaleY is
        // held at 0.005, and scaleY then grows to 1 over 250 ms, so the panel widens as a thin
        // line before opening vertically.
        if (hideAnimator == null) {
            hideAnimator = new AnimatorSet();
            ObjectAnimator scaleYAnimator1 =
                    ObjectAnimator.ofFloat(panel, "scaleY", 0.005f, 0.005f);
            AccelerateDecelerateInterpolator interpolator =
                    new AccelerateDecelerateInterpolator();
            ObjectAnimator scaleXAnimator2 = ObjectAnimator.ofFloat(panel, "scaleX", 0, 1);
            scaleXAnimator2.setDuration(250);
            scaleXAnimator2.setInterpolator(interpolator);
            ObjectAnimator scaleYAnimator2 = ObjectAnimator.ofFloat(panel, "scaleY", 0.005f, 1);
            scaleYAnimator2.setDuration(250);
            scaleYAnimator2.setInterpolator(interpolator);
            hideAnimator.play(scaleXAnimator2).with(scaleYAnimator1).before(scaleYAnimator2);
        }
        hideAnimator.start();
    }

    @Override
    public void setOnScoreListener(ProgressView.Progress progress) {
        resultView.bindProgress(progress);
    }

    @Override
    public void showEmptyState() {
        // The set and its end listener are created once, so repeated calls replay the same
        // animation without adding more listeners. The panel first flattens to 0.005 of its
        // height, then narrows to zero width, 250 ms each in sequence.
        if (showAnimator == null) {
            showAnimator = new AnimatorSet();
            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Reopens the panel, then notifies the presenter if one is attached.
                    startShowAnimation();
                    if (getPresenter() != null) getPresenter().onAnimationFinished();
                }
            });
            ObjectAnimator scaleYAnimator1 = ObjectAnimator.ofFloat(panel, "scaleY", 1, 0.005f);
            scaleYAnimator1.setDuration(250);
            AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
            scaleYAnimator1.setInterpolator(interpolator);
            ObjectAnimator scaleYAnimator2 = ObjectAnimator.ofFloat(panel, "scaleX", 1, 0);
            scaleYAnimator2.setDuration(250);
            scaleYAnimator2.setInterpolator(interpolator);

            showAnimator.playSequentially(scaleYAnimator1, scaleYAnimator2);
        }
        showAnimator.start();
    }

    @Override protected int getIndicatorId() {
        return com.arialyy.aria.R.id.indicator_wrapper;
    }

    @Override
    public void finish() {
        getActivity().finish();
    }

    @Override
    public void showLoading() {
        resultView.refresh();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        ((CourseReviewActivity) getActivity()).setRefreshing(refreshing);
    }

    @Override
    public void showMessage(String message) {
        ((ListenActivity) getActivity()).getSupportActionBar().setTitle(message);
    }

    @Override
    public void showSentence(NoteTranslationPresenter.ReviewInfo2 reviewInfo) {
        translationPanel.setInfo(reviewInfo);
    }

    @Override
    public void dismissDialog() {
        translationPanel.refresh();
    }

    @Override
    public void refreshList() {
        translationPanel.bindReviewData();
    }
}
