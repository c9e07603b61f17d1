/*
 * Holds an example sentence, its translation and the user it came from. All three are set once by
 * the constructor and only read afterwards; the caller decides the user's type through U.
 */
package com.solvilix.bay.biz.words.model;

import com.solvilix.base.http.Model;

/**
 * An example sentence and its Chinese translation; U is the type of the user who gave it.
 */
public class ExampleSentence<U> extends Model {

    private String content;
    private String cnTranslation;
    private U user;

    public ExampleSentence(String content, String cnTranslation, U user) {
        this.content = content;
        this.cnTranslation = cnTranslation;
        this.user = user;
    }

    public String getContent() {
        return content;
    }

    public String getCnTranslation() {
        return cnTranslation;
    }

    public U getUser() {
        return user;
    }
}
