/*
 * Fills a PgVocabulary's mutable fields in place and returns that same instance, not a copy.
 */
package com.solvilix.biz.base.ws.api.pg

import android.net.Uri
import com.solvilix.biz.base.ws.api.pg.model.PgVocabulary

internal object PgVocabularyContentMapper : (PgVocabulary) -> PgVocabulary {
  override fun invoke(vocabulary: PgVocabulary): PgVocabulary {
    vocabulary.run {
      id = vocabId
      val path: String? = Uri.parse(vocabulary.audioUrl).path
      audioName =
          if (path != null && path.length > 1) {
            path.substring(1)
          } else {
            audioUrl
          }
    }
    return vocabulary
  }
}
