/*
 * Sets out what ListenNewsListPresenter may ask of its screen: take the loading listener for
 * paging, show a list of items, end the loading state, and open an article at its overview, at one
 * sentence or at its start.
 */
package views;

import com.solvilix.biz.common.cview.loading.LoadingListener;
import com.solvilix.speak.common.model.ListenNews;

import java.util.List;

import mvp.BaseView;
import presenters.ListenNewsListPresenter;

/** The news list: it pages through the listener, shows the items and opens an article's stage. */
public interface ListenNewsListView extends BaseView<ListenNewsListPresenter> {

    void setLoadingListener(LoadingListener listener);

    void showNewsList(List<ListenNews> listenNewsList);

    void hideLoading();

    void openNewsOverview(long newsId);

    void openSentence(long newsId, long sentenceId);

    void openStart(long newsId);
}
