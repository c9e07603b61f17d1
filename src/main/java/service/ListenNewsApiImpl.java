/*
 * Backs ListenNewsApi with ListenApiService and local storage helpers. Two methods resolve cache
 * locations under a package directory looked up by name, and three return Observables for fetching
 * an article, posting an answer and loading a questionnaire. The service instance is obtained from
 * AppContext on each call rather than held in a field.
 */
package service;

import com.solvilix.base.android.AppContext;
import com.solvilix.biz.common.utils.AudioUtils;
import com.solvilix.biz.common.utils.StorageUtils;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.common.model.ListenNewsAnswer;
import com.solvilix.speak.common.model.ListenNewsUserQuestion;
import com.solvilix.speak.common.model.NewsArticle;
import com.solvilix.speak.common.model.Questionnaire;
import com.solvilix.speak.common.model.QuestionnaireData;

import java.io.File;

import rx.functions.Func1;
import mvp.BasePresenter;
import repository.ListenNewsApi;
import rx.Observable;

public class ListenNewsApiImpl extends BasePresenter implements ListenNewsApi {

    @Override
    public String getCacheDir() {
        return StorageUtils.getPackageDirByName("com.solvilix.listen", 8);
    }

    @Override
    public String getCachePath(String audioUrl) {
        // The file name comes from AudioUtils.getDefaultWordAudioPath applied to the URL and is
        // joined onto this directory. getCacheDir passes a different second argument, so the two
        // methods can resolve to different directories.
        String path = StorageUtils.getPackageDirByName("com.solvilix.listen", 1);
        String filename = AudioUtils.getDefaultWordAudioPath(audioUrl);
        File file = new File(path, filename);
        return file.getAbsolutePath();
    }


    @Override
    public Observable<NewsArticle> fetchNewsArticleById(long id) {
        return ListenApiService.getInstance(AppContext.get()).fetchNewsArticle(id);
    }

    @Override
    public Observable<ListenNewsAnswer> postAnswer(String passage, ListenNewsUserQuestion.UserQuestion answer) {
        return ListenApiService.getInstance(AppContext.get()).postListenNewsAnswer(passage, answer);
    }

    @Override
    public Observable<QuestionnaireData> fetchQuestionnaire(String passageId) {
        return ListenApiService.getInstance(AppContext.get())
                .fetchNewsArticleQuestions(passageId)
                .map(new Func1<Questionnaire, QuestionnaireData>() {
                    @Override
                    public QuestionnaireData call(Questionnaire questionnaire) {
                        return new QuestionnaireData(questionnaire);
                    }
                });
    }
}
