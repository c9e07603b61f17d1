/*
 * Keeps one process-wide about-screen config (app name, slogan and icon URL). getConfig returns
 * null until setConfig is called, and each call replaces the whole config.
 */
package com.solvilix.biz.app.sdk.about

object AboutConfigStore {

    private var config: BayAboutConfig? = null

    fun hasConfig(): Boolean {
        return config != null
    }

    fun setConfig(appName: String, appSlogan: String, appIconUrl: String) {
        config = BayAboutConfig(appName, appSlogan, appIconUrl)
    }

    fun getConfig(): BayAboutConfig? {
        return config
    }

    data class BayAboutConfig(
        val appName: String,
        val appSlogan: String,
        val appIconUrl: String,
    )
}
