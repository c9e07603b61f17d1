/*
 * Declares the SDK's entry points: setup with a Context, choice of the calling app, int resolvers,
 * URL building, count formatting, Rx Observables that fetch feeds, stats, replies and user info or
 * publish a post, and factories for Intents that open posts, profiles, web pages, reports and
 * sharing. fetchUserStat and publishPost emit typed models, while the other fetch methods emit raw
 * Gson JsonElement trees that the caller must map itself.
 */
package com.solvilix.biz.studyroom.sdk;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

public interface StudyRoomService {

    /**
     * Receives a Context at setup; the fetch and Intent methods still take their own Context on
     * each call.
     */
    void init(Context context);

    /**
     * Each resolve method maps one int to another int, one for max counts, one for request codes
     * and one for status codes.
     */
    int resolveMaxCount(int count);

    int resolveRequestCode(int code);

    int resolveStatusCode(int code);

    /**
     * 设置当前应用
     *
     * @param app 调用该SDK的应用
     */
    void setAppType(@AppTypeDef String app);

    String getUserAgent();

    /**
     * Both builders take a path and return a URL string, one for the API and one for the web.
     */
    String buildUrl(String path);

    String buildWebUrl(String path);

    /**
     * Returns a count rendered as a String.
     */
    String formatCount(int count);

    /**
     * 请求用户动态
     */
    Observable<JsonElement> fetchUserFeed(Context context, String userId);

    /**
     * 请求用户的统计（关注，粉丝，数目等）
     */
    Observable<StudyRoomUserStat> fetchUserStat(Context context, String userId);

    /**
     * 请求帖子的回复
     *
     * @param postId 帖子id
     */
    Observable<JsonElement> fetchPostReplies(Context context, String postId);

    /**
     * 请求用户的基本信息
     *
     * @param username 用户的username
     */
    Observable<JsonElement> fetchUserInfo(Context context, String username);

    /**
     * 发帖子
     *
     * @param topic   话题名
     * @param content 内容
     * @param images  图片列表
     * @param tagId   tag的标识符
     */
    Observable<StudyRoomPostContent> publishPost(Context context, String topic, String content, List<HashMap<String, Object>> images, List<String> videos, String tagId);

    /**
     * Each create method returns an Intent built from a Context plus a post id, username, URL and
     * title, report URL or share text.
     */
    Intent createPostIntent(Context context, String postId);

    Intent createProfileIntent(Context context, String username);

    Intent createLaunchIntent(Context context, String url, String title);

    Intent createReportIntent(Context context, String reportUrl);

    Intent createShareIntent(Context context, String content);

    /**
     * Empty annotation type applied to setAppType's parameter; it declares no members and no
     * retention.
     */
    @interface AppTypeDef{}
}
