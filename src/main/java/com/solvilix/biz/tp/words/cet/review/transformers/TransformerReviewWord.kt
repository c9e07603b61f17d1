/*
 * Turns a page of review words from the API into rows for the review list: transformToReviewWords
 * returns a header, one item per word, a load-more label, then a finish button. Each word item
 * carries audio in the user's preferred accent and its senses joined line by line.
 */
package com.solvilix.biz.tp.words.cet.review.transformers

import android.content.Context
import com.solvilix.biz.base.media.audio.player.AudioData
import com.solvilix.biz.common.constant.AudioType
import com.solvilix.biz.common.utils.BdcSettingUtils
import com.solvilix.biz.tp.words.cet.review.components.model.IReviewWord
import com.solvilix.biz.tp.words.cet.review.components.model.LabelType
import com.solvilix.biz.tp.words.cet.review.components.model.ReviewWordHead
import com.solvilix.biz.tp.words.cet.review.components.model.ReviewWordItem
import com.solvilix.biz.tp.words.cet.review.components.model.ReviewWordLabel
import com.solvilix.biz.tp.words.common.api.cet.model.ReviewWord
import com.solvilix.biz.tp.words.common.api.cet.model.ReviewWordWrapper
import paging.hasNextPage

/**
 * Any type other than UK, including null, falls back to the US audio URL.
 */
private fun selectAudioUrl(
    type: AudioType?,
    word: ReviewWord,
): String {
  return if (type == AudioType.UK) {
    word.audioUkUrl
  } else {
    word.audioUsUrl
  }
}

fun transformToReviewWordItem(
    wrapper: ReviewWordWrapper,
    context: Context,
    selectable: Boolean,
): List<ReviewWordItem> {
  return ArrayList<ReviewWordItem>().also { items ->
    if (wrapper.objects.isNotEmpty()) {
      // Read once per call, before the loop, so every item in the page uses the same accent.
      val audioType = BdcSettingUtils.getAudioTypeForUser(context)
      wrapper.objects.forEach { word ->
        val audioUrl = selectAudioUrl(audioType, word)
        // A blank URL gives an empty list rather than a list holding an empty string.
        val urls = if (audioUrl.isBlank()) emptyList() else listOf(audioUrl)
        val audioData =
          AudioData(
            id = word.vocabId,
            audioUrlList = urls,
            sessionId = "tp_words",
            isPlayAfterLoading = true,
          )
        // For example, the senses "a" and "b" become "a\nb"; a word with no senses gets an empty
        // string.
        val definition = word.senses.joinToString("\n") { it.definition }
        val item = ReviewWordItem(
          id = word.vocabId,
          word = word.word,
          audioData = audioData,
          definition = definition,
          isSelectable = selectable
        )
        items.add(item)
      }
    }
  }
}

/**
 * 转化方法
 * <br>头部、单词列表、加载更多标签，最后是完成按钮
 */
fun transformToReviewWords(
    wrapper: ReviewWordWrapper,
    context: Context,
): List<IReviewWord> {
  // An empty page yields no rows at all, not even the header or the finish button.
  if (wrapper.objects.isEmpty()) return emptyList()

  return ArrayList<IReviewWord>().also { list ->
    list.add(ReviewWordHead())
    if (wrapper.objects.isNotEmpty()) {
      // Items built here are never selectable.
      list.addAll(transformToReviewWordItem(wrapper, context, false))
      // The label is always added, and its load-more part is visible only while hasNextPage
      // reports a further page.
      val label = ReviewWordLabel(
        type = LabelType.LABEL_LOAD_MORE,
        isLoadMoreVisible = wrapper.hasNextPage()
      )
      list.add(label)
    }
    // 最后添加一个按钮
    list.add(ReviewWordLabel(type = LabelType.LABEL_FINISHED_BTN))
  }
}
