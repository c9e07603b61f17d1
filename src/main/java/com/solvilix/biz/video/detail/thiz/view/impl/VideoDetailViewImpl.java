/*
 * Binds the video detail screen's views to a presenter. The constructor looks up views in the
 * activity layout and wires the tab pager, playback controller, curtain, play button and app bar
 * listeners, and each of their callbacks forwards to the presenter only when one is attached. The
 * presenter drives the screen back through the VideoDetailView methods, which switch cover, tabs,
 * toolbar, subtitles and the fullscreen layout and control a VideoPlayer that exists only after
 * initPlayer. Fullscreen entry, exit and scroll locking defer their layout changes to a one-shot
 * offset listener that acts once the app bar offset is 0; entry and locking call setExpanded(true)
 * to reach that state. The grey level computed on every app bar offset is kept in tintColor and
 * reused by updateShareIcon.
 */
package com.solvilix.biz.video.detail.thiz.view.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.cview.DialogFactory;
import com.solvilix.biz.common.image.ImageLoader;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.video.R;
import com.solvilix.biz.video.analytics.track.VideoTracker;
import com.solvilix.biz.video.detail.thiz.presenter.VideoDetailPresenter;
import com.solvilix.biz.video.detail.thiz.view.VideoDetailView;
import com.solvilix.tools.media.AudioListener;
import com.solvilix.tools.media.AudioRequest;
import com.solvilix.tools.media.VideoPlayer;
import com.solvilix.tools.media.widget.controller.ControllerView;
import com.solvilix.tools.media.widget.controller.FullscreenController;
import com.solvilix.tools.media.video.curtain.CurtainView;
import com.solvilix.tools.media.video.subtitle.SubtitleView;
import com.solvilix.tools.media.widget.video.VideoView;

public class VideoDetailViewImpl extends SBMvpView<VideoDetailPresenter> implements VideoDetailView {
    private RequestManager glideManager;
    private View componentContainer;
    private TextView titleView;
    private View videoContainer;
    private Toolbar toolbar;
    private View coverView;
    private ImageView coverBgView;
    private ImageView playButton;
    private TabLayout tabLayout;
    private View dividerLine;
    private ViewPager viewPager;
    private AppBarLayout appBarLayout;
    private View collapsingToolbarLayout;
    /**
     * Grey tint last computed by the constructor's offset listener and read by updateShareIcon; it
     * holds 0 until the first offset callback runs.
     */
    private int tintColor;

    private VideoTracker tracker;

    private VideoView videoView;
    private SubtitleView subtitleView;
    private ControllerView controllerView;
    /**
     * Null until initPlayer runs; every method that touches the player checks for null first, so
     * calls made before initialisation do nothing.
     */
    private VideoPlayer player;
    private FullscreenController fullscreenController;
    private CurtainView curtainView;

    /**
     * Layout params captured at construction, before enterFullscreen replaces them with
     * MATCH_PARENT ones, so exitFullscreen can restore the original sizing.
     */
    private CoordinatorLayout.LayoutParams appBarLayoutParams;
    private CollapsingToolbarLayout.LayoutParams collapsingLayoutParams;

    /**
     * Built on the first warning and reused by later calls.
     */
    private AlertDialog mobileDialog;

