/*
 * A process-wide singleton that asks ABTestHelper for an experiment's group and wraps each answer
 * in an AbTestPlan.
 */
package com.solvilix.lib.abtest.api;

import android.content.Context;

import abtest.ABTestHelper;
import rx.Observable;

/**
 * The user's plans in the server's experiments, asked of the experiment service (through
 * ABTestHelper, which also keeps the group it answers).
 */
public final class AbTestRepository {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AbTestRepository sInstance;

    private final Context mContext;

    private AbTestRepository(Context context) {
        // Only the first caller's context is used, as its application context, so the singleton
        // holds no activity; contexts passed later are ignored.
        mContext = context.getApplicationContext();
    }

    public static AbTestRepository getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AbTestRepository.class) {
                if (sInstance == null) {
                    sInstance = new AbTestRepository(context);
                }
            }
        }
        return sInstance;
    }

    /** The user's plan in the named experiment; "default" where the server names none. */
    public Observable<AbTestApi.AbTestPlan> getTestPlan(String experiment) {
        return ABTestHelper.getAbTestFromRemote(mContext, experiment, "default").map(AbTestApi.AbTestPlan::new);
    }
}
