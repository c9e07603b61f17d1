/*
 * Declares the listening section's server calls as a Retrofit interface. Each method binds an HTTP
 * verb and path to its query, path or body arguments, and returns an rx Observable of a parsed
 * model, or of a raw JsonElement where the reply is not modelled. The nested classes are JSON
 * request bodies and small reply shapes. Nothing here holds state: Retrofit builds the
 * implementation from the annotations, and through its RxJava adapter each request is sent only
 * when its Observable is subscribed. Some calls work in pairs, such as fetching a popup and then
 * posting its callback by id, or reading a topic's training progress and writing it back to the
 * same path.
 */
package com.solvilix.speak.common.api;

import com.google.gson.JsonElement;
import com.solvilix.base.http.Model;
import com.solvilix.speak.common.model.BannerTotalBean;
import com.solvilix.speak.common.model.Carousel;
import com.solvilix.speak.common.model.ContentPopAd;
import com.solvilix.speak.common.model.EchoEnglishRes;
import com.solvilix.speak.common.model.HomeModelPage;
import com.solvilix.speak.common.model.HotSpot;
import com.solvilix.speak.common.model.IntensiveStatistic;
import com.solvilix.speak.common.model.IntensiveTrainStatus;
import com.solvilix.speak.common.model.LearnHistory;
import com.solvilix.speak.common.model.LessonReview;
import com.solvilix.speak.common.model.ListenPopAd;
import com.solvilix.speak.common.model.ListenPromotion;
import com.solvilix.speak.common.model.ListenStatistics;
import com.solvilix.speak.common.model.ListenUrlConfig;
import com.solvilix.speak.common.model.LuckyUserInfo;
import com.solvilix.speak.common.model.MemberAlbum;
import com.solvilix.speak.common.model.MemberAlbumPages;
import com.solvilix.speak.common.model.Page;
import com.solvilix.speak.common.model.RecommendGrammy;
import com.solvilix.speak.common.model.SearchBarEntry;
import com.solvilix.speak.common.model.SearchCipherBean;
import com.solvilix.speak.common.model.SearchPage;
import com.solvilix.speak.common.model.SearchTrendingEntry;
import com.solvilix.speak.common.model.StatisticBannerInfo;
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

import io.realm.internal.Keep;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit resolves paths that begin with a slash from the host root of the base URL. Paths
 * without one, such as planet/user/vip or the listen/user/... calls, are appended to the base
 * URL's own path. Adding or removing that slash therefore changes the request target whenever the
 * base URL has a path.
 */
public interface ListenV3Api {

    /**
     * 获取听力专区轮播图
     */
    @GET("/meteor/carousels")
    Observable<Page<Carousel>> fetchCarousels();

    /**
     * 获取课程列表中的弹窗信息
     */
    @GET("/popup/urgent")
    Observable<ContentPopAd> fetchContentPopAd();

    /**
     * 获取首页热点列表
     */
    @GET("/crescent/homepage/hotspots")
    Observable<HomeModelPage<HotSpot>> fetchTodayHotSpotList();

    /**
     * 获取用户资料
     */
    @GET("planet/user/vip")
    Observable<UserProfile> fetchUserProfile();

    /**
     * 获取可学列表
     */
    @GET("/polaris/user/bundles/planned")
    Observable<Page<UserBundle>> fetchUserBundlePlanned();

    /**
     * 获取未加入的课程列表
     */
    @GET("/polaris/user/bundles/purchased")
    Observable<Page<UserBundle>> fetchUserBundlePurchased();

    /**
     * 获取Album专辑列表
     */
    @GET("/crescent/member_courses")
    Observable<Page<MemberAlbum>> fetchMemberCourses(@Query("album_id") String albumId);

    /**
     * Fetches member albums as a MemberAlbumPages, sending limit as the only query parameter;
     * fetchMemberCourses then takes an album id to list that album's courses.
     */
    @GET("/crescent/member_albums")
    Observable<MemberAlbumPages> fetchMemberAlbums(@Query("limit") int limit);