    /**
     * Kept in a field so that removeAppBarListener can unregister the same instance that
     * addAppBarListener registered.
     */
    private AppBarLayout.OnOffsetChangedListener appBarOffsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            if (getPresenter() != null) {
                // Passes the raw offset, which is 0 when expanded and negative while scrolled up,
                // together with the bar's measured height.
                getPresenter().onAppBarOffsetChanged(appBarLayout.getMeasuredHeight(), verticalOffset);
            }
        }
    };

    /**
     * Serves a fixed set of two pages whose views are built by the presenter and whose tab titles
     * come from the titles array.
     */
    private class VideoPagerAdapter extends PagerAdapter {

        private String[] titles = new String[]{"视频档案", "为你推荐"};

        @Override
        public int getCount() {
            // Must match the length of titles, because getPageTitle indexes that array by
            // position.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Each page's key object is its own view, as returned by instantiateItem, so plain
            // identity identifies it.
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int position) {
            // The presenter decides the content for each position; the view is attached to the
            // pager and then returned as the page key.
            View view = createPageView(position);
            viewGroup.addView(view);
            return view;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object here is the view returned by instantiateItem, so the cast holds.
            container.removeView((View) object);
        }

        private View createPageView(int pos) {
            View view = null;
            if (getPresenter() != null) {
                view = getPresenter().createPageView(pos);
            }
            return view;
        }
    }

    /**
     * Requires the activity's content view to be set and to contain every id used below with the
     * expected widget types, otherwise the lookups or casts fail.
     */
    public VideoDetailViewImpl(Activity activity) {
        super(activity);
        tracker = new VideoTracker(activity);

        glideManager = Glide.with(activity);
        componentContainer = activity.findViewById(R.id.video_component_container);
        titleView = (TextView) activity.findViewById(R.id.video_detail_title);
        videoContainer = activity.findViewById(R.id.video_detail_video_container);
        toolbar = (Toolbar) activity.findViewById(R.id.toolbar_base);

        coverView = activity.findViewById(R.id.video_detail_cover);
        coverBgView = (ImageView) activity.findViewById(R.id.video_detail_cover_bg);
        playButton = (ImageView) activity.findViewById(R.id.video_detail_play);

        tabLayout = (TabLayout) activity.findViewById(R.id.video_detail_tab);
        viewPager = (ViewPager) activity.findViewById(R.id.video_detail_viewpager);
        dividerLine = activity.findViewById(R.id.video_detail_line);

        appBarLayout = (AppBarLayout) activity.findViewById(R.id.video_detail_appbar_layout);
        collapsingToolbarLayout = activity.findViewById(R.id.video_detail_collapsing_toolbar_layout);

        // Fades the back icon and title from white (expanded) to grey (collapsed).
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int value;

                // At or beyond the full scroll range the bar is collapsed and the grey is pinned
                // at 0x6e (110). This branch also covers a scroll range of 0, where the division
                // below would otherwise be by zero.
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    value = 0x6e;
                } else {
                    // Linear blend between the two grey levels. At offset 0 the result is 0x6e +
                    // 0x91 = 255 (white); at half the range it is 110 + 145 * 0.5 = 182.5, which
                    // truncates to 182.
                    value = (int) (0x6e + 0x91 * (1 - Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange()));
                }

                tintColor = Color.rgb(value, value, value);

                // Loads a fresh back icon on every callback and tints it through tintDrawable.
                Drawable drawable = tintDrawable(
                  ContextCompat.getDrawable(getActivity(), R.drawable.base_icon_back),
                  ColorStateList.valueOf(tintColor));

                Activity activity = getActivity();
                // The action bar is reachable only through BizActivity, so the icon is left
                // unchanged for any other activity.
                if ((activity instanceof BizActivity) && ((BizActivity) activity).getSupportActionBar() != null) {
                    ActionBar actionBar = ((BizActivity) getActivity()).getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.setHomeAsUpIndicator(drawable);
                    }
                }
                titleView.setTextColor(tintColor);
                // Runs on every offset change so the options menu is prepared again and menu code
                // can reapply the new tintColor.
                getActivity().invalidateOptionsMenu();
            }
        });

        viewPager.setAdapter(new VideoPagerAdapter());
        tabLayout = (TabLayout) activity.findViewById(R.id.video_detail_tab);
        // Called after the adapter is set, so the tabs are created from the adapter's count and
        // page titles.
        tabLayout.setupWithViewPager(viewPager);

        videoView = (VideoView) activity.findViewById(R.id.video_detail_video);
        subtitleView = (SubtitleView) activity.findViewById(R.id.video_detail_subtitle);
        controllerView = (ControllerView) activity.findViewById(R.id.video_detail_controller_view);
        // Overrides the fullscreen change hook so fullscreen switches made by the controller reach
        // the presenter.
        fullscreenController = new FullscreenController(activity) {
            @Override
            public void onFullscreenChanged(boolean fullscreen) {
                if (getPresenter() != null) {
                    getPresenter().onFullscreenChanged(fullscreen);
                }
            }
        };
        // Relays every playback control event to the presenter; onPlay and onPause go to the same
        // play and pause entry points used elsewhere.
        controllerView.setCallback(new ControllerView.ControllerCallback() {
            @Override
            public void onTimeLeft(int leftTimeSeconds) {
                if (getPresenter() != null) {
                    getPresenter().onTimeLeft(leftTimeSeconds);
                }
            }

            @Override
            public void onSeekTo(long positionSeconds) {
                if (getPresenter() != null) {
                    getPresenter().onSeekTo(positionSeconds);
                }

            }

            @Override
            public void onPlay() {
                if (getPresenter() != null) {
                    getPresenter().play();
                }
            }

            @Override
            public void onPause() {
                if (getPresenter() != null) {
                    getPresenter().pause();
                }
            }

            @Override
            public void onFullscreenToggle(boolean fullscreen) {
                if (getPresenter() != null) {
                    getPresenter().onFullscreenToggle(fullscreen);
                }

            }

            @Override
            public void onFullscreenRequest(boolean fullscreen) {
                if (getPresenter() != null) {
                    getPresenter().onFullscreenRequest(fullscreen);
                }
            }

            @Override
            public void onPermanentToggle(boolean permanent) {
                if (getPresenter() != null) {
                    getPresenter().onPermanentToggle(permanent);
                }
            }
        });

        curtainView = (CurtainView) activity.findViewById(R.id.video_detail_curtain_view);
        curtainView.setCallback(new CurtainView.CurtainCallback() {
            @Override
            public void onCurtainClicked() {
                if (getPresenter() != null) {
                    getPresenter().onCurtainClicked();
                }
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is tracked before play is requested, even when no presenter is
                // attached.
                tracker.trackPlayClick();
                if (getPresenter() != null) {
                    getPresenter().play();
                }
            }
        });

        // The casts require the app bar to sit in a CoordinatorLayout and the video container in a
        // CollapsingToolbarLayout.
        appBarLayoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        collapsingLayoutParams = (CollapsingToolbarLayout.LayoutParams) videoContainer.getLayoutParams();
    }

    @Override
    public void addAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(appBarOffsetListener);
    }

    private void removeAppBarListener() {
        appBarLayout.removeOnOffsetChangedListener(appBarOffsetListener);
    }

    @Override
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        // Looks up the platform's status bar dimension by name; when it is not found, the id is 0
        // and the method returns 0.
        int resourceId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getActivity().getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    @Override
    public void enterFullscreen() {
        // Registers a one-shot listener, then expands the bar below; once the offset reaches 0 the
        // listener resizes everything to fill the screen.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    // The presenter's offset listener is removed while fullscreen; exitFullscreen
                    // registers it again.
                    removeAppBarListener();
                    // Removing itself inside the callback makes this listener fire only once.
                    appBarLayout.removeOnOffsetChangedListener(this);
                    appBarLayout.setLayoutParams(new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

                    AppBarLayout.LayoutParams layoutParams = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                      ViewGroup.LayoutParams.MATCH_PARENT);
                    // Leaving out SCROLL_FLAG_SCROLL keeps the collapsing layout from scrolling
                    // away while the video fills the screen.
                    layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                    collapsingToolbarLayout.setLayoutParams(layoutParams);
                    videoContainer.setLayoutParams(new CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                      ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        });
        appBarLayout.setExpanded(true);
        // Controller and subtitles switch to fullscreen mode at once, without waiting for the
        // layout change.
        controllerView.setFullscreen(true);
        subtitleView.setFullscreen(true);
    }

    @Override
    public void exitFullscreen() {
        // Unlike enterFullscreen, this does not expand the bar itself; the restore runs when an
        // offset of 0 is next reported.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    addAppBarListener();
                    appBarLayout.removeOnOffsetChangedListener(this);
                    // Restores the container and app bar params saved in the constructor, undoing
                    // the MATCH_PARENT sizing.
                    videoContainer.setLayoutParams(collapsingLayoutParams);

                    appBarLayout.setLayoutParams(appBarLayoutParams);
                    // Scrolling is turned back on only when no video is playing, so a playing
                    // video stays pinned in the expanded bar.
                    if (player == null || !player.isPlaying()) {
                        enableScrollFlags();
                    }
                }
            }
        });
        controllerView.setFullscreen(false);
        subtitleView.setFullscreen(false);
    }

    @Override
    public void enableScrollFlags() {
        // The cast requires the collapsing layout's parent to be an AppBarLayout.
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
        // SCROLL lets the bar scroll with content, EXIT_UNTIL_COLLAPSED stops it at its collapsed
        // height, and ENTER_ALWAYS brings it back on any downward scroll.
        layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
          | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
          | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        collapsingToolbarLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void disableScrollFlags() {
        // Expands the bar first and drops the SCROLL flag only once the offset is 0, which locks
        // the bar in its expanded state.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    appBarLayout.removeOnOffsetChangedListener(this);
                    AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
                    layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                    collapsingToolbarLayout.setLayoutParams(layoutParams);
                }
            }
        });
        appBarLayout.setExpanded(true);
    }

    @Override
    public void setToolbarVisible(boolean visible) {
        toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAppBarExpanded(boolean expanded) {
        if (appBarLayout != null) {
            appBarLayout.setExpanded(expanded);
        }
    }

    @Override
    public void pausePlayer() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void seekTo(long positionSeconds) {
        if (player != null) {
            player.seekTo(positionSeconds);
        }
    }

    @Override
    public void setCnSubtitleVisible(boolean visible) {
        subtitleView.setCnVisibility(visible);
    }

    @Override
    public void setEnSubtitleVisible(boolean visible) {
        subtitleView.setEnVisibility(visible);
    }

    @Override
    public void setFullscreenVisible(boolean visible) {
        fullscreenController.setFullscreen(visible);
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public void setTabsVisible(boolean visible) {
        // Tabs, divider and pager always change together; GONE frees their space when hidden.
        if (visible) {
            tabLayout.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getIndicatorWrapperId() {
        return R.id.indicator_wrapper;
    }

    @Override
    public void bindData(VideoDetailInfo videoDetailInfo) {
        titleView.setText(videoDetailInfo.title);
        ImageLoader.with(glideManager).into(coverBgView).url(videoDetailInfo.coverUrl).load();
        // One-shot pre-draw hook that resumes the postponed enter transition on the next draw pass
        // after data binding; returning true lets that frame draw.
        coverBgView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                coverBgView.getViewTreeObserver().removeOnPreDrawListener(this);
                ActivityCompat.startPostponedEnterTransition(getActivity());
                return true;
            }
        });
    }

    @Override
    public void setCoverVisible(boolean visible) {
        // The cover and the component container alternate. The container becomes INVISIBLE rather
        // than GONE, so it keeps its layout space while the cover shows.
        if (visible) {
            coverView.setVisibility(View.VISIBLE);
            componentContainer.setVisibility(View.INVISIBLE);
        } else {
            coverView.setVisibility(View.GONE);
            componentContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMobileDataWarning() {
        // The dialog is not cancelable, so it closes only through one of its two buttons, and each
        // button reports the choice to the presenter.
        if (mobileDialog == null) {
            mobileDialog = DialogFactory.newBuilder(getActivity())
              .setMessage("您正在使用非wifi网络，播放视频将产生大量流量，可能导致运营商向您收取更多费用")
              .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                      if (getPresenter() != null) {
                          getPresenter().onMobileDataCancel();
                      }
                  }
              })
              .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                      if (getPresenter() != null) {
                          getPresenter().onMobileDataContinue();
                      }
                  }
              })
              .setCancelable(false)
              .create();
        }

        // Repeated warnings while the dialog is up do not show it a second time.
        if (!mobileDialog.isShowing()) {
            mobileDialog.show();
        }
    }

    @Override
    public void showCurtain() {
        curtainView.show();
    }

    @Override
    public void startEnterTransition() {
        ActivityCompat.startPostponedEnterTransition(getActivity());
    }

    @Override
    public boolean handleBackPressed() {
        // In fullscreen, back only leaves fullscreen. Otherwise the cover is shown again before
        // the activity finishes with its exit transition. The press is always reported as handled.
        if (fullscreenController.isFullscreen()) {
            fullscreenController.setFullscreen(false);
        } else {
            coverView.setVisibility(View.VISIBLE);
            ActivityCompat.finishAfterTransition(getActivity());
        }
        return true;
    }

    @Override
    public void playVideo(AudioRequest audioRequest, long positionSeconds) {
        // Does nothing until initPlayer has created the player.
        if (player == null) {
            return;
        }

        // Forwards player lifecycle and progress to the presenter; progress arrives in
        // milliseconds, while seekTo below takes seconds.
        player.play(audioRequest, new AudioListener() {
            @Override
            public void onStart(AudioRequest request) {
                if (getPresenter() != null) {
                    getPresenter().onPlayStart();
                }
            }

            @Override
            public void onComplete(AudioRequest request) {
                if (getPresenter() != null) {
                    getPresenter().onPlayComplete();
                }

            }

            @Override
            public void onPause(AudioRequest request) {
                if (getPresenter() != null) {
                    getPresenter().onPlayPause();
                }
            }

            @Override
            public void onProgress(long playPositionMills, long durationMills) {
                if (getPresenter() != null) {
                    getPresenter().onProgress(playPositionMills, durationMills);
                }
            }
        });

        // Seeking right after the play call makes playback start from the requested position
        // instead of from the beginning.
        player.seekTo(positionSeconds);
    }

    @Override
    public int getGreenColor() {
        return ContextCompat.getColor(getActivity(), R.color.biz_video_color_0fb_green);
    }

    @Override
    public boolean isFullscreenShown() {
        return fullscreenController.isFullscreen();
    }

    @Override
    public boolean isPlayerReady() {
        return player != null && player.isReady();
    }

    @Override
    public void resumePlayer() {
        if (player != null) {
            player.resume();
        }
    }

    @Override
    public void releasePlayer() {
        if (player != null) {
            // Pauses before releasing the player.
            player.pause();
            player.release();
        }
    }

    @Override
    public void initPlayer() {
        // Releases any existing player before replacing it, so repeated calls do not leave the old
        // one attached to the views.
        if (player != null) {
            player.release();
        }
        player = new VideoPlayer(getActivity());
        // The new player is attached to the video, subtitle, controller and curtain views found in
        // the constructor.
        player.setVideoView(videoView);
        player.setSubtitleView(subtitleView);
        player.setControllerView(controllerView);
        player.setCurtainView(curtainView);
    }

    @Override
    public void updateShareIcon(Menu menu) {
        MenuItem item = menu.findItem(R.id.share);
        // Expects the menu to contain R.id.share and tints its icon with the grey from the last
        // offset callback.
        item.setIcon(tintDrawable(item.getIcon(), ColorStateList.valueOf(tintColor)));
    }

    private Drawable tintDrawable(Drawable drawable, ColorStateList colorStateList) {
        // The wrapped drawable is the one that carries the tint, so callers must use the returned
        // value, not the argument.
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colorStateList);
        return wrappedDrawable;
    }
}
