/*
 * Maps the task's numeric status to states: 0 is not started, 1 is in progress, and 2 is finished.
 */
package task.ext

import com.solvilix.biz.tp.words.common.api.cet.model.WordTodayTask

val WordTodayTask.isInProgress: Boolean
    get() = status == 1

val WordTodayTask.isFinished: Boolean
    get() = status == 2

val WordTodayTask.isNotStarted: Boolean
    get() = status == 0
