/*
 * Holds one comment with its author, reply user, post, source and report link. generate sets only
 * the author, building a new user with a nickname picked at random from a fixed array and a fixed
 * avatar, and leaves every other field as it was.
 */
package com.solvilix.biz.studyroom.sdk;

import android.support.annotation.Keep;

import java.util.Random;

@Keep
public class StudyRoomComment {
    public String id;
    public StudyRoomUserData user;
    public StudyRoomUserData replyUser;
    public StudyRoomPost post;
    public String content;
    public String createdAt;
    public StudyRoomPostSource source;
    public String reportUrl;

    private String[] mUserNameArray = {"Learnhub", "xxxx", "User003", "Smith John", "Ayanami Rei", "Mr Sakamoto", "The Longest User Name for debug test"};

    /**
     * Replaces any existing user object instead of editing it.
     */
    public void generate() {
        user = new StudyRoomUserData();
        user.nickname = pickString(mUserNameArray);
        user.avatar = "https://static.cdn.example/static/img/icon_head.png";
    }

    private int pickInt(int min, int range) {
        return min + new Random().nextInt(range);
    }

    /**
     * Returns a uniformly chosen element by index 0 to length-1; an empty array makes nextInt
     * throw.
     */
    private String pickString(String[] array) {
        return array[new Random().nextInt(array.length)];
    }
}
