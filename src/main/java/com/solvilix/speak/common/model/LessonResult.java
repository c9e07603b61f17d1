/*
 * Collects per-sentence results for one lesson and the time spent, then serves as the body of
 * updateLessonLearningStatus. Callers add results with addItem, which sums milliseconds in a
 * transient counter. refreshTime must run before sending, because only it sets usedTime, in whole
 * seconds. Gson skips transient fields, so transientLessonId and usedTimeInMs never reach the
 * server.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class LessonResult extends Model {
    public long usedTime;
    public List<SentenceResult> score;

    public transient String transientLessonId;
    public transient long usedTimeInMs                  = 0L;

    public LessonResult() {
        MethodTrace.enter(1259);
        MethodTrace.exit(1259);
    }

    /**
     * Upserts by sentence id: an entry with an equal id (StringUtils.equals, so null matches null)
     * is overwritten, and otherwise a new one is appended. The used time is added on every call,
     * even for a repeated id; for example, two calls for one sentence with 800 and 700 ms leave
     * one entry and 1500 ms.
     */
    public void addItem(String sentenceId, int reviewStatus, int train, int retell, long usedTime, int repeatTrain, int repeatRetell) {
        MethodTrace.enter(1260);
        if (score == null) {
            score = new ArrayList<>();
        }

        SentenceResult item = null;
        for (int i = 0; i < score.size(); i++) {
            if (StringUtils.equals(score.get(i).sentenceId, sentenceId)) {
                item = score.get(i);
                break;
            }
        }
        if (item == null) {
            item = new SentenceResult();
            score.add(item);
        }
        item.sentenceId = sentenceId;
        item.reviewStatus = reviewStatus;
        // A fresh Scores object replaces any earlier one, so trans goes back to 0 on every update.
        Scores scores = new Scores();
        item.scores = scores;
        item.scores.train = train;
        item.scores.retell = retell;
        item.scores.trans = 0;
        item.repeatTrain = repeatTrain;
        item.repeatRetell = repeatRetell;
        this.usedTimeInMs += usedTime;
        MethodTrace.exit(1260);
    }

    public void refreshTime() {
        MethodTrace.enter(1261);
        // Integer division drops the remainder: 1500 ms becomes 1 s, while 999 ms becomes 0 s and
        // is then raised to 1.
        this.usedTime = this.usedTimeInMs / 1000;
        // in case usedTime is 0
        if (usedTime == 0) {
            usedTime = 1;
        }
        MethodTrace.exit(1261);
    }

    @Override
    public String toString() {
        MethodTrace.enter(1262);
        final StringBuilder builder = new StringBuilder("");
        builder.append("lessonResult: ").append(transientLessonId).append("\n");
        builder.append("usedTime: ").append(usedTime).append("\n");
        if (score != null) {
            for (SentenceResult result : score) {
                builder.append("sentence id: ").append(result.sentenceId).append("\n");
                builder.append("review status: ").append(result.reviewStatus).append("\n");
                builder.append("repeat train: ").append(result.repeatTrain).append("\n");
                builder.append("repeat retell: ").append(result.repeatRetell).append("\n");
                if (result.scores != null) {
                    builder.append("train: ").append(result.scores.train).append("\n");
                    builder.append("retell: ").append(result.scores.retell);
                }
            }
        }
        String sb = builder.toString();
        MethodTrace.exit(1262);
        return sb;
    }
}
