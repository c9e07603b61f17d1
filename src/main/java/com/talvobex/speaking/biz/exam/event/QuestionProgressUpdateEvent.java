/*
 * Event object carrying a single exam question; @Keep keeps the class and its field when the build
 * shrinks code.
 */
package com.talvobex.speaking.biz.exam.event;

import androidx.annotation.Keep;

import com.talvobex.speaking.biz.exam.api.ExamApi;

@Keep
public class QuestionProgressUpdateEvent {
    public final ExamApi.Question question;

    public QuestionProgressUpdateEvent(ExamApi.Question question) {
        this.question = question;
    }
}
