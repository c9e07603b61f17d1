/*
 * Converts an encrypted payload into a character Reader using Bays4Handler.decodeStream. It then
 * releases the chunk and leaves the data field null, so each payload can be converted only once.
 */
package com.solvilix.speak.learning.extensive.crosslearning;

import com.solvilix.bays4.Bays4Handler;

import java.io.InputStreamReader;
import java.io.Reader;

public class EncryptedDataReader {
  public static Reader decryptToReader(VocabBaseApi$EncryptedData encryptedData) {
    Reader reader= new InputStreamReader(
        Bays4Handler.decodeStream(encryptedData.data.values(), 0, encryptedData.data.length())
    );
    encryptedData.data.release();
    encryptedData.data = null;
    return  reader;
  }
}
