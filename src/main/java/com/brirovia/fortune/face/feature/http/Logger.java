/*
 * Writes to the Android log only while enabled is true, prefixing each message with the thread
 * name and the caller's file, method and line. Each public log method takes a stack trace, records
 * its caller into shared static fields and then builds the text from those fields.
 */
package com.brirovia.fortune.face.feature.http;

import android.util.Log;

public class Logger {
    static String defaultTag = "base_service";
    static String fileName;
    static String methodName;
    static int lineNumber;
    private static boolean enabled;


    public static void debug(String message) {
        if (enabled) {
            recordCaller(new Throwable().getStackTrace());
            Log.d(defaultTag, formatMessage(message));
        }
    }

    public static void error(String tag, String message) {
        if (enabled) {
            recordCaller(new Throwable().getStackTrace());
            Log.e(tag, formatMessage(message));
        }
    }

    public static void setEnabled(boolean enable) {
    }

    private static void recordCaller(StackTraceElement[] stackTraceElements) {
        // Index 0 is the log method that created the Throwable, so index 1 is the code that called
        // that method.
        fileName = stackTraceElements[1].getFileName();
        methodName = stackTraceElements[1].getMethodName();
        lineNumber = stackTraceElements[1].getLineNumber();
    }

    public static boolean isEnabled() {
        return enabled;
    }

    private static String formatMessage(String message) {

        return Thread.currentThread().getName() + "[" + fileName + ":" + methodName + ":" + lineNumber + "]" + message;
    }

    public static void debugWithTag(String tag, String message) {
        if (enabled) {
            recordCaller(new Throwable().getStackTrace());
            Log.d(tag, formatMessage(message) );
        }
    }
}
