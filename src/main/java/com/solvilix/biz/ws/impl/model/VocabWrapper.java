/*
 * Wraps a vocabulary entry and an optional learning record, exposing the word's text, id and
 * definitions. It also picks the audio name, audio URLs and phonetic symbol that match the user's
 * accent setting. Each accent-based getter reads the setting through the stored application
 * context and scans the pronunciations of the first interpretation only. When the chosen accent
 * has no pronunciation, it returns an empty string or list. These getters need at least one
 * interpretation; with an empty list, get(0) throws.
 */
package com.solvilix.biz.ws.impl.model;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.bay.biz.words.model.Interpretation;
import com.solvilix.bay.biz.words.model.LearnRecord;
import com.solvilix.bay.biz.words.model.Pronunciation;
import com.solvilix.bay.biz.words.model.Vocabulary;
import com.solvilix.biz.common.constant.AudioType;
import com.solvilix.biz.common.utils.BdcSettingUtils;

import java.util.ArrayList;
import java.util.List;

@Keep
public class VocabWrapper {

    /**
     * Application context only, so the wrapper does not hold an activity; it is used only to read
     * the accent setting.
     */
    private Context mContext;

    public Vocabulary mVocabulary;

    /**
     * May be null, as the constructor accepts a missing record.
     */
    public LearnRecord mLearnRecord;

    public VocabWrapper(@NonNull Context context, @NonNull Vocabulary vocabulary,
                        @Nullable LearnRecord learnRecord) {
        mContext = context.getApplicationContext();
        mVocabulary = vocabulary;
        mLearnRecord = learnRecord;
    }

    /**
     * Example: with the setting on UK and a list holding US and UK entries, this returns the UK
     * audio name; with only a US entry it returns "" instead of falling back to US.
     */
    public String getAudioName() {
        AudioType audioType = BdcSettingUtils.getAudioType(mContext);
        // 音频信息
        List<Pronunciation> pronunciations = mVocabulary.getInterpretationList().get(0)
                .getPronunciationList();
        Pronunciation usPronunciation = null;
        Pronunciation ukPronunciation = null;
        // Each match overwrites the earlier one, so if two entries share a type, the last one in
        // the list wins.
        for (Pronunciation pronunciation : pronunciations) {
            if (pronunciation.getType() == Pronunciation.Type.UK) {
                ukPronunciation = pronunciation;
            } else if (pronunciation.getType() == Pronunciation.Type.US) {
                usPronunciation = pronunciation;
            }
        }
        if (audioType == AudioType.UK && ukPronunciation != null) {
            return ukPronunciation.getAudio().getName();
        } else if (audioType == AudioType.US && usPronunciation != null) {
            return usPronunciation.getAudio().getName();
        } else {
            // Also reached when the setting is neither UK nor US.
            return "";
        }
    }

    public List<String> getAudioUrls() {
        AudioType audioType = BdcSettingUtils.getAudioType(mContext);
        // 音频信息
        List<Pronunciation> pronunciations = mVocabulary.getInterpretationList().get(0)
                .getPronunciationList();
        Pronunciation usPronunciation = null;
        Pronunciation ukPronunciation = null;
        for (Pronunciation pronunciation : pronunciations) {
            if (pronunciation.getType() == Pronunciation.Type.UK) {
                ukPronunciation = pronunciation;
            } else if (pronunciation.getType() == Pronunciation.Type.US) {
                usPronunciation = pronunciation;
            }
        }
        if (audioType == AudioType.UK && ukPronunciation != null) {
            // Copied into a new ArrayList, so callers can change the result without touching the
            // pronunciation's own URL list.
            return new ArrayList<>(ukPronunciation.getAudio().getUrlList());
        } else if (audioType == AudioType.US && usPronunciation != null) {
            return new ArrayList<>(usPronunciation.getAudio().getUrlList());
        } else {
            return new ArrayList<>();
        }
    }

    public String getContent() {
        return mVocabulary.getContent();
    }

    public List<Interpretation> getDefinitions() {
        return mVocabulary.getInterpretationList();
    }

    public String getIdStr() {
        return mVocabulary.getId();
    }

    /**
     * Number of interpretations; an entry with three interpretations returns 3.
     */
    public int getNumSense() {
        return mVocabulary.getInterpretationList().size();
    }

    /**
     * Returns one phonetic symbol string for the selected accent, using the same selection and
     * empty-string fallback as getAudioName.
     */
    public String getPronunciations() {
        AudioType audioType = BdcSettingUtils.getAudioType(mContext);
        // 音频信息
        List<Pronunciation> pronunciations = mVocabulary.getInterpretationList().get(0)
                .getPronunciationList();
        Pronunciation usPronunciation = null;
        Pronunciation ukPronunciation = null;
        for (Pronunciation pronunciation : pronunciations) {
            if (pronunciation.getType() == Pronunciation.Type.UK) {
                ukPronunciation = pronunciation;
            } else if (pronunciation.getType() == Pronunciation.Type.US) {
                usPronunciation = pronunciation;
            }
        }
        if (audioType == AudioType.UK && ukPronunciation != null) {
            return ukPronunciation.getPhoneticSymbol();
        } else if (audioType == AudioType.US && usPronunciation != null) {
            return usPronunciation.getPhoneticSymbol();
        } else {
            return "";
        }
    }

    /**
     * True as soon as any interpretation's dictionary equals the fixed string; calling equals on
     * the literal means a null dictionary just fails the match.
     */
    public boolean hasCollinsDefn() {
        for (Interpretation interpretation : mVocabulary.getInterpretationList()) {
            if ("ncyli".equals(interpretation.getDictionary())) {
                return true;
            }
        }
        return false;
    }
}
