/*
 * Note record linking a note id and its text to a sentence id and that sentence's text.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

public class NoteDetail extends Model {
    public String noteContent;
    public long noteId;
    public String sentenceContent;
    public long sentenceId;
}
