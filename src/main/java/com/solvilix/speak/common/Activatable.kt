/*
 * Lets a holder report, through one read-only flag, whether it is active.
 */
package com.solvilix.speak.common

interface Activatable {
    /**
     * 是否处于激活状态
     */
    val isActive: Boolean
}
