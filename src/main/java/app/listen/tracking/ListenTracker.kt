/*
 * Sends analytics events for the listening feature through one shared tracker. Each method gets an
 * event builder from EventTracker by name, puts named properties and calls send. Most methods keep
 * no state. The cross-learning pageview, however, saves a status label, three word counts and a
 * motivation label in fields, and the later cross-learning click (and trackSubtitleMode, which
 * delegates to it) sends them again. A click sent before any pageview therefore carries empty
 * strings and zeros. Several methods turn integer codes into fixed labels before sending, and two
 * private helpers build the bundle and plan events from an event name plus shared fields.
 */
package app.listen.tracking

import tracking.EventTracker
import com.solvilix.speak.common.model.UserCourseSlim
import com.solvilix.speak.common.model.UserProfile
import com.solvilix.speak.learning.extensive.model.CrossLearnData

/**
 * The private constructor stops other code from creating trackers. getSharedInstance and
 * getInstance both return the same object, built once inside InstanceHolder.
 */
class ListenTracker private constructor() {
    companion object {
        private val instance: ListenTracker = InstanceHolder.getInstance()
        @JvmStatic
        fun getSharedInstance() = instance
        @JvmStatic
        fun getInstance() = instance
    }

    /**
     * Cross-learning context, written only by trackCrossLearningPageview and read by
     * trackCrossLearningClick. These fields start as empty or zero and keep their values until the
     * next pageview overwrites them.
     */
    private var status : String = ""
    private var today_words_num : Int = 0
    private var wordbook_total_num : Int = 0
    private var new_words_num : Int = 0
    private var motivation : String = ""

    /**
     * Holds the sole instance. The companion reads it once and caches it in instance.
     */
    private object InstanceHolder {
        private val sharedInstance = ListenTracker()
        fun getInstance(): ListenTracker = sharedInstance
    }

    /**
     * The ad-line impression and trackLessonAdClick share the ad_content key. A null adContent is
     * handed to put unchanged.
     */
    fun trackLessonAdLine(adContent: String?) {
        val builder = EventTracker.getInstance().event("Listen_Lesson_AdLine")
        builder.put("ad_content", adContent)
        builder.send()
    }

    fun trackLessonAdClick(adContent: String?) {
        val builder = EventTracker.getInstance().event("Listen_Lesson_AdClick")
        builder.put("ad_content", adContent)
        builder.send()
    }

    fun trackVipFavorite() {
        // Carries no properties; the event name alone records the action.
        val builder = EventTracker.getInstance().event("Listen_VIP_Favorite")
        builder.send()
    }
    /**
     * 课程详情界面
     */
    fun trackMarkSentences(
        action: String, lessonId: String?, lessonTitle: String?, courseId: String?,
        courseName: String?, is_vip: Boolean, is_viplesson: Boolean, is_trending: Boolean
    ) {
        // Sends the same keys as trackQuestionsPv plus action. The nullable id and title arguments
        // go to put as they are, while the three flags are required booleans.
        val builder = EventTracker.getInstance().event("Listen_Lesson_marksentences")
        builder.put("action", action)
        builder.put("lesson_id", lessonId)
        builder.put("lesson_title", lessonTitle)
        builder.put("is_vip", is_vip)
        builder.put("is_trending", is_trending)
        builder.put("is_viplesson", is_viplesson)
        builder.put("course_id", courseId)
        builder.put("course_name", courseName)
        builder.send()
    }

    fun trackInterviewAnswerFollow(btnName: String) {
        // btnName is the only property, and callers supply its text.
        val builder = EventTracker.getInstance().event("Listen_Interview_AnswerFollow")
        builder.put("btn_name", btnName)
        builder.send()
    }

    fun trackLessonDownload(
        lessonTitle: String?,
        courseTitle: String?,
        is_trending: Boolean,
        is_viplesson: Boolean
    ) {
        // Keys the course by course_title, whereas trackMarkSentences and trackQuestionsPv use
        // course_id and course_name.
        val builder = EventTracker.getInstance().event("Listen_Lesson_Download")
        builder.put("lesson_title", lessonTitle)
        builder.put("course_title", courseTitle)
        builder.put("is_trending", is_trending)
        builder.put("is_viplesson", is_viplesson)
        builder.send()
    }

