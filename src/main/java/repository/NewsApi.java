/*
 * A model contract in which pages are fetched by index and articles by id as Observables, while
 * isStaff answers synchronously.
 */
package repository;

import com.solvilix.speak.common.model.NewsArticle;
import com.solvilix.speak.common.model.NewsArticlePage;

import presenter.Model;
import rx.Observable;

/** The news article pages and single articles; staff users see debug marks. */
public interface NewsApi extends Model {

    Observable<NewsArticle> fetchNewsArticleById(long id);

    Observable<NewsArticlePage> fetchNewsArticles(int pageIndex);

    boolean isStaff();
}
