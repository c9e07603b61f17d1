/*
 * Holds the attached activity, a score (-1 until set) and a badge list (null until set). show
 * builds a message from whatever has arrived and opens an AlertDialog on the activity. The setters
 * may be called in any order, because show reads the fields only when it is called.
 */
package stats;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.solvilix.speak.common.model.UserBadge;

import java.util.List;

/**
 * Keeps the listening stats a score screen has loaded (the accumulated score and the level badges)
 * and shows them to the user on request. Written for ScoreActivity, which attaches itself, hands
 * over the score and badges as they arrive and calls show when the badge row is tapped.
 */
public class StatsTracker {

    private Activity activity;
    /**
     * -1 marks "not loaded", so a real score of 0 is still shown.
     */
    private int score = -1;
    private List<UserBadge.Badge> badges;

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setBadges(List<UserBadge.Badge> badges) {
        this.badges = badges;
    }

    /** Shows the score and how many of the badges are awarded; before anything has loaded it shows nothing. */
    public void show() {
        // Also returns when the activity is finishing, so no dialog is opened on a screen that is
        // closing.
        if (activity == null || activity.isFinishing() || (score < 0 && badges == null)) {
            return;
        }
        int awarded = 0;
        // Example: badges [awarded, not, awarded] give awarded 2 and the line "2 / 3". With only a
        // score loaded, the badge line reads "0 / 0".
        if (badges != null) {
            for (UserBadge.Badge badge : badges) {
                if (badge.isAwarded) {
                    awarded++;
                }
            }
        }
        StringBuilder message = new StringBuilder();
        // The score line is left out when only the badges have loaded.
        if (score >= 0) {
            message.append("总共获得 ").append(score).append(" 积分\n");
        }
        message.append("已获得徽章 ").append(awarded).append(" / ").append(badges == null ? 0 : badges.size());
        new AlertDialog.Builder(activity).setTitle("学习成就").setMessage(message).setPositiveButton("确定", null).show();
    }
}