    fun trackLongPress(pageType: Int, content: String) {
        val builder = EventTracker.getInstance().event("Listen_Lesson_Longerpress")
        // pageType 0 to 3 maps to the labels for questions, original text, intensive listening and
        // speaking. Any other value leaves the label null, so page_type is put as null. For
        // example, pageType 2 sends the intensive-listening label.
        var pageTypeString: String? = null
        when (pageType) {
            0 -> pageTypeString = "题目"
            1 -> pageTypeString = "原文"
            2 -> pageTypeString = "精听"
            3 -> pageTypeString = "口语"
        }
        builder.put("page_type", pageTypeString)
        builder.put("wordcontent", content)
        builder.send()
    }

    fun trackPageSwitch(pageType: String) {
        // Unlike trackLongPress, the page type arrives as a string and is sent unchanged.
        val builder = EventTracker.getInstance().event("Listen_Lesson_PageSwitch")
        builder.put("page_type", pageType)
        builder.send()
    }

    fun trackReplaceWordsClick() {
        // The replace-words click, popup and print events carry no properties and differ only in
        // event name.
        val builder = EventTracker.getInstance().event("Listen_Lesson_ReplacewordsClick")
        builder.send()
    }

    fun trackReplaceWordsPopup() {
        val builder = EventTracker.getInstance().event("Listen_Lesson_ReplacewordsPopups")
        builder.send()
    }

    fun trackReplaceWordsPrint() {
        val builder = EventTracker.getInstance().event("Listen_Lesson_ReplacewordsPrint")
        builder.send()
    }

    fun trackWordsMark(level: String) {
        // level is sent as given; no mapping is applied here.
        val builder = EventTracker.getInstance().event("Listen_Lesson_Wordsmark")
        builder.put("level", level)
        builder.send()
    }

    /**
     * 练习界面
     */

    fun trackNavigationScroll() {
        // Sent without properties, like the paragraph-done and paragraph PV events.
        val builder = EventTracker.getInstance().event("Listen_Navigation_Scroll")
        builder.send()
    }

    fun trackParagraphDone() {
        val builder = EventTracker.getInstance().event("Listen_Paragraph_Done")
        builder.send()
    }

    fun trackNoScreenplay(lessonTitle: String, position: String, comprehension: Int, playClick: Int) {
        val builder = EventTracker.getInstance().event("Listen_Paragraph_Noscreenplay")
        builder.put("lesson_title", lessonTitle)
        builder.put("position", position)
        // comprehension 1 to 4 maps to labels from "understood nothing" through "scattered words"
        // and "the general meaning" to "understood everything". Other values send an empty string,
        // not null as in trackLongPress. For example, comprehension 3 sends the general-meaning
        // label.
        var level = ""
        when (comprehension) {
            1 -> level = "都没听懂"
            2 -> level = "零星听懂词汇"
            3 -> level = "听懂大概意思"
            4 -> level = "都能听懂"
        }
        builder.put("level", level)
        // playClick is sent as the integer the caller passes.
        builder.put("playclick", playClick)
        builder.send()
    }

    fun trackParagraphPv() {
        val builder = EventTracker.getInstance().event("Listen_Paragraph_PV")
        builder.send()
    }

    fun trackSentencesClick(iconName: String) {
        // The sentence click names the icon, while the send event that follows carries nothing.
        val builder = EventTracker.getInstance().event("Listen_Paragraph_SentencesClick")
        builder.put("icon_name", iconName)
        builder.send()
    }

    fun trackSentencesSend() {
        val builder = EventTracker.getInstance().event("Listen_Paragraph_SentencesSend")
        builder.send()
    }

    fun trackQuestionsBtnClick(btnText: String) {
        // The button text is sent as given; the option-click event below has no properties.
        val builder = EventTracker.getInstance().event("Listen_Questions_BtnClick")
        builder.put("btn_text", btnText)
        builder.send()
    }

    fun trackQuestionOptionClick() {
        val builder = EventTracker.getInstance().event("Listen_Questions_OptionClick")
        builder.send()
    }

    fun trackQuestionPlayClick(isPlaying: Boolean) {
        val builder = EventTracker.getInstance().event("Listen_Questions_PlayBtnClick")
        // true sends the label for "play" and false the label for "pause", so the label follows
        // the flag directly.
        builder.put("btn_text", if (isPlaying) "播放" else "暂停")
        builder.send()
    }

