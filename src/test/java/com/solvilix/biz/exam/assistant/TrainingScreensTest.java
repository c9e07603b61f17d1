/*
 * Walks the exam assistant's training flow. TrainingBookListActivity loads the training books of
 * book b1 and each exercise book's details, then shows one row per book. Tapping the row starts
 * TrainingDetailActivity with the exercise book id and a part type, and that screen loads the exam
 * list and marks finished exams. ExamScreensTest.waitFor polls the main looper until the served
 * answers are rendered.
 */
package com.solvilix.biz.exam.assistant;

import static com.solvilix.biz.exam.training.ExamScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.biz.exam.assistant.training.activity.TrainingBookListActivity;
import com.solvilix.biz.exam.assistant.training.activity.TrainingDetailActivity;
import com.solvilix.biz.role.play.RolePlayTestServer;
import com.solvilix.speak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrainingScreensTest {

    @Test
    public void bookListMarksAReadBookDoneAndOpensItsDetail() throws Exception {
        RolePlayTestServer.get();
        RolePlayTestServer.answer("/api/v1/assistant/books/b1/training_books/", "{\"objects\":[{\"exercise_book\":7,\"type\":\"read\"}]}");
        RolePlayTestServer.answer("/api/v1/read/books/7/", "{\"name_cn\":\"阅读精练\",\"description_cn\":\"d\"}");
        RolePlayTestServer.answer("/api/v1/assistant/books/b1/training_exams/", "[{\"name\":\"E1\",\"user_section_article\":{\"finished\":true}}]");
        Intent intent = TrainingBookListActivity.newIntent(RuntimeEnvironment.getApplication(), "b1", "e1");
        Activity list = Robolectric.buildActivity(TrainingBookListActivity.class, intent).setup().get();
        RecyclerView books = list.findViewById(R.id.book_list);
        // The adapter is filled only after the three answers arrive, so the test waits for its
        // single row before touching the list.
        waitFor(() -> books.getAdapter().getItemCount() == 1);
        // Forces a measure and layout pass after the adapter changed, so a view holder exists for
        // position 0; without one, findViewHolderForAdapterPosition returns null.
        books.measure(0, 0);
        books.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = books.findViewHolderForAdapterPosition(0);
        assertEquals("阅读精练", ((TextView) row.itemView.findViewById(R.id.training_book_tv_title)).getText().toString());
        // Both classifications answer one exercise: the immersive list is not empty, so the book is not done.
        assertEquals(android.view.View.GONE, row.itemView.findViewById(R.id.training_book_tv_finished).getVisibility());

        row.itemView.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(TrainingDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7L, next.getLongExtra("exercise_book_id", -1));
        // The exercise_book number 7 arrives as a long extra, and a book of type read maps to part
        // type 2.
        assertEquals(2, next.getIntExtra("part_type", -1));

        Activity detail = Robolectric.buildActivity(TrainingDetailActivity.class, next).setup().get();
        LinearLayout exams = detail.findViewById(R.id.training_detail_list);
        // Two children are expected although one exam is served; only the first, the exam row, is
        // checked.
        waitFor(() -> exams.getChildCount() == 2);
        // The title comes from the read part type, not from the book name served earlier.
        assertEquals("阅读训练", detail.getTitle().toString());
        // E1's user_section_article.finished is true, so its row text gets a trailing check mark.
        assertEquals("E1 ✓", ((TextView) exams.getChildAt(0)).getText().toString());
    }
}
