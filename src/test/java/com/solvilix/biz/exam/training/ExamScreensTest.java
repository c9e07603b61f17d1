/*
 * Exercises the exam training screens one at a time under Robolectric: the exam list, the exam
 * entrance, the reading, listening, writing and translation intros, the timer, the answer sheet
 * and the grade page. Each test first calls RolePlayTestServer.get() so the shared mock server
 * exists, then registers canned JSON per path with answer() and builds the activity from an
 * intent. Where a screen loads data asynchronously, the test polls with waitFor until the result
 * appears in the views. Navigation is checked through Robolectric's record of the next started
 * activity and its extras, so the target screen is never actually run.
 */
package com.solvilix.biz.exam.training;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.http.Model;
import com.solvilix.biz.exam.training.common.data.PartMetaData;
import com.solvilix.biz.exam.training.common.event.ExamGradedEvent;
import com.solvilix.biz.exam.training.home.ExamHomeActivity;
import com.solvilix.biz.exam.training.training.reading.ExamIntroReadingActivity;
import com.solvilix.biz.exam.training.training.thiz.activity.ExamEntranceActivity;
import com.solvilix.biz.exam.training.training.thiz.activity.ExamGradeActivity;
import com.solvilix.biz.exam.training.training.thiz.answersheet.activity.ExamAnswerSheetActivity;
import com.solvilix.biz.exam.training.training.thiz.timer.activity.ExamTimerActivity;
import com.solvilix.biz.exam.training.training.thiz.timer.service.ExamTimerService;
import com.solvilix.biz.role.play.RolePlayTestServer;
import com.solvilix.biz.common.utils.EventBusHelper;
import com.solvilix.biz.web.activity.SolvilixWebPageActivity;
import com.solvilix.speak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExamScreensTest {

    /** Runs the main looper until done, for at most ten seconds of real time. */
    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // On timeout the loop just returns, so the caller's next assertion is what reports the
        // failure.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Idling the main looper delivers callbacks that background work has posted to the UI
            // thread, and sleeping between rounds gives that background work time to finish.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Reading part (part_type 2) of exam e1, with one section s1 and a time of 40. The timer test
     * later expects this 40 to be shown as "40:00". Tests that open reading screens directly pass
     * it as the "key_part_metadata" extra.
     */
    static final String PART = "{\"exam_id\":\"e1\",\"part_id\":\"p2\",\"part_type\":2,\"title\":\"阅读\",\"time\":40,"
            + "\"section_briefs\":[{\"id\":\"s1\",\"name\":\"Section A\"}]}";

    @Test
    public void examListPutsLevelSixFirstAndOpensTheTappedExam() throws Exception {
        RolePlayTestServer.get();
        // Exams of levels 1, 2 and 3 are served, but only four rows are expected: a header and e6
        // for level 2 at positions 0 and 1, then a header and e4 for level 1 at positions 2 and 3.
        // The level-3 entry is not listed.
        RolePlayTestServer.answer("/api/v1/assistant/exams/", "[{\"id\":\"e4\",\"name\":\"CET4 2020\",\"level\":1},{\"id\":\"e6\",\"name\":\"CET6 2020\",\"level\":2},{\"id\":\"x\",\"level\":3}]");
        Activity activity = Robolectric.buildActivity(ExamHomeActivity.class, ExamHomeActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView list = activity.findViewById(R.id.exam_assistant_exam_list_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // The list gets a size by hand here; until a RecyclerView is laid out it has no bound view
        // holders for findViewHolderForAdapterPosition to return.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("六级试卷集", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.exam_header_tv_title)).getText().toString());
        assertEquals("四级试卷集", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.exam_header_tv_title)).getText().toString());

        // Position 3 is the e4 row under the second header, so its exam id is what the entrance
        // intent must carry.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamEntranceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("e4", next.getStringExtra("key_exam_id"));
    }

    @Test
    public void examPageListsItsPartsAndOpensAnUnfinishedPartsIntro() throws Exception {
        RolePlayTestServer.get();
        // The entrance loads the exam and its parts on setup. The sections of p2 are fetched only
        // when the part is tapped, which is why the intent is polled for after the click.
        RolePlayTestServer.answer("/api/v1/assistant/exams/e1/", "{\"id\":\"e1\",\"name\":\"CET4 2020\",\"suggestions\":[{\"title\":\"Tip\",\"content\":\"Read first\"}]}");
        RolePlayTestServer.answer("/api/v1/assistant/exams/e1/examParts/", "[{\"id\":\"p2\",\"name\":\"阅读\",\"part_type\":2,\"progress\":0.5}]");
        RolePlayTestServer.answer("/api/v1/assistant/exams/e1/examParts/p2/sections/", "[{\"id\":\"s1\",\"name\":\"Section A\"}]");
        Activity activity = Robolectric.buildActivity(ExamEntranceActivity.class, ExamEntranceActivity.createIntent(RuntimeEnvironment.getApplication(), "e1")).setup().get();
        LinearLayout parts = activity.findViewById(R.id.exam_assistant_layout_exam_parts);
        waitFor(() -> parts.getChildCount() == 1);
        assertEquals("CET4 2020", activity.getTitle().toString());
        // A part with progress 0.5 is shown with the continue status rather than as not started.
        assertEquals("继续", ((TextView) parts.getChildAt(0).findViewById(R.id.biz_exam_part_tv_status)).getText().toString());
        // Suggestions are shown as title, newline, content, newline for each entry.
        assertEquals("Tip\nRead first\n", ((TextView) activity.findViewById(R.id.exam_assistant_tv_advices_bottom)).getText().toString());

        parts.getChildAt(0).performClick();
        // A one-element array lets the lambda store the intent it finds, since a captured local
        // must stay effectively final.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ExamIntroReadingActivity.class.getName(), next[0].getComponent().getClassName());
        // The metadata travels as a JSON string, and the sections fetched on the click end up in
        // its sectionBriefs.
        PartMetaData part = Model.fromJson(next[0].getStringExtra("key_part_metadata"), PartMetaData.class);
        assertEquals("s1", part.sectionBriefs.get(0).id);
    }

    @Test
    public void readingIntroStartsTheTimerWhichFinishesOnTheAnswerSheet() throws Exception {
        RolePlayTestServer.get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamIntroReadingActivity.class).putExtra("key_part_metadata", PART);
        Activity intro = Robolectric.buildActivity(ExamIntroReadingActivity.class, intent).setup().get();
        // The label counts the section briefs in PART, which has one.
        assertEquals("阅读部分包括1个Section", ((TextView) intro.findViewById(R.id.reading_entrance_tv_part_reading_label)).getText().toString());
        intro.findViewById(R.id.reading_entrance_btn_part_reading_timing).performClick();
        Intent timerIntent = shadowOf(intro).getNextStartedActivity();
        assertEquals(ExamTimerActivity.class.getName(), timerIntent.getComponent().getClassName());

        // The timer activity binds to ExamTimerService. The service is created here and its binder
        // registered for the service's component name, so the activity's bindService call receives
        // this instance.
        ExamTimerService service = Robolectric.setupService(ExamTimerService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), ExamTimerService.class), service.onBind(null));
        Activity timer = Robolectric.buildActivity(ExamTimerActivity.class, timerIntent).setup().get();
        // The part time of 40 is shown as 40 minutes and zero seconds.
        assertEquals("40:00", ((TextView) timer.findViewById(R.id.exam_timer_tv_time)).getText().toString());
        timer.findViewById(R.id.exam_timer_btn_finish).performClick();
        assertEquals(ExamAnswerSheetActivity.class.getName(), shadowOf(timer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void answerSheetSubmitsTheChosenAnswersAndOpensTheAnalysis() throws Exception {
        RolePlayTestServer.get();
        // The answer sheet loads section s1, then the questionnaire q1 it points to. The one
        // question k1 has two choices, so the key board shows two keys. Submitting posts the
        // choices to user_project and then the section answers.
        RolePlayTestServer.answer("/api/v1/assistant/sections/s1/", "{\"id\":\"s1\",\"name\":\"Section A\",\"section_articles\":[{\"project_id\":\"q1\",\"start_question_num\":26}]}");
        RolePlayTestServer.answer("/api/v2/questionnaire/projects/q1/", "{\"sections\":[{\"questions\":[{\"id\":\"k1\",\"choices\":[{\"id\":\"c1\"},{\"id\":\"c2\"}]}]}]}");
        RolePlayTestServer.answer("POST /api/v2/questionnaire/projects/q1/user_project/", "{\"id\":\"u1\"}");
        RolePlayTestServer.answer("POST /api/v1/assistant/sections/s1/answers/", "{}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamAnswerSheetActivity.class).putExtra("key_part_metadata", PART);
        Activity sheet = Robolectric.buildActivity(ExamAnswerSheetActivity.class, intent).setup().get();
        RecyclerView keys = sheet.findViewById(R.id.answer_sheet_key_board);
        waitFor(() -> keys.getAdapter().getItemCount() == 2);
        keys.measure(0, 0);
        keys.layout(0, 0, 1080, 400);
        // Position 1 is the second choice, c2, which is what the uploaded body must name.
        keys.findViewHolderForAdapterPosition(1).itemView.performClick();

        shadowOf(sheet).clickMenuItem(R.id.submit);
        // Submitting first asks for confirmation, and only the positive button goes on to the
        // uploads.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The sheet finishes once the uploads return, so its started activity is read only after
        // that.
        waitFor(() -> sheet.isFinishing());
        Intent next = shadowOf(sheet).getNextStartedActivity();
        assertEquals(SolvilixWebPageActivity.class.getName(), next.getComponent().getClassName());
        String upload = null;
        // The requests kept so far (the count includes ones earlier tests already took).
        for (okhttp3.mockwebserver.RecordedRequest r; (r = RolePlayTestServer.get().takeRequest(0, java.util.concurrent.TimeUnit.SECONDS)) != null; ) {
            // The server is shared, so the queue may hold requests from other tests. takeRequest
            // with a zero timeout returns null once the queue is empty, which ends the loop, and
            // the last matching body wins.
            if (r.getPath().endsWith("user_project/")) upload = r.getBody().readUtf8();
        }
        assertEquals("{\"user_questions\":[{\"question_id\":\"k1\",\"choice_ids\":[\"c2\"]}]}", upload);
    }

    /**
     * Event-bus subscriber that records the sections of the last ExamGradedEvent, so the test can
     * check which section the grade page reported as graded.
     */
    public static class GradedListener {
        List<String> sections;

        public void onEventMainThread(ExamGradedEvent e) {
            sections = e.sections;
        }
    }

    @Test
    public void gradePageRejectsAScoreAboveFifteenAndPostsAValidOne() throws Exception {
        RolePlayTestServer.get();
        RolePlayTestServer.answer("POST /api/v1/assistant/sections/s1/score/", "{}");
        GradedListener subscriber = new GradedListener();
        EventBusHelper.register(subscriber);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamGradeActivity.class)
                .putExtra("key_part_title", "写作").putExtra("key_section_meta_data", "{\"section\":{\"id\":\"s1\"}}");
        Activity grade = Robolectric.buildActivity(ExamGradeActivity.class, intent).setup().get();
        EditText input = grade.findViewById(R.id.check_grade_et_grade_input);
        // 15.5 is above the maximum of 15, so the submit is refused with a toast and nothing is
        // posted.
        input.setText("15.5");
        grade.findViewById(R.id.check_grade_btn_submit).performClick();
        assertEquals("请输入正确分数", ShadowToast.getTextOfLatestToast());

        // The input keeps at most two decimals by dropping extra digits: 12.345 becomes 12.34, not
        // 12.35.
        input.setText("12.345");
        assertEquals("12.34", input.getText().toString());
        grade.findViewById(R.id.check_grade_btn_submit).performClick();
        // The page finishes only after the score POST returns, and the graded event is expected to
        // have been sent by then.
        waitFor(() -> grade.isFinishing());
        EventBusHelper.unregister(subscriber);
        // The event carries the section id taken from the "key_section_meta_data" extra, here s1.
        assertEquals("[s1]", String.valueOf(subscriber.sections));
    }

    @Test
    public void writingIntroShowsTheTaskOnceItsSectionIsLoadedAndOpensItsAnalysis() throws Exception {
        RolePlayTestServer.get();
        // The writing intro loads section s3, then questionnaire q3. The HTML in its description
        // is expected to be shown as plain text, "Write about reading".
        RolePlayTestServer.answer("/api/v1/assistant/sections/s3/", "{\"id\":\"s3\",\"hint\":\"Think\",\"section_articles\":[{\"project_id\":\"q3\"}]}");
        RolePlayTestServer.answer("/api/v2/questionnaire/projects/q3/", "{\"description\":\"Write about <b>reading</b>\"}");
        String part = "{\"exam_id\":\"e1\",\"part_id\":\"p3\",\"part_type\":3,\"title\":\"写作\",\"section_briefs\":[{\"id\":\"s3\"}]}";
        // newIntent picks the intro activity from part_type. This file checks 1 for listening, 3
        // for writing and 4 for translation.
        Intent intent = com.solvilix.biz.exam.training.training.thiz.activity.ExamIntroActivity.newIntent(
                RuntimeEnvironment.getApplication(), Model.fromJson(part, PartMetaData.class));
        assertEquals(com.solvilix.biz.exam.training.training.composition.ExamIntroCompositionActivity.class.getName(), intent.getComponent().getClassName());
        Activity intro = Robolectric.buildActivity(com.solvilix.biz.exam.training.training.composition.ExamIntroCompositionActivity.class, intent).setup().get();
        // The description view is not in the layout until the section has loaded, so the test
        // waits for findViewById to stop returning null.
        waitFor(() -> intro.findViewById(R.id.composition_entrance_tv_description) != null);
        assertEquals("Write about reading", ((TextView) intro.findViewById(R.id.composition_entrance_tv_description)).getText().toString());

        intro.findViewById(R.id.composition_entrance_tv_part_reading_check_answer).performClick();
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(com.solvilix.biz.exam.training.training.thiz.analysis.activity.ExamAnalysisActivity.class.getName(), next.getComponent().getClassName());
        // The analysis is opened at position 0.
        assertEquals(0, next.getIntExtra("key_position", -1));
    }

    @Test
    public void writingIntroAsksWhetherToGoOnWithSavedTimeAndRestartClearsIt() throws Exception {
        RolePlayTestServer.get();
        RolePlayTestServer.answer("/api/v1/assistant/sections/s3/", "{\"id\":\"s3\",\"section_articles\":[{\"project_id\":\"q3\"}]}");
        RolePlayTestServer.answer("/api/v2/questionnaire/projects/q3/", "{\"description\":\"Write\"}");
        String part = "{\"exam_id\":\"e1\",\"part_id\":\"p3\",\"part_type\":3,\"title\":\"写作\",\"section_briefs\":[{\"id\":\"s3\"}]}";
        // Saved time is stored under the exam id followed by the part id, here e1p3 with 120. When
        // a value is present, the timing button asks whether to go on instead of starting the
        // timer at once.
        prefs.PrefStore.putInt(RuntimeEnvironment.getApplication(), "e1p3", 120);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.solvilix.biz.exam.training.training.composition.ExamIntroCompositionActivity.class)
                .putExtra("key_part_metadata", part);
        Activity intro = Robolectric.buildActivity(com.solvilix.biz.exam.training.training.composition.ExamIntroCompositionActivity.class, intent).setup().get();
        waitFor(() -> intro.findViewById(R.id.composition_entrance_btn_part_timing) != null);
        intro.findViewById(R.id.composition_entrance_btn_part_timing).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.Button restart = dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        assertEquals("重新计时", restart.getText().toString());
        restart.performClick();
        // Idling lets the work posted by the restart button run before the stored time is read
        // back as 0.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, prefs.PrefStore.getInt(RuntimeEnvironment.getApplication(), "e1p3", 0));
        assertEquals(ExamTimerActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }
    @Test
    public void listeningIntroListsItsSectionsAndAnUnfinishedOneStartsTheTimerThere() throws Exception {
        RolePlayTestServer.get();
        // Listening part with two sections, where the first is already done and the second is not.
        String part = "{\"exam_id\":\"e1\",\"part_id\":\"p1\",\"part_type\":1,\"title\":\"听力\",\"time\":30,"
                + "\"section_briefs\":[{\"id\":\"s1\",\"name\":\"Section A\",\"done\":true},{\"id\":\"s2\",\"name\":\"Section B\"}]}";
        Intent intent = com.solvilix.biz.exam.training.training.thiz.activity.ExamIntroActivity.newIntent(
                RuntimeEnvironment.getApplication(), Model.fromJson(part, PartMetaData.class));
        assertEquals(com.solvilix.biz.exam.training.training.listening.ExamIntroListeningActivity.class.getName(), intent.getComponent().getClassName());
        Activity intro = Robolectric.buildActivity(com.solvilix.biz.exam.training.training.listening.ExamIntroListeningActivity.class, intent).setup().get();
        assertEquals("听力部分包括2个Section", ((TextView) intro.findViewById(R.id.listening_entrance_tv_part_listening_label)).getText().toString());
        LinearLayout sections = intro.findViewById(R.id.listening_entrance_layout_part_listening_sections);
        // Tapping the unfinished second section starts the timer at part_position 1.
        sections.getChildAt(1).performClick();
        Intent timer = shadowOf(intro).getNextStartedActivity();
        assertEquals(ExamTimerActivity.class.getName(), timer.getComponent().getClassName());
        assertEquals(1, timer.getIntExtra("part_position", -1));

        // The done section is answered only now. Tapping it loads s1 and then opens the part's
        // review web page instead of the timer.
        RolePlayTestServer.answer("/api/v1/assistant/sections/s1/", "{\"id\":\"s1\",\"section_articles\":[{\"project_id\":\"q1\"}]}");
        Intent[] review = new Intent[1];
        sections.getChildAt(0).performClick();
        waitFor(() -> (review[0] = shadowOf(intro).getNextStartedActivity()) != null);
        assertEquals(SolvilixWebPageActivity.class.getName(), review[0].getComponent().getClassName());
        // The review URL is built from the exam id e1, the part id p1 and the part_type 1.
        assertEquals("https://www.learning.example/web/assistant/exams/e1/examParts/p1/part-page?part_type=1", review[0].getStringExtra("url"));
    }

    @Test
    public void translationIntroShowsTheChineseTextOnceLoadedAndStartsTheTimerWithTheSection() throws Exception {
        RolePlayTestServer.get();
        RolePlayTestServer.answer("/api/v1/assistant/sections/s4/", "{\"id\":\"s4\",\"hint\":\"Tenses\",\"section_articles\":[{\"project_id\":\"q4\"}]}");
        // The Chinese text shown is the content of the questionnaire's first section, not its
        // description.
        RolePlayTestServer.answer("/api/v2/questionnaire/projects/q4/", "{\"description\":\"Translate the text\",\"sections\":[{\"content\":\"中国的茶文化\"}]}");
        String part = "{\"exam_id\":\"e1\",\"part_id\":\"p4\",\"part_type\":4,\"title\":\"翻译\",\"section_briefs\":[{\"id\":\"s4\"}]}";
        Intent intent = com.solvilix.biz.exam.training.training.thiz.activity.ExamIntroActivity.newIntent(
                RuntimeEnvironment.getApplication(), Model.fromJson(part, PartMetaData.class));
        assertEquals(com.solvilix.biz.exam.training.training.translation.ExamIntroTranslationActivity.class.getName(), intent.getComponent().getClassName());
        Activity intro = Robolectric.buildActivity(com.solvilix.biz.exam.training.training.translation.ExamIntroTranslationActivity.class, intent).setup().get();
        waitFor(() -> intro.findViewById(R.id.translation_entrance_tv_translation_cn) != null);
        assertEquals("中国的茶文化", ((TextView) intro.findViewById(R.id.translation_entrance_tv_translation_cn)).getText().toString());

        intro.findViewById(R.id.translation_entrance_btn_part_timing).performClick();
        Intent timer = shadowOf(intro).getNextStartedActivity();
        assertEquals(ExamTimerActivity.class.getName(), timer.getComponent().getClassName());
        // The timer receives the loaded section as JSON in "section_meta_data", and its section id
        // must be s4.
        assertEquals("s4", Model.fromJson(timer.getStringExtra("section_meta_data"), com.solvilix.biz.exam.training.common.data.SectionMetaData.class).section.id);
    }
}
