/*
 * Model with a single public content string and an empty constructor.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;
import com.solvilix.lib.anr.mt.MethodTrace;

public class UploadComment extends Model {

    public String content;

    public UploadComment() {
        MethodTrace.enter(1374);
        MethodTrace.exit(1374);
    }
}
