/*
 * Wraps an ExampleSentence so that callers read its content and translation through getters that
 * delegate straight to it.
 */
package app.example;

import android.content.Context;

import androidx.annotation.NonNull;

import com.solvilix.bay.biz.words.model.ExampleSentence;
import com.solvilix.bay.biz.words.model.User;

/**
 * 用来获取ExampleSentence相关属性
 */
public class ExampleSentenceWrapper {

    private final ExampleSentence<User> example;
    private final Context context;

    /**
     * Both arguments are annotated non-null and kept as references, so later changes to the
     * sentence show through the getters.
     */
    public ExampleSentenceWrapper(@NonNull Context context,
                                  @NonNull ExampleSentence example) {
        this.example = example;
        this.context = context;
    }

    public String getContent() {
        return example.getContent();
    }

    public String getCnTranslation() {
        return example.getCnTranslation();
    }


}
