/*
 * Model of a shared study note that converts to NoteContent and compares by id alone.
 * toNoteContent copies id, content, nickname and user id but not username, and takes the collected
 * flag from its caller.
 */
package com.solvilix.biz.common.model;

import com.solvilix.base.http.Model;

/**
 * 笔记（公共的学习笔记）
 */
public class Note extends Model {

    // 笔记 ID
    public long id;

    // 用户名字
    public String username;

    // 用户昵称
    public String nickname;

    // 用户 ID
    public long userid;

    // 笔记内容
    public String content;


    public NoteContent toNoteContent(boolean isCollect) {
        NoteContent noteContent = new NoteContent();
        noteContent.setId(id);
        noteContent.setContent(content);
        noteContent.setNickName(nickname);
        noteContent.setUserId(userid);
        noteContent.setCollected(isCollect);
        return noteContent;
    }

    @Override
    public boolean equals(Object o) {
        // Two Notes with the same id are equal whatever their content; hashCode matches this by
        // hashing only the id.
        if (o instanceof Note) {
            return this.id == ((Note) o).id;
        }
        // Objects that are not Notes fall back to the inherited equals.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return Long.valueOf(id).hashCode();
    }
}
