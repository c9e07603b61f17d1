/*
 * Report reason record with content, id, and created and updated time strings.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class ReportReason {

    public String content;
    public String createdAt;
    public String id;
    public String updatedAt;
}
