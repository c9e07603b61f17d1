/*
 * Gson maps userTestPlan from "user_test_plan" and keeps it as a plain string, without checking it
 * against the two known plans.
 */
package com.solvilix.biz.account.user.http.abtest.model;

import com.google.gson.annotations.SerializedName;

/**
 * The user's plan in an A/B test: "visible" (the bind-phone step can be skipped) or "invisible".
 */
public class WordsAbTestPlan {

    @SerializedName("user_test_plan")
    public String userTestPlan;

    /**
     * Gives a plan already set to "visible", with no server answer needed.
     */
    public static WordsAbTestPlan createDefault() {
        WordsAbTestPlan plan = new WordsAbTestPlan();
        plan.userTestPlan = "visible";
        return plan;
    }
}
