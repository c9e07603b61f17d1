/*
 * Paged reply of fetchVocabularyList: the rows, total, and the page and ipp fields.
 */
package com.solvilix.api.vocabularybook.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class VocabularyList extends Model {

    public int total;
    public List<VocabularyInfo> objects;
    public int page;
    public int ipp;

}
