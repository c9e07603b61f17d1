/*
 * Reply of wordsCheck, whose objects list holds the Exist entries.
 */
package com.solvilix.api.vocabularybook.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ExistListRes {
    public List<Exist> objects;

}
