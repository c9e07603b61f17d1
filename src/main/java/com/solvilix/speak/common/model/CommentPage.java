/*
 * One page from fetchComments: page and ipp describe the slice, total is the server's count and
 * objects holds the comments.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;

public class CommentPage extends Model {
    public int page;
    public int total;
    public int ipp;
    public List<Comment> objects;

    public CommentPage() {
        MethodTrace.enter(1297);
        MethodTrace.exit(1297);
    }
}
