/*
 * Holds a word with both its text id and its numeric id, its content and its list of
 * interpretations. Every field is set once in the constructor and only read through getters.
 */
package com.solvilix.bay.biz.words.model;

import com.solvilix.base.http.Model;

import java.util.List;

/**
 * A word as the word panels show it: its id (text and number), the word itself and its
 * interpretations, one a dictionary.
 */
public class Vocabulary extends Model {

    private String id;
    /**
     * Kept beside the text id, so callers can use either form.
     */
    private long numberId;
    private String content;
    private List<Interpretation> interpretationList;

    public Vocabulary(String id, long numberId, String content, List<Interpretation> interpretationList) {
        this.id = id;
        this.numberId = numberId;
        this.content = content;
        this.interpretationList = interpretationList;
    }

    public String getId() {
        return id;
    }

    public long getNumberId() {
        return numberId;
    }

    public String getContent() {
        return content;
    }

    public List<Interpretation> getInterpretationList() {
        return interpretationList;
    }
}
