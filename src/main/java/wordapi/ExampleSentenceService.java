/*
 * Holds one lazily created example-sentence API, made from the shared v3 client, and returns its
 * search observable unchanged for a vocabulary id.
 */
package wordapi;

import android.content.Context;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.common.api.V3ExampleSentenceApi;

import java.util.List;

import rx.Observable;

/**
 * Fetches a word's example sentences through the v3 client.
 */
public class ExampleSentenceService {

    private static volatile ExampleSentenceService instance;

    private final V3ExampleSentenceApi api;

    private ExampleSentenceService(V3ExampleSentenceApi api) {
        this.api = api;
    }

    public static ExampleSentenceService getInstance(Context context) {
        // Double-checked locking: the volatile field makes a fully built instance visible to other
        // threads, and the second check stops two threads that both saw null from each creating
        // one.
        if (instance == null) {
            synchronized (ExampleSentenceService.class) {
                if (instance == null) {
                    // Only the first caller's context is used; contexts passed later are ignored.
                    instance = new ExampleSentenceService(SBClient.getInstanceV3(context).getClient().create(V3ExampleSentenceApi.class));
                }
            }
        }
        return instance;
    }

    public Observable<List<V3ExampleSentenceApi.ExampleData>> search(String vocabularyId) {
        return api.search(vocabularyId);
    }
}
