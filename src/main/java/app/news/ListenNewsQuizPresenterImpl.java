/*
 * Drives the news quiz across three views: the main player, a stop overlay and a question panel.
 * onProgress loads the article, then the questionnaire named by its first quiz, and builds the
 * player content and a question list whose audio positions come from the quizzes by index. Audio
 * progress then reveals questions in order, with never more than one open; each answer is posted
 * once, and the reply decides whether it was right or whether the right choice is shown. The end
 * of the audio and the closing of each question both check whether the summary can open. onInit
 * must run before onProgress, since every path uses the views it finds.
 */
package app.news;

import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.speak.common.model.ListenNewsAnswer;
import com.solvilix.speak.common.model.ListenNewsQuestion;
import com.solvilix.speak.common.model.ListenNewsUserQuestion;
import com.solvilix.speak.common.model.NewsArticle;
import com.solvilix.speak.common.model.QuestionnaireData;

import java.util.ArrayList;
import java.util.List;

import audio.AudioRequest;
import eq.Md5Util;
import mvp.BaseModelPresenter;
import mvp.ErrorToaster;
import playback.ProgressListener;
import presenters.ListenNewsQuizMainPresenter;
import presenters.ListenNewsQuizQuestionPresenter;
import presenters.ListenNewsQuizStopPresenter;
import repository.ListenNewsApi;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;
import service.ListenNewsApiImpl;
import views.ListenNewsQuizMainView;
import views.ListenNewsQuizQuestionView;
import views.ListenNewsQuizStopView;

/**
 * The news quiz: the article audio plays with its tips; at each quiz's position in the audio the
 * next question of the article's questionnaire slides in. An answer is sent to the questionnaire
 * service, whose reply names the right choice: a right first answer counts, a wrong one shows the
 * right choice. When the audio has ended and every question is answered, the summary opens.
 */
public class ListenNewsQuizPresenterImpl extends BaseModelPresenter<ListenNewsApi> implements ProgressListener {

    /**
     * Found in onInit and set to null in onRelease.
     */
    private ListenNewsQuizMainView mainView;
    private ListenNewsQuizStopView stopView;
    private ListenNewsQuizQuestionView questionView;

    /**
     * Set inside flatMap before onSuccess runs, then read by setQuestions, toContent and
     * finishIfDone.
     */
    private NewsArticle article;
    /**
     * The questionnaire of the article's first quiz, under which every answer is posted; it is
     * null when the article has no quizzes, and the question list then stays empty.
     */
    private String projectId;
    private final List<ListenNewsQuestion> questions = new ArrayList<>();
    /** Where in the audio (ms) each question comes in, by question index. */
    private final List<Long> positions = new ArrayList<>();
    /**
     * Index of the question shown most recently; it starts at -1, so current + 1 is always the
     * next candidate.
     */
    private int current = -1;
    /**
     * True from the moment an answer is sent until that request fails, so taps while the request
     * runs and after its reply are ignored.
     */
    private boolean currentAnswered;
    /**
     * True while a question panel is up; it holds back both the next question and the summary.
     */
    private boolean currentShown;
    /**
     * Counts answers the service confirmed as right; each question adds at most one, because
     * currentAnswered blocks a second post.
     */
    private int correctCount;
    /**
     * Set by onAudioFinished; after that, questions are pulled with Long.MAX_VALUE instead of
     * waiting for a position.
     */
    private boolean audioFinished;

    @Override
    protected ListenNewsApi createModel() {
        return new ListenNewsApiImpl();
    }

    @Override
    protected void onInit() {
        mainView = findView(ListenNewsQuizMainView.class);
        stopView = findView(ListenNewsQuizStopView.class);
        questionView = findView(ListenNewsQuizQuestionView.class);
        mainView.setListener(new ListenNewsQuizMainPresenter() {
            @Override
            public void onAudioProgress(long position) {
                mainView.showProgress(position);
                // Each progress tick reveals at most one question; a position passed while another
                // question was open is picked up by the first tick after that question closes.
                showDueQuestion(position);
            }

            @Override
            public void onAudioPaused() {
                stopView.setStopVisible(true);
            }

            @Override
            public void onAudioFinished() {
                audioFinished = true;
                // Long.MAX_VALUE passes every position, including the MAX_VALUE given to questions
                // without a quiz, so the next unseen question appears now.
                showDueQuestion(Long.MAX_VALUE);
                // With no questions at all, this opens the summary straight away.
                finishIfDone();
            }
        });
        stopView.setListener(new ListenNewsQuizStopPresenter() {
            @Override
            public void resume() {
                // This only hides the overlay; nothing here restarts the audio.
                stopView.setStopVisible(false);
            }

            @Override
            public void quit() {
                stopView.finish();
            }
        });
        questionView.setListener(new ListenNewsQuizQuestionPresenter() {
            @Override
            public void onAnswerSelected(int index) {
                postAnswer(index);
            }

            @Override
            public void onDialogDismissed() {
                // Dismissing the dialog and pressing continue both close the question the same
                // way.
                closeQuestion();
            }

            @Override
            public void onContinue() {
                closeQuestion();
            }
        });
        // The stop overlay starts hidden; only onAudioPaused shows it.
        stopView.setStopVisible(false);
    }

