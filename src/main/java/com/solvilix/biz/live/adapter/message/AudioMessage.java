/*
 * Audio live message that adds the clip URL and length, taken from the msg meta map, to
 * BaseMessage's shared fields.
 */
package com.solvilix.biz.live.adapter.message;

import com.solvilix.api.live.model.LiveMessage;

import java.util.List;

public class AudioMessage extends BaseMessage {

  public String audioUrl;
  public int audioTime;

  public AudioMessage() {}

  public AudioMessage(LiveMessage.Msg msg) {
    super(msg);
    audioUrl = getAudioUrl((List<String>) msg.meta.get("urls"));
    // The meta map must hold a Double under "milliseconds"; intValue drops the fraction, so 1500.9
    // becomes 1500.
    audioTime = ((Double) msg.meta.get("milliseconds")).intValue();
  }

  private String getAudioUrl(List<String> urls) {
    // A missing or empty urls list gives a null audioUrl; otherwise only the first URL is kept.
    if (urls == null || urls.isEmpty()) {
      return null;
    }
    return urls.get(0);
  }
}
