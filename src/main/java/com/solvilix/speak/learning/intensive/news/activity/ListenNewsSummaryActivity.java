/*
 * Shows the end-of-article score for a news item and plays an animated reveal of it. Each onStart
 * asks the base class to sync. Sync start and failure switch the indicator between its loading and
 * failure states, and its retry requests a new sync. On completion, fetchNewsArticle loads the
 * article and then the user's article record, sums them into totalScore and starts
 * playResultAnimation. When the animation ends, the purchase status is checked and a trial-end
 * dialog may appear.
 */
package com.solvilix.speak.learning.intensive.news.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.checkin.CheckinActivity;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.common.model.ListenNewsStatus;
import com.solvilix.speak.common.model.NewsArticle;
import com.solvilix.speak.common.model.UserArticle;
import com.solvilix.speak.learning.intensive.news.cview.CircleProgressView;
import com.solvilix.speak.sync.activity.SyncActivity;
import com.trello.rxlifecycle.android.ActivityEvent;

import dialog.TrialEndDialogFragment;
import rx.functions.Func1;
import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener;
import rx.Observable;
import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;

public class ListenNewsSummaryActivity extends SyncActivity {

    /**
     * Ten points per correct quiz plus the user article's numScore. It is written first in the
     * flatMap step and completed in onSuccess, then used both as the circle's maximum and as the
     * animation target.
     */
    private int totalScore;
    /**
     * Article id from the "id" extra (0 if absent), used for the fetch and for opening the
     * overview screen.
     */
    private long newsId;

    @BindView(R.id.listen_news_score_panel)
    View mScoreContainer;
    @BindView(R.id.listen_news_rock_container)
    View mRockContainer;
    @BindView(R.id.listen_news_bar)
    View mBar;
    @BindView(R.id.listen_news_note)
    ImageView mTvNote;
    @BindView(R.id.listen_news_label)
    View mLabel;
    @BindView(R.id.listen_news_score)
    TextView mTvScore;
    @BindView(R.id.listen_news_circle_view)
    CircleProgressView mCircleProgressView;
    @BindView(R.id.listen_news_score_main)
    View mScoreMain;
    @BindView(R.id.indicator_wrapper)
    IndicatorWrapper mIndicatorWrapper;

