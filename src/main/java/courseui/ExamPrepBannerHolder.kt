/*
 * Shows one exam-preparation banner image in a list and opens its target on tap. The click
 * listener is attached once in init, while bind only swaps the stored item and loads its image. A
 * tap therefore acts on the most recently bound banner, and before any bind it only records the
 * click.
 */
package courseui

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.solvilix.speak.common.web.NativeUrlRouter
import com.solvilix.speak.databinding.ItemTodayExamPreparationAdvBinding
import com.solvilix.speak.misc.image.ImageLoader
import adapter.DelegateManager
import adapter.ListItem

class ExamPrepBannerHolder(
    private val binding: ItemTodayExamPreparationAdvBinding
) : DelegateManager<ExamPrepBannerHolder.ExamPreparationData, PlanActionListener>(binding.root) {

    /**
     * Null until the first bind. While it is null, the click handler skips both routing and the
     * listener call.
     */
    private var banner: ExamPreparationData? = null
    private val imageLoader = ImageLoader(context)

    init {
        binding.ivBanner.setOnClickListener {
            banner?.let {
                NativeUrlRouter.route(context, it.redirectUrl)
                listener?.openRedirect(it.title)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
    }

    override fun bind(data: ExamPreparationData) {
        this.banner = data
        imageLoader.load(data.imageUrl).into(binding.ivBanner)
    }

    data class ExamPreparationData(
        val imageUrl: String,
        val redirectUrl: String,
        private val redirectUrlType: Int,
        val title: String,
    ) :
        ListItem(9)
}