    fun trackQuestionsPv(
        lessonId: String?, lessonTitle: String?, courseId: String?,
        courseName: String?, is_vip: Boolean, is_viplesson: Boolean, is_trending: Boolean
    ) {
        // Sends the same seven keys as trackMarkSentences, minus action.
        val builder = EventTracker.getInstance().event("Listen_Questions_PV")
        builder.put("lesson_id", lessonId)
        builder.put("lesson_title", lessonTitle)
        builder.put("course_id", courseId)
        builder.put("course_name", courseName)
        builder.put("is_vip", is_vip)
        builder.put("is_viplesson", is_viplesson)
        builder.put("is_trending", is_trending)
        builder.send()
    }

    fun trackQuestionContentShow() {
        val builder = EventTracker.getInstance().event("Listen_Questions_QuestionContentShow")
        builder.send()
    }

    fun trackListenTrainingClick(buttonName: String) {
        // buttonName is the caller's text, sent as button_name.
        val builder = EventTracker.getInstance().event("Listen_ListenTraining_Click")
        builder.put("button_name", buttonName)
        builder.send()
    }

    fun trackTranslationTrialPopup(type: String) {
        // type is passed through unchanged.
        val builder = EventTracker.getInstance().event("Listen_TranslationTrial_PopUp")
        builder.put("type", type)
        builder.send()
    }

    /**
     * 课程页面
     */
    fun trackCoursePageView(userCourse: UserCourseSlim, userProfile: UserProfile, isRecommended: Boolean) {
        // Reads every property from the two model objects. It adds the translation, exam,
        // VIP-status and update-status keys that trackCoursePageViewSimple lacks.
        val builder = EventTracker.getInstance().event("ExtListen_CoursePageView")
        builder.put("course_id", userCourse.id)
        builder.put("course_name", userCourse.title)
        builder.put("is_VIPCourse", userCourse.memberOnly)
        builder.put("is_OralCourse", userCourse.isOral)
        builder.put("is_recommended", isRecommended)
        builder.put("is_zenvovan", userCourse.isListen)
        builder.put("is_TranslationFee", userCourse.hasOfficialTranslation)
        builder.put("is_ExamCourse", userCourse.isForExam)
        builder.put("is_vip", userProfile.isVip)
        builder.put("course_update_status", userCourse.updateStatusStr)
        builder.send()
    }

    fun trackCoursePageViewSimple(
        courseId: String?, courseName: String?, is_VIPCourse: Boolean,
        is_OralCourse: Boolean, is_recommended: Boolean, is_zenvovan: Boolean
    ) {
        // Same event name as trackCoursePageView, but built from raw values. It omits
        // is_TranslationFee, is_ExamCourse, is_vip and course_update_status, so those keys are
        // absent from these events.
        val builder = EventTracker.getInstance().event("ExtListen_CoursePageView")
        builder.put("course_id", courseId)
        builder.put("course_name", courseName)
        builder.put("is_VIPCourse", is_VIPCourse)
        builder.put("is_OralCourse", is_OralCourse)
        builder.put("is_recommended", is_recommended)
        builder.put("is_zenvovan", is_zenvovan)
        builder.send()
    }

    fun trackRecommendPlansAd(adTitle: String?) {
        // The ad impression and trackRecommendPlansAdClick share the ad_title key; a null title is
        // sent as null.
        val builder = EventTracker.getInstance().event("Listen_RecommendPlans_Ad")
        builder.put("ad_title", adTitle)
        builder.send()
    }

    fun trackRecommendPlansWeb() {
        val builder = EventTracker.getInstance().event("Listen_RecommendPlans_ClickPlansWeb")
        builder.send()
    }

    fun trackRecommendPlansAdClick(adTitle: String?) {
        val builder = EventTracker.getInstance().event("Listen_RecommendPlans_AdClick")
        builder.put("ad_title", adTitle)
        builder.send()
    }

    fun trackRecommendPlansClose() {
        val builder = EventTracker.getInstance().event("Listen_RecommendPlans_ClickClose")
        builder.send()
    }

    fun trackRecommendPlanView(
        planId: String?, planName: String?, planLevel: String?,
        planSubgoals: String?, planDays: Float, planType: Int
    ) {
        // planDays is a Float here, unlike the Int duration in trackPlan. The id, name, level and
        // subgoals are nullable and sent unchanged.
        val builder = EventTracker.getInstance().event("Listen_RecommendPlans_ViewPlan")
        builder.put("listen_studyplan_id", planId)
        builder.put("listen_studyplan_name", planName)
        builder.put("listen_studyplan_level", planLevel)
        builder.put("listen_studyplan_subgoals", planSubgoals)
        builder.put("listen_studyplan_days", planDays)
        // planType 1 sends the album-plan label, and any other value, including 0 or 2, sends the
        // premium-course-plan label.
        builder.put(
            "listen_studyplan_type",
            if (planType == 1) "专辑计划" else "精品课计划"
        )
        builder.send()
    }

