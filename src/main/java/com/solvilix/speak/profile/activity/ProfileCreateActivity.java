/*
 * Walks the user through a server-supplied questionnaire one question at a time, and posts each
 * answer set before moving on. All questions arrive in one page. Main questions are queued in
 * order, and sub questions are kept by id until a selected answer points to one. The selection
 * list, the two pending queues, the history stack and the saved answers are shared by the select,
 * submit, back and display methods. Each display rebuilds the selection from saved answers, so
 * going back shows earlier choices. After the last question the answer post hands over to a
 * loading dialog instead of navigating.
 */
package com.solvilix.speak.profile.activity;

import com.solvilix.speak.R;
import com.solvilix.speak.R.id;

import channel.ChannelHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.JsonElement;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.ExtensiveApi;
import com.solvilix.speak.common.api.service.ExtensiveService;
import com.solvilix.speak.common.model.Page;
import com.solvilix.speak.common.model.ProfileAnswer;
import com.solvilix.speak.common.model.ProfileQuestion;
import com.solvilix.speak.common.model.UserSummary;
import com.solvilix.speak.home.thiz.activity.HomeActivity;
import com.solvilix.speak.ocpx.api.OcpxHelper;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener;
import loading.CreateProfileFragment;
import loading.LoadingDialog;
import logging.Logger;
import rx.schedulers.Schedulers;
import tracking.EventTracker;
import rx.android.schedulers.AndroidSchedulers;

public class ProfileCreateActivity extends ListenActivity implements View.OnClickListener, CreateProfileFragment.OnAnswerClickListener {

    private LoadingDialog loadingDialog;
    private TextView prevButton, nextButton;
    private IndicatorWrapper indicatorWrapper;
    private TextView progressView;
    /**
     * Counts main questions only; together with the shrinking main queue it gives the progress
     * position.
     */
    private int totalQuestionCount = 0;

    /**
     * Main questions not yet shown, in server order. The question on screen is not in here, and
     * going back puts it back at the front.
     */
    private final LinkedList<ProfileQuestion> mainQuestions = new LinkedList<>();
    /**
     * Sub questions unlocked by the current selection, answered before the next main question;
     * showing any main question empties it.
     */
    private final LinkedList<ProfileQuestion> subQuestions = new LinkedList<>();
    /**
     * Every sub question from the page, looked up when a selected answer names one.
     */
    private final HashMap<String, ProfileQuestion> subQuestionsById = new HashMap<>();
    /**
     * Answer id to the sub question id it unlocks, filled as answers are selected and read again
     * on eviction and on restore.
     */
    private final HashMap<String, String> answerToSubQuestionId = new HashMap<>();
    /**
     * Answers chosen for the question on screen, oldest first, so the first entry is the one
     * evicted when the limit is reached.
     */
    private final List<String> selectedAnswerIds = new ArrayList<>();
    /**
     * Submitted questions, newest on top; back navigation pops from here.
     */
    private final ArrayDeque<ProfileQuestion> answeredHistory = new ArrayDeque<>();
    /**
     * Question id to a copy of its answers, written on submit success and when going back, so a
     * revisited question shows its earlier choices.
     */
    private final HashMap<String, List<String>> savedAnswersByQuestion = new HashMap<>();
    private ProfileQuestion currentQuestion;

