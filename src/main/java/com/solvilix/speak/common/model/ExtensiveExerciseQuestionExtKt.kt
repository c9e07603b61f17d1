/*
 * Reports whether at least one choice is selected; it is false when there are no choices.
 */
package com.solvilix.speak.common.model

fun ExtensiveExerciseQuestion.hasSelectedChoice(): Boolean {
  return choices.any { it.isSelected }
}
