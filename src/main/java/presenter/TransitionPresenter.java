/*
 * A single argument-free call, delivered through the MvpEventListener type.
 */
package presenter;

import com.solvilix.tools.mvp.MvpEventListener;

/** What the transition page tells its presenter: the user goes on to the next stage. */
public interface TransitionPresenter extends MvpEventListener {
    void onNextClick();
}
