/*
 * Extends the server's vocabulary record with a learning id and a sense count, and picks the audio
 * urls for one accent.
 */
package com.solvilix.biz.common.model;

import com.solvilix.api.bdc.model.VocabularyInfo;
import com.solvilix.biz.common.constant.AudioType;

import java.util.List;

/**
 * A looked-up word (BdcVocabularyApi.searchVocabulary): the vocabulary, the user's learning record
 * id (-1 when the word is not being learnt) and how many senses it has.
 */
public class Search extends VocabularyInfo {
    public long learningId;
    public int numSense;

    /** The audio urls of the given accent; null when muted or with no audio. */
    public List<String> getAudioUrls(AudioType type) {
        if (audioAddresses == null || type == AudioType.MUTE) {
            return null;
        }
        // Any type other than UK, once MUTE is ruled out, returns the US urls.
        return type == AudioType.UK ? audioAddresses.uk : audioAddresses.us;
    }
}
