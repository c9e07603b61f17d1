/*
 * Builds intents that open a web page with FeedbackWebListener as its handler. One overload
 * targets the fixed immersive feedback page and the other a caller-supplied URL; they share the
 * builder chain and differ only in the URL.
 */
package com.solvilix.speak.feedback;

import android.content.Context;
import android.content.Intent;

import com.solvilix.biz.web.WebPageIntentBuilder;

public class FeedbackIntents {

    public static Intent createFeedbackIntent(Context context){
        return new WebPageIntentBuilder(context)
                .setUrl("https://web.app.example/reading/feedback?solvilix_immersive_mode=true")
                .setHandler(FeedbackWebListener.class)
                .build();
    }

    public static Intent createFeedbackIntent(Context context, String url){
        return new WebPageIntentBuilder(context)
                .setUrl(url).setHandler(FeedbackWebListener.class)
                .build();
    }
}
