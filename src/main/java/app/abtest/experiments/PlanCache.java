/*
 * Fetches two A/B test plans and caches them in static fields, so isNewUser and later fetches can
 * read them without another request. isNewUser is true when the primary plan is "new" or the trial
 * plan is "new_trialplan". It stays false until a subscription has cached one of them.
 */
package app.abtest.experiments;

import android.content.Context;
import android.text.TextUtils;

import com.solvilix.lib.abtest.api.AbTestApi.AbTestPlan;
import com.solvilix.lib.abtest.api.AbTestRepository;

import rx.Observable;

public class PlanCache {

    private static AbTestPlan cachedPlan;
    private static AbTestPlan cachedTrialPlan;

    /**
     * 返回缓存的试验计划，没有缓存时重新获取
     */
    public static Observable<AbTestPlan> fetchCachedPlan(Context context) {
        // Once a primary plan is cached, only it is emitted and no trial plan is requested again,
        // even if the cached plan is "default".
        if (cachedPlan != null) {
            return Observable.just(cachedPlan);
        }
        // Caching runs in doOnNext, so nothing is requested or stored until the caller subscribes.
        return AbTestRepository.getInstance(context).getTestPlan("cveex")
                .doOnNext(abTestPlan -> cachePlan(abTestPlan))
                .flatMap(abTestPlan -> fetchTrialPlan(context, abTestPlan));
    }

    public static boolean isNewUser() {
        if (cachedPlan != null
                && TextUtils.equals(cachedPlan.userTestPlan, "new")) {
            return true;
        }
        if (cachedTrialPlan != null
                && TextUtils.equals(cachedTrialPlan.userTestPlan, "new_trialplan")) {
            return true;
        }
        return false;
    }

    private static void cachePlan(AbTestPlan abTestPlan) {
        PlanCache.cachedPlan = abTestPlan;
    }

    private static void cacheTrialPlan(AbTestPlan abTestPlan) {
        PlanCache.cachedTrialPlan = abTestPlan;
    }

    private static Observable fetchTrialPlan(Context context, AbTestPlan abTestPlan) {
        // Only a "default" primary plan leads to the trial request, and then the trial plan
        // replaces it in the stream; any other plan passes through unchanged.
        if (TextUtils.equals(abTestPlan.userTestPlan, "default")) {
            return AbTestRepository.getInstance(context).getTestPlan("bslawl").doOnNext(plan -> cacheTrialPlan(plan));
        }
        return Observable.just(abTestPlan);
    }

}
