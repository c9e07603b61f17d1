/*
 * Plain data rows, filled by the list code and read by the row holders; every field is public and
 * mutable.
 */
package analysisitem;

import java.util.ArrayList;
import java.util.List;

/**
 * A sentence row: its text, translation and speaker's avatar, whether it is the selected (opened)
 * row and whether its audio plays, and the words it explains.
 */
public class SentenceAnalysisItem extends AnalysisItem {
    public String content;
    public String translation;
    public String avatarUrl;
    public boolean selected;
    public boolean playing;
    /**
     * Starts as an empty list, so a sentence with no explained words needs no null check.
     */
    public List<Word> words = new ArrayList<>();

    public static class Word {
        public String word;
        public String definition;
        public String note;
    }
}