    /**
     * The failure view's retry calls this again; binding to DESTROY unsubscribes the request when
     * the activity is destroyed.
     */
    private void loadQuestions() {
        ExtensiveService.getInstance(this)
                .getProfileQuestions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Page<ProfileQuestion>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<Page<ProfileQuestion>>() {
                    @Override
                    public void onSuccess(Page<ProfileQuestion> response) {
                        indicatorWrapper.showContent();
                        handleQuestionPage(response);
                    }

                    @Override
                    public void onFailure(RespException error) {
                        indicatorWrapper.showFailure();
                        if (error != null) {
                            showToast(error.getMessage());
                        }
                    }

                    @Override
                    public void onStart() {
                        indicatorWrapper.showLoading();
                    }
                });

    }


    //region Methods

    private void handleQuestionPage(Page<ProfileQuestion> page) {
        // A missing or empty page leaves the content view showing no question and the next button
        // untouched.
        if (page == null || page.objects == null || page.objects.isEmpty()) {
            return;
        }
        for (ProfileQuestion question : page.objects) {
            if (question.isSub) {
                subQuestionsById.put(question.id, question);
            } else {
                totalQuestionCount++;
                mainQuestions.add(question);
            }
        }
        // poll gives null if the page held only sub questions, and showQuestion then does nothing.
        showQuestion(mainQuestions.poll());
        updateNextButton();
    }

    private void updateNextButton() {
        // The label switches to finish when both queues are empty, which means the question on
        // screen is the last one.
        if (hasPendingQuestions()) {
            nextButton.setText(R.string.listen_create_profile_next);
        } else {
            nextButton.setText(R.string.listen_create_profile_finish);
        }
        nextButton.setSelected(!selectedAnswerIds.isEmpty());
        nextButton.setClickable(!selectedAnswerIds.isEmpty());
    }

    private void updatePrevButton() {
        if (answeredHistory.size() > 0) {
            prevButton.setVisibility(View.VISIBLE);
        } else {
            prevButton.setVisibility(View.GONE);
        }
    }

    private boolean hasPendingQuestions() {
        return !subQuestions.isEmpty() || !mainQuestions.isEmpty();
    }

    private boolean hasAnsweredHistory() {
        return !answeredHistory.isEmpty();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The pending-queue check splits every callback. With questions left, a progress dialog covers
     * the post and success advances to the next question. On the last question a LoadingDialog is
     * created in onStart, and success starts its progress instead of navigating.
     */
    private void submitAnswers(String questionId, List<String> answerIds) {
        ExtensiveApi.ProfileAnswerQuery query = new ExtensiveApi.ProfileAnswerQuery();
        query.questionId = questionId;
        query.answerIds = answerIds;
        ExtensiveService.getInstance(this)
                .postProfileAnswers(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<JsonElement>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement response) {
                        if (hasPendingQuestions()) {
                            dismissProgressDialog();

                            // History and the saved copy must be written before showQuestion,
                            // because showing the next question clears selectedAnswerIds; the copy
                            // keeps later edits out of the saved answers.
                            answeredHistory.push(currentQuestion);
                            savedAnswersByQuestion.put(currentQuestion.id, new ArrayList<>(selectedAnswerIds));
                            updatePrevButton();

                            // 子问题优先
                            if (!subQuestions.isEmpty()) {
                                // Example: Q1 has answer A that unlocks S, then Q2 follows.
                                // Submitting Q1 with A shows S before Q2, and progress stays at 1
                                // of 2 because Q2 is still queued (2 - 1). Submitting S shows Q2,
                                // empties the sub queue and gives 2 of 2.
                                ProfileQuestion nextQuestion = subQuestions.poll();
                                showQuestion(nextQuestion);
                                updateNextButton();
                            } else if (!mainQuestions.isEmpty()) {
                                ProfileQuestion nextQuestion = mainQuestions.poll();
                                showQuestion(nextQuestion);
                                updateNextButton();
                            } else {
                                finish();
                                startActivity(new Intent(ProfileCreateActivity.this, HomeActivity.class));
                            }
                        } else {
                            // loadingDialog was created by onStart of this same request.
                            loadingDialog.startProgress();
                        }
                    }

                    @Override
                    public void onFailure(RespException error) {
                        // Failure closes whichever dialog onStart opened and keeps the current
                        // question and selection, so next can be pressed again.
                        if (hasPendingQuestions()) {
                            dismissProgressDialog();
                        } else {
                            dismissLoadingDialog();
                        }
                        if (error != null) {
                            showToast(R.string.listen_common_network_error_style_1);
                        }
                    }

                    @Override
                    public void onStart() {
                        if (hasPendingQuestions()) {
                            showProgressDialog();
                        } else {
                            loadingDialog = new LoadingDialog();
                            loadingDialog.show(getSupportFragmentManager(), null);
                        }
                    }
                });
    }

    /**
     * The current question returns to the front of its own queue so that moving forward reaches it
     * next. ArrayDeque.pop throws on an empty history, so callers must check first: onBackPressed
     * checks, and the prev button is hidden while history is empty.
     */
    private void goToPreviousQuestion() {
        if (currentQuestion == null) {
            return;
        }
        // Saving first keeps choices made on this question before leaving it.
        savedAnswersByQuestion.put(currentQuestion.id, new ArrayList<>(selectedAnswerIds));
        // 放回对应的待答队列
        if (currentQuestion.isSub) {
            subQuestions.addFirst(currentQuestion);
        } else {
            mainQuestions.addFirst(currentQuestion);
        }
        // The popped question's answers were saved at submit, so showQuestion restores them and
        // re-queues the sub questions they unlock.
        ProfileQuestion lastAnsweredQuestion = answeredHistory.pop();
        showQuestion(lastAnsweredQuestion);
        updatePrevButton();
    }

    /**
     * Each restored answer re-offers the sub question it unlocks, in saved order, using the
     * answerToSubQuestionId entries made when the answer was first selected. With nothing saved it
     * returns before the fragment refresh and button update, so the forward path calls
     * updateNextButton itself.
     */
    private void restoreSelectedAnswers(String questionId) {
        selectedAnswerIds.clear();
        List<String> savedAnswerIds = savedAnswersByQuestion.get(questionId);
        if (savedAnswerIds == null || savedAnswerIds.isEmpty()) {
            return;
        }
        for (String answerId : savedAnswerIds) {
            selectedAnswerIds.add(answerId);
            String nextQuestionId = answerToSubQuestionId.get(answerId);
            if (TextUtils.isEmpty(nextQuestionId)) {
                continue;
            }
            ProfileQuestion nextQuestion = subQuestionsById.get(nextQuestionId);
            if (nextQuestion != null) {
                subQuestions.offer(nextQuestion);
            }
        }
        refreshAnswerFragment();
        updateNextButton();
    }

    private void showQuestion(@Nullable ProfileQuestion question) {
        if (question == null) {
            return;
        }
        if (!question.isSub) {
            // A main question starts a new branch, so sub questions left from the previous one are
            // dropped; restoreSelectedAnswers may add them back from saved answers.
            subQuestions.clear();
        }
        // Shows main questions taken from the queue against the total. Example: a total of 3 with
        // 2 still queued gives 1 of 3. Sub questions show the same figure as their parent, and
        // going back raises the queue size again.
        progressView.setText(getString(R.string.num_progress_placeholder,
                totalQuestionCount - mainQuestions.size(), totalQuestionCount));
        currentQuestion = question;
        CreateProfileFragment fragment = CreateProfileFragment.newInstance(question);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        // commitNow attaches the fragment at once, so refreshAnswerFragment below can find it by
        // container id.
        transaction.commitNow();
        restoreSelectedAnswers(question.id);
    }

    private void trackPageView() {
        EventTracker.getInstance()
                .event("Listen_UserProfile_PV")
                .send();
    }

    /**
     * Fetches the user summary. It calls OcpxHelper only when total used time is zero and the
     * channel name equals one fixed value, and it logs any exception that call throws. A failed
     * request is ignored.
     */
    private void trackOcpxUser() {
        ExtensiveService.getInstance(this).getUserSummary()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<UserSummary>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<UserSummary>() {
                    @Override
                    public void onSuccess(UserSummary response) {
                        Logger.log("ocpx", "ocpx track data." +
                                "totalUsedTime:" + response.totalUsedTime);
                        if (response.totalUsedTime == 0 && TextUtils.equals(getChannelName(ProfileCreateActivity.this), "oppo-channel")) {
                            try {
                                OcpxHelper.INSTANCE.trackOcpx(ProfileCreateActivity.this);
                            } catch (Exception e) {
                                Logger.log("ocpx", "ocpx track error");
                            }
                        }
                    }

                    @Override
                    public void onFailure(RespException error) {

                    }
                });
    }

    /**
     * Appends "-channel" to the value from ChannelHelper, or returns "unknown" when the lookup
     * throws; string concatenation would turn a null channel into "null-channel".
     */
    private String getChannelName(Context ctx) {
        Context context = ctx.getApplicationContext();
        String channelName = "unknown";
        try {
            channelName = ChannelHelper.getChannel(context, "sampleapp") + "-channel";
        } catch (Exception e) {
            Logger.log("ocpx", "ocpx track getChannelName: error" + e);
            e.printStackTrace();
        }
        Logger.log("ocpx", "ocpx track getChannelName:" + channelName);
        return channelName;
    }

    /**
     * Pushes the activity's selection into the displayed fragment, so evictions and restores show
     * on screen.
     */
    private void refreshAnswerFragment() {
        CreateProfileFragment fragment = (CreateProfileFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment != null) {
            fragment.setSelectedAnswers(selectedAnswerIds);
        }
    }
    //endregion


    //region Event Handler

    @Override
    public void onAnswerSelected(ProfileAnswer answer, boolean selected) {
        if (currentQuestion == null) {
            return;
        }
        // Example with maxAnsNum 1: A is selected and the user picks B. A is removed and A's sub
        // question leaves the queue, then B is added and its sub question goes to the end of the
        // queue.
        int maxSelections = currentQuestion.maxAnsNum;
        if (selected) {
            if (selectedAnswerIds.size() >= maxSelections) {
                String removedId = selectedAnswerIds.remove(0);
                String removedNextQuestionId = answerToSubQuestionId.get(removedId);
                if (!TextUtils.isEmpty(removedNextQuestionId)) {
                    ProfileQuestion removedQuestion = subQuestionsById.get(removedNextQuestionId);
                    subQuestions.remove(removedQuestion);
                }
            }
            selectedAnswerIds.add(answer.id);
            // The mapping is recorded even when the answer unlocks nothing; later lookups then get
            // an empty value and are skipped.
            answerToSubQuestionId.put(answer.id, answer.subQuestionId);
            if (!TextUtils.isEmpty(answer.subQuestionId)) {
                ProfileQuestion nextQuestion = subQuestionsById.get(answer.subQuestionId);
                if (nextQuestion != null) {
                    subQuestions.offer(nextQuestion);
                }
            }
        } else {
            // Deselecting drops the answer and the sub question it unlocked, but the mapping entry
            // stays for later restores.
            selectedAnswerIds.remove(answer.id);
            if (!TextUtils.isEmpty(answer.subQuestionId)) {
                ProfileQuestion nextQuestion = subQuestionsById.get(answer.subQuestionId);
                if (nextQuestion != null) {
                    subQuestions.remove(nextQuestion);
                }
            }
        }
        // The fragment receives the list back because eviction can deselect an answer the fragment
        // still shows as selected.
        refreshAnswerFragment();
        updateNextButton();
    }

    @Override
    public void onBackPressed() {
        // Back steps through answered questions before leaving the activity.
        if (hasAnsweredHistory()) {
            goToPreviousQuestion();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.next) {
            if (currentQuestion != null) {
                // The live selection list is sent; submit success copies it into
                // savedAnswersByQuestion before the next question clears it.
                submitAnswers(currentQuestion.id, selectedAnswerIds);
            }
        } else if (id == R.id.prev) {
            goToPreviousQuestion();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_profile);

        prevButton = findViewById(R.id.prev);
        prevButton.setOnClickListener(this);
        nextButton = findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        progressView = findViewById(R.id.progress);

        indicatorWrapper = findViewById(R.id.indicator);
        indicatorWrapper.setOnHandleFailureListener(new FailureListener() {
            @Override
            public void onHandleFailure() {
                // A retry repeats only the question request; the tracking calls below are not
                // repeated.
                loadQuestions();
            }
        });
        // The page view and user summary calls run alongside the question load and do not wait for
        // it.
        loadQuestions();
        trackPageView();
        trackOcpxUser();
    }

    //region Helper

    public static Intent createIntent(Context context) {
        return new Intent(context, ProfileCreateActivity.class);
    }

    //endregion
}
