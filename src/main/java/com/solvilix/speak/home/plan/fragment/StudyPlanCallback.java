/*
 * Lets the plan list report its plan count and scroll offsets to its host.
 */
package com.solvilix.speak.home.plan.fragment;

/**
 * 学习计划回调
 */

public interface StudyPlanCallback {

    void onPlanCountChanged(int count);

    void onScrolled(int dy);
}
