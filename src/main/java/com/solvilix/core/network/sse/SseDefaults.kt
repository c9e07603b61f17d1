/*
 * Declares an empty singleton with no members or default values.
 */
package com.solvilix.core.network.sse

object SseDefaults
