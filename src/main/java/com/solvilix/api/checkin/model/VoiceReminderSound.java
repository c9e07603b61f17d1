/*
 * Holds the audio address used for a voice reminder.
 */
package com.solvilix.api.checkin.model;

import com.solvilix.base.http.Model;

public class VoiceReminderSound extends Model {
    public String voiceUrl; // 语音提醒音频地址
}
