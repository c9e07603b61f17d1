/*
 * Enumerates four review modes: INIT, RETROSPECT, TEST and UNKNOWN.
 */
package com.solvilix.speak.learning.intensive.thiz.constant;

public enum ReviewMode {

    INIT,

    RETROSPECT,

    TEST,

    UNKNOWN
}