    /**
     * Homepage bundles come back nested: the outer HomeModelPage holds HomeModelPage groups, each
     * of UserBundle, so callers unwrap two levels to reach the bundles.
     */
    @GET("/crescent/homepage/bundles")
    Observable<HomeModelPage<HomeModelPage<UserBundle>>> fetchHomepageBundles();

    /**
     * Reply shape for fetchCourseUpdateState; the androidx Keep annotation keeps the class and its
     * field through code shrinking under their declared names.
     */
    @androidx.annotation.Keep
    class CourseUpdateState {
        /**
         * Read from the has_new_lesson call; updateCourseUpdateState posts the badge click for the
         * same course badge.
         */
        public boolean hasNew;
    }

    //获取课程红点状态
    @GET("crescent/user/courses/has_new_lesson")
    Observable<CourseUpdateState> fetchCourseUpdateState();

    //更新课程红点状态
    @POST("crescent/user/courses/badge_click")
    Observable<JsonElement> updateCourseUpdateState();

    /**
     * 标记课程已读
     */
    @POST("crescent/user/courses/{id}/click")
    Observable<JsonElement> markCourseClicked(@Path("id") String couerseId);

    /**
     * 删除指定可学课程
     */
    @HTTP(method = "DELETE", path = "/listen/user/bundles/planned/batch", hasBody = true)
    Observable<JsonElement> deleteUserBundles(@Body UserBundlesReq bundlesReq);

    class UserBundlesReq extends Model {
        /**
         * Ids of the planned bundles to remove in that batch; deleteUserPlannedBundle is the
         * single-id alternative and passes the id in the path instead.
         */
        public List<String> bundleIds;
    }

    /**
     * 从可学列表删除课程
     */
    @DELETE("/listen/user/planned_bundles/{bundle_id}")
    Observable<JsonElement> deleteUserPlannedBundle(@Path("bundle_id") String bundleId);

    /**
     * 把课程加入可学列表
     */
    @POST("/listen/user/planned_bundles")
    Observable<JsonElement> addUserPlanBundle(@Body AddPlanBundleReq addPlanBundleReq);

    /**
     * Body for addUserPlanBundle; its counterpart deleteUserPlannedBundle works on the same
     * listen/user/planned_bundles resource.
     */
    class AddPlanBundleReq extends Model {
        public String bundleId;
    }

    /**
     * 课程详情
     */
    @GET("/crescent/user/bundles/{bundle_id}")
    Observable<UserBundle> fetchUserBundle(@Path("bundle_id") String bundleId);

    /**
     * listen bundle 详情
     */
    @GET("/listen/user/topics")
    Observable<Page<UserSlimTopic>> fetchBundleTopics(@Query("bundle_id") String bundleId);

    /**
     * 精听topic 详情
     */
    @GET("listen/user/topics/{topic_id}")
    Observable<UserTopic> fetchUserTopic(@Path("topic_id") String topicId);

    /**
     * 获取topic信息
     */
    @GET("listen/topics/{topic_id}")
    Observable<TopicInfoRes> fetchTopic(@Path("topic_id") String topicId);

    /**
     * 训练句子
     */
    @GET("listen/topics/{topic_id}/sentences")
    Observable<TrainSentences> fetchTrainSentences(@Path("topic_id") String topicId);

    /**
     * 发布录音
     */
    @POST("listen/user/records")
    Observable<UserAudioRecord> postUserRecord(@Body RecordReq recordReq);

    /**
     * Body for postUserRecord. The reply is the created UserAudioRecord, which fetchRecords,
     * fetchUserRecord and deleteUserRecord later reach by training id or record id.
     */
    class RecordReq extends Model {
        /**
         * The training the recording belongs to, the same id that fetchRecords and
         * fetchRecommendRecords filter by.
         */
        public String trainingId;
        /**
         * Key of the audio; this call sends only the key, not the audio bytes.
         */
        public String audioKey;
        public int audioLength;
    }

