/*
 * Drives the header bar of a review screen. It binds the title and four icon buttons inside the
 * activity's header view, builds a share dialog once at construction, and exposes setters that a
 * caller uses to change the text, the icon visibility and a light or dark colour scheme. Icon
 * clicks and share-dialog picks are not handled here; each becomes an event posted through
 * EventBusHelper for some other listener to act on. Navigation requests go to the CourseNavigator
 * passed in, which also supplies the share title, content and url. Every method brackets its body
 * with MethodTrace.enter and exit under a per-method id.
 */
package com.solvilix.speak.learning.standard.view.impl;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bun.miitmdid.R;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.learning.standard.event.ShareSentenceEvent;

import java.util.ArrayList;
import java.util.List;

import views.ReviewHeaderView;

import events.AnalysisEvent;
import events.BackEvent;
import events.CloseEvent;
import events.ShareEvent;
import events.ShareCardEvent;

import sharedialog.ShareDialog;

import com.solvilix.biz.common.utils.EventBusHelper;

import pagestate.PageStateHelper;

import mvp.BaseIndicatorPresenter;

import navigation.CourseNavigator;

import com.solvilix.bay.lib.router.ServiceRouter;

import share.ShareService;

public class ReviewHeaderViewDelegate extends BaseIndicatorPresenter implements ReviewHeaderView {

    @BindView(R.id.title)
    TextView mTvTitle;

    @BindView(R.id.iv_close)
    ImageView mIvClose;

    @BindView(R.id.iv_back)
    ImageView mIvBack;

    @BindView(R.id.iv_share)
    ImageView mIvShare;

    @BindView(R.id.iv_analysis)
    ImageView mIvAnalysis;

    private PageStateHelper shareHelper;
    /**
     * Built once by showShareMenu during construction; showShare only shows it when it is
     * non-null.
     */
    private ShareDialog shareDialog;

    private Activity activity;
    private View rootView;
    private CourseNavigator presenter;

    /**
     * Order matters: activity and presenter must be stored before showShareMenu runs, because it
     * reads both.
     */
    public ReviewHeaderViewDelegate(Activity activity, CourseNavigator presenter) {
        super(activity);
        MethodTrace.enter(6704);

        shareHelper = new PageStateHelper();

        this.activity = activity;
        this.presenter = presenter;

        // The header is looked up through the decor view, so the activity's content view must
        // already hold the view with id header; every binding is found under it.
        rootView = activity.getWindow().getDecorView().findViewById(R.id.header);

        ButterKnife.bind(this, rootView);

        shareHelper.init(activity);

        showShareMenu();
        MethodTrace.exit(6704);
    }

    private void showShareMenu() {
        MethodTrace.enter(6705);
        ShareService shareService = ServiceRouter.getInstance().getService(ShareService.class);
        // share channels offered by the dialog, in display order
        List<Integer> devices = new ArrayList<>();
        devices.add(8);
        devices.add(4);
        devices.add(1);
        devices.add(16);
        // The presenter's title, content and url are read once here and handed to the dialog as
        // plain strings.
        shareDialog = shareService.createShareDialog(activity, devices, new ShareDialog.ShareSelectListener() {
            {
                MethodTrace.enter(6600);
                MethodTrace.exit(6600);
            }

            @Override
            public void onSelect(int device) {
                MethodTrace.enter(6601);
                if (device == 1) {
                    EventBusHelper.post(new ShareSentenceEvent(1));

                } else if (device == 4) {
                    EventBusHelper.post(new ShareSentenceEvent(3));

                } else if (device == 8) {
                    EventBusHelper.post(new ShareSentenceEvent(2));

                } else if (device == 16) {
                    EventBusHelper.post(new ShareCardEvent());
                }
                MethodTrace.exit(6601);
            }
        }, presenter.getShareTitle(), presenter.getShareContent(), presenter.getShareUrl());
        MethodTrace.exit(6705);
    }

