/*
 * Builds a word model from a v3 lookup answer. It makes the UK and US pronunciations once, then
 * gives that same list to every interpretation built from the definitions. Text that is missing
 * stays null, but audio never does, because toAudio replaces it with an empty audio. A word with
 * no usable definitions still gets one blank interpretation.
 */
package converter;

import android.text.TextUtils;

import com.solvilix.bay.biz.words.model.Interpretation;
import com.solvilix.bay.biz.words.model.Pronunciation;
import com.solvilix.bay.biz.words.model.Vocabulary;
import com.solvilix.biz.common.api.V3VocabularyApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a v3 lookup answer into the word model: one interpretation per definition, each carrying
 * the word's UK and US pronunciations; a word with no definition still gets one interpretation, so
 * its pronunciations and audio can be read.
 */
public final class VocabularyConverter {

    /**
     * Only static helpers, so no instances.
     */
    private VocabularyConverter() {
    }

    public static Vocabulary convert(V3VocabularyApi.VocData data) {
        List<Pronunciation> pronunciations = new ArrayList<>();
        V3VocabularyApi.PronData pron = data.pronunciations;
        V3VocabularyApi.AudioData audios = data.audios;
        // The phonetic text may be null when pronunciations are absent, but the audio passed here
        // never is.
        pronunciations.add(new Pronunciation(Pronunciation.Type.UK, pron == null ? null : pron.uk,
                toAudio(audios == null ? null : audios.uk)));
        pronunciations.add(new Pronunciation(Pronunciation.Type.US, pron == null ? null : pron.us,
                toAudio(audios == null ? null : audios.us)));

        // Every interpretation shares the one pronunciations list built above, so a change to it
        // shows in all of them.
        List<Interpretation> interpretations = new ArrayList<>();
        if (data.definitions != null) {
            for (V3VocabularyApi.DefnData defn : data.definitions) {
                List<Interpretation.Content> contents = new ArrayList<>();
                // A definition with neither text still becomes an interpretation, with an empty
                // contents list.
                if (!TextUtils.isEmpty(defn.defnCn)) {
                    contents.add(new Interpretation.Content(Interpretation.Content.Language.CN, defn.defnCn));
                }
                if (!TextUtils.isEmpty(defn.defnEn)) {
                    contents.add(new Interpretation.Content(Interpretation.Content.Language.EN, defn.defnEn));
                }
                interpretations.add(new Interpretation(defn.dictId, defn.pos, contents, pronunciations));
            }
        }
        // This also covers a definitions list that is present but empty; the blank entry has a
        // null dictId and pos.
        if (interpretations.isEmpty()) {
            interpretations.add(new Interpretation(null, null, new ArrayList<>(), pronunciations));
        }
        return new Vocabulary(data.id, data.idInt, data.word, interpretations);
    }

    /**
     * A missing audio becomes an empty one, as the wrapper reads the name and URLs unchecked.
     */
    private static Pronunciation.Audio toAudio(V3VocabularyApi.AudioItemData item) {
        if (item == null) {
            return new Pronunciation.Audio("", new ArrayList<>());
        }
        // A present item keeps its URL list as it is, while a null name or null URL list becomes
        // an empty one.
        return new Pronunciation.Audio(item.name == null ? "" : item.name,
                item.urls == null ? new ArrayList<>() : item.urls);
    }
}
