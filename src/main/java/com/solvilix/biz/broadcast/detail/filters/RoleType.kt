/*
 * Closed set of member roles, from administrator down to non-member.
 */
package com.solvilix.biz.broadcast.detail.filters

enum class RoleType {
    ADMIN,
    TEACHER,
    STUDENT,
    NOT_MEMBER
}
