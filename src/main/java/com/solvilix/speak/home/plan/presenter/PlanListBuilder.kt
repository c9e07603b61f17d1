/*
 * Turns the user's study plans and AdvBanner entries into the ordered item list of the plan page
 * and also returns a count of active plans. Each in-progress plan goes to an unfinished or a done
 * bucket. Each finished plan goes to a finished bucket. The buckets are then appended in a fixed
 * order: banners, unfinished active plans, then done active plans (or one empty placeholder), then
 * a completed-plans header and its items.
 */
package com.solvilix.speak.home.plan.presenter

import com.solvilix.speak.common.model.AdvBanner
import com.solvilix.speak.common.model.LearnHistory
import com.solvilix.speak.common.model.LessonReview
import com.solvilix.speak.common.model.StudyPlan
import com.solvilix.speak.common.model.UserProfile
import com.solvilix.speak.common.model.UserStudyPlan
import courseui.BannerHolder
import courseui.CompletedPlanHeaderHolder
import courseui.CustomPlanHolder
import courseui.EmptyPlanHolder
import courseui.PlanCompletedViewHolder
import courseui.SinglePlanCompletedViewHolder
import courseui.StudyPlanCardHolder
import adapter.ListItem
import kotlin.jvm.JvmStatic

object PlanListBuilder {

    /**
     * A null plan list or banner list counts as empty. Example: one in-progress plan with tasks
     * left, one with all tasks done, three finished plans and one banner give (2, [banner,
     * unfinished plan, done plan, header holding three plans, finished item, finished item]).
     */
    @JvmStatic
    fun buildPlanItems(advBannerList: List<AdvBanner>?,
                       userStudyPlanList: List<UserStudyPlan>?,
                       studyPlanList: List<StudyPlan>?,
                       learnHistories: List<LearnHistory>,
                       singleSystemCourse: LessonReview?,
                       userProfile: UserProfile): Pair<Int, List<ListItem>> {
        // These separate buckets let plans be grouped by state whatever order they arrive in.
        val items = ArrayList<ListItem>()
        val finishedItems = ArrayList<ListItem>()
        val normalProgressingItems = ArrayList<ListItem>()
        val normalDoneItems = ArrayList<ListItem>()
        val finishedPlans = ArrayList<UserStudyPlan>()
        val bannerItems = ArrayList<ListItem>()
        // Plans whose status is neither in progress nor finished add no item.
        for (userStudyPlan in userStudyPlanList ?: emptyList()) {
            when {
                userStudyPlan.status == UserStudyPlan.STATUS_IN_PROGRESS -> {
                    when {
                        // Type 1 plans become CustomPlanHolder items and type 2 plans become
                        // StudyPlanCardHolder items. Plans of any other type add nothing. Within
                        // each type only isAllTaskDone picks the bucket, since both isCustomized
                        // branches add the same item.
                        userStudyPlan.plan.type == 1 -> when {
                            userStudyPlan.isAllTaskDone && userStudyPlan.isCustomized -> normalDoneItems.add(CustomPlanHolder.PlanData(userStudyPlan, userStudyPlan.available))
                            userStudyPlan.isAllTaskDone && !userStudyPlan.isCustomized -> normalDoneItems.add(CustomPlanHolder.PlanData(userStudyPlan, userStudyPlan.available))
                            !userStudyPlan.isAllTaskDone && userStudyPlan.isCustomized -> normalProgressingItems.add(CustomPlanHolder.PlanData(userStudyPlan, userStudyPlan.available))
                            !userStudyPlan.isAllTaskDone && !userStudyPlan.isCustomized -> normalProgressingItems.add(CustomPlanHolder.PlanData(userStudyPlan, userStudyPlan.available))
                        }
                        userStudyPlan.plan.type == 2 -> {
                            when {
                                userStudyPlan.isAllTaskDone && userStudyPlan.isCustomized -> {
                                    normalDoneItems.add(StudyPlanCardHolder.UserPlanData(userStudyPlan, userStudyPlan.available))
                                }
                                userStudyPlan.isAllTaskDone && !userStudyPlan.isCustomized -> {
                                    normalDoneItems.add(StudyPlanCardHolder.UserPlanData(userStudyPlan, userStudyPlan.available))
                                }
                                !userStudyPlan.isAllTaskDone && userStudyPlan.isCustomized -> {
                                    normalProgressingItems.add(StudyPlanCardHolder.UserPlanData(userStudyPlan, userStudyPlan.available))
                                }
                                !userStudyPlan.isAllTaskDone && !userStudyPlan.isCustomized -> {
                                    normalProgressingItems.add(StudyPlanCardHolder.UserPlanData(userStudyPlan, userStudyPlan.available))
                                }
                            }
                        }
                    }
                }
                // Finished plans are taken whatever their type. isCustomized chooses the
                // single-plan completed layout over the regular one.
                userStudyPlan.status == UserStudyPlan.STATUS_FINISHED -> {
                    // Only the first two finished plans get their own item; all of them go to the header
                    if (finishedItems.size < 2) {
                        if (userStudyPlan.isCustomized) {
                            finishedItems.add(SinglePlanCompletedViewHolder.SingleCompletedPlanItem(userStudyPlan))
                        } else {
                            finishedItems.add(PlanCompletedViewHolder.CompletedPlanItem(userStudyPlan))
                        }
                    }
                    finishedPlans.add(userStudyPlan)
                }
            }
        }

        // Banners keep their input order and always come first in the list.
        advBannerList?.let { itr ->
            itr.forEach { it ->
                bannerItems.add(BannerHolder.BannerData(it.imageUrl, it.redirectUrl, it.redirectUrlType, it.title))
            }
        }
        items.addAll(bannerItems)

        // Computed before the placeholder choice, so an empty state reports 0 even though the list
        // gains an EmptyData item.
        val normalSize = normalProgressingItems.size + normalDoneItems.size
        if (normalProgressingItems.isEmpty() && normalDoneItems.isEmpty()) {
            items.add(EmptyPlanHolder.EmptyData())
        } else {
            items.addAll(normalProgressingItems)
            items.addAll(normalDoneItems)
        }

        // Five finished plans, for example, give a header holding all five and only two items
        // under it. With none, neither the header nor items appear.
        if (finishedItems.isNotEmpty()) {
            items.add(CompletedPlanHeaderHolder.HeaderData("已完成的计划", finishedPlans))
            items.addAll(finishedItems)
        }
        // The count leaves out banners, finished plans and the placeholder.
        return Pair(normalSize, items)
    }

}
