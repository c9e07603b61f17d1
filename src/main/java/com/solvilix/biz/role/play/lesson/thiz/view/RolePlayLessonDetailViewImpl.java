/*
 * Renders the role-play lesson detail screen and drives its video. The presenter supplies page
 * data through showLessonInfo. After that, play lazily builds a MediaPlayer wired to the video,
 * subtitle, controller and curtain views, then prepares the stored source. Clicks on the start
 * button, on the cover's start view and on the curtain's retry go to the presenter when one is
 * attached. An orientation listener resizes the header and the subtitle text, and a two-page tab
 * pager gets its pages from the presenter. release and openPreview free the player and set it to
 * null, so a later play rebuilds it.
 */
package com.solvilix.biz.role.play.lesson.thiz.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.role.play.R;
import com.solvilix.biz.role.play.common.model.LearningPackage;
import com.solvilix.biz.role.play.common.model.LearningRecord;
import com.solvilix.biz.role.play.study.analysis.RolePlayPreviewActivity;
import com.solvilix.biz.role.play.study.character.RolePlayCharacterSelectActivity;
import com.solvilix.biz.role.play.study.learning.RolePlayLearningActivity;
import com.solvilix.biz.role.play.study.result.RolePlayResultActivity;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.tools.media.MediaPlayer;
import com.solvilix.tools.media.PlaybackAdapter;
import com.solvilix.tools.media.PlaybackSource;
import com.solvilix.tools.media.widget.controller.ControllerView;
import com.solvilix.tools.media.video.curtain.CurtainView;
import com.solvilix.tools.media.video.subtitle.SubtitleView;
import com.solvilix.tools.media.widget.video.VideoView;

import lessonpresenter.RolePlayLessonDetailPresenter;

import orientation.OrientationListener;

public class RolePlayLessonDetailViewImpl extends SBMvpView<RolePlayLessonDetailPresenter> implements RolePlayLessonDetailView, View.OnClickListener {

    /**
     * Subtitle text sizes are read once from dimension resources; the small one is used in
     * portrait and the large one in landscape.
     */
    private float textSizeSmall;
    private float textSizeLarge;

    private RequestManager glideManager;

    private View headContainer;
    /**
     * The header's layout params as inflated, kept so portrait can restore them after landscape
     * replaces them with full-size params.
     */
    private ViewGroup.LayoutParams headLayoutParams;

    private View coverContainer;
    private ImageView coverImage;
    private View startCover;

    private View videoContainer;
    private VideoView videoView;
    private SubtitleView subtitleView;
    private ControllerView controllerView;
    private CurtainView curtainView;

    private TabLayout.Tab commentTab;

    private Button startLearningButton;

    private OrientationListener subtitleSwitch;

    /**
     * Created on the first play and set back to null by release or openPreview. Every other player
     * call checks for null, so calls made before play or after release do nothing.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Set by showLessonInfo. play and setVideoUrl read its source, so they expect showLessonInfo
     * to have run first.
     */
    private PageData viewState;

