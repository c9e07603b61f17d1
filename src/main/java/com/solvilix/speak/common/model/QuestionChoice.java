/*
 * Pairs one ListenNewsQuestion with the choice ids picked and the ids that are right.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class QuestionChoice extends Model {
    public List<String> choiceIds;
    public ListenNewsQuestion questions;
    public List<String> rightChoiceIds;
}
