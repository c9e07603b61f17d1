/*
 * One entry of a words_check reply: a word id and whether it exists.
 */
package com.solvilix.api.vocabularybook.model;

import com.solvilix.base.http.Model;

public class Exist extends Model {
    public String vocabId;
    public boolean exists;

}
