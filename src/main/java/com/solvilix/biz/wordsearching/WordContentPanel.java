/*
 * Controls views already inside a container. init finds the child views and wires clicks to an
 * optional callback, bindSearch fills them from a Search, and reset blanks and hides them. init
 * must come first, since every other method uses the views it finds. The collapsed flag survives
 * bindSearch and reset, so a new word keeps the current collapse state. definitions() is the
 * single null-tolerant source for the definition text, the show-all button and the sense list.
 */
package com.solvilix.biz.wordsearching;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solvilix.api.bdc.model.VocabularyInfo;
import com.solvilix.biz.common.constant.AudioType;
import com.solvilix.biz.common.model.Search;
import com.solvilix.speak.R;

import java.util.List;

import com.solvilix.biz.common.utils.BdcSettingUtils;

/**
 * The looked-up word in the search panel: the word, its pronunciation (a tap plays it), its
 * definitions (cut short while collapsed, "show all" then), the sense to learn it in, and the
 * Collins dictionary's buttons.
 */
public class WordContentPanel {

    public interface WordContentPanelCallback {
        void onDisplayAll();

        void onSenseClicked(int senseId);

        void onIntroductionButtonClicked();

        void onPurchaseButtonClicked();

        void onIconClicked(View audioButton);
    }

    /**
     * Serves as both the collapsed line limit and the definition count above which show-all
     * appears. The two agree only when no definition wraps.
     */
    static final int COLLAPSED_LINES = 2;

    private final Activity activity;
    private final View container;
    private TextView wordView;
    private TextView pronView;
    private View audioButton;
    private TextView definitionView;
    private View displayAllButton;
    private View senseButton;
    private WordContentPanelCallback callback;
    private Search search;
    /**
     * Starts false, so the definitions show in full until setCollapsed(true) is called.
     */
    private boolean collapsed;

    public WordContentPanel(Activity activity, View container) {
        this.activity = activity;
        this.container = container;
    }

    public void init() {
        wordView = container.findViewById(R.id.word_content);
        pronView = container.findViewById(R.id.word_pron);
        audioButton = container.findViewById(R.id.word_audio);
        definitionView = container.findViewById(R.id.word_definitions);
        displayAllButton = container.findViewById(R.id.word_display_all);
        senseButton = container.findViewById(R.id.word_sense_selector);
        audioButton.setOnClickListener(v -> {
            if (callback != null) {
                callback.onIconClicked(v);
            }
        });
        displayAllButton.setOnClickListener(v -> {
            // Expands before the callback, so the callback sees the full text.
            setCollapsed(false);
            if (callback != null) {
                callback.onDisplayAll();
            }
        });
        senseButton.setOnClickListener(v -> chooseSense());
        container.findViewById(R.id.collins_intro).setOnClickListener(v -> {
            if (callback != null) {
                callback.onIntroductionButtonClicked();
            }
        });
        container.findViewById(R.id.collins_purchase).setOnClickListener(v -> {
            if (callback != null) {
                callback.onPurchaseButtonClicked();
            }
        });
    }

    public void setCallback(WordContentPanelCallback callback) {
        this.callback = callback;
    }

    public void reset() {
        search = null;
        wordView.setText("");
        pronView.setText("");
        definitionView.setText("");
        // The sense selector stays hidden after reset until showSenseSelector is called;
        // bindSearch never shows it.
        senseButton.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
    }

    public void bindSearch(Search search) {
        this.search = search;
        container.setVisibility(View.VISIBLE);
        wordView.setText(search.content);
        AudioType accent = BdcSettingUtils.getAudioTypeForUser(activity);
        // A UK accent takes the uk form and any other type takes the us form. With no
        // pronunciations or an empty form, the line is blank rather than "//".
        String pron = search.pronunciations == null ? null
                : accent == AudioType.UK ? search.pronunciations.uk : search.pronunciations.us;
        pronView.setText(TextUtils.isEmpty(pron) ? "" : "/" + pron + "/");
        StringBuilder text = new StringBuilder();
        for (VocabularyInfo.Definition definition : definitions()) {
            if (text.length() > 0) {
                text.append('\n');
            }
            // Each line is pos, a space, then defn, for example "n. apple" then "v. pick". Lines
            // are joined by newlines with none at the end.
            text.append(definition.pos).append(' ').append(definition.defn);
        }
        definitionView.setText(text);
        // Reapplies the kept state because the show-all button depends on this word's definition
        // count.
        setCollapsed(collapsed);
    }

    /** The same word with another sense chosen. */
    public void updateSearch(Search search) {
        bindSearch(search);
    }

    public void showSenseSelector() {
        senseButton.setVisibility(View.VISIBLE);
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
        definitionView.setMaxLines(collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
        // Three definitions while collapsed show the button; two do not, even if they wrap past
        // two lines.
        displayAllButton.setVisibility(collapsed && definitions().size() > COLLAPSED_LINES ? View.VISIBLE : View.GONE);
    }

    private List<VocabularyInfo.Definition> definitions() {
        // Any null along search, definitions or cn gives an empty list, so callers need no null
        // checks.
        return search == null || search.definitions == null || search.definitions.cn == null
                ? java.util.Collections.<VocabularyInfo.Definition>emptyList() : search.definitions.cn;
    }

    /** The senses are the word's Chinese definitions, numbered from 1 in their order. */
    private void chooseSense() {
        final List<VocabularyInfo.Definition> senses = definitions();
        String[] items = new String[senses.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = senses.get(i).pos + " " + senses.get(i).defn;
        }
        new AlertDialog.Builder(activity)
                .setTitle("选择要学习的释义")
                .setItems(items, (dialog, which) -> {
                    if (callback != null) {
                        // which is zero-based, hence the +1. With no definitions the dialog shows
                        // only its title.
                        callback.onSenseClicked(which + 1);
                    }
                })
                .show();
    }
}
