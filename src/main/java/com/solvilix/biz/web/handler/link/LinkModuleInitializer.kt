/*
 * Starts the download of the external link white list at module start-up.
 */
package com.solvilix.biz.web.handler.link

import android.content.Context
import init.api.Initializer

class LinkModuleInitializer: Initializer {

    override fun init(context: Context) {
        //获取外链白名单
        ExternalLinkManager.getInstance(context).fetchWhiteList()
    }
}
