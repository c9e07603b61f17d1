/*
 * Maps a words render wrapper into view models for the word book card and the book tip. The card
 * shows progress counts and a projected finish date derived from today's task date and the book's
 * counts.
 */
package app.wordbook.mapper

import date.DateUtils
import app.resid.R
import com.solvilix.biz.tp.words.cet.main.model.WordsRenderDataWrapper
import com.solvilix.biz.tp.words.common.components.tip.VModelBookTip
import com.solvilix.biz.tp.words.common.components.wordbook.VModelWordBook
import java.text.SimpleDateFormat

fun WordsRenderDataWrapper.toWordBookModel(): VModelWordBook {
    // Null when todayTask.date cannot be parsed; the date text is then left empty.
    val finishDate = DateUtils.parseDate(todayTask.date)?.let {
        DateUtils.addDays(
            it,
            currentUserBookData.totalCount,
            currentUserBookData.finishedCount,
            currentUserBookData.newCount
        )
    }
    // Uses the default locale to write a four-digit year, then a two-digit month and day, each
    // followed by the Chinese year, month or day character.
    val finishDateText = finishDate?.let { SimpleDateFormat("yyyy年MM月dd日").format(it) } ?: ""
    // The background and text colors are fixed resources, not taken from the data.
    return VModelWordBook(
        currentUserBookData.materialbook.iconUrl,
        currentUserBookData.materialbook.name,
        currentUserBookData.finishedCount,
        currentUserBookData.totalCount,
        finishDateText,
        R.drawable.biz_tp_words_bg_gradient_green_3,
        R.color.biz_tp_words_color_ffffff
    )
}

/**
 * The tip text is the corrected material book name from today's task.
 */
fun WordsRenderDataWrapper.toBookTipModel() = VModelBookTip(todayTask.correctMbookName)
