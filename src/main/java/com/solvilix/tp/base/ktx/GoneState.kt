package com.solvilix.tp.base.ktx

/**
 * Optional base code.
 * GoneState holding a value.
 */
class GoneState<T>(val value: T) : Optional<T>()
