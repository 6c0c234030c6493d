/*
 * Holds the single OkHttp client and a blocking GET that reads the whole response body into a
 * string.
 */
package com.mimetec.jcwlappupdate.okhttp;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {

    /** The app's one client, shared with OkHttpDownUtil so both use the same connections. */
    static final OkHttpClient client = new OkHttpClient();

    /**
     * A synchronous GET: call it off the main thread. Returns the body's text.
     */
    public static String get(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        // try-with-resources closes the response, which returns its connection to the pool even
        // when reading the body throws.
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }
}
