package com.solvilix.speak.common;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.LayoutInflaterCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import app.nightmode.NightModeColorFilter;

import com.solvilix.base.http.exception.HttpRespException;
import com.solvilix.base.http.exception.NetworkRespException;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.utils.NightModeUtils;
import com.solvilix.speak.R;
import com.solvilix.speak.home.thiz.activity.HomeActivity;
import com.solvilix.tools.mvp.Invoker;
import com.solvilix.tools.mvp.MvpScope;

import naming.Named;

import resource.Resource;

import logging.Logger;

/**
 * Base activity: routes back presses and new intents to fragments, applies night-mode coloring and
 * status-bar style, and offers a LiveData resource observer.
 */
public class ListenActivity extends BizActivity implements Named {

    private int toolbarBgColor = R.color.color_base_toolbar_bg;

    private final String tag = getClass().getName();

    /**
     * Root of this screen's route scope: newRoute registers invokers on it, presenters are
     * attached to nodes under it.
     */
    private final MvpScope routes = new MvpScope(null);

    protected MvpScope createBridgeNode() {
        MvpScope node = new MvpScope(routes);
        routes.addChild(node);
        return node;
    }

    protected void newRoute(Invoker<?, ?> invoker) {
        routes.register(invoker);
    }

    @Override
    protected void onDestroy() {
        routes.release();
        super.onDestroy();
    }

    /**
     * Called from onNewIntent; every fragment implementing Destroyable is told through
     * onDestroyed.
     */
    private void dispatchFragmentNewIntent() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Destroyable) {
                ((Destroyable) fragment).onDestroyed();
            }
        }
    }

    /**
     * True when any Activatable fragment reports it is active; such a fragment then owns the back
     * press.
     */
    private boolean hasFragmentBackHandler() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Activatable && ((Activatable) fragment).isActive()) {
                return true;
            }
        }
        return false;
    }

    protected void log(String message) {
        Log.v(tag, message);
    }

    protected void backPressedSuper(){
        super.onBackPressed();
    }

    @Override
    public String getName() {
        return this.toString();
    }

    @Override
    protected Toolbar getToolbar() {
        Toolbar toolbar = super.getToolbar();
        if (toolbar != null) {
            Drawable drawable = toolbar.getNavigationIcon();
            // A filter is added only when none is set, so calling this repeatedly does not stack
            // filters or replace one set elsewhere.
            if (drawable != null && drawable.getColorFilter() == null) {
                drawable.setColorFilter(new NightModeColorFilter());
            }
        }
        return toolbar;
    }

    protected void logDebug(String message) {
        Logger.debug(tag, message);
    }

    @Override
    public void home() {
        // From HomeActivity itself nothing happens; from anywhere else CLEAR_TOP returns to the
        // existing home screen and removes the activities above it.
        if (!(this instanceof HomeActivity)) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * 状态栏展示模式
     *
     * @param darkText 取反后用于设置状态栏和导航栏外观
     * @param darkNl   窗口内容是否适配系统栏
     */
    protected void setStatusBarStyle(boolean darkText, boolean darkNl) {
        Window window = getWindow();
        if (window == null) {
            return;
        }

        // 状态栏和导航栏设为透明
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);

        int currentVersion = Build.VERSION.SDK_INT;
        if (currentVersion >= Build.VERSION_CODES.P) {
            // 设置Navigation分隔线颜色
            window.setNavigationBarDividerColor(Color.TRANSPARENT);
        }

        if (currentVersion >= Build.VERSION_CODES.Q) {
            // 去掉系统在 API 29 增加的导航栏遮罩
            window.setNavigationBarContrastEnforced(false);
        }

        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, window.getDecorView());
        // Both bar appearances take the inverse of darkText, so passing true sets them to false.
        insetsController.setAppearanceLightStatusBars(!darkText);
        insetsController.setAppearanceLightNavigationBars(!darkText);

        // 内容是否适配系统栏
        WindowCompat.setDecorFitsSystemWindows(window, darkNl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initNightMode();
        super.onCreate(savedInstanceState);
    }

    protected void initNightMode() {
        // The layout factory has to be set before any view is inflated, so this runs before
        // setContentView.
        LayoutInflaterCompat.setFactory2(getLayoutInflater(), new NightThemeLayoutFactory());
        NightModeUtils.applyNightMode();
    }

    public boolean isAlive() {
        return !isFinishing() && !isDestroyed();
    }

    /** Whether the screen offers the screenshot feedback action; a screen turns it off by overriding this. */
    protected boolean isFeedbackActionEnable() {
        return true;
    }

    /**
     * A 404 and network-level failures count as ignorable; every other response error does not.
     */
    protected boolean isIgnorableError(RespException exception) {
        if (exception instanceof HttpRespException) {
            if (((HttpRespException) exception).getHttpCode() == 404) {
                return true;
            }
        }
        return exception instanceof NetworkRespException;
    }

    public void setToolbarBgColor(@ColorRes int color) {
        toolbarBgColor = color;
        statusBarModeChange();
    }

    public void setLightStatusBar(boolean lightStatus) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, window.getDecorView());
        // Unlike setStatusBarStyle, the value is passed through here without being inverted.
        insetsController.setAppearanceLightStatusBars(lightStatus);
        insetsController.setAppearanceLightNavigationBars(lightStatus);
    }

    @Override
    public void networkFailure() {
        Toast toast = new Toast(this);
        View view = LayoutInflater.from(this).inflate(R.layout.network_failure_toast, null);
        toast.setView(view);
        toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void onBackPressed() {
        // The default back behavior runs only when no active fragment has claimed the press.
        if (!hasFragmentBackHandler()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dispatchFragmentNewIntent();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // getToolbar is called for its side effect of tinting the navigation icon once the content
        // exists.
        getToolbar();
        statusBarModeChange();
    }

    @Override
    public void showToast(String message) {
        // Empty or null messages are dropped silently rather than showing a blank toast.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        super.showToast(message);
    }

    @Override
    public void statusBarModeChange() {
        if (!NightModeUtils.isNightModeActive()) {
            // The same toolbar color resource is applied through the day or the night path,
            // depending on the current mode.
            getSoftBar().applyDayMode(toolbarBgColor);
        } else {
            getSoftBar().applyNightMode(toolbarBgColor);
        }
    }


    /**
     * Maps Loading to showing the progress dialog, and ErrorState or Success to dismissing it
     * before the callback runs; any other state is ignored.
     */
    public abstract class ResourceObserver<T> implements Observer {

        @Override
        public void onChanged(Object resp) {
            onResource((Resource) resp);
        }

        public void onResource(Resource<T> resp) {
            if (resp instanceof Resource.Loading) {
                showProgressDialog();
            } else if (resp instanceof Resource.ErrorState) {
                dismissProgressDialog();
                onError(((Resource.ErrorState) resp).getError());
            } else if (resp instanceof Resource.Success) {
                dismissProgressDialog();
                // Unchecked cast; the data must really be of type T, or the failure appears in
                // onSuccess.
                onSuccess((T) ((Resource.Success) resp).getData());
            }
        }

        public void onError(Throwable e) {
        }

        public abstract void onSuccess(T data);
    }

}
