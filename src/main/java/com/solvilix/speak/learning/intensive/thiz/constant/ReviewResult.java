/*
 * Two-valued outcome of a review: SUCCESS or FAILURE.
 */
package com.solvilix.speak.learning.intensive.thiz.constant;

public enum ReviewResult {

    SUCCESS,

    FAILURE
}
