/*
 * Subtitle cue extended with its sentence index and text, plus the sentence's word cells both in a
 * list and grouped by key.
 */
package com.solvilix.speak.learning.grammy.model;

import com.solvilix.tools.media.widget.subtitle.SubtitleCue;

import java.util.List;
import java.util.Map;

public class SubtitleSentence extends SubtitleCue {

    public int sentenceIndex;
    public CharSequence sentenceText;
    public List<WordCell> sentenceItems;

    public Map<String, List<WordCell>> sentenceItemGroups;


}
