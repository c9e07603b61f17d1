/*
 * A course comment as returned by fetchMyComment and inside CommentPage, with its author nested;
 * identity rests on id alone.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;
import com.solvilix.lib.anr.mt.MethodTrace;

import org.apache.commons.lang.StringUtils;

public class Comment extends Model {
    public String id;
    public String content;
    public String updatedAt;
    public String createdAt;
    public Author author;

    public Comment() {
        MethodTrace.enter(1364);
        MethodTrace.exit(1364);
    }

    public class Author extends Model {
        public String id;
        public String username;
        public String nickname;
        public String avatar;

        public Author() {
            MethodTrace.enter(1367);
            MethodTrace.exit(1367);
        }
    }

    /**
     * Null-safe id comparison through StringUtils.equals: comments with the same id are equal even
     * when content or timestamps differ, and two null ids also match.
     */
    @Override
    public boolean equals(Object obj) {
        MethodTrace.enter(1365);
        boolean z = (obj instanceof Comment) && StringUtils.equals(this.id, ((Comment) obj).id);
        MethodTrace.exit(1365);
        return z;
    }

    @Override
    public int hashCode() {
        MethodTrace.enter(1366);
        int hashCode = this.id.hashCode();
        MethodTrace.exit(1366);
        return hashCode;
    }
}
