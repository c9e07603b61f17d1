/*
 * Holds a note's displayed fields with chainable setters, converts back to Note and copies itself.
 * Equality and hashing use only id, as Note does, so a copy from cloneSelf equals its source. A
 * new instance starts with isCollected true.
 */
package com.solvilix.biz.common.model;

public class NoteContent {

  private long id;
  private String content;
  private String nickName;
  private long userId;
  private boolean isCollected = true;


  public long getId() {
    return id;
  }

  public NoteContent setId(long id) {
    this.id = id;
    return this;
  }

  public String getContent() {
    return content;
  }

  public NoteContent setContent(String content) {
    this.content = content;
    return this;
  }

  public boolean isCollected() {
    return isCollected;
  }

  /**
   * Returns void, unlike the other setters, so it cannot be chained.
   */
  public void setCollected(boolean collected) {
    isCollected = collected;
  }

  public String getNickName() {
    return nickName;
  }

  public NoteContent setNickName(String nickName) {
    this.nickName = nickName;
    return this;
  }

  public long getUserId() {
    return userId;
  }

  public NoteContent setUserId(long userId) {
    this.userId = userId;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof NoteContent) {
      return this.id == ((NoteContent) o).id;
    }
    return super.equals(o);
  }

  @Override
  public int hashCode() {
    return Long.valueOf(id).hashCode();
  }

  /**
   * Reverses Note.toNoteContent: the collected flag has no Note field and is dropped, and username
   * stays null because NoteContent has no such field.
   */
  public Note toNote() {
    Note note = new Note();
    note.id = this.id;
    note.nickname = this.nickName;
    note.userid = this.userId;
    note.content = this.content;
    return note;
  }

  /**
   * Copies every field, including the collected flag; the copy refers to the same String instances
   * as the source.
   */
  public NoteContent cloneSelf() {
    NoteContent noteContent = new NoteContent();
    noteContent.setId(this.getId());
    noteContent.setUserId(this.getUserId());
    noteContent.setNickName(this.getNickName());
    noteContent.setContent(this.getContent());
    noteContent.setCollected(this.isCollected());
    return noteContent;
  }
}
