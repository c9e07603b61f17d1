/*
 * Holds the activity, the points and the badge list given through its setters, and turns them into
 * one list dialog on refresh. bind must come before refresh, or refresh does nothing.
 */
package badge;

import android.app.Activity;

import com.solvilix.speak.common.model.UserBadge;

import java.util.ArrayList;
import java.util.List;

import dialog.DialogFactory;

/**
 * The user's points badges for the dictation screen: given the points and the badge list, refresh
 * shows each badge's points and whether it is won.
 */
public class BadgeView {

    private Activity activity;
    private int count;
    /**
     * Never null, because setBadges swaps null for an empty list, so refresh can size its array
     * without a check.
     */
    private List<UserBadge.Badge> badges = new ArrayList<>();

    public void bind(Activity activity) {
        this.activity = activity;
    }

    /** The user's points. */
    public void setCount(int count) {
        this.count = count;
    }

    public void setBadges(List<UserBadge.Badge> badges) {
        this.badges = badges == null ? new ArrayList<UserBadge.Badge>() : badges;
    }

    public void refresh() {
        // Refresh does nothing before bind or while the activity is finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String[] items = new String[badges.size()];
        for (int i = 0; i < badges.size(); i++) {
            UserBadge.Badge badge = badges.get(i);
            // One line per badge: amount 50 with isAwarded true gives "50 分  已获得". An empty list
            // gives a dialog with only the title and the button.
            items[i] = badge.amount + " 分  " + (badge.isAwarded ? "已获得" : "未获得");
        }
        DialogFactory.createBuilder(activity)
                .setTitle("积分 " + count)
                .setItems(items, null)
                .setPositiveButton("知道了", null)
                .show();
    }
}
