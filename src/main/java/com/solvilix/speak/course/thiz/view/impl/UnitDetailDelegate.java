/*
 * Runs a unit detail screen: a lesson list, a collapsing header with course and unit titles and
 * logos, a share card popup and a share dialog. The constructor binds views under base_view and
 * sets up the list, the toolbar, a header fade, a retry hook, the popup and then the dialog. User
 * actions leave as bus events. Share buttons post ShareUnitEvent with a channel number, the detail
 * button posts ShowDetailEvent, and an indicator failure posts RetryEvent. Share work is passed on
 * to the CourseNavigator. iconColor is set on every app bar offset change and is also used by
 * tintMenuIcon.
 */
package com.solvilix.speak.course.thiz.view.impl;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.R;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.course.thiz.activity.ContentPreviewActivity;
import com.solvilix.speak.course.thiz.activity.CourseDetailActivity;
import com.solvilix.speak.course.thiz.adapter.UnitLessonAdapter;
import com.solvilix.speak.course.thiz.event.ShareUnitEvent;
import com.solvilix.speak.learning.standard.activity.ReviewArticleActivity;
import com.solvilix.speak.learning.standard.activity.ReviewConversationActivity;
import com.solvilix.speak.learning.standard.constant.CourseType;

import events.RetryEvent;
import events.ShareCardEvent;
import events.ShowDetailEvent;

import java.util.ArrayList;
import java.util.List;

import com.solvilix.bay.lib.router.ServiceRouter;

import contract.UnitDetailView;

import org.apache.commons.lang.StringUtils;

import sharedialog.ShareDialog;

import event.bus.BusUtils;

import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener;

import share.ShareService;

import pagestate.PageStateHelper;

import mvp.BaseIndicatorPresenter;

import navigation.CourseNavigator;

