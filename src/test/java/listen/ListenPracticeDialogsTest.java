/*
 * Exercises the listen practice dialogs inside a bare FragmentActivity under Robolectric. The
 * setting dialog is checked for its mode-dependent sections, the lock between endless play and
 * auto-next, and what its dismiss hands back. Its report link opens the feedback dialog, whose
 * chosen reason leads to ListenPracticeFeedbackActivity and a feedback post. The speak finish
 * dialog is checked for the score it is given and the sentence count it fetches. Network work runs
 * against ExtensiveTestServer's mock server, so tests poll with short sleeps and main looper idles
 * until the expected views fill in.
 */
package listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ListenService;
import com.solvilix.speak.learning.extensive.practice.Mode;
import com.solvilix.speak.learning.extensive.practice.PlayTimes;
import com.solvilix.speak.learning.extensive.practice.Rate;
import com.solvilix.speak.learning.extensive.practice.Setting;
import com.solvilix.speak.learning.extensive.practice.SpeedRate;
import com.solvilix.speak.learning.extensive.practice.activity.ListenPracticeFeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import practice2.PracticePrefs;

/** The listen practice's setting dialog edits a copy of the setting; its report link leads to the feedback. */
@RunWith(RobolectricTestRunner.class)
public class ListenPracticeDialogsTest {


