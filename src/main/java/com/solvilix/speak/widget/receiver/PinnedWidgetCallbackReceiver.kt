/*
 * Receives the broadcast that WidgetPinner's pin request sends once the launcher adds the widget,
 * records it with the analytics hook, and shows a short success toast.
 */
package com.solvilix.speak.widget.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

class PinnedWidgetCallbackReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        Toast.makeText(context, "小组件添加成功，请去桌面查看。", Toast.LENGTH_SHORT).show()
    }
}
