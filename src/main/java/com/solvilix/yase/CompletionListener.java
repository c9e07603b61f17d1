/*
 * Callback handed to native fire: score, interruption flag, message.
 */
package com.solvilix.yase;

public interface CompletionListener {

    void onResult(ScoreModel score, boolean interrupted, String message);

}
