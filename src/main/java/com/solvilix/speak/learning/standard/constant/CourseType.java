/*
 * Holds the Type marker annotation; it declares no retention, so the default class-file retention
 * applies.
 */
package com.solvilix.speak.learning.standard.constant;

/** A course's type as the API gives it (1 is a conversation course; the review pages read it so). */
public class CourseType {
    public @interface Type {
    }
}
