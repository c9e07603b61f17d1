/*
 * Drives the role-play learning screen under Robolectric. The test builds a three-line dialogue
 * package in memory and opens the learning activity on it. It grades the user's first line through
 * the presenter, read by reflection, then leaves through the confirm dialog and reads back the
 * saved record. The role and line helpers only fill model fields. The shared static waitFor is
 * borrowed from the course screens test.
 */
package com.solvilix.biz.role.play;

import static com.solvilix.biz.role.play.RolePlayCourseScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.biz.role.play.common.model.Dialogue;
import com.solvilix.biz.role.play.common.model.LearningPackage;
import com.solvilix.biz.role.play.common.model.LearningRecord;
import com.solvilix.biz.role.play.common.model.Role;
import com.solvilix.biz.role.play.study.learning.RolePlayLearningActivity;
import com.solvilix.biz.role.play.study.learning.adapter.data.MainRoleData;
import com.solvilix.speak.R;
import com.solvilix.tools.se.EngineResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;

import adapter.LearningAdapter;
import items.CharacterItem;
import presenter.LearningPresenter;
import roleplay.RolePlayLearningHelper;

@RunWith(RobolectricTestRunner.class)
public class RolePlayLearningScreenTest {

    /**
     * Gives each role an empty avatar list rather than null, with the id and nickname as given.
     */
    private static Role role(String id, String nickname) {
        Role role = new Role();
        role.id = id;
        role.nickname = nickname;
        role.avatarUrls = new ArrayList<>();
        return role;
    }

    /**
     * Every line lasts exactly 1000 ms. For example, start 1000 gives end 2000, so lines started
     * at 0, 1000 and 2000 follow one another with no gap.
     */
    private static Dialogue line(String id, Role owner, long start, String content) {
        Dialogue dialogue = new Dialogue();
        dialogue.id = id;
        dialogue.owner = owner;
        dialogue.startMs = start;
        dialogue.endMs = start + 1000;
        dialogue.content = content;
        return dialogue;
    }

    @Test
    public void gradedLinesAreKeptAndLeavingPartDoneSavesTheLearning() throws Exception {
        Role ross = role("d1", "Ross");
        Role rachel = role("d2", "Rachel");
        LearningPackage pack = new LearningPackage();
        pack.id = "lesson-learning";
        pack.roles = new ArrayList<>();
        pack.roles.add(ross);
        pack.roles.add(rachel);
        pack.dialogues = new ArrayList<>();
        pack.dialogues.add(line("s1", ross, 0, "Hi there"));
        pack.dialogues.add(line("s2", rachel, 1000, "Hello"));
        pack.dialogues.add(line("s3", ross, 2000, "Bye"));
        LearningRecord record = new LearningRecord();
        record.learningPackage = pack;
        // Ross is the learner and owns s1 and s3. Rachel owns only s2.
        record.currentRole = ross;
        Intent intent = RolePlayLearningActivity.createIntent(RuntimeEnvironment.getApplication(), record);

        Activity activity = Robolectric.buildActivity(RolePlayLearningActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.item_container);
        LearningAdapter<?> adapter = (LearningAdapter<?>) list.getAdapter();
        // One list item per dialogue line, in order. Ross's own line comes out as MainRoleData and
        // Rachel's as CharacterItem.
        assertEquals(3, adapter.getItemCount());
        assertTrue(adapter.getItem(0) instanceof MainRoleData);
        assertTrue(adapter.getItem(1) instanceof CharacterItem);

        // The presenter is a private field, so it is reached by reflection. Renaming that field
        // breaks this test at runtime, not at compile time.
        Field field = RolePlayLearningActivity.class.getDeclaredField("presenter");
        field.setAccessible(true);
        // A result scored 80 with no phrase results, applied to list position 0, which is Ross's
        // line s1.
        EngineResult result = new EngineResult();
        result.score = 80;
        result.phraseResults = new ArrayList<>();
        ((LearningPresenter) field.get(activity)).onGrade(0, result);
        assertEquals(80, ((MainRoleData) adapter.getItem(0)).score);
        assertNotNull(((MainRoleData) adapter.getItem(0)).audioPath);

        // Back press shows a confirm dialog instead of leaving straight away. Its positive button
        // saves and finishes, and waitFor keeps polling until isFinishing turns true.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // The record is looked up by the package id. s1 carries the rating of 80, while s3 is
        // Ross's line too but was never graded, so it has no answer.
        LearningRecord saved = RolePlayLearningHelper.findLearningRecord(activity, "lesson-learning");
        assertEquals(80, saved.answers.get("s1").rating);
        assertNull(saved.answers.get("s3"));
    }
}