    public RolePlayLessonDetailViewImpl(Activity activity) {
        super(activity);
        MethodTrace.enter(16470);
        textSizeSmall = activity.getResources().getDimension(R.dimen.textsize14);
        textSizeLarge = activity.getResources().getDimension(R.dimen.textsize20);
        glideManager = Glide.with(activity);

        headContainer = activity.findViewById(R.id.container_head);
        headLayoutParams = headContainer.getLayoutParams();

        coverContainer = activity.findViewById(R.id.container_cover);
        coverImage = coverContainer.findViewById(R.id.cover);
        startCover = coverContainer.findViewById(R.id.start);

        videoContainer = activity.findViewById(R.id.video_component_container);
        videoView = activity.findViewById(R.id.video_view);
        subtitleView = activity.findViewById(R.id.subtitle_view);
        controllerView = activity.findViewById(R.id.controller_view);
        curtainView = activity.findViewById(R.id.curtain_view);

        ViewPager viewPager = activity.findViewById(R.id.view_pager);
        viewPager.setAdapter(new TabPagerAdapter());
        TabLayout tabLayout = activity.findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        // Index 1 is the second title in TabPagerAdapter. setupWithViewPager must run first so
        // this tab exists for setCommentCount to relabel.
        commentTab = tabLayout.getTabAt(1);

        subtitleSwitch = new OrientationListener(activity) {
            {
                MethodTrace.enter(16456);
                MethodTrace.exit(16456);
            }

            @Override
            public void onOrientationChanged(boolean isLandscape) {
                MethodTrace.enter(16457);
                controllerView.updateFullScreenLayout(isLandscape);
                // In landscape the header gets MATCH_PARENT in both directions, so the video area
                // fills the screen.
                if (isLandscape) {
                    subtitleView.setSubtitleTextSize(textSizeLarge);
                    headContainer.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));
                } else {
                    subtitleView.setSubtitleTextSize(textSizeSmall);
                    // Restores the params captured in the constructor rather than building new
                    // ones, so the sizes defined in the layout come back.
                    headContainer.setLayoutParams(headLayoutParams);
                }
                MethodTrace.exit(16457);
            }
        };
        curtainView.setCallback(new CurtainView.Callback() {
            {
                MethodTrace.enter(16458);
                MethodTrace.exit(16458);
            }

            @Override
            public void onRetryClicked() {
                MethodTrace.enter(16459);
                // The retry click is dropped when no presenter is attached.
                if (getPresenter() != null) {
                    getPresenter().onCurtainClicked();
                }
                MethodTrace.exit(16459);
            }
        });

        startLearningButton = activity.findViewById(R.id.start_learning);

        startLearningButton.setOnClickListener(this);
        startCover.setOnClickListener(this);
        MethodTrace.exit(16470);
    }

    @Override
    public boolean isPlayerIdle() {
        MethodTrace.enter(16476);
        // Idle means there is no player yet, or a player that is neither playing nor preparing; a
        // paused player therefore counts as idle.
        boolean isIdle = mediaPlayer == null || !(mediaPlayer.isPlaying() || mediaPlayer.isPreparing());
        MethodTrace.exit(16476);
        return isIdle;
    }

    @Override
    public void setEnSubtitleVisible(boolean enable) {
        MethodTrace.enter(16475);
        subtitleView.setEnVisibility(enable);
        MethodTrace.exit(16475);
    }

    @Override
    public void openResult(String theme) {
        MethodTrace.enter(16485);
        getActivity().startActivity(RolePlayResultActivity.newIntent(getActivity(), theme));
        MethodTrace.exit(16485);
    }

    @Override
    public void setVideoUrl(String url) {
        MethodTrace.enter(16487);
        // Builds a new source that keeps the current source's headers and swaps only the URL.
        viewState.source = new PlaybackSource.Builder()
                .url(url)
                .headers(viewState.source.getHeaders())
                .build();
        // An existing player is re-prepared at once, without a callback. If there is no player,
        // the new source waits for the next play.
        if (mediaPlayer != null) {
            mediaPlayer.prepare(viewState.source, null);
        }
        MethodTrace.exit(16487);
    }

    @Override
    public void openLearning(LearningRecord learningRecord) {
        MethodTrace.enter(16484);
        getActivity().startActivity(RolePlayLearningActivity.createIntent(getActivity(), learningRecord));
        MethodTrace.exit(16484);
    }

    @Override
    public boolean toggleSubtitleMode(boolean isEnable) {
        MethodTrace.enter(16473);
        // Reports whether the call changes the state. With the listener enabled, passing true
        // returns false and passing false returns true.
        boolean changed = subtitleSwitch.isEnabled() != isEnable;
        subtitleSwitch.setEnabled(isEnable);
        MethodTrace.exit(16473);
        return changed;
    }

    @Override
    public void seekTo(long position) {
        MethodTrace.enter(16479);
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        }
        MethodTrace.exit(16479);
    }

    @Override
    public void stop() {
        MethodTrace.enter(16477);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        MethodTrace.exit(16477);
    }

    @Override
    protected int getStateViewId() {
        MethodTrace.enter(16489);
        int i = R.id.indicator_wrapper;
        MethodTrace.exit(16489);
        return i;
    }

    @Override
    public void setCnSubtitleVisible(boolean enable) {
        MethodTrace.enter(16474);
        subtitleView.setCnVisibility(enable);
        MethodTrace.exit(16474);
    }

    @Override
    public void openCharacterSelect(LearningPackage learningPackage) {
        MethodTrace.enter(16471);
        Activity activity = getActivity();
        activity.startActivity(RolePlayCharacterSelectActivity.createIntent(activity, learningPackage));
        // Finishing here takes the detail screen off the back stack, unlike openLearning and
        // openResult, which leave it open.
        activity.finish();
        MethodTrace.exit(16471);
    }

    @Override
    public void setControllerCallback(ControllerView.ControllerCallback callback) {
        MethodTrace.enter(16472);
        controllerView.setCallback(callback);
        MethodTrace.exit(16472);
    }

    @Override
    public void showLessonInfo(PageData pageData) {
        MethodTrace.enter(16481);
        viewState = pageData;

        GlideImageLoader.with(glideManager).into(coverImage).load(pageData.coverUrl).start();
        // Only a lesson with existing work changes the button label; otherwise the label from the
        // layout stays.
        if (pageData.hasWork) {
            startLearningButton.setText("查看我的作品");
        }
        MethodTrace.exit(16481);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodTrace.enter(16488);
        // Without a presenter the click is still reported to the analytics helper before
        // returning, so every path through this method tracks the click once.
        if (getPresenter() == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodTrace.exit(16488);
            return;
        }

        if (startLearningButton == v) {
            getPresenter().startLearning();
        } else if (startCover == v) {
            getPresenter().onCoverStartClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodTrace.exit(16488);
    }

    @Override
    public void pause() {
        MethodTrace.enter(16478);
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        MethodTrace.exit(16478);
    }

    @Override
    public void play() {
        MethodTrace.enter(16480);
        // The cover is swapped for the video container on every play, even when the player already
        // exists.
        coverContainer.setVisibility(View.GONE);
        videoContainer.setVisibility(View.VISIBLE);

        // The four views are attached only when the player is created, so repeated plays reuse the
        // same wiring.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer(getActivity());
            mediaPlayer.attachVideoView(videoView);
            mediaPlayer.attachSubtitleView(subtitleView);
            mediaPlayer.attachController(controllerView);
            mediaPlayer.attachCurtain(curtainView);
        }
        // Each play prepares the current source again, with an adapter whose error handler only
        // defers to the base class.
        mediaPlayer.prepare(viewState.source, new PlaybackAdapter() {
            {
                MethodTrace.enter(16460);
                MethodTrace.exit(16460);
            }

            @Override
            public void onError(Throwable error) {
                MethodTrace.enter(16461);
                super.onError(error);
                MethodTrace.exit(16461);
            }
        });
        MethodTrace.exit(16480);
    }

    @Override
    public void setCommentCount(int count) {
        MethodTrace.enter(16482);
        // Puts the count into the tab label, e.g. 12 gives a label ending in (12).
        commentTab.setText(String.format("评论(%d)", count));
        MethodTrace.exit(16482);
    }

    @Override
    public void release() {
        MethodTrace.enter(16486);
        if (mediaPlayer != null) {
            // The player is paused before it is released; clearing the field then lets a later
            // play create a fresh player.
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        MethodTrace.exit(16486);
    }

    @Override
    public void openPreview(LearningPackage learningPackage) {
        MethodTrace.enter(16483);
        // The player is released before moving to the preview screen, and play builds a new one if
        // it is called again.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        Activity activity = getActivity();
        activity.startActivity(RolePlayPreviewActivity.createIntent(activity, learningPackage));
        MethodTrace.exit(16483);
    }

    /**
     * Two fixed pages whose titles come from the titles array and whose views come from the
     * presenter.
     */
    private class TabPagerAdapter extends PagerAdapter {
        private String[] titles;

        private TabPagerAdapter() {
            MethodTrace.enter(16462);
            titles = new String[]{"简介", "评论"};
            MethodTrace.exit(16462);
        }

        @Override
        public int getCount() {
            MethodTrace.enter(16464);
            MethodTrace.exit(16464);
            // Fixed at 2 to match the titles array, so positions stay within it in getPageTitle.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            MethodTrace.enter(16465);
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // matches a view to its page.
            boolean isFromObject = view == object;
            MethodTrace.exit(16465);
            return isFromObject;
        }

        @Override
        public Object instantiateItem(ViewGroup viewPager, int position) {
            MethodTrace.enter(16463);
            View view = createPage(position);
            viewPager.addView(view);
            MethodTrace.exit(16463);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup viewPager, int position, Object object) {
            MethodTrace.enter(16467);
            View view = (View) object;
            viewPager.removeView(view);
            MethodTrace.exit(16467);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            MethodTrace.enter(16466);
            String title = titles[position];
            MethodTrace.exit(16466);
            return title;
        }

        /**
         * Asks the presenter for the page at this position; with no presenter attached the result
         * is null.
         */
        private View createPage(int position) {
            MethodTrace.enter(16468);
            View view = null;
            if (getPresenter() != null) {
                view = getPresenter().getPageView(position);
            }
            MethodTrace.exit(16468);
            return view;
        }
    }
}
