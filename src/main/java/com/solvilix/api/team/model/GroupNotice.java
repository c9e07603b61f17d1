/*
 * One team notification entry, returned in a list by fetchGroupNotification.
 */
package com.solvilix.api.team.model;

import com.solvilix.base.http.Model;

public class GroupNotice extends Model {
    public String content;
    public String createAt;
    public long id;
    public long teamId;
}
