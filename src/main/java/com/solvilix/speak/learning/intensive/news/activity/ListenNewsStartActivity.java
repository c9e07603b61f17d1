/*
 * Opens a single news article for listening. The article id from the news_id extra (0 if absent)
 * is passed to an article presenter through onTimeChanged, after its view is attached and the
 * presenter is started. The action bar carries a "more" item that opens the news list. Every item
 * selection is reported to the analytics helper.
 */
package com.solvilix.speak.learning.intensive.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import app.news.NewsArticlePresenter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.learning.intensive.news.view.impl.ListenNewsStartViewImpl;
import playback.TimeListener;

public class ListenNewsStartActivity extends ListenActivity {

    private TimeListener presenter;

    public static Intent createIntent(Context context, long articleId) {
        Intent intent = new Intent(context, ListenNewsStartActivity.class);
        intent.putExtra("news_id", articleId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is created after setContentView, so it can find the widgets of this layout.
        setContentView(R.layout.activity_listen_news);
        ListenNewsStartViewImpl view = new ListenNewsStartViewImpl(this);
        presenter = new NewsArticlePresenter();
        presenter.attachView(view);
        presenter.start();
        presenter.onTimeChanged(getIntent().getLongExtra("news_id", 0));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.actionbar_listen_news_more, menu);
        // Returning true is what makes the inflated menu appear.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed after the activity's own teardown and then released.
        presenter.destroy();
        presenter = null;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The "more" item opens the news list on top of this screen and consumes the event; every
        // other item falls through to default handling. Either way the selection is reported.
        if (item.getItemId() == R.id.more) {
            startActivity(ListenNewsListActivity.createIntent(this));
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean result = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return result;
    }
}