    /**
     * 分页获取录音
     */
    @GET("listen/user/records")
    Observable<Page<UserAudioRecord>> fetchRecords(@Query("page") int pageIndex, @Query("ipp") int pageSize, @Query("training_id") String trainingId);

    /**
     * 获取推荐问题录音
     */
    @GET("listen/user/records/recommend")
    Observable<Page<UserAudioRecord>> fetchRecommendRecords(@Query("training_id") String trainingId);

    /**
     * 获取单条录音
     */
    @GET("listen/user/record")
    Observable<UserAudioRecord> fetchUserRecord(@Query("training_id") String trainingId);

    /**
     * 删除单条录音
     */
    @DELETE("listen/user/records/{id}")
    Observable<JsonElement> deleteUserRecord(@Path("id") String id);


    /**
     * Body shared by likeUserRecord, sent with PUT, and likeUserNote, sent with POST; action
     * carries one of the two string constants below.
     */
    class LikeActionReq extends Model {
        public static final String ACTION_LIKE = "like";
        public static final String ACTION_DISLIKE = "dislike";
        /**
         * Set to ACTION_LIKE ("like") or ACTION_DISLIKE ("dislike"), giving the like-or-cancel
         * choice described on likeUserRecord.
         */
        public String action;
    }

    /**
     * 点赞或者取消点赞录音
     */
    @PUT("listen/user/records/{id}/like")
    Observable<JsonElement> likeUserRecord(@Path("id") String recordId, @Body LikeActionReq likeActionReq);

    /**
     * 创建用户备注
     */
    @POST("/listen/user/topic/notes")
    Observable<UserNoteRes> addUserNote(@Body NoteReq addNoteReq);

    /**
     * Body for addUserNote only; editing a note through patchUserNote sends a free-form string map
     * instead, and reporting a note does the same.
     */
    class NoteReq extends Model {
        public String topicId;
        public String content;
    }

    /**
     * 编辑笔记备注
     */
    @PATCH("/listen/user/topic/notes/{id}")
    Observable<UserNoteRes> patchUserNote(@Path("id") String note_id, @Body Map<String, String> body);

    /**
     * 获取笔记备注列表
     */
    @GET("/listen/user/topic/notes")
    Observable<Page<UserNoteRes>> fetchNotes(@Query("ipp") int ipp, @Query("page") int page, @Query("topic_id") String topic_id);

    /**
     * listen 删除笔记
     */
    @DELETE("/listen/user/topic/notes/{id}")
    Observable<JsonElement> deleteUserNote(@Path("id") String note_id);

    // 笔记点赞
    @POST("/listen/user/topic/notes/{id}/like")
    Observable<JsonElement> likeUserNote(@Path("id") String note_id, @Body LikeActionReq likeActionReq);

    // 举报笔记
    @POST("/listen/user/topic/notes/{id}/report")
    Observable<JsonElement> reportUserNote(@Path("id") String note_id, @Body Map<String, String> body);

    /**
     * 更新topic训练状态
     */
    @POST("listen/user/topics/{topic_id}/score")
    Observable<TopicInfoRes> updateUserTopicScore(@Path("topic_id") String topic_id, @Body Map<String, Integer> score);


    /**
     * Body for updateTopicLearnStatus; status and usedTime travel as plain ints, with no constants
     * defined here.
     */
    class GrammyFinishTopicReq extends Model {
        public int status;
        public int usedTime;
    }


    /**
     * 标记topic训练完成状态
     */
    @POST("listen/user/topics/{topic_id}/finish")
    Observable<JsonElement> updateTopicLearnStatus(@Path("topic_id") String topic_id, @Body GrammyFinishTopicReq finishTopicReq);

    /**
     * Body for updateUserLearnProcess. It posts to the same sentences/process path that
     * fetchUserTrainProcess reads with GET, so a caller can restore progress from the TrainProcess
     * reply and write the new position back here.
     */
    class LearnProcessReq extends Model {
        //当前训练进度
        public int process;
    }

