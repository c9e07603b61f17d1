/*
 * Retrofit endpoints for applets: listing the user's applets, toggling one by id with a
 * RequestUpdateUserApplet body, and, for an applet code name, reading prices, buying at a price id
 * and reading records.
 */
package com.solvilix.biz.market.applet.http;

import android.content.Context;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBClient;
import com.solvilix.biz.market.applet.sdk.AppletPrice;
import com.solvilix.biz.market.applet.sdk.AppletRecords;
import com.solvilix.biz.market.applet.sdk.UserApplet;
import com.solvilix.biz.market.applet.sdk.UserAppletList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.List;

import rx.Observable;

public interface AppletApi {

  @GET("/abc/applets/user_applets")
  Observable<UserAppletList> fetchUserApplets();

  /**
   * The path id is a UserApplet id; the request's disable flag goes in the body and the updated
   * applet comes back.
   */
  @POST("/abc/applets/user_applets/{user_applet_id}/toggle")
  Observable<UserApplet> updateUserApplet(
      @Path("user_applet_id") String userAppletId,
      @Body RequestUpdateUserApplet requestUpdateUserApplet);

  /**
   * Creates the implementation through the client from SBClient.getInstanceV3; nothing is cached
   * here, so each call makes a new proxy.
   */
  static AppletApi getInstance(Context context) {
    return SBClient.getInstanceV3(context).getClient().create(AppletApi.class);
  }

  @GET("/abc/applets/{code_name}/prices")
  Observable<List<AppletPrice>> fetchPrices(@Path("code_name") String codeName);

  /** Buys (or, with the trial price, tries) the applet at that price. */
  @POST("/abc/applets/{code_name}/purchase")
  Observable<JsonElement> purchase(@Path("code_name") String codeName, @Query("price_id") long priceId);

  @GET("/abc/applets/{code_name}/records")
  Observable<AppletRecords> fetchRecords(@Path("code_name") String codeName);
}
