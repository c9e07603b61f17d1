/*
 * Sets out what a word lookup panel must offer: report and end its visibility, take a mode, a
 * selection listener and a dismissal listener, and show either a collapsed request or a user
 * profile.
 */
package com.solvilix.speak.misc.ws.dialog;

import com.solvilix.speak.common.model.UserProfile;
import app.wordselect.ui.FloatPanel;

public interface WordDialog {

    boolean isShowing();

    void setMode(int mode);

    void dismiss();

    void setListener(WordDialogHelper.SelectListener listener);

    void setDismissListener(FloatPanel.StateListener listener);

    void showCollapsed(WordDialogHelper.DialogRequest request);

    void showProfile(UserProfile profile);
}
