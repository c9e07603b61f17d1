/*
 * Contract for replacing the splash screen: shouldRedirect decides, and getRedirectIntent supplies
 * the Intent, which may be null.
 */
package app.splash;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

/**
 * 是否需要跳过splash页面,执行一个新的Intent
 */
public interface SplashInterceptor {
    /**
     * 是否要把当前Activity替换成别的Activity
     */
    boolean shouldRedirect(Activity activity);

    @Nullable
    Intent getRedirectIntent(Activity activity);
}