    public static Intent createIntent(Context context, long newsId) {
        Intent intent = new Intent(context, ListenNewsSummaryActivity.class);
        intent.putExtra("id", newsId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_news_summary);
        ButterKnife.bind(this);
        newsId = getIntent().getLongExtra("id", 0);
        // A retry from the failure state goes back through sync rather than refetching directly,
        // so onSyncCompleted runs fetchNewsArticle again.
        mIndicatorWrapper.setOnHandleFailureListener(new FailureListener() {
            @Override
            public void onHandleFailure() {
                requestSync();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.actionbar_listen_news_more, menu);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.more) {
            startActivity(ListenNewsListActivity.createIntent(this));
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean result = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return result;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every onStart, so returning to the screen can sync again and, on success,
        // refetch and replay the animation.
        syncIfIdle();
    }

    @OnClick(R.id.listen_news_checkin)
    void onCheckinClicked() {
        startActivity(new Intent(this, CheckinActivity.class));
    }

    @OnClick(R.id.listen_news_overview)
    void onOverviewClicked() {
        startActivity(ListenNewsOverviewActivity.createIntent(this, newsId));
    }

    @Override
    protected void onSyncCompleted() {
        // The article is fetched only after a completed sync; a failed sync leaves the failure
        // state shown instead.
        fetchNewsArticle();
    }

    @Override
    protected void onSyncFailed() {
        mIndicatorWrapper.showFailure();
    }

    @Override
    protected void onSyncStart() {
        mIndicatorWrapper.showLoading();
    }

    private void fetchNewsArticle() {
        ListenApiService service = ListenApiService.getInstance(this);
        // Both requests run on the IO scheduler and their results land on the main thread. The
        // subscription is dropped at DESTROY, so no callback touches views after that.
        service.fetchNewsArticle(newsId)
                .flatMap(new Func1<NewsArticle, Observable<UserArticle>>() {
                    @Override
                    public Observable<UserArticle> call(NewsArticle newsArticle) {
                        // each correctly answered quiz counts ten points
                        totalScore = newsArticle.userNewsStat.rightQuizzes * 10;
                        // The second request needs articleId from the first response, which is why
                        // it is chained with flatMap.
                        return ListenApiService.getInstance(ListenNewsSummaryActivity.this)
                                .getUserArticle(newsArticle.articleId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<UserArticle>() {
                    @Override
                    public void onSuccess(UserArticle userArticle) {
                        // Example: 3 right quizzes give 30 in the flatMap step; with numScore 45
                        // the total becomes 75, which is both the circle's maximum and the number
                        // the score counts up to.
                        totalScore += userArticle.numScore;
                        mCircleProgressView.setMax(totalScore);
                        mIndicatorWrapper.showContent();
                        // Posting defers the animation to a later pass on the view's queue. By
                        // then the container has been laid out after showContent, so its
                        // getHeight, used as the slide-in start offset, holds a measured size.
                        mRockContainer.post(new Runnable() {
                            @Override
                            public void run() {
                                playResultAnimation();
                            }
                        });
                    }

                    @Override
                    public void onFailure(RespException data) {
                        // A failure of either request ends here and shows the failure state.
                        mIndicatorWrapper.showFailure();
                    }
                });
    }

    private void showTrialEndDialog() {
        ListenApiService.getInstance(this)
                .fetchListenNewsPurchaseStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<ListenNewsStatus>() {
                    @Override
                    public void onSuccess(ListenNewsStatus data) {

                        // If a dialog with this tag is already present, nothing more is added, so
                        // repeated runs cannot stack dialogs.
                        Fragment existedDialog = getSupportFragmentManager().findFragmentByTag("bottomDialogFragment");
                        if (existedDialog != null) return;

                        // The dialog appears only during the trial period; otherwise nothing is
                        // shown.
                        if (data.isInTrialPeriod()) {
                            TrialEndDialogFragment dialog = new TrialEndDialogFragment();
                            dialog.setMessage("已经听完啦!\n更多新鲜原版英文新闻等你来听");
                            dialog.show(getSupportFragmentManager(), "bottomDialogFragment");
                        }
                    }
                });
    }

    private void playResultAnimation() {

        // Slides the container up from one full height below its resting place to 0. The height is
        // read once, when this method runs.
        ObjectAnimator showBarAnimator = ObjectAnimator.ofFloat(
                mRockContainer, "translationY", mRockContainer.getHeight(), 0);
        showBarAnimator.setDuration(1100);

        ObjectAnimator showScoreAnimator = ObjectAnimator.ofFloat(
                mScoreContainer, "alpha", 0.0f, 1.0f);
        showScoreAnimator.setInterpolator(new LinearInterpolator());
        showScoreAnimator.setDuration(300);

        // The note shrinks to 60% in 200 ms and switches to the green icon at the end. The next
        // animator then grows it back to full size in 100 ms.
        ValueAnimator noteScaleUpAnimator = ValueAnimator.ofFloat(1.0f, 0.6f);
        noteScaleUpAnimator.setInterpolator(new LinearInterpolator());
        noteScaleUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mTvNote.setScaleX(value);
                mTvNote.setScaleY(value);
            }
        });
        noteScaleUpAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mTvNote.setImageResource(R.drawable.icon_note_green);
            }
        });
        noteScaleUpAnimator.setDuration(200);

        ValueAnimator noteScaleDownAnimator = ValueAnimator.ofFloat(0.6f, 1.0f);
        noteScaleDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mTvNote.setScaleX(value);
                mTvNote.setScaleY(value);
            }
        });
        noteScaleDownAnimator.setDuration(100);

        ObjectAnimator hideBarAnimator = ObjectAnimator.ofFloat(mBar, "alpha", 1.0f, 0.0f);
        hideBarAnimator.setDuration(200);

        // The animator calls setProgress on the circle with each integer from 0 to totalScore, and
        // the listener mirrors that value as text. With a total of 75, the label counts 0 to 75
        // over 600 ms.
        ObjectAnimator showTotalScore = ObjectAnimator.ofInt(mCircleProgressView, "progress",
                0, totalScore);
        showTotalScore.setDuration(600);
        showTotalScore.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                String scoreStr = (int) animation.getAnimatedValue() + "";
                mTvScore.setText(scoreStr);
            }
        });

        ObjectAnimator showScoreMain = ObjectAnimator.ofFloat(mScoreMain, "alpha", 0.0f, 1.0f);
        showScoreMain.setDuration(400);
        showScoreMain.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mLabel.setAlpha((float) animation.getAnimatedValue());
            }
        });

        AnimatorSet scoreAsSet = new AnimatorSet();
        // Reveal and count-up run together, so this last step lasts 600 ms, the longer of the two.
        scoreAsSet.play(showScoreMain).with(showTotalScore);

        AnimatorSet animatorSet = new AnimatorSet();
        // The steps run one after another: 1100 + 300 + 200 + 100 + 200 + 600 gives about 2.5 s
        // before the end callback fires.
        animatorSet.playSequentially(showBarAnimator, showScoreAnimator, noteScaleUpAnimator,
                noteScaleDownAnimator, hideBarAnimator, scoreAsSet);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Every animated property is reset at the start, so a replay after a later sync
                // begins from zero and hidden panels rather than from the previous run's end
                // state.
                mTvScore.setText("0");
                mCircleProgressView.setProgress(0);
                mScoreContainer.setAlpha(0.0f);
                mBar.setAlpha(1.0f);
                mScoreMain.setAlpha(0.0f);
                mRockContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The purchase check starts only after the whole reveal, so the dialog does not
                // cover the running animation.
                showTrialEndDialog();
            }
        });
        animatorSet.start();
    }
}
