/*
 * Maps a difficulty number to one of three fixed labels; any other number, such as 0 or 4, comes
 * back as its decimal text, so the result is never null.
 */
package com.solvilix.speak.common.level;

/**
 * A course's difficulty level (BriefCourse.difficulty) as the course rows show it. The levels 1-3
 * are assumed to be easy, medium and hard; any other level shows its number.
 */
public class DifficultyLevel {

    public static String toText(int difficulty) {
        switch (difficulty) {
            case 1:
                return "简单";
            case 2:
                return "中等";
            case 3:
                return "困难";
            default:
                return String.valueOf(difficulty);
        }
    }
}
