/*
 * Model of one vocabulary test item: a word's content and rank plus candidate definitions, each
 * with its own pk and rank.
 */
package com.solvilix.biz.common.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class VocabularyTest extends Model {

    public long pk;
    public long rank;
    public String content;
    public List<Meta> definitionChoices;

    public class Meta extends Model {
        public long pk;
        public long rank;
        public String definition;
    }

}
