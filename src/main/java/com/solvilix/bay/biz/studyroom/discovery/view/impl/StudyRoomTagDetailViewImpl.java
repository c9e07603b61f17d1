/*
 * Builds the view side of the tag detail screen: it places the content view in the container,
 * inflates a header with the tag's image, its description and a link to the topic list, and wires
 * a floating post button and a share menu item. Tapping the button plays a scale animation from
 * 0.5 to full size, and when it ends the presenter is told through onScaleAnimationEnd;
 * startPostWrite then opens the post editor for a given tag. The header reads the tag stored by
 * bindTag, so bindTag must run before createHeaderView for the image and description to appear.
 */
package com.solvilix.bay.biz.studyroom.discovery.view.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.solvilix.bay.biz.studyroom.R;
import com.solvilix.bay.biz.studyroom.common.utils.ImageViewUtils;
import com.solvilix.bay.biz.studyroom.discovery.presenter.contract.StudyRoomTagDetailPresenter;
import com.solvilix.bay.biz.studyroom.discovery.activity.StudyRoomTagTopicListActivity;
import com.solvilix.bay.biz.studyroom.discovery.view.StudyRoomTagDetailView;
import com.solvilix.bay.biz.studyroom.postwrite.activity.StudyRoomPostWriteActivity;
import com.solvilix.biz.common.image.ImageLoader;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.studyroom.sdk.StudyRoomTag;

public class StudyRoomTagDetailViewImpl extends SBMvpView<StudyRoomTagDetailPresenter> implements StudyRoomTagDetailView {

    private Activity activity;
    private RelativeLayout container;
    private StudyRoomTag tag;
    private RequestManager glideManager;
    private FloatingActionButton postButton;

    /**
     * One animator is made in the constructor and started on every tap of the post button.
     */
    private ValueAnimator scaleAnimator;

    public StudyRoomTagDetailViewImpl(Activity activity) {
        super(activity);
        this.activity = activity;
        glideManager = Glide.with(activity);
        container = (RelativeLayout) activity.findViewById(R.id.container);
        
        // Animates from half size to full size over the animator's default duration.
        scaleAnimator = ValueAnimator.ofFloat(0.5f, 1);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The same value goes to both axes, so the button keeps its proportions; at 0.75,
                // for example, it is three quarters of its size.
                float currentValue = (float) animation.getAnimatedValue();
                postButton.setScaleX(currentValue);
                postButton.setScaleY(currentValue);
            }
        });
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view does nothing itself when the animation ends; the presenter decides what
                // follows.
                getPresenter().onScaleAnimationEnd();
            }
        });
        
        // postButton is assigned after the listeners that use it are registered; those listeners
        // only run once the animator starts, and that can only happen through the click listener
        // set just below.
        postButton = (FloatingActionButton) this.activity.findViewById(R.id.btn_studyroom_post);
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scaleAnimator.start();
            }
        });
    }

    @Override
    public void addContentView(View view) {
        container.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public View createHeaderView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.biz_studyroom_layout_studyroom_tag_detail_header, null);
        ImageView ivHeader = (ImageView) view.findViewById(R.id.iv_studyroom_tag_detail_img);
        TextView tvInfo = (TextView) view.findViewById(R.id.tv_studyroom_tag_detail_info);
        TextView tvGoList = (TextView) view.findViewById(R.id.tv_studyroom_tag_detail_go_list);

        // The header image view gets its size from ImageViewUtils.setSize with 1080 and 400 before
        // any image is requested.
        ImageViewUtils.setSize(getActivity(), ivHeader, 1080, 400);

        // With no bound tag the header shows no image and no description, but the topic-list link
        // below is still wired.
        if (tag != null) {
            // The placeholder drawable is shown until the tag's image has loaded.
            ImageLoader.with(glideManager)
                    .into(ivHeader)
                    .load(tag.imgUrls)
                    .placeholder(R.drawable.biz_studyroom_bg_studyroom_image_placeholder_w)
                    .start();

            tvInfo.setText(tag.description);
        }

        tvGoList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().openTopicList();
            }
        });

        return view;
    }

    @Override
    protected int getIndicatorWrapperId() {
        return R.id.indicator_wrapper;
    }

    @Override
    public void bindTag(StudyRoomTag tag) {
        // Only stores the tag; a header that already exists is not refreshed.
        this.tag = tag;
    }

    @Override
    public void startTopicListActivity() {
        activity.startActivity(StudyRoomTagTopicListActivity.createIntent(activity));
    }

    public boolean onCreateMenu(Toolbar toolbar, Menu menu) {
        activity.getMenuInflater().inflate(R.menu.biz_studyroom_actionbar_studyroom_tag_detail, menu);
        return true;
    }

    public boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            // The share item's on-screen view is passed to the presenter together with the click.
            getPresenter().onShareClick(activity.findViewById(R.id.share));
            return true;
        }
        return false;
    }
    
    @Override
    public void startPostWrite(StudyRoomTag tag) {
        Intent intent = StudyRoomPostWriteActivity.createIntent(activity, tag);
        activity.startActivity(intent);
    }    
}
