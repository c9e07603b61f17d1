/*
 * Accepts any throwable and does nothing with it, so the failure is dropped.
 */
package com.solvilix.speak.learning.extensive.review.viewmodel

internal object OfficialTranslationButtonErrorHandler {

    fun handle(throwable: Throwable) {
        // 忽略错误
    }
}
