/*
 * Holds a private pair of an encrypted token string and its IV as a Model subclass with getters
 * only; both fields are set solely by the private constructor.
 */
package com.solvilix.biz.account;

import com.solvilix.base.http.Model;

public class AuthTokenCache {

    /**
     * 加密后的 token 及其 iv
     */
    private static class EncryptTokenInfo extends Model {
        private String encryptedStr;
        private String iv;

        private EncryptTokenInfo(String encryptedStr, String iv) {
            this.encryptedStr = encryptedStr;
            this.iv = iv;
        }

        public String getEncryptedStr() {
            return encryptedStr;
        }

        public String getIv() {
            return iv;
        }
    }

}
