/*
 * Contract for a task started against an activity with a listener and flag, which can be
 * cancelled.
 */
package app.task;

import android.app.Activity;

public interface ActivityTask {
  void start(Activity activity, TaskListener listener, String flag);

  void cancel();

  interface TaskListener {
  }
}
