/*
 * Retrofit declaration of one GET call that fetches today's Soup campaign for a given type,
 * wrapped in SBResponse.
 */
package com.solvilix.api.soup;

import com.solvilix.api.soup.model.Soup;
import com.solvilix.base.http.SBResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface SoupApi {

  /**
   * The type argument is URL-encoded by Retrofit into the {type} path segment.
   */
  @GET("api/v2/soup/{type}/campaigns/today/")
  Observable<SBResponse<Soup>> fetchSoup(@Path("type") String type);

}
