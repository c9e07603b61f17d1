/*
 * Keeps a process-wide list of open review activities so they can all be finished at once.
 * Activities are pushed and removed one at a time, and finishAll finishes each one not yet
 * destroyed and then empties the list.
 */
package com.solvilix.speak.learning.extensive.course;

import android.app.Activity;

import com.solvilix.speak.learning.extensive.review.activity.ExtensiveReviewActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReviewActivityStack {
    private static volatile ReviewActivityStack instance;

    /**
     * The list is static, so it is shared apart from the singleton. Pushing an activity twice
     * stores it twice, and remove drops only the first match.
     */
    private static final List<ExtensiveReviewActivity> activities = new ArrayList<>();

    /**
     * Double-checked locking on the volatile field creates at most one instance.
     */
    public static ReviewActivityStack getInstance() {
        if (instance == null) {
            synchronized (ReviewActivityStack.class) {
                if (instance == null) {
                    instance = new ReviewActivityStack();
                }
            }
        }
        return instance;
    }

    public void push(ExtensiveReviewActivity activity) {
        activities.add(activity);
    }

    public void finishAll() {
        Iterator<ExtensiveReviewActivity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (!activity.isDestroyed()) {
                activity.finish();
            }
        }

        activities.clear();
    }

    public void remove(ExtensiveReviewActivity activity) {
        activities.remove(activity);
    }
}
