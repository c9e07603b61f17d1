/*
 * Adapts the UrlHandler contract to UrlRouter by passing the renderable's context, so a null
 * renderable gives UrlRouter a null context.
 */
package app.boot

import com.solvilix.lib.runtime.ui.Renderable
import urlhandling.UrlHandler

class RenderableUrlHandler : UrlHandler() {
    override fun shouldHandle(renderable: Renderable?, url: String?): Boolean {
        return UrlRouter.shouldHandle(renderable?.context, url)
    }

    override fun route(renderable: Renderable, url: String) =
        UrlRouter.route(renderable.context, url)
}
