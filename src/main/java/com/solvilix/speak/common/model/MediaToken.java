/*
 * Data model holding a storage key, bucket name, endpoint, a nested credentials object and
 * callback settings, built on the shared Model base class.
 */
package com.solvilix.speak.common.model;

import com.google.gson.FieldNamingPolicy;
import com.solvilix.base.http.Model;
import com.solvilix.base.http.converts.gson.GsonNamingPolicy;

import java.util.Map;

public class MediaToken extends Model {

    public String key;

    public String bucketName;
    public String endpoint;

    /**
     * Credentials is a non-static inner class, so each instance belongs to an enclosing
     * MediaToken; its JSON names use Gson's upper camel case policy.
     */
    @GsonNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
    public Credentials Credentials;

    public String callbackContentType;

    public String callbackUrl;

    public Map<String,String> callbackVars;

    public String callbackBody;


    @GsonNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
    public class Credentials extends Model {
        public String AccessKeyId;
        public String AccessKeySecret;
        public String SecurityToken;
    }


}
