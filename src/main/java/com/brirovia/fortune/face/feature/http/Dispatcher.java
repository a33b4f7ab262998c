/*
 * Runs HttpRequestTask objects on a thread pool, with at most maxRequests (64) counted as running
 * at once. enqueue either starts a task right away or parks it in readyAsyncCalls. finished frees
 * a running slot and calls promoteCalls, which starts parked tasks in first-in order until the cap
 * is reached again. The two deques are guarded by their own monitors, while enqueue, finished and
 * executorService also lock the dispatcher.
 */
package com.brirovia.fortune.face.feature.http;

import com.brirovia.fortune.face.feature.net.request.HttpRequestTask;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Dispatcher {
    private ExecutorService executorService;
    private int maxRequests = 64;
    private final Deque<HttpRequestTask> readyAsyncCalls = new ArrayDeque<>();
    private final Deque<HttpRequestTask> runningAsyncCalls = new ArrayDeque<>();
    private final Deque<Object> runningSyncCalls = new ArrayDeque<>();

    public Dispatcher() {
    }

    private void promoteCalls() {
        // Checked before locking, so the method returns at once when the cap is reached or nothing
        // is parked.
        if (runningAsyncCalls.size() < maxRequests && !readyAsyncCalls.isEmpty()) {
            synchronized (readyAsyncCalls) {
                Iterator<HttpRequestTask> i = readyAsyncCalls.iterator();
                while (i.hasNext()) {
                    HttpRequestTask call = i.next();
                    i.remove();
                    synchronized (runningAsyncCalls) {
                        runningAsyncCalls.add(call);
                    }
                    // Each task joins the running set before it is handed to the pool, so the cap
                    // counts it from the moment it starts.
                    executorService().execute(call);
                    if (runningAsyncCalls.size() >= maxRequests) {
                        return;
                    }
                }
                return;
            }
        }
    }

    public synchronized ExecutorService executorService() {
        if (executorService == null) {
            // With no core threads and a SynchronousQueue, each task goes straight to an idle
            // thread or a new one, and idle threads end after 60 milliseconds.
            executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.MILLISECONDS, new SynchronousQueue());
        }
        return executorService;
    }

    public synchronized void enqueue(HttpRequestTask call) {
        if (runningAsyncCalls.size() < maxRequests) {
            synchronized (runningAsyncCalls) {
                runningAsyncCalls.add(call);
            }
            executorService().execute(call);
            return;
        }
        synchronized (readyAsyncCalls) {
            readyAsyncCalls.add(call);
        }
    }

    /**
     * Drops a task that has not started from the queue, and from the running set if it is there.
     * A task already running on a thread is not stopped. A null task is ignored.
     */
    public void cancel(HttpRequestTask call) {
        if (call == null) {
            return;
        }
        synchronized (readyAsyncCalls) {
            readyAsyncCalls.remove(call);
        }
        synchronized (runningAsyncCalls) {
            runningAsyncCalls.remove(call);
        }
    }

    /**
     * Must be called once a task ends; otherwise its slot stays taken, and parked tasks move up
     * only when this runs.
     */
    public synchronized void finished(HttpRequestTask call) {
        synchronized (runningAsyncCalls) {
            runningAsyncCalls.remove(call);
        }
        promoteCalls();
    }
}
