/*
 * Declares the Retrofit calls for user profiles and their lookup data, each returning an
 * Observable of the wrapped SBResponse. Location pickers work in two steps: fetchProvincesList
 * gives the provinces, and the id of one of them goes into the path of fetchCitiesList. Profile
 * reads use a fixed path for the current user and an id path for anyone else. updateMyProfile PUTs
 * a raw Map of the fields to change and gets the resulting profile back. All three blacklist calls
 * share one path and differ only by HTTP verb.
 */
package com.solvilix.api.people;

import com.google.gson.JsonElement;
import com.solvilix.api.people.model.Discipline;
import com.solvilix.api.people.model.PeopleBlackStatus;
import com.solvilix.api.people.model.PeopleCity;
import com.solvilix.api.people.model.PeopleProfile;
import com.solvilix.api.people.model.PeopleProvince;
import com.solvilix.api.people.model.SchoolPage;
import com.solvilix.api.people.model.StudyLevel;
import com.solvilix.api.studyroom.model.StudyRoomBlackInsert;
import com.solvilix.base.http.SBResponse;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Both searchSchool overloads hit the same path: the shorter one sends only name with no page or
 * ipp, and the longer one adds both. The blacklist GET and DELETE name the other user with a
 * blocked_id query string, while the POST sends a StudyRoomBlackInsert body instead. User ids
 * travel as strings here, not as the longs used by the message service.
 */
public interface PeopleApi {

    /**
     * 学习方向列表
     */
    @GET("api/v2/people/disciplines/")
    Observable<SBResponse<List<Discipline>>> fetchDisciplines(@Query("type") int type);

    /**
     * 省份/直辖市列表
     */
    @GET("api/v2/people/provinces/")
    Observable<SBResponse<List<PeopleProvince>>> fetchProvincesList();

    /**
     * 市级列表
     *
     * @param id 省ID
     */
    @GET("api/v2/people/provinces/{id}/cities/")
    Observable<SBResponse<List<PeopleCity>>> fetchCitiesList(@Path("id") String id);

    /**
     * 各阶段可选列表
     */
    @GET("api/v2/people/constants/study_levels/")
    Observable<SBResponse<StudyLevel>> fetchStudyLevels();

    /**
     * 获取用户的资料
     */
    @GET("api/v2/people/user/profile/")
    Observable<SBResponse<PeopleProfile>> fetchMyProfile();

    /**
     * 获取某人的资料
     *
     * @param id 被查询的用户ID
     */
    @GET("api/v2/people/users/{id}/profile/")
    Observable<SBResponse<PeopleProfile>> fetchUserProfile(@Path("id") String id);

    /**
     * 更新个人资料
     *
     * @param body 要修改的内容
     */
    @PUT("api/v2/people/user/profile/")
    Observable<SBResponse<PeopleProfile>> updateMyProfile(@Body Map body);

    /**
     * 学校搜索
     *
     * @param name 学校名称
     */
    @GET("api/v2/people/schools/search/")
    Observable<SBResponse<SchoolPage>> searchSchool(@Query("name") String name);

    /**
     * 按学校名称分页搜索
     *
     * @param name 学校名称
     * @param page 页码
     * @param ipp  page size
     */
    @GET("api/v2/people/schools/search/")
    Observable<SBResponse<SchoolPage>> searchSchool(@Query("name") String name,
                                             @Query("page") int page, @Query("ipp") int ipp);

    /**
     *
     * 删除黑名单
     *
     * @param name 查询的用户id
     */
    @DELETE("api/v2/people/user/blacklist/")
    Observable<SBResponse<JsonElement>> deleteBlackList(@Query("blocked_id") String name);

    /**
     * 添加用户到黑名单
     */
    @POST("api/v2/people/user/blacklist/")
    Observable<SBResponse<JsonElement>> postBlackList(@Body StudyRoomBlackInsert body);

    /**
     *
     * 查询用户是否在当前用户的黑名单
     *
     * @param name 查询的用户id
     */
    @GET("api/v2/people/user/blacklist/")
    Observable<SBResponse<PeopleBlackStatus>> fetchBlackList(@Query("blocked_id") String name);

}
