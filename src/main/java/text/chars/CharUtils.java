/*
 * Static helpers that classify a single Unicode code point: membership in CJK scripts, the ASCII
 * hyphen, and punctuation or symbol categories.
 */
package text.chars;

import androidx.annotation.RestrictTo;

/**
 * 字符工具类
 */
public class CharUtils {

  /**
   * 判断一个字符是否处于 CJK 相关的 Unicode 区域 (汉字、假名、谚文等)
   */
  public static boolean isCjkChar(int c) {
    // Covers the CJK Unified Ideographs and Extensions A to F, compatibility ideographs, radicals,
    // Hiragana, Katakana, halfwidth Katakana and Hangul. CJK Symbols and Punctuation is left out,
    // so U+3002 gives false here but true from isPunctuation. Supplementary ranges only match a
    // full code point, not a surrogate char.
    return (c >= 0x4E00 && c <= 0x9FFF) || (c >= 0x3400 && c <= 0x4DBF) || (c >= 0x20000 && c <= 0x2A6DF)
        || (c >= 0x2A700 && c <= 0x2B73F) || (c >= 0x2B740 && c <= 0x2B81F) || (c >= 0x2B820 && c <= 0x2CEAF)
        || (c >= 0x2CEB0 && c <= 0x2EBEF) || (c >= 0xF900 && c <= 0xFAFF) || (c >= 0x2E80 && c <= 0x2EFF)
        || (c >= 0x2F00 && c <= 0x2FDF) || (c >= 0x2FF0 && c <= 0x2FFF) || (c >= 0x3040 && c <= 0x309F)
        || (c >= 0x30A0 && c <= 0x30FF) || (c >= 0xFF60 && c <= 0xFF9F) || (c >= 0x31F0 && c <= 0x31FF)
        || (c >= 0xAC00 && c <= 0xD7AF) || (c >= 0x1100 && c <= 0x11FF);
  }

  /**
   * 判断一个字符是否是连字符
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public static boolean isHyphen(int c) {
    return c == '-';
  }

  /**
   * 判断一个字符是否是标点或符号
   */
  public static boolean isPunctuation(int c) {
    int charType = Character.getType(c);
    return isPunctuationType(charType);
  }

  private static boolean isPunctuationType(int charType) {
    // Besides the punctuation and symbol categories this also accepts MODIFIER_LETTER, so U+30FC
    // counts as punctuation while also being CJK.
    return charType == Character.CONNECTOR_PUNCTUATION || charType == Character.DASH_PUNCTUATION
        || charType == Character.END_PUNCTUATION || charType == Character.FINAL_QUOTE_PUNCTUATION
        || charType == Character.INITIAL_QUOTE_PUNCTUATION || charType == Character.OTHER_PUNCTUATION
        || charType == Character.START_PUNCTUATION || charType == Character.MATH_SYMBOL
        || charType == Character.CURRENCY_SYMBOL || charType == Character.MODIFIER_SYMBOL
        || charType == Character.OTHER_SYMBOL || charType == Character.MODIFIER_LETTER;
  }

}
