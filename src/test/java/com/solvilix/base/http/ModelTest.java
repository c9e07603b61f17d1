/*
 * Exercises Model's JSON helpers against MediaToken: a single object is read and then written
 * back, and an array is read into a typed list.
 */
package com.solvilix.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvilix.speak.common.model.MediaToken;

import org.junit.Test;

import java.util.List;

public class ModelTest {

    @Test
    public void roundTripsSnakeCaseFieldsAndKeepsTheNamingPolicyOfAnnotatedOnes() {
        String json = "{\"key\":\"k1\",\"bucket_name\":\"media\",\"callback_url\":\"https://cb\","
            + "\"Credentials\":{\"AccessKeyId\":\"id\",\"AccessKeySecret\":\"secret\",\"SecurityToken\":\"st\"}}";

        // Snake-case keys such as bucket_name land in camel-case fields, while the capitalized
        // Credentials keys are read unchanged; the written-back JSON must keep both spellings.
        MediaToken token = Model.fromJson(json, MediaToken.class);
        String back = Model.toJson(token);

        assertEquals("media", token.bucketName);
        assertEquals("https://cb", token.callbackUrl);
        assertEquals("id", token.Credentials.AccessKeyId);
        assertEquals("st", token.Credentials.SecurityToken);
        assertTrue(back, back.contains("\"bucket_name\":\"media\""));
        assertTrue(back, back.contains("\"Credentials\":{\"AccessKeyId\":\"id\""));
    }

    @Test
    public void readsAListOfModels() {
        List<MediaToken> list = Model.fromJsonToList("[{\"key\":\"a\"},{\"key\":\"b\"}]", MediaToken.class);

        assertEquals(2, list.size());
        // The list keeps array order, so index 1 is the second element, whose key is b.
        assertEquals("b", list.get(1).key);
    }
}