    fun trackRecommendPlansHome() {
        val builder = EventTracker.getInstance().event("Listen_RecommendPlans_ClickHomePage")
        builder.send()
    }

    fun trackRecommendPlansPv() {
        val builder = EventTracker.getInstance().event("Listen_RecommendPlans_PV")
        builder.send()
    }

    fun trackEntranceClick(isVip: Boolean, isListenTraining: Boolean) {
        val builder = EventTracker.getInstance().event("ListenVip_EntrenceClick")
        builder.put("is_vip", isVip)
        // The boolean chooses between two fixed choice strings; the same mapping appears in
        // trackTrainingChoice.
        if (isListenTraining) {
            builder.put("choice", "listentraining")
        } else {
            builder.put("choice", "oraltraining")
        }
        builder.send()
    }

    fun trackRecommendPlanClick(
        planId: String?, planName: String?, planLevel: String?,
        planSubgoals: String?, planDays: Float, planType: Int
    ) {
        // Same keys and planType mapping as trackRecommendPlanView; only the event name differs.
        val builder = EventTracker.getInstance().event("Listen_RecommendPlans_ClickPlan")
        builder.put("listen_studyplan_id", planId)
        builder.put("listen_studyplan_name", planName)
        builder.put("listen_studyplan_level", planLevel)
        builder.put("listen_studyplan_subgoals", planSubgoals)
        builder.put("listen_studyplan_days", planDays)
        builder.put(
            "listen_studyplan_type",
            if (planType == 1) "专辑计划" else "精品课计划"
        )
        builder.send()
    }

    fun trackCrossLearningClick(btnName: String) {
        val builder = EventTracker.getInstance().event("ExtListen_CrossLearningClick")
        builder.put("btn_name", btnName)
        // These values are not computed here. They are the fields last stored by
        // trackCrossLearningPageview, so the click repeats the context of the most recent
        // pageview, or empty strings and zeros if none was sent.
        builder.put("status", status)
        builder.put("today_words_num", today_words_num)
        builder.put("wordbook_total_num", wordbook_total_num)
        builder.put("new_words_num", new_words_num)
        builder.put("motivation", motivation)
        builder.send()
    }

    /** A subtitle mode chosen in a cross-learning lesson: a cross-learning click named by the mode. */
    fun trackSubtitleMode(mode: String) {
        // Because it goes through trackCrossLearningClick, the stored pageview context is attached
        // too.
        trackCrossLearningClick(mode)
    }

    fun trackStudyAdClick(adTitle: String?) {
        // The click counterpart of trackStudyAd, keyed by the same ad_title.
        val builder = EventTracker.getInstance().event("Listen_Study_AdClick")
        builder.put("ad_title", adTitle)
        builder.send()
    }

