/*
 * ShareDialogService implements this; it builds a ShareDialog from the platforms and listener and
 * leaves it unshown for the caller.
 */
package share;

import android.app.Activity;

import java.util.List;

import sharedialog.ShareDialog;

/**
 * Makes the share panel of a screen. The extras are what the screen knows of its share (its
 * texts, link or sharers); the panel only offers the platforms and reports the pick.
 */
public interface ShareService {
    ShareDialog createShareDialog(Activity activity, List<Integer> platforms, ShareDialog.ShareSelectListener listener, Object... extras);
}
