/*
 * Lists the user's feedbacks and opens a feedback's replies or the form for a new one. The list is
 * fetched again on every onStart, so it is fresh after returning from another screen. Fetched
 * items fill feedbacks and the adapter's text rows side by side, and a tap uses its row position
 * to find the feedback id.
 */
package com.solvilix.biz.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solvilix.api.feedback.FeedbackApi;
import com.solvilix.api.feedback.model.FeedbackInfo;
import com.solvilix.api.feedback.model.FeedbackList;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The user's feedbacks (or support tickets), newest as the server gives them; one opens its replies,
 * the button writes a new one.
 */
public class FeedbackActivity extends BizActivity {

    /**
     * Chooses the screen title, tickets or feedback; the title falls back to feedback when the
     * extra is absent.
     */
    static final String EXTRA_FROM_TICKET = "from_ticket";

    private final List<FeedbackInfo> feedbacks = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private IndicatorWrapper indicator;

    public static Intent getIntent(Activity activity, boolean fromTicket) {
        return new Intent(activity, FeedbackActivity.class).putExtra(EXTRA_FROM_TICKET, fromTicket);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_feedback_activity_feedback);
        setTitle(getIntent().getBooleanExtra(EXTRA_FROM_TICKET, false) ? "我的工单" : "意见反馈");
        indicator = findViewById(R.id.indicator_wrapper);
        // A retry from the indicator's failure state runs the same load.
        indicator.setOnHandleFailureListener(this::load);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = findViewById(R.id.feedback_list);
        list.setAdapter(adapter);
        // feedbacks and the adapter are always cleared and filled together, so a row position is
        // also the feedback's index.
        list.setOnItemClickListener((parent, view, position, id) ->
                startActivity(FeedbackReplyActivity.createIntent(this, feedbacks.get(position).id)));
        findViewById(R.id.feedback_new).setOnClickListener(v ->
                startActivity(new Intent(this, NewFeedbackActivity.class)));
    }

    @Override
    protected void onStart() {
        super.onStart();
        load();
    }

    private void load() {
        indicator.showLoading();
        // A non-zero status code is turned into an SBRespException, so onFailure handles it like a
        // failed request. The binding drops a load in flight at onStop, and onStart begins a new
        // one.
        FeedbackApi.getInstance(this).fetchMyFeedbackList()
                .flatMap(r -> r.getStatusCode() != 0
                        ? rx.Observable.<FeedbackList>error(new com.solvilix.base.http.exception.SBRespException(r.getMsg(), r.getStatusCode()))
                        : rx.Observable.just(r.getData()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<FeedbackList>bindUntilEvent(ActivityEvent.STOP))
                .subscribe(new SBRespHandler<FeedbackList>() {
                    @Override
                    public void onSuccess(FeedbackList list) {
                        feedbacks.clear();
                        adapter.clear();
                        if (list.objects != null) {
                            for (FeedbackInfo info : list.objects) {
                                feedbacks.add(info);
                                // Unread feedbacks get a dot in front of their content.
                                adapter.add((info.isRead ? "" : "● ") + info.content);
                            }
                        }
                        // The empty view shows when the server returned no items or a null list.
                        findViewById(R.id.feedback_empty).setVisibility(feedbacks.isEmpty() ? View.VISIBLE : View.GONE);
                        indicator.showContent();
                    }

                    @Override
                    public void onFailure(RespException e) {
                        // The error state offers the retry wired in onCreate.
                        indicator.showError();
                    }
                });
    }
}
