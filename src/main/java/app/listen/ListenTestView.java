/*
 * Builds the listen-test screen inside the activity's fragment_container and acts as the
 * ReviewView that the review logic drives. The constructor inflates layout_listen_test and creates
 * the main bar, main panel, summary view and progress view as registered children. It also places
 * a NoteTranslationPresenter's view inside the main panel. Review calls go to that note presenter,
 * the progress view or the action bar title. When a review is done, the panel collapses and the
 * expand animation starts; only then does the callback's onComplete run. The activity must be a
 * ListenActivity.
 */
package app.listen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.appcompat.app.ActionBar;

import app.share2.ShareHelper;

import syvatro.SyvaTroView;
import syvatro.ListenLearningView;
import syvatro.ProgressPresenter;

import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.learning.intensive.sentence.SentenceReviewActivity;
import com.solvilix.speak.learning.intensive.thiz.constant.ReviewMode;

import contract.ListenView;
import contract.ProgressView;
import contract.ResultView;

import mvp.BaseIndicatorPresenter;

import speak.instruction.NoteTranslationPresenter;

import ui.callbacks.ProgressCallback;

import en.ReviewView;
import en.StatsView;

public class ListenTestView extends BaseIndicatorPresenter<ProgressCallback> implements ReviewView {

    private ListenView mainBar;
    private ResultView mainPanel;
    private StatsView summaryView;
    private ProgressView resultView;
    private NoteTranslationPresenter testWidget;

    /**
     * Looked up before layout_listen_test is added, so it must already exist in the activity's
     * view tree; both animations scale this view.
     */
    private View panel;

    // 收起面板的动画
    private AnimatorSet showAnimator;

    // 展开面板的动画
    private AnimatorSet hideAnimator;

    /**
     * The activity is cast to ListenActivity here, so any other Activity type throws
     * ClassCastException at construction.
     */
    public ListenTestView(Activity activity, ShareHelper shareHelper) {
        super(activity);
        panel = getActivity().findViewById(R.id.panel);
        testWidget = new NoteTranslationPresenter(((ListenActivity) activity));
        testWidget.setActionListener(new NoteTranslationPresenter.NoteActionListener() {
            @Override
            public void onAction() {
                if (mainPanel != null) {
                    mainPanel.isEditable();
                }
            }
        });

        // init activity content
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.fragment_container);
        // Inflated with attachToRoot false and then added explicitly, which gives the content the
        // container's layout params while returning the content root itself for the lookups below.
        View contentView = LayoutInflater.from(activity)
                .inflate(R.layout.layout_listen_test, container, false);
        container.addView(contentView);

        mainBar = new ListenLearningView(activity);
        mainPanel = new SyvaTroView(activity, contentView.findViewById(R.id.container_main));
        summaryView = new SummaryView(activity, shareHelper);
        resultView = new ProgressPresenter(activity);

        addChild(mainPanel);
        addChild(mainBar);
        addChild(summaryView);
        addChild(resultView);

        // init panel content
        mainPanel.showPanel(testWidget.getView());
        // Start state: panel not loading, bar not playing, and the summary hidden, since
        // SummaryView.setLoading(false) sets its root to GONE.
        mainPanel.setLoading(false);

