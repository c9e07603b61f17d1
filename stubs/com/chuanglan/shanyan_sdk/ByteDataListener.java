// Stand-in for the Shanyan SDK's response callback base (not served by any registry): bytes or an error.
package com.chuanglan.shanyan_sdk;

public abstract class ByteDataListener {
    public abstract void onBytes(byte[] data);

    public abstract void onError(String message, String name);
}
