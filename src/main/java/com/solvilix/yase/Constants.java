/*
 * Shared audio settings: recording at 16000 Hz, mono, 16-bit PCM, with extra buffer samples,
 * encoder values and the log tag.
 */
package com.solvilix.yase;

import android.media.AudioFormat;

interface Constants {
    int AUDIO_SAMPLERATE = 16000;
    int AUDIO_CHANNELCONFIG_IN = AudioFormat.CHANNEL_IN_MONO;
    int AUDIO_CHANNELCONFIG_OUT = AudioFormat.CHANNEL_OUT_MONO;
    int AUDIO_DATAFORMAT = AudioFormat.ENCODING_PCM_16BIT;
    int AUDIO_SAMPLES_COUNT = 1024;


    int AUDIO_ENC_FREQ = 8;
    int AUDIO_ENC_CHANNEL = 1;
    int AUDIO_ENC_BPS = 32000;
    int AUDIO_ENC_AOT = 2;

    int AUDIO_CHANNELCOUNT = 1;

    String TAG = "YASE-JAVA";
}
