/*
 * Turns an annotated service interface into a dynamic proxy whose methods each issue one signed
 * HTTP call and return it as an RxJava Observable. A proxied call reads GET or POST for the verb
 * and path, Query and Body on parameters for request data, and ResultType for the class the JSON
 * body is parsed into. Every request also carries a base64 device descriptor, a timestamp and a
 * key as query parameters. Each call is kept in a map from its callback to its task, and a
 * main-thread Handler message fails it unless a response or failure removes it first.
 */
package com.brirovia.fortune.face.feature.engine.scan;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.google.gson.Gson;
import com.brirovia.fortune.face.feature.App;
import com.brirovia.fortune.face.feature.engine.helpers.LanguageHelper;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FaceApiException;
import com.brirovia.fortune.face.feature.http.Callback;
import com.brirovia.fortune.face.feature.http.HttpClient;
import com.brirovia.fortune.face.feature.http.Logger;
import com.brirovia.fortune.face.feature.http.Requests;
import com.brirovia.fortune.face.feature.http.request.HttpRequest;
import com.brirovia.fortune.face.feature.net.http.HttpResponse;
import com.brirovia.fortune.face.feature.net.params.NetworkUtils;
import com.brirovia.fortune.face.feature.net.request.HttpRequestTask;
import com.brirovia.fortune.face.feature.net.signing.Codec;
import com.brirovia.fortune.face.feature.utils.AppInfoUtils;
import com.brirovia.fortune.face.feature.utils.RegionUtils;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.SocketTimeoutException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class FaceApiClient {

    /**
     * Maps each in-flight callback to its enqueued task. The timeout path looks the task up here
     * to cancel it, and onFailure reports an error only while the entry is present, so a failure
     * arriving after the call was untracked is dropped.
     */
    private volatile Map<Callback, HttpRequestTask> pendingCalls = new ConcurrentHashMap<>();
    /**
     * Bound to the main looper, so timeouts are handled on the main thread; a message with what -1
     * and a callback as obj stands for that one call's timeout.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper(), new TimeoutCallback());

    private FaceApiClient() {
        // Logging is switched on or off once, when the singleton is first built, from the region
        // check on the application instance.
        Logger.setEnabled(RegionUtils.isEnabled(App.getInstance()));
    }

    /**
     * Returns a cold Observable: nothing is enqueued until subscription, and each subscription
     * enqueues its own request with a fresh callback. On status 200 the body is parsed into
     * responseType with Gson unless the caller asked for HttpResponse itself. Any other status
     * parses the body as a FaceApiException carrying the status code.
     */
    @SuppressWarnings("unchecked")
    private <T> Observable<T> execute(final HttpRequest request, final Class<T> responseType) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) {
                trackCall(request, new Callback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        // The unchecked cast lets the raw HttpResponse pass through unchanged when
                        // responseType is HttpResponse.class.
                        T mappedResponse = (T) response;
                        if (response.getStatusCode() == 200) {
                            if (responseType != HttpResponse.class) {
                                Gson gson = new Gson();
                                mappedResponse = gson.fromJson(response.getBody(), responseType);
                            }
                            emitter.onNext(mappedResponse);
                            emitter.onComplete();
                        } else {
                            Gson gson = new Gson();
                            try {
                                // Error bodies are read as JSON into FaceApiException; if that
                                // parse throws, the parse exception is emitted instead.
                                FaceApiException exception = gson.fromJson(response.getBody(), FaceApiException.class);
                                exception.setCode(response.getStatusCode());
                                emitter.onError(exception);
                            } catch (Exception e) {
                                e.printStackTrace();
                                emitter.onError(e);
                            }
                        }
                        // Removes both the map entry and the pending timeout message, so the
                        // timeout cannot fire for a call that already answered.
                        untrackCall(this);
                    }

                    @Override
                    public void onFailure(Exception error) {
                        // Locks on the callback. The map check means only the first of a timeout
                        // and a later network error emits; the timeout path calls this method,
                        // emits and untracks, and the second arrival finds no entry.
                        synchronized (this) {
                            if (pendingCalls.get(this) != null) {
                                emitter.onError(error);
                                untrackCall(this);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * The holder class is loaded, and the client built, on the first getInstance call; JVM class
     * initialization runs that construction once.
     */
    private static final class InstanceHolder {
        private static final FaceApiClient INSTANCE = new FaceApiClient();
    }

    public static FaceApiClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Each proxied call is built in a fixed order: verb, base URL and fixed parameters first, then
     * path, then argument parameters, then response type. Nothing is sent until the returned
     * Observable is subscribed.
     */
    class ProxyInvocationHandler implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            HttpRequest.RequestBuilder requestBuilder = buildRequest(method);
            addAnnotatedPaths(requestBuilder, method);
            addParameters(requestBuilder, method, args);
            Class<?> responseType = getResponseType(method);
            return execute(requestBuilder.build(), responseType);
        }
    }

    /**
     * Returns the value of the method's ResultType annotation, or null when it has none.
     */
    private Class<?> getResponseType(Method method) {
        Annotation[] annotations = method.getDeclaredAnnotations();
        Class<?> responseType = null;
        for (Annotation annotation : annotations) {
            if (annotation instanceof ResultType) {
                ResultType resultType = (ResultType) annotation;
                responseType = resultType.value();
            }
        }
        return responseType;
    }

    /**
     * Serializes the device JSON as UTF-8 and base64-encodes it for use as a query value. Returns
     * null if the JSON could not be built or the charset is unsupported.
     */
    private static String buildDeviceInfo(Context context) {
        try {
            JSONObject jsonDev = buildDeviceJson(context);
            if (jsonDev == null) return null;
            byte[] deviceEncoded = jsonDev.toString().getBytes("utf-8");
            return Codec.encodeBase64(deviceEncoded);
        } catch (UnsupportedEncodingException e) {
            Logger.error("DeviceBase64", e.toString());
            return null;
        }
    }

    /**
     * Sets the request path from the GET or POST annotation value; all other annotations are
     * skipped.
     */
    private void addAnnotatedPaths(HttpRequest.RequestBuilder request, Method method) {
        Annotation[] methodAnnotations = method.getDeclaredAnnotations();
        for (Annotation annotation : methodAnnotations) {
            String path = null;
            if(annotation instanceof GET) {
                GET get = (GET) annotation;
                path = get.value();
            } else if (annotation instanceof POST) {
                POST post = (POST) annotation;
                path = post.value();
            } else {
                continue;
            }
            request.setPath(path);
        }
    }

    /**
     * Walks parameters by position, so arguments[index] pairs with that parameter's annotations.
     * For a method with no parameters the outer array is empty, so a null arguments array is never
     * read. Query and Body values both go through String.valueOf, so a null argument becomes the
     * text "null", and a Body argument is sent as its toString.
     */
    private void addParameters(HttpRequest.RequestBuilder request, Method method, Object[] arguments) {
        Annotation[][] parameterAnnotationArray = method.getParameterAnnotations();
        for(int index = 0; index < parameterAnnotationArray.length; index++) {
            Annotation[] parameterAnnotations = parameterAnnotationArray[index];
            for(Annotation parameterAnnotation : parameterAnnotations) {
                if (parameterAnnotation instanceof Query) {
                    Query query = (Query) parameterAnnotation;
                    request.addQueryParam(query.value(), String.valueOf(arguments[index]));
                } else if (parameterAnnotation instanceof Body) {
                    request.setBody(String.valueOf(arguments[index]));
                }
            }
        }
    }

    // Enqueues the request and fails it with a timeout if no answer arrives within 15 seconds.
    private synchronized void trackCall(HttpRequest request, Callback callback) {
        HttpRequestTask task = new HttpRequestTask(request, callback);
        HttpClient.getInstance().enqueue(task);
        // trackCall and untrackCall share the instance lock. A response that arrives right after
        // enqueue waits in untrackCall until this put is done, so the entry is not left behind.
        pendingCalls.put(callback, task);

        // The pair of what -1 and this callback is the key untrackCall uses to remove this timeout
        // without touching other calls' timeouts.
        timeoutHandler.sendMessageDelayed(timeoutHandler.obtainMessage(-1, callback), 15000L);
    }

    /**
     * Removing an absent key or message does nothing, so a second call for the same callback has
     * no effect.
     */
    private synchronized void untrackCall(Callback callback) {
        pendingCalls.remove(callback);
        timeoutHandler.removeMessages(-1, callback);
    }

    /**
     * Cancels the queued task through the dispatcher, then reports a SocketTimeoutException
     * through the same callback, so the subscriber sees it as an ordinary failure. Returning false
     * lets the Handler's own handleMessage run as well.
     */
    class TimeoutCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message message) {
            Callback callback = (Callback) message.obj;
            HttpRequestTask task = pendingCalls.get(callback);
            HttpClient.getInstance().getDispatcher().cancel(task);
            callback.onFailure(new SocketTimeoutException("face api request timeout : 15000"));
            return false;
        }
    }

    /**
     * Every method of the returned object goes through ProxyInvocationHandler; Proxy accepts only
     * an interface as service.
     */
    protected <T> T createProxy(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class[]{ service }, new ProxyInvocationHandler());
    }

    /**
     * With neither a GET nor a POST annotation, isGetRequest stays false and the request is a POST
     * with a JSON content-type header.
     */
    private HttpRequest.RequestBuilder buildRequest(Method method) {
        Annotation[] methodAnnotations = method.getDeclaredAnnotations();
        boolean isGetRequest = false;
        for (Annotation annotation : methodAnnotations) {
            if (annotation instanceof GET) {
                isGetRequest = true;
            } else if (annotation instanceof POST) {
                isGetRequest = false;
            }
        }

        HttpRequest.RequestBuilder builder = isGetRequest ? Requests.newGet() : Requests.newPost().addHeader("content-type", "application/json");
        // GET and POST alike get the same base URL, signature header setting and device, timestamp
        // and api_key query parameters. If buildDeviceInfo returns null, that null is what
        // addQueryParam receives.
        return builder
                .setUrl(getBaseUrl())
                .setSignature(true, "Authorization", "YOUR_AUTH_SECRET")
                .addQueryParam("device", buildDeviceInfo(App.getInstance()))
                .addQueryParam("timestamp", String.valueOf(System.currentTimeMillis()))
                .addQueryParam("api_key", "YOUR_API_KEY");
    }

    /**
     * Prefers the network country code and falls back to "US" from Locale.US when it is null or
     * empty.
     */
    private static String getCountry(Context context) {
        String country = NetworkUtils.getCountryCode(context);
        if (TextUtils.isEmpty(country)) {
            country = Locale.US.getCountry();
        }
        return country;
    }

    private String getBaseUrl() {
        return "https://vision.api.example";
    }

    /**
     * Only device id, country, channel, the two versions, language and package name vary.
     * phoneMode, netType and the two country-source fields are empty strings. A JSONException
     * returns null, which buildDeviceInfo passes on as a null device value.
     */
    private static JSONObject buildDeviceJson(Context context) {
        try {
            JSONObject jsonDev = new JSONObject();
            jsonDev.put("dtype", "1");
            jsonDev.put("did", NetworkUtils.getDeviceId(context));
            jsonDev.put("country", getCountry(context));
            jsonDev.put("channel", RegionUtils.getAdCode(App.getInstance()));
            jsonDev.put("app_version_number", NetworkUtils.getAppVersionNumber(context));
            jsonDev.put("system_version_name", NetworkUtils.getSystemVersionName());
            jsonDev.put("lang", LanguageHelper.getCurrentLanguage());
            jsonDev.put("sdk_version_number", 1);
            jsonDev.put("sdk_type", "2");
            jsonDev.put("phoneMode", "");
            jsonDev.put("netType", "");
            jsonDev.put("countryFromGeo", "");
            jsonDev.put("countryFromSim", "");
            jsonDev.put("package_name", AppInfoUtils.getPackageName());
            return jsonDev;
        } catch (JSONException e) {
            return null;
        }
    }
}
