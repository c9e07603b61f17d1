/*
 * A dubber profile fetched by fetchDubber, with names, intro, tags, gender, avatar URLs, recorded
 * voice lines and face-part image lists. Equality and hashing use only id, so two records of the
 * same dubber compare equal whatever their other fields hold.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class Dubber extends Model {
    public String id;
    public String name;
    public String nickname;
    public String briefIntro;
    public List<Voice> voices;
    public List<String> tags;
    public Figure figures;
    public int gender;
    public String createdAt;
    public String updatedAt;
    public boolean isNpc;
    public List<String> avatarUrls;

    public Dubber() {
        MethodTrace.enter(1378);
        MethodTrace.exit(1378);
    }

    /**
     * One voice line: an audio key, its URL list and the contentCn and contentEn text.
     */
    public class Voice extends Model {
        public String audioKey;
        public String id;
        public String contentCn;
        public String contentEn;
        public List<String> audioUrls;

        public Voice() {
            MethodTrace.enter(1299);
            MethodTrace.exit(1299);
        }
    }

    /**
     * Image URL lists for three mouth variants, three eye variants and a portrait, each kept as
     * the server supplies it.
     */
    public class Figure extends Model {
        public List<String> mouth1Urls;
        public List<String> mouth2Urls;
        public List<String> mouth3Urls;
        public List<String> eye1Urls;
        public List<String> eye2Urls;
        public List<String> eye3Urls;
        public List<String> portraitUrls;

        public Figure() {
            MethodTrace.enter(1300);
            MethodTrace.exit(1300);
        }
    }

    /**
     * Null-safe match on id; hashCode hashes the same id, so equal dubbers land in the same bucket
     * in sets and maps.
     */
    @Override
    public boolean equals(Object other) {
        MethodTrace.enter(1379);
        boolean z = (other instanceof Dubber) && StringUtils.equals(this.id, ((Dubber) other).id);
        MethodTrace.exit(1379);
        return z;
    }

    @Override
    public int hashCode() {
        MethodTrace.enter(1380);
        int hashCode = this.id.hashCode();
        MethodTrace.exit(1380);
        return hashCode;
    }
}
