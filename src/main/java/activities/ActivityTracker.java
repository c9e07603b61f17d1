/*
 * Keeps one lazily created tracker that, as activity lifecycle callbacks, mirrors live activities
 * in a stack ordered by creation, each with an optional string tag. Creation pushes an activity
 * with no tag, and destruction drops it from both the stack and the tag map, so a tag can only be
 * set between those two events. finishActivitiesUntil uses the tags to close everything stacked
 * above the topmost activity that carries a given tag.
 */
package activities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static volatile ActivityTracker instance;

    private final Stack<Activity> activityStack = new Stack<>();

    private final Map<Activity, String> activityTags = new HashMap<>();

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    /**
     * Whether an activity of this class has been created and not yet destroyed.
     */
    public static boolean isActive(Class<? extends Activity> type) {
        // Goes through getInstance, so it creates the tracker if none exists yet; an activity that
        // is finishing counts as inactive even while it is still in the stack.
        for (Activity activity : getInstance().activityStack) {
            if (type.isInstance(activity) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    public boolean finishActivitiesUntil(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        // Every tag is scanned first, so a tag no live activity carries returns false before
        // anything is finished.
        boolean contains = false;
        for (String t : activityTags.values()) {
            if (TextUtils.equals(t, tag)) {
                contains = true;
            }
        }
        if (!contains) {
            return false;
        }

        List<Activity> finishList = new ArrayList<>();
        // Walks from the newest activity down and stops at the first one carrying the tag, which
        // is kept; for example, with a stack A (tag "home"), B, C and C newest, the call finishes
        // C then B and returns true.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (TextUtils.equals(activityTags.get(activity), tag)) {
                break;
            }
            finishList.add(activity);
        }
        for (Activity activity : finishList) {
            activity.finish();
        }
        return true;
    }

    public void setActivityTag(Activity activity, String tag) {
        // Only activities already pushed by onActivityCreated accept a tag; any other activity is
        // ignored.
        if (activityTags.containsKey(activity)) {
            activityTags.put(activity, tag);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        activityStack.push(activity);
        activityTags.put(activity, null);
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        activityStack.remove(activity);
        activityTags.remove(activity);
    }

    // 以下无需实现

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }
}
