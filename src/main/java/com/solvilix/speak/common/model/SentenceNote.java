/*
 * A note on a sentence, with its author. isMine starts false until something else sets it.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;
import com.solvilix.speak.common.model.UserNoteRes.Author;

public class SentenceNote extends Model {

    public long id;
    public long sentenceId;
    public String content;
    public Author author;

    public boolean isMine = false;

}
