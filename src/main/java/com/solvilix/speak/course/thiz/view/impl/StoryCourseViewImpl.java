/*
 * Drives a story-course screen: a collapsing header with cover, title, description and a
 * collect/delete label, a two-page tab pager holding a lesson list and a comment list, and an
 * add-comment bar that slides in and out. Presenter calls arrive through the StoryCourseView
 * methods, which hand work to four inner helper classes; user taps go back through getPresenter(),
 * which is null-checked before each call. HeaderView and ContainerView bind against the activity's
 * root_view, while LessonView and CommentView inflate their own pages, which ContainerView then
 * hands to the tab adapter. The remaining methods show hint, delete and login dialogs or start
 * other activities.
 */
package com.solvilix.speak.course.thiz.view.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.solvilix.bay.lib.router.ServiceRouter;
import com.solvilix.biz.account.user.sdk.UserAccountSdk;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.image.ImageLoader;
import com.solvilix.biz.common.cview.SolvilixViewPager;
import com.solvilix.biz.common.cview.loading.LoadingListener;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.speak.R;
import com.solvilix.speak.common.model.CommentPage;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.speak.course.thiz.activity.AddNewCommentActivity;
import com.solvilix.speak.course.thiz.adapter.CommentAdapter;
import com.solvilix.speak.course.thiz.adapter.StoryCourseTabAdapter;
import com.solvilix.speak.course.thiz.adapter.LessonAdapter;
import com.solvilix.speak.course.thiz.presenter.impl.StoryCoursePresenter;
import com.solvilix.speak.course.thiz.view.StoryCourseView;
import com.solvilix.speak.learning.story.thiz.activity.StoryActivity;

import java.util.List;
import java.util.Locale;

