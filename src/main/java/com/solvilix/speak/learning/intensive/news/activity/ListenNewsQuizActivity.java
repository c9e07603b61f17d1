/*
 * Runs the listening quiz for one article. A single presenter receives three views (main, stop and
 * question), each wrapping this activity. It is then started and given the article id read from
 * the key_news_id extra. onDestroy destroys the presenter after the activity's own teardown.
 */
package com.solvilix.speak.learning.intensive.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.news.ListenNewsQuizPresenterImpl;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.learning.intensive.news.view.impl.ListenNewsQuizMainViewImpl;
import com.solvilix.speak.learning.intensive.news.view.impl.ListenNewsQuizQuestionViewImpl;
import com.solvilix.speak.learning.intensive.news.view.impl.ListenNewsQuizStopViewImpl;
import playback.ProgressListener;

public class ListenNewsQuizActivity extends ListenActivity {

    private ProgressListener presenter;

    public static Intent createIntent(Context context, long articleId) {
        Intent intent = new Intent(context, ListenNewsQuizActivity.class);
        // This key differs from the "id" key used by the other news screens, so callers must build
        // the intent here for onCreate to find the id.
        intent.putExtra("key_news_id", articleId);
        return intent;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_news_quiz);

        // A missing extra yields -1, which is still passed on to the presenter.
        long articleId = getIntent().getLongExtra("key_news_id", -1);

        presenter = new ListenNewsQuizPresenterImpl();
        // All three views are attached before start, in the order main, stop, question.
        presenter.attachView(new ListenNewsQuizMainViewImpl(this));
        presenter.attachView(new ListenNewsQuizStopViewImpl(this));
        presenter.attachView(new ListenNewsQuizQuestionViewImpl(this));
        presenter.start();
        presenter.onProgress(articleId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }
}
