/*
 * Drives the course detail screen as the view half of a presenter pair. It fills a collapsing
 * header, a unit grid, a comment list and three overlay panels (share and comment, prompt, network
 * error) that are registered with a PageStateHelper. User actions become bus events posted through
 * BusUtils (unit clicks, the action button, share buttons, comment submit, reload and refresh),
 * while the presenter calls back through the CourseDetailView methods to push data, switch panels
 * or navigate. The constructor has to run first, because it binds the views, inflates the header
 * and overlays and registers them, and unit rows are built only after the grid container has been
 * measured.
 */
package com.solvilix.speak.course.thiz.view.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.solvilix.base.http.R;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.common.cview.loading.LoadingListener;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.speak.common.SpeakActivity;
import com.solvilix.speak.course.thiz.activity.AddNewCommentActivity;
import com.solvilix.speak.course.thiz.activity.UnitDetailActivity;
import com.solvilix.speak.course.thiz.adapter.CommentListAdapter;
import com.solvilix.speak.course.thiz.event.ShareCourseEvent;
import com.solvilix.speak.course.thiz.widget.UnitProgressView;

import courseevent.ActionClickEvent;
import courseevent.ClosePromptEvent;
import courseevent.RefreshEvent;
import courseevent.ReloadEvent;
import courseevent.SubmitCommentEvent;
import courseevent.UnitClickEvent;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.target.Target;

import androidx.core.graphics.drawable.DrawableCompat;

import org.apache.commons.lang.StringUtils;

import network.NetworkUtils;

import mvp.BaseIndicatorPresenter;

import b3.ApiFactory;
import drawable.DrawableTintUtils;
import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener;
import courseapi.CourseApi;
import task.PendingTask;
import coursedetail.CourseDetailPresenter;
import coursedetail.CourseDetailView;
import event.bus.BusUtils;
import home.HomeNavigator;
import pagestate.PageStateHelper;
import navigator.CourseNavigator;

/**
 * 课程详情页delegate
 */
