/*
 * Builds a Gson that maps camelCase Java field names to snake_case JSON names, so a field named
 * errorPhrases reads and writes error_phrases.
 */
package com.talvobex.speaking.biz.selvodex.speech;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

final class GsonFactory {

    public static Gson createGson() {
        return new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();
    }
}
