/*
 * Holds a word's example sentence: its id and its English and Chinese text.
 */
package sentence;

/**
 * One example sentence of a word, in English and Chinese.
 */
public class ExampleSentence {
    public String id;
    public String contentEn;
    public String contentCn;
}