    /**
     * 获取当前topic的训练进度
     */
    @GET("listen/user/topics/{topic_id}/sentences/process")
    Observable<TrainProcess> fetchUserTrainProcess(@Path("topic_id") String topic_id);

    /**
     * 更新当前topic的训练进度
     */

    @POST("listen/user/topics/{topic_id}/sentences/process")
    Observable<JsonElement> updateUserLearnProcess(@Path("topic_id") String topic_id, @Body LearnProcessReq learnProcessReq);

    /**
     * 发现各种状态
     */
    @GET("/reader/course_web_page")
    Observable<JsonElement> fetchCourseWebPage();

    /**
     * Sibling of fetchCourseWebPage under /reader; both return a raw JsonElement, so parsing is
     * left to the caller.
     */
    @GET("/reader/discover_web_page")
    Observable<JsonElement> fetchDiscoverWebPage();

    /**
     * 获取听力专区满天飞轮播图
     */
    @GET("/meteor/album_banners")
    Observable<BannerTotalBean> fetchAlbumBanners();

    /**
     * 获取听力专区弹窗
     */
    @GET("/meteor/popup")
    Observable<ListenPopAd> fetchListenPopAd(@Query("position") int position, @Nullable @Query("lesson_id") String lessonId);

    //回调地址
    @POST("/popup/{id}")
    Observable<JsonElement> postContentPopAdCallback(@Path("id") String id);

    /**
     * Callback for a popup from fetchListenPopAd under /meteor. postContentPopAdCallback answers
     * popups from fetchContentPopAd under /popup, so using the wrong one sends the id to the other
     * popup path.
     */
    @POST("/meteor/popup/{id}")
    Observable<JsonElement> postListenPopAdCallback(@Path("id") String id);

    /**
     * 获取听力专区搜索开关
     */
    @GET("/listen/promotions")
    Observable<ListenPromotion> fetchListenPromotion();

    /**
     * 获取听力专区搜索背景图
     */
    @GET("/meteor/search_bar/entries")
    Observable<Page<SearchBarEntry>> fetchSearchEntries();

    /**
     * 获取泛听统计介绍
     */
    @GET("/listening/extensiveness/statistics_intro")
    Observable<StatisticBannerInfo> fetchStatisticsIntro();

    /**
     * Meteor相关
     */
    @GET("/meteor/search_trending/entries")
    Observable<Page<SearchTrendingEntry>> fetchTrendingEntries();

    /**
     * Search recommendations for a given position, alongside fetchTrendingEntries and
     * fetchSearchEntries as the other /meteor search data.
     */
    @GET("/meteor/search_recommendations")
    Observable<Page<SearchCipherBean>> fetchSearchCipherBeans(@Query("position") int position);


    /**
     * Wrapper for the fetchFeedbackReasons reply, whose list arrives in objects.
     */
    class ReportReasons extends Model {
        public List<ReportReason> objects;
    }

    /**
     * One selectable reason. ListenFeedbackReqV2, posted to the same /crescent/sentences/feedbacks
     * resource, has both a reasonId and an inputContent field.
     */
    class ReportReason extends Model {
        public String id;
        public String text;
        public boolean needInput;
    }

    /**
     * Loads the reason list; this call and postListenFeedbackV2 both sit under
     * /crescent/sentences/feedbacks.
     */
    @GET("/crescent/sentences/feedbacks/reasons")
    Observable<ReportReasons> fetchFeedbackReasons();

    /**
     * 精听训练听听听结束拿（分享拿）
     */
    @POST("/listening/user/feedback")
    Observable<JsonElement> postListenFeedback(@Body ListenFeedbackReq feedbackReq);

    /**
     * Despite the Req name, this serves as the reply type of fetchListenUserProfileV2, which maps
     * only subGoalIds from the profile. fetchListenUserProfile reads the same /planet/user/profile
     * path as a raw JsonElement.
     */
    class UserProfileReq extends Model {
        public List<String> subGoalIds;
    }

