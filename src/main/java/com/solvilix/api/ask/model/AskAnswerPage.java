/*
 * One page of answers, with its ipp value and the total count.
 */
package com.solvilix.api.ask.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class AskAnswerPage extends Model {

    public List<AskAnswer> objects;

    public int ipp;

    public int total;
}
