/*
 * Drives the face camera screen from MainActivity's face tab and checks its permission, shutter
 * and gallery paths. openCamera clicks a tab entry, takes the Intent that MainActivity started and
 * builds FaceTakePhotoActivity from it, so each test gets the extras a real launch would carry.
 * The granted tests follow the photo to FacePhotoAdjustActivity: it receives the photo's Uri and
 * intent_key_photo_from 1 for a camera shot or 2 for a gallery pick. The refused tests feed
 * denials under request code 2 and inspect the dialog fragment tagged "101". They also check that
 * a recreated screen holds only one copy of that dialog.
 */
package com.brirovia.fortune.face.feature.activity.face.scan.takephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirovia.fortune.face.feature.Fragments;
import com.brirovia.fortune.face.feature.ShadowMediaImages;
import com.brirovia.fortune.face.feature.Wait;
import com.brirovia.fortune.face.feature.activity.MainActivity;
import com.brirovia.fortune.face.feature.activity.face.scan.ScanPhotos;
import com.brirovia.fortune.face.feature.activity.face.scan.adjustphoto.FacePhotoAdjustActivity;
import com.brirovia.fortune.face.feature.engine.scan.ScanCachePaths;
import com.google.android.cameraview.CameraView;
import com.yongdegree.face.feature.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMediaImages.class)
public class FaceTakePhotoActivityTest {

