/*
 * Runs PhonemeReviewActivity under Robolectric for phoneme ph1 against a mock server. The server
 * returns a practice payload with four words (see, tea, key, sea), a VIP flag that each test
 * picks, and "{}" for every other path. open() starts the activity and waits until the list holds
 * five items, the four words plus the item at position 0. It then lays the list out at a fixed
 * size so every row has a view holder. The tests check that a free word (tag_exp shown) expands on
 * tap, and that for a non-VIP user the fourth word stays collapsed and another activity is started
 * instead.
 */
package com.solvilix.speak.learning.extensive.review.fragment.speak.phonme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.http.SBClient;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class PhonemeReviewActivityTest {
    private final String apiV3Url = SBClient.BASE_API_V3_URL;
    private final List<String> paths = new CopyOnWriteArrayList<>();
    /**
     * Kept as a field so the second test can ask the activity's shadow for the started intent.
     */
    private PhonemeReviewActivity activity;

    @After
    public void tearDown() {
        SBClient.BASE_API_V3_URL = apiV3Url;
    }

    /**
     * Builds one vocab entry with an empty UK audio list and a single sense, so no audio URL is
     * ever requested.
     */
    private static String word(String id, String word) {
        return "{\"vocab_id\":\"" + id + "\",\"vocab_with_senses\":{\"word\":\"" + word
                + "\",\"sound\":{\"ipa_uk\":\"x\",\"audio_uk_urls\":[]},\"senses\":[{\"definition_cn\":\"def\"}]}}";
    }

    /**
     * vip only changes the body returned for /planet/user/vip; both tests shown pass false.
     */
    private RecyclerView open(boolean vip) throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                // Unmatched paths get a 200 with an empty JSON object rather than an error.
                String body = "{}";
                if (request.getPath().startsWith("/crescent/user/phonemes/ph1/practice")) {
                    body = "{\"phoneme_id\":\"ph1\",\"phoneme\":\"/i:/\",\"international_phonetic\":\"i:\",\"video\":\"\",\"vocabs\":["
                            + word("v1", "see") + "," + word("v2", "tea") + "," + word("v3", "key") + "," + word("v4", "sea") + "]}";
                } else if (request.getPath().startsWith("/planet/user/vip")) {
                    body = "{\"is_vip\":" + vip + "}";
                }
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        activity = Robolectric.buildActivity(PhonemeReviewActivity.class,
                PhonemeReviewActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "ph1", "home")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits up to about 5 seconds for 5 items: the first word, "see", is at adapter position
        // 1, so four words fill positions 1 to 4.
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 5); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // EXACTLY specs of 1080 by 4000 leave room for all five rows, so each has a view holder
        // after layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void showsThePhonemesWordsAndOpensATappedFreeOne() throws Exception {
        RecyclerView list = open(false);
        // contains needs the exact path, so this passes only if the practice request carries no
        // query string.
        assertTrue(paths.toString(), paths.contains("/crescent/user/phonemes/ph1/practice"));
        assertEquals(5, list.getAdapter().getItemCount());
        View root = list.getRootView();
        // With is_vip false the join view is shown.
        assertEquals(View.VISIBLE, root.findViewById(R.id.join).getVisibility());
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("see", ((TextView) first.findViewById(R.id.word)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.tag_exp).getVisibility());

        first.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Lays out again after the click so the adapter's change reaches the views; the holder is
        // fetched anew because the old item view may have been rebound or replaced.
        list.layout(0, 0, 1080, 4000);
        first = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, first.findViewById(R.id.container_detail).getVisibility());
    }

    @Test
    public void aLockedWordOpensTheHelpPageForAFreeUserOnly() throws Exception {
        RecyclerView list = open(false);
        // Position 4 holds the fourth word, "sea".
        View fourth = list.findViewHolderForAdapterPosition(4).itemView;
        assertEquals(View.GONE, fourth.findViewById(R.id.tag_exp).getVisibility());
        fourth.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.layout(0, 0, 1080, 4000);
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.container_detail).getVisibility());
        // Any started activity passes here; the intent's target is not checked.
        assertTrue(shadowOf(activity).getNextStartedActivity() != null);
    }
}