    /**
     * 获取用户资料
     */
    @GET("/planet/user/profile")
    Observable<JsonElement> fetchListenUserProfile();

    /**
     * 获取用户资料用来选择计划
     */
    @GET("/planet/user/profile")
    Observable<UserProfileReq> fetchListenUserProfileV2();

    /**
     * 没有care结果的精听训练
     */
    @POST("/crescent/sentences/feedbacks")
    Observable<JsonElement> postListenFeedbackV2(@Body ListenFeedbackReqV2 request);

    /**
     * Body for postListenFeedbackV2. It names the reason by id and can add free text, unlike
     * ListenFeedbackReq, which sends the reason as a string to /listening/user/feedback.
     */
    class ListenFeedbackReqV2 extends Model {
        public String lessonId;
        public int mode;
        public int sequence;
        public String inputContent;
        public String reasonId;
    }

    /**
     * Body for postListenFeedback. lessonId, mode and sequence match ListenFeedbackReqV2, so the
     * two requests differ only in how the reason is given and where it is posted.
     */
    class ListenFeedbackReq extends Model {
        public String lessonId;
        public int mode;
        public int sequence;
        public String reason;

    }

    /**
     * Per-user intensive-listening statistics, distinct from fetchListenStatistics, which reads
     * /listen/statistics without the user segment.
     */
    @GET("/listen/user/statistics")
    Observable<IntensiveStatistic> fetchIntensiveStudyData();

    /**
     * 获取听力统计信息
     */
    @GET("/listen/statistics")
    Observable<ListenStatistics> fetchListenStatistics();

    /**
     * 获取幸运用户列表
     */
    @GET("/readingoperation/lucky_users")
    Observable<Page<LuckyUserInfo>> fetchLuckUserList();

    /**
     * 获取听力感谢官相关信息
     */
    @GET("/listen/configurations/url")
    Observable<ListenUrlConfig> fetchListenUrlConfig();

    /**
     * Paged hotspot list taking page and ipp; fetchTodayHotSpotList is the unpaged homepage
     * variant.
     */
    @GET("/listen/hotspots")
    Observable<Page<HotSpot>> fetchHotSpotList(@Query("page") int page, @Query("ipp") int ipp);

    /**
     * Sends a UserTaskTime as a PATCH body and receives a UserTaskTime back, so one model serves
     * as both request and reply; fetchUserTaskTime reads the same resource.
     */
    @PATCH("/listen/user/task_time")
    Observable<UserTaskTime> updateUserTaskTime(@Body UserTaskTime taskTime);

    @GET("/listen/user/task_time")
    Observable<UserTaskTime> fetchUserTaskTime();

    /**
     * 获取当前是否可以创建UGC库
     */
    @GET("/cas/user_ugc_permission")
    Observable<UGCPermission> fetchUserUGCPermission(@Query("biz_code") String biz_code);

    /**
     * 课程评价相关
     */
    @POST("listen/nps")
    Observable<JsonElement> uploadUserFeedback(@Body FeedbackReq nps);

    /**
     * Body for uploadUserFeedback, posted to listen/nps. score is sent as an int alongside bundle
     * and topic ids and a text reason.
     */
    class FeedbackReq extends Model {
        public int score;
        public String bundleId;
        public String reason;
        public String topicId;
    }

    /**
     * 学习历史
     */
    @GET("/crescent/user/history")
    Observable<Page<LearnHistory>> fetchLearnHistory();

    /**
     * 获取学习计划
     */
    @GET("/listenplan/user/plans")
    Observable<Page<UserStudyPlan>> fetchUserStudyPlan(@Query("status") int status, @Query("ipp") int pageSize, @Query("page") int page);

    /**
     * 首页获取学习计划
     */
    @GET("/listenplan/homepage/plans")
    Observable<HomeModelPage<StudyPlan>> fetchHomePagePlans();

    /**
     * 获取推荐计划
     */
    @GET("/listenplan/plans/recommend")
    Observable<Page<StudyPlan>> fetchListenPlanRecommend(@Query("position") int position);

