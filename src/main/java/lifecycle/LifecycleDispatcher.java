/*
 * Supplies the default handling that ActivityHost lifecycle listeners forward their events to.
 * Each void method here ignores its arguments and does nothing, and each boolean method returns
 * false. As a result, a listener that forwards every event, as SplashModule's does, returns false
 * for each boolean event.
 */
package lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class LifecycleDispatcher {

    public static void onCreate(
            ActivityHost.LifecycleListener listener,
            Activity activity,
            Bundle savedInstanceState
    ) {
    }

    public static void onStart(
            ActivityHost.LifecycleListener listener,
            Activity activity
    ) {
    }

    /**
     * Returns false whatever the menu holds.
     */
    public static boolean onCreateOptionsMenu(
            ActivityHost.LifecycleListener listener,
            Activity activity,
            Menu menu
    ) {
        return false;
    }

    public static boolean onOptionsItemSelected(
            ActivityHost.LifecycleListener listener,
            Activity activity,
            MenuItem item
    ) {
        return false;
    }

    /**
     * Both intent and bundle may be null, as the listener contract allows, and neither is read.
     */
    public static void onNewIntent(
            ActivityHost.LifecycleListener listener,
            Activity activity,
            @Nullable Intent intent,
            @Nullable Bundle bundle
    ) {
    }

    public static void onResume(
            ActivityHost.LifecycleListener listener,
            Activity activity
    ) {
    }

    public static void onPause(
            ActivityHost.LifecycleListener listener,
            Activity activity
    ) {
    }

    public static void onStop(
            ActivityHost.LifecycleListener listener,
            Activity activity
    ) {
    }

    public static void onSaveInstanceState(
            ActivityHost.LifecycleListener listener,
            Activity activity,
            Bundle outState
    ) {
    }

    /**
     * Returns false for any request and result code pair, including when data is null.
     */
    public static boolean onActivityResult(
            ActivityHost.LifecycleListener listener,
            Activity activity,
            int requestCode,
            int resultCode,
            @Nullable Intent data
    ) {
        return false;
    }

    /**
     * Returns false, so SplashModule's listener also returns false from onBackPressed.
     */
    public static boolean onBackPressed(
            ActivityHost.LifecycleListener listener,
            Activity activity
    ) {
        return false;
    }

    public static void onReceiveIntent(
            ActivityHost.LifecycleListener listener,
            Activity activity,
            Intent intent
    ) {
    }

    /**
     * Returns false without reading the permission or grant arrays.
     */
    public static boolean onRequestPermissionsResult(
            ActivityHost.LifecycleListener listener,
            Activity activity,
            int requestCode,
            @androidx.annotation.NonNull String[] permissions,
            @androidx.annotation.NonNull int[] grantResults
    ) {
        return false;
    }

}
