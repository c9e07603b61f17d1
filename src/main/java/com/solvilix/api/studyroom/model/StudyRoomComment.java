/*
 * Comment model that can also fill in a placeholder author: a random name from a fixed array and a
 * fixed avatar URL.
 */
package com.solvilix.api.studyroom.model;

import com.solvilix.base.http.Model;

import java.util.Random;

public class StudyRoomComment extends Model {

    public StudyRoomUserData replyUser;

    public StudyRoomRepost post;

    public String id;

    public StudyRoomUserData user;

    public String content;

    public StudyRoomPostSource source;

    public String createdAt;

    public String reportUrl;

    /**
     * Replaces any existing user with a new object; only nickname and avatar are set, so id and
     * username stay null.
     */
    public void generate() {
        user = new StudyRoomUserData();
        user.nickname = pickString(mUserNameArray);
        user.avatar = "https://static.example/static/img/icon_head.png";
    }

    private int pickInt(int start, int bound) {
        Random random = new Random();
        return random.nextInt(bound) + start;
    }

    /**
     * Picks an index from 0 to length-1, so each of the seven names is equally likely; an empty
     * array would make nextInt throw.
     */
    private String pickString(String[] stringArray) {
        Random random = new Random();
        return stringArray[random.nextInt(stringArray.length)];
    }

    private String[] mUserNameArray = {
            "Wordsmith", "xxxx", "User003", "Smith John", "Ayanami Rei", "Mr Sakamoto",
            "The Longest User Name for debug test"
    };
}
