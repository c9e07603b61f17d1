package callback;

import presenter.Callback;

/**
 * What the dictation player (the fill-in-the-blank sentence view) reports to its presenter.
 */
public interface FillBlankPlayerListener extends Callback {

    /** The guide is dismissed and the sentence audio starts. */
    void onInputStart();

    /** The sentence audio is played again. */
    void onInputEnd();

    /** The action button: on to the next sentence. */
    void onNext();

    /** Every blank is filled in. */
    void onPlayerShown();

    /** The points were tapped. */
    void onBadgesRequested();

    /** Hints were bought. */
    void onHintsChanged(int count);

    /** The hint button was tapped. */
    void onHintUsed();

    /** A hint was spent on the focused word. */
    void onHintRequested();

    /** No hints are left and the user asks to buy some. */
    void onReset();
}
