/*
 * Builds JSGF grammar text from plain phrases, for the recognizer's decoder.
 */
package com.solvilix.speechengine.library.recognizer;

/**
 * Grammar text in JSGF for the decoder.
 */
final class JSGF {
    /**
     * One public rule, named name, of the non-empty phrases in order, each optional; null when no
     * phrase is left.
     */
    static String optionalAll(String[] phrases, String name) {
        // Example: phrases {" hello ", "", "good morning"} with name "g" give the body " [hello]
        // [good morning]". The blank phrase is dropped, and the last line reads "public <g> =
        // [hello] [good morning];".
        StringBuilder rule = new StringBuilder();
        for (String phrase : phrases) {
            phrase = phrase.trim();
            if (phrase.length() > 0) rule.append(" [").append(phrase).append(']');
        }
        if (rule.length() == 0) return null;
        return "#JSGF V1.0;\ngrammar " + name + ";\npublic <" + name + "> =" + rule + ";\n";
    }
}
