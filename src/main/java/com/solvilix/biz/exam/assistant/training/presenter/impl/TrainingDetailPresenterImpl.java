/*
 * Requests both classifications of a part type at once and shows them together. loadTrainingDetail
 * first installs a retry that repeats the same call, shows loading, then zips the two requests so
 * the view gets both lists in one showExams or a single showFailure. The request runs on the io
 * scheduler and reports on the main thread; a bound lifecycle ends it at DESTROY, and release ends
 * it earlier.
 */
package com.solvilix.biz.exam.assistant.training.presenter.impl;

import android.util.Pair;

import com.solvilix.base.android.AppContext;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.exam.assistant.common.api.exam.model.TrainingExam;
import com.solvilix.biz.exam.assistant.common.api.exam.service.ExamApi;
import com.solvilix.biz.exam.assistant.training.presenter.TrainingDetailPresenter;
import com.solvilix.biz.exam.assistant.training.view.TrainingDetailView;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Loads an exam book's exercises of a part type in its two classifications (2, the immersive
 * exercises, and 1, the exercises), as the training book list counts them.
 */
public class TrainingDetailPresenterImpl implements TrainingDetailPresenter {

    private TrainingDetailView view;
    private LifecycleProvider<ActivityEvent> provider;
    private Subscription subscription;

    @Override
    public void attachView(TrainingDetailView view) {
        this.view = view;
    }

    @Override
    public void bindLifecycle(LifecycleProvider<ActivityEvent> provider) {
        this.provider = provider;
    }

    @Override
    public void start() {
    }

    @Override
    public void loadTrainingDetail(final String examId, final long bookId, final int partType, final String cid) {
        // The retry captures this call's arguments, so the view's failure retry sends exactly the
        // same request again.
        view.setRetryListener(new Runnable() {
            @Override
            public void run() {
                loadTrainingDetail(examId, bookId, partType, cid);
            }
        });
        view.showLoading();
        ExamApi api = ExamApi.getInstance(AppContext.get());
        // zip emits only once both requests succeed; if either fails, the combined request fails
        // once and onFailure runs, so the view never shows just one list.
        Observable<Pair<List<TrainingExam>, List<TrainingExam>>> request = Observable.zip(
                api.fetchTrainingExams(examId, partType, 2), api.fetchTrainingExams(examId, partType, 1),
                new Func2<List<TrainingExam>, List<TrainingExam>, Pair<List<TrainingExam>, List<TrainingExam>>>() {
                    @Override
                    public Pair<List<TrainingExam>, List<TrainingExam>> call(List<TrainingExam> immersive, List<TrainingExam> exercise) {
                        // The first element is classification 2 and the second classification 1,
                        // matching the parameter order of showExams.
                        return new Pair<>(immersive, exercise);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // Without a provider, only release stops the request.
        if (provider != null) {
            request = request.compose(provider.<Pair<List<TrainingExam>, List<TrainingExam>>>bindUntilEvent(ActivityEvent.DESTROY));
        }
        // Kept so release can unsubscribe; each load overwrites it with the newest request.
        subscription = request.subscribe(new SBRespHandler<Pair<List<TrainingExam>, List<TrainingExam>>>() {
            @Override
            public void onSuccess(Pair<List<TrainingExam>, List<TrainingExam>> exams) {
                view.showExams(exams.first, exams.second);
            }

            @Override
            public void onFailure(RespException e) {
                view.showFailure(e.getMessage());
            }
        });
    }

    @Override
    public void release() {
        // Null until the first load, so release before any load does nothing.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
