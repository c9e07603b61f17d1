/*
 * Hands out a new RequestHandle on every call, never a shared one.
 */
package l3;

import n3.RequestHandle;

/** Makes the handle of a comment request the screen waits on. */
public class CommentRequestApi {
    public RequestHandle create() {
        return new RequestHandle();
    }
}
