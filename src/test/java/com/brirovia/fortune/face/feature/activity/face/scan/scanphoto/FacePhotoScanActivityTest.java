/*
 * End-to-end tests of the scan screen and the report it leads to, run against local stub servers
 * that start once for the class. scan() follows the real path: it builds the adjust screen from a
 * gallery-pick intent, clicks its confirm so the crop is written, and builds FacePhotoScanActivity
 * from the intent that click started. The tests wait with Wait.until for the answer, drive the
 * animation with drawUntilNextScreen, and then build FaceReportActivity from the intent the scan
 * started. They check the scores and texts for the beauty step (progress 1), and the ranked rows
 * and the box drawn on the photo for the compete step (progress 2).
 */
package com.brirovia.fortune.face.feature.activity.face.scan.scanphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirovia.fortune.face.feature.ShadowMediaImages;
import com.brirovia.fortune.face.feature.Wait;
import com.brirovia.fortune.face.feature.activity.MainActivity;
import com.brirovia.fortune.face.feature.activity.face.scan.ScanPhotos;
import com.brirovia.fortune.face.feature.activity.face.scan.adjustphoto.FacePhotoAdjustActivity;
import com.brirovia.fortune.face.feature.activity.face.scan.report.FaceReportActivity;
import com.brirovia.fortune.face.feature.activity.face.scan.takephoto.FaceTakePhotoActivity;
import com.brirovia.fortune.face.feature.engine.scan.ScanCachePaths;
import com.brirovia.fortune.face.feature.entity.model.horoscope.ScanInfo;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FaceCompeteResult;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FaceInfo;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FaceShape;
import com.yongdegree.face.feature.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.text.DecimalFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.servers.StubServers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMediaImages.class)
public class FacePhotoScanActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        // This runs before any test of the class, so each scan's network calls have a server to
        // reach.
        StubServers.start();
    }

    /** The scan screen as the adjust screen's confirm opens it for this photo. */
    static FacePhotoScanActivity scan(File photo, int progress) {
        // FaceScanDialogsTest shares this method to open the scan for each dialog case.
        FacePhotoAdjustActivity adjust = Robolectric.buildActivity(FacePhotoAdjustActivity.class,
                ScanPhotos.adjustIntent(photo, progress)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking R.id.gm writes the crop and records the scan intent, which the next line hands
        // to a new FacePhotoScanActivity.
        adjust.findViewById(R.id.gm).performClick();
        return Robolectric.buildActivity(FacePhotoScanActivity.class, shadowOf(adjust).getNextStartedActivity()).setup().get();
    }

    @Test
    public void beautyScanUploadsThePhotoAndTheReportShowsTheAnalysisOfTheAnswer() throws Exception {
        File photo = ScanPhotos.photo("face.jpg", ScanPhotos.BACKGROUND, new int[]{240, 320, 96, 130, ScanPhotos.SKIN});
        final FacePhotoScanActivity scan = scan(photo, 1);
        final View scanText = scan.findViewById(R.id.gy);
        // the answer has come when the scanning text goes; the face animation then runs its 3 s
        Wait.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return scanText.getVisibility() == View.GONE;
            }
        });
        // Nothing may have started yet: the report has to wait for the animation, not only for the
        // answer.
        assertNull(shadowOf(scan).peekNextStartedActivity());
        // Under Robolectric this clock moves only as the looper is idled forward. The later check
        // for at least 3000 ms therefore counts the 16 ms frame steps taken in
        // drawUntilNextScreen.
        long answered = SystemClock.uptimeMillis();
        drawUntilNextScreen(scan);
        Intent reportIntent = shadowOf(scan).getNextStartedActivity();
        assertEquals(FaceReportActivity.class.getName(), reportIntent.getComponent().getClassName());
        assertTrue(SystemClock.uptimeMillis() - answered >= 3000);

        // The FaceShape extra carries the face list the report scores. A photo with one oval must
        // give exactly one face.
        FaceShape answer = reportIntent.getParcelableExtra("intent_key_face_result");
        assertEquals(1, answer.getFaceShapeInfo().getFaceList().size());
        FaceInfo face = answer.getFaceShapeInfo().getFaceList().get(0);
        FaceReportActivity report = Robolectric.buildActivity(FaceReportActivity.class, reportIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected skin score is 100 under age 12, otherwise 100 - 0.7 * age cut to an int.
        // Age 30 gives 100 - 21 = 79.
        int skin = face.getAge() < 12 ? 100 : (int) (100 - 0.7 * face.getAge());
        int expression = face.getExpression();
        assertEquals(String.valueOf(skin), text(report, R.id.nr));
        assertEquals(String.valueOf(expression), text(report, R.id.nu));
        // Skin above 90 reads R.string.h9, above 70 reads R.string.mr, and anything else reads
        // R.string.pg. A score of 79 falls in the middle band.
        assertEquals(report.getString(skin > 90 ? R.string.h9 : skin > 70 ? R.string.mr : R.string.pg), text(report, R.id.ns));
        // The expression text uses the same three-band pattern, with bounds at 75 and 50.
        assertEquals(report.getString(expression > 75 ? R.string.nx : expression > 50 ? R.string.xe : R.string.p6), text(report, R.id.nv));
        // Beauty is floored at 30, then weighted 11:4:2 against skin and expression and divided by
        // 17 in float, shown with four decimals. Beauty 60, skin 79 and expression 50 give (660 +
        // 316 + 100) / 17 = 63.2941.
        int total = Math.max(30, face.getBeauty());
        assertEquals(new DecimalFormat("0.0000").format((total * 11 + skin * 4 + expression * 2) / 17f), text(report, R.id.mv));

        // R.id.y9 must lead back to the camera with progress 1 kept.
        report.findViewById(R.id.y9).performClick();
        Intent retake = shadowOf(report).getNextStartedActivity();
        assertEquals(FaceTakePhotoActivity.class.getName(), retake.getComponent().getClassName());
        assertEquals(1, ((ScanInfo) retake.getParcelableExtra("intent_key_scan_info")).getProgress());

        // A fresh report is built from the same intent, so the R.id.y8 check starts from an
        // untouched screen.
        report = Robolectric.buildActivity(FaceReportActivity.class, reportIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        report.findViewById(R.id.y8).performClick();
        Intent home = shadowOf(report).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The default here is 0, so a missing key_start_from fails the check against 3.
        assertEquals(3, home.getIntExtra("key_start_from", 0));
    }

    @Test
    public void competeReportRanksTheFacesAndMarksTheTopOne() throws Exception {
        // three faces in the face-mask window: a striped one (left), an even one (right) and a
        // darker, lopsided one (below)
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(ScanPhotos.BACKGROUND);
        Paint paint = new Paint();
        paint.setColor(ScanPhotos.SKIN);
        // The two upper ovals are each 110 by 144 and share one height; the left one spans x
        // 85..195 and the right one x 285..395.
        canvas.drawOval(new RectF(85, 158, 195, 302), paint);
        canvas.drawOval(new RectF(285, 158, 395, 302), paint);
        // save, clipPath and restore confine the stripes to the left oval, and then lift the clip
        // so later shapes are drawn in full.
        canvas.save();
        Path striped = new Path();
        striped.addOval(new RectF(85, 158, 195, 302), Path.Direction.CW);
        canvas.clipPath(striped);
        paint.setColor(Color.rgb(180, 120, 90));
        // The stripes are 6 px tall and repeat every 12 px from y 158 to below 302, giving 12
        // bands starting at 158, 170 and so on up to 290.
        for (int y = 158; y < 302; y += 12) {
            canvas.drawRect(85, y, 195, y + 6, paint);
        }
        canvas.restore();
        paint.setColor(Color.rgb(190, 140, 110));
        // The lower oval spans x 190..290. The circle of radius 28 is centred on its right edge at
        // (290, 420), which makes this face uneven.
        canvas.drawOval(new RectF(190, 335, 290, 465), paint);
        canvas.drawCircle(290, 420, 28, paint);
        final FacePhotoScanActivity scan = scan(ScanPhotos.write("faces.jpg", bitmap), 2);
        Wait.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends on the report intent itself, and no frames are drawn here, unlike
                // the beauty test.
                return shadowOf(scan).peekNextStartedActivity() != null;
            }
        });
        Intent reportIntent = shadowOf(scan).getNextStartedActivity();
        FaceCompeteResult answer = reportIntent.getParcelableExtra("intent_key_face_result");
        // Sorting a copy leaves the answer's own list in its original order for the position check
        // below.
        List<FaceInfo> ranked = new ArrayList<>(answer.getFaceShapeInfo().getFaceList());
        assertEquals(3, ranked.size());
        Collections.sort(ranked, new Comparator<FaceInfo>() {
            @Override
            public int compare(FaceInfo a, FaceInfo b) {
                // Comparing b before a sorts beauty in descending order, so ranked.get(0) is the
                // top face and ranked.get(2) the lowest.
                return Integer.compare(b.getBeauty(), a.getBeauty());
            }
        });
        // the answer lists the faces left to right; the striped left one ranks last
        assertEquals(answer.getFaceShapeInfo().getFaceList().get(0).getBoxX(), ranked.get(2).getBoxX());

        FaceReportActivity report = Robolectric.buildActivity(FaceReportActivity.class, reportIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup rows = report.findViewById(R.id.ob);
        assertEquals(3, rows.getChildCount());
        for (int i = 0; i < 3; i++) {
            // Row i must show rank i + 1 and the R.string.hv label with getDealBeauty of the i-th
            // ranked face, so the rows follow descending beauty.
            assertEquals(String.valueOf(i + 1), ((TextView) rows.getChildAt(i).findViewById(R.id.ny)).getText().toString());
            assertEquals(report.getString(R.string.hv) + ": " + ranked.get(i).getDealBeauty(),
                    ((TextView) rows.getChildAt(i).findViewById(R.id.mw)).getText().toString());
        }

        // the box in the main colour, with the shape text, is drawn around the top face only
        View photoView = report.findViewById(R.id.nw);
        // The report view is drawn into a bitmap of its own size so its pixels can be read.
        Bitmap shown = Bitmap.createBitmap(photoView.getWidth(), photoView.getHeight(), Bitmap.Config.ARGB_8888);
        photoView.draw(new Canvas(shown));
        int main = ContextCompat.getColor(report, R.color.main);
        // The box's top edge must be in R.color.main for the top-ranked face and for neither of
        // the other two.
        assertTrue(boxTopIs(shown, ranked.get(0), main));
        assertTrue(!boxTopIs(shown, ranked.get(1), main));
        assertTrue(!boxTopIs(shown, ranked.get(2), main));
        assertNotEquals("", answer.getShapeText());

        // an answer with no scored face shows the photo and no rows
        answer.getFaceShapeInfo().getFaceList().clear();
        // The report is rebuilt from the same intent after the face list is cleared, and R.id.ob
        // must then have no rows.
        report = Robolectric.buildActivity(FaceReportActivity.class, reportIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewGroup) report.findViewById(R.id.ob)).getChildCount());
    }

    @Test
    public void theDigitRainKeepsItsTurnWhenTheWindowLosesFocus() throws Exception {
        FacePhotoScanActivity scan = scan(ScanPhotos.photo("face.jpg", ScanPhotos.BACKGROUND,
                new int[]{240, 320, 96, 130, ScanPhotos.SKIN}), 1);
        View rain = scan.findViewById(R.id.gt);
        View window = scan.getWindow().getDecorView();
        // Gaining focus gives the rain view R.id.gt the width and height read from its layout
        // params next.
        window.dispatchWindowFocusChanged(true);
        ViewGroup.LayoutParams turned = rain.getLayoutParams();
        int width = turned.width;
        int height = turned.height;
        // the next layout gives the view its turned size, then a dialog takes the focus
        rain.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // Losing focus must leave that width, that height and the 90-degree rotation unchanged.
        window.dispatchWindowFocusChanged(false);
        assertEquals(width, rain.getLayoutParams().width);
        assertEquals(height, rain.getLayoutParams().height);
        assertEquals(90f, rain.getRotation(), 0f);
    }

    /**
     * Lets the scan animation run frame by frame until the next screen starts (at most 5 s):
     * Robolectric has no display, so the test draws the screen as one would.
     */
    static void drawUntilNextScreen(FacePhotoScanActivity scan) {
        // The decor view must already be laid out with a nonzero size, because Bitmap.createBitmap
        // rejects a width or height of 0.
        View screen = scan.getWindow().getDecorView();
        Canvas display = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // Each pass moves the looper 16 ms and draws one frame. 300 frames cap the wait at 4800 ms
        // of looper time, and the loop stops as soon as an intent is recorded. peek leaves that
        // intent for the caller to take.
        for (int frame = 0; frame < 300 && shadowOf(scan).peekNextStartedActivity() == null; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(display);
        }
    }

    private static String text(FaceReportActivity report, int id) {
        return ((TextView) report.findViewById(id)).getText().toString();
    }

    /** Whether the top edge of the face's box, where the photo is fitted into the view, has this colour. */
    private static boolean boxTopIs(Bitmap shown, FaceInfo face, int color) {
        // the crop is under 300 px and uploaded as it is, so the box is in the shown photo's pixels
        int photoSide = BitmapFactory.decodeFile(ScanCachePaths.getFaceImagePath()).getWidth();
        // The square photo is fitted centred in the view: the scale is the view's shorter side
        // divided by the photo side, and the leftover space is split evenly on both sides. A
        // 600x800 view and a 300 px photo give scale 2, left 0 and top 100.
        float scale = Math.min(shown.getWidth(), shown.getHeight()) / (float) photoSide;
        float left = (shown.getWidth() - scale * photoSide) / 2;
        float top = (shown.getHeight() - scale * photoSide) / 2;
        // x is the middle of the box's top edge and y is that edge, both mapped into view pixels.
        // A box at (40, 50) of width 60 gives x = 0 + (40 + 30) * 2 = 140 and y = 100 + 50 * 2 =
        // 200 with the numbers above.
        int x = Math.round(left + (face.getBoxX() + face.getBoxWidth() / 2f) * scale);
        int y = Math.round(top + face.getBoxY() * scale);
        // The five rows from three above the edge to one below absorb rounding and line width. A
        // pixel matches when each channel is within 7 of the colour.
        for (int dy = -3; dy <= 1; dy++) {
            int pixel = shown.getPixel(x, y + dy);
            if (Math.abs(Color.red(pixel) - Color.red(color)) < 8 && Math.abs(Color.green(pixel) - Color.green(color)) < 8
                    && Math.abs(Color.blue(pixel) - Color.blue(color)) < 8) {
                return true;
            }
        }
        return false;
    }
}
