/*
 * One lesson's content record: titles, subtitles, media links, type, status, share text, length,
 * and word and sentence counts.
 */
package com.solvilix.speak.common.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class ExtensiveLesson {
    public String id;
    public String title;
    public String tag;
    public String courseId;             // 课程ID
    public String subtitle;
    public String subtitleContent;
    public String audio;                // 音频链接
    public String video;                // 视频链接
    public String type;                 // object类型(AUDIO、VIDEO、IMAGE、MOTIVATION_VIDEO)
    public int status;
    public boolean isTrending;         // 是否是热点
    public String shareUrl;       // 底部分享链接
    public String shareTitle;
    public String shareDescription;
    public long length;// 音频时长
    public int wordsCount;        // 单词数量
    public int sentencesCount;    // 语句数量

    /**
     * True only when type is exactly AUDIO; TextUtils.equals accepts a null type and returns false
     * for it.
     */
    public boolean isAudioOnly() {
        return TextUtils.equals(type, "AUDIO");
    }
}