    @Override
    public void setTitle(String str) {
        MethodTrace.enter(6706);
        mTvTitle.setText(str);
        MethodTrace.exit(6706);
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden icon's space, so the other header items do not
     * shift. The back, close and analysis setters below work the same way.
     */
    @Override
    public void setShareVisible(boolean visible) {
        MethodTrace.enter(6707);
        if (visible) {
            mIvShare.setVisibility(View.VISIBLE);
        } else {
            mIvShare.setVisibility(View.INVISIBLE);
        }
        MethodTrace.exit(6707);
    }

    @Override
    public void setBackVisible(boolean visible) {
        MethodTrace.enter(6708);
        if (visible) {
            mIvBack.setVisibility(View.VISIBLE);
        } else {
            mIvBack.setVisibility(View.INVISIBLE);
        }
        MethodTrace.exit(6708);
    }

    @Override
    public void setCloseVisible(boolean visible) {
        MethodTrace.enter(6709);
        if (visible) {
            mIvClose.setVisibility(View.VISIBLE);
        } else {
            mIvClose.setVisibility(View.INVISIBLE);
        }
        MethodTrace.exit(6709);
    }

    @Override
    public void setAnalysisVisible(boolean visible) {
        MethodTrace.enter(6710);
        if (visible) {
            mIvAnalysis.setVisibility(View.VISIBLE);
        } else {
            mIvAnalysis.setVisibility(View.INVISIBLE);
        }
        MethodTrace.exit(6710);
    }

    /**
     * The share icon's click does not call this; it only posts ShareEvent. Opening the dialog
     * relies on a caller invoking this method.
     */
    @Override
    public void showShare() {
        MethodTrace.enter(6713);
        if (shareDialog != null)
            shareDialog.show();
        MethodTrace.exit(6713);
    }

    @Override
    public void finish() {
        MethodTrace.enter(6712);
        activity.finish();
        MethodTrace.exit(6712);
    }

    /**
     * Transparent background and gray title. Only the close and share icons get gray variants; the
     * back and analysis icons keep their current images in both styles.
     */
    @Override
    public void setDarkStyle() {
        MethodTrace.enter(6714);
        int color = activity.getResources().getColor(android.R.color.transparent);
        rootView.setBackgroundColor(color);

        mIvClose.setImageResource(R.drawable.icon_close_gray);
        mIvShare.setImageResource(R.drawable.icon_share_gray);

        color = activity.getResources().getColor(com.solvilix.base.http.R.color.color_999_gray);
        mTvTitle.setTextColor(color);
        MethodTrace.exit(6714);
    }

    /**
     * Cyan background with white icons and title. This and setDarkStyle overwrite the same
     * properties, so whichever runs last decides the look.
     */
    @Override
    public void setLightStyle() {
        MethodTrace.enter(6715);
        int color = activity.getResources().getColor(com.solvilix.base.http.R.color.color_2c9_cyan);
        rootView.setBackgroundColor(color);

        mIvClose.setImageResource(R.drawable.icon_close_white);
        mIvShare.setImageResource(R.drawable.icon_share_white);

        color = activity.getResources().getColor(com.solvilix.base.http.R.color.color_fff_white);
        mTvTitle.setTextColor(color);
        MethodTrace.exit(6715);
    }

    /**
     * Passes word as both of the first two arguments and null as the fourth.
     */
    @Override
    public void openDetail(String word, String topicId) {
        MethodTrace.enter(6718);
        presenter.openDetail(word, word, topicId, null);
        MethodTrace.exit(6718);
    }

    @Override
    public void openWeb(String title, String url) {
        MethodTrace.enter(6717);
        presenter.openWeb(title, url, false);
        MethodTrace.exit(6717);
    }

    @Override
    public void openPage(String name, String link) {
        MethodTrace.enter(6716);
        presenter.openPage(name, link);
        MethodTrace.exit(6716);
    }

    /**
     * The generated binding wires these click handlers. Each one only posts an event and leaves
     * the reaction to subscribers.
     */
    @OnClick(R.id.iv_close)
    void close() {
        MethodTrace.enter(6719);
        EventBusHelper.post(new CloseEvent());
        MethodTrace.exit(6719);
    }

    @OnClick(R.id.iv_back)
    void back() {
        MethodTrace.enter(6720);
        EventBusHelper.post(new BackEvent());
        MethodTrace.exit(6720);
    }

    @OnClick(R.id.iv_share)
    void share() {
        MethodTrace.enter(6721);
        EventBusHelper.post(new ShareEvent());
        MethodTrace.exit(6721);
    }

    @OnClick(R.id.iv_analysis)
    void analysis() {
        MethodTrace.enter(6722);
        EventBusHelper.post(new AnalysisEvent());
        MethodTrace.exit(6722);
    }
}
