/*
 * Objective that adds a book code, which toNewWordReq copies into requests.
 */
package com.solvilix.bay.biz.wordsearching.widget.model;

public class BookObjective extends ObjectiveModel{

    public String bookCode;
}
