/*
 * Model contract for the role play home screen: pages of series, one series' courses looked up by
 * its slug, and the user's courses, each as an Observable.
 */
package roleplaymodel;

import com.solvilix.api.roleplay.model.CoursePage;
import com.solvilix.api.roleplay.model.SeriesCourse;
import com.solvilix.api.roleplay.model.SeriesPage;
import com.solvilix.tools.mvp.model.IMvpModel;

import java.util.List;

import rx.Observable;

public interface RolePlayHomeModel extends IMvpModel {
    /**
     * Paged by page number and page size.
     */
    Observable<SeriesPage> fetchSeriesPage(int page, int pageSize);

    Observable<List<SeriesCourse>> fetchSeriesCourse(String slug);

    Observable<CoursePage> fetchMyCourse(int page, int pageSize);
}
