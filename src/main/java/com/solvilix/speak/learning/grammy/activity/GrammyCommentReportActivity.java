/*
 * Lets the user report a note by choosing one reason from a list loaded from the server. The
 * IndicatorWrapper shows loading, content or failure for that list, and its retry handler loads
 * the reasons again. The selection lives in ReportReasonAdapter. Report reads the selected reason
 * id and sends it with the note id, showing a tip instead when nothing is selected. A successful
 * report shows a toast and closes the screen.
 */
package com.solvilix.speak.learning.grammy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.speak.lesson.ReportReasonAdapter;

import com.google.gson.JsonElement;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.SBResponse;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.common.api.service.ListenService;
import com.solvilix.speak.common.model.Page;
import com.solvilix.speak.common.model.ReportReason;
import com.trello.rxlifecycle.android.ActivityEvent;

import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener;

import adapter.AdapterEvents;

import rx.schedulers.Schedulers;

import rx.android.schedulers.AndroidSchedulers;

public class GrammyCommentReportActivity extends ListenActivity implements View.OnClickListener {

    private IndicatorWrapper indicatorWrapper;
    private ReportReasonAdapter reasonAdapter;

    private String commentId;

    @Override
    protected Toolbar findToolbarById() {
        return findViewById(R.id.toolbar);
    }

    public static Intent createIntent(Context context, String commentId) {
        Intent intent = new Intent(context, GrammyCommentReportActivity.class);
        intent.putExtra("extra_comment_id", commentId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_comment);
        if (getIntent() == null) {
            finish();
            return;
        }

        commentId = getIntent().getStringExtra("extra_comment_id");
        // A report needs a note id, so a missing or empty one closes the screen before any views
        // are wired.
        if (TextUtils.isEmpty(commentId)) {
            finish();
            return;
        }

        indicatorWrapper = findViewById(R.id.indicator_wrapper);
        findViewById(R.id.report).setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        reasonAdapter = new ReportReasonAdapter(this);
        reasonAdapter.setListener(new AdapterEvents.AdapterListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping a row only records its position in the adapter; onClick later reads the
                // reason id for that position back from the adapter.
                reasonAdapter.setSelectedPosition(position);
            }
        });
        recyclerView.setAdapter(reasonAdapter);
        indicatorWrapper.setOnHandleFailureListener(new FailureListener() {
            @Override
            public void onHandleFailure() {
                loadReasons();
            }
        });
        loadReasons();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.report) {
            String reason = reasonAdapter.getSelectedReasonId();
            // With no reason selected, only the tip is shown and no request is sent.
            if (TextUtils.isEmpty(reason)) {
                showToast(R.string.learing_lesson_report_no_reason_tip);
            } else {
                submitReport(commentId, reason);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void loadReasons() {
        ListenApiService.getInstance(this)
                .fetchReportReasons()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<SBResponse<Page<ReportReason>>>() {
                    @Override
                    public void onStart() {
                        indicatorWrapper.showLoading();
                    }

                    @Override
                    public void onSuccess(SBResponse<Page<ReportReason>> data) {
                        // The content view is shown before the null check, so an empty response
                        // leaves the current list visible and unchanged.
                        indicatorWrapper.showContent();
                        if (data != null && data.getData() != null) {
                            reasonAdapter.setItems(data.getData().objects);
                        }
                    }

                    @Override
                    public void onFailure(RespException t) {
                        // The failure view's retry handler calls loadReasons again.
                        indicatorWrapper.showFailure();
                        if (t != null) {
                            showToast(t.getMessage());
                        }
                    }
                });
    }

    private void submitReport(String id, String reason) {
        ListenService.getInstance(this)
                .reportUserNote(id, reason)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<JsonElement>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(JsonElement data) {
                        dismissProgressDialog();
                        showToast(R.string.learing_lesson_report_success_tip);
                        // The list screen opens this screen with startActivity, so no result is
                        // set before finishing.
                        finish();
                    }

                    @Override
                    public void onFailure(RespException t) {
                        dismissProgressDialog();
                        if (t != null) {
                            showToast(t.getMessage());
                        }
                    }
                });
    }

}