    /** The camera screen opened from the face tab: the beauty scan (1) or face compete (2) entry. */
    private static FaceTakePhotoActivity openCamera(int type) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Any type other than 1 clicks the compete entry.
        main.findViewById(type == 1 ? R.id.face_beauty_scan : R.id.face_compete).performClick();
        // Pops the Intent Robolectric recorded for the click; the assertion below fails early if
        // the click started some other screen.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FaceTakePhotoActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, resume and visible, so any permission request or camera
        // opening done in those callbacks has already happened when the test looks.
        return Robolectric.buildActivity(FaceTakePhotoActivity.class, intent).setup().get();
    }

    @Test
    public void grantedCameraStartsAndTheShutterOpensTheAdjustScreen() throws Exception {
        // Granting camera and storage before setup lets the screen skip its request and open the
        // camera straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final FaceTakePhotoActivity camera = openCamera(1);
        CameraView cameraView = camera.findViewById(R.id.ia);
        assertTrue(cameraView.isCameraOpened());

        // The test expects two clicks here to switch facing to front and then back.
        camera.findViewById(R.id.ii).performClick();
        assertEquals(CameraView.FACING_FRONT, cameraView.getFacing());
        camera.findViewById(R.id.ii).performClick();
        assertEquals(CameraView.FACING_BACK, cameraView.getFacing());

        // The screen finishes only after the picture has been handled, so the test polls
        // isFinishing before reading the started Intent.
        camera.findViewById(R.id.ih).performClick();
        Wait.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return camera.isFinishing();
            }
        });
        Intent adjust = shadowOf(camera).getNextStartedActivity();
        assertEquals(FacePhotoAdjustActivity.class.getName(), adjust.getComponent().getClassName());
        // The shot is written to ScanCachePaths' face file and passed on by its Uri, with 1
        // marking a camera shot.
        assertEquals(ScanCachePaths.getFaceUri(), adjust.getData());
        assertEquals(1, adjust.getIntExtra("intent_key_photo_from", 0));
        Bitmap saved = BitmapFactory.decodeFile(ScanCachePaths.getFacePath());
        assertNotNull(saved);
        // The saved bitmap must have the CameraView's laid-out size, not some other capture size.
        assertEquals(cameraView.getWidth(), saved.getWidth());
        assertEquals(cameraView.getHeight(), saved.getHeight());
        // the stand-in camera's frame: a skin-coloured oval in the middle
        assertEquals(0xE8, Color.red(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)), 6);
    }

    @Test
    public void refusingThePermissionShowsThePermissionDialog() {
        FaceTakePhotoActivity camera = openCamera(1);
        // With nothing granted, setup asks for permissions and READ_EXTERNAL_STORAGE is the first
        // name requested.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(camera).getLastRequestedPermission().requestedPermissions[0]);
        // Feeds both denials under request code 2 straight into the callback, as the system would
        // deliver a refusal.
        camera.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED});
        // Idling lets the dialog fragment's transaction commit, so findFragmentByTag can find it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) camera.getSupportFragmentManager().findFragmentByTag("101");
        TextView title = dialog.getDialog().findViewById(R.id.gb);
        assertEquals(camera.getString(R.string.qn), title.getText().toString());
        // After a refusal the camera must stay closed.
        assertFalse(((CameraView) camera.findViewById(R.id.ia)).isCameraOpened());

        // The test expects this dialog button to open the app's details page in system settings.
        dialog.getDialog().findViewById(R.id.l6).performClick();
        Intent settings = shadowOf(camera).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }

    @Test
    public void aRecreatedScreenShowsOneWorkingPermissionDialog() {
        // An ActivityController is needed to call recreate, so a second screen is built from the
        // Intent openCamera returned.
        ActivityController<FaceTakePhotoActivity> controller =
                Robolectric.buildActivity(FaceTakePhotoActivity.class, openCamera(1).getIntent()).setup();
        controller.get().onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        // a rotation: the restored dialog closes, and the new screen's own request shows it again
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        FaceTakePhotoActivity camera = controller.get();
        // Counting fragments tagged "101" proves the restored dialog and the re-requested one do
        // not stack; a count of 2 would mean two dialogs on screen.
        assertEquals(1, Fragments.count(camera, fragment -> "101".equals(fragment.getTag())));
        DialogFragment dialog = (DialogFragment) camera.getSupportFragmentManager().findFragmentByTag("101");
        // The test expects this dialog button to lead back to MainActivity.
        dialog.getDialog().findViewById(R.id.l7).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPhotoPickedFromTheGalleryOpensInTheAdjustScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FaceTakePhotoActivity camera = openCamera(1);
        // The test expects this click to start an ACTION_PICK for a result.
        camera.findViewById(R.id.iff).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File photo = ScanPhotos.photo("picked.jpg", ScanPhotos.BACKGROUND, new int[]{240, 320, 96, 130, ScanPhotos.SKIN});
        // receiveResult hands RESULT_OK and the picked file's Uri to the screen's result callback,
        // as a gallery app would.
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent adjust = shadowOf(camera).getNextStartedActivity();
        assertEquals(FacePhotoAdjustActivity.class.getName(), adjust.getComponent().getClassName());
        assertEquals(Uri.fromFile(photo), adjust.getData());
        // 2 marks a gallery pick; the camera finishes once it has handed the photo on.
        assertEquals(2, adjust.getIntExtra("intent_key_photo_from", 0));
        assertTrue(camera.isFinishing());

        // Building the adjust screen from the same Intent checks that the passed Uri actually
        // decodes and shows.
        FacePhotoAdjustActivity screen = Robolectric.buildActivity(FacePhotoAdjustActivity.class, adjust).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.image)).getDrawable()).getBitmap();
        // the 480x640 photo, shrunk to the screen's width, with the face in its middle
        assertEquals(screen.getResources().getDisplayMetrics().widthPixels, shown.getWidth());
        // Height must be width × 4 / 3 within 1 pixel for rounding; for example, a 1080-pixel-wide
        // screen gives 1440.
        assertEquals(shown.getWidth() * 4 / 3, shown.getHeight(), 1);
        int middle = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // Red and green within 6 of the expected skin colour at the centre show that the face
        // stayed centred after scaling.
        assertEquals(0xE8, Color.red(middle), 6);
        assertEquals(0xB9, Color.green(middle), 6);
    }
}
