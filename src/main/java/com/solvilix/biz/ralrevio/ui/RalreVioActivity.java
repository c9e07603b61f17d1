/*
 * Screen shown while a hot patch is fetched or loaded; it reports the outcome and offers a
 * restart. onCreate binds the views and, unless the static debug flag is set, starts the normal
 * flow at once. That flow registers the activity as the manager's load callback, builds load
 * parameters from the custom tag, channel and user id, and calls tryLoad. In debug mode the user
 * first chooses between that flow and a manual panel that installs a patch from a typed URI.
 * Either path ends in onResult, which moves to the UI thread to show the status and the restart
 * button.
 */
package com.solvilix.biz.ralrevio.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import exit.ExitHelper;

import com.solvilix.biz.channel.ChannelUtils;
import com.solvilix.biz.common.UserUtils;

import ralrevio.DebugLayoutIds;
import ralrevio.DebugViewIds;
import ralrevio.RalreVioManager;

/**
 * 热补丁修复界面
 * <p>
 * 展示修复进度和结果，引导用户重启应用。
 */
public class RalreVioActivity extends Activity implements RalreVioManager.LoadCallback {

    // 调试模式标志
    private static boolean debugMode = false;

    // Views
    private TextView statusText;
    private TextView debugInfoText;
    private Button restartButton;
    private ProgressBar progressBar;

    // Modern UI Views
    private ImageView logoView;

    // Debug Views
    private LinearLayout debugChoiceLayout;
    private LinearLayout manualLayout;
    private EditText patchUriEdit;
    private Button manualLoadButton;
    private Button defaultFlowButton;
    private Button manualModeButton;
    private Button backToChoiceButton;

    /**
     * The null check keeps this helper usable even when the layout has no status view.
     */
    private void setStatus(String message) {
        if (statusText != null) {
            statusText.setText(message);
        }
    }

    private void showDetail(String message) {
        // 调试信息已省略
    }

    /**
     * Scales the logo from 30% to full size about its centre over 600 ms. A fade-in of the same
     * length is also started on the same view.
     */
    private void startLogoAnimation() {
        if (logoView != null) {
            Animation scaleAnimation = new ScaleAnimation(
                    0.3f, 1f, 0.3f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
            );
            scaleAnimation.setDuration(600);

            Animation alphaAnimation = new AlphaAnimation(0f, 1f);
            alphaAnimation.setDuration(600);

            logoView.startAnimation(scaleAnimation);
            logoView.startAnimation(alphaAnimation);
        }
    }

    private void fadeIn(View view) {
        Animation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(300);
        view.startAnimation(fadeIn);
    }

    /**
     * Falls back to a fixed name when the channel lookup throws, so a failed lookup does not stop
     * the repair flow.
     */
    private String getFlavor() {
        try {
            return ChannelUtils.getChannel(this);
        } catch (Exception e) {
            return "solvilix";
        }
    }

    private String getAppId() {
        return RalreVioManager.getCustomTag();
    }

