/*
 * Reply of fetchVocabularyInfo: one word's entry plus the list of its sources.
 */
package com.solvilix.api.vocabularybook.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class VocabularyDetailRes {

    public Vocabulary vocabulary;
    public List<Source> objects;

}
