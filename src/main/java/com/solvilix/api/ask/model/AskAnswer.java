/*
 * Holds one answer with its vote and comment counts, its share data and the viewer's vote state,
 * which voted and votedType encode together.
 */
package com.solvilix.api.ask.model;

import com.solvilix.api.common.ShareUrls;
import com.solvilix.base.http.Model;

public class AskAnswer extends Model {

    /**
     * 答案ID
     */
    public String id;

    /**
     * 答案正文
     */
    public String body;

    public String question;

    public int numVoteUp;

    public int numComment;

    public boolean voted;

    public int votedType;

    public String shareText;

    public ShareUrls shareUrls;

    /**
     * 0 为赞, 1 为踩 仅当 {@link #voted} 为真时有效
     */
    public boolean isVotedUp() {
        return voted && votedType == 0;
    }

    /**
     * Always resets votedType to 0 before setting voted. Passing false therefore clears any vote,
     * so votedType 1 with voted true becomes no vote; numVoteUp is left unchanged.
     */
    public void setVotedUpStatus(boolean isVotedUp) {
        votedType = 0;
        voted = isVotedUp;
    }
}
