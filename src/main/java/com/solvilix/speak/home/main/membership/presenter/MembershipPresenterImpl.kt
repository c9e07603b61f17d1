/*
 * Drives the members-only home tab: it loads the page's data from HomeModel, fills one shared
 * HomeState and hands it to MembershipView, and answers the view's events through an anonymous
 * MembershipPresenter built in onAttach. fetchData zips nine requests, then adds up to two
 * follow-up plan lists chosen by the plan settings it got back. Later clicks reload single plan
 * lists behind a progress dialog, and onRetry refreshes only the profile part once a full load has
 * succeeded. Scroll exposure is reported to ListenTracker at most once per list position. All
 * network work subscribes on the io scheduler and every result is delivered on the main thread.
 */
package com.solvilix.speak.home.main.membership.presenter

import android.text.TextUtils
import lifecycle.ActivityCallbacks
import com.google.gson.JsonElement
import com.solvilix.base.android.AppContext
import com.solvilix.base.http.SBRespHandler
import com.solvilix.base.http.exception.RespException
import com.solvilix.speak.R
import com.solvilix.speak.common.model.AdvBanner
import com.solvilix.speak.common.model.HomeMemberOrderBean
import com.solvilix.speak.common.model.HomeModelPage
import com.solvilix.speak.common.model.ListenStatistics
import com.solvilix.speak.common.model.MainGoal
import com.solvilix.speak.common.model.MemberAlbumPages
import com.solvilix.speak.common.model.Page
import com.solvilix.speak.common.model.PlanLevel
import com.solvilix.speak.common.model.StudyPlan
import com.solvilix.speak.common.model.UserSummary
import com.solvilix.speak.home.main.membership.view.MembershipPresenter
import com.solvilix.speak.home.main.membership.view.MembershipView
import com.solvilix.speak.home.main.membership.view.adapter.CategoryViewHolder
import com.solvilix.speak.home.main.membership.view.adapter.FooterViewHolder
import com.solvilix.speak.home.main.membership.view.adapter.GrammyPlanHolder
import com.solvilix.speak.home.main.membership.view.adapter.MembershipPlanHolder
import app.home.HomeModel
import adapter.ListItem
import mvp.base.BasePresenter
import rx.Observable
import rx.functions.Func9
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers
import app.listen.tracking.ListenTracker

class MembershipPresenterImpl : BasePresenter<HomeModel, MembershipView>(), ActivityCallbacks {

    /**
     * Set in onAttach and cleared in onDetach. Every callback reaches the view through view?., so
     * results that arrive after detach are dropped.
     */
    private var view: MembershipView? = null
    /**
     * The single HomeState this presenter fills. fetchData writes into it and emits this same
     * instance, and onRetry patches only its profile fields before pushing it again.
     */
    val userData: HomeModel.HomeState = HomeModel.HomeState()
    private var listener: MembershipCallback? = null
    /**
     * Becomes true only in fetchData's onSuccess. Until then onRetry does nothing.
     */
    private var dataLoaded: Boolean = false
    /**
     * List positions already reported to the tracker. Nothing here clears the set, so each
     * position is reported at most once for the life of this presenter.
     */
    private val exposedPositions = HashSet<Int>()

