/*
 * Wraps a word lookup dialog for an activity: each constructor picks the dialog implementation and
 * sets the window's soft-input mode, and most other methods pass straight through to that dialog.
 * Callers build a DialogRequest from a word, a sentence, a word list or explanation entries.
 * show() fills an empty hint from the default text before asking the dialog to show the request
 * collapsed. Word and sentence requests expand their input into a WordList of candidates:
 * whitespace tokens and hyphen parts, with edge single quotes stripped and empty entries dropped.
 */
package com.solvilix.speak.misc.ws.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.solvilix.speak.common.api.ExtensiveApi;
import com.solvilix.speak.common.model.UserProfile;
import config.DialogConfig;
import app.wordselect.ui.FloatPanel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WordDialogHelper {

    private final WordDialog dialog;

    /**
     * Hint that show() puts on any request whose hint is null or empty; it stays null until
     * setDefaultText is called.
     */
    private String defaultText;

    private String lessonId;

    public WordDialogHelper(Activity activity) {
        this(activity, false);
    }

    /**
     * When voc is true this picks the vocabulary explanation dialog, otherwise the listen word
     * search dialog; both take the same DialogConfig. Adjust-resize lets the window resize when
     * the soft keyboard opens.
     */
    public WordDialogHelper(Activity activity, boolean voc) {
        DialogConfig dialogConfig = new DialogConfig(7);
        this.dialog = voc ? new VocabularyExplanationDialog(activity, dialogConfig) :
                new ListenWordSearchDialog(activity, dialogConfig);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Always builds the listen word search dialog and applies the caller's soft-input mode instead
     * of adjust-resize.
     */
    public WordDialogHelper(Activity activity, int inputMode) {
        DialogConfig dialogConfig = new DialogConfig(7);
        this.dialog = new ListenWordSearchDialog(activity, dialogConfig);
        activity.getWindow().setSoftInputMode(inputMode);
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void showProfile(UserProfile profile) {
        dialog.showProfile(profile);
    }

    public void setMode(int mode) {
        dialog.setMode(mode);
    }

    public void setListener(SelectListener listener) {
        dialog.setListener(listener);
    }

    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }

    /** The lesson the looked-up words come from (kept with the helper; no lookup reads it yet). */
    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setDismissListener(FloatPanel.StateListener listener) {
        dialog.setDismissListener(listener);
    }

    public interface SelectListener {

        void onSelected(String word);
    }

    /**
     * Ordered list of candidate words with a cursor index; entries keep insertion order and may
     * repeat, because add() does no duplicate check.
     */
    public static class WordList {
        public static WordList EMPTY = new WordList();
        /**
         * Captures the text between runs of leading and trailing single quotes, e.g. "''don't'"
         * yields "don't", keeping inner quotes.
         */
        private final static Pattern quotePattern = Pattern.compile("^'*(.*?)'*$");
        private final List<String> items = new ArrayList<>();
        /**
         * Starts at 0, so current() on an empty list throws IndexOutOfBoundsException.
         */
        private int index = 0;

        public WordList(@NonNull String default1) {
            this();
            add(default1);
        }

        public WordList() {
        }

        /**
         * Stripping can leave an empty string, e.g. "''" becomes "". Such results, and null or
         * empty input, are skipped.
         */
        public void add(String s) {
            s = stripQuotes(s);
            if (!TextUtils.isEmpty(s)) {
                items.add(stripQuotes(s));
            }
        }

        /**
         * Null and empty input come back as they are. When the pattern finds no match, for example
         * across a line break that . cannot cross, the word is also returned unchanged.
         */
        private static String stripQuotes(String word) {
            String ret = word;
            if (!TextUtils.isEmpty(ret)) {
                Matcher matcher = quotePattern.matcher(word);
                if (matcher.find()) {
                    ret = matcher.group(1);
                }
            }
            return ret;
        }

        public String get(int i) {
            return items.get(i);
        }

        public int getIndex() {
            return index;
        }

        public String current() {
            return items.get(index);
        }

        public List<String> getItems() {
            return items;
        }

        /**
         * No range check here: an index outside 0 to size()-1 makes current() throw later.
         */
        @RestrictTo(RestrictTo.Scope.LIBRARY)
        public void setIndex(int index) {

            this.index = index;
        }

        public int size() {
            return items.size();
        }
    }


    /**
     * Created only through the static factories, then adjusted with setters that mostly return
     * this for chaining.
     */
    public static class DialogRequest {
        private String hint;
        private String explanation;
        private Selection selection;
        private boolean dismissOnClick;

        private WordList words;

        @Nullable
        private List<ExtensiveApi.VocabExplanation> explanations;

        private DialogRequest(WordList words) {
            this.words = words;
        }

        /**
         * Uses the shared WordList.EMPTY, so such a request carries no candidate words, only the
         * explanation entries.
         */
        public static DialogRequest ofExplanations(@NonNull List<ExtensiveApi.VocabExplanation> entry) {
            DialogRequest request = new DialogRequest(WordList.EMPTY);
            request.explanations = entry;
            return request;
        }

        public static DialogRequest ofWords(WordList word) {
            return new DialogRequest(word);
        }

        /**
         * The whole selection comes first, then each distinct token and its hyphen parts. HashSet
         * iteration gives the tokens no fixed order. Example: "well-known fact" gives "well-known
         * fact" first, then "well-known", "well", "known" and "fact" in some order. A selection
         * with a single token adds nothing else, not even its hyphen parts.
         */
        public static DialogRequest ofSentence(String selection) {
            WordList words = new WordList(selection);
            // Each whitespace character splits on its own, so a double space yields an empty
            // token, which add() drops.
            String[] sentenceWords = selection.split("\\s");
            if (sentenceWords.length > 1) {
                Set<String> candidates = new HashSet<>();
                for (int i = 0; i < sentenceWords.length; i++) {
                    candidates.add(sentenceWords[i]);
                }
                for (String candidate : candidates) {
                    words.add(candidate);
                    addHyphenParts(candidate, words);
                }
            }
            return new DialogRequest(words);
        }

        /**
         * Example: "self-made" yields "self-made", "self", "made"; a word without a hyphen yields
         * just itself.
         */
        public static DialogRequest ofWord(String selection) {
            WordList words = new WordList(selection);
            addHyphenParts(selection, words);
            return new DialogRequest(words);
        }

        public DialogRequest setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        public String getHint() {
            return hint;
        }

        @Nullable
        public Selection getSelection() {
            return selection;
        }

        @Nullable
        public List<ExtensiveApi.VocabExplanation> getExplanations() {
            return explanations;
        }

        public WordList getWords() {
            return words;
        }

        public DialogRequest setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public DialogRequest setSelection(Selection selection) {
            this.selection = selection;
            return this;
        }

        public void setWords(WordList words) {
            this.words = words;
        }

        public DialogRequest setExplanation(String explanation) {
            this.explanation = explanation;
            return this;
        }

        public DialogRequest setExplanations(@Nullable List<ExtensiveApi.VocabExplanation> explanations) {
            this.explanations = explanations;
            return this;
        }
    }

    /**
     * Input with no hyphen adds nothing. Otherwise every part is added, and empty parts from
     * leading or doubled hyphens are dropped by add().
     */
    private static void addHyphenParts(String words, WordList wordList) {
        if (words.indexOf('-') == -1) {
            return;
        }
        String[] parts = words.split("\\-");
        for (String part : parts) {
            wordList.add(part);
        }
    }

    /**
     * Writes the hint into the request itself, so a request shown again keeps the default text
     * even after setDefaultText changes.
     */
    public void show(DialogRequest request) {
        if (TextUtils.isEmpty(request.getHint())) {
            request.setHint(defaultText);
        }
        dialog.showCollapsed(request);
    }

    /**
     * Empty words are ignored, and a null word throws NullPointerException at isEmpty().
     */
    public void showWord(String word) {
        if (word.isEmpty()) {
            return;
        }
        showWordWithHint(word, null, false);
    }

    /**
     * The hint argument becomes the request's explanation, not its hint, so show() still fills the
     * hint with defaultText.
     */
    @Deprecated
    public void showWordWithHint(String word, String hint, boolean dismissOnClick) {
        show(DialogRequest.ofWord(word).setExplanation(hint).setDismissOnClick(dismissOnClick));
    }


    /**
     * 选中的是句子，需要去除首尾的标点符号
     */
    public void showTrimmed(String sentence) {
        // If nothing is left after stripping, showWord drops it.
        showWord(stripEdgePunctuation(sentence));
    }

    /**
     * Only ASCII letters count, so accented or non-Latin letters are treated like punctuation by
     * stripEdgePunctuation.
     */
    private boolean isAsciiLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    private boolean isAsciiLetterOrDigit(char c) {
        return isAsciiLetter(c) || (c >= '0' && c <= '9');
    }

    /**
     * 去掉首位的 punctuation
     */
    private String stripEdgePunctuation(String sentence) {
        // After trimming whitespace this removes at most one character at each end that is not an
        // ASCII letter or digit. For example, "(Hi!)" becomes "Hi!". Null or empty input returns
        // "".
        if (!TextUtils.isEmpty(sentence)) {
            sentence = sentence.trim();
            if (sentence.isEmpty()) {
                return "";
            }
            if (!isAsciiLetterOrDigit(sentence.charAt(0))) {
                sentence = sentence.substring(1);
            }
            if (sentence.isEmpty()) {
                return "";
            }
            int i = sentence.length() - 1;
            if (!isAsciiLetterOrDigit(sentence.charAt(i))) {
                sentence = sentence.substring(0, i);
            }
            return sentence;
        } else {
            return "";
        }
    }

    /**
     * Pairs an index with selected text; the text can be replaced after construction, the index
     * cannot.
     */
    public static class Selection {
        private int index;
        private String text;

        public Selection(int index, String text) {
            this.index = index;
            this.text = text;
        }

        public int getIndex() {
            return index;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
