/*
 * Hosts the review flow for an article lesson. It reads the lesson id, course type and course id
 * from the launching Intent and builds two presenters from them. An ArticlePresenter runs the
 * practice itself with an article view and a study model, while a ReviewArticlePresenter
 * coordinates seven view delegates: header, preview, article, summary, analysis, transition and
 * tip. When the practice presenter reports completion, the review presenter is told through
 * onPracticeFinished. Lifecycle callbacks are passed on: results and new intents go to the
 * CourseNavigator, pause and resume go to the review presenter, and destroy goes to all three.
 */
package com.solvilix.speak.learning.standard.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.R;
import com.solvilix.speak.common.SpeakActivity;
import com.solvilix.speak.learning.standard.view.impl.ReviewAnalysisViewDelegate;
import com.solvilix.speak.learning.standard.view.impl.ReviewArticleViewDelegate;
import com.solvilix.speak.learning.standard.view.impl.ReviewHeaderViewDelegate;
import com.solvilix.speak.learning.standard.view.impl.ReviewPreviewViewDelegate;
import com.solvilix.speak.learning.standard.view.impl.ReviewSummaryViewDelegate;
import com.solvilix.speak.learning.standard.view.impl.ReviewTransitionViewDelegate;
import com.solvilix.speak.learning.thiz.model.impl.StudyModelImpl;
import com.solvilix.speak.learning.tradition.article.thiz.view.ArticleViewImplV2;

import events.PermissionEvent;
import com.solvilix.biz.common.utils.EventBusHelper;
import review.ReviewArticlePresenter;
import reviewimpl.ReviewArticlePresenterImpl;
import article.ArticlePresenter;
import article.ArticlePresenterImpl;
import navigation.CourseNavigator;
import tip.ReviewTipViewDelegate;

public class ReviewArticleActivity extends SpeakActivity {

    /**
     * Created in onCreate and also handed to the header delegate; this activity forwards activity
     * results, new intents and its destroy call to it.
     */
    private CourseNavigator activityDelegate;
    private ArticlePresenter articlePresenter;
    /**
     * Stays null until onCreate runs, which is why back, pause and resume check it before use.
     */
    private ReviewArticlePresenter presenter;

    public ReviewArticleActivity() {
        MethodTrace.enter(7334);
        MethodTrace.exit(7334);
    }

    /**
     * Builds the explicit Intent that onCreate reads back, so the three extra keys here must match
     * the keys read there. For example, lessonId "a1" travels as "lesson_id" and returns as
     * articleId.
     */
    public static Intent createIntent(Context context, String lessonId, int courseType, String courseId) {
        MethodTrace.enter(7343);
        Intent intent = new Intent();
        intent.setClass(context, ReviewArticleActivity.class);
        intent.putExtra("lesson_id", lessonId);
        intent.putExtra("course_type", courseType);
        intent.putExtra("course_id", courseId);
        MethodTrace.exit(7343);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(7340);
        super.onActivityResult(requestCode, resultCode, data);
        // Called after the superclass has handled the result, so the navigator sees every result
        // this activity receives.
        activityDelegate.onActivityResult(requestCode, resultCode, data);
        MethodTrace.exit(7340);
    }

    @Override
    public void onBackPressed() {
        MethodTrace.enter(7342);
        // When handleBackPressed returns true, the presenter has dealt with back itself. The
        // default behaviour runs only when it returns false or when the presenter has not been
        // built yet.
        if (presenter != null && presenter.handleBackPressed()) {
            // the presenter consumed the back press
        } else {
            super.onBackPressed();
        }
        MethodTrace.exit(7342);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(7335);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_article);

        // For a missing key, getStringExtra gives null and getIntExtra falls back to -1, so a bare
        // Intent passes nulls and -1 to both presenters.
        String articleId = getIntent().getStringExtra("lesson_id");
        int articleType = getIntent().getIntExtra("course_type", -1);
        String planId = getIntent().getStringExtra("course_id");
        activityDelegate = new CourseNavigator(this);
        articlePresenter = new ArticlePresenterImpl(articleId, articleType, planId);
        // The view, model and lifecycle provider are all attached before start(), so the presenter
        // has its collaborators in place when it begins.
        articlePresenter.attachView(new ArticleViewImplV2(this));
        articlePresenter.attachModel(new StudyModelImpl());
        articlePresenter.bindLifecycle(getLifecycleProvider());
        articlePresenter.start();
        // Built from the same three values as the practice presenter, so both refer to the same
        // lesson and course.
        presenter = new ReviewArticlePresenterImpl(articleId, articleType, planId);

        ReviewHeaderViewDelegate reviewHeader = new ReviewHeaderViewDelegate(this, activityDelegate);
        ReviewPreviewViewDelegate previewDelegate = new ReviewPreviewViewDelegate(this);
        ReviewArticleViewDelegate articleDelegate = new ReviewArticleViewDelegate(this);
        ReviewSummaryViewDelegate summaryDelegate = new ReviewSummaryViewDelegate(this);
        ReviewAnalysisViewDelegate analysisDelegate = new ReviewAnalysisViewDelegate(this);
        ReviewTransitionViewDelegate transitionDelegate = new ReviewTransitionViewDelegate(this);
        ReviewTipViewDelegate tipDelegate = new ReviewTipViewDelegate(this);

        // All seven delegates are registered, in this order, before start() is called on the
        // review presenter.
        presenter.addViewDelegate(reviewHeader);
        presenter.addViewDelegate(previewDelegate);
        presenter.addViewDelegate(articleDelegate);
        presenter.addViewDelegate(summaryDelegate);
        presenter.addViewDelegate(analysisDelegate);
        presenter.addViewDelegate(transitionDelegate);
        presenter.addViewDelegate(tipDelegate);
        presenter.start();
        // Registered after both presenters have started. Completion of the article practice is
        // what moves the review presenter on, through onPracticeFinished.
        articlePresenter.setOnCompleteListener(new ArticlePresenter.OnCompleteListener() {
            {
                MethodTrace.enter(7332);
                MethodTrace.exit(7332);
            }

            @Override
            public void onComplete() {
                MethodTrace.enter(7333);
                presenter.onPracticeFinished();
                MethodTrace.exit(7333);
            }
        });
        MethodTrace.exit(7335);
    }

    @Override
    protected void onDestroy() {
        MethodTrace.enter(7338);
        // The navigator is torn down before the superclass destroy, and the presenters after it.
        activityDelegate.onDestroy();
        super.onDestroy();

        presenter.destroy();
        articlePresenter.detach();
        MethodTrace.exit(7338);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        MethodTrace.enter(7339);
        super.onNewIntent(intent);
        activityDelegate.onNewIntent(intent);
        MethodTrace.exit(7339);
    }

    @Override
    protected void onPause() {
        MethodTrace.enter(7337);
        super.onPause();
        if (presenter != null) {
            presenter.pause();
        }
        MethodTrace.exit(7337);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MethodTrace.enter(7341);
        // Only request code 101 is handled; other codes are ignored. An empty grantResults array,
        // as from a cancelled request, counts as not granted and posts event 12. A granted first
        // entry posts event 11.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                EventBusHelper.post(new PermissionEvent(11));
            } else {
                EventBusHelper.post(new PermissionEvent(12));
            }
        }
        MethodTrace.exit(7341);
    }

    @Override
    protected void onResume() {
        MethodTrace.enter(7336);
        super.onResume();
        if (presenter != null) {
            presenter.resume();
        }
        MethodTrace.exit(7336);
    }
}
