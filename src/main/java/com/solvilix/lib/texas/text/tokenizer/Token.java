/*
 * Describes one token as a range into the text it came from, plus one of three type codes; nothing
 * is copied until toString.
 */
package com.solvilix.lib.texas.text.tokenizer;

/**
 * One token of a text: a word, a number or a single symbol, as the range start..end of the whole
 * text. The type tells which; the sub type is the first char's {@link Character#getType(char)}.
 */
public class Token {

    public static final int TYPE_WORD = 1;
    public static final int TYPE_SYMBOL = 2;
    public static final int TYPE_NUMBER = 3;

    private final CharSequence text;
    private final int start;
    private final int end;
    private final int type;

    public Token(CharSequence text, int start, int end, int type) {
        this.text = text;
        this.start = start;
        this.end = end;
        this.type = type;
    }

    /** The whole text the token was cut from; the token is getStart()..getEnd() of it. */
    public CharSequence getText() {
        return text;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getType() {
        return type;
    }

    public int getSubType() {
        // For a token starting with a supplementary code point this reads the high surrogate, so
        // the result is Character.SURROGATE.
        return Character.getType(text.charAt(start));
    }

    @Override
    public String toString() {
        // Builds a new String from the range on each call.
        return text.subSequence(start, end).toString();
    }
}
