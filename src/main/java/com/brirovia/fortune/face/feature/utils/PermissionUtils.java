/*
 * Runtime permission helpers for the camera and storage, plus a dialog that can send the user to
 * the app's system settings page. Checks count as granted whenever
 * DeviceInfo.requiresRuntimePermissions is false. Requests use code 1 for the camera and 2 for
 * storage, and the calling activity sees these in its permission result callback. The dialog's
 * cancel listener calls showThenLaunchClass on the ad target with MainActivity. The confirm
 * listener opens the settings page with request code 101.
 */
package com.brirovia.fortune.face.feature.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.ads.InterstitialAd;
import com.brirovia.fortune.face.feature.activity.MainActivity;
import com.brirovia.fortune.face.feature.widget.NormalDialog;

public class PermissionUtils {

    public static void requestCameraPermission(Activity context) {
        // The request is made only when the permission is missing, so a camera permission already
        // granted triggers no prompt.
        if (DeviceInfo.requiresRuntimePermissions && ContextCompat.checkSelfPermission(context, Manifest
                .permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    /**
     * context must be a FragmentActivity or the cast throws ClassCastException. The dialog is
     * added under tag "101" with commitAllowingStateLoss, so it still commits after the activity's
     * state is saved.
     */
    public static void showPermissionDialog(Activity context, InterstitialAd ad){
        ((FragmentActivity)context).getSupportFragmentManager().beginTransaction()
                .add(new NormalDialog.Builder()
                        .target(ad)
                        .title(context.getString(R.string.qn))
                        .content(context.getString(R.string.ql))
                        .positiveText(context.getString(R.string.qm))
                        .negativeText(context.getString(R.string.qk))
                        .onCancel(new PermissionCancelListener(context))
                        .onConfirm(new PermissionConfirmListener(context))
                        .build(), "101").commitAllowingStateLoss();
    }

    static class PermissionCancelListener extends NormalDialog.OnCancelListener {
        final Activity activity;

        PermissionCancelListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onAction(int which, InterstitialAd target) {
            target.showThenLaunchClass(MainActivity.class, true);
        }
    }

    static class PermissionConfirmListener extends NormalDialog.OnConfirmListener {
        final Activity activity;

        PermissionConfirmListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onConfirm() {
            openAppSettings(activity);
        }
    }

    /**
     * Mirrors the request check: returns true without looking at grants on devices where runtime
     * permissions are not required.
     */
    public static boolean hasCameraPermission(Activity context) {
        return !DeviceInfo.requiresRuntimePermissions || ContextCompat.checkSelfPermission(context, Manifest
                .permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Both storage permissions are requested together, but grant status is checked on
     * READ_EXTERNAL_STORAGE alone.
     */
    static String[] permissions = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE} ;
    public static void requestStoragePermission(Activity context) {
        if (DeviceInfo.requiresRuntimePermissions && ContextCompat.checkSelfPermission(context, Manifest
                .permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context,
                    permissions, 2);
        }
    }

    public static boolean hasStoragePermission(Activity context) {
        return !DeviceInfo.requiresRuntimePermissions || ContextCompat.checkSelfPermission(context, Manifest
                .permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void openAppSettings(Activity activity) {
        Intent settingsIntent = new Intent();
        settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI points the details screen at this app. Its result comes back under code
        // 101 in onActivityResult.
        settingsIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(settingsIntent, 101);
    }
}
