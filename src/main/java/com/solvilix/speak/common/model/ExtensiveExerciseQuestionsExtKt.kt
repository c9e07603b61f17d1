/*
 * Reports whether objects is non-null and holds at least one question.
 */
package com.solvilix.speak.common.model

fun ExtensiveExerciseQuestions.hasQuestions(): Boolean {
  return objects?.isNotEmpty() == true
}
