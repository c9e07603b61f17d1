/*
 * Base answer-sheet screen that joins a presenter chosen by a subclass to a shared view and model.
 * onCreate sets the layout first so AnswerSheetViewImpl can find its widgets. Then it gives the
 * presenter its view, model and arguments before calling init and loadSections, in that order.
 * Menu inflation goes to the view and submit clicks go to the presenter, which is released on
 * destroy.
 */
package com.solvilix.biz.exam.training.training.thiz.answersheet.activity;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.exam.training.R;
import com.solvilix.biz.exam.training.training.thiz.answersheet.presenter.AnswerSheetBasePresenter;
import com.solvilix.biz.exam.training.training.thiz.answersheet.model.AnswerSheetModelImpl;
import com.solvilix.biz.exam.training.training.thiz.answersheet.view.AnswerSheetViewImpl;

public abstract class AnswerSheetActivity extends BizActivity {

    AnswerSheetBasePresenter presenter;
    AnswerSheetViewImpl view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_exam_training_activity_answer_sheet);

        // createPresenter runs before the view is built, so a subclass can read its intent and set
        // the title there.
        presenter = createPresenter();
        view = new AnswerSheetViewImpl(this);
        presenter.setView(view);
        presenter.setModel(new AnswerSheetModelImpl());
        presenter.setArguments(getPresenterArgs());
        presenter.init();
        presenter.loadSections();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }

    protected abstract AnswerSheetBasePresenter createPresenter();

    @Override
    protected Toolbar getToolbar() {
        return (Toolbar) findViewById(R.id.toolbar_white);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The view inflates the menu and keeps the submit item hidden until the presenter asks for
        // it.
        return view.inflateMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.submit) {
            // The presenter's return value decides whether the click counts as handled.
            return presenter.onSubmitClicked();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Part type 1 sets the listening title and 2 the reading title; any other value leaves the
     * action bar title unchanged.
     */
    protected void updateTitle(int partType) {
        String title = null;
        switch (partType) {
            case 1:
                title = "听力";
                break;
            case 2:
                title = "阅读";
        }
        if (!TextUtils.isEmpty(title)) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        }
    }
}
