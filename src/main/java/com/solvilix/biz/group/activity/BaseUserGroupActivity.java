/*
 * Base screen for a group the user may belong to, with info, newest and starred tabs in a
 * ViewPager and a floating post button. loadData first fetches the current user's membership; on
 * success or on a 404 it fetches the group named by the team_id extra, builds the pager, selects a
 * starting tab and only then hides the loading indicator. Subclasses decide membership through
 * isMember and react in onMemberLoaded, onNotMember and onGroupLoaded. The newest and starred
 * fragments report scrolling back through the ScrollListener methods, which show or hide the post
 * button.
 */
package com.solvilix.biz.group.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.BizFragment;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.R2;
import com.solvilix.biz.group.ActivityResultHelper;
import com.solvilix.biz.group.GroupUtils;
import com.solvilix.biz.group.fragment.GroupInfoFragment;
import com.solvilix.biz.group.fragment.GroupNewestFragment;
import com.solvilix.biz.group.fragment.GroupScrollHelper;
import com.solvilix.biz.group.fragment.GroupStarredFragment;
import com.solvilix.biz.group.http.GroupApi;
import com.solvilix.biz.group.sdk.group.Group;
import com.solvilix.biz.group.sdk.group.Member;
import com.trello.rxlifecycle.android.ActivityEvent;

/**
 * 用户已加入的圈子主页
 * 包括单人Member/群主Leader
 * - Tab: 信息, 最新, 精华
 */
public abstract class BaseUserGroupActivity extends BizActivity implements GroupScrollHelper.ScrollListener {

    // data
    private long teamId;
    /**
     * Set from the fetched member before loadGroup runs, so the info fragment built later in
     * getItem receives it; stays false for non-members.
     */
    private boolean isLeader = false;
    /**
     * Latest info tab fragment from the pager adapter, so back presses can be routed into it; null
     * until that page is built.
     */
    protected GroupInfoFragment infoFragment;

