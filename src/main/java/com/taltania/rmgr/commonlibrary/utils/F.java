/*
 * Small helpers: picture loading and compression for uploads, sizes in pixels, the soft keyboard.
 */
package com.taltania.rmgr.commonlibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.taltania.rmgr.commonlibrary.models.Picture;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class F {

    private static final String TAG = F.class.getSimpleName();
    /** Longest side, in pixels, of a loaded picture. */
    private static final int MAX_SIDE = 1024;
    private static final int JPEG_QUALITY = 80;

    /**
     * Loads the picture's file, halved as often as needed to fit MAX_SIDE; null when the file
     * cannot be decoded.
     */
    public static Bitmap getBitmapByParam(Picture picture) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picture.getPath(), options);
        int sampleSize = 1;
        while (options.outWidth / sampleSize > MAX_SIDE || options.outHeight / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(picture.getPath(), options);
    }

    /**
     * Writes the bitmap to picture.getZoomPath(): JPEG for a .jpg/.jpeg path, PNG otherwise.
     */
    public static void comPressBitmapByParam(Picture picture, Bitmap bitmap) {
        String zoomPath = picture.getZoomPath();
        String lower = zoomPath.toLowerCase(Locale.US);
        Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        try (OutputStream out = new FileOutputStream(zoomPath)) {
            bitmap.compress(format, JPEG_QUALITY, out);
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + zoomPath, e);
        }
    }

    /**
     * The Base64 text (no line breaks) of the file at path; null when it cannot be read.
     */
    public static String convertBitmapFileToString(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + path, e);
            return null;
        }
    }

    public static int dip2px(Context context, float dipValue) {
        return ScaleUtils.dip2px(context, dipValue);
    }

    public static int sp2px(Context context, float spValue) {
        return ScaleUtils.sp2px(context, spValue);
    }

    public static void showSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
