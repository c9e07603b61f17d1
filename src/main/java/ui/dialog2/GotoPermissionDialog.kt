/*
 * Bottom-anchored, full-width dialog that plays an animated guide and opens a system permission
 * editor for this app. While it is shown, it sets the host activity window's alpha to 0.9, keeps
 * the earlier value in hostAlpha and restores it on dismiss. Between onStart and onStop it
 * observes the host lifecycle and dismisses itself on resume when ShortcutPermission reports type
 * 0. The context must be an AppCompatActivity, since it is cast to Activity and AppCompatActivity.
 */
package ui.dialog2

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.solvilix.biz.wg.base.uicomponents.border.BorderLayout
import com.solvilix.speak.R
import com.solvilix.speak.widget.permission.ShortcutPermission
import ui.dialog.NightDialog

open class GotoPermissionDialog(mContext: Context) : NightDialog(mContext, R.layout.dialog_home_goto_widget_permission) {

    private lateinit var ivClose: AppCompatImageView
    private lateinit var blGotoSetting: BorderLayout
    private lateinit var ivGuide: AppCompatImageView

    private val context2: Context = mContext

    /**
     * Null when nothing needs restoring. It is set only on the first show after a dismiss, so
     * repeated shows never save 0.9 as the original value.
     */
    private var hostAlpha: Float? = null

    private fun bindViews() {
        ivClose = findViewById(R.id.iv_close_dialog)!!
        ivClose.setOnClickListener {
            dismiss()
        }

        blGotoSetting = findViewById(R.id.bl_goto_setting)!!
        blGotoSetting.setOnClickListener {
            openPermissionSettings()
        }

        ivGuide = findViewById(R.id.iv_home_widget_info_guide)!!
        Glide.with(context2)
            .asGif()
            .load(R.drawable.widget_permission_guide)
            .into(ivGuide)
    }

    private fun openPermissionSettings() {
        val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
        val componentName = ComponentName(
            "com.miui.securitycenter",
            "com.miui.permcenter.permissions.PermissionsEditorActivity"
        )
        intent.component = componentName
        intent.putExtra("extra_pkgname", context.packageName)
        // startActivity throws ActivityNotFoundException if that component is not installed.
        context2.startActivity(intent)
    }

    override fun dismiss() {
        // Restores the host alpha before dismissing, then clears it so the next show captures a
        // fresh value.
        hostAlpha?.let { alpha ->
            (context2 as Activity).window?.run {
                val lp = attributes
                lp.alpha = alpha
                attributes = lp
            }
            hostAlpha = null
        }
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCoverVisible(false)
        bindViews()
        window?.run {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height fitted to the
            // content.
            setLayout(-1, -2)
            setGravity(Gravity.BOTTOM)
        }

        setOnShowListener { dialog ->
            val window = (context2 as Activity).window
            window?.run {
                val lp = attributes
                if (hostAlpha == null) hostAlpha = lp.alpha
                lp.alpha = 0.9f    // 设置透明度
                attributes = lp
            }
        }
    }

    override fun onStart() {
        super.onStart()
        (context2 as AppCompatActivity).lifecycle.addObserver(lifecycleObserver)
    }

    override fun onStop() {
        super.onStop()
        (context2 as AppCompatActivity).lifecycle.removeObserver(lifecycleObserver)
    }

    /**
     * Created at construction, so it already exists when onStart registers it.
     */
    private val lifecycleObserver = PermissionLifecycleObserver()

    inner class PermissionLifecycleObserver : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            // Runs on each host resume while the dialog is started.
            if (ShortcutPermission.instance.getPermissionType(context2) == 0) {
                dismiss()
            }
        }
    }
}