public class CourseDetailDelegate extends BaseIndicatorPresenter<CourseDetailPresenter>
        implements CourseDetailView {

    @BindView(R.id.base_toolbar_menu)
    TextView mAddMenu;
    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.toolbar_base)
    Toolbar mToolbar;
    @BindView(R.id.appbar_layout)
    AppBarLayout mAppBarLayout;

    @BindView(R.id.iv_cover)
    ImageView mIvCover;
    @BindView(R.id.tv_course_title)
    TextView mTvCourseTitle;
    @BindView(R.id.tv_course_description)
    TextView mTvDescription;

    @BindView(R.id.loading_view)
    LoadingRecyclerView mLoadingRecyclerView;


    /**
     * 分享弹窗
     */
    private View shareView;

    /**
     * 分享弹窗的封面
     */
    private ImageView shareCover;

    /**
     * 提示弹窗标题
     */
    private TextView toolbarTitle;

    // 提示
    private View promptView;

    // 错误
    private View errorView;

    // grid 容器
    private LinearLayout gridContainer;

    // grid header view
    private View headerView;

    /**
     * Shown as an extra list header in place of comments when there are none; showComments adds
     * and removes it.
     */
    private View emptyView;

    // 课程操作
    private TextView actionText;

    // 课程中单元数量、小节数量
    private TextView countText;
    // 评论数
    private TextView commentCountText;
    // 评论列表
    private CommentListAdapter commentAdapter;

    // 输入评论布局
    private LinearLayout commentContainer;
    // 输入评论
    private EditText commentInput;
    // 添加评论入口
    private TextView commentEntry;
    // 无评论提示
    private TextView emptyHint;
    // 提交按钮
    private Button submitButton;

    /**
     * The padding5 dimension in pixels, used for all four margins of a unit cell and subtracted
     * twice from each cell's width.
     */
    private int padding;

    /**
     * Holds the prompt, share and error panels; the show methods set their visibility and then
     * call update, while the close, cancel and reload buttons call reset.
     */
    private PageStateHelper stateController;
    private Activity activity;
    private View rootView;
    // 分享/操作回调
    private CourseNavigator actionHandler;

    /**
     * Glide manager tied to the activity, shared by the course cover, share cover and unit image
     * loads.
     */
    private RequestManager glideManager;

    // 课程单元
    private List<CourseDetailView.UnitItem> units;
    // 是否切换至网格样式
    private boolean gridMode;

    /**
     * The task from the latest startPendingTask call, kept so that a newer call or
     * cancelPendingTask can cancel it.
     */
    private PendingTask pendingTask;

    // 标题栏背景色变化参数
    private int scrollColor;
    // 菜单栏icon tint色值
    private int menuTintColor;

    /**
     * Order matters here: views are bound before any listener uses them, and the state helper is
     * initialised before the init methods at the end register their panels with it.
     */
    public CourseDetailDelegate(SpeakActivity activity, CourseNavigator actionHandler) {
        super(activity);
        this.units = new ArrayList<>();
        this.stateController = new PageStateHelper();
        this.glideManager = Glide.with(activity);
        this.actionHandler = actionHandler;
        this.activity = activity;
        // The bound views are looked up under this decor child, so the activity's layout must
        // already be set when the delegate is built.
        rootView = activity.getWindow().getDecorView().findViewById(R.id.base_view);
        ButterKnife.bind(this, rootView);
        // getDimension returns float pixels, and the cast truncates them, for example 10.5 becomes
        // 10.
        this.padding = (int) this.activity.getResources().getDimension(R.dimen.padding5);

        mAddMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline the click never reaches the presenter, and the error panel is shown
                // instead.
                if (NetworkUtils.isConnected(CourseDetailDelegate.this.activity)) {
                    if (getPresenter() != null) {
                        getPresenter().onAddMenuClick();
                    }
                } else {
                    showErrorView();
                }
            }
        });

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Maps the collapse offset to a gray level from 255 (expanded) down to 130
                // (collapsed); at half of a 400 px range the value is (1 - 200/400) * 125 + 130 =
                // 192.5, which the cast truncates to 192. A zero scroll range also takes this
                // first branch, which avoids a division by zero.
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    scrollColor = 255 - 125;
                } else {
                    // 中间状态
                    scrollColor = (int) ((1 - (Math
                            .abs((float) verticalOffset) / appBarLayout.getTotalScrollRange())) * 125 + 130);
                }
                // All three channels take the same value, so the back arrow, menu icon and add
                // text turn from white toward gray as the bar collapses.
                menuTintColor = Color.rgb(scrollColor, scrollColor, scrollColor);
                Drawable indicator = tintDrawable(
                        ContextCompat.getDrawable(
                                CourseDetailDelegate.this.activity, R.drawable.base_icon_back),
                        ColorStateList.valueOf(menuTintColor));
                // getActivity() must be a BizActivity or this cast throws; the null check covers
                // activities that have no support action bar.
                if (((BizActivity) getActivity()).getSupportActionBar() != null) {
                    ((BizActivity) getActivity()).getSupportActionBar()
                            .setHomeAsUpIndicator(indicator);
                }
                // tintMenuIcon reads menuTintColor, so the options menu is invalidated on every
                // offset change to let a rebuilt menu pick up the new tint.
                getActivity().invalidateOptionsMenu();
                mAddMenu.setTextColor(menuTintColor);
            }
        });

        // Both toolbars get a single-space title, and the course name is shown by mTvCourseTitle.
        mCollapsingToolbarLayout.setTitle(" ");
        int w = activity.getResources()
                .getColor(R.color.color_fff_white_111_black);
        mCollapsingToolbarLayout.setContentScrimColor(w);
        mToolbar.setTitle(" ");

        commentAdapter = new CommentListAdapter(activity, activity.getRequestManager());
        mLoadingRecyclerView.setAdapter(commentAdapter);

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // The cover spans the screen width at a 0.7 aspect ratio; on a 1080 px wide display it is
        // 1080 x 756 px, and the max height holds it there.
        CollapsingToolbarLayout.LayoutParams layoutParams = new CollapsingToolbarLayout.LayoutParams(
                metrics.widthPixels, (int) (metrics.widthPixels * 0.7));
        mIvCover.setLayoutParams(layoutParams);
        mIvCover.setMaxHeight((int) (metrics.widthPixels * 0.7));

        IndicatorWrapper indicatorWrapper = activity.getWindow().getDecorView()
                .findViewById(R.id.indicator_wrapper);
        // Screens whose layout has no indicator wrapper skip this; otherwise a handled failure
        // posts a ReloadEvent.
        if (indicatorWrapper != null) {
            indicatorWrapper.setOnHandleFailureListener(new IndicatorWrapper.FailureListener() {
                @Override
                public void onHandleFailure() {
                    BusUtils.post(new ReloadEvent());
                }
            });
        }

        // Inflated without a parent, so these views get their layout params only from the list
        // that later hosts them.
        headerView = LayoutInflater.from(activity)
                .inflate(R.layout.view_course_detail_header, null);
        emptyView = LayoutInflater.from(activity)
                .inflate(R.layout.view_course_detail_comment_empty, null);
        mLoadingRecyclerView.addHeaderView(headerView);

        gridContainer = headerView.findViewById(R.id.grid_container);
        actionText = headerView.findViewById(R.id.action_btn);
        countText = headerView.findViewById(R.id.tv_unit_count);
        commentCountText = headerView.findViewById(R.id.course_comment_count);

        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusUtils.post(new ActionClickEvent());
            }
        });

        // Must run before initSharePanel, initPromptView and initErrorView, which call addView on
        // it.
        stateController.init(activity);

        initSharePanel();
        initPromptView();
        initErrorView();
    }

    /**
     * Needs a measured gridContainer and is called only from the global layout listener set in
     * setUnits; called earlier, the widths would come out as 0.
     */
    private void layoutUnitRows(List<CourseDetailView.UnitItem> units) {
        // 由于gridContainer的宽度是动态计算，因此需要监听gridContainer的测量时机
        // 当gridContainer测量过后可以获得具体宽度
        // 测量过后移除监听器
        int containerWidth = gridContainer.getMeasuredWidth();
        // Rows are as wide as the container's inner content area, for example 1080 minus 24 px of
        // padding on each side gives 1032.
        containerWidth -= gridContainer.getPaddingLeft();
        containerWidth -= gridContainer.getPaddingRight();
        LinearLayout row = null;
        for (int i = 0; i < units.size(); i++) {
            CourseDetailView.UnitItem unit = units.get(i);
            // Starts a new row every third unit, so 7 units give rows of 3, 3 and 1, and an empty
            // list adds no rows.
            if (i % 3 == 0) {
                row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setLayoutParams(
                        new LinearLayout.LayoutParams(containerWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
                gridContainer.addView(row);
            }
            // Always true once i is 0, since the first pass creates a row.
            if (row != null) {
                // 课程单元分为2种布局样式
                row.addView(gridMode ? createUnitCard(unit, i) : createUnitListItem(unit, i));
            }
        }
    }

    /**
     * Builds a grid cell whose click posts the final captured position, so the presenter learns
     * which unit was tapped by its index in the list.
     */
    private View createUnitCard(CourseDetailView.UnitItem unit, final int position) {
        View unitView = LayoutInflater.from(activity)
                .inflate(R.layout.view_item_course_unit_card, null);
        unitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusUtils.post(new UnitClickEvent(position));
            }
        });
        unitView.setLayoutParams(createCardParams());
        ImageView cover = unitView.findViewById(R.id.iv_unit_cover);
        TextView title = unitView.findViewById(com.bun.miitmdid.R.id.title);
        title.setText(unit.b);
        GlideImageLoader.with(glideManager)
                .into(cover)
                .load(unit.a)
                .start();
        UnitProgressView unitProgress = unitView.findViewById(R.id.progress_view);
        unitProgress.setProgress(unit.d);
        return unitView;
    }

    /**
     * Splits the inner width into three equal cells and then takes off both side margins; with an
     * inner width of 1032 and padding of 10, each cell is 344 - 20 = 324 px wide and 344 px with
     * its margins, so three cells fill the row exactly.
     */
    private LinearLayout.LayoutParams createCardParams() {
        int h = (gridContainer.getMeasuredWidth() - gridContainer.getPaddingLeft() -
                gridContainer.getPaddingRight()) / 3;
        h -= (padding * 2);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                h, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = padding;
        layoutParams.rightMargin = padding;
        layoutParams.topMargin = padding;
        layoutParams.bottomMargin = padding;
        return layoutParams;
    }

    /**
     * Builds the list-style cell; it gets the same size params as a card, and its cover is tinted
     * once loaded instead of being shown as is.
     */
    private View createUnitListItem(CourseDetailView.UnitItem unit, final int position) {
        final View unitView = LayoutInflater.from(activity)
                .inflate(R.layout.view_item_course_unit_list, null);
        unitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusUtils.post(new UnitClickEvent(position));
            }
        });
        unitView.setLayoutParams(createCardParams());
        final ImageView cover = unitView.findViewById(R.id.iv_unit_cover);
        TextView title = unitView.findViewById(com.bun.miitmdid.R.id.title);
        title.setText(unit.b);
        GlideImageLoader.with(glideManager)
                .into(cover)
                .load(unit.a)
                .listener(new GlideImageLoader.LoadListener() {
                    @Override
                    public void onResourceReady(Drawable resource, Object model,
                            Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // A missing resource leaves the cover as Glide set it, with no tint.
                        if (resource == null) {
                            return;
                        }
                        // Tints the loaded image with the cyan color from resources before it is
                        // set, replacing what Glide drew.
                        int color = activity.getResources()
                                .getColor(R.color.color_2c9_cyan);
                        cover.setImageDrawable(DrawableTintUtils.tint(resource, color));
                    }
                })
                .start();
        return unitView;
    }

    /**
     * 初始化提示弹窗
     */
    private void initPromptView() {
        // The prompt's title view is kept so bindCourseInfo can write the course name into it.
        promptView = LayoutInflater.from(activity).inflate(R.layout.view_dialog_hint, null);
        toolbarTitle = promptView.findViewById(com.bun.miitmdid.R.id.title);

        // Close posts ClosePromptEvent before resetting the panels, while cancel only resets them
        // and tells the presenter nothing.
        promptView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusUtils.post(new ClosePromptEvent());
                stateController.reset();
            }
        });
        promptView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateController.reset();
            }
        });

        stateController.addView(promptView);
    }

    /**
     * 初始化分享弹窗
     */
    private void initSharePanel() {
        // The share panel also holds the comment input, the empty hint and the add-comment entry,
        // so the comment flow lives inside this overlay.
        shareView = LayoutInflater.from(activity).inflate(R.layout.view_dialog_share_styled, null);
        shareCover = shareView.findViewById(R.id.iv_cover);
        commentContainer = shareView.findViewById(R.id.input_container);
        // 设置分享弹窗宽度占据屏幕宽度的90%
        int screenWidth = this.activity.getResources().getDisplayMetrics().widthPixels;
        // The panel is 90% of the screen width, for example 972 px on a 1080 px display.
        shareView.setLayoutParams(
                new FrameLayout.LayoutParams((int) (screenWidth * 0.9), FrameLayout.LayoutParams.WRAP_CONTENT));
        // 评论相关view
        commentInput = shareView.findViewById(R.id.comment_input);
        emptyHint = shareView.findViewById(R.id.comment_empty);
        commentEntry = shareView.findViewById(R.id.add_comment_btn);
        // Switches the panel into comment mode: the input appears and the cover, entry and empty
        // hint are removed from the layout with GONE.
        commentEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentContainer.setVisibility(View.VISIBLE);
                shareCover.setVisibility(View.GONE);
                commentEntry.setVisibility(View.GONE);
                emptyHint.setVisibility(View.GONE);
            }
        });
        submitButton = shareView.findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusUtils.post(new SubmitCommentEvent());
            }
        });

        // Each share button posts a ShareCourseEvent with its own fixed code (1, 2 or 3), and the
        // receiver tells the targets apart by that code.
        shareView.findViewById(R.id.share_wechat_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusUtils.post(new ShareCourseEvent(1));
            }
        });
        shareView.findViewById(R.id.share_moment_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusUtils.post(new ShareCourseEvent(2));
            }
        });
        shareView.findViewById(R.id.share_qq_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusUtils.post(new ShareCourseEvent(3));
            }
        });

        stateController.addView(shareView);
        // Starts hidden after being registered; showSharePanel makes it visible again.
        shareView.setVisibility(View.GONE);
    }

    /**
     * 初始化错误页面
     */
    private void initErrorView() {
        // Both the reload and cancel buttons post RefreshEvent and then reset the panels, so
        // dismissing the error also triggers a refresh.
        errorView = LayoutInflater.from(activity).inflate(R.layout.base_network_error_layout, null);
        errorView.findViewById(R.id.reload_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusUtils.post(new RefreshEvent());
                stateController.reset();
            }
        });
        errorView.findViewById(R.id.error_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusUtils.post(new RefreshEvent());
                stateController.reset();
            }
        });
        stateController.addView(errorView);
    }

    /**
     * Wraps the drawable so that the tint list can be applied through DrawableCompat, and returns
     * the wrapped drawable, which callers must use in place of the original.
     */
    private Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    @Override
    public void goHome() {
        HomeNavigator.openHome(activity);
    }

    @Override
    public void openUnitDetail(String courseId, String unitId, String unitName, int position) {
        // Passes the current gridMode so the unit detail screen knows which layout style the
        // course page uses.
        activity.startActivity(
                UnitDetailActivity.createIntent(activity, courseId, unitId, unitName, position, gridMode));
    }

    @Override
    public void setCommentCount(int commentCount) {
        // Wraps the count in parentheses, for example 12 becomes "(12)".
        commentCountText.setText("(" + commentCount + ")");
    }

    @Override
    public void showComments(List<CourseDetailView.Comment> comments) {

        // Null and empty lists are treated alike: the empty header is added at most once, guarded
        // by hasHeaderView, and the method returns before the adapter is touched.
        if (comments == null || comments.isEmpty()) {
            if (!mLoadingRecyclerView.hasHeaderView(emptyView)) {
                mLoadingRecyclerView.addHeaderView(emptyView);
            }
            return;
        } else {
            // A non-empty list removes the empty header first, so it never sits above real
            // comments.
            if (mLoadingRecyclerView.hasHeaderView(emptyView)) {
                mLoadingRecyclerView.removeHeaderView(emptyView);
            }
        }
        commentAdapter.setComments(comments);
    }

    /**
     * The three show methods keep exactly one of the share, prompt and error panels visible and
     * then call update so the state helper applies the change.
     */
    @Override
    public void showPromptView() {
        shareView.setVisibility(View.GONE);
        promptView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);

        stateController.update();
    }

    @Override
    public void showSharePanel() {
        shareView.setVisibility(View.VISIBLE);
        promptView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        stateController.update();
    }

    @Override
    public void setEmptyHintVisible(boolean visible) {
        if (visible) {
            emptyHint.setVisibility(View.VISIBLE);
        } else {
            emptyHint.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels any earlier task first, so at most one task started here is running, then starts a
     * new request with the redeem code.
     */
    @Override
    public void startPendingTask(String redeemCode) {
        if (pendingTask != null) {
            pendingTask.cancel();
        }
        pendingTask = ApiFactory.getInstance().get(CourseApi.class).request();
        pendingTask.start(activity, new PendingTask.Callback() {

        }, redeemCode);
    }

    @Override
    public void setUnits(List<CourseDetailView.UnitItem> units, boolean grid) {
        // A null list is ignored and keeps the current units and mode.
        if (units == null) return;
        this.gridMode = grid;
        // The items are copied into the field's own list, so changes the caller makes to its list
        // later do not reach the layout pass.
        this.units.clear();
        this.units.addAll(units);
        // Clears the old rows at once; the real rebuild waits for the next layout pass, when the
        // container has a measured width.
        gridContainer.removeAllViews();
        gridContainer.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first so it runs only once; the second
                        // removeAllViews stops rows from doubling when several setUnits calls
                        // queue listeners before a layout pass.
                        gridContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        gridContainer.removeAllViews();
                        layoutUnitRows(CourseDetailDelegate.this.units);
                    }
                });
    }

    @Override
    public void openAddComment(String courseId, String channelId) {
        activity.startActivity(AddNewCommentActivity.newIntent(activity, courseId, channelId, true));
    }

    @Override
    public void bindCourseInfo(List<String> covers, String name, String description, int unitCount,
                               int lessonCount) {
        // The same cover list fills both the header image and, with center crop, the share panel
        // cover.
        GlideImageLoader.with(glideManager).into(mIvCover).urls(covers).start();

        mTvCourseTitle.setText(name);
        mTvDescription.setText(description);
        // Shows the unit and lesson totals in full-width parentheses, for example 5 and 20 give
        // "（共5个单元，20节课）".
        countText.setText("（共" + unitCount + "个单元，" + lessonCount + "节课）");

        if (toolbarTitle != null) {
            toolbarTitle.setText(name);
        }

        if (shareCover != null) {
            GlideImageLoader.with(glideManager)
                    .into(shareCover)
                    .urls(covers)
                    .centerCrop()
                    .start();
        }
    }

    @Override
    public void showErrorView() {
        shareView.setVisibility(View.GONE);
        promptView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);

        stateController.update();
    }

    @Override
    public void setActionText(String text) {
        actionText.setText(text);
    }

    @Override
    public void setLoadingListener(LoadingListener loadingListener) {
        mLoadingRecyclerView.setListener(loadingListener);
    }

    @Override
    public void sharePoster(String courseId, String channelId) {
        actionHandler.openPoster(courseId, channelId);
    }

    @Override
    public void stopLoading() {
        mLoadingRecyclerView.finishLoading();
    }

    @Override
    public void shareCourseLink(String channelId, String courseName) {
        actionHandler.shareLink(channelId, channelId, courseName, null);
    }

    /**
     * Hiding uses INVISIBLE, so the cover's space in the share panel stays reserved, unlike the
     * GONE used by the comment entry.
     */
    @Override
    public void setCoverVisible(boolean visible) {
        if (visible) {
            shareCover.setVisibility(View.VISIBLE);
        } else {
            shareCover.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setAddMenuVisible(boolean visible) {
        if (visible) {
            mAddMenu.setVisibility(View.VISIBLE);
        } else {
            mAddMenu.setVisibility(View.GONE);
        }
    }

    @Override
    public void shareCourseImage(String courseId, String channelId) {
        // The final false argument is forwarded unchanged to the navigator's shareImage.
        actionHandler.shareImage(courseId, channelId, false);
    }

    @Override
    public void setCommentContainerVisible(boolean visible) {
        if (visible) {
            commentContainer.setVisibility(View.VISIBLE);
        } else {
            commentContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void tintMenuIcon(Menu menu) {
        // The menu must contain course_detail_menu_item, or findItem returns null and the icon
        // lookup throws.
        MenuItem menuItem = menu.findItem(R.id.course_detail_menu_item);
        Drawable icon = menuItem.getIcon();
        // Uses the gray level last computed by the app bar offset listener, so the icon matches
        // the back arrow.
        menuItem.setIcon(tintDrawable(icon, ColorStateList.valueOf(menuTintColor)));
    }

    @Override
    public void setActionTextVisible(boolean visible) {
        if (visible) {
            actionText.setVisibility(View.VISIBLE);
        } else {
            actionText.setVisibility(View.GONE);
        }
    }

    @Override
    public void cancelPendingTask() {
        if (pendingTask != null) {
            pendingTask.cancel();
        }
    }

    @Override
    public String getCommentInput() {
        // Leading and trailing whitespace is trimmed, so input made only of spaces comes back as
        // an empty string.
        return StringUtils.trim(commentInput.getText().toString());
    }

    @Override
    public void showAddSuccessDialog() {
        // A one-button confirmation; the button only dismisses the dialog and starts no further
        // action.
        new AlertDialog.Builder(activity)
                .setMessage("\n 已成功添加课程\n")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void setCommentEntryVisible(boolean visible) {
        if (visible) {
            commentEntry.setVisibility(View.VISIBLE);
        } else {
            commentEntry.setVisibility(View.GONE);
        }
    }

    @Override
    public void openReplyComment(String commentId) {
        // Opens the same comment screen as openAddComment, but through the overload that takes
        // only a comment id.
        activity.startActivity(AddNewCommentActivity.newIntent(activity, commentId));
    }
}
