/*
 * Blurs a bitmap with RenderScript's intrinsic Gaussian blur, writing the result back into the
 * same bitmap and returning it.
 */
package com.brirovia.fortune.face.feature.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class RenderScriptBlur {
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap blurWithRenderScript(Context context, Bitmap bitmap, int radius) throws RSRuntimeException {
        RenderScript rsContext = null;
        try {
            rsContext = RenderScript.create(context);
            Allocation input = Allocation.createFromBitmap(rsContext, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            // The output allocation has the same type, so the same size and element, as the input.
            Allocation output = Allocation.createTyped(rsContext, input.getType());
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rsContext, Element.U8_4(rsContext));
            script.setInput(input);
            // ScriptIntrinsicBlur accepts radii greater than 0 and up to 25; others make setRadius
            // throw.
            script.setRadius(radius);
            script.forEach(output);
            output.copyTo(bitmap);
        } finally {
            // The context is destroyed whether or not a step threw.
            if (rsContext != null)
                rsContext.destroy();
        }
        return bitmap;
    }
}
