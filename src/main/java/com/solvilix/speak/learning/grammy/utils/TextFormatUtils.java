/*
 * Small text helpers built on regex and DecimalFormat.
 */
package com.solvilix.speak.learning.grammy.utils;

import java.text.DecimalFormat;

public class TextFormatUtils {
    /**
     * 标点符号上一个字母和标点符号加空格，防止出现连在一起的现象。
     */
    public static String insertSpaceBeforePunctuation(String text) {
        // Inserts a space before punctuation that directly follows a non-space, e.g. "Hi,there"
        // becomes "Hi ,there"; nothing is added after the punctuation.
        return text.replaceAll("(?<=\\S)(?:(?=\\p{Punct}))(?=\\S)", " ");
    }

    //保留1位小数去掉.0的百分数
    public static String formatPercent(double number) {

        // E.g. 0.1234 gives "12.3%" and 0.5 gives "50%".
        DecimalFormat df = new DecimalFormat("#.#%");
        return df.format(number);
    }

    //保留1位小数去掉.0的整数
    public static String formatDecimal(double number) {
        DecimalFormat df = new DecimalFormat("###.#");
        return df.format(number);
    }

    //去掉.0的百分数
    public static String formatPercentInteger(double number) {
        DecimalFormat df = new DecimalFormat("#%");
        return df.format(number);
    }

    public static boolean isLowercaseLetters(String str) {
        return str.matches("^[a-z]+$");
    }

}
