/*
 * Callback run by OnceState.halt, given the halt reason and info.
 */
package com.solvilix.yase;

public interface HaltListener {

    void onHalt(HaltType type, Object info);

}
