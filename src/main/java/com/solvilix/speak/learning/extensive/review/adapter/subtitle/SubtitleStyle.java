/*
 * Holds the mutable display state shared by the subtitle paragraphs: text sizes, colors from
 * resources, vocabulary ids and level colors, the current cue, and a visibility controller for
 * hiding by sequence. Renderers compare getRenderId with the id they last built against. Setters
 * that change layout (auto-scroll, vocab highlighting, text sizes) therefore take a fresh id from
 * a process-wide counter. The other setters change values that decorations and styles read on
 * every draw, so they need no rebuild.
 */
package com.solvilix.speak.learning.extensive.review.adapter.subtitle;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.solvilix.speak.R;
import com.solvilix.speak.common.api.ExtensiveApi;
import com.solvilix.speak.common.api.KtListenApi;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import util.Insets;

public class SubtitleStyle {
    /**
     * Static and atomic, so no two bumps in the process yield the same id and a renderer's stored
     * id cannot match a newer state by accident.
     */
    private static final AtomicInteger versionCounter = new AtomicInteger(0);

    private float textSize;
    private float translationTextSize;
    private boolean hidden;
    /**
     * Stays -1 until setCue is called.
     */
    private int cueIndex = -1;
    private Map<String, VocabLevelColors> vocabLevels;
    /**
     * Stays 0 until a layout setter runs; renderers start with no paragraph, so their first build
     * does not depend on this value.
     */
    private int renderId = 0;
    /**
     * Guarded by this object's lock in containsVocab and addVocabId; setVocabIds swaps in a new
     * set instead of editing this one.
     */
    private Set<String> vocabIds = new HashSet<>();
    private boolean autoScroll = false;

    private Typeface typeface;

    /**
     * Bumps the render id, so cached paragraphs rebuild on their next layout.
     */
    public void setAutoScroll(boolean autoScroll) {
        renderId = versionCounter.incrementAndGet();
        this.autoScroll = autoScroll;
    }

    /**
     * A rebuild is needed because the vocab paragraph adds its icon renderer only at build time.
     */
    public void setHighlightVocab(boolean highlightVocab) {
        renderId = versionCounter.incrementAndGet();
        this.highlightVocab = highlightVocab;
    }

    private boolean enableColorize = true;
    private boolean highlightVocab;

    /**
     * Sets the display mode for all cues at once; visibility for single sequences goes through
     * updateVisibility and setHiddenIds.
     */
    public void setHideAll(boolean hide) {
        visibilityController.setDisplayMode(hide
                ? CueVisibilityController.DisplayMode.HIDE_ALL
                : CueVisibilityController.DisplayMode.SHOW_ALL);
    }

    /**
     * No render-id bump, because decorations and styles read the hidden flag at draw time.
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Sentences compare their own sequence with cueSequence to choose highlight and colorize
     * treatment.
     */
    public void setCue(int index, int sequence) {
        this.cueIndex = index;
        this.cueSequence = sequence;
    }

    /**
     * Replaces the whole set with the given vocabs' ids; duplicates collapse.
     */
    public void setVocabIds(List<KtListenApi.LessonVocab> vocabs) {
        Set<String> target = new HashSet<>();
        for (KtListenApi.LessonVocab vocab : vocabs) {
            target.add(vocab.getVocabId());
        }
        this.vocabIds = target;
    }

