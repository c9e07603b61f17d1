/*
 * Holds an exercise's list of sections as parsed data and has no behaviour of its own.
 */
package com.solvilix.biz.elevator.sdk;

import com.solvilix.base.http.Model;

import java.util.List;

/** A task's or collection's exercise: its sections (texts, audio, key words). */
public class TrainingExercise extends Model {
    public List<Section> sections;
}
