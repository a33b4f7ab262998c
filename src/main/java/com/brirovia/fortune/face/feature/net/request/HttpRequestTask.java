/*
 * Wraps one prepared request and its callback as a runnable task. execute runs the request, logs
 * the X-Auth-Trace header, passes the result or the error to the callback, and then reports the
 * task finished to the shared client's dispatcher. It reports finished on both the success path
 * and the failure path. Timeouts and unknown-host errors also clear the resolver's entries for the
 * request's host header.
 */
package com.brirovia.fortune.face.feature.net.request;

import com.brirovia.fortune.face.feature.http.Callback;
import com.brirovia.fortune.face.feature.http.HttpClient;
import com.brirovia.fortune.face.feature.http.Logger;
import com.brirovia.fortune.face.feature.http.request.HttpRequest;
import com.brirovia.fortune.face.feature.net.dns.DnsResolver;
import com.brirovia.fortune.face.feature.net.http.HttpResponse;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

public class HttpRequestTask implements NetworkTask {

    private HttpRequest request;
    private Callback callback;

    public HttpRequestTask(HttpRequest request, Callback callback) {
        this.request = request;
        this.callback = callback;
    }

    /**
     * Static and synchronized, so the log blocks of concurrent failures do not interleave.
     */
    private static synchronized void logError(final Exception err) {
        try {
            Logger.error("base_http", "========response'error log===================");
            Logger.debugWithTag("base_http", "exception : " + err.getClass().getName());
            Logger.debugWithTag("base_http", "message : " + err.getMessage());
            Logger.error("base_http", "========response'error log=================end");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        execute();
    }

    public HttpResponse execute() {
        long start = System.currentTimeMillis();
        HttpResponse response = null;
        try {
            response = request.execute();
            // A missing header counts as true. Otherwise only the first value is parsed, and
            // anything other than a case-insensitive "true" gives false.
            List<String> xAuthTrace = response.getHeaders().get("X-Auth-Trace");
            boolean xTrace = true;
            if (xAuthTrace != null && xAuthTrace.size() > 0) {
                xTrace = Boolean.parseBoolean(xAuthTrace.get(0));
            }
            Logger.debugWithTag("base_http_report", "X-Auth-Trace = " + xTrace);
            // If onResponse throws, the catch below also calls onFailure and finished, so both
            // callbacks can fire for one request.
            callback.onResponse(response);
            HttpClient.getInstance().getDispatcher().finished(this);
        } catch (Exception e) {
            if (Logger.isEnabled()) {
                logError(e);
            }
            // 针对请求超时和UnknownHost的错误，清除该host的DNS缓存
            if (e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
                // Clearing both the cached record and the throttle mark lets the next resolve
                // query at once instead of waiting five minutes.
                DnsResolver.clearHost(request.getHeaders().get("host"));
            }
            callback.onFailure(e);
            HttpClient.getInstance().getDispatcher().finished(this);
        }
        // Null whenever the request threw.
        return response;
    }
}
