/*
 * Wraps a Vocabulary and an optional LearnRecord for display. It passes id, content and
 * interpretations through, and picks pronunciation data by the user's audio setting. Each
 * pronunciation getter reads the audio type through the stored context and scans the first
 * interpretation's pronunciations for a UK and a US entry. It then returns data for the entry that
 * matches the setting, or an empty value. The learn-record getters return fixed defaults when no
 * record was given.
 */
package com.solvilix.bay.biz.wordsearching.widget.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solvilix.base.http.Model;
import com.solvilix.bay.biz.words.model.Interpretation;
import com.solvilix.bay.biz.words.model.LearnRecord;
import com.solvilix.bay.biz.words.model.Pronunciation;
import com.solvilix.bay.biz.words.model.Vocabulary;
import com.solvilix.biz.common.constant.AudioType;
import com.solvilix.biz.common.utils.BdcSettingUtils;

import java.util.ArrayList;
import java.util.List;

public class VocabWrapper extends Model {

    /**
     * Used only to read the audio-type setting.
     */
    private Context mContext;

    public VocabWrapper(@NonNull Context context, @NonNull Vocabulary vocabulary, @Nullable LearnRecord record) {
        mContext = context;
        mVocabulary = vocabulary;
        mLearnRecord = record;
    }

    public Vocabulary mVocabulary;
    public LearnRecord mLearnRecord;

    public long getId() {
        return mVocabulary.getNumberId();
    }

    public String getIdStr() {
        return mVocabulary.getId();
    }

    public String getContent() {
        return mVocabulary.getContent();
    }

    /**
     * One sense per interpretation, so this is the interpretation list's size.
     */
    public int getNumSense() {
        return mVocabulary.getInterpretationList().size();
    }

    public List<Interpretation> getDefinitions() {
        return mVocabulary.getInterpretationList();
    }

    /**
     * Needs at least one interpretation, because only the first one's pronunciations are read. If
     * a type repeats, the last entry of that type wins. The result is "" when the setting is
     * neither UK nor US, or when that accent is missing; e.g. a US setting with only a UK entry
     * gives "".
     */
    public String getAudioName() {
        AudioType type = BdcSettingUtils.getAudioType(mContext);
        Pronunciation ukPron = null;
        Pronunciation usPron = null;
        for (Pronunciation pron : mVocabulary.getInterpretationList().get(0).getPronunciationList()) {
            if (pron.getType() == Pronunciation.Type.UK) ukPron = pron;
            else if (pron.getType() == Pronunciation.Type.US) usPron = pron;
        }
        if (type == AudioType.UK && ukPron != null) return ukPron.getAudio().getName();
        else if (type == AudioType.US && usPron != null) return usPron.getAudio().getName();
        return "";
    }

    /**
     * Calling equals on the constant means an interpretation with a null dictionary simply does
     * not match.
     */
    public boolean isHasCollinsDefn() {
        for (Interpretation definition : mVocabulary.getInterpretationList()) {
            if ("ncyli".equals(definition.getDictionary())) {
                return true;
            }
        }
        return false;
    }

    public boolean isHasOxfordDefn() {
        for (Interpretation definition : mVocabulary.getInterpretationList()) {
            if ("kckpa".equals(definition.getDictionary())) {
                return true;
            }
        }
        return false;
    }

    /**
     * -1 stands for no learning id when the wrapper holds no record.
     */
    public long getLearningId() {
        return mLearnRecord == null ? -1 : mLearnRecord.getLearningId();
    }

    /**
     * Retention falls back to 0 without a record.
     */
    public int getRetention() {
        return mLearnRecord == null ? 0 : mLearnRecord.getRetention();
    }

    /**
     * Chooses the UK or US entry exactly as getAudioName does, but returns that entry's phonetic
     * symbol.
     */
    public String getPronunciations() {
        AudioType type = BdcSettingUtils.getAudioType(mContext);
        Pronunciation ukPron = null;
        Pronunciation usPron = null;
        for (Pronunciation pron : mVocabulary.getInterpretationList().get(0).getPronunciationList()) {
            if (pron.getType() == Pronunciation.Type.UK) ukPron = pron;
            else if (pron.getType() == Pronunciation.Type.US) usPron = pron;
        }
        if (type == AudioType.UK && ukPron != null) return ukPron.getPhoneticSymbol();
        else if (type == AudioType.US && usPron != null) return usPron.getPhoneticSymbol();
        return "";
    }

    /**
     * Returns a new ArrayList copy of the chosen audio's URL list, so callers may modify it
     * without touching the audio. A new empty list comes back when nothing matches.
     */
    public List<String> getAudioUrls() {
        AudioType type = BdcSettingUtils.getAudioType(mContext);
        Pronunciation ukPron = null;
        Pronunciation usPron = null;
        for (Pronunciation pron : mVocabulary.getInterpretationList().get(0).getPronunciationList()) {
            if (pron.getType() == Pronunciation.Type.UK) ukPron = pron;
            else if (pron.getType() == Pronunciation.Type.US) usPron = pron;
        }
        if (type == AudioType.UK && ukPron != null)
            return new ArrayList<>(ukPron.getAudio().getUrlList());
        else if (type == AudioType.US && usPron != null)
            return new ArrayList<>(usPron.getAudio().getUrlList());
        return new ArrayList<>();
    }
}
