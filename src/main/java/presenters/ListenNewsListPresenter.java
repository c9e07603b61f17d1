/*
 * The position is the index of the tapped row.
 */
package presenters;

import presenter.Callback;

/** What the news list view reports: a tap on the item at a position. */
public interface ListenNewsListPresenter extends Callback {

    void onNewsClicked(int position);
}
