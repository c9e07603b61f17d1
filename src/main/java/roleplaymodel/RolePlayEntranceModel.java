/*
 * Model contract for the role play entrance, where each call gives an Observable of one page of
 * results or of the recommendation status.
 */
package roleplaymodel;

import com.solvilix.api.roleplay.model.CoursePage;
import com.solvilix.api.roleplay.model.RecommendPage;
import com.solvilix.api.roleplay.model.RecommendStatus;
import com.solvilix.tools.mvp.model.IMvpModel;

import rx.Observable;

/** The role play entrance blocks' data: the user's courses, the recommended courses and whether recommending is on. */
public interface RolePlayEntranceModel extends IMvpModel {
    /**
     * Paged by offset and limit rather than by page number.
     */
    Observable<CoursePage> fetchMyCourse(int offset, int limit);

    Observable<RecommendPage> fetchRecommendPage(int offset, int limit);

    Observable<RecommendStatus> fetchRecommendStatus();
}
