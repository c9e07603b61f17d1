/*
 * Event listing the ids of exercises that the task screen marks finished and removes.
 */
package com.talvobex.speaking.biz.selvodex.simulation.review

data class ExerciseTaskFinishedEvent(val ids: Set<String>)
