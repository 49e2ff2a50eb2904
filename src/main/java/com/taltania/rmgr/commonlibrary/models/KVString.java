/*
 * A key/value pair of strings; pickers show the value. Serializable, since it travels as an
 * Intent extra.
 */
package com.taltania.rmgr.commonlibrary.models;

import java.io.Serializable;

public class KVString implements Serializable {

    private String key;
    private String value;

    public KVString(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
