/*
 * Gives the progress presenter one Observable of UserStats to subscribe to, as that page's MVP
 * model.
 */
package zc;

import com.solvilix.speak.common.model.UserStats;
import com.solvilix.tools.mvp.model.IMvpModel;

import rx.Observable;

/** The learning progress page's data: the user's study statistics. */
public interface ProgressModel extends IMvpModel {
    Observable<UserStats> fetchUserStats();
}
