/*
 * Immutable holder for a single string, set once in the constructor.
 */
package com.solvilix.biz.quote.share;

/**
 * Who shares the quotes: the business name the app's sharing is set up under.
 */
public class QuoteShareInfo {
    public final String bizName;

    public QuoteShareInfo(String bizName) {
        this.bizName = bizName;
    }
}
