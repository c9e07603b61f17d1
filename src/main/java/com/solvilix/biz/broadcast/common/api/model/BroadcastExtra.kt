/*
 * Extra live-room details where every field has a default, so BroadcastExtra() builds a complete
 * instance.
 */
package com.solvilix.biz.broadcast.common.api.model

import com.solvilix.base.http.Model

data class BroadcastExtra(
        val announcement: String = "",
        val userSig: String = "",
        val staffWrapper: IMStaffsWrapper = IMStaffsWrapper(),
        val baseAmount: Int = 0,
        val broadcastStatus: Int = 2,
        val coverUrl: String = "",
        val statTime: String = ""
) : Model() {

}