public class StoryCourseViewImpl extends SBMvpView<StoryCoursePresenter>
        implements StoryCourseView {

    /**
     * Created from the activity, so Glide ties cover image loads to that activity's lifecycle.
     */
    private RequestManager requestManager;

    private View rootView;
    private HeaderView headerView;
    private LessonView lessonView;
    private CommentView commentView;
    private ContainerView containerView;

    /**
     * The helpers must be built in this order: rootView has to exist before HeaderView binds to
     * it, and ContainerView is built last because it asks lessonView and commentView for their
     * inflated pages.
     */
    public StoryCourseViewImpl(Activity activity) {
        super(activity);
        this.requestManager = Glide.with(activity);
        // The header and container views are looked up under this view; LessonView and CommentView
        // keep their own rootView fields that shadow this one.
        this.rootView = activity.getWindow().getDecorView().findViewById(R.id.root_view);
        this.headerView = new HeaderView();
        this.lessonView = new LessonView();
        this.commentView = new CommentView();
        this.containerView = new ContainerView();
    }

    @Override
    public void showCourse(CourseHeaderData data, List<LessonItem> lessons) {
        headerView.bindCourse(data);
        lessonView.setLessons(lessons);
    }

    @Override
    public void setCollected(boolean collected) {
        headerView.setPurchaseLabel(collected);
    }

    @Override
    public void setCommentListener(LoadingListener<CommentPage> listener) {
        commentView.setLoadingListener(listener);
    }

    /**
     * Replaces the whole comment list, which also updates the empty-state layout, then writes the
     * total into the comment tab title.
     */
    @Override
    public void showComments(int commentCount, List<CommentItem> comments) {
        commentView.setComments(comments);
        containerView.setCommentCount(commentCount);
    }

    @Override
    public void appendComments(int commentCount, List<CommentItem> comments) {
        commentView.appendComments(comments);
        containerView.setCommentCount(commentCount);
    }

    @Override
    public void setCommentBarAllowed(boolean allow) {
        containerView.setCommentBarAllowed(allow);
    }

    @Override
    public void hideCommentLoading() {
        commentView.hideLoading();
    }

    @Override
    public void showCollectSuccessDialog() {
        // Inflated with no parent because the AlertDialog supplies its own window to host the
        // view.
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_general_hint, null);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_dialog_general_hint_content);
        tvContent.setText("已成功收藏课程");
        TextView tvOk = (TextView) view.findViewById(R.id.tv_dialog_general_hint_ok);
        tvOk.setText("确认");
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(view).create();
        dialog.show();
        // Run after show(), once the dialog window exists, to drop the default dialog background
        // so only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The given string is shown as the dialog title; only the delete button reaches the presenter,
     * while cancel and close just dismiss.
     */
    @Override
    public void showDeleteCourseDialog(String commentId) {
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_delete_course_new, null);
        final View close = view.findViewById(R.id.close);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(commentId);
        final Button delete = (Button) view.findViewById(R.id.delete);
        final Button cancel = (Button) view.findViewById(R.id.cancel);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed even when no presenter is attached, in which case the
                // tap does nothing else.
                if (getPresenter() != null) getPresenter().deleteCourse();
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Login and sign-up both take the same path and leave the dialog open, since that path
     * finishes this activity; only close dismisses it.
     */
    @Override
    public void showLoginDialog() {
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_login_new, null);

        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToLoginAndFinish();
            }
        });

        view.findViewById(R.id.btn_signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToLoginAndFinish();
            }
        });
    }

    /**
     * Confirming runs the same presenter call as tapping the collect label in the header, after
     * the dialog has closed.
     */
    @Override
    public void showNotCollectedDialog() {
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_general_hint, null);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_dialog_general_hint_content);
        tvContent.setText("你还没有收藏该课程");
        TextView tvOk = (TextView) view.findViewById(R.id.tv_dialog_general_hint_ok);
        tvOk.setText("去收藏");
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(view).create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (getPresenter() != null) getPresenter().onCollectClick();
            }
        });
    }

    @Override
    public void openAddComment(String courseId) {
        getActivity().startActivity(AddNewCommentActivity
                .newIntent(getActivity(), courseId, null, false));
    }

    @Override
    public void openReplyComment(String courseId, String commentId) {
        getActivity().startActivity(AddNewCommentActivity
                .newIntent(getActivity(), commentId));
    }

    /**
     * The profile intent comes from the UserAccountSdk service fetched through ServiceRouter.
     */
    @Override
    public void openUserProfile(String buid) {
        Intent intent = ServiceRouter.getInstance().get(UserAccountSdk.class)
                .createProfileIntent(getActivity(), buid);
        getActivity().startActivity(intent);
    }

    @Override
    public void openStory(String storyId, int unusableStatus, String courseId) {
        getActivity().startActivity(StoryActivity.createIntent(getActivity(), storyId, unusableStatus, courseId));
    }

    @Override
    public void setCommentBarLocked(boolean lock) {
        containerView.setCommentBarLocked(lock);
    }

    /**
     * Opens the login screen, then finishes this activity and every activity below it in the task
     * that shares its affinity, so Back after login does not return to this course.
     */
    private void navigateToLoginAndFinish() {
        Intent intent = ServiceRouter.getInstance().get(UserAccountSdk.class)
                .getLoginIntent(getActivity());
        getActivity().startActivity(intent);
        ActivityCompat.finishAffinity(getActivity());
    }

    /**
     * 着色
     */
    private Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        // The wrapped drawable is the one that takes the tint, so callers must use the returned
        // object rather than the drawable they passed in.
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    /**
     * Owns the collapsing header: it binds against the activity root view, shows course data and
     * recolours the collect label and back arrow as the app bar collapses.
     */
    class HeaderView {

        @BindView(R.id.appBar)
        AppBarLayout mAppBar;

        @BindView(R.id.tv_story_course_title)
        TextView mTvTitle;

        @BindView(R.id.tv_story_course_description)
        TextView mTvDescription;

        @BindView(R.id.iv_story_course_cover)
        ImageView mIvCover;

        @BindView(R.id.toolbar_base)
        Toolbar mToolbar;

        @BindView(R.id.collapsingToolbarLayout)
        CollapsingToolbarLayout mCollapsingToolbarLayout;

        @BindView(R.id.tv_story_course_purchase)
        TextView mTvPurchase;

        HeaderView() {
            ButterKnife.bind(HeaderView.this, rootView);
            // A single space keeps the toolbar and collapsing layout from drawing a title of their
            // own; the course title appears in mTvTitle instead.
            mToolbar.setTitle(" ");
            mCollapsingToolbarLayout.setTitle(" ");

            mTvPurchase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getPresenter() != null) getPresenter().onCollectClick();
                }
            });

            // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
            // collapses, down to minus the total scroll range.
            mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // The grey level runs from 255 when fully expanded to 130 when collapsed; with
                    // a scroll range of 400 and an offset of -200 it is 130 + 125 * 0.5 = 192. A
                    // scroll range of 0 always takes the first branch, so that case never divides
                    // by zero.
                    int color = (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange())
                            ? 130
                            : (int) (130 + 125 * (1 - Math.abs((float) verticalOffset)
                            / (float) appBarLayout.getTotalScrollRange()));
                    int textColor = Color.rgb(color, color, color);
                    mTvPurchase.setTextColor(textColor);
                    // Assumes the label's background is a GradientDrawable, otherwise this cast
                    // throws; its 3 px outline is given the same grey as the text.
                    GradientDrawable drawable = (GradientDrawable) mTvPurchase.getBackground();
                    drawable.setStroke(3, textColor);
                    mTvPurchase.setBackground(drawable);

                    //设置返回按钮颜色
                    Drawable upArrow = tintDrawable(
                            ContextCompat.getDrawable(getActivity(), R.drawable.base_icon_back),
                            ColorStateList.valueOf(textColor));
                    // Assumes the host activity is a BizActivity; the arrow is only set when that
                    // activity has a support action bar.
                    if(((BizActivity)getActivity()).getSupportActionBar() != null) {
                        ((BizActivity)getActivity())
                                .getSupportActionBar()
                                .setHomeAsUpIndicator(upArrow);
                    }
                }
            });
        }

        /**
         * Starts an asynchronous cover load through the shared requestManager, then sets the title
         * and description text right away.
         */
        public void bindCourse(CourseHeaderData data) {
            ImageLoader.with(requestManager)
                    .into(mIvCover)
                    .url(data.coverUrl)
                    .start();
            mTvTitle.setText(data.title);
            mTvDescription.setText(data.description);
        }

        /**
         * A collected course shows the delete label and an uncollected one shows the collect
         * label; the click handler calls onCollectClick either way.
         */
        void setPurchaseLabel(boolean collected) {
            mTvPurchase.setText(collected ? "删除" : "收藏");
        }
    }

    /**
     * Builds the lesson page from its own inflated layout; ContainerView places getView() into the
     * pager as one of its two pages.
     */
    class LessonView {

        @BindView(R.id.list_story_course_lesson)
        RecyclerView mRecyclerView;

        private View rootView;
        private LessonAdapter adapter;

        LessonView() {
            this.rootView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.layout_story_course_lesson, null);
            ButterKnife.bind(this, this.rootView);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(layoutManager);

            adapter = new LessonAdapter(getActivity());
            adapter.setListener(new LessonAdapter.OnLessonClickListener() {
                @Override
                public void onLessonClick(int index) {
                    // The clicked position is mapped back to its LessonItem through the adapter,
                    // and only the item's id is sent to the presenter.
                    LessonItem item = (LessonItem) adapter.getItem(index);
                    if (getPresenter() != null) getPresenter().onLessonClick(item.id);
                }
            });
            mRecyclerView.setAdapter(adapter);
        }

        View getView() {
            return this.rootView;
        }

        void setLessons(List<LessonItem> lessons) {
            adapter.setData(lessons);
        }
    }

    /**
     * Builds the comment page from its own inflated layout, forwards comment and user taps to the
     * presenter, and uses scroll direction to move the add-comment bar.
     */
    class CommentView {

        @BindView(R.id.list_story_course_comment)
        LoadingRecyclerView mLoadingRecyclerView;

        @BindView(R.id.layout_story_course_empty_bg)
        View mLayoutEmptyBg;

        private View rootView;
        private CommentAdapter adapter;

        CommentView() {
            this.rootView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.layout_story_course_comment, null);
            ButterKnife.bind(this, this.rootView);

            adapter = new CommentAdapter(getActivity());
            adapter.setListener(new CommentAdapter.OnCommentActionListener() {
                @Override
                public void onCommentClick(CommentItem item) {
                    if (getPresenter() != null) getPresenter().onCommentClick(item);
                }

                @Override
                public void onWidthChanged(int width) {
                }

                @Override
                public void onCommentUserClick(CommentItem commentItem) {
                    if (getPresenter() != null) getPresenter().onCommentUserClick(commentItem);
                }
            });
            mLoadingRecyclerView.setAdapter(adapter);
            // The listener reads the outer containerView field, which is still null while this
            // constructor runs; it is only used once the user scrolls, by which time ContainerView
            // exists.
            mLoadingRecyclerView.getView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Positive dy (content moving up) slides the bar away and negative dy brings
                    // it back; dy of 0 changes nothing.
                    if (dy > 0) {
                        containerView.hideAddComment(true);
                    } else if (dy < 0) {
                        containerView.showAddComment(true);
                    }
                }
            });
        }

        View getView() {
            return rootView;
        }

        /**
         * The listener is set before refresh() so that the refresh runs with this listener in
         * place.
         */
        void setLoadingListener(LoadingListener<CommentPage> listener) {
            mLoadingRecyclerView.setListener(listener);
            mLoadingRecyclerView.refresh();
        }

        /**
         * Needs a non-null list, since isEmpty() is called after the adapter is given the data; an
         * empty list shows the empty-state layout.
         */
        void setComments(List<CommentItem> comments) {
            adapter.setData(comments);
            if (comments.isEmpty()) {
                mLayoutEmptyBg.setVisibility(View.VISIBLE);
            } else {
                mLayoutEmptyBg.setVisibility(View.GONE);
            }
        }

        void appendComments(List<CommentItem> comments) {
            adapter.addData(comments);
        }

        void hideLoading() {
            mLoadingRecyclerView.hideLoading();
        }
    }

    /**
     * Owns the tab strip, the pager and the add-comment bar. The flags below decide whether the
     * bar may appear: showAddComment needs commentBarAllowed true, commentBarLocked false and
     * hidden true, while hiding is never blocked.
     */
    class ContainerView {

        @BindView(R.id.view_pager_story_course)
        SolvilixViewPager mViewPager;

        @BindView(R.id.tab_layout_story_course)
        TabLayout mTabLayout;

        @BindView(R.id.layout_story_course_add_comment)
        View mLayoutAddComment;

        /**
         * Starts false only so that the hideAddComment(false) call in the constructor runs; after
         * construction the bar begins hidden.
         */
        boolean hidden = false; // 是否隐藏添加评论按钮
        boolean commentBarAllowed = false; // 是否允许显示评论入口
        boolean commentBarLocked = false; // 是否锁定评论入口
        StoryCourseTabAdapter pagerAdapter;
        /**
         * At most one slide animation is kept here, so a new show or hide can cancel one still
         * running before starting its own.
         */
        ObjectAnimator animator;

        ContainerView() {
            ButterKnife.bind(ContainerView.this, rootView);
            // Lesson page first and comment page second; the tab handlers and setCommentCount
            // treat position 1 as the comment page.
            pagerAdapter = new StoryCourseTabAdapter(lessonView.getView(), commentView.getView());
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
            mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            mTabLayout.setTabsFromPagerAdapter(pagerAdapter);
            mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(position, true);
                        // Switching to the comment tab shows the bar without animation, if the
                        // flags allow it; any other tab hides it.
                        if (position == 1) {
                            showAddComment(false);
                        } else {
                            hideAddComment(false);
                        }
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
            // With two pages this is 1, which keeps both pages alive instead of recreating one on
            // each swipe.
            mViewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
            mViewPager.setAdapter(pagerAdapter);
            // Pairs with the tab selection listener above: swipes update the selected tab, and tab
            // taps move the pager.
            mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));

            hideAddComment(false);

            mLayoutAddComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getPresenter() != null) getPresenter().onAddCommentClick();
                }
            });
        }

        /**
         * Writes the count into the title of tab 1, such as 12 becoming the comments label
         * followed by (12); Locale.US keeps the digits Western.
         */
        void setCommentCount(int count) {
            mTabLayout.getTabAt(1).setText(
                    String.format(Locale.US, "评论（%d）", count)
            );
        }

        void showAddComment(boolean animated) {
            // Leaves the bar alone unless comments are allowed, the bar is not locked and it is
            // currently hidden, so repeated scroll events do no work.
            if (!commentBarAllowed) return;
            if (commentBarLocked) return;
            if (!hidden) return;
            hidden = false;
            // 取消之前的动画
            if (animator != null && animator.isRunning()) {
                animator.cancel();
                animator = null;
            }
            // 是否做动画
            if (!animated) {
                mLayoutAddComment.setVisibility(View.VISIBLE);
                mLayoutAddComment.setTranslationY(0);
                return;
            }
            mLayoutAddComment.setVisibility(View.VISIBLE);
            // Starts from the current translation, so a bar stopped halfway slides only the rest
            // of the way back to 0 over 300 ms.
            animator = ObjectAnimator.ofFloat(
                    mLayoutAddComment, "translationY",
                    mLayoutAddComment.getTranslationY(), 0);
            animator.setDuration(300);
            animator.start();
        }

        void hideAddComment(boolean animated) {
            // Returns early when already hidden; hiding ignores the allowed and locked flags.
            if (hidden) return;
            hidden = true;
            // 取消之前的动画
            if (animator != null && animator.isRunning()) {
                animator.cancel();
                animator = null;
            }
            // 是否做动画
            if (!animated) {
                mLayoutAddComment.setVisibility(View.GONE);
                // Moves the bar down by its own height so a later animated show slides it up from
                // just below its resting place.
                mLayoutAddComment.setTranslationY(mLayoutAddComment.getHeight());
                return;
            }
            // The bar stays visible while it slides down and is only set GONE in onAnimationEnd,
            // which also runs if the animation is cancelled.
            mLayoutAddComment.setVisibility(View.VISIBLE);
            animator = ObjectAnimator.ofFloat(
                    mLayoutAddComment, "translationY",
                    mLayoutAddComment.getTranslationY(), mLayoutAddComment.getHeight());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mLayoutAddComment.setVisibility(View.GONE);
                }
            });
            animator.setDuration(300);
            animator.start();
        }

        /**
         * Only affects later show requests; a bar that is already visible stays up until something
         * hides it.
         */
        void setCommentBarAllowed(boolean allow) {
            commentBarAllowed = allow;
        }

        /**
         * Blocks later show requests only; a bar that is already visible is not hidden by locking.
         */
        void setCommentBarLocked(boolean lock) {
            commentBarLocked = lock;
        }
    }

}
