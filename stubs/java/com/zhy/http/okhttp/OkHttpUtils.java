/*
 * Stand-in for okhttputils' OkHttpUtils: post() (URL with an empty form body) and postString()
 * (a text body with its media type), both sent asynchronously through one shared okhttp3 client.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Unlike okhttputils, these builders take no params, tags or ids, and post() always sends an empty
 * form. execute reports only parseNetworkResponse, then onResponse or onError, with id 0, and
 * never calls onBefore, onAfter or the progress hooks.
 */
public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static class PostFormBuilder {
        private final Request.Builder mRequest = new Request.Builder();

        public PostFormBuilder url(String url) {
            mRequest.url(url);
            return this;
        }

        public PostFormBuilder addHeader(String name, String value) {
            mRequest.addHeader(name, value);
            return this;
        }

        public RequestCall build() {
            return new RequestCall(mRequest.post(new FormBody.Builder().build()).build());
        }
    }

    public static class PostStringBuilder {
        private final Request.Builder mRequest = new Request.Builder();
        private String mContent;
        private MediaType mMediaType;

        public PostStringBuilder url(String url) {
            mRequest.url(url);
            return this;
        }

        public PostStringBuilder content(String content) {
            mContent = content;
            return this;
        }

        public PostStringBuilder mediaType(MediaType mediaType) {
            mMediaType = mediaType;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(mRequest.post(RequestBody.create(mMediaType, mContent)).build());
        }
    }

    public static class RequestCall {
        private final Request mRequest;

        RequestCall(Request request) {
            mRequest = request;
        }

        public <T> void execute(final Callback<T> callback) {
            final Handler handler = new Handler(Looper.getMainLooper());
            CLIENT.newCall(mRequest).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    sendError(handler, callback, call, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("request failed, response code " + response.code());
                        }
                        final T result = callback.parseNetworkResponse(response, 0);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(result, 0);
                            }
                        });
                    } catch (Exception e) {
                        sendError(handler, callback, call, e);
                    } finally {
                        response.close();
                    }
                }
            });
        }

        private static void sendError(Handler handler, final Callback<?> callback, final Call call,
                                      final Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(call, e, 0);
                }
            });
        }
    }
}
