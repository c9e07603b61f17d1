/*
 * Retrofit endpoints for word data, senses, examples and related vocabs, plus nested models for
 * vocab, sense, sound and example records. Every endpoint except getExampleRelatedVocabsData
 * replies with BaseApi.EncryptedData, a single data string. For that reason, the typed record
 * models here are not the declared return types of those calls. The default-dict variants share
 * paths with their dict_id versions.
 */
package com.solvilix.bay.biz.words.speed.vocab.api;

import com.solvilix.base.http.Model;
import com.solvilix.bay.biz.words.api.BaseApi;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface VocabApi {

    @GET("/wordsapp/words/vocab")
    Observable<BaseApi.EncryptedData> getVocabDataByWord(@Query("word") String word);

    /**
     * Uses the same path as getExamples without dict_id; since Retrofit leaves out null query
     * values, getExamples with a null dictId builds the identical request.
     */
    @GET("/wordsapp/words/vocab_examples")
    Observable<BaseApi.EncryptedData> getExamplesFromDefaultDict(
            @Query("vocab_ids") String vocabIds);

    @GET("/wordsapp/words/vocab_examples")
    Observable<BaseApi.EncryptedData> getExamples(
            @Query("dict_id") String dictId,
            @Query("vocab_ids") String vocabIds);

    /**
     * Follows the same pairing as the example calls: getVocabSensesFromDefaultDict is this request
     * without dict_id.
     */
    @GET("/wordsapp/words/vocab_senses")
    Observable<BaseApi.EncryptedData> getVocabSenses(
            @Query("dict_id") String dictId,
            @Query("vocab_ids") String vocabIds);

    @GET("/wordsapp/words/vocab_senses")
    Observable<BaseApi.EncryptedData> getVocabSensesFromDefaultDict(
            @Query("vocab_ids") String vocabIds);

    /**
     * Uses the ext_examples path with the same dict_id and vocab_ids query as getExamples.
     */
    @GET("/wordsapp/words/ext_examples")
    Observable<BaseApi.EncryptedData> getPastExamExamples(
            @Query("dict_id") String dictId,
            @Query("vocab_ids") String vocabIds);

    /**
     * The only endpoint here that is scoped to a user material book and returns a typed model. Its
     * reply nests by vocab id, then by ext example id, then lists related words, each with a
     * dayDistance int.
     */
    @GET("/wordsapp/user_material_books/{mbook_id}/learning/ext_example_related_vocabs")
    Observable<GetExampleRelatedVocabsData> getExampleRelatedVocabsData(
            @Path("mbook_id") String materialBookId,
            @Query("vocab_ids") String vocabIds);

    class GetExampleRelatedVocabsData extends Model {
        public List<GetExampleRelatedVocabObject> objects;
    }

    class GetExampleRelatedVocabObject extends Model {
        public String vocabId;
        public List<ExampleRelatedVocabsData> extExampleRelatedVocabs;
    }

    class ExampleRelatedVocabsData extends Model {
        public String extExampleId;
        public List<RelatedVocabsData> relatedVocabs;
    }

    class RelatedVocabsData extends Model {
        public String vocabId;
        public String word;
        public int dayDistance;
    }

    class GetVocabData extends Model {
        public List<VocabData> objects;
    }

    class VocabData extends Model {
        public String id;
        public int vocabType;
        public String refId;
        public String word;
        public String comment;
        public SoundData sound;
        public List<SenseData> senses;
    }

    class SenseData extends Model {
        public String id;
        public String vocabularyId;
        public String dictionaryId;
        public String pos;
        public String definitionCn;
        public String definitionEn;
        public SoundData sound;
    }

    /**
     * Shared by VocabData and SenseData; UK and US each have an IPA string, a list of audio URLs
     * and an audio name.
     */
    class SoundData extends Model {
        public String ipaUk;
        public String ipaUs;
        public List<String> audioUkUrls;
        public List<String> audioUsUrls;
        public String audioUkName;
        public String audioUsName;
    }

    class GetVocabExampleData extends Model {
        public List<VocabExampleData> objects;
    }

    class VocabExampleData extends Model {
        public String vocabId;
        public List<ExampleData> examples;
    }

    class ExampleData extends Model {
        public String id;
        public String vocabularyId;
        public String dictionaryId;
        public String senseId;
        public String contentEn;
        public String contentCn;
        public List<String> audioUsUrls;
        public String audioUsName;
    }
    class GetExtExampleData extends Model {
        public List<VocabExtExampleData> objects;
    }

    class VocabExtExampleData extends Model {
        public String vocabId;
        public List<ExtExampleData> examples;
    }
    /**
     * star is a float, and audio sits in a nested AudioData holding only a us entry with one name
     * and url, unlike ExampleData's flat list of US audio URLs.
     */
    class ExtExampleData extends Model {
        public String id;
        public String sourceName;
        public String vocabularyId;
        public String senseCn;
        public String pos;
        public String contentEn;
        public String contentCn;
        public float star;
        public AudioData audios;
    }

    class AudioData extends Model {
        public AudioUrlData us;
    }

    class AudioUrlData extends Model {
        public String name;
        public String url;
    }
}
