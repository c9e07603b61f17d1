package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

/**
 * One scored piece of a spoken sentence, positioned by offset.
 */
@Keep
public class SpeakScoreDetail {

    /**
     * string: 句子
     */
    public String content;

    /**
     * 分数
     */
    public int score;

    /**
     * int offset: 开始位置
     */
    public int offset;
}
