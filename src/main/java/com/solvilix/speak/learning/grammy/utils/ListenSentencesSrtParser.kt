/*
 * Turns lesson sentences into subtitle cues, first fetching the lesson's liked sentences and then
 * mapping each sentence through SubtitleItem. Timestamps in "HH:mm:ss,SSS" format are parsed in
 * GMT, so they become millisecond offsets from zero. A negative time or an unparsable string
 * raises ParseException inside the stream. A cue is underlined when a liked sentence shares its
 * sequence, which is stored in the background field.
 */
package com.solvilix.speak.learning.grammy.utils

import android.annotation.SuppressLint
import com.solvilix.speak.common.api.ExtensiveApi
import com.solvilix.speak.common.api.service.OfflineExtensiveApiService
import com.solvilix.speak.learning.extensive.model.LessonSentence
import com.solvilix.speak.learning.extensive.review.adapter.subtitle.SubtitleItem
import com.solvilix.speak.learning.extensive.review.adapter.subtitle.SubtitleRenderFactory
import com.solvilix.tools.media.widget.subtitle.SubtitleCue
import rx.Observable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

@SuppressLint("RestrictedApi")
private fun parseSentence(format: SimpleDateFormat, sentence: LessonSentence,
    likedSentences: List<ExtensiveApi.LikeSentence>?): SubtitleCue = sentence.let {
  SubtitleItem(it).apply {
    text = it.content
    translation = it.translation
    startTime = parseTimestamp(format, it.start)
    endTime = parseTimestamp(format, it.end)
    // For example, "00:00:01,500" parses to 1500, and any negative result is rejected.
    if (startTime < 0 || endTime < 0) {
      throw ParseException("Invalid timestamp", 0)
    }
    // The sequence is kept in background so isLiked can compare it with the liked sentences.
    background = it.sequence
    isUnderlined = isLiked(this, likedSentences)
  }
}

private fun isLiked(subtitleCue: SubtitleRenderFactory,
    likedSentences: List<ExtensiveApi.LikeSentence>?): Boolean {
  // A null or empty liked list leaves every cue not underlined.
  if (!likedSentences.isNullOrEmpty()) {
    likedSentences.forEach {
      if (subtitleCue.background == it.sequence) return true
    }
  }
  return false
}

fun parse(lessonId: String, lessonSentences: List<LessonSentence>): Observable<List<SubtitleCue>> {
  val dateFormat = SimpleDateFormat("HH:mm:ss,SSS", Locale.US)
  dateFormat.timeZone = TimeZone.getTimeZone("GMT")
  // A ParseException thrown inside map ends the stream with an error, so one bad sentence fails
  // the whole list.
  return OfflineExtensiveApiService.getInstance().getLikeSentenceList(lessonId)
      .flatMap { likeSentences ->
        Observable.from(lessonSentences).map { sentence ->
          parseSentence(dateFormat, sentence, likeSentences)
        }.toList()
      }
}

@Throws(ParseException::class)
private fun parseTimestamp(format: SimpleDateFormat, str: String): Long {
  val date = format.parse(str)
  return date!!.time
}
