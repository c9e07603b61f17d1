/*
 * Collects explanations through add and answers findExplanation by a linear scan in add order;
 * nothing is indexed or removed as a duplicate.
 */
package vocab;

import androidx.annotation.Nullable;

import com.solvilix.speak.common.api.ExtensiveApi;

import java.util.ArrayList;
import java.util.List;

/**
 * The vocabulary explanations bound to one sentence, looked up by word.
 */
public class VocabExplanationReference {

    private final List<ExtensiveApi.VocabExplanation> explanations = new ArrayList<>();

    public void add(ExtensiveApi.VocabExplanation explanation) {
        explanations.add(explanation);
    }

    /** The first explanation whose word is this word, or null. */
    @Nullable
    public ExtensiveApi.VocabExplanation findExplanation(@Nullable String word) {
        if (word == null) {
            return null;
        }
        for (ExtensiveApi.VocabExplanation e : explanations) {
            // Entries without vocabWithSenses are skipped. The match is exact and case-sensitive,
            // so "Run" does not find "run", and when two entries share a word the one added first
            // wins.
            if (e.vocabWithSenses != null && word.equals(e.vocabWithSenses.word)) {
                return e;
            }
        }
        return null;
    }
}
