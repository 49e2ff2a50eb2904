/*
 * Stores a clock offset and an access token in a private SharedPreferences file of its own, apart
 * from the file SP uses; SP.setUser is what keeps the token here in step with the saved user.
 */
package com.evribex.drive.station.util;

import android.content.Context;
import android.content.SharedPreferences;

public class DomainCache {
    public static final String KEY_CONTEXT = "_domain_context";

    public static final String KEY_TIME_DIFF = "_domain_time_diff";
    public static final String KEY_TOKEN = "_domain_token";

    public static long getTimeDiff(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_CONTEXT, Context.MODE_PRIVATE);
        // Gives 0 when no offset was ever saved.
        return preferences.getLong(KEY_TIME_DIFF, 0);
    }

    public static void setTimeDiff(Context context, long timeDiff) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_CONTEXT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(KEY_TIME_DIFF, timeDiff);
        // commit writes synchronously, so the value is on disk when this returns.
        editor.commit();
    }

    public static void setToken(Context context, String token) {

        SharedPreferences preferences = context.getSharedPreferences(KEY_CONTEXT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // A null token removes the key, so getToken falls back to its null default.
        if (token == null) {
            editor.remove(KEY_TOKEN);
        } else {
            editor.putString(KEY_TOKEN, token);
        }
        editor.commit();
    }

    public static String getToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_CONTEXT, Context.MODE_PRIVATE);
        return preferences.getString(KEY_TOKEN, null);
    }
}
