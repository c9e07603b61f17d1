/*
 * Shows an app update prompt that the user cannot cancel, with a title, package size and release
 * note, a hint shown when not on Wi-Fi, and skip and update-now buttons. The constructor inflates
 * the layout and wires both buttons to this dialog. bind fills the texts from an UpdateViewModel
 * and can be called again to refresh them. Clicks are reported to UpdateTracker and then forwarded
 * to the UpdateListener given to setListener.
 */
package app.update.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.solvilix.core.appupdate.UpdateTracker
import app.res.ViewIds
import app.res.LayoutIds
import app.res.StyleIds
import network.NetworkUtils

class AppUpdateDialog(context: Context) :
    Dialog(context, StyleIds.SolvilixBase_Dialog_NoTitle), View.OnClickListener {
    private val titleView: TextView
    private val packageSizeView: TextView
    private val releaseNoteView: TextView
    private val networkHintView: TextView
    private val notUpdateView: TextView
    private val updateNowView: TextView
    private var listener: UpdateListener? = null

    init {
        val contentView = LayoutIds.biz_core_layout_appupdate_dialog
        setContentView(contentView)
        setCancelable(false)
        // The !! makes construction throw if the layout lacks any of these ids.
        titleView = findViewById<TextView>(ViewIds.tv_title)!!
        packageSizeView = findViewById<TextView>(ViewIds.tv_package_size)!!
        releaseNoteView = findViewById<TextView>(ViewIds.tv_release_note)!!
        networkHintView = findViewById<TextView>(ViewIds.tv_network_hint)!!
        notUpdateView = findViewById<TextView>(ViewIds.tv_not_update)!!
        updateNowView = findViewById<TextView>(ViewIds.tv_update_now)!!
        notUpdateView.setOnClickListener(this)
        updateNowView.setOnClickListener(this)
    }

    fun bind(vm: UpdateViewModel) {
        titleView.text = vm.title
        packageSizeView.text = vm.packageSize
        releaseNoteView.text = vm.releaseNote
        // Wi-Fi is checked only at bind time, so the hint does not change if the network switches
        // while the dialog stays open.
        if (!NetworkUtils.isWifiConnected()) {
            networkHintView.visibility = View.VISIBLE
        } else {
            networkHintView.visibility = View.GONE
        }
    }

    fun setListener(listener: UpdateListener?) {
        this.listener = listener
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // With no listener set, button clicks are neither tracked by UpdateTracker nor forwarded,
        // and only the auto-track call below runs.
        if (listener != null) {
            if (v === notUpdateView) {
                UpdateTracker.trackSkipClicked()
                listener?.onNotUpdate()
            } else if (v === updateNowView) {
                UpdateTracker.trackInstallClicked()
                listener?.onUpdateNow()
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun show() {
        // Each call to show is counted before the dialog is displayed.
        UpdateTracker.trackDialogShown()
        super.show()
    }

    /**
     * A null field leaves the matching TextView empty after bind.
     */
    class UpdateViewModel {
        var title: String? = null
        var packageSize: String? = null
        var releaseNote: String? = null
    }

    interface UpdateListener {
        fun onNotUpdate()
        fun onUpdateNow()
    }
}
