/*
 * Holds two named int constants with consecutive values; the private constructor blocks
 * instantiation.
 */
package app.telravex;

public final class QuoteAnimRes {

    public static final int biz_quote_translate_header_from_bottom_to_top = 2130771989;

    public static final int biz_quote_translate_header_from_top_to_bottom = 2130771990;

    private QuoteAnimRes() {}
}
