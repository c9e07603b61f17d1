/*
 * Binds an advert banner row of the plan list. bind stores the banner, loads its image and sets
 * its title. A tap uses the stored banner to open its link in a web page, then reports the link to
 * the listener.
 */
package courseui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.solvilix.biz.web.WebPageIntentBuilder
import com.solvilix.biz.web.handler.DefaultWebViewListener
import com.solvilix.speak.R
import com.solvilix.speak.misc.image.ImageLoader
import adapter.DelegateManager
import adapter.ListItem

/**
 * Advert banner on top of the plan list; a tap opens its link and reports it to the listener.
 */
class BannerHolder(itemView: View) :
  DelegateManager<BannerHolder.BannerData, PlanActionListener>(itemView), View.OnClickListener {

  /**
   * List item of view type 1.
   */
  class BannerData(
    val imageUrl: String,
    val redirectUrl: String,
    val redirectUrlType: Int,
    val title: String
  ) : ListItem(1)

  private val imageLoader = ImageLoader(context)
  private val image: ImageView = itemView.findViewById(R.id.banner_image)!!
  private val title: TextView = itemView.findViewById(R.id.banner_title)!!
  /**
   * Null until the first bind, so a tap before then does nothing.
   */
  private var banner: BannerData? = null

  init {
    itemView.setOnClickListener(this)
  }

  override fun bind(data: BannerData) {
    banner = data
    imageLoader.load(data.imageUrl).into(image)
    title.text = data.title
  }

  override fun onClick(v: View?) {
    // Without a bound banner there is nothing to open.
    val url = banner?.redirectUrl ?: return
    // An empty link is ignored: no page opens and nothing is reported.
    if (url.isEmpty()) return
    context.startActivity(
      WebPageIntentBuilder(context)
        .setHandler(DefaultWebViewListener::class.java)
        .setUrl(url)
        .build()
    )
    // The listener hears about the link only after the web page has been started.
    listener?.openRedirect(url)
  }
}
