// Stand-in for the Tencent IM SDK (imsdk, not served by any registry): a message built here, no IM connection.
// A message made here is the user's own, timed when made, with no sender profile and no conversation.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private final long timestamp = System.currentTimeMillis() / 1000;

    /** 0: added (the SDK's success code). */
    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public int getElementCount() {
        return elements.size();
    }

    public boolean isSelf() {
        return true;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return timestamp;
    }

    public String getSender() {
        return null;
    }

    public String getSenderNickname() {
        return null;
    }

    public String getSenderFaceUrl() {
        return null;
    }

    public TIMConversation getConversation() {
        return null;
    }
}
