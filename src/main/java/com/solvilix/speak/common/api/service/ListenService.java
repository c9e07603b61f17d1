/*
 * Wraps the ListenV3Api client in one shared service whose methods mostly forward to it, handing
 * back the api's Observable unchanged so that callers subscribe to start each request. A few
 * methods reshape the stream on the way. fetchListenPopAd and fetchContentPopAd turn an HTTP 404
 * into a single null item, fetchUserRecord turns any error into null, and fetchLearnHistory
 * unwraps a Page into its object list. Several write methods build small string maps as request
 * bodies. getInstance builds the shared instance lazily from the SBClient V3 client the first time
 * it is called.
 */
package com.solvilix.speak.common.api.service;

import android.content.Context;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBClient;
import com.solvilix.speak.common.api.ListenV3Api;
import com.solvilix.speak.common.model.ContentPopAd;
import com.solvilix.speak.common.model.HotSpot;
import com.solvilix.speak.common.model.LearnHistory;
import com.solvilix.speak.common.model.LessonReview;
import com.solvilix.speak.common.model.ListenPopAd;
import com.solvilix.speak.common.model.ListenStatistics;
import com.solvilix.speak.common.model.ListenUrlConfig;
import com.solvilix.speak.common.model.LuckyUserInfo;
import com.solvilix.speak.common.model.MemberAlbum;
import com.solvilix.speak.common.model.MemberAlbumPages;
import com.solvilix.speak.common.model.Page;
import com.solvilix.speak.common.model.SearchPage;
import com.solvilix.speak.common.model.StudyPlan;
import com.solvilix.speak.common.model.TopicInfoRes;
import com.solvilix.speak.common.model.TrainProcess;
import com.solvilix.speak.common.model.TrainSentences;
import com.solvilix.speak.common.model.UGCPermission;
import com.solvilix.speak.common.model.UserAudioRecord;
import com.solvilix.speak.common.model.UserBundle;
import com.solvilix.speak.common.model.UserCourseSlim;
import com.solvilix.speak.common.model.UserLessonComment;
import com.solvilix.speak.common.model.UserNoteRes;
import com.solvilix.speak.common.model.UserPermission;
import com.solvilix.speak.common.model.UserProfile;
import com.solvilix.speak.common.model.UserSlimTopic;
import com.solvilix.speak.common.model.UserStudyPlan;
import com.solvilix.speak.common.model.UserTaskTime;
import com.solvilix.speak.common.model.UserTopic;
import com.solvilix.speak.common.model.VipRemindResp;
import com.solvilix.speak.common.model.WeChatRemindSetting;

import rx.functions.Func1;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;

import response.ResponseHelper;

public class ListenService extends ResponseHelper {

    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed service once another thread has published it.
     */
    private static volatile ListenService instance;

    /**
     * The client that every request method forwards to; final, so each service stays bound to the
     * one it was built with.
     */
    private final ListenV3Api api;
    /**
     * Kept for as long as the service is reachable; for the shared instance this is the Context
     * passed to the first getInstance call.
     */
    private Context context;

    /**
     * Public, so callers can also build a service around their own ListenV3Api, such as a test
     * double, without going through the shared instance.
     */
    public ListenService(ListenV3Api api, Context context) {
        this.api = api;
        this.context=context;
    }

