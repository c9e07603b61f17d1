/*
 * Supplies the splash screen's behavior as static factories: createSplashCallback returns the
 * listener that decides where the splash leads, and createSplashPage returns the fixed page list.
 * When the splash shows, a lifecycle listener is attached to the activity. It sends most events to
 * LifecycleDispatcher, while onDestroy starts ConfigService. A failure sends logged-in users to
 * InitActivity and others to the home intent from the UserApi registered in ObjectRegistry, and
 * each resume goes to InitActivity.
 */
package app.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.skeleton.splash.SplashActivity;
import com.solvilix.biz.skeleton.splash.SplashHooks.SplashEventListener;
import com.solvilix.biz.skeleton.splash.SplashPage.AdProvider;
import com.solvilix.speak.startup.ConfigService;
import com.solvilix.speak.startup.InitActivity;

import java.util.ArrayList;
import java.util.List;

import app.registry.ObjectRegistry;
import app.splash.SplashInjector;

import lifecycle.ActivityHost;
import lifecycle.LifecycleDispatcher;

import logging.Logger;

import splashpage.ProgressPage;
import splashpage.SplashItem;
import splashpage.WelcomePage;

import user.api.UserApi;

/**
 * 启动页的逻辑
 */
public class SplashModule {

    /**
     * Forwards the launching intent's extra_web_url to InitActivity; with no intent an empty URL
     * is passed, and an intent lacking the extra gives null.
     */
    private static void openInitPage(SplashActivity activity) {
        Intent intent = activity.getIntent();
        activity.launchActivity(InitActivity.createIntent(activity, intent != null ? intent.getStringExtra("extra_web_url") : ""));
    }

    private static void registerActivityCallbacks(SplashActivity activity) {
        // Inside each method the parameter named activity is the Activity passed with the event,
        // shadowing the outer SplashActivity.
        activity.addActivityCallback(new ActivityHost.LifecycleListener() {

            @Override
            public void onCreate(Activity activity, Bundle savedInstanceState) {
                // Each forwarding method passes this listener and its own arguments to the
                // matching LifecycleDispatcher method, returning its result unchanged for the
                // boolean events.
                LifecycleDispatcher.onCreate(this, activity, savedInstanceState);
            }

            @Override
            public void onStart(Activity activity) {
                LifecycleDispatcher.onStart(this, activity);
            }

            @Override
            public void onNewIntent(Activity activity, Intent intent, Bundle state) {
                LifecycleDispatcher.onNewIntent(this, activity, intent, state);
            }

            @Override
            public void onResume(Activity activity) {
                LifecycleDispatcher.onResume(this, activity);
            }

            @Override
            public void onPause(Activity activity) {
                LifecycleDispatcher.onPause(this, activity);
            }

            @Override
            public boolean onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
                return LifecycleDispatcher.onRequestPermissionsResult(this, activity, requestCode, permissions, grantResults);
            }

            @Override
            public void onReceiveIntent(Activity activity, Intent intent) {
                LifecycleDispatcher.onReceiveIntent(this, activity, intent);
            }

            @Override
            public boolean onBackPressed(Activity activity) {
                return LifecycleDispatcher.onBackPressed(this, activity);
            }

            @Override
            public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                return LifecycleDispatcher.onActivityResult(this, activity, requestCode, resultCode, data);
            }

            @Override
            public void onStop(Activity activity) {
                LifecycleDispatcher.onStop(this, activity);
            }

            @Override
            public void onDestroy(Activity activity) {
                // onDestroy is not sent to LifecycleDispatcher; it starts ConfigService when the
                // splash is destroyed, and any exception from startService is caught and logged so
                // teardown goes on.
                try {
                    activity.startService(ConfigService.createIntent(activity));
                } catch (Exception e) {
                    // The message is appended directly after the text, and a null message prints
                    // as null.
                    Logger.info("SplashModule", "startService error" + e.getMessage());
                }
            }

            @Override
            public boolean onOptionsItemSelected(Activity activity, MenuItem item) {
                return LifecycleDispatcher.onOptionsItemSelected(this, activity, item);
            }

            @Override
            public boolean onCreateOptionsMenu(Activity activity, Menu menu) {
                return LifecycleDispatcher.onCreateOptionsMenu(this, activity, menu);
            }

            @Override
            public void onSaveInstanceState(Activity activity, Bundle outState) {
                LifecycleDispatcher.onSaveInstanceState(this, activity, outState);
            }
        });
    }

    public static SplashEventListener createSplashCallback() {
        return new SplashEventListener() {
            @Override
            public void onFailure(SplashActivity activity, int errorCode, String message) {
                // On failure the login check picks the target: logged-in users go on to
                // InitActivity as on a resume, others to the home intent from UserApi.
                if (UserUtils.isLoggedIn(activity)) {
                    openInitPage(activity);
                } else {
                    // Relies on a UserApi having been registered in ObjectRegistry before the
                    // splash fails.
                    activity.launchActivity(ObjectRegistry.getInstance()
                            .get(UserApi.class)
                            .createHomeIntent(activity));
                }
            }

            @Override
            public void onShow(SplashActivity activity) {
                // This listener is attached only here, so a splash that fails without being shown
                // never starts ConfigService through it.
                registerActivityCallbacks(activity);
            }

            @Override
            public void onResume(SplashActivity activity) {
                // Each resume of the splash goes to InitActivity, whatever the login state.
                openInitPage(activity);
            }

            @Override
            public void onDismiss(SplashActivity activity) {
                // Passes this same listener and the activity to SplashInjector.
                SplashInjector.inject(this, activity);
            }
        };
    }

    public static AdProvider createSplashPage(Context context) {
        return new AdProvider() {
            @Override
            public List<SplashItem> getAds() {
                // A new list is built on each call, holding a ProgressPage followed by a
                // WelcomePage.
                List<SplashItem> items = new ArrayList<>();
                items.add(new ProgressPage());
                items.add(new WelcomePage());
                return items;
            }
        };
    }

}
