/*
 * Renders the course detail screen for a presenter that talks to it through CourseDetailView. A
 * collapsing toolbar shows the course cover, and below it a LoadingRecyclerView lists comments
 * under a header that holds the unit grid, the counts and an add-comment link. The constructor
 * binds the views, sizes the cover, inflates the header and registers three overlay dialogs
 * (finish, delete, login) with one DialogHelper. Each show method then makes one of the three
 * visible and hides the other two. Unit cells are built only after layout, from the stored
 * unitItems and collected flag, while the course id and share link travel as view tags that the
 * click handlers read.
 */
package com.solvilix.speak.course.view.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.common.cview.loading.LoadingListener;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.biz.common.utils.BitmapLoadingListener;
import com.solvilix.biz.common.utils.ImageLoader;
import com.solvilix.biz.profile.activity.UserProfileActivity;
import com.solvilix.biz.sns.SnsHelper;
import com.solvilix.biz.sns.SnsSharing;
import com.solvilix.biz.sns.WeiboSharing;
import com.solvilix.speak.R;
import com.solvilix.speak.common.base.ActivityViewBase;
import com.solvilix.speak.common.dialog.DialogHelper;
import com.solvilix.speak.course.activity.AddNewCommentActivity;
import com.solvilix.speak.course.activity.UnitDetailActivity;
import com.solvilix.speak.course.adapter.CommentListAdapter;
import com.solvilix.speak.course.view.CourseDetailView;
import com.solvilix.speak.course.widget.UnitProgressView;
import com.solvilix.speak.startup.activity.WelcomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 课程详情
 */
public class CourseDetailDelegate extends ActivityViewBase implements CourseDetailView {

    @Bind(R.id.listview)
    LoadingRecyclerView mLoadingRecyclerView;
    @Bind(R.id.course_title)
    TextView mTvCourseTitle;
    @Bind(R.id.description)
    TextView mTvDescription;
    @Bind(R.id.course_cover)
    ImageView mIvCover;
    @Bind(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @Bind(R.id.toolbar_base)
    Toolbar mToolbar;

    Activity activity;
    private View rootView, headerView, emptyHeaderView;
    /**
     * Spacing in pixels from R.dimen.padding5, used as all four margins of every unit cell.
     */
    private int padding;
    LinearLayout unitContainer, commentContainer;
    private TextView addCommentInListView, unitAndLessonCountView, commentCountView;
    TextView commentSuccessView, addCommentButton;
    private CommentListAdapter commentAdapter;
    private EditText commentInput;
    /**
     * Copy of the units last passed to showUnits. The layout callback reads it, so the list is
     * kept until the container has been measured.
     */
    List<CourseDetailView.UnitItem> unitItems = new ArrayList<>();
    private View loginDialog, deleteDialog, finishDialog;
    private Button confirmButton;
    /**
     * A single helper holds the finish, delete and login dialog views.
     */
    DialogHelper dialogHelper = new DialogHelper();
    private TextView deleteDialogTitle;
    /**
     * Cover image inside the finish dialog; showCourseInfo loads the first image url into it.
     */
    ImageView finishDialogCover;
    /**
     * Set by showUnits. It picks the cell layout in addUnitViews and is passed on to
     * UnitDetailActivity when a unit is opened.
     */
    private boolean collected;

    public CourseDetailDelegate(Activity activity) {
        super(activity);
        this.activity = activity;
        // Views are looked up under root_view of the window's decor view, so the activity's
        // content must already be set when this delegate is built.
        this.rootView = this.activity.getWindow().getDecorView().findViewById(R.id.root_view);
        // Fills the @Bind fields; every later use of the toolbar, cover and list fields in this
        // constructor depends on this running first.
        ButterKnife.bind(this, this.rootView);
        this.padding = (int) this.activity.getResources().getDimension(R.dimen.padding5);
        // Both titles are set to a single space, so neither toolbar shows the course name;
        // showCourseInfo puts the title into mTvCourseTitle instead.
        mCollapsingToolbarLayout.setTitle(" ");
        int color = this.activity.getResources().getColor(R.color.color_2c9_cyan);
        mCollapsingToolbarLayout.setContentScrimColor(color);
        mToolbar.setTitle(" ");

        // 初始化列表
        this.commentAdapter = new CommentListAdapter(this.activity);
        mLoadingRecyclerView.setAdapter(this.commentAdapter);

        // 设置封面图宽高
        WindowManager wm = (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // The cover takes the full screen width and a height of 0.7 times that width, so a
        // 1080-pixel-wide screen gives 1080 by 756. setMaxHeight below sets the same height as a
        // cap.
        mIvCover.setLayoutParams(new CollapsingToolbarLayout.LayoutParams(dm.widthPixels, (int) (dm.widthPixels * (double) 0.7)));
        mIvCover.setMaxHeight((int) (dm.widthPixels * 0.7));

        // 操作失败
        IndicatorWrapper wrapper = (IndicatorWrapper) activity.getWindow().getDecorView().findViewById(R.id.indicator_wrapper);
        // The failure listener is attached only when the window has an indicator_wrapper view. A
        // code equal to 1001 opens the login dialog; null and other codes are ignored.
        if (wrapper != null) {
            wrapper.setOnHandleFailureListener(new IndicatorWrapper.OnHandleFailureListener() {

                @Override
                public void onFailure(Integer code) {
                    if (code != null && code.equals(1001)) {
                        showLoginDialog();
                    }
                }
            });
        }

        // 头部
        headerView = LayoutInflater.from(this.activity).inflate(R.layout.item_course_detail_header, null);
        emptyHeaderView = LayoutInflater.from(this.activity).inflate(R.layout.item_course_empty_header, null);
        // The course header is added once here, so it sits above the comments for the life of the
        // screen.
        mLoadingRecyclerView.addHeaderView(headerView);
        unitContainer = (LinearLayout) headerView.findViewById(R.id.container_unit);
        addCommentInListView = (TextView) headerView.findViewById(R.id.add_comment_in_list);
        unitAndLessonCountView = (TextView) headerView.findViewById(R.id.unit_and_lesson_count);
        commentCountView = (TextView) headerView.findViewById(R.id.comment_count);

        // The course id comes from this view's tag, cast to String, so the tag must hold a String
        // or be null.
        addCommentInListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = (String) CourseDetailDelegate.this.addCommentInListView.getTag();
                CourseDetailDelegate.this.openAddComment(id);
            }
        });

