/*
 * More pages remain while page times ipp is below total.
 */
package task.ext

import com.solvilix.biz.tp.words.common.api.cet.model.ReviewWordWrapper

fun ReviewWordWrapper.hasNextPage(): Boolean {
    val unloadCount = page * ipp
    return unloadCount < total
}
