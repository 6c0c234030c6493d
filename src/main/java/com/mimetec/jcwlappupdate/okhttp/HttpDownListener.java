/*
 * The callback interface for OkHttpDownUtil, whose methods run on OkHttp's dispatcher thread
 * rather than the main thread.
 */
package com.mimetec.jcwlappupdate.okhttp;

import okhttp3.Call;
import okhttp3.Response;

public interface HttpDownListener {

    void onFailure(Call call, Exception e);

    /**
     * Called after each chunk written; the last call has alreadyDownLength equal to totalLength.
     */
    void onResponse(Call call, Response response, long totalLength, long alreadyDownLength);
}
