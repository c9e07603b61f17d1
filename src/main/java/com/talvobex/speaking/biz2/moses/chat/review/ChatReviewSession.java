/*
 * Holds what a chat review screen needs: the chat init response, scene tasks, key-point cards,
 * user profile and detail, quota and UGC permission. It also keeps a ReviewPresenter and an
 * optional speech engine. The constructor passes the chat uuid and the partner from the settings
 * into ChatSessionBase, and it sizes a message buffer from the init response's context number. As
 * a ReviewEnvironment it exposes the selected message id and fetches translated content for each
 * message through the chat API. release tears down the base session, the presenter and any speech
 * engine.
 */
package com.talvobex.speaking.biz2.moses.chat.review;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import chat.buffer.ChatMessageBuffer;
import session.ChatSessionBase;
import com.talvobex.speaking.biz.selvodex.api.SelvoDexApi.UserUgcPermission;
import com.talvobex.speaking.biz.selvodex.speech.SpeechEngineImpl;
import com.talvobex.speaking.biz.chat.api.ChatApi.TranslateBody;
import com.talvobex.speaking.biz.chat.api.ChatApi.TranslateResp;
import com.talvobex.speaking.biz.chat.api.ChatApiService;
import com.talvobex.speaking.biz.exam.api.ExamApi.UserProfile;
import com.talvobex.speaking.biz.exam.review.ReviewEnvironment;
import com.talvobex.speaking.biz.exam.review.ReviewPresenter;
import com.talvobex.speaking.biz.partner.api.PartnersApi.UserSetting;
import com.talvobex.speaking.biz2.moses.chat.api.ChatHibayApi.ChatInitResp;
import com.talvobex.speaking.biz2.moses.chat.api.ChatHibayApi.KeyPointCards;
import com.talvobex.speaking.biz2.moses.chat.api.ChatHibayApi.SceneQuota;
import com.talvobex.speaking.biz2.moses.chat.api.ChatHibayApi.UserSceneTasks;
import com.talvobex.speaking.biz2.moses.runtime.ReviewModeHost;
import com.talvobex.speaking.utils.UserUtils;
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;

import org.jetbrains.annotations.NotNull;

import rx.Observable;

/**
 * 复盘模式使用的对话会话
 */
public class ChatReviewSession  extends ChatSessionBase  implements ReviewEnvironment {

    /**
     * Created with the session and cancelled in release.
     */
    public final ReviewPresenter reviewPresenter = new ReviewPresenter();

    /**
     * Assigned from outside the class. release releases it and then sets the field to null, so a
     * second release skips it.
     */
    @Nullable
    public SpeechEngineImpl speechEngine = null;

    public final ChatInitResp chatInitResp;
    @NonNull
    public UserSceneTasks userSceneTasks;

    public final KeyPointCards keyPointCards;

    public final ChatMessageBuffer contextNumHolder ;

    @NonNull
    public UserProfile userProfile;

    @Nullable
    public SceneQuota sceneQuota;

    @NonNull
    public UserDetail userDetail;

    @NonNull
    public UserUgcPermission ugcPermission;

    public ChatReviewSession(
            @NotNull ReviewModeHost<?> activity,
            UserSetting userSetting,
            String contactId,
            ChatInitResp chatInitResp,
            @NonNull UserSceneTasks userSceneTasks,
            KeyPointCards keyPointCards,
            @NonNull UserProfile userProfile,
            @Nullable SceneQuota sceneQuota,
            @NonNull UserDetail userDetail,
            @NonNull UserUgcPermission ugcPermission) {
        // The init response's chat uuid becomes the base session id, and the partner is read from
        // userSetting. Neither argument may therefore be null, or these calls throw.
        super(activity,
                chatInitResp.getChatUuid(),
                userSetting,
                userSetting.getPartner(),
                contactId,
                new ChatDirProvider(activity.getActivity()));
        this.chatInitResp = chatInitResp;
        this.userSceneTasks = userSceneTasks;
        this.keyPointCards = keyPointCards;
        this.contextNumHolder = new ChatMessageBuffer(chatInitResp.getContextNum());
        this.userProfile = userProfile;
        this.sceneQuota = sceneQuota;
        this.userDetail = userDetail;
        this.ugcPermission = ugcPermission;
        // Speech-to-text starts immediately when UserUtils.isWithoutPhone reports true for this
        // user.
        sttEngine.setStartImmediately(UserUtils.isWithoutPhone(userDetail));
    }

    @NotNull
    @Override
    public String getSelectedId() {
        return selectedId;
    }

    @Override
    public void setSelectedId(@NotNull String s) {
        selectedId = s;
    }

    public String getSceneName() {
        return chatInitResp.getScene().getName();
    }

    @Override
    @NonNull
    public Observable<String> requestAudioUrl(@NonNull String id, @NonNull String uuid) {
        // Builds the request from this session's id, the given message id and uuid, and the fixed
        // type "scene". Each response is then mapped to its unwrapped content string.
        TranslateBody body = new TranslateBody(sessionId, id, uuid, "scene");
        return ChatApiService.Companion.getInstance(host.getContext()).translate(this, body).map(TranslateResp::getContentNoWrapped);
    }

    @NotNull
    @Override
    public ReviewModeHost<? extends ChatSessionBase> getActivityPage() {
        return host;
    }

    @Override
    public void release() {
        super.release();
        reviewPresenter.cancel();
        // The field is read into a local once, so the null check and the release act on the same
        // reference.
        SpeechEngineImpl engine = this.speechEngine;
        if (engine != null) {
            engine.release();
            this.speechEngine = null;
        }
    }

}
