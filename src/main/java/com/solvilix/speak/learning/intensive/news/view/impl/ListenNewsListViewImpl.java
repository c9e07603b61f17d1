/*
 * Shows the news list in a recycler view with a loading state and passes taps and navigation
 * between the presenter and activities. The constructor binds the views under indicator_wrapper,
 * routes item taps to the presenter's onNewsClicked, adds spacing, attaches the adapter and begins
 * loading, which hideLoading later ends. The presenter then picks the next screen:
 * openNewsOverview, openSentence and openStart each launch an activity for a result with request
 * code 1313.
 */
package com.solvilix.speak.learning.intensive.news.view.impl;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import mvp.BaseIndicatorPresenter;

import com.solvilix.base.android.BaseRecyclerAdapter;
import com.solvilix.biz.common.cview.loading.LoadingListener;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.speak.R;
import com.solvilix.speak.common.model.ListenNews;
import com.solvilix.speak.learning.intensive.news.activity.ListenNewsOverviewActivity;
import com.solvilix.speak.learning.intensive.news.activity.ListenNewsSentenceActivity;
import com.solvilix.speak.learning.intensive.news.activity.ListenNewsStartActivity;
import com.solvilix.speak.learning.intensive.news.adapter.ListenNewsListAdapter;

import presenters.ListenNewsListPresenter;
import views.ListenNewsListView;

import java.util.List;

public class ListenNewsListViewImpl extends BaseIndicatorPresenter<ListenNewsListPresenter> implements ListenNewsListView {

  @BindView(R.id.listen_news_list)
  LoadingRecyclerView mLoadingRecyclerView;
  private ListenNewsListAdapter adapter;

  public ListenNewsListViewImpl(Activity activity) {
    super(activity);
    // Binding has to run before mLoadingRecyclerView is used a few lines below.
    ButterKnife.bind(this, activity.findViewById(R.id.indicator_wrapper));
    adapter = new ListenNewsListAdapter(getContext());
    adapter.setListener(new BaseRecyclerAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(int position) {
        // Taps that arrive before a presenter is attached are ignored.
        if (getPresenter() != null) {
          getPresenter().onNewsClicked(position);
        }
      }
    });
    mLoadingRecyclerView.getView().addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Adds a top gap above every item except the first, so the list starts flush with its
        // container.
        if (position != 0) {
          outRect.top = (int) getContext().getResources().getDimension(R.dimen.margin3);
        }
      }
    });
    mLoadingRecyclerView.setAdapter(adapter);

    mLoadingRecyclerView.startLoading();
  }

  @Override
  public void openNewsOverview(long newsId) {
    // Uses the same request code 1313 as openSentence and openStart, so a returning result cannot
    // be told apart by its code alone.
    getContext().startActivityForResult(ListenNewsOverviewActivity.createIntent(getContext(), newsId), 1313);
  }

  @Override
  protected int getIndicatorId() {
    return R.id.indicator_wrapper;
  }

  @Override
  public void hideLoading() {
    mLoadingRecyclerView.finishLoading();
  }

  @Override
  public void showNewsList(List<ListenNews> listenNewsList) {
    adapter.setItems(listenNewsList);
  }

  @Override
  public void openSentence(long newsId, long sentenceId) {
    getContext().startActivityForResult(ListenNewsSentenceActivity.createIntent(getContext(), newsId, sentenceId), 1313);
  }

  @Override
  public void openStart(long newsId) {
    getContext().startActivityForResult(ListenNewsStartActivity.createIntent(getContext(), newsId), 1313);
  }

  @Override
  public void setLoadingListener(LoadingListener listener) {
    // Hands the listener straight to the recycler view's loading control.
    mLoadingRecyclerView.setListener(listener);
  }
}
