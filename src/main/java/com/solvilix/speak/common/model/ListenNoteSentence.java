/*
 * ListenNote variant that also carries an integer level.
 */
package com.solvilix.speak.common.model;

public class ListenNoteSentence extends ListenNote{

    public int level;
}
