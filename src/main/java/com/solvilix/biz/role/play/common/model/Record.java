/*
 * Result of one recorded attempt at a dialogue line, holding the audio file path, the speech
 * engine result, a score and a practice count.
 */
package com.solvilix.biz.role.play.common.model;

import com.solvilix.base.http.Model;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.tools.se.EngineResult;

public class Record extends Model {
    public String dialogue;
    public String recordPath;
    public EngineResult seResult;
    public int rating; //表示录音的得分
    public int repeatCount = 0; //练习次数

    public Record() {
        MethodTrace.enter(15867);
        MethodTrace.exit(15867);
    }
}
