/*
 * Shows the active book's title and a two-line row per article: the article's title, then a fixed
 * in-progress label for the active article or its star count for the others. The list and adapter
 * are set up once in onCreate. onStart fetches the active book on an IO thread and replaces the
 * whole article list on the main thread. The request is bound to STOP, so a response that comes
 * after the screen goes to the background is dropped, and the next onStart fetches again. The list
 * is cleared before every refill, so repeated loads never duplicate rows.
 */
package com.solvilix.speak.learning.intensive.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.common.model.UserArticle;
import com.solvilix.speak.common.model.UserBook;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The course being studied: the user's active book and its articles, each with its state. Written
 * for its openers (the book detail after switching books, the fire screen's back, the course
 * repeat after a reset, my books), which open it with CLEAR_TOP and no extras; it loads the active
 * book each time it comes to the front, so a switch or reset shows.
 */
public class CourseViewActivity extends ListenActivity {

    private TextView titleView;
    /**
     * The adapter's only data; change it only on the main thread and follow each change with a
     * notify, as onSuccess does.
     */
    private final List<UserArticle> articles = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Uses the platform's two-line list item; the empty anonymous subclass is there
            // because ViewHolder is abstract.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            UserArticle userArticle = articles.get(position);
            ((TextView) holder.itemView.findViewById(android.R.id.text1))
                    .setText(userArticle.article == null ? "" : userArticle.article.title);
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(
                    userArticle.isActive ? "学习中" : userArticle.star + "星");
        }

        @Override
        public int getItemCount() {
            return articles.size();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_view);
        titleView = findViewById(R.id.book_title);
        RecyclerView list = findViewById(R.id.article_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each onStart sends a fresh request; the STOP binding below has already ended the
        // previous one, so at most one is in flight.
        ListenApiService.getInstance(this)
                .fetchActiveUserBook()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<UserBook>bindUntilEvent(ActivityEvent.STOP))
                .subscribe(new SBRespHandler<UserBook>() {
                    @Override
                    public void onSuccess(UserBook userBook) {
                        titleView.setText(userBook.bookInfo == null ? "" : userBook.bookInfo.title);
                        // Cleared and refilled in place because the adapter reads this same list;
                        // a null article list leaves the screen empty.
                        articles.clear();
                        if (userBook.userArticles != null) {
                            articles.addAll(userBook.userArticles);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        // On failure the previous list stays on screen; common errors get the
                        // shared handling, and others show their message as a toast.
                        if (!handleCommonException(error)) {
                            showToast(error.getMessage());
                        }
                    }
                });
    }
}
