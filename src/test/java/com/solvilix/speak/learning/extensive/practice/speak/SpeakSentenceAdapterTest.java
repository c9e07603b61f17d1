/*
 * Lays the speak sentence adapter out in a real RecyclerView sized 1080 by 1920 and records the
 * listener calls that taps produce, as "focus n" or "record n". show() gives it three sentences,
 * one of them free, and focuses the first, so every test starts with a single focus call. A free
 * user tapping beyond the free sentences gets a toast instead of a focus, while a member can focus
 * any sentence. With record state 4 a second record tap is held back, and updating the average
 * keeps a single finish row.
 */
package com.solvilix.speak.learning.extensive.practice.speak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.speak.R;
import com.solvilix.speak.common.model.SentenceTrain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpeakSentenceAdapterTest {
    /**
     * Listener calls in order; only focus and record calls are kept.
     */
    private final List<String> calls = new ArrayList<>();
    private RecyclerView list;
    private SpeakSentenceAdapter adapter;

    private static SpeakSentenceAdapter.SpeakData sentence(int sequence) {
        SentenceTrain train = new SentenceTrain();
        train.sequence = sequence;
        train.content = "Sentence number " + sequence;
        // A sentence with no take yet, so the second argument is null.
        return new SpeakSentenceAdapter.SpeakData(train, null);
    }

    private void show(boolean vip) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        adapter = new SpeakSentenceAdapter(activity, SpeakMode.SPEAK, vip);
        adapter.setListener(new SpeakSentenceAdapter.Listener() {
            @Override public void onWordClick(String word, SpeakSentenceAdapter.SpeakData data) { }
            @Override public void onLike(SpeakSentenceAdapter.SpeakData data) { }
            @Override public void onPlay(SpeakSentenceAdapter.SpeakData data) { }
            @Override public void onRecord(SpeakSentenceAdapter.SpeakData data) { calls.add("record " + data.getData().sequence); }
            @Override public void onMyRecord(SpeakSentenceAdapter.SpeakData data, String key, String audio) { }
            @Override public void onTranslationToggle(SpeakSentenceAdapter.SpeakData data) { }
            @Override public void onStop(SpeakSentenceAdapter.SpeakData data) { }
            @Override public void onFocusChanged(SpeakSentenceAdapter.SpeakData data) { calls.add("focus " + data.getData().sequence); }
        });
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        adapter.setItems(new ArrayList<>(Arrays.asList(sentence(1), sentence(2), sentence(3))));
        // One free sentence, so a non-member may focus only position 0.
        adapter.setFreeLimit(1);
        // Focusing position 0 yields the "focus 1" call that every test starts with.
        adapter.setFocusedPosition(0, false);
        layout();
    }

    private void layout() {
        // RecyclerView binds holders only after a measure and layout pass, so this runs after
        // every adapter change before cards are looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
    }

    private View card(int position) {
        // Returns null for a position the last layout did not bind, so card() is only used after
        // layout().
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aFreeUserFocusesOnlyTheFreeSentencesAMemberAny() {
        show(false);
        assertEquals(Arrays.asList("focus 1"), calls);
        card(2).performClick();
        // Tapping sentence 3 (position 2) as a free user with limit 1 adds no call and shows the
        // buy VIP tip.
        assertEquals(Arrays.asList("focus 1"), calls);
        assertEquals(list.getContext().getString(R.string.learning_extensive_speak_practice_buy_vip_tip),
                ShadowToast.getTextOfLatestToast());

        // After setVip(true) and a new layout, the same tap focuses sentence 3.
        adapter.setVip(true);
        layout();
        card(2).performClick();
        assertEquals(Arrays.asList("focus 1", "focus 3"), calls);
    }

    @Test
    public void recordReachesThePracticeButNotWhileATakeIsScored() {
        show(true);
        card(0).findViewById(R.id.record).performClick();
        assertEquals("record 1", calls.get(calls.size() - 1));

        // With record state 4, a second tap on record does not reach onRecord, so the count stays
        // at one.
        adapter.setRecordState(4);
        layout();
        card(0).findViewById(R.id.record).performClick();
        assertEquals(1, calls.stream().filter(c -> c.startsWith("record")).count());
    }

    @Test
    public void theAverageShowsOnOneFinishCard() {
        show(true);
        adapter.updateAverageScore(70);
        // Two updates still give four rows: three sentences plus one finish card (view type 1)
        // showing the latest average, 85.
        adapter.updateAverageScore(85);
        layout();
        assertEquals(4, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(3));
        assertEquals("85", ((TextView) card(3).findViewById(R.id.score)).getText().toString());
        // The row before the finish card is still a sentence, so the card is appended after the
        // sentences rather than put in place of one.
        assertTrue(adapter.getItems().get(2) instanceof SpeakSentenceAdapter.SpeakData);
    }
}
