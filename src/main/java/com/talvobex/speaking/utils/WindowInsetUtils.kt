/*
 * Sets up edge-to-edge windows. applyDialogInsets lets a half-screen dialog draw behind the
 * navigation bar and pads its root by the bottom system inset, and setSystemBars colors and styles
 * an activity's bars as chosen by an insets type. Both turn off decor fitting, so content sits
 * under the bars and listeners must add the room back as padding.
 */
@file:JvmName("WindowInsetUtils")

package com.talvobex.speaking.utils

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

/**
 * 给半屏弹窗设置底部安全距离
 *
 * @param rootId 弹窗根布局id
 */
fun Dialog.applyDialogInsets(@IdRes rootId: Int) {
    val window = this.getWindow() ?: return
    window.navigationBarColor = Color.TRANSPARENT
    WindowCompat.setDecorFitsSystemWindows(
        window,
        false
    )
    val root = this.findViewById<View>(rootId) ?: return
    // The padding is read once, before the listener, so each inset pass adds to the layout's own
    // padding instead of stacking: 16 px plus a 48 px bar gives 64 px every time.
    val originalPadding = root.paddingBottom

    ViewCompat.setOnApplyWindowInsetsListener(root, { v, insets ->
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val bottomPadding = originalPadding + systemBars.bottom
        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottomPadding)
        // The insets are returned unconsumed, so child views still receive them.
        insets
    })
}

/**
 * 设置状态栏或导航栏颜色
 *
 * @param type    默认全屏
 * @param darkBar true 深色状态栏特性
 * @param darkNav true 深色导航栏特性
 * @param color   状态栏或者导航栏的颜色，默认透明色
 */
fun Activity.setSystemBars(
    type: Int = WindowInsetsCompat.Type.systemBars(),
    darkBar: Boolean = false,
    darkNav: Boolean = false,
    @ColorInt color: Int = Color.TRANSPARENT
) {
    // Any other type value, such as ime, matches no branch and changes nothing.
    when (type) {
        WindowInsetsCompat.Type.systemBars() -> {
            // 全屏
            WindowCompat.setDecorFitsSystemWindows(
                this.getWindow(),
                false
            )
            getWindow().statusBarColor = color
            getWindow().navigationBarColor = color
            val c = WindowCompat.getInsetsController(
                getWindow(),
                getWindow().decorView
            )
            if (c != null) {
                // A light appearance means dark icons, so it is the inverse of the dark flags:
                // darkBar false asks for dark status icons.
                c.isAppearanceLightStatusBars = !darkBar
                c.isAppearanceLightNavigationBars = !darkNav
            }
            // The divider and contrast calls exist only from API 28 and 29 on, so they are gated
            // by SDK version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getWindow().setNavigationBarDividerColor(Color.TRANSPARENT)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                getWindow().setNavigationBarContrastEnforced(false)
            }
            val decor = getWindow().decorView
            // Clears decor padding after the current message, removing padding an earlier call's
            // insets listener may have set; that listener itself stays attached.
            decor.post {
                decor.setPadding(0, 0, 0, 0)
            }
        }

        WindowInsetsCompat.Type.statusBars() -> {
            // 状态栏
            WindowCompat.setDecorFitsSystemWindows(
                getWindow(),
                false
            )
            getWindow().statusBarColor = color
            val c = WindowCompat.getInsetsController(
                getWindow(),
                getWindow().decorView
            )
            if (c != null) {
                c.isAppearanceLightStatusBars = !darkBar
            }
            // Only the status bar is drawn over, so the decor gets bottom padding equal to the
            // navigation bar height, which keeps content above it.
            ViewCompat.setOnApplyWindowInsetsListener(getWindow().decorView) { v, insets ->
                val navigationBarInsets =
                    insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                v.setPadding(
                    v.paddingLeft,
                    v.paddingTop,
                    v.paddingRight,
                    navigationBarInsets.bottom
                )
                insets
            }
        }

        WindowInsetsCompat.Type.navigationBars() -> {
            // 导航栏
            WindowCompat.setDecorFitsSystemWindows(
                getWindow(),
                false
            )
            getWindow().navigationBarColor = color
            val c = WindowCompat.getInsetsController(
                getWindow(),
                getWindow().decorView
            )
            if (c != null) {
                c.isAppearanceLightNavigationBars = !darkNav
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getWindow().setNavigationBarDividerColor(Color.TRANSPARENT)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                getWindow().setNavigationBarContrastEnforced(false)
            }

            // The mirror case: the decor gets top padding equal to the status bar height and keeps
            // its bottom padding, so content stays below the status bar while drawing behind the
            // navigation bar.
            ViewCompat.setOnApplyWindowInsetsListener(getWindow().decorView) { v, insets ->
                val statusBarInsets =
                    insets.getInsets(WindowInsetsCompat.Type.statusBars())
                v.setPadding(
                    v.paddingLeft,
                    statusBarInsets.top,
                    v.paddingRight,
                    v.paddingBottom
                )
                insets
            }
        }
    }
}
