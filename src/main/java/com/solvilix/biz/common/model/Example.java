/*
 * Model of an example sentence linked to a vocabulary id, with ids held both as numbers and as
 * strings, and helpers that build prefixed audio file names.
 */
package com.solvilix.biz.common.model;

import com.solvilix.api.bdc.model.VocabularyInfo.AudioAddresses;
import com.solvilix.base.http.Model;

public class Example extends Model {
  public long id;

  public String idStr;
  public long userid;
  public long vocabularyId;
  public String vocabularyIdStr;
  public String translation;
  public String audioName;

  public int version;
  public String first;
  public String mid;
  public String last;
  public AudioAddresses audioAddresses;
  public String username;
  public String nickname;
  public String annotation;


  /**
   * A null audioName gives "us_null", because Java string concatenation turns null into "null".
   */
  public String getAudioNameUS() {
    return "us_" +  audioName;
  }

  public String getAudioNameUK() {
    return "uk_" +  audioName;
  }
}
