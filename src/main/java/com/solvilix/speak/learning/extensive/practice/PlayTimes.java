/*
 * Play-count choices: times is the count, with INFINITE using Integer.MAX_VALUE, and name is the
 * display label.
 */
package com.solvilix.speak.learning.extensive.practice;

/**
 * 播放次数
 */
public enum PlayTimes {
    ONE(1, " 1 "),
    TWO(2, " 2 "),
    THREE(3, " 3 "),
    FIVE(5, " 5 "),
    SEVEN(7, " 7 "),
    INFINITE(Integer.MAX_VALUE, "无限");
    public int times;
    public String name;

    PlayTimes(int times, String name) {
        this.times = times;
        this.name = name;
    }
}