    /**
     * Reuses the map, clearing old entries; a later level with the same id overwrites an earlier
     * one. Color.parseColor throws IllegalArgumentException on a string it cannot parse, leaving
     * the map partly filled.
     */
    public void setVocabLevels(List<ExtensiveApi.VocabLevel> levels) {
        if (this.vocabLevels == null) {
            this.vocabLevels = new HashMap<>();
        } else {
            this.vocabLevels.clear();
        }
        for (ExtensiveApi.VocabLevel level : levels) {
            this.vocabLevels.put(level.id, new VocabLevelColors(level.color, level.colorInDarkTheme));
        }
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    private boolean flagged;
    private int cueSequence;

    private final int defaultColor;
    private final int highlightColor;
    private final int vocabColor;
    private final int dimColor;
    private final CueVisibilityController visibilityController;
    private final Insets padding;
    private final Drawable iconDrawable;
    private final int iconWidth;
    private final int iconMargin;

    /**
     * Colors, padding and icon size are resolved once from resources here.
     */
    public SubtitleStyle(Context ctx, Typeface typeface) {
        this.typeface = typeface;
        this.defaultColor = ContextCompat.getColor(ctx, R.color.color_f7f7f7);
        this.highlightColor = ContextCompat.getColor(ctx, R.color.color_f2fbf9);
        this.vocabColor = ContextCompat.getColor(ctx, R.color.color_28bea0_14b191);
        this.dimColor = ContextCompat.getColor(ctx, R.color.color_B2010101_999999);
        this.visibilityController = new CueVisibilityController();
        Resources res = ctx.getResources();
        // Only the third inset argument is non-zero.
        this.padding = new Insets(
                0,
                0,
                (int) res.getDimension(R.dimen.width18),
                0
        );
        this.iconDrawable = res.getDrawable(R.drawable.icon_vocabulary_explanation);
        this.iconWidth = (int) res.getDimension(R.dimen.width15);
        this.iconMargin = (int) res.getDimension(R.dimen.width10);
    }

    /**
     * Converts sp to pixels with the display metrics, e.g. 16 sp at a scale factor of 2 gives 32
     * px, and bumps the render id so paragraphs are rebuilt at the new sizes.
     */
    public void setTextSizes(Context ctx, int subtitleTextSize, int translationTextSize) {
        this.renderId = versionCounter.incrementAndGet();
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, subtitleTextSize, dm);
        this.translationTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, translationTextSize, dm);
    }

    /**
     * Null ids are never contained.
     */
    public synchronized boolean containsVocab(String vocabId) {
        if (vocabId == null) {
            return false;
        }
        return vocabIds.contains(vocabId);
    }

    public void updateVisibility(int sequence) {
        this.visibilityController.addVisibleSequence(sequence);
    }

    /**
     * Null or empty ids are ignored; no render-id bump, since token colors call containsVocab on
     * each style pass.
     */
    public synchronized void addVocabId(String vocabId) {
        if (TextUtils.isEmpty(vocabId)) {
            return;
        }
        this.vocabIds.add(vocabId);
    }


    /**
     * Returns the controller's isSequenceVisible result unchanged; isCueVisible returns the
     * opposite.
     */
    public boolean isCueHidden(int sequence) {
        return visibilityController.isSequenceVisible(sequence);
    }

    public void setEnableColorize(boolean enableColorize) {
        this.enableColorize = enableColorize;
    }

    public float getTranslationTextSize() {
        return translationTextSize;
    }

    public int getRenderId() {
        return renderId;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getDimColor() {
        return dimColor;
    }

    public int getVocabColor() {
        return vocabColor;
    }

    public int getCueIndex() {
        return cueIndex;
    }

    public int getCueSequence() {
        return cueSequence;
    }

    @Nullable
    public VocabLevelColors getVocabLevel(String vocabId) {
        return vocabLevels == null ? null : vocabLevels.get(vocabId);
    }

    /**
     * Both colors are parsed once from strings, one for the light theme and one for the dark
     * theme.
     */
    public static class VocabLevelColors {
        private final int color;
        private final int darkColor;

        public VocabLevelColors(String light, String dark) {
            this.color = Color.parseColor(light);
            this.darkColor = Color.parseColor(dark);
        }

        public int getColor() {
            return color;
        }

        public int getDarkColor() {
            return darkColor;
        }
    }

    public int getDefaultColor() {
        return defaultColor;
    }

    public Insets getPadding() {
        return padding;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    /**
     * Returns the controller's visible-sequence set; setHiddenIds passes a set back in.
     */
    public Set<Integer> getHiddenIds() {
        return visibilityController.getVisibleSequences();
    }

    public void setHiddenIds(Set<Integer> visibleSequences) {
        this.visibilityController.setVisibleSequences(visibleSequences);
    }

    public Drawable getIcon() {
        return iconDrawable;
    }

    public int getIconMargin() {
        return iconMargin;
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public boolean isAutoScroll() {
        return autoScroll;
    }

    public boolean isEnableColorize() {
        return enableColorize;
    }

    public boolean isHighlightVocab() {
        return highlightVocab;
    }

    /**
     * True when the controller does not report the sequence as visible; in that case the
     * translation renderer draws its block over the text.
     */
    public boolean isCueVisible(int cueSequence) {
        return !visibilityController.isSequenceVisible(cueSequence);
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isFlagged() {
        return flagged;
    }
}
