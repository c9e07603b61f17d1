/*
 * Adapts a single Activity to the host interface, taking listener bookkeeping from
 * CallbackRegistry while activity and intent lookups read straight from the wrapped instance.
 */
package activity;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 包装一个Activity实例
 */
public final class ActivityWrapper extends CallbackRegistry {

    private final Activity activity;

    public ActivityWrapper(@NonNull Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * 获取包装的Activity实例
     *
     * @return Activity实例
     */
    @NonNull
    @Override
    public Activity getActivity() {
        return activity;
    }

    @Nullable
    @Override
    public Intent getIntent() {
        // Read on each call rather than cached, so it follows whatever intent the activity
        // currently holds.
        return getActivity().getIntent();
    }
}
