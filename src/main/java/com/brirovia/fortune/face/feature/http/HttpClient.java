/*
 * Keeps one lazily created HttpClient for the process, which forwards tasks to its own Dispatcher
 * and holds the application Context given to init.
 */
package com.brirovia.fortune.face.feature.http;

import android.content.Context;

import com.brirovia.fortune.face.feature.net.request.HttpRequestTask;

public class HttpClient {

    private static volatile HttpClient instance;

    private static Context appContext;

    private Dispatcher dispatcher;


    private HttpClient() {
        dispatcher = new Dispatcher();
    }


    public static HttpClient getInstance() {

        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance.
        if (instance == null) {

            synchronized (HttpClient.class) {
                if (instance == null) {

                    instance = new HttpClient();
                }
            }
        }

        return instance;
    }

    public static void init(Context context) {

        // A null context stores nothing and passes false, so requireInit does not throw.
        boolean isInit = context != null;
        if (isInit) {
            appContext = context.getApplicationContext();
        }

        requireInit(isInit);
    }


    public static void requireInit(boolean isInitCall) {

        // Throws only when called for an init and no application context has been stored.
        if (isInitCall && appContext == null) {
            throw new RuntimeException("开启Http日志上报服务之前未进行初始化");
        }
    }

    public void enqueue(HttpRequestTask call) {
        dispatcher.enqueue(call);

    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }
}
