/*
 * Serializable holder with one public, mutable field of type ChunkString.
 */
package com.talvobex.speaking.biz.selvodex.speech;

import com.google.gson.stream.ChunkString;

import java.io.Serializable;

public class VocabBaseApi$EncryptedData implements Serializable {

    public ChunkString data;
}
