/*
 * Wraps the story player card inside the learning page's view. The constructor looks up the card
 * and its children once. The methods then set the info line, put a spoken line or a summary's info
 * into the same text view, hide the card, and enable or disable the back and forward arrows.
 */
package com.solvilix.speak.learning.story.thiz.widget;

import android.view.View;
import android.widget.TextView;

import com.solvilix.speak.R;
import com.solvilix.speak.learning.story.main.view.StoryMainView;

/**
 * The dialogue stage's story player: a card with the story's line of information, the line being
 * spoken or the summary, and its back (1) and forward (2) buttons (the controller's arrows).
 */
public class StoryPlayerView {

    /**
     * Codes for enableButton and disableButton; any value other than BUTTON_FORWARD, not just
     * BUTTON_BACK, acts on the back button.
     */
    public static final int BUTTON_BACK = 1;
    public static final int BUTTON_FORWARD = 2;

    private final View rootView;
    private final TextView infoView;
    private final TextView textView;
    private final View backButton;
    private final View forwardButton;

    public StoryPlayerView(View learningView) {
        rootView = learningView.findViewById(R.id.layout_story_player);
        infoView = learningView.findViewById(R.id.tv_story_player_info);
        textView = learningView.findViewById(R.id.tv_story_player_text);
        backButton = learningView.findViewById(R.id.iv_story_back);
        forwardButton = learningView.findViewById(R.id.iv_story_forward);
    }

    public void setInfo(String info) {
        infoView.setText(info);
    }

    public void showText(String text) {
        textView.setText(text);
        rootView.setVisibility(View.VISIBLE);
    }

    public void showSummary(StoryMainView.SummaryData summary) {
        // Only the summary's info field is shown, in the same text view a spoken line uses, and
        // the card is made visible.
        textView.setText(summary.info);
        rootView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        rootView.setVisibility(View.GONE);
    }

    public void enableButton(int button) {
        setButtonEnabled(button, true);
    }

    public void disableButton(int button) {
        setButtonEnabled(button, false);
    }

    private void setButtonEnabled(int button, boolean enabled) {
        View view = button == BUTTON_FORWARD ? forwardButton : backButton;
        view.setEnabled(enabled);
        // A disabled arrow takes no clicks and is dimmed to 40%, like the record widget's disabled
        // button.
        view.setAlpha(enabled ? 1f : 0.4f);
    }
}
