package com.solvilix.tp.base.dialog.evaluation

/** What an evaluation dialog asks: its title and the words for each grade, from the lowest (grade 1). */
data class CommonEvaluation(
    val title: String,
    val descriptions: List<String>
)
