/*
 * Data source for the answer sheet that forwards each request to the exam or questionnaire API
 * singleton, built from the application context. Every method returns the API's Rx Observable
 * without choosing schedulers, so the caller decides threading and when to subscribe.
 */
package com.solvilix.biz.exam.training.training.thiz.answersheet.model;

import com.google.gson.JsonElement;
import com.solvilix.base.android.AppContext;
import com.solvilix.biz.common.mvp3.SBMvpModel;
import com.solvilix.biz.exam.training.common.api.ExamApi;
import com.solvilix.biz.exam.training.common.api.QuestionnaireApi;
import com.solvilix.biz.exam.training.sdk.Questionnaire;
import com.solvilix.biz.exam.training.sdk.QuestionnaireUploadData;
import com.solvilix.biz.exam.training.sdk.Section;

import java.util.HashMap;

import rx.Observable;

public class AnswerSheetModelImpl extends SBMvpModel implements AnswerSheetModel {

    @Override
    public Observable<Section> getSection(String sectionId) {
        return ExamApi.getInstance(AppContext.get()).fetchSection(sectionId);
    }

    @Override
    public Observable<Questionnaire> getQuestionnaire(String templateId) {
        return QuestionnaireApi.getInstance(AppContext.get()).fetchQuestionnaire(templateId);
    }

    @Override
    public Observable<Questionnaire.UserProject> submitQuestionnaire(String userId, QuestionnaireUploadData questionnaireUploadData) {
        return QuestionnaireApi.getInstance(AppContext.get()).submitQuestionnaire(userId, questionnaireUploadData);
    }

    @Override
    public Observable<JsonElement> submitAnswers(String sectionId) {
        // Submits with an empty answer map, so only the section id is passed to the exam API.
        return ExamApi.getInstance(AppContext.get()).submitAnswers(sectionId, new HashMap());
    }
}
