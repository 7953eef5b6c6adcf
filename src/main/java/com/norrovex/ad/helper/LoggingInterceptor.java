/*
 * OkHttp interceptor that, once setLevel moves off NONE, writes each call's method, url and bodies
 * to logcat under a fixed tag.
 */
package com.norrovex.ad.helper;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each request and its response, with their bodies at Level.BODY.
 */
public class LoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, BODY
    }

    /**
     * volatile because setLevel may run on a different thread from the OkHttp calls.
     */
    private volatile Level level = Level.NONE;

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        Buffer body = new Buffer();
        if (request.body() != null) {
            // The body is written into a scratch buffer so its text can be logged; a request
            // without a body logs an empty string.
            request.body().writeTo(body);
        }
        Log.d("STARRY-AD", "--> " + request.method() + " " + request.url() + " " + body.readUtf8());
        Response response = chain.proceed(request);
        // peekBody leaves the response body unread for the caller; Long.MAX_VALUE lets it buffer
        // the whole body.
        Log.d("STARRY-AD", "<-- " + response.code() + " " + request.url() + " " + response.peekBody(Long.MAX_VALUE).string());
        return response;
    }
}
