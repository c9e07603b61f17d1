/*
 * Data holder for the session endpoint's response, with its status and exp values.
 */
package com.solvilix.core.debug.api

import androidx.annotation.Keep

@Keep
data class Session(val status: Int, val exp: Long)
