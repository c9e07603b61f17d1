/*
 * One row of VocabularyList: the word with a single Source, unlike the list in
 * VocabularyDetailRes.
 */
package com.solvilix.api.vocabularybook.model;

import com.solvilix.base.http.Model;

public class VocabularyInfo extends Model {
    public Vocabulary vocabulary;
    public Source objects;
}