    fun trackCrossLearningPageview(crossLearnData: CrossLearnData, motivationType: Int) {
        var status = ""
        // Status codes 1 to 6 map to labels for "no longer shown", "in use", "not tried", "use
        // expired", "in trial" and "trial expired". Any other code leaves an empty string. For
        // example, status 5 gives the in-trial label.
        when (crossLearnData.state.status) {
            1 -> {
                status = "不再展示"
            }
            2 -> {
                status = "使用中"
            }
            3 -> {
                status = "未试用"
            }
            4 -> {
                status = "使用到期"
            }
            5 -> {
                status = "试用中"
            }
            6 -> {
                status = "试用到期"
            }
        }
        // Saved to the field so that later cross-learning clicks report the same status.
        this.status = status

        // Local counters start at zero on every call, so the counts never add up across pageviews.
        var todayWordNum = 0
        var wordBook = 0
        var newWordNum = 0

        // Source codes: 1 = today's words, 2 = new words, 7 = wordbook
        for (sentence in crossLearnData.sentences) {
            // A vocab is counted once per matching source. A vocab with sources 1 and 2 therefore
            // adds to both the today and new counts, and a vocab that appears in two sentences is
            // counted twice. For example, one sentence whose vocabs have sources [1] and [2, 7]
            // plus another with [1] gives today 2, new 1 and wordbook 1.
            for (vocab in sentence.vocabs) {
                for (source in vocab.sources) {
                    // Source codes other than 1, 2 and 7 are skipped without being counted.
                    when (source.toInt()) {
                        2 -> {
                            newWordNum += 1
                        }
                        7 -> {
                            wordBook += 1
                        }
                        1 -> {
                            todayWordNum += 1
                        }
                    }
                }
            }
        }
        // Written to the fields before sending, and the builder below reads these fields back, so
        // the pageview and later clicks carry the same counts.
        today_words_num = todayWordNum
        wordbook_total_num = wordBook
        new_words_num = newWordNum

        var motivation = ""
        // motivationType 0 to 3 maps to fixed English keys, and other values leave an empty
        // string. For example, 2 gives today_wordbook.
        when (motivationType) {
            0 -> motivation = "review_last_week"
            1 -> motivation = "preview_wordbook"
            2 -> motivation = "today_wordbook"
            3 -> motivation = "new_words"
        }
        this.motivation = motivation

        // Sends the same five values that trackCrossLearningClick will repeat, without btn_name.
        val builder = EventTracker.getInstance().event("ExtListen_CrossLearningPageview")
        builder.put("status", status)
        builder.put("today_words_num", today_words_num)
        builder.put("wordbook_total_num", wordbook_total_num)
        builder.put("new_words_num", new_words_num)
        builder.put("motivation", motivation)
        builder.send()
    }

    fun trackStudyAd(adTitle: String?) {
        // The impression counterpart of trackStudyAdClick.
        val builder = EventTracker.getInstance().event("Listen_Study_Ad")
        builder.put("ad_title", adTitle)
        builder.send()
    }

    fun trackMineFavoritePv(type: String) {
        // type is the only property, sent unchanged.
        val builder = EventTracker.getInstance().event("Listen_Mine_Favorite_PV")
        builder.put("type", type)
        builder.send()
    }

    fun trackNavigationClick(sectionName: String?) {
        // A null sectionName is passed to put as null.
        val builder = EventTracker.getInstance().event("ExtListen_NavigationClick")
        builder.put("section_name", sectionName)
        builder.send()
    }

    fun trackFreeTrialTag(lessonTitle: String, courseTitle: String) {
        // Both titles are non-null here, unlike most lesson events that take nullable titles.
        val builder = EventTracker.getInstance().event("Listen_VipCourse_FreeTrialTag")
        builder.put("lesson_title", lessonTitle)
        builder.put("course_title", courseTitle)
        builder.send()
    }

    fun trackTrainingChoice(isListenTraining: Boolean) {
        // Same listen-or-oral choice mapping as trackEntranceClick, but without is_vip.
        val builder = EventTracker.getInstance().event("ListenVip_TrainingChoice")
        if (isListenTraining) {
            builder.put("choice", "listentraining")
        } else {
            builder.put("choice", "oraltraining")
        }
        builder.send()
    }

    fun trackGrammyContentView(
        bundleID: String?,
        bundleName: String?,
        source: String?
    ) {
        // Uses the bundleID key, while trackBundle uses bundle_id for its events.
        val builder = EventTracker.getInstance().event("Grammy_ContentView")
        builder.put("bundleID", bundleID)
        builder.put("bundle_name", bundleName)
        builder.put("source", source)
        builder.send()
    }

    fun trackWithoutScreenStudy(
        studyTime: Int,
        lessonTitle: String,
        courseTitle: String?
    ) {
        // studyTime is sent as the integer given; its unit is fixed by the callers.
        val builder = EventTracker.getInstance().event("Listen_WithoutScreenStudy")
        builder.put("study_time", studyTime)
        builder.put("lesson_title", lessonTitle)
        builder.put("course_title", courseTitle)
        builder.send()
    }

    fun trackGrammyNativePv(bundleID: String?, bundleName: String?) {
        // The native PV, pay-click and try-click events send the same bundleID and bundle_name
        // pair.
        val builder = EventTracker.getInstance().event("Listen_GrammyNative_PV")
        builder.put("bundleID", bundleID)
        builder.put("bundle_name", bundleName)
        builder.send()
    }

    fun trackGrammyPayClick(bundleID: String?, bundleName: String?) {
        val builder = EventTracker.getInstance().event("Listen_GrammyNative_PayClick")
        builder.put("bundleID", bundleID)
        builder.put("bundle_name", bundleName)
        builder.send()
    }

