/*
 * Serializable holder whose data chunk is decoded and then released by EncryptedDataReader.
 */
package com.solvilix.speak.learning.extensive.crosslearning;

import com.google.gson.stream.ChunkString;

import java.io.Serializable;

public class VocabBaseApi$EncryptedData implements Serializable {
  public ChunkString data;
}
