/*
 * Retrofit declarations for live rooms: test room credentials, a room's open state and voice
 * permission, paged message history, and posting a message. Each call returns an Observable of
 * SBResponse.
 */
package com.solvilix.api.live;

import com.solvilix.api.live.model.HistoryLiveMessagePage;
import com.solvilix.api.live.model.LiveMessage;
import com.solvilix.api.live.model.LiveRoomInfo;
import com.solvilix.api.live.model.LiveRoomState;
import com.solvilix.base.http.SBResponse;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface LiveApi {

    /**
     * Returns a roomId and token as LiveRoomInfo and takes no parameters.
     */
    @GET("api/v2/live/test/")
    Observable<SBResponse<LiveRoomInfo>> fetchTestLiveRoomInfo();

    /**
     * Hits the same room info path as fetchLectureLiveStatus, but also sends a token query
     * parameter; the path id is passed in as courseId.
     */
    @GET("api/v2/live/rooms/{id}/info/")
    Observable<SBResponse<LiveRoomState>> fetchLiveRoomState(@Path("id") String courseId,
                                                      @Query("token") String token);

    /**
     * Same room info path as fetchLiveRoomState, sent without a token.
     */
    @GET("api/v2/live/rooms/{id}/info/")
    Observable<SBResponse<LiveRoomState>> fetchLectureLiveStatus(@Path("id") String courseId);

    //获取历史消息
    @GET("api/v2/live/rooms/{id}/messages/")
    Observable<SBResponse<HistoryLiveMessagePage>> fetchHistoryMessage(@Path("id") String courseId,
                                                                @QueryMap Map<String, Object> params);

    //创建留言
    @POST("api/v2/live/message/")
    Observable<SBResponse<LiveMessage>> sendMessage(@Body Map<String, Object> params);
}
