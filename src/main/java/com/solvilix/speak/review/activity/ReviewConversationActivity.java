/*
 * Hosts the conversation review screen the same way as the article screen, but with
 * ReviewConversationPresenterImpl and a conversation delegate in place of the article one. The
 * activity registers on the event bus in onCreate and unregisters in onDestroy. Between those
 * calls, a PermissionEvent of type 1 makes it ask for RECORD_AUDIO with request code 101. The
 * answer comes back through onRequestPermissionsResult and is posted again as a PermissionEvent of
 * 11 or 12. The back key closes an open word-search popup before leaving.
 */
package com.solvilix.speak.review.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.solvilix.biz.common.utils.EventBusHelper;
import com.solvilix.biz.wordsearching.WordSearchHelper;
import com.solvilix.speak.R;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.speak.review.event.PermissionEvent;
import com.solvilix.speak.review.presenter.ReviewConversationPresenter;
import com.solvilix.speak.review.presenter.impl.ReviewConversationPresenterImpl;
import com.solvilix.speak.review.view.impl.ReviewAnalysisViewDelegate;
import com.solvilix.speak.review.view.impl.ReviewConversationViewDelegate;
import com.solvilix.speak.review.view.impl.ReviewDialogViewDelegate;
import com.solvilix.speak.review.view.impl.ReviewHeaderViewDelegate;
import com.solvilix.speak.review.view.impl.ReviewPreviewViewDelegate;
import com.solvilix.speak.review.view.impl.ReviewSummaryViewDelegate;
import com.solvilix.speak.review.view.impl.ReviewTransitionViewDelegate;

public class ReviewConversationActivity extends BizActivity {
    private WordSearchHelper wordSearchHelper;

    private ReviewConversationPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the presenter is built means events posted during init or start can
        // already reach onEventMainThread.
        EventBusHelper.register(this);
        setContentView(R.layout.activity_review_conversation);

        // Only the lesson and course ids are read here; this presenter takes no course type.
        String lessonId = getIntent().getStringExtra("lesson_id");
        String courseId = getIntent().getStringExtra("course_id");

        // initialize presenter
        presenter = new ReviewConversationPresenterImpl(lessonId, courseId);

        // view delegates
        ReviewHeaderViewDelegate headerDelegate = new ReviewHeaderViewDelegate(this);
        ReviewPreviewViewDelegate previewDelegate = new ReviewPreviewViewDelegate(this);
        ReviewTransitionViewDelegate transitionDelegate = new ReviewTransitionViewDelegate(this);
        ReviewConversationViewDelegate conversationDelegate = new ReviewConversationViewDelegate(this);
        ReviewSummaryViewDelegate summaryDelegate = new ReviewSummaryViewDelegate(this);
        ReviewAnalysisViewDelegate analysisDelegate = new ReviewAnalysisViewDelegate(this);
        ReviewDialogViewDelegate dialogDelegate = new ReviewDialogViewDelegate(this);

        // bind views
        presenter.attachView(headerDelegate);
        presenter.attachView(previewDelegate);
        // All seven delegates are attached before init and start run.
        presenter.attachView(transitionDelegate);
        presenter.attachView(conversationDelegate);
        presenter.attachView(summaryDelegate);
        presenter.attachView(analysisDelegate);
        presenter.attachView(dialogDelegate);

        // start
        presenter.init();
        presenter.start();

        // word searching helper
        wordSearchHelper = new WordSearchHelper(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bus registration ends before the presenter is destroyed, so events posted during
        // destroy no longer reach onEventMainThread.
        EventBusHelper.unregister(this);
        if (presenter != null) presenter.destroy();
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 101 is the request code passed in onEventMainThread, so this branch answers that
            // RECORD_AUDIO request. An empty result array counts as denial and posts 12.
            case 101:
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
     * Only type 1 leads to an action. Any other type, including the 11 and 12 this class posts
     * itself, falls to default and does nothing here.
     */
    public void onEventMainThread(PermissionEvent event) {
        switch (event.getType()) {
            case 1:
                // Passing this activity as the caller makes the result arrive in its own
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(ReviewConversationActivity.this, new String[]{"android.permission.RECORD_AUDIO"}, 101);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When a popup is showing, the back press only closes it; a second press is needed to
        // leave the screen.
        if (wordSearchHelper != null && !wordSearchHelper.isDismissed()) {
            wordSearchHelper.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * course_type is written even though onCreate here does not read it. The keys match the
     * article screen's intent, so callers build both intents the same way.
     */
    public static Intent newIntent(Context context, String lessonId, int courseType, String courseId) {
        Intent intent = new Intent();
        intent.setClass(context, ReviewConversationActivity.class);
        intent.putExtra("lesson_id", lessonId);
        intent.putExtra("course_type", courseType);
        intent.putExtra("course_id", courseId);
        return intent;
    }
}
