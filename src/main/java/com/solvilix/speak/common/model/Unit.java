/*
 * A unit with its title, logo URLs, progress, share data and a list of lessons. InnerLesson, Score
 * and Share are inner classes, not static ones. Creating one directly therefore needs an enclosing
 * Unit instance.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;

public class Unit extends Model {
    public String id;
    public String title;
    public List<String> logoUrls;
    public float progress;
    /**
     * Inside Unit, the name Share resolves to the inner Unit.Share and not to the top-level Share,
     * so this field has only three strings and cannot be parceled.
     */
    public Share shareUrls;
    public String shareText;
    public List<InnerLesson> lessons;

    public class InnerLesson extends Model {
        public String id;
        public Title title;
        public Title subtitle;
        /**
         * Score holds only train and retell, with no trans and no parceling, unlike Scores.
         */
        public Score scores;
        public int reviewStatus;
        public float stars;

        public InnerLesson() {
            MethodTrace.enter(1258);
            MethodTrace.exit(1258);
        }
    }

    public class Score extends Model {
        public int train;
        public int retell;

        public Score() {
            MethodTrace.enter(1301);
            MethodTrace.exit(1301);
        }
    }

    /**
     * Has no solvilix field and is not Parcelable, unlike the top-level Share.
     */
    public class Share extends Model {
        public String wechat;
        public String weibo;
        public String qzone;

        public Share() {
            MethodTrace.enter(1295);
            MethodTrace.exit(1295);
        }
    }

    public Unit() {
        MethodTrace.enter(1305);
        MethodTrace.exit(1305);
    }
}
