package com.solvilix.tp.base.ktx

/**
 * Optional base code.
 * Absent: an Optional without a value.
 */
object Absent : Optional<Nothing>()
