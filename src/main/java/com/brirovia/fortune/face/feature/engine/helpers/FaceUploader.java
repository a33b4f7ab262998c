/*
 * Uploads a face image file to S3 and reports the object key through an RxJava Observable, failing
 * the upload if it stalls. Each subscription to uploadFace calls startUpload, which picks a fresh
 * key and registers a transfer listener. The listener emits the key on completion and otherwise
 * arms a delayed main-thread message keyed by metric. When that message fires,
 * RetryHandlerCallback cancels the transfer and errors the same emitter. The single instance
 * shares one TransferUtility and one Handler across all uploads, so pending timeouts are told
 * apart only by metric.
 */
package com.brirovia.fortune.face.feature.engine.helpers;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.brirovia.fortune.face.feature.App;
import com.brirovia.fortune.face.feature.entity.events.IntValue;
import com.brirovia.fortune.face.feature.utils.AppInfoUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.net.SocketTimeoutException;

/**
 * 持有上传S3逻辑
 */

public class FaceUploader {

    private TransferUtility transferUtility;

    /**
     * Timeout messages run on the main thread. Each one carries the metric in both what and arg1,
     * so at most one pending timeout per metric is checked with hasMessages, the transfer id in
     * arg2 and the emitter in obj.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper(), new RetryHandlerCallback());

    /**
     * Runs on the main looper for each timeout message still pending when its delay ends. A
     * COMPLETED state or onError removes the message for that metric first, so it only fires for
     * transfers that ended neither way in time.
     */
    class RetryHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            // Cancels the transfer the message was posted for and fails its upload; an upload that
            // has already ended ignores the error.
            transferUtility.cancel(msg.arg2);
            ((ObservableEmitter<?>) msg.obj).tryOnError(new SocketTimeoutException("face upload timeout"));
            handleRetry(msg.arg1);
            return false;
        }
    }

    private void handleRetry(int metric) {
        /// not retry
    }

    /**
     * The holder class is loaded on the first call, so the S3 client below is built lazily and
     * only once.
     */
    public static FaceUploader getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final FaceUploader instance = new FaceUploader();
    }

    /**
     * Builds the shared TransferUtility from an S3 client whose credentials come from a Cognito
     * identity pool in US_EAST_1, using the application context from App.
     */
    private FaceUploader() {
        Application app = App.getInstance();
        transferUtility = TransferUtility.builder()
                .s3Client(new AmazonS3Client(new CognitoCachingCredentialsProvider(app,
                        "COGNITO_IDENTITY_POOL_ID",
                        Regions.US_EAST_1), new ClientConfiguration()))
                .context(app)
                .build();
    }

    /**
     * Cold Observable: nothing is uploaded until subscription, and each subscriber starts its own
     * transfer under its own key. It emits the key then completes, or errors with the listener's
     * exception or a SocketTimeoutException.
     */
    public Observable<String> uploadFace(final File file, final int metric) {
        return Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {

                startUpload(file, e, "vision-service-static", metric);
            }
        });

    }

    private void startUpload(final File file, final ObservableEmitter<String> emitter, final String bucket, final int metric) {
        final String key = buildObjectKey();
        transferUtility.upload(bucket, key, file).setTransferListener(new TransferListener() {

            @Override
            public void onStateChanged(int id, TransferState state) {
                // A running or network-waiting transfer gets a 15 s limit. The limit is armed once
                // per metric and not re-armed by later states, so IN_PROGRESS at 0 s and again at
                // 10 s still times out at 15 s unless COMPLETED removes it.
                if (TransferState.IN_PROGRESS == state ||TransferState.WAITING_FOR_NETWORK == state) {
                    if (!uiHandler.hasMessages(metric)) {
                        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(metric, metric, id, emitter), 15 * 1000);
                    }
                } else if (TransferState.COMPLETED == state) {
                    emitter.onNext(key);
                    emitter.onComplete();
                    // The IntValue event carries the metric to EventBus subscribers after the
                    // emitter has already completed.
                    EventBus.getDefault().post(new IntValue(metric));
                    uiHandler.removeMessages(metric);
                } else {
                    // Any other state, such as paused, failed or canceled, arms a shorter 5 s
                    // limit, unless a limit for this metric is already pending, in which case the
                    // earlier one stands.
                    if (uiHandler.hasMessages(metric)) {
                        return;
                    }
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(metric, metric, id, emitter), 5 * 1000);
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

            }

            @Override
            public void onError(int id, Exception ex) {
                // Clears the timeout and fails the upload, so the scan screen hears of it.
                uiHandler.removeMessages(metric);
                emitter.onError(ex);
            }
        });
    }

    private String buildObjectKey() {
        return "face/" +
                AppInfoUtils.getAndroidId(App.getInstance()) + "_" + System.currentTimeMillis();
    }
}
