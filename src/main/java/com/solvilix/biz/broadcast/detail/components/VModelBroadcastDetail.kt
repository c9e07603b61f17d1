/*
 * Groups an IMUserSig, BroadcastData and BroadcastExtra into one immutable Model value; all three
 * are required, with no defaults.
 */
package com.solvilix.biz.broadcast.detail.components

import com.solvilix.base.http.Model
import com.solvilix.biz.broadcast.common.api.model.BroadcastData
import com.solvilix.biz.broadcast.common.api.model.BroadcastExtra
import com.solvilix.biz.broadcast.common.api.model.IMUserSig

internal data class VModelBroadcastDetail(
    val userSig: IMUserSig,
    val broadcastData: BroadcastData,
    val broadcastExtra: BroadcastExtra
) : Model()
