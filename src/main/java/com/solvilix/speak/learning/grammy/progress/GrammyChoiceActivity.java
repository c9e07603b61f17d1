/*
 * Shows a single-choice quiz from a topic passed in the Intent, using up to three choice cards.
 * onCreate binds the views and the toolbar, checks the Intent, then bindQuiz fills the question
 * and the cards. Tapping a card marks it; on a wrong pick the correct card is highlighted too. On
 * a correct pick a sound plays. showResult then locks every card and reveals the explanation and a
 * next-step button that opens the knowledge-expand page. Back and close both start the dispatch
 * page or the topic detail page, chosen by fromDispatch. The audio player is stopped in onStop and
 * released in onDestroy.
 */
package com.solvilix.speak.learning.grammy.progress;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.speak.R;
import com.solvilix.speak.common.model.TopicInfoRes;
import com.solvilix.speak.learning.grammy.GrammyBaseActivity;
import com.solvilix.speak.learning.grammy.activity.GrammyTopicDetailActivity;
import com.solvilix.speak.learning.grammy.activity.ProgressDispatchActivity;
import app.audio2.AudioPlayer;
import audio.AudioRequest;

import java.util.ArrayList;
import java.util.List;

public class GrammyChoiceActivity extends GrammyBaseActivity implements View.OnClickListener {
    private static final String EXTRA_TOPIC_INFO = "extra_topic_info";
    private static final String EXTRA_IS_FROM_DISPATCH = "extra_is_from_dispatch";
    private TopicInfoRes topicInfo;
    private boolean fromDispatch;
    /**
     * Set by bindQuiz to the last quiz whose quizType is 1. It stays null when there is none, and
     * then no question or choices are bound.
     */
    private TopicInfoRes.Quiz quiz;

    private ScrollView scrollView;
    private TextView questionView;
    private CardView choiceCard1;
    private CardView choiceCard2;
    private CardView choiceCard3;

    /**
     * Filled in step with choiceCards in onCreate, so index i in each list refers to the same
     * card.
     */
    List<TextView> answerViews = new ArrayList<>(3);

    List<CardView> choiceCards = new ArrayList<>(3);

    /**
     * Stays 0 when no bound choice has isCorrect 1, so the explanation then shows answer A.
     */
    private int correctIndex;

    /**
     * Points to the last bound card whose choice has isCorrect 1, or stays null if none does.
     */
    private CardView correctCard;

    private TextView correctAnswerView;
    private TextView explainView;
    private View nextStepView;

    private AudioPlayer audioPlayer;

