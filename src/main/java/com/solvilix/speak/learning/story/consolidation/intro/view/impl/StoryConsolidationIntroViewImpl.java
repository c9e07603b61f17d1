/*
 * Builds the story consolidation intro screen inside the activity's full-screen container: an
 * avatar, a list of story lines and a start button. setPageData stores the page data and turns
 * each entry into a non-playing adapter row. A tap on a row's sound icon reaches playAudioAt with
 * that row's position. playAudioAt loads the entry's audio on the io scheduler and, on the UI
 * thread, marks that row playing and plays it, clearing the mark when playback finishes or loading
 * fails. The stored page data and the adapter rows share positions, so playAudioAt has an effect
 * only after setPageData. The start button hands control to the presenter.
 */
package com.solvilix.speak.learning.story.consolidation.intro.view.impl;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.solvilix.base.http.R;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.common.mvp.BaseStoryView;
import com.solvilix.speak.learning.story.consolidation.intro.adapter.StoryConsolidationIntroAdapter;

import java.util.ArrayList;
import java.util.List;

import audio.AudioItem;
import audio.AudioLifecycle;
import audio.AudioLoader;
import audio.AudioPlayListener;
import audio.AudioPlayerManager;
import audio.AudioSubscriber;

import contract.StoryConsolidationIntroView;

import util.ViewTransitions;

import schedulers.UiSchedulers;

import rx.schedulers.Schedulers;

import presenter.StoryConsolidationIntroPresenter;

public class StoryConsolidationIntroViewImpl extends BaseStoryView<StoryConsolidationIntroPresenter> implements StoryConsolidationIntroView {


    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;

    /**
     * The content view is inflated with this container as parent but is not attached to it.
     * Showing and hiding is left to setVisible through ViewTransitions.
     */
    private FrameLayout container;
    private View contentView;
    private StoryConsolidationIntroAdapter adapter;
    /**
     * Last page data given to setPageData, and the source of each position's audio name and url.
     * It stays null until then, which makes playAudioAt return at once.
     */
    private StoryConsolidationIntroView.PageData state;
    private RequestManager requestManager;

