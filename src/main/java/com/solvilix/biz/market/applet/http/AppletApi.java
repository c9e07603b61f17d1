package com.solvilix.biz.market.applet.http;

import com.solvilix.biz.market.applet.sdk.UserApplet;
import com.solvilix.biz.market.applet.sdk.UserAppletList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Applet listing and per-applet toggle endpoints.
 */
public interface AppletApi {

  @GET("/abc/applets/user_applets")
  Observable<UserAppletList> fetchUserApplets();

  /**
   * The id is placed in the path; the body carries the desired disabled state.
   */
  @POST("/abc/applets/user_applets/{user_applet_id}/toggle")
  Observable<UserApplet> updateUserApplet(
      @Path("user_applet_id") String userAppletId,
      @Body RequestUpdateUserApplet requestUpdateUserApplet);
}