    override fun onAttach() {
        this.view = getView(MembershipView::class.java)
        view?.setEventListener(object : MembershipPresenter {

            private val groupNameKey = "groupName"
            private val contentKey = "content"

            // Builds the two tracking values for a list item: its section title and up to a few
            // child titles, each followed by ";". A FooterItem gets a fixed title and empty
            // content.
            private fun buildParams(item: ListItem): Map<String, String> {
                val sb = StringBuilder()
                var title: String? = null
                var i: Int
                if (item is CategoryViewHolder.CategoryItem) {
                    title = item.courseDetail?.title
                    i = 0
                    item.courseDetail?.courseList?.forEach {
                        // Keeps the first six course titles. return@forEach skips only the current
                        // element, so i stays at 6 and the rest are passed over.
                        if (i < 6)
                            sb.append(it.courseTitle).append(";")
                        else return@forEach
                        i++
                    }
                } else if (item is FooterViewHolder.FooterItem) {
                    title = "页面底部"
                } else if (item is MembershipPlanHolder.StudyPlanCard) {
                    title = item.header.title
                    i = 0
                    // Only the first plan group is read. Because i > 3 stops appending, indices 0
                    // to 3 give four titles, for example "A;B;C;D;".
                    item.planGroups[0].forEach {
                        if (i > 3) return@forEach
                        sb.append(it.title).append(";")
                        i++
                    }
                } else if (item is GrammyPlanHolder.StudyPlanItem) {
                    title = item.header.title
                    i = 0
                    item.plans.forEach {
                        // Same pattern with i > 4, so at most five plan titles are kept.
                        if (i > 4) return@forEach
                        sb.append(it.title).append(";")
                        i++
                    }
                }
                val map = HashMap<String, String>()
                // An item of another type, or a CategoryItem with no courseDetail or title, gets an
                // empty groupName, which the caller skips.
                map.put(groupNameKey, title ?: "")
                map.put(contentKey, sb.toString())
                return map
            }

            override fun setRefreshing(refreshing: Boolean) {
                listener?.setRefreshing(refreshing)
            }

            // An empty goalId means all study plans are loaded. Otherwise the plans for that goal
            // are loaded, and the result goes back to the view with the clicked position.
            override fun openUrl(goalId: String, position: Int) {
                if (TextUtils.isEmpty(goalId)) {
                    loadEnrolledPlans(position)
                } else {
                    loadGoalPlans(goalId, position)
                }
            }

            // Loads plans by level id; the result reaches the view through showGoalPlans.
            override fun openWebPage(levelId: String, position: Int) {
                loadLevelPlans(levelId, position)
            }

            override fun onRefresh() {
                fetchData()
            }

            override fun onRetry() {
                // Does nothing before the first full load. After that it refetches only the
                // profile and upgrade hint and keeps every other field of userData. There is no
                // failure handling, so a failed retry leaves the view unchanged.
                if (dataLoaded) {
                    addSubscription(fetchUserProfileAndUpgradeHint()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : SBRespHandler<HomeModel.HomeState>() {
                                override fun onSuccess(data: HomeModel.HomeState?) {
                                    if (data != null) {
                                        userData.userProfile = data.userProfile
                                        userData.welroTraUpgradeHint = data.welroTraUpgradeHint
                                        view?.updateData(userData)
                                    }
                                }
                            }))
                }
            }

            override fun onTabSelected(index: Int) {
                listener?.onTabSelected(index)
            }

            override fun onItemClicked(item: ListItem?, position: Int, sectionIndex: Int) {
                if (!exposedPositions.contains(position)) {//每个位置只上报一次
                    // The position is marked before the null and empty-title checks. A null item,
                    // or one with an empty groupName, still uses up its position and is never
                    // reported.
                    exposedPositions.add(position)
                    item?.let {
                        val params = buildParams(item)
                        // buildParams always puts both keys, so these lookups never return null.
                        val title = params[groupNameKey]!!
                        val content = params[contentKey]!!
                        if (TextUtils.isEmpty(title)) return
                        // Reports under the members-only tab label taken from string resources.
                        ListenTracker.getSharedInstance().trackHomeScrollDown(AppContext.getInstance().getString(R.string.home_tab_members_only), title, content)
                    }
                }
            }
        })
    }

    /**
     * After this, in-flight callbacks find a null view and listener and do nothing.
     */
    override fun onDetach() {
        listener = null
        view = null
    }

    fun setListener(li: MembershipCallback?) {
        listener = li
    }

    /**
     * Loads the profile first, then decides whether a second request is needed. The result is a
     * new HomeState carrying only the profile and, when one was fetched, the upgrade hint.
     */
    private fun fetchUserProfileAndUpgradeHint(): Observable<HomeModel.HomeState> {
        return model.fetchUserProfile()
                .flatMap { userProfile ->
                    val data = HomeModel.HomeState()
                    data.userProfile = userProfile
                    // The hint is requested only for a VIP who is not isWelroTra. Every other user
                    // gets the profile alone, with the hint left unset.
                    if (!userProfile.isWelroTra && userProfile.isVip) {
                        return@flatMap model.fetchWelroTraUpgradeHint()
                                .subscribeOn(Schedulers.io())
                                .onErrorReturn { null }
                                .map {
                                    data.welroTraUpgradeHint = it
                                    data
                                }
                    } else {
                        return@flatMap Observable.just(data)
                    }
                }.subscribeOn(Schedulers.io())
    }

    private fun fetchMainGoals(): Observable<Page<MainGoal>> {
        return model.fetchMainGoals2().subscribeOn(Schedulers.io())
    }

    private fun fetchPlanLevels(): Observable<Page<PlanLevel>> {
        return model.fetchPlanLevels2().subscribeOn(Schedulers.io())
    }

    private fun fetchAllStudyPlans(): Observable<Page<StudyPlan>> {
        return model.fetchAllStudyPlans().subscribeOn(Schedulers.io())
    }


    private fun fetchStudyPlans(courseId: Int, goalId: String): Observable<Page<StudyPlan>> {
        return model.fetchStudyPlans(courseId, goalId).subscribeOn(Schedulers.io())
    }

    private fun fetchMemberAlbums(): Observable<MemberAlbumPages> {
        return model.fetchMemberAlbums2().subscribeOn(Schedulers.io())
    }

    private fun fetchUserSummary(): Observable<UserSummary> {
        return model.fetchUserSummary().subscribeOn(Schedulers.io())
    }

    private fun fetchListenStatistics(): Observable<ListenStatistics> {
        return model.fetchListenStatistics().subscribeOn(Schedulers.io())
    }

    private fun fetchListenPromotion(): Observable<AdvBanner> {
        return model.fetchListenPromotion().subscribeOn(Schedulers.io())
    }

    /**
     * Settings page 2 becomes secondaryPlanSettings and page 1 becomes planSettings. Their visible
     * flags decide which follow-up plan requests fetchData makes.
     */
    private fun fetchSecondPlanSettings(): Observable<HomeModelPage<JsonElement>> {
        return model.fetchPlanSettings(2).subscribeOn(Schedulers.io())
    }

    private fun fetchFirstPlanSettings(): Observable<HomeModelPage<JsonElement>> {
        return model.fetchPlanSettings(1).subscribeOn(Schedulers.io())
    }

    private fun fetchHomeMemberOrders(): Observable<Page<HomeMemberOrderBean>> {
        return model.fetchHomeMemberModuleOrder().subscribeOn(Schedulers.io())
    }

    /**
     * Runs in two stages. The first stage waits for all nine sources and copies them into
     * userData. The second stage picks up to two plan lists from the loaded settings, then emits
     * userData once to the view.
     */
    private fun fetchData() {
        val studyPlans = fetchAllStudyPlans()
        val albums = fetchMemberAlbums()
        val statistics = fetchUserSummary()
        val listenStatistics = fetchListenStatistics()
        val listenPromotion = fetchListenPromotion()
        val userProfile = fetchUserProfileAndUpgradeHint()
        val firstPlanSettings = fetchFirstPlanSettings()
        val secondPlanSettings = fetchSecondPlanSettings()
        val order = fetchHomeMemberOrders()

        // zip emits only after every source has emitted, and any single error fails the whole
        // load, which ends in onFailure.
        addSubscription(Observable.zip(userProfile, statistics, listenStatistics,
                listenPromotion, studyPlans, albums, firstPlanSettings, secondPlanSettings, order,
                Func9<HomeModel.HomeState, UserSummary?, ListenStatistics?, AdvBanner?, Page<StudyPlan>?, MemberAlbumPages?, HomeModelPage<JsonElement>?, HomeModelPage<JsonElement>?, Page<HomeMemberOrderBean>?, HomeModel.HomeState>
                { p1, p2, p3, p4,p5,p6,p7,p8,p9 ->
                    userData.welroTraUpgradeHint = p1.welroTraUpgradeHint
                    userData.userProfile = p1.userProfile
                    userData.userSummary = p2
                    userData.listenStatistics = p3
                    userData.advBanner = p4
                    userData.studyPlans = p5?.objects
                    userData.courseDetails = p6?.objects
                    userData.planSettings = p7
                    userData.secondaryPlanSettings = p8
                    userData.memberOrders = p9?.objects
                    // Returns the shared userData itself, so state in the flatMap below is the
                    // same object the view will later receive.
                    return@Func9 userData
                }).flatMap { state ->
            var firstPlans: Observable<List<StudyPlan>?> = Observable.just<List<StudyPlan>?>(ArrayList())
            var goals: Observable<List<StudyPlan>?> = Observable.just<List<StudyPlan>?>(ArrayList())
            if(state.planSettings?.visible == true)firstPlans = fetchMainGoals().flatMap { page->
                userData.mainGoals = page?.objects
                val plans =  userData.studyPlans
                // Uses the id of the last main goal, or "" when there are none.
                val goalId = page?.objects?.lastOrNull()?.id?:""
                // Elvis binds tighter than <=, so this reads (count ?: 0) <= 4. For example, 5
                // plans give visible true and 3 plans give false. Null plans count as 0 and give
                // false.
                userData.visible = !(plans?.count() ?: 0 <= 4)
                if (!userData.visible) {
                    // With four or fewer plans, the list is replaced by the plans fetched for the
                    // last goal with course id 1.
                    return@flatMap fetchLevelPlans(1, goalId).map { p-> p?.objects  }
                } else {
                    return@flatMap Observable.just(userData.studyPlans)
                }
            }

            if(state.secondaryPlanSettings?.visible == true)  goals =  fetchPlanLevels().flatMap { page->
                    userData.planLevels = page?.objects
                    // Uses the id of the last plan level, or "" when there are none, to fetch the
                    // secondary plans.
                    val level =page?.objects?.lastOrNull()?.id?:""
                     return@flatMap fetchStudyPlans(1, level).flatMap { p->Observable.just(p?.objects)
                    }
                }
            // Waits for both plan lists; an error in either fails the whole load.
            Observable.zip(firstPlans, goals, { p1, p2 ->
                userData.studyPlans = p1
                // studyPlans now holds the chosen first list, replacing the value the zip wrote.
                userData.secondaryStudyPlans = p2
                return@zip userData
            })
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SBRespHandler<HomeModel.HomeState>() {

                    // Only here is the first full load marked done. The view is called with false
                    // and then bound with the state.
                    override fun onSuccess(homeState: HomeModel.HomeState) {
                        dataLoaded = true
                        view?.onHiddenChanged(false)
                        view?.bindData(homeState)
                    }

                    // Calls the view with false again so that, on failure, the true passed in
                    // onStart is undone.
                    override fun onFailure(e: RespException?) {
                        view?.onHiddenChanged(false)
                    }

                    // Calls the view with true as the request starts; onSuccess or onFailure later
                    // passes false.
                    override fun onStart() {
                        view?.onHiddenChanged(true)
                    }
                }))

    }


    /**
     * Reloads all study plans for the clicked position. The progress dialog is shown on start and
     * dismissed on both success and failure.
     */
    private fun loadEnrolledPlans(position: Int) {
        addSubscription(fetchAllStudyPlans()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SBRespHandler<Page<StudyPlan>>() {
                    override fun onFailure(e: RespException?) {
                        view?.dismissProgressDialog()
                    }

                    override fun onSuccess(data: Page<StudyPlan>?) {
                        view?.dismissProgressDialog()
                        view?.showLevelPlans(data?.objects, position)
                    }

                    override fun onStart() {
                        view?.showProgressDialog()
                    }
                }))
    }

    /**
     * Fetches with course id 1 and the level id through fetchStudyPlans, and shows the result with
     * showGoalPlans.
     */
    private fun loadLevelPlans(levelId: String, position: Int) {
        addSubscription(fetchStudyPlans(1, levelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SBRespHandler<Page<StudyPlan>>() {
                    override fun onFailure(e: RespException?) {
                        view?.dismissProgressDialog()
                    }

                    override fun onSuccess(data: Page<StudyPlan>?) {
                        view?.dismissProgressDialog()
                        view?.showGoalPlans(data?.objects, position)
                    }

                    override fun onStart() {
                        view?.showProgressDialog()
                    }
                }))
    }

    /**
     * Fetches with course id 1 and the goal id through fetchStudyPlansByCourse, and shows the
     * result with showLevelPlans, as loadEnrolledPlans does.
     */
    private fun loadGoalPlans(goalId: String, position: Int) {
        addSubscription(fetchLevelPlans(1, goalId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SBRespHandler<Page<StudyPlan>>() {
                    override fun onFailure(e: RespException?) {
                        view?.dismissProgressDialog()
                    }

                    override fun onSuccess(data: Page<StudyPlan>?) {
                        view?.dismissProgressDialog()
                        view?.showLevelPlans(data?.objects, position)
                    }

                    override fun onStart() {
                        view?.showProgressDialog()
                    }
                }))
    }

    /**
     * Also used by fetchData's first plan list when four or fewer study plans are loaded.
     */
    private fun fetchLevelPlans(courseId: Int, goalId: String): Observable<Page<StudyPlan>> {
        return model.fetchStudyPlansByCourse(courseId, goalId).subscribeOn(Schedulers.io())
    }

}