    fun trackGrammyTryClick(bundleID: String?, bundleName: String?) {
        val builder = EventTracker.getInstance().event("Listen_GrammyNative_TryClick")
        builder.put("bundleID", bundleID)
        builder.put("bundle_name", bundleName)
        builder.send()
    }

    fun trackExpiringReminderPv(expiring_days: Int) {
        // The reminder PV and click carry the same expiring_days value as passed.
        val builder = EventTracker.getInstance().event("Listen_MembershipExpiringReminder_PV")
        builder.put("expiring_days", expiring_days)
        builder.send()
    }

    fun trackExpiringReminderClick(expiring_days: Int) {
        val builder = EventTracker.getInstance().event("Listen_MembershipExpiringReminder_Click")
        builder.put("expiring_days", expiring_days)
        builder.send()
    }

    fun trackHomeCourseClick(
        courseId: String?,
        courseName: String?,
        isVIPCourse: Boolean,
        groupName: String?,
        sectionName: String?,
        isOralCourse: Boolean
    ) {
        // group_name and section_name locate the clicked course on the home page; null values are
        // sent as null.
        val builder = EventTracker.getInstance().event("ExtListen_HomePageView_ClickCourse")
        builder.put("course_id", courseId)
        builder.put("course_name", courseName)
        builder.put("is_VIPCourse", isVIPCourse)
        builder.put("group_name", groupName)
        builder.put("section_name", sectionName)
        builder.put("is_OralCourse", isOralCourse)
        builder.send()
    }

    fun trackHomePopup(popupTitle: String?, userType: String?) {
        // Both popup fields are nullable and sent unchanged.
        val builder = EventTracker.getInstance().event("Listen_HomePage_PopUp")
        builder.put("listen_popup_title", popupTitle)
        builder.put("listen_user_type", userType)
        builder.send()
    }

    fun trackHomeScrollDown(sectionName: String?, groupName: String?, content: String?) {
        // The scroll event keys the section, group and content; any of them may be null.
        val builder = EventTracker.getInstance().event("ExtListen_HomePageView_ScrollDown")
        builder.put("section_name", sectionName)
        builder.put("group_name", groupName)
        builder.put("content", content)
        builder.send()
    }

    fun trackHomeSectionAd(section: String?, adTitle: String?) {
        // The section ad impression and trackHomeSectionAdClick share the section and ad_title
        // keys.
        val builder = EventTracker.getInstance().event("Listen_HomePage_SectionAd")
        builder.put("section", section)
        builder.put("ad_title", adTitle)
        builder.send()
    }

    fun trackHomeSectionAdClick(section: String?, adTitle: String?) {
        val builder = EventTracker.getInstance().event("Listen_HomePage_SectionAdClick")
        builder.put("section", section)
        builder.put("ad_title", adTitle)
        builder.send()
    }

    /**
     * lesson_page Start------------------------------------------------------------------
     */
    fun trackLessonPageView(
        lessonId: String?,
        lessonTitle: String?,
        is_VIP: Boolean,
        is_TrendingLesson: Boolean,
        is_Viplesson: Boolean,
        courseId: String?,
        courseName: String?,
        is_FreeTrial: Boolean,
        is_OralLesson: Boolean,
        trainingType: String,
        is_ReadArticle: Boolean,
        is_Podcast: Boolean,
        is_TranslationFee: Boolean,
        is_ExamLesson: Boolean
    ) {
        // Sends fourteen caller values plus the fixed is_DailyOral. Key spelling varies (is_vip,
        // is_ReadArticle, is_ExamLesson), so any renaming must keep these exact strings.
        val builder = EventTracker.getInstance().event("Listen_Lesson_PageView")
        builder.put("lesson_id", lessonId)
        builder.put("lesson_title", lessonTitle)
        builder.put("is_vip", is_VIP)
        builder.put("is_trending", is_TrendingLesson)
        builder.put("is_viplesson", is_Viplesson)
        // course
        builder.put("course_id", courseId)
        builder.put("course_name", courseName)
        builder.put("is_freetrial", is_FreeTrial)
        builder.put("is_orallesson", is_OralLesson)
        // training mode
        builder.put("training_type", trainingType)
        // setting item
        builder.put("is_ReadArticle", is_ReadArticle)
        builder.put("is_podcast", is_Podcast)
        builder.put("is_TranslationFee", is_TranslationFee)
        builder.put("is_ExamLesson", is_ExamLesson)
        // Sent as false on every call; no parameter controls it.
        builder.put("is_DailyOral", false)
        builder.send()
    }

