/*
 * Builds a LearningPackage for a lesson by fetching its LessonDetail, then its course, and merging
 * the two in toPackage. The course is optional: if that fetch fails, the course becomes null and
 * the package is still emitted without a course title or cover. toPackage walks the sentences in
 * order, turns each one into a Dialogue and collects each distinct dubber once as a Role.
 */
package roleplay;

import android.content.Context;

import com.solvilix.api.roleplay.model.Course;
import com.solvilix.api.roleplay.model.Dubber;
import com.solvilix.api.roleplay.model.FeatureWord;
import com.solvilix.api.roleplay.model.LessonDetail;
import com.solvilix.api.roleplay.model.Sentence;
import com.solvilix.biz.role.play.common.model.Dialogue;
import com.solvilix.biz.role.play.common.model.KeyWord;
import com.solvilix.biz.role.play.common.model.LearningPackage;
import com.solvilix.biz.role.play.common.model.Role;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import api.RolePlayApi;
import rx.Observable;
import rx.functions.Func1;

/**
 * A lesson as the role play screens learn it: its roles (the dubbers of its sentences), its
 * dialogues and video, with its course's title and cover.
 */
public class LearningPackageApi {

    public static Observable<LearningPackage> getLearningPackage(Context context, String lessonId) {
        final RolePlayApi api = RolePlayApi.getInstance(context);
        // The course request can start only after the detail arrives, since it needs
        // detail.courseId; if the detail request fails, the whole Observable fails.
        return api.fetchLessonDetail(lessonId).flatMap(new Func1<LessonDetail, Observable<LearningPackage>>() {
            @Override
            public Observable<LearningPackage> call(final LessonDetail detail) {
                return api.fetchCourse(detail.courseId)
                        .onErrorReturn(new Func1<Throwable, Course>() {
                            @Override
                            public Course call(Throwable throwable) {
                                // A failed course fetch becomes a null course, so the lesson still
                                // loads; toPackage checks for null.
                                return null;
                            }
                        })
                        .map(new Func1<Course, LearningPackage>() {
                            @Override
                            public LearningPackage call(Course course) {
                                return toPackage(detail, course);
                            }
                        });
            }
        });
    }

    static LearningPackage toPackage(LessonDetail detail, Course course) {
        LearningPackage pack = new LearningPackage();
        pack.id = detail.id;
        // Only the cn text of the title is kept, and a missing title gives null.
        pack.title = detail.title != null ? detail.title.cn : null;
        pack.description = detail.description;
        pack.cover = detail.bgiUrls != null ? detail.bgiUrls.x1 : null;
        pack.video = detail.videoUrls;
        // The MD5 key is computed only when a video name exists; otherwise it stays null.
        pack.videoMD5Key = detail.videoName != null ? detail.computeVideoNameMD5() : null;
        pack.courseId = detail.courseId;
        pack.hasFinished = detail.hasFinished();
        if (course != null) {
            pack.courseTitle = course.title;
            pack.courseCover = course.coverUrls;
        }
        // Keyed by dubber id, in insertion order, so each dubber appears once and roles follow the
        // order in which dubbers first speak: sentences by A, B, A give roles [A, B].
        Map<String, Role> roles = new LinkedHashMap<>();
        pack.dialogues = new ArrayList<>();
        // A missing sentence list gives a package with no dialogues and no roles.
        List<Sentence> sentences = detail.sentences != null ? detail.sentences : new ArrayList<Sentence>();
        for (Sentence sentence : sentences) {
            Dubber dubber = sentence.dubber;
            // A sentence without a dubber still becomes a dialogue with a null owner, and it adds
            // no role.
            Role role = null;
            if (dubber != null) {
                role = roles.get(dubber.id);
                if (role == null) {
                    role = new Role();
                    role.id = dubber.id;
                    role.name = dubber.name;
                    role.nickname = dubber.nickname;
                    role.avatarUrls = dubber.avatarUrls;
                    // Later sentences by the same dubber get this same Role object as their owner.
                    roles.put(dubber.id, role);
                }
            }
            Dialogue dialogue = new Dialogue();
            dialogue.id = sentence.id;
            dialogue.owner = role;
            dialogue.content = sentence.content;
            dialogue.translation = sentence.translation;
            dialogue.userAudioUrls = sentence.userAudioUrls;
            dialogue.startMs = sentence.startMillsecond;
            dialogue.endMs = sentence.endMillsecond;
            dialogue.seData = sentence.contentJson;
            if (sentence.featureWords != null) {
                for (FeatureWord word : sentence.featureWords) {
                    KeyWord keyWord = new KeyWord();
                    keyWord.word = word.word;
                    keyWord.definition = word.definition;
                    // keyWords is added to directly, so this relies on Dialogue creating that list
                    // itself.
                    dialogue.keyWords.add(keyWord);
                }
            }
            pack.dialogues.add(dialogue);
        }
        pack.roles = new ArrayList<>(roles.values());
        return pack;
    }
}
