/*
 * Holds a model with one string field, which the VocabApi endpoints return.
 */
package com.solvilix.bay.biz.words.api;

import com.solvilix.base.http.Model;

/**
 * 存放公共的api接口 and model
 */
public interface BaseApi {

    class EncryptedData extends Model {
        public String data;
    }
}
