/*
 * Sets which footer a ReviewWordLabel row shows, load-more by default, or the button that ends
 * review.
 */
package com.solvilix.biz.tp.words.cet.review.components.model

import androidx.annotation.Keep

@Keep
enum class LabelType {
    LABEL_LOAD_MORE, // 加载更多
    LABEL_FINISHED_BTN, // 结束巩固按钮
}
