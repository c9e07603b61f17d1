/*
 * Supplies the default answer for every WebViewHost.LifecycleListener callback: the void ones do
 * nothing and the boolean ones return false. SimpleLifecycleListener forwards each callback it
 * does not override to the matching method here, so changing a body here changes the default for
 * all such listeners at once.
 */
package webhost;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * What a WebViewHost.LifecycleListener does with a callback it does not take: nothing, and it
 * reports the event as not handled so the screen goes on with its own handling.
 */
public final class LifecycleDispatcher {

    /**
     * Holds only static methods, so no instance is ever made.
     */
    private LifecycleDispatcher() {
    }

    public static void dispatchCreate(WebViewHost.LifecycleListener listener, Intent intent, Bundle savedInstanceState) {
    }

    public static void dispatchStart(WebViewHost.LifecycleListener listener) {
    }

    public static void dispatchResume(WebViewHost.LifecycleListener listener) {
    }

    public static void dispatchPause(WebViewHost.LifecycleListener listener) {
    }

    public static void dispatchStop(WebViewHost.LifecycleListener listener) {
    }

    public static void dispatchDestroy(WebViewHost.LifecycleListener listener) {
    }

    public static void dispatchNewIntent(WebViewHost.LifecycleListener listener, Intent intent) {
    }

    public static void dispatchSaveInstanceState(WebViewHost.LifecycleListener listener, Bundle outState) {
    }

    public static void dispatchRestoreInstanceState(WebViewHost.LifecycleListener listener, Bundle savedInstanceState) {
    }

    /**
     * false leaves the selected menu item for the screen to handle.
     */
    public static boolean dispatchOptionsItemSelected(WebViewHost.LifecycleListener listener, MenuItem item) {
        return false;
    }

    /**
     * false answers that this listener did not take the options menu.
     */
    public static boolean dispatchCreateOptionsMenu(WebViewHost.LifecycleListener listener, Menu menu) {
        return false;
    }

    public static void dispatchActivityResult(WebViewHost.LifecycleListener listener, int requestCode, int resultCode, Intent data) {
    }

    /**
     * false reports that the permission result was not taken.
     */
    public static boolean dispatchRequestPermissionsResult(WebViewHost.LifecycleListener listener, int requestCode, String[] permissions, int[] grantResults) {
        return false;
    }

    /**
     * false lets the back press go on to the screen's own handling.
     */
    public static boolean dispatchBackPressed(WebViewHost.LifecycleListener listener) {
        return false;
    }
}
