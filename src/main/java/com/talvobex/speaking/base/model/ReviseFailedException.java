/*
 * Checked exception with no message that holds the ExamApi.AnswerCookie passed in, exposed as a
 * public final field.
 */
package com.talvobex.speaking.base.model;

import com.talvobex.speaking.biz.exam.api.ExamApi;

public class ReviseFailedException extends Exception {
    public final ExamApi.AnswerCookie cookie;

    public ReviseFailedException(ExamApi.AnswerCookie answerCookie) {
        this.cookie = answerCookie;
    }
}
