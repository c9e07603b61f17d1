/*
 * Shows a badge list handed over in its start intent, with no network request. newIntent turns the
 * list into JSON, and onCreate reads it back into UserBadgeAdapter. A tapped badge goes to
 * BadgeHandler, which this activity feeds with back presses, new intents, activity results and
 * finally release.
 */
package com.solvilix.biz.account.user.badge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.solvilix.api.badger.model.UserBadge;
import com.solvilix.base.http.Model;
import com.solvilix.biz.account.user.R;
import com.solvilix.biz.common.BizActivity;

import java.util.List;

/**
 * The user's hidden badges (the wall's "more badges"), grouped by category; a badge opens its card.
 */
public class MoreBadgeWallActivity extends BizActivity implements UserBadgeAdapter.OnBadgeClickListener {

    private static final String EXTRA_BADGES = "badges";

    private BadgeHandler badgeHandler;

    public static Intent newIntent(Context context, List<UserBadge> badges) {
        Intent intent = new Intent(context, MoreBadgeWallActivity.class);
        // The list travels as one JSON string, so a long list makes the intent bigger.
        intent.putExtra(EXTRA_BADGES, Model.toJson(badges));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_account_user_activity_badge_list);
        setTitle("更多徽章");
        List<UserBadge> badges = Model.fromJsonToList(getIntent().getStringExtra(EXTRA_BADGES), UserBadge.class);
        UserBadgeAdapter adapter = new UserBadgeAdapter(this);
        adapter.setOnBadgeClickListener(this);
        ((ListView) findViewById(R.id.listview)).setAdapter(adapter);
        // The list is handed to the adapter whole in onCreate, since it comes from the intent and
        // not from a request.
        adapter.setBadges(badges, true);
        badgeHandler = new BadgeHandler(this);
    }

    @Override
    public void onBadgeClick(UserBadge badge) {
        badgeHandler.showBadge(badge);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open card; only when none is open does it finish the screen.
        if (!badgeHandler.handleBackPressed()) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwarded so the card's sharing can take replies that come back as a new intent.
        badgeHandler.handleNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        badgeHandler.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and closes any card still shown before the sharing objects
        // are released.
        badgeHandler.release();
    }
}
