/*
 * Plain data object for reporting a problem with a vocabulary entry. It carries the entry id, one
 * reason string, the related dictionary ids and a free-text comment, and is kept from shrinking so
 * its fields survive reflection-based mapping.
 */
package com.solvilix.api.issue.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class VocabularyIssue {

  public static final String REASON_SPELLING = "SPELLING";
  public static final String REASON_DEFINITION_EN = "DEFINITION_EN";
  public static final String REASON_DEFINITION_CN = "DEFINITION_CN";
  public static final String REASON_AUDIO_FORMAT_VOCABULARY = "AUDIO_FORMAT_VOCABULARY";
  public static final String REASON_SOUND = "SOUND";
  /**
   * The four SENTENCE constants send values that begin with EXAMPLE_, so the constant name and the
   * value sent differ.
   */
  public static final String REASON_SENTENCE_TRANSLATION = "EXAMPLE_TRANSLATION";
  public static final String REASON_SENTENCE_SPELLING_OR_GRAMMAR = "EXAMPLE_SPELLING_OR_GRAMMAR";
  public static final String REASON_SENTENCE_PRONUNCIATION = "EXAMPLE_PRONUNCIATION";
  public static final String REASON_SENTENCE_OTHERS = "EXAMPLE_OTHERS";
  public static final String REASON_OTHERS = "OTHERS";

  public String vocabularyId;

  /**
   * Expected to hold one of the REASON_ constants above; nothing here checks it.
   */
  public String reason;

  public List<String> dictionaryIds;

  public String comment;

}
