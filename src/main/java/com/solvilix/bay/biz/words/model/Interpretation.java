/*
 * Holds one dictionary's reading of a word: the dictionary name, the part of speech, a list of
 * definition texts each tagged with its language, and a list of pronunciations. Everything is set
 * in the constructors and exposed only through getters, and the lists are stored exactly as passed
 * in.
 */
package com.solvilix.bay.biz.words.model;

import com.solvilix.base.http.Model;

import java.util.List;

/**
 * A word's meaning in one dictionary: part of speech, the definition texts (Chinese, English) and
 * the pronunciations.
 */
public class Interpretation extends Model {

    private String dictionary;
    private String partOfSpeech;
    private List<Content> contentList;
    private List<Pronunciation> pronunciationList;

    public Interpretation(String dictionary, String partOfSpeech, List<Content> contentList,
                          List<Pronunciation> pronunciationList) {
        this.dictionary = dictionary;
        this.partOfSpeech = partOfSpeech;
        this.contentList = contentList;
        this.pronunciationList = pronunciationList;
    }

    public String getDictionary() {
        return dictionary;
    }

    public String getPartOfSpeech() {
        return partOfSpeech;
    }

    public List<Content> getContentList() {
        return contentList;
    }

    public List<Pronunciation> getPronunciationList() {
        return pronunciationList;
    }

    /**
     * One definition text and its language.
     */
    public static class Content extends Model {

        /**
         * Only Chinese and English definitions are told apart.
         */
        public enum Language {
            CN, EN
        }

        private Language language;
        private String text;

        public Content(Language language, String text) {
            this.language = language;
            this.text = text;
        }

        public Language getLanguage() {
            return language;
        }

        public String getText() {
            return text;
        }
    }
}
