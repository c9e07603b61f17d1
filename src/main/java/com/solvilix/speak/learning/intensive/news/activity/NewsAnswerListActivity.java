/*
 * Shows a paged list of the user's news quizzes and opens the answer detail screen for the one
 * tapped. A LoadingRecyclerView drives paging through the listener set in onCreate: it asks for
 * pages, reads their size and total, and gets each page back through setPage or addPage. bindPage
 * turns each article detail into a ListenNewsQuiz row. A tap reloads the full article and opens
 * the answer detail for its first quiz's questionnaire. Subscriptions handed over by the list are
 * collected so onDestroy can cancel them.
 */
package com.solvilix.speak.learning.intensive.news.activity;

import android.os.Bundle;
import android.view.View;

import com.solvilix.base.android.BaseRecyclerAdapter;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.cview.loading.LoadingListener;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.common.model.ListenNewsQuiz;
import com.solvilix.speak.common.model.NewsArticle;
import com.solvilix.speak.common.model.NewsArticlePage;
import com.solvilix.speak.learning.intensive.news.adapter.NewsAnswerListAdapter;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import schedulers.UiSchedulers;

public class NewsAnswerListActivity extends ListenActivity {
    private NewsAnswerListAdapter adapter;
    private View emptyView;
    private LoadingRecyclerView listView;
    /**
     * Holds every page subscription the list reports through onSubscribe, and onDestroy
     * unsubscribes them all at once.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Returns null for a null detail, and bindPage adds that null as a row as it stands.
     */
    private ListenNewsQuiz toQuiz(NewsArticlePage.NewsArticleDetail detail) {
        if (detail == null) {
            return null;
        }
        ListenNewsQuiz quiz = new ListenNewsQuiz();
        quiz.coverUrl = detail.thumbnailUrl;
        // Date and finished flag both come from userNewsStat, so each non-null detail needs that
        // state present.
        quiz.date = detail.userNewsStat.date;
        // The raw duration value is turned into display text here, so the row does not format it
        // again.
        quiz.duration = util.TimeUtils.format(detail.duration);
        quiz.source = detail.source;
        quiz.isFinished = detail.userNewsStat.isFinished();
        quiz.id = detail.id;
        quiz.title = detail.title;
        return quiz;
    }

    private Observable<NewsArticlePage> requestPage(int page) {
        // Only the DESTROY binding is applied here, and threading is left to the loading list that
        // subscribes.
        return ListenApiService.getInstance(this).getUserNewsList(page).compose(bindUntilEvent(ActivityEvent.DESTROY));
    }

    private void openAnswerDetail(NewsArticle article) {
        List<NewsArticle.Quizzes> quizzes = article.quizzes;
        // An article without quizzes has no questionnaire to show, so the tap does nothing.
        if (quizzes == null || quizzes.isEmpty()) {
            return;
        }
        // Only the first quiz's questionnaire is opened, even when the article lists several.
        startActivity(NewsAnswerDetailActivity.createIntent(this, quizzes.get(0).questionnaireId, article.id));
    }

    private void loadArticleAndOpen(long id) {
        showProgressDialog();
        // The list row carries too little data, so the whole article is fetched for its quizzes
        // before navigating.
        ListenApiService.getInstance(this).fetchNewsArticle(id).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribeOn(Schedulers.io()).observeOn(UiSchedulers.mainThread()).subscribe(new SBRespHandler<NewsArticle>() {
            @Override
            public void onSuccess(NewsArticle data) {
                NewsAnswerListActivity.this.dismissProgressDialog();
                NewsAnswerListActivity.this.openAnswerDetail(data);
            }

            @Override
            public void onFailure(RespException e) {
                if (!NewsAnswerListActivity.this.handleCommonException(e)) {
                    NewsAnswerListActivity.this.showToast(e.getMessage());
                }
            }
        });
    }

    // newPage == 2 replaces the list, any other value appends the page
    private void bindPage(NewsArticlePage page, int newPage) {
        // An empty or missing page hides the list and shows the empty view, whichever mode was
        // asked for.
        if (page.objects != null && !page.objects.isEmpty()) {
            this.listView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
            List<ListenNewsQuiz> quizzes = new ArrayList<>();
            for (NewsArticlePage.NewsArticleDetail detail : page.objects) {
                quizzes.add(toQuiz(detail));
            }
            // setPage passes 2 and replaces the rows, addPage passes 1 and appends: a first page
            // of 10 and a next page of 5 give 15 rows.
            if (newPage == 2) {
                this.adapter.setItems(quizzes);
            } else {
                this.adapter.addItems(quizzes);
            }
        } else {
            this.listView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_news_answer_list);
        this.emptyView = findViewById(R.id.no_note);
        LoadingRecyclerView loadingRecyclerView = (LoadingRecyclerView) findViewById(R.id.news_answer_list);
        this.listView = loadingRecyclerView;
        NewsAnswerListAdapter newsAnswerListAdapter = new NewsAnswerListAdapter(this);
        this.adapter = newsAnswerListAdapter;
        loadingRecyclerView.setAdapter(newsAnswerListAdapter);
        // The list calls fetchPage with its own page index and uses getPageSize and getTotal to
        // decide when loading stops.
        this.listView.setListener(new LoadingListener<NewsArticlePage>() {
            @Override
            public void onSubscribe(Subscription subscription) {
                // Each new subscription is added to the composite so it can be cancelled along
                // with the rest in onDestroy.
                if (NewsAnswerListActivity.this.subscriptions != null) {
                    NewsAnswerListActivity.this.subscriptions.add(subscription);
                }
            }

            @Override
            public Observable<NewsArticlePage> fetchPage(int pageIndex) {
                return NewsAnswerListActivity.this.requestPage(pageIndex);
            }

            @Override
            public int getPageSize(NewsArticlePage page) {
                // Counts the objects in a loaded page, which the list compares against the total.
                return page.objects.size();
            }

            @Override
            public int getTotal(NewsArticlePage page) {
                return page.total;
            }

            @Override
            public void addPage(NewsArticlePage page) {
                if (page.objects != null && !page.objects.isEmpty()) {
                    // The empty check comes first, so a later empty page leaves the existing rows
                    // and the empty view as they are.
                    NewsAnswerListActivity.this.bindPage(page, 1);
                }
            }

            @Override
            public void setPage(NewsArticlePage page) {
                // Visibility is set here and again in bindPage, and both set the same state for a
                // non-empty page.
                if (page.objects != null && !page.objects.isEmpty()) {
                    NewsAnswerListActivity.this.listView.setVisibility(View.VISIBLE);
                    NewsAnswerListActivity.this.emptyView.setVisibility(View.GONE);
                    NewsAnswerListActivity.this.bindPage(page, 2);
                } else {
                    NewsAnswerListActivity.this.listView.setVisibility(View.GONE);
                    NewsAnswerListActivity.this.emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
        this.adapter.setListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A position with no item yields null, and the tap is ignored.
                ListenNewsQuiz quiz = NewsAnswerListActivity.this.adapter.getItem(position);
                if (quiz == null) {
                    return;
                }
                NewsAnswerListActivity.this.loadArticleAndOpen(quiz.id);
            }
        });
        // Loading starts only after the adapter and both listeners are in place, so the first page
        // has somewhere to go.
        this.listView.startLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every page request still running, on top of the DESTROY binding on each request.
        CompositeSubscription subscriptions = this.subscriptions;
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }
}
