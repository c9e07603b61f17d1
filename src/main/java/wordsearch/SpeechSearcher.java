/*
 * Keeps one WordDialogHelper built for the activity: search passes the text to its showWord, and
 * isShowing and dismiss ask about and close that same dialog.
 */
package wordsearch;

import android.app.Activity;

import com.solvilix.speak.misc.ws.dialog.WordDialogHelper;

/** Looks up a word the user picked in a text, in the app's word panel. */
public class SpeechSearcher {
    private final WordDialogHelper helper;

    public SpeechSearcher(Activity activity) {
        helper = new WordDialogHelper(activity);
    }

    public void search(String text) {
        helper.showWord(text);
    }

    public boolean isShowing() {
        return helper.isShowing();
    }

    public void dismiss() {
        helper.dismissDialog();
    }
}
