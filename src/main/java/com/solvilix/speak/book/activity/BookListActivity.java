/*
 * Loads in two chained requests. The first fetches every collected book to build a set of ids; the
 * second fetches the books for the tag extra and drops those whose id is in the set. The remaining
 * books go to the adapter, or the empty view shows when none remain. If either request fails, the
 * indicator shows its failure state, and its retry listener restarts the whole chain from the
 * collected-book request. Tapping a row opens BookDetailActivity for that book, marked as not
 * collected.
 */
package com.solvilix.speak.book.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import adapter.BookAdapter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.common.model.Book;
import com.solvilix.speak.common.model.UserBook;
import com.trello.rxlifecycle.android.ActivityEvent;

import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;

/**
 * Lists the books of a tag that the user has not collected yet.
 */
public class BookListActivity extends ListenActivity implements AdapterView.OnItemClickListener {
  private View emptyView;
  private ListView listView;

  private IndicatorWrapper indicatorWrapper;

  private BookAdapter adapter;

  /**
   * Ids of collected books; a set, so duplicate entries in the response collapse and each lookup
   * takes constant time.
   */
  private Set<Long> bookIds = new HashSet<>();
  /**
   * The filtered list that both the adapter and onItemClick read, so a row position indexes
   * straight into it.
   */
  private List<Book> books = new ArrayList<>();

  /**
   * Tag from the intent extra, passed unchanged to fetchBookTags; null if the extra is absent.
   */
  private String tag2;

  private void loadBooks() {
    ListenApiService.getInstance(this)
        .fetchBookTags(tag2)
        .subscribeOn(Schedulers.io())
        .observeOn(UiSchedulers.mainThread())
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(new SBRespHandler<List<Book>>() {
          @Override
          public void onSuccess(List<Book> result) {
            // A null or empty response keeps the previous list and skips refreshList, so on the
            // first load neither the list nor the empty view is toggled.
            if (result != null && result.size() > 0) {
              books.clear();
              for (Book book : result) {
                // filter
                if (bookIds.contains(book.id)) {
                  continue;
                }
                books.add(book);
              }
              refreshList();
            }
            // The indicator hides on every success, including an empty response.
            hideLoading();
          }

          @Override
          public void onFailure(RespException e) {
            showFailure();
            if (!handleCommonException(e)) {
              showToast(e.getMessage());
            }
          }
        });
  }

  private void loadUserBookIds() {
    // The indicator stays up across both requests, because loadBooks does not show it again.
    showLoading();
    ListenApiService.getInstance(this)
        .fetchAllUserBooks()
        .subscribeOn(Schedulers.io())
        .observeOn(UiSchedulers.mainThread())
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(new SBRespHandler<List<UserBook>>() {
          @Override
          public void onSuccess(List<UserBook> result) {
            // An empty collection leaves bookIds as it was, so ids from an earlier run keep
            // filtering on a retry.
            if (result != null && result.size() > 0) {
              bookIds.clear();
              for (UserBook userBook : result) {
                bookIds.add(userBook.bookId);
              }
            }

            // Called only on success, so the tag books are never fetched without the collected-id
            // set having been loaded or kept first.
            loadBooks();
          }

          @Override
          public void onFailure(RespException e) {
            showFailure();
            if (!handleCommonException(e)) {
              showToast(e.getMessage());
            }
          }
        });
  }

  private void refreshList() {
    // A fully filtered result, for example when every tag book is already collected, shows the
    // empty view and leaves the adapter's old data in place.
    if (books.isEmpty()) {
      listView.setVisibility(View.GONE);
      emptyView.setVisibility(View.VISIBLE);
    } else {
      adapter.setBooks(books);
      listView.setVisibility(View.VISIBLE);
      emptyView.setVisibility(View.GONE);
    }
  }

  private void showLoading() {
    if (indicatorWrapper != null) {
      indicatorWrapper.showIndicator();
    }
  }

  private void hideLoading() {
    if (indicatorWrapper != null) {
      indicatorWrapper.hideIndicator();
    }
  }

  private void showFailure() {
    if (indicatorWrapper != null) {
      indicatorWrapper.showFailure();
    }
  }

  public static Intent newIntent(Context context, String tag) {
    Intent data = new Intent(context, BookListActivity.class);
    data.putExtra("tag", tag);
    return data;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_book_list);

    indicatorWrapper = (IndicatorWrapper) findViewById(R.id.indicator_wrapper);
    // A retry starts from loadUserBookIds rather than loadBooks, since either request may have
    // been the one that failed.
    indicatorWrapper.setOnHandleFailureListener(new FailureListener() {
      @Override
      public void onHandleFailure() {
        loadUserBookIds();
      }
    });

    listView = (ListView) findViewById(R.id.book_list);
    emptyView = findViewById(R.id.empty_book_list);

    adapter = new BookAdapter(this);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(this);
    tag2 = getIntent().getStringExtra("tag");

    loadUserBookIds();
  }

  @SensorsDataInstrumented
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Positions outside books start nothing but are still tracked below.
    if (position >= 0 && position < books.size()) {
      startActivity(BookDetailActivity.newIntent(this, books.get(position).id, false));
    }
    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
  }
}
