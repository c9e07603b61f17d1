package com.solvilix.speak.learning.paragraph.sentence

import text.chars.CharUtils
import com.solvilix.speak.learning.paragraph.api.ParagraphApi.Sentence
import com.solvilix.speak.learning.paragraph.api.ParagraphApi.Word

/**
 * Pairs each space-separated token with the next raw word it contains, skipping others and
 * single-char punctuation; stops when either list ends. Times become absolute by adding the
 * sentence start. Returns a copy; the given sentence keeps its words.
 */
fun alignWords(sentence: Sentence): Sentence {
    val newWords = ArrayList<Word>()
    val contents = sentence.content.split(" ")
    val startTime = parseTimeMillis(sentence.start)

    var wordsIndex = 0
    var contentIndex = 0

    while (contentIndex < contents.size && wordsIndex < sentence.rawWords.size) {
        val text = contents[contentIndex]
        val word = sentence.rawWords[wordsIndex]

        if (text.contains(word.text) && !isPunctuation(word.text)) {
            newWords.add(
                Word(
                    start = startTime.toInt() + word.start,
                    end = startTime.toInt() + word.end,
                    text = text,
                    rawWord = word.text
                )
            )
            contentIndex++
            wordsIndex++
        } else wordsIndex++
    }

    return sentence.copy(rawWords = newWords)
}

private fun isPunctuation(text: String): Boolean {
    return if (text.length > 1) false
    else CharUtils.isPunctuation(text.codePointAt(0))
}

/**
 * Expects "HH:MM:SS,mmm": "00:01:02,500" gives 62500; fewer than four fields or non-numeric parts
 * throw.
 */
fun parseTimeMillis(time: String): Long {
    val a = time.split(":", ",")
    return a[0].toLong() * 60 * 60 * 1000 + a[1].toLong() * 60 * 1000 + a[2].toLong() * 1000 + a[3].toLong()
}
