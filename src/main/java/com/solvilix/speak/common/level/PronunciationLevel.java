/*
 * Maps an accent number to one of two fixed labels; any other value, such as 0, comes back as its
 * decimal text, never null.
 */
package com.solvilix.speak.common.level;

/**
 * A course's pronunciation (BriefCourse.accent) as the course rows show it. 1 is assumed to be the
 * American accent and 2 the British one; any other value shows its number.
 */
public class PronunciationLevel {

    public static String toText(int pronunciation) {
        switch (pronunciation) {
            case 1:
                return "美音";
            case 2:
                return "英音";
            default:
                return String.valueOf(pronunciation);
        }
    }
}
