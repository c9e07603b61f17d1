/*
 * Both callbacks pass the form itself, so one listener can serve every form and tell them apart.
 */
package com.solvilix.biz.misc.issue;

/**
 * Tells the word issue screen when a form folds or unfolds and when its input turns valid or
 * invalid, so the screen can keep one form open and enable its submit button.
 */
interface IssueFormListener {

    void onExpandedChanged(IssueForm form, boolean expanded);

    void onInputValidChanged(IssueForm form, boolean valid);
}
