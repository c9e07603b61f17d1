/*
 * Wraps a Vocabulary with the user's accent setting and an in-book flag, so UI code can read its
 * audio, phonetic text and dictionary sources. The three audio methods scan the first
 * interpretation's pronunciation list, then pick the UK or US entry that matches
 * BdcSettingUtils.getAudioTypeForUser, with no fallback to the other accent. The Context serves
 * only that settings lookup, and mExist is a mutable flag set through the constructor and
 * setExist.
 */
package com.solvilix.speak.misc.ws.model;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.solvilix.bay.biz.words.model.Interpretation;
import com.solvilix.bay.biz.words.model.Pronunciation;
import com.solvilix.bay.biz.words.model.Vocabulary;
import com.solvilix.biz.common.constant.AudioType;
import com.solvilix.biz.common.utils.BdcSettingUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Keep
public class VocabWrapper {
    /**
     * Read on every audio or phonetic call, so a settings change is seen on the next call.
     */
    private Context mContext;
    private boolean mExist;
    /**
     * Public and read directly by callers, for example when a word report is built.
     */
    public Vocabulary mVocabulary;

    public VocabWrapper(Context context, Vocabulary vocabulary, boolean exist) {
        this.mContext = context;
        this.mVocabulary = vocabulary;
        this.mExist = exist;
    }

    /**
     * Needs at least one interpretation, since get(0) throws on an empty list; if several UK or US
     * entries exist, the last of each wins. Example: setting UK with only a US entry returns "",
     * not the US name.
     */
    public String getAudioName() {
        Pronunciation ukPronunciation = null;
        Pronunciation usPronunciation = null;
        for (Pronunciation pronunciation : this.mVocabulary.getInterpretationList().get(0).getPronunciationList()) {
            if (pronunciation.getType() == Pronunciation.Type.UK) {
                ukPronunciation = pronunciation;
            } else if (pronunciation.getType() == Pronunciation.Type.US) {
                usPronunciation = pronunciation;
            }
        }
        com.solvilix.biz.common.constant.AudioType audioTypeForUser = BdcSettingUtils.getAudioTypeForUser(this.mContext);
        if (audioTypeForUser == com.solvilix.biz.common.constant.AudioType.UK && ukPronunciation != null) {
            return ukPronunciation.getAudio().getName();
        }
        // Reached when the setting is not UK or no UK entry exists; any setting other than US also
        // gives "".
        if (audioTypeForUser != com.solvilix.biz.common.constant.AudioType.US || usPronunciation == null) {
            return "";
        }
        return usPronunciation.getAudio().getName();
    }

    /**
     * Same selection as getAudioName, but the chosen URL list is copied into a new ArrayList, and
     * the no-match case returns a new empty list, so the result is never null and callers may
     * change it freely.
     */
    public List<String> getAudioUrls() {
        Pronunciation ukPronunciation = null;
        Pronunciation usPronunciation = null;
        for (Pronunciation pronunciation : this.mVocabulary.getInterpretationList().get(0).getPronunciationList()) {
            if (pronunciation.getType() == Pronunciation.Type.UK) {
                ukPronunciation = pronunciation;
            } else if (pronunciation.getType() == Pronunciation.Type.US) {
                usPronunciation = pronunciation;
            }
        }
        com.solvilix.biz.common.constant.AudioType audioTypeForUser = BdcSettingUtils.getAudioTypeForUser(this.mContext);
        if (audioTypeForUser == com.solvilix.biz.common.constant.AudioType.UK && ukPronunciation != null) {
            return new ArrayList(ukPronunciation.getAudio().getUrlList());
        }
        if (audioTypeForUser == com.solvilix.biz.common.constant.AudioType.US && usPronunciation != null) {
            return new ArrayList(usPronunciation.getAudio().getUrlList());
        }
        return new ArrayList();
    }

    public String getContent() {
        return this.mVocabulary.getContent();
    }

    public List<Interpretation> getDefinitions() {
        return this.mVocabulary.getInterpretationList();
    }

    public String getIdStr() {
        return this.mVocabulary.getId();
    }

    public int getNumSense() {
        return this.mVocabulary.getInterpretationList().size();
    }

    /**
     * Returns null rather than an empty Spanned when the chosen accent has no entry or an empty
     * symbol; TextUtils.isEmpty treats that null as empty. The symbol is placed between slashes
     * after the accent label and parsed as HTML, so markup in it is interpreted.
     */
    public Spanned getPronunciations() {
        Pronunciation ukPronunciation = null;
        Pronunciation usPronunciation = null;
        for (Pronunciation pronunciation : this.mVocabulary.getInterpretationList().get(0).getPronunciationList()) {
            if (pronunciation.getType() == Pronunciation.Type.UK) {
                ukPronunciation = pronunciation;
            } else if (pronunciation.getType() == Pronunciation.Type.US) {
                usPronunciation = pronunciation;
            }
        }
        AudioType audioTypeForUser = BdcSettingUtils.getAudioTypeForUser(this.mContext);
        if (audioTypeForUser == AudioType.UK && ukPronunciation != null && !TextUtils.isEmpty(ukPronunciation.getPhoneticSymbol())) {
            return Html.fromHtml("英/" + ukPronunciation.getPhoneticSymbol() + "/");
        } else if (audioTypeForUser == AudioType.US && usPronunciation != null && !TextUtils.isEmpty(usPronunciation.getPhoneticSymbol())) {
            return Html.fromHtml("美/" + usPronunciation.getPhoneticSymbol() + "/");
        } else {
            return null;
        }
    }

    /**
     * Linear scan that stops at the first interpretation whose dictionary code equals the fixed
     * string; a null dictionary never matches because equals is called on the literal.
     */
    public boolean hasCollinsDefn() {
        Iterator it = this.mVocabulary.getInterpretationList().iterator();
        while (it.hasNext()) {
            if ("ncyli".equals(((Interpretation) it.next()).getDictionary())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as hasCollinsDefn, with a different dictionary code.
     */
    public boolean hasOxfordDefn() {
        Iterator it = this.mVocabulary.getInterpretationList().iterator();
        while (it.hasNext()) {
            if ("kckpa".equals(((Interpretation) it.next()).getDictionary())) {
                return true;
            }
        }
        return false;
    }

    public boolean isExist() {
        return this.mExist;
    }

    public void setExist(boolean exist) {
        this.mExist = exist;
    }
}
