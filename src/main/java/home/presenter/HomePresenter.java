package home.presenter;

import com.solvilix.speak.home.thiz.activity.HomeActivity;
import com.solvilix.tools.mvp.Invoker;

/**
 * Holds the home activity for use by the MVP invoker.
 */
public final class HomePresenter implements Invoker {

  public final HomeActivity activity;

  public HomePresenter(HomeActivity activity) {
    this.activity = activity;
  }

  /**
   * The activity, for presenters on this route that need the screen.
   */
  @Override
  public Object call(Object param) {
    return activity;
  }

}