    /**
     * Back does not simply return to the previous screen; it starts the progress page that matches
     * how this screen was reached.
     */
    @Override
    public void onBackPressed() {
        openProgressPage();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        // Only two ids are routed here: the next-step button and the toolbar close icon.
        if (viewId == R.id.next_step) {
            startActivity(GrammyKnowledgeExpandActivity.createIntent(this, topicInfo, fromDispatch));
        } else if (viewId == R.id.grammy_iv_close_page) {
            openProgressPage();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void openProgressPage() {
        if (fromDispatch) {
            startActivity(ProgressDispatchActivity.newIntent(this));
        } else {
            startActivity(GrammyTopicDetailActivity.newIntent(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grammy_choice);
        scrollView = findViewById(R.id.scroll_view);
        questionView = findViewById(R.id.question);
        // The cards are added as choice_1, choice_2, choice_3, so index 0 is A, 1 is B and 2 is C
        // in formatChoiceText and showExplanation.
        choiceCards.add(choiceCard1 = findViewById(R.id.choice_1));
        answerViews.add(choiceCard1.findViewById(R.id.answer));
        choiceCards.add(choiceCard2 = findViewById(R.id.choice_2));
        answerViews.add(choiceCard2.findViewById(R.id.answer));
        choiceCards.add(choiceCard3 = findViewById(R.id.choice_3));
        answerViews.add(choiceCard3.findViewById(R.id.answer));
        correctAnswerView = findViewById(R.id.correct_answer);
        explainView = findViewById(R.id.explain);
        nextStepView = findViewById(R.id.next_step);
        setupToolbar();
        nextStepView.setOnClickListener(this);
        // Created before the Intent check, so onStop and onDestroy always find a player to stop
        // and release, even when the page finishes at once.
        audioPlayer = new AudioPlayer(this);

        Intent intent = getIntent();
        // After finish and return, topicInfo stays null and bindQuiz never runs.
        if (isMissingTopicInfo(intent)) {
            //缺失必要字段,直接关闭页面
            finish();
            return;
        }
        topicInfo = intent.getParcelableExtra(EXTRA_TOPIC_INFO);
        // Defaults to true, so a missing flag is treated as coming from the dispatch page.
        fromDispatch = intent.getBooleanExtra(EXTRA_IS_FROM_DISPATCH, true);
        bindQuiz();
    }

    private void bindQuiz() {
        // The loop does not break, so when several quizzes have quizType 1, the last one wins.
        for (TopicInfoRes.Quiz quiz : topicInfo.quizzes) {
            if (quiz.quizType == 1) {
                this.quiz = quiz;
            }
        }
        if (this.quiz == null) {
            return;
        }
        questionView.setText(this.quiz.quizTextCn);
        List<TopicInfoRes.Choice> choices = this.quiz.choices;
        int i = 0;
        // Binds at most three choices. With a null list, i stays 0 and all three cards are hidden
        // below. With two choices, i ends at 2 and only card 3 is hidden.
        for (; choices != null && i < choices.size() && i < 3; i++) {
            TopicInfoRes.Choice choice = choices.get(i);
            answerViews.get(i).setText(formatChoiceText(i, choice.choiceText));
            CardView choiceCard = choiceCards.get(i);
            if (choice.isCorrect == 1) {
                correctIndex = i;
                correctCard = choiceCard;
            }
            // Copied into a final local so each listener keeps its own choice's flag.
            final int correct = choice.isCorrect;
            choiceCard.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // correctCard is read at click time, after the loop has finished, so it finds
                    // the correct card even when that card comes after this one. A wrong pick with
                    // a known correct card highlights that card without its icon. Every other case
                    // plays the correct sound.
                    if (correct == 0 && correctCard != null) {
                        markChoice(1, correctCard, false);
                    } else {
                        playCorrectSound();
                    }
                    // The tapped card is always marked with its icon. Each markChoice call runs
                    // showResult, so a wrong pick runs it twice.
                    GrammyChoiceActivity.this.markChoice(correct, (CardView) view, true);

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        for (; i < 3; i++) {
            choiceCards.get(i).setVisibility(View.GONE);
        }
    }

    /**
     * Marks the train tab as selected, sets the middle and right spacers to weights 3 and 1, and
     * routes the close icon to onClick.
     */
    private void setupToolbar() {
        View toolbarView = findViewById(R.id.grammy_fake_toolbar);
        ((TextView) toolbarView.findViewById(R.id.grammy_tv_tab_train)).setSelected(true);

        View spaceMiddle = toolbarView.findViewById(R.id.grammy_space_middle);
        LinearLayout.LayoutParams spaceNiddleLayoutParams = (LinearLayout.LayoutParams) spaceMiddle.getLayoutParams();
        spaceNiddleLayoutParams.weight = 3;
        spaceMiddle.setLayoutParams(spaceNiddleLayoutParams);

        View spaceRight = toolbarView.findViewById(R.id.grammy_space_right);
        LinearLayout.LayoutParams spaceRightLayoutParams = (LinearLayout.LayoutParams) spaceRight.getLayoutParams();
        spaceRightLayoutParams.weight = 1;
        spaceRight.setLayoutParams(spaceRightLayoutParams);

        toolbarView.findViewById(R.id.grammy_iv_close_page).setOnClickListener(this);
    }

    private boolean isMissingTopicInfo(Intent intent) {
        // True when there is no Intent or no topic extra, which stops onCreate before any field is
        // read.
        return intent == null || intent.getParcelableExtra(EXTRA_TOPIC_INFO) == null;
    }

    private void playCorrectSound() {
        AudioRequest audioRequest = new AudioRequest.AudioRequestBuilder().setPath("listen/grammy_correct.mp3").build();
        audioPlayer.play(audioRequest);
    }

    /**
     * With correct equal to 1 it applies the correct-answer colours, and adds the check icon only
     * when showImg is set. With 0 it applies the wrong colours and icon. Any other value changes
     * no style, but showResult still runs.
     */
    private void markChoice(int correct, CardView choiceCard, boolean showImg) {
        TextView answerView = choiceCard.findViewById(R.id.answer);
        CardView contentCard = choiceCard.findViewById(R.id.content);
        if (correct == 1) {
            answerView.setTextColor(Color.WHITE);
            if (showImg) {
                answerView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(GrammyChoiceActivity.this, R.drawable.icon_grammy_choice_correct), null);
            }

            choiceCard.setCardBackgroundColor(ContextCompat.getColor(GrammyChoiceActivity.this, R.color.color_e3c191));
            contentCard.setCardBackgroundColor(Color.TRANSPARENT);
        } else if (correct == 0) {
            answerView.setTextColor(ContextCompat.getColor(GrammyChoiceActivity.this, R.color.color_f17e7e));
            answerView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(GrammyChoiceActivity.this, R.drawable.icon_grammy_choice_wrong), null);
            choiceCard.setCardBackgroundColor(ContextCompat.getColor(GrammyChoiceActivity.this, R.color.color_f17e7e));
        }
        showResult();
    }

    private void showExplanation() {
        // Maps 0 to A and 1 to B; any other index falls through to C.
        if (correctIndex == 0) {
            correctAnswerView.setText(R.string.grammy_choice_answer_a);
        } else if (correctIndex == 1) {
            correctAnswerView.setText(R.string.grammy_choice_answer_b);
        } else {
            correctAnswerView.setText(R.string.grammy_choice_answer_c);
        }
        explainView.setText(quiz.quizExplaination);
    }

    /**
     * Prefixes the choice text with its letter through a format string. Any index of 2 or more
     * uses the C format.
     */
    public String formatChoiceText(int i, String s) {
        if (i == 0) {
            return getString(R.string.grammy_choice_a, s);
        } else if (i == 1) {
            return getString(R.string.grammy_choice_b, s);
        } else {
            return getString(R.string.grammy_choice_c, s);
        }
    }

    /**
     * Disabling every card allows only one answer. Giving the scroll content a minimum height
     * equal to the ScrollView's height makes it fill at least the visible area once the result is
     * shown.
     */
    private void showResult() {
        for (View card : choiceCards) {
            card.setClickable(false);
        }
        showExplanation();
        nextStepView.setVisibility(View.VISIBLE);
        View child = scrollView.getChildAt(0);
        child.setMinimumHeight(scrollView.getHeight());
    }

    @Override
    protected void onDestroy() {
        if (null != audioPlayer) {
            audioPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Stops playback when the page leaves the screen; the player itself is kept until
        // onDestroy releases it.
        if (null != audioPlayer) {
            audioPlayer.stop();
        }
        super.onStop();
    }

    /**
     * Builds the Intent that onCreate expects. Without a topic extra, the page closes itself at
     * once.
     */
    public static Intent getStartIntent(Context context, TopicInfoRes topicInfo, boolean fromDispatch) {
        Intent intent = new Intent(context, GrammyChoiceActivity.class);
        intent.putExtra(EXTRA_TOPIC_INFO, topicInfo);
        intent.putExtra(EXTRA_IS_FROM_DISPATCH, fromDispatch);
        return intent;
    }
}