    /**
     * 创建学习计划
     */
    @POST("/listenplan/user/plans")
    Observable<StudyPlan> createUserPlan(@Body Map<String, String> resource);

    /**
     * 更新学习计划
     */
    @PATCH("/listenplan/user/plans/{id}")
    Observable<UserStudyPlan> updateUserPlan(@Path("id") String id, @Body UserPlanReq userPlanReq);

    /**
     * 搜索课程
     */
    @GET("/crescent/user/courses/search")
    Observable<Page<UserCourseSlim>> searchCourse(@Query("ipp") int pageSize, @Query("page") int page, @Query("title") String title);

    /**
     * 搜索计划
     */
    @GET("/listenplan/plans/search")
    Observable<Page<StudyPlan>> searchStudyPlan(@Query("ipp") int pageSize, @Query("page") int page, @Query("title") String titile);

    /**
     * 删除学习计划
     */
    @DELETE("/listenplan/user/plans/{id}")
    Observable<JsonElement> deleteUserPlan(@Path("id") String id);

    /**
     * Body for updateUserPlan; dailyAmount is the only value this PATCH sends.
     */
    class UserPlanReq extends Model {
        public int dailyAmount;
    }

    /**
     * 评论功能相关
     */
    // 获取用户当前评论内容
    @GET("/listen/lessons/{lesson_id}/comments/mine")
    Observable<UserLessonComment> fetchMineLessonComment(@Path("lesson_id") String lesson_id);

    //参与评论
    @POST("/listen/lessons/{lesson_id}/comments/mine")
    Observable<UserLessonComment> postMineComment(@Path("lesson_id") String lesson_id, @Body LessonCommentReq commentReq);

    //删除评论
    @DELETE("/listen/lessons/{lesson_id}/comments/mine")
    Observable<JsonElement> deleteMineComment(@Path("lesson_id") String lesson_id);

    /**
     * Body for postMineComment; the lesson comes from the path, so content is the only body field.
     */
    class LessonCommentReq extends Model {
        public String content;
    }

    // 评论点赞取消
    @POST("/listen/lessons/comments/vote")
    Observable<JsonElement> postCommentVoteAction(@Body LessonCommentActionReq body);

    /**
     * Body for postCommentVoteAction. The comment id travels in the body rather than the path, and
     * action is the int 1 (ACTION_LIKE) or 0 (ACTION_DISLIKE).
     */
    class LessonCommentActionReq extends Model {
        public static final int ACTION_LIKE = 1;
        public static final int ACTION_DISLIKE = 0;
        public String commentId;
        public int action;
    }

    // 用户评论列表
    @GET("/listen/lessons/{lesson_id}/comments")
    Observable<SearchPage<UserLessonComment>> fetchLessonComments(@Path("lesson_id") String lesson_id, @Query("ipp") int ipp, @Query("page") int page);

    /**
     * Body for reportUserComment, which names the report reason by id rather than by text.
     */
    class LessonReportReq extends Model {
        public String reasonId;
    }

    //举报评论
    @POST("/listen/lessons/comments/{id}/report")
    Observable<JsonElement> reportUserComment(@Path("id") String lesson_id, @Body LessonReportReq reportReq);

    /**
     * Wrapper for the fetchRecommendedTrainingLessons reply; the list sits in objects.
     */
    class RecommendGrammys extends Model {
        public List<RecommendGrammy> objects;
    }

    /**
     * 获取听力零基础训练课
     */
    @GET("/crescent/recommended_training_lessons")
    Observable<RecommendGrammys> fetchRecommendedTrainingLessons();

    /**
     * 首页获取最近学习课程
     */
    @GET("/crescent/user/lessons/collected/review")
    Observable<LessonReview> fetchLesssonReview();

    /**
     * 获取听力官们的见面会bundle数据
     */
    @GET("/crescent/graded_bundles")
    Observable<MembershipIntensive> fetchMembershipIntensive(@Query("code") String code);

