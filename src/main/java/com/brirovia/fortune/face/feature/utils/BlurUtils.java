package com.brirovia.fortune.face.feature.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.renderscript.RSRuntimeException;
import android.view.View;
import android.view.ViewTreeObserver;

import com.brirovia.fortune.face.feature.App;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class BlurUtils {
  /**
   * Blur the bitmap
   * @param sentBitmap bitmap to blur
   * @param radius the radius of the blur (1..25]
   * @param scale The scaling factor to reduce size by before blurring
   * @return The blurred, downscaled bitmap
   */
	public static Bitmap blurBitmap(Bitmap sentBitmap, int radius, int scale) {
	  // Integer division must leave each side at least 1 pixel, because createBitmap rejects zero
	  // sizes.
	  int width = sentBitmap.getWidth() / scale;
	  int height = sentBitmap.getHeight() / scale;
	  Bitmap smallerBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	  Canvas canvas = new Canvas(smallerBitmap);
	  // Scale down to the desired size
	  canvas.scale(1 / (float) scale, 1 / (float) scale);

	  // Turn on antialiasing with a paint filter
	  Paint paint = new Paint();
	  paint.setFlags(Paint.FILTER_BITMAP_FLAG);
	  canvas.drawBitmap(sentBitmap, 0, 0, paint);

	  // RenderScript blur is used only from API 17 on, with stack blur as the fallback both below
	  // that level and when RenderScript fails.
	  if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
		  return BitmapBlur.stackBlur(smallerBitmap, radius, true);
	  } else {
		  try {
			  // Use a RenderScript-powered blur
			  return RenderScriptBlur.blurWithRenderScript(App.getInstance(), smallerBitmap, radius);
		  } catch (RSRuntimeException e) {
			  return  BitmapBlur.stackBlur(smallerBitmap, radius, true);
		  }
	  }
  }

  /**
   * Blur the view when its layout is drawn
   * @param view view to blur
   * @param radius the radius of the blur (1..25]
   * @param subscriber The subscriber that the blurred bitmap is sent to
   */
  public static void blurWhenDrawn(final View view, final int radius, final Observer<Bitmap> subscriber) {
    view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
		  @Override public boolean onPreDraw() {
		    // Waits until the view has a nonzero size. Until then, it returns true and keeps
		    // listening.
		    if (view.getWidth() > 0 && view.getHeight() > 0) {
		      final Bitmap bitmap = createViewBitmap(view);

		      // Gaussian blur is expensive, we can only use it a radius of 25 at most,
		      // therefore bigger radii are capped at 24.
		      view.setVisibility(View.GONE);
		      Observable.create(new ObservableOnSubscribe<Bitmap>() {
		        @Override public void subscribe(ObservableEmitter<Bitmap> emitter) {
		          Bitmap blurred = null;
		          if (radius >= 24) {
		            for (int i=0; i < 3; i++) {
		              blurred = blurBitmap(bitmap, 24, 2);
		            }
		          } else {
		            blurred = blurBitmap(bitmap, radius, 2);
		          }
		          emitter.onNext(blurred);
		          emitter.onComplete();
		        }
		      }).subscribeOn(Schedulers.io())
		        .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);

			    // The listener is removed after the first capture so the blur runs once per call.
			    if (view.getViewTreeObserver().isAlive()) {
		        view.getViewTreeObserver().removeOnPreDrawListener(this);
			    }
		    }
		    // Returning true lets the current draw pass go on.
		    return true;
		  }
    });
  }

  private static Bitmap createViewBitmap(View v) {
	  int w = v.getWidth();
	  int h = v.getHeight();
	  // ARGB_4444 halves memory next to ARGB_8888. The white fill shows through any transparent
	  // areas of the view.
	  Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
	  Canvas canvas = new Canvas(bitmap);
	  canvas.drawColor(Color.WHITE);
	  // Lays the view out at its current size at the origin so it draws from 0,0.
	  v.layout(0, 0, w, h);
	  v.draw(canvas);

	  return bitmap;
  }
}
