/*
 * One line of a role-play dialogue, holding its speaking role, text, translation, time span in
 * milliseconds, key words and audio links; the key word list starts empty rather than null.
 */
package com.solvilix.biz.role.play.common.model;

import com.solvilix.base.http.Model;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.ArrayList;
import java.util.List;

public class Dialogue extends Model {

    public Role owner;
    public String content;
    public String translation;
    public List<String> userAudioUrls;
    public long startMs;
    public long endMs;
    public List<KeyWord> keyWords;
    public String id;
    public String seData;


    public Dialogue() {
        MethodTrace.enter(15863);
        this.keyWords = new ArrayList<KeyWord>();
        MethodTrace.exit(15863);
    }
}
