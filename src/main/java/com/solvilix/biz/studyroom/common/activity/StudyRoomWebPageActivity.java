/*
 * A web page screen whose in-page links on five study room paths are turned into native actions:
 * writing, reposting or editing a post, opening a user profile, or closing the screen. onCreate
 * keeps the post id that newReadPostIntent and newCommentsIntent put into the intent, and
 * QuitUrlHandler uses it to post a ReadPostEvent before finishing. Between onCreate and onDestroy
 * the activity is registered on the event bus. While registered, a PostUpdatedEvent makes it run
 * the page's updatePost script and a ReloadEvent makes it reload the page.
 */
package com.solvilix.biz.studyroom.common.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.solvilix.biz.common.utils.EventBusHelper;
import com.solvilix.bay.biz.studyroom.common.activity.PostUpdatedEvent;
import com.solvilix.bay.biz.studyroom.common.activity.ReloadEvent;
import com.solvilix.biz.studyroom.common.mvp.post.event.ReadPostEvent;
import com.solvilix.biz.studyroom.postwrite.activity.StudyRoomPostWriteActivity;
import com.solvilix.biz.web.activity.SolvilixWebPageActivity;
import com.solvilix.router.Router;
import com.solvilix.router.accountuser.AccountUserLauncher;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 网页
 */

public class StudyRoomWebPageActivity extends SolvilixWebPageActivity {

