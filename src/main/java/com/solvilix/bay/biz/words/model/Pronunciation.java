/*
 * Describes one pronunciation of a word: whether it is the UK or the US form, its phonetic symbol,
 * and an Audio holding a file name and a list of addresses. Values are set only through the
 * constructors and read through getters.
 */
package com.solvilix.bay.biz.words.model;

import com.solvilix.base.http.Model;

import java.util.List;

/**
 * A UK or US pronunciation: the phonetic symbol and its audio.
 */
public class Pronunciation extends Model {

    public enum Type {
        UK, US
    }

    private Type type;
    private String phoneticSymbol;
    private Audio audio;

    public Pronunciation(Type type, String phoneticSymbol, Audio audio) {
        this.type = type;
        this.phoneticSymbol = phoneticSymbol;
        this.audio = audio;
    }

    public Type getType() {
        return type;
    }

    public String getPhoneticSymbol() {
        return phoneticSymbol;
    }

    public Audio getAudio() {
        return audio;
    }

    /**
     * The audio file's name (its cache key) and the addresses it can be loaded from.
     */
    public static class Audio extends Model {

        private String name;
        /**
         * More than one address may be listed for the same audio.
         */
        private List<String> urlList;

        public Audio(String name, List<String> urlList) {
            this.name = name;
            this.urlList = urlList;
        }

        public String getName() {
            return name;
        }

        public List<String> getUrlList() {
            return urlList;
        }
    }
}
