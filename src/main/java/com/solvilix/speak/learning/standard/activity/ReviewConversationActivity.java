/*
 * Hosts the review flow for a conversation lesson. It pairs a ConversationPresenter, which runs
 * the practice, with a ReviewConversationPresenter, which coordinates seven view delegates. The
 * lesson and course ids come from the launching Intent; course_type is not read, and a fixed 1 is
 * passed to the practice presenter instead. The activity is registered on the event bus from
 * onCreate to onDestroy so it can receive PermissionEvents. A type 1 event triggers a RECORD_AUDIO
 * permission request with code 101, and the outcome is posted back to the bus as event 11 or 12.
 * Completion of the practice is passed to the review presenter through onPracticeFinished.
 */
package com.solvilix.speak.learning.standard.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.R;
import com.solvilix.speak.common.SpeakActivity;
import com.solvilix.speak.learning.standard.view.impl.ReviewAnalysisViewDelegate;
import com.solvilix.speak.learning.standard.view.impl.ReviewConversationViewDelegate;
import com.solvilix.speak.learning.standard.view.impl.ReviewHeaderViewDelegate;
import com.solvilix.speak.learning.standard.view.impl.ReviewPreviewViewDelegate;
import com.solvilix.speak.learning.standard.view.impl.ReviewSummaryViewDelegate;
import com.solvilix.speak.learning.standard.view.impl.ReviewTransitionViewDelegate;
import com.solvilix.speak.learning.thiz.model.impl.StudyModelImpl;
import com.solvilix.speak.learning.tradition.conversation.thiz.view.ConversationViewImplV2;

import events.PermissionEvent;
import com.solvilix.biz.common.utils.EventBusHelper;
import conversation.ConversationPresenter;
import conversation.ConversationPresenterImpl;
import review.ReviewConversationPresenter;
import reviewimpl.ReviewConversationPresenterImpl;
import navigation.CourseNavigator;
import tip.ReviewTipViewDelegate;

public class ReviewConversationActivity extends SpeakActivity {

    /**
     * Created in onCreate and shared with the header delegate; it receives this activity's
     * results, new intents and destroy call.
     */
    private CourseNavigator activityDelegate;
    private ConversationPresenter conversationPresenter;
    /**
     * Stays null until onCreate runs, which is why back, pause, resume and destroy check it before
     * use.
     */
    private ReviewConversationPresenter presenter;

    public ReviewConversationActivity() {
        MethodTrace.enter(7318);
        MethodTrace.exit(7318);
    }

    /**
     * Writes the same three extra keys that onCreate reads, although onCreate here never reads
     * course_type.
     */
    public static Intent createIntent(Context context, String lessonId, int courseType, String courseId) {
        MethodTrace.enter(7328);
        Intent intent = new Intent();
        intent.setClass(context, ReviewConversationActivity.class);
        intent.putExtra("lesson_id", lessonId);
        intent.putExtra("course_type", courseType);
        intent.putExtra("course_id", courseId);
        MethodTrace.exit(7328);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(7322);
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the superclass has handled the result, so the navigator sees every
        // result delivered to this activity.
        this.activityDelegate.onActivityResult(requestCode, resultCode, data);
        MethodTrace.exit(7322);
    }

