/*
 * Decodes a token's data into a byte stream and wraps it in a reader using the platform default
 * charset, since none is given. The token's data is released before the reader is returned.
 */
package com.talvobex.speaking.biz.selvodex.speech;

import com.talvobex.speaking.biz.selvodex.api.EngineApi;
import com.solvilix.bays4.Bays4Handler;

import java.io.InputStreamReader;
import java.io.Reader;

class TokenReader {

    public static Reader openReader(EngineApi.Token token) {
        InputStreamReader tokenReader = new InputStreamReader(
                Bays4Handler.decodeStream(
                        token.getData().values(),
                        0,
                        token.getData().length()
                )
        );
        token.getData().release();
        return tokenReader;
    }
}
