/*
 * Robolectric tests of the dialogs the scan screen shows, each one brought about by steering the
 * stub servers. The cases are a photo of background only, a quota of 0 set on FaceApiStub, stopped
 * servers, and a 503 reply with an empty body. Each test opens the scan through
 * FacePhotoScanActivityTest.scan, waits for the dialog fragment by its tag, reads the message in
 * R.id.l5, clicks R.id.l6 or R.id.l7 and checks where the screen went. The stub settings are
 * static and shared, so each test that changes them puts them back in a finally block and the
 * tests after it see a working server.
 */
package com.brirovia.fortune.face.feature.activity.face.scan.scanphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.brirovia.fortune.face.feature.ShadowMediaImages;
import com.brirovia.fortune.face.feature.Wait;
import com.brirovia.fortune.face.feature.activity.MainActivity;
import com.brirovia.fortune.face.feature.activity.face.scan.ScanPhotos;
import com.brirovia.fortune.face.feature.activity.face.scan.report.FaceReportActivity;
import com.yongdegree.face.feature.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.concurrent.Callable;

import stubs.servers.FaceApiStub;
import stubs.servers.StubServers;

/**
 * The scan screen's dialogs for the face API's "3" (no face) and "2" (no quota) and for a network
 * failure, and where their buttons go.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMediaImages.class)
public class FaceScanDialogsTest {

    @BeforeClass
    public static void startServers() throws Exception {
        // The network test stops this server and starts it again, so it relies on it being running
        // first.
        StubServers.start();
    }

    /**
     * This is the same one-oval photo the scan tests use, so between cases only the stub settings
     * differ.
     */
    private static File face() throws Exception {
        return ScanPhotos.photo("face.jpg", ScanPhotos.BACKGROUND, new int[]{240, 320, 96, 130, ScanPhotos.SKIN});
    }

    /** Scans the photo (beauty) until a dialog with this tag shows, and returns it. */
    private static DialogFragment dialog(final FacePhotoScanActivity scan, final String tag) throws Exception {
        // Dialogs are found by their fragment tag, so the wait follows the moment the screen adds
        // the fragment rather than a fixed delay.
        Wait.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return scan.getSupportFragmentManager().findFragmentByTag(tag) != null;
            }
        });
        return (DialogFragment) scan.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String message(DialogFragment dialog) {
        // The message is read from the dialog's own view tree, so the dialog must be showing.
        return ((TextView) dialog.getDialog().findViewById(R.id.l5)).getText().toString();
    }

    /**
     * The scan must start MainActivity with key_start_from 3 and be finishing.
     */
    private static void assertMainScreen(FacePhotoScanActivity scan) {
        Intent main = shadowOf(scan).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(3, main.getIntExtra("key_start_from", 0));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void aPhotoWithNoFaceShowsTheOneFaceDialog() throws Exception {
        // Without ovals the photo is background only, which gives the count_not_match dialog.
        File blank = ScanPhotos.photo("blank.jpg", ScanPhotos.BACKGROUND);
        FacePhotoScanActivity scan = FacePhotoScanActivityTest.scan(blank, 1);
        DialogFragment dialog = dialog(scan, "count_not_match");
        assertEquals(scan.getString(R.string.k_), message(dialog));
        // On this dialog R.id.l6 only finishes the scan: no intent is recorded.
        dialog.getDialog().findViewById(R.id.l6).performClick();
        assertTrue(scan.isFinishing());
        assertNull(shadowOf(scan).getNextStartedActivity());

        // The first scan has finished, so a second one is opened to try R.id.l7, which goes to the
        // main screen.
        scan = FacePhotoScanActivityTest.scan(blank, 1);
        dialog(scan, "count_not_match").getDialog().findViewById(R.id.l7).performClick();
        assertMainScreen(scan);
    }

    @Test
    public void noQuotaLeftShowsTheNoQuotaDialog() throws Exception {
        // The finally block sets the quota back to Integer.MAX_VALUE, so tests that run later are
        // not refused.
        FaceApiStub.quota = 0;
        try {
            FacePhotoScanActivity scan = FacePhotoScanActivityTest.scan(face(), 1);
            DialogFragment dialog = dialog(scan, "no_quota");
            assertEquals(scan.getString(R.string.kp), message(dialog));
            // On the no_quota dialog both buttons, R.id.l6 and R.id.l7, lead to the main screen.
            dialog.getDialog().findViewById(R.id.l6).performClick();
            assertMainScreen(scan);

            scan = FacePhotoScanActivityTest.scan(face(), 1);
            dialog(scan, "no_quota").getDialog().findViewById(R.id.l7).performClick();
            assertMainScreen(scan);
        } finally {
            FaceApiStub.quota = Integer.MAX_VALUE;
        }
    }

    @Test
    public void aNetworkFailureShowsTheNetworkDialogAndRetryScansAgain() throws Exception {
        // With the servers stopped the upload fails and the network_error dialog appears. The
        // finally block starts them again even if an assertion fails first.
        StubServers.stop();
        try {
            FacePhotoScanActivity scan = FacePhotoScanActivityTest.scan(face(), 1);
            dialog(scan, "network_error").getDialog().findViewById(R.id.l7).performClick();
            assertMainScreen(scan);

            scan = FacePhotoScanActivityTest.scan(face(), 1);
            DialogFragment dialog = dialog(scan, "network_error");
            assertEquals(scan.getString(R.string.ko), message(dialog));
            // The server is back before R.id.l6 is clicked, so the repeated scan gets its answer
            // and, once the frames are drawn, starts the report.
            StubServers.start();
            dialog.getDialog().findViewById(R.id.l6).performClick();
            final View scanText = scan.findViewById(R.id.gy);
            Wait.until(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return scanText.getVisibility() == View.GONE;
                }
            });
            FacePhotoScanActivityTest.drawUntilNextScreen(scan);
            assertEquals(FaceReportActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
        } finally {
            StubServers.start();
        }
    }

    @Test
    public void anErrorReplyWithNoBodyShowsTheNetworkDialog() throws Exception {
        // The face host is rerouted to answer 503 with an empty text body, and such a reply must
        // also show the network dialog. FaceApiStub.register in the finally block sets the host's
        // route up again.
        StubServers.route(FaceApiStub.HOST, exchange -> StubServers.send(exchange, 503, "text/plain", ""));
        try {
            FacePhotoScanActivity scan = FacePhotoScanActivityTest.scan(face(), 1);
            assertEquals(scan.getString(R.string.ko), message(dialog(scan, "network_error")));
        } finally {
            FaceApiStub.register();
        }
    }
}
