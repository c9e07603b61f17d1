/*
 * Holds one vocabulary entry; id and audioName are mutable with empty defaults so
 * PgVocabularyContentMapper can fill them from vocabId and audioUrl.
 */
package com.solvilix.biz.base.ws.api.pg.model

import androidx.annotation.Keep

@Keep
data class PgVocabulary(
  var id: String = "",
  val vocabId: String = "",
  val word: String,
  var audioName: String = "",
  val audioUrl: String,
  val structuredDefinitions: List<Definition>,
  val preciseDefinition: Definition?,
  val favorite: Int,
  val ipa: String,
  val labels: List<PgVocabularyLabel>?
)
