/*
 * Adds a plan-data load request to the activity lifecycle callbacks.
 */
package com.solvilix.speak.home.plan.presenter

import lifecycle.ActivityCallbacks

interface PlanPresenter : ActivityCallbacks {
    fun loadPlanData()
}
