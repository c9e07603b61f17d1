/*
 * Holds one lazily created vocabulary API, made from the shared v3 client, and returns its lookup
 * observable for a word unchanged.
 */
package wordapi;

import android.content.Context;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.common.api.V3VocabularyApi;

import rx.Observable;

/**
 * Looks words up through the v3 client.
 */
public class VocabularyService {

    private static volatile VocabularyService instance;

    private final V3VocabularyApi api;

    private VocabularyService(V3VocabularyApi api) {
        this.api = api;
    }

    public static VocabularyService getInstance(Context context) {
        // The field is checked again under the lock, and it is volatile, so concurrent first calls
        // create only one instance.
        if (instance == null) {
            synchronized (VocabularyService.class) {
                if (instance == null) {
                    // Built from the first caller's context; every later call returns this
                    // instance whatever context it passes.
                    instance = new VocabularyService(SBClient.getInstanceV3(context).getClient().create(V3VocabularyApi.class));
                }
            }
        }
        return instance;
    }

    public Observable<V3VocabularyApi.VocData> lookup(String word) {
        return api.lookup(word);
    }
}
