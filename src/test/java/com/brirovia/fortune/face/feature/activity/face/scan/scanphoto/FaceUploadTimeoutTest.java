/*
 * Checks that a compete-scan upload that S3 never answers is cancelled after 15 seconds of
 * main-looper time and ends in the "network_error" dialog. A blocking HttpHandler is routed to
 * every S3 host except the horoscope bucket's, so the upload reaches the stub server and hangs
 * there. The test waits for that request and for exactly one in-progress upload in
 * TransferUtility's records. It then advances the looper 15 seconds and expects no upload in
 * progress and the dialog shown. The finally block opens the latch and calls S3Stub.register()
 * whether or not the assertions passed.
 */
package com.brirovia.fortune.face.feature.activity.face.scan.scanphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.brirovia.fortune.face.feature.ShadowMediaImages;
import com.brirovia.fortune.face.feature.Wait;
import com.brirovia.fortune.face.feature.activity.face.scan.ScanPhotos;
import com.sun.net.httpserver.HttpHandler;
import com.yongdegree.face.feature.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.servers.S3Stub;
import stubs.servers.StubServers;

/**
 * An upload that S3 never answers. In a class of its own, so the stalled upload is this JVM's
 * first transfer (id 1), which the compete scan's metric (2) is not.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMediaImages.class)
public class FaceUploadTimeoutTest {

    @Test
    public void aStalledUploadIsCancelledAfter15SecondsAndShowsTheNetworkDialog() throws Exception {
        StubServers.start();
        // Counted down by the first request to a stalled host, so the transfer query below runs
        // only after the upload has reached the network.
        final CountDownLatch reached = new CountDownLatch(1);
        // Holds each stalled exchange open; the handler never writes a response, so a request ends
        // only when this latch opens or its 60-second await runs out.
        final CountDownLatch release = new CountDownLatch(1);
        HttpHandler stall = exchange -> {
            reached.countDown();
            try {
                release.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the server thread that ran the handler can still
                // see it.
                Thread.currentThread().interrupt();
            }
        };
        // every S3 host but the horoscope bucket's stalls
        for (String host : S3Stub.HOSTS) {
            // Hosts starting with horoscope-static. keep their current route; every other S3 host
            // gets the stalling handler.
            if (!host.startsWith("horoscope-static.")) {
                StubServers.route(host, stall);
            }
        }
        try {
            // Type 2 is the compete scan; its upload must be this JVM's first transfer, as the
            // class comment explains.
            FacePhotoScanActivity scan = FacePhotoScanActivityTest.scan(
                    ScanPhotos.photo("face.jpg", ScanPhotos.BACKGROUND, new int[]{240, 320, 96, 130, ScanPhotos.SKIN}), 2);
            Wait.until(() -> reached.getCount() == 0);
            // A second TransferUtility on the same application context is used only to read
            // transfer state; the credentials just satisfy the builder.
            TransferUtility transfers = TransferUtility.builder().context(RuntimeEnvironment.getApplication())
                    .s3Client(new AmazonS3Client(new BasicAWSCredentials("key", "secret"))).build();
            // Waiting for exactly one IN_PROGRESS upload means the 15 seconds below start from a
            // stalled transfer, not from one still queued.
            Wait.until(() -> transfers.getTransfersWithTypeAndState(TransferType.UPLOAD, TransferState.IN_PROGRESS).size() == 1);

            // Moving the main looper's clock fires the screen's posted timeout without real
            // waiting; the blocked HTTP thread is not affected.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            assertTrue(transfers.getTransfersWithTypeAndState(TransferType.UPLOAD, TransferState.IN_PROGRESS).isEmpty());
            // The dialog can be added on a later looper pass after the cancel, so the test polls
            // for its tag.
            Wait.until(() -> scan.getSupportFragmentManager().findFragmentByTag("network_error") != null);
            DialogFragment dialog = (DialogFragment) scan.getSupportFragmentManager().findFragmentByTag("network_error");
            assertEquals(scan.getString(R.string.ko), ((TextView) dialog.getDialog().findViewById(R.id.l5)).getText().toString());
        } finally {
            // Opening the latch first lets blocked handler threads return at once instead of
            // holding the server for up to 60 seconds.
            release.countDown();
            S3Stub.register();
        }
    }
}
