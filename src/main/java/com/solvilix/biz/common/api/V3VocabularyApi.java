/*
 * Retrofit contract for word lookup. The response maps straight onto VocData without an SBResponse
 * wrapper, and the nested types mirror its JSON objects.
 */
package com.solvilix.biz.common.api;

import com.solvilix.base.http.Model;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * v3 word lookup: one word as typed or selected, answered with its id, spelling, pronunciations,
 * audio and the definitions of each dictionary.
 */
public interface V3VocabularyApi {

    @GET("vocabulary/search")
    Observable<VocData> lookup(@Query("word") String word);

    class AudioItemData extends Model {
        public String name;
        /**
         * A list, so one pronunciation can come with several audio URLs.
         */
        public List<String> urls;
    }

    class AudioData extends Model {
        public AudioItemData uk;
        public AudioItemData us;
    }

    class PronData extends Model {
        public String uk;
        public String us;
    }

    /**
     * One definition from one dictionary; pos is the part of speech.
     */
    class DefnData extends Model {
        public String dictId;
        public String pos;
        public String defnCn;
        public String defnEn;
    }

    class VocData extends Model {
        public String id;
        /**
         * The word's id arrives twice: as text in id and as a number here.
         */
        public long idInt;
        public String word;
        public PronData pronunciations;
        public AudioData audios;
        /**
         * Definitions from every dictionary share this one list; each entry's dictId tells them
         * apart.
         */
        public List<DefnData> definitions;
    }
}
