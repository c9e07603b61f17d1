/*
 * Implements UserAppletApi as a thin facade. Fetching the applet list and updating one applet go
 * through the AppletRepository obtained from getInstance(context) and come back as Rx Observables.
 * Saving statuses and checking the active state go synchronously to AppletStatusStore's per-user
 * preferences.
 */
package applet;

import android.content.Context;

import applet.market.UserAppletApi;
import applet.repo.AppletRepository;

import com.solvilix.biz.market.applet.sdk.UserApplet;
import com.solvilix.biz.market.applet.sdk.UserAppletList;

import rx.Observable;

/**
 * UserAppletApi接口实现类
 */
class AppletServiceImpl implements UserAppletApi {

  @Override public Observable<UserAppletList> getApplets(Context context) {
    return AppletRepository.getInstance(context).fetchUserApplets();
  }

  /**
   * Only the code names that AppletStatusStore knows are persisted, and other entries in the list
   * are skipped.
   */
  @Override public void saveApplets(Context context, UserAppletList appletList) {
    AppletStatusStore.saveAppletStatuses(context, appletList);
  }

  /**
   * True only when the stored collins status is IN_USE or IN_TRIAL; the statuses of the other
   * applets are not consulted.
   */
  @Override public boolean hasApplets(Context context) {
    return AppletStatusStore.isCollinsActive(context);
  }

  /**
   * Returns the stored collins status string, such as IN_TRIAL or the default UNUSED.
   */
  @Override public String getAppletId(Context context) {
    return AppletStatusStore.getCollinsStatus(context);
  }

  @Override
  public Observable<UserApplet> getApplet(Context context, String codeName, boolean isAutoBuy) {
    return AppletRepository.getInstance(context).updateUserApplet(codeName, isAutoBuy);
  }
}
