/*
 * The Callback runs the whole transfer on OkHttp's thread and reports progress after each chunk.
 * When the transfer finishes, it renames the file from .tmp to .apk and only then sends the one
 * final onResponse with both lengths equal. A 416 reply counts as finished only when the log's
 * total matches the file's current length; any other 416 goes to onFailure.
 */
package com.mimetec.jcwlappupdate.okhttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * Resumable download: the bytes already in the file are kept and only the rest is asked for. The
 * total length is kept in a log file beside the file until delLogFile().
 */
public class OkHttpDownUtil {

    /**
     * Each getRenewalDownRequest call resets this field, so delLogFile and readTotalLength act on
     * the log of the download started most recently.
     */
    private File logFile;

    /**
     * Downloads url into file on OkHttp's own thread. When the download is complete, a file named
     * .tmp is renamed to .apk before the last onResponse.
     */
    public void getRenewalDownRequest(String url, File file, HttpDownListener listener) {
        logFile = new File(file.getPath() + ".log");
        // File.length gives 0 for a missing file as well as an empty one, and either case sends no
        // Range header and starts a fresh download.
        long alreadyDownLength = file.length();
        Request.Builder request = new Request.Builder().url(url);
        if (alreadyDownLength > 0) {
            request.header("Range", "bytes=" + alreadyDownLength + "-");
        }
        HttpUtils.client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    // The 416-complete path keeps this value, so the final callback then reports
                    // the file's own length as the total.
                    long totalLength = alreadyDownLength;
                    // 416: nothing is left past the bytes already there; the log says whether that is all.
                    if (r.code() != 416 || alreadyDownLength != readTotalLength()) {
                        // A 416 with a missing or mismatched log also reaches this check
                        // (readTotalLength gives -1 for a missing log); the reply is not
                        // successful, so it throws here and ends in onFailure as HTTP 416.
                        if (!r.isSuccessful()) {
                            throw new IOException("HTTP " + r.code());
                        }
                        // A server that ignores the Range sends the whole file again: start over.
                        long start = r.code() == 206 ? alreadyDownLength : 0;
                        // For example, a 206 reply for 20000 bytes already on disk with a
                        // 30000-byte body gives 50000; a 200 reply starts at 0 and uses the body's
                        // full length.
                        totalLength = start + r.body().contentLength();
                        // The total is written before any data, so that if the transfer breaks,
                        // the next call can tell a complete file from a partial one when it gets a
                        // 416.
                        try (BufferedSink log = Okio.buffer(Okio.sink(logFile))) {
                            log.writeDecimalLong(totalLength);
                        }
                        long done = start;
                        byte[] buffer = new byte[8192];
                        // The file is appended to only for a 206; when start is 0 it is truncated,
                        // which drops stale bytes if the server sent the whole file again.
                        try (InputStream in = r.body().byteStream();
                             OutputStream out = new FileOutputStream(file, start > 0)) {
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                                done += n;
                                // Progress is reported only while the count is short of the total;
                                // the equal-length call waits until after the rename, so listeners
                                // can treat it as the finish.
                                if (done < totalLength) {
                                    listener.onResponse(call, r, totalLength, done);
                                }
                            }
                        }
                    }
                    // The pattern matches only a trailing .tmp, so a file with any other name
                    // keeps its name.
                    file.renameTo(new File(file.getPath().replaceFirst("\\.tmp$", ".apk")));
                    listener.onResponse(call, r, totalLength, totalLength);
                } catch (Exception e) {
                    listener.onFailure(call, e);
                }
            }
        });
    }

    /**
     * Returns -1 when the log is missing or unreadable; no file length equals -1, so such a 416 is
     * treated as a failure.
     */
    private long readTotalLength() {
        try (BufferedSource log = Okio.buffer(Okio.source(logFile))) {
            return log.readDecimalLong();
        } catch (IOException | NumberFormatException e) {
            return -1;
        }
    }

    public void delLogFile() {
        if (logFile != null) {
            logFile.delete();
        }
    }
}
