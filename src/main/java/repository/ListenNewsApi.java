/*
 * A data contract returning RxJava 1 Observables: a questionnaire is fetched by passage id and an
 * answer is posted per passage, while the article fetch and the audio cache paths come from
 * NewsCache.
 */
package repository;

import com.solvilix.speak.common.model.ListenNewsAnswer;
import com.solvilix.speak.common.model.ListenNewsUserQuestion;
import com.solvilix.speak.common.model.NewsArticle;
import com.solvilix.speak.common.model.QuestionnaireData;

import rx.Observable;

/** The quiz's data: the article, its questionnaire, the answers sent, the audio cache. */
public interface ListenNewsApi extends NewsCache {

    Observable<QuestionnaireData> fetchQuestionnaire(String passageId);

    Observable<ListenNewsAnswer> postAnswer(String passage, ListenNewsUserQuestion.UserQuestion answer);
}
