/*
 * Drives two homework flows in Robolectric. Each section is built in memory and handed to the
 * screen through its companion intent factory. The translation test checks that the directions and
 * essay text reach their views and that the estimated-time view stops once the essay's done button
 * is tapped. The writing test walks the three step screens by taking each started intent from the
 * shadow activity and building the next screen from it. A change to the intent one step starts
 * therefore breaks the rest of the chain.
 */
package com.solvilix.biz.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvilix.biz.homework.common.api.model.TranslationSection;
import com.solvilix.biz.homework.common.api.model.WritingSection;
import com.solvilix.biz.homework.common.cview.EstimatedTimeView;
import com.solvilix.biz.homework.translation.TranslationTaskActivity;
import com.solvilix.biz.homework.writing.WritingStepFirstActivity;
import com.solvilix.biz.homework.writing.WritingStepSecondActivity;
import com.solvilix.biz.homework.writing.WritingStepThirdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/**
 * The homework screens: a translation (its parts shown, the timer running until the translation is
 * done) and a writing homework's steps, one opening the next.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkScreensTest {

    @Test
    public void aTranslationShowsItsParts_andDoneStopsTheTimer() {
        TranslationSection section = new TranslationSection();
        section.directions = "Translate the passage.";
        // The audio list is set to empty rather than left unset, so the screen gets no audio to
        // show.
        section.audioUrls = Collections.emptyList();
        section.tip = "Mind the tense.";
        section.hint = "past tense";
        section.essay = "Yesterday I walked home.";
        TranslationTaskActivity screen = Robolectric.buildActivity(TranslationTaskActivity.class,
                TranslationTaskActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), "Homework", section)).setup().get();
        assertEquals("Translate the passage.", ((TextView) screen.findViewById(R.id.homework_directions_text)).getText().toString());
        assertEquals("Yesterday I walked home.", ((TextView) screen.findViewById(R.id.homework_essay_text)).getText().toString());
        // The view under indicator_wrapper is an EstimatedTimeView, and it is already running when
        // setup() returns, before any tap.
        EstimatedTimeView timer = screen.findViewById(R.id.indicator_wrapper);
        assertTrue(timer.isRunning());
        screen.findViewById(R.id.homework_essay_done).performClick();
        assertFalse(timer.isRunning());
    }

    @Test
    public void aWritingStepOpensTheNext() {
        WritingSection section = new WritingSection();
        section.directions = "Write about your town.";
        section.imageUrls = Collections.emptyList();
        WritingSection.Step first = new WritingSection.Step();
        first.title = "Plan";
        first.questions = Arrays.asList("Where is it?", "Who lives there?");
        // Three steps are supplied and only the first has a title and questions; for the second
        // and third screens only the next and done buttons are exercised.
        section.steps = Arrays.asList(first, new WritingSection.Step(), new WritingSection.Step());
        WritingStepFirstActivity one = Robolectric.buildActivity(WritingStepFirstActivity.class,
                WritingStepFirstActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "Writing", section)).setup().get();
        ViewGroup questions = one.findViewById(R.id.homework_questions_list);
        // Each question string gives one child, so the two questions give a count of 2.
        assertEquals(2, questions.getChildCount());
        // The next-button layout stays GONE until a question row is tapped, and becomes VISIBLE
        // after the first tap.
        assertEquals(View.GONE, one.findViewById(R.id.step_first_layout_next_btn).getVisibility());
        questions.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, one.findViewById(R.id.step_first_layout_next_btn).getVisibility());
        one.findViewById(R.id.step_first_btn_next).performClick();
        // getNextStartedActivity returns the intent the screen just started, and that same intent
        // builds the second step, so it gets whatever extras the first step put there.
        Intent second = shadowOf(one).getNextStartedActivity();
        assertEquals(WritingStepSecondActivity.class.getName(), second.getComponent().getClassName());

        WritingStepSecondActivity two = Robolectric.buildActivity(WritingStepSecondActivity.class, second).setup().get();
        two.findViewById(R.id.step_second_btn_next).performClick();
        Intent third = shadowOf(two).getNextStartedActivity();
        assertEquals(WritingStepThirdActivity.class.getName(), third.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(WritingStepThirdActivity.class, third).setup().get()
                .findViewById(R.id.step_third_btn_done) != null);
    }
}
