package com.talvobex.speaking.biz.selvodex.api

import androidx.annotation.Keep

/**
 * base entity for data wrapper
 * @param T the data class
 */
@Keep
open class Data<T>(val data: T)