    /**
     * Returns null when the user id lookup throws; the load parameters then carry a null user id.
     */
    private String getLoginUserId() {
        try {
            return UserUtils.getUserId(this);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Must run after setContentView, because the views are looked up in the inflated layout. The
     * later helpers dereference these fields without checks.
     */
    private void bindViews() {
        statusText = (TextView) findViewById(DebugViewIds.tv_status);
        debugInfoText = (TextView) findViewById(DebugViewIds.tv_debug_info);
        restartButton = (Button) findViewById(DebugViewIds.btn_restart);
        progressBar = (ProgressBar) findViewById(DebugViewIds.progress_bar);

        // Modern UI views
        logoView = (ImageView) findViewById(DebugViewIds.iv_logo);

        // Debug views
        debugChoiceLayout = (LinearLayout) findViewById(DebugViewIds.layout_debug_choice);
        manualLayout = (LinearLayout) findViewById(DebugViewIds.layout_debug_manual);
        patchUriEdit = (EditText) findViewById(DebugViewIds.et_patch_uri);
        manualLoadButton = (Button) findViewById(DebugViewIds.btn_manual_load);
        defaultFlowButton = (Button) findViewById(DebugViewIds.btn_default_flow);
        manualModeButton = (Button) findViewById(DebugViewIds.btn_manual_mode);
        backToChoiceButton = (Button) findViewById(DebugViewIds.btn_back_to_choice);

        restartButton.setOnClickListener(this::onRestartClick);
        manualLoadButton.setOnClickListener(this::onManualLoadClick);
        defaultFlowButton.setOnClickListener(this::onDefaultFlowClick);
        manualModeButton.setOnClickListener(this::onManualModeClick);
        backToChoiceButton.setOnClickListener(this::onBackToChoiceClick);

        startLogoAnimation();
    }

    private void onRestartClick(View v) {
        restartApp();
    }

    private void onManualLoadClick(View v) {
        loadManualPatch();
    }

    private void onDefaultFlowClick(View v) {
        startDefaultFlow();
    }

    private void onManualModeClick(View v) {
        showManualMode();
    }

    private void onBackToChoiceClick(View v) {
        showDebugChoice();
    }

    /**
     * 显示加载结果
     */
    private void showResult(int result) {
        progressBar.setVisibility(View.GONE);
        // Re-enabled after every result so that a manual load can be tried again.
        manualLoadButton.setEnabled(true);

        // The codes map to loaded (0), failed (1), no patch (2) and rolled back (3). Any other
        // code only hides the progress bar and shows the restart button, and the previous status
        // text stays.
        switch (result) {
            case 0:
                setStatus("应用组件优化已完成，请重启后继续使用");
                showDetail("补丁加载成功");
                break;
            case 1:
                setStatus("本次更新暂未生效，请重启后继续使用");
                showDetail("补丁加载失败");
                break;
            case 2:
                setStatus("当前应用运行正常，请重启后继续使用");
                showDetail("无可用补丁");
                break;
            case 3:
                setStatus("已恢复至稳定版本，请重启后继续使用");
                showDetail("补丁回滚完成");
                break;
        }

        restartButton.setVisibility(View.VISIBLE);

        // In debug mode, a failed load or a missing patch also gets a retry hint. The choice panel
        // is not shown again on its own.
        if (debugMode && (result == 1 || result == 2)) {
            showDetail("调试模式：可以点击返回选择重新尝试其他方式");
        }
    }

    /**
     * 手动加载补丁
     */
    private void loadManualPatch() {
        // Trimmed first, so input made only of spaces counts as empty.
        String patchUri = patchUriEdit.getText().toString().trim();

        if (TextUtils.isEmpty(patchUri)) {
            Toast.makeText(this, "请输入补丁文件 URI", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            Uri uri = Uri.parse(patchUri);
            String scheme = uri.getScheme();

            if (TextUtils.isEmpty(scheme)) {
                Toast.makeText(this, "URI 格式不正确，请包含协议头（如 file:// 或 http://）",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            if (!"file".equals(scheme) && !"http".equals(scheme) && !"https".equals(scheme)) {
                Toast.makeText(this, "仅支持 file://、http:// 或 https:// 协议",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            setStatus("正在手动加载补丁...");
            showDetail("手动加载补丁: " + patchUri);
            progressBar.setVisibility(View.VISIBLE);
            manualLoadButton.setEnabled(false);
            // The restart button stays hidden and the load button disabled until onResult arrives.
            restartButton.setVisibility(View.GONE);

            // Registered before install, so a result reported during or after the install call
            // reaches this activity.
            RalreVioManager.setLoadCallback(this);
            RalreVioManager.install(this, uri);

        } catch (Exception e) {
            Toast.makeText(this, "URI 解析失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            showDetail("URI 解析失败: " + e.getMessage());
        }
    }

    /**
     * 重启应用
     */
    private void restartApp() {
        // Resets the manager's abnormal-start state first and only then exits, so the reset is
        // done while the process is still running.
        RalreVioManager.resetAbnormalStart(this);
        ExitHelper.exitApp(this);
    }

    /**
     * 设置调试模式（由外部调用）
     */
    public static void setDebugMode(boolean enabled) {
        // Because the flag is static, it affects every later instance of this screen in the
        // process. It must be set before onCreate to take effect.
        debugMode = enabled;
    }

    /**
     * 显示调试选择界面
     */
    private void showDebugChoice() {
        // Hides the manual panel, the progress bar and the restart button so that only the choice
        // panel is visible. This is also where the back button in manual mode returns to.
        setStatus("调试模式：请选择加载方式");
        manualLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        restartButton.setVisibility(View.GONE);

        debugChoiceLayout.setVisibility(View.VISIBLE);
        fadeIn(debugChoiceLayout);

        showDetail("调试模式已开启，请选择使用默认流程还是手动输入 URI");
    }

    /**
     * 显示手动输入模式
     */
    private void showManualMode() {
        setStatus("手动模式：请输入补丁 URI");
        debugChoiceLayout.setVisibility(View.GONE);
        manualLayout.setVisibility(View.VISIBLE);
        fadeIn(manualLayout);

        showDetail("请输入补丁文件的 URI 地址");
    }

    /**
     * 开始默认流程
     */
    private void startDefaultFlow() {
        debugChoiceLayout.setVisibility(View.GONE);
        showDetail("选择了默认流程，开始正常的热修复流程");
        startRepair();
    }

    /**
     * 开始热修复流程
     */
    private void startRepair() {
        setStatus("正在进行修复...");
        progressBar.setVisibility(View.VISIBLE);
        restartButton.setVisibility(View.GONE);

        RalreVioManager.setLoadCallback(this);

        RalreVioManager.LoadParams params = new RalreVioManager.LoadParams(getAppId(), getFlavor());
        params.setUserId(getLoginUserId());

        // tryLoad reports back through onResult. Nothing here times out, so the progress bar stays
        // until a result arrives.
        RalreVioManager.tryLoad(this, params);
    }

    @Override
    public void onResult(int result) {
        // The callback may arrive off the main thread, so the view updates are posted to the UI
        // thread.
        runOnUiThread(() -> showResult(result));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DebugLayoutIds.biz_activity_ralrevio);

        bindViews();

        // The debug flag is read only here, so changing it later does not affect a screen that has
        // already been created.
        if (!debugMode) {
            startRepair();
        } else {
            showDebugChoice();
        }
    }
}
