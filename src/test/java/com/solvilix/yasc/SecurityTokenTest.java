/*
 * Checks that SecurityToken encrypts with AES in CBC mode with PKCS5 padding, returning Base64
 * ciphertext and exposing its own Base64 IV. The ciphertext is decrypted independently with the
 * standard Cipher API.
 */
package com.solvilix.yasc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class SecurityTokenTest {

    @Test
    public void theCiphertextOpensWithTheKeyAndTheTokensOwnIv() throws Exception {
        // Sixteen characters give 16 UTF-8 bytes, an AES-128 key.
        String key = "0123456789abcdef";
        SecurityToken st = new SecurityToken(key);

        String sealed = st.encrypt("one-time-token");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key bytes are the string's UTF-8 bytes, and both the IV and the ciphertext are
        // Base64 with NO_WRAP, as SecurityToken produces them.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(Base64.decode(st.getIv(), Base64.NO_WRAP)));
        assertEquals("one-time-token",
                new String(cipher.doFinal(Base64.decode(sealed, Base64.NO_WRAP)), StandardCharsets.UTF_8));
        // Each new token gets a fresh IV, so two tokens built from the same key report different
        // ones.
        assertNotEquals(st.getIv(), new SecurityToken(key).getIv());
    }
}
