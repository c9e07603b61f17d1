/*
 * Checks whether a phone number is bound and, if not, shows a dialog that either opens a web page
 * for binding or finishes the activity. checkPhoneBind calls the check API tied to the activity's
 * lifecycle and treats only a 404 from either exception type as "not bound". The two button
 * handlers are annotated for the analytics SDK, and each reports its click through trackDialog
 * after doing its own work.
 */
package com.solvilix.biz.checkin.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.solvilix.base.http.exception.HttpRespException
import com.solvilix.base.http.exception.RespException
import com.solvilix.base.http.exception.SBRespException
import com.solvilix.base.http.ktx.bindLifecycleKt
import com.solvilix.base.http.ktx.subscribeKt
import com.solvilix.biz.checkin.api.CheckinApi
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.web.WebPageIntentBuilder
import com.solvilix.biz.web.handler.DefaultWebViewListener
import kotlin.jvm.internal.Ref

fun promptPhoneBind(activity: Activity) {
    showPhoneBindDialog(activity)
}


fun checkPhoneBind(activity: BizActivity) {
    val bindLifecycle =
        CheckinApi.get(activity).checkPhoneBind(1).bindLifecycleKt(activity)
    // 接口返回 404 表示未绑定手机，弹出绑定提示
    val onError: (RespException?) -> Unit = {
        if ((it is SBRespException && it.statusCode == 404) || (it is HttpRespException && it.httpCode == 404)) {
            promptPhoneBind(activity)
        }
    }
    // The success callback is empty, so a bound phone needs no action, and any error other than
    // 404 is ignored.
    bindLifecycle.subscribeKt({}, onError)
}

private fun openPhoneBindPage(context: Context) {
    val intent = WebPageIntentBuilder(context)
        .setHandler(DefaultWebViewListener::class.java)
        .setUrl("https://web.example/account/settings/phone-bind?close_on_next=true")
        .build()
    context.startActivity(intent)
}

private fun showPhoneBindDialog(activity: Activity) {
    // The negative-button lambda is built before create() returns, so the dialog goes in this
    // holder and the handler reads it later at click time.
    val dialog = Ref.ObjectRef<Dialog?>()
    // Because the dialog is not cancelable, back presses and outside taps don't close it, and the
    // user must pick a button.
    dialog.element = AlertDialog.Builder(activity)
        .setTitle("提示")
        .setMessage("根据相关法律法规，你需要完成手机号实名验证后可使用评论等功能，感谢你的理解和支持。")
        .setCancelable(false)
        .setPositiveButton("绑定手机") { d, which ->
            onBindClicked(activity, d, which)
        }
        .setNegativeButton("取消") { d, which ->
            onCancelClicked(dialog, activity, d, which)
        }
        .create()
    dialog.element?.show()
}

@SensorsDataInstrumented
private fun onBindClicked(activity: Activity, dialogInterface: DialogInterface, which: Int) {
    // No explicit dismiss is needed here, because AlertDialog buttons close the dialog on click by
    // default.
    openPhoneBindPage(activity)
    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which)
}

@SensorsDataInstrumented
private fun onCancelClicked(
    dialog: Ref.ObjectRef<Dialog?>,
    activity: Activity,
    dialogInterface: DialogInterface,
    which: Int
) {
    dialog.element?.dismiss()
    // Cancelling also finishes the host activity, so the user leaves that screen instead of
    // staying on it without a bound phone.
    activity.finish()
    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which)
}
