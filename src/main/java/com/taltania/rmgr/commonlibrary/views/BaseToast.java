package com.taltania.rmgr.commonlibrary.views;

import android.content.Context;
import android.widget.Toast;

/**
 * Only the static helpers are used as shown; each builds and shows a fresh Toast, so the subclass
 * itself is never instantiated here.
 */
public class BaseToast extends Toast {
    /**
     * Construct an empty Toast object.  You must call {@link #setView} before you
     * can call {@link #show}.
     */
    public BaseToast(Context context) {
        super(context);
    }

    public static void showToast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * The int overload takes a string resource id, so the text is looked up from the context's
     * resources.
     */
    public static void showToast(Context context, int id) {
        Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
    }
}
