/*
 * Shows the overview of one news article. The article id travels in the "id" extra, which onCreate
 * reads back with -1 as the default. onCreate attaches an overview view to a presenter, starts it
 * and passes the id through onProgress. Back presses go to the presenter first.
 */
package com.solvilix.speak.learning.intensive.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import app.news.ListenNewsOverviewPresenterImpl;
import butterknife.ButterKnife;

import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.learning.intensive.news.view.impl.ListenNewsOverviewViewImpl;
import playback.BackPressProgressListener;

public class ListenNewsOverviewActivity extends ListenActivity {

    private BackPressProgressListener presenter;

    public static Intent createIntent(Context context, long articleId) {
        Intent intent = new Intent(context, ListenNewsOverviewActivity.class);
        intent.putExtra("id", articleId);
        return intent;
    }

    @Override
    public void onBackPressed() {
        // The presenter gets the first chance to consume Back; only when it returns false does the
        // activity's normal Back behaviour run.
        if (!presenter.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_news_overview);
        ButterKnife.bind(this);

        ActionBar actionbar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so the title is
        // hidden only when a bar exists.
        if (actionbar != null) {
            actionbar.setDisplayShowTitleEnabled(false);
        }

        long articleId = getIntent().getLongExtra("id", -1);

        presenter = new ListenNewsOverviewPresenterImpl();
        presenter.attachView(new ListenNewsOverviewViewImpl(this));
        presenter.start();
        presenter.onProgress(articleId);
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }
}
