/*
 * One argument-free call, next, delivered through MvpEventListener rather than Callback.
 */
package presenter;

import com.solvilix.tools.mvp.MvpEventListener;

/** What the consolidation intro page tells its presenter: the user goes on past the intro. */
public interface ConsolidationIntroPresenter extends MvpEventListener {
    void next();
}
