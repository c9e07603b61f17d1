/*
 * A model contract with two Observable calls: the purchase status takes no argument, and a single
 * article is fetched by id.
 */
package repository;

import com.solvilix.speak.common.model.ListenNewsStatus;
import com.solvilix.speak.common.model.NewsArticle;

import presenter.Model;
import rx.Observable;

/** The news purchase status and single articles. */
public interface ListenNewsPurchase extends Model {

    Observable<ListenNewsStatus> fetchListenNewsPurchaseStatus();

    Observable<NewsArticle> fetchNewsArticle(long id);
}
