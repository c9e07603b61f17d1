/*
 * The ordinal, with FIRST as 0, is the index WritingSection.step reads.
 */
package com.solvilix.biz.homework.common.api.model;

/** The steps of a writing homework, in order. */
public enum WritingStep {
    FIRST, SECOND, THIRD
}
