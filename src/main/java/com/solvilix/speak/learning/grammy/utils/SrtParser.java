/*
 * Builds subtitle cue lists in two ways. parseStream reads SRT text line by line with a small
 * state machine. It stores each block's first text line as translation and its second as text,
 * optionally adding highlight spans through HighlightUtils. parseCrossLearning instead maps
 * sentences already fetched, converting their time strings and underlining those whose sequence
 * appears among the liked sentences it first loads from ExtensiveService. Times are read as
 * "HH:mm:ss,SSS" in GMT, so "00:01:02,500" becomes 62500 milliseconds.
 */
package com.solvilix.speak.learning.grammy.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.solvilix.speak.common.api.ExtensiveApi;
import com.solvilix.speak.common.api.service.ExtensiveService;
import com.solvilix.speak.learning.extensive.crosslearning.CrossLearnApi;
import com.solvilix.speak.learning.extensive.review.adapter.subtitle.SentenceSubtitleRenderer;
import com.solvilix.speak.learning.extensive.review.adapter.subtitle.SubtitleRenderFactory;
import com.solvilix.speak.learning.grammy.model.SubtitleContent;
import com.solvilix.speak.learning.grammy.model.SubtitleSentence;
import com.solvilix.tools.media.widget.subtitle.SubtitleCue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import rx.functions.Func1;
import util.IntList;
import logging.Logger;
import rx.Observable;

public class SrtParser {

