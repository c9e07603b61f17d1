/*
 * Plain data holder for a guidance course: title, cover and video URL arrays, intro text, playback
 * flags and aspect ratio, and an optional evaluation. The flags and ratio are boxed types, so they
 * may be null.
 */
package com.solvilix.biz.course.sdk.model;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

@Deprecated
@Keep
public class VModelGuidanceCourse {
    public String title;
    // 封面url
    public String[] coverUrls;
    // 介绍标题
    public String introTitle;
    // 介绍信息
    public String introInfo;
    // 视频ID
    public String videoId;
    // 视频url
    public String[] videoUrls;
    // 视频是否是安全连接
    public Boolean isSecure;
    // 视频是否支持纯音频播放
    public Boolean isAudioPlay;
    // 视频宽高比
    public Double videoScale;
    // 课程评价
    @Nullable
    public VModelEvaluation evaluation;
}