    //views
    private IndicatorWrapper indicator;
    private FloatingActionButton postButton;
    private ViewPager viewPager;
    private ViewPropertyAnimator showAnimator;
    private ViewPropertyAnimator hideAnimator;
    /**
     * Each flag is true while its animation runs and makes a repeated call of the same kind return
     * at once until onAnimationEnd clears it.
     */
    private boolean fabShowing = false;
    private boolean fabHiding = false;
    /**
     * Shared with the info fragment and fed this activity's results and new intents; released in
     * onDestroy.
     */
    private ActivityResultHelper resultHelper;
    private FrameLayout headerContainer;
    private LinearLayout infoTab;
    private LinearLayout newestTab;
    private LinearLayout starredTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.layout.biz_group_activity_user_group);

        // -1 when the extra is missing; loadGroup fetches whatever id is here, not the team id
        // returned with the member.
        teamId = getIntent().getLongExtra("team_id", -1);
        resultHelper = new ActivityResultHelper(this);

        indicator = (IndicatorWrapper) findViewById(R2.id.indicator);
        indicator.setOnHandleFailureListener(new IndicatorWrapper.FailureListener() {
            @Override
            public void onHandleFailure() {
                // Retry restarts from the membership request, not only from the request that
                // failed.
                loadData();
            }
        });

        postButton = (FloatingActionButton) findViewById(R2.id.post);
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // go to post page
                startActivity(NewTopicActivity.createIntent(getApplicationContext()));
            }
        });

        headerContainer = (FrameLayout) findViewById(R2.id.group_header_container);

        infoTab = (LinearLayout) findViewById(R2.id.container_info);
        infoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });

        newestTab = (LinearLayout) findViewById(R2.id.container_newest);
        newestTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });

        starredTab = (LinearLayout) findViewById(R2.id.container_starred);
        starredTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2);
            }
        });

        viewPager = (ViewPager) findViewById(R2.id.viewpager);

    }

    /**
     * onCreate does not call this; the retry listener does.
     */
    public void loadData() {
        loadMember();
    }

    public long getTeamId() {
        return teamId;
    }

    private void loadMember() {
        String userId = UserUtils.getUserId(this);
        showLoading();
        GroupApi.getInstance(this)
                .fetchMember(userId)
                .b(rx.e.e.d())
                .a(rx.a.b.a_2.a())
                .a(a(ActivityEvent.DESTROY))
                .b(new SBRespHandler<Member>() {
                    @Override
                    public void onSuccess(Member member) {
                        handleMember(member);
                    }

                    private void handleMember(Member member) {
                        // if member
                        if (member.team.id != 0) {
                            isLeader = member.isLeader;
                            GroupUtils.saveTeamId((Context) BaseUserGroupActivity.this, member.team.id);
                        }
                        // load group
                        loadGroup();
                        onMemberLoaded(member);
                    }

                    @Override
                    public void onFailure(RespException error) {
                        // if not member
                        if (isDataError404(error)) {
                            onNotMember();
                            loadGroup();
                        } else {
                            showError();
                        }
                    }
                });
    }

    private void loadGroup() {
        GroupApi.getInstance(this)
                .fetchGroup(teamId)
                .b(rx.e.e.d())
                .a(rx.a.b.a_2.a())
                .a(a(ActivityEvent.DESTROY))
                .b(new SBRespHandler<Group>() {
                    @Override
                    public void onSuccess(Group group) {
                        handleGroup(group);
                    }

                    private void handleGroup(Group group) {
                        // The pager is built before onGroupLoaded and hideLoading, so the tabs are
                        // in place when subclasses hear that the group arrived.
                        setupViewPager(group);
                        onGroupLoaded(group);
                        hideLoading();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        showError();
                    }
                });
    }

    public void addGroupHeaderView(View view) {
        headerContainer.addView(view);
    }

    private void setupViewPager(Group group) {
        GroupPagerAdapter adapter = new GroupPagerAdapter(getSupportFragmentManager(), group);
        viewPager.setAdapter(adapter);
        // A limit of 2 keeps two pages on each side of the current one, so all three pages stay
        // alive while switching tabs.
        viewPager.setOffscreenPageLimit(2);
        // Members open on the newest tab, others on info.
        if (isMember()) {
            selectTab(1);
        } else {
            selectTab(0);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps tab highlighting and the post button in step with swipes; the
                // setCurrentItem inside selectTab then targets the page already shown.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Moves the pager and marks exactly one tab selected; the post button shows on newest and
     * starred only for members and is always hidden on info. Positions outside 0 to 2 change no
     * tab state.
     */
    protected void selectTab(int position) {
        viewPager.setCurrentItem(position);
        switch (position) {
            // info
            case 0:
                infoTab.setSelected(true);
                newestTab.setSelected(false);
                starredTab.setSelected(false);
                hideFab();
                break;
            // newest
            case 1: {
                infoTab.setSelected(false);
                newestTab.setSelected(true);
                starredTab.setSelected(false);
                if (isMember()) {
                    showFab();
                } else {
                    hideFab();
                }
                break;
            }
            // starred
            case 2:
                infoTab.setSelected(false);
                newestTab.setSelected(false);
                starredTab.setSelected(true);
                if (isMember()) {
                    showFab();
                } else {
                    hideFab();
                }
                break;
        }
    }

    @Override
    public void onShowPostButton() {
        showFab();
    }

    @Override
    public void onHidePostButton() {
        hideFab();
    }

    private void showLoading() {
        if (indicator != null) {
            indicator.showIndicator();
        }
    }

    private void showError() {
        if (indicator != null) {
            indicator.showFailure();
        }
    }

    private void hideLoading() {
        if (indicator != null) {
            indicator.hideIndicator();
        }
    }

    private void showFab() {
        if (fabShowing) {
            return;
        }
        fabShowing = true;
        // Cancels a running hide so the two animations do not compete over translationY.
        if (fabHiding && hideAnimator != null) {
            hideAnimator.cancel();
        }
        if (postButton == null) {
            return;
        }
        postButton.setVisibility(View.VISIBLE);
        showAnimator = postButton.animate()
                .translationY(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        fabShowing = false;
                    }
                });
        showAnimator.start();
    }

    private void hideFab() {
        if (fabHiding) {
            return;
        }
        fabHiding = true;
        if (fabShowing && showAnimator != null) {
            showAnimator.cancel();
        }
        // Nothing to animate when the button is not visible.
        if (postButton == null || postButton.getVisibility() != View.VISIBLE) {
            return;
        }
        // Moves the button down by its own height plus 100 px, 156 px for a 56 px button; it stays
        // VISIBLE, and showFab brings it back by animating the translation to 0.
        hideAnimator = postButton.animate()
                .translationY(postButton.getHeight() + 100)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        fabHiding = false;
                    }
                });
        hideAnimator.start();
    }

    @Override
    public void onBackPressed() {
        // The info tab handles back first, so navigation inside that fragment is undone before the
        // activity closes.
        if (infoFragment != null && infoFragment.canGoBack()) {
            infoFragment.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        resultHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        resultHelper.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        resultHelper.release();
        super.onDestroy();
    }

    public abstract void onGroupLoaded(Group group);

    public abstract void onMemberLoaded(Member member);

    public abstract boolean isMember();

    public abstract void onNotMember();

    /**
     * Builds one fragment per tab from the loaded group; FragmentStatePagerAdapter may call
     * getItem again after a page's state was dropped, which replaces infoFragment with the new
     * instance.
     */
    private class GroupPagerAdapter extends FragmentStatePagerAdapter {
        private Group group;

        public GroupPagerAdapter(FragmentManager fm, Group group) {
            super(fm);
            this.group = group;
        }

        @Override
        public Fragment getItem(int position) {
            BizFragment fragment = null;
            switch (position) {
                // info
                case 0:
                    fragment =
                            infoFragment = GroupInfoFragment.newInstance(group, isMember(), isLeader, resultHelper);
                    break;
                // newest
                case 1: {
                    fragment = GroupNewestFragment.newInstance(group.id, group.forum.id);
                    // Only members get the scroll callbacks, so for non-members scrolling never
                    // shows the post button.
                    if (isMember()) {
                        GroupNewestFragment newest = (GroupNewestFragment) fragment;
                        newest.setScrollListener(BaseUserGroupActivity.this);
                    }
                    break;
                }
                // starred
                case 2:
                    fragment = GroupStarredFragment.newInstance(group.id);
                    if (isMember()) {
                        GroupStarredFragment starred = (GroupStarredFragment) fragment;
                        starred.setScrollListener(BaseUserGroupActivity.this);
                    }
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the three positions handled in getItem and selectTab; any other position
            // would make getItem return null.
            return 3;
        }
    }
}
