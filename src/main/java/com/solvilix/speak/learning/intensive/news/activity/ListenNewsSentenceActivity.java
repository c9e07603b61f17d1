/*
 * Drives the per-sentence review of a news article alongside a background sync. One presenter gets
 * three views: a launcher for the summary screen, a fill-blank view inside the main container and
 * a translation view. It is then started and seeked to the sentence and article ids from the
 * extras (-1 if absent). Sync start, completion and failure from the base class are forwarded to
 * the presenter. Hardware Back and the action-bar home button are both routed to the presenter.
 */
package com.solvilix.speak.learning.intensive.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import app.news.NewsReviewPresenter;
import syvatro.SyvaTroView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.intensive.news.view.impl.ListenNewsSentenceTranslationViewImpl;
import com.solvilix.speak.sync.activity.SyncActivity;
import callback.FillBlankPlayerListener;
import mvp.BaseView;
import news.NewsSummaryLauncher;
import playback.PlayerListener;

public class ListenNewsSentenceActivity extends SyncActivity {

    private PlayerListener presenter;

    public static Intent createIntent(Context context, long sentenceId, long articleId) {
        Intent intent = new Intent(context, ListenNewsSentenceActivity.class);
        intent.putExtra("article_id", articleId);
        intent.putExtra("id", sentenceId);
        return intent;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity leaves only if the presenter arranges
        // it.
        presenter.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_news_sentence);
        presenter = new NewsReviewPresenter();
        NewsSummaryLauncher launcher = new NewsSummaryLauncher(this);
        presenter.attachView(launcher);
        BaseView<FillBlankPlayerListener> fillBlankView =
                new SyvaTroView(this, findViewById(R.id.container_main));
        presenter.attachView(fillBlankView);
        // A failure reported by the fill-blank view requests a new sync, and its outcome comes
        // back through the onSync callbacks below.
        fillBlankView.setFailureListener(new BaseView.FailureListener() {
            @Override
            public void onFailure() {
                requestSync();
            }
        });
        presenter.attachView(new ListenNewsSentenceTranslationViewImpl(this));
        presenter.start();
        long articleId = getIntent().getLongExtra("article_id", -1);
        long sentenceId = getIntent().getLongExtra("id", -1);
        // The sentence id comes first here, although createIntent writes the article id first.
        presenter.onSeek(sentenceId, articleId);

        // Sync runs after the presenter is seeked, so the sync callbacks always find a started
        // presenter.
        syncIfIdle();
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        presenter = null;
        super.onDestroy();
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home (up) is handled like Back and consumes the event; both branches report the item to
        // the analytics helper before returning.
        if (item.getItemId() == android.R.id.home) {
            presenter.onBackPressed();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        } else {
            boolean result = super.onOptionsItemSelected(item);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return result;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onResume();
    }

    @Override
    protected void onSyncFailed() {
        // The null check skips the callback once onDestroy has cleared the presenter.
        if (presenter != null) {
            presenter.onReplay();
        }
    }

    @Override
    protected void onSyncCompleted() {
        if (presenter != null) {
            presenter.onEnd();
        }
    }

    @Override
    protected void onSyncStart() {
        if (presenter != null) {
            presenter.onPlay();
        }
    }
}
