/*
 * Base activity that creates a loading indicator and applies system-bar insets in onCreate, then
 * hides and releases the indicator in onDestroy. showLoading, showLoadingWithMessage and
 * hideLoading all use loadingUtils, so they work only between onCreate and onDestroy.
 */
package com.talvobex.speaking.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowInsetsCompat;

import app.res2.ViewIds;

import com.talvobex.speaking.utils.LoadingUtils;
import com.talvobex.speaking.utils.WindowInsetUtils;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.utils.NightModeUtils;

public class SpeakingActivity extends BizActivity {
    private LoadingUtils loadingUtils;

    /**
     * Passes the current night-mode flag as both boolean arguments, so bar styling follows the
     * theme at the moment this runs; in this class it is called only from onCreate.
     */
    protected void initInsets() {
        boolean nightMode = NightModeUtils.isNightModeActive();
        WindowInsetUtils.setSystemBars(this, WindowInsetsCompat.Type.systemBars(), nightMode, nightMode, 0);
    }

    @Override
    protected Toolbar findToolbarById() {
        return (Toolbar) findViewById(ViewIds.toolbar);
    }

    public void hideLoading() {
        this.loadingUtils.hide();
    }

    public void showLoading() {
        // Same as showLoadingWithMessage with a fixed message string.
        showLoadingWithMessage("加载中...");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.loadingUtils = new LoadingUtils(this);
        initInsets();
    }

    @Override
    protected void onDestroy() {
        // The indicator is hidden before the reference is dropped; any show or hide call after
        // this line would hit a null loadingUtils.
        hideLoading();
        this.loadingUtils = null;
        super.onDestroy();
    }

    /**
     * Final and empty, so subclasses cannot react to status-bar mode changes through this hook.
     */
    @Override
    public final void statusBarModeChange() {
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        getToolbar();
    }

    public void showLoadingWithMessage(String str) {
        this.loadingUtils.showMessage(str);
    }
}
