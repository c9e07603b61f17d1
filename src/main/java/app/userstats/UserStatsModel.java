/*
 * Declares the plan page's data calls as RxJava 1 Observables, one per source; when and how each
 * request runs is left to the implementation. StatsCache is a plain mutable holder with public
 * fields and no logic of its own.
 */
package app.userstats;

import com.solvilix.speak.common.api.ExtensiveApi;
import com.solvilix.speak.common.model.Page;
import com.solvilix.speak.common.model.UserCourse;
import com.solvilix.speak.common.model.UserDailySummary;
import com.solvilix.speak.common.model.UserProfile;
import com.solvilix.speak.common.model.UserStudyPlan;
import com.solvilix.speak.common.model.UserSummary;
import com.solvilix.speak.common.model.WeChatRemindSetting;
import com.solvilix.tools.mvp.model.IMvpModel;

import rx.Observable;

/**
 * Model of the plan page: the user's profile, learning summaries, study plans, courses and
 * reminder setting.
 */
public interface UserStatsModel extends IMvpModel {

    /**
     * Courses and study plans come wrapped in Page; the other calls each emit a single object.
     */
    Observable<Page<UserCourse>> fetchUserCourses();

    Observable<UserProfile> fetchUserProfile();

    Observable<ExtensiveApi.UserWeekSummary> fetchUserWeekSummary();

    Observable<UserSummary> fetchSummary();

    Observable<Page<UserStudyPlan>> fetchStudyPlans();

    Observable<WeChatRemindSetting> fetchWeChatRemindSetting2();

    Observable<UserDailySummary> fetchDailySummary();

    /**
     * What the plan page last loaded, filled in by the presenter.
     */
    class StatsCache {
        /**
         * loaded starts false, and the other fields start null or 0 until written. Nothing in this
         * class resets them, so a holder keeps its last values until the presenter overwrites
         * them.
         */
        public boolean loaded;
        public UserDailySummary dailySummary;
        public ExtensiveApi.UserWeekSummary weekSummary;
        public UserSummary summary;
        public int studyDays;
        public int wordCount;
        public boolean autoRefresh;
    }
}
