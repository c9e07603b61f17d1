/*
 * Plain public-field record of one note tied to a lesson, holding its source text, audio
 * reference, summary and a nested vocabulary entry.
 */
package com.solvilix.speak.common.api.note;

import com.solvilix.api.vocabularybook.model.Vocabulary;

import io.realm.internal.Keep;

import java.util.List;

@Keep
public class Note {
    public String lessonId;
    public int sequence;
    public String sourceContent;
    public String sourceName;
    public String sourceAudio;
    public String summary;
    public String vocabId;
    public VocabSenses vocabWithSenses;

    @Keep
    public static class VocabSenses {
        public String word;
        public List<Vocabulary.Definition> senses;
        public Vocabulary.Audio sound;
    }
}
