/*
 * A trending lesson card: titles, cover, level, online date, duration, word count, type, and
 * learned, listened and spoken flags.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

import no.DateFormatUtils;

@Keep
public class HotSpot {
    public static int TYPE_VIDEO = 1;
    public static int TYPE_AUDIO = 2;
    public String cnTitle;
    public String lessonId;
    public String enTitle;
    public String cover;
    public String tag;
    public String levelText;
    public String onlineDate;
    public int duration;
    public int size;// 单词数量
    public int type;
    public boolean hasLearned;
    public boolean hasListened;
    public boolean hasSpoken;

    /**
     * Reformats onlineDate from the input pattern to the output pattern that DateFormatUtils
     * supplies.
     */
    public String getFormatDate() {
        return DateFormatUtils.formatDate(DateFormatUtils.createInputFormat(),
                DateFormatUtils.createOutputFormat(), onlineDate);
    }
}
