/*
 * Builds the AlertDialog once in the constructor, with one row for each entry of platforms, named
 * by nameOf. show, dismiss and isShowing forward to that dialog. A tap looks up the tapped row's
 * platform number and passes it to the listener's onShareSelected.
 */
package sharedialog;

import android.app.Activity;
import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

/**
 * The share panel: one row a platform (1 WeChat friends, 2 WeChat moments, 4 Weibo, 8 QZone,
 * 16 copy the link), in the order given; a pick is reported by the platform's number.
 */
public class ShareDialog {

    /** Told the picked platform; a caller overrides either name. */
    public interface ShareSelectListener {
        /**
         * onShareSelected forwards to onSelect, so overriding either one receives the pick;
         * overriding onShareSelected bypasses onSelect.
         */
        default void onSelect(int type) {
        }

        default void onShareSelected(int type) {
            onSelect(type);
        }
    }

    private final Dialog dialog;

    public ShareDialog(Activity activity, final List<Integer> platforms, final ShareSelectListener listener) {
        String[] names = new String[platforms.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = nameOf(platforms.get(i));
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(names, (d, which) -> {
                    // A null listener is allowed, and the tap then only closes the dialog.
                    if (listener != null) {
                        listener.onShareSelected(platforms.get(which));
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    /**
     * Numbers outside the five known ones show as themselves, so 32 shows "32".
     */
    static String nameOf(int platform) {
        switch (platform) {
            case 1:
                return "微信好友";
            case 2:
                return "微信朋友圈";
            case 4:
                return "新浪微博";
            case 8:
                return "QQ空间";
            case 16:
                return "复制链接";
            default:
                return String.valueOf(platform);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
