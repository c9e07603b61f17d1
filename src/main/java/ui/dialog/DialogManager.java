/*
 * A process-wide list of shown dialogs. NightDialog adds itself in show and removes itself in
 * dismiss.
 */
package ui.dialog;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

public class DialogManager {
  private static DialogManager dialogManager;
  private final List<Dialog> dialogs = new ArrayList<>();

  /**
   * Lazily creates one instance; synchronized so that concurrent first calls get the same object.
   */
  public static synchronized DialogManager getInstance() {
    if (dialogManager == null) {
      dialogManager = new DialogManager();
    }
    return dialogManager;
  }

  public void register(Dialog dialog) {
    dialogs.add(dialog);
  }

  public List<Dialog> getDialogs() {
    // Returns the live list, not a copy, so callers see later registrations and removals.
    return dialogs;
  }

  public void unregister(Dialog dialog) {
    dialogs.remove(dialog);
  }
}
