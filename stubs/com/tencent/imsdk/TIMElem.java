// Stand-in for the Tencent IM SDK (imsdk, not served by any registry): a message built here, no IM connection.
package com.tencent.imsdk;

public class TIMElem {
    protected TIMElemType type = TIMElemType.Invalid;

    public TIMElemType getType() {
        return type;
    }
}