public class UnitDetailDelegate extends BaseIndicatorPresenter implements UnitDetailView {
    /**
     * Initialised with the activity in the constructor. initSharePopup gives it the share card as
     * its content, and showLoadingView then drives it.
     */
    private PageStateHelper pageStateHelper = new PageStateHelper();
    private CourseNavigator presenter;
    private UnitLessonAdapter lessonAdapter;
    @BindView(R.id.list_view)
    RecyclerView mListView;
    @BindView(R.id.tv_unit_title)
    TextView mTvUnitTitle;
    @BindView(R.id.iv_logo)
    ImageView mIvLogo;
    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.tv_course_title)
    TextView mTvCourseTitle;
    @BindView(R.id.toolbar_base)
    Toolbar mToolbar;
    @BindView(R.id.app_bar)
    AppBarLayout mAppBar;
    /**
     * Holds a value from 130 to 255 that is used as each of the red, green and blue channels of
     * iconColor.
     */
    private int scrimAlpha;
    /**
     * Stays 0 until the first offset callback, so tintMenuIcon called before that tints with the
     * color value 0.
     */
    private int iconColor;
    private ShareDialog shareDialog;
    private Activity activity;
    private View rootView;
    private View sharePopupView;
    private TextView popupTitleView;
    private ImageView popupLogoView;
    private TextView popupSubtitleView;
    /**
     * Shared by every logo load in setHeaderInfo.
     */
    private RequestManager requestManager;

    public UnitDetailDelegate(Activity activity, CourseNavigator courseNavigator) {
        super(activity);
        MethodTrace.enter(2586);
        this.presenter = courseNavigator;
        // Glide.with(activity) ties image requests to that activity's lifecycle.
        requestManager = Glide.with(activity);
        this.activity = activity;
        this.rootView = activity.getWindow().getDecorView().findViewById(R.id.base_view);
        // Must run before any bound field is used. The list setup on the next lines depends on
        // mListView being filled.
        ButterKnife.bind(this, rootView);
        lessonAdapter = new UnitLessonAdapter(this.activity);
        mListView.setLayoutManager(new LinearLayoutManager(this.activity));
        mListView.setAdapter(lessonAdapter);
        // With the collapsing title turned off, the toolbar title set below is the visible one.
        mCollapsingToolbarLayout.setTitleEnabled(false);
        mCollapsingToolbarLayout.setContentScrimColor(getActivity().getResources().getColor(R.color.color_fff_white_111_black));
        mToolbar.setTitle("单元详情");
        mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            {
                MethodTrace.enter(2619);
                MethodTrace.exit(2619);
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                MethodTrace.enter(2620);
                // Gray level goes from 255 when expanded down to 130 when fully collapsed.
                if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
                    scrimAlpha = 130;
                } else {
                    // Example with a total range of 200: offset 0 gives 255, offset -100 gives (1
                    // - 0.5) * 125 + 130 = 192.5, and the cast truncates that to 192.
                    scrimAlpha = (int) ((1.0f - Math.abs((float) offset) / appBarLayout.getTotalScrollRange()) * 125.0f + 130.0f);
                }
                // Color.rgb sets full alpha, so the icon and title get an opaque gray.
                iconColor = Color.rgb(scrimAlpha, scrimAlpha, scrimAlpha);
                // A fresh back icon drawable is fetched and tinted on every offset change.
                Drawable navIcon = tintDrawable(ContextCompat.getDrawable(UnitDetailDelegate.this.activity, R.drawable.base_icon_back),
                        ColorStateList.valueOf(iconColor));
                // With no support action bar, the back icon tint is skipped, but the title color
                // below is still updated.
                if (((BizActivity) getActivity()).getSupportActionBar() != null) {
                    ((BizActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(navIcon);
                }
                // Runs on every offset change, so the options menu is invalidated repeatedly while
                // the header scrolls.
                getActivity().invalidateOptionsMenu();
                mToolbar.setTitleTextColor(iconColor);
                MethodTrace.exit(2620);
            }
        });

        IndicatorWrapper indicatorWrapper = (IndicatorWrapper) activity.getWindow().getDecorView()
                .findViewById(R.id.indicator_wrapper);
        // If the layout has no indicator_wrapper, no retry hook is installed.
        if (indicatorWrapper != null) {
            indicatorWrapper.setOnHandleFailureListener(new IndicatorWrapper.FailureListener() {
                {
                    MethodTrace.enter(2531);
                    MethodTrace.exit(2531);
                }

                @Override
                public void onHandleFailure() {
                    MethodTrace.enter(2532);
                    // A retry is only announced on the bus; nothing here reloads data directly.
                    BusUtils.post(new RetryEvent());
                    MethodTrace.exit(2532);
                }
            });
        }

        // Order matters: the helper is initialised before initSharePopup sets its content view,
        // and initShareMenu reads share texts from the presenter assigned above.
        pageStateHelper.init(activity);
        initSharePopup();
        initShareMenu();
        MethodTrace.exit(2586);
    }

    private void initSharePopup() {
        MethodTrace.enter(2588);
        // The view is inflated with no parent, so its layout params are set explicitly on the next
        // lines.
        sharePopupView = LayoutInflater.from(activity).inflate(R.layout.view_unit_share_card, null);
        int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
        // The card is 90% of the screen width, for example 1080 px gives 972 px, and its height
        // wraps its content.
        sharePopupView.setLayoutParams(new FrameLayout.LayoutParams((int) (widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT));
        popupTitleView = sharePopupView.findViewById(com.bun.miitmdid.R.id.title);
        popupLogoView = sharePopupView.findViewById(R.id.iv_logo);
        popupSubtitleView = sharePopupView.findViewById(R.id.subtitle);
        // The share card becomes the content that showLoadingView later shows through the helper.
        pageStateHelper.setContentView(sharePopupView);

        sharePopupView.findViewById(R.id.share_wechat_id).setOnClickListener(new View.OnClickListener() {
            {
                MethodTrace.enter(2692);
                MethodTrace.exit(2692);
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodTrace.enter(2693);
                // The popup's WeChat, moment and QQ buttons post ShareUnitEvent with 1, 2 and 3
                // respectively.
                BusUtils.post(new ShareUnitEvent(1));
                // The click is reported to the analytics SDK after the event is posted.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodTrace.exit(2693);
            }
        });
        sharePopupView.findViewById(R.id.share_moment_id).setOnClickListener(new View.OnClickListener() {
            {
                MethodTrace.enter(2517);
                MethodTrace.exit(2517);
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodTrace.enter(2518);
                BusUtils.post(new ShareUnitEvent(2));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodTrace.exit(2518);
            }
        });

        sharePopupView.findViewById(R.id.share_qq_id).setOnClickListener(new View.OnClickListener() {
            {
                MethodTrace.enter(2710);
                MethodTrace.exit(2710);
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodTrace.enter(2711);
                BusUtils.post(new ShareUnitEvent(3));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodTrace.exit(2711);
            }
        });
        MethodTrace.exit(2588);
    }

    private void initShareMenu() {
        MethodTrace.enter(2590);
        ShareService shareService = ServiceRouter.getInstance().getService(ShareService.class);
        List<Integer> list = new ArrayList<>();
        // Share type codes 8, 4, 1 and 16 are passed to the dialog; onSelect below maps each one
        // back to an event.
        list.add(8);
        list.add(4);
        list.add(1);
        list.add(16);
        shareDialog = shareService.createShareDialog(activity, list, new ShareDialog.ShareSelectListener() {
            {
                MethodTrace.enter(2772);
                MethodTrace.exit(2772);
            }

            @Override
            public void onSelect(int type) {
                MethodTrace.enter(2773);
                // Mapping: 4 to channel 3, 1 to channel 1, 16 to ShareCardEvent and 8 to channel
                // 2. Any other type posts nothing.
                if (type == 4) {
                    BusUtils.post(new ShareUnitEvent(3));
                } else if (type == 1) {
                    BusUtils.post(new ShareUnitEvent(1));
                } else if (type == 16) {
                    BusUtils.post(new ShareCardEvent());
                } else if (type == 8) {
                    BusUtils.post(new ShareUnitEvent(2));
                }
                MethodTrace.exit(2773);
            }
        }, presenter.getShareTitle(), presenter.getShareSummary(), presenter.getShareLink());
        MethodTrace.exit(2590);
    }

    private Drawable tintDrawable(Drawable drawable, ColorStateList colorStateList) {
        MethodTrace.enter(2589);
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        // The tint is applied to the wrapped drawable, and that wrapped drawable is the one
        // returned.
        DrawableCompat.setTintList(wrappedDrawable, colorStateList);
        MethodTrace.exit(2589);
        return wrappedDrawable;
    }

    @OnClick({R.id.button})
    void onBtnDetailClick() {
        MethodTrace.enter(2593);
        // The detail button does no work itself beyond posting this event.
        BusUtils.post(new ShowDetailEvent());
        MethodTrace.exit(2593);
    }

    @Override
    public void showCopySuccess() {
        MethodTrace.enter(2602);
        showToast("复制链接成功！");
        MethodTrace.exit(2602);
    }

    @Override
    public void showLoadingView() {
        MethodTrace.enter(2597);
        // The helper is reset and prepared again on every call before it is centred, and the share
        // card is made visible before show.
        pageStateHelper.reset();
        pageStateHelper.prepare();
        pageStateHelper.setGravity(Gravity.CENTER);
        sharePopupView.setVisibility(View.VISIBLE);
        pageStateHelper.show();
        MethodTrace.exit(2597);
    }

    @Override
    public void openContentPreview(String courseId, String unitId, int unitCompleteStatus) {
        MethodTrace.enter(2596);
        activity.startActivity(ContentPreviewActivity.createIntent(activity, courseId, unitId, unitCompleteStatus));
        MethodTrace.exit(2596);
    }

    @Override
    public void openCourseDetail(String courseId) {
        MethodTrace.enter(2594);
        activity.startActivity(CourseDetailActivity.createIntent(activity, courseId));
        MethodTrace.exit(2594);
    }

    @Override
    public void openReview(String courseId, @CourseType.Type int courseType, String unitId) {
        MethodTrace.enter(2595);
        // Only courseType 1 opens the conversation review. Every other type opens the article
        // review with the same arguments.
        if(courseType != 1){
            activity.startActivity(ReviewArticleActivity.createIntent(activity, courseId, courseType, unitId));
        }else{
            activity.startActivity(ReviewConversationActivity.createIntent(activity, courseId, courseType, unitId));
        }
        MethodTrace.exit(2595);
    }

    @Override
    public void setLessons(List<UnitLessonAdapter.LessonItem> items) {
        MethodTrace.enter(2591);
        lessonAdapter.setLessons(items);
        MethodTrace.exit(2591);
    }

    @Override
    public void close() {
        MethodTrace.enter(2603);
        activity.finish();
        MethodTrace.exit(2603);
    }

    @Override
    public void share(String courseId, String unitId) {
        MethodTrace.enter(2599);
        presenter.share(courseId, unitId);
        MethodTrace.exit(2599);
    }

    @Override
    public void finish() {
        MethodTrace.enter(2604);
        if (activity != null) {
            activity.finish();
        }
        MethodTrace.exit(2604);
    }

    @Override
    public void showShareCard(String courseId, String unitId) {
        MethodTrace.enter(2601);
        presenter.showShareCard(courseId, courseId, unitId, null);
        MethodTrace.exit(2601);
    }

    @Override
    public void shareImage(String courseId, String unitId) {
        MethodTrace.enter(2600);
        presenter.shareImage(courseId, unitId, false);
        MethodTrace.exit(2600);
    }

    @Override
    public void tintMenuIcon(Menu menu) {
        MethodTrace.enter(2605);
        MenuItem menuItem = menu.findItem(R.id.menu_share);
        // Recolors the share icon with the current iconColor; an item without an icon is left
        // unchanged.
        if (menuItem.getIcon() != null) {
            Drawable shareIcon = menuItem.getIcon();
            menuItem.setIcon(tintDrawable(shareIcon, ColorStateList.valueOf(iconColor)));
        }
        MethodTrace.exit(2605);
    }

    @Override
    public void setHeaderInfo(String courseTitle, String unitTitle, List<String> logoUrlList) {
        MethodTrace.enter(2592);
        // Null or empty titles leave the previous text in place. Popup views are updated only when
        // initSharePopup found them.
        if (StringUtils.isNotEmpty(courseTitle)) {
            mTvCourseTitle.setText(courseTitle);
            if (popupTitleView != null) {
                popupTitleView.setText(courseTitle);
            }
        }
        if (StringUtils.isNotEmpty(unitTitle)) {
            mTvUnitTitle.setText(unitTitle);
            if (popupSubtitleView != null) {
                popupSubtitleView.setText(unitTitle);
            }
        }
        // A null list leaves both logos unchanged. Otherwise the header logo and the popup logo
        // load from the same URL list.
        if (logoUrlList != null) {
            GlideImageLoader.with(requestManager)
                    .into(mIvLogo).urls(logoUrlList)
                    .start();
            if (popupLogoView != null) {
                GlideImageLoader.with(requestManager)
                        .into(popupLogoView).urls(logoUrlList)
                        .start();
            }
        }
        MethodTrace.exit(2592);
    }

    @Override
    public void hideSharePopup() {
        MethodTrace.enter(2598);
        // Hides the share card, then opens the share dialog if one was created.
        sharePopupView.setVisibility(View.GONE);
        if (shareDialog != null) {
            shareDialog.show();
        }
        MethodTrace.exit(2598);
    }

    @Override
    protected int getIndicatorId() {
        MethodTrace.enter(2587);
        MethodTrace.exit(2587);
        // The same indicator_wrapper id the constructor looks up to install the retry hook.
        return R.id.indicator_wrapper;
    }
}
