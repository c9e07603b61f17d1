/*
 * Lists the training books of one book page and opens each one according to its kind. loadBooks
 * fetches the page and expands it into its books. Each book is turned into a TrainingBookInfo by a
 * per-type getter, and all of them are gathered into one list for the adapter. A listen or read
 * book needs three requests zipped together, while a sentence book needs one. Tapping a listen or
 * read book opens TrainingDetailActivity, and a sentence book launches a separate app or offers to
 * install it. An IndicatorWrapper shows loading, content or failure, and on failure it retries the
 * whole load.
 */
package com.solvilix.biz.exam.assistant.training.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;

import com.solvilix.base.android.BaseRecyclerAdapter;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.exam.assistant.AppResources;
import com.solvilix.biz.exam.assistant.common.api.exam.model.TrainingBook;
import com.solvilix.biz.exam.assistant.common.api.exam.model.TrainingBookInfo;
import com.solvilix.biz.exam.assistant.common.api.exam.model.TrainingBookPage;
import com.solvilix.biz.exam.assistant.common.api.exam.model.TrainingExam;
import com.solvilix.biz.exam.assistant.common.api.exam.model.TrainingListenBookInfo;
import com.solvilix.biz.exam.assistant.common.api.exam.model.TrainingReadBookInfo;
import com.solvilix.biz.exam.assistant.common.api.exam.model.TrainingSentenceBookInfo;
import com.solvilix.biz.exam.assistant.common.api.exam.service.ExamApi;
import com.solvilix.biz.exam.assistant.training.adapter.TrainingBookAdapter;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

public class TrainingBookListActivity extends BizActivity {

