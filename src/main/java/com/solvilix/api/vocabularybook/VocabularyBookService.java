/*
 * Lazily created singleton that wraps the VocabularyBookApi proxy built on the V3 client, and most
 * methods forward straight to it. It adds two things: wrapping an id list in a DeleteBody, and
 * joining id lists into the comma-separated string passed as vocab_ids. Of the three list
 * overloads, only the unfiltered one is exposed here.
 */
package com.solvilix.api.vocabularybook;

import android.content.Context;

import com.google.gson.JsonElement;
import com.solvilix.api.vocabularybook.model.ExistListRes;
import com.solvilix.api.vocabularybook.model.VocabularyDetailRes;
import com.solvilix.api.vocabularybook.model.VocabularyList;
import com.solvilix.base.http.SBClient;

import java.util.List;

import response.ResponseHelper;

import rx.Observable;

public class VocabularyBookService extends ResponseHelper {

    private static VocabularyBookService instance;

    private VocabularyBookApi api;

    private VocabularyBookService(VocabularyBookApi service) {
        this.api = service;
    }

    /**
     * The Context is used only by the call that creates the instance; later calls return the same
     * object and ignore their argument.
     */
    public static VocabularyBookService getInstance(Context context) {
        if(instance == null) {
            synchronized (VocabularyBookService.class) {
                if(instance == null) {
                    // The proxy is built once, so every later call goes through the client that
                    // existed at that moment.
                    instance = new VocabularyBookService(SBClient.getInstanceV3(context).getClient().create(VocabularyBookApi.class));
                }
            }
        }
        return instance;
    }


    public Observable<JsonElement> addNewWord(VocabularyBookApi.NewWordReq req) {

        return api.addNewWord(req);
    }

    public Observable<JsonElement> deleteVocabulary(List<String> vocabIds) {
        VocabularyBookApi.DeleteBody body = new VocabularyBookApi.DeleteBody();
        body.vocabIds = vocabIds;
        return api.deleteVocabulary(body);
    }

    public Observable<VocabularyDetailRes> fetchVocabularyInfo(String vocabId) {
        return api.fetchVocabularyInfo(vocabId);
    }

    public Observable<VocabularyList> fetchVocabularyList(int ipp, int page) {
        return api.fetchVocabularyList(ipp, page);
    }

    /**
     * Each id is followed by a comma, so ["a","b"] becomes "a,b," with a trailing comma; a null or
     * empty list sends an empty vocab_ids value.
     */
    public Observable<ExistListRes> checkWordsInBusiness(int businessId, List<String> vocabIds) {
        StringBuilder builder = new StringBuilder();
        if(vocabIds != null && !vocabIds.isEmpty()) {
            for (String id: vocabIds) {
                builder.append(id).append(",");
            }
        }
        return api.wordsCheck(businessId, builder.toString());
    }

    /**
     * Same joining as above, but without business_id, using the one-argument wordsCheck overload.
     */
    public Observable<ExistListRes> checkWords(List<String> vocabIds) {
        StringBuilder builder = new StringBuilder();
        if(vocabIds != null && !vocabIds.isEmpty()) {
            for (String id: vocabIds) {
                builder.append(id).append(",");
            }
        }
        return api.wordsCheck(builder.toString());
    }
}
