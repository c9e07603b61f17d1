/*
 * Lets the issue screen fold, query, validate and listen to every form the same way.
 */
package com.solvilix.biz.misc.issue;

/**
 * One foldable part of the word issue screen: a set of issue types and a description box.
 */
interface IssueForm {

    void setExpanded(boolean expanded);

    boolean isExpanded();

    boolean isInputValid();

    void setListener(IssueFormListener listener);
}
