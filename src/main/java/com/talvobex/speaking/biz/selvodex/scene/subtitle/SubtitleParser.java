/*
 * Turns the sentences of a chapter, or of a record, into subtitle cues. Each start and end string
 * is parsed with the pattern HH:mm:ss,SSS in GMT, so the result is milliseconds from zero:
 * 00:01:02,500 becomes 62500. Both entry points feed parseSentences through SentenceSource, which
 * hides their different list element types. Cues keep input order, and a sentence whose start is
 * after its end is dropped.
 */
package com.talvobex.speaking.biz.selvodex.scene.subtitle;

import android.annotation.SuppressLint;

import com.talvobex.speaking.biz.selvodex.api.SelvoDexApi;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class SubtitleParser {

    private interface SentenceSource {
        SelvoDexApi.Sentence getSentence(int position);
    }


    private static SelvoDexApi.Sentence getSentenceAt(List list, int index) {
        // Each record element must be a SentenceCombine, and any other type throws
        // ClassCastException here.
        SelvoDexApi.SentenceCombine sentenceCombine = (SelvoDexApi.SentenceCombine) list.get(index);
        return sentenceCombine.getSentence();
    }

    public static SubtitleTrack parseChapter(SelvoDexApi.UserChapter chapter) throws ParseException {
        List<? extends SelvoDexApi.Sentence> sentences = chapter.getSentences();
        List<SentenceSubtitle> subtitles = parseSentences(sentences::get, sentences.size());
        return new SubtitleTrack(chapter, subtitles);
    }

    public static SubtitleTrack parseRecord(SelvoDexApi.UserChapter chapter, SelvoDexApi.SentenceRecord r) throws ParseException {
        List<?> sentences = r.getSentences();
        List<SentenceSubtitle> subtitles = parseSentences(
                (i) -> getSentenceAt(sentences, i), sentences.size()
        );
        return new SubtitleTrack(chapter, subtitles, r);
    }


    @SuppressLint("RestrictedApi")
    private static List<SentenceSubtitle> parseSentences(
            SentenceSource sentences,
            int size) throws ParseException {
        // A new format is made per call, so parses never share one SimpleDateFormat instance.
        SimpleDateFormat t = new SimpleDateFormat("HH:mm:ss,SSS", Locale.US);
        t.setTimeZone(TimeZone.getTimeZone("GMT"));
        List<SentenceSubtitle> subtitles = new ArrayList<>();

        SentenceSubtitle sub;
        for (int i = 0; i < size; ++i) {
            SelvoDexApi.Sentence sentence = sentences.getSentence(i);
            sub = new SentenceSubtitle(sentence);
            sub.startTime = parseTime(t, sentence.getStart());
            sub.endTime = parseTime(t, sentence.getEnd());
            sub.translation = sentence.getTranslation();
            sub.content = sentence.getContent();
            // Equal start and end times are kept, and a skipped cue is simply discarded.
            if (sub.startTime > sub.endTime) {
                continue;
            }
            subtitles.add(sub);
        }
        return subtitles;
    }

    private static long parseTime(DateFormat format, String str) throws ParseException {
        // A string that does not parse throws ParseException, which ends the whole parse and
        // returns no list.
        return format.parse(str).getTime();
    }
}
