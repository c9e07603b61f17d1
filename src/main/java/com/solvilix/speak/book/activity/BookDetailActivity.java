/*
 * Book detail screen: a header with the cover, the counts and a switch/enroll button, above three
 * tabbed fragments. onCreate wires the pager, the tab strip and the vertical sliding container. It
 * then loads the book either as a collected user book or as a plain book, depending on the
 * collected extra. Each successful load wraps the response in a BookDetail, binds the header and
 * passes the result to every registered BookDetailListener. The header button makes a collected
 * book active, or first collects the book and then makes it active; making it active opens
 * CourseViewActivity.
 */
package com.solvilix.speak.book.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import talnetix.BookArticlesFragment;
import talnetix.BookCommentFragment;
import talnetix.BookDescriptionFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.gson.JsonElement;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.biz.misc.cview.slidingtab.SlidingTabLayout;
import com.solvilix.biz.misc.cview.slidingtab.SlidingVerticalLayout;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.common.model.Book;
import com.solvilix.speak.common.model.BookDetail;
import com.solvilix.speak.common.model.UserBook;
import com.solvilix.speak.learning.intensive.course.CourseViewActivity;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;

public class BookDetailActivity extends ListenActivity {

  private ViewPager viewPager;
  private SlidingTabLayout tabLayout;
  private IndicatorWrapper indicatorWrapper;
  private SlidingVerticalLayout verticalLayout;
  private BookHeaderHolder headerHolder;

  private BookDetail bookDetail;
  /**
   * Callers register through addListener and are told only when a load completes, so a listener
   * added afterwards sees no book until the next load.
   */
  private List<BookDetailListener> listeners = new ArrayList<BookDetailListener>();

  /**
   * One Glide manager tied to this activity, reused by the header for the cover image.
   */
  private RequestManager glideRequests;

  /**
   * intent to view a book's detail; isUserBook marks a book the user has already collected
   */
  public static Intent newIntent(Context context, long bookId, boolean isUserBook) {
    Intent data = new Intent(context, BookDetailActivity.class);
    data.putExtra("book_id", bookId);
    data.putExtra("collected", isUserBook);
    return data;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getSupportActionBar().setTitle("");
    setContentView(R.layout.activity_book_detail);

    glideRequests = Glide.with(this);

    indicatorWrapper = (IndicatorWrapper) findViewById(R.id.indicator_wrapper);
    verticalLayout = (SlidingVerticalLayout) findViewById(R.id.container);
    headerHolder = new BookHeaderHolder(findViewById(R.id.book_header));

    /* set tab */
    BookPagerAdapter pagerAdapter = new BookPagerAdapter(getSupportFragmentManager());

    viewPager = (ViewPager) findViewById(R.id.viewpager);
    // With three pages, a limit of 3 keeps every tab's page alive once it is created, so swiping
    // never destroys a tab fragment.
    viewPager.setOffscreenPageLimit(3);
    viewPager.setAdapter(pagerAdapter);

    tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
    tabLayout.setIndicatorMode(2);
    tabLayout.setCustomTabView(R.layout.menu_tab, R.id.tab_label);
    tabLayout.setViewPager(viewPager);

    verticalLayout.setViewPager(viewPager);

    long bookId = getIntent().getLongExtra("book_id", -1);
    boolean isUserBook = getIntent().getBooleanExtra("collected", false);
    // The collected extra picks the endpoint: getUserBook for a collected book, fetchBook
    // otherwise. Both paths end in the same BookDetail binding.
    if (isUserBook) {
      loadUserBook(bookId);
    } else {
      loadBook(bookId);
    }
  }

  /**
   * Forwards to the vertical container, which is assigned in onCreate, so this must be called only
   * after onCreate.
   */
  public void setVerticalConfigListener(SlidingVerticalLayout.ConfigListener listener) {
    this.verticalLayout.setConfigListener(listener);
  }

  public void addListener(BookDetailListener listener) {
    this.listeners.add(listener);
  }

  /**
   * Guarded on viewPager, which onCreate sets together with tabLayout, so a call before onCreate
   * is a no-op rather than a crash.
   */
  public void updateTabText(int position, String title) {
    if (viewPager != null) {
      tabLayout.setTabTitle(position, title);
    }
  }

  public interface BookDetailListener {
    void onBookChanged(BookDetail book);
  }

  /**
   * Collects the book and then chains into switchToBook. On success the progress dialog shown here
   * stays up and switchToBook's callbacks dismiss it; on failure it is dismissed here.
   */
  private void enrollBook(final long bookId) {
    this.showProgressDialog();
    ListenApiService.getInstance(this).collectBook(bookId)
        .subscribeOn(Schedulers.io())
        .observeOn(UiSchedulers.mainThread())
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(new SBRespHandler<JsonElement>() {
          @Override
          public void onSuccess(JsonElement result) {
            switchToBook(bookId);
          }

          @Override
          public void onFailure(RespException e) {
            dismissProgressDialog();
            if (!handleCommonException(e)) {
              showToast(e.getMessage());
            }
          }
        });
  }

  private void loadBook(long bookId) {
    // -1 is the getLongExtra default, meaning no id was passed; the method returns before the
    // loading indicator is shown.
    if (bookId == -1) {
      return;
    }

    showLoading();
    ListenApiService.getInstance(this).fetchBook(bookId)
        .subscribeOn(Schedulers.io())
        .observeOn(UiSchedulers.mainThread())
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(new SBRespHandler<Book>() {
          @Override
          public void onSuccess(Book result) {
            // A null result still hides the indicator but leaves bookDetail, the header and the
            // listeners unchanged.
            if (result != null) {
              bookDetail = new BookDetail(result);
              headerHolder.bind(bookDetail);
              notifyListeners();
            }
            hideLoading();
          }

          @Override
          public void onFailure(RespException e) {
            hideLoading();
            if (!handleCommonException(e)) {
              showToast(e.getMessage());
            }
          }
        });
  }

