/*
 * Hosts the news list screen. onCreate builds a list presenter, attaches a view that wraps this
 * activity, starts the presenter and then calls onComplete. onDestroy tears the presenter down
 * before the activity's own teardown.
 */
package com.solvilix.speak.learning.intensive.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.news.ListenNewsListPresenterImpl;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.learning.intensive.news.view.impl.ListenNewsListViewImpl;
import playback.CompleteListener;

public class ListenNewsListActivity extends ListenActivity {

    private CompleteListener presenter;

    public static Intent createIntent(Context context) {
        return new Intent(context, ListenNewsListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_news_list);
        presenter = new ListenNewsListPresenterImpl();
        presenter.attachView(new ListenNewsListViewImpl(this));
        presenter.start();
        presenter.onComplete();
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        // Dropping the reference after destroy keeps the torn-down presenter from being reached
        // again through this activity.
        presenter = null;
        super.onDestroy();
    }
}
