/*
 * Presents the consolidation intro page. The constructor inflates the intro layout for the
 * activity's fl_container, binds it, and sets up the list with a ConsolidationIntroAdapter and row
 * spacing. setIntro stores the page data and copies each item request into an adapter IntroItem in
 * the same order, and playItemAudio relies on that by using one position for both lists. An audio
 * tap loads that request's audio on the io scheduler, marks the row playing, plays it, and clears
 * the flag on finish or failure. setVisible shows or hides the intro view through ViewTransitions,
 * and the next button asks the presenter to advance.
 */
package com.solvilix.speak.learning.tradition.consolidation.intro.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvilix.base.http.R;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.learning.tradition.consolidation.intro.adapter.ConsolidationIntroAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import audio.AudioItem;
import audio.AudioPlayerManager;
import audio.AudioLifecycle;
import audio.AudioLoader;
import audio.AudioPlayListener;
import audio.AudioSubscriber;

import presenter.ConsolidationIntroPresenter;

import rx.schedulers.Schedulers;

import schedulers.UiSchedulers;

import util.ViewTransitions;

public class ConsolidationIntroViewImpl
extends SBMvpView<ConsolidationIntroPresenter>
implements ConsolidationIntroView {
    private ConsolidationIntroAdapter adapter;
    /**
     * Last page data passed to setIntro; it stays null until then, so playItemAudio ignores taps.
     */
    private ConsolidationIntroView.PageData intro;
    @BindView(value=R.id.rv_consolidation_intro)
    RecyclerView mRecyclerView;
    private FrameLayout container;
    private View introView;

    public ConsolidationIntroViewImpl(Activity activity) {
        super(activity);
        MethodTrace.enter(3381);
        this.container = (FrameLayout)activity.findViewById(R.id.fl_container);
        // The container is passed only as the parent for layout; the view is not added here, and
        // setVisible hands it to ViewTransitions along with the container.
        this.introView = LayoutInflater.from(activity).inflate(R.layout.layout_tradition_consolidation_intro, this.container, false);
        // Binding must come before the setup below because mRecyclerView is null until ButterKnife
        // fills it.
        ButterKnife.bind(this, this.introView);
        this.adapter = new ConsolidationIntroAdapter(activity);
        this.adapter.setListener(new ConsolidationIntroAdapter.AudioClickListener(){
            {
                MethodTrace.enter(3378);
                MethodTrace.exit(3378);
            }

            @Override
            public void onItemClick(int position) {
                MethodTrace.enter(3380);
                MethodTrace.exit(3380);
            }

            @Override
            public void onAudioClick(int position) {
                MethodTrace.enter(3379);
                ConsolidationIntroViewImpl.this.playItemAudio(position);
                MethodTrace.exit(3379);
            }
        });
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // getDimension returns pixels as a float, truncated here to an int offset.
        int spacing = (int)activity.getResources().getDimension(R.dimen.margin8);
        this.mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration(){
            {
                MethodTrace.enter(3372);
                MethodTrace.exit(3372);
            }

            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                MethodTrace.enter(3373);
                // For example, with 3 items, positions 0 and 1 get the gap and 2 does not; a view
                // no longer in the adapter reports -1, which the lower bound excludes.
                int position = recyclerView.getChildLayoutPosition(view);
                // every item except the last gets a bottom gap
                if (position >= 0 && position < state.getItemCount() - 1) {
                    rect.set(0, 0, 0, spacing);
                }
                MethodTrace.exit(3373);
            }
        });
        this.mRecyclerView.setAdapter(this.adapter);
        MethodTrace.exit(3381);
    }

    @Override
    public void setVisible(boolean visible) {
        MethodTrace.enter(3382);
        if (visible) {
            ViewTransitions.show(this.container, this.introView);
            MethodTrace.exit(3382);
            return;
        }
        ViewTransitions.hide(this.container, this.introView);
        MethodTrace.exit(3382);
    }

    public void playItemAudio(final int position) {
        MethodTrace.enter(3384);
        // A missing intro or an out-of-range position is ignored. The position indexes both
        // intro.items and the adapter's items, which setIntro built in the same order.
        if (this.intro != null && position >= 0 && position < this.intro.items.size()) {
            ConsolidationIntroView.ItemRequest itemRequest = this.intro.items.get(position);
            // Loading is subscribed on the io scheduler and observed on the UI scheduler, so the
            // callbacks below can touch the adapter; the subscription is registered with
            // AudioLoader.
            AudioLoader.addSubscription(AudioLoader.load(itemRequest.audioId, itemRequest.audioUrls, new AudioLifecycle(this)).subscribeOn(Schedulers.io()).observeOn(UiSchedulers.ui()).subscribe(new AudioSubscriber(){
                {
                    MethodTrace.enter(3363);
                    MethodTrace.exit(3363);
                }

                @Override
                protected void onFailure(Throwable throwable) {
                    MethodTrace.enter(3365);
                    ((ConsolidationIntroAdapter.IntroItem)ConsolidationIntroViewImpl.this.adapter.getItems().get(position)).playing = false;
                    ConsolidationIntroViewImpl.this.adapter.notifyItemRangeChanged(position, 1);
                    MethodTrace.exit(3365);
                }

                @Override
                protected void onSuccess(List<AudioItem> audioItems) {
                    MethodTrace.enter(3364);
                    // Clearing every row first leaves at most one row marked playing, and
                    // notifyDataSetChanged redraws them all so a row that was playing before stops
                    // animating.
                    Iterator iterator = ConsolidationIntroViewImpl.this.adapter.getItems().iterator();
                    while (iterator.hasNext()) {
                        ((ConsolidationIntroAdapter.IntroItem)iterator.next()).playing = false;
                    }
                    ((ConsolidationIntroAdapter.IntroItem)ConsolidationIntroViewImpl.this.adapter.getItems().get(position)).playing = true;
                    ConsolidationIntroViewImpl.this.adapter.notifyDataSetChanged();
                    // Playback starts at index 0 of the loaded list on the player that
                    // AudioPlayerManager gives for this activity.
                    AudioPlayerManager.of(ConsolidationIntroViewImpl.this.getActivity()).getPlayer().play(audioItems, 0, new AudioPlayListener(){
                        {
                            MethodTrace.enter(3366);
                            MethodTrace.exit(3366);
                        }

                        @Override
                        public void onFinish(AudioItem audioItem) {
                            MethodTrace.enter(3367);
                            ((ConsolidationIntroAdapter.IntroItem)ConsolidationIntroViewImpl.this.adapter.getItems().get(position)).playing = false;
                            ConsolidationIntroViewImpl.this.adapter.notifyItemRangeChanged(position, 1);
                            MethodTrace.exit(3367);
                        }
                    });
                    MethodTrace.exit(3364);
                }
            }));
            MethodTrace.exit(3384);
            return;
        }
        MethodTrace.exit(3384);
    }

    @Override
    public void setIntro(ConsolidationIntroView.PageData intro) {
        MethodTrace.enter(3383);
        // intro must be non-null because its items are read directly; the new list replaces the
        // adapter's items with every playing flag false.
        this.intro = intro;
        ArrayList<ConsolidationIntroAdapter.IntroItem> arrayList = new ArrayList<ConsolidationIntroAdapter.IntroItem>();
        for (ConsolidationIntroView.ItemRequest itemRequest : intro.items) {
            ConsolidationIntroAdapter.IntroItem introItem = new ConsolidationIntroAdapter.IntroItem();
            introItem.playing = false;
            introItem.content = itemRequest.content;
            introItem.featureWords = itemRequest.featureWords;
            introItem.avatarUrls = itemRequest.avatarUrls;
            arrayList.add(introItem);
        }
        this.adapter.setItems(arrayList);
        MethodTrace.exit(3383);
    }

    @OnClick(value={R.id.btn_next})
    public void onNextClicked() {
        MethodTrace.enter(3385);
        // With no presenter attached the click does nothing.
        if (this.getPresenter() != null) {
            this.getPresenter().next();
        }
        MethodTrace.exit(3385);
    }

}
