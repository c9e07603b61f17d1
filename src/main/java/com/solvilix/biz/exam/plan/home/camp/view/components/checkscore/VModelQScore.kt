/*
 * Immutable view-model that holds display data for a score section; title and registerNumber must
 * be given, while the flags default to false and the strings to empty.
 */
package com.solvilix.biz.exam.plan.home.camp.view.components.checkscore

import android.text.SpannedString
import com.solvilix.base.http.Model

data class VModelQScore(
    val isVisible: Boolean = false,
    val isNumberLabelVisible: Boolean = false,
    val isIconLabelVisible: Boolean = false,
    val title: SpannedString,
    val des: String = "",
    val qscoreUrl: String = "",
    val registerNumber:SpannedString
) : Model()
