/*
 * Current and accumulated scores alongside finished sentence counts for listening and article
 * training.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

public class UserStats extends Model {

    public int numScore;
    public int accumulatedNumScore;
    public int finishedSentences;  // 听力训练完成句子数
    public int finishedArticleSentences;  // 文章训练完成句子数
}
