package com.solvilix.speak.learning.extensive.model;

/**
 * One subtitle sentence of a lesson as the server sends it: its text and translation, its place
 * in the lesson, and its start and end times written "HH:mm:ss,SSS".
 */
public class LessonSentence {

    public String content;

    public String translation;

    public String start;

    public String end;

    public int sequence;
}
