/*
 * Progress comes as a long position; pause and finish come without arguments.
 */
package presenters;

import presenter.Callback;

/** What the quiz player reports about the article audio. */
public interface ListenNewsQuizMainPresenter extends Callback {

    void onAudioProgress(long position);

    void onAudioPaused();

    void onAudioFinished();
}