    /**
     * Runs the tasks already due on the paused main looper, which is how fragment transactions and
     * posted view updates take effect here.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void endlessPlayLocksAutoNextAndTheDismissHandsBackTheEditedSetting() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Starts in CHOICE mode with PlayTimes.TWO. CHOICE is expected to show the auto-hide row
        // and hide the spell-rate row.
        Setting start = new Setting(Mode.CHOICE, Rate.RATE30, SpeedRate.SPEED100, true, PlayTimes.TWO, false);
        List<Setting> told = new ArrayList<>();
        // Each setting handed back is appended to told, so told.get(0) is the one from the dismiss
        // below.
        ListenPracticeSettingDialog dialog = new ListenPracticeSettingDialog("l1", 3, start, told::add);
        dialog.show(host.getSupportFragmentManager(), null);
        idle();
        View root = dialog.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.container_auto_hide).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.container_spell_rate).getVisibility());

        ((RadioButton) root.findViewById(R.id.play_times_6)).setChecked(true);
        SwitchCompat autoNext = root.findViewById(R.id.switch_next);
        // Picking play_times_6 must turn auto-next off and make its switch unclickable. It must
        // also clear play_times_group_1, so play_times_6 is not in that group.
        assertFalse(autoNext.isChecked() || autoNext.isClickable());
        assertEquals(-1, ((RadioGroup) root.findViewById(R.id.play_times_group_1)).getCheckedRadioButtonId());
        ((SwitchCompat) root.findViewById(R.id.switch_next_audio)).setChecked(false);
        dialog.dismiss();
        idle();

        // play_times_6 comes back as PlayTimes.INFINITE with autoNext false, while start still
        // says TWO. The dialog therefore changed a copy, not the object it was given.
        assertEquals(PlayTimes.INFINITE, told.get(0).playTimes);
        assertFalse(told.get(0).autoNext);
        assertEquals(PlayTimes.TWO, start.playTimes);
        // The switch_next_audio change is expected in PracticePrefs rather than in the handed-back
        // Setting.
        assertFalse(PracticePrefs.isListenDisplayAudio(host));
    }

    @Test
    public void aReasonThatAsksForWordsOpensTheFeedbackScreenWhichSendsThem() throws Exception {
        MockWebServer server = com.solvilix.speak.common.api.service.ExtensiveTestServer.fresh();
        // Replies are served in order: first the reason list, where only r2 has need_input, then
        // an empty body for the feedback post.
        server.enqueue(new MockResponse().setBody("{\"objects\":[{\"id\":\"r1\",\"text\":\"Wrong audio\"},"
                + "{\"id\":\"r2\",\"text\":\"Other\",\"need_input\":true}]}"));
        server.enqueue(new MockResponse().setBody("{}"));
        ListenService.getInstance(RuntimeEnvironment.getApplication());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListenPracticeSettingDialog settings = new ListenPracticeSettingDialog("l1", 3,
                new Setting(Mode.SPELL, Rate.RATE60, null, false, PlayTimes.ONE, false), s -> { });
        settings.show(host.getSupportFragmentManager(), null);
        idle();
        settings.getView().findViewById(R.id.report).performClick();
        RadioGroup reasons = null;
        // The feedback dialog is added by the report click and fills its radio group only after
        // the reasons arrive. So it is looked up afresh on each pass, for up to 100 passes of 20
        // ms, until both reasons are shown.
        for (int i = 0; i < 100 && (reasons == null || reasons.getChildCount() < 2); i++) {
            Thread.sleep(20);
            idle();
            ListenPracticeFeedbackDialog feedback = null;
            for (androidx.fragment.app.Fragment f : host.getSupportFragmentManager().getFragments()) {
                if (f instanceof ListenPracticeFeedbackDialog && f.getView() != null) feedback = (ListenPracticeFeedbackDialog) f;
            }
            reasons = feedback == null ? null : feedback.getView().findViewById(R.id.radio_group);
        }
        assertEquals("/crescent/sentences/feedbacks/reasons", server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS).getPath());
        ((RadioButton) reasons.getChildAt(1)).setChecked(true);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ListenPracticeFeedbackActivity.class.getName(), next.getComponent().getClassName());

        // The captured intent is used to build the real activity, so the reason, sequence and mode
        // can reach it only through that intent.
        ListenPracticeFeedbackActivity screen = Robolectric.buildActivity(ListenPracticeFeedbackActivity.class, next).setup().get();
        ((EditText) screen.findViewById(R.id.input)).setText("The audio stops early");
        screen.findViewById(R.id.tv_commit).performClick();
        RecordedRequest sent = server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS);
        // The screen is expected to finish once the post is answered, so idle for up to about 2 s
        // until it does.
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            idle();
        }
        String body = sent.getBody().readUtf8();
        // The body must carry the chosen reason id, the typed text, the sequence 3 given to the
        // setting dialog and SPELL's mode value.
        assertTrue(body, body.contains("\"reason_id\":\"r2\"") && body.contains("The audio stops early")
                && body.contains("\"sequence\":3") && body.contains("\"mode\":" + Mode.SPELL.mode));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theReasonsComeOnceTheFeedbackDialogIsShownHoweverLongAfterItsMaking() throws Exception {
        MockWebServer server = com.solvilix.speak.common.api.service.ExtensiveTestServer.fresh();
        server.enqueue(new MockResponse().setBody("{\"objects\":[{\"id\":\"r1\",\"text\":\"Wrong audio\"}]}"));
        ListenService.getInstance(RuntimeEnvironment.getApplication());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The dialog is made well before it is shown. The reasons must not be lost in the 200 ms
        // of idling between, and have to appear once it is shown.
        ListenPracticeFeedbackDialog feedback = new ListenPracticeFeedbackDialog("l1", 3, Mode.SPELL.mode);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            idle();
        }
        feedback.show(host.getSupportFragmentManager(), null);
        idle();
        RadioGroup reasons = feedback.getView().findViewById(R.id.radio_group);
        for (int i = 0; i < 100 && reasons.getChildCount() < 1; i++) {
            Thread.sleep(20);
            idle();
        }
        // The one queued reason gives exactly one button.
        assertEquals(1, reasons.getChildCount());
    }

    @Test
    public void theSpeakFinishDialogShowsTheScoreAndTheSpokenSentencesAndItsButtonCloses() throws Exception {
        MockWebServer server = com.solvilix.speak.common.api.service.ExtensiveTestServer.fresh();
        server.enqueue(new MockResponse().setBody("{\"speak_sentence_count\":12}"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> done = new ArrayList<>();
        // 88 is the score to display. The callback records each call, so a single call can be
        // checked.
        SpeakFinishDialog dialog = new SpeakFinishDialog(host, 88, "Next", () -> { done.add("next"); return kotlin.Unit.INSTANCE; });
        dialog.show();
        android.widget.TextView count = dialog.findViewById(R.id.tv_number_of_sentences);
        // The sentence count comes from the server, so wait until its text is filled.
        for (int i = 0; i < 100 && count.getText().length() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("/planet/user/summary", server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS).getPath());
        // The score shown is the 88 passed in, and the count is speak_sentence_count from the
        // reply.
        assertEquals("88 12", ((android.widget.TextView) dialog.findViewById(R.id.tv_score)).getText() + " " + count.getText());
        dialog.findViewById(R.id.tv_finish).performClick();
        // The finish button both dismisses the dialog and calls the callback once.
        assertFalse(dialog.isShowing());
        assertEquals(List.of("next"), done);
    }
}
