/*
 * Deprecated interface with no methods, only nested Model classes that describe one learning
 * record. LearnRecordData is the root and holds a VocData, an ExamData and a NoteData plus its own
 * id and status numbers. VocData in turn holds AudioData entries, each with uk and us
 * AudioItemData.
 */
package com.solvilix.biz.common.api;

import com.solvilix.base.http.Model;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;

/**
 * v3 学习记录相关 api
 *
 */
@Deprecated
public interface V3LearnRecordApi {

    /**
     * Classes nested in an interface are implicitly public and static, so each one can be created
     * on its own without an enclosing instance.
     */
    class ExamData extends Model {
        public List<String> exampleIds;
        public List<String> exampleIdsInt;
        public List<String> learningExampleIds;
        public List<String> learningExampleIdsInt;

        public ExamData() {
            MethodTrace.enter(26928);
            MethodTrace.exit(26928);
        }
    }

    /**
     * Unlike ExamData, both lists here hold Long values rather than strings.
     */
    class NoteData extends Model {
        public List<Long> learningNoteIdsInt;
        public List<Long> sharedNoteIdsInt;

        public NoteData() {
            MethodTrace.enter(26930);
            MethodTrace.exit(26930);
        }
    }

    class AudioItemData extends Model {
        public String name;
        public List<String> urls;

        public AudioItemData() {
            MethodTrace.enter(26927);
            MethodTrace.exit(26927);
        }
    }

    /**
     * Each entry pairs two AudioItemData variants, uk and us, and either one may be null.
     */
    class AudioData extends Model {
        public AudioItemData uk;
        public AudioItemData us;

        public AudioData() {
            MethodTrace.enter(26926);
            MethodTrace.exit(26926);
        }
    }

    class VocData extends Model {
        /**
         * A vocabulary entry can carry several AudioData entries, each holding its own uk and us
         * item.
         */
        public List<AudioData> audios;
        public String id;
        public long idInt;

        public VocData() {
            MethodTrace.enter(26931);
            MethodTrace.exit(26931);
        }
    }

    /**
     * 用户学习记录信息
     *
     */
    class LearnRecordData extends Model {
        /**
         * The three nested parts are null and the numbers are 0 or false after construction until
         * something assigns them.
         */
        public VocData vocabulary;
        public ExamData examples;
        public NoteData notes;
        public String id;
        public long idInt;
        public boolean isNew;
        public int retention;
        public int reviewStatus;

        public LearnRecordData() {
            MethodTrace.enter(26929);
            MethodTrace.exit(26929);
        }
    }
}
