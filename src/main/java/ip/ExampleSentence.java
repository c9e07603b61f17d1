package ip;

/**
 * One example sentence of a word: its English text and Chinese translation.
 */
public class ExampleSentence {
    public String id;
    public String contentEn;
    public String contentCn;
}
