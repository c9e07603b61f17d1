/*
 * Stores one audio recording per sentence as a Realm database row, keyed by sentenceId, with the
 * recording's file path and an uploaded flag. The public getters and setters never touch the
 * fields directly but go through the realmGet$ and realmSet$ accessors. When Realm hands out a
 * generated proxy subclass that overrides those accessors, reads and writes reach the stored row.
 * For a plain instance made with new, the base accessors below just read and write the fields.
 * Every method brackets its body with MethodTrace.enter and MethodTrace.exit calls carrying the
 * same number.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

import com.solvilix.lib.anr.mt.MethodTrace;

import io.realm.MediaRecordRealmObjectRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * Keeps the class from being removed or renamed by code shrinking, since Realm pairs this class
 * with its generated proxy.
 */
@Keep
public class MediaRecordRealmObject extends RealmObject implements MediaRecordRealmObjectRealmProxyInterface {
    /**
     * As the primary key, each Realm can hold at most one record per sentenceId.
     */
    @PrimaryKey
    private String sentenceId;
    private String absoluteAudioPath;
    private boolean uploaded;

    public String getAbsoluteAudioPath() {
        MethodTrace.enter(1274);
        String returnStr = realmGet$absoluteAudioPath();
        MethodTrace.exit(1274);
        return returnStr;
    }

    public String getSentenceId() {
        MethodTrace.enter(1270);
        String returnStr = realmGet$sentenceId();
        MethodTrace.exit(1270);
        return returnStr;
    }

    public boolean isUploaded() {
        MethodTrace.enter(1272);
        boolean returnFlag = realmGet$uploaded();
        MethodTrace.exit(1272);
        return returnFlag;
    }

    public void setAbsoluteAudioPath(String absoluteAudioPath) {
        MethodTrace.enter(1275);
        realmSet$absoluteAudioPath(absoluteAudioPath);
        MethodTrace.exit(1275);
    }

    public void setSentenceId(String sentenceId) {
        MethodTrace.enter(1271);
        realmSet$sentenceId(sentenceId);
        MethodTrace.exit(1271);
    }

    public void setUploaded(boolean uploaded) {
        MethodTrace.enter(1273);
        realmSet$uploaded(uploaded);
        MethodTrace.exit(1273);
    }

    public MediaRecordRealmObject() {
        MethodTrace.enter(1269);
        // This is true only when Realm builds the object as its proxy subclass; the call binds the
        // proxy to its object context. For a plain new instance the check fails and nothing
        // happens.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        MethodTrace.exit(1269);
    }

    @Override
    public String realmGet$absoluteAudioPath() {
        MethodTrace.enter(1278);
        String str = this.absoluteAudioPath;
        MethodTrace.exit(1278);
        return str;
    }

    @Override
    public String realmGet$sentenceId() {
        MethodTrace.enter(1276);
        String str = this.sentenceId;
        MethodTrace.exit(1276);
        return str;
    }

    @Override
    public boolean realmGet$uploaded() {
        MethodTrace.enter(1280);
        boolean z = this.uploaded;
        MethodTrace.exit(1280);
        return z;
    }

    @Override
    public void realmSet$absoluteAudioPath(String str) {
        MethodTrace.enter(1279);
        this.absoluteAudioPath = str;
        MethodTrace.exit(1279);
    }

    @Override
    public void realmSet$sentenceId(String str) {
        MethodTrace.enter(1277);
        this.sentenceId = str;
        MethodTrace.exit(1277);
    }

    @Override
    public void realmSet$uploaded(boolean z) {
        MethodTrace.enter(1281);
        this.uploaded = z;
        MethodTrace.exit(1281);
    }
}
