/*
 * Sealed, so a when over Present and Empty needs no else branch; Empty is a single shared object.
 */
package com.solvilix.biz.base.ktx

/** A value that may be there (Present) or not (Empty). */
sealed class Optional<out T>

data class Present<out T>(val value: T) : Optional<T>()

object Empty : Optional<Nothing>()
