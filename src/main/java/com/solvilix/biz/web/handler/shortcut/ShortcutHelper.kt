/*
 * Pins a home-screen shortcut that opens a web URL. createShortcut loads the icon with Glide and
 * falls back to the app icon on failure. It then calls requestShortcut, which skips unsupported
 * launchers and IDs that are already pinned. It asks the launcher to pin the shortcut, with a
 * one-shot broadcast receiver for the success callback.
 */
package com.solvilix.biz.web.handler.shortcut

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.annotation.RequiresApi
import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import logging.Logger

/**
 * The shortcut manager is required to be present. The method returns silently when the launcher
 * cannot pin shortcuts and shows a toast when the ID is already pinned.
 */
@RequiresApi(Build.VERSION_CODES.O)
private fun requestShortcut(context: Context, id: String, intent: Intent, icon: Icon, shortName: String, longName: String, showToast: Boolean) {
    val shortcutManager = context.getSystemService(ShortcutManager::class.java)!!
    if (!shortcutManager.isRequestPinShortcutSupported) {
        return
    }

    val shortcut = ShortcutBuilderFactory
        .createBuilder(context, id)
        .setIntent(intent)
        .setShortLabel(shortName)
        .setLongLabel(longName)
        .setIcon(icon)
        .build()

    if (isShortcutPinned(shortcut, shortcutManager)) {
        Toast.makeText(context, "该快捷方式已存在", Toast.LENGTH_SHORT).show()
        return
    }

    val shortcutInfo = shortcutManager.createShortcutResultIntent(shortcut)

    // This action must equal the IntentFilter action below, or the receiver never sees the
    // launcher's success callback.
    shortcutInfo.action = "add_pinned_shortcut"

    // The receiver unregisters itself on its first broadcast, so each request logs at most one
    // success.
    context.registerReceiver(object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this,context, intent)
            Logger.d("shortcut", "add success")
            // 删除该广播接收器自身
            context.unregisterReceiver(this)
        }
    }, IntentFilter("add_pinned_shortcut"))

    PushAutoTrackHelper.hookIntentGetBroadcast(context, 0, shortcutInfo, PendingIntent.FLAG_IMMUTABLE);
    // Request code 0 with an identical intent yields the same PendingIntent across requests;
    // FLAG_IMMUTABLE keeps the launcher from altering it.
    PendingIntent.getBroadcast(context, 0,
        shortcutInfo, PendingIntent.FLAG_IMMUTABLE).also {
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(it,context, 0, shortcutInfo, PendingIntent.FLAG_IMMUTABLE)
        shortcutManager.requestPinShortcut(shortcut, it.intentSender)
    }

    if (showToast) {
        showShortcutTip(context)
    }
}

@RequiresApi(Build.VERSION_CODES.O)
fun createShortcut(context: Context, shortcutId: String, linkUrl: String, iconUrl: String, title: String, showTip: Boolean) {
    val intent = Intent()
    intent.action = Intent.ACTION_VIEW
    intent.data = Uri.parse(linkUrl)


    saveIcon(context, iconUrl) {
        onSuccess {
            val icon = Icon.createWithBitmap(it)
            requestShortcut(context, shortcutId, intent, icon, title, title, showTip)
        }
        onFailure {
            val icon = Icon.createWithResource(context, context.applicationInfo.icon)
            requestShortcut(context, shortcutId, intent, icon, title, title, showTip)
        }
    }
}

/**
 * Returns true only when a pinned shortcut has the same ID. If reading the pinned list throws, the
 * ID counts as not pinned.
 */
@RequiresApi(Build.VERSION_CODES.O)
private fun isShortcutPinned(shortcutInfo: ShortcutInfo, manager: ShortcutManager): Boolean {
    val pinnedShortcuts = try {
        manager.pinnedShortcuts
    } catch (e: Exception) {
        null
    }
    if (!pinnedShortcuts.isNullOrEmpty()) {
        for (shortcut in pinnedShortcuts) {
            // 如果快捷方式的唯一 ID 相同，则可以认为已经添加过了
            if (shortcutInfo.id == shortcut.id) {
                return true
            }
        }
    }
    return false
}

/**
 * Only one of the success and failure callbacks fires, per Glide's load result; onLoadCleared does
 * nothing because the bitmap is used at once.
 */
private fun saveIcon(context: Context, url: String, block: IconCallbacks.() -> Unit) {
    val callbacks = IconCallbacks().apply(block)
    Glide.with(context)
        .asBitmap()
        .load(url)
        .into(object : com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
                callbacks.successListener?.invoke(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                callbacks.failureListener?.invoke()
            }
        })
}

private fun showShortcutTip(context: Context) {
    ShortcutTipDialog(context).show()
}
