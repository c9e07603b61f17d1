/*
 * Turns a subtitle line whose marked words carry a tag, such as "<go>went", into styled text plus
 * the positions of those words. Tokens split on whitespace are rejoined with single spaces. A
 * token holding both angle brackets is stripped of its tags, appended in bold, and recorded as a
 * WordCell with its start and inclusive end offsets. The cells are kept in order in one list and
 * grouped in a map by the first tag's inner text. On API 28 and later the bold comes from a
 * Roboto-Bold typeface span; earlier versions use StyleSpan.
 */
package com.solvilix.speak.learning.grammy.utils;

import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import com.solvilix.base.android.AppContext;
import com.solvilix.biz.common.utils.TypefaceCache;
import com.solvilix.speak.learning.grammy.model.SubtitleContent;
import com.solvilix.speak.learning.grammy.model.WordCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logging.Logger;

public class HighlightUtils {

    private static final java.util.regex.Pattern tagPattern = Pattern.compile("<[^>]+>");
    private static final java.util.regex.Pattern whitespacePattern = Pattern.compile("\\s+");

    private static void log(String s) {
        Logger.d("HighLightUtils", s);
    }

    /**
     * Returns the inner text of the first tag and the text with all tags removed, or null if there is no tag.
     */
    private static android.util.Pair<String, String> splitTag(String text) {
        Matcher m = tagPattern.matcher(text);
        if (m.find()) {
            //pick up the first tag & remove all tags
            final String boldGroup = m.group();
            String tagText = text.replaceAll(tagPattern.pattern(), "");
            return new android.util.Pair<>(boldGroup.substring(1, boldGroup.length() - 1), tagText);
        }
        return null;
    }

    public static SubtitleContent highlightWords(CharSequence text) {
        // Empty input yields empty text with null lists, not empty ones.
        if (text == null || TextUtils.isEmpty(text)) {
            return new SubtitleContent("", null, null);
        }

        Map<String, List<WordCell>> rangeByWordMap = new HashMap<>();
        List<WordCell> wordList = new ArrayList<>();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Runs of whitespace collapse to one space; leading whitespace produces an empty first
        // token, so the output then starts with a space.
        String[] split = text.toString().split(whitespacePattern.pattern());
        int appendIndex = 0;
        Typeface tf = TypefaceCache.getTypeface(AppContext.getContext(), "Roboto-Bold.otf");
        for (int index = 0; index < split.length; index++) {
            String word = split[index];
            boolean isLast = index == split.length - 1; //单词list最后一个；
            if (word.contains("<") && word.contains(">")) {
                android.util.Pair<String, String> split1 = splitTag(word);
                if (split1 == null) {
                    log("handle word error");
                    continue;
                }
                String sentence = split1.first;
                String marked = split1.second;
                // A token that is only a tag, e.g. "<x>", is dropped, and the space already added
                // after the previous token stays.
                if (marked.length() <= 0) { // error word should not handle.
                    log("error word empty");
                    continue;
                }
                List<WordCell> rangeCellList = rangeByWordMap.get(sentence);
                if (rangeCellList == null) {
                    //第一次出现的单词
                    rangeCellList = new ArrayList<>();
                }
                // E.g. builder "I " (length 2) plus "<go>went" gives WordCell("went", "go", 2, 5),
                // since the end is 2 + 4 - 1.
                WordCell rangeCell = new WordCell(marked, sentence, appendIndex, marked.length() + appendIndex - 1);  //这里构建WordCell起始位置
                wordList.add(rangeCell);
                rangeCellList.add(rangeCell);
                rangeByWordMap.put(sentence, rangeCellList);
                SpannableString spannableString = new SpannableString(marked);  //加粗字体
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    spannableString.setSpan(TypefaceSpanUtils.createTypefaceSpan(tf), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                builder.append(spannableString);
                if (!isLast) {
                    builder.append(' ');
                }
            } else {
                //单词不需要加粗
                builder.append(word);
                if (!isLast) {
                    builder.append(' ');
                }
            }
            // Taken after the separator, so it is the start offset of the next token.
            appendIndex = builder.length();
        }

        return new SubtitleContent(builder, wordList, rangeByWordMap);
    }
}
