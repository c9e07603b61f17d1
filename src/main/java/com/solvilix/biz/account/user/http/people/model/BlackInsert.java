/*
 * Carries the id of one user to block in the public field blocked_id.
 */
package com.solvilix.biz.account.user.http.people.model;

public class BlackInsert {

    public String blocked_id;

    public BlackInsert(String blockedId) {
        this.blocked_id = blockedId;
    }
}
