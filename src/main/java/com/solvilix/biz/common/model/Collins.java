/*
 * Model of a word entry with an int id, the word and a list of Definition objects.
 */
package com.solvilix.biz.common.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class Collins extends Model {

    public int id;
    public String word;
    public List<Definition> definitions;

    /**
     * A non-static inner class, so each Definition belongs to an enclosing Collins instance.
     */
    public class Definition extends Model {

        public int id;
        public long senseId;
        public String pos1;
        public String pos3;
        public String endf;
    }
}
