/*
 * The cache getters return plain strings synchronously: getCachePath maps an audio URL to a local
 * path, and the article comes as an Observable.
 */
package repository;

import com.solvilix.speak.common.model.NewsArticle;

import presenter.Model;
import rx.Observable;

/** A news article and where its audio is cached on the device. */
public interface NewsCache extends Model {

    String getCacheDir();

    String getCachePath(String audioUrl);

    Observable<NewsArticle> fetchNewsArticleById(long id);
}
