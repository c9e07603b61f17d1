/*
 * Dictionary entry for a collected word: the word, its comment and timestamps, pronunciation audio
 * and a list of definitions. Pronunciation appears at two levels, once for the word and once for
 * each Definition, each with US and UK names, URL lists and IPA strings.
 */
package com.solvilix.api.vocabularybook.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class Vocabulary {
    public String vocabularyId;
    public String word;
    public String refId;
    public String comment;
    public Audio sound;
    public String updatedAt;
    public String createdAt;
    public int vocabType;
    public List<Definition> senses;

    @Keep
    public static class Definition {
        public String definitionEn;
        public String definitionCn;
        public String updatedAt;
        public String createdAt;
        public String pos;
        public String id;
        public String vocabularyId;
        public String sequence;
        public String dictionaryId;
        public Audio sound;
    }

    /**
     * A non-static inner class, so each Audio instance belongs to an enclosing Vocabulary, unlike
     * the static Definition.
     */
    @Keep
    public class Audio {
        public String audioUsName;
        public String audioUkName;
        public List<String> audioUsUrls;
        public List<String> audioUkUrls;
        public String ipaUs;
        public String ipaUk;
    }

}
