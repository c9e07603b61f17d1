/*
 * Builds intents for one topic's screen and, on first creation, places a GrammyTopicDetailFragment
 * built from the intent extras into its container. There are two kinds of intent. newIntent and
 * createIntent(context) carry no extras and only bring an existing screen forward. createIntent
 * with arguments, newIntentWithTitle and newIntentWithLanding all lead to newIntentWithLanding,
 * which fills in the topic id, bundle title, landing URL, index and topic count.
 */
package com.solvilix.speak.learning.grammy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solvilix.speak.R;
import com.solvilix.speak.learning.grammy.GrammyBaseActivity;

import grammy.GrammyTopicDetailFragment;

/**
 * Screen of one grammar topic: holds GrammyTopicDetailFragment. The training steps go back to it
 * with newIntent/createIntent(context), which bring the open screen to the top again.
 */
public class GrammyTopicDetailActivity extends GrammyBaseActivity {
    private static final String EXTRA_TOPIC_ID = "extra_topic_id";
    private static final String EXTRA_BUNDLE_TITLE = "extra_bundle_title";
    private static final String EXTRA_LANDING_URL = "extra_landing_url";
    private static final String EXTRA_INDEX = "extra_index";
    private static final String EXTRA_TOPIC_COUNT = "extra_topic_count";

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, GrammyTopicDetailActivity.class);
        // CLEAR_TOP finishes any screens above an existing instance. SINGLE_TOP delivers the
        // intent to that instance's onNewIntent instead of creating a new one, so its fragment and
        // state are kept.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    public static Intent createIntent(Context context) {
        return newIntent(context);
    }

    public static Intent createIntent(Context context, String topicId, String bundleTitle, String bundleId, int index) {
        // Passes no landing URL and a topic count of 0.
        return newIntentWithLanding(context, topicId, bundleId, bundleTitle, null, index, 0);
    }

    public static Intent newIntentWithTitle(Context context, String topicId, String bundleTitle, String bundleId, int index) {
        return createIntent(context, topicId, bundleTitle, bundleId, index);
    }

    public static Intent newIntentWithLanding(Context context, String topicId, String bundleId, String bundleTitle,
                                              String landingUrl, int index, int topicCount) {
        Intent intent = new Intent(context, GrammyTopicDetailActivity.class);
        intent.putExtra(EXTRA_TOPIC_ID, topicId);
        intent.putExtra(EXTRA_BUNDLE_TITLE, bundleTitle);
        // Extras that are not set here read as null strings and 0 ints in onCreate.
        intent.putExtra(EXTRA_LANDING_URL, landingUrl);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putExtra(EXTRA_TOPIC_COUNT, topicCount);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grammy_topic_detail);
        // After recreation the fragment manager restores the fragment itself; replacing here as
        // well would build a second copy.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, GrammyTopicDetailFragment.newInstanceWithLanding(
                            intent.getStringExtra(EXTRA_TOPIC_ID), intent.getStringExtra(EXTRA_BUNDLE_TITLE),
                            intent.getStringExtra(EXTRA_LANDING_URL), intent.getIntExtra(EXTRA_INDEX, 0),
                            intent.getIntExtra(EXTRA_TOPIC_COUNT, 0), false))
                    .commit();
        }
    }
}
