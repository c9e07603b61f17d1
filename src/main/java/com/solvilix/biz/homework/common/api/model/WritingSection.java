/*
 * Holds a writing homework's fields, and step() maps a WritingStep onto the steps list by ordinal.
 */
package com.solvilix.biz.homework.common.api.model;

import com.solvilix.base.http.Model;

import java.util.List;

/**
 * A writing homework: what to write (with its pictures) and its steps, in WritingStep order.
 */
public class WritingSection extends Model {
    public String directions;
    public List<String> imageUrls;
    public List<Step> steps;

    /** One step: what it asks, its questions, the knowledge it teaches, a model answer's audio and analysis, a guide. */
    public static class Step extends Model {
        public String title;
        public String content;
        public List<String> questions;
        public String knowledge;
        public List<String> audioUrls;
        public String audioAnalysis;
        public String tip;
    }

    /** The given step; an empty one where the homework has fewer steps. */
    public Step step(WritingStep step) {
        // Indexes by ordinal: THIRD is index 2, so with only two steps an empty Step with null
        // fields is returned. The result is never null.
        return steps != null && step.ordinal() < steps.size() ? steps.get(step.ordinal()) : new Step();
    }
}
