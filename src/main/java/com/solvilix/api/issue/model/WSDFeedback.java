/*
 * Plain feedback object pairing a word with an English sentence and a result string.
 */
package com.solvilix.api.issue.model;

import androidx.annotation.Keep;

@Keep
public class WSDFeedback {

  public String businessName;

  public String businessContentId;

  public String wordContent;

  public String sentenceContentEn;

  public String result;

}
