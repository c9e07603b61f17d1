/*
 * Response body of the upload option fetch, holding one boolean flag.
 */
package com.solvilix.biz.log;

import androidx.annotation.Keep;

@Keep
public class LogUploadOption {
  public boolean uploadOption;
}
