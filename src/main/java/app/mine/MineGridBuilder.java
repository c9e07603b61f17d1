/*
 * Builds the "我的学习" grid section for the user page: icon cells whose click listeners start a
 * screen or web page and report analytics events. The experiment variant is read once per build.
 * It decides the collect cell's label and target, and whether the history cell is included, so
 * label, destination and layout stay consistent for the section's lifetime. All cells get the same
 * top margin and are appended in a fixed order before build() produces the section.
 */
package app.mine;

import android.app.Activity;
import android.content.Intent;

import com.arialyy.aria.R;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.biz.app.sdk.home.user.content.GridMineContent;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.speak.home.user.favorite.UserFavoriteListActivity;
import com.solvilix.speak.home.user.favorite.UserFavoriteListV2Activity;
import com.solvilix.speak.home.user.history.UserHistoryListActivity;
import com.solvilix.speak.learning.extensive.download.activity.ListenLocalCacheActivity;
import com.solvilix.speak.learning.extensive.settings.activity.LearningSettingsActivity;
import com.solvilix.speak.vocabularybook.VocabListActivity;

import app.abtest.experiments.OldVariant;

import tracking.EventTracker;

import cell.CellListener;

import section.MineSection;

import appsdk.Tracker;

public class MineGridBuilder {

    /**
     * The activity supplies resources and is the context every click listener later starts
     * activities from; the listeners keep a reference to it for as long as the section holds them.
     */
    public static MineSection createMineGrid(final Activity activity) {

        final int margin = activity.getResources().getDimensionPixelSize(R.dimen.margin2);

        // Opens a fixed page through openWebPage, then reports the tap to both tracking APIs.
        final GridMineContent.Cell learningRecord = new GridMineContent.Cell("学习档案", com.solvilix.speak.R.drawable.icon_home_user_listen_profile, new CellListener() {
            @Override
            public void onClick() {
                String url = "https://web.example/my-doc";
                openWebPage(activity, url);
                Tracker.track("学习档案", SolvilixUserAgent.get());
                EventTracker.getInstance()
                    .event("Speak_Mine_UserProfile")
                    .report();
            }
        });

        final GridMineContent.Cell vocab = new GridMineContent.Cell("生词本", com.solvilix.speak.R.drawable.icon_home_user_listen_favorite,
            new CellListener() {
                @Override
                public void onClick() {
                    activity.startActivity(VocabListActivity.createIntent(activity));
                    EventTracker.getInstance()
                        .event("Speak_Mine_EnterWordbook")
                        .report();
                    Tracker.track("生词本", SolvilixUserAgent.get());
                }
            });


        // Read once here and captured by the listeners below, so a later change in the experiment
        // cannot make the collect cell's label disagree with the screen it opens.
        final boolean isOldVariant = OldVariant.isOldVariant(activity);

        String collectName;
        if (isOldVariant) {
            collectName = "收藏&记录";
        } else {
            collectName = "收藏";
        }

        // In the old variant the label names both favorites and records and the first favorites
        // screen opens; otherwise the V2 screen opens and history gets its own cell.
        final GridMineContent.Cell collect = new GridMineContent.Cell(collectName, com.solvilix.speak.R.drawable.icon_home_user_favorite,
            new CellListener() {
                @Override
                public void onClick() {
                    final Intent intent;
                    if (isOldVariant) {
                        intent = UserFavoriteListActivity.Launcher.createIntent(activity);
                    } else {
                        intent = UserFavoriteListV2Activity.Companion.newIntent(activity);
                    }
                    activity.startActivity(intent);
                    EventTracker.getInstance()
                        .event("Speak_Mine_Favorite_PV")
                        .report();
                }
            });


        // Constructed and given a margin in both variants, but appended only when the variant is
        // not old.
        final GridMineContent.Cell history = new GridMineContent.Cell("历史记录", com.solvilix.speak.R.drawable.icon_home_listen_history,
            new CellListener() {
                @Override
                public void onClick() {
                    activity.startActivity(UserHistoryListActivity.Companion.newIntent(activity));
                    EventTracker.getInstance()
                        .event("Speak_Mine_History")
                        .report();
                }
            });

        final GridMineContent.Cell cache = new GridMineContent.Cell("本地缓存", com.solvilix.speak.R.drawable.icon_home_listen_local_cache,
            new CellListener() {
                @Override
                public void onClick() {
                    activity.startActivity(ListenLocalCacheActivity.createIntent(activity));
                    EventTracker.getInstance()
                        .event("Speak_Mine_Download")
                        .report();
                }
            });

        // Unlike the other cells, the settings cell reports only through Tracker, not
        // EventTracker.
        final GridMineContent.Cell settings = new GridMineContent.Cell("学习设置", com.solvilix.speak.R.drawable.icon_home_listen_learning_settings,
            new CellListener() {
                @Override
                public void onClick() {
                    activity.startActivity(LearningSettingsActivity.createIntent(activity));
                    Tracker.track("学习设置", SolvilixUserAgent.get());
                }
            });

        // Every cell gets the margin2 dimension, already converted to pixels, as its top spacing.
        learningRecord.setTopMargin(margin);
        vocab.setTopMargin(margin);
        collect.setTopMargin(margin);
        history.setTopMargin(margin);
        cache.setTopMargin(margin);
        settings.setTopMargin(margin);

        // The order of append calls is the order of cells in the grid: record, vocab, collect,
        // optional history, cache, settings. That gives six cells in the new variant and five in
        // the old.
        GridMineContent.Builder builder = new
            GridMineContent.Builder(activity, "我的学习")
                .append(learningRecord)
                .append(vocab)
                .append(collect);

        if (!isOldVariant) {
            builder.append(history);
        }

        return builder.append(cache)
                .append(settings)
                .build();
    }

    /**
     * Builds an in-app web page intent with DefaultWebViewListener as its handler and starts it
     * from the given activity.
     */
    private static void openWebPage(Activity activity, String url) {
        final Intent intent = new WebPageIntentBuilder(activity)
            .setHandler(DefaultWebViewListener.class)
            .setUrl(url)
            .build();
        activity.startActivity(intent);
    }
}
