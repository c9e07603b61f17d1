/*
 * Binds an announcement view model to an inflated layout. It shows or hides the whole view by the
 * model's visibility flag and hides the text line when the description is blank. Tapping close
 * hides the view and records false under the model's spKey through setFlag. onAttached must run
 * before onLayoutReady and render, since both use mBinding.
 */
package announcement

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.resid.LayoutIds as LayoutRes
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.solvilix.tp.base.ktx.inflateView
import com.solvilix.tp.base.ktx.setFlag
import com.solvilix.biz.base.ktx.setVisible
import com.solvilix.biz.broadcast.detail.components.announcement.VModelAnnouncement
import com.solvilix.tp.databinding.TpComponentBroadcastAnnouncementBinding
import ui.base.BaseViewBinder

class AnnouncementComponent(context: Context, parent: ViewGroup) :
    BaseViewBinder<VModelAnnouncement>(
        context = context,
        parent = parent,
        view = parent.inflateView(LayoutRes.tp_component_broadcast_announcement)
    ) {

    /**
     * Assigned only in render; the close handler reads it, so a close tap before the first render
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mViewModel: VModelAnnouncement
    private lateinit var mBinding: TpComponentBroadcastAnnouncementBinding

    override fun onAttached() {
        mBinding = TpComponentBroadcastAnnouncementBinding.bind(viewRoot)
    }

    override fun onLayoutReady() {
        mBinding.announcementIvClose.setOnClickListener {
            onCloseClick(it)
        }
    }

    @SensorsDataInstrumented
    private fun onCloseClick(view: View) {
        viewRoot.visibility = View.GONE
        // The key comes from the most recently rendered model, so the flag written belongs to
        // whichever announcement was last shown.
        setFlag(context, mViewModel.spKey, false)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun render(viewModel: VModelAnnouncement) {
        mViewModel = viewModel
        viewRoot.setVisible(viewModel.isVisible)
        // isBlank also matches whitespace-only text, so a description of "   " hides the text view
        // just as an empty one does.
        if (viewModel.desc.isBlank()) {
            mBinding.announcementTvText.visibility = View.GONE
        } else {
            mBinding.announcementTvText.text = viewModel.desc
            mBinding.announcementTvText.visibility = View.VISIBLE
        }
    }
}
