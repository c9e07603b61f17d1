/*
 * Holder for the experiment answer type; the private constructor keeps the outer class from being
 * instantiated.
 */
package com.solvilix.lib.abtest.api;

/**
 * What the experiment service answers for one experiment: the plan (group) the user is in.
 */
public final class AbTestApi {

    private AbTestApi() {
    }

    public static class AbTestPlan {
        /** The user's group in the experiment, "default" where the user is in none. */
        public String userTestPlan;

        /**
         * Also serves as the map function in AbTestRepository, turning each group string into a
         * plan.
         */
        public AbTestPlan(String userTestPlan) {
            this.userTestPlan = userTestPlan;
        }
    }
}