    fun trackLessonTopSettingMore() {
        // The top-settings and favorite clicks carry no properties.
        val builder = EventTracker.getInstance().event("Listen_Lesson_TopSettingMore")
        builder.send()
    }

    fun trackLessonFavoriteClick() {
        val builder = EventTracker.getInstance().event("Listen_Lesson_FavoriteClick")
        builder.send()
    }

    fun trackNewListenTraining(lessonTitle : String?, courseTitle : String?) {
        // Both titles are nullable and sent unchanged.
        val builder = EventTracker.getInstance().event("Listen_Lesson_NewListenTraining")
        builder.put("lesson_title", lessonTitle)
        builder.put("course_title", courseTitle)
        builder.send()
    }

    fun trackLessonTimingClose() {
        // Event name only, with no properties.
        val builder = EventTracker.getInstance().event("Listen_Lesson_TimingClose")
        builder.send()
    }
    /**
     * lesson_page End------------------------------------------------------------------
     */
    fun trackBundleShow(bundleId: String?, bundleName: String?) = trackBundle("Grammy_BundleShow", bundleId, bundleName)

    /**
     * The show, buy and experience events all go through trackBundle and differ only in event
     * name.
     */
    fun trackBuyClick(bundleId: String?, bundleName: String?) = trackBundle("Grammy_BuyClick", bundleId, bundleName)

    fun trackExperienceClick(bundleId: String?, bundleName: String?) = trackBundle("Grammy_ExperienceClick", bundleId, bundleName)

    /**
     * Shared builder for the three bundle events, keyed bundle_id and bundle_name.
     */
    private fun trackBundle(event: String, bundleId: String?, bundleName: String?) {
        val builder = EventTracker.getInstance().event(event)
        builder.put("bundle_id", bundleId)
        builder.put("bundle_name", bundleName)
        builder.send()
    }

    // The recommended plans page after the learning profile (ProfileRecommendPlanActivity).

    fun trackPageShown() {
        // Built and sent in one expression because the page view carries no properties, as do the
        // close, go-home and more-plan events.
        EventTracker.getInstance().event("Listen_RecommendPlan_PV").send()
    }

    fun trackBannerShown(title: String?) {
        // The banner show and click events share the banner_title key.
        val builder = EventTracker.getInstance().event("Listen_RecommendPlan_BannerShow")
        builder.put("banner_title", title)
        builder.send()
    }

    fun trackBannerClicked(title: String?) {
        val builder = EventTracker.getInstance().event("Listen_RecommendPlan_BannerClick")
        builder.put("banner_title", title)
        builder.send()
    }

    fun trackCloseClicked() {
        EventTracker.getInstance().event("Listen_RecommendPlan_Close").send()
    }

    fun trackGoHomeClicked() {
        EventTracker.getInstance().event("Listen_RecommendPlan_GoHome").send()
    }

    fun trackMorePlanClicked() {
        EventTracker.getInstance().event("Listen_RecommendPlan_MorePlan").send()
    }

    fun trackPlanClicked(id: String?, title: String?, level: String?, subGoals: String?, duration: Int, type: Int) {
        // The plan click and the exposure below share trackPlan, so both send the same keys.
        trackPlan("Listen_RecommendPlan_PlanClick", id, title, level, subGoals, duration, type)
    }

    fun trackPlanExposed(id: String?, title: String?, level: String?, subGoals: String?, duration: Int, type: Int) {
        trackPlan("Listen_RecommendPlan_PlanShow", id, title, level, subGoals, duration, type)
    }

    /**
     * Uses the plan_* keys with an Int duration and sends the raw type code. The recommend-plans
     * methods above send listen_studyplan_* keys, a Float day count and a type label instead.
     */
    private fun trackPlan(event: String, id: String?, title: String?, level: String?, subGoals: String?, duration: Int, type: Int) {
        val builder = EventTracker.getInstance().event(event)
        builder.put("plan_id", id)
        builder.put("plan_title", title)
        builder.put("plan_level", level)
        builder.put("plan_sub_goals", subGoals)
        builder.put("plan_duration", duration)
        builder.put("plan_type", type)
        builder.send()
    }
}
