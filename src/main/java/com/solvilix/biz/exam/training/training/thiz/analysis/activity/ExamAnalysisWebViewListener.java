/*
 * Runs the analysis web page shown for a part: it catches the page's custom-scheme links and wires
 * up the redo button. A continue link shows the remaining-section count in a confirm dialog and
 * closes the page on confirm. A home link opens the exam entrance for the part's exam. Redo asks
 * for confirmation, then resets the part through the API on an IO thread. On success it clears the
 * local done flags and stored progress, posts an ExamUpdateEvent and finishes. The part metadata
 * is parsed once from the launching intent, and the reset subscription is dropped in onDestroy.
 */
package com.solvilix.biz.exam.training.training.thiz.analysis.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonElement;
import prefs.PrefStore;
import com.solvilix.base.http.Model;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.error.ErrorReporter;
import com.solvilix.biz.common.utils.EventBusHelper;
import com.solvilix.biz.exam.training.R;
import com.solvilix.biz.exam.training.common.event.ExamUpdateEvent;
import com.solvilix.biz.exam.training.common.api.ExamApi;
import com.solvilix.biz.exam.training.common.dialog.ConfirmDialog;
import com.solvilix.biz.exam.training.common.data.PartMetaData;
import com.solvilix.biz.exam.training.sdk.SectionBrief;
import com.solvilix.biz.exam.training.training.thiz.activity.ExamEntranceActivity;
import com.solvilix.biz.exam.training.training.thiz.activity.ExamIntroActivity;
import webhost.WebViewHost;
import com.solvilix.biz.web.handler.DefaultWebViewListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class ExamAnalysisWebViewListener extends DefaultWebViewListener {

    /**
     * Group 1 captures everything after remain_num= and is shown as-is in the continue dialog;
     * find() is used, so the link may sit anywhere inside the URL.
     */
    private Pattern continuePattern = Pattern.compile("studyapp.native.app://question/continue/\\?remain_num=(.+)");
    private Pattern homePattern = Pattern.compile("studyapp.native.app://question/home");
    private BizActivity activity;
    /**
     * Holds the reset request so onDestroy can unsubscribe it if the page closes before the
     * response arrives.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Parsed from the intent's key_part_metadata JSON; it supplies the exam id, part id and
     * section briefs used by redo and home navigation.
     */
    private PartMetaData partMetaData;

    protected ExamAnalysisWebViewListener(WebViewHost context) {
        super(context);
        activity = (BizActivity) context.getActivity();
        Intent intent = context.getIntent();
        if (intent != null) {
            partMetaData = Model.fromJson(intent.getStringExtra("key_part_metadata"), PartMetaData.class);
        }

        // The host layout must contain the redo view, because its click listener is set without a
        // null check.
        View redo = context.getActivity().findViewById(R.id.redo);
        redo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //显示确认框
                new ConfirmDialog(
                        activity,
                        "重做会清空本张卷子所有阅读部分记录并重新计时，确定重做吗？",
                        "重做", "取消", new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog, int which) {
                        //点击确定，调用api清空Section
                        resetPart();
                    }

                    @Override
                    public void onCancel(DialogInterface dialog, int which) {
                    }
                }).show();
            }
        });

    }

    /**
     * Only the first section brief's exampartId is sent to identify the part; with no briefs it
     * returns before showing the progress dialog or making any request.
     */
    private void resetPart() {
        if (partMetaData.sectionBriefs == null || partMetaData.sectionBriefs.isEmpty()) {
            return;
        }
        activity.showProgressDialog();
        // The request runs on the IO scheduler, and callbacks come back to the main thread because
        // they dismiss dialogs and start activities.
        subscriptions.add(ExamApi.getInstance(activity).resetExamPart(partMetaData.sectionBriefs.get(0).exampartId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement response) {
                        //清空成功后处理本地Section状态并关闭页面
                        activity.dismissProgressDialog();
                        onPartReset();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        activity.dismissProgressDialog();
                        // On failure the page stays open after reporting, so the user can tap redo
                        // again.
                        ErrorReporter.report(error);
                    }
                }));
    }

    /**
     * Local part state is rewritten only when every section was done: section flags and the part's
     * done flag are cleared, the stored entry keyed by examId joined with partId is removed, and
     * the intro screen reopens. In every case listeners get an ExamUpdateEvent and this page
     * closes.
     */
    private void onPartReset() {
        if (partMetaData.checkAllSectionDone()) {
            for (SectionBrief sectionBrief : partMetaData.sectionBriefs) {
                sectionBrief.done = false;
            }
            partMetaData.isDone = false;
            //清除本地状态，需要拼接examId和partId
            PrefStore.remove(activity, partMetaData.examId + partMetaData.partId);
            // The intro screen receives the metadata with the flags already cleared, so it starts
            // the part as not done.
            activity.startActivity(ExamIntroActivity.newIntent(activity, partMetaData));
        }
        EventBusHelper.post(new ExamUpdateEvent());
        activity.finish();
    }

    /**
     * The two custom links are consumed here by returning true; any other URL goes to the default
     * handling.
     */
    @Override
    public boolean onUrlLoading(String url) {
        Matcher matcher = continuePattern.matcher(url);
        // For a URL ending in remain_num=2, the dialog reports 2 remaining sections; confirming
        // closes this page and cancelling leaves it open.
        if (matcher.find()) {
            // 继续
            new ConfirmDialog(activity,
                    String.format("你还剩%s个Section准备好了吗？加油!", matcher.group(1)),
                    "继续", "取消", new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm(DialogInterface dialog, int which) {
                    activity.finish();
                }

                @Override
                public void onCancel(DialogInterface dialog, int which) {

                }
            }).show();
            return true;
        }
        if (homePattern.matcher(url).find()) {
            // 回到考试主页
            activity.startActivity(ExamEntranceActivity.createIntent(activity, partMetaData.examId));
            activity.finish();
            return true;
        }
        return super.onUrlLoading(url);
    }

    @Override
    public void onDestroy() {
        // Unsubscribing first keeps a pending reset callback from acting on an activity that is
        // being destroyed.
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