    @Override
    public void onBackPressed() {
        MethodTrace.enter(7327);
        // When the presenter returns true, it has consumed back itself; otherwise, or before the
        // presenter exists, the default behaviour runs.
        if (this.presenter != null && this.presenter.handleBackPressed()) {
            // the presenter consumed the back press
        } else {
            super.onBackPressed();
        }
        MethodTrace.exit(7327);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(7319);
        super.onCreate(savedInstanceState);
        // Registered before either presenter starts, so this activity is already a subscriber when
        // they begin; the matching unregister is in onDestroy.
        EventBusHelper.register(this);
        setContentView(R.layout.activity_review_conversation);

        // A missing extra gives null, and that null goes to both presenters.
        String conversationId = getIntent().getStringExtra("lesson_id");
        String planId = getIntent().getStringExtra("course_id");
        activityDelegate = new CourseNavigator(this);
        // The type argument is fixed at 1 here rather than read from the Intent.
        this.conversationPresenter = new ConversationPresenterImpl(conversationId, 1, planId);
        this.conversationPresenter.attachView(new ConversationViewImplV2(this));
        this.conversationPresenter.attachModel(new StudyModelImpl());
        this.conversationPresenter.bindLifecycle(getLifecycleProvider());
        this.conversationPresenter.start();
        // Unlike the practice presenter, the review presenter takes only the two ids and no type.
        this.presenter = new ReviewConversationPresenterImpl(conversationId, planId);

        ReviewHeaderViewDelegate reviewHeader = new ReviewHeaderViewDelegate(this, activityDelegate);
        ReviewPreviewViewDelegate previewDelegate = new ReviewPreviewViewDelegate(this);
        ReviewTransitionViewDelegate transitionDelegate = new ReviewTransitionViewDelegate(this);
        ReviewConversationViewDelegate conversationDelegate = new ReviewConversationViewDelegate(this);
        ReviewSummaryViewDelegate summaryDelegate = new ReviewSummaryViewDelegate(this);
        ReviewAnalysisViewDelegate analysisDelegate = new ReviewAnalysisViewDelegate(this);
        ReviewTipViewDelegate tipDelegate = new ReviewTipViewDelegate(this);

        // All seven delegates are added, in this order, before start() is called on the review
        // presenter.
        this.presenter.addViewDelegate(reviewHeader);
        this.presenter.addViewDelegate(previewDelegate);
        this.presenter.addViewDelegate(transitionDelegate);
        this.presenter.addViewDelegate(conversationDelegate);
        this.presenter.addViewDelegate(summaryDelegate);
        this.presenter.addViewDelegate(analysisDelegate);
        this.presenter.addViewDelegate(tipDelegate);
        this.presenter.start();

        // Set after both presenters have started. The end of the conversation practice is what
        // advances the review presenter.
        this.conversationPresenter.setOnCompleteListener(new ConversationPresenter.OnCompleteListener() {
            {
                MethodTrace.enter(7330);
                MethodTrace.exit(7330);
            }

            @Override
            public void onComplete() {
                MethodTrace.enter(7331);
                ReviewConversationActivity.this.presenter.onPracticeFinished();
                MethodTrace.exit(7331);
            }
        });
        MethodTrace.exit(7319);
    }

    @Override
    protected void onDestroy() {
        MethodTrace.enter(7320);
        this.activityDelegate.onDestroy();
        super.onDestroy();
        // Balances the register call in onCreate; after this the activity receives no more
        // PermissionEvents.
        EventBusHelper.unregister(this);
        if (this.presenter != null) {
            this.presenter.destroy();
        }
        this.conversationPresenter.detach();
        MethodTrace.exit(7320);
    }

    /**
     * Called with each PermissionEvent posted while this activity is registered. Only type 1
     * starts a RECORD_AUDIO request, using code 101 so that onRequestPermissionsResult below picks
     * up the answer. Other types are ignored, including the 11 and 12 that this class posts
     * itself.
     */
    public void onEventMainThread(PermissionEvent event) {
        MethodTrace.enter(7326);
        if (event.getType() == 1) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO"}, 101);
        }
        MethodTrace.exit(7326);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        MethodTrace.enter(7321);
        super.onNewIntent(intent);
        this.activityDelegate.onNewIntent(intent);
        MethodTrace.exit(7321);
    }

    @Override
    protected void onPause() {
        MethodTrace.enter(7324);
        super.onPause();
        if (this.presenter != null) {
            this.presenter.pause();
        }
        MethodTrace.exit(7324);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MethodTrace.enter(7325);
        // The answer to the request made in onEventMainThread arrives here. An empty grantResults
        // array counts as denied and posts 12, and a granted first entry posts 11.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                EventBusHelper.post(new PermissionEvent(11));
            } else {
                EventBusHelper.post(new PermissionEvent(12));
            }
        }
        MethodTrace.exit(7325);
    }

    @Override
    protected void onResume() {
        MethodTrace.enter(7323);
        super.onResume();
        if (this.presenter != null) {
            this.presenter.resume();
        }
        MethodTrace.exit(7323);
    }
}
