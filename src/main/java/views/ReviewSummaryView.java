/*
 * Lets the presenter set each part of the summary on its own: its visibility, each progress row
 * and the stars.
 */
package views;

/** The review's summary: the star level, the imitation and retelling progress, check-in. */
public interface ReviewSummaryView {

    void setVisible(boolean visible);

    void setRetellVisible(boolean visible);

    void setImitationVisible(boolean visible);

    /**
     * The stars are shown out of a maximum, for example 2 of 3; resetLevel clears the shown level.
     */
    void setLevel(int stars, int maxStars);

    void resetLevel();

    void setImitationProgress(int progress);

    void setRetellProgress(int progress);

    void shareCheckin();
}
