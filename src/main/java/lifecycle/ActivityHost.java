package lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.lib.runtime.ui.Renderable;

/**
 * 安卓Activity, 用于对Activity进行操作
 */
public interface ActivityHost extends Renderable {

    /**
     * 获取包装的Activity实例
     *
     * @return Activity实例
     */
    Activity getActivity();

    interface LifecycleListener {
        /**
         * onCreate
         *
         * @param activity           触发生命周期的Activity
         * @param savedInstanceState 保存的状态
         */
        void onCreate(Activity activity, Bundle savedInstanceState);

        /**
         * onStart
         *
         * @param activity 触发生命周期的Activity
         */
        void onStart(Activity activity);

        /**
         * onNewIntent
         *
         * @param activity 触发生命周期的Activity
         * @param intent   the intent that started this activity
         * @param state    the instance state
         */
        void onNewIntent(Activity activity, @Nullable Intent intent, @Nullable Bundle state);

        /**
         * onResume
         *
         * @param activity 触发生命周期的Activity
         */
        void onResume(Activity activity);

        /**
         * onPause
         *
         * @param activity 触发生命周期的Activity
         */
        void onPause(Activity activity);

        /**
         * onRequestPermissionsResult
         */
        boolean onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

        void onReceiveIntent(Activity activity, Intent intent);

        boolean onBackPressed(Activity activity);

        boolean onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data);

        /**
         * onStop
         *
         * @param activity 触发生命周期的Activity
         */
        void onStop(Activity activity);

        /**
         * onDestroy
         *
         * @param activity 触发生命周期的Activity
         */
        void onDestroy(Activity activity);

        /**
         * onOptionsItemSelected
         */
        boolean onOptionsItemSelected(Activity activity, MenuItem item);

        /**
         * onCreateOptionsMenu
         */
        boolean onCreateOptionsMenu(Activity activity, Menu menu);

        /**
         * onSaveInstanceState
         */
        void onSaveInstanceState(Activity activity, Bundle outState);

        /**
         * onRestoreInstanceState; a listener that keeps no state needs not take it.
         */
        default void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        }
    }
}
