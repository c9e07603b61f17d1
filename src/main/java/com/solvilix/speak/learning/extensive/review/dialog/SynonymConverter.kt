/*
 * Turns a synonym API response into adapter items, one SynonymAdapter.Item per element of objects
 * in the same order; null objects yields an empty list.
 */
package com.solvilix.speak.learning.extensive.review.dialog

import app.speak.lesson.SynonymAdapter
import com.solvilix.speak.learning.extensive.crosslearning.CrossLearnApi

fun convert(data: CrossLearnApi.SynonymData): List<SynonymAdapter.Item> {
    return buildSynonymList(data)
}

private fun buildSynonymList(data: CrossLearnApi.SynonymData): MutableList<SynonymAdapter.Item> {
    val list = mutableListOf<SynonymAdapter.Item>()
    data.objects?.run {
        forEach {
            list.add(SynonymAdapter.Item(it))
        }
    }
    return list
}
