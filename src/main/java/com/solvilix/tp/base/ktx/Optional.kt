package com.solvilix.tp.base.ktx

/** A value that is there ([GoneState], which holds it) or not ([Absent]). */
sealed class Optional<out T>
