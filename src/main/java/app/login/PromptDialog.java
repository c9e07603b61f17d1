/*
 * A dialog is shown with prompt text, and the ready dialog is handed back through ShowCallback.
 */
package app.login;

public interface PromptDialog {
  void show(String prompt, ShowCallback callback);

  boolean isShowing();

  void dismiss();

  interface ShowCallback {
    void onDialogReady(PromptDialog dialog);
  }
}
