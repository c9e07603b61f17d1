/*
 * Declares the answer sheet's server calls as Rx observables. A section and the questionnaire of
 * each of its articles are fetched to build the sheet; then each article's choices and the
 * section's answers are submitted.
 */
package com.solvilix.biz.exam.training.training.thiz.answersheet.model;

import com.google.gson.JsonElement;
import com.solvilix.biz.exam.training.sdk.Questionnaire;
import com.solvilix.biz.exam.training.sdk.QuestionnaireUploadData;
import com.solvilix.biz.exam.training.sdk.Section;
import com.solvilix.tools.mvp.model.IMvpModel;

import rx.Observable;

/** The answer sheet's requests. */
public interface AnswerSheetModel extends IMvpModel {
    Observable<Section> getSection(String sectionId);

    Observable<Questionnaire> getQuestionnaire(String templateId);

    Observable<Questionnaire.UserProject> submitQuestionnaire(String userId, QuestionnaireUploadData questionnaireUploadData);

    Observable<JsonElement> submitAnswers(String sectionId);
}
