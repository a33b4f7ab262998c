/*
 * Robolectric tests of the photo adjust screen. They run with native graphics, so JPEGs are really
 * decoded and drawn, and with the ShadowMediaImages shadow installed. open() writes a 480x640
 * photo with one skin oval and opens the screen with the gallery-pick intent from ScanPhotos. The
 * progress extra picks the step: 1 shows a CircleMaskView, and confirming crops the circle and
 * starts the scan. 2 shows a FaceMaskView, turns the image on R.id.i5 and goes back to the camera
 * on R.id.gl. A photo that cannot be read sends the screen back to the camera with its progress
 * kept.
 */
package com.brirovia.fortune.face.feature.activity.face.scan.adjustphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirovia.fortune.face.feature.ShadowMediaImages;
import com.brirovia.fortune.face.feature.activity.face.scan.ScanPhotos;
import com.brirovia.fortune.face.feature.activity.face.scan.scanphoto.FacePhotoScanActivity;
import com.brirovia.fortune.face.feature.activity.face.scan.takephoto.FaceTakePhotoActivity;
import com.brirovia.fortune.face.feature.engine.scan.ScanCachePaths;
import com.brirovia.fortune.face.feature.entity.model.horoscope.ScanInfo;
import com.brirovia.fortune.face.feature.widget.face.CircleMaskView;
import com.brirovia.fortune.face.feature.widget.face.FaceMaskView;
import com.yongdegree.face.feature.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMediaImages.class)
public class FacePhotoAdjustActivityTest {

    private static FacePhotoAdjustActivity open(int progress) throws Exception {
        // The oval is centred at (240, 320) with radii 96 and 130, so it spans x 144..336 and y
        // 190..450, around the middle of the photo.
        Intent intent = ScanPhotos.adjustIntent(ScanPhotos.photo("photo.jpg", ScanPhotos.BACKGROUND,
                new int[]{240, 320, 96, 130, ScanPhotos.SKIN}), progress);
        FacePhotoAdjustActivity screen = Robolectric.buildActivity(FacePhotoAdjustActivity.class, intent).setup().get();
        // Idling runs whatever work setup left queued on the main looper, so the overlay and image
        // are in place before the tests read them.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void beautyStepShowsTheCircleAndConfirmCropsItAndOpensTheScan() throws Exception {
        FacePhotoAdjustActivity screen = open(1);
        FrameLayout overlay = screen.findViewById(R.id.i3);
        // The first child of the overlay R.id.i3 is taken as the circle; its radius sets the
        // expected crop size below.
        CircleMaskView circle = (CircleMaskView) overlay.getChildAt(0);
        assertEquals(screen.getString(R.string.k6), ((TextView) screen.findViewById(R.id.i6)).getText().toString());

        screen.findViewById(R.id.gm).performClick();
        // The crop is read back right after the click with no idling, so confirming must have
        // written the file at ScanCachePaths.getFaceImagePath() before the click returns.
        Bitmap crop = BitmapFactory.decodeFile(ScanCachePaths.getFaceImagePath());
        // The crop is a square whose side is twice the radius; a radius of 150 would give 300x300.
        assertEquals(2 * circle.getRadius(), crop.getWidth());
        assertEquals(2 * circle.getRadius(), crop.getHeight());
        // inside the circle the photo's face, outside nothing
        assertEquals(0xE8, Color.red(crop.getPixel(crop.getWidth() / 2, crop.getHeight() / 2)), 6);
        // Pixel (2, 2) sits in a corner, outside the circle inscribed in the square, so its red
        // must be near 0.
        assertEquals(0, Color.red(crop.getPixel(2, 2)), 6);
        Intent scan = shadowOf(screen).getNextStartedActivity();
        assertEquals(FacePhotoScanActivity.class.getName(), scan.getComponent().getClassName());
        // The progress passes through unchanged in the ScanInfo extra, so the scan knows it is on
        // step 1.
        assertEquals(1, ((ScanInfo) scan.getParcelableExtra("intent_key_scan_info")).getProgress());
    }

    @Test
    public void competeStepShowsTheFaceMaskRotatesAndCancelGoesBackToTheCamera() throws Exception {
        FacePhotoAdjustActivity screen = open(2);
        FrameLayout overlay = screen.findViewById(R.id.i3);
        assertTrue(overlay.getChildAt(0) instanceof FaceMaskView);

        ImageView image = screen.findViewById(R.id.image);
        screen.findViewById(R.id.i5).performClick();
        // getValues fills the 3x3 matrix row by row. After a 90-degree turn the x-scale term is 0
        // and the x-skew term is plus or minus the image scale, so the absolute value of 1 also
        // requires that scale to be 1.
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // a quarter turn: x now follows y
        assertEquals(0f, values[Matrix.MSCALE_X], 0.001f);
        assertEquals(1f, Math.abs(values[Matrix.MSKEW_X]), 0.001f);

        // Cancel must start FaceTakePhotoActivity with progress 2 and finish the adjust screen.
        screen.findViewById(R.id.gl).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(FaceTakePhotoActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(2, ((ScanInfo) camera.getParcelableExtra("intent_key_scan_info")).getProgress());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unreadablePhotoSendsTheUserBackToTheCamera() throws Exception {
        // This test never writes the file, so decoding it fails. The screen must then start the
        // camera with progress 1 and finish.
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.jpg");
        FacePhotoAdjustActivity screen = Robolectric.buildActivity(FacePhotoAdjustActivity.class,
                ScanPhotos.adjustIntent(missing, 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(FaceTakePhotoActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(1, ((ScanInfo) camera.getParcelableExtra("intent_key_scan_info")).getProgress());
        assertTrue(screen.isFinishing());
    }
}
