/*
 * Runs the unit detail screen on top of an activity's existing layout. It binds the views under
 * root_view, shows the unit's lessons in a vertical list along with the course title, unit title
 * and images, and opens the course detail, review and content preview screens. One DialogHelper
 * carries two inflated views, a finish-unit card and a share sheet, and the show methods switch
 * which one is visible and where the dialog sits. The share buttons on both views go to listener
 * objects, and the shareTo methods pass a title and link on to the sharing helpers.
 */
package com.solvilix.speak.course.view.impl;

import android.app.Activity;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.common.utils.EventBusHelper;
import com.solvilix.biz.common.utils.ImageLoader;
import com.solvilix.biz.sns.SnsHelper;
import com.solvilix.biz.sns.SnsSharing;
import com.solvilix.biz.sns.WeiboSharing;
import com.solvilix.speak.R;
import com.solvilix.speak.common.base.ActivityViewBase;
import com.solvilix.speak.common.dialog.DialogHelper;
import com.solvilix.speak.course.activity.ContentPreviewActivity;
import com.solvilix.speak.course.activity.CourseDetailActivity;
import com.solvilix.speak.course.adapter.UnitLessonAdapter;
import com.solvilix.speak.course.event.CourseDetailEvent;
import com.solvilix.speak.course.view.UnitDetailView;
import com.solvilix.speak.review.activity.ReviewArticleActivity;
import com.solvilix.speak.review.activity.ReviewConversationActivity;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class UnitDetailDelegate extends ActivityViewBase implements UnitDetailView {

    @Bind(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;

    @Bind(R.id.recycler_view)
    RecyclerView mListView;

    @Bind(R.id.course_title)
    TextView mTvCourseTitle;

    @Bind(R.id.unit_title)
    TextView mTvUnitTitle;

    @Bind(R.id.unit_logo)
    ImageView mIvLogo;

    @Bind(R.id.toolbar_base)
    Toolbar mToolbar;

    DialogHelper dialogHelper = new DialogHelper();

    private Activity activity;

    private View rootView;

    private UnitLessonAdapter adapter;

    public UnitDetailDelegate(Activity activity) {
        super(activity);
        this.activity = activity;
        // Looks up root_view in the window's decor view, so the activity's content layout must
        // already be set before this constructor runs.
        rootView = this.activity.getWindow().getDecorView().findViewById(R.id.root_view);
        ButterKnife.bind(this, rootView);

        adapter = new UnitLessonAdapter(this.activity);
        mListView.setLayoutManager(new LinearLayoutManager(this.activity));
        mListView.setAdapter(adapter);

        // Turning off the collapsing layout's own title lets the toolbar title set next be the one
        // shown.
        mCollapsingToolbarLayout.setTitleEnabled(false);
        mToolbar.setTitle("单元详情");

        IndicatorWrapper indicatorWrapper = (IndicatorWrapper) activity.getWindow()
                .getDecorView().findViewById(R.id.indicator_wrapper);
        // The indicator wrapper may be absent from the layout; without it no failure listener is
        // set.
        if (indicatorWrapper != null) {
            indicatorWrapper.setOnHandleFailureListener(new FailureHandleListener(this));
        }

        // init has to run before the two dialog builders, because both hand content views to
        // dialogHelper; the finish card is built first and the share sheet second.
        dialogHelper.init(activity);
        initFinishDialog();
        initShareDialog();
    }

    @Override
    protected int getIndicatorId() {
        return R.id.indicator_wrapper;
    }

    /**
     * Set by initFinishDialog. showUnitInfo checks each for null because findViewById returns null
     * when the dialog layout lacks the id.
     */
    private TextView dialogTitle;
    private ImageView dialogUnitImage;
    private TextView dialogUnitName;
    private View finishDialogView;
    private View shareDialogView;

    private void initFinishDialog() {
        finishDialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_finish_unit, null);

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // The card is 90% of the screen width, truncated to an int: 1080 px gives 972, and 721 px
        // gives 648 (648.9 truncated).
        finishDialogView.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (screenWidth * 0.9), FrameLayout.LayoutParams.WRAP_CONTENT));

        dialogTitle = (TextView) finishDialogView.findViewById(R.id.title);
        dialogUnitImage = (ImageView) finishDialogView.findViewById(R.id.img_unit);
        dialogUnitName = (TextView) finishDialogView.findViewById(R.id.dialog_unit_name);

        dialogHelper.setContentView(finishDialogView);

        finishDialogView.findViewById(R.id.share_wechat).setOnClickListener(new FinishShareWechatListener(this));
        finishDialogView.findViewById(R.id.share_qzone).setOnClickListener(new FinishShareQzoneListener(this));
        finishDialogView.findViewById(R.id.share_weibo).setOnClickListener(new FinishShareWeiboListener(this));
    }

    private void initShareDialog() {
        shareDialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        // Nothing has measured the view yet, so both arguments are 0, which as a MeasureSpec means
        // UNSPECIFIED, and the view measures at its unconstrained size.
        shareDialogView.measure(shareDialogView.getMeasuredWidthAndState(),
                shareDialogView.getMeasuredHeightAndState());

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;

        shareDialogView.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (screenWidth * 0.9), FrameLayout.LayoutParams.WRAP_CONTENT));

        // Bottom, horizontally centred gravity suits the share sheet; showFinishDialog switches it
        // to center and showShareDialog sets it back.
        dialogHelper.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialogHelper.setContentView(shareDialogView);

        shareDialogView.findViewById(R.id.share_wechat).setOnClickListener(new ShareWechatListener(this));
        shareDialogView.findViewById(R.id.share_qzone).setOnClickListener(new ShareQzoneListener(this));
        shareDialogView.findViewById(R.id.share_weibo).setOnClickListener(new ShareWeiboListener(this));
        shareDialogView.findViewById(R.id.copy_link).setOnClickListener(new CopyLinkListener(this));
    }

    @Override
    public void showLessons(List<UnitLessonAdapter.UnitLessonItem> items) {
        adapter.setItems(items);
    }

    @Override
    public void showUnitInfo(String course, String unit, List<String> images) {
        // StringUtils.isNotEmpty is false for both null and "", so either value skips the update
        // and the previous title stays, in the header and in the dialog.
        if (StringUtils.isNotEmpty(course)) {
            mTvCourseTitle.setText(course);
            if (dialogTitle != null) {
                dialogTitle.setText(course);
            }
        }
        if (StringUtils.isNotEmpty(unit)) {
            mTvUnitTitle.setText(unit);
            if (dialogUnitName != null) {
                dialogUnitName.setText(unit);
            }
        }
        // The same image list goes to both the header logo and the finish dialog's image.
        if (images != null) {
            ImageLoader.loadImage(activity, mIvLogo, images);

            if (dialogUnitImage != null) {
                ImageLoader.loadImage(activity, dialogUnitImage, images);
            }
        }
    }

    @OnClick(R.id.btn_detail)
    void onBtnDetailClick() {
        EventBusHelper.post(new CourseDetailEvent());
    }

    @Override
    public void openCourseDetail(String courseId) {
        activity.startActivity(CourseDetailActivity.newIntent(activity, courseId));
    }

    @Override
    public void openReview(String unitId, int status, String category) {
        // Status 1 opens the conversation review, and any other value, for example 0 or 2, opens
        // the article review; status and category are passed on in both cases.
        if (status == 1) {
            activity.startActivity(ReviewConversationActivity.newIntent(activity, unitId, status, category));
        } else {
            activity.startActivity(ReviewArticleActivity.newIntent(activity, unitId, status, category));
        }
    }

    @Override
    public void openContentPreview(String courseId, String unitId, int status) {
        activity.startActivity(ContentPreviewActivity.newIntent(activity, courseId, unitId, status));
    }

    @Override
    public void showFinishDialog() {
        // The finish card resets and clears the dialog before showing, which showShareDialog does
        // not do.
        dialogHelper.reset();
        dialogHelper.clear();
        dialogHelper.setGravity(Gravity.CENTER);
        // Hiding the share view and showing the finish view leaves the finish card as the only
        // visible content.
        shareDialogView.setVisibility(View.GONE);
        finishDialogView.setVisibility(View.VISIBLE);
        dialogHelper.show();
    }

    @Override
    public void showShareDialog() {
        finishDialogView.setVisibility(View.GONE);
        dialogHelper.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        Animation animSlideIn = AnimationUtils.loadAnimation(activity, R.anim.dialog_sliding_in_from_bottom);
        // The slide-in starts on the dialog's view before show. The slide-out is registered
        // afterwards as the dismiss animation, with a listener object tied to this delegate.
        dialogHelper.getDialogView().startAnimation(animSlideIn);
        shareDialogView.setVisibility(View.VISIBLE);
        dialogHelper.show();

        Animation animSlideOut = AnimationUtils.loadAnimation(activity, R.anim.dialog_sliding_out_from_up);
        animSlideOut.setAnimationListener(new ShareDialogAnimationListener(this));
        dialogHelper.setDismissAnimation(animSlideOut);
    }

    @Override
    public void shareToWeibo(String title, String url) {
        WeiboSharing.share(activity, title, url);
    }

    @Override
    public void shareToWechat(String title, String url) {
        // Without the WeChat app installed, no share is attempted and a toast asks the user to
        // install it first.
        if (SnsHelper.isWechatInstalled(activity)) {
            // The title fills both of the first two text arguments.
            SnsHelper.getInstance().share(activity, title, title, url, false);
        } else {
            showToast("请先安装微信后再分享");
        }
    }

    @Override
    public void shareToQzone(String title, String url) {
        // There is no install check here, and as with WeChat the title is passed twice.
        SnsSharing.getInstance().share(activity, title, title, url);
    }

    @Override
    public void showCopySuccess() {
        showToast("复制链接成功！");
    }

    @Override
    public void finishPage() {
        activity.finish();
    }

    @Override
    public void finishIfAlive() {
        // Unlike finishPage, this finishes only when the activity reference is set.
        if (activity != null) {
            activity.finish();
        }
    }
}
