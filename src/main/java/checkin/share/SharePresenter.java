/*
 * Share presenter contract: Bundle state save and restore, plus the image path to share.
 */
package checkin.share;

import android.os.Bundle;

import lifecycle.ActivityCallbacks;

public interface SharePresenter extends ActivityCallbacks {
  void saveState(Bundle outState);

  void restoreState(Bundle savedState);

  void setImagePath(String path);
}
