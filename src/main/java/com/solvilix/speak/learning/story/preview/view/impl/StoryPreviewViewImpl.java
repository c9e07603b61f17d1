/*
 * Builds the story preview screen inside the activity's shared toolbar and container. The
 * constructor inflates the content layout and wires the expand button. setInfo fills the title and
 * description and reveals the toolbar and header. The description starts with an animated,
 * clickable frame span, which startAnimation and stopAnimation drive once setInfo has created it.
 * Taps on the span and on the expand button reach the presenter only when one is attached, and
 * audio requests are forwarded to the player looked up for the activity.
 */
package com.solvilix.speak.learning.story.preview.view.impl;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.R;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.common.mvp.BaseStoryView;

import util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import audio.AudioItem;
import audio.AudioPlayListener;
import audio.AudioPlayerManager;

import previewpresenter.StoryPreviewPresenter;

import previewview.StoryPreviewView;

import previewspan.ClickableSpanMovementMethod;
import previewspan.FrameSpan;

import util.ViewTransitions;

public class StoryPreviewViewImpl extends BaseStoryView<StoryPreviewPresenter>
        implements StoryPreviewView {

    private TextView headerTitle;
    private Toolbar toolbar;
    private FrameLayout container;

    private View contentView;
    private TextView storyTitle;
    private TextView storyDescription;
    private TextView expandButton;

    /**
     * Null until the first setInfo call and replaced by each later one, which is why both
     * animation methods check it before use.
     */
    private FrameSpan frameSpan;

    public StoryPreviewViewImpl(Activity context) {
        super(context);
        MethodTrace.enter(5147);
        headerTitle = context.findViewById(R.id.tv_title);
        toolbar = context.findViewById(R.id.toolbar_base);
        container = context.findViewById(R.id.fl_container);

        // Inflated against the container only for layout params and not attached to it;
        // showContentView is what puts it on screen.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_story_preview, container, false);
        storyTitle = contentView.findViewById(R.id.tv_story_title);
        ViewHelper.applyStyle(storyTitle);
        storyDescription = contentView.findViewById(R.id.tv_story_desc);
        ViewHelper.applyStyle(storyDescription);
        expandButton = contentView.findViewById(R.id.btn_expand);
        expandButton.setOnClickListener(new View.OnClickListener() {
            {
                MethodTrace.enter(5160);
                MethodTrace.exit(5160);
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodTrace.enter(5161);
                // The presenter may not be attached yet, so a tap before that does nothing except
                // report the click for tracking.
                if (getPresenter() != null) {
                    getPresenter().expand();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodTrace.exit(5161);
            }
        });
        MethodTrace.exit(5147);
    }

    @Override
    public void startAnimation() {
        MethodTrace.enter(5150);
        // A no-op until setInfo has built the span; after a second setInfo it drives only the
        // newest span.
        if (frameSpan != null) {
            frameSpan.start();
        }
        MethodTrace.exit(5150);
    }

    @Override
    public void stopAnimation() {
        MethodTrace.enter(5151);
        if (frameSpan != null) {
            frameSpan.stop();
        }
        MethodTrace.exit(5151);
    }

    @Override
    public void setInfo(Info info) {
        MethodTrace.enter(5149);
        // The span is rebuilt on every call, so any span from an earlier call is no longer
        // referenced by this view.
        SpannableStringBuilder sb = new SpannableStringBuilder();

        // frame animation
        frameSpan = new FrameSpan(getActivity(), 10) {
            {
                MethodTrace.enter(5142);
                MethodTrace.exit(5142);
            }

            @Override
            public List<Integer> getFrameResIds() {
                MethodTrace.enter(5143);
                List<Integer> ids = new ArrayList<>();
                ids.add(R.drawable.ic_story_preview_frame_1);
                ids.add(R.drawable.ic_story_preview_frame_2);
                ids.add(R.drawable.ic_story_preview_frame_3);
                ids.add(R.drawable.ic_story_preview_frame_4);
                MethodTrace.exit(5143);
                return ids;
            }

            @Override
            public int getRepeatCount() {
                MethodTrace.enter(5144);
                MethodTrace.exit(5144);
                return 1;
            }

            @Override
            @SensorsDataInstrumented
            public void onSpanClick(View widget) {
                MethodTrace.enter(5146);
                if (getPresenter() != null) {
                    getPresenter().onFrameClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                MethodTrace.exit(5146);
            }

            // The span draws inside the description TextView, which repaints only when
            // invalidated; without this the text would keep showing the old frame.
            @Override
            public void onFrameChanged() {
                MethodTrace.enter(5145);
                // 触发 textView refresh
                storyDescription.invalidate();
                MethodTrace.exit(5145);
            }
        };
        // The five-character placeholder gives the span text to sit on, and the span is set over
        // exactly those characters: on a fresh builder that is positions 0 to 5.
        sb.append("dummy");
        // EXCLUSIVE_EXCLUSIVE keeps the description appended next out of the span: with a
        // 20-character description the text becomes 25 long while the span stays on 0 to 5.
        sb.setSpan(frameSpan, sb.length() - 5, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(info.description);

        storyTitle.setText(info.title);
        storyDescription.setText(sb);
        // A transparent highlight hides the tap background a clickable span would otherwise get;
        // the movement method set next is what routes touches on the span to onSpanClick.
        storyDescription.setHighlightColor(Color.TRANSPARENT);
        storyDescription.setMovementMethod(new ClickableSpanMovementMethod());

        // The shared toolbar and header become visible only once content has been set, and the
        // header gets a fixed title string.
        toolbar.setVisibility(View.VISIBLE);
        headerTitle.setVisibility(View.VISIBLE);
        headerTitle.setText("剧情介绍");
        MethodTrace.exit(5149);
    }

    @Override
    public void showContentView(boolean show) {
        MethodTrace.enter(5148);
        if (show) {
            // Both branches hand the same inflated content and shared container to
            // ViewTransitions, which performs the actual show or hide.
            ViewTransitions.show(container, contentView);
        } else {
            ViewTransitions.hide(container, contentView);
        }
        MethodTrace.exit(5148);
    }

    @Override
    public void playPlaylist(List<AudioItem> playlist, int playMode, AudioPlayListener callback) {
        MethodTrace.enter(5154);
        // Each playback call fetches the player from AudioPlayerManager.of for the activity
        // rather than holding a reference.
        AudioPlayerManager.of(getActivity()).getPlayer().play(playlist, playMode, callback);
        MethodTrace.exit(5154);
    }

    @Override
    public boolean isPlaying() {
        MethodTrace.enter(5153);
        // Queries the player looked up for this activity at call time, as the other playback
        // methods do, so no player reference is kept in this view.
        boolean b = AudioPlayerManager.of(getActivity()).getPlayer().isPlaying();
        MethodTrace.exit(5153);
        return b;
    }

    @Override
    public void stop() {
        MethodTrace.enter(5152);
        AudioPlayerManager.of(getActivity()).getPlayer().stop();
        MethodTrace.exit(5152);
    }
}
