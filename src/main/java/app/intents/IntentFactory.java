/*
 * Builds intents that target only this app's own package, using setPackage so that only its
 * components can resolve them. Three of the intents are custom actions: one carries a scheme URI
 * built from the package name and one carries an extra as well. The launch intent prefers the
 * package manager's launcher entry and falls back to an explicit splash component.
 */
package app.intents;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.RestrictTo;

public class IntentFactory {
    /**
     * This class name is used only when the package manager reports no launch intent for the
     * package.
     */
    private static String splashActivityName = "com.solvilix.biz.skeleton.splash.SplashActivity";

    public static Intent createBackHomeIntent(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent("com.solvilix.backhome");
        intent.setData(Uri.parse("solvilix://" + packageName));
        intent.setPackage(context.getPackageName());
        return intent;
    }

    public static Intent createLaunchIntent(Context context) {
        // getLaunchIntentForPackage returns null when the package has no launcher activity; the
        // else branch then builds the MAIN/LAUNCHER intent by hand.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.setPackage(context.getPackageName());
            return intent;
        } else {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName componentName = new ComponentName(context, splashActivityName);
            intent.setComponent(componentName);
            intent.setPackage(context.getPackageName());
            return intent;
        }
    }

    public static Intent createLoginIntent(Context context) {
        Intent intent = new Intent("com.solvilix.loginSuccess.init");
        // Receivers can read the "source" extra to see that this intent came from login.
        intent.putExtra("source", "login");
        intent.setData(Uri.parse("solvilix://" + context.getPackageName()));
        intent.setPackage(context.getPackageName());
        return intent;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static Intent createRestartIntent(Context context) {
        String packageName = context.getPackageName();
        // The action is derived from the package name, so a package a.b yields the action
        // a.b.restart.
        Intent intent = new Intent(packageName + ".restart");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(context.getPackageName());
        return intent;
    }
}
