/*
 * Adds a single Observable fetch to the MVP model base type; implementations decide where the
 * status comes from.
 */
package ad;

import com.solvilix.speak.common.model.StoryPurchaseStatus;
import com.solvilix.tools.mvp.model.IMvpModel;

import rx.Observable;

/** The course main page's data: the user's story course purchase status. */
public interface MainModel extends IMvpModel {
    Observable<StoryPurchaseStatus> fetchStoryPurchaseStatus();
}
