/*
 * Converts between integer status codes and BroadcastStatus values; Java callers see these
 * functions as static methods of BroadcastStatusMapper.
 */
@file:JvmName("BroadcastStatusMapper")

package broadcast

import com.solvilix.biz.broadcast.home.components.BroadcastStatus

/**
 * Codes 0 to 4 map to their own status; any other code, such as -1 or 9, becomes OFFLINE.
 */
fun fromCode(status: Int): BroadcastStatus {
    return when (status) {
        0 -> BroadcastStatus.WAITING
        1 -> BroadcastStatus.INCOMING
        2 -> BroadcastStatus.STREAMING
        3 -> BroadcastStatus.UPLOADING
        4 -> BroadcastStatus.REVIEWING
        else -> BroadcastStatus.OFFLINE
    }
}

/**
 * Any unlisted status, OFFLINE included, gives 5, which fromCode turns back into OFFLINE.
 */
fun toCode(status: BroadcastStatus): Int {
    return when (status) {
        BroadcastStatus.WAITING -> 0
        BroadcastStatus.INCOMING -> 1
        BroadcastStatus.STREAMING -> 2
        BroadcastStatus.UPLOADING -> 3
        BroadcastStatus.REVIEWING -> 4
        else -> 5
    }
}
