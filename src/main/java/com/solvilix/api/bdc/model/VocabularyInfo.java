/*
 * Describes one vocabulary entry: its content, a sense id, an audio name, pronunciation strings,
 * lists of audio addresses, and two definition lists whose entries each hold a pos and a defn
 * string.
 */
package com.solvilix.api.bdc.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class VocabularyInfo extends Model {
    public long id;
    public AudioAddresses audioAddresses;
    public Pronunciations pronunciations;
    public int senseId;
    public String audioName;
    public WordDefinition definitions;
    public String content;


    public static class Definition extends Model {
        public String pos;
        public String defn;
    }

    public static class WordDefinition extends Model {
        public List<Definition> cn;
        public List<Definition> en;
    }

    public static class Pronunciations extends Model {
        public String uk;
        public String us;
    }

    /**
     * Unlike Pronunciations, each field here holds a list of addresses rather than a single
     * string.
     */
    public static class AudioAddresses extends Model {
        public List<String> uk;
        public List<String> us;
    }
}