    /**
     * GMT makes the parsed epoch time equal the offset from midnight.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss,SSS", Locale.US);

    static {
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    public static long parseTime(String time) throws ParseException {
        // SimpleDateFormat is lenient by default, so out-of-range fields roll over, e.g.
        // "00:00:75,000" gives 75000; text that does not fit the pattern throws ParseException.
        return timeFormat.parse(time).getTime();
    }

    @SuppressLint("RestrictedApi")
    private static void parseTimeRange(String line, SubtitleCue cue) {
        try {
            String[] times = line.split("-->");
            long startTime = parseTime(times[0].trim());
            long endTime = parseTime(times[1].trim());
            cue.startTime = startTime;
            cue.endTime = endTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("RestrictedApi")
    public static void fillHighlight(SubtitleSentence cue, CharSequence text) {
        SubtitleContent content = HighlightUtils.highlightWords(text);
        cue.text = cue.sentenceText = content.text;
        cue.sentenceItems = content.items;
        cue.sentenceItemGroups = content.itemGroups;
    }

    /**
     * Matches on getBackground(), so the cue's background must already hold its sequence when this
     * runs.
     */
    private static boolean isLiked(SubtitleRenderFactory cue,
                                   List<ExtensiveApi.LikeSentence> likeSentences) {
        // A null or empty list means no cue is underlined.
        if (likeSentences == null || likeSentences.isEmpty()) {
            return false;
        }
        for (ExtensiveApi.LikeSentence liked : likeSentences) {
            if (cue.getBackground() == liked.sequence) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    public static List<SubtitleCue> parse(@NonNull InputStream in) {
        // Reads without highlights; the stream is closed when parsing ends.
        return parseStream(in, false);
    }

    @NonNull
    @SuppressLint("RestrictedApi")
    public static List<SubtitleCue> parseStream(@NonNull InputStream in, boolean withHighlight) {
        List<SubtitleCue> cueList = new ArrayList<>();

        SubtitleSentence newCue = new SubtitleSentence();
        //逐行读，按行解析SRT文件
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        String line;
        try {
            int flag = 0;
            while ((line = br.readLine()) != null) {
                // At the blank line after a one-line block, the lone line moves from translation
                // into text before the cue is added; the switch below then consumes the same blank
                // line as the separator.
                if (TextUtils.isEmpty(line) && flag == 3) { //这三个条件是一组SRT文本解析到一半
                    flag = 4;
                    if (TextUtils.isEmpty(newCue.text) && !TextUtils.isEmpty(newCue.translation)) {
                        newCue.text = newCue.translation;
                        newCue.translation = "";
                        if (withHighlight) {
                            fillHighlight(newCue, newCue.text);
                        }
                        cueList.add(newCue);
                    }
                }

                switch (flag) {
                    case 0:
                        newCue = new SubtitleSentence();
                        // Numbering counts only cues already added, e.g. the third cue kept gets
                        // 3.
                        newCue.sentenceIndex = cueList.size() + 1;
                        flag = 1;
                        break;
                    case 1:
                        parseTimeRange(line, newCue);
                        flag = 2;
                        break;
                    case 2:
                        //一条SRT文本两句话情况
                        newCue.translation = line;
                        flag = 3;
                        break;
                    case 3:
                        newCue.text = line;
                        if (withHighlight) {
                            fillHighlight(newCue, line);
                        }
                        cueList.add(newCue);
                        flag = 4;
                        break;
                    case 4:
                        //本条结束，下一行开始新的一条
                        flag = 0;
                        break;
                    default:
                        break;
                }
            }

            // Covers input that ends right after a one-line block with no trailing blank line; the
            // contains check skips a cue that was already added.
            if (!cueList.contains(newCue)) {

                //当前行读到最后一个，可能没添加入cueList
                if (flag == 3 && TextUtils.isEmpty(newCue.text) && !TextUtils.isEmpty(newCue.translation)) {
                    newCue.text = newCue.translation;
                    newCue.translation = "";
                    if (withHighlight) {
                        fillHighlight(newCue, newCue.text);
                    }
                    cueList.add(newCue);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return cueList;
    }

    public static Observable<List<SubtitleCue>> loadCrossLearning(final Context context,
                                                                  final String extensiveId,
                                                                  final List<CrossLearnApi.CrossLearningSentence> crossLearningSentenceList,
                                                                  final List<Integer> blackList) {
        return parseCrossLearning(context, extensiveId, crossLearningSentenceList, blackList);
    }

    @SuppressLint("RestrictedApi")
    private static Observable<List<SubtitleCue>> parseCrossLearning(final Context context,
                                                                    final String extensiveId,
                                                                    final List<CrossLearnApi.CrossLearningSentence> sentences,
                                                                    final List<Integer> blackList) {
        // A null or empty blackList becomes an empty IntList, so the renderer always gets a
        // non-null list.
        final IntList filter;
        if (blackList == null || blackList.isEmpty()) {
            filter = new IntList();
        } else {
            filter = new IntList(blackList);
        }

        // Each call builds its own formatter instead of using the static one.
        final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss,SSS", Locale.US);
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        return ExtensiveService
                .getInstance(context)
                .getLikeSentenceList(extensiveId)
                .flatMap(new Func1<List<ExtensiveApi.LikeSentence>, Observable<? extends List<SubtitleCue>>>() {
                    @Override
                    public Observable<? extends List<SubtitleCue>> call(final List<ExtensiveApi.LikeSentence> likeSentences) {
                        return Observable.
                                from(sentences)
                                .map(new Func1<CrossLearnApi.CrossLearningSentence, SubtitleCue>() {
                                    @Override
                                    public SubtitleCue call(CrossLearnApi.CrossLearningSentence sentence) {
                                        try {
                                            SentenceSubtitleRenderer newCue = new SentenceSubtitleRenderer(sentence, filter);
                                            //融合学习需要将时间转化为long格式
                                            newCue.startTime = parseTimeWith(timeFormat, sentence.getStart());
                                            newCue.endTime = parseTimeWith(timeFormat, sentence.getEnd());

                                            // Rejects negative times; like any error in this block
                                            // it is logged and rethrown, failing the whole list
                                            // instead of skipping one sentence.
                                            if (newCue.startTime < 0 || newCue.endTime < 0) {
                                                throw new RuntimeException("时间戳格式错误");
                                            }

                                            newCue.translation = sentence.getTranslation();
                                            newCue.text = sentence.getContent();
                                            // Set before isLiked, which compares this background
                                            // with each liked sequence.
                                            newCue.setBackground(sentence.getSequence());
                                            newCue.setUnderlined(isLiked(newCue, likeSentences));

                                            return newCue;
                                        } catch (Throwable e) {
                                            Logger.e("SrtParser", e);
                                            throw new RuntimeException(e);
                                        }
                                    }
                                }).toList();
                    }
                });
    }

    private static long parseTimeWith(DateFormat format, String time) throws ParseException {
        return format.parse(time).getTime();
    }
}
