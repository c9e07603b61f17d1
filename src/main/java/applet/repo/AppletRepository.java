/*
 * Exposes the applet HTTP endpoints as Rx observables. getInstance lazily builds one shared
 * repository around an AppletApi created from SBClient's V3 client, and each method forwards a
 * single request to that API.
 */
package applet.repo;

import android.content.Context;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.market.applet.http.AppletApi;
import com.solvilix.biz.market.applet.http.RequestUpdateUserApplet;
import com.solvilix.biz.market.applet.sdk.UserApplet;
import com.solvilix.biz.market.applet.sdk.UserAppletList;

import rx.Observable;

/**
 * <pre>
 * applet 相关的 api 请求 repo 层
 * </pre>
 */
public class AppletRepository {

  private AppletApi api;
  private static AppletRepository instance;

  public AppletRepository(AppletApi appletApi) {
    this.api = appletApi;
  }

  /**
   * Synchronized so that concurrent first calls create only one instance. The context is read only
   * on that first call; later contexts are ignored.
   */
  public static synchronized AppletRepository getInstance(Context context) {
    if (instance == null) {
      instance = new AppletRepository(SBClient.getInstanceV3(context)
          .getClient()
          .create(AppletApi.class));
    }
    return instance;
  }

  /**
   * 获取用户小程序列表
   */
  public Observable<UserAppletList> fetchUserApplets() {
    return api.fetchUserApplets();
  }

  /**
   * 更新用户的某个小程序
   */
  public Observable<UserApplet> updateUserApplet(String appletId, boolean subscribe) {
    RequestUpdateUserApplet requestBody = new RequestUpdateUserApplet();
    // The request carries a disable flag, so the value is inverted: subscribe true sends disable
    // false.
    requestBody.disable = !subscribe;
    return api.updateUserApplet(appletId, requestBody);
  }
}
