/*
 * Contract for the membership screen's view: it supplies its root View, takes HomeModel.HomeState
 * on first and later binds, follows visibility changes and shows plan lists with a selected index.
 */
package com.solvilix.speak.home.main.membership.view

import android.view.View
import app.home.HomeModel
import com.solvilix.speak.common.model.StudyPlan
import mvp.base.LoadingView

interface MembershipView : LoadingView<MembershipPresenter> {

    fun getView(): View

    fun bindData(data: HomeModel.HomeState)

    fun updateData(data: HomeModel.HomeState)

    fun setVisible(visible: Boolean)

    fun onHiddenChanged(hidden: Boolean)

    fun showLevelPlans(plans: List<StudyPlan>?, selectedPostion: Int)

    fun showGoalPlans(plans: List<StudyPlan>?, selectedPostion: Int)
}
