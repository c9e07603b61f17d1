/*
 * Pairs a screen rectangle with the vocabulary explanations it marks.
 */
package app.subtitle;

import com.solvilix.speak.common.api.ExtensiveApi.VocabExplanation;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Rect;

/**
 * 用来维护提示回顾单词的区域
 */
public class ExplanationBox {

    public final Rect bounds = new Rect();
    public final List<VocabExplanation> explanations = new ArrayList<>();

    /**
     * contains uses equals in a linear scan, so equal items are stored once and adding n items
     * costs up to O(n²) comparisons.
     */
    public void addExplanation(VocabExplanation item) {
        if (!explanations.contains(item)) {
            explanations.add(item);
        }
    }

}
