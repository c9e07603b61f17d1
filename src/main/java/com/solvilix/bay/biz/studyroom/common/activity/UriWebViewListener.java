/*
 * Routes studyroom URLs from a web page to native screens and keeps the page in step with native
 * events. onUrlLoading passes each URL to the handlers in order. The first whose path is found
 * opens the post writer, a repost or edit screen, or a user profile, or else quits, and the load
 * is consumed. While attached to a WebView, the listener turns post-updated and reload events into
 * page calls. The post_id extra of the hosting intent is kept for the quit signal.
 */
package com.solvilix.bay.biz.studyroom.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.solvilix.bay.biz.studyroom.common.mvp.post.event.PostQuitEvent;
import com.solvilix.biz.studyroom.postwrite.activity.StudyRoomPostWriteActivity;
import com.solvilix.bay.lib.router.ServiceRouter;
import com.solvilix.biz.account.user.sdk.UserAccountSdk;
import com.solvilix.biz.common.utils.EventBusHelper;
import com.solvilix.biz.web.handler.WebViewListenerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import app.webview.core.WebView2;
import webhost.WebViewHost;

public class UriWebViewListener extends WebViewListenerAdapter {

    /**
     * Order matters only when a URL contains more than one handler path, since the first match
     * handles it and ends the search.
     */
    private List<UrlHandler> handlers = new ArrayList<>();
    private WebView2 webView;
    private String postId;
    private Activity activity;

    protected UriWebViewListener(WebViewHost context) {
        super(context);
        activity = context.getActivity();
        handlers.add(new CreateHandler());
        handlers.add(new RepostHandler());
        handlers.add(new EditHandler());
        handlers.add(new ProfileHandler());
        handlers.add(new QuitHandler());
        Intent intent = context.getIntent();
        if (intent != null) {
            postId = intent.getStringExtra("post_id");
        }
    }

    @Override
    public void onCreate(WebView2 webView, Bundle savedInstanceState) {
        this.webView = webView;
        // Registers for events only after a WebView is attached, so the event handlers never see a
        // null webView. onDestroy() must balance this call.
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        // Balances the register call in onCreate so the listener stops receiving events once the
        // page is destroyed.
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onUrlLoading(String url) {
        for (UrlHandler handler : handlers) {
            // matches() both tests and acts: a true result means the handler has already started a
            // screen or finished the activity.
            if (handler.matches(url)) {
                return true;
            }
        }
        return false;
    }

    public void onEventMainThread(PostUpdatedEvent event) {
        String id = event.getPostId();
        // The id is placed between single quotes in a JavaScript call. For example, id 42 yields
        // updatePost('42').
        String js = String.format(Locale.US, "updatePost('%s')", id);
        webView.evaluateJavascript(js);
    }

    public void onEventMainThread(ReloadEvent event) {
        webView.reload();
    }

    private class CreateHandler implements UrlHandler {

        private final String path = "/webview/studyroom/create";

        /**
         * find() looks for the path anywhere in the URL, so the scheme, the host and any extra
         * path segments around it do not affect the match.
         */
        Pattern pattern = Pattern.compile(path);

        @Override
        public boolean matches(String uri) {
            if (pattern.matcher(uri).find()) {
                // A missing roomId parameter gives null, which is passed on unchanged to the post
                // writer.
                String roomId = Uri.parse(uri).getQueryParameter("roomId");
                Intent intent = StudyRoomPostWriteActivity.createPostIntent(activity, roomId);
                activity.startActivity(intent);
                return true;
            }
            return false;
        }
    }

    private class RepostHandler implements UrlHandler {

        private final String path = "/webview/studyroom/repost";

        Pattern pattern = Pattern.compile(path);

        @Override
        public boolean matches(String uri) {
            if (pattern.matcher(uri).find()) {
                String postId = Uri.parse(uri).getQueryParameter("postId");
                Intent intent = StudyRoomPostWriteActivity.createRepostIntent(activity, postId);
                activity.startActivity(intent);
                return true;
            }
            return false;
        }
    }

    private class EditHandler implements UrlHandler {

        private final String path = "/webview/studyroom/edit";

        Pattern pattern = Pattern.compile(path);

        @Override
        public boolean matches(String uri) {
            if (pattern.matcher(uri).find()) {
                String postId = Uri.parse(uri).getQueryParameter("postId");
                Intent intent = StudyRoomPostWriteActivity.createEditIntent(activity, postId);
                activity.startActivity(intent);
                return true;
            }
            return false;
        }
    }

    private class ProfileHandler implements UrlHandler {

        private final String path = "/webview/studyroom/profile";

        Pattern pattern = Pattern.compile(path);

        @Override
        public boolean matches(String uri) {
            if (pattern.matcher(uri).find()) {
                String userId = Uri.parse(uri).getQueryParameter("userId");
                Intent intent = ServiceRouter.getInstance().getService(UserAccountSdk.class).createProfileIntent(activity, userId);
                activity.startActivity(intent);
                return true;
            }
            return false;
        }
    }

    private class QuitHandler implements UrlHandler {
        private final String path = "/webview/studyroom/quit";

        Pattern pattern = Pattern.compile(path);

        @Override
        public boolean matches(String uri) {
            if (pattern.matcher(uri).find()) {
                // The quit event is posted only when the launching intent carried a post_id, but
                // the activity finishes either way.
                if (!TextUtils.isEmpty(postId)) {
                    EventBusHelper.post(new PostQuitEvent(postId));
                }
                activity.finish();
                return true;
            }
            return false;
        }
    }

    /**
     * Implementations return true only after handling the URL, so a call is never just a test.
     */
    public interface UrlHandler {
        boolean matches(String uri);
    }
}
