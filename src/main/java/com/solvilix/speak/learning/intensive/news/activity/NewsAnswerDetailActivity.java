/*
 * Shows a user's answers to one article's quiz, each question paired with the choices they made
 * and the right choices. onCreate reads the questionnaire id and article id from the launching
 * intent, sets up a vertical list and starts loading the questionnaire. Once the questionnaire
 * loads, each answered question becomes a QuestionChoice that feeds the adapter. The full-text
 * menu item fetches the article and opens whichever reading stage its user state allows. Both
 * requests do their network work on the io scheduler, deliver results on the main thread and are
 * dropped when the activity is destroyed.
 */
package com.solvilix.speak.learning.intensive.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.common.model.ListenNewsAnswer;
import com.solvilix.speak.common.model.ListenNewsQuestion;
import com.solvilix.speak.common.model.NewsArticle;
import com.solvilix.speak.common.model.QuestionChoice;
import com.solvilix.speak.common.model.Questionnaire;
import com.solvilix.speak.common.model.QuestionnaireData;
import com.solvilix.speak.common.model.UserNewsState;
import com.solvilix.speak.learning.intensive.news.adapter.NewsAnswerDetailAdapter;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import rx.schedulers.Schedulers;

import schedulers.UiSchedulers;

public class NewsAnswerDetailActivity extends ListenActivity {
    /**
     * Created in onCreate, before loadQuestionnaire can deliver items to it.
     */
    private NewsAnswerDetailAdapter adapter;
    private long articleId;
    /**
     * Accumulates across calls to showQuestionnaire and is handed to the adapter whole.
     */
    private List<QuestionChoice> choices = new ArrayList<>();

    private QuestionChoice buildChoice(ListenNewsAnswer.UserQuestion question, ListenNewsQuestion newsQuestion) {
        QuestionChoice choice = new QuestionChoice();
        choice.choiceIds = question.choiceIds;
        choice.rightChoiceIds = question.rightChoiceIds;
        choice.questions = newsQuestion;
        return choice;
    }

    /**
     * The extra keys written here must match the ones onCreate reads back, spelling included.
     */
    public static Intent createIntent(Context context, String questoionnaireId, long articleId) {
        Intent intent = new Intent(context, NewsAnswerDetailActivity.class);
        intent.putExtra("questioonnaire_id", questoionnaireId);
        intent.putExtra("id", articleId);
        return intent;
    }

    private void loadQuestionnaire(String id) {
        showProgressDialog();
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so a late
        // response does not reach a dead screen.
        ListenApiService.getInstance(this).fetchNewsArticleQuestions(id).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribeOn(Schedulers.io()).observeOn(UiSchedulers.mainThread()).subscribe(new SBRespHandler<Questionnaire>() {
            @Override
            public void onSuccess(Questionnaire data) {
                NewsAnswerDetailActivity.this.dismissProgressDialog();
                NewsAnswerDetailActivity.this.showQuestionnaire(data);
            }

            @Override
            public void onFailure(RespException e) {
                // The shared handler gets the first chance at the error, and a toast with the
                // message appears only if it declines.
                if (!NewsAnswerDetailActivity.this.handleCommonException(e)) {
                    NewsAnswerDetailActivity.this.showToast(e.getMessage());
                }
            }
        });
    }

    private void loadArticle(long id) {
        showProgressDialog();
        ListenApiService.getInstance(this).fetchNewsArticle(id).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribeOn(Schedulers.io()).observeOn(UiSchedulers.mainThread()).subscribe(new SBRespHandler<NewsArticle>() {
            @Override
            public void onSuccess(NewsArticle data) {
                NewsAnswerDetailActivity.this.dismissProgressDialog();
                NewsAnswerDetailActivity.this.openArticleStage(data);
            }

            @Override
            public void onFailure(RespException e) {
                if (!NewsAnswerDetailActivity.this.handleCommonException(e)) {
                    NewsAnswerDetailActivity.this.showToast(e.getMessage());
                }
            }
        });
    }

    // Pairs every question with each of the user's answers to it
    private void showQuestionnaire(Questionnaire questionnaire) {
        QuestionnaireData questionnaireData = new QuestionnaireData(questionnaire);
        // Questions with no matching answer add nothing, and a question matched by two answers
        // adds two rows: questions A and B with answers for A and C give one row, for A.
        for (ListenNewsQuestion questions : questionnaireData.questions) {
            for (ListenNewsAnswer.UserQuestion uq : questionnaireData.userProject.userQuestions) {
                // StringUtils.equals treats two nulls as equal and one null as unequal, so a null
                // id matches only another null.
                if (StringUtils.equals(uq.questionId, questions.id)) {
                    this.choices.add(buildChoice(uq, questions));
                }
            }
        }
        this.adapter.setItems(this.choices);
    }

    private void openArticleStage(NewsArticle article) {
        UserNewsState stat = article.userNewsStat;
        // With no user state there is no stage to resume, so nothing opens.
        if (stat == null) {
            return;
        }
        Intent intent = null;
        // Checks go in order, so a finished article always opens the overview even when an earlier
        // stage also qualifies.
        if (stat.isFinished()) {
            intent = ListenNewsOverviewActivity.createIntent(this, article.id);
        } else if (article.canGoToStageOne()) {
            intent = ListenNewsStartActivity.createIntent(this, article.id);
        } else if (article.canGoToStageTwo()) {
            intent = ListenNewsSentenceActivity.createIntent(this, article.id, article.articleId);
        }
        // When none of the three cases holds, intent stays null and the screen stays as it is.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_news_answer_detail);
        // An intent without this extra gives 0, and that id is what the full-text request later
        // sends.
        this.articleId = getIntent().getLongExtra("id", 0L);
        String questioonnaireId = getIntent().getStringExtra("questioonnaire_id");
        RecyclerView mListView = (RecyclerView) findViewById(R.id.question_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(layoutManager);
        NewsAnswerDetailAdapter newsAnswerDetailAdapter = new NewsAnswerDetailAdapter(this);
        this.adapter = newsAnswerDetailAdapter;
        mListView.setAdapter(newsAnswerDetailAdapter);
        // This runs after the adapter is attached, because showQuestionnaire writes into it.
        loadQuestionnaire(questioonnaireId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbar_news_answer, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The fetch is asynchronous, and the base class and the tracking helper still see the same
        // item right after it starts.
        if (item.getItemId() == R.id.full_text) {
            loadArticle(this.articleId);
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return onOptionsItemSelected;
    }
}