        // The helper is set up before the three init methods register their dialog views with it.
        dialogHelper.init(activity);
        initFinishDialog();
        initDeleteDialog();
        initLoginDialog();
    }

    /**
     * 完成课程弹框
     */
    private void initFinishDialog() {
        finishDialog = LayoutInflater.from(this.activity).inflate(R.layout.dialog_finish_course, null);
        finishDialogCover = (ImageView) finishDialog.findViewById(R.id.course_cover);
        commentContainer = (LinearLayout) finishDialog.findViewById(R.id.container_comment);
        int width = this.activity.getResources().getDisplayMetrics().widthPixels;
        // The dialog is 0.9 of the screen width and as tall as its content, for example 972 pixels
        // wide on a 1080-pixel screen.
        finishDialog.setLayoutParams(new FrameLayout.LayoutParams((int) (width * 0.9), FrameLayout.LayoutParams.WRAP_CONTENT));
        commentInput = (EditText) finishDialog.findViewById(R.id.comment);
        commentSuccessView = (TextView) finishDialog.findViewById(R.id.comment_success);
        addCommentButton = (TextView) finishDialog.findViewById(R.id.add_comment);
        addCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comment screen with the course id from this button's tag and the title
                // currently shown, then closes the dialog.
                String id = (String) CourseDetailDelegate.this.addCommentButton.getTag();
                String title = CourseDetailDelegate.this.mTvCourseTitle.getText().toString();
                CourseDetailDelegate.this.openAddCommentWithTitle(id, title);
                CourseDetailDelegate.this.dialogHelper.hideAllDialog();
            }
        });
        confirmButton = (Button) finishDialog.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseDetailDelegate.this.dialogHelper.hideAllDialog();
            }
        });
        finishDialog.findViewById(R.id.share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = CourseDetailDelegate.this.mTvCourseTitle.getText().toString();
                // The share link is kept as the confirm button's tag, and String.valueOf turns it
                // into text for each of the three share buttons.
                String url = String.valueOf(CourseDetailDelegate.this.confirmButton.getTag());
                shareToWechat(title, url);
            }
        });
        finishDialog.findViewById(R.id.share_qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = CourseDetailDelegate.this.mTvCourseTitle.getText().toString();
                String url = String.valueOf(CourseDetailDelegate.this.confirmButton.getTag());
                shareToQzone(title, url);
            }
        });
        finishDialog.findViewById(R.id.share_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = CourseDetailDelegate.this.mTvCourseTitle.getText().toString();
                String url = String.valueOf(CourseDetailDelegate.this.confirmButton.getTag());
                shareToWeibo(title, url);
            }
        });
        dialogHelper.addDialogView(finishDialog);
        finishDialog.setVisibility(View.GONE);
    }

    /**
     * 移除课程弹框
     */
    private void initDeleteDialog() {
        deleteDialog = LayoutInflater.from(this.activity).inflate(R.layout.dialog_delete_course, null);
        deleteDialogTitle = (TextView) deleteDialog.findViewById(R.id.title);
        // Tapping delete closes the dialog and finishes the activity; cancel only closes the
        // dialog.
        deleteDialog.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseDetailDelegate.this.dialogHelper.hideAllDialog();
                CourseDetailDelegate.this.activity.finish();
            }
        });
        deleteDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseDetailDelegate.this.dialogHelper.hideAllDialog();
            }
        });
        dialogHelper.addDialogView(deleteDialog);
    }

    /**
     * 登录弹框
     */
    private void initLoginDialog() {
        loginDialog = LayoutInflater.from(this.activity).inflate(R.layout.dialog_login, null);
        // The login and sign-up buttons both start WelcomeActivity and close the dialog.
        loginDialog.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseDetailDelegate.this.activity.startActivity(new Intent(CourseDetailDelegate.this.activity, WelcomeActivity.class));
                CourseDetailDelegate.this.dialogHelper.hideAllDialog();
            }
        });
        loginDialog.findViewById(R.id.btn_signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseDetailDelegate.this.activity.startActivity(new Intent(CourseDetailDelegate.this.activity, WelcomeActivity.class));
                CourseDetailDelegate.this.dialogHelper.hideAllDialog();
            }
        });
        dialogHelper.addDialogView(loginDialog);
    }

    @Override
    public void showUnits(List<CourseDetailView.UnitItem> units, boolean collected) {
        // A null list is ignored and leaves the grid and the collected flag unchanged.
        if (units != null) {
            this.collected = collected;
            this.unitItems.clear();
            this.unitItems.addAll(units);
            // Old cells are removed at once; the new ones are added only after the next layout
            // pass.
            this.unitContainer.removeAllViews();
            // the unit cells are sized from the container's measured width
            this.unitContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first call, so cells are built once for
                    // each showUnits call. removeOnGlobalLayoutListener exists from API 16 on, and
                    // the older method name is used below that level.
                    if (Build.VERSION.SDK_INT >= 16) {
                        CourseDetailDelegate.this.unitContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        CourseDetailDelegate.this.unitContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // Builds from the field rather than the argument, so the cells match the list
                    // stored when the callback fires.
                    CourseDetailDelegate.this.addUnitViews(CourseDetailDelegate.this.unitItems);
                }
            });
        }
    }

    @Override
    public void showComments(List<CourseDetailView.CommentItem> comments) {
        // A null or empty list shows the empty header, and hasHeaderView keeps it from being added
        // twice. A non-empty list removes that header and passes the comments to the adapter.
        if (comments == null || comments.isEmpty()) {
            if (!this.mLoadingRecyclerView.hasHeaderView(emptyHeaderView)) {
                mLoadingRecyclerView.addHeaderView(this.emptyHeaderView);
            }
        } else {
            if (mLoadingRecyclerView.hasHeaderView(emptyHeaderView)) {
                mLoadingRecyclerView.removeHeaderView(this.emptyHeaderView);
            }
            this.commentAdapter.setItems(comments);
        }
    }

    @Override
    public void showAddCourseSuccess() {
        new android.support.v7.app.l.a_2(this.activity)
                .b("\n 已成功添加课程\n").a("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).b().show();
    }

    /**
     * Each of the three show methods makes only its own dialog visible and sets the other two to
     * GONE before calling dialogHelper.show, which lets the three dialogs share one helper.
     */
    @Override
    public void showDeleteDialog() {
        this.finishDialog.setVisibility(View.GONE);
        this.deleteDialog.setVisibility(View.VISIBLE);
        this.loginDialog.setVisibility(View.GONE);
        this.dialogHelper.show();
    }

    @Override
    public void showLoginDialog() {
        this.finishDialog.setVisibility(View.GONE);
        this.deleteDialog.setVisibility(View.GONE);
        this.loginDialog.setVisibility(View.VISIBLE);
        this.dialogHelper.show();
    }

    @Override
    public void showCourseInfo(List<String> images, String title, String description, int unitCount, int lessonCount) {
        ImageLoader.loadImages(this.activity, this.mIvCover, images);
        this.mTvCourseTitle.setText(title);
        this.mTvDescription.setText(description);
        // The counts appear in full-width parentheses: 4 units and 20 lessons give （共4个单元，20节课）.
        this.unitAndLessonCountView.setText("（共" + unitCount + "个单元，" + lessonCount + "节课）");
        // The delete dialog repeats the course title.
        if (this.deleteDialogTitle != null) {
            this.deleteDialogTitle.setText(title);
        }
        // Reads the first image url, so images must hold at least one entry at this point.
        if (this.finishDialogCover != null) {
            ImageLoader.loadImage(this.activity, this.finishDialogCover, images.get(0));
        }
    }

    @Override
    public void setCommentCount(int count) {
        // A count of 12 shows as (12).
        this.commentCountView.setText("(" + count + ")");
    }

    @Override
    public void openUnitDetail(String courseId, String courseTitle, String unitId, int unitNum) {
        // Passes the collected flag last set by showUnits, so a unit opened before showUnits has
        // run gets false.
        this.activity.startActivity(UnitDetailActivity.createIntent(this.activity, courseId, courseTitle, unitId, unitNum, this.collected));
    }

    @Override
    public void setAddCommentVisible(boolean visible) {
        if (visible) {
            this.addCommentInListView.setVisibility(View.VISIBLE);
        } else {
            this.addCommentInListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAddCommentText(String text) {
        this.addCommentInListView.setText(text);
    }

    @Override
    public void showFinishDialog() {
        this.finishDialog.setVisibility(View.VISIBLE);
        this.deleteDialog.setVisibility(View.GONE);
        this.loginDialog.setVisibility(View.GONE);
        this.dialogHelper.show();
    }

    @Override
    public void setLoadingListener(LoadingListener listener) {
        mLoadingRecyclerView.setListener(listener);
    }

    @Override
    public void stopLoading() {
        mLoadingRecyclerView.load();
    }

    @Override
    public void restartToWelcome() {
        Intent intent = new Intent(this.activity, WelcomeActivity.class);
        this.activity.finish();
        // CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK, so both are set
        // here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.activity.startActivity(intent);
    }

    @Override
    public void openUserProfile(String username, String nickname, String avatar, long userId) {
        this.activity.startActivity(UserProfileActivity.createIntent(this.activity, username, nickname, avatar, userId));
    }

    @Override
    public void openAddComment(String courseId) {
        this.activity.startActivity(AddNewCommentActivity.createIntent(this.activity, courseId));
    }

    @Override
    public void openAddCommentWithTitle(String courseId, String title) {
        this.activity.startActivity(AddNewCommentActivity.createIntentWithTitle(this.activity, courseId, title, true));
    }

    @Override
    public void setCoverVisible(boolean visible) {
        if (visible) {
            // INVISIBLE rather than GONE keeps the cover's space in the dialog layout while it is
            // hidden.
            this.finishDialogCover.setVisibility(View.VISIBLE);
        } else {
            this.finishDialogCover.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setSuccessVisible(boolean visible) {
        if (visible) {
            this.commentSuccessView.setVisibility(View.VISIBLE);
        } else {
            this.commentSuccessView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAddCommentButtonVisible(boolean visible) {
        if (visible) {
            this.addCommentButton.setVisibility(View.VISIBLE);
        } else {
            this.addCommentButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCommentContainerVisible(boolean visible) {
        if (visible) {
            this.commentContainer.setVisibility(View.VISIBLE);
        } else {
            this.commentContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public String getCommentText() {
        // The input is trimmed at both ends, so "  good course " becomes "good course".
        return StringUtils.trim(this.commentInput.getText().toString());
    }

    @Override
    public void shareToWeibo(String title, String url) {
        WeiboSharing.share(this.activity, title, url);
    }

    @Override
    public void shareToWechat(String title, String url) {
        // Shares only when WeChat is installed and otherwise shows a toast asking the user to
        // install it first. The title is passed twice, as both title and description.
        if (SnsHelper.isWechatInstalled(CourseDetailDelegate.this.activity)) {
            SnsHelper.getInstance().shareWebPage(CourseDetailDelegate.this.activity, title, title, url, false);
        } else {
            this.showToast("请先安装微信后再分享");
        }
    }

    @Override
    public void shareToQzone(String title, String url) {
        // The title is likewise passed as both title and description.
        SnsSharing.getInstance().shareWebPage(this.activity, title, title, url);
    }

    private void addUnitViews(List<CourseDetailView.UnitItem> unitItems) {
        // Usable width is the measured width minus the left and right padding; the measured width
        // is available because this runs from the layout callback.
        int width = this.unitContainer.getMeasuredWidth() - this.unitContainer.getPaddingLeft() - this.unitContainer.getPaddingRight();
        int maxCount = 3;
        LinearLayout lineContainer = null;
        for (int i = 0; i < unitItems.size(); i++) {
            CourseDetailView.UnitItem unitItem = unitItems.get(i);
            // A new horizontal row starts every 3 items. For example, 7 units give rows starting
            // at indices 0, 3 and 6, holding 3, 3 and 1 cells.
            if (i % maxCount == 0) {
                lineContainer = new LinearLayout(this.activity);
                lineContainer.setOrientation(LinearLayout.HORIZONTAL);
                lineContainer.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                this.unitContainer.addView(lineContainer);
            }
            if (lineContainer != null) {
                // The collected flag picks the same layout for every cell in the grid.
                if (this.collected) {
                    lineContainer.addView(createCollectedItem(unitItem, i));
                } else {
                    lineContainer.addView(createUncollectedItem(unitItem, i));
                }
            }
        }
    }

    /**
     * Builds the cell for a course that is not collected. A click opens the unit with the course
     * id taken from the header link's tag, the title currently shown, the cell's tag text as the
     * unit id, and the zero-based index as unitNum.
     */
    private View createUncollectedItem(CourseDetailView.UnitItem unitItem, final int unitNum) {
        View root = LayoutInflater.from(this.activity).inflate(R.layout.item_uncollect_unit, null);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseDetailDelegate.this.openUnitDetail((String) CourseDetailDelegate.this.addCommentInListView.getTag(),
                        CourseDetailDelegate.this.mTvCourseTitle.getText().toString(), String.valueOf(v.getTag()), unitNum);
            }
        });
        root.setLayoutParams(createItemLayoutParams());
        final ImageView img = (ImageView) root.findViewById(R.id.img_unit);
        TextView title = (TextView) root.findViewById(R.id.title);
        title.setText(unitItem.title);
        // The tint is applied in the load callback, and only when a bitmap came back that is not
        // recycled; a null or recycled result leaves the image untinted.
        ImageLoader.loadImagesWithListener(this.activity, img, unitItem.imageUrls, R.drawable.icon_place_hold, new BitmapLoadingListener() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    // dim the cover of a unit that is not collected yet
                    int overlay = CourseDetailDelegate.this.activity.getResources().getColor(R.color.color_000000_54_trans);
                    img.setColorFilter(overlay, PorterDuff.Mode.SRC_ATOP);
                }
            }
        });
        return root;
    }

    /**
     * Builds the cell for a collected course. Clicks are handled the same way, but the cell loads
     * only the first image url, so imageUrls needs at least one entry, and it shows the unit's
     * progress in a UnitProgressView.
     */
    private View createCollectedItem(CourseDetailView.UnitItem unitItem, final int unitNum) {
        View root = LayoutInflater.from(this.activity).inflate(R.layout.item_collected_unit, null);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseDetailDelegate.this.openUnitDetail((String) CourseDetailDelegate.this.addCommentInListView.getTag(),
                        CourseDetailDelegate.this.mTvCourseTitle.getText().toString(), String.valueOf(v.getTag()), unitNum);
            }
        });
        root.setLayoutParams(createItemLayoutParams());
        ImageView img = (ImageView) root.findViewById(R.id.img_unit);
        TextView title = (TextView) root.findViewById(R.id.title);
        title.setText(unitItem.title);
        ImageLoader.loadImageWithPlaceholder(this.activity, img, unitItem.imageUrls.get(0), R.drawable.icon_place_hold);
        UnitProgressView progressView = (UnitProgressView) root.findViewById(R.id.unit_progress);
        progressView.setProgress(unitItem.progress);
        return root;
    }

    private LinearLayout.LayoutParams createItemLayoutParams() {
        // A cell is one third of the usable width minus the padding on each side, and each side
        // gets that padding as a margin, so three cells fill a row. For example, a usable width of
        // 900 with padding 10 gives cells 280 wide, taking 300 each.
        int margin = (this.unitContainer.getMeasuredWidth() - this.unitContainer.getPaddingLeft() - this.unitContainer.getPaddingRight()) / 3 - this.padding * 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(margin, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = padding;
        params.rightMargin = padding;
        params.topMargin = padding;
        params.bottomMargin = padding;
        return params;
    }
}
