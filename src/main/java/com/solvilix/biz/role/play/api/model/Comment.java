/*
 * Comment returned by fetchMyComment and listed in CommentPage, holding its author, text and
 * update time as strings.
 */
package com.solvilix.biz.role.play.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.solvilix.lib.anr.mt.MethodTrace;

@Keep
public class Comment {
    public Comment() {
        MethodTrace.enter(15654);
        MethodTrace.exit(15654);
    }

    /**
     * The numeric user id is read from the JSON key user_id_int, while id maps to the plain id
     * key.
     */
    @Keep
    public static class Author {
        public String id;

        @SerializedName("user_id_int")
        public long userId;

        public String nickname;

        public String avatar;

        public Author() {
            MethodTrace.enter(15653);
            MethodTrace.exit(15653);
        }
    }

    public Author author;

    public String id;

    public String content;

    public String updatedAt;
}
