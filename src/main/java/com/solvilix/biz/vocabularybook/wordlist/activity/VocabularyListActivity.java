/*
 * Runs the vocabulary word list screen. It sets the layout, builds the list view, presenter and
 * model, and hands the presenter the activity lifecycle. The presenter is then initialised and
 * started, and it is destroyed when the activity is.
 */
package com.solvilix.biz.vocabularybook.wordlist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;

import com.solvilix.R;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.vocabularybook.wordlist.presenter.WordListPresenter;
import com.solvilix.biz.vocabularybook.wordlist.presenter.WordListPresenterImpl;
import com.solvilix.biz.vocabularybook.wordlist.model.WordListModelImpl;
import com.solvilix.biz.vocabularybook.wordlist.view.WordListView;
import com.solvilix.biz.vocabularybook.wordlist.view.WordListViewImpl;

/**
 * 单词列表界面<br>
 * 参考Intent的 {@link #createIntent(Context)}
 */
public class VocabularyListActivity extends BizActivity {

    private WordListPresenter presenter;
    private WordListView view;

    @Override
    protected Toolbar getToolbar() {
        return (Toolbar) findViewById(R.id.toolbar_white);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before WordListViewImpl is built, because its constructor looks
        // up the list view in this activity's content.
        setContentView(R.layout.biz_activity_vocabulary_list);

        view = new WordListViewImpl(this);
        presenter = new WordListPresenterImpl();
        // The view, model and lifecycle are all set before init and start, since both of those
        // calls run on the wired presenter.
        presenter.setView(view);
        presenter.setModel(new WordListModelImpl(this));
        presenter.setLifecycle(getActivityLifecycle());

        presenter.init();
        presenter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released only here, after the base class has finished its own teardown.
        presenter.destroy();
    }

    /**
     * 获取单词列表界面的Intent
     *
     * @param context
     * @return Intent
     */
    public static Intent createIntent(Context context) {
        // This is a plain explicit intent with no extras, so the screen needs no launch arguments.
        return new Intent(context, VocabularyListActivity.class);
    }

}
