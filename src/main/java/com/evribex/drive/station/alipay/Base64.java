/*
 * Standard Base64 (with + / and = padding, no line breaks) of a byte array.
 */
package com.evribex.drive.station.alipay;

public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
