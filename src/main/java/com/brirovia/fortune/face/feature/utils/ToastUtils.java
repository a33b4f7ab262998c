package com.brirovia.fortune.face.feature.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Shows text as a toast; longDuration picks LENGTH_LONG over LENGTH_SHORT.
     */
    public static void showToast(Context context, String text, boolean longDuration) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
