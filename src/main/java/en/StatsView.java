/*
 * Declares the view side of a statistics screen, typed by ExerciseCallback, which receives a
 * streak length, UserStats, badge lists and badge dialogs, plus loading, empty, alert, prompt and
 * coloured-toast states.
 */
package en;

import com.solvilix.speak.common.model.UserBadge;
import com.solvilix.speak.common.model.UserStats;

import java.util.List;

import mvp.BaseView;

import ui.callbacks.ExerciseCallback;

public interface StatsView extends BaseView<ExerciseCallback> {

    void showAlert(String title, String message);

    void setLoading(boolean loading);

    void showStreak(int length);

    void showStats(UserStats stats);

    void showBadges(List<UserBadge.Badge> badges);

    void showPrompt(String prompt, String type);

    void showEmpty();

    void showBadgeDialog(String badgeTitle, String badgeInfo);

    void showToast2(String msg, String backgroundColor);
}
