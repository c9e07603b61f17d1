/*
 * Filling the card and showing it are separate calls, so the content can be set while the card is
 * hidden; stopAudio is separate from hiding it.
 */
package views;

/** The story's transition card between two stages: where the learner comes from and goes to. */
public interface StoryTransitionView {

    void showTransition(TransitionContent content);

    void setTransitionVisible(boolean visible);

    void stopAudio();

    /** The two stages' names and descriptions. */
    class TransitionContent {
        public String from;
        public String to;
        public String fromDescription;
        public String toDescription;
    }
}
