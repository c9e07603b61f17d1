/*
 * Requests the user's plan for one A/B experiment on the io scheduler and stores the result in a
 * static field that isNewLowNs compares with "new". onFailure ignores errors, so after a failure
 * the field keeps its previous value. Before the first successful fetch that value is null, so
 * isNewLowNs returns false.
 */
package app.abtest.experiments;

import android.content.Context;
import android.text.TextUtils;

import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.lib.abtest.api.AbTestApi;
import com.solvilix.lib.abtest.api.AbTestRepository;

import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;

public class LowNsVariant {

  /**
   * Set only by the success callback; each later successful fetch overwrites it.
   */
  private static String userPlan;

  static String setUserPlan(String userPlan) {
    LowNsVariant.userPlan = userPlan;
    return userPlan;
  }

  public static void fetchPlan(Context context) {
    AbTestRepository.getInstance(context).getTestPlan("lowns")
        .subscribeOn(Schedulers.io())
        .observeOn(UiSchedulers.mainThread())
        .subscribe(SBRespController.create(context, new SBRespHandler<AbTestApi.AbTestPlan>() {
          @Override public void onSuccess(AbTestApi.AbTestPlan abTestPlan) {
            LowNsVariant.setUserPlan(abTestPlan.userTestPlan);
          }

          @Override public void onFailure(Throwable t) {
          }
        }));
  }

  public static boolean isNewLowNs() {
    return TextUtils.equals(userPlan, "new");
  }

}
