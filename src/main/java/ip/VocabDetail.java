/*
 * A plain holder whose public fields are set directly by whoever loads the screen.
 */
package ip;

import com.solvilix.api.vocabularybook.model.Vocabulary;

import java.util.List;

import sentence.ExampleSentence;

/**
 * What the word detail screen shows: the word and its example sentences (null when they could
 * not be loaded).
 */
public class VocabDetail {
    public Vocabulary vocabulary;
    public List<ExampleSentence> examples;
}