  /**
   * No -1 check is made here; the id goes to getUserBook as it is.
   */
  private void loadUserBook(long bookId) {
    showLoading();
    ListenApiService.getInstance(this).getUserBook(bookId)
        .subscribeOn(Schedulers.io())
        .observeOn(UiSchedulers.mainThread())
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(new SBRespHandler<UserBook>() {
          @Override
          public void onSuccess(UserBook result) {
            if (result != null) {
              bookDetail = new BookDetail(result);
              headerHolder.bind(bookDetail);
              notifyListeners();
            }
            hideLoading();
          }

          @Override
          public void onFailure(RespException e) {
            hideLoading();
            if (!handleCommonException(e)) {
              showToast(e.getMessage());
            }
          }
        });
  }

  private void notifyListeners() {
    if (listeners == null || listeners.isEmpty()) {
      return;
    }
    // Every listener gets the same BookDetail instance, in the order the listeners were
    // registered.
    for (BookDetailListener listener : listeners) {
      listener.onBookChanged(bookDetail);
    }
  }

  /**
   * Makes the book the active one. On success it opens CourseViewActivity with CLEAR_TOP, which
   * removes the activities above that activity if it is already in the back stack. This activity
   * does not finish itself here.
   */
  private void switchToBook(final long bookId) {
    this.showProgressDialog();
    ListenApiService.getInstance(this).putActiveBook(bookId)
        .subscribeOn(Schedulers.io())
        .observeOn(UiSchedulers.mainThread())
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(new SBRespHandler<UserBook>() {
          @Override
          public void onSuccess(UserBook result) {
            dismissProgressDialog();
            showToast("切换成功！");

            /* go to study course */
            Intent intent = new Intent(BookDetailActivity.this, CourseViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
          }

          @Override
          public void onFailure(RespException e) {
            dismissProgressDialog();
            if (!handleCommonException(e)) {
              showToast(e.getMessage());
            }
          }
        });
  }

  private void showLoading() {
    indicatorWrapper.showIndicator();
  }

  private void hideLoading() {
    indicatorWrapper.hideIndicator();
  }

  /**
   * Holds the header views and the last bound book; the click handler reads that book, so clicks
   * before the first bind do nothing.
   */
  private class BookHeaderHolder implements View.OnClickListener {

    private BookDetail book;
    private ImageView cover;
    private TextView title;
    private TextView statusView;
    private TextView switchButton;
    private TextView infoView;

    public BookHeaderHolder(View view) {
      this.cover = (ImageView) view.findViewById(R.id.cover);
      this.title = (TextView) view.findViewById(R.id.title);
      this.statusView = (TextView) view.findViewById(R.id.btn_status);
      this.switchButton = (TextView) view.findViewById(R.id.btn_switch);
      this.infoView = (TextView) view.findViewById(R.id.book_info);
      this.switchButton.setOnClickListener(this);
    }

    public void bind(BookDetail book) {
      if (book == null) return;
      this.book = book;

      title.setText(book.title);
      // Locale.US keeps the digits ASCII; for example, 12 articles and 340 sentences fill the two
      // %d placeholders in that order.
      infoView.setText(String.format(Locale.US, "包含%d篇文章，%d个句子",
          book.numArticles, book.numSentences));

      /* bind image */
      GlideImageLoader.with(glideRequests)
          .into(cover)
          .load(book.coverUrl)
          .start();

      /* set button status */
      if (!book.isUserBook) {
        // A book not yet collected always shows the switch button, and tapping it enrolls the
        // book.
        statusView.setVisibility(View.GONE);
        switchButton.setVisibility(View.VISIBLE);
      } else {
        // userBookAttr is read only for collected books and must be non-null then. The active book
        // shows the status label and hides the button; any other collected book shows the button
        // so the user can switch to it.
        if (book.userBookAttr.isActive) {
          statusView.setText("正在学习");
          statusView.setVisibility(View.VISIBLE);
          switchButton.setVisibility(View.GONE);
        } else {
          statusView.setVisibility(View.GONE);
          switchButton.setVisibility(View.VISIBLE);
        }
      }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
      if (v.getId() == R.id.btn_switch) {
        if (book != null) {
          // A collected book is switched to directly; an uncollected one goes through enrollBook,
          // which collects it and then switches to it.
          if (book.isUserBook) {
            switchToBook(book.bookId);
          } else {
            enrollBook(book.bookId);
          }
        }
      }
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
  }

  public class BookPagerAdapter extends FragmentPagerAdapter {

    /**
     * The title array drives getCount, so its order must match the cases in getItem: catalog,
     * description, comments.
     */
    private String[] titles = {"目录", "简介", "评论"};
    private BookArticlesFragment catalogFragment;
    private BookDescriptionFragment introFragment;
    private BookCommentFragment commentFragment;

    /**
     * All three fragments are created once here, and getItem hands back these same instances.
     */
    public BookPagerAdapter(FragmentManager fm) {
      super(fm);
      catalogFragment = new BookArticlesFragment();
      introFragment = new BookDescriptionFragment();
      commentFragment = new BookCommentFragment();
    }

    @Override
    public int getCount() {
      return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int i) {
      return titles[i];
    }

    @Override
    public Fragment getItem(int i) {
      switch (i) {
        case 0:
          return catalogFragment;
        case 1:
          return introFragment;
        case 2:
          return commentFragment;
      }
      // Any index outside 0–2 yields null; getCount keeps the pager from asking for one.
      return null;
    }
  }
}
