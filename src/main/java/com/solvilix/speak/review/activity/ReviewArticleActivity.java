/*
 * Hosts the article review screen. onCreate reads the lesson id, course type and course id that
 * newIntent writes into the intent, builds a ReviewArticlePresenter from them, attaches seven view
 * delegates, and then calls init and start. Activity lifecycle callbacks are passed on to the
 * presenter as resume, pause and destroy. A permission result for request code 101 is turned into
 * a PermissionEvent posted on the event bus. The back key first closes an open word-search popup
 * and only leaves the screen when none is showing.
 */
package com.solvilix.speak.review.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.solvilix.biz.common.utils.EventBusHelper;
import com.solvilix.biz.wordsearching.WordSearchHelper;
import com.solvilix.speak.R;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.speak.review.event.PermissionEvent;
import com.solvilix.speak.review.presenter.ReviewPresenter;
import com.solvilix.speak.review.presenter.impl.ReviewArticlePresenter;
import com.solvilix.speak.review.view.impl.ReviewAnalysisViewDelegate;
import com.solvilix.speak.review.view.impl.ReviewArticleViewDelegate;
import com.solvilix.speak.review.view.impl.ReviewDialogViewDelegate;
import com.solvilix.speak.review.view.impl.ReviewHeaderViewDelegate;
import com.solvilix.speak.review.view.impl.ReviewPreviewViewDelegate;
import com.solvilix.speak.review.view.impl.ReviewSummaryViewDelegate;
import com.solvilix.speak.review.view.impl.ReviewTransitionViewDelegate;

public class ReviewArticleActivity extends BizActivity {
    /**
     * Created last in onCreate. onBackPressed checks it for null, so a back press while it is null
     * falls through to the default behavior.
     */
    private WordSearchHelper wordSearchHelper;

    private ReviewPresenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_article);

        String lessonId = getIntent().getStringExtra("lesson_id");
        // When the extra is absent the default -1 is used, so a caller that does not go through
        // newIntent hands -1 to the presenter as the course type.
        int courseType = getIntent().getIntExtra("course_type", -1);
        String courseId = getIntent().getStringExtra("course_id");

        // initialize presenter
        presenter = new ReviewArticlePresenter(lessonId, courseType, courseId);

        // view delegates
        ReviewHeaderViewDelegate headerDelegate = new ReviewHeaderViewDelegate(this);
        ReviewPreviewViewDelegate previewDelegate = new ReviewPreviewViewDelegate(this);
        ReviewArticleViewDelegate articleDelegate = new ReviewArticleViewDelegate(this);
        ReviewSummaryViewDelegate summaryDelegate = new ReviewSummaryViewDelegate(this);
        ReviewAnalysisViewDelegate analysisDelegate = new ReviewAnalysisViewDelegate(this);
        ReviewTransitionViewDelegate transitionDelegate = new ReviewTransitionViewDelegate(this);
        ReviewDialogViewDelegate dialogDelegate = new ReviewDialogViewDelegate(this);

        // bind views
        presenter.attachView(headerDelegate);
        // Every delegate is attached before init and start are called.
        presenter.attachView(previewDelegate);
        presenter.attachView(articleDelegate);
        presenter.attachView(summaryDelegate);
        presenter.attachView(analysisDelegate);
        presenter.attachView(transitionDelegate);
        presenter.attachView(dialogDelegate);

        // start
        presenter.init();
        presenter.start();

        // word searching helper
        wordSearchHelper = new WordSearchHelper(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) presenter.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) presenter.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 101 is handled; any other code does nothing.
        switch (requestCode) {
            case 101:
                // Android delivers an empty grantResults array when the request is cancelled, and
                // that case counts as denial and posts 12. Only the first result is checked.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    EventBusHelper.post(new PermissionEvent(11));
                } else {
                    EventBusHelper.post(new PermissionEvent(12));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Returns true when it closed a visible word-search popup, which tells the caller the back
     * press was used up. It returns false when the helper is null or already dismissed.
     */
    private boolean dismissWordSearch() {
        if (wordSearchHelper != null && !wordSearchHelper.isDismissed()) {
            wordSearchHelper.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!dismissWordSearch()) {
            super.onBackPressed();
        }
    }

    /**
     * The extra keys match exactly the ones onCreate reads. A null lessonId or courseId is stored
     * as-is and read back as null.
     */
    public static Intent newIntent(Context context, String lessonId, int courseType, String courseId) {
        Intent intent = new Intent();
        intent.setClass(context, ReviewArticleActivity.class);
        intent.putExtra("lesson_id", lessonId);
        intent.putExtra("course_type", courseType);
        intent.putExtra("course_id", courseId);
        return intent;
    }
}
