/*
 * A non-instantiable holder for ReviewProgress, a mutable record of one sentence's id, outcome,
 * ratio and count, with no checks on their ranges.
 */
package result;

import com.solvilix.speak.learning.intensive.thiz.constant.ReviewResult;

/**
 * What a finished review item reports.
 */
public final class ReviewReport {

    private ReviewReport() {
    }

    /** One sentence's outcome: the share of blanks right first time and how many were. */
    public static class ReviewProgress {
        public long sentenceId;
        public ReviewResult result;
        public int correctRatio;
        public int correctCount;
    }
}
