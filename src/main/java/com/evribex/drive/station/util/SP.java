/*
 * Keeps app state in one private SharedPreferences file: the logged-in user and saved credentials
 * as JSON through BeanConvert, plus a splash flag, a type code, a pay amount and coordinates as
 * strings. Typed getters and setters sit on generic put/get helpers, each opening the file and
 * committing synchronously. setUser also mirrors the user's access token into DomainCache, which
 * lives in a different file, so clear() does not touch it. WXPayEntryActivity reads the type code
 * to choose its result screen.
 */
package com.evribex.drive.station.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltania.rmgr.commonlibrary.utils.BeanConvert;
import com.evribex.drive.station.model.User;
import com.evribex.drive.station.model.UserPwd;

public class SP {

    private static final String KEY_SPLASH = "_splash";
    private static final String KEY_USER = "_user";
    /**
     * Read by WXPayEntryActivity after a WeChat payment; 1, 2 and 4 each select a screen there,
     * and the default 0 selects none.
     */
    private static final String KEY_TYPE = "_type";
    private static final String KEY_PAY_AMOUNT = "_mPayAmount";
    private static final String KEY_CACHE_CONTEXT = "_sp_cache_context";
    private static final String KEY_LONGITUDE = "_Longitude"; // 经度
    private static final String KEY_LATITUDE = "_Latitude";  // 纬度
    private static final String KEY_USER_PWD = "_userpwd";  // 用户名密码


    /**
     * The token goes to DomainCache before the bean is written; a null user removes the token
     * there.
     */
    public static void setUser(Context context, User user) {
        if (user == null) {
            DomainCache.setToken(context, null);
        } else {
            DomainCache.setToken(context, user.getApp_access_token());
        }
        putBean(context, KEY_USER, user);

    }

    public static void setUserPwd(Context context, UserPwd userPwd) {
        putBean(context, KEY_USER_PWD, userPwd);

    }

    /**
     * Read back through the same JSON path as getUser, so a corrupt entry is dropped and null is
     * returned.
     */
    public static UserPwd getUserPwd(Context context) {
        return getBean(context, KEY_USER_PWD, UserPwd.class);
    }


    public static void setSplash(Context context, boolean splash) {
        putBoolean(context, KEY_SPLASH, splash);
    }

    /**
     * Gives false until setSplash(true) is called, so a fresh install reads false.
     */
    public static boolean getSplash(Context context) {
        return getBoolean(context, KEY_SPLASH, false);
    }


    public static User getUser(Context context) {
        return getBean(context, KEY_USER, User.class);
    }

    public static int getType(Context context) {
        return getInt(context, KEY_TYPE, 0);
    }

    public static void setType(Context context, int type) {
        putInt(context, KEY_TYPE, type);
    }

    public static int getAmount(Context context) {
        return getInt(context, KEY_PAY_AMOUNT, 0);
    }

    public static void setAmount(Context context, int payAmount) {
        putInt(context, KEY_PAY_AMOUNT, payAmount);
    }

    public static void setLongitude(Context context, String longitude) {
        putString(context, KEY_LONGITUDE, longitude);
    }

    /**
     * Gives null when no longitude was saved; coordinates are kept as strings, not numbers.
     */
    public static String getLongitude(Context context) {
        return getString(context, KEY_LONGITUDE, null);
    }

    public static void setLatitude(Context context, String latitude) {
        putString(context, KEY_LATITUDE, latitude);
    }

    public static String getLatitude(Context context) {
        return getString(context, KEY_LATITUDE, null);
    }


    /**
     * Only the user and its token are cleared; credentials, type, amount, coordinates and the
     * splash flag stay.
     */
    public static void logoutClear(Context context) {
        SP.setUser(context, null);

    }

    private static <T> void putBean(Context context, String key, T bean) {
        String jsonStr = BeanConvert.toJson(bean);
        putString(context, key, jsonStr);

    }

    /**
     * A missing key gives null; a value BeanConvert cannot parse is removed, so it fails once and
     * later reads return null straight away.
     */
    private static <T> T getBean(Context context, String key, Class<T> beanClass) {
        T ret = null;
        String jsonStr = getString(context, key, null);
        if (jsonStr != null) {
            try {
                ret = BeanConvert.fromJson(jsonStr, beanClass);
            } catch (Exception e) {
                // Passing null makes putString delete the key.
                putString(context, key, null);
            }
        }
        return ret;
    }

    /**
     * A null value removes the key instead of storing it, which the bean helpers rely on.
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_CACHE_CONTEXT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        // commit blocks until the write is done and its boolean result is ignored; the same holds
        // for each put below.
        editor.commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_CACHE_CONTEXT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void putFloat(Context context, String key, float value) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_CACHE_CONTEXT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_CACHE_CONTEXT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_CACHE_CONTEXT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * As with every getter here, a key that holds another type makes SharedPreferences throw
     * ClassCastException rather than return defValue.
     */
    public static String getString(Context context, String key, String defValue) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_CACHE_CONTEXT, Context.MODE_PRIVATE);
        return preferences.getString(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_CACHE_CONTEXT, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defValue);
    }

    public static float getFloat(Context context, String key, float defValue) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_CACHE_CONTEXT, Context.MODE_PRIVATE);
        return preferences.getFloat(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_CACHE_CONTEXT, Context.MODE_PRIVATE);
        return preferences.getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_CACHE_CONTEXT, Context.MODE_PRIVATE);
        return preferences.getLong(key, defValue);
    }

    /**
     * Wipes every key in this file, including keys written by callers through the public put
     * helpers, but leaves DomainCache's token and time offset.
     */
    public static void clear(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_CACHE_CONTEXT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }


}
