/*
 * Marks DSL builder types so Kotlin blocks implicit access to outer receivers.
 */
package com.solvilix.lib.texas.text.dsl

@DslMarker
annotation class TexasDslMarker
