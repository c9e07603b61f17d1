/*
 * Shared thread and connection limits, two of which size the default network config.
 */
package com.solvilix.base.http

const val MAX_IO_THREADS = 12

const val MAX_HTTP_IDLE_THREADS = 4

const val MAX_HTTP_REQUEST_THREADS = 12
