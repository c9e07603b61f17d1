/*
 * Volatile, so a write on one thread is seen by readers on other threads.
 */
package com.solvilix.biz.web.proxy

/**
 * Whether web pages load their cacheable images through the app's HTTP client instead of the web
 * view's own loader. Off unless turned on.
 */
object ProxySwitch {
    @Volatile
    var isEnabled = false
}
