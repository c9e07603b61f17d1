/*
 * Reads the review info passed in the Intent and loads the user's article for its id through
 * ListenApiService on an IO thread. It then fills in the title and a detail line on the main
 * thread. The IndicatorWrapper shows loading while the request runs and a failure state on error.
 * Its failure handler retries by calling loadArticle again. The request is bound to the activity's
 * DESTROY event, so a response arriving after the screen is gone is not delivered, and without
 * review info the screen closes itself.
 */
package com.solvilix.speak.learning.intensive.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.common.model.CourseReviewInfo;
import com.solvilix.speak.common.model.UserArticle;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;

/**
 * The review of one book article, opened from the book pages with the article's review info: the
 * article's title, tag and sentence count, loaded for the article id. setRefreshing is the
 * loading layer the review pages inside it turn on and off.
 */
public class CourseReviewActivity extends ListenActivity {

    /**
     * Package-private so other classes in this package can use the same key.
     */
    static final String EXTRA_REVIEW_INFO = "course_review_info";

    private CourseReviewInfo reviewInfo;
    private IndicatorWrapper indicator;
    private TextView titleView;
    private TextView detailView;

    public static Intent createIntent(Context context, CourseReviewInfo reviewInfo) {
        // Carried as a Serializable extra and read back with getSerializableExtra in onCreate.
        return new Intent(context, CourseReviewActivity.class).putExtra(EXTRA_REVIEW_INFO, reviewInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_review);
        // Null when the intent lacks the extra; loadArticle then finishes the activity.
        reviewInfo = (CourseReviewInfo) getIntent().getSerializableExtra(EXTRA_REVIEW_INFO);
        indicator = findViewById(R.id.indicator_wrapper);
        titleView = findViewById(R.id.title);
        detailView = findViewById(R.id.article_detail);
        // Registered before the first load, so a failed load is retried through the same
        // loadArticle path.
        indicator.setOnHandleFailureListener(this::loadArticle);
        loadArticle();
    }

    public CourseReviewInfo getReviewInfo() {
        return reviewInfo;
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            indicator.showLoading();
        } else {
            indicator.hideLoading();
        }
    }

    private void loadArticle() {
        // Checked on every call, retries included, so a missing review info ends the screen and no
        // request is sent without an id.
        if (reviewInfo == null) {
            finish();
            return;
        }
        setRefreshing(true);
        ListenApiService.getInstance(this).getUserArticle(reviewInfo.getArticleId())
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(this.<UserArticle>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<UserArticle>() {
                    @Override
                    public void onSuccess(UserArticle userArticle) {
                        setRefreshing(false);
                        // Loading is hidden even for an empty body; then the title and detail keep
                        // their layout defaults.
                        if (userArticle != null && userArticle.article != null) {
                            titleView.setText(userArticle.article.title);
                            // A missing tag is passed as an empty string so the formatted text
                            // never shows the word null.
                            detailView.setText(getString(R.string.course_review_detail,
                                    reviewInfo.getTag() == null ? "" : reviewInfo.getTag(),
                                    userArticle.article.numSentences));
                        }
                    }

                    @Override
                    public void onFailure(RespException e) {
                        // The failure state offers the retry set up in onCreate; common errors
                        // then get the shared handling, and any other error's message is shown as
                        // a toast.
                        indicator.showFailure();
                        if (!handleCommonException(e)) {
                            showToast(e.getMessage());
                        }
                    }
                });
    }
}
