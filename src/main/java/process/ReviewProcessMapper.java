/*
 * Turns a review status into a stage index from 0 to 3.
 */
package process;

/**
 * The stage of a book article's review (learn, consolidate, test, summary) for its review status:
 * 9 is a finished article (the summary); the statuses before it are the stages in order, the test
 * stage taking any later one. The mapping below 9 is assumed: no file names the statuses.
 */
public final class ReviewProcessMapper {

    public static final int STATUS_FINISHED = 9;

    private ReviewProcessMapper() {
    }

    public static int fromReviewStatus(int reviewStatus) {
        if (reviewStatus == STATUS_FINISHED) {
            return 3;
        }
        // Clamped to the range 0 to 2: -1 gives 0, 1 gives 1, and 5 gives 2.
        return Math.max(0, Math.min(reviewStatus, 2));
    }
}
