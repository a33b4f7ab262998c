package com.brirovia.fortune.face.feature;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * The app does its work on RxJava's io threads and Room's executor and posts the results back to
 * the main looper, which Robolectric runs only when a test idles it.
 */
public final class Wait {

    private Wait() {
    }

    /**
     * Idles the main looper until the condition holds; fails after 30 s.
     */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(10);
        }
    }
}