    @Override
    protected void onRelease() {
        mainView = null;
        stopView = null;
        questionView = null;
    }

    /** The article's id arrives here once the views are attached. */
    @Override
    public void onProgress(final long articleId) {
        mainView.showIndicator();
        // Two requests run in a chain, the article and then its questionnaire, both on the io
        // scheduler; a failure in either one ends in onFailure.
        addSubscription(getModel().fetchNewsArticleById(articleId)
                .flatMap(new Func1<NewsArticle, Observable<QuestionnaireData>>() {
                    @Override
                    public Observable<QuestionnaireData> call(NewsArticle data) {
                        article = data;
                        // Only the first quiz supplies a questionnaire id; the other quizzes are
                        // read only for their positions.
                        projectId = data.quizzes == null || data.quizzes.isEmpty() ? null : data.quizzes.get(0).questionnaireId;
                        if (projectId == null) {
                            // Emitting null instead of an error still lets an article without
                            // quizzes load; setQuestions turns the null into an empty question
                            // list.
                            return Observable.just(null);
                        }
                        return getModel().fetchQuestionnaire(projectId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new SBRespHandler<QuestionnaireData>() {
                    @Override
                    public void onSuccess(QuestionnaireData data) {
                        mainView.hideIndicator();
                        // The question and position lists are filled before the player content
                        // reaches the view.
                        setQuestions(data);
                        mainView.showContent(toContent(article));
                    }

                    @Override
                    public void onFailure(RespException e) {
                        ErrorToaster.showError(e);
                        mainView.showFailureIndicator();
                    }
                }));
    }

    private void setQuestions(QuestionnaireData data) {
        // Both lists are cleared first, so a second load replaces the questions instead of
        // appending to them.
        questions.clear();
        positions.clear();
        if (data != null && data.questions != null) {
            questions.addAll(data.questions);
        }
        // Question i takes quizzes[i].position. For example, quizzes at 5000 and 12000 with three
        // questions give positions [5000, 12000, MAX_VALUE], so the third question appears only
        // once the audio has finished.
        for (int i = 0; i < questions.size(); i++) {
            boolean placed = article.quizzes != null && i < article.quizzes.size();
            positions.add(placed ? article.quizzes.get(i).position : Long.MAX_VALUE);
        }
    }

    private ListenNewsQuizMainView.ListenNewsQuizContent toContent(NewsArticle article) {
        ListenNewsQuizMainView.ListenNewsQuizContent content = new ListenNewsQuizMainView.ListenNewsQuizContent();
        content.text = article.title;
        content.duration = article.duration;
        content.audio = new AudioRequest.Builder()
                .setUrls(article.audioAddresses)
                .cacheFile(getModel().getCacheDir(), Md5Util.md5(String.valueOf(article.audioName)))
                .build();
        // The tips list is never null; it is empty when the article has no tips, and each tip's
        // title becomes its info.
        content.tips = new ArrayList<>();
        if (article.tips != null) {
            for (NewsArticle.Tips tips : article.tips) {
                ListenNewsQuizMainView.ListenNewsTip tip = new ListenNewsQuizMainView.ListenNewsTip();
                tip.content = tips.content;
                tip.info = tips.title;
                content.tips.add(tip);
            }
        }
        return content;
    }

    /** Shows the next question once the audio has reached its position, one question at a time. */
    private void showDueQuestion(long position) {
        // Three guards apply: a question is already open, none is left, or the next position has
        // not been reached. With positions [5000, 12000] and current -1, a tick at 6000 shows
        // question 0; after it closes, a tick at 11000 does nothing and one at 12000 shows
        // question 1.
        if (currentShown || current + 1 >= questions.size() || positions.get(current + 1) > position) {
            return;
        }
        current++;
        currentAnswered = false;
        currentShown = true;
        // The index -1 renders the new question with no choice marked.
        questionView.showQuestion(toQuestionData(-1));
        questionView.setQuestionVisible(true);
    }

    private ListenNewsQuizQuestionView.ListenNewsQuizQuestionData toQuestionData(int correctIndex) {
        ListenNewsQuestion question = questions.get(current);
        ListenNewsQuizQuestionView.ListenNewsQuizQuestionData data = new ListenNewsQuizQuestionView.ListenNewsQuizQuestionData();
        data.question = question.content;
        data.answers = new ArrayList<>();
        if (question.choices != null) {
            for (ListenNewsQuestion.Choice choice : question.choices) {
                data.answers.add(choice.content);
            }
        }
        // current is 0-based, so the first of three questions reads 1 of 3.
        data.current = current + 1;
        data.total = questions.size();
        // Any index of 0 or more marks the question as answered and highlights that choice as the
        // right one.
        data.answered = correctIndex >= 0;
        data.correctIndex = correctIndex;
        return data;
    }

    private void postAnswer(final int index) {
        final ListenNewsQuestion question = questions.get(current);
        // A tap after the first answer is ignored, and so is an index past the last choice.
        if (currentAnswered || question.choices == null || index >= question.choices.size()) {
            return;
        }
        // Set before the request, so taps while it runs are dropped; onFailure clears it, so the
        // same question can be answered again.
        currentAnswered = true;
        final ListenNewsUserQuestion.UserQuestion answer = new ListenNewsUserQuestion.UserQuestion();
        answer.questionId = question.id;
        answer.choiceIds.add(question.choices.get(index).id);
        addSubscription(getModel().postAnswer(projectId, answer)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new SBRespHandler<ListenNewsAnswer>() {
                    @Override
                    public void onSuccess(ListenNewsAnswer data) {
                        // When the reply names no right choice, rightIndex returns -1, which never
                        // equals a tapped index, so the answer counts as wrong.
                        int right = rightIndex(question, data);
                        if (right == index) {
                            correctCount++;
                            questionView.showAnswerResult(index, true);
                            questionView.showDialog();
                        } else {
                            questionView.showAnswerResult(index, false);
                            // A wrong answer re-renders the question with the right choice marked;
                            // the panel stays open until the view closes it.
                            questionView.showQuestion(toQuestionData(right));
                        }
                    }

                    @Override
                    public void onFailure(RespException e) {
                        currentAnswered = false;
                        ErrorToaster.showError(e);
                    }
                }));
    }

    /** The index of the choice the service names right for this question, or -1. */
    private static int rightIndex(ListenNewsQuestion question, ListenNewsAnswer answer) {
        if (answer == null || answer.userQuestions == null) {
            return -1;
        }
        // The first matching user question with right ids decides, and the lowest choice index
        // among those ids wins. For example, choice ids [a, b, c] with right ids {c} give 2.
        for (ListenNewsAnswer.UserQuestion userQuestion : answer.userQuestions) {
            if (question.id != null && question.id.equals(userQuestion.questionId) && userQuestion.rightChoiceIds != null) {
                for (int i = 0; i < question.choices.size(); i++) {
                    if (userQuestion.rightChoiceIds.contains(question.choices.get(i).id)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    private void closeQuestion() {
        questionView.setQuestionVisible(false);
        currentShown = false;
        // Once the audio has ended, closing a question brings up the next one at once instead of
        // waiting for a position.
        if (audioFinished) {
            showDueQuestion(Long.MAX_VALUE);
        }
        finishIfDone();
    }

    private void finishIfDone() {
        // This passes only when the audio has ended, no panel is open, and the last question has
        // been shown and closed.
        if (!audioFinished || currentShown || current + 1 < questions.size()) {
            return;
        }
        // The count uses the size of the sentences list and falls back to numSentences when that
        // list is null.
        int sentences = article.sentences == null ? article.numSentences : article.sentences.size();
        mainView.setPlayerVisible(false);
        // The arguments follow the order of the summary's onScore: right answers, sentences, news
        // id, article id.
        mainView.openSummary(correctCount, sentences, article.id, article.articleId);
    }
}
