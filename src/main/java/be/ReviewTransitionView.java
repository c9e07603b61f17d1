/*
 * Lets the presenter start the review and show or hide the transition page's root.
 */
package be;

/** The review's transition page between imitation and retelling. */
public interface ReviewTransitionView {

    void startReview();

    void setRootVisible(boolean visible);
}
