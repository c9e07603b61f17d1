/*
 * Shows one user's badge wall. It reads the user id, nickname and avatar from the launch intent,
 * fills a list header, fetches the user's badges and splits them into visible and hidden lists.
 * The visible badges go to a UserBadgeAdapter. Badge taps, new intents, activity results, back
 * presses and destroy are all passed on to a BadgeHandler. When the wall belongs to the signed-in
 * user, a bottom bar linking to unattained badges is shown and slides away or back as the list
 * scrolls, and a footer opens the hidden badges.
 */
package com.solvilix.biz.account.user.badge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.account.user.R;
import com.solvilix.biz.account.user.http.badge.BadgeApi;
import com.solvilix.biz.account.user.presenter.badge.BadgePresenter;
import com.solvilix.api.badger.model.UserBadge;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.image.ImageLoader;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.common.cview.SolvilixListView;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Launch it through newIntent so the three extras that onCreate reads are set.
 */
public class AttainedBadgeWallActivity extends BizActivity implements View.OnClickListener,
        UserBadgeAdapter.OnBadgeClickListener {

    private RequestManager glideManager;

    private SolvilixListView listView;
    private IndicatorWrapper indicator;

    private LinearLayout unattainedBadgeContainer;

    private UserBadgeAdapter adapter;
    /**
     * Badges whose isHidden is false, given to the adapter; the shown code only ever appends to
     * it, once per successful load.
     */
    private List<UserBadge> attainedBadges = new ArrayList<>();
    /**
     * Badges whose isHidden is true; the footer hands them to MoreBadgeWallActivity, and the
     * footer is only built for the user's own wall.
     */
    private List<UserBadge> hiddenBadges = new ArrayList<>();

    private String userId;
    /**
     * True when userId is the signed-in user; it decides whether the bottom bar, its scroll
     * handling and the hidden-badge footer are set up.
     */
    private boolean isSelf = false;
    private LinearLayout badgeEmptyContainer;

    /**
     * Receives badge taps, new intents, activity results and back presses; onDestroy releases it.
     */
    private BadgeHandler badgeHandler;

    /**
     * Reports the page view here and each badge click in onBadgeClick.
     */
    private BadgePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_account_user_activity_attained_badge_wall);
        glideManager = Glide.with(this);

        // A missing extra comes back as null, and userId is passed on unchanged to isCurrentUser
        // and the badge request.
        String nickname = getIntent().getStringExtra("nickname");
        String avatar = getIntent().getStringExtra("avatar");
        userId = getIntent().getStringExtra("userid");
        isSelf = UserUtils.isCurrentUser(this, userId);
        indicator = (IndicatorWrapper) findViewById(R.id.indicator);
        // Tapping retry in the failure state reruns the same load, which shows the loading
        // indicator again.
        indicator.setOnHandleFailureListener(new IndicatorWrapper.FailureListener() {
            @Override
            public void onHandleFailure() {
                loadBadges();
            }
        });
        listView = (SolvilixListView) findViewById(R.id.listview);

        badgeEmptyContainer = (LinearLayout) findViewById(R.id.badge_empty_container);

        unattainedBadgeContainer = (LinearLayout) findViewById(R.id.unattainer_badge_container);

        View headerView = View.inflate(this, R.layout.biz_account_user_layout_badge_wall_header, null);
        TextView tvNickname = (TextView) headerView.findViewById(R.id.nickname);
        ImageView imageView = (ImageView) headerView.findViewById(R.id.avatar);
        tvNickname.setText(nickname);
        ImageLoader.with(glideManager).target(imageView).url(avatar).asAvatar().start();

        adapter = new UserBadgeAdapter(this);
        adapter.setOnBadgeClickListener(this);
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);

        if (!isSelf) {
            unattainedBadgeContainer.setVisibility(View.GONE);
        } else {
            // 只有查看自己的徽章墙时才显示底部未获得徽章按钮，以及listview滑动时隐藏、显示底部按钮
            unattainedBadgeContainer.setVisibility(View.VISIBLE);
            unattainedBadgeContainer.setOnClickListener(this);
            listView.setOnScrollChangedListener(scrollListener);
        }

        badgeHandler = new BadgeHandler(this);

        // The load starts before the presenter exists, but its result can only be delivered on the
        // main thread after onCreate returns, so presenter is set by the time a badge can be
        // clicked.
        loadBadges();

        presenter = new BadgePresenter(this);
        presenter.onPageShown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (badgeHandler != null) {
            badgeHandler.release();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (badgeHandler != null) {
            badgeHandler.handleNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (badgeHandler != null) {
            badgeHandler.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The request runs on the io scheduler and delivers on the main thread.
     * bindUntilEvent(DESTROY) drops the subscription when the activity is destroyed, so neither
     * callback touches views after that. Success fills the list before hiding the indicator;
     * failure leaves the indicator in its retry state.
     */
    private void loadBadges() {
        showLoading();
        BadgeApi.getInstance(this)
                .fetchBadges(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<UserBadge>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<List<UserBadge>>() {
                    @Override
                    public void onSuccess(List<UserBadge> userBadges) {
                        showBadges(userBadges);
                        showContent();
                    }

                    @Override
                    public void onFailure(RespException e) {
                        showError();
                    }
                });
    }

    /**
     * An empty result hides the list and shows the empty container, and no footer is added.
     */
    private void showBadges(List<UserBadge> badges) {
        if (badges.isEmpty()) {
            // 用户没有获得任何徽章
            listView.setVisibility(View.GONE);
            badgeEmptyContainer.setVisibility(View.VISIBLE);
        } else {
            // Status is set here for every badge, so the card later either offers sharing
            // (ATTAINED) or only shows the colour image (OTHERS). Example: three badges on one's
            // own wall, one of them hidden, give attainedBadges two ATTAINED items, hiddenBadges
            // one item, and a footer.
            for (UserBadge userBadge : badges) {
                if (!UserUtils.isCurrentUser(this, userId)) {
                    userBadge.status = UserBadge.BadgeStatus.OTHERS;
                } else {
                    userBadge.status = UserBadge.BadgeStatus.ATTAINED;
                }
                if (!userBadge.isHidden) {
                    // 可见的徽章
                    attainedBadges.add(userBadge);
                } else {
                    // 被隐藏的徽章
                    hiddenBadges.add(userBadge);
                }
            }

            // 先显示不包含隐藏徽章的可见徽章
            adapter.setBadges(attainedBadges, false);

            // 存在被隐藏的徽章时，在徽章列表尾部添加“更多徽章”按钮
            addMoreBadgesFooter();
        }
    }

    /**
     * The footer needs both hidden badges and the user's own wall; its click passes the current
     * hiddenBadges list to the next screen.
     */
    private void addMoreBadgesFooter() {
        if (!hiddenBadges.isEmpty() && isSelf) {
            TextView moreBadge = new TextView(this);
            moreBadge.setText("更多徽章");
            int textSize = (int) getResources().getDimension(R.dimen.textsize15);
            moreBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            moreBadge.setGravity(Gravity.CENTER);
            moreBadge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(MoreBadgeWallActivity.newIntent(AttainedBadgeWallActivity.this, hiddenBadges));
                }
            });
            listView.addFooterView(moreBadge);
        }
    }

    /**
     * The adapter calls this; the click is logged first, then badgeHandler shows the tapped badge.
     */
    @Override
    public void onBadgeClick(UserBadge userBadge) {
        presenter.onBadgeClicked();
        badgeHandler.showBadge(userBadge);
    }

    // 累计滑动距离达到 350 时显示或隐藏底部按钮
    private SolvilixListView.ScrollChangedListener scrollListener
            = new SolvilixListView.ScrollChangedListener() {

        private int downDistance = 0;
        private int upDistance = 0;

        // Positive dy is downward movement. The downward and upward totals grow separately and are
        // never netted, and reaching either limit clears both. Example: +300, then -100, then +60
        // gives downDistance 360, so the bar hides and both totals restart from 0. A dy of 0 goes
        // into upDistance and changes nothing.
        @Override
        public void onScrollChanged(View view, int l, int dy) {
            if (dy > 0) {
                downDistance += dy;
            } else {
                upDistance += dy;
            }

            if (upDistance <= -350) {
                showUnattainedBar();
                resetDistances();
            }
            if (downDistance >= 350) {
                hideUnattainedBar();
                resetDistances();
            }
        }

        private void resetDistances() {
            upDistance = 0;
            downDistance = 0;
        }

    };

    /**
     * Setting VISIBLE at the start lets the bar be seen while it slides back to its resting
     * offset. setListener replaces whatever listener the hide call left on the view's animator.
     */
    private void showUnattainedBar() {
        unattainedBadgeContainer.animate()
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator(2))
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        unattainedBadgeContainer.setVisibility(View.VISIBLE);
                    }
                })
                .start();
    }

    /**
     * Moves the bar down by its own measured height, then sets GONE at the end so it no longer
     * takes touches or space.
     */
    private void hideUnattainedBar() {
        unattainedBadgeContainer.animate()
                .translationY(unattainedBadgeContainer.getHeight())
                .setInterpolator(new AccelerateInterpolator(2))
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        unattainedBadgeContainer.setVisibility(View.GONE);
                    }
                })
                .start();
    }

    /**
     * Only the bottom bar is registered with this listener, and only on the user's own wall.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.unattainer_badge_container) {
            startActivity(UnAttainedBadgeWallActivity.newIntent(this));
        }
    }

    @Override
    public void onBackPressed() {
        // 返回键先交给 badgeHandler 处理，未处理时才关闭页面
        if (!badgeHandler.handleBackPressed()) {
            finish();
        }
    }

    /**
     * These three helpers switch the IndicatorWrapper between its loading, hidden and failure
     * states.
     */
    private void showLoading() {
        if (indicator != null) {
            indicator.showIndicator();
        }
    }

    private void showContent() {
        if (indicator != null) {
            indicator.hideIndicator();
        }
    }

    private void showError() {
        if (indicator != null) {
            indicator.showFailure();
        }
    }

    /**
     * Uses the same keys that onCreate reads: userid, avatar and nickname.
     */
    public static Intent newIntent(Context context, String userid, String avatar, String nickname) {
        Intent intent = new Intent(context, AttainedBadgeWallActivity.class);
        intent.putExtra("userid", userid);
        intent.putExtra("avatar", avatar);
        intent.putExtra("nickname", nickname);
        return intent;
    }

}
