/*
 * Loads the badges the user has not attained from BadgeApi each time it is created and shows them
 * in UserBadgeAdapter. IndicatorWrapper shows loading while the request runs, then the content, or
 * an error whose retry runs load again. A tapped badge goes to BadgeHandler, which this activity
 * feeds only back presses and a final release.
 */
package com.solvilix.biz.account.user.badge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.solvilix.api.badger.model.UserBadge;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.account.user.R;
import com.solvilix.biz.account.user.http.badge.BadgeApi;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The badges the signed-in user has not attained yet, grey and grouped by category; a badge opens
 * its card (how to attain it).
 */
public class UnAttainedBadgeWallActivity extends BizActivity implements UserBadgeAdapter.OnBadgeClickListener {

    private UserBadgeAdapter adapter;
    private IndicatorWrapper indicator;
    private BadgeHandler badgeHandler;

    public static Intent newIntent(Context context) {
        return new Intent(context, UnAttainedBadgeWallActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_account_user_activity_badge_list);
        setTitle("未获得的徽章");
        indicator = findViewById(R.id.indicator);
        // A failed load can be retried from the indicator, which calls load again.
        indicator.setOnHandleFailureListener(this::load);
        adapter = new UserBadgeAdapter(this);
        adapter.setOnBadgeClickListener(this);
        ((ListView) findViewById(R.id.listview)).setAdapter(adapter);
        // Made before load, so the handler exists by the time any badge can be tapped.
        badgeHandler = new BadgeHandler(this);
        load();
    }

    private void load() {
        // Each load, including a retry, shows the loading state again.
        indicator.showLoading();
        BadgeApi.getInstance(this).fetchUnattainedBadges()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<UserBadge>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<List<UserBadge>>() {
                    @Override
                    public void onSuccess(List<UserBadge> badges) {
                        for (UserBadge badge : badges) {
                            // Every badge is marked UNATTAINED, whatever status the server sent,
                            // so the list and card treat it as not attained.
                            badge.status = UserBadge.BadgeStatus.UNATTAINED;
                        }
                        adapter.setBadges(badges, true);
                        indicator.showContent();
                    }

                    @Override
                    public void onFailure(RespException e) {
                        // Any failure shows only the error state; the message itself is not shown.
                        indicator.showError();
                    }
                });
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
    protected void onDestroy() {
        super.onDestroy();
        // Closes any card still up, then releases the sharing objects.
        badgeHandler.release();
    }
}
