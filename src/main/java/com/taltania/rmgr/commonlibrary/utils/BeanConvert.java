/*
 * Bean <-> JSON conversion over Gson.
 */
package com.taltania.rmgr.commonlibrary.utils;

import com.google.gson.Gson;

public class BeanConvert {

    private static final Gson GSON = new Gson();

    /**
     * Null gives null (not "null"), so a stored entry can be removed with it.
     */
    public static <T> String toJson(T bean) {
        if (bean == null) {
            return null;
        }
        return GSON.toJson(bean);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
