/*
 * Declares the questionnaire calls: two POSTs that select questions, one by a project_ids list and
 * one by category_id, both returning a ProjectDetail, and a POST that submits a user's answers for
 * one project id.
 */
package com.solvilix.api.questionnaire;

import com.solvilix.api.questionnaire.model.ProjectDetail;
import com.solvilix.api.questionnaire.model.UserProject;
import com.solvilix.api.questionnaire.model.UserProjectUploadData;
import com.solvilix.base.http.SBResponse;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * The selection bodies are untyped maps, so their keys must match the javadoc names exactly; the
 * compiler cannot catch a misspelt key.
 */
public interface QuestionnaireApi {

    /**
     * 根据项目id获取题目
     *
     * @param body
     *            {"project_ids":["项目ID1","项目ID2",...]}
     */
    @POST("api/v2/questionnaire/questions/select/")
    Observable<SBResponse<ProjectDetail>> fetchQuestions(@Body Map<String, Object> body);

    /**
     * 根据项目类别获取项目列表
     *
     * @param body
     *            category_id 题目类别ID
     */
    @POST("api/v2/questionnaire/projects/select/")
    Observable<SBResponse<ProjectDetail>> fetchQuestionsFromProjects(@Body Map<String, Object> body);

    /**
     * 提交问卷调查的结果
     *
     * @param projectId
     *            问卷id
     */
    @POST("api/v2/questionnaire/projects/{id}/user_project/")
    Observable<SBResponse<UserProject>> createUserProject(@Path("id") String projectId,
                                                   @Body UserProjectUploadData body);

}
