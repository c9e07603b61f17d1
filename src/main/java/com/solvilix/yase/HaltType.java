/*
 * Halt reasons: recording failure, new start, cleanup, stop(info).
 */
package com.solvilix.yase;

public enum HaltType {

    INTERRUPTION,

    RENEWAL,

    CLEANUP,

    COMMAND,

}
