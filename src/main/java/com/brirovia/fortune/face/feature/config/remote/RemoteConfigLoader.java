/*
 * Fetches named configuration values from a remote endpoint and returns them to a callback as a
 * map from name to string. fetch supplies HttpRequest's default retry count and timeouts and calls
 * fetchWithTimeouts. fetchWithTimeouts checks its arguments and the network, loads ServiceConfig,
 * then enqueues a signed GET whose device parameter is built by CommonParams and encrypted with
 * DesCipher. The response handler parses the body as JSON and either picks out each requested name
 * or reports an error. Response outcomes reach the listener asynchronously, while argument,
 * network and request-building problems are thrown to the caller.
 */
package com.brirovia.fortune.face.feature.config.remote;

import android.content.Context;

import com.brirovia.fortune.face.feature.client.Callback;
import com.brirovia.fortune.face.feature.client.DesCipher;
import com.brirovia.fortune.face.feature.client.ServiceConfig;
import com.brirovia.fortune.face.feature.client.error.ConfigException;
import com.brirovia.fortune.face.feature.client.error.CryptoException;
import com.brirovia.fortune.face.feature.client.error.FormatException;
import com.brirovia.fortune.face.feature.client.error.ResponseException;
import com.brirovia.fortune.face.feature.client.error.SignatureException;
import com.brirovia.fortune.face.feature.http.HttpClient;
import com.brirovia.fortune.face.feature.http.Logger;
import com.brirovia.fortune.face.feature.http.Requests;
import com.brirovia.fortune.face.feature.net.dns.DnsResolver;
import com.brirovia.fortune.face.feature.net.params.CommonParams;
import com.brirovia.fortune.face.feature.net.params.NetworkUtils;
import com.brirovia.fortune.face.feature.http.request.HttpRequest;
import com.brirovia.fortune.face.feature.net.http.HttpResponse;
import com.brirovia.fortune.face.feature.net.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RemoteConfigLoader {

    public static void fetch(Context context, String config_names, Map<String, Object> deviceMap, final Callback<Map<String, String>> listener) throws ResponseException, ConfigException, CryptoException, SignatureException {
        fetchWithTimeouts(context, config_names, deviceMap, listener, HttpRequest.DEFAULT_RETRY_COUNT, HttpRequest.DEFAULT_CONNECT_TIMEOUT, HttpRequest.DEFAULT_READ_TIMEOUT);
    }

    public static void fetchWithTimeouts(final Context context, final String config_names, Map<String, Object> deviceMap, final Callback<Map<String, String>> listener, int retryCount, int connectTimeout, int readTimeout) throws ResponseException, ConfigException, CryptoException, SignatureException {

        // Null arguments raise ResponseException, negative retry or timeout values raise
        // ConfigException, and a missing network raises SignatureException, all before any request
        // is built; zero is accepted for each numeric setting.
        if (context == null) {
            throw new ResponseException("context can not be null");
        }
        if (config_names == null) {
            throw new ResponseException("config_names can not be null");
        }
        if (deviceMap == null) {
            throw new ResponseException("deviceMap can not be null");
        }
        if (listener == null) {
            throw new ResponseException("listener can not be null");
        }

        if (retryCount<0) {
            throw new ConfigException("retryNum can not less than 0");
        }
        if (connectTimeout<0) {
            throw new ConfigException("connectTime can not less than 0");
        }
        if (readTimeout<0) {
            throw new ConfigException("readTime can not less than 0");
        }

        if (!NetworkUtils.isNetworkAvailable(context)) {
            throw new SignatureException("no available network");
        }

        // ServiceConfig must be loaded before its header name, secret and keys are read while
        // building the request.
        ServiceConfig.load(context);

        // Registers the config host with DnsResolver before the request to that host is enqueued.
        DnsResolver.addTrustedHosts(false, "conf.remote-config.example");

        // Any exception while building or enqueuing the request, including encrypting the device
        // parameters, is rethrown as CryptoException; failures after enqueueing arrive through the
        // callback instead.
        try {

            // The query carries app_key, the raw config_names string, the encrypted device JSON
            // and a millisecond timestamp taken when the request is built; signing uses the header
            // name and app secret from ServiceConfig.
            HttpClient.getInstance().enqueue(new HttpRequestTask(Requests.newGet()
                    .setUrl("https://conf.remote-config.example")
                    .setPath("/api/v4/configurations")
                    .setSignature(true, ServiceConfig.getAuthHeaderName(), ServiceConfig.getAppSecret())
                    .addHeader("Content-Type", "application/json")
                    .addHeader("X-Encrypt-Device", "1")
                    .addQueryParam("app_key", ServiceConfig.getPublicKey())
                    .addQueryParam("config_names", config_names)
                    .addQueryParam("device", DesCipher.encryptToHex(CommonParams.build(context, deviceMap).toString(), ServiceConfig.getAesKey()))
                    .addQueryParam("timestamp", String.valueOf(System.currentTimeMillis()))
                    .setRetryCount(retryCount)
                    .setConnectTimeout(connectTimeout)
                    .setReadTimeout(readTimeout)
                    .build(),
                    new com.brirovia.fortune.face.feature.http.Callback() {
                        @Override
                        public void onFailure(Exception cause) {
                            // Transport failures reach the listener wrapped in FormatException.
                            listener.onError(new FormatException(cause));
                        }

                        @Override
                        public void onResponse(HttpResponse response) {
                            try {
                                // The body is parsed before the status check so that an error
                                // response can still supply its status, error and message fields.
                                JSONObject object = new JSONObject(response.getBody());

                                if (response.isSuccessful()) {
                                    final Map<String, String> dataMap = new HashMap<>();
                                    // A comma splits config_names into several keys with
                                    // String.split, which does not trim: "a,b" yields keys a and
                                    // b, but "a, b" yields a and " b". A name absent from the JSON
                                    // still gets an entry holding optString's default.
                                    if (config_names.contains(",")){
                                        for (String name : config_names.split(",")){
                                            dataMap.put(name,object.optString(name));
                                            if (Logger.isEnabled())
                                        Logger.debugWithTag("config_put_in_map", name + ":" + object.optString(name));
                                        }
                                    }else {
                                        dataMap.put(config_names,object.optString(config_names));
                                        if (Logger.isEnabled())
                                            Logger.debugWithTag("config_put_in_map", config_names + ":" + object.optString(config_names));
                                    }
                                    listener.onSuccess(dataMap);
                                    // Returning here keeps the success path from also reporting an
                                    // error below.
                                    return;
                                }

                                // optInt yields 0 when status is absent, so a missing field still
                                // formats into the message.
                                listener.onError(new FormatException("Some problem when requesting the configuration interface{status:%s; error:%s; errorMessage:%s}",
                                        String.valueOf(object.optInt("status")), object.optString("error"), object.optString("message")));

                            } catch (Throwable e) {
                                // Catches Throwable, so a JSON parse error, or an exception thrown
                                // by the listener's onSuccess, is reported through onError as
                                // CryptoException.
                                listener.onError(new CryptoException("There is a JSONException while parsing the responsebody",
                                        e));
                            }
                        }
                    }));
        } catch (Throwable e) {
            throw new CryptoException("There is a Exception while combine the device",
                    e);
        }
    }
}
