/*
 * A null-safe static mapper: missing data or empty English text gives null, so callers must check
 * the result. Otherwise it copies the English and Chinese text into a new ExampleSentence.
 */
package converter;

import android.text.TextUtils;

import com.solvilix.bay.biz.words.model.ExampleSentence;
import com.solvilix.bay.biz.words.model.User;
import com.solvilix.biz.common.api.V3ExampleSentenceApi;

/**
 * Turns a v3 example into the word model's example sentence; an example without English text
 * gives null.
 */
public final class ExampleSentenceConverter {

    private ExampleSentenceConverter() {
    }

    public static ExampleSentence<User> convert(V3ExampleSentenceApi.ExampleData data) {
        if (data == null || TextUtils.isEmpty(data.contentEn)) {
            return null;
        }
        // contentCn may itself be null or empty; only contentEn is checked. The third argument is
        // passed as null.
        return new ExampleSentence<>(data.contentEn, data.contentCn, null);
    }
}
