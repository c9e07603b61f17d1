/*
 * Each call builds a new ShareDialog from the platforms and listener and returns it unshown; the
 * caller calls show().
 */
package sharedialog;

import android.app.Activity;

import java.util.List;

import share.ShareService;

/** The app's share panels. */
public class ShareDialogService implements ShareService {
    @Override
    public ShareDialog createShareDialog(Activity activity, List<Integer> platforms, ShareDialog.ShareSelectListener listener, Object... extras) {
        return new ShareDialog(activity, platforms, listener);
    }
}
