/*
 * Encrypts strings with AES/CBC/PKCS5Padding, using the key string's raw UTF-8 bytes as the key.
 * The IV is drawn once in the constructor, so getIv and every encrypt call on one instance share
 * it.
 */
package com.solvilix.yasc;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC over a key string, with a fresh random IV per token; the IV and the ciphertext are given
 * out in Base64.
 */
public class SecurityToken {
    private final SecretKeySpec key;
    private final byte[] iv = new byte[16];

    public SecurityToken(String key) {
        // AES accepts only 16, 24 or 32 byte keys, so any other UTF-8 length makes encrypt throw
        // at init.
        this.key = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        new SecureRandom().nextBytes(iv);
    }

    public String getIv() {
        return Base64.encodeToString(iv, Base64.NO_WRAP);
    }

    public String encrypt(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
