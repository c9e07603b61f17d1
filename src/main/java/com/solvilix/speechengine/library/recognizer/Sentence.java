/*
 * Splits a text into word partitions and builds per-attempt results. Each Partition holds
 * character bounds into the sentence. Each Result has one flag slot per partition, so partitions
 * and flags line up by index.
 */
package com.solvilix.speechengine.library.recognizer;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class Sentence {
    @NotNull public final String text;
    private final ArrayList<Partition> partitions = new ArrayList<>();

    public Sentence(@NotNull String text) {
        this.text = text;
        Matcher m = Pattern.compile("['\\w&&\\D]+").matcher(text);
        while (m.find()) {
            this.partitions.add(new Partition(m.start(), m.end()));
        }
    }

    public class Result {
        public final String text;
        public final double score;
        public final double probability;
        /**
         * Sized from the enclosing sentence's partitions; slots start null and stay null where a
         * caller sets none.
         */
        public final Boolean[] flags = new Boolean[partitions.size()];

        public Sentence getSentence() {
            return Sentence.this;
        }

        public Result(String text, double score, double probability) {
            this.text = text;
            this.score = score;
            this.probability = probability;
        }
    }

    public class Partition {
        public final int lower, upper;

        @NotNull
        public String getText() {
            return Sentence.this.text.substring(lower, upper);
        }

        private Partition(int lower, int upper) {
            this.lower = lower;
            this.upper = upper;
        }
    }

    @NotNull
    public Partition[] getPartitions() {
        Partition[] rets = new Partition[partitions.size()];
        partitions.toArray(rets);
        return rets;
    }
}
