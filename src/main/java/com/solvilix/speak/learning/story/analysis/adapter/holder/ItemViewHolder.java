/*
 * Binds one sentence-analysis row in a list. The constructor wires the views through Butter Knife,
 * caches a highlight color and a Glide request manager, and routes media-button clicks and word
 * selections to the supplied listener. bind then fills the views from a SentenceAnalysisItem each
 * time the row is shown. The item's selected flag decides whether the row shows its detail block
 * or a spacer, and the detail text is rebuilt from the item's word list on every bind. Each method
 * is bracketed by MethodTrace enter and exit calls that share an id.
 */
package com.solvilix.speak.learning.story.analysis.adapter.holder;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.legacy.widget.Space;

import analysisholder.BaseItemViewHolder;

import analysisitem.AnalysisItem;
import analysisitem.SentenceAnalysisItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.R;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.biz.common.utils.SpanBuilder;
import com.solvilix.biz.ws.WordSelectionView;
import com.solvilix.lib.anr.mt.MethodTrace;

import util.ViewHelper;

public class ItemViewHolder extends BaseItemViewHolder {
    @BindView(R.id.tv_translation)
    TextView tvTranslation;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.content)
    WordSelectionView content;
    @BindView(R.id.container_detail)
    LinearLayout containerDetail;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.space)
    Space space;
    @BindView(R.id.iv_media_controller)
    ImageView ivMediaController;

    private RequestManager requestManager;
    private int highlightColor;

    public ItemViewHolder(View itemView, final ItemViewHolderListener listener) {
        super(itemView);
        MethodTrace.enter(4841);
        // Must run before any view field is touched below, because until then tvDetail, content
        // and ivMediaController are null.
        ButterKnife.bind(this, itemView);
        ViewHelper.applyStyle(tvDetail);
        // Read once here and reused for every word highlight, so a bind does no resource lookup.
        highlightColor = itemView.getResources().getColor(R.color.color_2c9_cyan);
        ivMediaController.setOnClickListener(new View.OnClickListener() {
            {
                MethodTrace.enter(4828);
                MethodTrace.exit(4828);
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodTrace.enter(4829);
                // The listener is called without a null check, so a holder built with a null
                // listener fails only when the button is clicked.
                listener.onMediaClicked(ItemViewHolder.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodTrace.exit(4829);
            }
        });
        content.setOnWordSelectedListener(new WordSelectionView.OnWordSelectedListener() {
            {
                MethodTrace.enter(4830);
                MethodTrace.exit(4830);
            }

            @Override
            public void onWordSelected(WordSelectionView word, String text) {
                MethodTrace.enter(4831);
                listener.onWordSelected(word, text);
                MethodTrace.exit(4831);
            }
        });
        // Kept for the life of the holder and reused by every avatar load in bindDetail.
        requestManager = Glide.with(itemView.getContext());
        MethodTrace.exit(4841);
    }

    @Override
    public void bind(AnalysisItem itemBase) {
        MethodTrace.enter(4843);
        // The cast is unchecked, so any item that is not a SentenceAnalysisItem throws
        // ClassCastException here.
        bindDetail((SentenceAnalysisItem) itemBase);
        MethodTrace.exit(4843);
    }

    public void bindDetail(SentenceAnalysisItem itemDetail) {
        MethodTrace.enter(4842);
        content.setContent(itemDetail.content);
        // selected drives three views together: word selection, the detail block and the spacer.
        // Exactly one of the detail block and the spacer is visible.
        content.setWordSelectable(itemDetail.selected);
        ivMediaController.setImageResource(itemDetail.playing ? 2131231335 : 2131231336);
        containerDetail.setVisibility(itemDetail.selected ? View.VISIBLE : View.GONE);
        space.setVisibility(itemDetail.selected ? View.GONE : View.VISIBLE);
        tvTranslation.setText(itemDetail.translation);

        SpanBuilder builder = new SpanBuilder("");
        GlideImageLoader.with(requestManager)
                .into(ivAvatar)
                .load(itemDetail.avatarUrl)
                .circleCrop().start();
        // Each word becomes "word definition", then its note on the next line if it has one, with
        // newlines only between entries. For example, words a/x (note n) and b/y give "a x\nn\nb
        // y". color is called right after the word is appended, before the space and the
        // definition.
        for (int i = 0; i < itemDetail.words.size(); i++) {
            SentenceAnalysisItem.Word wordDetail = itemDetail.words.get(i);
            builder.append(wordDetail.word)
                    .color(highlightColor)
                    .append(" ")
                    .append(wordDetail.definition);
            if (!TextUtils.isEmpty(wordDetail.note)) {
                builder.append("\n").append(wordDetail.note);
            }
            if (i != itemDetail.words.size() - 1) {
                builder.append("\n");
            }
        }
        SpannableStringBuilder spannableStringBuilder = builder.build();
        // Every entry appends at least the separating space, so the text is empty only when the
        // word list is empty. In that case the detail view is hidden rather than left showing text
        // from an earlier bind.
        if (spannableStringBuilder.length() == 0) {
            tvDetail.setVisibility(View.GONE);
        } else {
            tvDetail.setVisibility(View.VISIBLE);
            tvDetail.setText(spannableStringBuilder);
        }
        MethodTrace.exit(4842);
    }

    /**
     * Callbacks supplied to the constructor; each one is invoked on every matching event from the
     * row.
     */
    public interface ItemViewHolderListener {
        void onWordSelected(View view, String str);

        void onMediaClicked(ItemViewHolder holder);
    }
}
