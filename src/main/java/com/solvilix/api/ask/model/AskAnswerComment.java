package com.solvilix.api.ask.model;

import com.solvilix.base.http.Model;

public class AskAnswerComment extends Model {

    /**
     * 评论ID
     */
    public String id;

    /**
     * 评论正文
     */
    public String body;

    /**
     * 回复时间
     */
    public String createdAt;

    /**
     * 回复用户即评论的作者
     */
    public User user;

    /**
     * 所获评论点赞数或获得点踩数
     */
    public int numVoteUp;

    /**
     * 0:为赞 1:为踩 优先判断 {@link #voted}
     * 为真时，该字段有效，点赞/点踩时更新此字段
     */
    public int votedType;

    /**
     * 当前用户是否已赞 或 踩（点赞、踩 统一处理）
     * 为真时，表示点赞或者点踩，具体点赞或者点踩取决于 votedType
     * 为假时，都不表示（只是点赞、点踩其中的一个计数没增加而已），与votedType 无关
     */
    public boolean voted;

    /**
     * 用户有权限举报时才存在该地址
     * 若该字段存在时表示当前评论可被举报，否则不展示举报入口。
     * 该地址直接打开对应的举报页面。注意：
     * 该地址是H5页面，只需跳转到该 webview 届面
     */
    public String reportUrl;

    /**
     * 用户信息
     */
    public class User extends Model {

        /**
         * Inner non-static class, so an instance is tied to an enclosing AskAnswerComment.
         */
        public String id;

        public String username;

        public String nickname;

        public String avatar;
    }

    /**
     * 是否点赞
     */
    public boolean isVotedUp() {
        // votedType is only meaningful while voted is true, so both are checked.
        return voted && votedType == 0;
    }

    /**
     * 是否点踩
     */
    public boolean isVotedDown() {
        return voted && votedType == 1;
    }

    /**
     * 更新点赞状态
     *
     * @param isUp 是否点赞
     */
    public void setVotedUpStatus(boolean isUp) {
        // votedType is set first; with isUp false this clears the vote and leaves votedType at 0.
        votedType = 0;
        voted = isUp;
    }

    /**
     * 更新点踩状态
     *
     * @param isDown 是否点踩
     */
    public void setVotedDownStatus(boolean isDown) {
        // Passing false clears the vote but leaves votedType at 1; isVotedUp and isVotedDown both
        // stay false because voted is false.
        votedType = 1;
        voted = isDown;
    }
}
