// Stand-in for the Tencent IM SDK (imsdk, not served by any registry): a message built here, no IM connection.
package com.tencent.imsdk;

public class TIMConversation {
    private final TIMConversationType type;

    public TIMConversation(TIMConversationType type) {
        this.type = type;
    }

    public TIMConversationType getType() {
        return type;
    }
}