    /**
     * Reply of fetchMembershipIntensive. The code query selects the group, and the reply carries a
     * code field with a title, a description and the group's UserBundle list.
     */
    class MembershipIntensive extends Model {
        public String code;
        public String title;
        public String description;
        public List<UserBundle> objects;
    }

    /**
     * Returned by fetchLimitedStudyPlan and also nested as plan inside UserLimitedStudyPlan.
     */
    @Keep
    class LimitedStudyPlan {
        public String id;
        public String name;
        public String description;
        public String cover;
        public int period;
        public int coins;
        public int rewardCoins;
        public boolean newUserLimited;
    }

    /**
     * Returned by joinLimitedStudyPlan and fetchLastUserLimitedStudyPlan; status is compared
     * against the two constants below.
     */
    @Keep
    class UserLimitedStudyPlan {
        public String id;
        public String planId;
        public String userId;
        /**
         * startDate, endDate and lastCheckDate arrive as strings, so any date arithmetic needs
         * them parsed first.
         */
        public String startDate;
        public String endDate;
        public String lastCheckDate;
        public boolean todayFinished;
        /**
         * Expected to be STATUS_READY (10) or STATUS_IN_PROGRESS (20); the field is a plain int,
         * so nothing here restricts it to those two.
         */
        public int status;
        public static final int STATUS_READY =10;
        public static final int STATUS_IN_PROGRESS =20;
        /**
         * Nested LimitedStudyPlan, the same shape that fetchLimitedStudyPlan returns on its own.
         */
        public LimitedStudyPlan plan;
    }

    /**
     * Reply of fetchContinueCheckin, holding only the count of consecutive check-in days.
     */
    @Keep
    class ContinueCheckin {
        public int continuousCheckinDays;
    }

    /**
     * Reply of fetchInvitationCode, which looks up the code passed in the path.
     */
    class InviteCode extends Model {
        public String code;
        public String name;
        public String searchHintName;
        public String popupImageUrl;
        public String popupBtnImageUrl;

        public String nextUrl;
    }

    @GET("/listen/vip/expiration")
    Observable<VipRemindResp> fetchVipReminder();

    /**
     * phoenix/user_permission has no leading slash, unlike /phoenix/wechat_remind_setting, so the
     * two resolve differently when the base URL has a path.
     */
    @GET("phoenix/user_permission")
    Observable<UserPermission> fetchUserPermission(@Query("biz_code") String biz_code);

    /**
     * The code goes into the path, and Retrofit URL-encodes path values by default.
     */
    @GET("/wordsutils/invitation_codes/{code}")
    Observable<InviteCode> fetchInvitationCode(@Path("code") String code);

    @GET("/wordsutils/continuous_checkin")
    Observable<ContinueCheckin> fetchContinueCheckin();

    /**
     * 用户购买课程后直接加入限时计划
     */
    @POST("crescent/user/study_plans")
    Observable<UserLimitedStudyPlan> joinLimitedStudyPlan(@Body Map<String, String> body);

    /**
     * 获取当前课程是否有限时计划
     */
    @GET("crescent/study_plans/limited")
    Observable<LimitedStudyPlan> fetchLimitedStudyPlan();

    /**
     * 获取当前用户最近加入的限时计划
     */
    @GET("crescent/user/study_plans/latest")
    Observable<UserLimitedStudyPlan> fetchLastUserLimitedStudyPlan();

    /**
     * The query is fixed in the path, so this takes no arguments and always asks for page 1 with
     * ipp 10.
     */
    @GET("avengers/apps/intensive_listen/items?page=1&ipp=10")
    Observable<EchoEnglishRes> fetchEchoInfo();

    @GET("/phoenix/wechat_remind_setting")
    Observable<WeChatRemindSetting> fetchWeChatRemindSetting(@Query("codename") String codename);

    @GET("/listening/article_training_status")
    Observable<IntensiveTrainStatus> fetchIntensiveTrainStatus(@Query("source") int source);

}
