/*
 * Shows the result of a finished quiz. createIntent packs the correct count, total count,
 * user-article id and article id into extras. onCreate starts the summary presenter and then hands
 * it those four values, each defaulting to 0 when missing. The window is made fullscreen while in
 * the foreground, and the flag is cleared again when the activity stops.
 */
package com.solvilix.speak.learning.intensive.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import app.news.ListenNewsQuizSummaryPresenterImpl;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.learning.intensive.news.view.impl.ListenNewsQuizSummaryViewImpl;
import playback.ScoreListener;

public class ListenNewsQuizSummaryActivity extends ListenActivity {

    private ScoreListener presenter;

    public static Intent createIntent(
            Context context, int correctQuestions, int totalQuestions, long userArticleId, long articleId) {
        Intent intent = new Intent(context, ListenNewsQuizSummaryActivity.class);
        intent.putExtra("quiz_num", correctQuestions);
        // The total count goes under "sentence_num" and the correct count under "quiz_num";
        // onCreate must read the same keys back.
        intent.putExtra("sentence_num", totalQuestions);
        intent.putExtra("id", userArticleId);
        intent.putExtra("article_id", articleId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_news_quiz_summary);
        presenter = new ListenNewsQuizSummaryPresenterImpl();
        presenter.attachView(new ListenNewsQuizSummaryViewImpl(this));
        // The presenter is started before onScore, so the score always arrives at an already
        // started presenter.
        presenter.start();
        Intent intent = getIntent();
        int correct = intent.getIntExtra("quiz_num", 0);
        int total = intent.getIntExtra("sentence_num", 0);
        long userArticleId = intent.getLongExtra("id", 0);
        long articleId = intent.getLongExtra("article_id", 0);

        presenter.onScore(correct, total, userArticleId, articleId);
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        presenter = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is re-applied on each resume, which pairs with the clear in onStop when the
        // user returns from another screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onStop();
    }
}
