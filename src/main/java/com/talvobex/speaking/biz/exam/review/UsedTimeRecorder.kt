/*
 * play sends usedTimeMillis through ExamRepository on the io scheduler and only logs a failure,
 * prefixed with reason.
 */
package com.talvobex.speaking.biz.exam.review

import android.content.Context
import android.util.Log
import com.talvobex.speaking.biz.exam.api.ExamRepository
import rx.schedulers.Schedulers

/**
 * What the exam review board reaches as `view.recorder()`: when an answer is sent, the length
 * of its recording is reported as the user's practice time (ExamRepository.updateUsedTime).
 */
object UsedTimeRecorder {

    fun play(context: Context, reason: String, usedTimeMillis: Long) {
        // The subscription is not kept, so nothing cancels it, and success is ignored.
        ExamRepository.getInstance(context).updateUsedTime(usedTimeMillis)
            .subscribeOn(Schedulers.io())
            .subscribe({}, { Log.w("UsedTimeRecorder", "$reason: used time not saved", it) })
    }
}