    /**
     * Stays null unless the launching intent carried the key_read_post_id extra; only
     * QuitUrlHandler reads it.
     */
    private String readPostId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent.getStringExtra returns null when the extra is absent, as with intents built by
        // newIntent.
        readPostId = getIntent().getStringExtra("key_read_post_id");
        // 是否显示右上角分享按钮
        setShareEnabled(false);
        // Paired with the unregister in onDestroy; the onEventMainThread methods below receive
        // events only while registered.
        EventBusHelper.register(this);
    }

    @Override
    protected void onDestroy() {
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Override
    protected List<UrlInterceptor> getUrlInterceptors() {
        // A fresh list on each call, holding the five handlers in the order they are added below.
        List<UrlInterceptor> interceptors = new ArrayList<>();
        // 发表帖子
        interceptors.add(new CreateUrlHandler());
        // 转发帖子
        interceptors.add(new RepostUrlHandler());
        // 编辑帖子
        interceptors.add(new EditUrlHandler());
        // 跳到个人主页
        interceptors.add(new ProfileUrlHandler());
        // 关闭自己
        interceptors.add(new QuitUrlHandler());
        return interceptors;
    }

    /**
     * 发表帖子
     */
    private class CreateUrlHandler implements UrlInterceptor {

        private final String path = "/webview/studyroom/create";
        /**
         * The path holds only letters and slashes, so it matches literally, and find() accepts it
         * anywhere in the url: ".../webview/studyroom/create?roomId=42" matches and yields roomId
         * "42".
         */
        private final Pattern pattern = Pattern.compile(path);

        @Override
        public boolean intercept(String url) {
            boolean matched = false;
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                matched = true;
                Uri uri = Uri.parse(url);
                // getQueryParameter gives null when roomId is absent, and that null is passed on
                // as is.
                String roomId = uri.getQueryParameter("roomId");
                Intent intent = StudyRoomPostWriteActivity.createPostIntent(StudyRoomWebPageActivity.this, roomId);
                startActivity(intent);
            }
            // True only when the path was found, after the write screen has already been started.
            return matched;
        }
    }

    /**
     * 转发帖子
     */
    private class RepostUrlHandler implements UrlInterceptor {

        private final String path = "/webview/studyroom/repost";
        private final Pattern pattern = Pattern.compile(path);

        @Override
        public boolean intercept(String url) {
            boolean matched = false;
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                matched = true;
                Uri uri = Uri.parse(url);
                // Reposting reads the post id from the "postId" query key, like EditUrlHandler.
                String repostId = uri.getQueryParameter("postId");
                Intent intent = StudyRoomPostWriteActivity.createRepostIntent(StudyRoomWebPageActivity.this, repostId);
                startActivity(intent);
            }
            return matched;
        }
    }

    /**
     * 编辑帖子
     */
    private class EditUrlHandler implements UrlInterceptor {

        private final String path = "/webview/studyroom/edit";
        private final Pattern pattern = Pattern.compile(path);

        @Override
        public boolean intercept(String url) {
            boolean matched = false;
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                matched = true;
                Uri uri = Uri.parse(url);
                // For "...edit?postId=7" the edit screen is opened for post "7"; a missing key
                // passes null.
                String editId = uri.getQueryParameter("postId");
                Intent intent = StudyRoomPostWriteActivity.createEditIntent(StudyRoomWebPageActivity.this, editId);
                startActivity(intent);
            }
            return matched;
        }
    }

    /**
     * 跳到个人主页
     */
    private class ProfileUrlHandler implements UrlInterceptor {

        private final String path = "/webview/studyroom/profile";
        private final Pattern pattern = Pattern.compile(path);

        @Override
        public boolean intercept(String url) {
            boolean matched = false;
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                matched = true;
                Uri uri = Uri.parse(url);
                String uId = uri.getQueryParameter("userId");
                // The launcher is looked up by its interface class, so this screen does not depend
                // on the profile screen's class.
                AccountUserLauncher accountUserLauncher = Router.getLauncher(AccountUserLauncher.class);
                accountUserLauncher.startProfileActivity(StudyRoomWebPageActivity.this, uId);
            }
            return matched;
        }
    }

    /**
     * 关闭自己
     */
    private class QuitUrlHandler implements UrlInterceptor {

        private final String path = "/webview/studyroom/quit";
        private final Pattern pattern = Pattern.compile(path);

        @Override
        public boolean intercept(String url) {
            boolean matched = false;
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                matched = true;
                // A ReadPostEvent is posted only when this screen was opened with a non-empty read
                // post id, then the screen closes either way.
                if (!TextUtils.isEmpty(readPostId)) {
                    EventBusHelper.post(new ReadPostEvent(readPostId));
                }
                finish();
            }
            return matched;
        }
    }


    /**
     * 要求 webPage 更新某个帖子
     */
    public void onEventMainThread(PostUpdatedEvent event) {
        // With id "123" the script run is updatePost('123').
        String id = event.getPostId();
        // 触发 Web 页面刷新指定话题
        runJavascript(String.format(Locale.US, "updatePost('%s')", id));
    }

    /**
     * 要求 webPage 重新加载
     */
    public void onEventMainThread(ReloadEvent event) {
        // Reloads through the base class.
        reloadPage();
    }

    public static Intent newIntent(Context context, String path) {
        // The path is passed through unchanged and no read post id is set, so closing through the
        // quit link posts no ReadPostEvent.
        return createIntentForClass(StudyRoomWebPageActivity.class, context, path);
    }

    /**
     * 阅读帖子
     */
    public static Intent newReadPostIntent(Context context, String postId) {
        // With postId "88" the url ends in /studyroom/posts/88?quit=true.
        String format = "https://www.learnsite.example/studyroom/posts/%s?quit=true";
        String url = String.format(Locale.US, format, postId);
        Intent intent = createIntentForClass(StudyRoomWebPageActivity.class, context, url);
        // onCreate reads this extra into readPostId, so the quit link can report the post as read.
        intent.putExtra("key_read_post_id", postId);
        return intent;
    }

    /**
     * 查看评论
     */
    public static Intent newCommentsIntent(Context context, String postId) {
        // Same post url as newReadPostIntent plus type=comments in the query, with the same read
        // post id extra.
        String format = "https://www.learnsite.example/studyroom/posts/%s?quit=true&&type=comments";
        String url = String.format(Locale.US, format, postId);
        Intent intent = createIntentForClass(StudyRoomWebPageActivity.class, context, url);
        intent.putExtra("key_read_post_id", postId);
        return intent;
    }
}