        mainBar.setPlaying(false);
        summaryView.setLoading(false);
    }

    /**
     * The set is built on the first call and reused afterwards, so the listener captured by the
     * end callback is the one from that first call.
     */
    private void animateCollapse(final AnimationEndListener listener) {
        if (showAnimator == null) {

            showAnimator = new AnimatorSet();
            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Expansion starts before the listener runs, so the panel is already growing
                    // back when the caller is told the collapse finished.
                    animateExpand();
                    if (listener != null) {
                        listener.onAnimationEnd();
                    }
                }
            });
            // 上下收缩
            ObjectAnimator showVertical = ObjectAnimator.ofFloat(panel, "scaleY", 1.0f, 0.005f);
            showVertical.setDuration(250);
            Interpolator interpolator = new AccelerateDecelerateInterpolator();
            showVertical.setInterpolator(interpolator);

            // 左右收缩
            ObjectAnimator showHorizontal = ObjectAnimator.ofFloat(panel, "scaleX", 1.0f, 0f);
            showHorizontal.setDuration(250);
            showHorizontal.setInterpolator(interpolator);
            showAnimator.playSequentially(showVertical, showHorizontal);
        }
        showAnimator.start();
    }

    /**
     * Reverses the collapse: width grows from 0 to 1 over 250 ms while height stays at 0.005, then
     * height grows to 1 over another 250 ms; the set is built once and reused.
     */
    private void animateExpand() {
        if (hideAnimator == null) {
            hideAnimator = new AnimatorSet();

            // A constant scaleY animation that keeps the panel a thin line while its width
            // returns; it has no explicit duration, so it uses the ObjectAnimator default.
            ObjectAnimator zeroAnimator = ObjectAnimator.ofFloat(panel, "scaleY", 0.005f, 0.005f);
            Interpolator interpolator = new AccelerateDecelerateInterpolator();

            ObjectAnimator showVertical = ObjectAnimator.ofFloat(panel, "scaleX", 0.0f, 1.0f);
            showVertical.setDuration(250);
            showVertical.setInterpolator(interpolator);

            ObjectAnimator showHorizontal = ObjectAnimator.ofFloat(panel, "scaleY", 0.005f, 1.0f);
            showHorizontal.setDuration(250);
            showHorizontal.setInterpolator(interpolator);

            hideAnimator.play(showVertical).with(zeroAnimator).before(showHorizontal);
        }
        hideAnimator.start();
    }

    /**
     * 显示进度
     */
    @Override
    public void showLoading() {
        resultView.refresh();
    }

    /**
     * 绑定进度
     */
    @Override
    public void showResult(ProgressView.Progress progress) {
        resultView.bindProgress(progress);
    }

    @Override
    protected int getIndicatorId() {
        return com.arialyy.aria.R.id.indicator_wrapper;
    }

    /**
     * 完成
     */
    @Override
    public void finish() {
        getActivity().finish();
    }

    /**
     * Requires the activity to be a SentenceReviewActivity; the flag sets that activity's share
     * visibility.
     */
    @Override
    public void setAudioEnabled(boolean enabled) {
        ((SentenceReviewActivity) getActivity()).setShareVisible(enabled);
    }

    /**
     * 设置标题栏文字
     */
    @Override
    public void showMessage(String message) {
        // The action bar result is used directly, so the activity must have a support action bar
        // when this runs.
        final ActionBar supportActionBar = ((ListenActivity) getActivity()).getSupportActionBar();
        supportActionBar.setTitle(message);
    }

    @Override
    public void showWord(NoteTranslationPresenter.ReviewInfo2 reviewInfo) {
        testWidget.setInfo(reviewInfo);
    }

    @Override
    public void showReview() {
        testWidget.refresh();
    }

    @Override
    public void showComplete() {
        testWidget.bindReviewData();
    }

    /**
     * 完成复习
     */
    @Override
    public void onReviewDone() {
        // The callback's onComplete fires only after the roughly 500 ms collapse ends; a null
        // callback is skipped.
        animateCollapse(new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                if (getCallback() != null) {
                    getCallback().onComplete();
                }
            }
        });
    }

    @Override
    public void setReviewMode(ReviewMode mode) {
        // INIT and RETROSPECT get the listening title, TEST gets the test title, and any other
        // mode leaves an empty title.
        String title = "";
        if (mode == ReviewMode.INIT || mode == ReviewMode.RETROSPECT) {
            title = "听句子";
        } else if (mode == ReviewMode.TEST) {
            title = "测试句子";
        }

        final ActionBar supportActionBar = ((ListenActivity) getActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(title);
        }
    }

    interface AnimationEndListener {
        void onAnimationEnd();
    }
}