    private TrainingBookAdapter adapter;
    private IndicatorWrapper indicator;
    /**
     * Page id from the "book_id" extra. The getters pass it as this.bookId to the exam queries,
     * while their own bookId parameter is the exercise book id.
     */
    private String bookId;
    /**
     * Passed through unchanged to TrainingDetailActivity.
     */
    private String examId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.biz_exam_activity_training_book_list);
        setTitle("针对训练");

        bookId = getIntent().getStringExtra("book_id");
        examId = getIntent().getStringExtra("exam_id");
        indicator = (IndicatorWrapper) findViewById(AppResources.id.indicator);
        // A retry reloads the whole page, not only the request that failed.
        indicator.setOnHandleFailureListener(new IndicatorWrapper.FailureListener() {
            @Override
            public void onHandleFailure() {
                loadBooks(bookId);
            }
        });

        RecyclerView bookListView = (RecyclerView) findViewById(AppResources.id.book_list);
        adapter = new TrainingBookAdapter(this);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        ((LinearLayoutManager) manager).setOrientation(LinearLayoutManager.VERTICAL);
        bookListView.setLayoutManager(manager);
        bookListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                TrainingBookInfo bookInfo = adapter.getItem(position);
                if (bookInfo == null) {
                    return;
                }
                // Sentence books are not opened in this app but handed to another app by package
                // name.
                if (bookInfo.isSentenceBook()) {
                    launchOrInstallApp("com.solvilix.sentence");
                } else if (bookInfo.isReadBook() || bookInfo.isListenBook()) {
                    // Forwards the page id, the book's exercise book id, its part type and examId,
                    // in the order TrainingDetailActivity.newIntent expects.
                    startActivity(TrainingDetailActivity.newIntent(
                            TrainingBookListActivity.this, bookId, bookInfo.bookId, bookInfo.getPartType(), examId));
                }
            }
        });

        loadBooks(bookId);
    }

    @Override
    protected Toolbar getToolbar() {
        return (Toolbar) findViewById(AppResources.id.toolbar_white);
    }

    /**
     * toList waits for every book, so a single failed request fails the whole load and shows the
     * failure view. flatMap merges inner results as they arrive, so list order follows completion
     * rather than necessarily page order.
     */
    private void loadBooks(String bookId) {
        showLoading();
        ExamApi.getInstance(this)
                .fetchTrainingBookPage(bookId)
                .flatMap(new Func1<TrainingBookPage, Observable<TrainingBook>>() {
                    @Override
                    public Observable<TrainingBook> call(TrainingBookPage trainingBookPage) {
                        return Observable.from(trainingBookPage.objects);
                    }
                })
                .flatMap(new Func1<TrainingBook, Observable<TrainingBookInfo>>() {
                    @Override
                    public Observable<TrainingBookInfo> call(TrainingBook trainingBook) {
                        return getBookInfo(trainingBook);
                    }
                })
                .toList()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<List<TrainingBookInfo>>() {
                    @Override
                    public void onSuccess(List<TrainingBookInfo> data) {
                        adapter.setData(data);
                        showContent();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        showError();
                        // handleCommonException gets the error first; only errors it leaves
                        // unhandled show their message as a toast.
                        if (!handleCommonException(error)) {
                            showToast(error.getMessage());
                        }
                    }
                });
    }

    /**
     * Picks the getter by the book's type, testing listen, then read, then sentence, and passes
     * each its exerciseBook id.
     */
    private Observable<TrainingBookInfo> getBookInfo(TrainingBook trainingBook) {
        if (trainingBook.isListenBook()) {
            return getListenBookInfo(trainingBook.exerciseBook);
        } else if (trainingBook.isReadBook()) {
            return getReadBookInfo(trainingBook.exerciseBook);
        } else if (trainingBook.isSentenceBook()) {
            return getSentenceBookInfo(trainingBook.exerciseBook);
        }
        return null;
    }

    /**
     * Fetches the book's details plus two exam lists for the page id, with second argument 1 and
     * third argument 1 or 2. zip emits one item once all three have emitted, and fails if any of
     * them fails.
     */
    private Observable<TrainingBookInfo> getListenBookInfo(final long bookId) {
        Observable<TrainingListenBookInfo> bookInfoObservable = ExamApi.getInstance(this).fetchListenBookInfo(bookId);
        Observable<List<TrainingExam>> firstClassificationObservable = ExamApi.getInstance(this).fetchTrainingExams(
                this.bookId, 1, 1);
        Observable<List<TrainingExam>> secondClassificationObservable = ExamApi.getInstance(this).fetchTrainingExams(
                this.bookId, 1, 2);
        // The list fetched with third argument 2 is zipped before the one with 1. Inside call,
        // trainingExams is therefore the "2" list and becomes isFinished's first list, and
        // trainingExams2 is the "1" list and becomes its second.
        return Observable.zip(bookInfoObservable, secondClassificationObservable, firstClassificationObservable,
                new Func3<TrainingListenBookInfo, List<TrainingExam>, List<TrainingExam>, TrainingBookInfo>() {
                    @Override
                    public TrainingBookInfo call(TrainingListenBookInfo trainingListenBookInfo,
                                                 List<TrainingExam> trainingExams,
                                                 List<TrainingExam> trainingExams2) {
                        TrainingBookInfo bookInfo = new TrainingBookInfo();
                        bookInfo.type = "listen";
                        // This bookId is the final parameter, the exercise book id, which the
                        // click handler later forwards as exerciseBookId.
                        bookInfo.bookId = bookId;
                        bookInfo.coverUrl = trainingListenBookInfo.bigCoverUrl;
                        bookInfo.description = trainingListenBookInfo.introduction;
                        bookInfo.title = trainingListenBookInfo.title;
                        bookInfo.isFinished = isFinished(trainingExams, trainingExams2);
                        return bookInfo;
                    }
                });
    }

    /**
     * Same shape as the listen getter, but the exam queries use 2 as their second argument and the
     * title, description and cover come from the read book's own fields.
     */
    private Observable<TrainingBookInfo> getReadBookInfo(final long bookId) {
        Observable<TrainingReadBookInfo> bookInfoObservable = ExamApi.getInstance(this).fetchReadBookInfo(bookId);
        Observable<List<TrainingExam>> firstClassificationObservable = ExamApi.getInstance(this).fetchTrainingExams(
                this.bookId, 2, 1);
        Observable<List<TrainingExam>> secondClassificationObservable = ExamApi.getInstance(this).fetchTrainingExams(
                this.bookId, 2, 2);
        // Same crossed order as in the listen getter: the "2" list is zipped first and reaches
        // isFinished as its first argument.
        return Observable.zip(bookInfoObservable, secondClassificationObservable, firstClassificationObservable,
                new Func3<TrainingReadBookInfo, List<TrainingExam>, List<TrainingExam>, TrainingBookInfo>() {

                    @Override
                    public TrainingBookInfo call(TrainingReadBookInfo trainingReadBookInfo,
                                                 List<TrainingExam> trainingExams,
                                                 List<TrainingExam> trainingExams2) {
                        TrainingBookInfo bookInfo = new TrainingBookInfo();
                        bookInfo.type = "read";
                        bookInfo.bookId = bookId;
                        bookInfo.coverUrl = trainingReadBookInfo.coverUrl;
                        bookInfo.description = trainingReadBookInfo.descriptionCn;
                        bookInfo.title = trainingReadBookInfo.nameCn;
                        bookInfo.isFinished = isFinished(trainingExams, trainingExams2);
                        return bookInfo;
                    }
                });
    }

    /**
     * A single request; the finished flag is copied from the book's own user info instead of from
     * exam lists.
     */
    private Observable<TrainingBookInfo> getSentenceBookInfo(final long bookId) {
        return ExamApi.getInstance(this)
                .fetchSentenceBookInfo(bookId)
                .map(new Func1<TrainingSentenceBookInfo, TrainingBookInfo>() {
                    @Override
                    public TrainingBookInfo call(TrainingSentenceBookInfo trainingSentenceBookInfo) {
                        TrainingBookInfo bookInfo = new TrainingBookInfo();
                        bookInfo.type = "sentence";
                        bookInfo.bookId = bookId;
                        bookInfo.coverUrl = trainingSentenceBookInfo.bigCoverUrl;
                        bookInfo.description = trainingSentenceBookInfo.description;
                        bookInfo.title = trainingSentenceBookInfo.title;
                        bookInfo.isFinished = trainingSentenceBookInfo.userInfo.isFinished;
                        return bookInfo;
                    }
                });
    }

    // 第一个列表非空即未完成，第二个列表中的题目须全部完成
    private boolean isFinished(List<TrainingExam> immersiveList, List<TrainingExam> exerciseList) {
        // Worked cases: with a first list of one exam, the result is false at once. With an empty
        // or null first list and a second list of one finished and one unfinished exam, the result
        // is false at the second item. With both lists empty or null, the result is true, so a
        // book without exams counts as finished.
        if (immersiveList != null && !immersiveList.isEmpty()) {
            return false;
        }
        if (exerciseList != null && !exerciseList.isEmpty()) {
            for (TrainingExam trainingExam : exerciseList) {
                if (!trainingExam.userSectionArticle.finished) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Each indicator helper does nothing when the indicator view is missing.
     */
    private void showLoading() {
        if (indicator != null) {
            indicator.showLoading();
        }
    }

    private void showContent() {
        if (indicator != null) {
            indicator.showContent();
        }
    }

    private void showError() {
        if (indicator != null) {
            indicator.showFailure();
        }
    }

    public void launchOrInstallApp(String packageName) {
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent == null) {
            try {
                String url = "market://details?id=" + packageName;
                Uri uri = Uri.parse(url);
                launchIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(launchIntent);
            } catch (Exception e) {
            }
        } else {
            startActivity(launchIntent);
        }
    }

    /**
     * The extras are read back in onCreate as bookId and examId.
     */
    public static Intent newIntent(Context context, String bookId, String examId) {
        Intent intent = new Intent(context, TrainingBookListActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("exam_id", examId);
        return intent;
    }
}
