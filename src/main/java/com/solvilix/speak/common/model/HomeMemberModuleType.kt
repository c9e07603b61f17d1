/*
 * Enum giving each constant a fixed integer code, from 1 to 3.
 */
package com.solvilix.speak.common.model

enum class HomeMemberModuleType(val type: Int) {
    HOMEMEMBER_ALBUM_STUDY_PLAN(1),
    HOMEMEMBER_GRAMMY_STUDY_PLAN(2),
    HOMEMEMBER_ALBUM(3)
}
