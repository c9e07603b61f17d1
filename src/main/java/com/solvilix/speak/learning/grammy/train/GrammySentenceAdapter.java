/*
 * Binds TopicInfoRes.Training items into rows that show two sentence texts and a play-audio
 * button. The owning activity supplies the items and the listener through the AdapterEvents base.
 * A tap on a row's button passes that row's audio key and URL to the listener, which decides how
 * to play them. Only the first row shows the icon and title header, and the last row hides its
 * divider.
 */
package com.solvilix.speak.learning.grammy.train;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.speak.R;
import com.solvilix.speak.common.model.TopicInfoRes;

import adapter.AdapterEvents;

public class GrammySentenceAdapter extends AdapterEvents<GrammySentenceAdapter.SentenceViewHolder,
        GrammySentenceAdapter.OnAudioClickListener, TopicInfoRes.Training> {

    public GrammySentenceAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull SentenceViewHolder viewHolder, int position) {
        // bindData returns early on a null item, so a null from getItem leaves the row as it was
        // last bound.
        viewHolder.bindData(getItem(position));
    }

    @Override
    protected SentenceViewHolder onCreateViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params resolve.
        return new SentenceViewHolder(inflater.inflate(R.layout.item_grammy_train_sentence_summy, parent, false));
    }

    /**
     * The holder is an inner, non-static class so bindData can call the adapter's getItemCount for
     * the last-row check.
     */
    public class SentenceViewHolder extends AdapterEvents.BaseViewHolder<OnAudioClickListener> {

        private ImageView playAudioView;
        private TextView sentenceEnView;
        private TextView sentenceChView;
        private View iconView;
        private TextView titleView;

        private View lineView;

        public SentenceViewHolder(View itemView) {
            super(itemView);
            this.iconView = itemView.findViewById(R.id.icon);
            this.titleView = itemView.findViewById(R.id.title);
            this.playAudioView = itemView.findViewById(R.id.play_audio);
            this.sentenceEnView = itemView.findViewById(R.id.sentence_en);
            this.sentenceChView = itemView.findViewById(R.id.sentence_cn);
            this.lineView = itemView.findViewById(R.id.line);
        }

        @SuppressLint("DefaultLocale")
        public void bindData(TopicInfoRes.Training training) {
            if (training == null) {
                return;
            }
            // Both branches set visibility because holders are recycled. Without the else branch,
            // a holder moved from position 0 to position 5 would keep showing the header.
            if (this.getAdapterPosition() == 0) {
                this.iconView.setVisibility(View.VISIBLE);
                this.titleView.setVisibility(View.VISIBLE);
            }else {
                this.iconView.setVisibility(View.GONE);
                this.titleView.setVisibility(View.GONE);
            }
            this.sentenceEnView.setText(training.sentenceEn);
            this.sentenceChView.setText(training.sentenceCh);
            // A new listener is attached on each bind so the click captures the current training,
            // not the item this holder showed before.
            playAudioView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The listener is read at click time, so one set after binding still receives
                    // clicks. When it is null the click is only tracked.
                    OnAudioClickListener listener = getListener();
                    if (listener != null) {
                        listener.onPlayAudio(playAudioView, training.originalAudioKey, training.originalAudio);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // With 4 items, position 3 gives 3 + 1 == 4, so its line turns INVISIBLE. INVISIBLE
            // keeps the line's space, so the last row's height matches the others.
            if (this.getAdapterPosition() + 1 == getItemCount()) {
                this.lineView.setVisibility(View.INVISIBLE);
            }else {
                this.lineView.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface OnAudioClickListener extends AdapterEvents.AdapterListener {
        /**
         * The tapped ImageView is passed along so the receiver can animate that exact button.
         */
        void onPlayAudio(ImageView playAudioView, String audioKey, String audioUrl);
    }

}
