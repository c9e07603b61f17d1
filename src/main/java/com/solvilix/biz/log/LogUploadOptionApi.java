/*
 * The GET reads the upload option into LogUploadOption; the DELETE on the same path hands back its
 * reply as untyped JSON.
 */
package com.solvilix.biz.log;

import com.google.gson.JsonElement;

import retrofit2.http.DELETE;
import retrofit2.http.GET;

import rx.Observable;

public interface LogUploadOptionApi {

  @GET("/lune/upload_option")
  Observable<LogUploadOption> fetchUploadOption();

  @DELETE("/lune/upload_option")
  Observable<JsonElement> deleteUploadOption();
}
