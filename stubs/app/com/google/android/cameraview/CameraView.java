/* Stand-in for the camera device library (com.google.android.cameraview), which can't be had: a camera
   preview view. There is no camera here, so the preview is a plain coloured panel and takePicture()
   hands the callbacks a JPEG of a generated frame (a face-like oval on a background) the size of the view. */
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CameraView extends FrameLayout {
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;

    /** Preview panel colour while the camera is open. */
    private static final int PREVIEW_COLOR = Color.rgb(0x45, 0x5A, 0x64);
    /** Background and face colours of the generated frame. */
    private static final int FRAME_BACKGROUND = Color.rgb(0x9E, 0xB4, 0xC2);
    private static final int FRAME_SKIN = Color.rgb(0xE8, 0xB9, 0x96);
    /** Frame size used while the view has not been laid out yet. */
    private static final int DEFAULT_FRAME_WIDTH = 480;
    private static final int DEFAULT_FRAME_HEIGHT = 640;

    private final List<Callback> callbacks = new ArrayList<>();
    private final Set<AspectRatio> supportedAspectRatios;
    private final TextView previewLabel;
    private AspectRatio aspectRatio;
    private int facing = FACING_BACK;
    private boolean opened;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Set<AspectRatio> ratios = new LinkedHashSet<>();
        ratios.add(new AspectRatio(4, 3));
        ratios.add(new AspectRatio(16, 9));
        supportedAspectRatios = Collections.unmodifiableSet(ratios);
        aspectRatio = new AspectRatio(4, 3);

        previewLabel = new TextView(context);
        previewLabel.setText("Camera preview");
        previewLabel.setTextColor(Color.WHITE);
        previewLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(previewLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        showPreview(false);
    }

    /**
     * Opens the camera: the preview panel shows.
     */
    public void start() {
        opened = true;
        showPreview(true);
    }

    /**
     * Closes the camera: the preview panel goes dark.
     */
    public void stop() {
        opened = false;
        showPreview(false);
    }

    public boolean isCameraOpened() {
        return opened;
    }

    public void addCallback(Callback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /**
     * FACING_BACK or FACING_FRONT.
     */
    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        this.facing = facing == FACING_FRONT ? FACING_FRONT : FACING_BACK;
    }

    public Set<AspectRatio> getSupportedAspectRatios() {
        return supportedAspectRatios;
    }

    /**
     * Only a supported ratio is taken.
     */
    public void setAspectRatio(AspectRatio ratio) {
        if (ratio == null || !supportedAspectRatios.contains(ratio)) {
            throw new IllegalArgumentException("Unsupported aspect ratio: " + ratio);
        }
        aspectRatio = ratio;
    }

    /**
     * Captures a frame while the camera is open and hands it to every callback as JPEG bytes.
     */
    public void takePicture() {
        if (!opened) {
            return;
        }
        byte[] jpeg = captureFrame();
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onPictureTaken(this, jpeg);
        }
    }

    private void showPreview(boolean show) {
        setBackgroundColor(show ? PREVIEW_COLOR : Color.BLACK);
        previewLabel.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A frame the size of the view: a skin-coloured oval (the face) centred on a plain background.
     */
    private byte[] captureFrame() {
        int width = getWidth() > 0 ? getWidth() : DEFAULT_FRAME_WIDTH;
        int height = getHeight() > 0 ? getHeight() : DEFAULT_FRAME_HEIGHT;
        int[] pixels = new int[width * height];
        float centerX = width / 2f;
        float centerY = height / 2f;
        float radiusX = width * 0.3f;
        float radiusY = Math.min(height * 0.3f, radiusX * 1.35f);
        for (int y = 0; y < height; y++) {
            float dy = (y - centerY) / radiusY;
            for (int x = 0; x < width; x++) {
                float dx = (x - centerX) / radiusX;
                pixels[y * width + x] = dx * dx + dy * dy <= 1f ? FRAME_SKIN : FRAME_BACKGROUND;
            }
        }
        Bitmap frame = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        frame.recycle();
        return out.toByteArray();
    }

    /**
     * Receives camera events. Subclasses override what they need.
     */
    public abstract static class Callback {

        /**
         * Called with the JPEG bytes of a taken picture.
         */
        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }
}
