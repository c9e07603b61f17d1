/*
 * Holds a page of BroadcastItem objects; only objects has a default, so total, page and ipp are
 * required.
 */
package com.solvilix.biz.broadcast.common.api.model

import com.solvilix.base.http.Model

data class BroadcastWrapper(
    val objects: List<BroadcastItem> = emptyList(),
    val total: Int,
    val page: Int,
    val ipp: Int
) : Model()
