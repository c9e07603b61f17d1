/*
 * Body of uploadLessonRecord: usedTime plus per-sentence records, which are serialised under the
 * JSON key score rather than sentenceRecord.
 */
package com.solvilix.biz.role.play.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;

@Keep
public class LessonRecord {
    public LessonRecord() {
        MethodTrace.enter(15671);
        MethodTrace.exit(15671);
    }

    public long usedTime;

    @SerializedName("score")
    public List<SentenceRecord> sentenceRecord;
}
