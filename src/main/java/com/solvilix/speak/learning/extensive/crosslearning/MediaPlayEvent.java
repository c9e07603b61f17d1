/*
 * Empty BaseEvent subclass with no data of its own; @Keep protects it from code shrinking.
 */
package com.solvilix.speak.learning.extensive.crosslearning;

import androidx.annotation.Keep;

import com.solvilix.biz.common.BaseEvent;

@Keep
public class MediaPlayEvent extends BaseEvent {
  public MediaPlayEvent() {
  }
}
