package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

/**
 * Kept under shrinking; fields are bound by name.
 */
@Keep
public class DailySpeakTrainProgress {
    public int sequence;// 题目序号
    /**
     * 2 is the old mode with a title and intro, and 1 is without a title.
     */
    public int mode;// 旧版2 有title和intro的 1 无title的
    public String scoreDetail;// 分数明细
    public String evalResult;// 评估文字（给用户看的）
    public int score;// 分数
    public String userAudioKey;// 用户录音标示
}
