package nm;

import presenter.Callback;

/**
 * What the badge view (app.speak.view.BadgeView) is given to call back on.
 */
public interface BadgePresenter extends Callback {
}
