/*
 * One list field that stays null until something assigns it; nothing here creates it.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * A lesson's training sentences as the decrypted content lists them.
 */
@Keep
public class TrainSentences {
    public List<SentenceTrain> objects;
}