    /**
     * Double-checked locking: the unlocked null test keeps later calls lock-free, and the second
     * test inside the block stops two threads that both saw null from each creating a service.
     * Only the first caller's Context is used; once the instance exists, later Context arguments
     * are ignored.
     */
    public static ListenService getInstance(Context context) {
        if (instance == null) {
            // Locks on the ListenV3Api class object rather than on ListenService, so any other
            // code synchronizing on that class shares this lock.
            synchronized (ListenV3Api.class){
                if(instance==null){
                    instance = new ListenService(
                            SBClient.getInstanceV3(context).getClient().create(ListenV3Api.class),
                            context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取用户授权信息
     *
     * @param userId 用户id
     * @return
     */
    public Observable<UserPermission> fetchUserPermission(String userId) {
        return api.fetchUserPermission(userId);
    }

    /**
     * 搜索课程
     *
     * @param pageIndex
     * @param pageSize
     * @param keyword
     * @return
     */
    public Observable<Page<UserCourseSlim>> searchCourse(int pageIndex, int pageSize, String keyword) {
        // Arguments reach the api as pageSize then pageIndex, the reverse of this method's own
        // parameter order; for pageIndex 2 and pageSize 20 the call is api.searchCourse(20, 2,
        // keyword).
        return api.searchCourse(pageSize, pageIndex, keyword);
    }

    /**
     * 领取计划
     *
     * @param id
     * @return
     */
    public Observable<StudyPlan> createUserPlan(String id) {
        // The request body holds the single key plan_id mapped to the given id.
        Map<String, String> body = new HashMap<>(1);
        body.put("plan_id", id);
        return api.createUserPlan(body);
    }

    /**
     * L  获取订阅专辑课程列表
     *
     * @param userId
     * @return
     */
    public Observable<Page<MemberAlbum>> fetchMemberCourses(String userId) {
        return api.fetchMemberCourses(userId);
    }

    /**
     * 标记已点击该课程
     *
     * @param learningCardId
     * @return
     */
    public Observable<JsonElement> markCourseClicked(String learningCardId) {
        return api.markCourseClicked(learningCardId);
    }

    /**
     * 更新课程下一期更新状态
     *
     * @return
     */
    public Observable<JsonElement> updateCourseUpdateState() {
        return api.updateCourseUpdateState();
    }

    /**
     * 获取用户课程下一期更新状态
     *
     * @return
     */
    public Observable<ListenV3Api.CourseUpdateState> fetchCourseUpdateState() {
        return api.fetchCourseUpdateState();
    }

    /**
     * 获取首页轮播弹窗
     *
     * @param listenVersion
     * @param misVersion
     * @return
     */
    public Observable<ListenPopAd> fetchListenPopAd(int listenVersion, String misVersion) {
        // A 404 from this endpoint is treated as having no pop-ad: the stream emits one null item
        // and completes, so subscribers must accept a null ListenPopAd. Any other HTTP status, and
        // any non-HTTP error such as a network failure, is passed on unchanged.
        return api.fetchListenPopAd(listenVersion, misVersion)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ListenPopAd>>() {
                    @Override
                    public Observable<? extends ListenPopAd> call(Throwable throwable) {
                        if (throwable instanceof HttpException) {
                            if (((HttpException) throwable).code() == 404) {
                                // RxJava 1 allows just(null), which gives one null onNext followed
                                // by onCompleted.
                                return Observable.just(null);
                            }
                        }

                        // Re-emitting the original throwable rather than wrapping it keeps the
                        // HttpException type and its status code visible in the subscriber's
                        // onError.
                        return Observable
                                .error(throwable);
                    }
                });
    }

    /**
     * 弹窗记录上报
     *
     * @param id
     * @return
     */
    public Observable<JsonElement> postListenPopAdCallback(String id) {
        return api.postListenPopAdCallback(id);
    }

    /**
     * 获取课程详情页顶部弹框
     *
     * @return
     */
    public Observable<ContentPopAd> fetchContentPopAd() {
        // Uses the same 404-to-null mapping as fetchListenPopAd; a 500 or a timeout still reaches
        // the subscriber's onError.
        return api.fetchContentPopAd().
                onErrorResumeNext(new Func1<Throwable, Observable<? extends ContentPopAd>>() {
                    @Override
                    public Observable<? extends ContentPopAd> call(Throwable throwable) {
                        if (throwable instanceof HttpException) {
                            if (((HttpException) throwable).code() == 404) {
                                return Observable.just(null);
                            }
                        }

                        return Observable
                                .error(throwable);
                    }
                });
    }

    /**
     * 弹窗记录上报
     *
     * @param id
     * @return
     */
    public Observable<JsonElement> postContentPopAdCallback(String id) {
        return api.postContentPopAdCallback(id);
    }

    /**
     * 获取个人资料
     *
     * @return
     */
    public Observable<UserProfile> fetchUserProfile() {
        return api.fetchUserProfile();
    }

    /**
     * Unlike fetchUserProfile, this response stays a raw Gson JsonElement, so callers read its
     * fields by name themselves.
     */
    public Observable<JsonElement> fetchListenUserProfile() {
        return api.fetchListenUserProfile();
    }

    /**
     * L
     * 获取上期回顾
     */
    public Observable<LessonReview> fetchLessonReview() {
        return api.fetchLesssonReview();
    }

    /**
     * 获取评论区
     *
     * @param investigateQuestionId
     * @param pageIndex
     * @param pageSize
     * @return
     */
    public Observable<SearchPage<UserLessonComment>> fetchLessonComments(String investigateQuestionId, int pageIndex, int pageSize) {
        // The api takes the page size (ipp) first, then the page.
        return api.fetchLessonComments(investigateQuestionId, pageSize, pageIndex);
    }

    /**
     * 获取用户课程推荐计划
     *
     * @param pageIndex
     * @return
     */
    public Observable<Page<StudyPlan>> fetchListenPlanRecommend(int pageIndex) {
        return api.fetchListenPlanRecommend(pageIndex);
    }

    /**
     * L 获取我的课程
     *
     * @param pageIndex
     * @param pageSize
     * @param userCourseStatus 课程状态
     * @return
     */
    public Observable<Page<UserStudyPlan>> fetchUserStudyPlan(int pageIndex, int pageSize, int userCourseStatus) {
        // Unlike searchCourse and fetchLessonComments, the arguments go through in this method's
        // own order: pageIndex, pageSize, then userCourseStatus.
        return api.fetchUserStudyPlan(pageIndex, pageSize, userCourseStatus);
    }

    /**
     * 删除user_plan
     * @param id
     * @return
     */
    public Observable<JsonElement> deleteUserPlan(String id) {
        return api.deleteUserPlan(id);
    }

    public Observable<UserStudyPlan> updateUserPlan(String id, ListenV3Api.UserPlanReq req) {
        return api.updateUserPlan(id, req);
    }

    /**
     * L 获取首页计划状态
     * @return
     */
    public Observable<ListenStatistics> fetchListenStatistics() {
        return api.fetchListenStatistics();
    }

    /**
     * 获取用户在学课程状态
     * @param userCardId
     * @return
     */
    public Observable<TrainProcess> fetchUserTrainProcess(String userCardId) {
        return api.fetchUserTrainProcess(userCardId);
    }

    /**
     * 获取练习题列表
     * @param contentId
     * @return
     */
    public Observable<TrainSentences> fetchTrainSentences(String contentId) {
        return api.fetchTrainSentences(contentId);
    }

    public Observable<TopicInfoRes> fetchTopic(String topicId) {
        return api.fetchTopic(topicId);
    }

    /**
     * 更新课节学习状态
     * @param topicId
     * @param body
     * @return
     */
    public Observable<JsonElement> updateTopicLearnStatus(String topicId, ListenV3Api.GrammyFinishTopicReq body) {
        return api.updateTopicLearnStatus(topicId, body);
    }


    /**
     * L 获取课程是否需要评价
     * @return
     */
    public Observable<UGCPermission> fetchUserUGCPermission(String userCardId) {
        return api.fetchUserUGCPermission(userCardId);
    }

    /**
     * L 获取评价内容
     * @return
     */
    public Observable<UserLessonComment> fetchMineLessonComment(String userCardId) {
        return api.fetchMineLessonComment(userCardId);
    }


    public Observable<JsonElement> deleteMineComment(String userCardId) {
        return api.deleteMineComment(userCardId);
    }

    /**
     * 提交评论
     *
     * @param userCardId
     * @param experienceReq
     * @return
     */
    public Observable<UserLessonComment> postMineComment(String userCardId, ListenV3Api.LessonCommentReq experienceReq) {
        return api.postMineComment(userCardId, experienceReq);
    }

    /**
     * L 用户消息提醒状态
     * @return
     */
    public Observable<VipRemindResp> fetchVipReminder() {
        return api.fetchVipReminder();
    }

    /**
     * 获取笔记列表
     * @param offset
     * @param limit
     * @param learningCardId
     * @return
     */
    public Observable<Page<UserNoteRes>> fetchNotes(int offset, int limit, String learningCardId) {
        // Paging here is by offset and limit, not by page index; both values are passed straight
        // through.
        return api.fetchNotes(offset, limit, learningCardId);
    }

    /**
     * 新增笔记
     *
     * @param userNoteReq
     * @return
     */
    public Observable<UserNoteRes> addUserNote(ListenV3Api.NoteReq userNoteReq) {
        return api.addUserNote(userNoteReq);
    }

    /**
     * 删除笔记
     *
     * @param id
     * @return
     */
    public Observable<JsonElement> deleteUserNote(String id) {
        return api.deleteUserNote(id);
    }

    /**
     * 编辑笔记
     *
     * @param id
     * @param content
     * @return
     */
    public Observable<UserNoteRes> patchUserNote(String id, String content) {
        // The body carries only the content key holding the new text.
        Map<String, String> body = new HashMap<>();
        body.put("content", content);
        return api.patchUserNote(id, body);
    }

    /**
     * 举报笔记
     *
     * @param id
     * @param reasonId
     * @return
     */
    public Observable<JsonElement> reportUserNote(String id, String reasonId) {
        // The body carries only the reason_id key, for example {"reason_id": reasonId}.
        Map<String, String> body = new HashMap<>();
        body.put("reason_id", reasonId);
        return api.reportUserNote(id, body);
    }

    /**
     * 上报点赞状态
     *
     * @param id
     * @return
     */
    public Observable<JsonElement> likeUserNote(String id, ListenV3Api.LikeActionReq body) {
        return api.likeUserNote(id, body);
    }


    /**
     * 获取捆绑配置
     *
     * @param id
     * @return
     */
    public Observable<UserBundle> fetchUserBundle(String id) {
        return api.fetchUserBundle(id);
    }

    /**
     * 获取已购优惠套餐列表
     *
     * @return
     */
    public Observable<Page<UserBundle>> fetchUserBundlePurchased() {
        return api.fetchUserBundlePurchased();
    }

    /**
     * L 获取会员有效的捆绑意向课程列表
     *
     * @param id
     * @return
     */
    public Observable<Page<UserSlimTopic>> fetchBundleTopics(String id) {
        return api.fetchBundleTopics(id);
    }

    /**
     * 邀请注册
     *
     * @param bundleId
     * @return
     */
    public Observable<ListenV3Api.InviteCode> fetchInvitationCode(String bundleId) {
        return api.fetchInvitationCode(bundleId);
    }

    /**
     * U课
     *
     * @return
     */
    public Observable<UserTaskTime> fetchUserTaskTime() {
        return api.fetchUserTaskTime();
    }

    /**
     * U 课
     *
     * @param userTaskTime
     * @return
     */
    public Observable<UserTaskTime> updateUserTaskTime(UserTaskTime userTaskTime) {
        return api.updateUserTaskTime(userTaskTime);
    }

    /**
     * 上传福利课学习计划
     *
     * @param req
     * @return
     */
    public Observable<JsonElement> addUserPlanBundle(ListenV3Api.AddPlanBundleReq req) {
        return api.addUserPlanBundle(req);
    }

    public Observable<ListenUrlConfig> fetchListenUrlConfig() {
        return api.fetchListenUrlConfig();
    }

    /**
     * The score map is sent as given; this method adds or checks no keys.
     */
    public Observable<TopicInfoRes> updateUserTopicScore(String userIntentTopicId, Map<String, Integer> scoreMap) {
        return api.updateUserTopicScore(userIntentTopicId, scoreMap);
    }

    /**
     * 更新用户学习进度
     *
     * @param userTrainId
     * @param req
     * @return
     */
    public Observable<JsonElement> updateUserLearnProcess(String userTrainId, ListenV3Api.LearnProcessReq req) {
        return api.updateUserLearnProcess(userTrainId, req);
    }

    /**
     * 获取火热活动信息
     *
     * @return
     */
    public Observable<Page<HotSpot>> fetchHotSpotList(int offset, int limit) {
        // Uses offset/limit paging, like fetchNotes, passed through unchanged.
        return api.fetchHotSpotList(offset, limit);
    }

    /**
     * Unwraps the Page response into its objects list, so callers get List<LearnHistory> directly
     * and every other field of the Page is dropped.
     */
    public Observable<List<LearnHistory>> fetchLearnHistory() {
        return api.fetchLearnHistory().map(new Func1<Page<LearnHistory>, List<LearnHistory>>() {
            @Override
            public List<LearnHistory> call(Page<LearnHistory> objectPage) {
                // Goes through the raw-typed getObjects helper, so the element type is not checked
                // at compile time here.
                return ListenService.getObjects(objectPage);
            }
        });
    }

    public Observable<Page<LuckyUserInfo>> fetchLuckUserList() {
        return api.fetchLuckUserList();
    }

    public Observable<MemberAlbumPages> fetchMemberAlbums() {
        // Always passes the fixed argument 1; callers cannot choose another value.
        return api.fetchMemberAlbums(1);
    }

    /**
     * 产品问题反馈
     *
     * @param feedbackReqV2
     * @return
     */
    public Observable<JsonElement> postListenFeedbackV2(ListenV3Api.ListenFeedbackReqV2 feedbackReqV2) {
        return api.postListenFeedbackV2(feedbackReqV2);
    }

    public Observable<ListenV3Api.ReportReasons> fetchFeedbackReasons() {
        return api.fetchFeedbackReasons();
    }

    public Observable<WeChatRemindSetting> fetchWeChatRemindSetting(String openId) {
        return api.fetchWeChatRemindSetting(openId);
    }

    public Observable<JsonElement> reportUserComment(String commentId, ListenV3Api.LessonReportReq req) {
        return api.reportUserComment(commentId, req);
    }

    /**
     * 评论点赞
     *
     * @param req
     * @return
     */
    public Observable<JsonElement> postCommentVoteAction(ListenV3Api.LessonCommentActionReq req) {
        return api.postCommentVoteAction(req);
    }

    /**
     * 获取用户课程
     *
     * @param topicId
     * @return
     */
    public Observable<UserTopic> fetchUserTopic(String topicId) {
        return api.fetchUserTopic(topicId);
    }

    /**
     * 上传录音记录
     *
     * @param recordReq
     * @return
     */
    public Observable<UserAudioRecord> postUserRecord(ListenV3Api.RecordReq recordReq) {
        // Errors here reach the subscriber normally; only the read side, fetchUserRecord, turns
        // failures into null.
        return api.postUserRecord(recordReq);
    }

    /**
     * 上传过的录音记录，请求出错时返回 null
     *
     * @param sentenceId
     * @return
     */
    public Observable<UserAudioRecord> fetchUserRecord(String sentenceId) {
        // Any error, HTTP or not, is swallowed and replaced with a single null item, so a missing
        // record and a failed request look the same to subscribers. The pop-ad fetches, by
        // contrast, hide only a 404.
        return api.fetchUserRecord(sentenceId).onErrorReturn(new Func1<Throwable, UserAudioRecord>() {
            @Override
            public UserAudioRecord call(Throwable throwable) {
                return null;
            }
        });
    }

    /**
     * 获取会员智能密训课
     *
     * @param memberTopicId
     * @return
     */
    public Observable<ListenV3Api.MembershipIntensive> fetchMembershipIntensive(String memberTopicId) {
        return api.fetchMembershipIntensive(memberTopicId);
    }

    /**
     * Takes a raw Page and returns its objects field as a raw List, which lets fetchLearnHistory
     * hand it out as List<LearnHistory> through an unchecked conversion; the list itself is
     * returned as is, not copied.
     */
    private static List getObjects(Page page) {
        return page.objects;
    }
}
