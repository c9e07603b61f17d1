/*
 * Public fields only, with no logic; any field never assigned stays null, so readers must allow
 * for null.
 */
package com.solvilix.biz.homework.common.api.model;

import com.solvilix.base.http.Model;

import java.util.List;

/**
 * A translation homework: what to do, the passage's audio and its analysis, the guide, a hint and
 * the passage to translate.
 */
public class TranslationSection extends Model {
    public String directions;
    public List<String> audioUrls;
    public String audioAnalysis;
    public String tip;
    public String hint;
    public String essay;
}
