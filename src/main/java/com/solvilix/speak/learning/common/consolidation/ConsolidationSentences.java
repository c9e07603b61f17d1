/*
 * Joins two server reads with Observable.zip: once both the lesson and its exercise's sentence ids
 * arrive, the lesson's sentences are filtered against the ids. The result therefore keeps the
 * lesson's order, not the order of the ids. If either read fails, zip fails the whole load.
 * keywords and featureWords format a sentence's explained words for display: the first as one
 * joined line, the second as one line per word.
 */
package com.solvilix.speak.learning.common.consolidation;

import android.text.TextUtils;

import com.solvilix.speak.common.model.FeatureWord;
import com.solvilix.speak.common.model.Lesson;
import com.solvilix.speak.common.model.Sentence;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func2;
import study.StudyModel;

/**
 * The sentences of a lesson's consolidation practice (both consolidation pages): the lesson's
 * sentences whose ids the server lists for its exercise, in the lesson's order; and the words a
 * sentence explains, as its key words.
 */
public final class ConsolidationSentences {

    /**
     * Static helpers only; the class is never instantiated.
     */
    private ConsolidationSentences() {
    }

    public static Observable<List<Sentence>> load(StudyModel model, String lessonId) {
        return Observable.zip(model.fetchLesson(lessonId), model.fetchSentenceIds(lessonId),
                new Func2<Lesson, List<String>, List<Sentence>>() {
                    @Override
                    public List<Sentence> call(Lesson lesson, List<String> ids) {
                        List<Sentence> picked = new ArrayList<>();
                        // A lesson without sentences, or a null id list, yields an empty list
                        // rather than an error.
                        if (lesson.sentences != null && ids != null) {
                            for (Sentence sentence : lesson.sentences) {
                                // Ids are matched as strings, so a sentence with id 12 is picked
                                // when the list holds "12". Each check scans the whole id list,
                                // and a repeated id still picks the sentence only once.
                                if (ids.contains(String.valueOf(sentence.id))) {
                                    picked.add(sentence);
                                }
                            }
                        }
                        return picked;
                    }
                });
    }

    /** The words the sentence explains, joined; null when it explains none. */
    public static String keywords(Sentence sentence) {
        if (sentence.featureWords == null || sentence.featureWords.isEmpty()) {
            return null;
        }
        List<String> words = new ArrayList<>();
        for (FeatureWord word : sentence.featureWords) {
            // Null or empty words are dropped: "look", "" and "up" give "look / up". If every word
            // is empty, the result is an empty string, not null.
            if (!TextUtils.isEmpty(word.word)) {
                words.add(word.word);
            }
        }
        return TextUtils.join(" / ", words);
    }

    /** Each explained word with its definition, a line each; null when it explains none. */
    public static String featureWords(Sentence sentence) {
        if (sentence.featureWords == null || sentence.featureWords.isEmpty()) {
            return null;
        }
        List<String> lines = new ArrayList<>();
        for (FeatureWord word : sentence.featureWords) {
            // Unlike keywords, empty words are kept. "look" with the definition "to see" gives
            // "look  to see" (two spaces), and an empty definition leaves the word on its own.
            lines.add(TextUtils.isEmpty(word.definition) ? word.word : word.word + "  " + word.definition);
        }
        return TextUtils.join("\n", lines);
    }
}
