/*
 * Turns each byte array passed to onBytes into a String using a fixed charset and passes it to the
 * subclass's onString. The only public constructor sets that charset to UTF-8.
 */
package com.chuanglan.shanyan_sdk;

import java.io.UnsupportedEncodingException;

public abstract class CharsetStringHandler extends ByteDataListener {

    private String charsetName;

    public CharsetStringHandler() {
        this("utf-8");
    }

    @Override
    public void onBytes(byte[] data) {
        try {

            String s = new String(data, charsetName);
            onString(s);
        } catch (UnsupportedEncodingException e) {
            String message = e.toString();
            String name = e.getClass().getSimpleName();
            // Reports the exception text together with its simple class name, for example
            // UnsupportedEncodingException.
            onError(message,name);
        }
    }
    private CharsetStringHandler(String charsetName) {
        this.charsetName = charsetName;
    }
    protected abstract void onString(String  result);
}