    public StoryConsolidationIntroViewImpl(Activity activity) {
        super(activity);
        MethodTrace.enter(4880);
        container = activity.findViewById(R.id.fullscreen_container);
        // Passing the container with attachToRoot false resolves the layout params against it
        // without adding the view yet.
        contentView = LayoutInflater.from(activity).inflate(R.layout.layout_story_consolidation_intro, container, false);
        ButterKnife.bind(this, contentView);
        requestManager = Glide.with(activity);
        adapter = new StoryConsolidationIntroAdapter(activity);
        adapter.setListener(new StoryConsolidationIntroAdapter.SoundClickListener() {
            {
                MethodTrace.enter(4875);
                MethodTrace.exit(4875);
            }

            @Override
            public void onSoundClick(int position) {
                        MethodTrace.enter(4876);
                        playAudioAt(position);
                        MethodTrace.exit(4876);
            }

            // Taps on the row itself do nothing; only the sound icon starts playback.
            @Override
            public void onItemClick(int position) {
                        MethodTrace.enter(4877);
                        MethodTrace.exit(4877);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The margin8 dimension in pixels, truncated to an int.
        final int margin = (int) activity.getResources().getDimension(R.dimen.margin8);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            {
                MethodTrace.enter(4878);
                MethodTrace.exit(4878);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        MethodTrace.enter(4879);
                        int position = parent.getChildLayoutPosition(view);
                        int count = state.getItemCount();
                        // Adds the bottom gap to every row except the last, so gaps appear only
                        // between rows. With 3 items, positions 0 and 1 get the margin and
                        // position 2 gets none. A position of -1 gets no gap, and neither does a
                        // list of 0 or 1 items.
                        if (position >= 0 && position < count - 1) {
                            outRect.set(0, 0, 0, margin);
                        }
                        MethodTrace.exit(4879);
            }
        });
        mRecyclerView.setAdapter(adapter);
        MethodTrace.exit(4880);
    }

    @Override
    public void setPageData(StoryConsolidationIntroView.PageData pageData) {
        MethodTrace.enter(4881);
        this.state = pageData;

        List<String> avatars = pageData.avatarUrls;
        // A null or empty avatar list leaves the avatar image as it was.
        if (avatars != null && !avatars.isEmpty()) {
            GlideImageLoader.with(requestManager)
                    .urls(pageData.avatarUrls)
                    .into(mIvAvatar)
                    .start();
        }

        List<StoryConsolidationIntroAdapter.StoryItem> items = new ArrayList<>();
        // Rows are built in the same order as pageData.items, and each starts not playing.
        // playAudioAt relies on this order to map an adapter position back to its audio request.
        for (StoryConsolidationIntroView.ItemRequest request : pageData.items) {
            StoryConsolidationIntroAdapter.StoryItem subItem = new StoryConsolidationIntroAdapter.StoryItem();
            subItem.playing = false;
            subItem.content = request.content;
            subItem.featureWords = request.featureWords;
            items.add(subItem);
        }
        adapter.setItems(items);
        MethodTrace.exit(4881);
    }

    @OnClick(R.id.tv_start)
    void onStartClicked() {
        MethodTrace.enter(4883);
        // Taps made before a presenter is attached are ignored.
        if (getPresenter() != null) {
            getPresenter().start();
        }
        MethodTrace.exit(4883);

    }

    @Override
    public void setVisible(boolean visible) {
        MethodTrace.enter(4882);
        if (visible) {
            ViewTransitions.show(container, contentView);
        } else {
            ViewTransitions.hide(container, contentView);
        }
        MethodTrace.exit(4882);
    }

    public void playAudioAt(final int position) {
        MethodTrace.enter(4884);
        // Rejects calls made before any page data and positions outside the list, including -1
        // from a row whose adapter position is unknown.
        if (state == null || position < 0 || position >= state.items.size()) {
            MethodTrace.exit(4884);
            return;
        }
        StoryConsolidationIntroView.ItemRequest request = state.items.get(position);
        // Loading is subscribed on the io scheduler and observed on the UI scheduler, so the
        // callbacks below can change adapter state directly.
        AudioLoader.addSubscription(AudioLoader.load(request.audioName, request.audioUrl, new AudioLifecycle(this))
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.ui())
                .subscribe(new AudioSubscriber() {
                    {
                        MethodTrace.enter(4887);
                        MethodTrace.exit(4887);
                    }

                    @Override
                    protected void onSuccess(List<AudioItem> items) {
                        MethodTrace.enter(4888);
                        // Clearing every flag before setting this one keeps at most one row
                        // animated. notifyDataSetChanged then rebinds all rows, and that rebind
                        // stops any other row's animation.
                        for (Object subItem : adapter.getItems()) {
                            ((StoryConsolidationIntroAdapter.StoryItem) subItem).playing = false;
                        }
                        ((StoryConsolidationIntroAdapter.StoryItem) adapter.getItems().get(position)).playing = true;
                        adapter.notifyDataSetChanged();
                        // Plays the loaded items starting from the first.
                        AudioPlayerManager.of(getActivity()).getPlayer().play(items, 0, new AudioPlayListener() {
                            {
                                MethodTrace.enter(4873);
                                MethodTrace.exit(4873);
                            }

                            @Override
                            public void onFinish(AudioItem item) {
                                MethodTrace.enter(4874);
                                ((StoryConsolidationIntroAdapter.StoryItem) adapter.getItems().get(position)).playing = false;
                                // Rebinding just this row switches it back to the idle icon and
                                // stops its animation.
                                adapter.notifyItemRangeChanged(position, 1);
                                MethodTrace.exit(4874);
                            }
                        });
                        MethodTrace.exit(4888);
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        MethodTrace.enter(4889);
                        ((StoryConsolidationIntroAdapter.StoryItem) adapter.getItems().get(position)).playing = false;
                        adapter.notifyItemRangeChanged(position, 1);
                        MethodTrace.exit(4889);
                    }
                }));
        MethodTrace.exit(4884);
    }

}
