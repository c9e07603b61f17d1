/*
 * Read-only Java view over a native score object held as a long handle. Every public accessor
 * forwards the handle and its indices to a static native method, so all values are computed
 * natively. The indices nest: a phraseIndex selects a phrase, a wordIndex a word within it, and a
 * phonemeIndex a phoneme in that word's supposed pronunciation. finalize releases the native
 * object through abandon when the wrapper is garbage collected, so the handle is usable only while
 * the wrapper is reachable.
 */
package com.solvilix.yase;

public final class ScoreModel {

    /**
     * Set once in the constructor and never reassigned, so every accessor reads the same native
     * object.
     */
    private long handle;

    private ScoreModel(long delegate) {
        this.handle = delegate;
    }

    @Override
    protected void finalize() throws Throwable {
        // The JVM runs finalize at most once per object, so abandon is called once per wrapper;
        // the field is not zeroed afterward.
        ScoreModel.abandon(handle);
        super.finalize();
    }

    public String getText() {
        return ScoreModel.getText(handle);
    }
    public double gop() {
        return ScoreModel.gop(handle);
    }

    /**
     * The count returned here is the range that the phraseIndex arguments of the phrase and word
     * accessors refer to.
     */
    public int countOfPhrases() {
        return ScoreModel.countOfPhrases(handle);
    }
    public int rangeLowerOfPhrase(int phraseIndex) {
        return ScoreModel.rangeLowerOfPhrase(handle, phraseIndex);
    }
    public int rangeUpperOfPhrase(int phraseIndex) {
        return ScoreModel.rangeUpperOfPhrase(handle, phraseIndex);
    }
    public double gopOfPhrase(int phraseIndex) {
        return ScoreModel.gopOfPhrase(handle, phraseIndex);
    }

    /**
     * Words are counted per phrase, so the same wordIndex means different words in different
     * phrases.
     */
    public int countOfWords(int phraseIndex) {
        return ScoreModel.countOfWords(handle, phraseIndex);
    }
    public double gopOfWord(int phraseIndex, int wordIndex) {
        return ScoreModel.gopOfWord(handle, phraseIndex, wordIndex);
    }
    public String spellOfWord(int phraseIndex, int wordIndex) {
        return ScoreModel.spellOfWord(handle, phraseIndex, wordIndex);
    }

    public boolean hasSupposedPronunciation(int phraseIndex, int wordIndex) {
        return ScoreModel.hasSupposedPronunciation(handle, phraseIndex, wordIndex);
    }
    /**
     * The phoneme count and the two accessors below all take the same phrase and word pair, plus a
     * phonemeIndex for the last two.
     */
    public int countOfPhonemesInSupposedPronunciation(int phraseIndex, int wordIndex) {
        return ScoreModel.countOfPhonemesInSupposedPronunciation(handle, phraseIndex, wordIndex);
    }
    public double gopOfPhonemeInSupposedPronunciation(int phraseIndex, int wordIndex, int phonemeIndex) {
        return ScoreModel.gopOfPhonemeInSupposedPronunciation(handle, phraseIndex, wordIndex, phonemeIndex);
    }
    public String signOfPhonemeInSupposedPronunciation(int phraseIndex, int wordIndex, int phonemeIndex) {
        return ScoreModel.signOfPhonemeInSupposedPronunciation(handle, phraseIndex, wordIndex, phonemeIndex);
    }

    /**
     * The natives are static and take the handle explicitly instead of reading the field.
     */
    private static native void abandon(long handle);

    private static native String getText(long handle);
    private static native double gop(long handle);

    private static native int countOfPhrases(long handle);
    private static native int rangeLowerOfPhrase(long handle, int phraseIndex);
    private static native int rangeUpperOfPhrase(long handle, int phraseIndex);
    private static native double gopOfPhrase(long handle, int phraseIndex);

    private static native int countOfWords(long handle, int phraseIndex);
    private static native double gopOfWord(long handle, int phraseIndex, int wordIndex);
    private static native String spellOfWord(long handle, int phraseIndex, int wordIndex);

    private static native boolean hasSupposedPronunciation(long handle, int phraseIndex, int wordIndex);
    private static native int countOfPhonemesInSupposedPronunciation(long handle, int phraseIndex, int wordIndex);
    private static native double gopOfPhonemeInSupposedPronunciation(long handle, int phraseIndex, int wordIndex, int phonemeIndex);
    private static native String signOfPhonemeInSupposedPronunciation(long handle, int phraseIndex, int wordIndex, int phonemeIndex);

}
